/*
 * Shows a web page from a URL intent extra and handles what the page triggers. setupWebView either
 * configures and loads the WebView, or shows a no-network panel whose check-network hint appears
 * 1.5 s later; tapping the panel runs setup again. http and https links load in the WebView, links
 * with one app scheme prefix go to an app that can resolve them, and all others are swallowed.
 * Page downloads are saved under the app's files directory with FileDownloader, asking first when
 * not on Wi-Fi. On completion, the install-permission check leads to installApk, possibly by way
 * of the unknown-sources settings screen (request 1000).
 */
package com.ellano.duokai_box.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.ellano.duokai_box.MyApplication;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.utils.AppUtil;
import com.ellano.duokai_box.utils.InstallUnInstallUtil;

/**
 * 淘宝的界面
 */
public class TaoActivity extends BaseActivity {

    @BindView(R.id.wb_tao)
    WebView wbTao;
    @BindView(R.id.rl_notnet)
    RelativeLayout rlNotnet;
    @BindView(R.id.ll_tao_web)
    LinearLayout llTaoWeb;
    @BindView(R.id.ll_check_net)
    LinearLayout llCheckNet;
    /**
     * fileName and savePath are set for each download in onDownloadStart. installApk reads
     * savePath, so a later download replaces the path that gets installed.
     */
    private String taobaoUrl;
    private String fileName;
    private String savePath;

    @OnClick({R.id.img_tao_back, R.id.rl_notnet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_tao_back:
                goBackOrFinish();
                break;
            // Hides the check-network hint before retrying; setupWebView schedules it again if the
            // device is still offline.
            case R.id.rl_notnet:
                llCheckNet.setVisibility(View.GONE);
                setupWebView();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao);
        ButterKnife.bind(this);
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed only after super.onDestroy has run.
        dismissLoadingDialog();
    }

    /**
     * Steps back in page history when possible, otherwise closes; the fade override runs in both
     * cases.
     */
    private void goBackOrFinish() {
        if (wbTao.canGoBack()) {
            wbTao.goBack();
        } else {
            finish();
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Each call re-reads the URL extra and reapplies every setting, client and the download
     * listener before loading, so a retry from the no-network panel starts from the same state as
     * the first attempt.
     */
    private void setupWebView() {
        taobaoUrl = getIntent().getStringExtra("taobao_url");
        if (AppUtil.isNetworkConnected(this)) {
            llTaoWeb.setVisibility(View.VISIBLE);
            rlNotnet.setVisibility(View.GONE);
            WebSettings settings = wbTao.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(false);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setGeolocationEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // File URLs cannot reach other origins or other files through script, while
            // setAllowFileAccess above still lets the WebView open file URLs.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setSaveFormData(true);
            settings.setSavePassword(true);
            // Both overrides only call super, so the default handling applies.
            wbTao.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }
            });
            wbTao.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Web links stay inside this WebView.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                        return false;
                    }
                    /**判断是否是淘宝scheme协议*/
                    if (url.startsWith("tbopen://m.taobao.com")) {
                        // The view intent starts only when something can resolve it. Either way
                        // true is returned, so the WebView never tries to load the scheme itself.
                        Intent urlIntent = new Intent();
                        urlIntent.setAction(Intent.ACTION_VIEW);
                        urlIntent.setData(Uri.parse(url));
                        if (AppUtil.canResolveIntent(TaoActivity.this, urlIntent)) {
                            startActivity(urlIntent);
                        }
                        return true;
                    }
                    // Any other scheme is consumed and ignored.
                    return true;
                }
            });
            /**监听网页中的下载事件*/
            wbTao.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // Example: for a URL ending in /files/app.apk, the substring keeps the leading
                    // slash, giving "/app.apk", which is appended directly to the files directory
                    // path.
                    fileName = url.substring(url.lastIndexOf("/"), url.length());
                    savePath = getFilesDir().getAbsolutePath() + fileName;
                    // With no connection only a toast appears. On a non-Wi-Fi connection the user
                    // confirms first; on Wi-Fi the download starts at once.
                    if (AppUtil.isNetworkConnected(TaoActivity.this)) {
                        if (!AppUtil.isWifiConnected(MyApplication.getInstance())) {
                            showDownloadDialog(url, savePath);
                        } else {
                            downloadFile(url, savePath);
                            showToast(getString(R.string.backup_download));
                        }
                    } else {
                        showToast(getString(R.string.network_not_link));
                    }
                }
            });

            wbTao.loadUrl(taobaoUrl);
        } else {
            llTaoWeb.setVisibility(View.GONE);
            rlNotnet.setVisibility(View.VISIBLE);
            // The Handler is made on the UI thread, so the hint appears there 1500 ms after setup
            // finds no connection.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    llCheckNet.setVisibility(View.VISIBLE);
                }
            }, 1500);
        }
    }

    /**
     * The positive button starts the download and shows the backup toast. The negative button does
     * nothing beyond the dialog's default dismissal.
     */
    private void showDownloadDialog(String downLoadUrl, String path) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.download_tip));
        alertDialog.setMessage(getString(R.string.liuliang_tip));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.sure_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadFile(downLoadUrl, path);
                showToast(getString(R.string.backup_download));
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    /**
     * Only the completed callback acts, by starting the install-permission check; the other
     * callbacks are left empty.
     */
    private void downloadFile(String url, String path) {
        FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadListener() {

            @Override
            protected void blockComplete(BaseDownloadTask baseDownloadTask) {
            }

            @Override
            protected void completed(BaseDownloadTask baseDownloadTask) {
                checkInstallPermission();
            }

            @Override
            protected void connected(BaseDownloadTask baseDownloadTask, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
            }

            @Override
            protected void paused(BaseDownloadTask baseDownloadTask, int i, int i1) {
            }

            @Override
            protected void pending(BaseDownloadTask baseDownloadTask, int i, int i1) {
            }

            @Override
            protected void progress(BaseDownloadTask baseDownloadTask, int i, int i1) {
            }

            @Override
            protected void retry(BaseDownloadTask baseDownloadTask, Throwable throwable, int retryingTimes, int soFarBytes) {

            }

            @Override
            protected void warn(BaseDownloadTask baseDownloadTask) {
            }

        }).start();
    }

    /**
     * Installs whatever savePath holds at the moment of the call.
     */
    private void installApk() {
        //执行安装apk
        InstallUnInstallUtil.install(this, savePath);
    }

    /**
     * Opens the system page for this package's unknown-source install permission; the result
     * returns to onActivityResult as request 1000.
     */
    private void openUnknownSourcesSettings() {
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        startActivityForResult(intent, 1000);
    }

    /**
     * 检查是否有安装应用权限
     */
    public void checkInstallPermission() {
        // Before Android O there is no per-app install permission to check, so installation goes
        // ahead at once. On O and later, a missing permission shows a dialog whose positive button
        // opens the settings page, and nothing is installed if the dialog is dismissed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先获取是否有安装未知来源应用的权限
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(getString(R.string.install_permission));
                alertDialog.setMessage(getString(R.string.unknow_install));
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.sure_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            openUnknownSourcesSettings();
                        }
                    }
                });
                alertDialog.show();
            } else { //有权限，开始安装应用程序
                installApk();
            }
        } else { //继续走O以下的安装apk流程
            installApk();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installation happens only when the settings page returns RESULT_OK for request 1000; any
        // other result leaves the downloaded file as it is.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            //开启安装权限页面后，回调
            installApk();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history, the back key steps back and the event is consumed. Without history
        // the activity finishes with a fade.
        if (keyCode == KeyEvent.KEYCODE_BACK && wbTao.canGoBack()) {
            goBackOrFinish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
