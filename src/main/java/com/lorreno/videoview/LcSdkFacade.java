/*
 * Groups thin static wrappers around the lcsdk login, REST API, utility, talk, download and
 * decryption classes, so callers go through one facade. Most methods forward their arguments
 * unchanged. The exceptions are RestApiWrapper.init, which derives a secure-mode flag from the
 * host and rewrites the path prefix, and CryptoWrapper.decryptData, which hashes the key before
 * decrypting. DownloadWrapper holds the only instance state: a lazily built singleton that owns an
 * LCSDK_Download.
 */
package com.lorreno.videoview;

import com.lorreno.lcsdk.LCSDK_Crypter;
import com.lorreno.lcsdk.LCSDK_Download;
import com.lorreno.lcsdk.LCSDK_DownloadListener;
import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_RestApi;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.lcsdk.LCSDK_TalkerListener;
import com.lorreno.lcsdk.LCSDK_Utils;
import com.mm.android.mobilecommon.utils.HashUtils;

public class LcSdkFacade {

    public static class Constants2 {

        public static class ResultCode {
            public final static int SUCCESS_CODE = 0;
            public final static int ERROR_CODE_CALLBACK = 99;
        }

        public static class RtspCode {
            public final static String RTSP_CODE_101 = "101";
        }

    }

    /**
     * Each method calls the matching method on the LCSDK_Login singleton; for example,
     * disconnectAll calls disConnectAll.
     */
    public static class LoginWrapper {

        public static void disconnectAll() {
            LCSDK_Login.getInstance().disConnectAll();
        }

        public static void addDevices(String customServerInfo) {
            LCSDK_Login.getInstance().addDevices(customServerInfo);
        }

        public static void reconnectAll() {
            LCSDK_Login.getInstance().reConnectAll();
        }

        public static void setClientId(String clientId) {
            LCSDK_Login.getInstance().setClientId(clientId);
        }

        public static void delAllDevices() {
            LCSDK_Login.getInstance().delAllDevices();
        }

        public static void uninit() {
            LCSDK_Login.getInstance().uninit();
        }
    }

    public static class RestApiWrapper {

        public static void setClientPushId2(String pushId) {
            LCSDK_RestApi.getInstance().setClientPushId(pushId);
        }

        public static void setClient2(String clientId, String version) {
            LCSDK_RestApi.getInstance().setClient(clientId, version);
        }

        /**
         * host and path must be non-null, because endsWith and startsWith are called on them
         * directly.
         */
        public static void init(String host, String path, String version) {

            int secureMode;
            // Only the exact suffix :443 selects mode 1; a host with no port or any other port
            // gets 0.
            if (host.endsWith(":443")) {
                secureMode = 1;
            } else {
                secureMode = 0;
            }

            // String.replace removes every occurrence, not just the prefix. token/live becomes
            // uuid\live, token/a/token/b becomes uuid\a/b, and default/v2 becomes default\v2. A
            // path with neither prefix passes through unchanged.
            if (path.startsWith("token/")) {
                path = path.replace("token/", "");
                path = "uuid\\" + path;
            } else if (path.startsWith("default/")) {
                path = path.replace("default/", "");
                path = "default\\" + path;
            }

            LCSDK_RestApi.getInstance().init(host, secureMode, path, version);

        }

        public static void initLegacy(String host, String portWrapper, String path, String useSslWrapper,
                String version) {
            // does nothing
        }

        public static void setClientVersion2(String version) {
            LCSDK_RestApi.getInstance().setClientVersion(version);
        }

        public static void setClientProject2(String projectName) {
            LCSDK_RestApi.getInstance().setClientProject(projectName);
        }
    }

    public static class UtilsWrapper {

        public static void initSdk() {
            LCSDK_Utils.initSDK();
        }

        public static void setSaveStream(boolean saveStream) {
            LCSDK_Utils.setSaveStreamFlag(saveStream);
        }

        public static boolean isSaveStream() {
            return LCSDK_Utils.getSaveStreamFlag();
        }
    }

    /**
     * Facade-named subtype of the SDK listener. setTalkListener accepts only this subtype, while
     * DownloadWrapper.setDownloadListener takes the SDK type directly.
     */
    public static interface TalkerListener extends LCSDK_TalkerListener {

    }

    public static class TalkWrapper {

        public static void playSound() {
            LCSDK_Talk.playSound();
        }

        public static void setTalkListener(TalkerListener listener) {
            LCSDK_Talk.setListener(listener);
        }

        public static void startSampleAudio() {
            LCSDK_Talk.startSampleAudio();
        }
    }

    public static interface DownloadListenerIface extends LCSDK_DownloadListener {

    }

    /**
     * Singleton whose instance owns the LCSDK_Download used by stopDownload. setTimeOut and
     * setDownloadListener are static and act on the LCSDK_Download class, not on that object.
     */
    public static class DownloadWrapper {
        private LCSDK_Download sdkDownloader;

        private DownloadWrapper() {
            sdkDownloader = new LCSDK_Download();
        }

        public static DownloadWrapper getInstance() {
            return Holder.INSTANCE;
        }

        /**
         * The JVM initializes Holder, and so builds INSTANCE, on the first getInstance call and
         * only once.
         */
        private static class Holder {
            private static final DownloadWrapper INSTANCE = new DownloadWrapper();
        }

        public static void setTimeOut(int timeOutSeconds) {
            LCSDK_Download.setTimeOut(timeOutSeconds);
        }

        public static void setDownloadListener(LCSDK_DownloadListener listener) {
            LCSDK_Download.setListener(listener);
        }

        public void addTask(int mediaType, String downloaderId, long localStartPosition, String fileId, String cloudId,
                String accessToken, int recordSource, String bitStreamType, boolean isFullRecord, String timeOut) {
            // does nothing
        }

        public void stopDownload(int downloadId) {
            sdkDownloader.stopDownload(downloadId);
        }

    }

    public static class CryptoWrapper {
        /**
         * Values copied from LCSDK_Crypter's decrypt constants when CryptoWrapper is first
         * initialized.
         */
        public static int decryptSuccess = LCSDK_Crypter.DECRYPT_SUCCESS;
        public static int decryptKeyError = LCSDK_Crypter.DECRYPT_KEY_ERROR;
        public static int decryptBufferShort = LCSDK_Crypter.DECRYPT_BUFF_NOT_ENOUGH;
        public static int decryptInternalError = LCSDK_Crypter.DECRYPT_INTERNER_ERROR;

        /**
         * The SDK receives HashUtils.md5HexLower(decKey), not decKey itself. The other arguments,
         * including the caller's output buffers, pass through unchanged.
         */
        public static int decryptData(byte[] encrypted, int lKeyLength, String decKey, byte[] outBuffer, int[] intBuffer) {
            String key = HashUtils.md5HexLower(decKey);
            return LCSDK_Crypter.decryptDataWithoutHead(encrypted, lKeyLength, key, outBuffer, intBuffer);

        }

        /**
         * Selects RULE_LORRENO for the SDK's later decryption calls.
         */
        public static void setRuleLorreno() {
            LCSDK_Crypter.setCryptRule(LCSDK_Crypter.cryptRule.RULE_LORRENO);
        }

    }

}
