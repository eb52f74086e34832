package com.talvedor.vms.base; import java.lang.annotation.*; @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD) public @interface ClassTypeDesc { Class<?>[] value(); }
