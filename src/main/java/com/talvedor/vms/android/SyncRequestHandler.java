package com.talvedor.vms.android;

import android.accounts.Account;
import android.content.SyncRequest;
import android.os.Bundle;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefLong;
import com.talvedor.vms.base.RefObject;

/**
 * Mirror of android.content.SyncRequest: the request's account, authority, extras and period.
 */
public class SyncRequestHandler {
    public static volatile Class<?> PROTO = RefClass.construct(SyncRequestHandler.class, SyncRequest.class);

    public static volatile RefObject<Account> mAccountToSync;
    public static volatile RefObject<String> mAuthority;
    public static volatile RefObject<Bundle> mExtras;
    public static volatile RefObject<Boolean> mIsPeriodic;
    public static volatile RefLong mSyncRunTimeSecs;

    public static void logInit() {
        Log.e("init", "SyncRequestHandler: " + PROTO);
    }
}
