/*
 * Holds a guard plan as plain data: the defence area type and enable delay as text, and the plan's
 * rules as a list of TimeSlice periods. Each getter returns the field as stored; each setter
 * replaces it without any checks.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;
public class ApGuardPlanInfo extends DataInfo {
    private String defenceAreaType;
    private String enableDelay;
    private List<TimeSlice> rules;

    public String getDefenceAreaType() {
        return defenceAreaType;
    }

    public String getEnableDelay() {
        return enableDelay;
    }

    public List<TimeSlice> getRules() {
        return rules;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list also change this
     * plan's rules.
     */
    public void setRules(List<TimeSlice> rules) {
        this.rules = rules;
    }

    public void setDefenceAreaType(String defenceAreaType) {
        this.defenceAreaType = defenceAreaType;
    }

    public void setEnableDelay(String enableDelay) {
        this.enableDelay = enableDelay;
    }
}
