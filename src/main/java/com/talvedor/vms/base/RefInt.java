package com.talvedor.vms.base;

import java.lang.reflect.Field;

/**
 * Handle of an int field. Reads give 0 and writes do nothing when the access fails.
 */
public class RefInt extends RefField {
  public RefInt(Object obj, String field) throws NoSuchFieldException {
    super(obj, field);
  }

  public RefInt(Class<?> cls, Field f) throws NoSuchFieldException {
    super(cls, f);
  }

  public int get() {
    return get(obj);
  }

  public int get(Object target) {
    try {
      return field.getInt(target);
    } catch (Exception e) {
    }
    return 0;
  }

  public int getStatic() {
    return get(null);
  }

  public int getId() {
    return get(obj);
  }

  public int getAttr() {
    return get(obj);
  }

  public void set(int value) {
    set(obj, value);
  }

  public void set(Object target, int value) {
    try {
      field.setInt(target, value);
    } catch (Exception e) {
    }
  }
}
