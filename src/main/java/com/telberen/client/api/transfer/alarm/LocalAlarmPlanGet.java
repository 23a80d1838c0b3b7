/*
 * Retrieves the whole schedule of a device. Only deviceId is sent, and the reply is parsed into
 * one ChannelsElement per channel, each holding an int channelId and its list of rules. The nested
 * field names match the request tree of AlarmPlanSet, so a read plan can be copied field by field
 * into a set request.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LocalAlarmPlanGet extends SaasApiRequest {
	public static class RequestData {
		public String deviceId;
	}

	public static class ResponseData {
		public List<ResponseData.ChannelsElement> channels = new ArrayList<ResponseData.ChannelsElement>();
		public static class ChannelsElement {
			/**
			 * A channel entry whose JSON lacks channelId keeps 0, the int default.
			 */
			public int channelId;
			public List<ResponseData.ChannelsElement.RulesElement> rules = new ArrayList<ResponseData.ChannelsElement.RulesElement>();
			public static class RulesElement {
				public String beginTime;
				public String endTime;
				public String period;
			}
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				// Gson builds each nested element through its no-argument constructor, so an entry
				// missing rules still has an empty list.
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.alarm.LocalAlarmPlanGet", new Gson().toJson(data), "1242237");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
