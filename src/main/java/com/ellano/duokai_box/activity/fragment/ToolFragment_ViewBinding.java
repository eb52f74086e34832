/*
 * Connects ToolFragment's annotated view fields to views found under the given root. It routes
 * taps on the two backup guide images to ToolFragment.onClick. The base class binding runs first,
 * and unbind clears this class's fields and listeners before calling the base unbind.
 */
package com.ellano.duokai_box.activity.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseFragment_ViewBinding;

public class ToolFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Held only so that unbind can clear the fragment's fields; it is set to null once unbinding
     * has happened.
     */
    private ToolFragment target;

    /**
     * The views are kept so unbind can remove the click listeners it set.
     */
    private View imgBackupGuideView;
    private View imgBackupGuideTwoView;

    @UiThread
    public ToolFragment_ViewBinding(final ToolFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or has another type; the quoted text
        // names the field in that error.
        target.rvTool = Utils.findRequiredViewAsType(source, R.id.rv_tool, "field 'rvTool'", RecyclerView.class);
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        // A single lookup serves both the field and the click handler of the first guide image.
        view = Utils.findRequiredView(source, R.id.img_backup_guide, "field 'imgBackupGuide' and method 'onClick'");
        target.imgBackupGuide = Utils.castView(view, R.id.img_backup_guide, "field 'imgBackupGuide'", ImageView.class);
        imgBackupGuideView = view;
        // The debouncing listener drops rapid repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_backup_guide_two, "field 'imgBackupGuideTwo' and method 'onClick'");
        target.imgBackupGuideTwo = Utils.castView(view, R.id.img_backup_guide_two, "field 'imgBackupGuideTwo'", ImageView.class);
        imgBackupGuideTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ToolFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvTool = null;
        target.viewLine = null;
        target.imgBackupGuide = null;
        target.imgBackupGuideTwo = null;

        imgBackupGuideView.setOnClickListener(null);
        imgBackupGuideView = null;
        imgBackupGuideTwoView.setOnClickListener(null);
        imgBackupGuideTwoView = null;

        // The base class clears its own bindings after this class is done.
        super.unbind();
    }
}
