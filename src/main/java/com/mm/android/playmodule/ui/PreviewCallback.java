/*
 * Callbacks for a view's camera angles and field of view, snapshots, state codes, build, load,
 * show, hide and refresh steps, reset and errors.
 */
package com.mm.android.playmodule.ui;

import android.graphics.Bitmap;

public interface PreviewCallback {

    void onViewpointChanged(float yaw, float pitch, float fov);

    void onSnapshotTaken(String path, Bitmap bitmap);

    void onStateChanged(int state);

    void onBuildStart();

    void onBuildStop();

    void onReset();

    void onShow();

    void onHide();

    void onRefresh();

    void onLoadStart();

    void onLoadFinish();

    void onError();
}
