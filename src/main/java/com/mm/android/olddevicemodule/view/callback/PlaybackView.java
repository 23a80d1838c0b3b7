/*
 * Declares an indexed list of named, checkable items that can be added, removed, enabled and
 * selected, plus a playback range, hint, flagged text, PIR selection, progress, errors and
 * closing. setSelected takes the flag before the index.
 */
package com.mm.android.olddevicemodule.view.callback;

public interface PlaybackView {
    void addItem(String name, int index, boolean checked);

    void hide();

    void close();

    void removeItem(int index);

    void resetPlayback();

    void setEnabled(boolean enabled);

    void setHint(String hint);

    void setItemEnabled(int index, boolean enabled);

    void setPlaybackRange(int start, int end);

    void setSelected(boolean selected, int index);

    void setTextWithFlag(String text, boolean flag);

    void setPirSelected(boolean visible);

    void hideProgress();

    void showError(String message);
}
