/*
 * Looks up one alarm message by its id through the SaaS API. The caller sets alarmId and the
 * accompanying channel, type and device fields on data, build serializes them with Gson for
 * buildSaasApi, and the Response from createResponse parses the reply into a single Alarm.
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

public class GetDeviceAlarmMessageByAlarmId extends SaasApiRequest {

    public static class RequestData {
        /**
         * A primitive, so it is always serialized and goes out as 0 if never set.
         */
        public long alarmId;
        public String channelId;
        public String type;
        public String deviceId;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();

        return buildSaasApi("cloud.message.GetDeviceAlarmMessageByAlarmId", gson.toJson(this.data), "1246076");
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
                // Parse errors are printed and swallowed, leaving data null.
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * Holds the same fields as the list entries of GetDeviceAlarmMessage except alarmIdStr, so
         * no string form of the id is read here.
         */
        public static class Alarm {
            public static class DetectElement {
                public String type;                                  ///< [*]说明：类型（int:整型，float:浮点型）
                public String result;                                ///< [*]说明：根据type类型解析成响应的对象（整型，浮点型）
            }

            public long alarmId;            ///< [*]说明：设备消息id,告警唯一标识,(分辨率、码率等类型除外)
            public boolean hasLinkage;
            public List<String> picUrl = new ArrayList<>();                       ///< [-]说明：设备消息图片
            public String type;            ///< [*]说明：设备消息类型(主要用于分类：云录制，告警，设备上下线，设备公告，AI识别,用户可识别等) targrt ->云录制 ap->设备上下线  notice->通知   CloudStorage,   AiTag 等
            public String thumbUrl;
            public String title;                                      ///< [*]说明：设备消息标题
            public String subType;                                        ///< [*]说明：设备消息子类型
            public String time;                                                    ///< [*]说明：设备消息产生时间
            public String remark;
            public List<DetectElement> detect = new ArrayList<>();                ///< [*]说明：设备消息检测结果列表
            public String token;
            public String lrecordStopTime;                                 ///< [*]说明：添加Longrecord录制结束时间
        }

        /**
         * Pre-built so that a reply lacking an alarm key still gives a non-null, empty Alarm; an
         * explicit JSON null would replace it with null.
         */
        public Alarm alarm = new Alarm();
    }

}
