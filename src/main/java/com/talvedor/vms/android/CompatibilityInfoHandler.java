/*
 * Rebuilds a context's compatibility info from its application info and current screen
 * configuration, and installs it on the context's display adjustments. applyCompatibilityInfo
 * first resets the flag on the loaded package the context points to, then, if the
 * CompatibilityInfo constructor is bound, builds the object and passes it to
 * DisplayAdjustments.setCompatibilityInfo.
 */
package com.talvedor.vms.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.util.Log;

import com.talvedor.vms.android.app.ContextImplHandler;
import com.talvedor.vms.android.app.LoadedApkHandler;
import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefConstructor;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.base.StringTypeDesc;

public class CompatibilityInfoHandler {
  public static Class<?> PROTO =
      RefClass.construct(CompatibilityInfoHandler.class, "android.content.res.CompatibilityInfo");

  @ClassTypeDesc({ApplicationInfo.class, int.class, int.class, boolean.class})
  public static volatile RefConstructor ctor;

  public static void applyCompatibilityInfo(Context context) {
    Object packageInfo = ContextImplHandler.getPackageInfo(context);

    // clear the security-violation flag of the package info
    if (LoadedApkHandler.mSecurityViolation != null) {
      LoadedApkHandler.mSecurityViolation.setValueOf(packageInfo, false);
    }

    // Without a bound constructor the method stops after the flag step.
    if (CompatibilityInfoHandler.ctor != null) {
      Configuration configuration = context.getResources().getConfiguration();
      // Arguments follow the declared constructor order: application info, screen layout, smallest
      // screen width in dp, and false.
      Object co =
          ctor.newInstanceWithArgs(
              context.getApplicationInfo(),
              configuration.screenLayout,
              configuration.smallestScreenWidthDp,
              false);
      Object da = null;
      // Display adjustments come from the context itself when that field is bound, and otherwise
      // from the loaded package.
      if (ContextImplHandler.mDisplayAdjustments != null) {
        da = ContextImplHandler.mDisplayAdjustments.get(context);
      } else {
        da = LoadedApkHandler.mDisplayAdjustments.get(packageInfo);
      }
      DisplayAdjustments.setCompatibilityInfo.call(da, co);
    }
  }

  public static class DisplayAdjustments {
    public static Class<?> Class =
        RefClass.construct(DisplayAdjustments.class, "android.view.DisplayAdjustments");

    /**
     * The parameter type is named by a string because CompatibilityInfo is a hidden class.
     */
    @StringTypeDesc("android.content.res.CompatibilityInfo")
    public volatile static RefMethod<Void> setCompatibilityInfo;

    public static void logInit() {
      Log.e("init", "DisplayAdjustments: " + DisplayAdjustments.Class);
    }
  }

  public static void logInit() {
    DisplayAdjustments.logInit();
    Log.e("init", "CompatibilityInfoHandler: " + CompatibilityInfoHandler.PROTO);
  }
}
