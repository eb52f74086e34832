/*
 * A method handler that replaces any IInterface result with a proxy from BinderInvocationHandler.
 * The proxy is built with this handler's allowAll flag and sub-handler manager, so calls on the
 * returned service are hooked as well; other results pass through.
 */
package com.talvedor.vms.base;

import android.os.IInterface;

public class IInterfaceHandler extends ReplacePkgMethodHandler{

    public IInterfaceHandler(Boolean allowAll, String names) {
        super(names);
        this.allowAll = allowAll;
    }

    @Override
    public Object postRun(CallContext context, Object ret) throws Throwable {
        if(ret instanceof IInterface){
            return new BinderInvocationHandler((IInterface) ret, ret.toString(), allowAll, getManager()).getProxy();
        }
        return ret;
    }

    /**
     * Passed to every proxy that postRun builds.
     */
    boolean  allowAll = false;

    public IInterfaceHandler(String names, Boolean allowAll, MethodHandler ...handlers) {
        super(names);
        this.allowAll = allowAll;
        addHandlers(handlers);
    }


    public IInterfaceHandler(String names, Boolean allowAll, Filter ...filters) {
        super(names);
        this.allowAll = allowAll;
        addFilters(filters);
    }


}
