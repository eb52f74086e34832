package com.ellano.duokai_box.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Build;
import android.os.Bundle;

import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.activity.device.DeviceListActivity;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.talvedor.DockerApi;
import com.talvedor.EngineTestAccess;
import com.talvedor.vms.base.RefClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * J16, from the tools tab: the device model picked for a clone is in its engine config, as the Build values that
 * AppProcess.configProcess writes into Build in the clone's process; "real device" removes them.
 */
@RunWith(RobolectricTestRunner.class)
public class FakeDeviceTest {
    private ToolsApp tools;

    @After
    public void tearDown() {
        if (tools != null) tools.stop();
    }

    @Test
    public void chosenModelReachesTheClonesConfig() throws Throwable {
        EngineTestAccess.engine();
        DockerAppData clone = new DockerAppData("Mail");
        clone.setPackageName("com.example.mail");
        clone.setUserId(0);
        clone.setPackageNameUserId("com.example.mail_0");
        DockerAppDao.getInstance().createOrUpdate(clone);

        tools = new ToolsApp();
        tools.start();
        tools.clickTool(tools.openToolsTab(), "Fake device model");
        DeviceListActivity activity = (DeviceListActivity) ToolsApp.follow(tools.main);
        Spinner apps = activity.findViewById(R.id.sp_device_app);
        for (int i = 0; i < apps.getCount(); i++) {
            if ("Mail".equals(apps.getItemAtPosition(i))) {
                apps.setSelection(i);
            }
        }
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        RecyclerView list = activity.findViewById(R.id.rv_device);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_device).performClick();

        Bundle bundle = DockerApi.getAppConfig("com.example.mail", 0).getConfigBundle();
        assertEquals("SM-S911B", bundle.getString("MODEL"));
        // As AppProcess.configProcess does in the clone's process.
        String model = Build.MODEL;
        String brand = Build.BRAND;
        RefClass.valueProcess(Build.class, null, bundle);
        try {
            assertEquals("SM-S911B", Build.MODEL);
            assertEquals("samsung", Build.BRAND);
        } finally {
            Bundle back = new Bundle();
            back.putString("MODEL", model);
            back.putString("BRAND", brand);
            RefClass.valueProcess(Build.class, null, back);
        }

        activity.findViewById(R.id.tv_clear_device).performClick();
        assertNull(DockerApi.getAppConfig("com.example.mail", 0).getConfigBundle().getString("MODEL"));
    }
}
