/*
 * Fetches the members of one friend group, chosen by data.groupId, and reads them into memberList.
 * build() serializes data with Gson at call time and passes it, with the call name and a fixed
 * string, to buildSaasApi. createResponse() supplies the Response whose parseData() fills
 * ResponseData.
 */
package com.telberen.client.api.friend.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class FriendGroupMemberListGet extends SaasApiRequest {
	
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("friend.group.FriendGroupMemberListGet", new Gson().toJson(data), "1258832");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	/* API request data type define */
	public static class RequestData {
		
		/**
		 * This is a primitive, so it is always sent; if it is not set before build() it goes out
		 * as 0.
		 */
		public long groupId; /* 组id */
	}


	/* API response type define */
	public static class Response extends SaasApiResponse {
		
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// A parse error prints its trace and leaves data null on a fresh Response.
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
  
	
	/* API response data type define */
	public static class ResponseData {

		public List<MemberListElement> memberList = new ArrayList<MemberListElement>();
		
		public static class MemberListElement {
			
			public long userId; /* 好友用户id */
			public String account; /* 好友用户名 */
			public String nickname; /* 好友昵称 */
			public String userIcon; /* 好友头像 */
			public String remark; /* 好友备注 */
			public String alias; /* 好友别名 */
			/**
			 * These primitive counts read as 0 when the reply omits them.
			 */
			public int authCount; /* 账号被分享终端数量 */
			public int shareCount; /* 被好友分享终端数量 */
		}
	}
}
