/*
 * Generic response envelope that extends DataInfo and holds a result code, a message and a typed
 * payload. Gson maps fields by their declared names by default, so the capitalised Result and Msg
 * match JSON keys of the same case. JsonUtils.fromJsonResponse fills data in a separate step.
 */
package com.mm.easy4ip.dhcommonlib.base;

import com.mm.android.mobilecommon.entity.DataInfo;

public class BaseResponse<T> extends DataInfo {
    private int Result;
    private String Msg;
    private T data;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return Msg;
    }

    public int getResult() {
        return Result;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public void setResult(int result) {
        Result = result;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "Result=" + Result +
                ", Msg='" + Msg + '\'' +
                ", data=" + (data == null ? "null" : data.toString()) +
                '}';
    }
}
