package com.talvedor.vms.base;

import android.net.Uri;
import android.os.Bundle;

public class ProviderQueryHandler extends MethodHandler {

  public ProviderQueryHandler() {
    super("query");
  }


  /**
   * Expects the projection and then a query Bundle right after the Uri.
   */
  @Override public Object invokeDefault(CallContext ctx) throws Throwable {
    int i=ctx.indexOfParamType(Uri.class);
    Uri uri= (Uri) ctx.getArg(i);
    String[] projection=(String[]) ctx.getArg(i+1);
    Bundle queryArgs=(Bundle) ctx.getArg(i+2);
    return query(uri,projection,queryArgs,ctx);
  }

  public Object query(Uri uri, String[] projection, Bundle queryArgs, CallContext ctx) throws Throwable{
    return ctx.invokeMethod();
  }

}
