package com.talvedor.vms.base;

import java.lang.reflect.Field;

/**
 * Every accessor swallows reflection errors. Getters then return false and setters do nothing.
 */
public class RefBoolean extends RefField {
  public RefBoolean(Object obj, String field) throws NoSuchFieldException {
    super(obj, field);
  }

  public RefBoolean(Class<?> cls, Field f) throws NoSuchFieldException {
    super(cls, f);
  }

  public Boolean getValue(){
    try {
      return field.getBoolean(obj);
    }catch (Exception e){

    }
    return false;
  }
  public boolean getValueOf(Object target){
    try {
      return field.getBoolean(target);
    }catch (Exception e){

    }
    return false;
  }
  public void setValueOf(Object target,boolean v){
    try {
      field.setBoolean(target,v);
    }catch (Exception e){

    }
  }
  public void setValue(boolean v){
    try {
      field.setBoolean(obj,v);
    }catch (Exception e){

    }
  }
}
