package com.talvedor.vms.android;

import android.accounts.Account;
import android.content.SyncInfo;
import android.util.Log;

import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefConstructor;

public class SyncInfoHandler {

    public static volatile Class<?> PROTO = RefClass.construct(SyncInfoHandler.class, SyncInfo.class);

    /**
     * Constructor signature in order: int, Account, String, long.
     */
    @ClassTypeDesc({int.class, Account.class,String.class, long.class})
    public static volatile RefConstructor<SyncInfo> ctor;


    public static void logInit(){
        Log.e("init","SyncInfoHandler: "+PROTO);
    }
}
