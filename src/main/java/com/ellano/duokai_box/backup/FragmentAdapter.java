/*
 * Fixed two-page adapter, with backup at index 0 and restore at index 1, which is the order
 * BackupActivity's menu mapping expects. Both fragments are created once in the constructor, and
 * getItem returns those same instances.
 */
package com.ellano.duokai_box.backup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {


    private List<Fragment> fragments = new ArrayList<>();

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(new BackupFragment());
        fragments.add(new RestoreFragment());
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
