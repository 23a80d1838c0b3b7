package com.lorreno.videoview;

/**
 * Direction of a pinch zoom.
 */
public enum ZoomType {
    ZOOM_IN, ZOOM_OUT
}
