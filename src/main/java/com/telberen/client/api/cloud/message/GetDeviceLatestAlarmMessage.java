/*
 * Asks the SaaS API for the newest alarm messages across several devices at once. The caller adds
 * one DeviceListElement per device to data.deviceList, naming the channel ids and AP ids of
 * interest, before calling build, which serializes the whole list with Gson for buildSaasApi. The
 * Response from createResponse parses the reply into one AlarmListElement per device, splitting
 * its latest messages into channel alarms and AP alarms, each carrying an unread count.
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

public class GetDeviceLatestAlarmMessage extends SaasApiRequest {

    public static class RequestData {
        public static class DeviceListElement {
            public String deviceId;                     ///< [*]说明：设备id
            /**
             * Channel ids and AP ids are listed separately; a list left unfilled stays empty and
             * is sent as [].
             */
            public List<String> channelIds = new ArrayList<>();       ///< [*]说明：通道id数组（多个）
            public List<String> apIds = new ArrayList<>();
        }

        /**
         * With no devices added, build still sends deviceList as an empty array, since Gson writes
         * empty lists as [] and only drops null fields.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();
    }

    public static class ResponseData {
        public static class AlarmListElement {
            public static class ChnAlarmsElement {
                public static class DetectElement {
                    public String type;                                  ///< [*]说明：类型（int:整型，float:浮点型）
                    public String result;                                ///< [*]说明：根据type类型解析成响应的对象（整型，浮点型）
                }


                public String channelId;                            ///< [*]说明：通道id
                /**
                 * Channel alarms carry both a numeric id and its String form alarmIdStr, while
                 * ApAlarmsElement has only the numeric id and no pictures or detection results.
                 */
                public long alarmId;        ///< [*]说明：设备消息id,告警唯一标识,(分辨率、码率等类型除外)
                public String alarmIdStr;
                public String name;                                 ///< [*]说明：备注名称
                public String type;            ///< [*]说明：设备消息类型(主要用于分类：云录制，告警，设备上下线，设备公告，AI识别,用户可识别等) targrt ->云录制 ap->设备上下线  notice->通知   CloudStorage,   AiTag 等
                public String time;                                 ///< [*]说明：设备消息产生时间
                public String title;                                ///< [*]说明：设备消息标题
                public String remark;
                public String token;
                public List<String> picUrl = new ArrayList<>();                       ///< [-]说明：设备消息图片
                /**
                 * Primitive, so an entry whose JSON lacks unread parses as 0.
                 */
                public int unread;                             ///< [*]说明：消息类型的未读消息数
                public String thumbUrl;
                public String lrecordStopTime;
                public List<DetectElement> detect = new ArrayList<>();                ///< [*]说明：设备消息检测结果列表
            }


            public static class ApAlarmsElement {
                public long alarmId;         ///< [*]说明：设备消息id,告警唯一标识,(分辨率、码率等类型除外)
                public String apId;                                 ///< [*]说明：ap id
                public String name;                                 ///< [*]说明：名称
                public String type;
                public String time;
                public String title;
                public String apType;                                  ///< [*]说明：消息类型（Hub：网关，AP：门铃，Sensor:传感器）
                public int unread;
                public boolean hasLinkage;
            }

            public String deviceId;
            /**
             * Both lists default to empty, so a device entry with only channel or only AP alarms
             * leaves the other list empty instead of null.
             */
            public List<ChnAlarmsElement> chnAlarms = new ArrayList<>();
            public List<ApAlarmsElement> apAlarms = new ArrayList<>();
        }

        public List<AlarmListElement> alarmList = new ArrayList<>();
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();

        return buildSaasApi("cloud.message.GetDeviceLatestAlarmMessage", gson.toJson(this.data), "1246076");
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
                // A malformed reply is logged and swallowed, leaving data null.
                e.printStackTrace();
            }
        }
    }

}
