/*
 * Brings up an account session and the Easy4ip and P2P SDKs for the app. initEasy4ipSdk configures
 * the component API from OEM settings: token and device servers, SSL, client info and user agent.
 * It then starts P2P SDK initialization with this object as login listener, and a successful login
 * callback restarts that initialization for the user's email. startSession runs per account: it
 * sets up per-user directories and preferences, copies old fingerprint and first-login settings
 * into PreferenceStore, prepares the local database, sets the token, pushes stored server
 * addresses into the component API and configures the REST and SaaS clients. All callers share one
 * instance from getInstance.
 */
package com.mm.android.logic.easy4ip;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lorreno.lcsdk.LCSDK_LoginListener;
import com.lorreno.lcsdk.LCSDK_RestApi;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.session.AccountInfoProvider;
import com.mm.android.common.util.HashUtils;
import com.mm.android.logic.prefs.AppPrefs;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.AppDatabaseHelper;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.logic.params.ServiceAddressInfo;
import com.mm.android.logic.util.AppPrefs2;
import com.mm.android.logic.util.FileUtils;
import com.mm.android.logic.util.MediaDirs;

import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.oem.OEMMoudle;
import com.mm.easy4ip.dhcommonlib.p2plogin.P2PLoginManager;

import java.io.File;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class Easy4ipInitializer implements LCSDK_LoginListener {

    /**
     * volatile, so a thread that reads it outside the lock in getInstance and finds it non-null
     * sees a fully constructed object.
     */
    private static volatile Easy4ipInitializer instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check, made under the class lock, stops two threads that both saw null from each
     * constructing one.
     */
    public static Easy4ipInitializer getInstance() {
        if (instance == null) {
            synchronized (Easy4ipInitializer.class) {
                if (instance == null) {
                    instance = new Easy4ipInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the "Easy4ip" preferences through AppPrefs. When isImageUrlMissing returns false, it
     * copies the fingerprint and first-login settings from AppPrefs2 into PreferenceStore, clears
     * each source after copying it, and finally clears user info. When the check returns true,
     * nothing is copied or cleared.
     */
    private void saveLocalSettings(Context context) {
        AppPrefs.init(context, "Easy4ip");
        if (!AppPrefs.isImageUrlMissing()) {
            boolean fingerprintAbility = AppPrefs2.isFingerprintAbility();
            int fingerPrintStatus = AppPrefs2.getFingerprintStatus();
            AppPrefs2.getFingerprintAuthError();
            PreferenceStore.getInstance(context).putBoolean("FingerprintAbility", fingerprintAbility);
            AppPrefs2.clearFingerprintAbility();
            String fpStatus = "close";
            // Status code to string: -1 gives "false", 0 gives "close" and 1 gives "open". Any
            // other value keeps the default "close".
            switch (fingerPrintStatus) {
                case -1:
                    fpStatus = "false";
                    break;
                case 0:
                    fpStatus = "close";
                    break;
                case 1:
                    fpStatus = "open";
                    break;
            }
            PreferenceStore.getInstance(context).putString("fpSwitchStatus", fpStatus);
            AppPrefs2.clearFingerprintStatus();

            String firstLoginType = AppPrefs2.getFirstLogin();
            // Stored as true when the old first-login value is a non-empty string, and false when
            // it is null or empty.
            PreferenceStore.getInstance(context).putBoolean("first_login", !TextUtils.isEmpty(firstLoginType));
            AppPrefs2.clearFirstLogin();
            AppPrefs.clearUserInfo();
        }
    }

    // Every address has the form "host:port".
    private void applyServerAddresses(ServiceAddressInfo serviceAddrsInfo) {
        int cfsColonIndex;
        String cfsAddrStr = serviceAddrsInfo.getCFS_Addr();
        if (cfsAddrStr.length() > 0) {
            if (cfsAddrStr.contains(":")) {
                cfsColonIndex = cfsAddrStr.indexOf(":");
                Easy4IpComponentApi.instance().SetCfsSvrInfo(cfsAddrStr.substring(0, cfsColonIndex), Integer.valueOf(cfsAddrStr.substring(cfsColonIndex + 1, cfsAddrStr.length())).intValue());
            }
        }
        String asAddrStr = serviceAddrsInfo.getAS_Addr();
        if (asAddrStr.length() > 0) {
            if (asAddrStr.contains(":")) {
                int asColonIndex = asAddrStr.indexOf(":");
                Easy4IpComponentApi.instance().SetApsSvrInfo(asAddrStr.substring(0, asColonIndex), Integer.valueOf(asAddrStr.substring(asColonIndex + 1, asAddrStr.length())).intValue());
            }
        }
        String csAddrStr = serviceAddrsInfo.getCS_Addr();
        if (csAddrStr.length() > 0) {
            if (csAddrStr.contains(":")) {
                int csColonIndex = csAddrStr.indexOf(":");
                Easy4IpComponentApi.instance().SetCSSvrInfo(csAddrStr.substring(0, csColonIndex), Integer.valueOf(csAddrStr.substring(csColonIndex + 1, csAddrStr.length())).intValue());
            }
        }
        String faqAddrStr = serviceAddrsInfo.getFAQ_Addr();
        if (faqAddrStr.length() > 0) {
            if (faqAddrStr.contains(":")) {
                int faqColonIndex = faqAddrStr.indexOf(":");
                Easy4IpComponentApi.instance().SetFaqSvrInfo(faqAddrStr.substring(0, faqColonIndex), Integer.valueOf(faqAddrStr.substring(faqColonIndex + 1, faqAddrStr.length())).intValue());
            }
        }
        String vqsAddrStr = serviceAddrsInfo.getVQS_Addr();
        if (vqsAddrStr.length() > 0) {
            if (vqsAddrStr.contains(":")) {
                int vqsColonIndex = vqsAddrStr.indexOf(":");
                Easy4IpComponentApi.instance().SetVqsSvrInfo(vqsAddrStr.substring(0, vqsColonIndex), Integer.valueOf(vqsAddrStr.substring(vqsColonIndex + 1, vqsAddrStr.length())).intValue());
            }
        }
        String uadAddrStr = serviceAddrsInfo.getUAD_Addr();
        if (uadAddrStr.length() > 0) {
            if (uadAddrStr.contains(":")) {
                int uadColonIndex = uadAddrStr.indexOf(":");
                Easy4IpComponentApi.instance().SetUadSvrInfo(uadAddrStr.substring(0, uadColonIndex), Integer.valueOf(uadAddrStr.substring(uadColonIndex + 1, uadAddrStr.length())).intValue());
            }
        }
        // The CS address is read a second time and, with the same host/port split, is also handed
        // to P2PLoginManager.onDeviceReady.
        String csAddrForP2PStr = serviceAddrsInfo.getCS_Addr();
        if (csAddrForP2PStr.length() > 0) {
            if (csAddrForP2PStr.contains(":")) {
                int csForP2pColonIndex = csAddrForP2PStr.indexOf(":");
                P2PLoginManager.getInstance().onDeviceReady(csAddrForP2PStr.substring(0, csForP2pColonIndex), Integer.valueOf(csAddrForP2PStr.substring(csForP2pColonIndex + 1, csAddrForP2PStr.length())).intValue());
            }
        }
        String webAddrStr = serviceAddrsInfo.getShareWeb_Addr();
        if (webAddrStr.length() > 0) {
            if (webAddrStr.contains(":")) {
                int webColonIndex = webAddrStr.indexOf(":");
                Easy4IpComponentApi.instance().SetWebSvrInfo(webAddrStr.substring(0, webColonIndex), Integer.valueOf(webAddrStr.substring(webColonIndex + 1, webAddrStr.length())).intValue());
            }
        }
        String dusAddrStr = serviceAddrsInfo.getDUS_Addr();
        if (dusAddrStr.length() > 0) {
            if (dusAddrStr.contains(":")) {
                int dusColonIndex = dusAddrStr.indexOf(":");
                Easy4IpComponentApi.instance().SetDusSvrInfo(dusAddrStr.substring(0, dusColonIndex), Integer.valueOf(dusAddrStr.substring(dusColonIndex + 1, dusAddrStr.length())).intValue());
            }
        }
        String mssAddrStr = serviceAddrsInfo.getMSSLB_Addr();
        if (mssAddrStr.length() > 0) {
            if (mssAddrStr.contains(":")) {
                int mssColonIndex = mssAddrStr.indexOf(":");
                Easy4IpComponentApi.instance().SetMssSvrInfo(mssAddrStr.substring(0, mssColonIndex), Integer.valueOf(mssAddrStr.substring(mssColonIndex + 1, mssAddrStr.length())).intValue());
            }
        }
        String mtsAddrStr = serviceAddrsInfo.getMTSLB_Addr();
        if (mtsAddrStr.length() > 0) {
            if (mtsAddrStr.contains(":")) {
                int mtsColonIndex = mtsAddrStr.indexOf(":");
                Easy4IpComponentApi.instance().SetMtsSvrInfo(mtsAddrStr.substring(0, mtsColonIndex), Integer.valueOf(mtsAddrStr.substring(mtsColonIndex + 1, mtsAddrStr.length())).intValue());
            }
        }
        String usvAddrStr = serviceAddrsInfo.getUSV_Addr();
        if (usvAddrStr.length() > 0) {
            if (usvAddrStr.contains(":")) {
                int usvColonIndex = usvAddrStr.indexOf(":");
                Easy4IpComponentApi.instance().SetUsvSvrInfo(usvAddrStr.substring(0, usvColonIndex), Integer.valueOf(usvAddrStr.substring(usvColonIndex + 1, usvAddrStr.length())).intValue());
            }
        }
    }

    /**
     * Gives LCSDK_RestApi and the SaaS provider the same normalized entry URL, app ID and client
     * secret. The request-mode flag is 1 when OEM request mode is on, else 0. Both also get the
     * fixed client type "phone", the fixed version string, and the OEM project name and language.
     */
    private void initRestApi() {
        String strEntryUrl = CryptoUtils.normalizeUrl(ProviderFactory.getAccountProvider().getServerConfig().getEntryUrl());
        String appId = ProviderFactory.getAccountCustomProvider().getValue(4);
        int isOemRequestMode = OEMMoudle.getInstance().isOemRequestModeEnabled() ? 1 : 0;
        String client_secret = ProviderFactory.getAccountProvider().getClientSecret();
        LCSDK_RestApi.getInstance().init(strEntryUrl, isOemRequestMode, appId, client_secret);
        LCSDK_RestApi.getInstance().setClientUaInfo("phone", "V3.63.000", Build.VERSION.CODENAME, "", Build.BRAND, "", OEMMoudle.getInstance().getAppName(), OEMMoudle.getInstance().getProjectName(), "", OEMMoudle.getInstance().getLanguage());
        String strLang = OEMMoudle.getInstance().getLanguage();
        ProviderFactory.getSaasProvider().init(strEntryUrl, "phone", "", "", OEMMoudle.getInstance().getProjectName(), "V3.63.000", isOemRequestMode, strLang);
        ProviderFactory.getSaasProvider().setAppCredentials(appId, client_secret);
    }


    /**
     * Releases the device, channel and AP info managers; initLocalStorage calls this right after
     * obtaining the database helper.
     */
    private static void closeDatabases() {
        DeviceDbManager.getInstance().release();
        ChannelManager.getInstance().release();
        ApInfoManager.getInstance().release();
    }

    /**
     * Lowercases the name before hashing, so "Alice" and "alice" hash the same. If hash throws
     * NoSuchAlgorithmException, the trace is printed, username keeps its initial value and the
     * rename still runs. A null displayUserName throws NullPointerException.
     */
    public void initLocalStorage(Context context, String displayUserName) {
        String username = "";
        try {
            username = HashUtils.hash(displayUserName.toLowerCase());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The rename runs before AppDatabaseHelper is obtained, so the helper is created only
        // after the database files are renamed.
        FileUtils.renameDatabase(context, username, String.valueOf(ProviderFactory.getAccountProvider().getAccountId()));
        AppDatabaseHelper.getInstance(context);
        closeDatabases();
    }

    /**
     * Per-account setup in a fixed order: directories and preferences keyed by account, settings
     * copy, database, token, server addresses, REST clients, then default preference values.
     */
    public void startSession(final Context context, boolean isByWholeApp) {

        String uid = ProviderFactory.getAccountProvider().getUid();
        String user = ProviderFactory.getAccountCustomProvider().getValue(3);
        // The uid is preferred, and the custom provider value replaces it only when uid is null or
        // empty. SetToken below always uses the custom value, even when uid is set.
        String account = TextUtils.isEmpty(uid) ? user : uid;
        String clientSecret = ProviderFactory.getAccountProvider().getClientSecret();
        MediaDirs.initUserDirs(account);
        com.mm.android.logic.util.AppPrefs.initPrefs(account.toLowerCase(), context);
        saveLocalSettings(context);
        initLocalStorage(context, account);
        Easy4IpComponentApi.instance().SetToken(user, "", clientSecret);
        // Addresses come from what AppPrefs2 stored earlier; an empty entry leaves that server
        // unset.
        applyServerAddresses(AppPrefs2.loadServiceAddress());
        initRestApi();
        // These three values are rewritten on every session start, replacing whatever was stored.
        com.mm.android.logic.util.AppPrefs.setPtzStep(5);
        com.mm.android.logic.util.AppPrefs.setCaptureMode(0);
        com.mm.android.logic.util.AppPrefs.setPushTime(1);
    }

    /**
     * The existence flag goes with the path, so a missing file still passes its path, but with
     * false.
     */
    public void setCaFile(String caPath) {
        File caFile = new File(caPath);
        Logger2.log("32752", "certificate file.exists() -> " + caFile.exists());
        Easy4IpComponentApi.instance().SetCaInfo(caFile.exists(), caPath);
    }

    /**
     * Builds the init JSON from OEM settings and calls InitEasy4IpSDK before the SSL, client-info
     * and user-agent setters. When OEM request mode is on, the backup entry port is used and both
     * P2P debug mode and SSL are turned on; otherwise the normal port is used and both are off. A
     * JSONException from any put skips every later call, including P2P initialization.
     */
    public void initEasy4ipSdk() {

        JSONObject tokenJson = new JSONObject();
        try {
            boolean isSetUseSSL = OEMMoudle.getInstance().isOemRequestModeEnabled();
            tokenJson.put("tokenSvrAddr", OEMMoudle.getInstance().getEntryServerHost());
            tokenJson.put("tokenSvrPort", isSetUseSSL ? OEMMoudle.getInstance().getEntryServerPortBackup() : OEMMoudle.getInstance().getEntryServerPort());
            tokenJson.put("deviceaddr", OEMMoudle.getInstance().getDeviceAddr());
            tokenJson.put("deviceport", OEMMoudle.getInstance().getDevicePort());
            tokenJson.put("WebServerAddr", OEMMoudle.getInstance().getWebServerAddr());
            tokenJson.put("WebServerPort", OEMMoudle.getInstance().getWebServerPort());
            tokenJson.put("dhsAddr", OEMMoudle.getInstance().getDhsAddr());
            tokenJson.put("dhsPort", OEMMoudle.getInstance().getDhsPort());
            Easy4IpComponentApi.instance().InitEasy4IpSDK(tokenJson.toString());

            if (isSetUseSSL) {
                P2PLoginManager.getInstance().setDebugMode(true);
                Easy4IpComponentApi.instance().SetUseSSL(true);
            } else {
                P2PLoginManager.getInstance().setDebugMode(false);
                Easy4IpComponentApi.instance().SetUseSSL(false);
            }

            JSONObject clientInfoJson = new JSONObject();
            clientInfoJson.put("fakeUsername", OEMMoudle.getInstance().getFakeUsername());
            clientInfoJson.put("fakePasswd", OEMMoudle.getInstance().getFakePassword());
            clientInfoJson.put("clientId", OEMMoudle.getInstance().getClientId());
            clientInfoJson.put("version", "V3.15.000");
            Easy4IpComponentApi.instance().SetClientInfo(clientInfoJson.toString());

            JSONObject userAgentJson = new JSONObject();
            userAgentJson.put("clientType", "phone");
            userAgentJson.put("clientVersion", ProviderFactory.getAppProvider().getClientVersion());
            userAgentJson.put("clientOV", Build.VERSION.RELEASE);
            userAgentJson.put("terminalModel", Build.MODEL);
            userAgentJson.put("terminalId", Build.SERIAL);
            Easy4IpComponentApi.instance().SetUserAgent(userAgentJson.toString());

            // Registered before initSdkAsync, so callbacks raised by that call reach this object's
            // listener methods.
            P2PLoginManager.getInstance().setListener(this);
            AccountInfoProvider accountInfoProvider = ProviderFactory.getUserProvider();
            P2PLoginManager.getInstance().initSdkAsync(OEMMoudle.getInstance().getDeviceAddr(), OEMMoudle.getInstance().getDevicePort(), accountInfoProvider.getAccountEmail());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on full success: flag 1, an empty notice and error number 0. Even then, it re-runs
     * initSdkAsync with the OEM device address only when the account email is non-empty. Every
     * other result is ignored.
     */
    @Override
    public void onLoginResult(int iLoginFlag, String strNotice, int iLoginErrNo) {
        if (iLoginFlag == 1 && TextUtils.isEmpty(strNotice) && iLoginErrNo == 0) {
            AccountInfoProvider accountInfo = ProviderFactory.getUserProvider();
            if (!TextUtils.isEmpty(accountInfo.getAccountEmail())) {
                P2PLoginManager.getInstance().initSdkAsync(OEMMoudle.getInstance().getDeviceAddr(), OEMMoudle.getInstance().getDevicePort(), accountInfo.getAccountEmail());
            }
        }
    }

    @Override
    public void onNetSDKDisconnect(String iDid) {

    }

    @Override
    public void onP2PLogInfo(String logInfo) {

    }
}
