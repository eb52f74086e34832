package com.ellano.duokai_box.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ellano.duokai_box.Const;
import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * The web view of the current web screen (one at a time): loading with a progress bar, back,
 * reload, and APK links downloaded and handed to the installer. When installs from this app
 * still need the user's permission, its settings screen is opened with request code 10001 and
 * the screen installs getApkPath() (or downloads getDownloadUrl() again) on its result.
 */
public class WebUtils {
    private static WebUtils instance;

    private Activity activity;
    private WebView webView;
    private String downloadUrl;
    private String apkPath;
    private boolean needRefresh;

    public static WebUtils getInstance() {
        if (instance == null) {
            instance = new WebUtils();
        }
        return instance;
    }

    /**
     * backendAd: the page is an ad served by the backend, so links to other schemes (market,
     * intents) are opened by the app that handles them. The last argument is not read.
     */
    public void initWebView(Activity activity, WebView webView, String url, ProgressBar progressBar,
                            boolean backendAd, int type) {
        this.activity = activity;
        this.webView = webView;
        this.needRefresh = false;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("http:") || link.startsWith("https:")) {
                    // A page loaded after the first one means the user acted inside it (a
                    // payment, a form): the caller's data may have changed.
                    needRefresh = true;
                    return false;
                }
                if (backendAd) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    if (AppUtil.canResolveIntent(activity, intent)) {
                        activity.startActivity(intent);
                    }
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
        webView.setDownloadListener((downloadLink, userAgent, contentDisposition, mimetype, contentLength) ->
                downloadApk(downloadLink));
        webView.loadUrl(url);
    }

    private void downloadApk(String link) {
        downloadUrl = link;
        String name = Uri.parse(link).getLastPathSegment();
        if (name == null || !name.endsWith(".apk")) {
            name = "download.apk";
        }
        apkPath = activity.getFilesDir().getAbsolutePath() + "/" + name;
        final Activity owner = activity;
        final String path = apkPath;
        new DownloadTool().download(link, apkPath, new DownloadTool.DownloadListener() {
            @Override
            public void onWarn(BaseDownloadTask task) {
            }

            @Override
            public void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void onCompleted(BaseDownloadTask task) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !owner.getPackageManager().canRequestPackageInstalls()) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + owner.getPackageName()));
                    owner.startActivityForResult(intent, Const.REQUEST_INSTALL_PERMISSION);
                    return;
                }
                InstallUnInstallUtil.install(owner, path);
            }

            @Override
            public void onError(BaseDownloadTask task, Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Back in the page history; with none left the web screen closes.
     */
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (activity != null) {
            activity.finish();
        }
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getApkPath() {
        return apkPath;
    }
}
