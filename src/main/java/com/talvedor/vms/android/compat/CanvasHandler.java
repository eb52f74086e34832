/*
 * Holds a reflection handle for android.graphics.Canvas. PROTO keeps what RefClass.construct
 * returns for this class and Canvas, and logInit logs that value at error level under the tag
 * init.
 */
package com.talvedor.vms.android.compat;

import android.graphics.Canvas;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;

public class CanvasHandler {

    public static volatile Class<?> PROTO = RefClass.construct(CanvasHandler.class, Canvas.class);

    public static volatile RefObject sCompatiblityVersion;


    public static void logInit() {
        Log.e("init", "CanvasHandler: " + PROTO);
    }

}
