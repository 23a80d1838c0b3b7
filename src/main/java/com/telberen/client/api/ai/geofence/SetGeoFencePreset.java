/*
 * Sends a geofence preset to the SaaS API. The caller fills the public data object first; build
 * serializes it with Gson and hands the method name, the JSON and a fixed code string to
 * buildSaasApi, and createResponse supplies the Response whose parseData reads the reply into
 * ResponseData.
 */
package com.telberen.client.api.ai.geofence;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetGeoFencePreset extends SaasApiRequest {

    public static class RequestData {
        public String presetName;            ///< [*]地域围栏预设名称
        public String presetId;              ///< [*]地域围栏预设ID
        public String longitude;             ///< [-]经度
        public String latitude;              ///< [-]纬度
        public String range;                 ///< [-]范围（单位：米）
        /**
         * As a primitive, isOpen is always serialized, as false unless set, whereas String fields
         * left null are omitted by default Gson.
         */
        public boolean isOpen;               ///< [-]是否开启围栏判断
        public String remark;                ///< [-]备注
    }

    public static class ResponseData {
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();

        return buildSaasApi("ai.geofence.SetGeoFencePreset", gson.toJson(this.data), "1247257");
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
                // A malformed body is only logged, leaving data null for callers to check.
                e.printStackTrace();
            }
        }
    }

}
