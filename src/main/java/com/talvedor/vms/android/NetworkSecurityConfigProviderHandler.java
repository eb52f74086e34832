/*
 * Reinstalls the platform network-security-config security provider for a Context through the
 * reflectively bound static install method. When install is bound, the provider named
 * "AndroidNSSP" is removed from java.security.Security and install is then called with the given
 * context.
 */
package com.talvedor.vms.android;

import android.content.Context;
import android.util.Log;

import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;

import java.security.Security;

public class NetworkSecurityConfigProviderHandler {
    public static volatile Class<?> PROTO;

    @ClassTypeDesc({Context.class})
    public static volatile RefMethod<Void> install;

    /**
     * An unbound install skips both steps, so the registered provider list is left untouched.
     */
    public static void removeProviderAndInstall(Context context){
        if (install != null) {
            // 先删除已注册的安全提供者
            Security.removeProvider("AndroidNSSP");
            install.callStatic(context);
        }
    }

    public static void logInit() {
        Log.e("init", "NetworkSecurityConfigProviderHandler: " + PROTO);
    }

    static {
        PROTO = RefClass.construct(NetworkSecurityConfigProviderHandler.class, new String[]{"android.security.net.config.NetworkSecurityConfigProvider"});
    }
}
