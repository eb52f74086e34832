package com.talvedor.vms.helper;

import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.base.RefObject;

import java.lang.reflect.Field;

public class DebugHelp {

    /**
     * Logs the class of the object cached in ActivityClient's interface singleton, or "null" when
     * nothing is cached yet.
     */
    public static void logActivityClientInstance() {
        Object activityClient = RefMethod.of("android.app.ActivityClient", "getInstance").callStatic();
        Object interfaceSingleton = RefObject.of(activityClient, "INTERFACE_SINGLETON").getValue();
        Object knownInstance = RefObject.of(interfaceSingleton, "mKnownInstance").getValue();
        if (knownInstance != null) {
            LogX.logStart("newActivity ActivityClient-----------" + knownInstance.getClass());
        } else {
            LogX.logStart("newActivity ActivityClient-----------" + knownInstance);
        }
    }


    /**
     * Only fields declared on the object's own class are logged, not inherited ones. Values go to
     * the log, and the returned string is empty for any non-null input.
     */
    public static String dumpFields(Object obj) {
        if(obj == null) return null;
        Field[] fields = obj.getClass().getDeclaredFields();
        StringBuffer sb = new StringBuffer();
        for(Field field : fields) {
            try {
                field.setAccessible(true);
                LogX.logStart(field.getName() + " " + field.get(obj) + "   " + fields.length);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
