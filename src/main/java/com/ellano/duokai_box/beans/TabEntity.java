package com.ellano.duokai_box.beans;

import androidx.fragment.app.Fragment;

/**
 * One main tab: its title, selected and unselected icons, and its page.
 */
public class TabEntity {
    private final String tabTitle;
    private final int selectedIcon;
    private final int unselectedIcon;
    private final Fragment fragment;

    public TabEntity(String tabTitle, int selectedIcon, int unselectedIcon, Fragment fragment) {
        this.tabTitle = tabTitle;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        this.fragment = fragment;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
