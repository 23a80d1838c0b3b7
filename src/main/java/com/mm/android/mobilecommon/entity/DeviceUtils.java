/*
 * Converts between comma-separated permission names and an int bit mask, builds and splits
 * "$"-joined device ids, maps raw type and catalog strings onto UniDeviceInfo enums, and parses
 * date strings. The flag methods share one table of ten names mapped to bits 0x1 through 0x200, so
 * parseFlags and flagsToString turn each other's output back into the same flags, while addFlag
 * and appendFlag apply one bit of that table at a time. Ids built by buildKeyedUuid or buildUuid
 * are read back by getSnCode, getShareState, getTrailingIndex and extractUuid, which all treat "$"
 * as the only separator. Every method is static, and the class holds no mutable state.
 */
package com.mm.android.mobilecommon.entity;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceUtils {

    public static final String TAG = DeviceUtils.class.getSimpleName();

    /**
     * These patterns are parsed with SimpleDateFormat's one-argument constructor, so the default
     * locale and time zone apply.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String HOUR_MINUTE_FORMAT = "HH:mm";

    /**
     * Builds the mask by substring search, so names may come in any order or with any separator.
     * For example, "videoMonitor,alarmMsg" gives 0x1 | 0x4 = 0x5. Null gives 0.
     */
    public static int parseFlags(String flags) {
        int flag = 0;

        if (flags == null) {
            return flag;
        }

        // Matching is case-sensitive, which stops longer names from also setting shorter ones. For
        // example, "seniorConfigure" contains "Configure", not "configure", so it sets only 0x80
        // and not 0x2.
        if (flags.contains("videoMonitor")) {
            flag = flag | 0x1;
        }

        if (flags.contains("configure")) {
            flag = flag | 0x2;
        }

        if (flags.contains("alarmMsg")) {
            flag = flag | 0x4;
        }

        if (flags.contains("videoRecord")) {
            flag = flag | 0x8;
        }

        if (flags.contains("realtime")) {
            flag = flag | 0x10;
        }

        if (flags.contains("localVideoRecord")) {
            flag = flag | 0x20;
        }

        if (flags.contains("cloudRecordManage")) {
            flag = flag | 0x40;
        }

        if (flags.contains("seniorConfigure")) {
            flag = flag | 0x80;
        }

        if (flags.contains("apAlarmMsg")) {
            flag = flag | 0x100;
        }
        if (flags.contains("apConfigure")) {
            flag = flag | 0x200;
        }

        return flag;
    }

    /**
     * Sets a bit only when flag is exactly one of the ten known single bits. A combined or unknown
     * value such as 0x3 or 0x400 leaves flags unchanged, so addFlag(0x3, 0) returns 0.
     */
    public static int addFlag(int flag, int flags) {
        switch (flag) {
            case 0x1:
                flags |= 0x1;
                break;
            case 0x2:
                flags |= 0x2;
                break;
            case 0x4:
                flags |= 0x4;
                break;
            case 0x8:
                flags |= 0x8;
                break;
            case 0x10:
                flags |= 0x10;
                break;
            case 0x20:
                flags |= 0x20;
                break;
            case 0x40:
                flags |= 0x40;
                break;
            case 0x80:
                flags |= 0x80;
                break;
            case 0x100:
                flags |= 0x100;
                break;
            case 0x200:
                flags |= 0x200;
                break;

        }
        return flags;
    }

    /**
     * Reverses parseFlags: each known set bit appends ",name" in bit order, and the leading comma
     * is dropped at the end, so 0x5 becomes "videoMonitor,alarmMsg". Bits above 0x200 are ignored.
     */
    public static String flagsToString(int flags) {
        StringBuffer sb = new StringBuffer("");
        if (0 == flags) {
            return sb.toString();
        }

        // 实时预览
        if ((flags & 0x1) != 0) {
            sb.append(",videoMonitor");
        }

        // 判断 配置权限
        if ((flags & 0x2) != 0) {
            sb.append(",configure");
        }

        // 告警消息接收
        if ((flags & 0x4) != 0) {
            sb.append(",alarmMsg");
        }

        // 录像查询回放
        if ((flags & 0x8) != 0) {
            sb.append(",videoRecord");
        }

        // 实时抓图 云台控制 语音对讲
        if ((flags & 0x10) != 0) {
            sb.append(",realtime");
        }

        // 本地录像抓图及回放
        if ((flags & 0x20) != 0) {
            sb.append(",localVideoRecord");
        }

        if ((flags & 0x40) != 0) {
            sb.append(",cloudRecordManage");
        }

        if ((flags & 0x80) != 0) {
            sb.append(",seniorConfigure");
        }

        if ((flags & 0x100) != 0) {
            sb.append(",apAlarmMsg");
        }
        if ((flags & 0x200) != 0) {
            sb.append(",apConfigure");
        }

        // Strips the comma before the first name. A mask with only unknown bits, such as 0x400,
        // leaves the buffer empty and returns "".
        if (!TextUtils.isEmpty(sb)) {
            return sb.substring(1);
        }
        return sb.toString();
    }

    /**
     * Appends to the caller's buffer and returns that same buffer, always with a leading comma, so
     * the caller must drop the first character after the last call. An unknown flag leaves the
     * buffer untouched.
     */
    public static StringBuffer appendFlag(StringBuffer sb, int flag) {

        switch (flag) {
            case 0x2:
                sb.append(",configure");
                break;

            case 0x1:
                sb.append(",videoMonitor");
                break;

            case 0x4:
                sb.append(",alarmMsg");
                break;

            case 0x8:
                sb.append(",videoRecord");
                break;
            case 0x10:
                sb.append(",realtime");
                break;

            case 0x20:
                sb.append(",localVideoRecord");
                break;

            case 0x40:
                sb.append(",cloudRecordManage");
                break;

            case 0x80:
                sb.append(",seniorConfigure");
                break;

            case 0x100:
                sb.append(",apAlarmMsg");
                break;

            case 0x200:
                sb.append(",apConfigure");
                break;

            default:
                break;
        }

        return sb;

    }

    /**
     * Joins the parts as sn$channel$state, so ("SN1", "2", 5) gives "SN1$5$2"; buildIndexedUuid
     * builds the same string. Nothing is escaped, so an sn containing "$" makes later splitting
     * ambiguous.
     */
    public static String buildKeyedUuid(String snCode, String shareState, int shareChannelId) {
        String uuid = snCode + "$" + shareChannelId + "$" + shareState;
        Logger2.log("TAG", "uuid : " + uuid);
        return uuid;
    }

    public static String buildIndexedUuid(String snCode, String shareState, int shareChannelId) {
        String uuid = snCode + "$" + shareChannelId + "$" + shareState;
        Logger2.log("TAG", "uuid : " + uuid);
        return uuid;
    }

    /**
     * Builds the two-part form sn$state, the shape that getShareState and extractUuid read;
     * joinUuid produces the same string.
     */
    public static String buildUuid(String snCode, String shareState) {
        String uuid = snCode + "$" + shareState;
        Logger2.log("TAG", "uuid : " + uuid);
        return uuid;
    }

    public static String joinUuid(String snCode, String shareState) {
        String uuid = snCode + "$" + shareState;
        Logger2.log("TAG", "uuid : " + uuid);
        return uuid;
    }

    /**
     * Reads the second "$" segment as a number, so "SN1$2" gives 2. Input with no "$", "SN1$", or
     * a non-digit segment such as "SN1$x" keeps the default of 4.
     */
    public static int getShareState(String uuid) {
        int shareState = 4;
        if (!TextUtils.isEmpty(uuid) && uuid.contains("$")) {
            String[] split = uuid.split("\\$");
            // String.split drops trailing empty strings, so "SN1$" yields one element and fails
            // the length check instead of reading an empty second segment.
            if (split != null && split.length >= 2) {
                if (!TextUtils.isEmpty(split[1]) && split[1].matches("\\d+")) {
                    shareState = Integer.parseInt(split[1]);
                } else {
                    Logger2.log("TAG", "shareState : " + split[1]);
                }
            }
        }

        return shareState;
    }

    /**
     * Returns the text after the last "$" only if it is all digits, otherwise "-1". For example,
     * "SN1$5$2" gives "2", while "SN1$5$", "SN1$a" and any input without "$" give "-1".
     */
    public static String getTrailingIndex(String uuid) {
        String index = "-1";
        if (!TextUtils.isEmpty(uuid) && uuid.contains("$")) {
            index = uuid.substring(uuid.lastIndexOf('$') + 1, uuid.length());
            if (TextUtils.isEmpty(index) || !index.matches("\\d+")) {
                index = "-1";
            }
        }

        return index;
    }

    /**
     * Follows the same rule as getTrailingIndex but returns an int, -1 when the suffix is absent
     * or not numeric.
     */
    public static int parseTrailingIndex(String uuid) {
        int index = -1;
        if (!TextUtils.isEmpty(uuid) && uuid.contains("$")) {
            String s = uuid.substring(uuid.lastIndexOf('$') + 1, uuid.length());
            if (TextUtils.isEmpty(s) || !s.matches("\\d+")) {
                index = -1;
            } else {
                // A digit run beyond int range, such as eleven nines, passes the regex but makes
                // Integer.parseInt throw NumberFormatException.
                index = Integer.parseInt(s);
            }
        }

        return index;
    }

    /**
     * Returns the text before the first "$", so "SN1$5$2" gives "SN1". Input with no "$" gives "",
     * and so does "$5".
     */
    public static String getSnCode(String uuid) {
        String snCode = "";

        if (!TextUtils.isEmpty(uuid) && uuid.contains("$")) {
            snCode = uuid.substring(0, uuid.indexOf('$'));
            Logger2.log("TAG", "snCode : " + snCode);
        }
        return snCode;
    }

    /**
     * Returns the text after the last "$" with no digit check, so any suffix comes back as is.
     * "SN1$" and input without "$" both give "".
     */
    public static String getApId(String uuid) {
        String ApId = "";
        if (!TextUtils.isEmpty(uuid) && uuid.contains("$")) {
            ApId = uuid.substring(uuid.lastIndexOf('$') + 1, uuid.length());
            Logger2.log("TAG", "apId : " + ApId);
        }
        return ApId;
    }

    /**
     * Keeps the first two "$" segments and rejoins them through buildUuid, so "SN1$5$2" becomes
     * "SN1$5" and a two-part id comes back unchanged. Input that splits into fewer than two parts,
     * such as "SN1$", returns "". extractUuidCopy does the same.
     */
    public static String extractUuid(String uuid) {
        String extractedUuid = "";
        if (!TextUtils.isEmpty(uuid) && uuid.contains("$")) {
            String[] split = uuid.split("\\$");
            if (split != null && split.length >= 2) {
                String subUuid = split[0];
                String subShareState = split[1];
                extractedUuid = buildUuid(subUuid, subShareState);
                Logger2.log("TAG", "uuid : " + extractedUuid);
            }
        }
        return extractedUuid;
    }

    public static String extractUuidCopy(String uuid) {
        String extractedUuid = "";
        if (!TextUtils.isEmpty(uuid) && uuid.contains("$")) {
            String[] split = uuid.split("\\$");
            if (split != null && split.length >= 2) {
                String subUuid = split[0];
                String subShareState = split[1];
                extractedUuid = buildUuid(subUuid, subShareState);
                Logger2.log("TAG", "uuid : " + extractedUuid);
            }
        }
        return extractedUuid;
    }

    /**
     * Tests run top to bottom and the first match wins, so their order decides overlapping names.
     * Null or empty input, or a string matching no branch, gives UNKNOWN.
     */
    public static UniDeviceInfo.DeviceType parseDeviceType(String deviceType) {
        UniDeviceInfo.DeviceType type = UniDeviceInfo.DeviceType.UNKNOWN;
        if (deviceType != null && !TextUtils.isEmpty(deviceType)) {
            if (deviceType.contains("IPC")) {
                // Inside the "IPC" branch the specific model checks come first and plain IPC is
                // the fallback. For example, "IPC-TC15-T" is IPC_TK3, because "C15-T" is tested
                // before "TC15".
                if (deviceType.contains("C15-T")) {
                    type = UniDeviceInfo.DeviceType.IPC_TK3;
                } else if (deviceType.contains("TC15")) {
                    type = UniDeviceInfo.DeviceType.IPC_TC3;
                } else if (deviceType.contains("KW12")) {
                    type = UniDeviceInfo.DeviceType.IPC_KW12W;
                } else if (deviceType.contains("HFW")) {
                    type = UniDeviceInfo.DeviceType.IPC_HFW;
                } else if (deviceType.contains("HDW")) {
                    type = UniDeviceInfo.DeviceType.IPC_HDW;
                } else if (deviceType.contains("TC3")) {
                    type = UniDeviceInfo.DeviceType.IPC_TC3;
                } else if (deviceType.contains("TK3")) {
                    type = UniDeviceInfo.DeviceType.IPC_TK3;
                } else {
                    type = UniDeviceInfo.DeviceType.IPC;
                }
            } else if (deviceType.contains("TC3")) {
                type = UniDeviceInfo.DeviceType.IPC_TC3;
            } else if (deviceType.contains("TK3")) {
                type = UniDeviceInfo.DeviceType.IPC_TK3;
            } else if (deviceType.endsWith("CK1")) {
                type = UniDeviceInfo.DeviceType.IPC_KW12W;
            } else if (deviceType.endsWith("CQ1")) {
                type = UniDeviceInfo.DeviceType.IPC_HFW;
            } else if (deviceType.endsWith("CH1")) {
                type = UniDeviceInfo.DeviceType.IPC_HDW;
            } else if (deviceType.contains("DVR")) {
                type = UniDeviceInfo.DeviceType.DVR;
            } else if (deviceType.contains("NVR")) {
                type = UniDeviceInfo.DeviceType.NVR;
            } else if (deviceType.equals("G10")) {
                type = UniDeviceInfo.DeviceType.BOX;
            } else if (deviceType.contains("G1")) {
                type = UniDeviceInfo.DeviceType.G1;
            } else if (deviceType.equals("CE-A-TK1")) {
                type = UniDeviceInfo.DeviceType.IPC_TK1;
            } else if (deviceType.startsWith("CE-C")) {
                type = UniDeviceInfo.DeviceType.IPC_TC1;
            } else if (deviceType.endsWith("TP1")) {
                type = UniDeviceInfo.DeviceType.IPDOME;
            } else if (deviceType.contains("IHG")) {
                type = UniDeviceInfo.DeviceType.BOX;
            } else if (deviceType.equals("PIR")) {
                type = UniDeviceInfo.DeviceType.INFRARED_SENSOR;
            } else if (deviceType.equals("IS")) {
                type = UniDeviceInfo.DeviceType.JACK;
            } else if (deviceType.equals("MV")) {
                type = UniDeviceInfo.DeviceType.MOVE_SENSOR;
            } else if (deviceType.equals("CameraAlarm")) {
                type = UniDeviceInfo.DeviceType.CameraAlarm;
            } else if (deviceType.equals("NVR")) {
                type = UniDeviceInfo.DeviceType.NVR;
            } else if (deviceType.equals("DVR")) {
                type = UniDeviceInfo.DeviceType.DVR;
            } else if (deviceType.contains("HCVR")) {
                type = UniDeviceInfo.DeviceType.HCVR;
            } else if ("WP2".equals(deviceType)) {
                type = UniDeviceInfo.DeviceType.WP2;
            } else if ("WP3".equals(deviceType)) {
                type = UniDeviceInfo.DeviceType.WP3;
            } else if ("WM1".equals(deviceType)) {
                type = UniDeviceInfo.DeviceType.WM1;
            } else if ("WD1".equals(deviceType)) {
                type = UniDeviceInfo.DeviceType.WD1;
            } else if ("WR1".equals(deviceType)) {
                type = UniDeviceInfo.DeviceType.WR1;
            } else if ("WE1".equals(deviceType)) {
                type = UniDeviceInfo.DeviceType.WE1;
            } else if (TextUtils.equals("CE-TC5S", deviceType)) {
                type = UniDeviceInfo.DeviceType.CE_TC5S;
            } else if (TextUtils.equals("K4S", deviceType)
                    || TextUtils.equals("K1", deviceType)
                    || TextUtils.equals("K6", deviceType)) {
                type = UniDeviceInfo.DeviceType.LOCK;
            } else if (TextUtils.equals("WL1", deviceType)) {
                type = UniDeviceInfo.DeviceType.WL1;
            } else if (TextUtils.equals("WS1", deviceType)) {
                type = UniDeviceInfo.DeviceType.WS1;
            } else if (TextUtils.equals("K5", deviceType)) {
                type = UniDeviceInfo.DeviceType.K5;
            } else if (TextUtils.equals("WT1", deviceType)) {
                type = UniDeviceInfo.DeviceType.WT1;
            } else if (TextUtils.equals("HY-SAM-1000-E1", deviceType)) {
                type = UniDeviceInfo.DeviceType.SAM1000;
            } else if (TextUtils.equals("HY-SA-K923-E1", deviceType)) {
                type = UniDeviceInfo.DeviceType.SAK923;
            } else if (TextUtils.equals("DH-HY-GAS-K9A-E1", deviceType)) {
                type = UniDeviceInfo.DeviceType.GASK9A;
            } else if (TextUtils.equals("TP7", deviceType)) {
                type = UniDeviceInfo.DeviceType.TP7;
            } else if (TextUtils.equals("LC-AD2", deviceType)) {
                type = UniDeviceInfo.DeviceType.AD2;
            }
        } else {
            type = UniDeviceInfo.DeviceType.UNKNOWN;
        }

        return type;
    }

    /**
     * The first seven names must match exactly, including case, while "SAM" and "ED" match
     * ignoring case, and "SAM" is folded into ARC. Anything else, including null or empty, is
     * UNKNOWN, so "ipc" is UNKNOWN while "sam" is ARC.
     */
    public static UniDeviceInfo.DeviceCatalog parseCatalog(String deviceCatalog) {
        UniDeviceInfo.DeviceCatalog catalog = UniDeviceInfo.DeviceCatalog.UNKNOWN;
        if (!TextUtils.isEmpty(deviceCatalog)) {
            if ("ARC".equals(deviceCatalog)) {
                catalog = UniDeviceInfo.DeviceCatalog.ARC;
            } else if ("NVR".equals(deviceCatalog)) {
                catalog = UniDeviceInfo.DeviceCatalog.NVR;
            } else if ("DVR".equals(deviceCatalog)) {
                catalog = UniDeviceInfo.DeviceCatalog.DVR;
            } else if ("HCVR".equals(deviceCatalog)) {
                catalog = UniDeviceInfo.DeviceCatalog.HCVR;
            } else if ("IPC".equals(deviceCatalog)) {
                catalog = UniDeviceInfo.DeviceCatalog.IPC;
            } else if ("SD".equals(deviceCatalog)) {
                catalog = UniDeviceInfo.DeviceCatalog.SD;
            } else if ("IHG".equals(deviceCatalog)) {
                catalog = UniDeviceInfo.DeviceCatalog.IHG;
            } else if ("SAM".equalsIgnoreCase(deviceCatalog)) {
                catalog = UniDeviceInfo.DeviceCatalog.ARC;
            } else if ("ED".equalsIgnoreCase(deviceCatalog)) {
                catalog = UniDeviceInfo.DeviceCatalog.ED;
            }
        }

        return catalog;
    }

    /**
     * Counts set bits by clearing the lowest one per loop. Negative input works too, because the
     * loop ends after at most 32 passes, so -1 gives 32.
     */
    public static int countBits(int bitSet) {
        int bits = 0;
        while (bitSet != 0) {
            // x & (x - 1) clears the lowest set bit: 0x5 becomes 0x4, then 0x0, so two passes give
            // a result of 2.
            bitSet = bitSet & (bitSet - 1);
            bits++;
        }
        return bits;
    }

    /**
     * A new SimpleDateFormat per call means no formatter is shared between threads. A
     * ParseException is swallowed and null is returned, so callers must check for null. Parsing
     * starts at the first character but need not consume the whole string.
     */
    public static Date parseDate(String dateStr, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {

        }
        return date;
    }

    /**
     * Tries date-time, then time, then hour-minute, and returns the first non-null result or null.
     * Because trailing text is allowed, "10:30:45" must meet TIME_FORMAT before
     * HOUR_MINUTE_FORMAT, or its seconds would be lost.
     */
    public static Date parseDateTime(String time) {
        Date result = parseDate(time, DATE_TIME_FORMAT);
        if (result == null) {
            result = parseDate(time, TIME_FORMAT);
        }
        if (result == null) {
            result = parseDate(time, HOUR_MINUTE_FORMAT);
        }
        return result;
    }

    /**
     * Returns false only when the catalog is ARC and the type is G1. Every other combination,
     * including UNKNOWN values, counts as playable, and the device mode is logged on both paths.
     */
    public static boolean isMediaPlayable(UniDeviceInfo device) {
        boolean playable = true;
        // device catalog为arc(物联报警)且device type为g1(二代box)的设备时不可回放
        if (device.getCatalog() == UniDeviceInfo.DeviceCatalog.ARC && device.getType() == UniDeviceInfo.DeviceType.G1) {
            playable = false;
            Logger2.log("mediaPlay", "DEVICETYPE------>" + device.getMode() + "==true");
            return playable;
        }
        Logger2.log("mediaPlay", "DEVICETYPE------>" + device.getMode() + "==false");
        return playable;
    }

    /**
     * Compares the raw catalog string with the enum name ignoring case, so "arc" counts as ARC and
     * a null catalog counts as not ARC.
     */
    public static boolean isNotArcDevice(DHDevice dhDevice) {
        String catalog = dhDevice.getCatalog();
        return !DHDevice.DeviceCatalog.ARC.name().equalsIgnoreCase(catalog);
    }

    /**
     * Unlike parseFlags, matches whole comma-separated items and ignores case. For example,
     * ("videoMonitor,alarmMsg", "ALARMMSG") is true but ("videoMonitor", "video") is false. Empty
     * or null flags give false.
     */
    public static boolean containsItem(String flags, String str) {
        if (!TextUtils.isEmpty(flags)) {
            // Items are not trimmed, so in "videoMonitor, alarmMsg" the second item " alarmMsg"
            // does not match "alarmMsg".
            String[] strs = flags.split(",");
            for (String s : strs) {
                if (str.equalsIgnoreCase(s)) {
                    return true;
                }
            }
        }
        return false;
    }
}
