/*
 * Shows a feedback web page in a WebView whose address comes from RequestUtil.getFeedbackUrl.
 * onCreate binds the views and hands the WebView and progress bar to the shared WebUtils instance,
 * then shows either the web layout or a no-network layout. Tapping the no-network layout checks
 * again and reloads through the same instance. Both the back key and the title-bar back button
 * finish the screen with a fade.
 */
package com.ellano.duokai_box.activity;

import android.app.Activity;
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

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.network.RequestUtil;
import com.ellano.duokai_box.utils.AppUtil;
import com.ellano.duokai_box.utils.WebUtils;

public class FeedBackAvtivity extends BaseActivity {


    @BindView(R.id.titlebar_title)
    TextView mTitlebarTitle;
    @BindView(R.id.wb_feedback)
    WebView mWbFeedback;
    @BindView(R.id.pb_progress)
    ProgressBar mPbProgress;
    @BindView(R.id.rl_notnet)
    RelativeLayout rlNotnet;
    @BindView(R.id.rl_have_net)
    RelativeLayout rlHaveNet;

    /**
     * Shows exactly one of the two layouts. Only when a network is found does it ask WebUtils to
     * reload, so a page that first opened offline is fetched once the user retries.
     */
    private void updateNetworkState() {
        if (AppUtil.isNetworkAvailable(this)) {
            rlHaveNet.setVisibility(View.VISIBLE);
            rlNotnet.setVisibility(View.GONE);
            WebUtils.getInstance().reload();
        } else {
            rlHaveNet.setVisibility(View.GONE);
            rlNotnet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 启动界面
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FeedBackAvtivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @OnClick(R.id.rl_notnet)
    public void onClick(View view) {
        if(view.getId() == R.id.rl_notnet){
            //check the network state again
            updateNetworkState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_avtivity);
        ButterKnife.bind(this);
        mTitlebarTitle.setText(getString(R.string.feedback));
        String interFaceAddress = RequestUtil.getFeedbackUrl(this);
        // The WebView must be set up before updateNetworkState runs, because that method's reload
        // goes through this same WebUtils instance.
        WebUtils.getInstance().initWebView(this, mWbFeedback, interFaceAddress, mPbProgress,false,-1);
        updateNetworkState();
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.titlebar_back)
    public void onViewClicked() {
        // Dismisses any keyboard opened from the web page before the screen closes.
        AppUtil.hideSoftInput(this, mWbFeedback);
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

    }

    
}
