package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetSecretKeyDetail extends SaasApiRequest {
	public static class RequestData {
		public String deviceId;
		public String keyId;
		public String type;
	}

	public static class ResponseData {
		/**
		 * A primitive, so a reply without this key reads as false; bManager below is a String and
		 * holds whatever text the server sends.
		 */
		public boolean bHijackAlarm;
		public String bManager;
		/**
		 * Keeps its empty list when the reply has no effectPeriod key, so callers can iterate
		 * without a null check in that case.
		 */
		public List<ResponseData.EffectPeriodElement> effectPeriod = new ArrayList<ResponseData.EffectPeriodElement>();
		public String effectTime;
		public String location;
		public String name;
		public String phone;
		public static class EffectPeriodElement {
			public String beginTime;
			public String endTime;
			public String period;
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				// Goes through the JSON text of dataObj; on JsonParseException the trace is
				// printed and data keeps its earlier value.
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("things.control.GetSecretKeyDetail", new Gson().toJson(data), "1233263");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
