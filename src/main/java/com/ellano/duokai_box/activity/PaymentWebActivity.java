/*
 * Hosts a payment page in a WebView, with the URL passed as an intent extra by startPaymentWeb.
 * onCreate binds the views and hands the WebView, URL and progress bar to the shared WebUtils
 * singleton. It then shows either the page or a no-network panel, and tapping that panel re-checks
 * the connection and reloads. Leaving by the title-bar back button or the hardware back key first
 * lets WebUtils decide whether a "refresh_data" broadcast goes out. onActivityResult restarts an
 * APK download through DownLoadApkUtils once install permission comes back granted.
 */
package com.ellano.duokai_box.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.Const;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.utils.AppUtil;
import com.ellano.duokai_box.utils.DownLoadApkUtils;
import com.ellano.duokai_box.utils.HelpService;
import com.ellano.duokai_box.utils.TimeUtils;
import com.ellano.duokai_box.utils.WebUtils;

/**
 * Description   : 支持支付方法
 */
public class PaymentWebActivity extends BaseActivity {


    @BindView(R.id.titlebar)
    RelativeLayout titleBar;
    @BindView(R.id.titlebar_title)
    TextView titleView;
    @BindView(R.id.tv_qq_customs)
    TextView tvQqCustoms;
    @BindView(R.id.wb_pay)
    WebView wbPay;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.rl_have_net)
    RelativeLayout rlHaveNet;
    @BindView(R.id.rl_notnet)
    RelativeLayout rlNotnet;

    /**
     * Intent extra key that startPaymentWeb writes and onCreate reads.
     */
    private static final String PARAM_URL = "url";

    /**
     * Shows the web container or the no-network panel according to the current connection. When
     * connected it also reloads through WebUtils, so it relies on initWebView having already run
     * in onCreate.
     */
    private void updateNetworkView() {
        if (AppUtil.isNetworkConnected(this)) {
            rlHaveNet.setVisibility(View.VISIBLE);
            rlNotnet.setVisibility(View.GONE);
            WebUtils.getInstance().reload();
        } else {
            rlHaveNet.setVisibility(View.GONE);
            rlNotnet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Launches this screen for the given page URL. A null URL is passed unchanged to WebUtils in
     * onCreate.
     */
    public static void startPaymentWeb(Context context, String url) {
        Intent intent = new Intent(context, PaymentWebActivity.class);
        intent.putExtra(PARAM_URL, url);
        context.startActivity(intent);
    }

    private void openCustomerService() {
        HelpService.contactService(this);
    }

    /**
     * Called before each finish in this class so that listeners for the "refresh_data" action hear
     * about changes made on the page. Nothing is sent when WebUtils reports that no refresh is
     * needed.
     */
    private void notifyRefreshData() {
        if (WebUtils.getInstance().isNeedRefresh()) {
            Intent intent = new Intent();
            intent.setAction("refresh_data");
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a granted install permission, restarts the download with the URL and APK path
        // WebUtils kept; the 0 and "default" arguments are passed as they stand. Any other result
        // only shows the toast.
        if (requestCode == Const.REQUEST_INSTALL_PERMISSION) {
            if (resultCode == RESULT_OK) {
                DownLoadApkUtils.getInstance().download(this, WebUtils.getInstance().getDownloadUrl(), WebUtils.getInstance().getApkPath(), 0, "default");
            } else {
                /**提示手动打开安装器*/
                AppManager.showToast(getString(R.string.install_tip));
            }
        }
    }

    @OnClick({R.id.titlebar_back, R.id.tv_qq_customs, R.id.rl_notnet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back:
                notifyRefreshData();
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            // Customer service opens only when TimeUtils.canClick allows it.
            case R.id.tv_qq_customs:
                if (TimeUtils.canClick()) {
                    openCustomerService();
                }
                break;
            // Tapping the no-network panel retries; if the connection is back, the page reloads.
            case R.id.rl_notnet:
                updateNetworkView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because each binding lookup is required
        // and throws if its view is missing.
        setContentView(R.layout.ac_commweb);
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra(PARAM_URL);
        titleView.setText(R.string.vip_texiao);
        tvQqCustoms.setVisibility(View.VISIBLE);
        // false and -1 are passed to initWebView as they stand. updateNetworkView runs afterwards
        // so that its reload acts on a configured WebView.
        WebUtils.getInstance().initWebView(this, wbPay, url, pbProgress, false, -1);
        updateNetworkView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through page history via WebUtils. Only on the first page
        // does it broadcast and close with a fade.
        if (keyCode == KeyEvent.KEYCODE_BACK && wbPay.canGoBack()) {
            WebUtils.getInstance().goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyRefreshData();
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
