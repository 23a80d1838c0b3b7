/*
 * Converts the app's database Channel and Device records into the UniChannelInfo and UniDeviceInfo
 * objects that common modules use, and builds the media file names that go with them. Channel
 * conversion looks up the owning Device by serial through DeviceDbManager. A channel's share
 * state, online state, name and ability therefore all depend on that device row. A channel uuid
 * has the form serial$shareState$channelNumber: toUniChannelInfo and buildChannelUuid build it,
 * and getDeviceSnFromUuid and getChannelNumFromUuid split it back. Record names from
 * createRecordFileNames carry a "_0_" placeholder that replaceRecordIndex later rewrites.
 */
package com.mm.android.account.channel;

import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.logic.util.MediaDirs;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.P2pServerInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.CommonConstants;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChannelDeviceConverter
{
    public static final int TIMEOUT_CONNECT_MS = 15000;
    public static final int TIMEOUT_RESPONSE_MS = 30000;
    public static final String CHANNEL_TYPE = "C";
    /**
     * createLocalRecordNames passes this as the channel index, so local recordings have "L" where
     * a channel number would stand.
     */
    public static final String LOCAL_TYPE = "L";
    public static final String JPG_SUFFIX = ".jpg";
    public static final String MP4_SUFFIX = ".mp4";

    /**
     * The same host string fills both the IP and the civil site fields, so one address serves
     * both.
     */
    public static P2pServerInfo createP2pServerInfo(String host,
            int port)
    {
        P2pServerInfo info = new P2pServerInfo();
        info.setPort(port);
        info.setIp(host);
        info.setCivilSite(host);
        return info;
    }

    /**
     * Returns null for a null channel. When no device row matches the serial, the channel is
     * treated as not shared (4) and online, is named only by its own name, and keeps only its own
     * abilities.
     */
    public static UniChannelInfo toUniChannelInfo(
            Channel c)
    {
        UniChannelInfo i = null;
        if (c == null)
        {
            return i;
        }

        i = new UniChannelInfo();
        // get device
        Device d = DeviceDbManager.getInstance().getDevice(c.getDeviceSN());
        // The value is 1 when the device row has isShared 1 and 4 otherwise. The same number goes
        // into the uuid, so a change of share state changes the channel uuid.
        int shareState = 4;
        // share state
        if (d != null)
        {
            if (d.getIsShared() == 1)
            {
                shareState = 1;
            }
            else
            {
                shareState = 4;
            }
        }
        else
        {
            shareState = 4;
        }
        i.setShare(shareState == 1);
        i.setShareState(shareState);

        // state
        String state = "online";
        // Platform 0 devices start as online; other platforms start from the device-level online
        // string. The channel checks below may override either.
        if((null != d) && (0 != d.getDevPlatform()))
        {
            state = d.getIsOnline();
        }
        if (d != null)
        {
             // For this device type the channel's own status decides: 0 gives offline and any
             // other value gives online.
             if (d.getDeviceType() == CommonConstants.STATE_FOUR)
            {
                if (c.getOnlineStatus() == 0)
                {
                    state = "offline";
                }
                else
                {
                    state = "online";
                }
            }
            // P2P通道有0、1和4状态
            else if((d.getDevPlatform() >= 2) && (d.getChannelCount() > 1))
            {
                if (c.getOnlineStatus() == 0)
                {
                    state = "offline";
                }
                else if(c.getOnlineStatus() == 1)
                {
                    state = "online";
                }
                else if(c.getOnlineStatus() == 4)
                {
                    state = "sleep";
                }
            }
        }

        // UUID
        String uuid = c.getDeviceSN() + '$' + shareState + '$' + c.getNum();
        i.setUuid(uuid);
        i.setState(state);

        // device sn code
        i.setDeviceSnCode(c.getDeviceSN());

        // channel index
        i.setIndex(c.getNum());

        // channel name
        String channelName = "";
        if (d != null)
        {
            // The device and channel names are joined with a dash, so Door and Cam1 give
            // Door-Cam1.
            channelName = d.getDeviceName() + '-';
        }
        i.setName(channelName + c.getName());

        // uuid
        i.setDeviceUuid(c.getDeviceSN());

        // set camera switch
        i.setCameraClose(c.getCameraClose());

        // ability
        String cap = c.getAbilityString();
        if (d != null)
        {
            // Channel and device abilities are joined with a comma only when both are non-empty.
            // UnsupportLiveShare is then always appended and TimedCruise removed. Example: channel
            // PTZ and device HSEncrypt,TimedCruise become
            // PTZ,HSEncrypt,TimedCruise,UnsupportLiveShare, then PTZ,HSEncrypt,UnsupportLiveShare.
            String devCap = d.getAbilityString();
            if (!TextUtils.isEmpty(cap) && !TextUtils.isEmpty(devCap))
            {
                cap += ",";
            }
            cap += devCap;
            if(!TextUtils.isEmpty(cap)){
                cap += "," + "UnsupportLiveShare";
            }else {
                cap += "UnsupportLiveShare";
            }

            if(!TextUtils.isEmpty(cap)){
                if(cap.contains("TimedCruise"))
                {
                    // Removing the token together with its trailing comma keeps the list free of a
                    // doubled comma.
                    cap = cap.replace("TimedCruise" + ",", "")
                            .replace("TimedCruise", "");
                }
            }
        }
        i.setAbility(cap);
        // This is a substring test on the final list, so any ability name containing HSEncrypt
        // sets 1.
        if(cap.contains("HSEncrypt"))
        {
            i.setEncrypt(1);
        }
        else
        {
            i.setEncrypt(0);
        }

        // thumb
        String thumbPair = c.getDeviceSN() + '_' + c.getNum() + JPG_SUFFIX;
        String file = "";
        // A single-channel device in cover mode 1 shows the device-level thumbnail SN.jpg for
        // channel 0. Every other case uses SN_channel.jpg, the same name getSnapshotPath builds.
        if(d != null && d.getDevCoverMode() == 1 && c.getNum() == 0 && d.getChannelCount() == 1)
        {
            file = MediaDirs.getThumbDir() + d.getSN() + JPG_SUFFIX;
        }
        else
        {
            file = MediaDirs.getThumbDir() + thumbPair;
        }
        i.setBackgroudImgURL(ImageDownloader.Scheme.FILE.wrap(file));

        // cloud storage
        switch(c.getCloudState())
        {
            case 1:
                i.setCloudStorageState(UniChannelInfo.CloudStorageState.NoneOpen);
                break;

            case 2:
                i.setCloudStorageState(UniChannelInfo.CloudStorageState.Useing);
                break;

            case 3:
                i.setCloudStorageState(UniChannelInfo.CloudStorageState.Fail);
                break;

            case 5:
                i.setCloudStorageState(UniChannelInfo.CloudStorageState.ImminentExpire);
                break;

            default:
                i.setCloudStorageState(UniChannelInfo.CloudStorageState.NoneOpen);
        }

        // set share extend
        i.setExtandAttributeValue(UniDeviceInfo.Share.ShareFunctions.name(),
                DeviceUtils.parseFlags("videoMonitor,configure,alarmMsg,videoRecord,realtime,localVideoRecord,seniorConfigure"));

        // set sd card status
        i.setSdcardStatus(UniChannelInfo.SdcardStatus.Nocard);

        return i;
    }

    /**
     * Returns null for a null device. Here the uuid is just the device serial, unlike the
     * three-part channel uuid.
     */
    public static UniDeviceInfo toUniDeviceInfo(Device d)
    {
        UniDeviceInfo i = null;
        if(d == null)
        {
            return i;
        }

        i = new UniDeviceInfo();
        i.setSnCode(d.getSN());
        i.setName(d.getDeviceName());

        // The ability string set further down replaces this capacity value before the method
        // returns.
        String ability = d.getCapacity();
        i.setAbility(ability);
        i.setMultiDevice(d.getChannelCount() > 1);
        i.setDevPlatform(d.getDevPlatform());

        // get uuid
        String uuid = d.getSN();
        i.setUuid(uuid);
        // set channel count
        i.setChannelNum(d.getChannelCount());

        // set share status
        i.setShareState(d.getIsShared() == 1 ? 1 : 4);

        // set device online status
        String status = "online";
        // Platform 0 devices are reported online; others use the stored online string.
        if (d.getDevPlatform() != 0) {
            status = d.getIsOnline();
        }
        i.setState(status);

        i.setEncryptMode(d.getEncryptMode());

        ability = d.getAbilityString();
        if(!TextUtils.isEmpty(ability)){
            if(ability.contains("TimedCruise"))
            {
                ability = ability.replace("TimedCruise" + ",", "")
                        .replace("TimedCruise", "");
            }
        }

        // Non-zero platforms gain CloudStorage, with a comma only when the list already has
        // entries.
        if(d.getDevPlatform() !=0){
            if(android.text.TextUtils.isEmpty(ability)) {
                ability = "CloudStorage";
            } else {
                ability += ("," + "CloudStorage");
            }
        }

        i.setAbility(ability);
        i.setBrand("general");
        i.setRTSPAuthUserName(d.getUserName());
        // The stored password is decrypted with AES-256 using the account provider's key before it
        // is set for RTSP auth.
        i.setRTSPAuthPassword(Easy4IpComponentApi.instance().AesDecrypt256(ProviderFactory.getAccountProvider().getAesKey(), d.getPassWord()));
        // Only STATE_ONE devices get the DB10 type; all others keep UniDeviceInfo's default type.
        if (d != null && d.getDeviceType() == CommonConstants.STATE_ONE){
            i.setType(UniDeviceInfo.DeviceType.DB10);
        }

        i.setShareFrom(d.getIsShared() == 1 ? true : false);

        return i;
    }

    /**
     * Names have second resolution, so two snapshots taken in the same second get the same path.
     * Locale.US makes the name independent of the device locale.
     */
    public static String createSnapshotName()
    {
        Date curDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return MediaDirs.getSnapshotDir() + simpleDateFormat.format(curDate) + JPG_SUFFIX;
    }

    /**
     * split takes a regex, so $ is escaped. Any uuid without exactly three parts gives "". split
     * drops trailing empty parts, so ABC$4$ also gives "".
     */
    public static String getDeviceSnFromUuid(String uuid)
    {
        String subItems[] = uuid.split("\\$");
        if(subItems.length != 3)
        {
            return "";
        }

        return subItems[0];
    }

    /**
     * Null or empty input returns null, not an empty list. Order is kept, and a null channel adds
     * a null element.
     */
    public static List<UniChannelInfo> toUniChannelInfos(
            List<Channel> channels)
    {
        List<UniChannelInfo> list = null;
        if (channels == null || channels.size() == 0)
        {
            return list;
        }

        list = new ArrayList<UniChannelInfo>();
        for (Channel c : channels)
        {
            UniChannelInfo i = toUniChannelInfo(c);
            list.add(i);
        }

        return list;
    }

    /**
     * Creates each directory named before a slash, one segment per recursive call, but never the
     * part after the last slash, so a file path gets only its parent folders. Trace a/b/c.mp4:
     * creates a, recurses with a and b/c.mp4, creates a/b, then recurses with c.mp4, which has no
     * slash and returns false. A leading slash is stripped once. The return value reflects only
     * this level, since the recursive result is not used.
     */
    public static boolean createDirectories(File startDirectory, String relativePath)
    {
        int ret = relativePath.indexOf("/");
        if (ret == -1)
        {
            return false;
        }

        if (ret == 0)
        {
            relativePath = relativePath.substring(1, relativePath.length());
            ret = relativePath.indexOf("/");
        }

        String subPath = relativePath.substring(0, ret);
        File subFile = null;
        if (startDirectory == null)
        {
            subFile = new File(subPath);
        }
        else
        {
            subFile = new File(startDirectory.getPath() + '/' + subPath);
        }
        boolean res = true;
        if (!subFile.exists())
        {
            res = subFile.mkdir();
        }

        if (!res)
        {
            return false;
        }

        // Recursion stops when the slash is the last character, as in "a/".
        if (ret < relativePath.length() - 1)
        {
            createDirectories(subFile,
                    relativePath.substring(ret + 1, relativePath.length()));
        }

        return true;
    }

    /**
     * The base name is videoDir, millisecond time, _serial_index_0_, index, two-digit year, then
     * MMddHHmmss. Example for serial ABC and index 2: <time>_ABC_2_0_2<yy><MMddHHmmss>. Split on
     * underscores, part 3 is the 0 that replaceRecordIndex rewrites. The .mp4 and .jpg names share
     * this base, and their parent folders are created here.
     */
    public static String[] createRecordFileNames(String deviceSn, String channelIndex)
    {
        // from 1900, need +1
        Date curDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMddHHmmss");
        // getYear counts from 1900, so this gives the year minus 2014, zero-padded: a getYear of
        // 120 gives 6, written 06.
        String year = String.format("%02d", new Object[]{curDate.getYear() - 115 + 1});

        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(MediaDirs.getVideoDir()));
        sb.append(simpleDateFormat.format(curDate));
        sb.append('_');
        sb.append(deviceSn);
        sb.append('_');
        sb.append(channelIndex);
        sb.append("_0_");
        sb.append(channelIndex);
        sb.append(year);
        sb.append(simpleDateFormat1.format(curDate));
        String baseName = sb.toString();

        String[] names = new String[2];
        names[0] = baseName + MP4_SUFFIX;
        names[1] = baseName + JPG_SUFFIX;

        createDirectories(null, names[0]);
        createDirectories(null, names[1]);
        return names;
    }

    /**
     * Uses the same three-part rule as getDeviceSnFromUuid and returns 0 on a wrong count. A
     * non-numeric third part throws NumberFormatException.
     */
    public static int getChannelNumFromUuid(String uuid)
    {
        String subItems[] = uuid.split("\\$");
        if(subItems.length != 3)
        {
            return 0;
        }

        return Integer.valueOf(subItems[2]).intValue();
    }

    /**
     * Builds the same serial$shareState$number form as toUniChannelInfo, with its own device
     * lookup; a null channel gives "".
     */
    public static String buildChannelUuid(Channel channel)
    {
        String uuid = "";
        if(channel == null)
        {
            return uuid;
        }

        int shareState = 4;
        Device d = DeviceDbManager.getInstance().getDevice(channel.getDeviceSN());
        if((d != null) && d.getIsShared() == 1)
        {
            shareState = 1;
        }
        uuid = channel.getDeviceSN() + '$' + shareState + '$' + channel.getNum();
        return uuid;
    }

    public static String getSnapshotPath(String deviceSn, String channelIndex)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(MediaDirs.getThumbDir()));
        sb.append(deviceSn);
        sb.append('_');
        sb.append(channelIndex);
        sb.append(JPG_SUFFIX);
        return sb.toString();
    }

    /**
     * path must start with getVideoDir(). Only the rest is split on underscores, and part 3 is set
     * to index. Example: <time>_ABC_2_0_2… with index 5 becomes <time>_ABC_2_5_2…. A serial
     * containing an underscore shifts the parts, so a different part gets replaced. Null returns
     * "default".
     */
    public static String replaceRecordIndex(String path, int index)
    {
        int start = MediaDirs.getVideoDir().length();
        if(path == null)
        {
            return "default";

        }
        String sub = path.substring(start);
        String segs[] = sub.split("_");
        segs[3] = String.valueOf(index);
        StringBuffer sb = new StringBuffer();
        for(String seg : segs)
        {
            sb.append(seg + '_');
        }
        // The loop's trailing underscore is cut before the rewritten tail replaces the old one.
        path = path.replace(sub, sb.substring(0, sb.length() - 1));

        return path;
    }

    /**
     * Unlike createRecordFileNames, these names have second resolution, carry no serial or index,
     * and no directories are created.
     */
    public static String[] createRecordPaths()
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        String name = simpleDateFormat.format(date);
        String dir = MediaDirs.getVideoDir();
        return new String[]{dir + name + MP4_SUFFIX, dir + name + JPG_SUFFIX};
    }

    public static String[] createLocalRecordNames(String deviceSn)
    {
        return createRecordFileNames(deviceSn, LOCAL_TYPE);
    }
}
