/*
 * Asks for the charge service details of one or more device channels and maps the reply into
 * per-device lists of services. The caller fills data.deviceList before calling build(), which
 * turns data into JSON with Gson and passes it, with the call name and a fixed string, to
 * buildSaasApi, returning that method's result. createResponse() hands back the Response whose
 * parseData() reads the reply into ResponseData. Request and response each define their own
 * DeviceListElement, so the two nested types of the same name are unrelated.
 */
package com.telberen.client.api.device.realTime;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class GetChargeServiceDetail extends SaasApiRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// The JSON is made here, so changes to data after build() are not sent. Null fields, such
		// as an unset channelId, are left out.
		return buildSaasApi("device.realTime.GetChargeServiceDetail", new Gson().toJson(data), "1222449");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	/* API request data type define */
	public static class RequestData {

		public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();

		public static class DeviceListElement {

			public String channelId; /* 通道ID */
			public String deviceId; /* 设备id */
			public List<String> chargeTypes = new ArrayList<String>(); /*
																 * 按采集端返回结果查询组合服务，多个数组填写要查询的服务，例如"10112"表示
																 * 关键帧，“10113”表示抓拍帧
																 */
		}
	}

	/* API response type define */
	public static class Response extends SaasApiResponse {

		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// On a JsonParseException the trace is printed and data keeps its earlier value,
				// which is null on a fresh Response.
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

	}

	/* API response data type define */
	public static class ResponseData {

		public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();

		public static class DeviceListElement {

			public String channelId; /* 通道ID */
			public String deviceId; /* 设备id */
			public List<ChargeDetailElement> chargeDetail = new ArrayList<ChargeDetailElement>();

			public static class ChargeDetailElement {

				public String chargeId; /* 服务ID */
				public String chargeName; /* 服务名称 */
				public String chargeType; /*
										 * 服务类型:策略类型值，10100云录像策略，10101，
										 */
				public String chargeProfile; /* 服务描述 */
				public String picUrl; /* 缩略图http地址 */
				public String chargeUrl; /* 页面链接http地址 */
				public String strategyType; /*
										 * 当前服务所处策略: 10200保存日志天数
										 * 10202关键帧策略10203抓拍帧策略
										 */
				public String strategyStatus; /*
											 * 10600未开通；10611启动；
											 * 10612关闭，10610过期未开通
											 */
				public String invalidTime; /* 失效时间 */

			}
		}
	}
}
