package com.telberen.client.api.transfer.airdetect;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RealtimeDataGet extends SaasApiRequest {
	public static class RequestData {
		public RequestData.Content content = new RequestData.Content();
		public String deviceId;
		public static class Content {
			/**
			 * Type names go out as JSON strings; ["t1"] with deviceId "d1" gives
			 * {"content":{"type":["t1"]},"deviceId":"d1"}.
			 */
			public List<String> type = new ArrayList<String>();
		}
	}

	public static class ResponseData {
		/**
		 * The reply object is expected to hold its own data key, so the readings list is reached
		 * as Response.data.data.
		 */
		public List<ResponseData.DataElement> data = new ArrayList<ResponseData.DataElement>();
		public static class DataElement {
			/**
			 * Starts as an empty Desc, so a reading without desc still yields an object whose
			 * qualityType is null.
			 */
			public ResponseData.DataElement.Desc desc = new ResponseData.DataElement.Desc();
			public String type;
			/**
			 * Kept as text; nothing here converts the value to a number.
			 */
			public String value;
			public static class Desc {
				public String qualityType;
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
		return buildSaasApi("transfer.airdetect.RealtimeDataGet", new Gson().toJson(data), "1285144");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
