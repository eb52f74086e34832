/*
 * Wraps a plugin package's Context built through CoreContext, and keeps the plugin's provider
 * list, its Application and an internal context object that getClassLoader loads classes from. The
 * constructor must set coreContext first, because createPackageContext reads it, and it attaches
 * the base context last. setApplication pushes the Application and this wrapper back into
 * CoreContext.
 */
package com.talvedor.vms.base;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.android.ResourcesManagerHandler;
import com.talvedor.vms.android.app.ContextImplHandler;
import com.talvedor.vms.android.app.LoadedApkHandler;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 绑定的虚拟应用的上下文信息
 */
public class AppBindContext  extends ContextWrapper{
    List<ProviderInfo> providers;
    Application application;
    Object contextImpl;
    CoreContext coreContext;
    private boolean bound;

    public AppBindContext(CoreContext coreContext) {
        // ContextWrapper starts with no base here; the real package context is attached at the end
        // of the constructor.
        super(null);
        this.coreContext=coreContext;
        Context context=createPackageContext(coreContext.getPluginName());
        // bound is read once from coreContext.isActive() at this point; isBound never reads it
        // again.
        bound= coreContext.isActive();
        contextImpl = ContextImplHandler.getPackageInfo(context);
        setProviders(coreContext.getProviders());
        attachBaseContext(context);
    }

    public Context createPackageContext(String packageName){
        try {
            Locale locale= coreContext.getAppConfig().getLocale();
            if(locale!=null){
                // The locale is set before the package context is created, so it is already in
                // place when that context is built.
                ResourcesManagerHandler.setLocale(locale);
            }
            return coreContext.createPackageContext(packageName,Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A package that cannot be found makes the constructor fail with an unchecked
            // exception that has no message or cause.
            throw new RuntimeException();
        }
    }
    public String getProcessName(){
        return coreContext.getProcessName();
    }

    public Application getApplication() {
        return application;
    }

    public CoreContext getCoreContext() {
        return coreContext;
    }

    public Object getContextImpl() {
        return contextImpl;
    }

    public List<ProviderInfo> getProviders() {
        return providers;
    }

    public boolean isBound() {
        return bound;
    }

    @Override
    public ClassLoader getClassLoader() {
        return LoadedApkHandler.loadClassLoader(contextImpl);
    }

    public void setApplication(Application application) {
        this.application = application;
        coreContext.setApplication(application);
        coreContext.setContext(this);
    }
    public void setProviders(List<ProviderInfo> providers) {
        this.providers = providers;
        // Disabled providers are removed from the passed list itself, not from a copy, so the
        // caller's list changes too; a null list throws here.
        for (Iterator<ProviderInfo> iterator=providers.iterator();iterator.hasNext();){
            ProviderInfo providerInfo=iterator.next();
            if(!providerInfo.enabled){
                iterator.remove();
            }
        }
    }
}
