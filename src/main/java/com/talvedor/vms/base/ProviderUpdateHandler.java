package com.talvedor.vms.base;

import android.content.ContentValues;
import android.net.Uri;

public class ProviderUpdateHandler extends MethodHandler {

  public ProviderUpdateHandler(String name) {
    super(name);
  }

  /**
   * Expects values, selection and selectionArgs, in that order, right after the Uri.
   */
  @Override public Object invokeDefault(CallContext ctx) throws Throwable {
    int i=ctx.indexOfParamType(Uri.class);
    Uri uri= (Uri) ctx.getArg(i);
    ContentValues values= (ContentValues) ctx.getArg(i+1);
    String selection= (String) ctx.getArg(i+2);
    String[]  selectionArgs=(String[]) ctx.getArg(i+3);

    return update(uri,values,selection,selectionArgs,ctx);
  }

  public Object update(Uri uri, ContentValues values, String selection, String[] selectionArgs, CallContext ctx) throws Throwable{
    return ctx.invokeMethod();
  }

}
