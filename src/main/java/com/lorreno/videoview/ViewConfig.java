/*
 * Overrides ColorTheme's static colors from a view's XML attributes, keeping each current value
 * where the attribute is absent. The change affects every later read of ColorTheme; highlightColor
 * has no attribute here and is left unchanged.
 */
package com.lorreno.videoview;

import android.util.AttributeSet;

public class ViewConfig {

    /**
     * Uses the AttributeUtils value when it is non-null and the default otherwise. For example,
     * with no selected_color attribute, the current ColorTheme.selectedColor is kept.
     */
    private static String readAttr(AttributeSet attrs, String attrName, String defaultValue) {
        String attrValue = AttributeUtils.getAttribute(attrs, attrName);
        return attrValue != null ? attrValue : defaultValue;
    }

    public static void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            ColorTheme.videoViewBgColor = readAttr(attrs, "video_view_bg_color", ColorTheme.videoViewBgColor);

            ColorTheme.selectedColor = readAttr(attrs, "selected_color", ColorTheme.selectedColor);

            ColorTheme.unselectedColor = readAttr(attrs, "unselected_color", ColorTheme.unselectedColor);

            ColorTheme.maxedColor = readAttr(attrs, "maxed_color", ColorTheme.maxedColor);

            ColorTheme.draggingSrcColor = readAttr(attrs, "dragging_src_color", ColorTheme.draggingSrcColor);
        }
    }

    public static final int VIEW_FLAG = 0x80; // 128
}
