/*
 * Sends the user ids in data.userId and reads the returned friend entries into friendList. build()
 * serializes data with Gson and passes it, with the call name and a fixed string, to buildSaasApi.
 * createResponse() supplies the Response whose parseData() maps the reply onto ResponseData.
 */
package com.telberen.client.api.friend.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class FriendListGet extends SaasApiRequest {
	
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("friend.manager.FriendListGet", new Gson().toJson(data), "1226760");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	/* API request data type define */
	public static class RequestData {
		
		/**
		 * Sent as a JSON array of numbers under the key userId; an empty list goes out as [].
		 */
		public List<Long> userId = new ArrayList<Long>();
	}


	/* API response type define */
	public static class Response extends SaasApiResponse {
		
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// If the reply cannot be mapped, the trace is printed and data stays null. A reply
				// that has no friendList key leaves that list empty.
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
  
	
	/* API response data type define */
	public static class ResponseData {

		public List<FriendListElement> friendList = new ArrayList<FriendListElement>();
		
		public static class FriendListElement {
			
			public long userId; /* 好友用户id */
			public String account; /* 好友用户名 */
			public String nickname; /* 好友昵称 */
			public String userIcon; /* 好友头像 */
			public String remark; /* 好友备注 */
			public String alias; /* 好友别名 */
		}
	}
}
