/*
 * Callback contract for hosted-app events: package load with a context, exception reports by
 * thread name and message, and application attach and start, each given the host package, docker
 * id and AppConfig.
 */
package com.talvedor;

import android.app.Application;
import android.content.Context;

import com.talvedor.app.config.AppConfig;

public interface AppEventNotify {

    public void onPackageLoad(Context context);

    public void onException(String threadName, String msg, Throwable ex);

    public void onApplicationStart(Application application, String hostPkg, int dockerId, AppConfig appConfig);

    public void onApplicationAttach(Application application, String hostPkg, int dockerId, AppConfig appConfig);
}
