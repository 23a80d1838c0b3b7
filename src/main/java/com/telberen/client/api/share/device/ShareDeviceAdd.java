/*
 * Shares one device with the accounts listed in shareInfos and reads back a user id. The caller
 * sets deviceId, channelId and the shareInfos entries, then calls build(). build() serializes data
 * with Gson and passes it, with the call name and a fixed string, to buildSaasApi.
 * createResponse() supplies the Response whose parseData() maps the reply onto ResponseData.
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

@SuppressWarnings("unused")
public class ShareDeviceAdd extends SaasApiRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("share.device.ShareDeviceAdd", new Gson().toJson(data), "1259161");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	/* API request data type define */
	public static class RequestData {

		public String channelId; /* 通道Id */
		public String deviceId; /* 设备Id：必选字段，只能选择一个设备ID */
		/**
		 * Each element becomes one JSON object, and an accountType or functions left null is
		 * dropped from it.
		 */
		public List<ShareInfosElement> shareInfos = new ArrayList<ShareInfosElement>();

		public static class ShareInfosElement {

			public String account; /* 被分享的用户账号：传入账号 */
			public String accountType; /*
										 * 账号类型，非必须：（固定值）email：
										 * /mobile：用户手机号
										 */
			public String functions; /*
									 * 该设备上的权利：非必须字段，默认取最大权利
									 */
			/* 1）需要预览（view）、回放（play）、 人员管理（manageMember）、 */
			/* 关注中心管理（eventManagement）、 关注对象配置（eventObjectConfig）、 */
			/* 关注时段配置（eventTimingConfig）、 云录像预览（incloudview）、 */
			/* 云录像回放（incloudrecord）、 云录像下载（incloudload） */
			/* 2）关键帧预览（keyframe）、抓拍帧预览（Snapshot）、 摄像头修改名称（channelConfig）、 */
			/* 推送帧配置（coverConfig） */

		}
	}

	/* API response type define */
	public static class Response extends SaasApiResponse {

		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// A parse error prints its trace and leaves data null, so check data before
				// reading userId.
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

	}

	/* API response data type define */
	public static class ResponseData {

		public String userId; /* 被分享的用户ID，内部用户id */
	}
}
