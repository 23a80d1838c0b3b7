/*
 * Holds the attributes of one device as serializable state, mostly through plain getters and
 * setters whose fields start at 0 or null. A few members interpret values: isOnline() reads the
 * online text, isWifiLinkEnable() reads the Wi-Fi flag, and the ability setters keep the list and
 * the comma string in step. Lists such as apList, channelNames and shareAccounts are stored and
 * returned by reference. With no equals or hashCode override, two Device objects are equal only
 * when they are the same object.
 */
package com.mm.android.logic.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Device implements Serializable {
    /**
     * Kept constant so that Java serialization accepts streams written before compatible field
     * changes; changing it makes earlier streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private int areaIndex;
    private int rtspPort;
    /**
     * Kept as text rather than as a flag; isOnline() decides which texts count as online.
     */
    private String isOnline;
    private String sn;
    /**
     * hasAccounts, isShared and isCoverNeedDown are ints, not booleans, and this class attaches no
     * meaning to their values.
     */
    private int hasAccounts;
    private String port;
    private String userName;
    private String passWord;
    private String cloudFreePwd;
    private String deviceEncryptPwd;
    private String deviceName;
    private String devModelName;
    private String devVer;
    private int devGeneration;
    private int encryptMode;
    private int channelCount;
    /**
     * Held as a single string, and nothing in this class parses it.
     */
    private String openChannelsArray;
    /**
     * Serializing a Device also writes the elements of these lists, and those elements must then
     * be Serializable themselves, as SharedAccount is.
     */
    private List<ApInfo> apList;
    private List<String> channelNames;
    /**
     * ability and abiStr hold the same abilities as a list and as a comma-joined string; change
     * either one through the setters below so that they stay in step.
     */
    private List<String> ability;
    private String abiStr;
    private String devCoverPath;
    private String devCoverMd5;
    private int devCoverMode;
    private int isCoverNeedDown;
    private String panoUrl;
    private String fromAccount;
    private List<SharedAccount> shareAccounts;
    private int previewType;
    private int playbackType;
    private int sort;
    private int timeZone;
    private int alarmLocalCount;
    private String sumTimeMode;
    private String beginSunTime;
    private String endSumTime;
    private String classOfDevice;
    private String capacity;
    private int storageState;
    private String alarmSunscription;
    private int devPlatform;
    private int isShared;
    private int devType;
    private int electric;
    private String electricType;
    private int wifiLinkEnable;
    private int wifiIntensity;
    private String wifiSSID;

    /**
     * Sets nothing, so until data is set isOnline() is false and getAbilityString() returns "".
     */
    public Device() {
    }

    public String getCapacity() {
        return capacity;
    }

    public int getIsCoverNeedDown() {
        return isCoverNeedDown;
    }

    public void setIsCoverNeedDown(int isCoverNeedDown) {
        this.isCoverNeedDown = isCoverNeedDown;
    }

    public String getDevCoverMd5() {
        return devCoverMd5;
    }

    public void setDevCoverMd5(String devCoverMd5) {
        this.devCoverMd5 = devCoverMd5;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getClassOfDevice() {
        return classOfDevice;
    }

    public void setClassOfDevice(String classOfDevice) {
        this.classOfDevice = classOfDevice;
    }

    public int getAreaIndex() {
        return areaIndex;
    }

    public void setAreaIndex(int areaIndex) {
        this.areaIndex = areaIndex;
    }

    public String getSN() {
        return sn;
    }

    public void setSN(String sn) {
        this.sn = sn;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getHasAccounts() {
        return hasAccounts;
    }

    public void setHasAccounts(int hasAccounts) {
        this.hasAccounts = hasAccounts;
    }

    /**
     * Returns the raw text in whatever case it was set; test it through isOnline() rather than
     * comparing this value directly.
     */
    public String getIsOnline() {
        return this.isOnline;
    }

    public void setIsOnline(String online) {
        // Turns null into "", so after any call to this setter getIsOnline() returns non-null;
        // before the first call it still returns the field's initial null.
        this.isOnline = online == null ? "" : online;
    }

    /**
     * Uses a case-insensitive match on two values only: "Online" and "SLEEP" give true, while
     * "offline", "" or null give false. A sleeping device therefore counts as online.
     */
    public boolean isOnline() {
        return this.isOnline != null
                && ("online".equalsIgnoreCase(this.isOnline.toLowerCase()) || "sleep".equalsIgnoreCase(this.isOnline.toLowerCase()));
    }

    public int getRtspPort() {
        return rtspPort;
    }

    public void setRtspPort(int rtspPort) {
        this.rtspPort = rtspPort;
    }

    /**
     * Only 1 means enabled, and 0, 2 or any other value gives false. The raw int has no getter,
     * only this test.
     */
    public boolean isWifiLinkEnable() {
        return wifiLinkEnable == 1;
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

    public String getCloudFreePwd() {
        return cloudFreePwd;
    }

    public void setCloudFreePwd(String cloudFreePwd) {
        this.cloudFreePwd = cloudFreePwd;
    }

    public String getDeviceEncryptPwd() {
        return deviceEncryptPwd;
    }

    public void setDeviceEncryptPwd(String deviceEncryptPwd) {
        this.deviceEncryptPwd = deviceEncryptPwd;
    }

    public String getDevModelName() {
        return devModelName;
    }

    public void setDevModelName(String devModelName) {
        this.devModelName = devModelName;
    }

    public String getDevVer() {
        return devVer;
    }

    public void setDevVer(String devVer) {
        this.devVer = devVer;
    }

    public int getDevGeneration() {
        return devGeneration;
    }

    public void setDevGeneration(int devGeneration) {
        this.devGeneration = devGeneration;
    }

    public int getDevPlatform() {
        return devPlatform;
    }

    public void setDevPlatform(int devPlatform) {
        this.devPlatform = devPlatform;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public String getOpenChannelsArray() {
        return openChannelsArray;
    }

    public void setOpenChannelsArray(String openChannelsArray) {
        this.openChannelsArray = openChannelsArray;
    }

    public String getDevCoverPath() {
        return devCoverPath;
    }

    public void setDevCoverPath(String devCoverPath) {
        this.devCoverPath = devCoverPath;
    }

    public List<String> getChannelNames() {
        return channelNames;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getChannelNames().
     */
    public void setChannelNames(List<String> channelNames) {
        this.channelNames = channelNames;
    }

    public int getStorageState() {
        return storageState;
    }

    public void setStorageState(int storageState) {
        this.storageState = storageState;
    }

    public String getPanoUrl() {
        return panoUrl;
    }

    public void setPanoUrl(String panoUrl) {
        this.panoUrl = panoUrl;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public List<SharedAccount> getShareAccounts() {
        return shareAccounts;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setShareAccounts(List<SharedAccount> shareAccounts) {
        this.shareAccounts = shareAccounts;
    }

    /**
     * Returns the live list, so changing it does not update abiStr, and getAbiStr() can then
     * disagree with it.
     */
    public List<String> getAbility() {
        return ability;
    }

    public String getAbiStr() {
        return abiStr;
    }

    /**
     * Stores the string, then splits it on commas into ability: "a,b" gives [a,b], and "a,,b"
     * gives three entries with an empty one in the middle. A null or empty string is stored while
     * ability keeps its old contents.
     */
    public void setAbiStr(String abiStr) {
        this.abiStr = abiStr;
        if (abiStr != null && abiStr.length() != 0) {
            String[] array = abiStr.split(",");
            if (this.ability == null) {
                this.ability = new ArrayList();
            }
            // Clears the existing list in place, so a list handed in through setAbility is emptied
            // and refilled for its owner as well.
            this.ability.clear();
            for (String anArray : array) {
                this.ability.add(anArray);
            }
        }
    }

    /**
     * Stores the caller's list without copying it, then derives abiStr; a null or empty list gives
     * "".
     */
    public void setAbility(List<String> abilities) {
        this.ability = abilities;
        this.abiStr = getAbilityString();
    }

    /**
     * Parses the same way as setAbiStr but acts only on non-empty text: null or "" leaves both
     * ability and abiStr untouched.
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
     * Comma-joins the list without spaces or brackets, e.g. [PTZ,Audio] gives "PTZ,Audio", and a
     * null or empty list gives "". Splitting the result with setAbiStr gives back the same list as
     * long as no entry contains a comma and the last entry is not empty.
     */
    public String getAbilityString() {
        String abilityString = "";
        if (this.ability != null && this.ability.size() != 0) {
            StringBuilder data = new StringBuilder("");
            for (String i : ability) {
                data.append(i).append(",");
            }
            // The builder ends with one extra comma here, and deleting the last character removes
            // it.
            if (data.length() != 0) {
                data.deleteCharAt(data.length() - 1);
            }
            abilityString = data.toString();
        }
        return abilityString;
    }

    public int getPreviewType() {
        return previewType;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    public int getPlaybackType() {
        return playbackType;
    }

    public void setPlaybackType(int playbackType) {
        this.playbackType = playbackType;
    }

    public int getAlarmLocalCount() {
        return alarmLocalCount;
    }

    public void setAlarmLocalCount(int alarmLocalCount) {
        this.alarmLocalCount = alarmLocalCount;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<ApInfo> getApList() {
        return apList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getApList().
     */
    public void setApList(List<ApInfo> apList) {
        this.apList = apList;
    }

    public int getDevCoverMode() {
        return devCoverMode;
    }

    public void setDevCoverMode(int devCoverMode) {
        this.devCoverMode = devCoverMode;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public String getSumTimeMode() {
        return sumTimeMode;
    }

    public void setSumTimeMode(String sumTimeMode) {
        this.sumTimeMode = sumTimeMode;
    }

    public String getBeginSunTime() {
        return beginSunTime;
    }

    public void setBeginSunTime(String beginSunTime) {
        this.beginSunTime = beginSunTime;
    }

    public String getEndSumTime() {
        return endSumTime;
    }

    public void setEndSumTime(String endSumTime) {
        this.endSumTime = endSumTime;
    }

    /**
     * Reads the devType field; the accessor names use DeviceType while the field is devType.
     */
    public int getDeviceType() {
        return this.devType;
    }

    public void setDeviceType(int devType) {
        this.devType = devType;
    }

    public String getAlarmSunscription() {
        return alarmSunscription;
    }

    public void setAlarmSunscription(String alarmSunscription) {
        this.alarmSunscription = alarmSunscription;
    }

    public int getIsShared() {
        return isShared;
    }

    public void setIsShared(int isShared) {
        this.isShared = isShared;
    }
}
