package com.talvedor.vms.base;

import android.content.ContentValues;
import android.net.Uri;

public class ProviderBulkInsertHandler extends MethodHandler {

  public ProviderBulkInsertHandler() {
    super("bulkInsert");
  }

  /**
   * The Uri is found by type, not by position, because some signatures put other arguments before
   * it. The ContentValues[] must come right after the Uri.
   */
  @Override public Object invokeDefault(CallContext ctx) throws Throwable {
    int i= ctx.indexOfParamType(Uri.class);
    Uri uri= (Uri) ctx.getArg(i);
    ContentValues[] values=(ContentValues[]) ctx.getArg(i+1);
    return bulkInsert(uri,values,ctx);
  }

  /**
   * By default the original call goes through; subclasses override this.
   */
  public Object bulkInsert(Uri uri, ContentValues[] values,  CallContext ctx) throws Throwable {
    return ctx.invokeMethod();
  }
}
