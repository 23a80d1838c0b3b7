/*
 * Asks the server for per-channel electricity values of one device and decodes the reply. A caller
 * fills data, then build serializes it with Gson under the method name
 * things.control.GetRemoteDeviceElectric. createResponse supplies the Response whose parseData
 * fills Response.data.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetRemoteDeviceElectric extends SaasApiRequest {
	public static class RequestData {
		/**
		 * Starts as an empty list, so a caller who adds nothing still sends "channels":[]; with
		 * channels [0,1] and deviceId "d1" the body is {"channels":[0,1],"deviceId":"d1"}.
		 */
		public List<Integer> channels = new ArrayList<Integer>();
		public String deviceId;
	}

	public static class ResponseData {
		public List<ResponseData.ElectricitysElement> electricitys = new ArrayList<ResponseData.ElectricitysElement>();
		public static class ElectricitysElement {
			public String alkElec;
			public String channelId;
			public String electric;
			public String litElec;
			public String type;
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				// Unknown keys are skipped and an absent electricitys keeps its empty list; on
				// JsonParseException the trace is printed and data stays null on a fresh Response.
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("things.control.GetRemoteDeviceElectric", new Gson().toJson(data), "1254395");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
