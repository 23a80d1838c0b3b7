// Stand-in for the player SDK's cloud client (com.lorreno.common.rest), which can't be had here:
// a request of the player SDK, sent as {"id":..,"method":..,"params":{..}} to /api/<method>.
package com.lorreno.common.rest.client;

import com.google.gson.Gson;

public abstract class TelberenRequest_inside {
    protected String requestId = "";

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /** The platform method name, e.g. "lcsdk.GetServerConfig". */
    public abstract String getMethod();

    /** The request data object, serialized as the call's params. */
    public abstract Object getData();

    public abstract TelberenResponse_inside createResponse();

    public String getBody() {
        Gson gson = new Gson();
        return "{\"id\":" + gson.toJson(requestId) + ",\"method\":" + gson.toJson(getMethod())
                + ",\"params\":" + gson.toJson(getData()) + "}";
    }
}
