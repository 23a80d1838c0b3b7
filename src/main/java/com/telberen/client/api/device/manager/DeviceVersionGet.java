/*
 * Sends a device id as the "device.manager.DeviceVersionGet" call and reads back the current
 * version, a canBeUpgrade flag, and nested upgrade details holding a description, a package URL
 * and a version.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceVersionGet extends SaasApiRequest {
	public static class RequestData {
		public String deviceId;
	}

	public static class ResponseData {
		/**
		 * This is a primitive, so a missing flag reads as false.
		 */
		public boolean canBeUpgrade;
		/**
		 * It is created up front, so upgradeInfo is non-null when the reply omits it, but Gson
		 * replaces it with null if the reply sends an explicit null.
		 */
		public ResponseData.UpgradeInfo upgradeInfo = new ResponseData.UpgradeInfo();
		public String version;
		public static class UpgradeInfo {
			public String description;
			public String packageUrl;
			public String version;
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("device.manager.DeviceVersionGet", new Gson().toJson(data), "1231570");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
