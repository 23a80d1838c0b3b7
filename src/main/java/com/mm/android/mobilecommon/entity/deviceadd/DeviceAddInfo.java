/*
 * Collects what the device-add flow knows about one device: its identity (serial, model, default
 * name, password, registration code), answers such as bind status, online status and abilities,
 * the add path chosen, and nested gateway and GPS values. BindStatus, ConfigMode and Status list
 * names, but the matching fields hold plain strings, and nothing here converts between the two.
 * hasAbility parses the ability text again on each call, so a later setAbility takes effect at
 * once. Setters store the references they are given, with no copy or check.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

import java.io.Serializable;
import com.mm.android.mobilecommon.entity.DataInfo;

public class DeviceAddInfo extends DataInfo {
    /**
     * Constant names for bind state; bindStatus is text, so compare it with name(), or use
     * valueOf, which throws IllegalArgumentException for text that matches no constant.
     */
    public enum BindStatus {
        bindByMe,
        bindByOther;
    }

    /**
     * Names for configMode; that field is text too, so the same name() or valueOf conversion is
     * needed.
     */
    public enum ConfigMode {
        LAN,
        SmartConfig,
        SoundWave;
    }

    /**
     * The only add type here; curDeviceAddType holds the enum itself and stays null until
     * setCurDeviceAddType is called.
     */
    public enum DeviceAddType {
        SOFTAP;
    }

    /**
     * Both coordinates are text, kept without parsing or range checks, and stay null until set.
     */
    public static class GpsInfo implements java.io.Serializable {
        private String longitude;
        private String latitude;

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }
    }

    /**
     * Names for status; the status field is stored as text, so testing for online means comparing
     * it with online.name().
     */
    public enum Status {
        offline,
        online,
        sleep,
        upgrading;
    }
    private String ability;
    private String accessType;
    private String bindStatus;
    private String brand;
    private String catalog;
    private DeviceAddType curDeviceAddType;
    private DeviceAddDetail devIntroductionInfo;
    private String deviceCodeModel;
    private String deviceDefaultName;
    private String deviceModel;
    private String devicePwd;
    private String deviceSn;
    private GatewayInfo gatewayInfo;
    private GpsInfo gpsInfo;
    private String modelName;
    private String regCode;
    private String status;
    /**
     * Primitive flags start false, so a flag that was never set reads the same as a reported
     * false.
     */
    private boolean deviceDetail;
    private boolean deviceInServer;
    private boolean easy4ipP2PDev;
    private boolean p2PDev;
    private String bindAcount;
    private String configMode;
    private String deviceExist;
    private String family;
    private String type;
    private String wifiTransferMode;

    public String getAbility() {
        return ability;
    }

    public String getAccessType() {
        return accessType;
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public String getBrand() {
        return brand;
    }

    public String getCatalog() {
        return catalog;
    }

    public DeviceAddType getCurDeviceAddType() {
        return curDeviceAddType;
    }

    public DeviceAddDetail getDevIntroductionInfo() {
        return devIntroductionInfo;
    }

    public String getDeviceCodeModel() {
        return deviceCodeModel;
    }

    public String getDeviceDefaultName() {
        return deviceDefaultName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDevicePwd() {
        return devicePwd;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public GatewayInfo getGatewayInfo() {
        return gatewayInfo;
    }

    public GpsInfo getGpsInfo() {
        return gpsInfo;
    }

    public String getModelName() {
        return modelName;
    }

    public String getRegCode() {
        return regCode;
    }

    public String getStatus() {
        return status;
    }

    public boolean isDeviceDetail() {
        return deviceDetail;
    }

    public boolean isDeviceInServer() {
        return deviceInServer;
    }

    public boolean isEasy4ipP2PDev() {
        return easy4ipP2PDev;
    }

    public boolean isP2PDev() {
        return p2PDev;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setBindAcount(String bindAcount) {
        this.bindAcount = bindAcount;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setConfigMode(String configMode) {
        this.configMode = configMode;
    }

    public void setDeviceExist(String deviceExist) {
        this.deviceExist = deviceExist;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setRegCode(String regCode) {
        this.regCode = regCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWifiTransferMode(String wifiTransferMode) {
        this.wifiTransferMode = wifiTransferMode;
    }

    /**
     * ability is the comma-separated ability list the platform reports for the device.
     */
    public boolean hasAbility(String ability) {
        // A null on either side gives no match rather than an exception.
        if (this.ability == null || ability == null) {
            return false;
        }
        // split(",") cuts at every comma: for ability "A, B" the items are "A" and " B", and after
        // trim a query for "B" matches. Matching is exact and case-sensitive, and the loop stops
        // at the first match.
        for (String item : this.ability.split(",")) {
            // Only the stored item is trimmed, not the query, so hasAbility(" B") finds nothing
            // even when ability is "A, B".
            if (ability.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    public void setCurDeviceAddType(DeviceAddType curDeviceAddType) {
        this.curDeviceAddType = curDeviceAddType;
    }

    /** The gateway (or, in offline Wi-Fi config, the device itself) the flow works on; the four getters are the names callers use for its serial. */
    public static class GatewayInfo implements java.io.Serializable {
        /**
         * Final and set only by the constructor, so one GatewayInfo always names one serial; to
         * point at another, set a new instance with setGatewayInfo.
         */
        private final String gatewayId;

        /**
         * A null id is stored as given, and every getter then returns null.
         */
        public GatewayInfo(String gatewayId) {
            this.gatewayId = gatewayId;
        }

        public String getGatewayId() {
            return gatewayId;
        }

        public String getGatewaySn() {
            return gatewayId;
        }

        public String getSn() {
            return gatewayId;
        }

        public String getDeviceId() {
            return gatewayId;
        }
    }

    /**
     * Both are kept as the text given; nothing here parses them into a number of days or a time.
     */
    private String recordSaveDays;
    private String serviceTime;
    private boolean wifiOfflineMode;

    public void setGatewayInfo(GatewayInfo gatewayInfo) {
        this.gatewayInfo = gatewayInfo;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceDefaultName(String deviceDefaultName) {
        this.deviceDefaultName = deviceDefaultName;
    }

    public void setGpsInfo(GpsInfo gpsInfo) {
        this.gpsInfo = gpsInfo;
    }

    public void setDevIntroductionInfo(DeviceAddDetail devIntroductionInfo) {
        this.devIntroductionInfo = devIntroductionInfo;
    }

    public void setRecordSaveDays(String recordSaveDays) {
        this.recordSaveDays = recordSaveDays;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getRecordSaveDays() {
        return recordSaveDays;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getConfigMode() {
        return configMode;
    }

    public String getWifiTransferMode() {
        return wifiTransferMode;
    }

    public String getType() {
        return type;
    }

    public void setDeviceDetail(boolean deviceDetail) {
        this.deviceDetail = deviceDetail;
    }

    public boolean isWifiOfflineMode() {
        return wifiOfflineMode;
    }

    public void setWifiOfflineMode(boolean wifiOfflineMode) {
        this.wifiOfflineMode = wifiOfflineMode;
    }
}
