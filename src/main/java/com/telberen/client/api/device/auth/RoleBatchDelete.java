/*
 * Sends a list of role IDs to the device.auth.RoleBatchDelete call. Callers add IDs to
 * data.roleIdList, then build() turns data into JSON with Gson and hands it to buildSaasApi.
 * createResponse() supplies the Response whose parseData fills a ResponseData.
 */
package com.telberen.client.api.device.auth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RoleBatchDelete extends SaasApiRequest {
	public static class RequestData {
		/**
		 * The list starts empty, so if no IDs are added Gson still writes roleIdList as an empty
		 * JSON array rather than leaving it out.
		 */
		public List<Long> roleIdList = new ArrayList<Long>();
	}
	
	public static class ResponseData {
		public int _nouse;
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) { e.printStackTrace(); }
		}
    }
	
	public RequestData data;
	public RoleBatchDelete() {
		this.data = new RequestData();
	}
		
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonData = gson.toJson(this.data);
		return this.buildSaasApi("device.auth.RoleBatchDelete", jsonData, "1254477");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
