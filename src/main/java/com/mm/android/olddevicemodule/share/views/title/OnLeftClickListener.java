package com.mm.android.olddevicemodule.share.views.title;

import android.view.View;

/**
 * Click listener for the buttons of DeviceCommonTitle (left, right, web close).
 */
public interface OnLeftClickListener {
    void onClick(View v);
}
