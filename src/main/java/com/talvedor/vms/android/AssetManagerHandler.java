/*
 * Builds an AssetManager for one APK path, using the hidden no-argument constructor and
 * addAssetPath, both bound by reflection.
 */
package com.talvedor.vms.android;

import android.content.res.AssetManager;
import android.util.Log;

import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefConstructor;
import com.talvedor.vms.base.RefMethod;

public class AssetManagerHandler {

  public static volatile Class<?> PROTO = RefClass.construct(AssetManagerHandler.class, AssetManager.class);

  @ClassTypeDesc(String.class)
  public static volatile RefMethod<Integer> addAssetPath;

  public static volatile RefConstructor<AssetManager> ctor;

  public static AssetManager createAssetManager(String apkPath) {
    // The manager starts empty, and addAssetPath then adds apkPath as its asset source before the
    // manager is returned.
    AssetManager assetManager = ctor.newInstance();
    addAssetPath.call(assetManager, apkPath);
    return assetManager;
  }

  public static void logInit() {
    Log.e("init", "AssetManagerHandler: " + PROTO);
  }
}
