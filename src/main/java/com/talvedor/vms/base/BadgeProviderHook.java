/*
 * Intercepts provider call requests that set an app badge count, sends a badge broadcast through
 * the call context, and still returns the result of the original call.
 */
package com.talvedor.vms.base;

import android.os.Bundle;
import android.os.IInterface;

import com.talvedor.vms.helper.LogX;

/**
 * 处理角标广播
 */
public class BadgeProviderHook extends BaseProviderHook {


    public BadgeProviderHook(IInterface base, String name) {
        super(base, name);
        addHandlers(new ProviderCallHandler("call").addHandlers(
                new ProviderCallHandler("change_badge", "setAppBadgeCount") {
                    @Override
                    public Object call(String who,String method,Bundle args,CallContext callContext) throws Throwable {
                        int badgenumber =args.getInt("app_badge_count",-1);
                        // This is the fallback when app_badge_count is absent: args holding only
                        // badgenumber=5 give 5, and args with neither key give 0.
                        if (badgenumber==-1){
                            badgenumber= args.getInt("badgenumber");
                        }
                        LogX.logStart("badage badgenumber:　"+badgenumber+" extras: "+args);
                        boolean needSend = true;
                        if(args.containsKey("app_shortcut_custom_id")){
                            // When the shortcut id key is present, the broadcast is sent only if
                            // its list is null.
                            needSend = args.getStringArrayList("app_shortcut_custom_id") == null;
                        }
                        if (needSend) {
                            callContext.sendBadgeBroadcast(badgenumber);
                        }
                        Bundle extras2 = new Bundle();
                        extras2.putBoolean("success", true);
                        return  callContext.invokeMethod();
                    }
                }
        ));
    }
}
