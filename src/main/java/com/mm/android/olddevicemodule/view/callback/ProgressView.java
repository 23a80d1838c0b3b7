package com.mm.android.olddevicemodule.view.callback;

/**
 * The smallest view contract here, with just confirm and an index.
 */
public interface ProgressView {
    void onConfirm();

    void setIndex(int index);
}
