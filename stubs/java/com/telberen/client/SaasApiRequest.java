// Stand-in for the cloud platform's client SDK (com.telberen.client), which can't be had here:
// a platform API call, sent as {"id":..,"method":"pkg.Class","params":{..}} to /api/<method>.
package com.telberen.client;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SaasApiRequest extends TelberenRequest {

    protected boolean buildSaasApi(String apiMethod, String jsonBody, String id) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("method", apiMethod);
            json.put("params", new JSONObject(jsonBody == null || jsonBody.isEmpty() ? "{}" : jsonBody));
            this.body = json.toString();
            this.uri = "/api/" + apiMethod;
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
