/*
 * Binder hook for content provider interfaces that always adds a ProviderFilter, which runs ahead
 * of any handlers.
 */
package com.talvedor.vms.base;

import android.os.IInterface;

public class BaseProviderHook extends BinderInvocationHandler {


    public BaseProviderHook(IInterface iInterface,String serviceName) {
        super(iInterface,serviceName);
        addFilters(new ProviderFilter());
    }
    protected static final String NOTIFICATION_PACKAGE = "notificationpackage";
}
