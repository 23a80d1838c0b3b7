/*
 * Static helpers for the scanner's camera set-up: they read the screen size and orientation, pick
 * the preview size nearest the screen, and pick a zoom step from a camera's comma-separated zoom
 * list.
 */
package com.mm.android.dhqrscanner.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Screen and camera-parameter helpers for the QR scanner's camera set-up.
 */
public class ScannerUtils {
    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    /**
     * The supported preview size closest to the screen (sizes compared with the long side first),
     * or null when the camera lists none.
     */
    public static Point findBestPreviewSizeValue(List<Camera.Size> sizes, Point screenResolution) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Comparing long and short sides makes the match independent of orientation: a 1080x1920
        // portrait screen gives long 1920 and short 1080, the same as a 1920x1080 preview.
        int screenLong = Math.max(screenResolution.x, screenResolution.y);
        int screenShort = Math.min(screenResolution.x, screenResolution.y);
        Point best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int longSide = Math.max(size.width, size.height);
            int shortSide = Math.min(size.width, size.height);
            // Against that screen a 1280x720 size scores 640 + 360 = 1000. An exact match scores 0
            // and returns at once, and on ties the earlier size wins.
            int diff = Math.abs(longSide - screenLong) + Math.abs(shortSide - screenShort);
            if (diff == 0) {
                return new Point(size.width, size.height);
            }
            if (diff < bestDiff) {
                bestDiff = diff;
                best = new Point(size.width, size.height);
            }
        }
        return best;
    }

    /**
     * The value of the comma-separated "mot-zoom-values" list (tenths) closest to the wanted zoom.
     */
    public static int findBestMotZoomValue(CharSequence stringValues, int tenDesiredZoom) {
        // Starting at 0, an entry is kept only if it is nearer the wanted zoom than the current
        // best. For example, "1.0,1.5,2.0" with 17 gives 10, 15 and 20, and 15 wins with distance
        // 2.
        int tenBestValue = 0;
        for (String stringValue : COMMA_PATTERN.split(stringValues)) {
            stringValue = stringValue.trim();
            double value;
            try {
                value = Double.parseDouble(stringValue);
            } catch (NumberFormatException nfe) {
                // One unparsable entry abandons the search and hands back the wanted zoom
                // unchanged.
                return tenDesiredZoom;
            }
            int tenValue = (int) (10.0 * value);
            if (Math.abs(tenDesiredZoom - tenValue) < Math.abs(tenDesiredZoom - tenBestValue)) {
                tenBestValue = tenValue;
            }
        }
        return tenBestValue;
    }

    public static Point getScreenResolution(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point screenResolution = new Point();
        display.getSize(screenResolution);
        return screenResolution;
    }

    public static boolean isPortrait(Context context) {
        // Only ORIENTATION_PORTRAIT counts; landscape, square and undefined all return false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
