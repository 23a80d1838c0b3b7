/*
 * Models one device on top of DataInfo: descriptive strings, catalog and type enums, share and
 * encryption state, RTSP credentials and an ability string. Besides plain accessors, three methods
 * derive answers from stored fields: hasAbility searches the ability string, getEncryptState tests
 * the encryption mode, and isOnline tests the state text. The nested classes and enums supply flag
 * constants and named values, and DeviceType also ties each constant to a type string. setUuid
 * writes a field inherited from DataInfo, so that field must stay visible to this class.
 */
package com.mm.android.mobilecommon.entity;

import android.text.TextUtils;

public class UniDeviceInfo extends DataInfo {
    private String name;
    private String brand;
    private String mode;
    /**
     * The catalog and type fields stay null until setCatalog or setType is called; no default is
     * supplied here.
     */
    private DeviceCatalog catalog;
    private DeviceType type;
    /**
     * Free text read by isOnline, where only a case-insensitive match of "offline" counts as
     * offline.
     */
    private String state;
    private String snCode;
    private int shareState;
    private int channelNum;
    private boolean beShareFrom;
    private boolean isMultiDevice;
    private int encryptMode; // 是否是加密设备
    /**
     * Whole ability list as one string, searched by hasAbility and exposed through getAbility and
     * setAbility.
     */
    private String mAbility;
    /**
     * The RTSP credentials are stored as given and returned unchanged by their getters.
     */
    private String rtspAuthUserName;
    private String rtspAuthPassword;
    private int devPlatform;
    private boolean canUpgrade;

    /**
     * Each constant is a distinct power of two, so several can be OR-ed into one int and each
     * tested with a bitwise AND.
     */
    public static class AbilityFlags{
        public final static int FLAG_1 = 1;
        public final static int FLAG_2 = 2;
        public final static int FLAG_4 = 4;
        public final static int FLAG_8 = 8;
        public final static int FLAG_16 = 16;
        public final static int FLAG_32 = 32;
        public final static int FLAG_64 = 64;
        public final static int FLAG_128 = 128;
        public final static int FLAG_256 = 256;
        public final static int FLAG_512 = 512;
    }
    /**
     * Although this is an inner class, its members are compile-time constants, so code can read
     * them as UniDeviceInfo.ShareFlags.FLAG_1 without an enclosing instance.
     */
    public class ShareFlags{
        public final static int FLAG_1 = 1;
        public final static   int FLAG_2 = 2;
        public final static   int FLAG_4 = 4;
    }
    /**
     * These constants carry no values. Their ordinals follow declaration order, so inserting a
     * constant shifts the ordinals of every later one.
     */
    public enum AbilitysSwitch{
        smartLocate,
        smartTrack,
        localRecord ,
        regularCruise,
        motionDetect,
        headerDetect,
        whiteLight,
        searchLight,
        closeCamera,
    }
    public enum Share{
        ShareUserName,
        ShareUserNcikName,
        ShareFunctions,
        ShareUserIcon,
        ShareTime,
    }

    public String getAbility() {
        return mAbility;
    }

    public void setAbility(String mAbility) {
        this.mAbility = mAbility;
    }

    public String getBrand() {
        return brand;
    }
    public DeviceCatalog getCatalog() {
        return catalog;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public int getDevPlatform() {
        return devPlatform;
    }

    public int getEncryptMode() {
        return encryptMode;
    }
    /**
     * True only for mode 1. Zero and every other value give false, so a new nonzero mode would not
     * count as encrypted here.
     */
    public boolean getEncryptState() {
        return encryptMode == 1;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getRTSPAuthPassword() {
        return rtspAuthPassword;
    }

    public String getRTSPAuthUserName() {
        return rtspAuthUserName;
    }

    public int getShareState() {
        return shareState;
    }

    public String getSnCode() {
        return snCode;
    }

    public String getState() {
        return state;
    }

    public DeviceType getType() {
        return type;
    }

    public boolean isMultiDevice() {
        return isMultiDevice;
    }

    public boolean isShareFrom() {
        return beShareFrom;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCatalog(DeviceCatalog catalog) {
        this.catalog = catalog;
    }

    /**
     * A null or empty ability string gives false. Otherwise this is a substring test, so with
     * mAbility "ABC,XY" both "XY" and "BC" return true. A null argument with a non-empty string
     * makes String.contains throw NullPointerException.
     */
    public boolean hasAbility(String ability) {
        return TextUtils.isEmpty(mAbility)? false: mAbility.contains(ability);
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setDevPlatform(int devPlatform) {
        this.devPlatform = devPlatform;
    }

    public boolean isCanUpgrade() {
        return canUpgrade;
    }

    public void setCanUpgrade(boolean canUpgrade) {
        this.canUpgrade = canUpgrade;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setMultiDevice(boolean isMultiDevice) {
        this.isMultiDevice = isMultiDevice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRTSPAuthPassword(String rtspAuthPassword) {
        this.rtspAuthPassword = rtspAuthPassword;
    }

    public void setRTSPAuthUserName(String rtspAuthUserName) {
        this.rtspAuthUserName = rtspAuthUserName;
    }

    public void setShareFrom(boolean beShareFrom) {
        this.beShareFrom = beShareFrom;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    /**
     * This writes the uuid field declared in DataInfo, not a field of this class.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * A null state never equals "offline", so a device whose state was never set reports online.
     * "OFFLINE" or "Offline" reports offline because the comparison ignores case.
     */
    public boolean isOnline() {
        return !"offline".equalsIgnoreCase(state);
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    public enum SpeechState {
        Unknown,
        Open,
        Close
    }

    public enum ShareToState{
        Both,
        Shared,
        Authoritied,
        Owner,
    }

    /**
     * Each constant carries a type string. Many carry an empty string, and LOCK carries several
     * names joined by commas, which getDeviceTypeStr returns unsplit.
     */
    public enum DeviceType {
        @Deprecated
        CameraAlarm(""),
        UNKNOWN(""),
        IPC(""),
        IPC_KW12W(""),
        IPC_HFW(""),
        IPC_HDW(""),
        IPC_TC1(""),
        IPC_TK1(""),
        IPC_TC3(""),
        IPC_TK3(""),
        CE_TC5S(""),
        IPDOME(""),
        NVR(""),
        DVR(""),
        HDVR(""),
        BOX(""),
        SWITCH(""),
        JACK(""),
        INFRARED_SENSOR(""),
        MOVE_SENSOR(""),
        HCVR(""),
        G1(""),
        WP2("WP2"),
        WP3("WP3"),
        WM1("WM1"),
        WD1("WD1"),
        WR1("WR1"),
        WE1("WE1"),
        LOCK("K4S,K1,K6"),
        WL1("WL1"),
        WS1("WS1"),
        WT1("WT1"),
        K5("K5"),
        TP7("TP7"),
        SAK923("HY-SA-K923-E1"),
        GASK9A("DH-HY-GAS-K9A-E1"),
        SAM1000("HY-SAM-1000-E1"),
        DEFENCE("defence"),
        CURTAINSENSOR("curtainsensor"),
        ALARMBELL("alarmbell"),
        MAGNETOMER("magnetomer"),
        MOBILESENSOR("mobilesensor"),
        URGENCYBUTTON("urgencybutton"),
        SMARTLOCK("smartlock"),
        WATERDETECTOR("waterdetector"),
        SMOKEDETECTOR("smokedetector"),
        SmokeAlarmDetector("fPSmokingSensor"),
        CombustibleGasDetector("fPCH4Sensor"),
        DB10("DB10"),
        WM2("WM2"),
        AD2("LC-AD2"),
        REMOTECONTROL("remotecontrol"),;

        /**
         * The field initializer runs before the constructor body, which then overwrites it, so the
         * stored value is always the string given for the constant.
         */
        private String mDeviceTypeStr = "";

        DeviceType(String deviceType) {
            mDeviceTypeStr = deviceType;
        }

        /**
         * Several constants share the empty string, so this result alone cannot tell those
         * constants apart.
         */
        public String getDeviceTypeStr() {
            return mDeviceTypeStr;
        }
    }

    /**
     * Names only, held in the catalog field. This UNKNOWN is a separate constant from
     * DeviceType.UNKNOWN.
     */
    public enum DeviceCatalog {
        UNKNOWN,
        NVR,
        DVR,
        HCVR,
        IPC,
        SD,
        IHG,
        ARC,
        SAM,
        SmartLock,
        ED
    }


}
