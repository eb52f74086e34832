/*
 * Decides how to start the app identified by ShortcutProxy's getAppPackageName and getAppId.
 * onCreate records the lock flag for that app. For user types 0 and 5 it then fetches an ad config
 * that may show a reward ad first; other users go straight to checkAndStartApp. That method sends
 * over-limit non-VIP launches to the main tab; otherwise it checks on a worker thread whether the
 * app is running and continues on the UI thread, where a lock screen may come before startApp. The
 * lock screen's result for request 1003 decides between starting and finishing.
 */
package com.ellano.duokai_box.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.ad.jk.AdListener;
import com.google.ad.type.AdType;
import com.talvedor.DockerApi;
import com.talvedor.app.component.ShortcutProxy;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.activity.gesturelock.SettingLockActivity;
import com.ellano.duokai_box.ad.ThirdAdUtil;
import com.ellano.duokai_box.beans.AdConfigInfo;
import com.ellano.duokai_box.beans.UserInfo;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;
import com.ellano.duokai_box.utils.AppUtil;
import com.ellano.duokai_box.utils.ConfigDataUtils;
import com.ellano.duokai_box.utils.MobclickAgentUtil;
import com.ellano.duokai_box.utils.SharePreferencesUtils;

import java.util.List;

public class ShortCutActivity extends ShortcutProxy {

    private static final String TAG = "ShortCutActivity";
    /**
     * Set while a reward ad is showing. Each ad callback clears it before launching; if neither
     * callback fires, onResume continues the launch instead.
     */
    private boolean pendingStart;
    /**
     * 0 = 不需要拦截, 1 = 需要显示拦截.
     */
    private int lockState;
    private static final int timeoutMillis = 5000;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    private void checkLockBeforeStart(int lockValue) {
        int userType = SharePreferencesUtils.getInstance().getInt("user_type", 0);
        if (UserViewModel.getInstance() != null && UserViewModel.getInstance().isLogin()) {
            if (userType == 0) {
                startApp();
            } else {
                Intent intent = new Intent(ShortCutActivity.this, SettingLockActivity.class);
                startActivityForResult(intent, 1003);
            }
        } else {
            startApp();
        }
    }

    /**
     * A network error still falls through to the normal launch check, so a failed config fetch
     * does not stop the flow.
     */
    private void loadAdConfig() {
        NetHelper.getAdConfig(this, new IResponse<AdConfigInfo>(this) {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Log.e(TAG, "msg : " + msg);
                checkAndStartApp();
            }

            @Override
            public void onData(AdConfigInfo resultMsg) {
                // A value of 0 skips the ad. Otherwise the ad shows only when
                // AppUtil.isShortcutAdExpired reports that the configured time has passed.
                int isOpenLock = resultMsg.getData().getIsOpenLocation();
                if (isOpenLock == 0) {
                    checkAndStartApp();
                } else {
                    boolean needLogic = AppUtil.isShortcutAdExpired(resultMsg.getData().getTime());
                    if (needLogic) {
                        onAdPassedHook();
                    } else {
                        checkAndStartApp();
                    }
                }
            }
        });
    }

    /**
     * pendingStart is set before the ad so the launch can still continue from onResume when the
     * activity comes back without an error or click callback.
     */
    private void onAdPassedHook() {
        pendingStart = true;
        ThirdAdUtil.INSTANCE.showRewardAd(this, new AdListener() {
            @Override
            public void onAdError(AdType type, String code) {
                pendingStart = false;
                checkAndStartApp();
            }

            @Override
            public void onAdClicked(AdType type) {
                pendingStart = false;
                checkAndStartApp();
            }
        });
    }

    /**
     * Opens the host's main tab as a launcher-style entry in a new task, then closes this
     * activity.
     */
    private void startMainTab() {
        Intent intentCar = new Intent(Intent.ACTION_MAIN);
        intentCar.setComponent(new ComponentName(getPackageName(), MainTabActivity.class.getName()));
        intentCar.addCategory(Intent.CATEGORY_LAUNCHER);
        intentCar.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentCar.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intentCar);
        finish();
    }

    /**
     * Scans every stored DockerAppData for a row that matches both package and user id. It returns
     * 1 on the first match with openLock 1, and 0 otherwise, including when the query throws.
     * Example: rows (pkg A, id 0, lock 0) and (pkg A, id 1, lock 1) with getAppId 1 give 1.
     */
    private int queryLockState() {
        try {
            List<DockerAppData> appDataList = DockerAppDao.getInstance().queryAll();
            for (int i = 0; i < appDataList.size(); i++) {
                if (getAppPackageName().equals(appDataList.get(i).getPackageName())
                        && getAppId() == appDataList.get(i).getUserId()) {
                    if (appDataList.get(i).getOpenLock() == 1) {
                        return 1;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Runs on the UI thread. A running app is entered directly. Otherwise, if
     * DockerApi.isLaunchApp reports it, a lockState of 1 opens the lock screen for request 1003
     * and any other value starts the app; if not, the user is sent to the main tab.
     */
    private void onAppRunningChecked(boolean isRunning) {
        if (isRunning) {
            enterApp();
        } else {
            boolean inside = DockerApi.isLaunchApp(getAppPackageName(), getAppId());
            if (inside) {
                if (lockState == 1) {
                    // Cleared here and set back to true in onActivityResult before the app is
                    // entered.
                    setStopFinish(false);
                    Intent intent = new Intent(this, SettingLockActivity.class);
                    startActivityForResult(intent, 1003);
                } else {
                    startApp();
                }
            } else {
                startMainTab();
            }
        }
    }

    private void checkAppRunningState() {
        // Runs on the thread started by checkAndStartApp; only the query runs off the UI thread,
        // and the result is posted back.
        boolean isRunning = DockerApi.isAppRunning(getAppPackageName(), getAppId());
        runOnUiThread(() -> onAppRunningChecked(isRunning));
    }

    private void enterApp() {
        startApp();
    }

    /**
     * Example: with getMultiOpenNum returning 2, app ids 0 and 1 proceed for everyone, while id 2
     * or above sends a non-VIP user to the main tab. The user info value must be non-null at this
     * point.
     */
    private void checkAndStartApp() {
        if (getAppPackageName() != null) {
            int multiOpenNum = ConfigDataUtils.getMultiOpenNum();
            UserInfo userInfo = UserViewModel.getInstance().getUserInfo().getValue();
            Log.i("ShortCutActivity", "startApp: " + getAppId() + " " + userInfo.isVip());
            if (getAppId() >= multiOpenNum && !userInfo.isVip()) {
                startMainTab();
            } else {

                //需要判断应用是否已经打开
                new Thread(this::checkAppRunningState).start();
            }
        } else {
            // A null package name only logs, with a RuntimeException attached for its stack trace;
            // the activity stays open.
            Log.e("startupApp", "startupApp-------", new RuntimeException("can't getAppPackageName"));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1005 restores the stop flag and enters the app, and 1007 finishes without
        // launching. Any other result code for request 1003 does nothing.
        if (requestCode == 1003 && resultCode == 1005) {
            setStopFinish(true);
            enterApp();
        }
        if (requestCode == 1003 && resultCode == 1007) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // delayStartApp runs before super.onCreate, ahead of any view setup.
        delayStartApp();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut);
        ButterKnife.bind(this);
        MobclickAgentUtil.reportShortcut(this, getAppId(), getAppPackageName());
        // lockState has to be read before either launch path starts, because onAppRunningChecked
        // reads it later.
        lockState = queryLockState();
        int userType = SharePreferencesUtils.getInstance().getInt("user_type", 0);
        if (userType == 0 || userType == 5) {
            loadAdConfig();
        } else {
            checkAndStartApp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before launching so that repeated resumes start the app only once.
        if (pendingStart) {
            pendingStart = false;
            checkAndStartApp();
        }
    }
}
