/*
 * Calls things.control.GetDevKeys for one deviceId and maps the reply into a list of KeysElement
 * entries. Each entry has keyId, name, type and the bHijackAlarm and bManager flags.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetDevKeys extends SaasApiRequest {
	public static class RequestData {
		public String deviceId;
	}

	public static class ResponseData {
		/**
		 * Empty rather than null when the reply has no keys entry.
		 */
		public List<ResponseData.KeysElement> keys = new ArrayList<ResponseData.KeysElement>();
		public static class KeysElement {
			/**
			 * The two flags are primitive booleans, so a flag missing from the reply reads as
			 * false rather than as unknown.
			 */
			public boolean bHijackAlarm;
			public boolean bManager;
			public String keyId;
			public String name;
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
		return buildSaasApi("things.control.GetDevKeys", new Gson().toJson(data), "1244578");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
