/*
 * Contract for a named hook that is set up, injected into a core context, and reports whether it
 * is active.
 */
package com.talvedor.vms.base;

import com.talvedor.app.context.CoreContext;

public interface HookProcess extends NameInfo
{


    void setup(boolean enableNativeHook, boolean  forceNativeHook);


    boolean isActive();

    void inject( CoreContext context ) throws Throwable;



}
