package com.talvedor.vms.base;

import android.content.ContentValues;
import android.net.Uri;

public class ProviderInsertHandler extends MethodHandler {

  public ProviderInsertHandler(String... names) {
    super(names);
  }

  @Override public Object invokeDefault(CallContext ctx) throws Throwable {
    int i= ctx.indexOfParamType(Uri.class);
    Uri uri= (Uri) ctx.getArg(i);
    ContentValues contentValues= (ContentValues) ctx.getArg(i+1);
    return insert(uri,contentValues,ctx);
  }

  public Object insert(Uri uri, ContentValues contentValues, CallContext ctx) throws Throwable{
    return ctx.invokeMethod();
  }
}
