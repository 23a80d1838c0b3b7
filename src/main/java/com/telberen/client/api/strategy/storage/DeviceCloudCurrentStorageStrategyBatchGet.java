/*
 * Queries strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet for several device channels
 * in one call. Callers add DeviceListElement pairs to data.deviceList before build(), which
 * serializes the whole list with Gson. The reply comes back as DeviceStoragesElement entries that
 * repeat deviceId and channelId, so callers can match results to the requested pairs by key.
 */
package com.telberen.client.api.strategy.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceCloudCurrentStorageStrategyBatchGet extends SaasApiRequest {
	public static class RequestData {
		/**
		 * Starts empty, and building without adding elements sends an empty deviceList array.
		 */
		public List<RequestData.DeviceListElement> deviceList = new ArrayList<RequestData.DeviceListElement>();
		public static class DeviceListElement {
			public String channelId;
			public String deviceId;
		}
	}

	public static class ResponseData {
		public List<ResponseData.DeviceStoragesElement> deviceStorages = new ArrayList<ResponseData.DeviceStoragesElement>();
		public static class DeviceStoragesElement {
			public String channelId;
			public String deviceId;
			public String recordSwitchStatus;
			/**
			 * Kept as the raw string from the reply; no date parsing happens here.
			 */
			public String storageStrategyExpireTime;
			public String storageStrategyStatus;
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
		return buildSaasApi("strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet", new Gson().toJson(data), "1230066");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
