/*
 * A Binder whose identity carries a DockerRecord; each getter reads the record, getAppPid through
 * getUserId and getDockerId through getVersionCode.
 */
package com.talvedor.vms.handler.am;

import android.os.Binder;

import com.talvedor.app.context.AppContext;

public class ServiceToken extends Binder {
    DockerRecord record;
    AppContext appContext;

    public ServiceToken( DockerRecord record ) {
        this.record = record;
        this.appContext = record;
    }

    public int getAppId() {
        return  record.getAppId();
    }

    public int getAppPid() {
        return record.getUserId();
    }

    public int getDockerId() {
        return record.getVersionCode();
    }
}
