/*
 * Sends the cloud.message.GetCallRecordList call. The caller fills the public data object, and
 * build turns it into JSON for buildSaasApi. The Response from createResponse decodes the
 * JSONObject given to parseData into ResponseData.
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

public class GetCallRecordList extends SaasApiRequest {
	public static class RequestData {
		public long callRecordId;
		public int count;
		public String deviceId;
		public int timezoneOffset;
	}

	public static class ResponseData {
		/**
		 * Starts empty, so a reply without a callRecords key leaves an empty list rather than
		 * null.
		 */
		public List<ResponseData.CallRecordsElement> callRecords = new ArrayList<ResponseData.CallRecordsElement>();
		public static class CallRecordsElement {
			public String callRecordId;
			public String localTime;
			public String status;
			public String title;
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
		// Serializes data at this moment, so its fields must be set first. Gson leaves out null
		// strings such as an unset deviceId, but it writes unset numbers, so count goes out as 0.
		return buildSaasApi("cloud.message.GetCallRecordList", new Gson().toJson(data), "1284305");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
