package com.mm.android.common.util;

import android.graphics.Point;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

/**
 * Geometry and formatting helpers
 */
public class GeometryUtils {

    /**
     * On the plane, the angle between two points and the X axis
     * 
     * @param firstPoint
     * @param secondPoint
     * @return float
     */
    public static float angleBetween(Point firstPoint, Point secondPoint) {
        // The result is in radians between -π and π, measured from the +X axis, and negative when
        // the second point has the smaller y. acos alone only covers 0 to π. For example, (0,0) to
        // (0,5) gives π/2. Equal points divide by zero and give NaN.
        float xDistance = secondPoint.x - firstPoint.x;
        float yDistance = secondPoint.y - firstPoint.y;
        float distance = (float) Math.sqrt((yDistance * yDistance)
                + (xDistance * xDistance));
        // cos = a / c;
        float fangle = (float) Math.acos(xDistance / distance);

        if (secondPoint.y < firstPoint.y)
            fangle = -fangle;
        return fangle;

    }

    /**
     * Get the distance between two points from their coordinates
     * 
     * @param x0
     *            float
     * @param y0
     *            float
     * @param x1
     *            float
     * @param y1
     *            float
     * 
     * @return int
     */
    public static int distance(float x0, float y0, float x1, float y1) {
        // The distance is truncated: (0,0) to (3,4) gives 5, and (0,0) to (1,1) gives 1.
        return (int) Math.sqrt(Math.pow(x0 - x1, 2) + Math.pow(y0 - y1, 2));
    }

    /**
     * 
     * @param origin
     *            Initial point
     * @param target
     *            Target point
     * @param radius
     *            Distance between the initial point and the returned point
     * @return Point
     */
    public static Point projectPoint(Point origin, Point target, int radius) {
        // Gives a point radius pixels from origin toward target, with coordinates truncated. For
        // example, (0,0) toward (10,0) with radius 5 gives (5,0). If origin equals target, the NaN
        // angle casts to 0 and origin is returned.
        float theta = angleBetween(origin, target);
        int x = origin.x + (int) (radius * Math.cos(theta));
        int y = origin.y + (int) (radius * Math.sin(theta));
        return new Point(x, y);
    }

    /**
     * Convert a byte count to GB, e.g. 8808929267 gives 8.20
     * Format to two decimal places
     * 
     * @param gb
     *            byte count
     * @return String
     */
    public static String formatGigabytes(long bytes) {
        // 8808929267 / 1073741824 ≈ 8.204, which gives "8.20". The division is done in float
        // precision.
        float result = ((float) bytes / (float) (1024 * 1024 * 1024));
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(result);
    }

    /**
     * 
     * @param text
     * @return boolean
     */
    public static boolean isInteger(String text) {
        // An optional sign is accepted. Null, blanks and values outside the int range give false.
        try {
            Integer.parseInt(text);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Judging whether the length of the string is within a byte range
     * 
     * @param text
     * @param byteLength
     *            byte count
     * @return boolean
     */
    public static boolean isWithinByteLength(String text, int byteLength) {
        try {
            // UTF-8 bytes are counted, not characters: "é" takes 2 and a CJK character takes 3. A
            // length equal to byteLength passes.
            int textLength = text.getBytes("utf-8").length;
            if (textLength > byteLength) {
                return false;
            } else {
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }
}
