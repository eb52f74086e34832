/*
 * Reflection mirror of the hidden java.util.Locale$NoImagePreloadHolder class, bound through
 * RefClass.construct when this class loads.
 */
package com.talvedor.vms.java.util;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;

import java.util.Locale;

public class NoImagePreloadHolderHandler {
    public static Class<?> PROTO = RefClass.construct(NoImagePreloadHolderHandler.class, new String[]{"java.util.Locale$NoImagePreloadHolder"});
    public static RefObject<Locale> defaultLocale;
}
