// Stand-in for the player SDK's cloud client (com.lorreno.common.rest), which can't be had here:
// a request of the player SDK, sent as {"id":..,"method":..,"params":{..}} to /api/<method>.
package com.lorreno.common.rest.client;

import com.google.gson.Gson;

import java.util.function.Supplier;

public abstract class TelberenRequest_inside<D> {
    protected String requestId = "";
    private final String method;
    private final Supplier<TelberenResponse_inside> response;
    /** The request data object, serialized as the call's params. */
    public D data;

    /** method: the platform method name, e.g. "lcsdk.GetServerConfig"; response: makes the call's answer. */
    protected TelberenRequest_inside(String method, D data, Supplier<TelberenResponse_inside> response) {
        this.method = method;
        this.data = data;
        this.response = response;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getMethod() {
        return method;
    }

    public Object getData() {
        return data;
    }

    public TelberenResponse_inside createResponse() {
        return response.get();
    }

    public String getBody() {
        Gson gson = new Gson();
        return "{\"id\":" + gson.toJson(requestId) + ",\"method\":" + gson.toJson(getMethod())
                + ",\"params\":" + gson.toJson(getData()) + "}";
    }
}
