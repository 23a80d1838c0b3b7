/*
 * Works out and applies preview settings for a legacy android.hardware.Camera used by the QR
 * scanner: preview size, zoom, flash, auto focus and display rotation. initFromCameraParameters
 * must run first, or setCameraResolution be called, because it fills cameraResolution, which
 * setDesiredCameraParameters reads. That method then applies the preview size, the zoom and the
 * display orientation to the camera. It enables auto focus where offered, takes the screen size,
 * turns it to the camera's landscape axes in portrait and picks a preview size. From that size it
 * derives displayResolution, which is swapped back in portrait.
 */
package com.mm.android.dhqrscanner.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.view.Surface;
import android.view.WindowManager;

import com.mm.android.dhqrscanner.util.ScannerUtils;

import java.util.Collection;

@SuppressWarnings("deprecation")
public class CameraConfiguration {

    /**
     * Screen size as ScannerUtils.getScreenResolution reports it, never swapped for orientation.
     */
    private Point   screenResolution;
    /**
     * Chosen preview size in the camera's own axes; stays null until initFromCameraParameters or
     * setCameraResolution sets it, and setDesiredCameraParameters dereferences it.
     */
    private Point   cameraResolution;
    /**
     * Preview size in screen axes: width and height of cameraResolution swapped in portrait, the
     * same Point object in landscape.
     */
    private Point   displayResolution;
    // 最大缩放倍数
    private static final int MAX_ZOOM       = 27;
    private final Context    context;

    public CameraConfiguration(Context context){
        this.context = context;
    }

    /**
     * Uses the size ScannerUtils picks from the supported list, falling back to whatever preview
     * size the camera currently has when it returns null.
     */
    private static Point findBestPreviewSize(Parameters parameters, Point screenResolution) {

        Point previewSize = ScannerUtils.findBestPreviewSizeValue(parameters.getSupportedPreviewSizes(), screenResolution);
        if (previewSize == null) {
            // No result means we should use the default size which can change
            // on different
            // phones/ROM
            Size defaultPreview = parameters.getPreviewSize();
            previewSize = new Point(defaultPreview.width, defaultPreview.height);
        }
        return previewSize;
    }

    /**
     * Returns the first candidate, in argument order, that the list contains, so earlier arguments
     * win; null when the list is null or nothing matches.
     */
    private static String findSupportedValue(Collection<String> list, String... type) {
        String val = null;
        if (list != null) {
            for (String t : type) {
                if (list.contains(t)) {
                    val = t;
                    break;
                }
            }
        }
        return val;
    }

    /**
     * Zoom values here are in tenths, so MAX_ZOOM of 27 caps the zoom at 2.7x; the block runs when
     * "zoom-supported" is absent or parses as true.
     */
    private void setZoom(Parameters parameters) {
        String zoomSupportedString = parameters.get("zoom-supported");
        if (zoomSupportedString == null || Boolean.parseBoolean(zoomSupportedString)) {

            int selectedZoom = MAX_ZOOM;
            String zoomVal = parameters.get("max-zoom");
            if (zoomVal != null) {
                try {
                    // For example "max-zoom" of "2.0" gives 20, which is below 27 and replaces it;
                    // an unparsable value keeps 27.
                    int zoom = (int) (10.0 * Double.parseDouble(zoomVal));
                    // 不超过最大缩放倍数
                    if (MAX_ZOOM > zoom) {
                        selectedZoom = zoom;
                    }
                } catch (NumberFormatException nfe) {
                }
            }
            String pictureZoom = parameters.get("taking-picture-zoom-max");
            if (pictureZoom != null) {
                try {
                    // The picture-zoom limit can only lower the choice: a value of 15 turns 20
                    // into 15, while a larger value leaves it alone.
                    int pictureZoomValue = Integer.parseInt(pictureZoom);
                    if (selectedZoom > pictureZoomValue) {
                        selectedZoom = pictureZoomValue;
                    }
                } catch (NumberFormatException e) {
                }
            }
            // 如果有设置值则使用设置值
            String motZoomValuesStr = parameters.get("mot-zoom-values");
            if (motZoomValuesStr != null) {
                // When the device lists explicit zoom values, the choice is replaced by the one
                // ScannerUtils.findBestMotZoomValue returns for the current target.
                selectedZoom = ScannerUtils.findBestMotZoomValue(motZoomValuesStr, selectedZoom);
            }
            // 加入"mot-zoom-step"参数支持
            String motZoomStepStr = parameters.get("mot-zoom-step");
            if (motZoomStepStr != null) {
                try {
                    double motZoomStep = Double.parseDouble(motZoomStepStr.trim());
                    int motZoomStepInt = (int) (motZoomStep * 10.0);
                    // Rounds down to a multiple of the step, e.g. step "0.5" gives 5 and turns 27
                    // into 25; steps of 1 or less are skipped, which also keeps the modulo off
                    // zero.
                    if (motZoomStepInt > 1) {
                        selectedZoom -= selectedZoom % motZoomStepInt;
                    }
                } catch (NumberFormatException nfe) {
                    // continue
                }
            }
            // Set zoom.
            if (zoomVal != null || motZoomValuesStr != null) {
                // Converts back from tenths, so 25 is written as "2.5"; the zoom is written only
                // when the device gave a max or a value list.
                parameters.set("zoom", String.valueOf(selectedZoom / 10.0));
            }
            if (pictureZoom != null) {
                parameters.set("taking-picture-zoom", selectedZoom);
            }
        }
    }

    /**
     * When turning on, torch is preferred over flash-on; when neither (or "off") is supported, the
     * flash mode is left as it was.
     */
    private void setFlashlightMode(Camera camera, boolean on) {
        Parameters parameters = camera.getParameters();
        String flashMode = null;
        if (on) {
            flashMode = findSupportedValue(parameters.getSupportedFlashModes(), Parameters.FLASH_MODE_TORCH, Parameters.FLASH_MODE_ON);
        } else {
            flashMode = findSupportedValue(parameters.getSupportedFlashModes(), Parameters.FLASH_MODE_OFF);
        }
        if (flashMode != null) {
            parameters.setFlashMode(flashMode);
        }
        // Parameters are written back even when no flash mode was found, which re-applies them
        // unchanged.
        camera.setParameters(parameters);
    }

    public static boolean supportsAutoFocus(Camera camera) {
        Parameters parameters = camera.getParameters();
        String focusMode = findSupportedValue(parameters.getSupportedFocusModes(), Parameters.FOCUS_MODE_AUTO);
        return (focusMode != null);
    }

    /**
     * 计算相机预览的显示角度，屏幕角度以竖屏为0度
     * 
     * @return 显示角度
     */
    public int getDisplayOrientation() {
        // 相机显示角度
        int cameraDisplayOrientation;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reads camera id 0 only, whichever camera is actually open.
        Camera.getCameraInfo(0, info);
        int rotation = 0;
        switch (((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getRotation()) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the angle is added and then negated: orientation 270
            // at rotation 0 gives 270, then (360 − 270) % 360 = 90.
            cameraDisplayOrientation = (info.orientation + rotation) % 360;
            cameraDisplayOrientation = (360 - cameraDisplayOrientation) % 360;
        } else {
            // Back camera: orientation 90 with the screen turned to 90 gives (90 − 90 + 360) % 360
            // = 0; the +360 keeps the result non-negative.
            cameraDisplayOrientation = (info.orientation - rotation + 360) % 360;
        }
        return cameraDisplayOrientation;
    }

    public void setScreenResolution(Point screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void initFromCameraParameters(Camera camera) {

        // Auto focus is applied at once, before the preview size is searched with the same
        // parameters object.
        Parameters cameraParameters = camera.getParameters();
        if (supportsAutoFocus(camera)) {
            cameraParameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(cameraParameters);
        }
        this.screenResolution = ScannerUtils.getScreenResolution(this.context);
        Point screenResolutionForCamera = new Point();
        screenResolutionForCamera.x = this.screenResolution.x;
        screenResolutionForCamera.y = this.screenResolution.y;
        // Swapped so the search matches the camera's landscape axes: a portrait screen of
        // 1080×1920 is looked up as 1920×1080.
        if (ScannerUtils.isPortrait(context)) {
            screenResolutionForCamera.x = this.screenResolution.y;
            screenResolutionForCamera.y = this.screenResolution.x;
        }
        this.cameraResolution = findBestPreviewSize(cameraParameters,
                screenResolutionForCamera);
        if (ScannerUtils.isPortrait(context)) {
            this.displayResolution = new Point(this.cameraResolution.y, this.cameraResolution.x);
        } else {
            this.displayResolution = this.cameraResolution;
        }
    }

    public Point getScreenResolution() {
        return this.screenResolution;
    }

    public void setCameraResolution(Point cameraResolution) {
        this.cameraResolution = cameraResolution;
    }

    public void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();

        parameters.setPreviewSize(this.cameraResolution.x, cameraResolution.y);

        setZoom(parameters);

        // Orientation is applied to the camera directly; the parameters carrying the preview size
        // and zoom are written afterwards in one call.
        camera.setDisplayOrientation(getDisplayOrientation());
        camera.setParameters(parameters);
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public void setDisplayResolution(Point displayResolution) {
        this.displayResolution = displayResolution;
    }

    public Point getDisplayResolution() {
        return displayResolution;
    }

    public void openFlashlight(Camera camera) {
        setFlashlightMode(camera, true);
    }

    public void closeFlashlight(Camera camera) {
        setFlashlightMode(camera, false);
    }
}
