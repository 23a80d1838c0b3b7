/*
 * Wraps a map from integer keys to boolean flags. The setter keeps the caller's map itself, so
 * later edits to that map show through the getter.
 */
package com.mm.android.olddevicemodule.model.settings;

import java.util.HashMap;

public class ChannelMap extends BaseModel {

    private HashMap<Integer, Boolean> channelFlags;

    public HashMap<Integer, Boolean> getChannelFlags() {
        return channelFlags;
    }

    public void setChannelFlags(HashMap<Integer, Boolean> channelFlags) {
        this.channelFlags = channelFlags;
    }
}
