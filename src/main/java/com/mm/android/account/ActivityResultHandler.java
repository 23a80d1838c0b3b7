/*
 * Declares the account provider's contract for third-party sign-in: starting the auth from an
 * activity, taking back the activity result, reading values by status, toggling a state and
 * loading or submitting form data through a Handler, releasing resources, and opening the service
 * agreement and privacy policy pages.
 */
package com.mm.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;

/**
 * Third-party (Facebook) sign-in and account helpers, registered at
 * /apiModule/provider/AccountCustomProvider.
 */
public interface ActivityResultHandler extends ProviderContract {
    int startThirdAuth(Activity activity, String eventTag);
    void setStatus(int status);
    String getUsername(int status);
    String getAccountInfo(int status);
    String getValue(int status);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void toggleState(boolean opened, Handler handler);
    void requestData(Handler handler);
    void submitForm(String formdata, String eventTag, Handler handler);
    void release(Context context);
    void openServiceAgreement(Context context);
    void openPrivacyPolicy(Context context);
}
