/*
 * Sends a timezone offset as an int and reads a user profile from the reply. The profile holds
 * identity and contact strings, an avatar URL and MD5, an entry URL and a list of linked
 * third-party accounts.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Login extends SaasApiRequest {
	public static class RequestData {
		/**
		 * Always present in the JSON because it is a primitive. Left unset, it is sent as 0.
		 */
		public int timezoneOffset;
	}

	public static class ResponseData {
		public String avatarMD5;
		public String avatarUrl;
		public String country;
		public String email;
		public String entryUrl;
		public String nickname;
		public String phone;
		/**
		 * Initialized empty, so a reply without "thirdAccounts" gives an empty list. Each element
		 * carries only nickname and type.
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
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("user.account.Login", new Gson().toJson(data), "1296531");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
