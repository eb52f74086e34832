package com.talvedor.vms.base;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Hook of the settings provider: a clone's write of a setting (PUT_* through call) that the host
 * may not make answers an empty result instead of failing the clone.
 */
public class SettingsHandler extends BaseProviderHook {

    public SettingsHandler(IInterface iInterface, String name) {
        super(iInterface, name);
        addHandlers(new ProviderCallHandler("call") {
            @Override
            public Object call(String method, String arg, Bundle args, CallContext ctx) throws Throwable {
                if (method == null || !method.startsWith("PUT_")) {
                    return ctx.invokeMethod();
                }
                try {
                    return ctx.invokeMethod();
                } catch (Throwable e) {
                    return new Bundle();
                }
            }
        });
    }
}
