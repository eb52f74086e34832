package com.talvedor.vms.android;

import android.os.Build;
import android.util.Log;

import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;

public class SystemPropertiesHanlder {

    public static Class<?> PROTO = RefClass.construct(SystemPropertiesHanlder.class,"android.os.SystemProperties");

    @ClassTypeDesc({String.class})
    public static volatile RefMethod<String> get;

    /**
     * The name attribute binds this second handle to the same "get" method, chosen by the
     * two-String signature that carries a default value.
     */
    @ClassTypeDesc(name = "get",value = {String.class,String.class})
    public static volatile RefMethod<String> getDef;

    @ClassTypeDesc({String.class,int.class})
    public static volatile RefMethod<Integer> getInt;


    public static void logInit(){
        Log.e("init","SyncNoteAppOpHandler: "+PROTO);
    }

    /**
     * Build.DISPLAY is upper-cased first, so "emui 9.1" becomes "EMUI 9.1" and matches. Otherwise
     * the ro.build.version.emui property must contain "EmotionUI"; a null property gives false.
     */
    public static boolean isEmui() {
        if (Build.DISPLAY.toUpperCase().startsWith("EMUI")) {
            return true;
        }
        String build_version_emui = getProperty("ro.build.version.emui");
        if (build_version_emui == null) {
            return false;
        }
        if (build_version_emui.contains("EmotionUI")) {
            return true;
        }
        return false;
    }

    /**
     * These wrappers forward their arguments to the bound handles and add no fallback of their
     * own.
     */
    public static String getProperty(String property) {
        return get.call(property);
    }

    public static String getPropertyDefault(String property, String defValue) {
        return getDef.call(property, defValue);
    }

    public static int getPropertyInt(String property, int defValue) {
        return getInt.call(property, defValue);
    }

}
