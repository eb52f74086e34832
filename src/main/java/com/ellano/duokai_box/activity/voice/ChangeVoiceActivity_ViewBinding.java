package com.ellano.duokai_box.activity.voice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellano.duokai_box.R;

public class ChangeVoiceActivity_ViewBinding implements Unbinder {
    private ChangeVoiceActivity target;

    private View backView;

    private View sureVoiceView;

    @UiThread
    public ChangeVoiceActivity_ViewBinding(ChangeVoiceActivity target) {
        // The decor view is used as the root for the ID lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeVoiceActivity_ViewBinding(final ChangeVoiceActivity target, View source) {
        this.target = target;

        View view;
        target.rvVoice = Utils.findRequiredViewAsType(source, R.id.rv_voice, "field 'rvVoice'", RecyclerView.class);
        target.rvAppList = Utils.findRequiredViewAsType(source, R.id.rv_app_list, "field 'rvAppList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
        backView = view;
        // Both click targets route to the same onClick, which tells them apart by view ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sure_voice, "method 'onClick'");
        sureVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Must be called at most once: the second call finds target null and throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        ChangeVoiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvVoice = null;
        target.rvAppList = null;

        // Clearing the listeners drops the anonymous classes' references to the activity.
        backView.setOnClickListener(null);
        backView = null;
        sureVoiceView.setOnClickListener(null);
        sureVoiceView = null;
    }
}
