/*
 * A runtime method annotation that lists the call names a method handles;
 * MethodManager.addMethodsFrom reads it by reflection.
 */
package com.talvedor.vms.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodDesc {
    String[] value();
}
