/*
 * Fetches a list of devices through share.device.BeSharedPageListGet. The request gives a bindId,
 * a limit, an owner id and the needApInfo flag. Each returned device carries its id, its channels
 * with name, status and shared functions, and its AP entries with id, name, status and shared
 * functions.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BeSharedPageListGet extends SaasApiRequest {
	public static class RequestData {
		/**
		 * bindId, limit and needApInfo are primitives, so all three are always sent, as 0, 0 and
		 * false when unset. ownerId is omitted when null.
		 */
		public long bindId;
		public int limit;
		public boolean needApInfo;
		public String ownerId;
	}

	public static class ResponseData {
		public List<ResponseData.DeviceListElement> deviceList = new ArrayList<ResponseData.DeviceListElement>();
		public static class DeviceListElement {
			/**
			 * Both nested lists start empty, so a device entry that lacks either key still gives
			 * an empty list rather than null.
			 */
			public List<ResponseData.DeviceListElement.ApListElement> apList = new ArrayList<ResponseData.DeviceListElement.ApListElement>();
			public List<ResponseData.DeviceListElement.ChannelsElement> channels = new ArrayList<ResponseData.DeviceListElement.ChannelsElement>();
			public String deviceId;
			public static class ApListElement {
				public String apId;
				public String apName;
				/**
				 * apStatus is an int, while the channel status is a string. A non-numeric apStatus
				 * makes Gson throw, and parseData only prints the exception.
				 */
				public int apStatus;
				public String shareFunctions;
			}
			public static class ChannelsElement {
				public String channelId;
				public String channelName;
				public String shareFunctions;
				public String status;
			}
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
		return buildSaasApi("share.device.BeSharedPageListGet", new Gson().toJson(data), "1227741");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
