package com.talvedor.vms.base;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

public class ProviderDeleteHandler extends MethodHandler {

  public ProviderDeleteHandler() {
    super("delete");
  }


  @Override public Object invokeDefault(CallContext ctx) throws Throwable {
    int i=ctx.indexOfParamType(Uri.class);
    Uri uri= (Uri) ctx.getArg(i);
    String selection=null;
    String[] selectionArgs=null;
    // One signature passes a Bundle after the Uri, with selection under the QUERY_ARG_SQL_* keys.
    // The other passes selection and selectionArgs as two arguments. A null Bundle leaves both
    // null.
    if(ctx.hasParamTypeAt(i+1,Bundle.class)){
      Bundle bundle= (Bundle) ctx.getArg(i+1);
      if(bundle!=null){
        selection=bundle.getString(ContentResolver.QUERY_ARG_SQL_SELECTION);
        selectionArgs=bundle.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS);
      }
    }else{
      selection= (String) ctx.getArg(i+1);
      selectionArgs= (String[]) ctx.getArg(i+2);
    }
    return delete(uri,selection,selectionArgs,ctx);
  }

  public Object delete(Uri uri, String selection, String[] selectionArgs, CallContext ctx)throws Throwable {
    return ctx.invokeMethod();
  }
}
