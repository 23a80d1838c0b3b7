/*
 * Holds mutable static color strings; ViewConfig.applyAttributes overwrites most of them from view
 * attributes.
 */
package com.lorreno.videoview;

public class ColorTheme {
    static String videoViewBgColor = "#373840";
    static String selectedColor = "#bfd22b";
    static String unselectedColor = "#ffffff";
    static String maxedColor = "#ffffff";
    static String highlightColor = "#bfd22b";
    static String draggingSrcColor = "#bfd22b";
}
