/*
 * Adds two JavaScript bridge handlers so the cloud page can talk to the app. "noticeNative"
 * carries an action plus a param. Strategy changes and payment results are re-posted on the
 * EventBus, and logout tears down the web view and closes the screen. "getCloudLoginInfo" answers
 * with the login JSON from CloudLoginParams, including the device serial and channel read from the
 * fragment arguments in onCreate. Handlers are registered when the web view is created and
 * unregistered when it is destroyed.
 */
package com.mm.android.easy4ip.me.settings.mycloud;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.android.easy4ip.me.settings.model.ChannelBean;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.eventbus.event.ChannelRequestEvent;
import com.mm.android.mobilecommon.eventbus.event.EventTypes;
import com.mm.android.mobilecommon.jsbridge.BridgeCallback;
import com.mm.android.mobilecommon.jsbridge.BridgeHandler;
import com.mm.android.mobilecommon.jsbridge.BridgeWebView;
import com.mm.android.mobilecommon.utils.BroadcastUtil;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.webview.CommonWebViewFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCloudWebViewFragment
        extends CommonWebViewFragment {
    private static final String TAG = "MyCloudWebViewFragment";
    private static final String ACTION_PAY_SUCCESS = "paySuccess";
    private static final String ACTION_STRATEGY_CHANGE = "cloudStrategyStateChange";
    private static final String ACTION_LOGOUT = "logout";
    private Gson gson;
    /**
     * Stays null unless both the DEVICE_SNCODE and CHANNEL_INDEX arguments exist. When null, the
     * login JSON leaves out deviceId and channelId.
     */
    private String deviceSncode;
    private String channelIndex;

    /**
     * Returns {action, param}, with "" for a missing key because of optString, or null when the
     * text isn't a JSON object. For example, {"action":"logout"} gives {"logout", ""}.
     */
    private String[] parseBridgeMessage(String paramString) {
        String[] arrayOfString = null;
        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            String action = localJSONObject.optString("action");
            String param = localJSONObject.optString("param");
            arrayOfString = new String[]{
                    action,
                    param
            };
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayOfString;
    }

    private void readArguments() {
        Bundle localBundle = getArguments();
        if ((localBundle != null) && (localBundle.containsKey("DEVICE_SNCODE")) && (localBundle.containsKey("CHANNEL_INDEX"))) {
            this.deviceSncode = localBundle.getString("DEVICE_SNCODE");
            this.channelIndex = localBundle.getString("CHANNEL_INDEX");
        }
    }

    /**
     * The param is ChannelBean JSON. Its device and channel IDs are forwarded as a "pay_success"
     * event under the same Bundle keys the arguments use.
     */
    private void onPaySuccess(String paramString) {
        ChannelBean channelBean = (ChannelBean) this.gson.fromJson(paramString, new TypeToken<ChannelBean>() {
        }.getType());
        Bundle localBundle = new Bundle();
        localBundle.putString("DEVICE_SNCODE", channelBean.getDeviceID());
        localBundle.putString("CHANNEL_INDEX", channelBean.getChannelID());
        EventBus.getDefault().post(new EventTypes.MessageEvent("pay_success", localBundle));
    }

    /**
     * Releases the web view before finishing the activity, then posts broadcast code 2027.
     */
    private void logout() {
        releaseWebView();
        getActivity().finish();
        BroadcastUtil.postCode(2027);
    }

    private void onStrategyChanged(String paramString) {
        try {
            // A malformed param is caught and only logged, so a bad page message posts no event.
            ChannelRequest localChannelRequest = this.gson.fromJson(paramString, ChannelRequest.class);
            EventBus.getDefault().post(new ChannelRequestEvent(localChannelRequest));
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    protected void onWebViewCreated(BridgeWebView bridgeWebView) {
        super.onWebViewCreated(bridgeWebView);
        bridgeWebView.registerHandler("noticeNative", new BridgeHandler() {
            @Override
            public void handle(String paramAnonymousString, BridgeCallback paramAnonymousBridgeCallback) {
                Logger2.info("MyCloudWebViewFragment", "noticeNative:" + paramAnonymousString);
                String[] arrayOfString = MyCloudWebViewFragment.this.parseBridgeMessage(paramAnonymousString);
                // Unparseable messages are dropped with no reply to the page.
                if ((arrayOfString == null) || (arrayOfString.length < 2)) {
                    return;
                }
                String action = arrayOfString[0];
                String param = arrayOfString[1];
                // The reply is sent before dispatch, for every parsed message, including unknown
                // actions.
                paramAnonymousBridgeCallback.send("app receive:" + action);
                if ("cloudStrategyStateChange".equals(action)) {
                    MyCloudWebViewFragment.this.onStrategyChanged(param);
                } else if ("paySuccess".equals(action)) {
                    MyCloudWebViewFragment.this.onPaySuccess(param);
                } else if ("logout".equals(action)) {
                    MyCloudWebViewFragment.this.logout();
                }
            }
        });
        bridgeWebView.registerHandler("getCloudLoginInfo", new BridgeHandler() {
            @Override
            public void handle(String paramAnonymousString, BridgeCallback paramAnonymousBridgeCallback) {
                // The incoming data is overwritten, so the page's request content has no effect on
                // the reply.
                paramAnonymousString = CloudLoginParams.buildLoginJson(MyCloudWebViewFragment.this.deviceSncode, MyCloudWebViewFragment.this.channelIndex);
                // the payload carries the account password, so only the call is logged
                Logger2.info("MyCloudWebViewFragment", "getCloudLoginInfo");
                paramAnonymousBridgeCallback.send(paramAnonymousString);
            }
        });
    }

    @Override
    protected void onWebViewDestroy(BridgeWebView bridgeWebView) {
        super.onWebViewDestroy(bridgeWebView);
        // These names must match those registered in onWebViewCreated.
        bridgeWebView.unregisterHandler("noticeNative");
        bridgeWebView.unregisterHandler("getCloudLoginInfo");
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Gson must exist before any bridge message arrives, since onPaySuccess and
        // onStrategyChanged use it.
        this.gson = new Gson();
        readArguments();
    }
}
