package com.talvedor.vms.android;

import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.base.RefObject;

public class WebViewHandler {

    public static volatile Class<?> PROTO = RefClass.construct(WebViewHandler.class,"android.webkit.WebViewFactory");

    public static volatile RefMethod<Object>  getUpdateService;

    public static volatile RefObject<Boolean> sWebViewSupported;

    public static void logInit(){
        IWebViewUpdateService.logInit();
        Log.e("init","WebViewHandler: "+PROTO);
    }

    public static class IWebViewUpdateService{
        public static volatile Class<?> PROTO = RefClass.construct(IWebViewUpdateService.class,"android.webkit.IWebViewUpdateService");

        public static volatile RefMethod<Object> waitForAndGetProvider;

        public static void logInit(){
            Log.e("init","IWebViewUpdateService: "+PROTO);
        }

    }

    /**
     * getUpdateService is called statically, and waitForAndGetProvider is then invoked on the
     * returned service. When that handle is unbound the result is null, though the service lookup
     * still runs first.
     */
    public static Object getWebViewProvider() {
        Object webViewUpdateService = getUpdateService.call();
        if (IWebViewUpdateService.waitForAndGetProvider!=null){
            return IWebViewUpdateService.waitForAndGetProvider.callWithInstance(webViewUpdateService);
        }
        return null;
    }

    /**
     * Writes the static flag only when its handle resolved; otherwise the call does nothing.
     */
    public static void setWebViewSupported(Boolean webViewSupported){
        if (sWebViewSupported!=null){
            sWebViewSupported.setStatic(webViewSupported);
        }
    }
}
