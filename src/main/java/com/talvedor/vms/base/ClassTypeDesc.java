package com.talvedor.vms.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Parameter types of the member a mirror field binds; name, when given, is the member's name in
 * place of the field's.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ClassTypeDesc {
    Class<?>[] value();

    String name() default "";
}
