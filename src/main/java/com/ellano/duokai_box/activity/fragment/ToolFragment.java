/*
 * Shows a two-column grid of tool entries fetched from the server, and a backup guide banner. Each
 * resume fetches the entries again and builds a new grid. Each tap is routed on the entry's extra
 * string, either to a screen or to loadHitAd with the entry's link. lazyLoad asks the server for
 * the guide status. It shows the second guide image only when the server time is newer than the
 * "back_up_time" stored in preferences. Tapping either guide image stores that time and opens
 * BackupActivity, so the guide stays hidden until the server reports a larger time.
 */
package com.ellano.duokai_box.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.activity.LoginActivity;
import com.ellano.duokai_box.activity.device.DeviceListActivity;
import com.ellano.duokai_box.activity.gesturelock.GestureLockActivity;
import com.ellano.duokai_box.activity.gesturelock.SettingLockActivity;
import com.ellano.duokai_box.activity.location.LocationSettingsActivity;
import com.ellano.duokai_box.adapter.MenuAppListAdapter;
import com.ellano.duokai_box.backup.BackupActivity;
import com.ellano.duokai_box.base.BaseFragment;
import com.ellano.duokai_box.beans.AppAdInfo;
import com.ellano.duokai_box.beans.BackUpGuideInfo;
import com.ellano.duokai_box.beans.LogoutInfo;
import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;
import com.ellano.duokai_box.qrcode.ContentActivity;
import com.ellano.duokai_box.utils.SharePreferencesUtils;
import com.ellano.duokai_box.utils.TimeUtils;

import java.util.List;

public class ToolFragment extends BaseFragment {

    private String tag = ToolFragment.class.getSimpleName();
    @BindView(R.id.rv_tool)
    RecyclerView rvTool;
    @BindView(R.id.view_line)
    View viewLine;
    /**
     * First guide image; its visibility is left to the layout unless a tap hides it or a newer
     * server time swaps it for the second image.
     */
    @BindView(R.id.img_backup_guide)
    ImageView imgBackupGuide;
    /**
     * Second guide image, made visible only by the backup guide response when the server time is
     * newer than the stored one.
     */
    @BindView(R.id.img_backup_guide_two)
    ImageView imgBackupGuideTwo;

    /**
     * Replaced by a new adapter each time the ad list arrives; setupItemClickListener needs it
     * assigned first.
     */
    private MenuAppListAdapter adapter;


    /**
     * Server guide time from the last backup guide response; it stays 0 until that response
     * arrives, so a guide tap before then stores 0.
     */
    private int backUpTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tools;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Loads only the backup guide; the tool grid is built from onResume instead, so it is
     * refreshed on every return to this fragment.
     */
    @Override
    public void lazyLoad() {
        loadBackupGuide();
    }

    private void loadBackupGuide() {
        NetHelper.getBackUpGuide(getActivity(), new IResponse<BackUpGuideInfo>(this) {
            @Override
            public void onError(int code, String error) {
                super.onError(code, error);

            }

            @Override
            public void onData(BackUpGuideInfo data) {
                BackUpGuideInfo.DataBean data1 = data.getData();
                int status = data1.getStatus();
                // Kept in the field because onClick later stores this same value as the dismissed
                // time.
                backUpTime = data1.getTime();

                if (status== 1){
                    //需要显示引导
                    int backTime = SharePreferencesUtils.getInstance().getInt("back_up_time", 0);
                    // Example: server time 200 with stored 150 hides the first image and shows the
                    // second; with stored 200 or more nothing changes.
                    if (backUpTime > backTime){
                        imgBackupGuide.setVisibility(View.GONE);
                        imgBackupGuideTwo.setVisibility(View.VISIBLE);

                    }
                }
            }
        });
    }

    private void initData() {
        NetHelper.getAppAdList(getActivity(), new IResponse<AppAdInfo>(this) {
            @Override
            public void onData(AppAdInfo data) {
                // Uses only the inner list of the first top-level entry of the response.
                handleAdList(data.getData().get(0).getData());
            }
        });
    }

    /**
     * Called on every onResume, so each resume issues a new ad list request.
     */
    private void initLayout() {
        initData();
    }

    private void handleAdList(List<AppAdInfo.DataBeanX.DataBean> data) {
        setupAdList(data);
    }

    private void setupAdList(List<AppAdInfo.DataBeanX.DataBean> data) {
        // A new two-column vertical layout manager and adapter are created on every response
        // rather than updating the old adapter.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        rvTool.setLayoutManager(manager);
        adapter = new MenuAppListAdapter(getActivity(), data);
        rvTool.setAdapter(adapter);

        // Must follow the adapter assignment above, since the listener is set on that adapter.
        setupItemClickListener();
    }

    private void setupItemClickListener() {
        adapter.setListener(new MenuAppListAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position, AppAdInfo.DataBeanX.DataBean bean) {
                // Entries whose extra matches no case do nothing but still get the fade transition
                // at the end.
                switch (bean.getExtra()) {
                    case "3500":
                        // Every case acts only when TimeUtils.isClickAllowed() returns true.
                        if (TimeUtils.isClickAllowed()) {
                            // "3500" first needs a local login and then a server check through
                            // validateUser; either failing leads to LoginActivity, apart from
                            // request errors, which only show a toast.
                            if (UserViewModel.getInstance() != null && UserViewModel.getInstance().isLogin()) {

                                NetHelper.validateUser(getActivity(), new IResponse<LogoutInfo>(ToolFragment.this) {

                                    @Override
                                    public void onError(int code, String error) {
                                        super.onError(code, error);
                                        AppManager.showToast(error);
                                    }

                                    @Override
                                    public void onData(LogoutInfo data) {
                                        // A null response is ignored, so nothing opens.
                                        if (data != null) {
                                            if (data.getData().isFlag()) {
                                                // The user id is appended as "&userid=<id>", so the
                                                // link is expected to already carry a query string.
                                                loadHitAd(getActivity(), bean.getLink() + "&userid=" + UserViewModel.getInstance().getUserId(), 5);
                                            } else {
                                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                            }
                                        }

                                    }
                                });

                                break;
                            } else {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        }
                        break;
                    case "video":
                        if (TimeUtils.isClickAllowed()) {
                            loadHitAd(getActivity(), bean.getLink(), 4);

                        }
                        break;
                    case "xndw":
                        if (TimeUtils.isClickAllowed()) {
                            startActivity(new Intent(getActivity(), LocationSettingsActivity.class));
                        }
                        break;
                    case "device":
                        if (TimeUtils.isClickAllowed()) {
                            startActivity(new Intent(getActivity(), DeviceListActivity.class));
                        }
                        break;
                    case "yys":
                        if (TimeUtils.isClickAllowed()) {
                            //加锁
                            Boolean isCheck = Boolean.valueOf(SharePreferencesUtils.getInstance().getBoolean("is_check_all_lock", false));
                            // With "is_check_all_lock" already set, SettingLockActivity is started
                            // for result 1004, and onActivityResult decides whether
                            // GestureLockActivity follows.
                            if (isCheck) {
                                //已经设置过密码
                                Intent intent = new Intent(getActivity(), SettingLockActivity.class);
                                startActivityForResult(intent, 1004);

                            } else {
                                Intent intent = new Intent(getActivity(), GestureLockActivity.class);
                                startActivity(intent);
                                ((Activity) getContext()).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        }

                        break;
                    case "url":
                        if (TimeUtils.isClickAllowed()) {
                            loadHitAd(getActivity(), bean.getLink(), 5);
                        }
                        break;
                    case "taobao":
                        if (TimeUtils.isClickAllowed()) {
                            loadHitAd(getActivity(), bean.getLink(), 3);
                        }
                        break;
                    case "hbpt":
                        if (TimeUtils.isClickAllowed()) {
                            loadHitAd(getActivity(), bean.getLink(), 5);
                        }
                        break;
                    case "qrcode":
                        if (TimeUtils.isClickAllowed()) {
                            startActivity(new Intent(getActivity(), ContentActivity.class));
                        }
                        break;
                }
                // Runs after every tap, including taps the click gate dropped.
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    private void refreshData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the grid from a fresh request each time the fragment resumes.
        initLayout();
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1005 for request 1004 opens GestureLockActivity; any other result leaves the
        // user on this screen.
        if (requestCode == 1004 && resultCode == 1005){
            Intent intent = new Intent(getActivity(), GestureLockActivity.class);
            startActivity(intent);
            ((Activity) getContext()).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Both guide images share this handler; the tapped image is hidden and the current server time
     * is stored as already seen.
     */
    @OnClick({R.id.img_backup_guide, R.id.img_backup_guide_two})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_backup_guide:
                imgBackupGuide.setVisibility(View.GONE);
                SharePreferencesUtils.getInstance().putInt("back_up_time", backUpTime);
                break;
            case R.id.img_backup_guide_two:
                imgBackupGuideTwo.setVisibility(View.GONE);
                SharePreferencesUtils.getInstance().putInt("back_up_time", backUpTime);
                break;
        }
        // Runs for either image, so a guide tap always ends in BackupActivity.
        startActivity(new Intent(getActivity(), BackupActivity.class));
    }
}
