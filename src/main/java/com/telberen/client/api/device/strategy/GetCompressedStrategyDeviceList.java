/*
 * Requests device.strategy.GetCompressedStrategyDeviceList with an empty body and reads back a
 * list of devices. Each device holds a channel id, a device id and a thumbnail URL as strings.
 * build serializes the fieldless RequestData, which Gson writes as {}, and Response.parseData
 * fills data.devices.
 */
package com.telberen.client.api.device.strategy;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetCompressedStrategyDeviceList extends SaasApiRequest {
	public static class RequestData {
	}

	public static class ResponseData {
		/**
		 * The list starts empty, so a reply without a devices key gives zero elements rather than
		 * null, because Gson builds ResponseData through its no-argument constructor.
		 */
		public List<ResponseData.DevicesElement> devices = new ArrayList<ResponseData.DevicesElement>();
		public static class DevicesElement {
			public String channelId;
			public String deviceId;
			public String thumbUrl;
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
		return buildSaasApi("device.strategy.GetCompressedStrategyDeviceList", new Gson().toJson(data), "1241466");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
