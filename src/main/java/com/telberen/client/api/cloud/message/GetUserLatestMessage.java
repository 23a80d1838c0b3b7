/*
 * Calls cloud.message.GetUserLatestMessage with the msgType list from data, serialized by Gson for
 * buildSaasApi. Each reply entry decoded by parseData pairs a msgId with a msgType.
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

public class GetUserLatestMessage extends SaasApiRequest {
	public static class RequestData {
		/**
		 * Starts empty, so if no types are added the body is {"msgType":[]}. Setting the field to
		 * null instead would make Gson drop the key entirely.
		 */
		public List<String> msgType = new ArrayList<String>();
	}

	public static class ResponseData {
		/**
		 * Initialized empty, so a reply without a messages key yields an empty list.
		 */
		public List<ResponseData.MessagesElement> messages = new ArrayList<ResponseData.MessagesElement>();
		public static class MessagesElement {
			public long msgId;
			public String msgType;
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// Only JsonParseException is caught here, and after it data is left null.
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("cloud.message.GetUserLatestMessage", new Gson().toJson(data), "1293469");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
