package com.mm.android.olddevicemodule.base;

/**
 * A cloud answer: the result code (20000 for success) and its data.
 */
public class DeviceBaseResponse<T> {
    private int result;
    private T data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
