/*
 * Requests cloud.message.GetOpenDoorRecord. build serializes the public data field with Gson and
 * passes it, with the method name and a fixed string, to buildSaasApi. The Response from
 * createResponse turns the parsed JSONObject back into ResponseData.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetOpenDoorRecord extends SaasApiRequest {
	public static class RequestData {
		public int count;
		public String deviceId;
		public long recordId;
		public int timezoneOffset;
	}

	public static class ResponseData {
		/**
		 * Pre-filled with an empty list, so when the reply has no records key the list is empty,
		 * not null.
		 */
		public List<ResponseData.RecordsElement> records = new ArrayList<ResponseData.RecordsElement>();
		public static class RecordsElement {
			public String localTime;
			public String name;
			public String recordId;
			public String title;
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
				// A malformed reply is only printed, and data keeps its previous value, which is
				// null on a fresh Response.
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("cloud.message.GetOpenDoorRecord", new Gson().toJson(data), "1250174");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
