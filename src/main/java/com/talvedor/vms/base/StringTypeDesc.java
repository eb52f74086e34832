package com.talvedor.vms.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a method or constructor mirror: the parameter types by class name. On a field mirror: other
 * names of the field, or with type "class" the classes that may hold it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StringTypeDesc {
    String[] value();

    String type() default "";
}
