/*
 * Fetches detailed info for several devices in one call. Each request entry gives a deviceId with
 * the apList and channelList to include. The reply's deviceList elements carry the same fields and
 * nested types as DeviceDetailsInfoGetByDeviceId's response, though as separate classes. build()
 * serializes data with Gson when called and hands it to buildSaasApi under
 * device.list.DeviceDetailsInfoGetByDeviceIds, and createResponse() provides the Response that
 * parseData fills from the reply.
 */
package com.telberen.client.api.device.list;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceDetailsInfoGetByDeviceIds extends SaasApiRequest {
	public static class RequestData {
		public static class DeviceListElement {
			public String deviceId;
			/**
			 * These lists start empty and are sent as [] if nothing is added, while a null
			 * deviceId is left out of the JSON by default Gson.
			 */
			public List<String> apList = new ArrayList<String>();
			public List<String> channelList = new ArrayList<String>();
		}
		/**
		 * Gson writes entries in list order, and an empty deviceList still goes out as an empty
		 * array.
		 */
		public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
	} 
	
	public static class ResponseData {
		/**
		 * Each scalar is a String, so JSON numbers and booleans come back as text; a numeric
		 * channelNum of 4 is read as "4".
		 */
		public static class DeviceListElement {
			public String name;
			public String deviceId;
			public String deviceModel;
			public String deviceModelName;
			public String version;
			public String status;
			public String ability;
			public String accessType;
			public String catalog;
			public String encryptMode;
			public String deviceUsername;
			public String devicePassword;
			public String brand;
			public String port;
			public String rtspPort;
			public String httpPort;
			public String tlsPrivatePort;
			public String imei;
			public String channelNum;
			public String alarmInChannels;
			public String alarmOutChannels;
			public String lastOffLineTime;
			public String shareToOthers;
			public String shareStatus;
			public String shareFunctions;
			public String sdcardStatus;
			public String tlsEnable;
			public String sceneMode;
			public String canBeUpgrade;
			public String privateMediaPort;
			public String networkAccessType;
			public String lockState;
			public String lockStateObject;
			
			public static class WifiState {
				public String linkEnable;
				public String intensity;
				public String sigStrength;
				public String ssId;
			}
			/**
			 * Pre-created sub-objects survive when the reply omits them, because Gson builds each
			 * element through its no-argument constructor. They stay non-null unless the JSON
			 * sends an explicit null.
			 */
			public WifiState wifiState = new WifiState();
			
			public static class ElectricState {
				public String type;
				public String electric;
				public String alkElec;
				public String litElec;
			}
			public ElectricState electricState = new ElectricState();
			
			public static class NetworkSignal {
				public String type;
				public String intensity;
				public String sigStrength;
			}
			public NetworkSignal networkSignal = new NetworkSignal();
			
			public static class ChannelsElement {
				public String channelId;
				public String channelName;
				public String cameraStatus;
				public String picUrl;
				public String storageStrategyStatus;
				public String remindStatus;
				public String status;
				public String ability;
				public String shareStatus;
				public String shareFunctions;
				public String picType;
				public String channelCode;
				public String storageStrategyExpireTime;
				public String lastOffLineTime;
				public String shareToOthers;
				public String canBeUpgrade;
				
				/**
				 * Channel-level WifiState and ElectricState are their own classes, separate from
				 * the device-level types with identical fields.
				 */
				public static class WifiState {
					public String linkEnable;
					public String intensity;
					public String sigStrength;
					public String ssId;
				}
				public WifiState wifiState = new WifiState();
				
				public static class ElectricState {
					public String type;
					public String electric;
					public String alkElec;
					public String litElec;
				}
				public ElectricState electricState = new ElectricState();
			}
			/**
			 * Empty by default, so a device without channels in the reply gives an empty list
			 * rather than null.
			 */
			public List<ChannelsElement> channels = new ArrayList<>();
			
			public static class AplistElement {
				public String apModel;
				public String apStatus;
				public String apVersion;
				public String apCapacity;
				public String apId;
				public String apName;
				public String apType;
				public String apEnable;
				public String shareFunctions;
				public String ioType;
				public String shareStatus;
				public String shareToOthers;
				public String canBeUpgrade;
				
				public static class ApState {
					public String electric;
					public String doormagnetic;
					public String sigIntensity;
				}
				/**
				 * Every aplist entry gets its own ApState, so reading apState.electric on an entry
				 * whose JSON lacks apState yields null instead of throwing.
				 */
				public ApState apState = new ApState();
			}
			public List<AplistElement> aplist = new ArrayList<>();
		}
		public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
	} 
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			try {
				// A JsonParseException is printed and swallowed, leaving data null on a fresh
				// Response.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) { e.printStackTrace(); }
		}
    }
	
	/**
	 * Set in the constructor, so callers can add to data.deviceList right away.
	 */
	public RequestData data; 
	public DeviceDetailsInfoGetByDeviceIds() {
		this.data = new RequestData();
	}
		
	@Override
	public boolean build() {
		Gson gson = new Gson();
		// The string is built once here, so entries added after build() are not in it.
		String jsonData = gson.toJson(this.data);
		return this.buildSaasApi("device.list.DeviceDetailsInfoGetByDeviceIds", jsonData, "1251794");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
