/*
 * Holds one name-to-handler map, an optional default handler, a filter chain and event listeners.
 * Handlers come from addHandlers, which registers a handler under each of its names, or from
 * addMethodsFrom, which wraps annotated public methods. findHandler tries the exact name, then
 * falls back to the default. Collections are created on first add, and setters return this cast to
 * T so calls can be chained.
 */
package com.talvedor.vms.base;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MethodManager<T  extends MethodManager> {



       private  MethodHandler defaultHandler;

       private  EventSupportExt<T> eventSupport;

       private Map<String, MethodHandler>  handlers = null;

       private FilterChain filterChain = null;

       // Handler 表名字
       private String name;

       /**
        * Shares the other manager's handler map and filter chain by reference when they exist, so
        * additions through either manager show in both. The default handler and event listeners
        * are not copied. A null argument gives an unnamed, empty manager.
        */
       public MethodManager(MethodManager manager) {
           this.name = null;
           if(manager != null) {
               this.handlers = manager.handlers;
               this.filterChain = manager.filterChain;
               this.name = manager.name;
           }
       }

       /**
        * The name is the four-letter string "null", not a null reference.
        */
       public MethodManager() {
            this("null");
       }

       public MethodManager(String name) {
           this.name = name;
       }

       public T setDefaultHandler(MethodHandler defaultHandler) {
           this.defaultHandler = defaultHandler;
           return (T) this;
       }

       public T addEventProcess(EventProcess<T> eventProcess){
            if (eventSupport == null) {
                eventSupport = new EventSupportExt<T>();
            }

            eventSupport.addListener(eventProcess);
            return (T)this;
       }

       public T addFilters(Filter ...filters) {
           if (filterChain == null) {
               filterChain = new FilterChain();
           }
           filterChain.appendFilters(filters);
           return (T)this;
       }

       public T addMethodsFrom(Class<?> ...connfigs ) {
           if(connfigs != null && connfigs.length > 0) {
               if (handlers == null){
                   handlers = new HashMap<>();
               }
               /*
                * 注解机制动态加载方法表
                */
               for(Class<?> configClass:connfigs) {
                    if (configClass != null) {
                        // getMethods returns public methods, inherited ones included.
                        for (Method method:configClass.getMethods()) {
                            MethodDesc methodDesc = method.getAnnotation(MethodDesc.class);
                            if(methodDesc != null) {
                                // Each listed name gets its own wrapper around the same Method,
                                // registered under that name.
                                for (String methodName:methodDesc.value()){
                                    addHandlers(new MethodHandlerWrap(methodName, method));
                                }
                            }
                        }
                    }
                  }
               }
               return (T) this;
       }

       public T addHandlers(MethodHandler ...handlers ) {
            if (handlers != null && handlers.length > 0) {
                if (this.handlers == null) {
                    this.handlers = new HashMap<>();
                }
                for (MethodHandler handler:handlers) {
                    if (handler != null && handler.getNames() != null) {
                        if (handler.getNames().length <= 0){
                            continue;
                        }
                        for(String name:handler.getNames()) {
                            // HashMap.put means a later handler for the same name replaces the
                            // earlier one.
                            this.handlers.put(name, handler);
                        }
                    }
                }
            }

            return (T) this;
       }


       /**
        * Does nothing when no event process has been added.
        */
       public void notifyEvent(T methodManager, EventType eventType) {
            if (eventSupport != null) {
                eventSupport.dispatchEvent(methodManager, eventType);
            }
       }

       public MethodHandler getDefaultHandler() {
           return defaultHandler;
       }

       public FilterChain getFilterChain() {
           return filterChain;
       }

       /**
        * Each key is followed by ": ", so keys query and insert give "query: insert: " in HashMap
        * order. The map must already exist, meaning at least one handler was added.
        */
       public String getHandlerKeys() {
           StringBuffer sb = new StringBuffer();
           for (String key : handlers.keySet()) {
                sb.append(key + ": ");
           }
           return sb.toString();

       }

       public Map<String, MethodHandler> getHandlers() {
           return handlers;
       }

       /**
        * Returns null when the name is absent and no default handler is set.
        */
       public MethodHandler findHandler(String methodName) {

           MethodHandler hd = null;
           if (handlers != null) {
               hd= handlers.get(methodName);
           }

           if(hd == null) {
               hd = defaultHandler;
           }

           return hd;
       }
}
