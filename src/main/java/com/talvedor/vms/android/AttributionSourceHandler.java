/*
 * Reads and rewrites the package name of an AttributionSource by reflection. It uses the source's
 * own mPackageName field when that field is bound, and otherwise uses the packageName of the
 * wrapped AttributionSourceState and of the chained states in that state's next array.
 */
package com.talvedor.vms.android;

import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;

public class AttributionSourceHandler {

  public static volatile Class PROTO =
      RefClass.construct(AttributionSourceHandler.class, "android.content.AttributionSource");

  public volatile static RefObject<String> mPackageName;

  public volatile static RefObject mAttributionSourceState;

  public static void logInit() {
    Log.e("init", "AttributionSourceHandler: " + PROTO);
  }

  /**
   * Replaces a name only when it equals old ignoring case, e.g. old "com.a" matches "COM.A". Every
   * exception is caught and printed, and any names replaced before the exception stay changed.
   */
  public static void replacePackageName(Object as, String old, String replace) {
    try {
      if (mPackageName != null && mPackageName.exists()) {
        if (old.equalsIgnoreCase(mPackageName.get(as))) {
          mPackageName.set(as, replace);
        }
      } else if ((AttributionSourceStateHandler.packageName != null)
          && AttributionSourceStateHandler.packageName.exists()) {
        if (old.equalsIgnoreCase(
            AttributionSourceStateHandler.packageName.get(mAttributionSourceState.get(as)))) {
          AttributionSourceStateHandler.packageName.set(mAttributionSourceState.get(as), replace);
        }
        // Each entry of the next array, if the array is present, gets the same case-insensitive
        // comparison and replacement.
        Object[] next = (Object[]) AttributionSourceStateHandler.next.get(mAttributionSourceState.get(as));
        if (next != null) {
          for (Object o : next) {
            if (old.equalsIgnoreCase(AttributionSourceStateHandler.packageName.get(o))) {
              AttributionSourceStateHandler.packageName.set(o, replace);
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null when neither field is bound or when a reflective read throws.
   */
  public static String getPackageName(Object as) {
    try {
      if (mPackageName != null && mPackageName.exists()) {
        return mPackageName.get(as);
      } else if ((AttributionSourceStateHandler.packageName != null)
          && AttributionSourceStateHandler.packageName.exists()) {
        return AttributionSourceStateHandler.packageName.get(mAttributionSourceState.get(as));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
