package com.ellano.duokai_box.utils.contentProvide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared table that a clone's hooks read: a location saved for "pkg_user" is read back, then cleared. */
@RunWith(RobolectricTestRunner.class)
public class ProvideDataUpdateTest {
    @Test
    public void locationIsSavedUpdatedAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        ProvideDataUpdate.saveData(context, HookAudioDBHelper.LOCATION_TABLE, "com.example.app_1", 0f, 10.5, 20.25);
        ProvideDataUpdate.saveData(context, HookAudioDBHelper.LOCATION_TABLE, "com.example.app_1", 0f, 11.5, 21.25);
        Location location = ProvideDataUpdate.queryLocation(context, "com.example.app", 1);
        assertEquals(11.5, location.getLatitude(), 1e-9);
        assertEquals(21.25, location.getLongitude(), 1e-9);
        assertNull(ProvideDataUpdate.queryLocation(context, "com.example.app", 2));

        ProvideDataUpdate.clearData(context, HookAudioDBHelper.LOCATION_TABLE, "com.example.app_1");
        assertNull(ProvideDataUpdate.queryLocation(context, "com.example.app", 1));
    }
}
