/*
 * Replaces the display-manager binder held by the DisplayManagerGlobal singleton.
 * replaceDisplayManager gets the singleton through getInstance and writes the handler's proxy
 * interface into its mDm field, so display calls that go through that singleton reach the proxy.
 */
package com.talvedor.vms.android;

import android.os.IInterface;
import android.util.Log;

import com.talvedor.vms.base.BinderInvocationHandler;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.base.RefObject;

public class DisplayManagerHandler {
  public static void logInit() {
    Log.e("init", "DisplayManagerHandler: " + PROTO);
  }

  public static Class<?> PROTO =
      RefClass.construct(DisplayManagerHandler.class, "android.hardware.display.DisplayManagerGlobal");

  public static volatile RefMethod<Object> getInstance;

  public static volatile RefObject<IInterface> mDm;

  public static void replaceDisplayManager(BinderInvocationHandler handler) {
    Object dm = getInstance.callStatic();
    mDm.set(dm, handler.getProxyInterface());
  }
}
