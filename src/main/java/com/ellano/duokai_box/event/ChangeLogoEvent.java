package com.ellano.duokai_box.event;

import android.graphics.drawable.Drawable;

/**
 * The icon picked for a clone on the add-app screen in change-logo mode.
 */
public class ChangeLogoEvent {
    private final Drawable logo;

    public ChangeLogoEvent(Drawable logo) {
        this.logo = logo;
    }

    public Drawable getLogo() {
        return logo;
    }
}
