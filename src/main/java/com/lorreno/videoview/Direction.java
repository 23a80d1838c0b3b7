package com.lorreno.videoview;

/**
 * A PTZ or drag direction.
 */
public enum Direction {
    Up, Down, Left, Right, Left_up, Left_down, Right_up, Right_down, ZoomIn, ZoomOut
}
