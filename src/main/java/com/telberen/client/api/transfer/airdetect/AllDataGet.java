package com.telberen.client.api.transfer.airdetect;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AllDataGet extends SaasApiRequest {
	public static class RequestData {
		public String deviceId;
	}

	public static class ResponseData {
		public List<ResponseData.DetailsElement> details = new ArrayList<ResponseData.DetailsElement>();
		public static class DetailsElement {
			/**
			 * All seven fields are Strings, including minRange, maxRange and precision, so numeric
			 * use needs parsing by the caller.
			 */
			public String maxRange;
			public String minRange;
			public String mode;
			public String precision;
			public String space;
			public String type;
			public String unit;
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				// An absent details key keeps the empty list; a JsonParseException prints its
				// trace and leaves data unset.
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// With deviceId null, Gson omits it and the body is {}.
		return buildSaasApi("transfer.airdetect.AllDataGet", new Gson().toJson(data), "1268159");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
