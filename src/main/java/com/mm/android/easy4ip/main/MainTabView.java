package com.mm.android.easy4ip.main;

/**
 * The main screen as its tab controller sees it.
 */
public interface MainTabView {
    void switchTab(int position);
}
