package com.mm.android.mobilecommon.device;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class DeviceUtils {

	public static String keyOf(String devId , int type){
		return devId + "$" + type;
	}

	/**
	 * Type comes before channelId, so keyOf(dev, type) is a prefix of this key: "D1$4" prefixes
	 * "D1$4$0". A null id is written as "null".
	 */
	public static String keyOf(String devId , String channelId , int type){
		return devId + "$" + type + "$" + channelId;
	}

	/**
	 * A null status counts as online. Either the device or the AP being offline makes the AP
	 * offline.
	 */
	public static boolean isApOffline( DHAp ap){
		return ap == null || ap.getDhDevice() == null
				|| "offline".equalsIgnoreCase(ap.getDhDevice().getStatus())
				||  "offline".equalsIgnoreCase(ap.getApStatus());
	}

	/**
	 * Unshared APs allow every function, shared ones only those listed. A null AP allows nothing.
	 */
	public static boolean isApFunctionAllowed(DHAp ap, String function){
		boolean allow = false;
		if(ap != null ){
			if(!ap.isShared()){
				allow = true;
			}else{
				if(ap.getShareFunctions() != null && ap.getShareFunctions().contains(function)){
					allow =  true;
				}
			}
		}
		return allow;
	}

	public static boolean isChannelSeniorConfigurable(DHChannel channel){
		return isChannelFunctionAllowed(channel, DHDevice.Function.seniorConfigure.name());
	}

	public static boolean isChannelFunctionAllowed(DHChannel channel, String function){
		boolean allow = false;
		if(channel != null){
			if(!channel.isShared()){
				allow = true;
			}else{
				if(channel.getShareFunctions() != null && channel.getShareFunctions().contains(function)){
					allow =  true;
				}
			}
		}
		return allow;
	}

    /**
     * Same rule as isChannelFunctionAllowed with the configure function.
     */
    public static boolean isChannelConfigurable(DHChannel channel){
        boolean allow = false;
        if(channel != null ){
            if(!channel.isShared()){
                allow = true;
            }else{
                if(channel.getShareFunctions() != null && channel.getShareFunctions().contains(DHDevice.Function.configure.name())){
                    allow =  true;
                }
            }
        }
        return allow;
    }

	/**
	 * This is broader than isMultiChannelDevice: base stations count here, as does any device with
	 * more than one channel by list or by count. A base station with two channels is a recorder
	 * here but not multi-channel.
	 */
	public static boolean isRecorderDevice(DHDevice device){
		boolean isRecorder = false;
		if(device != null){
			if(DHDevice.DeviceCatalog.NVR.name().equals(device.getCatalog())
					|| DHDevice.DeviceCatalog.DVR.name().equals(device.getCatalog())
					|| DHDevice.DeviceCatalog.HCVR.name().equals(device.getCatalog())
					|| (device.getChannels() != null && device.getChannels().size() > 1)
					|| device.getChannelNum() > 1
				|| isBaseStation(device)){
				isRecorder = true;
			}
		}
		return isRecorder;
	}

	public static boolean isIhgDevice(DHDevice device){
		boolean isIhgDev = false;
		if(device != null){
			if(DHDevice.DeviceCatalog.IHG.name().equals(device.getCatalog())){
				isIhgDev = true;
			}
		}
		return isIhgDev;
	}

	/**
	 * Whole-name match ignoring case, so "Doorbell Wired" is false here but true for
	 * isDoorbellModel.
	 */
	public static boolean isDoorbellName(DHDevice device){
		boolean isDoorbell = false;
		if(device != null && "Doorbell".equalsIgnoreCase(device.getDeviceModelName())){
			isDoorbell = true;
		}
		return isDoorbell;
	}


	/**
	 * According to the catalog to judge doorbell
	 * @param device Device
	 * @return Whether its catalog is Doorbell
	 */
	public static boolean isDoorbellCatalog(DHDevice device){
		boolean isDoorbell = false;
		if(device != null){
			if(DHDevice.DeviceCatalog.Doorbell.name().equals(device.getCatalog())){
				isDoorbell = true;
			}
		}
		return isDoorbell;
	}

	/**
	 * According to DeviceModelName to judge doorbell name
	 * @param device Device
	 * @return Whether it's a doorbell
	 */
	public static boolean isDoorbellModel(DHDevice device) {
		boolean isDoorbell = false;
		if(device != null){
			if (!TextUtils.isEmpty(device.getDeviceModelName())
					&& device.getDeviceModelName().toLowerCase().contains("doorbell")) {
				isDoorbell = true;
			}
		}

		return isDoorbell;
	}

	public static boolean isWiredDoorbellName(DHDevice device){
		boolean isWiredDoorbell = false;
		if(device != null && "Doorbell Wired".equalsIgnoreCase(device.getDeviceModelName())){
			isWiredDoorbell = true;
		}
		return isWiredDoorbell;
	}

	public static boolean isChimeDevice(DHDevice device){
		boolean isChime = false;
		if(device != null){
			if("Chime".equalsIgnoreCase(device.getDeviceModelName())){
				isChime = true;
			}
		}
		return isChime;
	}

	public static boolean isBaseStation(DHDevice device){
		boolean isBs = false;
		if(device != null){
			if(DHDevice.DeviceCatalog.TS.name().equals(device.getCatalog()) ||
			"Base Station".equalsIgnoreCase(device.getDeviceModelName())
			|| "Base Station Pro".equalsIgnoreCase(device.getDeviceModelName())){
				isBs = true;
			}
		}
		return isBs;
	}

	public static boolean isDeviceOffline(DHDevice device){
		boolean offline = false;
		if(device == null || "offline".equalsIgnoreCase(device.getStatus())){
			offline = true;
		}
		return offline;
	}

	public static boolean isChannelOffline(DHChannel channel){
		return channel == null || channel.getDhDevice() == null
				|| "offline".equalsIgnoreCase(channel.getDhDevice().getStatus())
				||  "offline".equalsIgnoreCase(channel.getStatus());
	}
	
	/**
	 * A null device gives false because isAgwDevice fails first. getChannels() is read only when
	 * getChannelNum() is nonzero, and it must then be non-null.
	 */
	public static boolean isAgwWithoutChannels(DHDevice device){
		return isAgwDevice(device) && (device.getChannelNum() == 0 || device.getChannels().size() == 0);
	}

	public static boolean isSharedWithoutAp(DHDevice device){
		boolean shared = false;
		if(device != null){
			// Once the earlier checks pass, getChannels() and getAps() must be non-null.
			if(isAgwDevice(device) && device.isShare() && device.getChannelNum() > 0 && device.getChannels().size() > 0 && device.getAps().size() <=0){
				shared = true;
			}else{
				shared = false;
			}
		}
		return shared;
	}

	public static boolean hasPlayableChannels(DHDevice dev){
		return dev != null && isAgwDevice(dev)
				&& dev.getChannelNum() != 0 && dev.getChannels().size() > 0;
	}

	/**
	 * IHG, compared ignoring case, is never AGW, even with an AGW ability. ARC must match case
	 * exactly.
	 */
	public static boolean isAgwDevice(DHDevice device) {
		boolean isAgw = false;
		if(device != null){
			if(!DHDevice.DeviceCatalog.IHG.name().equalsIgnoreCase(device.getCatalog())){
				if(DHDevice.DeviceCatalog.ARC.name().equals(device.getCatalog())){
					isAgw = true;
				}else{
					if(device.getAbility() != null && device.getAbility().contains("AGW")){
						isAgw = true;
					}
				}
			}
		}
		return isAgw;
	}


	// type is 1 for shared channels, 4 otherwise
	public static String channelKey(DHChannel channel){
		int type = 4;
		if(channel.isShared()){
			type = 1;
		}
		return keyOf(channel.getDeviceId(), channel.getChannelId(), type);
	}
	public static String channelPrefix(DHChannel channel){
		int type = 4;
		if(channel.isShared()){
			type = 1;
		}
		return keyOf(channel.getDeviceId(),  type);
	}

	/**
	 * A non-empty shareToOthers field decides on its own. Channels are scanned only when it is
	 * empty.
	 */
	public static boolean isSharedToOthers(DHDevice device) {
		boolean shareToOthers = false;
		if(device !=  null){
			if(!TextUtils.isEmpty(device.getShareToOthers())){
				shareToOthers = DHDevice.ShareToOthersState.shareToOthers.name()
						.equalsIgnoreCase(device.getShareToOthers());
			}else{
				if(device.getChannels() != null &&!device.getChannels().isEmpty()){
					for(DHChannel channel : device.getChannels()){
						if(channel.hasSharedToOthers()){
							shareToOthers = true;
							break;
						}
					}
				}
			}
		}
		return shareToOthers;
	}

	public static boolean hasSharedChannel(DHDevice dev) {
		boolean hasShared = false;
		if(dev != null){
			if(dev.isShare()){
				hasShared = true;
			}else{
				if(dev.getChannels() != null && !dev.getChannels().isEmpty()){
					for(DHChannel channel : dev.getChannels()){
						if(channel.isShared()){
							hasShared = true;
							break;
						}
					}
				}
			}
		}
		return hasShared;
	}

	public static boolean isCustomEncrypted(DHDevice device) {
		boolean isCustomEncrypted = false;
		if(device != null){
			if(DHDevice.EncryptMode.custom.name().equalsIgnoreCase(device.getEncryptMode())){
				isCustomEncrypted = true;
			}
		}
		return isCustomEncrypted;
	}


	/**
	 * Case-insensitive substring, so "k5" anywhere in the model matches.
	 */
	public static boolean isK5Model(DHDevice device){
		boolean isK5 = false;
		if(device != null && device.getDeviceModel() != null && device.getDeviceModel().toUpperCase().contains("K5")){
			isK5 = true;
		}
		return isK5;
	}

	/**
	 * Recorder catalogs always qualify. A base station with any other catalog never does, whatever
	 * its channel count. Any other device needs more than one channel.
	 */
	public static boolean isMultiChannelDevice(DHDevice device){
		boolean multiChannel = false;
		if(device != null){
			if(DHDevice.DeviceCatalog.NVR.name().equals(device.getCatalog())
					|| DHDevice.DeviceCatalog.DVR.name().equals(device.getCatalog())
					|| DHDevice.DeviceCatalog.HCVR.name().equals(device.getCatalog())){
				multiChannel = true;
			}else if(!isBaseStation(device)){
				if((device.getChannels() != null && device.getChannels().size() > 1)
						|| device.getChannelNum() > 1){
					multiChannel = true;
				}
			}
		}

		return multiChannel;
	}

	public static boolean isMultiChannel(DHDevice device){
		return isMultiChannelDevice(device);
	}

	public static boolean isOfflineState(DHDevice device){
		return isDeviceOffline(device);
	}

	public static boolean isChannelOnline(DHChannel channel){
		return !isChannelOffline(channel);
	}

	/** An alarm gateway (AGW / ARC). */
	public static boolean isGateway(DHDevice device){
		return isAgwDevice(device);
	}

	public static boolean isArcDevice(DHDevice device){
		return device != null && DHDevice.DeviceCatalog.ARC.name().equals(device.getCatalog());
	}

	/** An ARC gateway that has cameras to offer in its options menu. */
	public static boolean hasArcOptions(DHDevice device){
		return hasPlayableChannels(device);
	}

	/** The key of a channel of a device for a resource type (1 shared, 4 own). */
	public static String createChannelUuid(String deviceId, String channelId, int resourceType){
		return keyOf(deviceId, channelId, resourceType);
	}

	/** The device type shown to the user: its model, or its catalog when no model is known. */
	public static String getDeviceType(DHDevice device){
		if(device == null){
			return "";
		}
		return !TextUtils.isEmpty(device.getDeviceModel()) ? device.getDeviceModel() : device.getCatalog();
	}

	/** A device reached directly over P2P (not through the platform). */
	public static boolean isP2pReachable(DHDevice device){
		return device != null && device.isP2PDevice();
	}

	/** An online device reached over P2P. */
	public static boolean isP2pOnlineDevice(DHDevice device){
		return isP2pReachable(device) && !isDeviceOffline(device);
	}

	/** A device whose settings page differs from the camera one (doorbell, chime, lock, base station). */
	public static boolean isSpecialDevice(DHDevice device){
		return isDoorbellCatalog(device) || isChimeDevice(device) || isBaseStation(device)
				|| (device != null && DHDevice.DeviceCatalog.SmartLock.name().equals(device.getCatalog()));
	}

	/** A device in a scene mode that locks its settings (with the SceneMode ability). */
	public static boolean isSafeModeLocked(DHDevice device){
		return device != null && device.hasAbility("SceneMode") && !TextUtils.isEmpty(device.getSceneMode())
				&& !"normal".equalsIgnoreCase(device.getSceneMode());
	}

	/** Doorbells and chimes set their volume in four levels, other devices in three. */
	public static boolean supportsVolumeLevel(DHDevice device){
		return isDoorbellCatalog(device) || isChimeDevice(device);
	}

	public static boolean needsVolumeDescription(DHDevice device){
		return supportsVolumeLevel(device);
	}

	public static boolean supportsAps(DHDevice device){
		return device != null && device.getAps() != null && !device.getAps().isEmpty();
	}

	public static boolean supportsChannels(DHDevice device){
		return device != null && device.getChannels() != null && !device.getChannels().isEmpty();
	}

	/** A device with the custom password (Auth) ability. */
	public static boolean supportsCustomPassword(DHDevice device){
		return device != null && device.hasAbility("Auth");
	}

	/** A device reporting its battery (ElecInfo ability or a known electric type). */
	public static boolean supportsElectric(DHDevice device){
		return device != null && (device.hasAbility("ElecInfo") || !TextUtils.isEmpty(device.getElectricType()));
	}

	/** A channel the user may not configure (shared without the configure function, or none). */
	public static boolean isRestrictedChannel(DHChannel channel){
		return !isChannelConfigurable(channel);
	}

	public static boolean hasFunction(DHChannel channel, String function){
		return isChannelFunctionAllowed(channel, function);
	}

	/** A device reached through the P2P/LAN login rather than the platform, or none. */
	public static boolean isRestrictedDevice(DHDevice device){
		return device == null || device.isNonPaasDevice() && !device.isP2PDevice();
	}

	/** A device shared with the user: its configuration belongs to the owner. */
	public static boolean isConfigRestricted(DHDevice device){
		return device == null || device.isShare();
	}

	/** A device shared with the user; it is keyed with the shared type (1). */
	public static boolean isSubDevice(DHDevice device){
		return device != null && device.isShare();
	}

	public static boolean isDeleteRestricted(DHDevice device){
		return isSubDevice(device);
	}

	/** No device, or an offline one. */
	public static boolean isUnavailable(DHDevice device){
		return isDeviceOffline(device);
	}

	/** A device with channels of its own (recorders, base stations), whose rows are channel details. */
	public static boolean isChannelDevice(DHDevice device){
		return isRecorderDevice(device);
	}

	/** A device with at most one channel. */
	public static boolean isStandaloneChannel(DHDevice device){
		return device != null && device.getChannelNum() <= 1
				&& (device.getChannels() == null || device.getChannels().size() <= 1);
	}

	public static boolean isDoorLock(DHDevice device){
		return device != null && DHDevice.DeviceCatalog.SmartLock.name().equals(device.getCatalog());
	}

	public static boolean isDoorbell(DHDevice device){
		return isDoorbellCatalog(device) || isDoorbellModel(device);
	}

	public static boolean isDoorbellChime(DHDevice device){
		return isChimeDevice(device)
				|| (device != null && DHDevice.DeviceCatalog.Chime.name().equals(device.getCatalog()));
	}

	/** Doorbells can be related to a chime. */
	public static boolean supportsChime(DHDevice device){
		return isDoorbell(device);
	}

	public static boolean isVolumeAdjustable(DHDevice device){
		return supportsVolumeLevel(device);
	}

	public static boolean supportsVolumeConfig(DHDevice device){
		return supportsVolumeLevel(device);
	}

	/** The key of a device for a resource type (1 shared, 4 own). */
	public static String getDeviceKey(String deviceId, int resourceType){
		return keyOf(deviceId, resourceType);
	}

	public static String getDeviceIdWithOpRight(String deviceId, int opRight){
		return keyOf(deviceId, opRight);
	}
}
