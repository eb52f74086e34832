/*
 * A handler for one or more method names, with preRun, invokeDefault and postRun hooks. By default
 * these continue, call the real method, and return its result unchanged. Sub-handlers and filters
 * live in a MethodManager that is created on first use and named after the runtime class's simple
 * name.
 */
package com.talvedor.vms.base;

import com.talvedor.vms.handler.DockerSystemApi;

import java.util.ArrayList;
import java.util.Arrays;

public class MethodHandler extends DockerSystemApi{

    /**
     * The first entry is the primary name.
     */
    private ArrayList<String> names = new ArrayList<>();
    private MethodManager manager = null;

    public MethodHandler(){
    }

    public MethodHandler addFilters(Filter ...filters){
        if (manager == null){
            manager = new MethodManager(this.getClass().getSimpleName());
        }
        manager.addFilters(filters);
        return this;
    }

    public MethodHandler addHandlers(MethodHandler ...handlers){
        if (manager == null){
            manager = new MethodManager(this.getClass().getSimpleName());
        }
        manager.addHandlers(handlers);
        return this;
    }

    public MethodHandler addNames(String ...names){
        if (names != null && names.length > 0){
          this.names.addAll(Arrays.asList(names)) ;
        }
        return this;
    }

    /**
     * Null until a filter or handler has been added. Otherwise it falls back to the manager's
     * default handler.
     */
    public MethodHandler findHandler(String methodName){
        if (manager == null){
            return null;
        }
        return  manager.findHandler(methodName);
    }

    public MethodHandler(String ... names) {
        addNames(names);
    }

    public MethodManager getManager() {
        return manager;
    }

    /**
     * Throws IndexOutOfBoundsException when no name was given, for example from the no-argument
     * constructor. toString and getNames depend on it.
     */
    public String getPrimaryName() {
        return names.get(0);
    }

    public String[] getNames(){
        if (names.isEmpty()) {
            names.add(getPrimaryName());
        }
        return names.toArray(new String[names.size()]);
    }

    public  Object invokeDefault( CallContext context ) throws Throwable{
       return context.invokeMethod();
    }

    public Object postRun(CallContext context,  Object ret) throws Throwable{
       return ret;
    }

    public  RunStatus preRun( CallContext context ) {
        return RunStatus.STATUS_CONTINUE;
    }

    @Override
    public String toString() {
        return getPrimaryName();
    }
}
