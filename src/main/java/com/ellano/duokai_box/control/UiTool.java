/*
 * Exposes one shared AndroidDeferredManager, so every caller schedules promise callbacks through
 * the same instance.
 */
package com.ellano.duokai_box.control;

import org.jdeferred.android.AndroidDeferredManager;

public class UiTool {
    private static final AndroidDeferredManager deferredManager = new AndroidDeferredManager();

    public static AndroidDeferredManager getDeferredManager() {
        return deferredManager;
    }
}
