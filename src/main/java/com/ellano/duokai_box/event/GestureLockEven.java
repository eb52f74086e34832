package com.ellano.duokai_box.event;

/**
 * The gesture lock was set (true) or not (false).
 */
public class GestureLockEven {
    private final boolean enabled;

    public GestureLockEven(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
