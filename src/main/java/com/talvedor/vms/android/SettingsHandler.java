package com.talvedor.vms.android;

import android.os.IInterface;
import android.provider.Settings;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;
import com.talvedor.vms.base.StringTypeDesc;
import com.talvedor.vms.helper.LogX;

import java.util.Map;

public class SettingsHandler {

    public static volatile Class<?> PROTO = RefClass.construct(SettingsHandler.class, Settings.class);

    public static class NameValueCache{
        public static volatile Class<?> PROTO = RefClass.construct(NameValueCache.class,"android.provider.Settings$NameValueCache");

        /**
         * Two candidate field names share this one handle. clearNameValueCache treats the value it
         * reads as a holder when ContentProviderHolder.mContentProvider is bound, and otherwise
         * nulls it on the cache directly.
         */
        @StringTypeDesc({"mContentProvider","mProviderHolder"})
        public static volatile RefObject<Object>  mContentProvider;

        public static volatile RefObject<Map> mValues;

        public static void logInit(){
            Log.e("init","NameValueCache: "+PROTO);
        }
    }

    public static class System{
        public static volatile Class<?> PROTO = RefClass.construct(System.class,android.provider.Settings.System.class);

        public static volatile RefObject<Object> sNameValueCache;

        public static void logInit(){
            Log.e("init","System: "+PROTO);
        }
    }
    public static class Secure{
        public static volatile Class<?> PROTO = RefClass.construct(Secure.class, android.provider.Settings.Secure.class);
        public static volatile RefObject<Object> sNameValueCache;

        public static void logInit(){
            Log.e("init","ContentProviderHolder: "+PROTO);
        }
    }

    public static class Global{
        public static volatile Class<?> PROTO = RefClass.construct(Global.class, android.provider.Settings.Global.class);

        public static volatile RefObject<Object> sNameValueCache;

        public static void logInit(){
            Log.e("init","Global: "+PROTO);
        }
    }

    public static class ContentProviderHolder{
        public static volatile Class<?> PROTO = RefClass.construct(ContentProviderHolder.class,"android.provider.Settings$ContentProviderHolder");

        public static volatile RefObject<IInterface> mContentProvider;
        public static void logInit(){
            Log.e("init","ContentProviderHolder: "+PROTO);
        }
    }

    public static void initNested(){
        Global.logInit();
        NameValueCache.logInit();
        ContentProviderHolder.logInit();
        Secure.logInit();
        System.logInit();

        Log.e("init","SettingsHandler: "+PROTO);
    }



    /**
     * One try block spans all three tables, so a throw while clearing System leaves Secure and
     * Global as they were; the error is printed and not rethrown.
     */
    public static void resetCaches() {
        try {
            Object obj = System.sNameValueCache.getStatic();
            if (obj != null){
                clearNameValueCache(obj);
            }
            obj = Secure.sNameValueCache.getStatic();
            if (obj != null){
                clearNameValueCache(obj);
            }
            obj = Global.sNameValueCache.getStatic();
            if (obj != null){
                clearNameValueCache(obj);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * When the holder handle is bound, the provider sits one level down, so only the holder's
     * inner reference is nulled and the holder stays on the cache; a null holder is skipped.
     */
    private static void clearNameValueCache(Object sNameValueCache) {
        if (ContentProviderHolder.mContentProvider!=null){
            Object contentProviderHolder = NameValueCache.mContentProvider.get(sNameValueCache);
            if (contentProviderHolder!=null){
                ContentProviderHolder.mContentProvider.set(contentProviderHolder,null);
            }
        }else {
            NameValueCache.mContentProvider.set(sNameValueCache,null);
        }
        // The values map is cleared in place only when the mValues handle resolved, so the cache
        // object itself stays installed on its table.
        if (NameValueCache.mValues.exists()){
            NameValueCache.mValues.get(sNameValueCache).clear();
            LogX.logStart("resetActivityThread---NameValueCache.mValues clear  "+sNameValueCache);
        }
    }
}
