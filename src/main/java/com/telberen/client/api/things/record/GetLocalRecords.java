package com.telberen.client.api.things.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetLocalRecords extends SaasApiRequest {
	public static class RequestData {
		public String beginTime;
		public String channelId;
		public String deviceId;
		public String endTime;
		/**
		 * limit and start are Strings, so they are sent quoted, e.g. "limit":"10","start":"0".
		 */
		public String limit;
		public String start;
		public String type;
	}

	public static class ResponseData {
		/**
		 * Has no initializer, unlike the lists in the other responses, so a reply without records
		 * leaves this null rather than empty.
		 */
		public List<ResponseData.RecordsElement> records;
		public static class RecordsElement {
			public String beginTime;
			public String endTime;
			public long fileLength;
			public String fileName;
			public String streamType;
			/**
			 * Type declares no fields, so any keys of this JSON object are dropped and only an
			 * empty Type remains.
			 */
			public ResponseData.RecordsElement.Type type = new ResponseData.RecordsElement.Type();
			public static class Type {
			}
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				// A JsonParseException prints its trace and leaves data unset.
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("things.record.GetLocalRecords", new Gson().toJson(data), "1257990");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
