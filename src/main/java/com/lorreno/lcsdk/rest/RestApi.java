/*
 * Asks a media server, through one shared REST client, for stream addresses (talk, live, playback
 * by time or by record) and for server configuration. Each address method checks that init or
 * init_Md5 has built the client, fills a request object from its arguments, sends it through
 * request with a timeout, and passes the response to filtration, which turns a missing response, a
 * non-200 HTTP status or a non-success API code into one integer. Failures come back as that
 * integer written as a string in the URL slot, so callers tell a URL from an error by its content.
 * init or init_Md5 must run first; until then the address methods report -2.
 */
package com.lorreno.lcsdk.rest;

import android.os.Handler;

import com.lorreno.common.log.Logger;
import com.lorreno.common.rest.client.TelberenClient_inside;
import com.lorreno.common.rest.client.TelberenRequest_inside;
import com.lorreno.common.rest.client.TelberenResponse_inside;
import com.lorreno.common.rest.client.api.GenerateRecordUrlById_inside;
import com.lorreno.common.rest.client.api.GetPlaybackTransferStreamUrlByFile_inside;
import com.lorreno.common.rest.client.api.GetPlaybackTransferStreamUrlByTime_inside;
import com.lorreno.common.rest.client.api.GetRealTransferStreamUrl_inside;
import com.lorreno.common.rest.client.api.GetServerConfig_inside;
import com.lorreno.common.rest.client.api.GetTalkTransferStreamUrl_inside;
import com.lorreno.lcsdk.Data.URLData;
import com.lorreno.lcsdk.login.ServerInfo;
import com.lorreno.lcsdk.utils.TalkUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Singleton: one instance holds the client and host for the whole process, so a later init changes
 * the settings seen by every caller.
 */
public class RestApi {

    public static final String tag = "LCSDK";
    /**
     * Default timeout in milliseconds (60000) used by the one-argument request overload.
     */
    public static final int DMS_TIMEOUT = 60 * 1000;  //60s
    /**
     * Timeout in milliseconds (10000) used by each stream-address request.
     */
    public static final int RTSP_TIMEOUT = 10 * 1000;  //10s

    /**
     * While this is false, init and init_Md5 replace mClient with a new client on every call,
     * dropping the previous one.
     */
    private boolean mInit = false;
    /**
     * Holds the password given to init_Md5 for getToken; init does not change it, so it keeps
     * whatever value it had before.
     */
    private String mPassword = "";

    /**
     * Null until init or init_Md5 runs; every request path checks it and reports -2 or null while
     * it is null.
     */
    private TelberenClient_inside mClient;
    /**
     * Scheme plus host, without the port, built by init or init_Md5 and returned by getHost.
     */
    private String mHost;

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed instance.
     */
    private static volatile RestApi sInstance = null;

    private RestApi() {
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static RestApi getInstance() {
        if (sInstance == null) {
            synchronized (RestApi.class) {
                if (sInstance == null) {
                    sInstance = new RestApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs synchronously and blocks the caller for up to RTSP_TIMEOUT. It returns a URLData whose
     * url is "-2" without a client or the filtration code on failure. It returns null when a
     * success response has no data, and a URLData without a url when the chosen resource field is
     * missing.
     */
    public URLData AsynGetTalkPlayAddress(final String deviceCode, final int channel, final int mode, final boolean isEncrypt
            , final String devType, final String talkMode, String type, boolean isSdkApi, boolean isSelect, boolean isTLS, String requestId) {
        Logger.d("LOG_TALK_STEP", "MTS_GetUrlBegin_" + System.currentTimeMillis());
        URLData urlData = new URLData();
        if (mClient == null) {
            Logger.e(tag, "rest need reInit.");
            urlData.setUrl(String.valueOf(-2));
            return urlData;
        }

        GetTalkTransferStreamUrl_inside req = new GetTalkTransferStreamUrl_inside();
        req.data.deviceId = deviceCode;
        req.data.channelId = String.valueOf(channel);
        // The encrypt value depends on the protocol. When type equals the RTSP request string,
        // encryption sends 1, otherwise 2. No encryption always sends 0.
        if (TalkUtils.TalkProType.RTSP.getRequest().equals(type)) {
            req.data.encrypt = isEncrypt ? String.valueOf(1) : String.valueOf(0);
        } else {
            req.data.encrypt = isEncrypt ? String.valueOf(2) : String.valueOf(0);
        }
        req.data.deviceType = devType;
        req.data.talkType = talkMode;
        req.data.type = type;
        // isSdkApi picks the design field: "second" when true, "first" when false.
        if (isSdkApi) {
            req.data.design = "second";
        } else {
            req.data.design = "first";
        }
        // streamId is sent only when isSelect is true; otherwise mode is not used.
        if (isSelect) {
            req.data.streamId = String.valueOf(mode);
        }

        req.setRequestId(requestId);

        GetTalkTransferStreamUrl_inside.Response resp = null;
        // A missing client or a failed send leaves resp null, which filtration maps to -1. The
        // success branch below is therefore never reached with a null resp.
        try {
            resp = this.request(req, RTSP_TIMEOUT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.d("LOG_TALK_STEP", "MTS_GetUrlEnd_" + System.currentTimeMillis());
        // Stamped after the request returns, on both success and failure, so it records when the
        // answer arrived.
        urlData.setCurrentTime(System.currentTimeMillis());
        int retCode = filtration(resp);
        // Any nonzero code from filtration counts as failure. For example, an HTTP 500 reply gives
        // retCode 500 and url "500".
        if (retCode != 0 && retCode != 10000) {
            Logger.d(tag, "AsynGetTalkPlayAddress faied : " + retCode);
            urlData.setUrl(String.valueOf(retCode));
        } else {
            if (resp.data == null) {
                Logger.d(tag, "AsynGetTalkPlayAddress success data is null");
                return null;
            }
            // isTLS chooses tls_resource over resource. In either case a missing field leaves url
            // unset and urlData is still returned.
            if (isTLS) {
                if (resp.data.tls_resource == null) {
                    Logger.e(tag, "AsynGetTalkPlayAddress success resp.data.tls_resource is null");
                } else {

                    urlData.setUrl(resp.data.tls_resource);
                    urlData.setSslTime(resp.getSslTime());
                    urlData.setTotalTime(resp.getTotalTime());
                }
            } else {
                if (resp.data.resource == null) {
                    Logger.e(tag, "AsynGetTalkPlayAddress success resp.data.resource is null");
                    return urlData;
                } else {

                    urlData.setUrl(resp.data.resource);
                    urlData.setSslTime(resp.getSslTime());
                    urlData.setTotalTime(resp.getTotalTime());
                }
            }
        }

        return urlData;
    }

    /**
     * Live-stream address with the same error encoding as the talk method. Here the -2 path also
     * stamps the current time, and a success response without data returns the empty URLData
     * rather than null.
     */
    public URLData GetRealPlayAddress(final String deviceCode, final int channel,
                                      final int streamMode, final boolean isEncrypt, int isOPT, long logId
                                      , boolean isSelect, String userId, boolean isTLS, String requestId) {

        URLData urlData = new URLData();
        Logger.d("LOG_PLAY_STEP", logId + "_MTS_GetUrlBegin_" + System.currentTimeMillis());
        Logger.d(tag, "deviceCode:" + deviceCode + ",channelId:" + channel + ",streamMode:" + streamMode + ",isEncrypt:" + isEncrypt + ",isOPT:" + isOPT);
        if (mClient == null) {
            Logger.e(tag, "rest need reInit.");
            urlData.setUrl(String.valueOf(-2));
            urlData.setCurrentTime(System.currentTimeMillis());
            return urlData;
        }

        GetRealTransferStreamUrl_inside req = new GetRealTransferStreamUrl_inside();
        req.data.deviceId = deviceCode;
        req.data.channelId = String.valueOf(channel);
        req.data.streamId = String.valueOf(streamMode);
        // isOPT == 1 adds ownerType "base", type "RTSV1" and an empty owner, and encodes
        // encryption as 2. Any other isOPT value encodes it as 1.
        if (isOPT == 1) {
            req.data.ownerType = "base";
            req.data.type = "RTSV1";
            req.data.encrypt = isEncrypt ? "2" : "0";
            req.data.owner = "";
        } else {
            req.data.encrypt = isEncrypt ? "1" : "0";
        }
        if (isSelect) {
            //模式二设计
            req.data.design = "second";
        } else {
            //模式一设计
            req.data.design = "first";
        }

        // userId is passed unchanged in the skipAuth field.
        req.data.skipAuth = userId;

        req.setRequestId(requestId);

        GetRealTransferStreamUrl_inside.Response resp = null;
        try {
            resp = this.request(req, RTSP_TIMEOUT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.d("LOG_PLAY_STEP", logId + "_MTS_GetUrlEnd_" + System.currentTimeMillis());
        int retCode = filtration(resp);
        urlData.setCurrentTime(System.currentTimeMillis());
        // The same failure test as the talk method: every nonzero filtration result is written
        // into url and returned at once.
        if (retCode != 0 && retCode != 10000) {
            Logger.d(tag, "GetRealPlayAddress faied : " + retCode);
            urlData.setUrl(String.valueOf(retCode));
            return urlData;
        } else {
            // A success response without data returns the URLData with its time set but no url, so
            // callers see neither a code nor an address.
            if (resp.data == null) {
                Logger.e(tag, "AsynGetRealPlayAddress success data is null");
                return urlData;
            }

            if (isTLS) {
                if (resp.data.tls_resource == null) {
                    Logger.e(tag, "AsynGetRealPlayAddress success resp.data.tls_resource is null");
                } else {

                    urlData.setUrl(resp.data.tls_resource);
                    urlData.setSslTime(resp.getSslTime());
                    urlData.setTotalTime(resp.getTotalTime());
                }
            } else {
                if (resp.data.resource == null) {
                    Logger.e(tag, "AsynGetRealPlayAddress success resp.data.resource is null");
                } else {

                    urlData.setUrl(resp.data.resource);
                    urlData.setSslTime(resp.getSslTime());
                    urlData.setTotalTime(resp.getTotalTime());
                }
            }
        }
        return urlData;
    }

    /**
     * Variant that returns a plain string. It gives "-2" without a client, the filtration code on
     * failure, the resource on success, and null when the success response lacks data or resource.
     * It sends no design field and ignores TLS.
     */
    public String GetRealPlayAddressByMTS(final String deviceCode, final int channel,
                                          final int streamMode, final boolean isEncrypt, int isOPT, long logId, String userId, String requestId) {

        Logger.d("LOG_PLAY_STEP", logId + "_MTS_GetUrlBegin_" + System.currentTimeMillis());
        Logger.d(tag, "deviceCode:" + deviceCode + ",channelId:" + channel + ",streamMode:" + streamMode + ",isEncrypt:" + isEncrypt + ",isOPT:" + isOPT);
        if (mClient == null) {
            Logger.e(tag, "rest need reInit.");
            return String.valueOf(-2);
        }

        GetRealTransferStreamUrl_inside req = new GetRealTransferStreamUrl_inside();
        req.data.deviceId = deviceCode;
        req.data.channelId = String.valueOf(channel);
        req.data.streamId = String.valueOf(streamMode);
        if (isOPT == 1) {
            req.data.ownerType = "base";
            req.data.type = "RTSV1";
            req.data.encrypt = isEncrypt ? "2" : "0";
            req.data.owner = "";
        } else {
            req.data.encrypt = isEncrypt ? "1" : "0";
        }

        req.data.skipAuth = userId;

        req.setRequestId(requestId);

        GetRealTransferStreamUrl_inside.Response resp = null;
        try {
            resp = this.request(req, RTSP_TIMEOUT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.d("LOG_PLAY_STEP", logId + "_MTS_GetUrlEnd_" + System.currentTimeMillis());
        int retCode = filtration(resp);
        // Only an exact 0 counts as success here; any other code is returned as a string.
        if (retCode != 0) {
            Logger.d(tag, "GetRealPlayAddressByMTS faied : " + retCode);
            return String.valueOf(retCode);
        } else {
            // Both a missing data object and a missing resource lead to the null at the end of the
            // method.
            if (resp.data == null || resp.data.resource == null) {
                Logger.e(tag, "GetRealPlayAddressByMTS success data is null");
            } else {
                return resp.data.resource;
            }
        }
        return null;
    }

    /**
     * Playback address for a time range. beginTime and endTime are epoch milliseconds. They are
     * formatted before the client check, so formatting runs even when the method then returns -2.
     */
    public URLData GetRecordPlayAddress(final int channel, final String deviceCode, final String mode,
                                        long beginTime, long endTime, boolean isEncrypt, int isOPT, long logId, boolean isTLS, String requestId) {
        Logger.d("LOG_PLAY_STEP", logId + "_MTS_GetUrlBegin_" + System.currentTimeMillis());
        URLData urlData = new URLData();
        // Formats in the device's default time zone into 19-character strings with underscores
        // between all six fields. A new instance per call avoids sharing SimpleDateFormat, which
        // is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String begin = sdf.format(new Date(beginTime));
        String end = sdf.format(new Date(endTime));
        if (mClient == null) {
            Logger.e(tag, "rest need reInit.");
            urlData.setUrl(String.valueOf(-2));
            return urlData;
        }

        GetPlaybackTransferStreamUrlByTime_inside req = new GetPlaybackTransferStreamUrlByTime_inside();
        req.data.deviceId = deviceCode;
        req.data.channelId = String.valueOf(channel);
        req.data.streamId = mode;
        req.data.startTime = begin;
        req.data.endTime = end;
        // isOPT == 1 sets type "PBSV1" and encodes encryption as 2. Otherwise encryption is 1. No
        // encryption is 0 in both cases.
        if (isOPT == 1) {
            req.data.encrypt = isEncrypt ? "2" : "0";
            req.data.type = "PBSV1";
        } else {
            req.data.encrypt = isEncrypt ? "1" : "0";
        }
        req.setRequestId(requestId);

        GetPlaybackTransferStreamUrlByTime_inside.Response resp = null;
        try {
            resp = this.request(req, RTSP_TIMEOUT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.d("LOG_PLAY_STEP", logId + "_MTS_GetUrlEnd_" + System.currentTimeMillis());
        urlData.setCurrentTime(System.currentTimeMillis());
        int retCode = filtration(resp);
        if (retCode != 0) {
            Logger.d(tag, "GetRecordPlayAddress faied" + retCode);
            urlData.setUrl(String.valueOf(retCode));
            return urlData;
        } else {
            // A success response without data returns null rather than urlData, so callers must
            // handle null as well as a code string.
            if (resp.data == null) {
                Logger.e(tag, "GetRecordPlayAddress success data is null");
                return null;
            }
            if (isTLS) {
                if (resp.data.tls_resource == null) {
                    Logger.e(tag, "GetRecordPlayAddress success resp.data.tls_resource is null");
                } else {

                    urlData.setUrl(resp.data.tls_resource);
                    urlData.setSslTime(resp.getSslTime());
                    urlData.setTotalTime(resp.getTotalTime());
                }
            } else {
                if (resp.data.resource == null) {
                    Logger.e(tag, "GetRecordPlayAddress success resp.data.resource is null");
                    return urlData;
                } else {

                    urlData.setUrl(resp.data.resource);
                    urlData.setSslTime(resp.getSslTime());
                    urlData.setTotalTime(resp.getTotalTime());
                }
            }
        }

        return urlData;
    }

    /**
     * Playback address for one recording named by recordId. Request building, timing and result
     * handling match GetRecordPlayAddress, with recordId in place of the time range.
     */
    public URLData GetRecordPlayAddressEx(final String deviceCode, final int channel,
                                          final String recordId, final boolean isEncrypt, int isOPT, long logId, boolean isTLS, String requestId) {
        URLData urlData = new URLData();
        Logger.d("LOG_PLAY_STEP", logId + "_MTS_GetUrlBegin_" + System.currentTimeMillis());
        if (mClient == null) {
            Logger.e(tag, "rest need reInit.");
            urlData.setUrl(String.valueOf(-2));
            return urlData;
        }

        GetPlaybackTransferStreamUrlByFile_inside req = new GetPlaybackTransferStreamUrlByFile_inside();
        req.data.deviceId = deviceCode;
        req.data.channelId = String.valueOf(channel);
        req.data.recordId = recordId;
        if (isOPT == 1) {
            req.data.encrypt = isEncrypt ? "2" : "0";
            req.data.type = "PBSV1";
        } else {
            req.data.encrypt = isEncrypt ? "1" : "0";
        }
        req.setRequestId(requestId);

        GetPlaybackTransferStreamUrlByFile_inside.Response resp = null;
        try {
            resp = this.request(req, RTSP_TIMEOUT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.d("LOG_PLAY_STEP", logId + "_MTS_GetUrlEnd_" + System.currentTimeMillis());
        urlData.setCurrentTime(System.currentTimeMillis());
        int retCode = filtration(resp);
        if (retCode != 0) {
            Logger.d(tag, "GetRecordPlayAddressEx faied" + retCode);
            urlData.setUrl(String.valueOf(retCode));
            return urlData;
        } else {
            if (resp.data == null) {
                Logger.e(tag, "GetRecordPlayAddressEx success data is null");
                return null;
            }
            if (isTLS) {
                if (resp.data.tls_resource == null) {
                    Logger.e(tag, "GetRecordPlayAddressEx success resp.data.tls_resource is null");
                } else {

                    urlData.setUrl(resp.data.tls_resource);
                    urlData.setSslTime(resp.getSslTime());
                    urlData.setTotalTime(resp.getTotalTime());
                }
            } else {
                if (resp.data.resource == null) {
                    Logger.e(tag, "GetRecordPlayAddressEx success resp.data.resource is null");
                    return urlData;
                } else {

                    urlData.setUrl(resp.data.resource);
                    urlData.setSslTime(resp.getSslTime());
                    urlData.setTotalTime(resp.getTotalTime());
                }
            }
        }

        return urlData;
    }

    /**
     * Synchronous fetch of service host, type and port entries. It returns null on any failure or
     * missing data. It does not check mClient itself: request returns null without a client, which
     * filtration maps to -1.
     */
    public List<ServerInfo> GetServerConfig(int type) {

        String config_type = "";
        // type 0 asks for "all" and 1 for "p2p". Any other value, including negatives, asks for
        // "pss".
        switch (type) {
            case 0:
                config_type = "all";
                break;
            case 1:
                config_type = "p2p";
                break;
            default:
                config_type = "pss";
                break;
        }

        GetServerConfig_inside req = new GetServerConfig_inside();
        req.data.type = config_type;

        GetServerConfig_inside.Response resp = null;
        try {
            // Uses a 5000 ms timeout, shorter than both named timeout constants.
            resp = this.request(req, 5000);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int retCode = filtration(resp);
        if (retCode != 0) {
            Logger.d(tag, "AsynGetServerConfig faied" + retCode);
            return null;
        } else {
            if (resp.data == null || resp.data.services == null) {
                Logger.d(tag, "AsynGetServerConfig success data is null");
                return null;
            }


            // Capacity 5 is only a sizing hint; the list grows to hold every element of services.
            // An empty services list gives an empty list, not null.
            List<ServerInfo> serverConfigs = new ArrayList<ServerInfo>(5);

            int size = resp.data.services.size();
            // Copies host, type and port of each element in server order into a new ServerInfo.
            for (int i = 0; i < size; i++) {
                ServerInfo serverInfo = new ServerInfo();
                GetServerConfig_inside.ResponseData.ServicesElement ServicesElement = resp.data.services.get(i);
                serverInfo.host = ServicesElement.host;
                serverInfo.type = ServicesElement.type;
                serverInfo.port = ServicesElement.port;
                serverConfigs.add(serverInfo);
            }
            return serverConfigs;
        }
    }

    /**
     * Collapses a response into one code. Null gives -1, and an HTTP status other than 200 gives
     * that status. API code 0, 1000 or 10000 gives 0, and any other API code is returned as is.
     * Example: HTTP 200 with API code 3001 gives 3001, and HTTP 404 gives 404 whatever the API
     * code is. The initial 1 is overwritten on every path.
     */
    public int filtration(TelberenResponse_inside resp) {
        int retCode = 1;

        if (resp == null) {
            retCode = -1;
        } else {

            if (resp.getCode() == HttpCode.SC_OK) {
                switch (resp.getApiRetCode()) {
                    case 0:
                    case 1000:
                    case 10000:
                        retCode = 0;
                        break;
                    default:
                        retCode = resp.getApiRetCode();
                }
            } else {
                retCode = resp.getCode();
            }
        }

        return retCode;
    }

    public void init(String host, int port, String userName, String password) {
        if (!mInit || mClient == null) {
            mClient = new TelberenClient_inside();
        }
        mClient.setHost(host, port);
        if (port == 0) {
            mHost = "http://" + host;
        } else {
            mHost = "https://" + host;
        }
        mClient.setAuth(userName, password);
    }

    /**
     * Same host handling as init, but authenticates through setAuthWithMd5 and keeps the password
     * in mPassword for getToken.
     */
    public void init_Md5(String host, int port, String userName, String password) {
        if (!mInit || mClient == null) {
            mClient = new TelberenClient_inside();
        }
        mClient.setHost(host, port);
        if (port == 0) {
            mHost = "http://" + host;
        } else {
            mHost = "https://" + host;
        }

        mPassword = password;
        mClient.setAuthWithMd5(userName, password);
    }

    public String getHost() {
        return mHost;
    }

    /**
     * Returns the password last passed to init_Md5, or the initial value if init_Md5 never ran.
     */
    public String getToken() {
        return mPassword;
    }

    /**
     * Starts a new thread on each call and reports through handler, which must not be null. Every
     * outcome sends one message with what 2, arg1 0 and arg2 restID. obj is a ResponseData whose
     * url is the code as a string on failure ("-2" without a client), the response data on
     * success, or null when success lacks data or url.
     */
    public void queryGenerateRecordUrlById(final String deviceId, final int channelId, final long recordId, final String type, final String region, final String recordPath, final int restID, final long context, final Handler handler) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                Logger.d("LOG_PLAY_STEP", context + "_MTS_GetUrlBegin_" + System.currentTimeMillis());
                if (mClient == null) {
                    Logger.e(tag, "rest need reInit.");
                    GenerateRecordUrlById_inside.Response res = new GenerateRecordUrlById_inside.Response();
                    res.data = new GenerateRecordUrlById_inside.ResponseData();
                    res.data.url = String.valueOf(-2);
                    handler.obtainMessage(2, 0, restID, res.data).sendToTarget();
                } else {
                    GenerateRecordUrlById_inside req = new GenerateRecordUrlById_inside();
                    req.data.deviceId = deviceId;
                    req.data.channelId = String.valueOf(channelId);
                    req.data.recordId = recordId;
                    req.data.type = type;
                    req.data.region = region;
                    req.data.recordPath = recordPath;
                    System.out.println("recordId:" + recordId);
                    GenerateRecordUrlById_inside.Response resp = null;
                    try {
                        resp = request(req, 5000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Logger.d("LOG_PLAY_STEP", context + "_MTS_GetUrlEnd_" + System.currentTimeMillis());
                    int retCode = filtration(resp);

                    if (retCode != 0) {
                        Logger.d(tag, "queryGenerateRecordUrlById faied" + retCode);

                        // A null response, which filtration reports as -1, is replaced by an empty
                        // one so the code can travel in its data. Any data from a failed response
                        // is overwritten.
                        if (resp == null) {
                            resp = new GenerateRecordUrlById_inside.Response();
                        }
                        resp.data = new GenerateRecordUrlById_inside.ResponseData();
                        resp.data.url = String.valueOf(retCode);
                        handler.obtainMessage(2, 0, restID, resp.data).sendToTarget();
                    } else {
                        // A success response missing data or url sends null as obj, so the handler
                        // must tell that case apart from a code string.
                        if (resp.data == null || resp.data.url == null) {
                            Logger.d(tag, "queryGenerateRecordUrlById success data is null");
                            handler.obtainMessage(2, 0, restID, null).sendToTarget();
                        } else {
                            handler.obtainMessage(2, 0, restID, resp.data).sendToTarget();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Shortcut that uses DMS_TIMEOUT, 60000 ms.
     */
    public <T extends TelberenResponse_inside> T request(TelberenRequest_inside request) throws IOException {
        return request(request, DMS_TIMEOUT);
    }

    /**
     * The cast to T is unchecked. If T does not match the class the client returns, a
     * ClassCastException appears where the caller assigns the result. An IOException from the
     * client is caught and logged here, so a failed send returns null instead of throwing.
     */
    public <T extends TelberenResponse_inside> T request(TelberenRequest_inside request, int timeout) throws IOException {
        T t = null;
        if (mClient == null) {
            Logger.e(tag, "request : mClient is null.");
            return t;
        }
        try {
            t = (T) mClient.request(request, timeout);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * HTTP status constants; of these, only SC_OK is read in this class, by filtration.
     */
    public final class HttpCode {
        public static final int SC_OK = 200;
        public static final int Bad_Request = 400;
        public static final int Unauthorized = 401;
        public static final int Forbidden = 403;
        public static final int Not_Found = 404;
        public static final int Internal_Server_Error = 500;
        public static final int Precondition_Failed = 412;
        public static final int Service_Unavailable = 503;
    }
}
