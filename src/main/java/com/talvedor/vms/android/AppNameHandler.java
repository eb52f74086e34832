/*
 * Sets the name of the current process by reflection: setProcessName first calls Process.setArgV0,
 * then calls the DDM app-name setter bound to setAppName, whose signature is one of the two
 * candidates declared on that field.
 */
package com.talvedor.vms.android;

import android.util.Log;

import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.ClassTypeDescArray;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;

public class AppNameHandler {
  public static Class PROTO =
      RefClass.construct(AppNameHandler.class, "android.ddm.DdmHandleAppName");

  @ClassTypeDescArray({@ClassTypeDesc(String.class), @ClassTypeDesc({String.class, int.class})})
  public static volatile RefMethod<Void> setAppName;

  public static void setProcessName(String name) {
    RefMethod.find(android.os.Process.class, "setArgV0", String.class).callStatic(name);
    // The bound setter takes either the name alone or the name plus an int, and the two-argument
    // form is passed 0.
    if (AppNameHandler.setAppName.getParameterCount() == 2) {
      setAppName.callStatic(name, 0);
    } else {
      setAppName.callStatic(name);
    }
  }

  public static void logInit() {
    Log.e("init", "AppNameHandler: " + PROTO);
  }
}
