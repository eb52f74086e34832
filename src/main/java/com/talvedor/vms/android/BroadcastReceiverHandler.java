/*
 * Gets and sets a BroadcastReceiver's pending result through the hidden getter and setter bound on
 * BroadcastReceiver; the wrappers pass the receiver and result straight through.
 */
package com.talvedor.vms.android;

import android.content.BroadcastReceiver;
import android.util.Log;

import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;

public class BroadcastReceiverHandler {
  public static Class<?> PROTO =
      RefClass.construct(BroadcastReceiverHandler.class, BroadcastReceiver.class);
  /**
   * The setter is matched by its single PendingResult parameter.
   */
  @ClassTypeDesc(android.content.BroadcastReceiver.PendingResult.class)
  public static volatile RefMethod<Void> setPendingResult;

  public static volatile RefMethod<BroadcastReceiver.PendingResult> getPendingResult;

  public static BroadcastReceiver.PendingResult getPendingResult(BroadcastReceiver receiver) {
    return getPendingResult.call(receiver);
  }

  public static void setPendingResult(
      BroadcastReceiver receiver, BroadcastReceiver.PendingResult result) {
    setPendingResult.call(receiver, result);
  }

  public static void logInit() {
    Log.e("init", "BroadcastReceiverHandler: " + PROTO);
  }
}
