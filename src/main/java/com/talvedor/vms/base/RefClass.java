package com.talvedor.vms.base;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Each constant pairs a Ref* wrapper type with its (Class, Field) constructor.
 */
public enum  RefClass {
  OBJECT(RefObject.class),
  METHOD(RefMethod.class),
  INT(RefInt.class),
  LONG(RefLong.class),
  BOOLEAN(RefBoolean.class),
  CONSTRUCT(RefConstructor.class),

  ;
  private static final String tag=RefClass.class.getSimpleName();
  private Class type;
  private Constructor<?> ctor;

  /**
   * If the lookup fails, ctor stays null and setField only logs.
   */
  RefClass(Class<?> cls) {
    try {
      type=cls;
      ctor = cls.getConstructor(new Class[]{Class.class, Field.class});
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds a wrapper for field and stores it in that field. field.set(null, ...) needs a static
   * field. Always returns null.
   */
  public Object setField(Class cls, Field field){
    try{
      Object object = ctor.newInstance(cls, field);
      field.set(null, object);
    }catch (Exception e){
      Log.e("RefClass", "setField: "+cls+" "+ field );
    }
    return null;
  }

  public static RefMethod<IInterface> asInterface(String name){
    return RefMethod.of(name,"asInterface",IBinder.class);
  }

  /**
   * Walks up superclasses, stopping before Object. clz must be a class below Object, since an
   * interface's superclass is null.
   */
  public static void collectInterfaces(Class clz,HashSet<Class<?>> result){
    Class<?>[] type=clz.getInterfaces();
    if(type.length!=0){
      result.addAll(Arrays.asList(type));
    }
    if(clz.getSuperclass()!=Object.class){
      collectInterfaces(clz.getSuperclass(),result);
    }
  }

  /**
   * Fills each static field of cls whose type is exactly one of the wrapper types, binding it to
   * `field`. Other fields are left as they are. Always returns `field`.
   */
  public static Class construct(Class cls, Class<?> field){
    for (Field f : cls.getDeclaredFields()) {
      if(!Modifier.isStatic(f.getModifiers()))
        continue;
      for(RefClass rf:values()){
        if(rf.isSameType(f.getType())){
          rf.setField(field,f);
          break;
        }
      }
    }
    return field;
  }

  /**
   * Primitive names map to their TYPE constants. "java.util.HashSet" loads android.util.ArraySet.
   * Any other unknown name throws ClassNotFoundException.
   */
  public static Class<?> getTypeFromString(String name) throws ClassNotFoundException {
    if(name.equals("int"))
      return Integer.TYPE;
    else if(name.equals("long"))
      return Long.TYPE;
    else if(name.equals("boolean"))
      return Boolean.TYPE;
    else if(name.equals("byte"))
      return Byte.TYPE;
    else if(name.equals("short"))
      return Short.TYPE;
    else if(name.equals("char"))
      return Character.TYPE;
    else if(name.equals("float"))
      return Float.TYPE;
    else if(name.equals("double"))
      return Double.TYPE;
    else if(name.equals("void"))
      return Void.TYPE;
    else if("java.util.HashSet".equals(name))
      return Class.forName("android.util.ArraySet");
    return Class.forName(name);
  }
  public static void valueProcess(Object object,Bundle bundle){
    if(object == null||bundle == null)
      return ;
    valueProcess(object.getClass(),object,bundle);
  }
  /**
   * Copies Bundle entries into same-named fields declared on clz itself, not its superclasses.
   * Only String and primitive fields are filled. A null String is skipped. A key holding another
   * type yields that getter's default, such as 0 or false.
   */
  public static void valueProcess(Class<?> clz,Object object,Bundle bundle){
    if(clz == null||bundle == null)
      return;
    Field[] fields=clz.getDeclaredFields();
    if(fields!=null){
      Set<String> names=bundle.keySet();
      for (Field f : fields) {
        if(names.contains(f.getName())){
          Object value = null;
          if(f.getType() == int.class){
            value = bundle.getInt(f.getName());
          } else if(f.getType() == String.class){
            value = bundle.getString(f.getName());
          } else if(f.getType() == long.class){
            value = bundle.getLong(f.getName());
          }else if(f.getType() == double.class){
            value = bundle.getDouble(f.getName());
          }else if(f.getType() == float.class){
            value = bundle.getFloat(f.getName());
          }else if(f.getType() == char.class){
            value = bundle.getChar(f.getName());
          }else if(f.getType() == boolean.class){
            value = bundle.getBoolean(f.getName());
          }else if( f.getType() == byte.class){
            value = bundle.getByte(f.getName());
          }
          if(value!=null){
            try {
              f.setAccessible(true);
              f.set(object,value);
            } catch (IllegalAccessException e) {
              e.printStackTrace();
            }
          }
        }
      }
    }
  }

  /**
   * Names are tried in order. The first class that loads is used and returned, because the
   * two-class construct never returns null. Returns null if none load.
   */
  public static Class<?> construct(Class<?> cls, String... names) {
    for (String name : names) {
      try{
        Class<?> clx=Class.forName(name);
        Class<?> tmp=construct(cls, clx);
        if(tmp!=null)
          return tmp;
      }catch (Exception e){

      }
    }
    return null;
  }
  /**
   * Returns null when the class cannot be found.
   */
  public static Class<?> reflect(String clz){
    try {
      return Class.forName(clz);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static HashSet<Class<?>> getInterfaces(Class cls){
    HashSet<Class<?>> result=new HashSet<>();
    collectInterfaces(cls,result);
    return result;
  }
  public boolean isSameType(Class c) {
    return type == c;
  }
}
