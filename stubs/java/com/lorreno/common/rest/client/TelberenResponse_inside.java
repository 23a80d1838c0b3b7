// Stand-in for the player SDK's cloud client (com.lorreno.common.rest), which can't be had here:
// HTTP status, platform result code and timings of one answer.
package com.lorreno.common.rest.client;

import com.google.gson.Gson;

public abstract class TelberenResponse_inside<D> {
    protected transient int code;
    protected transient int apiRetCode;
    protected transient long sslTime;
    protected transient long totalTime;
    private final transient Class<D> type;
    /** The answer's data. */
    public D data;

    protected TelberenResponse_inside(Class<D> type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public int getApiRetCode() {
        return apiRetCode;
    }

    public long getSslTime() {
        return sslTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    /** Fills the response's data from the answer's "data" JSON text. */
    protected void parseData(String dataJson) {
        data = new Gson().fromJson(dataJson, type);
    }
}
