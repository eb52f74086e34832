/*
 * Settings screen that lets a user switch the app language, check for an app update, open policy
 * web pages, sign out or delete their account. Views and click handlers are attached by the
 * binding class when onCreate calls ButterKnife.bind, and every tap lands in onClick, longClick or
 * onTitleClicked. The update path needs storage permission: checkPermissionAndUpdate either starts
 * the upgrader at once or requests the permission, and onRequestPermissionsResult resumes it, with
 * pendingAction telling it which action to run. Account deletion first removes the Firebase
 * account when one exists, then asks the server to lock the user, and closes the screen on
 * success.
 */
package com.ellano.duokai_box;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ellano.duokai_box.activity.CheckUpdateActivity;
import com.ellano.duokai_box.activity.CommonWebActivity;
import com.ellano.duokai_box.activity.MainTabActivity;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.beans.HasGetFreeVipInfo;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.customview.UpingWxApkDialog;
import com.ellano.duokai_box.dialog.DialogHelper;
import com.ellano.duokai_box.model.DownloadModel;
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;
import com.ellano.duokai_box.utils.AppUtil;
import com.ellano.duokai_box.utils.DownLoadApkUtils;
import com.ellano.duokai_box.utils.FileUtils;
import com.ellano.duokai_box.utils.MultiLanguageUtils;
import com.ellano.duokai_box.utils.SharePreferencesUtils;
import com.ellano.duokai_box.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements DownloadModel.DownloadListener {
    private static final String TAG = "SettingActivity";
    /**
     * Marker stored in pendingAction so the permission callback knows to run the update check.
     */
    public static String UP_APP_ACTION = "UP_APP";
    @BindView(R.id.signOut)
    View signOut;
    @BindView(R.id.ll_wx_checkup)
    LinearLayout llWxCheckUp;
    @BindView(R.id.selectLanguage)
    TextView selectLanguage;
    @BindView(R.id.ll_cancel_account)
    LinearLayout llCancelAccount;
    /**
     * Created in onCreate; supplies the download receiver and runs the version check.
     */
    private AppUpgrade upgrader;
    /**
     * Created on first use by showWxApkDialog and reused afterwards.
     */
    private UpingWxApkDialog wxApkDialog;

    @BindView(R.id.tv_wxversion)
    TextView tvWxVersion;

    @BindView(R.id.titlebar_title)
    TextView titlebarTitle;

    /**
     * Empty until the check-update row is tapped and never reset afterwards, so later permission
     * grants still run the update check.
     */
    private String pendingAction = "";

    /**
     * Counts taps on the title; the fifth opens the file browser (LookFileActivity).
     */
    int clickCount = 0;

    /**
     * Held so onLanguageSelected can dismiss the list after any choice.
     */
    AlertDialog languageDialog = null;

    private void showLanguageDialog() {
        List items = new ArrayList();
        items.add(new TextItem("繁体中文", "zh", "HK"));
        items.add(new TextItem("English", "en", ""));
        // The Cancel entry has a null code, which onLanguageSelected treats as just closing the
        // dialog.
        items.add(new TextItem(getString(R.string.cancel), null));
        languageDialog = DialogHelper.showListDialog(this, R.layout.item_text, items, this::onLanguageSelected);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissionAndUpdate() {
        List<String> permissionList = new ArrayList<>();
        // Only the external storage write permission is checked; when it is granted the list stays
        // empty and the update runs at once.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionList.size() == 0) {
            if (pendingAction == UP_APP_ACTION) {
                MyApplication.getDownloadHelper().registerReceiver(upgrader.getDownloadReceiver());
                upgrader.checkVersion(this);
            }
        } else {
            String[] permissions = new String[permissionList.size()];
            permissionList.toArray(permissions);
            // Request code 1024 is the one onRequestPermissionsResult looks for.
            requestPermissions(permissions, 1024);
        }
    }

    private void deleteAccount() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        Log.e(TAG, "deleteAccount: " + user);
        // Without a signed-in Firebase user there is nothing to delete there, so the local session
        // is cleared and the server request is sent at once.
        if (user == null) {
            this.signOutLocally();
            requestDeleteAccount();
            return;
        }

        // With a Firebase user, deletion goes through AuthUI and the server request follows in
        // onDeleteAccountComplete.
        AuthUI.getInstance()
                .delete(this)
                .addOnCompleteListener(this::onDeleteAccountComplete);
    }

    @Override
    public void onDownloadComplete() {
        showWxApkDialog();
    }

    // 长按检查更新：关闭所有应用锁
    @OnLongClick(R.id.ll_check_update)
    public boolean longClick(View v) {
        if (v.getId() == R.id.ll_check_update) {
            SharePreferencesUtils.getInstance().putBoolean("is_check_all_lock", false);
            SharePreferencesUtils.getInstance().putBoolean("mn_yys_select", false);
            // Turns the lock flag off for every stored app and writes each record back one by one.
            List<DockerAppData> list = DockerAppDao.getInstance().queryAll();
            for (int i = 0; i < list.size(); i++) {
                DockerAppData dockerApp = list.get(i);
                dockerApp.setOpenLock(0);
                DockerAppDao.getInstance().createOrUpdate(dockerApp);
            }
            showToast(getString(R.string.App_lock_is_off));
        }
        // Returning false leaves the long press unconsumed, so Android can still deliver the
        // normal click when the finger lifts.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 授权安装后的回调
        if (requestCode == Const.REQUEST_INSTALL_PERMISSION) {
            // Only RESULT_OK retries the install, and only if the downloaded file still exists on
            // external storage.
            if (resultCode == RESULT_OK) {
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/upApk/weixin_dk.apk";
                boolean exist = FileUtils.fileExists(filePath);
                if (exist) {
                    DownLoadApkUtils.getInstance().installApk(filePath, "default");
                }
            } else {
                // Any result other than RESULT_OK shows an install hint instead of retrying.
                AppManager.showToast(getString(R.string.install_hint));
            }
        }
    }

    /**
     * True when no entry is PERMISSION_DENIED; an empty array also counts as granted.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void openWebPage(String url, String title) {
        CommonWebActivity.openWebPage(this, title, url, false);
        // The fade transition is applied right after the web screen is started.
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @OnClick({R.id.titlebar_back, R.id.ll_check_update, R.id.ll_user_agreement, R.id.ll_privacy_policy, R.id.signOut, R.id.ll_wx_checkup, R.id.language, R.id.ll_cancel_account})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.language) {
            showLanguageDialog();
        } else if (id == R.id.ll_cancel_account) {
            // Needs both the click gate and a logged-in user; confirming the yes/no dialog calls
            // onDeleteAccountConfirmed.
            if (TimeUtils.isClickAllowed() && UserViewModel.getInstance().isLogin()) {
                DialogHelper.showYesNoDialog(this, true, getString(R.string.del_account), this::onDeleteAccountConfirmed, null);
            }
        } else if (id == R.id.titlebar_back) {
            finish();
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (id == R.id.ll_check_update) {
            // Recorded before the click gate, so a throttled tap still leaves the update marked as
            // pending.
            pendingAction = UP_APP_ACTION;
            if (TimeUtils.isClickAllowed()) {
                checkPermissionAndUpdate();
            }
        } else if (id == R.id.ll_privacy_policy) {
            if (TimeUtils.isClickAllowed()) {
                String privacyUrl = "https://fs.app.example/?s=App.Privacy.Explain&appname=" + AppUtil.getAppName(this);
                openWebPage(privacyUrl, getString(R.string.yinsi_zhence));
            }
        } else if (id == R.id.ll_user_agreement) {
            if (TimeUtils.isClickAllowed()) {
                String protocolUrl = "https://fs.app.example/?s=App.Privacy.Agreement&appname=" + AppUtil.getAppName(this);
                openWebPage(protocolUrl, getString(R.string.yonghu_xieyi));
            }
        } else if (id == R.id.signOut) {
            if (TimeUtils.isClickAllowed()) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                Log.e(TAG, "signOut: " + user);
                // Local state is cleared first, even without a Firebase user; the AuthUI sign-out
                // runs only when one exists.
                signOutLocally();
                if (user != null)
                    AuthUI.getInstance()
                            .signOut(this);
            }

        }
    }

    /**
     * Hides both account rows and clears the session held by UserViewModel.
     */
    private void signOutLocally() {
        signOut.setVisibility(View.GONE);
        llCancelAccount.setVisibility(View.GONE);

        UserViewModel.getInstance().signOut();
        Log.i(TAG, "signOut: " + UserViewModel.getInstance().getUserId() + " " + UserViewModel.getInstance().getUserInfo().getValue());
    }

    private void requestDeleteAccount() {
        // Server call that locks the user; on error the server's message is shown as a toast.
        NetHelper.lockUser(this, new IResponse<HasGetFreeVipInfo>(this) {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                AppManager.showToast(msg);
            }

            @Override
            public void onData(HasGetFreeVipInfo result) {
                // Only flag 1 counts as success: session cleared, toast shown and the screen
                // closed; any other flag leaves the screen as it is.
                if (result.getData().getFlag() == 1) {
                    UserViewModel.getInstance().signOut();
                    AppManager.showToast("注销成功");
                    SettingActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    SettingActivity.this.finish();
                }

            }
        });
    }

    // 弹出授权安装微信的弹窗
    public void showWxApkDialog() {
        // One dialog per activity; a second call while it is showing does nothing.
        if (wxApkDialog == null) {
            wxApkDialog = new UpingWxApkDialog(SettingActivity.this);
        }
        if (wxApkDialog.isShowing()) {
            return;
        }
        wxApkDialog.show();
    }

    // 隐藏授权安装微信的弹窗
    public void dismissWxApkDialog() {
        if (wxApkDialog != null && wxApkDialog.isShowing()) {
            wxApkDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must run before any bound field is touched, such as titlebarTitle on the next line.
        ButterKnife.bind(this);
        titlebarTitle.setText(getString(R.string.mine_set));
        upgrader = new AppUpgrade(this);
        // Title taps feed the hidden counter in onTitleClicked.
        titlebarTitle.setOnClickListener(this::onTitleClicked);

        // Account rows are hidden for logged-out users, since sign-out and deletion need a
        // session.
        if (!UserViewModel.getInstance().isLogin()) {
            signOut.setVisibility(View.GONE);
            llCancelAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Example: taps 1 to 4 do nothing, tap 5 opens LookFileActivity, taps 6 to 9 do nothing, tap
     * 10 resets the counter to 0 and opens CheckUpdateActivity, and the cycle starts again.
     */
    private void onTitleClicked(View v) {
        clickCount++;
        if (clickCount == 5) {
            startActivity(new Intent(this, LookFileActivity.class));
        } else if (clickCount >= 10) {
            clickCount = 0;
            startActivity(new Intent(this, CheckUpdateActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A request code other than 1024, or any denied permission, falls to the no-permission
        // toast.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            if (pendingAction == UP_APP_ACTION) {
                // Same steps as the granted branch of checkPermissionAndUpdate: register the
                // upgrader's download receiver before the check starts, then check the version.
                MyApplication.getDownloadHelper().registerReceiver(upgrader.getDownloadReceiver());
                upgrader.checkVersion(this);
            }
        } else {
            AppManager.showToast(getString(R.string.no_permission_tip));
        }
    }

    /**
     * Runs whether or not the AuthUI deletion succeeded; the task result is not read.
     */
    private void onDeleteAccountComplete(Task task) {
        signOut.setVisibility(View.GONE);
        llCancelAccount.setVisibility(View.GONE);
        requestDeleteAccount();
    }

    private void onDeleteAccountConfirmed(View v) {
        deleteAccount();
    }

    /**
     * Items with a code switch the locale and restart MainTabActivity in a fresh, cleared task so
     * screens are rebuilt in the new language; the dialog is dismissed in either case.
     */
    private void onLanguageSelected(View view, TextItem item, int pos) {
        if (item.getCode() != null) {
            MultiLanguageUtils.setLocale(this, item.getCode(), item.getRegion());

            Intent main = new Intent(this, MainTabActivity.class);
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(main);
        }
        languageDialog.dismiss();
    }

}
