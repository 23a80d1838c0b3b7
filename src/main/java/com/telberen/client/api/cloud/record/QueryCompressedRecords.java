/*
 * Lists compressed records of a device channel through cloud.record.QueryCompressedRecords.
 * channelId and deviceId go out as JSON via buildSaasApi, and the reply's records array becomes
 * RecordsElement objects.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryCompressedRecords extends SaasApiRequest {
	public static class RequestData {
		public String channelId;
		public String deviceId;
	}

	public static class ResponseData {
		/**
		 * Empty by default, so an absent records key gives an empty list.
		 */
		public List<ResponseData.RecordsElement> records = new ArrayList<ResponseData.RecordsElement>();
		public static class RecordsElement {
			public String createTime;
			/**
			 * Every element field here is a String, including encryptMode, recordId and size. JSON
			 * numbers therefore arrive as text that callers must parse themselves, and a missing
			 * key leaves null.
			 */
			public String encryptMode;
			public String recordId;
			public String recordLength;
			public String recordPath;
			public String region;
			public String size;
			public String thumbUrl;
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
		// Both request fields are strings, so when neither is set the body is {}.
		return buildSaasApi("cloud.record.QueryCompressedRecords", new Gson().toJson(data), "1276016");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
