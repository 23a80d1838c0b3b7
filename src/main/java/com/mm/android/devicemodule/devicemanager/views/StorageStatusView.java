package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * The SD card block of the storage pages: a status line (the card's status, or a message when it
 * could not be read) and a space line with the used and total capacity.
 */
public class StorageStatusView extends LinearLayout {

    private final TextView statusText;
    private final TextView spaceText;

    public StorageStatusView(Context context) {
        this(context, null);
    }

    public StorageStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        statusText = new TextView(context);
        spaceText = new TextView(context);
        addView(statusText);
        addView(spaceText);
    }

    /**
     * A status name (normal, abnormal, empty, recovering) is shown as its text; anything else is
     * shown as given.
     */
    public void setStorageStatus(String status) {
        int res = 0;
        if (DHDevice.SdcardStatus.normal.name().equalsIgnoreCase(status)) {
            res = R.string.device_manager_storage_normal;
        } else if (DHDevice.SdcardStatus.abnormal.name().equalsIgnoreCase(status)) {
            res = R.string.device_manager_storage_abnormal;
        } else if (DHDevice.SdcardStatus.empty.name().equalsIgnoreCase(status)) {
            res = R.string.device_manager_no_storage;
        } else if (DHDevice.SdcardStatus.recovering.name().equalsIgnoreCase(status)) {
            res = R.string.device_manager_formatting;
        }
        if (res != 0) {
            statusText.setText(res);
        } else {
            statusText.setText(status);
        }
    }

    /** total and used are in bytes. */
    public void setStorageSpace(long total, long used) {
        spaceText.setText(Formatter.formatFileSize(getContext(), used) + " / " + Formatter.formatFileSize(getContext(), total));
        spaceText.setVisibility(View.VISIBLE);
    }

    public void updateStorageSpace(long total, long used) {
        setStorageSpace(total, used);
    }

    public void setStorageStatusLayoutVisible(boolean visible) {
        statusText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
