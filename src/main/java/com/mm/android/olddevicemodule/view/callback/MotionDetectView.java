package com.mm.android.olddevicemodule.view.callback;

import android.content.Context;
import android.content.DialogInterface;

import com.company.NetSDK.CFG_MOTION_INFO;

/**
 * getSnapshot returns an array of byte arrays. setMotionInfo takes an index, but getMotionInfo
 * takes none.
 */
public interface MotionDetectView {
    byte[][] getSnapshot();
    boolean isSupported();
    void onFinish();
    void onRefresh();
    void onSave();
    void setMotionInfo(int index, CFG_MOTION_INFO info);
    void setMotionItem(int mode, int index, String name);
    void showMotionDialog(int mode, boolean busy, DialogInterface.OnCancelListener listener);
    void setRegionValue(int index, int column);
    void showPage(Context context, int index);
    Context getContext();
    void showMessage(String text);
    CFG_MOTION_INFO getMotionInfo();
    int getChannelCount();
    String getDeviceName();

}
