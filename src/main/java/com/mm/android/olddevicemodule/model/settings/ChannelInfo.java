/*
 * Carries one channel's number, display name and selection flag on top of the inherited value;
 * they read 0, null and false until set.
 */
package com.mm.android.olddevicemodule.model.settings;

public class ChannelInfo extends BaseModel {

    int channel;
    boolean selected;
    String name;

    public String getName() {
        return name;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getChannel() {
        return channel;
    }

    public boolean isSelected() {
        return selected;
    }
}
