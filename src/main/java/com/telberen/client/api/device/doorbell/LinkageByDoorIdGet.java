/*
 * Sends one door id as the "device.doorbell.LinkageByDoorIdGet" call and reads back a list of bell
 * id and bell name pairs, the opposite direction of the bell-to-door lookup in this package.
 */
package com.telberen.client.api.device.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LinkageByDoorIdGet extends SaasApiRequest {
	public static class RequestData {
		public String doorId;
	}

	public static class ResponseData {
		public List<ResponseData.InfosElement> infos = new ArrayList<ResponseData.InfosElement>();
		public static class InfosElement {
			public String bellId;
			public String bellName;
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				// Gson fills each InfosElement by field name, and a missing bellName stays null.
				// On a parse error the exception is printed and data keeps its prior value, which
				// is null for a fresh Response.
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("device.doorbell.LinkageByDoorIdGet", new Gson().toJson(data), "1276883");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
