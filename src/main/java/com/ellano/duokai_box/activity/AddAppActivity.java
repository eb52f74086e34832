/*
 * Hosts the screen for adding apps or, when the intent extra is_change_logo is true, for changing
 * a logo. That flag picks the title string and is passed on to the AddAppListFragment placed in
 * the container. On create it also checks a platform permission for listing installed apps. Once
 * that permission is granted through the request result, it asks DockerUtil to load launcher apps
 * asynchronously. Back, from the title bar or the back key, finishes the activity.
 */
package com.ellano.duokai_box.activity;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.docker.DockerUtil;

/**
 * 添加App页面
 */
public class AddAppActivity extends BaseActivity {

    private static final String TAG = "AddAppActivity";
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.titlebar_title)
    TextView titlebarTitle;

    /**
     * Read once in onCreate from the intent; false when the extra is absent.
     */
    private boolean isChangeLogo;

    @OnClick(R.id.rl_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_duokai_add);
        ButterKnife.bind(this);
        isChangeLogo = getIntent().getBooleanExtra("is_change_logo", false);
        // 修改标题
        if (isChangeLogo) {
            titlebarTitle.setText(getString(R.string.exchange_logo));
        } else {
            titlebarTitle.setText(getString(R.string.add_application));
        }
        // onCreate runs again on recreation, so replace swaps any restored fragment in the
        // container for a fresh one. commitAllowingStateLoss lets the commit go through even after
        // state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                AddAppListFragment.newInstance(null, isChangeLogo))
                .commitAllowingStateLoss();
        // 请求读取已安装应用的权限
        requestInstalledAppsPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key finishes with the fade pair; the event is still passed to super
        // afterwards, whatever the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false only when it has just issued the request. It returns true when the permission
     * is already granted, when the lookup yields null, or when the package manager has no such
     * permission defined (NameNotFoundException). onCreate ignores the return value.
     */
    public boolean requestInstalledAppsPermission() {
        try {
            PermissionInfo permissionInfo = getPackageManager()
                    .getPermissionInfo("com.android.permission.GET_INSTALLED_APPS", 0);
            if (permissionInfo != null) {
                boolean isGrant = checkSelfPermission("com.android.permission.GET_INSTALLED_APPS") == PackageManager.PERMISSION_GRANTED;
                if (!isGrant) {
                    String[] permissions = new String[]{"com.android.permission.GET_INSTALLED_APPS"};
                    // Request code 1001 ties this request to the branch in
                    // onRequestPermissionsResult.
                    requestPermissions(permissions, 1001);
                    return false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results tagged 1001 trigger the app load; other codes go to super only.
        if (requestCode == 1001) {
            if (allPermissionsGranted(grantResults)) {
                DockerUtil.getInstance().loadLauncherAppsAsync();
            }
        }
    }

    /**
     * An empty array returns true, so a result with no entries counts as granted. Any single
     * DENIED entry returns false, e.g. {GRANTED, DENIED}.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int res : grantResults) {
            if (res == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
