/*
 * Sends things.collection.SetCollection with a device channel, a name, a pic string and the
 * bCruise flag, and reads back a single picUrl string.
 */
package com.telberen.client.api.things.collection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetCollection extends SaasApiRequest {
	public static class RequestData {
		/**
		 * A primitive boolean, so it is always written and goes out as false when not set.
		 */
		public boolean bCruise;
		public String channelId;
		public String deviceId;
		public String name;
		public String pic;
	}

	public static class ResponseData {
		/**
		 * Null if the reply leaves it out.
		 */
		public String picUrl;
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
		return buildSaasApi("things.collection.SetCollection", new Gson().toJson(data), "1257990");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
