/*
 * Base for the app's activities. On create it applies the stored locale, registers the activity
 * with ActivityListUtil (MainTabActivity excluded), and sets the status bar mode. On destroy it
 * unregisters it under the same condition, clears ImageLoaderUtil's memory and resets
 * ClickViewUtils.currentTag. One LoadingDialog per activity is created on first use and reused by
 * the show and dismiss methods.
 */
package com.ellano.duokai_box.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.activity.MainTabActivity;
import com.ellano.duokai_box.customview.LoadingDialog;
import com.ellano.duokai_box.utils.ActivityListUtil;
import com.ellano.duokai_box.utils.AppUtil;
import com.ellano.duokai_box.utils.ClickViewUtils;
import com.ellano.duokai_box.utils.ImageLoaderUtil;
import com.ellano.duokai_box.utils.MultiLanguageUtils;
import com.ellano.duokai_box.utils.StatusBarUtils;

public class BaseActivity extends AppCompatActivity {
    protected boolean enabledFlag = true;

    private LoadingDialog loadingDialog;

    private View rootView;

    protected <T extends View> T findViewCompat(int id) {
        return findViewById(id);
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden; the instance is kept
     * so showLoadingDialog can reuse it.
     */
    public void dismissLoadingDialog() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * 设置状态栏颜色
     * <p>
     * status_color 颜色资源id
     */
    protected void setStatusBarColor(int status_color) {
        // The id is resolved to a color value here, so callers pass R.color ids, not color ints.
        AppUtil.setStatusBarColor(this, getResources().getColor(status_color));
    }

    protected void setEnabledFlag(boolean enabledFlag){
        this.enabledFlag = enabledFlag;
    }

    protected void showToast(String msg) {
        AppManager.showToast(msg);
    }

    /**
     * 显示进入加载对话框
     */
    public void showLoadingDialog() {
        // Created once and reused, and the isShowing check keeps show() from running twice, so
        // repeated calls never stack dialogs.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MultiLanguageUtils.applyStoredLocale(this);
        // The same exclusion is repeated in onDestroy, so add and remove stay paired for every
        // activity.
        if (!(this instanceof MainTabActivity)){
            ActivityListUtil.add(this);
        }
        StatusBarUtils.setStatusBarMode(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!(this instanceof MainTabActivity)){
            ActivityListUtil.remove(this);
        }
        ImageLoaderUtil.clearMemory();
        // Runs on every activity's destruction, not only the one that set the tag.
        ClickViewUtils.currentTag = "DEFAULT_TAG";
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes the activity, but the item is still passed to super and its
            // result returned.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
