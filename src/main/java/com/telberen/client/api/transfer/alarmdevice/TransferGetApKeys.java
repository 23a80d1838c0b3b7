/*
 * Lists the keys of one accessory of a device: accessoryId and deviceId go out, and the reply's
 * keys array becomes KeysElement entries, each with keyId, name and type strings.
 */
package com.telberen.client.api.transfer.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TransferGetApKeys extends SaasApiRequest {
	public static class RequestData {
		public String accessoryId;
		public String deviceId;
	}

	public static class ResponseData {
		/**
		 * Empty, not null, when the reply has no keys entry; an explicit JSON null does set it to
		 * null.
		 */
		public List<ResponseData.KeysElement> keys = new ArrayList<ResponseData.KeysElement>();
		public static class KeysElement {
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
				// Keys keep the order of the JSON array; a parse failure prints the trace and
				// leaves data null.
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.alarmdevice.TransferGetApKeys", new Gson().toJson(data), "1235136");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
