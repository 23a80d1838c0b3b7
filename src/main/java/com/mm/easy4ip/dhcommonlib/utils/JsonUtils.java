/*
 * Wraps one lazily created Gson instance for typed parsing and serialisation, and builds or reads
 * org.json objects for single keys. The read helpers return a fixed fallback ("" or -1) instead of
 * throwing when parsing or lookup fails. The builders return whatever was added before an error.
 */
package com.mm.easy4ip.dhcommonlib.utils;

import com.google.gson.Gson;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 将json解析为BaseResponse，并把整个json解析为data项
     *
     * @param json
     * @param t    类型
     * @return
     */
    public static <T> BaseResponse<T> fromJsonResponse(String json, Class<T> t) {
        // The raw BaseResponse class fills Result and Msg. The same whole json is then parsed
        // again as T and set as data, replacing anything parsed into data the first time. The next
        // line uses the gson field directly, which the getGson call here has just set.
        BaseResponse<T> mInfo = getGson().fromJson(json, BaseResponse.class);
        if (mInfo == null) {
            return null;
        }
        T data = gson.fromJson(json, t);
        mInfo.setData(data);
        return mInfo;
    }

    /**
     * 自定义类型
     *
     * @param json
     * @param typeOfT
     * @param <T>
     * @return
     */
    public static <T> T fromJsonType(String json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

    /**
     * 输出json
     *
     * @param data
     * @param t
     * @param <T>
     * @return
     */
    public static <T> String toJson(T data, Class<T> t) {
        return getGson().toJson(data, t);
    }

    public static JSONObject newJsonWithInt(String key, int value) {
        JSONObject jsInt = new JSONObject();
        try {
            jsInt.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsInt;
    }

    public static JSONObject newJsonWithString(String key, String value) {
        JSONObject result = new JSONObject();
        try {
            result.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static JSONObject newJsonFromArrays(String[] keys, String[] values) {
        JSONObject result = new JSONObject();
        try {
            for (int i = 0; i < keys.length; i++) {
                // Keys and values are paired by index. If values is shorter than keys, the
                // exception is caught and the pairs put so far remain in the result.
                result.put(keys[i], values[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static <T> T fromJson(String json, Class<T> t) {
        return getGson().fromJson(json, t);
    }

    public static String getJsonString(String json, String key) {
        // Stays "" when the json is invalid or the key is missing.
        String result = "";
        try {
            JSONObject jsObj = new JSONObject(json);
            result = jsObj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getJsonInt(String json, String key) {
        // -1 marks failure, whether from bad json or a missing or non-numeric key, so a stored
        // value of -1 cannot be told apart from a failure.
        int result = -1;
        try {
            JSONObject jsInt = new JSONObject(json);
            result = jsInt.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
