/*
 * Lets the page's JavaScript call native handlers registered by name and get an answer back. The
 * injected WebViewJavascriptBridge object calls AndroidBridge.callHandler with a name, the data
 * and a callback id; that call is posted to the main thread, where dispatch looks the handler up.
 * The handler's BridgeCallback builds a javascript: URL calling _handleResponse with the same id,
 * which runs and removes the page's stored callback.
 */
package com.mm.android.mobilecommon.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page can call native handlers by name:
 * WebViewJavascriptBridge.callHandler(name, data, function(response) {...}). The bridge object is
 * set up in the page by BridgeWebViewClient when a page finishes loading.
 */
public class BridgeWebView extends WebView {
    static final String JS_INTERFACE = "AndroidBridge";
    /**
     * Loaded after each page: it returns early if the bridge already exists, keeps page callbacks
     * under ids cb_0, cb_1 and so on, sends non-string data as JSON text, and fires
     * WebViewJavascriptBridgeReady once set up.
     */
    static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},id=0;window.WebViewJavascriptBridge={"
            + "callHandler:function(n,d,cb){var k='cb_'+(id++);if(cb)cbs[k]=cb;"
            + "AndroidBridge.callHandler(n,typeof d==='string'?d:JSON.stringify(d),k);},"
            + "_handleResponse:function(k,d){var cb=cbs[k];if(cb){delete cbs[k];cb(d);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * JavascriptInterface methods are called on a WebView background thread, so both dispatch and
     * loadUrl are posted to the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        // A null handler is ignored; a second handler under the same name replaces the first.
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    public void unregisterHandler(String name) {
        handlers.remove(name);
    }

    /** Runs a named handler with the page's data; its answer is passed to the page's callback. */
    void dispatch(String name, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(name);
        // An unknown name is dropped, so the page's callback is never called and stays in its map.
        if (handler == null) {
            return;
        }
        handler.handle(data, new BridgeCallback() {
            @Override
            public void send(String response) {
                // Both the id and the answer are written as quoted JavaScript string literals by
                // JSONObject.quote; a null answer is sent as an empty string.
                final String js = "javascript:WebViewJavascriptBridge._handleResponse("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(response == null ? "" : response) + ");";
                // send may be called from any thread, and WebView methods such as loadUrl must run
                // on the UI thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl(js);
                    }
                });
            }
        });
    }

    private class JsInterface {
        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(name, data, callbackId);
                }
            });
        }
    }
}
