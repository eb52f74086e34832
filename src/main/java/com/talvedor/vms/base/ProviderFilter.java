package com.talvedor.vms.base;

import android.os.Build;

import com.talvedor.DockerApi;
import com.talvedor.vms.android.AttributionSourceHandler;
import com.talvedor.vms.helper.LogX;

/**
 * Swaps the caller package in the first argument for ctx.getPackageName().
 */
public class ProviderFilter implements Filter {
  @Override
  public RunStatus run(CallContext ctx) {
    if(ctx.getArgs()==null||ctx.getArgCount()<=0){
      return RunStatus.STATUS_CONTINUE;
    }
    // A String first argument is replaced only when it names an installed app.
    if((ctx.getArg(0) instanceof  String)&& DockerApi.isAppInstalled((String)ctx.getArg(0))){
      ctx.setArg(0,ctx.getPackageName());
    }
    // An AttributionSource first argument is changed only when its package is installed.
    // Build.IS_DEBUGGABLE is set to true on every such call.
    if(ctx.getArg(0).getClass()==AttributionSourceHandler.PROTO){
      String pkg= AttributionSourceHandler.getPackageName(ctx.getArg(0));
      RefObject.of(Build.class,"IS_DEBUGGABLE").setValueOf(null,true);
      LogX.logStart("ProviderFilter pkg:　"+ctx.getArg(0).toString());
      if(DockerApi.isAppInstalled(pkg))
        AttributionSourceHandler.replacePackageName(ctx.getArg(0),pkg,ctx.getPackageName());
    }
    return RunStatus.STATUS_CONTINUE;
  }
}
