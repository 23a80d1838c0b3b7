/*
 * Requests a device list. The request carries a bindId, a limit and two string options, and the
 * reply lists devices that each have their own bindId, device id, channel ids and ap ids. build()
 * serializes data when called, and parseData() maps the reply onto the nested element classes by
 * field name.
 */
package com.telberen.client.api.device.list;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceBasicListPageGet extends SaasApiRequest {
	public static class RequestData {
		/**
		 * This is a long primitive, so it is sent as 0 when unset. Each returned device carries
		 * its own bindId in the same type.
		 */
		public long bindId;
		/**
		 * Also a primitive, so it is sent as 0 if the caller never sets it.
		 */
		public int limit;
		public String needApInfo;
		public String type;
	}

	public static class ResponseData {
		public List<ResponseData.DeviceListElement> deviceList = new ArrayList<ResponseData.DeviceListElement>();
		public static class DeviceListElement {
			public List<ResponseData.DeviceListElement.AplistElement> aplist = new ArrayList<ResponseData.DeviceListElement.AplistElement>();
			public long bindId;
			public List<ResponseData.DeviceListElement.ChannelsElement> channels = new ArrayList<ResponseData.DeviceListElement.ChannelsElement>();
			public String deviceId;
			public static class AplistElement {
				public String apId;
			}
			public static class ChannelsElement {
				public String channelId;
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
		return buildSaasApi("device.list.DeviceBasicListPageGet", new Gson().toJson(data), "1204703");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
