package com.ellano.duokai_box.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.AppUpgrade;
import com.ellano.duokai_box.Const;
import com.ellano.duokai_box.MyApplication;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.utils.AppUtil;
import com.ellano.duokai_box.utils.DataCleanManager;
import com.ellano.duokai_box.utils.DownLoadApkUtils;
import com.ellano.duokai_box.utils.FileUtils;

/**
 * app更新页面
 */
public class CheckUpdateActivity extends BaseActivity {
    @BindView(R.id.titlebar_title)
    TextView mTitlebarTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;


    private AppUpgrade upgrade;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Const.REQUEST_INSTALL_PERMISSION) {
            if (resultCode == RESULT_OK) {
                String apkFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/upApk/weixin_dk.apk";
                if(FileUtils.fileExists(apkFilePath)){
                    DownLoadApkUtils.getInstance().installApk(apkFilePath,"default");
                }
            } else {
                AppManager.showToast(getString(R.string.install_tip));
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_update);
        ButterKnife.bind(this);
        mTitlebarTitle.setText(getString(R.string.check_update));
        tvVersion.setText(getString(R.string.cur_banben) + AppUtil.getVersionName());
        upgrade = new AppUpgrade(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (upgrade != null && upgrade.getDownloadReceiver() != null) {
            MyApplication.getDownloadHelper().unregisterReceiver(upgrade.getDownloadReceiver());
        }
    }

    @OnClick({R.id.titlebar_back, R.id.tvReset, R.id.tvCheck})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back:
                this.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);   //淡入淡出
                break;
            case R.id.tvReset:
                DataCleanManager.cleanApplicationData(this, "");
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case R.id.tvCheck:
                MyApplication.getDownloadHelper().registerReceiver(upgrade.getDownloadReceiver());
                upgrade.checkVersion(this);
                break;
            default:
                break;
        }
    }
}
