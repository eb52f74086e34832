package com.ellano.duokai_box.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.activity.location.LocationSettingsActivity;
import com.ellano.duokai_box.beans.LocationData;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.utils.contentProvide.ProvideDataUpdate;
import com.talvedor.DockerApi;
import com.talvedor.EngineTestAccess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * From the tools tab: a location entered for a clone reaches the provider row the clone reads, the clone's row
 * (home-grid badge) and its engine config; a latitude outside -90..90 is refused; clearing removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FakeLocationTest {
    @Rule
    public final ToolsApp tools = new ToolsApp();

    @Test
    public void locationIsSavedRefusedAndCleared() throws Throwable {
        EngineTestAccess.engine();
        Application app = RuntimeEnvironment.getApplication();
        ToolsApp.storeClone("Chat", "com.example.chat", 1);

        tools.start();
        tools.clickTool(tools.openToolsTab(), "Fake location");
        LocationSettingsActivity activity = (LocationSettingsActivity) ToolsApp.follow(tools.main);
        ListView list = activity.findViewById(R.id.lv_location_app);
        for (int i = 0; i < list.getCount(); i++) {
            if ("com.example.chat".equals(((LocationData) list.getItemAtPosition(i)).packageName)) {
                list.performItemClick(null, i, i);
            }
        }
        EditText lat = activity.findViewById(R.id.et_latitude);
        EditText lng = activity.findViewById(R.id.et_longitude);

        lat.setText("95");
        lng.setText("114.17");
        activity.findViewById(R.id.tv_save_location).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.location_lat_invalid), ShadowToast.getTextOfLatestToast());
        assertNull(ProvideDataUpdate.queryLocation(app, "com.example.chat", 1));

        lat.setText("22.28");
        activity.findViewById(R.id.tv_save_location).performClick();
        ShadowLooper.idleMainLooper();
        Location saved = ProvideDataUpdate.queryLocation(app, "com.example.chat", 1);
        assertEquals(22.28, saved.getLatitude(), 1e-9);
        assertEquals(114.17, saved.getLongitude(), 1e-9);
        // The clone's row gets the reverse-geocoded address, and its badge shows on the home grid.
        String rowLocation = DockerAppDao.getInstance().quary("com.example.chat_1").getLocation();
        for (int i = 0; i < 200 && rowLocation.equals("22.28,114.17"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            rowLocation = DockerAppDao.getInstance().quary("com.example.chat_1").getLocation();
        }
        assertNotEquals("22.28,114.17", rowLocation);
        assertNotEquals(app.getString(R.string.true_location), rowLocation);
        assertTrue(DockerApi.getAppConfig("com.example.chat", 1).isEnable());
        assertEquals(View.VISIBLE, ToolsApp.gridItem(tools.main, "Chat").findViewById(R.id.img_location_icon).getVisibility());

        activity.findViewById(R.id.tv_clear_location).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ProvideDataUpdate.queryLocation(app, "com.example.chat", 1));
        assertEquals(app.getString(R.string.true_location), DockerAppDao.getInstance().quary("com.example.chat_1").getLocation());
        assertFalse(DockerApi.getAppConfig("com.example.chat", 1).isEnable());
        assertEquals(View.GONE, ToolsApp.gridItem(tools.main, "Chat").findViewById(R.id.img_location_icon).getVisibility());
    }
}
