/*
 * Drives the home screen grid of cloned apps. It observes the app list held by DockerUtil's
 * stockroom and feeds it to a four-column LaunchGridListAdapter, and turns a tile tap into an
 * optional reward ad, an optional lock-setup screen and finally a launch through DockerApi. The
 * tap path runs showRewardAd, then doubleOpenApp, then launchApp and launchAppInDocker, with
 * selectedData carrying the chosen record across the lock screen's activity result. Banner ads
 * follow the user's VIP state, a hidden InstallAppFragment is shown or hidden from DockerUtil's
 * install data, and a long press on the edit label picks an APK file that is queued for install on
 * a background thread.
 */
package com.ellano.duokai_box.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnLongClick;

import com.talvedor.DockerApi;
import com.google.ad.jk.AdListener;
import com.google.ad.type.AdType;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.MyApplication;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.activity.AddAppActivity;
import com.ellano.duokai_box.activity.LoginActivity;
import com.ellano.duokai_box.activity.gesturelock.GestureLockActivity;
import com.ellano.duokai_box.activity.gesturelock.SettingLockActivity;
import com.ellano.duokai_box.ad.ThirdAdUtil;
import com.ellano.duokai_box.adapter.LaunchGridListAdapter;
import com.ellano.duokai_box.base.BaseFragment;
import com.ellano.duokai_box.beans.ConfigInfo;
import com.ellano.duokai_box.beans.UserInfo;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.control.models.AddAppInfo;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.customview.TouchHintView;
import com.ellano.duokai_box.dialog.DialogHelper;
import com.ellano.duokai_box.dialog.DownloadError;
import com.ellano.duokai_box.docker.DockerInstallUtil;
import com.ellano.duokai_box.docker.DockerStockroom;
import com.ellano.duokai_box.docker.DockerUtil;
import com.ellano.duokai_box.docker.InstallData;
import com.ellano.duokai_box.docker.InstallInfo;
import com.ellano.duokai_box.event.ChangeLogoEvent;
import com.ellano.duokai_box.event.FailEven;
import com.ellano.duokai_box.event.RefreashUpdataEvent;
import com.ellano.duokai_box.utils.AdCallback;
import com.ellano.duokai_box.utils.AppUtil;
import com.ellano.duokai_box.utils.BadgeCountReceiver;
import com.ellano.duokai_box.utils.ConfigDataUtils;
import com.ellano.duokai_box.utils.DebugHelper;
import com.ellano.duokai_box.utils.DensityUtil;
import com.ellano.duokai_box.utils.FileUtils;
import com.ellano.duokai_box.utils.MobclickAgentUtil;
import com.ellano.duokai_box.utils.RewarAdUtil;
import com.ellano.duokai_box.utils.SharePreferencesUtils;
import com.ellano.duokai_box.utils.home.HomeCheck32BitUtils;
import com.ellano.duokai_box.utils.home.HomeOnLongClickUtils;
import com.youth.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import share.ToastUtil;

/**
 * Relies on BaseFragment to call initViews and lazyLoad; initViews must run before any tile event
 * because it creates the adapter, the analytics instance and every observer and subscription used
 * below.
 */
public class HomePageFragment extends BaseFragment {
    private static final String TAG = "HomePageFragment";
    @BindView(R.id.app_list)
    RecyclerView gridAppList;
    private LaunchGridListAdapter adapter;
    private Banner banner;
    @BindView(R.id.img_loading)
    ImageView imgVaLoading;
    @BindView(R.id.hint)
    View hint;
    @BindView(R.id.touch)
    TouchHintView touch;
    @BindView(R.id.rightView)
    View rightView;
    @BindView(R.id.home_ad)
    FrameLayout adLayout;
    @BindView(R.id.ll_common_ad)
    LinearLayout llCommonAd;
    @BindView(R.id.ll_banner_head)
    LinearLayout llBannerHead;
    @BindView(R.id.llBannerBottom)
    LinearLayout llBannerBottom;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    /**
     * Record chosen by the last tap, kept so onActivityResult can launch it once the lock-setup
     * screen returns.
     */
    private DockerAppData selectedData;
    /**
     * Null until showLoadingView runs once; hideLoading checks it so hiding before any showing
     * does nothing.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * Created only by scheduleLoginTip, so it stays null for users who never get the login prompt
     * and onDestroyView then skips the removal.
     */
    private Handler handler;

    private FirebaseAnalytics analytics;
    private GridLayoutManager layoutManager;
    /**
     * Reached from onActivityResult after the lock-setup screen; it launches directly with no
     * reward ad step.
     */
    private void relaunchAfterAd(DockerAppData appData) {
        launchApp(appData);
    }

    // ==================== 状态变量 ====================
    private int fileRequestCode = 1011;
    private Runnable loginTipRunnable;
    /**
     * Passed to the long-press action menu; it is not reassigned anywhere in this class.
     */
    private boolean editable = true;
    /**
     * Set once banners have been requested so updateAdsForUser calls showBanner at most once per
     * fragment instance.
     */
    boolean adLoaded ;


    // ==================== 文件处理 ====================
    private final InstallAppFragment installAppFragment = new InstallAppFragment();

    /**
     * Shows the progress dialog on the calling thread, then leaves the APK parsing to a background
     * thread; the dialog is dismissed later by refreshAfterInstall.
     */
    private void installFromPath(String sdPath) {
        showProgressDialog(getString(R.string.tip_add_apps), Boolean.TRUE);
        new Thread(() -> {
            addApkFromPath(sdPath);
        }).start();
    }

    private void showInstallRequired(String packageName, CharSequence label) {
        // Reports the label and package joined as "label : package" so the analytics entry names
        // the app needing a different ABI.
        MobclickAgentUtil.reportNeed64bit(getActivity(), label + " : " + packageName);
        String text = getString(R.string.need_anzhuang) + MyApplication.primaryAbiBits + getString(R.string.wei) + label;
        Log.e(TAG, "startApp 需要安装"+MyApplication.primaryAbiBits+"位" + label);
        AppManager.showToast(text);
    }
    /**
     * 分身启动应用
     */
    private void doubleOpenApp(DockerAppData appData, int position) {
        Bundle params = new Bundle();
        params.putString("app_name", appData.getName());
        params.putString("packageName", appData.getPackageName());
        params.putString("userid", UserViewModel.getInstance().getUserId());
        analytics.logEvent("app_double_open", params);

        // Reloads the record from the DAO by its package-and-user key so the lock fields are
        // current rather than those held by the adapter item; a missing row ends the launch
        // silently.
        selectedData = DockerAppDao.getInstance().quary(appData.getPackageNameUserId());
        if (selectedData == null) return;

        // A locked clone opened for the first time goes to SettingLockActivity under request code
        // 1003, and the launch resumes in onActivityResult only when that screen returns result
        // 1005.
        if (selectedData.getOpenLock() ==1 && selectedData.isFirstOpen()) {
            Intent intent = new Intent(getActivity(), SettingLockActivity.class);
            startActivityForResult(intent, 1003);
        } else {
            Log.e("Koi ", "chooseData" + selectedData.toString());
            launchApp(selectedData);
        }
        // Refreshes every tile whichever branch ran, so loading or lock state changes made during
        // the launch are redrawn.
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        adapter = new LaunchGridListAdapter(getContext());
        int spanCount = 4;
        layoutManager = new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false);
        gridAppList.setLayoutManager(layoutManager);
        // Fixed size is declared because item changes do not resize the RecyclerView itself; the
        // grid has four columns per row.
        gridAppList.setHasFixedSize(true);

        gridAppList.setAdapter(adapter);
        setAdapterListeners();
    }

    private void setAdapterListeners() {
        adapter.setOnItemClickListener(new LaunchGridListAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(DockerAppData app, int position) {
                Log.e(TAG, "OnItemLongClick: "+app+" "+position);
                // By Java precedence this reads (name set and not the add tile) or package set, so
                // only the add tile with an empty package gets no action menu.
                if (app != null && (app.getName() != null && !app.getName().equals(getString(R.string.add_application))
                        || !TextUtils.isEmpty(app.getPackageName()))) {
                    // Any failure while building the menu is logged and swallowed so a long press
                    // cannot crash the home screen.
                    try{
                        HomeOnLongClickUtils.getInstance().init(HomePageFragment.this.getActivity(),app, adapter);
                        HomeOnLongClickUtils.getInstance().showActionMenu(editable);
                    }catch (Throwable e){
                        Log.e(TAG, "onItemLongClick: showActionMenu failed", e);
                    }
                }


            }

            @Override
            public void onItemClick(final DockerAppData app, final int position, int size) {
                Log.e(TAG, "onItemClick: "+app+" "+position+" "+size );
                // Returns only when both hold, so a null app at any other position still reaches
                // the name check below.
                if (app == null && position == 0) return;
                // The add tile is recognised by its localized label plus an empty package name and
                // opens AddAppActivity with a fade transition instead of launching.
                if (app.getName().equals(getString(R.string.add_application)) && TextUtils.isEmpty(app.getPackageName())) {
                    startActivity(new Intent(getActivity(), AddAppActivity.class));
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    // Ignores taps whose index lies past the adapter's reported size, for example
                    // position 4 with size 4.
                    if (position + 1 > size) return;
                    // An entry whose name equals its package name is uninstalled and its stored
                    // icon file removed; the code then still continues to the launch step below.
                    if (app.getName().equals(app.getPackageName())) {
                        DockerUtil.getInstance().uninstallApp(app);
                        File file = new File(app.getIconPath());
                        if (file.isFile()) {
                            file.delete();
                        }
                    }
                    // Tiles still loading ignore taps; otherwise the reward ad gate runs first and
                    // doubleOpenApp runs as its callback.
                    if (!app.isLoading()) {
                        showRewardAd(app, position, () -> launchDelayed(app, position));
                    }
                }
            }

            private void launchDelayed(DockerAppData app, int position) {
                doubleOpenApp(app, position);
            }
        });
        // The adapter hands over the banner view it creates so this fragment can release it in
        // onDestroyView.
        adapter.setOnShowAdClickListener((ths, banner, position, size) -> setBanner(ths,banner,position,size));
    }

    private void scheduleLoginTip() {
        handler = new Handler();
        loginTipRunnable = this::showLoginDialog;
        // Shows the no-login dialog once after 30 seconds; onDestroyView removes the pending
        // callback so it cannot fire after the view is gone.
        handler.postDelayed(loginTipRunnable, 30000);
    }

    private void showRewardAd(DockerAppData app, int position, AdCallback callback) {
        // Assumes the user LiveData already holds a value; the cast and isVip call have no null
        // check.
        UserInfo userInfo = (UserInfo) UserViewModel.getInstance().getUserInfo().getValue();

        if (userInfo.isVip()) {
            callback.onComplete();
            return;
        }
        Log.i(TAG, "startApp: " + app.getUserId() + " " + userInfo.isVip());
        // Three gates each skip straight to the callback: VIP users, RewarAdUtil declining, and
        // the random roll.
        if (!RewarAdUtil.shouldShowRewardAd()) {
            callback.onComplete();
            return;
        }

        ConfigInfo configInfo = ConfigDataUtils.getConfig();
        int random = new Random().nextInt(100);
        Log.i(TAG, "isShowRewardAd: random " + random + " rate " + configInfo.getAd_open_rate());
        // nextInt(100) yields 0 to 99 and the ad shows only when the roll is at most the rate, so
        // a rate of 30 shows it for rolls 0 to 30, 31 chances in 100.
        if (random > configInfo.getAd_open_rate()) {
            callback.onComplete();
            return;
        }
        showLoadingView();
        // The launch continues only from onAdError or onAdClicked in this listener, each of which
        // first hides the loading image.
        ThirdAdUtil.INSTANCE.showRewardAd(getActivity(), new AdListener() {
            @Override
            public void onAdError(AdType type, String code) {
                imgVaLoading.setVisibility(View.GONE);
                callback.onComplete();
            }

            @Override
            public void onAdClicked(AdType type) {
                imgVaLoading.setVisibility(View.GONE);
                callback.onComplete();
            }
        });
    }

    private void onInstallInfoChanged(final InstallInfo installInfo) {
        // Only the entry flagged as last ends the install flow, and the dialog is dismissed on the
        // UI thread because the listener may be called from elsewhere.
        if (installInfo.isLastPosition()) {
            getActivity().runOnUiThread(this::refreshAfterInstall);
        }
    }

    private void addApkFromPath(String apkPath) {
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        // Flags 0 asks only for basic package data; a null result means the file could not be
        // parsed as an APK, so the dialog is closed and nothing is queued.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info == null) {
            getActivity().runOnUiThread(this::refreshAfterInstall);
            return;
        }

        AddAppInfo addAppInfo = new AddAppInfo(info.packageName, apkPath);
        // Queued as a forced, non-fast, hidden install into docker id 0 only.
        addAppInfo.setForce(true);
        addAppInfo.setFastInstall(false);
        addAppInfo.setDockerIds(new int[]{0});
        addAppInfo.setHidden(true);
        DockerUtil.getInstance().enqueueInstall(addAppInfo);
        // The listener is attached after the request is queued and is replaced on every call, so
        // only the most recent file's progress reaches this fragment.
        DockerUtil.getInstance().setInstallListener(this::onInstallInfoChanged);
    }

    private void refreshAfterInstall() {
        dismissDialog();
    }

    private void hideLoading() {
        // Calls the superclass version directly because this class overrides hideNoDataView to
        // post back to this method.
        super.hideNoDataView();
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            imgVaLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Only the banner is kept; the list, position and size arguments are not used.
     */
    private void setBanner(List ths, Banner temp, int position, int size) {
        banner = temp;

    }

    /**
     * Installed as the native-library logging thread's own handler, so an error there is printed
     * instead of reaching the default handler.
     */
    private static void handleUncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
    }

    private void checkNativeLibs() {
        // Logs the files in the app's native library directory; initViews runs this off the main
        // thread.
        DebugHelper.logFiles(getActivity().getApplicationInfo().nativeLibraryDir);
    }

    private void noOp() {
    }

    private void updateAdsForUser(UserInfo userInfo) {
        if (userInfo == null) return;
        boolean isVip = userInfo.isVip();
        Log.e(TAG, "initViews: " + isVip);
        if (isVip) {
            // VIP users get both ad containers emptied and collapsed; non-VIP users get them
            // shown, with banners requested only the first time.
            llCommonAd.removeAllViews();
            llCommonAd.setVisibility(View.GONE);

            llBannerBottom.removeAllViews();
            llBannerBottom.setVisibility(View.GONE);

        } else {
            llCommonAd.setVisibility(View.VISIBLE);
            llBannerBottom.setVisibility(View.VISIBLE);

            if (!adLoaded) {
                adLoaded = true;
                ThirdAdUtil.INSTANCE.showBanner(getActivity(), llCommonAd, llBannerBottom);}
        }
    }

    private void onAppListChanged(boolean bo,ArrayList<DockerAppData> datas) {
        List<DockerAppData> list = new ArrayList<>();
        // First pass collects every entry missing a name or package name and reports each one to
        // analytics.
        for (int i = 0; i < datas.size(); i++) {
            DockerAppData data = datas.get(i);
            String name = datas.get(i).getName();
            String packageName = data.getPackageName();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(packageName)) {
                list.add(data);
                MobclickAgentUtil.reportError(getActivity(), " DockerAppData isEmpty >> " + data.toString());
                continue;
            }

        }
        // Any broken entry makes the whole batch go to uninstallApps and stops here, so the
        // adapter keeps its previous list for this update.
        if (list.size() > 0) {
            DockerUtil.getInstance().uninstallApps(list);
            return;}
            list = new ArrayList<>();
            list.addAll(datas);
            // The touch hint is laid out only when it has not been shown before and the list holds
            // 1 to 11 apps.
            if (!bo&&datas.size()>0 && datas.size() <12) {
                int sw = getResources().getDisplayMetrics().widthPixels;
                ViewGroup.LayoutParams params = rightView.getLayoutParams();
                int width = DensityUtil.dpToPx(getContext(), 25);
                // Sizes the right spacer from the count plus one: 5 apps give 6 mod 4 = 2, so the
                // width is 25dp plus half the screen; 6 apps give 3, so 25dp plus a quarter; 4
                // apps give 1, so -1 (match parent); 3 apps give 0 and keep 25dp.
                switch ((datas.size() + 1) % 4) {
                    case 1:
                        width = -1;
                        break;
                    case 2:
                        width += sw / 2;
                        break;
                    case 3:
                        width += sw / 4;
                        break;
                    default:
                        break;
                }
                params.width = width;
                rightView.setLayoutParams(params);



                hint.setVisibility(View.VISIBLE);
                touch.setHint(hint);
                touch.setVisibility(View.VISIBLE);
            }
            // The adapter receives the original list; the copy built above is not passed on.
            adapter.setDockerApps(datas);


        if (gridAppList != null) {
            gridAppList.setVisibility(View.VISIBLE);
        }
    }

    private void toggleInstallFragment(InstallData installData) {
        Log.e(TAG, "initViews: " + installData);
        if (installData == null) return;
        // Show and hide use plain commit, unlike the commitAllowingStateLoss used when the
        // fragment is attached in onCreate.
        if (installData.showView) {
            getFragmentManager().beginTransaction().show(installAppFragment).commit();
        } else {
            getFragmentManager().beginTransaction().hide(installAppFragment).commit();
        }
    }

    private void openLogin(View view) {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    private void showLoginDialog() {
        DialogHelper.showNoLoginDialog(getActivity(), view -> openLogin(view));
    }

    private void launchApp(DockerAppData dockerAppData) {
        MobclickAgentUtil.reportStartApp(getContext(), dockerAppData);
        // Reports the start, then the result string from launchAppInDocker, whether or not the app
        // actually started, and counts the open for RewarAdUtil in every case.
        String message = launchAppInDocker(dockerAppData);
        MobclickAgentUtil.reportStartResult(getContext(), dockerAppData, message);
        RewarAdUtil.incrementOpenAppCount();
    }

    private String launchAppInDocker(DockerAppData dockerAppData) {
        try {
            String packageName = dockerAppData.getPackageName();
            String appName = dockerAppData.getName();

            ApplicationInfo appInfo = dockerAppData.getApplicationInfo();
            Log.e(TAG, "startApp: canRunInDocker  ");
            // Apps DockerUtil accepts start directly behind the loading animation; the others fall
            // back to a reinstall of a package DockerUtil already holds, then to a download when
            // HomeCheck32BitUtils enables it for the package, and otherwise to the
            // install-required toast.
            if (DockerUtil.getInstance().canRunInDocker(appInfo)) {
                showLoadingView();
                DockerApi.startDockerApp(packageName, dockerAppData.getUserId());
                Log.e(TAG, "startApp: startDockerApp  ");
            } else {
                Log.e(TAG, "startApp: fixBitApk ");
                if (DockerUtil.getInstance().installIfPresent(packageName)) {
                    ToastUtil.show(getActivity(), getString(R.string.zhengzai_fix_fenshen));
                    Log.e(TAG, "startApp: 正在修复分身  ");
                    // Returned strings only feed the analytics report; the empty string at the end
                    // covers both a normal start and the install-required toast.
                    return "startApp: 正在修复分身";
                } else {
                    Log.e(TAG, "startApp: isDownload32PackageList ");
                    if (HomeCheck32BitUtils.isHomeCheckEnabled(packageName)) {
                        AddAppInfo addAppInfo = new AddAppInfo();
                        addAppInfo.setPackageName(packageName);
                        addAppInfo.setName(appName);
                        addAppInfo.setHidden(true);
                        DockerInstallUtil.getInstance().installApp(addAppInfo);
                        Log.e(TAG, "startApp: Download  正在修复分身  ");
                        return "startApp: Download  正在修复分身";
                    } else {
                        showInstallRequired(packageName, appName);
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure during the launch is shown as a toast with its message and the loading
            // view is hidden so the spinner does not stay on screen.
            e.printStackTrace();
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            hideNoDataView();
            return "error " + e.getMessage();
        }
        return "";
    }

    public void onFileSelected(Uri uri) {
        // The chosen URI is turned into a file path, and nothing happens when that path does not
        // exist on disk.
        String sdPath = FileUtils.getRealPathFromUri(getContext(), uri);
        File file = new File(sdPath);
        if (file.exists()) {
            installFromPath(sdPath);
        }
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        imgVaLoading.setVisibility(View.VISIBLE);
        // The image's background must be an AnimationDrawable; the reference is kept so
        // hideLoading can stop the same animation.
        loadingAnimation = (AnimationDrawable) imgVaLoading.getBackground();
        loadingAnimation.start();
    }

    @Override
    public void hideNoDataView() {
        Activity activity = getActivity();
        // Returns when the fragment is detached; otherwise hiding is posted to the UI thread so
        // background callers can use it.
        if (activity == null) return;
        activity.runOnUiThread(this::hideLoading);
    }

    @Subscribe
    public void downloadError(DownloadError error) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    public void lazyLoad() {
        if (!UserViewModel.getInstance().isLogin()) {
            // Default -1 means no stored value; the login tip is scheduled only for logged-out
            // users whose stored value is 1 and for whom AppUtil enables the prompt.
            int isVip = SharePreferencesUtils.getInstance().getInt("check_spid_vip", -1);
            if (AppUtil.isLoginPromptEnabled(getActivity()) && isVip != -1) {
                if (isVip == 1) {
                    scheduleLoginTip();
                }
            }
        }
    }

    @Override
    protected void initViews() {
        analytics = FirebaseAnalytics.getInstance(getContext());
        initRecyclerView();
        // The native-library listing runs on its own thread with its own exception handler, so a
        // failure there cannot stop view setup.
        Thread thread = new Thread(() -> checkNativeLibs());
        thread.setUncaughtExceptionHandler((t, e) -> handleUncaughtException(t, e));
        thread.start();
        // Guarded so a second initViews on the same instance does not register twice, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        UserViewModel.getInstance().observe(this, this::updateAdsForUser);
         BadgeCountReceiver receiver =  new BadgeCountReceiver();
        DockerStockroom stockroom = DockerUtil.getInstance().getStockroom();
        // Read once here and captured by the observer below, so a later change to this flag does
        // not reach onAppListChanged until the views are rebuilt.
        boolean first_hint_show = SharePreferencesUtils.getInstance().getBoolean("first_hint_show", false);
        stockroom.getAppList().observe(this, datas -> onAppListChanged(first_hint_show,datas));

        DockerUtil.getInstance().getInstallData().observe(this, this::toggleInstallFragment);

        // The label reads delete while edit mode is on and batch deletion otherwise; the same
        // choice is repeated after each toggle or delete.
        tvEdit.setText(
                adapter.isEditMode()
                ? requireActivity().getString(R.string.delete)
                        : requireActivity().getString(R.string.batch_deletion)
        );

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With edit mode on and apps selected, a tap asks for confirmation before
                // deleting; in any other case it flips edit mode, so a tap in edit mode with
                // nothing selected leaves edit mode.
                if (adapter.isEditMode() && adapter.hasSelectedApps()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(),R.style.VACustomTheme);
                    View view = getLayoutInflater().inflate(R.layout.dialog_check_delete, null);
                    builder.setView(view);

                    Dialog dialog = builder.show();
                    view.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> dialog.dismiss());
                    view.findViewById(R.id.btn_ok).setOnClickListener(v2 -> {
                        dialog.dismiss();
                        adapter.deleteSelectedApps();  // 执行删除操作
                        tvEdit.setText(adapter.isEditMode() ? requireActivity().getString(R.string.delete)
                                : requireActivity().getString(R.string.batch_deletion));
                    });
                    return;
                }
                adapter.toggleEditMode();  // 只切换编辑模式，不执行删除
                tvEdit.setText(adapter.isEditMode() ? requireActivity().getString(R.string.delete)
                        : requireActivity().getString(R.string.batch_deletion));
            }
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == fileRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                onFileSelected(uri);
            }
        } else if (requestCode == 1003 && resultCode == 1005) {
            relaunchAfterAd(selectedData);
        } else if (requestCode == 1004 && resultCode == 1005) {
            Intent intent = new Intent(getActivity(), GestureLockActivity.class);
            startActivity(intent);
            ((Activity) getContext()).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the current time under haoping_time on the first creation only; the
        // record_haoping_time flag defaults to true and is cleared right after.
        if (SharePreferencesUtils.getInstance().getBoolean("record_haoping_time", true)) {
            SharePreferencesUtils.getInstance().putLong("haoping_time", System.currentTimeMillis());
            SharePreferencesUtils.getInstance().putBoolean("record_haoping_time", false);
        }
        noOp();
        // Attaches the install fragment hidden inside the home_ad container; state loss is allowed
        // so this commit cannot throw when the state is already saved.
        getFragmentManager().beginTransaction().replace(R.id.home_ad,installAppFragment).hide(installAppFragment).commitAllowingStateLoss();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the last banner the adapter handed over and cancels any pending login tip so
        // neither outlives the view.
        if (banner != null) {
            banner.releaseBanner();
        }
        if (handler != null) {
            handler.removeCallbacks(loginTipRunnable);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a loading animation left running by a launch once the user returns to this
        // screen.
        hideNoDataView();
    }

    @OnLongClick({R.id.tv_edit})
    public boolean selectFile(View v) {
        // Any openable file type is accepted; the result arrives under fileRequestCode and is
        // treated as an APK path by addApkFromPath.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Choose File"), fileRequestCode);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getContext(), getString(R.string.not_find_file), Toast.LENGTH_SHORT).show();
        }
        // Returning true consumes the long click so the click does not fire too.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subsChangeLogo(ChangeLogoEvent even) {
        Drawable drawable = even.getLogo();
        // Passes the new icon to HomeOnLongClickUtils, which holds the app set by the last long
        // press.
        HomeOnLongClickUtils.getInstance().changeIcon(drawable);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subsHandler(FailEven even) {
        AppManager.showToast(even.getMessage());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subsRefreashData(RefreashUpdataEvent event) {
        // Reloads every stored app from the DAO and passes the rows to the stockroom whose app
        // list initViews observes.
        List<DockerAppData> appList = DockerAppDao.getInstance().queryAll();
        DockerUtil.getInstance().getStockroom().setAppList(appList);
    }

}
