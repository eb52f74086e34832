/*
 * Swaps the object held in CompatibilityHandler.sCallbacks for a dynamic proxy that implements all
 * of its interfaces. The proxy answers isChangeEnabled itself for change ids matching a mask and
 * passes every other call to the original object. installCallbackProxy does nothing when the
 * reference or its value is null, and any exception leaves the original object in place.
 */
package com.talvedor.vms.handler;

import com.talvedor.vms.android.compat.CompatibilityHandler;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;

public class CompatibilitysCallbacksProxy {
    public static void installCallbackProxy() {
        RefObject refObject = CompatibilityHandler.sCallbacks;
        if (refObject != null) {
            Object callbacks = refObject.getObject();
            if (callbacks != null) {
                try {
                    // Proxy.newProxyInstance needs interfaces, so the set gathered by
                    // RefClass.getInterfaces for the object's class is turned into an array.
                    HashSet<Class<?>> interfaces = RefClass.getInterfaces(callbacks.getClass());
                    Class[] classes = new Class[interfaces.size()];
                    Object proxy = Proxy.newProxyInstance(callbacks.getClass().getClassLoader(), interfaces.toArray(classes), new MethodProxy(callbacks));
                    CompatibilityHandler.sCallbacks.setObject(proxy);
                } catch (Exception ignore) {
                }
            }
        }
    }

    public static class MethodProxy implements InvocationHandler {
        public Object target;

        public MethodProxy(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
            // Change ids matching the mask are reported as disabled
            if ("isChangeEnabled".equals(method.getName())) {
                if (args != null && args.length > 0) {
                    Object firstArg = args[0];
                    if (firstArg instanceof Long) {
                        long value = (long) firstArg;
                        // A change id that shares no bit with the mask falls through to the
                        // target, which then decides.
                        if ((value & (0x9958763)) != 0) {
                            return false;
                        }
                    }
                }
            }
            // Exceptions from the target come back wrapped in InvocationTargetException and are
            // rethrown as the original exception.
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw MethodProxy.<RuntimeException>rethrow(e.getCause());
            }
        }

        /**
         * The unchecked cast lets a checked cause leave invoke without being declared. At the call
         * site T is inferred as RuntimeException, and the method never returns normally.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
            throw (T) t;
        }
    }
}
