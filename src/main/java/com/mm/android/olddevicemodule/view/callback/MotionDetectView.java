/*
 * Declares a motion-detection screen that supplies snapshots as a two-dimensional byte array, a
 * Context, the channel count, the device name and the current CFG_MOTION_INFO, and accepts motion
 * info per index, item names per mode and index, dialogs with a cancel listener, save errors and
 * page openings.
 */
package com.mm.android.olddevicemodule.view.callback;

import android.content.Context;
import android.content.DialogInterface;

import com.company.NetSDK.CFG_MOTION_INFO;

public interface MotionDetectView {
    byte[][] getSnapshot();
    boolean isSupported();
    void stopLoading();
    void onRefresh();
    void restoreRegions();
    void setMotionInfo(int index, CFG_MOTION_INFO info);
    void setMotionItem(int mode, int index, String name);
    void showMotionDialog(int mode, boolean busy, DialogInterface.OnCancelListener listener);
    void showSaveError(int resId, int code);
    void showPage(Context context, int index);
    Context getContext();
    void showMessage(String text);
    CFG_MOTION_INFO getMotionInfo();
    int getChannelCount();
    String getDeviceName();

}
