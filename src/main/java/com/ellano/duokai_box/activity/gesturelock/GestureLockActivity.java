/*
 * Lets the user turn on a lock for all apps stored through DockerAppDao, and lists those apps
 * while the lock is on. The on state is kept in the preferences "is_check_all_lock" and
 * "mn_yys_select", which are always written together. Turning the switch on needs
 * "is_setting_lockppsw"; without it, GestureLockPop is shown to set a password and the switch is
 * turned back off. Turning it off sets every stored app's openLock to 0, rebuilds the list and
 * clears the password. The switch can also be set from a GestureLockEven on EventBus, or from
 * result 1005 for request 1006.
 */
package com.ellano.duokai_box.activity.gesturelock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.adapter.GestureLockAdapter;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.dialog.DialogHelper;
import com.ellano.duokai_box.event.GestureLockEven;
import com.ellano.duokai_box.utils.SharePreferencesUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GestureLockActivity extends BaseActivity {

    @BindView(R.id.rlParent)
    RelativeLayout mRlParent;
    @BindView(R.id.s_button)
    Switch mSButton;
    @BindView(R.id.rv_appList)
    RecyclerView mRvAppList;

    private GestureLockAdapter mAdapter;
    /**
     * Created after init, but read only when the switch listener fires on a later user action.
     */
    private GestureLockPop pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock);
        ButterKnife.bind(this);
        // Registered before init so events are received while the screen exists; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        init();
        pop = new GestureLockPop(mRlParent,this);
    }

    /*
     * 初始化
     * */
    private void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GestureLockActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvAppList.setLayoutManager(linearLayoutManager);
        mAdapter = new GestureLockAdapter(this);
        mRvAppList.setAdapter(mAdapter);
        DockerAppDao instance = DockerAppDao.getInstance();
        List<DockerAppData> dockerAppData = instance.queryAll();
        mAdapter.setApps(dockerAppData);
        // Restores the switch and list visibility from the stored flag.
        Boolean isCheck = Boolean.valueOf(SharePreferencesUtils.getInstance().getBoolean("is_check_all_lock",false));
        if (isCheck)
        //全部加锁
            {
                mSButton.setChecked(true);
                mRvAppList.setVisibility(View.VISIBLE);
            }else{
                mSButton.setChecked(false);
                mRvAppList.setVisibility(View.GONE);
            }
        // The listener is attached after the initial setChecked, so restoring the state writes no
        // preferences and shows no popup.
        mSButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    //判断是否设置过密码
                    Boolean isCheck = Boolean.valueOf(SharePreferencesUtils.getInstance().getBoolean("is_setting_lockppsw", false));
                    // A previously set password lets the switch turn on at once.
                    if (isCheck) {
                        mRvAppList.setVisibility(View.VISIBLE);
                        //全部加锁
                        SharePreferencesUtils.getInstance().putBoolean("is_check_all_lock",true);
                        SharePreferencesUtils.getInstance().putBoolean("mn_yys_select",true);
                    }else{
                        //设置密码
                        pop.showPopup();
                        // The popup is reset after showing, so each attempt starts empty.
                        pop.resetPopup();
                        //关闭开关
                        mSButton.setChecked(false);
                    }
                }else{
                    // setChecked(false) calls elsewhere also land here when the switch was on,
                    // since the listener fires on every state change.
                    mRvAppList.setVisibility(View.GONE);
                    SharePreferencesUtils.getInstance().putBoolean("is_check_all_lock",false);
                    SharePreferencesUtils.getInstance().putBoolean("mn_yys_select",false);
                    DockerAppDao instance1 = DockerAppDao.getInstance();
                    List<DockerAppData> dockerAppData = instance1.queryAll();
                    // Each stored app gets openLock 0 and is saved back one by one.
                    for (int i = 0; i < dockerAppData.size(); i++) {
                        //取消子项锁定
                        DockerAppData dockerAppData1 = dockerAppData.get(i);
                        dockerAppData1.setOpenLock(0);
                        DockerAppDao.getInstance().createOrUpdate(dockerAppData1);
                    }
                    // A new adapter is filled from a fresh query so the list shows the cleared
                    // locks.
                    mAdapter = new GestureLockAdapter(GestureLockActivity.this);
                    mRvAppList.setAdapter(mAdapter);
                    DockerAppDao instance = DockerAppDao.getInstance();
                    List<DockerAppData> dockerAppData2 = instance.queryAll();
                    mAdapter.setApps(dockerAppData2);
                    //清除密码
                    pop.clearPassword();
                }
            }
        });
    }

    /*
     * 接收event
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGestureLockEven(GestureLockEven gestureLockEven){
        // Enabling writes the same flags as the switch's on branch; setChecked(true) then runs the
        // listener again if the state changed.
        if (gestureLockEven.isEnabled()){
            //修改ui
            mRvAppList.setVisibility(View.VISIBLE);
            //全部加锁
            SharePreferencesUtils.getInstance().putBoolean("is_check_all_lock",true);
            SharePreferencesUtils.getInstance().putBoolean("mn_yys_select",true);
            mSButton.setChecked(true);
        }else{
            mSButton.setChecked(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1005 for request 1006 turns locking on; any other result unchecks the
        // switch, which runs the off branch if it was on.
        if (requestCode == 1006 && resultCode == 1005){
            mRvAppList.setVisibility(View.VISIBLE);
            //全部加锁
            SharePreferencesUtils.getInstance().putBoolean("is_check_all_lock",true);
            SharePreferencesUtils.getInstance().putBoolean("mn_yys_select",true);
            mSButton.setChecked(true);
        }else{
            mSButton.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown, so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.rl_back, R.id.rl_instructions})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                this.finish();
                // Uses a fade transition when leaving, matching the fade used when this screen is
                // entered from ToolFragment.
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.rl_instructions: {
                //点击说明，弹出提示框
                DialogHelper.showLockTipDialog(this);
            }
                break;
        }

    }
}
