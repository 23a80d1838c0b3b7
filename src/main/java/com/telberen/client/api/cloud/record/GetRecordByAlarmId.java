/*
 * Looks up one record through cloud.record.GetRecordByAlarmId, sending alarmId, deviceId and type.
 * parseData copies the single record in the reply into ResponseData, which has the same fields as
 * the record classes of the other record queries.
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

public class GetRecordByAlarmId extends SaasApiRequest {
	public static class RequestData {
		/**
		 * A string, so it is sent as JSON text, unlike the numeric recordId used by
		 * GetRecordByRecordId.
		 */
		public String alarmId;
		public String deviceId;
		public String type;
	}

	public static class ResponseData {
		public int encryptMode;
		public String localBeginTime;
		public String localEndTime;
		public long recordId;
		public String recordPath;
		public String region;
		/**
		 * A long, so values beyond int range still fit; a missing key leaves 0.
		 */
		public long size;
		public String thumbUrl;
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
		// Null strings in data, such as an unset type, are omitted from this JSON.
		return buildSaasApi("cloud.record.GetRecordByAlarmId", new Gson().toJson(data), "1259622");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
