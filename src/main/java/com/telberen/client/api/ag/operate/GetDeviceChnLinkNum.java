/*
 * Calls ag.operate.GetDeviceChnLinkNum with no parameters. For each device channel it returns a
 * current count, num, and a limit, maxNum, read into a list of LinkagesElement.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetDeviceChnLinkNum extends SaasApiRequest {
	/**
	 * With no fields, build() always serializes this as {}.
	 */
	public static class RequestData {
	}

	public static class ResponseData {
		/**
		 * The list starts empty, so a reply missing the linkages key leaves an empty list.
		 */
		public List<ResponseData.LinkagesElement> linkages = new ArrayList<ResponseData.LinkagesElement>();
		public static class LinkagesElement {
			public String channelId;
			public String deviceId;
			/**
			 * Primitive ints become 0 when their key is missing, so maxNum 0 is also what an
			 * absent value gives; for example, num 2 and maxNum 0 may simply mean no limit was
			 * sent.
			 */
			public int maxNum;
			public int num;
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
		return buildSaasApi("ag.operate.GetDeviceChnLinkNum", new Gson().toJson(data), "1216885");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
