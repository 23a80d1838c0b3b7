/*
 * Sends one friend's userId and alias. build() serializes data with Gson and passes it, with the
 * call name and a fixed string, to buildSaasApi. createResponse() supplies the Response whose
 * parseData() maps the reply onto ResponseData, which holds only _nouse.
 */
package com.telberen.client.api.friend.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class FriendUpdate extends SaasApiRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("friend.manager.FriendUpdate", new Gson().toJson(data), "1226760");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	/* API request data type define */
	public static class RequestData {

		public long userId; /* 好友用户id */
		/**
		 * A null alias is dropped from the JSON. userId is a primitive, so it is always sent, as 0
		 * if unset.
		 */
		public String alias; /* 备注别名 */
	}

	/* API response type define */
	public static class Response extends SaasApiResponse {

		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	/* API response data type define */
	public static class ResponseData {

		public int _nouse;
	}
}
