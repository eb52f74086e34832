/*
 * A handler that runs a reflected method on a null receiver, so only a static method can be
 * invoked, passing the CallContext as its sole argument.
 */
package com.talvedor.vms.base;

import java.lang.reflect.Method;

public class MethodHandlerWrap extends MethodHandler {


    private Method method;

    public MethodHandlerWrap(Method method) {
        super(method.getName());
        this.method = method;
    }

    @Override
    public Object invokeDefault(CallContext context) throws Throwable {
        return  method.invoke(null, context);
    }

    public MethodHandlerWrap(String methodName,  Method method) {
        super(methodName);
        this.method = method;
    }
}
