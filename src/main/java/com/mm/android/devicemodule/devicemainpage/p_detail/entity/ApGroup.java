package com.mm.android.devicemodule.devicemainpage.p_detail.entity;

import com.mm.android.mobilecommon.entity.device.DHAp;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the scene mode configuration: a title row and the accessories (APs) under it.
 */
public class ApGroup {
    private String name;
    private List<DHAp> aps = new ArrayList<>();

    public ApGroup() {
    }

    public ApGroup(String name, List<DHAp> aps) {
        this.name = name;
        if (aps != null) {
            this.aps = aps;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DHAp> getAps() {
        return aps;
    }

    public void setAps(List<DHAp> aps) {
        this.aps = aps;
    }
}
