/*
 * Provides Facebook login and account helpers behind the ActivityResultHandler interface,
 * reachable through an ARouter path. init must run first: it creates the CallbackManager, task
 * runner and login callback and registers them with LoginManager. startThirdAuth stores the event
 * tag and starts login. The result reaches the callback through onActivityResult, and each outcome
 * is posted on the default EventBus as a FacebookAuthEvent carrying a token or error text plus
 * that tag. release unregisters and clears this state, after which init can rebuild it.
 */
package com.mm.android.account.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.mm.android.app.ProviderFactory;
import com.mm.android.account.ActivityResultHandler;
import com.mm.android.mobilecommon.eventbus.event.a.FacebookAuthEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;
import com.mm.easy4ip.dhcommonlib.utils.JsonUtils;
import com.mm.easy4ip.dhcommonlib.oem.OEMMoudle;

import java.io.File;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@Route(path = "/apiModule/provider/AccountCustomProvider")
public class AccountCustomProvider implements ActivityResultHandler {
    Context context;
    /**
     * The callbacks read this field when they post, so events carry the tag in effect when the
     * result arrives.
     */
    private String eventTag;
    CallbackManager callbackManager;
    RxTaskManager taskRunner;
    /**
     * Posts the access token on success and an empty string on cancel. On error it posts
     * "differentUser" when the message mentions a different Facebook user, otherwise an empty
     * string.
     */
    FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            handleLoginResult(loginResult);
        }

        public void handleLoginResult(LoginResult loginResult) {
            // No event is posted on success when there is no current access token.
            if (AccessToken.getCurrentAccessToken() != null) {
                String token = AccessToken.getCurrentAccessToken().getToken();
                EventBus.getDefault().post(new FacebookAuthEvent(token, eventTag));
            }
        }

        @Override
        public void onCancel() {
            EventBus.getDefault().post(new FacebookAuthEvent("", eventTag));
        }

        @Override
        public void onError(FacebookException e) {
            String err = "";
            if(e.getMessage().contains("different Facebook user")) {
                err = "differentUser";
            }
            EventBus.getDefault().post(new FacebookAuthEvent(err, eventTag));
        }
    };

    private static String oemName = OEMMoudle.getInstance().getOemName();

    private static String[] cacheFolders = {"snapshot", "video", "mp4", "thumb", "facedetection", "cache"};
    /**
     * Computed once when the class loads: external storage root, then the OEM name, then a
     * separator.
     */
    private static final String storageRoot = Environment.getExternalStorageDirectory() + File.separator + oemName + File.separator;

    @Override
    public int startThirdAuth(Activity activity, String eventTag) {
        setEventTag(eventTag);
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
        return 0;
    }

    public String getEventTag() {
        return eventTag;
    }

    @Override
    public void setStatus(int status) {
        // Status 1 logs out of Facebook; other values do nothing.
        if(1 == status){
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    public String getUsername(int status) {
        String ret = "";
        // Status 3 gives the account username and 4 gives it after "uuid" and one backslash (the
        // literal escapes it). Any other value is logged and returns "".
        if(3 == status) {
            ret = ProviderFactory.getAccountProvider().getUsername();
        } else if(4 == status) {
            ret = "uuid\\" + ProviderFactory.getAccountProvider().getUsername();
        } else {
            Logger2.log("tracer", "AccountCustomProvider.getUsername, invalid usage:" + status);
        }
        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Needs init first, since callbackManager is null before init and after release.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void toggleState(boolean opened, final Handler handler) {
    }

    @Override
    public void requestData(Handler handler) {
    }

    @Override
    public void submitForm(String formdata, final String eventTag, final Handler handler) {
        JSONObject params = JsonUtils.newJsonFromArrays(
                new String[]{"PhoneID", "SenderID"},
                new String[]{formdata, eventTag});
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                String ret = Easy4IpComponentApi.instance().UserInfoModify(params.toString());
                BaseResponse response = JsonUtils.fromJsonResponse(ret, BaseResponse.class);
                // The message has what 1 and the result code, or -1 when the reply does not parse.
                // With a null handler nothing is sent.
                if (handler != null) {
                    if(response == null){
                        handler.obtainMessage(1, -1).sendToTarget();
                    } else {
                        handler.obtainMessage(1, response.getResult()).sendToTarget();
                    }
                }
            }
        };

        taskRunner.subscribeTask(task);
    }

    @Override
    public void release(Context context) {

    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    @Override
    public void init(Context context) {
        this.taskRunner = new RxTaskManager();
        this.context = context;
        // callbackManager must exist before registerCallback binds the login callback to it.
        this.callbackManager = CallbackManager.Factory.create();
        // release sets loginCallback to null, so a later init builds a fresh one. This one posts
        // an empty string for every error.
        if(loginCallback == null) {
            loginCallback = new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    handleLoginResult(loginResult);
                }

                public void handleLoginResult(LoginResult loginResult) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        String token = AccessToken.getCurrentAccessToken().getToken();
                        EventBus.getDefault().post(new FacebookAuthEvent(token, eventTag));
                    }
                }

                @Override
                public void onCancel() {
                    EventBus.getDefault().post(new FacebookAuthEvent("", eventTag));
                }

                @Override
                public void onError(FacebookException e) {
                    EventBus.getDefault().post(new FacebookAuthEvent("", eventTag));
                }
            };
        }
        LoginManager.getInstance().registerCallback(this.callbackManager, this.loginCallback);
    }

    @Override
    public void openServiceAgreement(Context context) {
        // Uses the same extras as openPrivacyPolicy; only the url differs.
        Intent intent = new Intent();
        intent.putExtra("WEBTITLE", "");
        intent.putExtra("isTitleFollowHTML", true);
        // host and privacyPath are built, but a fixed terms page is loaded
        String host = "https://" + OEMMoudle.getInstance().getEntryServerHost();
        String privacyPath = "/" + OEMMoudle.getInstance().getOemPath() + "/register_privacy_vendor_enUS.html?lan="
                + ProviderFactory.getAppProvider().getLanguage();
        intent.putExtra("url", "https://www.provider.example/smarthome/term-and-condition");
        intent.setClass(context, CommonWebViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void release() {
        LoginManager.getInstance().unregisterCallback(this.callbackManager);
        taskRunner.cancelAll();
        taskRunner = null;
        context = null;
        callbackManager = null;
        loginCallback = null;
    }

    @Override
    public String getAccountInfo(int status) {
        return getUsername(status);
    }

    @Override
    public String getValue(int status) {
        return getUsername(status);
    }

    @Override
    public void openPrivacyPolicy(Context context) {
        Intent intent = new Intent();
        intent.putExtra("WEBTITLE", "");
        intent.putExtra("isTitleFollowHTML", true);
        intent.putExtra("url", "https://www.provider.example/privacypolicy/smarthome");
        intent.setClass(context, CommonWebViewActivity.class);
        context.startActivity(intent);
    }
}
