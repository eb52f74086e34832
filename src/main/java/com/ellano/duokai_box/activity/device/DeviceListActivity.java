package com.ellano.duokai_box.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.adapter.DeviceListAdapter;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.beans.DeviceIndexInfo;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.dialog.DialogHelper;
import com.google.gson.Gson;
import com.talvedor.DockerApi;
import com.talvedor.app.config.AppConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 模拟机型: pick a clone, then a device model from assets/device_list.json. The choice goes into
 * the clone's AppConfig as Build values, which AppProcess.configProcess writes into Build in the
 * clone's process.
 */
public class DeviceListActivity extends BaseActivity {

    private RecyclerView rvDevice;
    private List<DockerAppData> apps = new ArrayList<>();
    private List<DeviceIndexInfo.DataBean.ListBean> devices = new ArrayList<>();
    private DockerAppData selectedApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        rvDevice = findViewById(R.id.rv_device);
        rvDevice.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_clear_device).setOnClickListener(v -> clear());
        devices = loadDevices();

        apps = DockerAppDao.getInstance().queryAll();
        List<String> names = new ArrayList<>();
        for (DockerAppData app : apps) {
            names.add(app.getUserId() > 0 ? app.getName() + " (" + (app.getUserId() + 1) + ")" : app.getName());
        }
        if (apps.isEmpty()) {
            names.add(getString(R.string.no_app_in_box));
        }
        Spinner spinner = findViewById(R.id.sp_device_app);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position < apps.size() && apps.get(position) != selectedApp) {
                    selectApp(apps.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if (!apps.isEmpty()) {
            selectApp(apps.get(0));
        } else {
            setupList(-1);
        }
    }

    private List<DeviceIndexInfo.DataBean.ListBean> loadDevices() {
        try (Reader reader = new InputStreamReader(getAssets().open("device_list.json"), "UTF-8")) {
            return new Gson().fromJson(reader, DeviceIndexInfo.class).getData().getList();
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The row of the model the clone's config names is shown selected; none when it has none.
     */
    private void selectApp(DockerAppData app) {
        selectedApp = app;
        int index = -1;
        AppConfig config = DockerApi.getAppConfig(app.getPackageName(), app.getUserId());
        String model = config == null ? null : config.getConfigBundle().getString("MODEL");
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getModel().equals(model)) {
                index = i;
            }
        }
        setupList(index);
    }

    /**
     * A new adapter each time, so rows of another clone's choice don't keep their styling.
     */
    private void setupList(int selectedIndex) {
        DeviceListAdapter adapter = new DeviceListAdapter(this, devices, selectedIndex);
        adapter.setClickListener((position, dataBean) -> choose(adapter, position, dataBean));
        rvDevice.setAdapter(adapter);
    }

    private void choose(DeviceListAdapter adapter, int position, DeviceIndexInfo.DataBean.ListBean device) {
        if (selectedApp == null) {
            return;
        }
        AppConfig config = appConfig();
        Bundle bundle = config.configBundle;
        bundle.putString("BRAND", device.getBrand());
        bundle.putString("MANUFACTURER", device.getManufacturer());
        bundle.putString("MODEL", device.getModel());
        bundle.putString("DEVICE", device.getDevice());
        bundle.putString("PRODUCT", device.getProduct());
        DockerApi.updateAppConfig(selectedApp.getPackageName(), selectedApp.getUserId(), config);
        adapter.setSelectedIndex(position);
        AppManager.showToastResId(R.string.device_saved);
        // The clone takes the new model when it starts again.
        DialogHelper.showDeviceTipDialog(this);
    }

    private void clear() {
        if (selectedApp == null) {
            return;
        }
        AppConfig config = appConfig();
        Bundle bundle = config.configBundle;
        bundle.remove("BRAND");
        bundle.remove("MANUFACTURER");
        bundle.remove("MODEL");
        bundle.remove("DEVICE");
        bundle.remove("PRODUCT");
        DockerApi.updateAppConfig(selectedApp.getPackageName(), selectedApp.getUserId(), config);
        setupList(-1);
    }

    private AppConfig appConfig() {
        AppConfig config = DockerApi.getAppConfig(selectedApp.getPackageName(), selectedApp.getUserId());
        if (config == null) {
            config = new AppConfig();
        }
        if (config.configBundle == null) {
            config.configBundle = new Bundle();
        }
        return config;
    }
}
