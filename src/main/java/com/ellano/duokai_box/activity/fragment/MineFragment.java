/*
 * "Mine" tab fragment showing account and VIP state. initViews subscribes to UserViewModel, and
 * each UserInfo it delivers redraws the header in either a logged-in or a logged-out form.
 * lazyLoad asks NetHelper to refresh user info when someone is logged in. A notice red dot is
 * driven by NoticeRedEven events from EventBus, both live and sticky. onResume refreshes the
 * shortcut-permission label, and onViewClicked sends each tapped row to its screen or action.
 */
package com.ellano.duokai_box.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.muugi.shortcut.core.ShortcutV2;
import com.muugi.shortcut.setting.ShortcutPermission;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.SettingActivity;
import com.ellano.duokai_box.activity.ChangeNickNameActivity;
import com.ellano.duokai_box.activity.ChangePasswordActivity;
import com.ellano.duokai_box.activity.FeedBackAvtivity;
import com.ellano.duokai_box.activity.LoginActivity;
import com.ellano.duokai_box.activity.NoticeActivity;
import com.ellano.duokai_box.activity.VipActivity;
import com.ellano.duokai_box.adapter.VipExplainAdapter;
import com.ellano.duokai_box.base.BaseFragment;
import com.ellano.duokai_box.beans.AppConfigInfo;
import com.ellano.duokai_box.beans.UserInfo;
import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.event.NoticeRedEven;
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;
import com.ellano.duokai_box.utils.ClickViewUtils;
import com.ellano.duokai_box.utils.SharePreferencesUtils;
import com.ellano.duokai_box.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_login)
    TextView mTvLogin;

    @BindView(R.id.tv_vip)
    TextView mTvVip;

    @BindView(R.id.rlGoLogin)
    RelativeLayout mRlGoLogin;

    @BindView(R.id.tv_vip_type)
    TextView tvVipType;

    @BindView(R.id.tv_red)
    TextView tvRed;

    @BindView(R.id.btn_feedback)
    RelativeLayout mBtnFeedback;
    @BindView(R.id.btn_setting)
    RelativeLayout btnSetting;


    @BindView(R.id.rl_vip_type)
    RelativeLayout rlVipType;


    @BindView(R.id.tvVipTime)
    TextView tvVipTime;

    @BindView(R.id.rlVipTime)
    RelativeLayout rlVipTime;

    @BindView(R.id.rlVipShowIv)
    RelativeLayout rlVipShowIv;

    @BindView(R.id.rlNoVip)
    RelativeLayout rlNoVip;

    @BindView(R.id.tv_Permission_State)
    TextView tvPermissionState;

    private SkuDetails skuDetails;
    private VipExplainAdapter vipExplainAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }


    @Override
    public void lazyLoad() {
        // Refresh is requested only when the singleton exists and reports a login. A logged-out
        // user triggers no network call.
        if (UserViewModel.getInstance() != null) {
            if (UserViewModel.getInstance().isLogin()) {
                fetchUserInfo();
            }
        }

    }

    private void fetchUserInfo() {
        NetHelper.refreshUserInfo();
    }

    @Override
    protected void initViews() {
        // Passing this fragment as owner ties the subscription to the fragment, and every emitted
        // UserInfo goes through updateUserView.
        UserViewModel.getInstance().observe(this, userInfo -> updateUserView(userInfo));


    }

    private void contactService(){
        // The IResponse is built with this fragment. The email intent is only started from onData,
        // so nothing opens if the config call yields no data.
        NetHelper.getAppConfig(new IResponse<AppConfigInfo>(MineFragment.this) {
            @Override
            public void onData(AppConfigInfo appConfigInfo) {
                // A service address value X becomes the URI "mailto:X". ACTION_SENDTO with a
                // mailto URI is the standard way to open an email composer addressed to X.
                String path = "mailto:" + appConfigInfo.getData().getService_email();
                Log.e("email", "onData: " + path);
                getActivity().startActivity(new Intent(Intent.ACTION_SENDTO).setData(Uri.parse(path)));
            }
        });
    }

    /**
     * MAIN delivery is required because the handler touches a view. It only ever shows the dot,
     * and hiding it is left to the notice click.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noticeRedEven(NoticeRedEven even) {
        tvRed.setVisibility(View.VISIBLE);
    }

    private void updateUserView(UserInfo userInfo) {
        // The whole header is redrawn from the single isLogin flag on the delivered UserInfo, not
        // from UserViewModel's own login state.
        if (userInfo.isLogin()) {
            showLoggedInView(userInfo);
        } else {
            showLoggedOutView();
        }
    }

    private void showLoggedInView(UserInfo userInfo) {
        rlVipType.setVisibility(View.VISIBLE);
        rlVipTime.setVisibility(View.VISIBLE);
        // Options shared with the logged-out path: def_head is shown while the avatar loads and if
        // it fails, and the image is cropped to a circle.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.def_head)
                .error(R.mipmap.def_head)
                .circleCrop();
        // Glide.with needs a live Activity, so when the fragment is detached the avatar load is
        // skipped but the text updates below still run.
        if (getActivity() != null) {
            Glide.with(getActivity())
                    .load(userInfo.getAvatar())
                    .apply(requestOptions)
                    .into(mIvAvatar);
        }
        // Produces two lines, for example name "abc" and id 42 give "abc" then "ID:42".
        mTvLogin.setText(userInfo.getUser_name() + "\nID:" + userInfo.getId());

        tvVipTime.setText(userInfo.getVip_expires_text());
        tvVipType.setText("VIP");
        // rlVipType was made visible above, and this branch decides its final state. Non-VIP users
        // get INVISIBLE, which keeps its space in the layout, unlike the GONE used when logged
        // out.
        if (userInfo.isVip()) {
            mTvVip.setText(getString(R.string.xu_fei));
            rlVipShowIv.setBackgroundResource(R.mipmap.vip_title);
            rlVipType.setVisibility(View.VISIBLE);
        } else {
            mTvVip.setText(getString(R.string.open_vip));
            rlVipShowIv.setBackgroundResource(R.mipmap.no_vip_title);
            rlVipType.setVisibility(View.INVISIBLE);
        }
    }

    private void showLoggedOutView() {
        // Both VIP rows use GONE, so they take no space while logged out.
        rlVipType.setVisibility(View.GONE);
        rlVipTime.setVisibility(View.GONE);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.def_head)
                .error(R.mipmap.def_head)
                .circleCrop();
        if (getActivity() != null) {
            Glide.with(getActivity())
                    .load(UserViewModel.getInstance().getIconUrl())
                    .apply(requestOptions)
                    .into(mIvAvatar);
        }
        mTvLogin.setText(getString(R.string.un_login));
        mTvVip.setText(getString(R.string.open_vip));
        rlVipShowIv.setBackgroundResource(R.mipmap.no_vip_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so the subscription spans the
        // fragment's whole life rather than just one view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound before tvRed is read for the sticky check below.
        ButterKnife.bind(this, view);
        // A notice reply that came before this tab was created was kept sticky by MainTabActivity.
        if (EventBus.getDefault().getStickyEvent(NoticeRedEven.class) != null) {
            tvRed.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the label updates after the user returns from the system
        // settings page.
        int permissionState = ShortcutPermission.check(getActivity());
        String permissionStr = getString(R.string.go_setting);
        // -1, 0, 1 and 2 each pick a label. Any other result keeps the go_setting text assigned
        // above.
        switch (permissionState) {
            case -1:
                permissionStr = getString(R.string.not_open);
                break;
            case 0:
                permissionStr = getString(R.string.has_open);
                break;
            case 1:
                permissionStr = getString(R.string.xun_wen);
                break;
            case 2:
                permissionStr = getString(R.string.go_setting);
                break;
        }
        tvPermissionState.setText(permissionStr);
    }

    @OnClick({R.id.btn_setting, R.id.btn_feedback, R.id.rlGoLogin, R.id.tv_vip, R.id.rl_vip, R.id.btn_fjfs, R.id.btn_notice, R.id.serviceEmail, R.id.btn_change_pwd})
    public void onViewClicked(View view) {
        // Single handler for all nine annotated views, dispatched by view id.
        switch (view.getId()) {
            case R.id.btn_notice:
                // TimeUtils.canClick gates this action, so a blocked tap opens nothing and leaves
                // the dot as it was.
                if (TimeUtils.canClick()) {
                    tvRed.setVisibility(View.GONE);
                    // Removing the sticky event as well as hiding the dot stops onCreateView from
                    // showing the dot again when the view is recreated.
                    EventBus.getDefault().removeStickyEvent(NoticeRedEven.class);
                    startActivity(new Intent(getActivity(), NoticeActivity.class));
                    ((Activity) getContext()).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break;
            case R.id.btn_setting:
                if (TimeUtils.canClick()) {
                    // The is_up_wxapk preference is reset to false each time settings is opened
                    // through this row.
                    SharePreferencesUtils.getInstance().putBoolean("is_up_wxapk", false);
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    ((Activity) getContext()).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break;
            case R.id.rlGoLogin:
                // Logged-out users go to login, and logged-in users go to nickname editing with
                // request code 2001. The fade transition is applied in both cases.
                if (!UserViewModel.getInstance().isLogin()) {
                    LoginActivity.start(getActivity(), null);
                } else {
                    ChangeNickNameActivity.start(getActivity(), 2001);
                }
                ((Activity) getContext()).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.tv_vip:
            // Both the VIP text and its row lead to the same place: VipActivity when logged in,
            // login otherwise.
            case R.id.rl_vip:

                if (UserViewModel.getInstance().isLogin())
                    VipActivity.start(getActivity());
                else
                    LoginActivity.start(getActivity(), null);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.btn_feedback:
                // The feedback screen opens only when ClickViewUtils.setTagIfChanged("main")
                // returns true.
                if (ClickViewUtils.setTagIfChanged("main")){
                    FeedBackAvtivity.start(getActivity());
                }

                break;
            case R.id.btn_fjfs:
                if (TimeUtils.canClick()) {
                    ShortcutV2.get().setting(getActivity());
                }

                break;
            case R.id.serviceEmail:
                contactService();
                break;
            case R.id.btn_change_pwd:
                // Unlike the other rows, this one has no login check and no click throttle, and it
                // starts with request code 2002.
                ChangePasswordActivity.start(getActivity(), 2002);
                break;
            default:
                break;
        }
    }

}
