/*
 * Lists video messages via cloud.message.GetVideoMessageList. build serializes data with Gson for
 * buildSaasApi. parseData then fills entries that carry ids, a picture URL, a record id and token,
 * and a region.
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

public class GetVideoMessageList extends SaasApiRequest {
	public static class RequestData {
		public String channelId;
		public int count;
		/**
		 * Null strings are left out of the JSON, so an unset deviceId or channelId is simply
		 * absent. count and msgId still go out as numbers.
		 */
		public String deviceId;
		public long msgId;
	}

	public static class ResponseData {
		/**
		 * Empty until filled, so a missing messages key gives an empty list, not null.
		 */
		public List<ResponseData.MessagesElement> messages = new ArrayList<ResponseData.MessagesElement>();
		public static class MessagesElement {
			public String channelId;
			public String deviceId;
			public long msgId;
			public String name;
			public String picUrl;
			public String recordId;
			public String recordToken;
			public String region;
			public String time;
			public String title;
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				// A type mismatch, such as text in msgId, throws a JsonParseException subclass,
				// which is caught below and leaves data null.
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("cloud.message.GetVideoMessageList", new Gson().toJson(data), "1209795");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
