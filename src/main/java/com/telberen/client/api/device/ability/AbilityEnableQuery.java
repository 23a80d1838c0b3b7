/*
 * Asks for enable states. The request names a device, device-level types and, for each channel, a
 * list of type strings; the reply has the same shape, with enable strings per device entry and per
 * channel detail. build() serializes data when called and passes it to buildSaasApi with the
 * method name and a fixed numeric string, returning that call's result.
 */
package com.telberen.client.api.device.ability;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AbilityEnableQuery extends SaasApiRequest {
	public static class RequestData {
		public List<RequestData.ChannelsElement> channels = new ArrayList<RequestData.ChannelsElement>();
		public List<RequestData.DeviceElement> device = new ArrayList<RequestData.DeviceElement>();
		public String deviceId;
		public static class ChannelsElement {
			public int channelId;
			public List<String> type = new ArrayList<String>();
		}
		public static class DeviceElement {
			public String type;
		}
	}

	public static class ResponseData {
		public List<ResponseData.ChannelsElement> channels = new ArrayList<ResponseData.ChannelsElement>();
		public List<ResponseData.DeviceElement> device = new ArrayList<ResponseData.DeviceElement>();
		public static class ChannelsElement {
			public int channelId;
			public List<ResponseData.ChannelsElement.DetailElement> detail = new ArrayList<ResponseData.ChannelsElement.DetailElement>();
			public static class DetailElement {
				public String enable;
			}
		}
		public static class DeviceElement {
			public String enable;
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				// Gson builds ResponseData through its no-argument constructor, so lists missing
				// from the reply stay empty rather than null.
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// Gson omits null fields by default, so an unset deviceId is absent, while empty lists are
		// sent as [] and channelId defaults to 0.
		return buildSaasApi("device.ability.AbilityEnableQuery", new Gson().toJson(data), "1267799");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
