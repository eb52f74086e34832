/*
 * Binds AddAppListFragment's view fields from the fragment's root view, on top of what
 * BaseFragment_ViewBinding binds, and clears them on unbind. The super constructor runs first,
 * then each required view is looked up by id. addAppButton is taken as a plain View to match its
 * field type. unbind nulls this class's fields before calling super.unbind, and a second call
 * throws because target is already null.
 */
package com.ellano.duokai_box.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseFragment_ViewBinding;
import com.ellano.duokai_box.customview.SideBar;

public class AddAppListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AddAppListFragment target;

  @UiThread
  public AddAppListFragment_ViewBinding(AddAppListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or has the wrong type, so the fragment's layout must
    // contain all six views.
    target.mLoadRoot = Utils.findRequiredViewAsType(source, R.id.loadingRoot, "field 'mLoadRoot'", LinearLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ImageView.class);
    target.rvAddAppList = Utils.findRequiredViewAsType(source, R.id.rv_add_appList, "field 'rvAddAppList'", RecyclerView.class);
    target.sbAddApplist = Utils.findRequiredViewAsType(source, R.id.sb_add_applist, "field 'sbAddApplist'", SideBar.class);
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tvDialog'", TextView.class);
    target.addAppButton = Utils.findRequiredView(source, R.id.bt_add_app, "field 'addAppButton'");
  }

  @Override
  public void unbind() {
    AddAppListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadRoot = null;
    target.mLoading = null;
    target.rvAddAppList = null;
    target.sbAddApplist = null;
    target.tvDialog = null;
    target.addAppButton = null;

    super.unbind();
  }
}
