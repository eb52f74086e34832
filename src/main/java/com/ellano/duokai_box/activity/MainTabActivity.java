/*
 * Hosts a main screen of three fragment tabs in a ViewPager that stays in step with a custom tab
 * bar, plus a draggable language button shown only on the first page. onCreate binds the views and
 * builds the tabs, then starts several requests: it fetches the app config, which may show a
 * splash ad to non-VIP users, gets a guest uid when no user is logged in and none is stored,
 * checks for an app update and for new notices, and installs preset apps. An update ready to
 * install is kept in pendingInstallPaths under its request code. From Android O on, the
 * unknown-sources settings screen may open first, and onActivityResult then carries on with the
 * install. The back key moves the task to the background instead of finishing.
 */
package com.ellano.duokai_box.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.AppUpdateUtil;
import com.ellano.duokai_box.AppUpgrade;
import com.ellano.duokai_box.Const;
import com.ellano.duokai_box.MyApplication;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.activity.fragment.HomePageFragment;
import com.ellano.duokai_box.activity.fragment.MineFragment;
import com.ellano.duokai_box.activity.fragment.ToolFragment;
import com.ellano.duokai_box.activity.gesturelock.GestureLockActivity;
import com.ellano.duokai_box.ad.ThirdAdUtil;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.beans.AppConfigInfo;
import com.ellano.duokai_box.beans.NoticeListInfo;
import com.ellano.duokai_box.beans.TabEntity;
import com.ellano.duokai_box.beans.UidReturn;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.customview.DKDragView;
import com.ellano.duokai_box.customview.MyCommonTabLayout;
import com.ellano.duokai_box.dialog.ChangLanguagePop;
import com.ellano.duokai_box.docker.DockerUtil;
import com.ellano.duokai_box.event.NoticeRedEven;
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;
import com.ellano.duokai_box.utils.AutoStartManagementUtils;
import com.ellano.duokai_box.utils.ConfigDataUtils;
import com.ellano.duokai_box.utils.DownLoadApkUtils;
import com.ellano.duokai_box.utils.FileUtils;
import com.ellano.duokai_box.utils.SharePreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainTabActivity extends BaseActivity {
    private static final String TAG = "MainTabActivity";

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.adContainer)
    FrameLayout adContainer;
    @BindView(R.id.languages)
    DKDragView languages;
    @BindView(R.id.tab)
    MyCommonTabLayout tab;

    private ArrayList<TabEntity> tabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private MyPagerAdapter pagerAdapter;
    private ChangLanguagePop languagePop;
    private AppUpgrade appUpgrade;
    private String upgradeApkName;

    /**
     * Maps a request code to the APK path waiting on it, so onActivityResult can find the file
     * after the settings screen returns. onAppUpdateReady writes the only entry, keyed by
     * Const.REQUEST_INSTALL_PERMISSION.
     */
    HashMap<Integer, String> pendingInstallPaths = new HashMap<>();

    private void checkAppUpdate() {
        // onAppUpdateReady is passed as the callback that receives the APK path.
        new AppUpdateUtil(this, this::onAppUpdateReady).checkUpdate();
    }

    /**
     * A notice newer than the last one listed (notice_list_id, saved by NoticeActivity) shows the
     * mine tab's red dot.
     */
    private void checkNewNotices() {
        NetHelper.listNotices(this, new IResponse<NoticeListInfo>(this) {
            @Override
            public void onData(NoticeListInfo noticeListInfo) {
                // A stored id that is missing reads as 0, so on a first run any reply whose max id
                // is positive posts the red-dot event.
                if (noticeListInfo.getData().getMaxId() > SharePreferencesUtils.getInstance().getInt(SharePreferencesUtils.noticeListId, 0)) {
                    // Sticky: the reply may come before the mine tab's fragment has registered.
                    EventBus.getDefault().postSticky(new NoticeRedEven());
                }
            }
        });
    }

    /**
     * Sets the first-open flag on every stored app record and saves each one back; it runs each
     * time initTabs runs.
     */
    private void syncDockerApps(){
        List<DockerAppData> appList = DockerAppDao.getInstance().queryAll();
        for (int i=0;i<appList.size();i++){
            DockerAppData dockerAppData = appList.get(i);
            dockerAppData.setFirstOpen(true);
            DockerAppDao.getInstance().createOrUpdate(dockerAppData);
        }
    }

    private void selectTab(int position) {
        // Also clears the message badge on that tab, so selecting a tab dismisses any dot on it.
        tab.hideMsg(position);
        tab.updateTabSelection(position);    }

    /**
     * Meant to run once: tabEntities is appended to, not cleared, while fragments is rebuilt from
     * it. onCreate passes false for isJudge.
     */
    private void initTabs(boolean isJudge) {
        //添加
        tabEntities.add(new TabEntity(getString(R.string.homepage), R.mipmap.tab_home_sel, R.mipmap.tab_home_nor, new HomePageFragment()));
        tabEntities.add(new TabEntity(getString(R.string.tool_page), R.mipmap.tab_tool_sel, R.mipmap.tab_tool_nor, new ToolFragment()));
        tabEntities.add(new TabEntity(getString(R.string.mine_page), R.mipmap.tab_mine_sel, R.mipmap.tab_mine_nor, new MineFragment()));
        fragments.clear();
        for (TabEntity fragment : tabEntities) {
            fragments.add(fragment.getFragment());
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                languages.setVisibility(i == 0? View.VISIBLE: View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The drag view's click passes a boolean, which showLanguagePop turns into the popup's
        // gravity.
        languages.setOnDragViewClickListener(this::showLanguagePop);

        //设置适配器
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With three tabs the limit is 2, so every page stays created while the user swipes.
        viewPager.setOffscreenPageLimit(tabEntities.size() - 1);
        tab.setTabData(tabEntities);

        // Tab taps move the pager, and the second page listener below moves the tab, so the two
        // stay in step whichever one the user touches.
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                viewPager.setCurrentItem(i);
                selectTab(i);
                if (i == 3) {
                    SharePreferencesUtils.getInstance().putString("UP_WXAPK_NAME", upgradeApkName);
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tab.setCurrentTab(i);
                selectTab(i);
                if (i == 3) {
                    SharePreferencesUtils.getInstance().putString("UP_WXAPK_NAME", upgradeApkName);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Only when isJudge is true does tab 1 get a badge with an adjusted margin.
        if (isJudge) {
           tab.showMsg(1,-1);
           tab.setMsgMargin(1,-10.0F,0.0F);
        }

        syncDockerApps();
    }

    /**
     * Reads the activity's fragments and tabEntities lists directly, so both must be filled before
     * the adapter is set.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabEntities.get(position).getTabTitle();
        }

    }

    /**
     * If the file at the path is missing, the call is only logged.
     */
    private void installApk(String apkPath) {
        boolean fileExists = FileUtils.fileExists(apkPath);
        Log.e(TAG, pendingInstallPaths.size() + " installApk: " + fileExists + " " + apkPath);
        if (fileExists) {
            DownLoadApkUtils.getInstance().doInstall(apkPath,"default",this);
            Log.e(TAG, "installApk: end" );
        }
    }

    /**
     * Records the path before the permission check, because the check may leave for the settings
     * screen and the path is needed again in onActivityResult.
     */
    private void onAppUpdateReady(String apkPath) {
        pendingInstallPaths.put(Const.REQUEST_INSTALL_PERMISSION, apkPath);
        ensureInstallPermission(apkPath,Const.REQUEST_INSTALL_PERMISSION);
    }

    /**
     * Creates the popup on first use and reuses it afterwards. The flag only picks gravity 19 or
     * 21 before the popup is shown anchored to the language button.
     */
    private void showLanguagePop(boolean isShow) {
        if (languagePop == null) {
            languagePop = new ChangLanguagePop(this);
        }
        if (isShow) languagePop.setPopupGravity(19);
        else languagePop.setPopupGravity(21);

        languagePop.showPopupWindow(languages);

    }

    /**
     * Opens the system page where the user lets this package install unknown apps. The result
     * comes back to onActivityResult with the given request code.
     */
    private void openUnknownSourceSettings(int requestCode) {
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        startActivityForResult(settingsIntent, requestCode);
    }

    public boolean isActivityFinishing() {
        isDestroyed();
        return isFinishing();
    }

    /**
     * Below Android O (API 26) there is no check here and the install runs at once. From O on, if
     * the permission is missing it opens settings and returns, leaving the install to
     * onActivityResult.
     */
    public void ensureInstallPermission(String apkPath, int requestCode) {
        Log.e(TAG, pendingInstallPaths.size() + " setInstallPermission: path " + apkPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            boolean canRequest = getPackageManager().canRequestPackageInstalls();
            if (!canRequest) {
                openUnknownSourceSettings(requestCode);
                return;
            }
        }
        installApk(apkPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: requestCode " + requestCode + " resultCode " + resultCode + " data " + data);
        // On RESULT_OK, the path stored under this request code is installed. A non-OK result for
        // the install request shows a hint toast instead.
        if (resultCode == RESULT_OK) {
            String apkPath = pendingInstallPaths.get(requestCode);
            installApk(apkPath);
        }else if (requestCode == Const.REQUEST_INSTALL_PERMISSION){
            String ToastString = getString(R.string.install_tip);
            AppManager.showToast(ToastString);
        }

        // A separate request and result code pair opens the gesture lock screen. It is checked on
        // its own, apart from the install branches above.
        if (requestCode == 1004 && resultCode == 1005){
            startActivity(new Intent(this, GestureLockActivity.class));
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        // The flag defaults to true, so this block runs once: on the first launch it saves the
        // current time under xn_time_show and then clears the flag.
        if (SharePreferencesUtils.getInstance().getBoolean("xn_times", true)){
            SharePreferencesUtils.getInstance().putLong("xn_time_show",
                    System.currentTimeMillis());
            SharePreferencesUtils.getInstance().putBoolean("xn_times", false);
        }

        ButterKnife.bind(this);
        initTabs(false);

        // The config is stored through ConfigDataUtils when the reply arrives. Only non-VIP users
        // get the splash ad, placed in adContainer.
        NetHelper.getAppConfig(new IResponse<AppConfigInfo>(this) {
            @Override
            public void onData(AppConfigInfo appConfigInfo) {
                Log.i(TAG, "onData: AppConfigInfo " + new Gson().toJson(appConfigInfo));
                ConfigDataUtils.setConfig(appConfigInfo.getData());

                if( !UserViewModel.isVip()){
                    Log.i(TAG, "App.Start.Config onData: " + appConfigInfo);
                    ThirdAdUtil.INSTANCE.showSplashAd(appConfigInfo,MainTabActivity.this, adContainer);
                }
            }
        });
        // A guest uid is requested only when no user is logged in and none is stored. The reply is
        // saved under userUid, so later launches skip the request.
        if( !UserViewModel.getInstance().isLogin()){
            String userUid = SharePreferencesUtils.getInstance().getString("userUid");
            Log.i(TAG, "onCreate: userUid " + userUid);
            if(TextUtils.isEmpty(userUid)){
                NetHelper.getGuestUid(new IResponse<UidReturn>(MainTabActivity.this) {
                    @Override
                    public void onData(UidReturn getUid) {
                        Log.i(TAG, "onData: App.Start.Guest " + getUid.getUid());
                        SharePreferencesUtils.getInstance().putString("userUid", getUid.getUid());
                    }
                });
            }
        }
        checkAppUpdate();
        checkNewNotices();

        DockerUtil.getInstance().installPresetApps();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because appUpgrade or its receiver may be null.
        if(appUpgrade != null && appUpgrade.getDownloadReceiver() != null) {
            MyApplication.getDownloadHelper().unregisterReceiver(appUpgrade.getDownloadReceiver());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back sends the whole task to the background, so this activity stays alive. An
        // IllegalStateException from moveTaskToBack is caught and printed, and the key is reported
        // as handled either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                moveTaskToBack(true);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e(TAG, "onResume: " );
    }

    /**
     * Takes a View parameter, the signature an android:onClick attribute needs, and opens the
     * device's auto-start settings.
     */
    public void startToAutoStartSetting(View v) {
        AutoStartManagementUtils.openAutoStartSetting(this);
    }
}
