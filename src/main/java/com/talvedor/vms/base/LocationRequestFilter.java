/*
 * A filter that clears attribution on any location-request argument, then continues the call only
 * when the context is debuggable and its app config is enabled. Clearing happens even when the
 * call is skipped.
 */
package com.talvedor.vms.base;

import com.talvedor.vms.android.LocationManagerHandler;

public class LocationRequestFilter implements Filter {
    @Override
    public RunStatus run(CallContext context) {
        Object arg = context.getArgOfType(LocationManagerHandler.getLocationRequestClass());
        if (arg != null){
            LocationManagerHandler.clearRequestAttribution(arg);
        }

        if (context.isDebuggable() && context.getAppConfig().isEnable()) {
            return RunStatus.STATUS_CONTINUE;
        } else {
            return RunStatus.STATUS_SKIP;
        }
    }
}
