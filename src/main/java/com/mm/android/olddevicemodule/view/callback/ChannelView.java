/*
 * Declares a list of named, checkable items addressed by index, with a range, a selected index, a
 * title and messages; setEnabledAt takes the flag before the index, unlike setCheckedAt.
 */
package com.mm.android.olddevicemodule.view.callback;

public interface ChannelView {
    void clear();

    void refresh();

    void setCheckedAt(int index, boolean checked);

    void setEnabledAt(boolean enabled, int index);

    void setItem(String name, int index, boolean checked);

    void setRange(int start, int end);

    void setSelectedIndex(int index);

    void setTitle(String title);

    void showMessage(String message);
}
