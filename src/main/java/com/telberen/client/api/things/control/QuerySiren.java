package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuerySiren extends SaasApiRequest {
	public static class RequestData {
		/**
		 * Sent as the caller sets it; nothing here formats or checks the string.
		 */
		public String clientLocalTime;
		public String deviceId;
	}

	public static class ResponseData {
		public String clientLocalTime;
		/**
		 * Primitive, so a reply without time reads as 0; whiteLight is kept as raw text.
		 */
		public int time;
		public String whiteLight;
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				// A JsonParseException prints its trace and leaves data unchanged.
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("things.control.QuerySiren", new Gson().toJson(data), "1228321");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
