/*
 * Fetches the friend group list. build() serializes data with Gson and passes it, with the call
 * name and a fixed string, to buildSaasApi. createResponse() supplies the Response whose
 * parseData() reads the reply into groupList.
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
public class FriendGroupListGet extends SaasApiRequest {
	
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("friend.group.FriendGroupListGet", new Gson().toJson(data), "1255185");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	/* API request data type define */
	public static class RequestData {
		
		/**
		 * This is the only request field, and left unset it is sent as {"_nouse":0}.
		 */
		public int _nouse;
	}


	/* API response type define */
	public static class Response extends SaasApiResponse {
		
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// Gson matches keys to field names, so a reply without groupList keeps the empty
				// list from the initializer. A parse error leaves data null.
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
  
	
	/* API response data type define */
	public static class ResponseData {

		public List<GroupListElement> groupList = new ArrayList<GroupListElement>();
		
		public static class GroupListElement {
			
			public long groupId; /* 组ID */
			public String groupName; /* 组名称 */
			
		}
	}
}
