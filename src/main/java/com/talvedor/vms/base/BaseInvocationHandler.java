/*
 * A dynamic-proxy dispatcher that routes each call on a wrapped target through a handler chosen by
 * method name, an optional filter chain and pre/post hooks, or else calls the target directly.
 * createProxy sets the target and builds the proxy. Until inject supplies a CoreContext, every
 * call goes straight to the target. Each call borrows a CallContext from a per-thread pool and
 * gives it back in finally.
 */
package com.talvedor.vms.base;

import android.util.Log;

import com.talvedor.app.context.CoreContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public abstract class BaseInvocationHandler<T, K extends BaseInvocationHandler> extends MethodManager<K> implements InvocationHandler, HookProcess {
    private static final String TAG = "BaseInvocationHandler";
    private T proxy;
    private Object target;
    private CoreContext coreContext;

    public BaseInvocationHandler() {
    }

    public BaseInvocationHandler(MethodManager methodManager) {
        super(methodManager);
    }

    public BaseInvocationHandler(T proxy, Class<?>... interfacesClasses) {
        createProxy(proxy, interfacesClasses);
    }

    /**
     * Joins the arguments, each with a leading space: ("a", 1) gives " a 1", and null or no
     * arguments give "".
     */
    public static String joinArgs(Object... args) {
        StringBuffer sb=new StringBuffer();
        if (args != null&&args.length>0) {
            for (Object arg:args){
                sb.append(" "+arg);
            }
        }
        return sb.toString();
    }
    @Override
    public void inject(CoreContext coreContext) throws Throwable {
        this.coreContext=coreContext;
    }

    @Override
    public Object invoke(Object receiver, Method method, Object[] args) throws Throwable {
        MethodHandler methodHandler = findHandler(method.getName());
        // The default handler is used only when no handler is registered for the method name, and
        // it may itself be null.
        if (methodHandler == null && getDefaultHandler() != null) {
            methodHandler = getDefaultHandler();
        }
        CallContext callContext = null;
        try {
            if(getCoreContext() ==null){ //尚未注入时直接调用原方法
                return method.invoke(target, args);
            }
            callContext = obtainCallContext(method, target, args);
            // Handlers and filters run only when isDebuggable() is true; otherwise the target is
            // called directly.
            boolean invokeHandler = callContext.isDebuggable() && methodHandler != null;
            if (callContext.isDebuggable()) {
                callContext.checkAndKillProcess();
                FilterChain filterChain = getFilterChain();
                if (filterChain != null) {
                    RunStatus filterChainStatus = filterChain.execute(callContext);
                    // SKIP bypasses the handlers and calls the target, SUCCESS returns the
                    // prepared extra data, and any other status moves on to the handler.
                    if (filterChainStatus == RunStatus.STATUS_SKIP) {
                        return method.invoke(target, args);
                    } else if (filterChainStatus == RunStatus.STATUS_SUCCESS) {
                        return callContext.getExtraData();
                    }
                }
            }
            // A preRun status other than SUCCESS, CONTINUE or SKIP falls through, and the call
            // returns null.
            if (invokeHandler) {
                RunStatus beforeStatus = methodHandler.preRun(callContext);
                if (beforeStatus == RunStatus.STATUS_SUCCESS) {
                    return callContext.getExtraData();
                } else if (beforeStatus == RunStatus.STATUS_CONTINUE) {
                    Object callResult = methodHandler.invokeDefault(callContext);
                    callResult = methodHandler.postRun(callContext, callResult);
                    return callResult;
                } else if (beforeStatus == RunStatus.STATUS_SKIP) {
                    return method.invoke(target, args);
                }
            } else {
                return method.invoke(target, args);
            }
        } catch (Exception e) {
            Log.e(TAG, "invoke faild: " + method.getName() + "　args name: "+ joinArgs(args), e);
            e.printStackTrace();
            // What the target threw reaches the caller when the method may throw it; anything
            // else still ends in null.
            Throwable cause = e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
            // Unchecked throwables can always leave a proxy method, but an undeclared checked one
            // would reach the caller as an UndeclaredThrowableException instead.
            if (cause instanceof RuntimeException || cause instanceof Error) {
                throw cause;
            }
            for (Class<?> type : method.getExceptionTypes()) {
                if (type.isInstance(cause)) {
                    throw cause;
                }
            }
        } finally {
            // This runs on every path, so the borrowed context returns to this thread's pool even
            // when the call threw.
            releaseCallContext(callContext);
        }
        return null;
    }
    public void createProxy(Object target, Class<?>... interfacesClasses) {
        this.target = target;
        // With a null target no proxy is built, and getProxy keeps its earlier value, which is
        // null on first use.
        if (target == null) {
            return;
        }
        // Interfaces found here and extra ones collapse into one set, which matters because
        // Proxy.newProxyInstance rejects a repeated interface.
        HashSet<Class<?>> classes = RefClass.getInterfaces(target.getClass());
        if (interfacesClasses != null && interfacesClasses.length > 0) {
            classes.addAll(Arrays.asList(interfacesClasses));
        }
        Class<?>[] interfaces = new Class<?>[classes.size()];
        proxy = (T) Proxy.newProxyInstance(target.getClass().getClassLoader(), classes.toArray(interfaces), this);
    }
    public Object getTarget() {
        return target;
    }

    /**
     * The pool is per thread, so it needs no locking; a nested call on the same thread finds the
     * pool empty and gets a new CallContext.
     */
    static final ThreadLocal<ArrayList<CallContext>> callContextPool = new ThreadLocal<ArrayList<CallContext>>();

    public CallContext obtainCallContext(Method method, Object target, Object[] args) {
        ArrayList<CallContext> callContextPools = callContextPool.get();
        if (callContextPools == null) {
            callContextPools = new ArrayList<CallContext>();
            callContextPool.set(callContextPools);
        }
        if (callContextPools.size() == 0) {
            // A new pooled context captures the CoreContext that is current when it is created.
            callContextPools.add(new CallContext(getCoreContext()));
        }
        // Removing the context keeps it exclusive to this call until releaseCallContext puts it
        // back.
        CallContext callContext = callContextPools.remove(0);
        callContext.reset(method, target, args);
        return callContext;
    }


    public CoreContext getCoreContext() {
        return coreContext;
    }

    public T getProxy() {
        return proxy;
    }

    public void releaseCallContext(CallContext callContext) {
        if (callContext != null) {
            callContextPool.get().add(callContext);
        }
    }

}
