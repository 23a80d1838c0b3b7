/*
 * Queries cloud records for a device channel between two local times via
 * cloud.record.QueryCloudRecords. data, including count and a starting recordId, is serialized
 * with Gson for buildSaasApi. parseData converts the reply's records array into RecordsElement
 * objects.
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

public class QueryCloudRecords extends SaasApiRequest {
	public static class RequestData {
		public String channelId;
		public int count;
		public String deviceId;
		public String localBeginTime;
		public String localEndTime;
		/**
		 * A long, sent as a number even when unset, which gives 0 in the JSON.
		 */
		public long recordId;
		public String type;
	}

	public static class ResponseData {
		/**
		 * Has no initializer, so a reply without a records key leaves this null. Callers must
		 * check it before iterating.
		 */
		public List<ResponseData.RecordsElement> records;
		public static class RecordsElement {
			public int encryptMode;
			public String localBeginTime;
			public String localEndTime;
			public long recordId;
			public String recordPath;
			public String region;
			/**
			 * A long, so a size field that holds text in the reply makes the whole parse fail and
			 * leaves data null.
			 */
			public long size;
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
		return buildSaasApi("cloud.record.QueryCloudRecords", new Gson().toJson(data), "1271738");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
