package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetZoomFocus extends SaasApiRequest {
	public static class RequestData {
		/**
		 * Channel numbers go out as JSON integers, e.g. [1,2] with deviceId "c1" gives
		 * {"channels":[1,2],"deviceId":"c1"}.
		 */
		public List<Integer> channels = new ArrayList<Integer>();
		public String deviceId;
	}

	public static class ResponseData {
		public List<ResponseData.ChannelsElement> channels = new ArrayList<ResponseData.ChannelsElement>();
		public static class ChannelsElement {
			/**
			 * Primitives, so an entry missing either key reads as 0 and 0.0 rather than null.
			 */
			public int channelId;
			public double zoomFocus;
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				// A JsonParseException prints its trace and leaves data as it was.
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("things.control.GetZoomFocus", new Gson().toJson(data), "1223396");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
