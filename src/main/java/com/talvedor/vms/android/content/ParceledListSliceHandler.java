/*
 * Wraps lists in android.content.pm.ParceledListSlice and unwraps them again via its getList
 * method. returnsParceledListSlice lets callers check whether a reflected method returns that
 * type, so results can be passed through unwrapList.
 */
package com.talvedor.vms.android.content;

import android.os.Parcelable;
import android.util.Log;

import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefConstructor;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.base.RefObject;

import java.lang.reflect.Method;
import java.util.List;

public class ParceledListSliceHandler {
    public static volatile Class<?> PROTO = RefClass.construct(ParceledListSliceHandler.class, "android.content.pm.ParceledListSlice");

    @ClassTypeDesc(value = List.class)
    public static volatile RefConstructor<Parcelable> ctor;
    public static volatile RefMethod<List<?>> getList;
    public static volatile RefObject<Parcelable.Creator> CREATOR;

    public static boolean returnsParceledListSlice(Method method) {
        // Compares the return type by identity with PROTO, so a subclass or other type gives
        // false, as does a null method.
        return method != null && method.getReturnType() == PROTO;
    }


    public static Object newParceledListSlice(List list) {
        // Uses the constructor declared with a single List parameter.
        return ctor.newInstanceWithArgs(list);
    }

    public static <T> T unwrapList(Object wrapper) {
        if (wrapper == null) {
            return null;
        }
        // Only an exact class match with PROTO is unwrapped; any other object is returned as is
        // under an unchecked cast to T, and null returns null.
        if (wrapper.getClass() == PROTO) {
            return (T) getList.call(wrapper);
        } else {
            return (T) wrapper;
        }
    }

    public static void logInit() {
        Log.e("init", "ParceledListSliceHandler: " + PROTO);
    }

}
