/*
 * Base for fragments that load data lazily and show a shared neterrorRoot panel for loading and
 * error states. The root view is inflated and bound once and cached in rootView. The first
 * automatic lazyLoad is guarded by dataLoaded and fired by whichever of onActivityCreated or
 * setUserVisibleHint first sees the fragment visible with a view. In error states a tap on the
 * panel retries by showing the loading state and calling lazyLoad again. A single AlertDialog
 * serves as the progress dialog, with show and dismiss hopping to the UI thread when needed.
 * loadHitAd fetches a link and opens it according to a type code.
 */
package com.ellano.duokai_box.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.Const;
import com.ellano.duokai_box.MyApplication;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.SoundTouch;
import com.ellano.duokai_box.activity.CommonWebActivity;
import com.ellano.duokai_box.activity.TaoActivity;
import com.ellano.duokai_box.beans.HitAdInfo;
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;

public abstract class BaseFragment extends Fragment implements IBaseView {
    protected Context context;
    private AlertDialog dialog;
    /**
     * Layouts without the panel leave this null, and every panel method then does nothing.
     */
    @BindView(R.id.neterrorRoot)
    @Nullable
    View mNoDataShowView;
    private View rootView;
    /**
     * Set when the automatic load fires and never cleared in this class; retry taps call lazyLoad
     * directly and bypass it.
     */
    private boolean dataLoaded = false;

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Showing the loading state first hides the error text and restarts the spinning icon before
     * the reload begins.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showLoadingView();
            lazyLoad();
        }
    };

    @Override
    public void showLoadingView() {
        // The panel doubles as a loading indicator: the error text is hidden, the panel is shown
        // and the icon runs R.anim.load_animation.
        if (mNoDataShowView != null) {
            ((TextView) mNoDataShowView.findViewById(R.id.neterror)).setVisibility(View.GONE);
            mNoDataShowView.setVisibility(View.VISIBLE);
            ImageView iv = mNoDataShowView.findViewById(R.id.neticon);
            Animation r = AnimationUtils.loadAnimation(getActivity(), R.anim.load_animation);
            iv.startAnimation(r);
        }
    }

    @Override
    public void hideNoDataView() {
        if (mNoDataShowView != null) {
            mNoDataShowView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorView() {
        if (mNoDataShowView != null) {
            this.mNoDataShowView.setVisibility(View.VISIBLE);
            ImageView iv = this.mNoDataShowView.findViewById(R.id.neticon);
            TextView ev = this.mNoDataShowView.findViewById(R.id.neterror);
            // Detaches the animation started by showLoadingView, so the icon stops spinning while
            // the error text is shown.
            iv.setAnimation(null);
            ev.setVisibility(View.VISIBLE);
            // The retry listener is attached only while the fragment is added to an activity.
            if (this.isAdded()) {
                this.mNoDataShowView.setOnClickListener(retryListener);
            }
        }

    }

    @Override
    public void showNetworkError() {
        // Performs the same steps as showErrorView, so both states look identical.
        if (mNoDataShowView != null) {
            this.mNoDataShowView.setVisibility(View.VISIBLE);
            ImageView iv = this.mNoDataShowView.findViewById(R.id.neticon);
            TextView ev = this.mNoDataShowView.findViewById(R.id.neterror);
            iv.setAnimation(null);
            ev.setVisibility(View.VISIBLE);
            if (this.isAdded()) {
                this.mNoDataShowView.setOnClickListener(retryListener);
            }
        }

    }


    public void dismissDialog() {
        Activity activity = getActivity();
        // Returns quietly when the fragment is detached or its activity is destroyed. Off the main
        // thread the method reposts itself through runOnUiThread and runs these checks again
        // there.
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }


        if (!MyApplication.isMainThread()) {
            activity.runOnUiThread(this::dismissDialogOnUiThread);
            return;
        }


        // Exceptions from dismiss are caught and printed, not rethrown.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissDialogOnUiThread() {
        dismissDialog();
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getUserVisibleHint defaults to true. A hint that arrived before the view existed was
        // skipped by setUserVisibleHint because rootView was null, so it is picked up here.
        if (getUserVisibleHint() && rootView != null && !dataLoaded) {
            dataLoaded = true;
            lazyLoad();
        }
    }

    public abstract void lazyLoad();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        new SoundTouch();
        super.onCreate(savedInstanceState);
        // The host activity is captured here and later used by setupLinearRecyclerView.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated and bound only once per fragment instance; later calls return the same view.
        // Inflating with a null parent means the inflater does not apply the root element's layout
        // params.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
            ButterKnife.bind(this, rootView);
            // The panel starts hidden, and initViews runs after binding so subclasses can use
            // bound fields.
            if (mNoDataShowView != null) {
                mNoDataShowView.setVisibility(View.GONE);
            }
            this.initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A cached view may still be attached to an earlier container and must be detached first,
        // because adding a view that already has a parent throws IllegalStateException.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    protected abstract void initViews();

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * NetHelper.hitAd reports errors as a toast. On success the callback casts context to Activity
     * for the transition, so callers pass an Activity.
     */
    public void loadHitAd(Context context, String action_id, int type) {

        NetHelper.hitAd(context, action_id, new IResponse<HitAdInfo>(this) {

            @Override
            public void onError(int errno, String msg) {
                super.onError(errno, msg);
                AppManager.showToast(msg);
            }

            @Override
            public void onData(HitAdInfo data) {
                String link = data.getData();
                // Type 3 (the tools tab's "taobao" entry) opens the link in TaoActivity, type 5 in
                // the web screen. Any other type opens nothing but still applies the
                // fade transition.
                switch (type) {
                    case 3:
                        context.startActivity(new Intent(context, TaoActivity.class).putExtra(Const.TAOBAO_URL_KEY, link));
                        break;
                    case 5:
                        CommonWebActivity.openWebPage(context, "title", link, false);
                        break;
                }
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Gives a vertical list with the default item animator; it uses the context field, so call it
     * after onCreate.
     */
    public void setupLinearRecyclerView(RecyclerView rv) {
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        DefaultItemAnimator ani = new DefaultItemAnimator();
        rv.setItemAnimator(ani);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading waits until the fragment is shown and has a view; otherwise onActivityCreated
        // handles it.
        if (isVisibleToUser && isVisible() && rootView != null && !dataLoaded) {
            //加载数据
            dataLoaded = true;
            lazyLoad();
        }
    }

    /**
     * Looks up a panel that ButterKnife did not bind; the layout must contain neterrorRoot.
     */
    public void initNoDataView() {
        if (mNoDataShowView == null) {
            mNoDataShowView = rootView.findViewById(R.id.neterrorRoot);
            mNoDataShowView.setVisibility(View.GONE);
        }
    }


    /**
     * The fragment must be attached because getActivity() is dereferenced. With open=true the
     * keyboard is toggled rather than forced open, so an already visible keyboard is hidden.
     * Closing hides it from the focused view's window and does nothing when no view has focus.
     */
    public void toggleSoftInput(boolean open) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (open) {

            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            View focusView = getActivity().getCurrentFocus();
            if (focusView != null) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }

    }

    private void showDialogOnUiThread(String msg, Boolean hideClose) {

        showProgressDialog(msg, hideClose);

    }

    public void showRestoringDialog() {
        // Uses a fixed message, and the close button stays visible because hideClose is false.
        showProgressDialog("正在还原中...\n若长时间无响应，点击取消。", false);
    }

    /**
     * Only one dialog is kept. If one is already showing the call returns, so a new message does
     * not replace the current one. hideClose is unboxed later and must not be null.
     */
    public void showProgressDialog(String msg, Boolean hideClose) {
        Activity activity = getActivity();
        if (activity == null) return;
        if (activity.isDestroyed()) return;

        if (!MyApplication.isMainThread()) {
            activity.runOnUiThread(() -> showDialogOnUiThread(msg, hideClose));
            return;
        }

        if (dialog != null && dialog.isShowing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Back and outside taps cannot close it; the tvClose button, when shown, or dismissDialog
        // closes it.
        builder.setCancelable(false);
        View view = View.inflate(getActivity(), R.layout.va_loading, null);
        builder.setView(view);
        ProgressBar pb = view.findViewById(R.id.pb_loading);
        TextView tv = view.findViewById(R.id.tv_hint);
        pb.setIndeterminateTintList(ContextCompat.getColorStateList(getActivity(), R.color.colorTitleBg));
        tv.setText(msg);
        dialog = builder.create();
        dialog.show();
        // The close button routes through dismissDialog, so it gets the same thread and lifecycle
        // checks.
        view.findViewById(R.id.tvClose).setOnClickListener(this::onDialogCloseClicked);
        view.findViewById(R.id.tvClose).setVisibility(hideClose ? View.GONE : View.VISIBLE);
    }

    private void onDialogCloseClicked(View v) {
        dismissDialog();
    }
}
