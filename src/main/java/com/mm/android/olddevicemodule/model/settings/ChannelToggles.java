/*
 * Pairs one overall enabled switch with a map of integer-keyed boolean flags. The two are stored
 * separately, so nothing keeps the switch consistent with the map's contents.
 */
package com.mm.android.olddevicemodule.model.settings;

import java.util.HashMap;

public class ChannelToggles extends BaseModel {

    boolean enabled;
    HashMap<Integer, Boolean> flags;

    public void setFlags(HashMap<Integer, Boolean> flags) {
        this.flags = flags;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public HashMap<Integer, Boolean> getFlags() {
        return flags;
    }
}
