/*
 * Sends a "transfer.device.SirenTimeGet" request with a device id, and decodes the reply into an
 * index string plus a list of entries, each made of an integer index and an integer time.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SirenTimeGet extends SaasApiRequest {
	public static class RequestData {
		public String deviceId;
	}

	public static class ResponseData {
		public String index;
		public List<ResponseData.ValuesElement> values = new ArrayList<ResponseData.ValuesElement>();
		public static class ValuesElement {
			public int index;
			/**
			 * Gson fills this int from a JSON number or from a numeric string such as "30". Any
			 * other text throws JsonSyntaxException, which is a JsonParseException and is caught
			 * in parseData().
			 */
			public int time;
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
		return buildSaasApi("transfer.device.SirenTimeGet", new Gson().toJson(data), "1212553");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
