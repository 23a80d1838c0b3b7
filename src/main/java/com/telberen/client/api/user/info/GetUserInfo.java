/*
 * Fetches the profile under user.info.GetUserInfo with an empty body: build sends {} through
 * buildSaasApi. The Response from createResponse then uses Gson to fill ResponseData, including a
 * list of linked third-party accounts, each with its nickname and type.
 */
package com.telberen.client.api.user.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetUserInfo extends SaasApiRequest {
	public static class RequestData {
	}

	public static class ResponseData {
		public String avatarMD5;
		public String avatarUrl;
		public String country;
		public String email;
		public String nickname;
		public String phone;
		/**
		 * Initialized empty, so code that reads thirdAccounts after a reply without that key
		 * iterates nothing instead of failing.
		 */
		public List<ResponseData.ThirdAccountsElement> thirdAccounts = new ArrayList<ResponseData.ThirdAccountsElement>();
		public String userId;
		public static class ThirdAccountsElement {
			public String nickname;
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
				// Parse errors are printed and swallowed, so callers must check data for null.
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("user.info.GetUserInfo", new Gson().toJson(data), "1255884");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
