package com.talvedor.vms.base;

import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Handle of a method. call/callStatic/invoke print a failure and return null;
 * callWithException throws what the method threw.
 */
public class RefMethod<T> extends RefExcutable<T> {
  private static final String TAG = "RefMethod";

  public Method method;

  public RefMethod(Class<?> cls, String name, Class<?>... params) {
    super(name, cls, params != null && params.length == 0 ? null : params);
  }

  public RefMethod(Class<?> cls, Field field) throws NoSuchMethodException {
    super(cls, field);
  }

  /**
   * Without parameter types the first method of that name is taken.
   */
  public static <T> RefMethod<T> of(Class<?> cls, String name, Class<?>... params) {
    return new RefMethod<T>(cls, name, params);
  }

  /**
   * Null when the class is not found.
   */
  public static <T> RefMethod<T> of(String className, String name, Class<?>... params) {
    try {
      return new RefMethod<T>(Class.forName(className), name, params);
    } catch (ClassNotFoundException e) {
      Log.w(TAG, "no class " + className);
    }
    return null;
  }

  public static <T> RefMethod<T> find(Class<?> cls, String name, Class<?>... params) {
    return of(cls, name, params);
  }

  @Override
  boolean resolve(String name, Class<?> cls, Class<?>[] param) {
    for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
      try {
        Method found = null;
        if (param == null) {
          for (Method m : c.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
              found = m;
              break;
            }
          }
        } else {
          found = c.getDeclaredMethod(name, param);
        }
        if (found != null) {
          found.setAccessible(true);
          method = found;
          return true;
        }
      } catch (Throwable ignored) {
      }
    }
    method = null;
    return false;
  }

  public boolean isValid() {
    return method != null;
  }

  public Method getMethod() {
    return method;
  }

  public boolean isStatic() {
    return Modifier.isStatic(method.getModifiers());
  }

  @Override
  public Class<?>[] getParameterTypes() {
    return method == null ? null : method.getParameterTypes();
  }

  public int getParameterCount() {
    return method.getParameterTypes().length;
  }

  public boolean hasParameterType(int index, Class<?> type) {
    Class<?>[] types = method.getParameterTypes();
    return index < types.length && types[index] == type;
  }

  public boolean isParamArray(int index) {
    Class<?>[] types = method.getParameterTypes();
    return index < types.length && types[index].isArray();
  }

  public boolean isParamComponentType(int index, Class<?> type) {
    Class<?>[] types = method.getParameterTypes();
    return index < types.length && types[index].isArray() && types[index].getComponentType() == type;
  }

  /**
   * Calls the method without arguments (a static method, or on null).
   */
  public T call() {
    return callStatic();
  }

  /**
   * For an instance method obj is the receiver; for a static method obj is the first argument.
   */
  public T call(Object obj, Object... args) {
    try {
      return callWithException(obj, args);
    } catch (Throwable e) {
      Log.w(TAG, "call " + method + ": " + e);
    }
    return null;
  }

  public T callWithException(Object obj, Object... args) throws Throwable {
    if (Modifier.isStatic(method.getModifiers())) {
      Object[] all = new Object[(args == null ? 0 : args.length) + 1];
      all[0] = obj;
      if (args != null) {
        System.arraycopy(args, 0, all, 1, args.length);
      }
      return invokeOn(null, all);
    }
    return invokeOn(obj, args);
  }

  public T callWithInstance(Object instance, Object... args) {
    try {
      return invokeOn(instance, args);
    } catch (Throwable e) {
      Log.w(TAG, "call " + method + ": " + e);
    }
    return null;
  }

  public T callStatic(Object... args) {
    return callWithInstance(null, args);
  }

  public T invoke(Object... args) {
    return callStatic(args);
  }

  public T toInterface(IBinder binder) {
    return callStatic(binder);
  }

  public T lookup(String name) {
    return callStatic(name);
  }

  private T invokeOn(Object target, Object[] args) throws Throwable {
    try {
      return (T) method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }
}
