/*
 * Queries alarm messages for a device channel from the SaaS API. The caller sets filters on data
 * before build, which serializes them with Gson and passes them to buildSaasApi with the same code
 * string used by the other cloud.message requests here. The Response from createResponse parses
 * the reply into a name and a list of alarms, each with optional picture URLs and detection
 * results.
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

public class GetDeviceAlarmMessage extends SaasApiRequest {

    public static class RequestData {
        public String channelId;
        /**
         * The long id fields and count are primitives, so they are always sent, as 0 when unset;
         * the String fields, including the Str forms of the ids, are sent only when non-null.
         */
        public long beginAlarmId;
        public String beginAlarmIdStr;
        public long endAlarmId;
        public String endAlarmIdStr;
        public String beginTime;
        public String endTime;
        public int count;
        public String alarmType;
        public String deviceId;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();

        return buildSaasApi("cloud.message.GetDeviceAlarmMessage", gson.toJson(this.data), "1246076");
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
                // A parse failure is printed and swallowed, so data remains null.
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public static class AlarmsElement {
            public static class DetectElement {
                public String type;
                public String result;            ///< [*]说明：根据type类型解析成响应的对象（整型，浮点型）
            }

            public String alarmIdStr;
            public long alarmId;        ///< [*]说明：设备消息id,告警唯一标识,(分辨率、码率等类型除外)
            public String type;                                 ///< [*]说明：设备消息类型(分类：云录制，告警，设备上下线，设备公告，AI识别,用户可识别等) targrt ->云录制 ap->设备上下线  notice->通知   CloudStorage,   AiTag 等
            public String subType;                              ///< [*]说明：设备消息子类型
            public String time;                                 ///< [*]说明：设备消息产生时间
            public String title;                                ///< [*]说明：设备消息标题
            public String remark;                               ///< [*]说明：设备消息内容
            public String token;
            public boolean hasLinkage;
            public String thumbUrl;
            public List<String> picUrl = new ArrayList<>();
            /**
             * picUrl and detect likewise start as empty lists for each alarm.
             */
            public List<DetectElement> detect = new ArrayList<>();

            public String lrecordStopTime;                            ///< [*]说明：添加Longrecord录制结束时间
        }

        public String name;
        /**
         * Empty by default, so a reply lacking alarms gives an empty list, not null.
         */
        public List<AlarmsElement> alarms = new ArrayList<>();
    }

}
