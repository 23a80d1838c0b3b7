/*
 * Bundles a title, a subtitle, one CFG_VIDEO_IN_OPTIONS, an array of them, a boolean array and an
 * untyped extra object, beside the inherited value. Getters return the stored references, so
 * arrays passed in stay shared with the caller.
 */
package com.mm.android.olddevicemodule.model.settings;

import com.company.NetSDK.CFG_VIDEO_IN_OPTIONS;

public class VideoInConfig extends BaseModel {

    String title;
    String subtitle;
    CFG_VIDEO_IN_OPTIONS options;
    /**
     * No length check ties this array to flags, so index positions in the two arrays need not line
     * up.
     */
    CFG_VIDEO_IN_OPTIONS[] optionsArray;
    boolean[] flags;
    /**
     * Typed as Object, so code reading getExtra must cast back to whatever type was stored.
     */
    Object extra;

    public String getTitle() {
        return title;
    }

    public void setOptions(CFG_VIDEO_IN_OPTIONS options) {
        this.options = options;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOptionsArray(CFG_VIDEO_IN_OPTIONS[] optionsArray) {
        this.optionsArray = optionsArray;
    }

    public void setFlags(boolean[] flags) {
        this.flags = flags;
    }

    public CFG_VIDEO_IN_OPTIONS getOptions() {
        return options;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Object getExtra() {
        return extra;
    }

    public CFG_VIDEO_IN_OPTIONS[] getOptionsArray() {
        return optionsArray;
    }

    public boolean[] getFlags() {
        return flags;
    }
}
