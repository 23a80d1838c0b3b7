/*
 * Request for the advertisement list, sent as SaaS API "advertisement.info.GetAdvertisement" with
 * the empty RequestData as its JSON body. build() serialises data with Gson and hands name, body
 * and the fixed third argument to buildSaasApi. createResponse() supplies the Response whose
 * parseData maps the reply's data object onto ResponseData.
 */
package com.telberen.client.api.advertisement.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetAdvertisement extends SaasApiRequest {
	public static class RequestData {
	}

	public static class ResponseData {
		/**
		 * Starts as an empty list, so a reply without this field keeps an empty list rather than
		 * null.
		 */
		public List<ResponseData.AdvertisementElement> advertisement = new ArrayList<ResponseData.AdvertisementElement>();
		public static class AdvertisementElement {
			public String advertisementId;
			public String picUrl;
			public String title;
			public String url;
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				// On a JsonParseException the trace is printed and data stays null.
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("advertisement.info.GetAdvertisement", new Gson().toJson(data), "1217347");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
