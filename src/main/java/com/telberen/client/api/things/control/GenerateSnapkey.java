/*
 * Sends things.control.GenerateSnapkey with account and device details, a name, number, type,
 * effectTime and a list of EffectPeriodElement windows. It maps the reply to key, keyId, name,
 * localTime and utcTime strings. Request fields come from the public data object, which build()
 * serializes with Gson when it is called.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GenerateSnapkey extends SaasApiRequest {
	public static class RequestData {
		public String accessToken;
		public String account;
		public String deviceId;
		/**
		 * Each element carries beginTime, endTime and period as strings. The list starts empty and
		 * goes out as an empty array if none are added.
		 */
		public List<RequestData.EffectPeriodElement> effectPeriod = new ArrayList<RequestData.EffectPeriodElement>();
		public String effectTime;
		public String name;
		public String number;
		public String type;
		public static class EffectPeriodElement {
			public String beginTime;
			public String endTime;
			public String period;
		}
	}

	public static class ResponseData {
		public String key;
		public String keyId;
		public String localTime;
		public String name;
		public String utcTime;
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
		return buildSaasApi("things.control.GenerateSnapkey", new Gson().toJson(data), "1226491");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
