package com.talvedor.vms.android;

import android.net.wifi.WifiManager;
import android.os.IInterface;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;
import com.talvedor.vms.base.StringTypeDesc;

public class WifiManagerHandler {
    public static volatile Class<?> PROTO = RefClass.construct(WifiManagerHandler.class,WifiManager.class);

    @StringTypeDesc({"sService", "mService"})
    public static volatile RefObject<IInterface> mService;

    /**
     * Skips the write when no field resolved; a failing write is printed, not rethrown, and the
     * old service stays in place.
     */
    public static void setService(Object wifiManagerInstance,IInterface iInterface) {
        if (mService!=null){
            try {
                mService.set(wifiManagerInstance,iInterface);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void logInit(){
        Log.e("init","WifiManagerHandler: "+PROTO);
    }
}
