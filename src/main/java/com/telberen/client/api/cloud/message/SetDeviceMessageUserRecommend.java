/*
 * Submits user feedback on one or more device messages, such as a recommend entry, to the SaaS
 * API. The caller appends MsgListElement entries to data.msgList before build, which serializes
 * them with Gson and hands them to buildSaasApi; the reply carries nothing used, and the Response
 * from createResponse only parses it into a placeholder ResponseData.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetDeviceMessageUserRecommend extends SaasApiRequest {

    public static class RequestData {

        public static class MsgListElement {
            public String channelId;           ///< [*]说明：通道id
            public String deviceId;             ///< [*]说明：设备id
            /**
             * Unlike the message query requests, the alarm id here is a String, so it is omitted
             * from the JSON when left null.
             */
            public String alarmId;           ///< [*]说明：设备消息id,告警唯一标识
            public String type;                 ///< [*]说明：消息类型(用于分类，如：recommend ：推荐)
            public String submit;               ///< [*]说明：用户提交的消息（存入session中）,如推荐登记（没有登记为空，有登记为？id=req_id?? feq_id从推荐fragment点击消息获取）没有传空
        }
        public List<MsgListElement> msgList = new ArrayList<>();
    }

    public static class ResponseData {
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();

        return buildSaasApi("cloud.message.SetDeviceMessageUserRecommend", gson.toJson(this.data), "1246076");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data = null;

        @Override
        public void parseData(JSONObject body) {
            Gson gson = new Gson();

            try {
                this.data = gson.fromJson(body.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Failures are printed only; data stays null.
                e.printStackTrace();
            }
        }
    }

}
