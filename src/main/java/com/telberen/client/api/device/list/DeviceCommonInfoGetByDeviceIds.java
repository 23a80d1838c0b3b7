/*
 * Requests common info for a set of devices. Each request entry names a deviceId plus the apList
 * and channelList strings to cover. The reply returns one element per device with flat fields, a
 * channels list and an aplist. build() serializes data with Gson when it is called and passes the
 * JSON to buildSaasApi under device.list.DeviceCommonInfoGetByDeviceIds, and createResponse()
 * yields the Response whose parseData maps the reply onto ResponseData by field name.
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

public class DeviceCommonInfoGetByDeviceIds extends SaasApiRequest {
	public static class RequestData {
		public static class DeviceListElement {
			public String deviceId;
			/**
			 * Both lists start empty and go out as [] when untouched, while a null deviceId is
			 * dropped from the JSON, since default Gson skips null fields.
			 */
			public List<String> apList = new ArrayList<String>();
			public List<String> channelList = new ArrayList<String>();
		}
		public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
	} 
	
	/**
	 * Every value is a String, and Gson's string adapter also accepts JSON numbers and booleans,
	 * so a numeric 8080 arrives as "8080".
	 */
	public static class ResponseData {
		public static class DeviceListElement {
			public String name;
			public String deviceId;
			public String ownerId;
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
			
			public static class ChannelsElement {
				public String channelId;
				public String deviceId;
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
			}
			/**
			 * Gson creates elements through their no-argument constructor, so a device entry whose
			 * JSON lacks channels or aplist keeps an empty list instead of null.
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
				// If Gson throws JsonParseException the trace is printed and data keeps its prior
				// value, which is null on a fresh Response.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) { e.printStackTrace(); }
		}
    }
	
	public RequestData data; 
	public DeviceCommonInfoGetByDeviceIds() {
		this.data = new RequestData();
	}
		
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonData = gson.toJson(this.data);
		return this.buildSaasApi("device.list.DeviceCommonInfoGetByDeviceIds", jsonData, "1251794");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
