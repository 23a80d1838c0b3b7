/*
 * Receives the integer index of a newly selected tab.
 */
package com.mm.android.easy4ip.tab;

public interface TabSelectCallback {
    public void onTabSelected(int index);
}
