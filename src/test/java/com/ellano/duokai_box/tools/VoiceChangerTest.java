package com.ellano.duokai_box.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.activity.voice.ChangeVoiceActivity;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.utils.contentProvide.HookAudioProvider;
import com.talvedor.EngineTestAccess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Long press on a clone -> voice changer -> a preset saved: the clone's row keeps it and the
 * pitch is in HookAudioProvider where the clone's EventLister reads it (its query, as the clone's
 * own context makes it).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceChangerTest {
    @Rule
    public final ToolsApp app = new ToolsApp();

    @Test
    public void aPresetSavedForACloneIsWhatTheClonesHookReads() throws Throwable {
        EngineTestAccess.engine();
        // the device's media player plays the preset clips (res/raw)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ToolsApp.installPhoneApp("com.facebook.katana", "Facebook");
        app.start();

        ToolsApp.cloneAction(app.main, "Facebook", R.string.voice_changer);
        Activity voice = ToolsApp.follow(app.main);
        assertTrue(voice instanceof ChangeVoiceActivity);
        RecyclerView presets = voice.findViewById(R.id.rv_voice);
        presets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        presets.layout(0, 0, 1080, 1920);
        presets.getChildAt(1).performClick(); // the second preset: pitch +4
        voice.findViewById(R.id.tv_sure_voice).performClick();
        assertTrue(voice.isFinishing());
        assertEquals(1, DockerAppDao.getInstance().quary("com.facebook.katana_0").getVoicePos());
        // opened again and confirmed without a tap: the saved preset stays
        ToolsApp.cloneAction(app.main, "Facebook", R.string.voice_changer);
        ToolsApp.follow(app.main).findViewById(R.id.tv_sure_voice).performClick();
        assertEquals(1, DockerAppDao.getInstance().quary("com.facebook.katana_0").getVoicePos());

        // in the clone's process: its own package name, user 0
        Context clone = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.facebook.katana";
            }
        };
        String where = "pkgUserId = '" + clone.getPackageName() + "_" + 0 + "'";
        try (Cursor cursor = clone.getContentResolver().query(Uri.parse(HookAudioProvider.getBaseUri() + "audio"), null, where, null, null)) {
            assertTrue(cursor.moveToNext());
            assertEquals(4f, cursor.getFloat(1), 0f);
            assertEquals(1f, cursor.getFloat(2), 0f);
        }
    }
}
