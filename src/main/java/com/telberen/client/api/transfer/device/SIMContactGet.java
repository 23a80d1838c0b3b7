/*
 * Sends a "transfer.device.SIMContactGet" request with just a device id, and decodes the reply
 * into a list of entries that each hold one phone string. The caller fills data, build() turns it
 * into JSON, and parseData() on the Response from createResponse() fills data.details.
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

public class SIMContactGet extends SaasApiRequest {
	public static class RequestData {
		public String deviceId;
	}

	public static class ResponseData {
		public List<ResponseData.DetailsElement> details = new ArrayList<ResponseData.DetailsElement>();
		public static class DetailsElement {
			public String phone;
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				// A malformed reply is caught below and its stack trace printed. data is then left
				// as it was, which is null on the first parse.
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.SIMContactGet", new Gson().toJson(data), "1292006");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
