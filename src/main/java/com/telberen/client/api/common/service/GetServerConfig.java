/*
 * Requests server endpoints from the SaaS API for the service type set in data.type. The caller
 * sets that field before build, which serializes it with Gson for buildSaasApi; the Response from
 * createResponse parses the reply into a list of host, port and type entries plus a p2pKey string.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetServerConfig extends SaasApiRequest {
    public static class RequestData {
        /**
         * Left null, the type is omitted from the JSON entirely, leaving {} as the request body.
         */
        public String type;      ///< [*]数据同步服务的类型（Connect，USER，P2P，p2pcfg，CSERVER，WEBPROXY，AMQP，RESOURCE，SNAPSHOT，SNAPCOVER等）
    }

    public static class ResponseData {
        public static class ServicesElement {
            public String host;         ///< [*]数据同步服务的host
            /**
             * An entry lacking port parses as 0, since an int cannot hold null.
             */
            public int port;         ///< [*]数据同步服务的port
            public String type;         ///< [*]数据同步服务的类型（Connect，USER，P2P，p2pcfg，CSERVER，WEBPROXY，AMQP，RESOURCE，SNAPSHOT，SNAPCOVER等）
        }

        public List<ServicesElement> services = new ArrayList<>();

        public String p2pKey;        ///< p2p秘钥
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();

        return buildSaasApi("common.service.GetServerConfig", gson.toJson(this.data), "1242956");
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
                // Failures are printed and swallowed, so data stays null.
                e.printStackTrace();
            }
        }
    }

}
