package com.ellano.duokai_box.activity.voice;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.adapter.ChangeVoiceAdapter;
import com.ellano.duokai_box.adapter.VoiceListAdapter;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.beans.VoiceInfo;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.event.PlayVoiceEven;
import com.ellano.duokai_box.event.RefreashUpdataEvent;
import com.ellano.duokai_box.utils.MobclickAgentUtil;
import com.ellano.duokai_box.utils.MyMediaPlayer;
import com.ellano.duokai_box.utils.contentProvide.ProvideDataUpdate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 变声界面
 */
public class ChangeVoiceActivity extends BaseActivity {

    private static final String TAG = "ChangeVoiceActivity";
    @BindView(R.id.rv_voice)
    RecyclerView rvVoice;
    @BindView(R.id.rv_app_list)
    RecyclerView rvAppList;
    /**
     * This key is read from the "voice_data" extra. It selects the DockerAppData row that is
     * loaded, updated and saved.
     */
    private String voiceData;
    private VoiceListAdapter voiceAdapter;
    private int voiceIndex;
    private float volume;

    private void initAppList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvAppList.setLayoutManager(layoutManager);
        ChangeVoiceAdapter adapter = new ChangeVoiceAdapter(this);
        rvAppList.setAdapter(adapter);
        adapter.setItems(DockerAppDao.getInstance().queryAll());
    }

    private void initVoices() {
        List<VoiceInfo> list = new ArrayList<>();
        list.add(new VoiceInfo(getString(R.string.yuansheng), R.mipmap.img_yuansheng));
        list.add(new VoiceInfo(getString(R.string.luoli), R.mipmap.img_head_luoli));
        list.add(new VoiceInfo(getString(R.string.konglin), R.mipmap.img_head_kongling));
        list.add(new VoiceInfo(getString(R.string.gaoguai), R.mipmap.img_head_gaoguai));
        list.add(new VoiceInfo(getString(R.string.chanyin), R.mipmap.img_head_chanyin));
        list.add(new VoiceInfo(getString(R.string.dashu), R.mipmap.img_head_dashu));
        setupVoiceList(list);
    }

    /**
     * The list order must match the cases in applyVoice: position 0 is the first preset, position
     * 5 the last.
     */
    private void setupVoiceList(List<VoiceInfo> voiceInfoList) {
        // Four columns, so the six presets form one row of 4 and one row of 2.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rvVoice.setLayoutManager(layoutManager);
        voiceAdapter = new VoiceListAdapter(this, voiceInfoList);
        rvVoice.setAdapter(voiceAdapter);
        // Needs voiceData to be set first, which is why onCreate reads the extra before
        // initVoices.
        DockerAppData info = DockerAppDao.getInstance().quary(voiceData);
        int voicePos = info.getVoicePos();
        voiceAdapter.setSelectedPosition(voicePos);
        voiceIndex = voicePos;
        volume = volumeForPos(voicePos);
        // A tap only previews the preset and records it. Nothing is saved until tv_sure_voice is
        // pressed.
        voiceAdapter.setOnClickItemListener(this::applyVoice);
    }

    private float volumeForPos(int voicePos) {
        switch (voicePos) {
            case 0: return 1;
            case 1: return 4;
            case 2: return 10;
            case 3: return 15;
            case 4: return -4;
            case 5: return -10;
            default: return volume;
        }
    }

    /**
     * Each case plays the clip whose name carries the number volumeForPos gives, for example 4 with
     * voice_4 and -4 with voice_4fu. A position outside 0 to 5 plays nothing and leaves volume
     * unchanged.
     */
    private void applyVoice(int voicePos) {
        voiceIndex = voicePos;
        volume = volumeForPos(voicePos);
        // Stops the previous clip so previews never overlap.
        MyMediaPlayer.stopSound();
        switch (voicePos) {
            case 0://无
                MyMediaPlayer.playSound(this, R.raw.voice);
                break;
            case 1://萝莉
                MyMediaPlayer.playSound(this, R.raw.voice_4);
                break;
            case 2://空灵
                MyMediaPlayer.playSound(this, R.raw.voice_10);
                break;
            case 3://高怪
                MyMediaPlayer.playSound(this, R.raw.voice_15);
                break;
            case 4://颤音
                MyMediaPlayer.playSound(this, R.raw.voice_4fu);
                break;
            case 5://大叔
                MyMediaPlayer.playSound(this, R.raw.voicw_10fu);
                break;
        }
    }

    @OnClick({R.id.rl_back, R.id.tv_sure_voice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                MyMediaPlayer.stopSound();
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.tv_sure_voice:
                // The stored position is written before the refresh event is posted. Anything that
                // reloads the row on that event therefore sees the new value.
                DockerAppData info = DockerAppDao.getInstance().quary(voiceData);
                info.setVoicePos(voiceIndex);
                DockerAppDao.getInstance().createOrUpdate(info);
                MyMediaPlayer.stopSound();
                MobclickAgentUtil.reportChangeVoice(this, info.getName(), voiceData, voiceIndex);
                EventBus.getDefault().post(new RefreashUpdataEvent());
                ProvideDataUpdate.saveData(this, "audio", voiceData, volume, 0.0, 0.0);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before initVoices touches rvVoice.
        setContentView(R.layout.activity_change_voice);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        voiceData = getIntent().getStringExtra("voice_data");
        initVoices();
    }

    /**
     * Runs on the main thread because it changes adapter state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playVoiceEven(PlayVoiceEven event) {
        voiceAdapter.setShowSelection(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyMediaPlayer.stopSound();
    }
}
