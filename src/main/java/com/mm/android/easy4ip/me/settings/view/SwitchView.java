/*
 * View contract that shows the log switch state and version, and closes the page.
 */
package com.mm.android.easy4ip.me.settings.view;

public interface SwitchView {
    void showLogSwitched(boolean paramBoolean);

    void showVersion(String paramString);

    void closePage();
}
