/*
 * Maps one device row through ORMLite and derives status answers from its raw string fields. The
 * share, offline and access checks compare strings to enum names or literals with
 * equalsIgnoreCase, so null never matches, although isNonPaasDevice, being a negation, returns
 * true for null. hasAbility uses a list-then-string lookup that the two ability setters keep in
 * step. The channel and accessory lists and abilityArray have no column and live only in memory,
 * while networkSignal is serialized into one column. copyFrom and clone both produce objects that
 * share those lists with the source.
 */
package com.mm.android.mobilecommon.entity.device;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;
import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * A device of the account as the device list keeps it (table DHDevice): identity, model and
 * catalog, access type, status, abilities, credentials, storage, battery and network state, with
 * the channels and accessories last loaded from the platform. Status-like fields hold the name of
 * one of the nested enums (e.g. SdcardStatus.normal.name()).
 */
@DatabaseTable(tableName = "DHDevice")
public class DHDevice extends DataInfo implements Cloneable {
    public enum AbilitysSwitch {
        alarmPIR,
        autoZoomFocus,
        beOpenedDoor,
        breathingLight,
        closeCamera,
        headerDetect,
        hoveringAlarm,
        humanDetect,
        localRecord,
        localStorageEnable,
        mobileDetect,
        motionDetect,
        regularCruise,
        smartLocate,
        smartTrack;
    }

    /**
     * accessType holds one of these names; isP2PDevice and isNonPaasDevice read it.
     */
    public enum AccessType {
        Easy4IP,
        Lorreno,
        P2P,
        PaaS;
    }

    public enum DeviceCatalog {
        ARC,
        Chime,
        DVR,
        Doorbell,
        HCVR,
        IHG,
        IPC,
        NVR,
        SD,
        SmartLock,
        TS;
    }

    public enum EncryptMode {
        DEFAULT,
        custom;
    }

    public enum Function {
        cloudRecordManage,
        configure,
        localVideoRecord,
        seniorConfigure,
        videoRecord;
    }

    /**
     * Also used as the type of the key in ApUnlockRecordInfo.
     */
    public enum KeyType {
        card,
        fingerPrint,
        password;
    }

    public enum LinkEnable {
        exist;
    }

    public enum NetworkAccessType {
        LAN,
        SIMCard,
        Wifi;
    }

    public enum SceneMode {
        Away,
        Disarm,
        Home;
    }

    public enum SdcardStatus {
        abnormal,
        empty,
        normal,
        recovering;
    }

    /**
     * Unlike DHChannel.ShareStatus, this enum has only owner and share, and isShare checks for
     * share alone.
     */
    public enum ShareStatus {
        owner,
        share;
    }

    /**
     * With only one constant, hasSharedToOthers treats every other value, and null, as not shared.
     */
    public enum ShareToOthersState {
        shareToOthers;
    }

    public enum SignalType {
        NOSIM;

        /**
         * Returns the constant's own name, e.g. "NOSIM".
         */
        public String getSignalTypeStr() {
            return name();
        }
    }

    public enum SpeechState {
        Close,
        Open;
    }
    /**
     * ORMLite assigns this when the row is created. copyFrom does not copy it, so the target
     * object keeps its own row.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /**
     * Persisted comma-joined ability names; abilityArray below holds the same names as an
     * unpersisted list.
     */
    @DatabaseField(columnName = "ability")
    private String ability;
    @DatabaseField(columnName = "accessType")
    private String accessType;
    @DatabaseField(columnName = "alarmInChannels")
    private int alarmInChannels;
    @DatabaseField(columnName = "brand")
    private String brand;
    @DatabaseField(columnName = "catalog")
    private String catalog;
    @DatabaseField(columnName = "channelNum")
    private int channelNum;
    @DatabaseField(columnName = "deviceId")
    private String deviceId;
    @DatabaseField(columnName = "deviceModel")
    private String deviceModel;
    @DatabaseField(columnName = "deviceModelName")
    private String deviceModelName;
    @DatabaseField(columnName = "devicePassword")
    private String devicePassword;
    @DatabaseField(columnName = "deviceUsername")
    private String deviceUsername;
    @DatabaseField(columnName = "electric")
    private String electric;
    @DatabaseField(columnName = "electricType")
    private String electricType;
    @DatabaseField(columnName = "encryptMode")
    private String encryptMode;
    @DatabaseField(columnName = "lastOfflineTime")
    private String lastOfflineTime;
    @DatabaseField(columnName = "name")
    private String name;
    /**
     * Neither list has a column. Both start empty, so a device loaded from the table has empty
     * lists until the setters fill them.
     */
    private List<DHAp> netAps = new java.util.ArrayList<>();
    private List<DHChannel> netChannels = new java.util.ArrayList<>();
    @DatabaseField(columnName = "networkAccessType")
    private String networkAccessType;
    /**
     * ORMLite writes this as one serialized value, so the DHNetworkSignal is stored and read back
     * as a whole.
     */
    @DatabaseField(columnName = "networkSignal", dataType = DataType.SERIALIZABLE)
    private DHNetworkSignal networkSignal;
    @DatabaseField(columnName = "port")
    private String port;
    @DatabaseField(columnName = "privateMediaPort")
    private String privateMediaPort;
    @DatabaseField(columnName = "rtsp_port")
    private String rtsp_port;
    /**
     * The column is spelled "scenemode" while the field is sceneMode; raw queries have to use the
     * column name.
     */
    @DatabaseField(columnName = "scenemode")
    private String sceneMode;
    @DatabaseField(columnName = "sdcardStatus")
    private String sdcardStatus;
    @DatabaseField(columnName = "shareStatus")
    private String shareStatus;
    @DatabaseField(columnName = "shareToOthers")
    private String shareToOthers;
    @DatabaseField(columnName = "status")
    private String status;
    @DatabaseField(columnName = "version")
    private String version;
    @DatabaseField(columnName = "wifiIntensity")
    private String wifiIntensity;
    @DatabaseField(columnName = "wifiLinkEnable")
    private String wifiLinkEnable;
    @DatabaseField(columnName = "wifiSsId")
    private String wifiSsId;
    @DatabaseField(columnName = "canBeUpgrade")
    private boolean canBeUpgrade;
    /**
     * Not persisted, so it is null after a load and hasAbility answers from the ability string.
     */
    private List<String> abilityArray;
    @DatabaseField(columnName = "alarmOutChannels")
    private int alarmOutChannels;
    @DatabaseField(columnName = "alkElec")
    private String alkElec;
    @DatabaseField(columnName = "httpPort")
    private String httpPort;
    @DatabaseField(columnName = "litElec")
    private String litElec;
    @DatabaseField(columnName = "shareFunctions")
    private String shareFunctions;
    @DatabaseField(columnName = "tlsEnable")
    private boolean tlsEnable;
    @DatabaseField(columnName = "tlsPrivatePort")
    private String tlsPrivatePort;
    @DatabaseField(columnName = "wifiSigStrength")
    private String wifiSigStrength;

    public String getAbility() {
        return ability;
    }

    public String getAccessType() {
        return accessType;
    }

    public int getAlarmInChannels() {
        return alarmInChannels;
    }

    public String getBrand() {
        return brand;
    }

    public String getCatalog() {
        return catalog;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public String getDeviceUsername() {
        return deviceUsername;
    }

    public String getElectric() {
        return electric;
    }

    public String getElectricType() {
        return electricType;
    }

    public String getEncryptMode() {
        return encryptMode;
    }

    public String getLastOfflineTime() {
        return lastOfflineTime;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, not a copy: adding to it changes this device and any clone or
     * copyFrom target that shares the same list.
     */
    public List<DHAp> getNetAps() {
        return netAps;
    }

    public List<DHChannel> getNetChannels() {
        return netChannels;
    }

    public String getNetworkAccessType() {
        return networkAccessType;
    }

    public DHNetworkSignal getNetworkSignal() {
        return networkSignal;
    }

    public String getPort() {
        return port;
    }

    public String getPrivateMediaPort() {
        return privateMediaPort;
    }

    public String getRtsp_port() {
        return rtsp_port;
    }

    public String getSceneMode() {
        return sceneMode;
    }

    public String getSdcardStatus() {
        return sdcardStatus;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public String getShareToOthers() {
        return shareToOthers;
    }

    public String getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public String getWifiIntensity() {
        return wifiIntensity;
    }

    public String getWifiLinkEnable() {
        return wifiLinkEnable;
    }

    public String getWifiSsId() {
        return wifiSsId;
    }

    public boolean isCanBeUpgrade() {
        return canBeUpgrade;
    }

    /**
     * Clears abilityArray so a stale list cannot answer hasAbility for the new string.
     */
    public void setAbility(String ability) {
        this.ability = ability;
        this.abilityArray = null;
    }

    /**
     * Joins the list into ability, so ["A", "B"] gives "A,B". A null list only clears the array
     * and keeps the old string.
     */
    public void setAbilityArray(List<String> abilityArray) {
        this.abilityArray = abilityArray;
        if (abilityArray != null) {
            this.ability = TextUtils.join(",", abilityArray);
        }
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setAlarmInChannels(int alarmInChannels) {
        this.alarmInChannels = alarmInChannels;
    }

    public void setAlarmOutChannels(int alarmOutChannels) {
        this.alarmOutChannels = alarmOutChannels;
    }

    public void setAlkElec(String alkElec) {
        this.alkElec = alkElec;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCanBeUpgrade(boolean canBeUpgrade) {
        this.canBeUpgrade = canBeUpgrade;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public void setDeviceUsername(String deviceUsername) {
        this.deviceUsername = deviceUsername;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public void setElectricType(String electricType) {
        this.electricType = electricType;
    }

    public void setEncryptMode(String encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setHttpPort(String httpPort) {
        this.httpPort = httpPort;
    }

    public void setLastOfflineTime(String lastOfflineTime) {
        this.lastOfflineTime = lastOfflineTime;
    }

    public void setLitElec(String litElec) {
        this.litElec = litElec;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces the list reference. Passing null makes getNetAps and getAps return null, because
     * the empty default is set only at construction.
     */
    public void setNetAps(List<DHAp> netAps) {
        this.netAps = netAps;
    }

    /**
     * Same rule as setNetAps: a null list here makes getNetChannels and getChannels return null.
     */
    public void setNetChannels(List<DHChannel> netChannels) {
        this.netChannels = netChannels;
    }

    public void setNetworkAccessType(String networkAccessType) {
        this.networkAccessType = networkAccessType;
    }

    public void setNetworkSignal(DHNetworkSignal networkSignal) {
        this.networkSignal = networkSignal;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setPrivateMediaPort(String privateMediaPort) {
        this.privateMediaPort = privateMediaPort;
    }

    public void setRtsp_port(String rtsp_port) {
        this.rtsp_port = rtsp_port;
    }

    public void setSceneMode(String sceneMode) {
        this.sceneMode = sceneMode;
    }

    public void setSdcardStatus(String sdcardStatus) {
        this.sdcardStatus = sdcardStatus;
    }

    public void setShareFunctions(String shareFunctions) {
        this.shareFunctions = shareFunctions;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setShareToOthers(String shareToOthers) {
        this.shareToOthers = shareToOthers;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTlsEnable(boolean tlsEnable) {
        this.tlsEnable = tlsEnable;
    }

    public void setTlsPrivatePort(String tlsPrivatePort) {
        this.tlsPrivatePort = tlsPrivatePort;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWifiIntensity(String wifiIntensity) {
        this.wifiIntensity = wifiIntensity;
    }

    public void setWifiLinkEnable(String wifiLinkEnable) {
        this.wifiLinkEnable = wifiLinkEnable;
    }

    public void setWifiSigStrength(String wifiSigStrength) {
        this.wifiSigStrength = wifiSigStrength;
    }

    public void setWifiSsId(String wifiSsId) {
        this.wifiSsId = wifiSsId;
    }

    /**
     * ability is the comma-separated ability list reported by the platform.
     */
    public boolean hasAbility(String ability) {
        // Tries abilityArray first; a miss falls through to the string, so an ability present in
        // either form is found.
        if (abilityArray != null && abilityArray.contains(ability)) {
            return true;
        }
        // An empty string or an empty query gives false, which keeps split off a null value.
        if (TextUtils.isEmpty(this.ability) || TextUtils.isEmpty(ability)) {
            return false;
        }
        // Matches a whole item after trimming, case-sensitively: "A, B" matches the query "B" but
        // not "b".
        for (String item : this.ability.split(",")) {
            if (ability.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when shareToOthers is "shareToOthers" in any letter case.
     */
    public boolean hasSharedToOthers() {
        return DHDevice.ShareToOthersState.shareToOthers.name().equalsIgnoreCase(shareToOthers);
    }

    /**
     * Only share counts as shared; owner, null or any other value gives false.
     */
    public boolean isShare() {
        return DHDevice.ShareStatus.share.name().equalsIgnoreCase(shareStatus);
    }

    /**
     * Matches the literal "offline" ignoring case, so null or an unknown status counts as not
     * offline.
     */
    public boolean isOffline() {
        return "offline".equalsIgnoreCase(status);
    }

    /**
     * Null or any access type other than P2P gives false.
     */
    public boolean isP2PDevice() {
        return DHDevice.AccessType.P2P.name().equalsIgnoreCase(accessType);
    }

    /**
     * As a negation, null and any unknown value count as non-PaaS; only "PaaS" in some letter case
     * gives false.
     */
    public boolean isNonPaasDevice() {
        return !DHDevice.AccessType.PaaS.name().equalsIgnoreCase(accessType);
    }

    /**
     * The channels and accessories are the lists last set from the platform (setNetChannels /
     * setNetAps).
     */
    public List<DHChannel> getChannels() {
        // Returns the same object as getNetChannels, so a change made through either method is one
        // change.
        return netChannels;
    }

    public List<DHAp> getAps() {
        return netAps;
    }

    /**
     * The battery values as one bean, or null when the item reports none.
     */
    public DeviceEletricInfo getElectricInfo() {
        // Returns null only when electric, alkElec and litElec are all null or empty; any one
        // non-empty value yields a bean.
        if (TextUtils.isEmpty(electric) && TextUtils.isEmpty(alkElec) && TextUtils.isEmpty(litElec)) {
            return null;
        }
        // Builds a new bean on each call, with electricType included; changes to the bean do not
        // reach this device.
        DeviceEletricInfo info = new DeviceEletricInfo();
        info.setType(electricType);
        info.setElectric(electric);
        info.setAlkElec(alkElec);
        info.setLitElec(litElec);
        return info;
    }

    /**
     * Copies every field of the given device into this one (the lists are shared, not copied).
     */
    public void copyFrom(DHDevice device) {
        // A null device throws NullPointerException here. uuid is inherited from DataInfo. Every
        // field declared in this class except id is taken over, so this object keeps its own row
        // key.
        this.uuid = device.uuid;
        this.ability = device.ability;
        this.accessType = device.accessType;
        this.alarmInChannels = device.alarmInChannels;
        this.brand = device.brand;
        this.catalog = device.catalog;
        this.channelNum = device.channelNum;
        this.deviceId = device.deviceId;
        this.deviceModel = device.deviceModel;
        this.deviceModelName = device.deviceModelName;
        this.devicePassword = device.devicePassword;
        this.deviceUsername = device.deviceUsername;
        this.electric = device.electric;
        this.electricType = device.electricType;
        this.encryptMode = device.encryptMode;
        this.lastOfflineTime = device.lastOfflineTime;
        this.name = device.name;
        this.netAps = device.netAps;
        this.netChannels = device.netChannels;
        this.networkAccessType = device.networkAccessType;
        // networkSignal is shared too, so changing the signal object affects both devices.
        this.networkSignal = device.networkSignal;
        this.port = device.port;
        this.privateMediaPort = device.privateMediaPort;
        this.rtsp_port = device.rtsp_port;
        this.sceneMode = device.sceneMode;
        this.sdcardStatus = device.sdcardStatus;
        this.shareStatus = device.shareStatus;
        this.shareToOthers = device.shareToOthers;
        this.status = device.status;
        this.version = device.version;
        this.wifiIntensity = device.wifiIntensity;
        this.wifiLinkEnable = device.wifiLinkEnable;
        this.wifiSsId = device.wifiSsId;
        this.canBeUpgrade = device.canBeUpgrade;
        // abilityArray becomes the same list object, so both devices answer hasAbility from it
        // until either one's setter replaces it.
        this.abilityArray = device.abilityArray;
        this.alarmOutChannels = device.alarmOutChannels;
        this.alkElec = device.alkElec;
        this.httpPort = device.httpPort;
        this.litElec = device.litElec;
        this.shareFunctions = device.shareFunctions;
        this.tlsEnable = device.tlsEnable;
        this.tlsPrivatePort = device.tlsPrivatePort;
        this.wifiSigStrength = device.wifiSigStrength;
    }

    /**
     * The device's fields as one readable line, for the device information view. The device
     * credentials are left out.
     */
    public String deviceInfoString() {
        // Null fields print as "null", so a null brand gives "brand=null". The lists and
        // networkSignal are also left out, and no separator follows the last pair.
        return "ability=" + ability + ", "
                + "accessType=" + accessType + ", "
                + "alarmInChannels=" + alarmInChannels + ", "
                + "brand=" + brand + ", "
                + "catalog=" + catalog + ", "
                + "channelNum=" + channelNum + ", "
                + "deviceId=" + deviceId + ", "
                + "deviceModel=" + deviceModel + ", "
                + "deviceModelName=" + deviceModelName + ", "
                + "electric=" + electric + ", "
                + "electricType=" + electricType + ", "
                + "encryptMode=" + encryptMode + ", "
                + "lastOfflineTime=" + lastOfflineTime + ", "
                + "name=" + name + ", "
                + "networkAccessType=" + networkAccessType + ", "
                + "port=" + port + ", "
                + "privateMediaPort=" + privateMediaPort + ", "
                + "rtsp_port=" + rtsp_port + ", "
                + "sceneMode=" + sceneMode + ", "
                + "sdcardStatus=" + sdcardStatus + ", "
                + "shareStatus=" + shareStatus + ", "
                + "shareToOthers=" + shareToOthers + ", "
                + "status=" + status + ", "
                + "version=" + version + ", "
                + "wifiIntensity=" + wifiIntensity + ", "
                + "wifiLinkEnable=" + wifiLinkEnable + ", "
                + "wifiSsId=" + wifiSsId + ", "
                + "canBeUpgrade=" + canBeUpgrade + ", "
                + "alarmOutChannels=" + alarmOutChannels + ", "
                + "alkElec=" + alkElec + ", "
                + "httpPort=" + httpPort + ", "
                + "litElec=" + litElec + ", "
                + "shareFunctions=" + shareFunctions + ", "
                + "tlsEnable=" + tlsEnable + ", "
                + "tlsPrivatePort=" + tlsPrivatePort + ", "
                + "wifiSigStrength=" + wifiSigStrength;
    }

    /** A shallow copy: the caches hand copies to channels and accessories as their parent device. */
    @Override
    public Object clone() {
        // The copy's lists, abilityArray and networkSignal are the same objects as this device's,
        // so give it new lists before changing them if the original has to stay as it is. The
        // catch turns the checked CloneNotSupportedException into an unchecked AssertionError, so
        // callers need no try block.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
