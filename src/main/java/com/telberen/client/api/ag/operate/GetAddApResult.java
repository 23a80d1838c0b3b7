/*
 * Sends an apId and deviceId to ag.operate.GetAddApResult and reads the reply into ResponseData:
 * the unit's name, model, type, version, status, enable and ioType strings, plus an isExist flag.
 * data must be filled before build(), because build() serializes it at that moment.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetAddApResult extends SaasApiRequest {
	public static class RequestData {
		public String apId;
		public String deviceId;
	}

	public static class ResponseData {
		public String apEnable;
		public String apModel;
		public String apName;
		public String apStatus;
		public String apType;
		public String apVersion;
		public String ioType;
		/**
		 * Gson leaves a primitive boolean at false when the key is absent, so false alone cannot
		 * tell a missing key from a real false.
		 */
		public boolean isExist;
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				// A wrong JSON type, such as a string where isExist expects a boolean, throws
				// JsonParseException; the trace is printed and data stays as it was.
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("ag.operate.GetAddApResult", new Gson().toJson(data), "1263354");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
