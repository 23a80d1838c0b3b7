/*
 * Reads the share list of an apId on a device through share.ag.ApSharedListGet. It returns share
 * counts and one ShareListElement per shared user, each with account, alias, nickname, icon, id,
 * share time and functions.
 */
package com.telberen.client.api.share.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApSharedListGet extends SaasApiRequest {
	public static class RequestData {
		public String apId;
		public String deviceId;
	}

	public static class ResponseData {
		/**
		 * The four counts are strings, not numbers, so callers must parse them before any
		 * arithmetic. Gson accepts numeric JSON values into these fields as text.
		 */
		public String allowShareCount;
		public String defaultNum;
		public String leftShareCount;
		public String shareCount;
		/**
		 * The list is empty by default, so a reply without shareList gives zero entries.
		 */
		public List<ResponseData.ShareListElement> shareList = new ArrayList<ResponseData.ShareListElement>();
		public static class ShareListElement {
			public String account;
			public String friendAlias;
			public String functions;
			public String nickname;
			public String shareTime;
			public String userIcon;
			public String userId;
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
		return buildSaasApi("share.ag.ApSharedListGet", new Gson().toJson(data), "1215811");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
