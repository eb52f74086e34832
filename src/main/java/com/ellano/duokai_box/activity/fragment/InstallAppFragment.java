/*
 * Fragment that shows progress from DockerInstallUtil. While its view exists, the fragment
 * registers itself as that singleton's listener, and each Message it receives updates a status
 * text or the visibility of an ad container. Registration happens in initViews and is removed in
 * onDestroyView, so messages reach it only while its bound views exist.
 */
package com.ellano.duokai_box.activity.fragment;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseFragment;
import com.ellano.duokai_box.docker.DockerInstallUtil;
import com.ellano.duokai_box.utils.SharePreferencesUtils;

public class InstallAppFragment extends BaseFragment {

    private static final String TAG = "InstallAppFragment";
    @BindView(R.id.ad_layout)
    FrameLayout adLayout;
    /**
     * Per-instance flag, so the work in saveUserType runs at most once for the life of this
     * fragment object.
     */
    boolean userTypeSaved = false;
    @BindView(R.id.text)
    TextView text;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_addapp;
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    protected void initViews() {
        // The singleton now holds a method reference to this fragment, which keeps the fragment
        // reachable until onDestroyView clears the listener.
        DockerInstallUtil.getInstance().setListener(this::handleMessage);
    }

    @Override
    public void onDestroyView() {
        // The listener is cleared before the base class tears the view down, so no late message
        // reaches text or adLayout after unbinding.
        DockerInstallUtil.getInstance().setListener(null);
        super.onDestroyView();
    }

    private void initAd() {
        Log.e(TAG, "initAd: " );
        adLayout.removeAllViews();
    }

    /**
     * what 0 puts msg.obj into the text as a string, so a null obj shows as "null". what 1 hides
     * the ad container, and what 2 shows it again after saveUserType. Any other code is ignored.
     */
    public void handleMessage(Message msg) {
        Log.e(TAG, "handleMessage: " + msg.what);
        switch (msg.what) {
            case 0:
                text.setText("" + msg.obj);
                break;
            case 1:
                adLayout.setVisibility(View.GONE);
                break;
            case 2:
                saveUserType();
                adLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }



    public void saveUserType() {
        // A second what-2 message returns here, and only the visibility change in handleMessage
        // takes effect.
        if(userTypeSaved) return;
        userTypeSaved = true;
        SharePreferencesUtils.getInstance().getInt("user_type",0);
    }
}
