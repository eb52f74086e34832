/*
 * Hooks a system service's Binder interface: it finds the service binder by name or takes one it
 * is given, turns it into the service's interface object, and wraps that in a proxy that
 * BaseInvocationHandler dispatches. A HookSystemServerBinder pairs the original binder with the
 * proxy. After inject, it is put into the service manager cache under the service name, so later
 * lookups of that name return it. The init methods register the instance with BinderManager.
 */
package com.talvedor.vms.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.talvedor.app.context.CoreContext;
import com.talvedor.method.MethodDiff;
import com.talvedor.vms.android.ServiceManagerHandler;
import com.talvedor.vms.handler.BinderManager;

public class BinderInvocationHandler extends BaseInvocationHandler<IInterface, BinderInvocationHandler> {


    public  static  BinderInvocationHandler createForService(String serviceName){
        return new BinderInvocationHandler(serviceName);
    }

    public static  BinderInvocationHandler createForBinder(String interfaceName,IBinder binder,String serviceName){
        return new BinderInvocationHandler(interfaceName,binder,serviceName);
    }

    public static BinderInvocationHandler createWithPackageFilter(String interfaceName,String serviceName,boolean filter){
        return new BinderInvocationHandler(interfaceName,serviceName,filter);
    }

    public static BinderInvocationHandler createWithPackageFilterAndClasses(String interfaceName,String serviceName,
                                                                            boolean filter,Class<?>... inteerfaces){
        return new BinderInvocationHandler(interfaceName,serviceName,filter,inteerfaces);
    }

    public static BinderInvocationHandler createFiltered(String serviceName,boolean filter){
        return new BinderInvocationHandler(serviceName,filter);
    }

    public static BinderInvocationHandler createWithHandlers(String serviceName,boolean filter,MethodHandler...handlers){
        return new BinderInvocationHandler(serviceName,filter,handlers);
    }

    public static BinderInvocationHandler createWithClasses(String serviceName,boolean filter, Class<?>... interfacasMethod){
        return new BinderInvocationHandler(serviceName,filter,interfacasMethod);
    }

    public BinderInvocationHandler(String serviceName) {
        // A service name the lookup cannot find leaves binder null with no proxy, and the
        // constructors that take a filter then add nothing.
        this(getServiceBinder(serviceName),serviceName);
    }

    public BinderInvocationHandler(String interfaceName, String serviceName) {
        this(interfaceName, getServiceBinder(serviceName), serviceName);
    }

    public BinderInvocationHandler(String interfaceName, IBinder binder, String serviceName) {
        this.binder=binder;
        if(this.binder!=null){
            // If interfaceName is null, the service object is null, so no proxy is made, yet the
            // rest of the setup still runs.
            Object service = asInterfaceProxy(interfaceName, binder);
            initWithBinder(service,serviceName, this.binder);
        }
    }

    public BinderInvocationHandler(IBinder binder,String serviceName) {
        this.binder=binder;
        if(this.binder!=null){
            try {
                // The stub class name comes from the binder's descriptor; for example, descriptor
                // android.os.IFoo gives android.os.IFoo$Stub.
                Object service = asInterfaceProxy(this.binder.getInterfaceDescriptor() + "$Stub", this.binder);
                initWithBinder(service,serviceName, this.binder);
            } catch (RemoteException e) {
                // On RemoteException nothing is set up: no proxy, no hook binder and no
                // registration.
                e.printStackTrace();
            }
        }
    }

    private void initWithBinder(Object binderInterface, String serviceName, IBinder binder){
        // Adding IInterface makes sure the proxy implements it, which the cast to T needs.
        super.createProxy(binderInterface,IInterface.class);
        this.serviceName=serviceName;
        this.binder=binder;
        // This is made after createProxy because it takes getProxy(); a null interface object
        // gives a null proxy here.
        hookBinder=new HookSystemServerBinder(binder, getProxy());
        addHandlers(new SkipMethodHandler(hookBinder,"asBinder"));
        BinderManager.getInstance().addHookProcess(this);
    }

    public BinderInvocationHandler(String interfaceName, String serviceName, boolean filter) {
        this(interfaceName,serviceName);
        // Filters are added only when a binder was found; with no service there is nothing to
        // filter.
        if(this.binder!=null) {
            if (filter) {
                addFilters(new PackageFilter(Boolean.TRUE));
            }
        }
    }

    public BinderInvocationHandler(String serviceName, boolean filter) {
        this(serviceName);
        if(this.binder!=null) {
            if (filter) {
                addFilters(new PackageFilter(Boolean.TRUE));
            }
        }
    }

    public BinderInvocationHandler(String serviceName, boolean filter,MethodHandler...handlers) {
        this(serviceName);
        if(this.binder!=null) {
            if (filter) {
                addFilters(new PackageFilter(Boolean.TRUE));
            }
            addHandlers(handlers);
        }
    }

    public BinderInvocationHandler(String serviceName,boolean filter,Class<?>... interfacasMethod){
        this(serviceName);
        if(this.binder!=null) {
            if (filter) {
                addFilters(new PackageFilter(Boolean.TRUE));
            }
            addMethodsFrom(interfacasMethod);
        }
    }
    public BinderInvocationHandler(String interfaceName, String serviceName, boolean filter, Class<?>... interfacasMethod){
        this(interfaceName,serviceName);
        if(this.binder!=null) {
            if (filter) {
                addFilters(new PackageFilter(Boolean.TRUE));
            }
            addMethodsFrom(interfacasMethod);
        }
    }


    public static IBinder getServiceBinder(String serviceName){
        // Looks the binder up through ServiceManagerHandler; callers treat a null result as no
        // service.
        return ServiceManagerHandler.getService.lookup(serviceName);
    }

    public static Object asInterfaceProxy(String interfaceName, IBinder serviceBinder){
        if(interfaceName==null||serviceBinder==null){
            return null;
        }
        // Resolves the named Stub class and gets its asInterface result for the binder; a null
        // name or binder gives null.
        return RefClass.asInterface(interfaceName).toInterface(serviceBinder);
    }

    protected String serviceName;
    private IBinder binder;
    /**
     * Stands in for the service binder in the cache; isActive checks the registered binder against
     * it by identity.
     */
    HookSystemServerBinder hookBinder;

    public BinderInvocationHandler(IInterface iInterface, String name, MethodManager methodManager) {
        super(methodManager);
        // binder is then set from the interface's asBinder() in initWithInterface; a null
        // interface keeps it null.
        binder=null;
        initWithInterface(iInterface, name);
    }

    public BinderInvocationHandler(IInterface iInterface, String name) {
        binder=null;
        initWithInterface(iInterface, name);
    }

    public BinderInvocationHandler(IInterface iInterface, String name, boolean filter, MethodManager methodManager) {
        this(iInterface, name, methodManager);
        // initWithInterface has already set binder, so this check sees the interface's binder.
        if(this.binder!=null) {
            if (filter) {
                addFilters(new PackageFilter(Boolean.TRUE));
            }
        }
    }

    private void initWithInterface(IInterface iInterface, String name){
        super.createProxy(iInterface);
        this.serviceName=name;
        if(iInterface!=null){
            this.binder=iInterface.asBinder();
        }
        // Unlike initWithBinder, this runs even with a null interface, so hookBinder then wraps a
        // null binder and a null proxy.
        this.hookBinder=new HookSystemServerBinder(binder, getProxy());
        addHandlers(new SkipMethodHandler(hookBinder,"asBinder"));
        BinderManager.getInstance().addHookProcess(this);
    }

    public IInterface getProxyInterface() {
        return getProxy();
    }

    /**
     * Adds the @MethodDesc handlers of a method table class.
     */
    public BinderInvocationHandler addHook(Class<?> methodTable) {
        return addMethodsFrom(methodTable);
    }

    public BinderInvocationHandler addHookClass(Class<?> methodTable) {
        return addMethodsFrom(methodTable);
    }

    public boolean isBinderAttached() {
        return binder!=null;
    }

    /**
     * Replaces the cached entry for the name with hookBinder, so later lookups through the cache
     * return it; nothing happens when there is no binder.
     */
    public void cacheBinder(String serviceName){
        if(binder!=null){
            ServiceManagerHandler.sCache.getCache().put(serviceName,hookBinder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setup(boolean includesNative, boolean onlyIncludesDeclared) {
        if (getTarget() != null) {
            // When includesNative is false, null is passed instead of the handler table.
            MethodDiff.collectInterfaces(getTarget().getClass(),includesNative?getHandlers():null, onlyIncludesDeclared);
        }
    }

    @Override
    public boolean isActive() {
        if(binder==null){
            return false;
        }
        // True only when the lookup for serviceName returns this very hookBinder object, which
        // holds after cacheBinder has taken effect and nothing has replaced it.
        IBinder newBinder=getServiceBinder(serviceName);
        return hookBinder==newBinder;
    }

    @Override
    public void inject(CoreContext coreContext) throws Throwable {
        // Order matters: the CoreContext is set first so calls start going through handlers, then
        // the binder is cached, and then the ATTACH event is sent.
        super.inject(coreContext);
        cacheBinder(serviceName);
        notifyEvent(this,EventType.ATTACH);
    }

    @Override
    public String getName() {
        return serviceName;
    }
}
