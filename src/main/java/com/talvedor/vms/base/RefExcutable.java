package com.talvedor.vms.base;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the method and constructor handles. The parameter types come from the caller, or for a
 * mirror field (RefClass.construct) from its ClassTypeDesc/StringTypeDesc annotation (the Array
 * forms list alternative signatures, tried in order). A field without one is matched by name only.
 */
public abstract class RefExcutable<T> {
  protected String name;
  protected Class<?> cls;

  public RefExcutable(String name, Class<?> cls, Class<?>[] forParamTypes) {
    this.name = name;
    this.cls = cls;
    if (cls != null) {
      resolve(name, cls, forParamTypes);
    }
  }

  /**
   * Throws NoSuchMethodException when no signature resolves, so RefClass leaves the field null.
   */
  public RefExcutable(Class<?> cls, Field field) throws NoSuchMethodException {
    ClassTypeDesc named = field.getAnnotation(ClassTypeDesc.class);
    this.name = named != null && !named.name().isEmpty() ? named.name() : field.getName();
    this.cls = cls;
    for (Class<?>[] params : signatures(field)) {
      if (resolve(name, cls, params)) {
        return;
      }
    }
    throw new NoSuchMethodException(cls.getName() + "." + name);
  }

  private static List<Class<?>[]> signatures(Field field) {
    List<Class<?>[]> result = new ArrayList<>();
    ClassTypeDesc classDesc = field.getAnnotation(ClassTypeDesc.class);
    ClassTypeDescArray classArray = field.getAnnotation(ClassTypeDescArray.class);
    StringTypeDesc stringDesc = field.getAnnotation(StringTypeDesc.class);
    StringTypeDescArray stringArray = field.getAnnotation(StringTypeDescArray.class);
    if (classDesc != null) {
      result.add(classDesc.value());
    }
    if (classArray != null) {
      for (ClassTypeDesc desc : classArray.value()) {
        result.add(desc.value());
      }
    }
    if (stringDesc != null) {
      addNames(result, stringDesc);
    }
    if (stringArray != null) {
      for (StringTypeDesc desc : stringArray.value()) {
        addNames(result, desc);
      }
    }
    if (classDesc == null && classArray == null && stringDesc == null && stringArray == null) {
      result.add(null);
    }
    return result;
  }

  /**
   * A signature naming a class this platform lacks is left out.
   */
  private static void addNames(List<Class<?>[]> result, StringTypeDesc desc) {
    String[] names = desc.value();
    Class<?>[] types = new Class<?>[names.length];
    try {
      for (int i = 0; i < names.length; i++) {
        types[i] = RefClass.getTypeFromString(names[i]);
      }
      result.add(types);
    } catch (ClassNotFoundException ignored) {
    }
  }

  /**
   * Looks the member up; param null means by name only. Returns whether it was found.
   */
  abstract boolean resolve(String name, Class<?> cls, Class<?>[] param);

  public int paramCount() {
    return getParameterTypes().length;
  }

  public abstract Class<?>[] getParameterTypes();
}
