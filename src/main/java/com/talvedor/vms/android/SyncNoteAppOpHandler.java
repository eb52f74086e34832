package com.talvedor.vms.android;

import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;

public class SyncNoteAppOpHandler {
    public static volatile Class PROTO = RefClass.construct(SyncNoteAppOpHandler.class,"android.app.SyncNotedAppOp");

    public static volatile RefObject<String> mPackageName;
    public static void logInit(){
        Log.e("init","SyncNoteAppOpHandler: "+PROTO);
    }

    /**
     * Returns null when the handle is absent or the read throws, so callers must be ready for
     * null.
     */
    public static String getPackageName(Object syncNotedAppOp){
        try {
            if (mPackageName!=null&&mPackageName.exists()){
                return mPackageName.get(syncNotedAppOp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes newPackage only when the stored value equals oldPackage ignoring case. For example, a
     * stored "Com.A" matches "com.a". A null oldPackage throws inside the try and is only printed.
     */
    public static void replacePackageName(Object syncNotedAppOp,String oldPackage,String newPackage){
        try {
            if (mPackageName!=null&&mPackageName.exists()){
                if (oldPackage.equalsIgnoreCase(mPackageName.get(syncNotedAppOp))){
                    mPackageName.set(syncNotedAppOp,newPackage);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
