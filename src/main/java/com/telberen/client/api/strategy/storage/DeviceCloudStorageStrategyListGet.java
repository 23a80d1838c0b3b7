/*
 * Fetches the cloud storage strategies of one device channel and maps the reply into its current
 * statuses plus a list of dated strategy entries. The caller sets deviceId and channelId, then
 * calls build(). build() serializes data with Gson and passes it, with the call name and a fixed
 * string, to buildSaasApi. createResponse() supplies the Response whose parseData() fills
 * ResponseData.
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

@SuppressWarnings("unused")
public class DeviceCloudStorageStrategyListGet extends SaasApiRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("strategy.storage.DeviceCloudStorageStrategyListGet", new Gson().toJson(data), "1234801");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	/* API request data type define */
	public static class RequestData {

		public String channelId; /* 通道ID */
		public String deviceId; /* 终端ID */
	}

	/* API response type define */
	public static class Response extends SaasApiResponse {

		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// A parse error prints its trace and leaves data null on a fresh Response.
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

	}

	/* API response data type define */
	public static class ResponseData {

		/**
		 * Status and type codes are kept as strings, so compare them as text, for example
		 * "10111".equals(currentStrategyStatus).
		 */
		public String currentStrategyStatus; /*
											 * 当前时段策略，启动10111，关闭10112，过期
											 * 10110，未开通10120
											 */
		public String recordSwitchStatus; /* 录像开关10411开，10410关 */
		public String channelName; /* 摄像头名称 */
		public String freeStrategyStatus; /*
											 * 免费云储策略状态，关闭10102，开启10101，未开通10120，
											 * 过期10100
											 */
		public List<StrategiesElement> strategies = new ArrayList<StrategiesElement>();

		/**
		 * The strategies list stays empty rather than null when the reply omits it, because Gson
		 * builds ResponseData through its no-arg constructor and keeps the initializer.
		 */
		public static class StrategiesElement {

			/**
			 * Dates stay raw strings, and nothing here parses or checks them.
			 */
			public String startTime; /*
									 * 用户时段策略开始时间：2014-03-23
									 * 通道的关闭是和时段结合在一起的通道存在时间策略
									 */
			public String endTime; /*
									 * 用户时段策略结束时间：2014-03-23
									 * 通道的关闭是和时段结合在一起的通道存在时间策略
									 */
			public String strategyType; /*
										 * 用户时段策略类型：10102通道关闭时段 10103 视频云储时段
										 * 10104 录像策略时段
										 */
			public String strategyStatus; /*
										 * 策略状态：当前时段策略，启动10111，关闭10112，过期
										 * 10110，未开通10120
										 */
			public String recordSaveDays; /* 录像保存天数 */
			public String deviceStrategyListId; /* 用户策略ID */
			public String strategyId; /*
									 * 策略类型id：10101免费云储类型, 单单存在一个
									 */
		}
	}
}
