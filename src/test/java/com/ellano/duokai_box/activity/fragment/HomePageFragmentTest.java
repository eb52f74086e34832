package com.ellano.duokai_box.activity.fragment;

import static com.ellano.duokai_box.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.TestBackend;
import com.ellano.duokai_box.activity.EnterActivity;
import com.ellano.duokai_box.activity.MainTabActivity;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.control.models.AddAppInfo;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.docker.DockerInstallUtil;
import com.ellano.duokai_box.docker.DockerUtil;
import com.ellano.duokai_box.tools.ToolsApp;
import com.ellano.duokai_box.utils.ConfigDataUtils;
import com.ellano.duokai_box.utils.SharePreferencesUtils;
import com.talvedor.EngineTestAccess;
import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Collections;

/**
 * A tap on a clone in the home grid launches it in the box; for a non-VIP user the reward ad
 * comes first, finds no fill, and the launch goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private static final String PKG = "com.example.homelaunch";

    @After
    public void tearDown() {
        // the box's database outlives the test in this JVM: take the clone out again
        DockerAppData row = DockerAppDao.getInstance().quary(PKG + "_0");
        if (row != null) DockerUtil.getInstance().uninstallApp(row);
    }

    private static View tile(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.item_app_name)).getText().toString())) return child;
        }
        return null;
    }

    @Test
    public void tapOnACloneLaunchesItAfterTheRewardAdFindsNoFill() throws Throwable {
        backend.server.config.put("show_gg_ad", 1);
        backend.server.config.put("ad_open_rate", 100);
        backend.server.config.put("incentive_ad_after_num", 0);
        UserViewModel.getInstance().signOut();
        SharePreferencesUtils.getInstance().putBoolean("is_agree", true);
        CoreContext core = EngineTestAccess.engineWithSlots();
        String pkg = PKG;
        AddAppInfo clone = new AddAppInfo(pkg, EngineTestAccess.buildApk(pkg, 1).getPath());
        clone.setName("Clone");
        clone.setDockerIds(new int[]{0});
        clone.setFastInstall(false);
        DockerInstallUtil.getInstance().installApps(Collections.singletonList(clone));
        await(() -> DockerAppDao.getInstance().quary(pkg + "_0") != null);

        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        Intent[] next = new Intent[1];
        ToolsApp.await(() -> (next[0] = shadowOf(enter).getNextStartedActivity()) != null);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next[0]).setup().get();
        RecyclerView grid = main.findViewById(R.id.app_list);
        await(() -> ConfigDataUtils.getConfig().getAd_open_rate() == 100 && tile(grid, "Clone") != null);
        assertNotNull("the add tile", tile(grid, main.getString(R.string.add_application)));
        EngineTestAccess.slotStarts(core);

        tile(grid, "Clone").findViewById(R.id.rl_item).performClick();
        await(() -> ShadowLog.getLogsForTag("GoogleAdUtils").stream().anyMatch(l -> l.msg.contains("onAdFailedToLoad code = 3")));
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> starts = EngineTestAccess.slotStarts(core);
        assertFalse("no stub slot activity started", starts.isEmpty());
        Intent started = starts.get(starts.size() - 1);
        started.setExtrasClassLoader(getClass().getClassLoader());
        Intent cloneIntent = started.getParcelableExtra(Constants.INTENT_KEY);
        assertEquals(pkg + ".MainActivity", cloneIntent.getComponent().getClassName());
        assertEquals(0, started.getIntExtra(Constants.USER_ID_KEY, -1));
        assertTrue(ShadowLog.getLogsForTag("GoogleAdUtils").stream().anyMatch(l -> l.msg.startsWith("RewardVideo")));
    }
}
