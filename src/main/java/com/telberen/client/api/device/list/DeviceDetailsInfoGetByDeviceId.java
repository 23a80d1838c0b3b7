/*
 * Fetches detailed info for one device. The request carries a single deviceId, yet the reply still
 * comes back as a deviceList. Each element holds flat detail fields, wifi, electric and
 * network-signal sub-objects, channels with their own sub-objects, and aplist entries with an
 * apState. build() serializes data with Gson when called and passes the JSON to buildSaasApi under
 * device.list.DeviceDetailsInfoGetByDeviceId, with the same third argument
 * DeviceCommonInfoGetByDeviceIds uses. createResponse() gives the Response whose parseData maps
 * the reply onto ResponseData.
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

public class DeviceDetailsInfoGetByDeviceId extends SaasApiRequest {
	public static class RequestData { 
		/**
		 * Left null, this key is omitted from the JSON body, because default Gson does not write
		 * null fields.
		 */
		public String deviceId;
	} 
	
	public static class ResponseData {
		/**
		 * This type is separate from the same-named element classes in
		 * DeviceCommonInfoGetByDeviceIds and DeviceDetailsInfoGetByDeviceIds, so an instance of
		 * one cannot be assigned to another even where the field names match.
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
			
			/**
			 * Like the fields above, these are Strings, so numeric or boolean JSON values arrive
			 * as their text, for example true becomes "true".
			 */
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
			 * Nested objects are pre-created, and Gson calls the no-argument constructor, so when
			 * the reply omits wifiState, electricState or networkSignal the field still holds an
			 * object with null members. An explicit JSON null replaces it with null.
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
				 * This channel-level WifiState, and the ElectricState below, are distinct classes
				 * from the device-level ones of the same name, though their fields match.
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
			 * Starts empty, so a device whose JSON has no channels key yields an empty list that
			 * can be iterated without a null check.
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
				 * Pre-created per element, so an aplist entry whose JSON lacks apState still has
				 * one, with electric, doormagnetic and sigIntensity all null.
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
				// On a JsonParseException the trace is printed and data is not assigned, so
				// callers see null on a fresh Response.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) { e.printStackTrace(); }
		}
    }
	
	public RequestData data; 
	public DeviceDetailsInfoGetByDeviceId() {
		this.data = new RequestData();
	}
		
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonData = gson.toJson(this.data);
		// The JSON string is taken at this point, so changes to data after build() returns are not
		// part of what was passed.
		return this.buildSaasApi("device.list.DeviceDetailsInfoGetByDeviceId", jsonData, "1251794");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
