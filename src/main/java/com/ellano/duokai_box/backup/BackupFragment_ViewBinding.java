/*
 * Binding helper for BackupFragment. The constructor looks up the list and the button in the
 * inflated view, stores them in the fragment's fields, and sends debounced button clicks to
 * backup(). unbind undoes this: it clears the fields and the click listener, then lets the base
 * class unbind.
 */
package com.ellano.duokai_box.backup;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseFragment_ViewBinding;

public class BackupFragment_ViewBinding extends BaseFragment_ViewBinding {
    private BackupFragment target;

    private View clickView;

    @UiThread
    public BackupFragment_ViewBinding(BackupFragment target, View source) {
        super(target, source);
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        View view;
        // findRequiredView throws if the layout has no view with this id, naming the field and the
        // method in its message.
        view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'backup'");
        target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backup();
            }
        });
    }

    @Override
    public void unbind() {
        BackupFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.button = null;

        clickView.setOnClickListener(null);
        clickView = null;

        super.unbind();
    }
}
