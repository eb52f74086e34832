/*
 * Binds the DeviceConfig class and its PUBLIC_NAMESPACES list field so other code can read or
 * change that list; logInit forces the binding and logs the bound class.
 */
package com.talvedor.vms.android;

import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;

import java.util.List;

public class DeviceConfig {
  public static Class<?> PROTO =
          RefClass.construct(DeviceConfig.class, "android.provider.DeviceConfig");

  public volatile static RefObject<List<String>> PUBLIC_NAMESPACES;

  public static void logInit() {
    Log.e("init", "DeviceConfig: " + PROTO);
  }
}
