package com.ellano.duokai_box.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellano.duokai_box.BuildConfig;
import com.ellano.duokai_box.MyApplication;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.control.UiTool;
import com.ellano.duokai_box.dialog.DialogHelper;
import com.ellano.duokai_box.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class EnterActivity extends BaseActivity {

    @BindView(R.id.ad_container)
    LinearLayout container;
    @BindView(R.id.img_ad)
    ImageView imgAd;
    @BindView(R.id.logoType)
    ImageView logoType;
    private boolean agreed;
    Handler handler = new Handler();
    Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            container.removeAllViews();
            jumpToMain(EnterActivity.this);
        }
    };

    static void jumpToMain(EnterActivity activity) {
        activity.goToMainTab();
    }

    @TargetApi(23)
    private void requestInstalledAppsPermission() {
        List<String> permissions = new ArrayList<>();
        try {
            PermissionInfo permissionInfo = getPackageManager()
                    .getPermissionInfo("com.android.permission.GET_INSTALLED_APPS", 0);
            if (permissionInfo != null) {
                if (checkSelfPermission("com.android.permission.GET_INSTALLED_APPS") != PackageManager.PERMISSION_GRANTED) {
                    permissions.add("com.android.permission.GET_INSTALLED_APPS");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (permissions.size() == 0) {
            startBackgroundInit();
            return;
        }
        String[] strArray = new String[permissions.size()];
        permissions.toArray(strArray);
        requestPermissions(strArray, 1024);
    }

    private void checkPermissions() {
        requestInstalledAppsPermission();
    }

    private void goToMainTab() {
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        startActivity(new Intent(EnterActivity.this, MainTabActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    private boolean allGranted(int[] grantResults) {
        for (int res : grantResults) {
            if (res == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void startBackgroundInit() {
        new Thread(this::doBackgroundInit).start();
    }

    private void onInitDone() {
        MyApplication.stopDocker(EnterActivity.this, 0);
        scheduleJump();
    }

    private void doBackgroundInit() {
        SharePreferencesUtils.getInstance().putBoolean("first_oen_add_docker", true);
        runOnUiThread(this::onInitDone);
    }

    private void onAgreeClick(View view) {
        SharePreferencesUtils.getInstance().putBoolean("is_agree", true);
        MyApplication.getInstance().initDownloader();
        checkPermissions();
        goToMainTab();
    }

    private void onDisagreeClick(View view) {
        finish();
    }

    private void showAgreementDialog() {
        DialogHelper.showUserAgreementDialog(EnterActivity.this, this::onAgreeClick, this::onDisagreeClick);
    }

    private void checkAgreement() {
        agreed = SharePreferencesUtils.getInstance().getBoolean("is_agree", false);
        if (agreed) {
            checkPermissions();
        } else {
            runOnUiThread(this::showAgreementDialog);
        }
    }

    private void finishIfNotRoot(Void v) {
        if (!isTaskRoot()) {
            finish();
        }
    }

    private void scheduleJump() {
        handler.postDelayed(jumpRunnable, 400);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            finish();
            startActivity(new Intent(EnterActivity.this, MainTabActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        setEnabledFlag(false);
        setStatusBarColor(R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_splash);
        ButterKnife.bind(this);
        if (BuildConfig.DEBUG_FLAG_ALIAS) {
            findViewById(R.id.text).setVisibility(View.VISIBLE);
            return;
        }
        logoType.setImageResource(R.mipmap.splash_wxfs);
        UiTool.getDeferredManager()
                .when(() -> checkAgreement())
                .done(v -> finishIfNotRoot(v));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024 && allGranted(grantResults)) {
            startBackgroundInit();
        } else {
            startBackgroundInit();
        }
    }
}
