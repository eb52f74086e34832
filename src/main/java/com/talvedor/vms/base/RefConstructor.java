package com.talvedor.vms.base;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Holds a declared constructor for reflective calls.
 */
public class RefConstructor<T> extends RefExcutable<T>{
  public static RefConstructor of(Class<?> cls, Class<?>... param){
    return  new RefConstructor(cls,param);
  }
  public static RefConstructor ofName(String name,Class<?>... param){
    try {
      return  new RefConstructor(Class.forName(name),param);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }
  public RefConstructor(Class<?> cls, Class<?>... forParamTypes) {
    super(null, cls, forParamTypes);
  }
  public RefConstructor(Class<?> cls,Field field) throws NoSuchMethodException {
    super(cls, field);
  }



  public Constructor<?> constructor;
  @Override
  boolean resolve(String name, Class<?> cls, Class<?>[] param) {
    try {
      if(param==null||param.length==0)
        constructor=cls.getDeclaredConstructor();
      else
        constructor=cls.getDeclaredConstructor(param);
      constructor.setAccessible(true);
      return true;
    } catch (NoSuchMethodException e) {
      constructor=null;
      return false;
    }
  }
  /**
   * Any failure returns null without logging, unlike newInstanceWithArgs.
   */
  public T newInstance(){
    try {
      return (T) constructor.newInstance();
    }catch (Exception e){

    }
    return null;
  }

  public T newInstance(Object... args) {
    return newInstanceWithArgs(args);
  }

  public T newInstanceWithArgs(Object... args) {
    try {
      return (T) constructor.newInstance(args);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * These need resolve to have succeeded, since they read constructor directly.
   */
  public int getParameterCount(){
    return constructor.getParameterTypes().length;
  }
  public Class<?>[] getParameterTypes(){
    return constructor.getParameterTypes();
  }

  public Class<?>[] getParameterTypeArray(){
    return constructor.getParameterTypes();
  }
}
