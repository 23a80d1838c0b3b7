/*
 * Implements PreviewCallback with twelve empty methods, so every panorama event is dropped:
 * viewpoint changes, snapshots, state changes, build, load, show and hide events, and errors.
 */
package com.mm.android.playmodule.ui;

import android.graphics.Bitmap;

/**
 * The panorama view's listener until the page sets its own: every callback is ignored.
 */
public class DefaultPanoramaListener implements PreviewCallback {

    /**
     * Yaw, pitch and field of view are ignored; a subclass can override just this method.
     */
    @Override
    public void onViewpointChanged(float yaw, float pitch, float fov) {
    }

    @Override
    public void onSnapshotTaken(String path, Bitmap bitmap) {
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onBuildStart() {
    }

    @Override
    public void onBuildStop() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFinish() {
    }

    /**
     * Errors are swallowed too, and nothing is logged.
     */
    @Override
    public void onError() {
    }
}
