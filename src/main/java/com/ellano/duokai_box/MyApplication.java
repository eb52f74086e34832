/*
 * Application entry point that keeps itself and its context in static fields and sets up billing,
 * ads, image decoding, downloads and DockerUtil. onCreate sets instance and appContext before
 * calling the superclass, so code that runs under super.onCreate can already use the static
 * getters. initHostAppliction creates the Google Play helper with googlePlayListener and hands
 * initComponents to a deferred manager. It also creates the download helper only if the user has
 * agreed, and picks 32- or 64-bit ABI labels from the current process.
 */
package com.ellano.duokai_box;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.talvedor.ApplicationConfig;
import com.talvedor.BaseApplication;
import com.talvedor.app.context.CoreContext;
import com.solbebex.util.GooglePay;
import com.solbebex.util.GooglePayUtils;
import com.solbebex.util.GooglePlayListener;
import com.solbebex.util.db.Order;
import com.solbebex.util.db.VerifyOrderListener;
import com.fenvevex.TradPlusAdUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.ellano.duokai_box.activity.voice.EventLister;
import com.ellano.duokai_box.ad.ThirdAdUtil;
import com.ellano.duokai_box.beans.VerifyOrderInfo;
import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.control.UiTool;
import com.ellano.duokai_box.docker.DockerUtil;
import com.ellano.duokai_box.download.database.YGDownloadDao;
import com.ellano.duokai_box.download.database.YGDownloadHelper;
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;
import com.ellano.duokai_box.utils.ActivityListUtil;
import com.ellano.duokai_box.utils.ImageLoaderUtil;
import com.ellano.duokai_box.utils.MultiLanguageUtils;
import com.ellano.duokai_box.utils.SharePreferencesUtils;
import com.ellano.duokai_box.webp.WebpBytebufferDecoder;
import com.ellano.duokai_box.webp.WebpResourceDecoder;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class MyApplication extends BaseApplication {

    public static final String FIRST_LOAD_KEY = "first_load";
    private static final String[] EMPTY_STRINGS = new String[0];
    /**
     * Default labels for a 64-bit process; initHostAppliction swaps them to "32" and "64" when the
     * current process is not reported as arm64-v8a.
     */
    public static String primaryAbiBits = "64";
    public static String secondaryAbiBits = "32";
    private String TAG = "MyApplication";
    private static MyApplication instance;
    private static YGDownloadHelper downloadHelper;
    private static Context appContext;
    private static GooglePay googlePay;
    private static final String PLATFORM_GOOGLE = "google";

    public static void stopDocker(Context context, int path) {
        DockerUtil.getInstance().loadLauncherAppsAsync();
    }

    /**
     * Prefers the activity at index 0 of ActivityListUtil's list and falls back to the application
     * context when no activity is listed.
     */
    public static Context getCurrentContext() {
        List<Activity> activities = ActivityListUtil.getActivities();
        if (!activities.isEmpty()) {
            return activities.get(0);
        }
        return appContext;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Spins until initDownloader has assigned downloadHelper, so a caller never gets null. A
     * caller also does not return while the user has not agreed.
     */
    public static YGDownloadHelper getDownloadHelper() {
        while (downloadHelper == null) ;
        return downloadHelper;
    }

    public static GooglePay getGooglePay() {
        return googlePay;
    }

    public static String getPlatform() {
        return PLATFORM_GOOGLE;
    }

    public void initDownloader() {
        // The download helper is created only after the user has agreed, as recorded under
        // "is_agree": at start, or by the agree click on the first run.
        if (SharePreferencesUtils.getInstance().getBoolean("is_agree", false)) {
            // Assigning this field is what lets callers waiting in getDownloadHelper continue.
            downloadHelper = new YGDownloadHelper(appContext);
            stopDocker(this, SharePreferencesUtils.getInstance().getInt("tt_he_gui", 0));
        }
    }

    GooglePlayListener googlePlayListener = new GooglePlayListener() {
        @Override
        public void onVerifyOrder(@NonNull Order order, @NonNull VerifyOrderListener verifyOrderListener) {
            // Sends the order number, product ID and purchase token to the server. The order is
            // reported verified only once the response data arrives, and the user info is
            // refreshed after that.
            NetHelper.verifyOrder(order.getOrderNoValue(), order.getProductIdValue(),
                    order.getPurchaseTokenValue(), new IResponse<VerifyOrderInfo>() {
                        @Override
                        public void onData(VerifyOrderInfo data) {
                            verifyOrderListener.onOrderVerified(order);
                            NetHelper.refreshUserInfo();
                        }
                    });
        }

        // A purchase failure is only forwarded to the server, with its order number, code and
        // message.
        @Override
        public void onPurchaseError(@NonNull String orderNo, int code, @NonNull String message) {
            NetHelper.reportPayError(orderNo, code, message);
        }
    };

    private void onPreInit() {
    }

    private void onFirstLoad() {
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Every step runs inside one try block. A Throwable from any step is logged and the remaining
     * steps are skipped, including clearing the first-load flag and starting AppsFlyer.
     */
    private void initComponents() {
        try {
            onPreInit();
            MultiLanguageUtils.applyStoredLocale(this);
            AppManager.getInstance().init(this);
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            FileDownloader.setup(getApplicationContext());
            ImageLoaderUtil.init(appContext);
            YGDownloadDao.getInstance().pauseAll();

            WebpResourceDecoder webpDecoder = new WebpResourceDecoder(this);
            WebpBytebufferDecoder webpBbfDecoder = new WebpBytebufferDecoder(this);
            // prepend puts these WebP decoders ahead of Glide's built-in decoders for InputStream
            // and ByteBuffer sources, so they are tried first when decoding to a Drawable.
            Glide.get(this)
                    .getRegistry()
                    .prepend(InputStream.class, Drawable.class, webpDecoder)
                    .prepend(ByteBuffer.class, Drawable.class, webpBbfDecoder);
            // The flag defaults to true, so a missing entry means a first run. It is written false
            // right after onFirstLoad, so later launches skip this branch.
            if (SharePreferencesUtils.getInstance().getBoolean(FIRST_LOAD_KEY, true)) {
                onFirstLoad();
                SharePreferencesUtils.getInstance().putBoolean(FIRST_LOAD_KEY, false);
            }
            AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, this);
            AppsFlyerLib.getInstance().setDebugLog(true);
            AppsFlyerLib.getInstance().start(this);
        } catch (Throwable e) {
            Log.e(TAG, "initHostAppliction-----erro ", e);
            e.fillInStackTrace();
        }
    }

    @Override
    public ApplicationConfig getSystemSetting() {
        return new ApplicationConfig("com.ellano.duokai_box.ext", EventLister.getInstance());
    }

    @Override
    public void initHostAppliction() {
        // 初始化用户数据库
        UserViewModel.getInstance();
        // 初始化支付工具
        googlePay = new GooglePayUtils(this, googlePlayListener);
        googlePay.startConnection();
        // 初始化广告工具
        ThirdAdUtil.INSTANCE.initAds(this);
        // 初始化tradplus
        TradPlusAdUtil.initSdk(this, "YOUR_TRADPLUS_APP_ID");
        // initComponents is handed to UiTool's deferred manager instead of being called directly
        // here.
        UiTool.getDeferredManager().when(this::initComponents);
        webviewSetPath();
        DockerUtil.getInstance()
                .init(this);
        initDownloader();
        String currentProcess = CoreContext.getCurrentProcess();
        // For example, a current process of "arm64-v8a" keeps 64 and 32. Any other value, null
        // included, gives primaryAbiBits "32" and secondaryAbiBits "64".
        if (!"arm64-v8a".equals(currentProcess)) {
            primaryAbiBits = "32";
            secondaryAbiBits = "64";
        }
        Log.e(TAG, "initHostAppliction: " + currentProcess + " " + primaryAbiBits);
    }

    @Override
    public void onCreate() {
        // Both statics are set before super.onCreate so that getInstance and getAppContext already
        // return them during the superclass's start-up.
        instance = this;
        appContext = getApplicationContext();
        super.onCreate();
    }

    @Override
    public void webviewSetPath() {
    }
}
