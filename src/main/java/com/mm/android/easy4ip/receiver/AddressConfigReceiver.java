/*
 * Lets an external tool change the server the app uses, and runs numbered test functions. On the
 * address-config action it stores the entry server and request mode and turns on verbose logging.
 * It then classifies the server by comparing its encrypted form with fixed keys and applies the
 * matching raw server config. Finally it resets the app provider, uninitializes the SDK login and
 * logs the user out. The two test actions are forwarded to TestFuncDispatcher with the intent's
 * extras.
 */
package com.mm.android.easy4ip.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_Utils;
import com.mimo.android.aissmarthome.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.debug.TestFuncDispatcher;
import com.mm.android.easy4ip.share.util.ShareHelper;
import com.mm.android.mobilecommon.utils.CryptoUtil;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.easy4ip.dhcommonlib.oem.OEMMoudle;

public class AddressConfigReceiver extends BroadcastReceiver {

    public static final String ACTION_ADDRESS_CONFIG = "EASY4IP_TOOLS_ACTION_ADDRESS_CONFIG";

    /**
     * These constants are compared, ignoring case, with the encrypted entry server to choose an
     * environment; any change to the encryption or its key stops them from matching.
     */
    public static final String RELEASE_ENVIRONMENT_KEY = "5y5HQ3l4KZmEzsJKOIwMhp+2Ah6cK2/cE8ZEwKUZDxM=";
    public static final String TESTING_ENVIRONMENT_KEY_ONE = "d854kTOrDyDwdjCpG0IJk84VmZxl/KMJ8QdFc6OJYuY=";
    public static final String TESTING_ENVIRONMENT_KEY_TWO = "mJnr1BnG+zGXG+XWIBZHFZh0bUbaWEsn8IPRyW+H3bc=";
    public static final String TESTING_ENVIRONMENT_KEY_THREE = "FUz3k+nj/H4jFj06z7ZaLqoB4KUya9WcykDu0WCJGYs=";
    public static final String DEBUG_ENVIRONMENT_KEY = "u27HiSagxIL4Mu0QrbZZsBFCpoYgdAYx14xdRTf875Y=";

    @Override
    public void onReceive(Context context, Intent intent) {

        // This default config stays in use for release and custom servers; only the testing and
        // debug matches replace it.
        int rawConfigRes = R.raw.oem_config_server;

        // Guarded because a switch on a null String throws NullPointerException.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        switch (intent.getAction()) {
            case ACTION_ADDRESS_CONFIG:
                Bundle bundle = intent.getExtras();
                if (bundle != null) {

                    String exitServer = bundle.getString("utp_address");
                    // getInt returns 0 when the extra is absent.
                    int serverRequestMode = bundle.getInt("server_request_mode");

                    // A missing or empty address changes nothing at all.
                    if (!TextUtils.isEmpty(exitServer)) {
                        PreferenceStore.getInstance(context).putBoolean("isLaunchAppFromTool", true);
                        LCSDK_Utils.setLogLevel(5);
                        Logger2.setLogEnabled(true);

                        PreferenceStore.getInstance(context).putString("entryServer", exitServer);
                        PreferenceStore.getInstance(context).putInt("serverRequestMode", serverRequestMode);

                        // If encryption yields an empty string, the server and mode are still
                        // stored, but the environment, config and logout steps are skipped.
                        String crypServerEnvironment = CryptoUtil.encrypt(exitServer, "LORRENO");
                        if (!TextUtils.isEmpty(crypServerEnvironment)) {
                            if (crypServerEnvironment.equalsIgnoreCase(RELEASE_ENVIRONMENT_KEY)) {
                                // The environment is saved as an ordinal, so reordering
                                // ServerEnvironment changes what saved values mean.
                                PreferenceStore.getInstance(context).putInt("serverEnvironment", OEMMoudle.ServerEnvironment.RELEASE.ordinal());
                            } else if (crypServerEnvironment.equalsIgnoreCase(TESTING_ENVIRONMENT_KEY_ONE) ||
                                    crypServerEnvironment.equalsIgnoreCase(TESTING_ENVIRONMENT_KEY_TWO) ||
                                    crypServerEnvironment.equalsIgnoreCase(TESTING_ENVIRONMENT_KEY_THREE)) {
                                rawConfigRes = R.raw.oem_config_server_testing;
                                PreferenceStore.getInstance(context).putInt("serverEnvironment", OEMMoudle.ServerEnvironment.TESTING.ordinal());
                            } else if (crypServerEnvironment.equalsIgnoreCase(DEBUG_ENVIRONMENT_KEY)) {
                                rawConfigRes = R.raw.oem_config_server_dev;
                                PreferenceStore.getInstance(context).putInt("serverEnvironment", OEMMoudle.ServerEnvironment.DEBUG.ordinal());
                            } else {
                                // Any address that matches no key counts as CUSTOM and keeps the
                                // default raw config.
                                PreferenceStore.getInstance(context).putInt("serverEnvironment", OEMMoudle.ServerEnvironment.CUSTOM.ordinal());
                            }

                            // The new config is applied before the provider reset, SDK uninit and
                            // logout, so the session is torn down only after the new server
                            // settings are in place.
                            OEMMoudle.getInstance().applyServerConfig(context.getApplicationContext(), rawConfigRes);

                            ShareHelper.reportDeviceInfo();

                            ProviderFactory.getAppProvider().reset();

                            LCSDK_Login.getInstance().uninit();
                            ShareHelper.logoutUser(context, "");
                        }
                    }
                }
                break;
            case "com.android.lc.TEST_FUNC":
            case "com.android.lc.CONFIGURATION_DEBUG_LOG":
                // funcNum is -1 when func_number is absent; the dispatcher receives that value
                // along with all extras.
                int funcNum = intent.getIntExtra("func_number", -1);
                TestFuncDispatcher.getInstance().dispatch(funcNum, intent.getExtras());
                break;
        }
    }
}
