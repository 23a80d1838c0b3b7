// Stand-in for the cloud platform's client SDK (com.telberen.client), which can't be had here:
// the answer of a platform API call; its "data" object is handed to parseData.
package com.telberen.client;

import org.json.JSONObject;

public abstract class SaasApiResponse extends TelberenResponse {

    public abstract void parseData(JSONObject data);
}
