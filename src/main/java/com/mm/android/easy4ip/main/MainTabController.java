package com.mm.android.easy4ip.main;

import android.widget.TabHost;

/**
 * Follows the main screen's tab bar: a tab selected there (its tag is its position) switches the
 * view to that tab.
 */
public class MainTabController implements TabHost.OnTabChangeListener {
    private final MainTabView view;

    public MainTabController(MainTabView view) {
        this.view = view;
    }

    @Override
    public void onTabChanged(String tabId) {
        view.switchTab(Integer.parseInt(tabId));
    }
}
