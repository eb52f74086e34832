/*
 * Fills MainTabActivity's four view fields from its layout and sets them back to null in unbind;
 * there are no click bindings. The one-argument constructor searches the window's decor view, so
 * the content view must already be set. Each lookup throws if its view is missing or has another
 * type.
 */
package com.ellano.duokai_box.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.customview.DKDragView;
import com.ellano.duokai_box.customview.MyCommonTabLayout;

public class MainTabActivity_ViewBinding implements Unbinder {
    private MainTabActivity target;

    @UiThread
    public MainTabActivity_ViewBinding(MainTabActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainTabActivity_ViewBinding(MainTabActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", FrameLayout.class);
        target.languages = Utils.findRequiredViewAsType(source, R.id.languages, "field 'languages'", DKDragView.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", MyCommonTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainTabActivity target = this.target;
        // target is cleared by the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.adContainer = null;
        target.languages = null;
        target.tab = null;
    }
}
