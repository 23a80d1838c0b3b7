/*
 * For one alarm of a unit, fetches the linked device messages through
 * cloud.message.GetApLinkageMessage. Each entry names a device and channel and carries a picture
 * URL, a thumbnail URL, a token and time, title and type strings. The alarmId is the one returned
 * by GetApAlarmMessage.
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

public class GetApLinkageMessage extends SaasApiRequest {
	public static class RequestData {
		/**
		 * As a primitive long this is always sent, as 0 when never set.
		 */
		public long alarmId;
		public String apId;
		public String deviceId;
	}

	public static class ResponseData {
		/**
		 * The list starts empty, so a reply without alarms leaves it empty rather than null.
		 */
		public List<ResponseData.AlarmsElement> alarms = new ArrayList<ResponseData.AlarmsElement>();
		public static class AlarmsElement {
			public long alarmId;
			public String channelId;
			public String deviceId;
			public String name;
			/**
			 * Both URLs are kept as strings; nothing here fetches or validates them.
			 */
			public String picUrl;
			public String thumbUrl;
			public String time;
			public String title;
			/**
			 * Stored exactly as received, alongside the other strings.
			 */
			public String token;
			public String type;
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				// A wrong type in any entry fails the whole parse, so no partial list is kept:
				// data stays as it was.
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("cloud.message.GetApLinkageMessage", new Gson().toJson(data), "1278945");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
