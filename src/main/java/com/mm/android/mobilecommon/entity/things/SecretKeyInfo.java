/*
 * Carries one unlock key: its id, kind, holder name, phone, location, validity periods, an effect
 * time and a hijack-alarm flag. Effect time can be set from an int or from its text form, and each
 * setter overwrites the previous value.
 */
package com.mm.android.mobilecommon.entity.things;

import java.util.List;
import com.mm.android.mobilecommon.entity.DataInfo;

public class SecretKeyInfo extends DataInfo {
    /**
     * Three key kinds; UnlockRecordInfo declares its own KeyType with a fourth value, so the two
     * enums are separate types and not interchangeable.
     */
    public enum KeyType {
        card,
        fingerPrint,
        password;
    }
    private int effectTime;
    private String keyId;
    private String location;
    private String name;
    /**
     * The list reference is stored as passed, not copied, so later changes to the caller's list
     * show here, and null stays null.
     */
    private List<EffectPeriod> periods;
    private String phone;
    private KeyType type;
    private boolean bHijackAlarm;

    public int getEffectTime() {
        return effectTime;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public List<EffectPeriod> getPeriods() {
        return periods;
    }

    public String getPhone() {
        return phone;
    }

    public KeyType getType() {
        return type;
    }

    public boolean isbHijackAlarm() {
        return bHijackAlarm;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setPeriods(List<EffectPeriod> periods) {
        this.periods = periods;
    }

    public void setType(KeyType type) {
        this.type = type;
    }
    private String bManager;

    /**
     * The platform gives the value as text; text that is not a number gives 0.
     */
    public void setEffectTime(String effectTime) {
        try {
            // parseInt also throws NumberFormatException on null and on values beyond the int
            // range, so "90" gives 90 while "9O", null or "3000000000" all give 0.
            this.effectTime = Integer.parseInt(effectTime);
        } catch (NumberFormatException e) {
            this.effectTime = 0;
        }
    }

    /**
     * Any int, negatives included, is stored unchanged.
     */
    public void setEffectTime(int effectTime) {
        this.effectTime = effectTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setbHijackAlarm(boolean bHijackAlarm) {
        this.bHijackAlarm = bHijackAlarm;
    }

    public void setbManager(String bManager) {
        this.bManager = bManager;
    }
}
