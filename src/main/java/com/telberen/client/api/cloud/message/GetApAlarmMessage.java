/*
 * Requests a unit's alarms through cloud.message.GetApAlarmMessage, bounded by a time span, alarm
 * ids and a count. Each returned AlarmsElement carries a long alarmId. That id has the type that
 * DeleteApAlarmMessage's alarmIds and GetApLinkageMessage's alarmId take.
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

public class GetApAlarmMessage extends SaasApiRequest {
	public static class RequestData {
		public String apId;
		/**
		 * The long and int fields are primitives, so they are always serialized, as 0 when unset.
		 * Only the String fields can be omitted by leaving them null.
		 */
		public long beginAlarmId;
		public String beginTime;
		/**
		 * An unset count is sent as 0, not left out.
		 */
		public int count;
		public String deviceId;
		public long endAlarmId;
		public String endTime;
	}

	public static class ResponseData {
		/**
		 * The list starts empty, so a reply without an alarms key gives an empty list.
		 */
		public List<ResponseData.AlarmsElement> alarms = new ArrayList<ResponseData.AlarmsElement>();
		public static class AlarmsElement {
			public long alarmId;
			/**
			 * Both booleans become false when their keys are absent from an entry.
			 */
			public boolean hasLinkage;
			public boolean isStopSosAlarm;
			public String serverTime;
			public String time;
			public String title;
			public String type;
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
		// data is serialized here, so set all bounds before calling build().
		return buildSaasApi("cloud.message.GetApAlarmMessage", new Gson().toJson(data), "1241921");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
