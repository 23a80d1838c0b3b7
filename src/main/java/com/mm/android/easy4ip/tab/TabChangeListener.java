/*
 * Forwards TabHost tab changes to a TabSelectCallback, reading each tab id as its integer index.
 */
package com.mm.android.easy4ip.tab;

import android.view.View;
import android.widget.TabHost;

import com.mm.android.easy4ip.share.ui.ViewController;

public class TabChangeListener extends ViewController implements TabHost.OnTabChangeListener {

    TabSelectCallback callback;

    public TabChangeListener(TabSelectCallback callback){
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
    }

    @Override
    public void onTabChanged(String tabId) {

        // Tab ids must be numeric strings: "2" gives index 2, and a non-numeric id throws
        // NumberFormatException.
        callback.onTabSelected(Integer.parseInt(tabId));
    }
}
