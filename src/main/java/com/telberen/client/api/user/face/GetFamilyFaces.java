/*
 * Asks for the family face list under user.face.GetFamilyFaces with an empty body. Gson maps the
 * reply into a list of entries, each with a face URL, fid and name, plus a limitNum string.
 */
package com.telberen.client.api.user.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetFamilyFaces extends SaasApiRequest {
	public static class RequestData {
	}

	public static class ResponseData {
		/**
		 * Starts empty, so a reply without a faces key still gives an empty list rather than null.
		 */
		public List<ResponseData.FacesElement> faces = new ArrayList<ResponseData.FacesElement>();
		public String limitNum;
		public static class FacesElement {
			public String faceUrl;
			public String fid;
			public String name;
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
		return buildSaasApi("user.face.GetFamilyFaces", new Gson().toJson(data), "1268264");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
