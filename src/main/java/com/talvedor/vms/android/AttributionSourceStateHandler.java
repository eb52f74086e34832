/*
 * Binds the packageName and next fields of AttributionSourceState, which AttributionSourceHandler
 * uses to read and replace package names on a wrapped state and on its chained entries.
 */
package com.talvedor.vms.android;

import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;

public class AttributionSourceStateHandler {
  public volatile static Class PROTO =
      RefClass.construct(
          AttributionSourceStateHandler.class, "android.content.AttributionSourceState");

  public volatile static RefObject<String> packageName;

  public volatile static RefObject next;

  public static void logInit() {
    Log.e("init", "AttributionSourceStateHandler: " + PROTO);
  }
}
