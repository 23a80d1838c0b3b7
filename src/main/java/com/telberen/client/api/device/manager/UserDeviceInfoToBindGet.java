/*
 * Looks up a device by its ID, IMEI and model strings, and returns its model, ports, bind status,
 * existence flag and related attributes. Callers set RequestData, then build() serializes it with
 * Gson and sends it through buildSaasApi under device.manager.UserDeviceInfoToBindGet, with the
 * same third argument UserDeviceBind uses. createResponse() gives the Response whose parseData
 * maps the reply onto the flat ResponseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UserDeviceInfoToBindGet extends SaasApiRequest { 
	public static class RequestData {
		public String deviceId;
		public String imeiCode;
		public String deviceModelName;
		public String deviceCodeModel;
	}
	
	/**
	 * All fields are Strings, so values such as bindStatus or deviceExist come back as text even
	 * when the JSON holds numbers or booleans. Keys absent from the reply stay null.
	 */
	public static class ResponseData{
		public String accessType;
		public String ability;
		public String brand;
		public String tlsPrivatePort;
		public String bindStatus;
		public String port;
		public String catalog;
		public String status;
		public String channelNum;
		public String deviceModel;
		public String wifiConfigMode;
		public String httpPort;
		public String deviceExist;
		public String type;
		public String family;
		public String wifiTransferMode;
		public String rtspPort;
		public String userAccount;
		public String modelName;
		public String tlsEnable;
		public String privateMediaPort;
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			try {
				// If parsing throws JsonParseException the trace is printed and data remains null
				// on a fresh Response.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) { e.printStackTrace(); }
		}
    }
	
	public RequestData data; 
	public UserDeviceInfoToBindGet() {
		this.data = new RequestData();
	}
		
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonData = gson.toJson(this.data);
		return this.buildSaasApi("device.manager.UserDeviceInfoToBindGet", jsonData, "1225555");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
