/*
 * Shows the backup and restore pages in a ViewPager under a bottom navigation bar, and keeps the
 * two in step both ways. Choosing a menu item turns the pager, and swiping to a page checks the
 * menu item at the same index. initViews must assign both views before setupListeners runs,
 * because the listeners use them. The screen also shows a storage size string. backupPath is the
 * folder that both fragments copy app data to and read it back from.
 */
package com.ellano.duokai_box.backup;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseActivity;
import com.ellano.duokai_box.utils.StorageQueryUtil;

public class BackupActivity extends BaseActivity {
    /**
     * Computed once when the class loads, from the external storage root plus a fixed folder
     * ending in a slash.
     */
    public static final String backupPath = Environment.getExternalStorageDirectory() + "/majia1/backup/";
    private static final String logTag = "BackUpActivity";
    private BottomNavigationView navigationView;
    private ViewPager viewPager;

    private boolean onMenuItemSelected(MenuItem item) {
        switchMenu(item);
        // Returning true lets the navigation bar mark the tapped item as selected.
        return true;
    }

    private void switchMenu(MenuItem menuItem) {
        Log.e(logTag, "switchMenu: " + menuItem.getItemId() + " " + menuItem
                .getGroupId() + " " + menuItem.getOrder());
        // Item ids map to the pager indexes fixed by FragmentAdapter: button goes to 0 (backup)
        // and restore goes to 1. Any other id leaves the page as it is.
        switch (menuItem.getItemId()) {
            case R.id.button:
                viewPager.setCurrentItem(0);
                break;
            case R.id.restore:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_activity);
        initViews();
    }

    public void initViews() {
        navigationView = findViewById(R.id.navigation_header_container);
        // 图标不使用默认颜色
        navigationView.setItemIconTintList(null);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(fragmentAdapter);
        setupListeners();
        String size = StorageQueryUtil.getStorageSize(this);
        TextView tvSize = findViewById(R.id.tv_size);
        tvSize.setText(size);
    }

    public void setupListeners() {
        navigationView.setOnNavigationItemSelectedListener(this::onMenuItemSelected);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Relies on menu item i sitting at the same position as page i. The switchMenu
                // call then asks the pager for the page it already shows.
                navigationView.getMenu().getItem(i).setChecked(true);
                switchMenu(navigationView.getMenu().getItem(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
