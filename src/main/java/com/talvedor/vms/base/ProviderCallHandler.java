package com.talvedor.vms.base;

import android.os.Bundle;

public class ProviderCallHandler extends MethodHandler {

    public ProviderCallHandler(String... names) {
        super(names);
    }

    @Override
    public Object invokeDefault(CallContext ctx) throws Throwable {
        // authority, method and args are always the last three parameters, however many come
        // before them.
        int i = ctx.getParamCount() - 3;
        String authority = (String) ctx.getArg(i);
        String method = (String) ctx.getArg(i + 1);
        Bundle args = (Bundle) ctx.getArg(i + 2);
        // A handler registered for this authority takes over. With a null or unknown authority,
        // this handler's own call runs.
        if (authority == null || findHandler(authority) == null) {
            return call(authority, method, args, ctx);
        }
        return ((ProviderCallHandler) findHandler(authority)).call(authority,
                method,
                args,
                ctx);
    }

    public Object call(String authority,
            String method,
            Bundle args,
            CallContext ctx) throws Throwable {
        return ctx.invokeMethod();
    }

}
