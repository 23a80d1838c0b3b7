/*
 * Mutable record of where and how one guide image is placed and tracked: FrameLayout gravity,
 * left, top and bottom margins in pixels, the drawable resource, and the preference key
 * GuideDialog flags once the guide is seen.
 */
package com.mm.android.playmodule.dialog;

public class GuideItem {

    private int gravity;
    private int marginLeft;
    /**
     * Defaults to 0; neither constructor sets it, only setMarginBottom.
     */
    int marginBottom = 0;
    private int marginTop;
    private int imageRes;
    private String key;
    private int extra;

    /**
     * Five-argument form also sets the left margin; the bottom margin still starts at 0.
     */
    public GuideItem(int gravity, int marginLeft, int marginTop, int
            imageRes, String key) {
        this.gravity = gravity;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.imageRes = imageRes;
        this.key = key;
    }

    /**
     * Leaves both the left and bottom margins at 0.
     */
    public GuideItem(int gravity, int marginTop, int imageRes, String key) {
        this.gravity = gravity;
        this.marginTop = marginTop;
        this.imageRes = imageRes;
        this.key = key;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getKey() {
        return key;
    }
}
