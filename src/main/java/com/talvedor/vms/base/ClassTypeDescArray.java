package com.talvedor.vms.base; import java.lang.annotation.*; @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD) public @interface ClassTypeDescArray { ClassTypeDesc[] value(); }
