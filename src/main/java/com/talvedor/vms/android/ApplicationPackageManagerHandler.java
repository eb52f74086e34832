/*
 * Reflects fields of the framework's ApplicationPackageManager so the permission manager behind a
 * context's package manager can be read or replaced. When mPermissionManager was not bound, the
 * getter returns null and the setter does nothing.
 */
package com.talvedor.vms.android;

import android.content.Context;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;

public class ApplicationPackageManagerHandler {

  public static volatile Class PROTO =
      RefClass.construct(
          ApplicationPackageManagerHandler.class, "android.app.ApplicationPackageManager");

  public static volatile RefObject mPM;

  public static volatile RefObject mPermissionManager;

  public static Object getPermissionManager(Context context) {
    if (mPermissionManager != null) {
      return mPermissionManager.get(context.getPackageManager());
    }
    return null;
  }

  public static void setPermissionManager(Context context, Object pm) {
    if (mPermissionManager != null) {
      // The instance field is written only when its type matches ApplicationThreadHandler's static
      // sPermissionManager field, and the static field is set either way.
      if (mPermissionManager.getType() == ApplicationThreadHandler.sPermissionManager.getType()) {
        mPermissionManager.set(context.getPackageManager(), pm);
      }
      ApplicationThreadHandler.sPermissionManager.setValue(pm);
    }
  }

  public static void logInit() {
    Log.e("init", "ApplicationPackageManagerHandler: " + PROTO);
  }
}
