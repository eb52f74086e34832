/*
 * Title bar whose back action hides the soft keyboard and closes the host activity with a fade;
 * its view comes from titlebar_left inflated straight into this view.
 */
package com.ellano.duokai_box.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.utils.AppUtil;

/**
 * 返回键在标题栏左侧的Title,可以监听返回键点击事件
 * titlebar_left.xml
 */
public class LeftTitleBar extends BaseBackTitleBar {
    public LeftTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.titlebar_left, this, true);
    }

    @Override
    public void onBackClick(View v) {
        // The context must be an Activity because of the casts. overridePendingTransition is
        // called right after finish so the fade replaces the default closing animation.
        AppUtil.hideSoftKeyboard(getContext());
        ((Activity) getContext()).finish();
        ((Activity)getContext()).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
