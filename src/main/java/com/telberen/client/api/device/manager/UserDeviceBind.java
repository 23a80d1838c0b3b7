/*
 * Sends a device's identifiers, credentials and location strings to device.manager.UserDeviceBind.
 * Callers fill RequestData, then build() serializes it with Gson and passes the JSON to
 * buildSaasApi. createResponse() supplies the Response whose parseData maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UserDeviceBind extends SaasApiRequest { 
	public static class RequestData {
		/**
		 * Fields left null are omitted by default Gson, so the body carries only the values the
		 * caller set. Longitude and latitude are written as JSON strings, not numbers.
		 */
		public String deviceKey;
		public String deviceUsername;
		public String devicePassword;
		public String deviceId;
		public String imeiCode;
		public String code;
		public String longitude;
		public String latitude;
	}
	
	public static class ResponseData {
		public String deviceName;
		public String recordSaveDays;
		public String bindStatus;
		public String seviceTime;
		public String userAccount;
		public String streamType;
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			try {
				// On a JsonParseException the trace is printed and data stays null.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) { e.printStackTrace(); }
		}
    }
	
	public RequestData data;
	
	public UserDeviceBind() {
		this.data = new RequestData();
	}
		
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonData = gson.toJson(this.data);
		return this.buildSaasApi("device.manager.UserDeviceBind", jsonData, "1225555");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
