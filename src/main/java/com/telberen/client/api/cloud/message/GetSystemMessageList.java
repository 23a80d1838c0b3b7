/*
 * Lists system messages with cloud.message.GetSystemMessageList. The caller sets count and msgId
 * in data, and build hands the Gson JSON to buildSaasApi. The Response then decodes the messages
 * array.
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

public class GetSystemMessageList extends SaasApiRequest {
	public static class RequestData {
		public int count;
		/**
		 * Both fields are primitives, so with nothing set the body still carries count 0 and msgId
		 * 0.
		 */
		public long msgId;
	}

	public static class ResponseData {
		/**
		 * Stays an empty list when the reply omits messages.
		 */
		public List<ResponseData.MessagesElement> messages = new ArrayList<ResponseData.MessagesElement>();
		public static class MessagesElement {
			public long msgId;
			public String time;
			public String title;
			public String url;
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// Parse failures are printed and swallowed, leaving data null on a new Response.
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("cloud.message.GetSystemMessageList", new Gson().toJson(data), "1250169");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
