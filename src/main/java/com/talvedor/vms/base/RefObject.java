package com.talvedor.vms.base;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * Handle of an object field. Reads return null and writes do nothing when the field did not
 * resolve or the access fails.
 */
public class RefObject<T> extends RefField {
  private static final String TAG = "RefObject";

  private RefObject() {
  }

  public RefObject(Object obj, String field) throws NoSuchFieldException {
    super(obj, field);
  }

  public RefObject(Class<?> cls, Field f) throws NoSuchFieldException {
    super(cls, f);
  }

  /**
   * A handle bound to obj's field; never null: an unknown field gives a handle that is not valid.
   */
  public static <T> RefObject<T> of(Object obj, String name) {
    try {
      return new RefObject<T>(obj, name);
    } catch (Throwable e) {
      Log.w(TAG, "no field " + name + " in " + (obj == null ? null : obj.getClass()));
      RefObject<T> ref = new RefObject<T>();
      ref.obj = obj;
      return ref;
    }
  }

  /**
   * A handle of a static field of cls.
   */
  public static <T> RefObject<T> of(Class<?> cls, String name) {
    RefObject<T> ref = new RefObject<T>();
    try {
      ref.field = findField(cls, name);
    } catch (Throwable e) {
      Log.w(TAG, "no field " + name + " in " + cls);
    }
    return ref;
  }

  /**
   * A handle of cls's field, not bound to an object: read and write through get(obj)/set(obj, v).
   */
  public static <T> RefObject<T> field(Class<?> cls, String name) {
    return of(cls, name);
  }

  public static <T> RefObject<T> ofField(Object obj, String name) {
    return of(obj, name);
  }

  public static <T> RefObject<T> fromField(Object obj, String name) {
    return of(obj, name);
  }

  public static <T> RefObject<T> bind(Object obj, String name) {
    return of(obj, name);
  }

  public static <T> RefObject<T> bindField(Object obj, String name) {
    return of(obj, name);
  }

  public T get() {
    return get(obj);
  }

  public T get(Object target) {
    try {
      return (T) field.get(target);
    } catch (Throwable e) {
      Log.w(TAG, "get " + field + ": " + e);
    }
    return null;
  }

  public void set(T value) {
    set(obj, value);
  }

  public void set(Object target, T value) {
    try {
      field.set(target, value);
    } catch (Throwable e) {
      Log.w(TAG, "set " + field + ": " + e);
    }
  }

  public T getStatic() {
    return get(null);
  }

  public void setStatic(T value) {
    set(null, value);
  }

  public T getValue() {
    return get(obj);
  }

  public void setValue(T value) {
    set(obj, value);
  }

  public void setValueOf(Object target, T value) {
    set(target, value);
  }

  public T getObject() {
    return get(obj);
  }

  public void setObject(T value) {
    set(obj, value);
  }

  public T getIds() {
    return get(obj);
  }

  public T getAttrs() {
    return get(obj);
  }

  public T getCache() {
    return get(obj);
  }

  public void setPackageManager(Object target, T value) {
    set(target, value);
  }
}
