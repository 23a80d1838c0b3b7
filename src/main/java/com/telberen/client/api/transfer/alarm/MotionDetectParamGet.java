/*
 * Reads motion-detection settings for one device channel: channelId and deviceId go out as
 * strings, and the reply fills column and row as ints plus region as a single string.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MotionDetectParamGet extends SaasApiRequest {
	public static class RequestData {
		public String channelId;
		public String deviceId;
	}

	public static class ResponseData {
		/**
		 * column and row stay 0 when the reply omits them, so 0 cannot be told apart from absent.
		 */
		public int column;
		public String region;
		public int row;
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				// On a JsonParseException, such as a non-numeric column, the trace is printed and
				// data stays null.
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.alarm.MotionDetectParamGet", new Gson().toJson(data), "1235753");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
