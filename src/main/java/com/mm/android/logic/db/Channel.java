/*
 * Holds one channel of a device, and equals and hashCode use only deviceSN and num, so two objects
 * with the same pair match in sets and maps whatever their other fields hold. Abilities are kept
 * twice, as the ability list and as the comma-joined abiStr, and the ability setters keep the two
 * in step. Alarm types also get a bracketed string form. The remaining members are plain
 * serializable state with getters and setters.
 */
package com.mm.android.logic.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Channel implements Serializable {
    public static final int STATUS_NOT_REPORT = -1;
    public static final int STATUS_OFFLINE = 0;
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_CLOSE = 2;
    public static final int STATUS_STANDBY = 3;
    private static final long serialVersionUID = 1;
    private String deviceSN;
    private int num;
    private String name;
    private List<String> ability;
    private List<String> alarmTypes;
    private String abiStr;
    private String alarmTypeString;
    private boolean isSelected;
    private String chanCoverPath;
    private int electric;
    private String electricType;
    private int cloudState;
    private int cameraClose;
    private int wifiLinkEnable;
    private int wifiIntensity;
    private String wifiSSID;
    private int onlineStatus;

    public Channel() {
    }

    public Channel(int num, String name) {
        this.num = num;
        this.name = name;
    }

    public List<String> getAlarmTypes() {
        return alarmTypes;
    }

    /**
     * Builds alarmTypeString from the list, e.g. ["motion","sound"] gives "[motion,sound]". A null
     * or empty list is stored, but alarmTypeString keeps its previous value.
     */
    public void setAlarmTypes(List<String> alarmTypes) {
        this.alarmTypes = alarmTypes;
        if (alarmTypes != null && alarmTypes.size() != 0) {
            StringBuilder alarmTypeString = new StringBuilder("[");
            for (String alarmType : alarmTypes) {
                alarmTypeString.append(alarmType).append(",");
            }
            // At this point the builder always holds "[" plus a trailing comma, so this drops only
            // that last comma before "]" is appended.
            if (alarmTypeString.length() != 0) {
                alarmTypeString.deleteCharAt(alarmTypeString.length() - 1);
            }
            this.alarmTypeString = (alarmTypeString + "]");
        }
    }

    public String getAlarmTypeString() {
        return alarmTypeString;
    }

    public void setAlarmTypeString(String alarmTypeString) {
        this.alarmTypeString = alarmTypeString;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list, so changing it does not update abiStr.
     */
    public List<String> getAbility() {
        return ability;
    }

    public String getAbiStr() {
        return abiStr;
    }

    /**
     * Stores the string as given, then rebuilds ability by splitting on commas: "a,b" gives [a,b],
     * and because String.split drops trailing empty entries, "a,b," gives the same. A null or
     * empty string is stored while the list keeps its old contents.
     */
    public void setAbiStr(String abiStr) {
        this.abiStr = abiStr;
        if (abiStr != null && abiStr.length() != 0) {
            String[] array = abiStr.split(",");
            if (this.ability == null) {
                this.ability = new ArrayList();
            }
            // Clears the list in place, so a list that came in through setAbility is emptied and
            // refilled for its owner as well.
            this.ability.clear();
            for (String anArray : array) {
                this.ability.add(anArray);
            }
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, and derives abiStr from it; a null or empty list
     * makes abiStr "".
     */
    public void setAbility(List<String> ability) {
        this.ability = ability;
        this.abiStr = getAbilityString();
    }

    /**
     * Parses the same way as setAbiStr, but a null or empty string changes neither ability nor
     * abiStr.
     */
    public void setAbilityString(String abilityStr) {
        if (abilityStr != null && abilityStr.length() != 0) {
            String[] array = abilityStr.split(",");
            if (this.ability == null) {
                this.ability = new ArrayList();
            }
            this.ability.clear();
            for (String anArray : array) {
                this.ability.add(anArray);
            }
            this.abiStr = abilityStr;
        }
    }

    /**
     * Joins the list with commas and no brackets, e.g. [a,b] gives "a,b"; a null or empty list
     * gives "".
     */
    public String getAbilityString() {
        String abilityString = "";
        if (this.ability != null && this.ability.size() != 0) {
            StringBuilder data = new StringBuilder("");
            for (String i : ability) {
                data.append(i).append(",");
            }
            if (data.length() != 0) {
                data.deleteCharAt(data.length() - 1);
            }
            abilityString = data.toString();
        }
        return abilityString;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public boolean getSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getChanCoverPath() {
        return chanCoverPath;
    }

    public void setChanCoverPath(String chanCoverPath) {
        this.chanCoverPath = chanCoverPath;
    }

    public int getElectric() {
        return electric;
    }

    public void setElectric(int electric) {
        this.electric = electric;
    }

    public String getElectricType() {
        return electricType;
    }

    public void setElectricType(String electricType) {
        this.electricType = electricType;
    }

    public int getCloudState() {
        return cloudState;
    }

    public void setCloudState(int cloudState) {
        this.cloudState = cloudState;
    }

    public int getCameraClose() {
        return cameraClose;
    }

    public void setCameraClose(int cameraClose) {
        this.cameraClose = cameraClose;
    }

    public int getWifiLinkEnable() {
        return wifiLinkEnable;
    }

    public void setWifiLinkEnable(int wifiLinkEnable) {
        this.wifiLinkEnable = wifiLinkEnable;
    }

    public int getWifiIntensity() {
        return wifiIntensity;
    }

    public void setWifiIntensity(int wifiIntensity) {
        this.wifiIntensity = wifiIntensity;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.deviceSN == null ? 0 : this.deviceSN.hashCode());
        result = 31 * result + this.num;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference skips every check and returns true.
        if (this != obj) {
            if (obj == null)
                return false;
            // Compares exact classes, so an instance of a subclass never equals a Channel.
            if (this.getClass() != obj.getClass())
                return false;
            Channel channel = (Channel) obj;
            if (this.deviceSN == null) {
                if (channel.deviceSN != null)
                    return false;
            } else if (!this.deviceSN.equals(channel.deviceSN))
                return false;
            if (this.num != channel.num)
                return false;
        }
        return true;
    }
}
