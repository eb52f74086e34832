package com.talvedor.vms.base;

import java.lang.reflect.Field;

/**
 * Handle of a long field. Reads give 0 and writes do nothing when the access fails.
 */
public class RefLong extends RefField {
  public RefLong(Object obj, String field) throws NoSuchFieldException {
    super(obj, field);
  }

  public RefLong(Class<?> cls, Field f) throws NoSuchFieldException {
    super(cls, f);
  }

  public long get(Object target) {
    try {
      return field.getLong(target);
    } catch (Exception e) {
    }
    return 0;
  }

  public void set(Object target, long value) {
    try {
      field.setLong(target, value);
    } catch (Exception e) {
    }
  }
}
