/*
 * Fetches the list of H5 page addresses, each tagged with a page type, from the SaaS API. The
 * request has no real parameters, so build sends the JSON of a placeholder object, and the
 * Response from createResponse parses the reply into ResponseData.pages.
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

public class GetH5Pages extends SaasApiRequest {

    public static class RequestData {
        public int _nouse;
    }

    public static class ResponseData {
        public static class PagesElement {
            public String type;          ///< [*]H5页面类型，如下：
               /*    FAQ：帮助与反馈
                    PRIVACY：隐私说明
                    SERVICE_AGREEMENT：服务协议
                    TERM_OF_SERVICE：HS View服务条款
                    AAC_LICENSE：使用AAC技术必读协议
                    VIDEO_SHARE：震撼上升
                    OPEN_SOURCE_LICENSE：开源软件说明*/
            public String url;          ///< [*]H5页面的地址
        }

        /**
         * Starts as an empty list, so a reply without pages yields no entries rather than null;
         * type values are plain strings and are not checked against the documented set.
         */
        public List<PagesElement> pages = new ArrayList<>();
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();

        return buildSaasApi("common.service.GetH5Pages", gson.toJson(this.data), "1225555");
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
                // On a parse error the exception is printed and data stays null.
                e.printStackTrace();
            }
        }
    }

}
