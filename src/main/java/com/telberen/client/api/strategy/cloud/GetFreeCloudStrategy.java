/*
 * Requests strategy.cloud.GetFreeCloudStrategy and maps the reply into strategy entries. Unlike
 * the entries of GetDevCloudStrategyList and GetDevCurrentCloudStrategy, these also carry
 * strategyId and hasTimeLimit. Request fields come from the public data object, which build()
 * serializes with Gson, and parseData turns the reply's data object back into ResponseData.
 */
package com.telberen.client.api.strategy.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetFreeCloudStrategy extends SaasApiRequest {
	public static class RequestData {
		public String channelId;
		public String deviceId;
		public List<String> type = new ArrayList<String>();
	}

	public static class ResponseData {
		public List<ResponseData.StrategiesElement> strategies = new ArrayList<ResponseData.StrategiesElement>();
		public static class StrategiesElement {
			public String beginTime;
			public String endTime;
			public String hasTimeLimit;
			public String name;
			public String status;
			/**
			 * Held as a String here, while ObtainDevFreeCloudStrategy sends strategyId as a long,
			 * so a value read here must be parsed before it is passed there.
			 */
			public String strategyId;
			public String type;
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
		return buildSaasApi("strategy.cloud.GetFreeCloudStrategy", new Gson().toJson(data), "1293345");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
