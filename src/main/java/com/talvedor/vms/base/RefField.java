package com.talvedor.vms.base;

import java.lang.reflect.Field;

/**
 * Base of the field handles: holds the resolved field and, for a handle made from an instance,
 * the object it reads and writes. A static handle has obj null.
 */
public class RefField {
  protected Field field;
  protected Object obj;

  protected RefField() {
  }

  /**
   * Binds the named field of obj, searched in obj's class and its superclasses.
   */
  public RefField(Object obj, String field) throws NoSuchFieldException {
    this.obj = obj;
    this.field = findField(obj.getClass(), field);
  }

  /**
   * Mirror binding (RefClass.construct): the mirror field f names the field of cls. A
   * StringTypeDesc on f lists other candidate names, or with type "class" the classes that hold
   * the field; the first that resolves is taken.
   */
  public RefField(Class<?> cls, Field f) throws NoSuchFieldException {
    StringTypeDesc desc = f.getAnnotation(StringTypeDesc.class);
    if (desc == null) {
      field = findField(cls, f.getName());
      return;
    }
    for (String value : desc.value()) {
      try {
        if ("class".equals(desc.type())) {
          field = findField(Class.forName(value), f.getName());
        } else {
          field = findField(cls, value);
        }
        return;
      } catch (Throwable ignored) {
      }
    }
    throw new NoSuchFieldException(cls.getName() + "." + f.getName());
  }

  static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
    for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field;
      } catch (NoSuchFieldException ignored) {
      }
    }
    throw new NoSuchFieldException(cls.getName() + "." + name);
  }

  public boolean isValid() {
    return field != null;
  }

  public boolean exists() {
    return field != null;
  }

  public Class<?> getType() {
    return field.getType();
  }

  public Field getField() {
    return field;
  }
}
