/*
 * Calls things.control.GetGear for one deviceId with a list of type strings and maps the reply to
 * GearElement entries, each pairing a type with an int value.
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

public class GetGear extends SaasApiRequest {
	public static class RequestData {
		public String deviceId;
		/**
		 * Starts empty and is sent as an empty array when nothing is added.
		 */
		public List<String> type = new ArrayList<String>();
	}

	public static class ResponseData {
		public List<ResponseData.GearElement> gear = new ArrayList<ResponseData.GearElement>();
		public static class GearElement {
			public String type;
			/**
			 * A primitive int, so a reply entry without value reads as 0.
			 */
			public int value;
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
		return buildSaasApi("things.control.GetGear", new Gson().toJson(data), "1249209");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
