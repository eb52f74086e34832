/*
 * Points a renderer disk cache at the app's code cache directory by calling a static
 * setupDiskCache on the first of four candidate classes that has it.
 */
package com.talvedor.vms.handler;

import android.content.Context;
import android.util.Log;

import com.talvedor.vms.base.RefMethod;

import java.io.File;

public class CacheHandler {

    public static void fixCodeCache(Context context) {
        File codeCacheDir = context.getCodeCacheDir();
        String key = "";
        RefMethod method=null;
        String[] maybeClass = new String[]{
                "android.view.HardwareRenderer", "android.view.ThreadedRenderer", "android.renderscript.RenderScriptCacheDir",
                "android.renderscript.RenderScript"};
        // Tries the candidates in order and stops at the first valid method; a lookup or invoke
        // error moves on to the next class.
        for (int i = 0; i < 4; i++) {
            try {
                String className = maybeClass[i];
                key = className;
                method = RefMethod.of(className, "setupDiskCache");
                if (method.isValid()) {
                    method.invoke(codeCacheDir);
                    Log.e("CacheHandler","fixCache-------"+key);
                    break;
                }
            } catch (Exception e) {
            }
        }
        // method holds the last candidate looked up, so the warning appears only when no valid
        // method was found.
        if (method==null||!method.isValid()) {
            Log.w("CacheHandler","fixCache failed:　");
        }
    }


}
