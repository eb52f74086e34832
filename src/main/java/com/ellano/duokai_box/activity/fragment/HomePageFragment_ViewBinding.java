/*
 * Butter Knife binding for HomePageFragment. The constructor looks up each required view in the
 * inflated layout and stores it in the fragment's fields, then attaches a long-click listener to
 * the file-select view. unbind() undoes all of this exactly once and then lets the base binding
 * clear whatever it bound. The fragment's fields are valid only between construction and unbind().
 */
package com.ellano.duokai_box.activity.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseFragment_ViewBinding;
import com.ellano.duokai_box.customview.TouchHintView;

public class HomePageFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment whose fields this binding fills. It is set to null by unbind(), which is how a
   * second unbind() is detected.
   */
  private HomePageFragment target;

  /**
   * Kept only so unbind() can detach the long-click listener from the same view it was attached
   * to.
   */
  private View selectFileView;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment fragment, View source) {
    // The base binding runs first, so any views it binds are in place before this class binds its
    // own.
    super(fragment, source);

    this.target = fragment;

    fragment.llBannerHead = Utils.findRequiredViewAsType(source, R.id.ll_banner_head, "field 'llBannerHead'", LinearLayout.class);
    fragment.llCommonAd = Utils.findRequiredViewAsType(source, R.id.ll_common_ad, "field 'llCommonAd'", LinearLayout.class);
    fragment.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.llBannerBottom, "field 'llBannerBottom'", LinearLayout.class);
    fragment.gridAppList = Utils.findRequiredViewAsType(source, R.id.app_list, "field 'gridAppList'", RecyclerView.class);
    fragment.imgVaLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'imgVaLoading'", ImageView.class);
    fragment.adLayout = Utils.findRequiredViewAsType(source, R.id.home_ad, "field 'adLayout'", FrameLayout.class);
    fragment.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    fragment.hint = Utils.findRequiredView(source, R.id.hint, "field 'hint'");
    fragment.rightView = Utils.findRequiredView(source, R.id.rightView, "field 'rightView'");
    fragment.touch = Utils.findRequiredViewAsType(source, R.id.touch, "field 'touch'", TouchHintView.class);
    View view;
    // This lookup only finds the view and wires the listener. No fragment field receives it, and a
    // missing view fails here like the field lookups above.
    view = Utils.findRequiredView(source, R.id.select_file, "method 'selectFile'");
    selectFileView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The boolean from selectFile becomes the long-click result. Returning true consumes the
        // press, and returning false lets the platform go on with its normal long-click handling.
        return fragment.selectFile(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomePageFragment target = this.target;
    // A repeated call throws instead of silently clearing twice.
    if (null == target) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBannerHead = null;
    target.llCommonAd = null;
    target.llBannerBottom = null;
    target.gridAppList = null;
    target.imgVaLoading = null;
    target.adLayout = null;
    target.tvEdit = null;
    target.hint = null;
    target.rightView = null;
    target.touch = null;

    // The listener holds the fragment through the anonymous class. Removing it stops the view from
    // keeping the fragment reachable after unbind.
    selectFileView.setOnLongClickListener(null);
    selectFileView = null;

    // Subclass fields are cleared first and the base binding's fields after, which is the reverse
    // of the order used in the constructor.
    super.unbind();
  }
}
