/*
 * Converts between the mobilecommon DHChannel and DHDevice entities and the local Channel and
 * Device records. String status fields become int codes on the way in and go back to strings on
 * the way out. Ability strings get extra flags depending on access type or platform. Credentials
 * are decrypted with the device id, and the password is re-encrypted under the account AES key for
 * Device, with the reverse done in toDHDevice. toDevice also reads cover data from the cached
 * channel "0". A null input returns null.
 */
package com.mm.android.logic.util;

import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.CommonConstants;

public class EntityConverter {

	public static Channel toChannel(DHChannel dhChannel) {
		if (dhChannel == null) {
			return null;
		}
        
		Channel channel = new Channel();
		// The channel id must be a numeric string, or parseInt throws NumberFormatException.
		channel.setNum(Integer.parseInt(dhChannel.getChannelId()));
		channel.setName(dhChannel.getChannelName());
		channel.setDeviceSN(dhChannel.getDeviceId());
			
		// Starts as "online", which a P2P device or a channel with no device keeps. A non-P2P
		// device supplies its own status. If the device is not NonPaas and has more than one
		// channel, the channel's own status takes over.
		String onlineStatus = "online";
		if (null != dhChannel.getDhDevice()) {
	    	if (!dhChannel.getDhDevice().isP2PDevice()) {
	    		onlineStatus = dhChannel.getDhDevice().getStatus();
	    	}
	    	if (!dhChannel.getDhDevice().isNonPaasDevice() 
	    			&& dhChannel.getDhDevice().getChannelNum() > 1) {
	    		onlineStatus = dhChannel.getStatus();
	    	}
		}
		// Matching ignores case: offline gives 0, online gives 1, and sleep gives 4. Anything
		// else, including null, gives 1, so "Sleep" gives 4 and "busy" gives 1.
		channel.setOnlineStatus("offline".equalsIgnoreCase(onlineStatus) ? 0 : "online".equalsIgnoreCase(onlineStatus) ? 1 : "sleep".equalsIgnoreCase(onlineStatus) ? 4 : 1);

		channel.setElectricType(dhChannel.getElectricType());
		
		// An expired storage strategy gives 3 and using gives 2. Any other value, including null,
		// gives 1.
		channel.setCloudState(DHChannel.StorageStatus.expired.name().equalsIgnoreCase(dhChannel.getStorageStrategyStatus()) 
				? 3 : DHChannel.StorageStatus.using.name().equalsIgnoreCase(dhChannel.getStorageStrategyStatus()) ? 2 : 1);

		// A non-integer value leaves the Channel's own default electric level in place.
		if (NumberUtils.isInteger(dhChannel.getElectric())) {
    		channel.setElectric(Integer.valueOf(dhChannel.getElectric()));
    	}
		// Only "exist", ignoring case, gives 1.
		channel.setWifiLinkEnable("exist".equalsIgnoreCase(dhChannel.getWifiLinkEnable()) ? 1 : 0);
    	if (NumberUtils.isInteger(dhChannel.getWifiIntensity())) {
    		channel.setWifiIntensity(Integer.valueOf(dhChannel.getWifiIntensity()));
    	}
		channel.setWifiSSID(dhChannel.getWifiSsId());

    	// Merges the channel abilities with the device abilities. For example, channel "AudioTalk"
    	// and device "WLAN" give "AudioTalk,WLAN,UnsupportLiveShare". All of this happens only
    	// when a device is attached.
    	String ability = dhChannel.getAbility();
    	
    	if (dhChannel.getDhDevice() != null) {
    		String deviceAbility = dhChannel.getDhDevice().getAbility();
    		if (TextUtils.isEmpty(ability)) {
    			ability = deviceAbility;
    		} else if (!TextUtils.isEmpty(deviceAbility)) {
    			ability += "," + deviceAbility;
    		}
    		if (!TextUtils.isEmpty(ability)) {
    			ability += ",UnsupportLiveShare";
    		} else {
    			ability = "UnsupportLiveShare";
    		}
    		// After the append above, ability is never empty here. TimedCruise is always followed
    		// by a comma at this point, so "PTZ,TimedCruise,UnsupportLiveShare" becomes
    		// "PTZ,UnsupportLiveShare".
    		if (!TextUtils.isEmpty(ability) && ability.contains("TimedCruise")) {
    			ability = ability.replace("TimedCruise,", "").replace("TimedCruise", "");
    		}
    		
    		// P2P and Easy4IP devices always get ",PTZ,AudioTalk" appended after the other flags.
    		if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(dhChannel.getDhDevice().getAccessType())
    				|| DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(dhChannel.getDhDevice().getAccessType())) {
    			if (TextUtils.isEmpty(ability)) {
    				ability = "PTZ,AudioTalk";
    			} else {
    				ability += ",PTZ,AudioTalk";
    			}
    		}
    	}
    	channel.setAbilityString(ability);
		
		// Only a camera status of "on" gives 0. Any other value, including null, gives 1.
		channel.setCameraClose(DHChannel.CameraStatus.on.name().equalsIgnoreCase(dhChannel.getCameraStatus()) ? 0 : 1);
		
    	String coverUrl = dhChannel.getPicUrl();
    	
		// In auto cover mode, the stored picture URL is replaced by the one the device provider
		// builds from the device id and channel id.
		if (DHChannel.CoverMode.auto.name().equalsIgnoreCase(dhChannel.getPicType())) {
			coverUrl = ProviderFactory.getDHDeviceCustomProvider().
					getAutoCoverUrl(dhChannel.getDeviceId(), dhChannel.getChannelId());
    	}
		
    	channel.setChanCoverPath(coverUrl);

		return channel;
	}

	public static Device toDevice(DHDevice dhDevice) {
		if (dhDevice == null) {
			return null;
		}
		
		Device device = new Device();
		
		device.setSN(dhDevice.getDeviceId());
		device.setDeviceName(dhDevice.getName());
		device.setPort(dhDevice.getPort());
		
		// Username and password arrive encrypted with the device id. Device ends up holding the
		// username decrypted and the password re-encrypted under the account AES key, which
		// toDHDevice reverses.
		String u = CryptoUtils.decrypt(dhDevice.getDeviceUsername(), dhDevice.getDeviceId());
		String p = CryptoUtils.decrypt(dhDevice.getDevicePassword(), dhDevice.getDeviceId());

		p = Easy4IpComponentApi.instance().AesEncrypt256(ProviderFactory.getAccountProvider().getAesKey(), p);

		device.setUserName(u);
		device.setPassWord(p);
		
		if (NumberUtils.isInteger(dhDevice.getRtsp_port())) {
			device.setRtspPort(Integer.valueOf(dhDevice.getRtsp_port()));
    	}
		
		// Any casing of "default" gives 0. Every other value, including null, gives 1.
		device.setEncryptMode(DHDevice.EncryptMode.DEFAULT.name().toLowerCase().equalsIgnoreCase(dhDevice.getEncryptMode()) ? 0 : 1);

		// The model name is checked before the catalog, so a model "Chime" with catalog NVR gives
		// the chime type. SmartLock maps to the doorbell type, and an unmatched catalog stays IPC.
		int type = CommonConstants.DEVICE_TYPE_IPC;
		if ("Doorbell".equalsIgnoreCase(dhDevice.getDeviceModelName())) {
			type = CommonConstants.DEVICE_TYPE_DOORBELL;
		} else if ("Doorbell Wired".equalsIgnoreCase(dhDevice.getDeviceModelName())) {
			type = CommonConstants.DEVICE_TYPE_DOORBELL_WIRED;
		} else if ("Chime".equalsIgnoreCase(dhDevice.getDeviceModelName())) {
			type = CommonConstants.DEVICE_TYPE_CHIME;
		} else if (DHDevice.DeviceCatalog.NVR.name().equalsIgnoreCase(dhDevice.getCatalog())) {
			type = CommonConstants.DEVICE_TYPE_NVR;
		} else if (DHDevice.DeviceCatalog.SmartLock.name().equalsIgnoreCase(dhDevice.getCatalog())) {
			type = CommonConstants.DEVICE_TYPE_DOORBELL;
		} else if (DHDevice.DeviceCatalog.IPC.name().equalsIgnoreCase(dhDevice.getCatalog())) {
			type = CommonConstants.DEVICE_TYPE_IPC;
		} else if (DHDevice.DeviceCatalog.TS.name().equalsIgnoreCase(dhDevice.getCatalog())) {
			type = CommonConstants.DEVICE_TYPE_TS;
		} else if (DHDevice.DeviceCatalog.ARC.name().equalsIgnoreCase(dhDevice.getCatalog())) {
			type = CommonConstants.DEVICE_TYPE_ARC;
		}
		device.setDeviceType(type);
		
		// P2P devices are always stored as online, whatever status they report.
		if (dhDevice.isP2PDevice()) {
			device.setIsOnline("online");
    	} else {
    		device.setIsOnline(dhDevice.getStatus());
    	}
		
		device.setChannelCount(dhDevice.getChannelNum());
		
		// P2P gives 0, Easy4IP gives 1, and any other access type gives 2. toDHDevice turns 2 back
		// into PaaS.
		device.setDevPlatform(DHDevice.AccessType.P2P.name().equalsIgnoreCase(dhDevice.getAccessType()) ? 0 
				: DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(dhDevice.getAccessType()) ? 1 : 2);

		
		// Unlike toChannel, no UnsupportLiveShare is added here and TimedCruise is not removed.
		// The same string is stored as both ability and capacity.
		String ability = dhDevice.getAbility();
		if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(dhDevice.getAccessType())
    				|| DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(dhDevice.getAccessType())) {
			if (TextUtils.isEmpty(ability)) {
				ability = "PTZ,AudioTalk";
			} else {
				ability += ",PTZ,AudioTalk";
			}
		}
    	device.setAbilityString(ability);
    	device.setCapacity(ability);
		
		device.setIsShared(DHDevice.ShareStatus.owner.name().equalsIgnoreCase(dhDevice.getShareStatus()) ? 0 : 1);
		
		device.setDevModelName(dhDevice.getDeviceModelName());
		device.setAlarmLocalCount(dhDevice.getAlarmInChannels());
		
		// abnormal gives 0, normal 1, empty 2 and recovering 3, while an unknown or null status
		// gives -1.
		int sdcardState = -1;
		if (DHDevice.SdcardStatus.abnormal.name().equalsIgnoreCase(dhDevice.getSdcardStatus())) {
			sdcardState = 0;
		} else if (DHDevice.SdcardStatus.normal.name().equalsIgnoreCase(dhDevice.getSdcardStatus())) {
			sdcardState = 1;
		} else if (DHDevice.SdcardStatus.empty.name().equalsIgnoreCase(dhDevice.getSdcardStatus())) {
			sdcardState = 2;
		} else if (DHDevice.SdcardStatus.recovering.name().equalsIgnoreCase(dhDevice.getSdcardStatus())) {
			sdcardState = 3;
		}
		device.setStorageState(sdcardState);
		
		device.setWifiSSID(dhDevice.getWifiSsId());
		// An empty value gives 0. A non-numeric value is only printed, which leaves the Device's
		// default in place.
		if (TextUtils.isEmpty(dhDevice.getWifiIntensity())) {
			device.setWifiIntensity(0);
		} else {
			try {
				device.setWifiIntensity(Integer.parseInt(dhDevice.getWifiIntensity()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		device.setWifiLinkEnable("exist".equalsIgnoreCase(dhDevice.getWifiLinkEnable()) ? 1 : 0);
		
		// Same handling as wifi intensity: empty gives 0, and a parse failure keeps the default.
		if (TextUtils.isEmpty(dhDevice.getElectric())) {
			device.setElectric(0);
		} else {
			try {
				device.setElectric(Integer.parseInt(dhDevice.getElectric()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		device.setElectricType(dhDevice.getElectricType());
		
		// the device cover is taken from its channel 0
		DHChannel channel0 = ProviderFactory.getDeviceCacheManager().getChannel(dhDevice.getDeviceId(), "0");
        // If channel "0" is not in the cache, the cover fields are left unset. Only a "custom"
        // picture type gives cover mode 1.
        if (channel0 != null) {
            device.setDevCoverMode(DHChannel.CoverMode.custom.name().equalsIgnoreCase(channel0.getPicType()) ? 1 : 0);
            device.setDevCoverPath(channel0.getPicUrl());
        }
        
		return device;
	}
	
	public static DHDevice toDHDevice(Device device){
		if (device == null) {
			return null;
		}
		
        DHDevice dhDevice = new DHDevice();
        dhDevice.setDeviceId(device.getSN());

        dhDevice.setName(device.getDeviceName());
        dhDevice.setPort(device.getPort());

        // Reverses toDevice: the username is encrypted with the SN. The password is first
        // AES-decrypted with the account key and then encrypted with the SN.
        dhDevice.setDeviceUsername(CryptoUtils.encrypt(device.getUserName(),device.getSN()));

        dhDevice.setDevicePassword(CryptoUtils.encrypt(Easy4IpComponentApi.instance().AesDecrypt256(
        						ProviderFactory.getAccountProvider().getAesKey(), device.getPassWord()),device.getSN()));

        // Always written as a string, so a port of 0 becomes "0".
        dhDevice.setRtsp_port(String.valueOf(device.getRtspPort()));

        // 0 gives the lower-cased DEFAULT name, and any other mode gives custom.
        dhDevice.setEncryptMode(device.getEncryptMode() == 0 ? DHDevice.EncryptMode.DEFAULT.name().toLowerCase() : DHDevice.EncryptMode.custom.name());
        
        // Both doorbell types map to the Doorbell catalog, and an unknown type stays IPC. A
        // SmartLock read by toDevice therefore comes back as Doorbell.
        String catalog = DHDevice.DeviceCatalog.IPC.name();
        if (device.getDeviceType() == CommonConstants.DEVICE_TYPE_NVR) {
        	catalog = DHDevice.DeviceCatalog.NVR.name();
        } else if (device.getDeviceType() == CommonConstants.DEVICE_TYPE_DOORBELL || device.getDeviceType() == CommonConstants.DEVICE_TYPE_DOORBELL_WIRED) {
        	catalog = DHDevice.DeviceCatalog.Doorbell.name();
        } else if (device.getDeviceType() == CommonConstants.DEVICE_TYPE_CHIME) {
        	catalog = DHDevice.DeviceCatalog.Chime.name();
        } else if (device.getDeviceType() == CommonConstants.DEVICE_TYPE_IPC) {
        	catalog = DHDevice.DeviceCatalog.IPC.name();
        } else if (device.getDeviceType() == CommonConstants.DEVICE_TYPE_TS) {
        	catalog = DHDevice.DeviceCatalog.TS.name();
        } else if (device.getDeviceType() == CommonConstants.DEVICE_TYPE_ARC) {
        	catalog = DHDevice.DeviceCatalog.ARC.name();
        }
        dhDevice.setCatalog(catalog);
    	
    	// Platform 1 with ability "WLAN" gives "WLAN,PTZ,AudioTalk,CloudStorage". Platform 0 with
    	// an empty ability gives "PTZ,AudioTalk".
    	String ability = device.getAbilityString();
    	if (!TextUtils.isEmpty(ability) && ability.contains("TimedCruise")) {
    		ability = ability.replace("TimedCruise,", "").replace("TimedCruise", "");
    	}
    	if (device.getDevPlatform() == 0 
    			|| device.getDevPlatform() == 1) {
    		if (TextUtils.isEmpty(ability)) {
    			ability = "PTZ,AudioTalk";
    		} else {
    			ability += ",PTZ,AudioTalk";
    		}
    	}
    	if (device.getDevPlatform() != 0) {
    		if (TextUtils.isEmpty(ability)) {
    			ability = "CloudStorage";
    		} else {
    			ability += ",CloudStorage";
    		}
    	}
        dhDevice.setAbility(ability);

        // Platform 0 is always reported online, matching how toDevice stores P2P devices.
        String isOnline = device.getDevPlatform() == 0 ? "online" : device.getIsOnline();
        dhDevice.setStatus(isOnline);

        dhDevice.setChannelNum(device.getChannelCount());
        
        // Any platform other than 0 or 1 maps to PaaS.
        String accessType = DHDevice.AccessType.PaaS.name();
        if (device.getDevPlatform() == 0) {
        	accessType = DHDevice.AccessType.P2P.name();
       } else if (device.getDevPlatform() == 1) {
    	   accessType = DHDevice.AccessType.Easy4IP.name();
       }
       dhDevice.setAccessType(accessType);

        // The doorbell and chime types get the fixed model names toDevice checks for. Other types
        // keep the stored model name.
        String modelName = device.getDeviceType() == CommonConstants.DEVICE_TYPE_DOORBELL ? "Doorbell" 
        			: device.getDeviceType() == CommonConstants.DEVICE_TYPE_DOORBELL_WIRED ? "Doorbell Wired" 
        			: device.getDeviceType() == CommonConstants.DEVICE_TYPE_CHIME ? "Chime" : device.getDevModelName();

        dhDevice.setDeviceModelName(modelName);

        dhDevice.setAlarmInChannels(device.getAlarmLocalCount());

        // Both -1 (unknown) and 0 map to abnormal. Any value outside -1 to 3 keeps normal.
        String sdcardStatus = DHDevice.SdcardStatus.normal.name();
        if (device.getStorageState() == -1 || device.getStorageState() == 0) {
        	sdcardStatus = DHDevice.SdcardStatus.abnormal.name();
        } else if (device.getStorageState() == 1) {
        	sdcardStatus = DHDevice.SdcardStatus.normal.name();
        } else if (device.getStorageState() == 2) {
        	sdcardStatus = DHDevice.SdcardStatus.empty.name();
        } else if (device.getStorageState() == 3) {
        	sdcardStatus = DHDevice.SdcardStatus.recovering.name();
        }
        
        dhDevice.setSdcardStatus(sdcardStatus);

        dhDevice.setWifiSsId(device.getWifiSSID());
        dhDevice.setWifiIntensity(String.valueOf(device.getWifiIntensity()));
        // true gives "exist", the only value toDevice reads as enabled.
        String linkEnble = device.isWifiLinkEnable() ? "exist" : "notExist";
        dhDevice.setWifiLinkEnable(linkEnble);

        dhDevice.setElectricType(device.getElectricType());
        dhDevice.setElectric(String.valueOf(device.getElectric()));
        // Only 1 gives share. Any other value gives owner.
        dhDevice.setShareStatus(device.getIsShared() == 1 ? DHDevice.ShareStatus.share.name() : DHDevice.ShareStatus.owner.name());
        return dhDevice;
	}
}
