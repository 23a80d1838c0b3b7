/*
 * Wraps the base player view so that callers can start live, device-record, cloud, HLS, local-file
 * and handle-keyed streams, and it reports progress and results through one adapted listener. Each
 * public play method checks its inputs, makes a fresh session id (mUUID) and stores the request in
 * mVideoParam. It then either builds a PlayerParam at once or asks a helper for a URL, P2P key or
 * device handle. That helper answers through PlayHandler, tagged with mPlayReqTag, and the
 * handler's callbacks finish the play. When a P2P session fails before the picture starts, the
 * error is intercepted and the same request is replayed through MTS. The stop methods reset the
 * shared state and bump the tag, so late answers are dropped.
 */
package com.lorreno.lcsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lorreno.common.log.Logger;
import com.lorreno.common.play.PlayWindow;
import com.lorreno.common.play.PlayerParam;
import com.lorreno.common.rest.client.api.GenerateRecordUrlById_inside;
import com.lorreno.lcsdk.Data.LogEvent;
import com.lorreno.lcsdk.Data.URLData;
import com.lorreno.lcsdk.Data.VideoPlayParameter;
import com.lorreno.lcsdk.LCSDK_StatusCode.LogEventStatus;
import com.lorreno.lcsdk.LCSDK_StatusCode.STREAMMODE;
import com.lorreno.lcsdk.listener.PlayAdaptListener;
import com.lorreno.lcsdk.login.LoginListener;
import com.lorreno.lcsdk.login.LoginObserver;
import com.lorreno.lcsdk.login.ReportService;
import com.lorreno.lcsdk.rest.RestApi;
import com.lorreno.lcsdk.utils.PlayWindowUtils;
import com.lorreno.lcsdk.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * 播放窗口类，LCSDK_PlayListener的总成类
 */
public final class LCSDK_PlayWindow extends PlayWindow implements PlayAdaptListener.PlayStatus {
    private static final String tag = "LCSDK";
    /**
     * Wraps the caller's LCSDK_PlayListener and is null until setListener runs, so every callback
     * site checks it for null first.
     */
    public PlayAdaptListener mPlayListener;
    /**
     * Goes into every progress log event and into the saved play parameters; it stays empty unless
     * setRequestId is called before a play method.
     */
    public String mRequestId = "";
    public String mDeviceSn = "";
    /**
     * Session id for the current play. It is made fresh by most play methods, sent to the player
     * as the PlayerParam context, and used as the id in progress and result callbacks. The stop
     * methods set it to 0.
     */
    public long mUUID;
    /**
     * Receives the async answers from RestApi and PlayWindowUtils, plus this class's own replay
     * message (what 4).
     */
    private PlayHandler mHandler;
    /**
     * Request generation counter, starting at 1000. Each new request and each stop raise it, and
     * PlayHandler drops any answer whose arg2 no longer equals it. This means a URL that arrives
     * after stop or after a newer play is ignored.
     */
    private int mPlayReqTag = 1000;
    /**
     * True only between the start of a P2P play and its first frame (onPlayBegan), a stop, or an
     * intercepted P2P error. Only while it is true may an error fall back to MTS.
     */
    private boolean isP2pBegin = false;
    /**
     * Transport now in use: 1 is an MTS or direct URL, 2 is cloud/HLS, 3 is a device handle, 4 is
     * a local file and 5 is P2P. rePlay, getCurStreamMode and LoginHandler all branch on it.
     */
    private int mCurPlayProtocolType;
    /**
     * Parameters of the last PlayWindowUtils/RestApi request. The async handlers and rePlay read
     * them, so it must be filled in before the request is sent.
     */
    private VideoPlayParameter mVideoParam;
    /**
     * Disconnect observer, registered only for device-handle plays (type 3). The play helpers and
     * the stop methods remove it, so at most one is registered at a time.
     */
    private LoginObserver mLoginObserver;
    /**
     * When true, auth errors ("3", "401000") go to the caller. When false, they count as P2P
     * errors and start the MTS fallback. Each stop resets it to true.
     */
    private boolean m_isThrowP2pAuthErr = true;
    /**
     * Passed to the URL helpers as their report-server switch; it stays true unless isUseReportSvr
     * changes it.
     */
    private boolean mIsUseRep = true;
    /**
     * Per-stream reporting session. The play helpers replace it, and the stop methods and the P2P
     * fallback stop it and set it to null.
     */
    private ReportService mReportService;

    public LCSDK_PlayWindow(Context context) {
        super(context, null, 0);
        // A Handler built with no arguments binds to the Looper of the thread that builds the
        // view, so all async answers and the replay run on that thread.
        mHandler = new PlayHandler(this);
    }

    public LCSDK_PlayWindow(Context context, AttributeSet attr) {
        super(context, attr, 0);
        mHandler = new PlayHandler(this);
    }

    public LCSDK_PlayWindow(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        mHandler = new PlayHandler(this);
    }


    /**
     * Called first by every path that starts playback, so a disconnect observer left from an
     * earlier device-handle play can't report errors against the new stream.
     */
    private void deleteLoginObserver() {
        if (null != mLoginObserver) {
            LoginListener.getInstance().deleteObserver(mLoginObserver);
            mLoginObserver = null;
        }
    }

    /**
     * The result is only logged when no listener is set, so results that come before setListener
     * are lost.
     */
    private void onPlayResult(String msg, String errorCode, int resultSource) {
        if (mPlayListener == null) {
            Logger.i(tag, "for getting more information,please set listener");
        } else {
            mPlayListener.onPlayerResult(msg, errorCode, resultSource);

        }
    }

    /**
     * Called from handleCloudPlay once the record URL and token have come back; the REST host and
     * the saved cloud settings are added to them.
     */
    private void playCloudRecordStreamInside(String uri, String token) {
        deleteLoginObserver();
        String host = RestApi.getInstance().getHost();
        PlayerParam playerParam = new PlayerParam(uri, host, mVideoParam.getPSK(), mVideoParam.isEncrypt(),
                mVideoParam.getOffsetTime(), mVideoParam.getTimeout(), mVideoParam.getHlsType(), mVideoParam.getExtraInfo(), token, mVideoParam.getSpeed());
        playInsideByParam(playerParam);
    }

    /**
     * Registers a disconnect observer before playback starts, so that LoginHandler can report a
     * device logout during the play. The handle must be non-zero; handleDHPlay checks this.
     */
    private void playDHDevRecordStreamInside(long handle) {
        deleteLoginObserver();
        PlayerParam playerParam = new PlayerParam(mVideoParam.getChannelId(), mVideoParam.getStreamMode(), handle,
                mVideoParam.getStartTime(), mVideoParam.getEndTime(), mVideoParam.getRecordType());
        mLoginObserver = new LoginObserver(new LoginHandler(this));
        LoginListener.getInstance().addObserver(mLoginObserver);
        playInsideByParam(playerParam);

    }

    /**
     * The first argument, true, marks this PlayerParam as a playback stream, unlike
     * playDHHTTPStreamInside. Reporting starts with the stream mode shifted up by one and link
     * type 0 for P2P or 1 for MTS; for example, main stream 0 over MTS reports (sn, ch, 1, 1).
     */
    private void playDHHTTPDevRecordStreamInside(String key, boolean isP2p) {
        deleteLoginObserver();
        PlayerParam playerParam = new PlayerParam(true, key, mVideoParam.getUserName(), mVideoParam.getPassword(),
                mVideoParam.isEncrypt(), mVideoParam.getPSK(), mVideoParam.getOffsetTime(), mVideoParam.getDeviceSn(), "", mVideoParam.isTls(),
                mVideoParam.getRequestId());
        mReportService = new ReportService();
        mReportService.startReport(mVideoParam.getDeviceSn(), mVideoParam.getChannelId(), mVideoParam.getStreamMode() + 1, isP2p ? 0 : 1);
        playInsideByParam(playerParam);
    }

    /**
     * Live counterpart of playDHHTTPDevRecordStreamInside: the time offset is fixed at 0, and the
     * shared-link mode and handle key saved by playRTStream are passed on.
     */
    private void playDHHTTPStreamInside(String key, boolean isP2p) {
        deleteLoginObserver();
        PlayerParam playerParam = new PlayerParam(false, key, mVideoParam.getUserName(), mVideoParam.getPassword(),
                mVideoParam.isEncrypt(), mVideoParam.getPSK(), 0, mVideoParam.getDeviceSn(), "",
                mVideoParam.getSharedLinkMode(), mVideoParam.getHandleKey(), mVideoParam.isTls(),
                mVideoParam.getRequestId());
        mReportService = new ReportService();
        mReportService.startReport(mVideoParam.getDeviceSn(), mVideoParam.getChannelId(), mVideoParam.getStreamMode() + 1, isP2p ? 0 : 1);
        playInsideByParam(playerParam);
    }


    /**
     * Plays using only the handle key and sends empty credentials. Reporting starts only when the
     * key holds a '+'. For "SN1+3", sn is "SN1", and the tail "+3" still parses, because
     * Integer.parseInt takes a leading plus sign, so ch is 3. A tail that is not numeric makes
     * parseInt throw NumberFormatException.
     */
    private void playDHHTTPStreamInsideByHandleKey(String key) {
        deleteLoginObserver();
        PlayerParam playerParam = new PlayerParam(false, "", "", "", false, "", 0, "", "", 2, key, false);
        if (key.contains("+")) {
            int index = key.indexOf("+");
            String sn = key.substring(0, index);
            int ch = Integer.parseInt(key.substring(index, key.length()));
            mReportService = new ReportService();
            mReportService.startReport(sn, ch, 1, 1);
        }
        playInsideByParam(playerParam);
    }

    private void playDHRTStreamInside(long handle) {
        deleteLoginObserver();
        PlayerParam playerParam = new PlayerParam(mVideoParam.getChannelId(), mVideoParam.getStreamMode(), handle);
        mLoginObserver = new LoginObserver(new LoginHandler(this));
        LoginListener.getInstance().addObserver(mLoginObserver);
        playInsideByParam(playerParam);

    }

    /**
     * Chooses the record or live variant from the flag saved by the play method that asked for the
     * handle.
     */
    private void playDHStreamInside(long handle) {
        if (mVideoParam.isPlayBack()) {
            playDHDevRecordStreamInside(handle);
        } else {
            playDHRTStreamInside(handle);
        }
    }

    /**
     * Used only by rePlay. Raising the tag makes any answer still pending for the failed P2P
     * request stale, and forceByMTS is passed as true so the helper returns an MTS URL and not a
     * P2P key.
     */
    private void playDevRecordExStreamByMts() {
        Logger.i(tag, "play Dev RecordEx Stream by Mts");
        mPlayReqTag++;
        PlayWindowUtils.getDevRecordExUrl(mVideoParam.getDeviceSn(), mVideoParam.getChannelId(),
                mVideoParam.getFileName(), mVideoParam.isEncrypt(), mPlayReqTag, true, mIsUseRep, mVideoParam.getIsOPT()
                , mUUID, this.mHandler, mVideoParam.isTls(), mVideoParam.getRequestId());
    }

    /**
     * Same as playDevRecordStreamByMts, for time-range records. It sends the saved subtype and the
     * start and end times again.
     */
    private void playDevRecordStreamByMts() {
        Logger.i(tag, "play Dev Record Stream by Mts");
        mPlayReqTag++;
        PlayWindowUtils.getDevRecordUrl(mVideoParam.getDeviceSn(), mVideoParam.getChannelId(),
                mVideoParam.getSubType(), mVideoParam.getStartTime(), mVideoParam.getEndTime(),
                mVideoParam.isEncrypt(), mPlayReqTag, true, mIsUseRep, mVideoParam.getIsOPT(), mUUID, mHandler, mVideoParam.isTls(), mVideoParam.getRequestId());
    }


    /**
     * P2P keys need the device credentials. Direct MTS URLs carry the end time instead, so the two
     * PlayerParam constructors differ.
     */
    private void playDevRecordStreamInside(String key, boolean isP2p) {
        deleteLoginObserver();
        PlayerParam playerParam;
        if (isP2p)
            playerParam = new PlayerParam(true, key, mVideoParam.getUserName(), mVideoParam.getPassword(), mVideoParam.isEncrypt(),
                    mVideoParam.getPSK(), mVideoParam.getOffsetTime(), mVideoParam.isTls(), mVideoParam.getRequestId());
        else
            playerParam = new PlayerParam(true, key, mVideoParam.isEncrypt(), mVideoParam.getPSK(),
                    mVideoParam.getOffsetTime(), mVideoParam.getEndTime(), mVideoParam.isTls(), mVideoParam.getRequestId());
        mReportService = new ReportService();
        mReportService.startReport(mVideoParam.getDeviceSn(), mVideoParam.getChannelId(), mVideoParam.getStreamMode() + 1, isP2p ? 0 : 1);
        playInsideByParam(playerParam);

    }

    /**
     * Every stream is tagged with the current session id, so player callbacks can be matched to
     * this play.
     */
    private void playInsideByParam(PlayerParam param) {
        param.setContext(String.valueOf(mUUID));
        playAsync(param.toJsonString());
    }

    /**
     * MTS retry for live view. The answer comes back on mHandler as what 0, with the new tag in
     * arg2.
     */
    private void playRTStreamByMts() {
        Logger.d(tag, "LCSDK_PlayWindow playRtStreamByTts");
        mPlayReqTag++;
        PlayWindowUtils.getRTUrlByMTS(mVideoParam.getDeviceSn(), mVideoParam.getChannelId(),
                mVideoParam.getStreamMode(), mVideoParam.isEncrypt(), mPlayReqTag, true,
                mVideoParam.getIsOPT(), mUUID, mHandler, false, mVideoParam.getSkipAuth(), mVideoParam.getRequestId());
    }

    /**
     * The P2P form adds the device credentials. Both forms start from offset 0, because live view
     * has no seek position.
     */
    private void playRTStreamInside(String key, boolean isP2p) {
        deleteLoginObserver();
        PlayerParam playerParam;
        if (isP2p)
            playerParam = new PlayerParam(false, key, mVideoParam.getUserName(), mVideoParam.getPassword(),
                    mVideoParam.isEncrypt(), mVideoParam.getPSK(), 0, mVideoParam.isTls(), mVideoParam.getRequestId());
        else
            playerParam = new PlayerParam(false, key, mVideoParam.isEncrypt(), mVideoParam.getPSK(), 0, mVideoParam.isTls(), mVideoParam.getRequestId());
        mReportService = new ReportService();
        // Same link-type mapping as the other helpers: 0 for P2P, 1 for MTS.
        mReportService.startReport(mVideoParam.getDeviceSn(), mVideoParam.getChannelId(), mVideoParam.getStreamMode() + 1, !isP2p ? 1 : 0);
        playInsideByParam(playerParam);
    }

    /**
     * Runs on the handler after an intercepted P2P error, and only acts while the transport is
     * still P2P (5). A stop that came first has cleared the P2P state, so nothing is replayed
     * then.
     */
    private void rePlay() {
        Logger.d(tag, "LCSDK_PlayWindow p2p error! now mts");
        if (mCurPlayProtocolType == 5) {
            Logger.d(tag, "rePlay" + mVideoParam.isPlayBack());
            // stopAsync sets mUUID to 0, so the id is saved and put back; the MTS retry then
            // reports under the same session as the failed P2P attempt.
            long uuid = mUUID;
            stopAsync();
            mUUID = uuid;
            // A saved file name marks a record opened by file (playDevRecordStreamEx); a record
            // without one is a time-range record.
            if (mVideoParam.isPlayBack() && mVideoParam.getFileName() != null) {
                playDevRecordExStreamByMts();
            } else if (mVideoParam.isPlayBack()) {
                playDevRecordStreamByMts();
            } else {
                playRTStreamByMts();
            }
        }

    }

    /**
     * 获取当前流模式
     */
    public int getCurStreamMode() {
        // Returns 0 only for P2P (5) or device-handle (3) plays and -1 for every other transport.
        int val = -1;
        if (mCurPlayProtocolType == 5 || mCurPlayProtocolType == 3) {
            val = 0;
        }
        return val;
    }

    public int getCurPlayProtocolType() {
        return mCurPlayProtocolType;
    }

    /**
     * 获取通道号
     */
    public int getIndex() {
        // Returns -1 when no listener is set, because the index is stored in the listener adapter.
        int ret = -1;
        if (mPlayListener == null) {
            Logger.d(tag, "Easy4ipSDK_PlayWindow please set listener before setIndex");
        } else {
            ret = mPlayListener.getIndex();
        }
        return ret;
    }

    @Override
    public boolean isInterceptOnPlayerResult(String errorCode, int resultSource) {
        // Decides whether a player error ends the play or is swallowed and replaced by an MTS
        // retry. A true return means the caller should not get this error.
        Logger.d(tag, "onPlayerResult" + isP2pBegin + "code " + errorCode + " type" + resultSource);
        boolean bP2pErr = false;// 判断错误码,是否由p2p发起
        // "99" and "503007" always count as P2P link failures.
        if (errorCode.equals("99") || errorCode.equals("503007")) {
            bP2pErr = true;
        }
        // Auth errors count as P2P failures only when the caller passed isThrowP2pAuthErr false;
        // otherwise they reach the caller as normal errors.
        if (errorCode.equals("3") || errorCode.equals("401000")) {
            if (!m_isThrowP2pAuthErr) {
                bP2pErr = true;
            } else {
                bP2pErr = false;
            }
        }
        Logger.d(tag, "isP2pBegin " + isP2pBegin + " resultSource " + resultSource + " isP2pErr " + bP2pErr);
        // All three must hold: a P2P play has not yet shown a frame, the error comes from source 0
        // or 5, and the code counts as a P2P failure. For example, "99" from source 0 while
        // isP2pBegin is true falls back, but the same error after onPlayBegan does not.
        if (isP2pBegin && (resultSource == 0 || resultSource == 5) && bP2pErr) {
            Logger.d(tag, "p2p error ! run MTS now");
            isP2pBegin = false;
            // Clearing isP2pBegin and the report session first means a second error from the same
            // attempt can't queue another replay.
            mReportService.stopReport();
            mReportService = null;
            // Message 4 defers rePlay to the handler, so the stop and replay don't run inside the
            // player's own result callback.
            mHandler.sendEmptyMessage(4);// 播放失败{run mts}
            return true;
        }
        return false;
    }

    @Override
    public boolean isOptHandleOK(String errorCode) {
        return super.isOptHandleOK(errorCode);
    }

    /**
     * 是否使用上报服务器
     */
    public void isUseReportSvr(boolean bool) {
        // Only affects requests started after the call, since the flag is read when the URL is
        // fetched.
        mIsUseRep = bool;
    }

    @Override
    public void onPlayBegan() {
        // Once a frame has played, later errors are no longer treated as a failed P2P start and go
        // to the caller.
        isP2pBegin = false;
    }

    /**
     * 播放版本一云存储，与playDevRecordStream相关联
     */
    public String playCloudRecordStream(String deviceSn, int channelId, long recordId, String startTime,
                                        String endTime, String extraInfo, int hlsType, int timeOut, boolean isEncrypt, String PSK, int offsetTime, int speed) {
        // The session id is made before the checks, so a "-2" return still leaves a new mUUID.
        mUUID = Utils.generateUUID();
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(PSK)) {
            Logger.d(tag, "LCSDK_PlayWindow playCloudRecordStream error! param is null");
            return "-2";
        }
        this.mDeviceSn = deviceSn;
        Logger.i(tag, "playCloudRecordStream deviceSn,channelId,recordId,hlsType,isEncrypt,PSK,timeout,speed"
                + deviceSn + ":" + channelId + ":" + recordId + ":" + hlsType + ":" + isEncrypt + ":" + "***" + ":" + timeOut + ":" + speed);
        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();
        // The key is kept only for encrypted records; otherwise null goes into the saved
        // parameters.
        String k = null;
        if (isEncrypt) {
            k = PSK;
        }
        mVideoParam.saveCloudRecordStreamParam(recordId, startTime, hlsType, "", offsetTime, isEncrypt, k, timeOut, speed);
        // The record URL comes back on mHandler as what 2 and is played by handleCloudPlay; "0"
        // only means the request was sent.
        RestApi.getInstance().queryGenerateRecordUrlById(deviceSn, channelId, recordId, startTime, endTime, extraInfo, mPlayReqTag, mUUID, mHandler);
        return "0";
    }

    /**
     * 播放版本1云存储录像
     */
    public String playCloudRecordStream(String strURL, String prefix, int hlsType, String extraInfo,
                                        int offsetTimeMS, boolean isEncrypt, String PSK, int timeout, int speed) {
        // Plays a URL the caller already has, so no request is made and mUUID is not renewed; the
        // stream uses whatever session id is current.
        if (Utils.checkNUll(strURL, PSK)) {
            Logger.d(tag, "LCSDK_PlayWindow playCloudRecordStream error! param is null");
            return "-2";
        }
        deleteLoginObserver();
        // RestApi's token is given to PlayerParam in the slot after extraInfo.
        String host = RestApi.getInstance().getToken();
        String k = null;
        if (isEncrypt) {
            k = PSK;
        }
        PlayerParam playerParam = new PlayerParam(strURL, prefix, k, isEncrypt,
                offsetTimeMS, timeout, hlsType, extraInfo, host, speed);
        playInsideByParam(playerParam);
        // Set after the play starts, so the transport type is cloud/HLS (2) from then on.
        mCurPlayProtocolType = 2;
        return "0";
    }

    /**
     * 播放版本二云存储录像
     */
    public String playCloudStreamEx(String url, int hlsType, int startTimeMS, String extraInfo, int prefixtype, int timeout) {
        // Makes the slice prefix from the URL with the given prefix type; the stream is always
        // played without encryption.
        mUUID = Utils.generateUUID();
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(url)) {
            Logger.d(tag, "LCSDK_PlayWindow playHlsStreamEx error! param is null");
            return "-2";
        }

        String prefix = Utils.generateSlicePrefix(prefixtype, url);
        String host = RestApi.getInstance().getToken();
        PlayerParam playerParam = new PlayerParam(url, prefix, "", false,
                hlsType, timeout, startTimeMS, extraInfo, host);
        playInsideByParam(playerParam);
        Logger.d(tag, "LCSDK_PlayWindow playHlsStreamEx" + playerParam.toJsonString());
        mCurPlayProtocolType = 2;
        return "0";
    }

    /**
     * 大华设备录像
     */
    public String playDHDevRecordStream(String deviceId, int channelId,
                                        STREAMMODE streamMode,
                                        long startTime, long endTime, int recordType, String userName,
                                        String password) {
        // Asks for a device handle with the given credentials. The answer comes back as what 3,
        // and handleDHPlay then starts the record because the saved parameters mark it as
        // playback.
        mUUID = Utils.generateUUID();
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(deviceId, streamMode, userName, password)) {
            Logger.d(tag, "LCSDK_PlayWindow playDHDevRecrodStream error! param is null");
            return "-2";
        }
        // Records map the main stream to 1 and any other stream to 2. Live view uses 0–3, so
        // STREAM_SUB1 is 2 here but 1 in playDHRTStream.
        int tempStreamMode = 1;
        if (!streamMode.equals(STREAMMODE.STREAM_MAIN)) {
            tempStreamMode = 2;
        }
        Logger.i(tag, "LCSDK_PlayWindow playDHDevRecordStream" + deviceId + channelId + tempStreamMode + startTime + endTime + recordType +
                userName + "***");
        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveDHDevRecordStreamParam(deviceId, channelId, tempStreamMode, startTime, endTime, recordType);

        // The handle request carries the raised tag, so an answer for an older request is dropped.
        PlayWindowUtils.getDHHandle(deviceId, userName, password, mPlayReqTag, mUUID, mHandler);
        return "0";
    }

    /**
     * 大华设备实时视频
     */
    public String playDHRTStream(String deviceId, int channelId,
                                 STREAMMODE streamMode,
                                 String userName, String password) {
        // Live device-handle play. Stream modes map as main 0, SUB1 1, SUB2 2 and SUB3 3, and any
        // other value stays 0.
        mUUID = Utils.generateUUID();
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(deviceId, streamMode, userName, password)) {
            Logger.d(tag, "lCSDK_PlayWindow playDHRTStream error! param is null");
            return "-2";
        }
        int tempStreamMode = 0;
        if (streamMode.equals(STREAMMODE.STREAM_SUB1)) {
            tempStreamMode = 1;
        } else if (streamMode.equals(STREAMMODE.STREAM_SUB2)) {
            tempStreamMode = 2;
        } else if (streamMode.equals(STREAMMODE.STREAM_SUB3)) {
            tempStreamMode = 3;
        }
        Logger.i(tag, "LCSDK_PlayWindow playDHRTStream deviceSn,channelId,streamMode + username,passwd"
                + deviceId + ":" + channelId + ":" + tempStreamMode + ":" + userName + ":" + "***");
        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveDHRTStreamParam(deviceId, channelId, tempStreamMode);

        PlayWindowUtils.getDHHandle(deviceId, userName, password, mPlayReqTag, mUUID, mHandler);
        return "0";
    }

    /**
     * 播放版本一录像
     */
    public String playDevRecordStream(String deviceSn, int channelId, String subType, String userName, String password,
                                      long startTime, long endTime, boolean isEncrypt, String PSK, int timeout,
                                      int isOPT, boolean forceByMTS, boolean tls, boolean isThrowP2pAuthErr) {
        // The start progress event goes out before the checks, so the listener sees a start even
        // when "-2" is then returned.
        mUUID = Utils.generateUUID();
        if (mPlayListener != null) {
            mPlayListener.onProgressStatus(String.valueOf(mUUID),
                    LogEvent.getLogJson(LogEventStatus.Start.getMsg(), mRequestId, 0, ""));
        }
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(deviceSn, PSK)) {
            Logger.e(tag, "LCSDK_PlayWindow playDevRecordStream error!Param is null");
            return "-2";
        }
        // Saved before the request so that isInterceptOnPlayerResult can apply it to errors from
        // this play.
        m_isThrowP2pAuthErr = isThrowP2pAuthErr;
        String inusername, inpasswd;
        // Falls back to the built-in default account when either value is empty, so a name given
        // without a password is dropped as well.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            // 未提供用户名或密码时使用默认账号
            inusername = "lorreno";
            inpasswd = "DEFAULT_PASSWORD";
        } else {
            inusername = userName;
            inpasswd = password;
        }
        Logger.d(tag, "LCSDK_PlayWindow playDev RecordStream devicesn,channelId,subtype,startTime,endTime,isEncrypt,PSK,username,psw,isOPT,forceMts,isTls"
                + deviceSn + ":" + channelId + ":" + subType + ":" + startTime + ":" + endTime + ":" + isEncrypt
                + ":" + "***" + ":" + inusername + ":" + "***" + ":" + isOPT + ":" + forceByMTS + ":" + tls);
        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveDevRecordStreamParam(deviceSn, channelId, subType, inusername, inpasswd, startTime, endTime, isEncrypt, PSK, timeout, isOPT, tls, mRequestId);
        // The helper answers as what 1: arg1 0 gives an MTS URL or a numeric error, and any other
        // arg1 gives a P2P key. forceByMTS makes it skip P2P.
        PlayWindowUtils.getDevRecordUrl(deviceSn, channelId, subType, startTime,
                endTime, isEncrypt, mPlayReqTag, forceByMTS, mIsUseRep, isOPT, mUUID, mHandler, tls, mRequestId);
        return "0";
    }

    /**
     * 播放版本一录像
     */
    public String playDevRecordStream(String strURL, boolean isEncrypt, String PSK, float offsetTimeS) {

        // Plays a known URL at once: true marks playback and the offset is in seconds. mUUID is
        // not renewed.
        if (Utils.checkNUll(strURL, PSK)) {
            Logger.d(tag, "LCSDK_PlayWindow playDevRecordStream error! param is null");
            return "-2";
        }
        deleteLoginObserver();
        // The helper answers on mHandler as what 1, the same as playDevRecordStream, so
        // handleDevRecordPlay serves both.
        PlayerParam playerParam = new PlayerParam(true, strURL, isEncrypt, PSK, offsetTimeS, false);
        playInsideByParam(playerParam);
        mCurPlayProtocolType = 1;
        return "0";
    }

    /**
     * 播放版本二录像
     */
    public String playDevRecordStreamEx(String deviceSn, int channelId, String fileName, String
            userName, String password, boolean isEncrypt, String PSK, int timeout, int isOPT, boolean forceByMTS,
                                        long offsetTime, boolean tls, boolean isThrowP2pAuthErr) {
        // Opens a record by file name rather than time range. The saved file name later sends
        // rePlay to playDevRecordExStreamByMts.
        mUUID = Utils.generateUUID();
        if (mPlayListener != null) {
            mPlayListener.onProgressStatus(String.valueOf(mUUID),
                    LogEvent.getLogJson(LogEventStatus.Start.getMsg(), mRequestId, 0, ""));
        }
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        // The file name is required as well as the serial and key, because it picks the record.
        if (Utils.checkNUll(deviceSn, fileName, PSK)) {
            Logger.d(tag, "LCSDK_PlayWindow palyDevRecordStreamEx error! param is null");
            return "-2";
        }
        mDeviceSn = deviceSn;
        m_isThrowP2pAuthErr = isThrowP2pAuthErr;
        String inusername, inpasswd;
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            // 未提供用户名或密码时使用默认账号
            inusername = "lorreno";
            inpasswd = "DEFAULT_PASSWORD";
        } else {
            inusername = userName;
            inpasswd = password;
        }
        Logger.d(tag, "LCSDK_PlayWindow playDev Record !devecesn, channelId, fileId,  psk, username, psw, isOPT, forceMts,isTls"
                + deviceSn + " : " + channelId + " : " + fileName + " : " + "***" + ":" + inusername + ":" + "***" + ":" + isOPT
                + ":" + forceByMTS + ":" + tls);
        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveDevRecordStreamParamEx(deviceSn, channelId, fileName, inusername, inpasswd, isEncrypt, PSK, timeout,
                isOPT, offsetTime, tls, mRequestId);
        PlayWindowUtils.getDevRecordExUrl(deviceSn, channelId, fileName, isEncrypt, mPlayReqTag,
                forceByMTS, mIsUseRep, isOPT, mUUID, mHandler, tls, mRequestId);
        return "0";
    }

    /**
     * 直播（播放M3U8,包含cctv等）
     */
    public String playLiveStream(String URL, int hlsLiveOrReplay) {
        // Plays an HLS or other URL directly. hlsLiveOrReplay is passed through as the HLS type.
        mUUID = Utils.generateUUID();
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(URL)) {
            Logger.d(tag, "LCSDK_PlayWindow playLiveStream error! param is null");
            return "-2";
        }
        // For playlist URLs, the prefix is everything up to and including the last '/'. For
        // example, "cdn/live/index.m3u8" gives "cdn/live/". Other URLs keep a null prefix.
        String prefix = null;
        if (URL.contains(".m3u")) {
            prefix = URL.substring(0, URL.lastIndexOf("/") + 1);
        }
        String host = RestApi.getInstance().getToken();
        PlayerParam playerParam = new PlayerParam(URL, prefix, "",
                false, 0, 0, hlsLiveOrReplay, "", host);
        playInsideByParam(playerParam);
        Logger.d(tag, "LCSDK_PlayWindow playLiveStream" + playerParam.toJsonString());
        mCurPlayProtocolType = 2;
        return "0";
    }

    /**
     * 播放本地文件
     */
    public String playLocalFile(String filePath, int totalLen) {
        // Plays a file by path only; totalLen is not passed to the player.
        mUUID = Utils.generateUUID();
        if (Utils.checkNUll(filePath)) {
            Logger.d(tag, "LCSDK_PlayWindow playLocalFile error! pararm is null");
            return "-2";
        }
        PlayerParam playerParam = new PlayerParam(filePath);
        playInsideByParam(playerParam);
        Logger.d(tag, "LCSDK_PlayWindow playLocalFile" + playerParam.toJsonString());
        mCurPlayProtocolType = 4;
        return "0";
    }

    /**
     * 播放版本二视频预览
     */
    public String playRTStream(String deviceSn, int channelId, String userName, String
            password, STREAMMODE streamMode, final boolean isEncrypt,
                               String PSK, int isPriv, boolean forceByMTS, int sharedLinkMode,
                               boolean useGetPlayUrlByHandleKey, boolean tls,
                               boolean isThrowP2pAuthErr) {
        // Live view through the URL helper. The answer comes back as what 0 and handleRTPlay
        // either plays an MTS URL or a P2P key.
        mUUID = Utils.generateUUID();
        if (mPlayListener != null) {
            mPlayListener.onProgressStatus(String.valueOf(mUUID),
                    LogEvent.getLogJson(LogEventStatus.Start.getMsg(), mRequestId, 0, ""));
        }
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());

        if (Utils.checkNUll(deviceSn, PSK)) {
            Logger.d(tag, "LCSDK_PlayWindow playRTStream error! param is null");
            return "-2";
        }
        m_isThrowP2pAuthErr = isThrowP2pAuthErr;
        mDeviceSn = deviceSn;

        // Any mode other than the three sub streams, including STREAM_MAIN, stays 0.
        int tempStreamMode = 0;// 默认主码流
        if (streamMode.equals(STREAMMODE.STREAM_SUB1)) {
            tempStreamMode = 1;
        } else if (streamMode.equals(STREAMMODE.STREAM_SUB2)) {
            tempStreamMode = 2;
        } else if (streamMode.equals(STREAMMODE.STREAM_SUB3)) {
            tempStreamMode = 3;
        }

        String inusername, inpasswd;
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            // 未提供用户名或密码时使用默认账号
            inusername = "lorreno";
            inpasswd = "DEFAULT_PASSWORD";
        } else {
            inusername = userName;
            inpasswd = password;
        }

        Logger.d(tag, "LCSDK_PlayWindow playRTStream devicesn,channel,streamMode,isEncrypt,PSK,userName,psw,isPriv," +
                "forceMts,sharedLinkMode,isTls" + deviceSn + ":" + channelId + ":" + tempStreamMode + ":" + isEncrypt
                + ":" + "***" + ":" + inusername + ":" + "***" + ":"
                + isPriv + ":" + forceByMTS + ":" + " " + sharedLinkMode + ": " + tls);

        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();
        // Shaped "serial+channel", for example "SN1+2", and saved as the handle key in the video
        // parameters.
        String handleKeyWithChannelId = deviceSn + "+" + channelId;

        // Any non-zero sharedLinkMode counts as shared-link.
        boolean isSharedLinkMode = true;
        if (sharedLinkMode == 0)
            isSharedLinkMode = false;
        // The helper gets the string "true" when it should fetch the URL by handle key, and an
        // empty string otherwise.
        String handleKey = "";
        if (useGetPlayUrlByHandleKey == true)
            handleKey = "true";
        mVideoParam.saveRTStreamParam(deviceSn, channelId, inusername,
                inpasswd, tempStreamMode, isEncrypt, PSK, isPriv, sharedLinkMode, handleKeyWithChannelId, handleKey, tls, mRequestId);

        PlayWindowUtils.getRTUrl(deviceSn, channelId, tempStreamMode, isEncrypt,
                mPlayReqTag, forceByMTS, mIsUseRep, isPriv, mUUID, mHandler, isSharedLinkMode, handleKey, tls, mRequestId);
        return "0";
    }

    /**
     * 播放视频预览
     */
    public String playRTStream(String strURL, boolean isEncrypt, String PSK) {
        // Live counterpart of the direct playDevRecordStream(URL): offset 0, no request, and mUUID
        // is not renewed.
        if (Utils.checkNUll(strURL, PSK)) {
            Logger.d(tag, "LCSDK_PlayWindow playRTStream error! param is null");
            return "-2";
        }
        deleteLoginObserver();
        PlayerParam playerParam = new PlayerParam(false, strURL, isEncrypt, PSK, 0, false);
        playInsideByParam(playerParam);
        mCurPlayProtocolType = 1;
        return "0";
    }

    /**
     * 根据handleKey播放视频预览
     */
    public String playRTStreamByHandleKey(String handleKey) {
        // An empty key is reported with the id of the previous session, because mUUID is only
        // renewed after this check; the method returns "-1" here, not the usual "-2".
        if (null == handleKey || handleKey.length() == 0) {
            Logger.e(tag, "playDHHTTPRTStreamByHandleKey: handleKey  is not right !");
            onPlayResult("" + mUUID, "-1", 99);
            return "-1";
        }
        mUUID = Utils.generateUUID();
        Logger.d(tag, "playDHHTTPRTStreamByHandleKey: handleKey is " + handleKey);
        playDHHTTPStreamInsideByHandleKey(handleKey);
        return "0";
    }

    /**
     * 设置通道
     */
    public void setIndex(int ind) {
        // The index is lost if no listener is set yet, so setListener must come first.
        if (mPlayListener == null) {
            Logger.d(tag, "please set listener before setIndex");
        } else {
            mPlayListener.setIndex(ind);
        }
    }

    /**
     * 设置监听
     */
    public void setListener(LCSDK_PlayListener listener) {
        // A new adapter replaces the old one each call; the adapter is also given to the base
        // player, so player events go through it.
        mPlayListener = new PlayAdaptListener(listener, this);
        setPlayerListener(mPlayListener);
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    @Override
    public int stop() {
        // Resets all session state and bumps the tag before the base stop, so answers still on the
        // way are dropped and no fallback can fire.
        m_isThrowP2pAuthErr = true;
        isP2pBegin = false;
        mPlayReqTag++;
        mUUID = 0;
        if (mReportService != null) {
            mReportService.stopReport();
            mReportService = null;
        }
        if (null != mLoginObserver) {
            LoginListener.getInstance().deleteObserver(mLoginObserver);
            mLoginObserver = null;
        }
        return super.stop();
    }

    @Override
    public void stopAsync() {
        // Same reset as stop(), except the base stop runs before the observer is removed.
        m_isThrowP2pAuthErr = true;
        isP2pBegin = false;
        mPlayReqTag++;
        mUUID = 0;
        if (mReportService != null) {
            mReportService.stopReport();
            mReportService = null;
        }
        super.stopAsync();
        if (null != mLoginObserver) {
            Logger.d(tag, "LCSDK_PlayWindow deleteObserver");
            LoginListener.getInstance().deleteObserver(mLoginObserver);
            mLoginObserver = null;
        }
    }

    @Override
    public void stopAsyncEx(boolean requestVideoInfo) {
        // Same reset as stop(), then the base stop gets the video-info flag.
        m_isThrowP2pAuthErr = true;
        isP2pBegin = false;
        mPlayReqTag++;
        mUUID = 0;
        if (mReportService != null) {
            mReportService.stopReport();
            mReportService = null;
        }
        if (null != mLoginObserver) {
            LoginListener.getInstance().deleteObserver(mLoginObserver);
            mLoginObserver = null;
        }
        super.stopAsyncEx(requestVideoInfo);
    }

    /**
     * Holds the window only weakly, so queued answers don't keep a detached view alive; messages
     * that come after it is collected are ignored.
     */
    private static class PlayHandler extends Handler {
        private WeakReference<LCSDK_PlayWindow> mWeakPlayWindow;

        public PlayHandler(LCSDK_PlayWindow playWindow) {
            mWeakPlayWindow = new WeakReference<>(playWindow);
        }

        /**
         * A URL made only of digits, optionally negative, is a server error code and is passed on
         * with source 99. A null answer is reported as "-1".
         */
        private void handleCloudPlay(LCSDK_PlayWindow lcsdkPlayWindow, Object data) {
            GenerateRecordUrlById_inside.ResponseData cloudRecordData = (GenerateRecordUrlById_inside.ResponseData) data;
            if (cloudRecordData != null) {
                if (cloudRecordData.url.matches("^-?\\d+$")) {
                    lcsdkPlayWindow.onPlayResult("" + lcsdkPlayWindow.mUUID, cloudRecordData.url, 99);
                } else {
                    // The transport is set before play starts, so getCurPlayProtocolType reads 2
                    // during the cloud session.
                    lcsdkPlayWindow.mCurPlayProtocolType = 2;
                    lcsdkPlayWindow.playCloudRecordStreamInside(cloudRecordData.url, cloudRecordData.token);
                }
                return;
            }
            lcsdkPlayWindow.onPlayResult("" + lcsdkPlayWindow.mUUID, "-1", 99);
        }

        /**
         * arg1 0 means the MTS path, and any other value means P2P. A digits-only URL such as "-1"
         * or "404" is an error code; it is reported with source 99 and also logged as an MTS URL
         * failure.
         */
        private void handleDHHTTPDevRecordPlay(LCSDK_PlayWindow lcsdkPlayWindow, Object data, int what) {
            if (what == 0) {
                String url = (String) data;
                if (url != null) {
                    if (url.matches("^-?\\d+$")) {
                        lcsdkPlayWindow.onPlayResult("" + lcsdkPlayWindow.mUUID, url, 99);
                        LogEvent logEvent = new LogEvent();
                        logEvent.setType(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg());
                        logEvent.getLog().setErrCode(url).setRequestid(lcsdkPlayWindow.mRequestId).setDesc("saas errcode");
                        // mPlayListener may still be unset here, so it is checked before use.
                        if (lcsdkPlayWindow.mPlayListener != null)
                        lcsdkPlayWindow.mPlayListener.onProgressStatus(String.valueOf(lcsdkPlayWindow.mUUID), LogEvent.getLogJson(logEvent));
                    } else {
                        lcsdkPlayWindow.mCurPlayProtocolType = 1;
                        lcsdkPlayWindow.playDHHTTPDevRecordStreamInside(url, false);
                    }
                } else {
                    if (lcsdkPlayWindow.mPlayListener != null)
                    lcsdkPlayWindow.mPlayListener.onProgressStatus(String.valueOf(lcsdkPlayWindow.mUUID)
                            , LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg(), lcsdkPlayWindow.mRequestId));
                    lcsdkPlayWindow.onPlayResult("" + lcsdkPlayWindow.mUUID, "-1", 99);
                }// url为null
            } else {// p2p
                // The P2P key is not checked for a numeric error code here, unlike in
                // handleDHHTTPPlay and handleRTPlay.
                String key = (String) data;
                lcsdkPlayWindow.mCurPlayProtocolType = 5;
                lcsdkPlayWindow.isP2pBegin = true;
                lcsdkPlayWindow.playDHHTTPDevRecordStreamInside(key, true);
            }
        }

        /**
         * Same flow as handleDHHTTPDevRecordPlay for live view, except that a numeric P2P key is
         * reported with source 5.
         */
        private void handleDHHTTPPlay(LCSDK_PlayWindow lcsdkPlayWindow, Object data, int what) {
            if (what == 0) { // mts
                String url = (String) data;
                if (url != null) {
                    if (url.matches("^-?\\d+$")) {
                        lcsdkPlayWindow.onPlayResult("" + lcsdkPlayWindow.mUUID, url, 99);
                        LogEvent logEvent = new LogEvent();
                        logEvent.setType(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg());
                        logEvent.getLog().setErrCode(url).setRequestid(lcsdkPlayWindow.mRequestId).setDesc("saas errcode");
                        if (lcsdkPlayWindow.mPlayListener != null)
                        lcsdkPlayWindow.mPlayListener.onProgressStatus(String.valueOf(lcsdkPlayWindow.mUUID), LogEvent.getLogJson(logEvent));
                    } else {
                        lcsdkPlayWindow.mCurPlayProtocolType = 1;
                        lcsdkPlayWindow.playDHHTTPStreamInside(url, false);
                    }
                } else {
                    if (lcsdkPlayWindow.mPlayListener != null)
                    lcsdkPlayWindow.mPlayListener.onProgressStatus(String.valueOf(lcsdkPlayWindow.mUUID)
                            , LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg(), lcsdkPlayWindow.mRequestId));
                    lcsdkPlayWindow.onPlayResult("" + lcsdkPlayWindow.mUUID, "-1", 99);
                }// url为null
            } else {// p2p
                String key = (String) data;
                if (key.matches("^-?\\d+$")) {
                    lcsdkPlayWindow.onPlayResult("" + lcsdkPlayWindow.mUUID, key, 5);
                } else {
                    // Marks the P2P start, so an early P2P error can be caught and replayed over
                    // MTS.
                    lcsdkPlayWindow.mCurPlayProtocolType = 5;
                    lcsdkPlayWindow.isP2pBegin = true;
                    lcsdkPlayWindow.playDHHTTPStreamInside(key, true);
                }
            }

        }

        /**
         * A zero handle means the device login failed and is reported with source 3. Any other
         * handle starts the device-handle play and sets the transport to 3, which LoginHandler
         * checks.
         */
        private void handleDHPlay(LCSDK_PlayWindow lcsdkPlayWindow, Object data) {
            long handle = (long) data;
            if (handle != 0) {
                lcsdkPlayWindow.mCurPlayProtocolType = 3;
                lcsdkPlayWindow.playDHStreamInside(handle);
            } else {
                lcsdkPlayWindow.onPlayResult("" + lcsdkPlayWindow.mUUID, "-1", 3);
            }

        }

        /**
         * Same MTS/P2P split as handleRTPlay, but it plays through the record helper, which takes
         * the saved time range.
         */
        private void handleDevRecordPlay(LCSDK_PlayWindow lcsdkPlayWindow, Object data, int what) {
            if (what == 0) { // mts
                String url = (String) data;
                if (url != null) {
                    if (url.matches("^-?\\d+$")) {
                        lcsdkPlayWindow.onPlayResult("" + lcsdkPlayWindow.mUUID, url, 99);
                        LogEvent logEvent = new LogEvent();
                        logEvent.setType(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg());
                        logEvent.getLog().setErrCode(url).setRequestid(lcsdkPlayWindow.mRequestId).setDesc("saas errcode");
                        if (lcsdkPlayWindow.mPlayListener != null)
                        lcsdkPlayWindow.mPlayListener.onProgressStatus(String.valueOf(lcsdkPlayWindow.mUUID), LogEvent.getLogJson(logEvent));
                    } else {
                        lcsdkPlayWindow.mCurPlayProtocolType = 1;
                        lcsdkPlayWindow.playDevRecordStreamInside(url, false);
                    }
                } else {
                    if (lcsdkPlayWindow.mPlayListener != null)
                    lcsdkPlayWindow.mPlayListener.onProgressStatus(String.valueOf(lcsdkPlayWindow.mUUID)
                            , LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg(), lcsdkPlayWindow.mRequestId));
                    lcsdkPlayWindow.onPlayResult("" + lcsdkPlayWindow.mUUID, "-1", 99);

                }// url为null
            } else {// p2p
                String key = (String) data;
                lcsdkPlayWindow.mCurPlayProtocolType = 5;
                lcsdkPlayWindow.isP2pBegin = true;
                lcsdkPlayWindow.playDevRecordStreamInside(key, true);
            }
        }

        /**
         * For MTS, a failure is logged before it is reported, the reverse of the other handlers. A
         * P2P key made only of digits is an error code sent with source 99.
         */
        private void handleRTPlay(LCSDK_PlayWindow lcsdkPlayWindow, Object data, int what) {
            if (what == 0) {// MTS
                String playUrl = (String) data;
                if (playUrl != null) {
                    if (playUrl.matches("^-?\\d+$")) {// 失败
                        LogEvent logEvent = new LogEvent();
                        logEvent.setType(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg());
                        logEvent.getLog().setErrCode(playUrl).setRequestid(lcsdkPlayWindow.mRequestId).setDesc("saas errcode");
                        if (lcsdkPlayWindow.mPlayListener != null)
                        lcsdkPlayWindow.mPlayListener.onProgressStatus(String.valueOf(lcsdkPlayWindow.mUUID), LogEvent.getLogJson(logEvent));
                        lcsdkPlayWindow.onPlayResult("" + lcsdkPlayWindow.mUUID, playUrl, 99);
                    } else {// 播放url
                        lcsdkPlayWindow.mCurPlayProtocolType = 1;
                        lcsdkPlayWindow.playRTStreamInside(playUrl, false);
                    }
                } else {
                    if (lcsdkPlayWindow.mPlayListener != null)
                    lcsdkPlayWindow.mPlayListener.onProgressStatus(String.valueOf(lcsdkPlayWindow.mUUID)
                            , LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg(), lcsdkPlayWindow.mRequestId));
                    lcsdkPlayWindow.onPlayResult("" + lcsdkPlayWindow.mUUID, "-1", 99);
                }
            } else {// p2p
                String key = (String) data;
                if (key.matches("^-?\\d+$")) {
                    lcsdkPlayWindow.onPlayResult("" + lcsdkPlayWindow.mUUID, key, 99);
                } else {
                    lcsdkPlayWindow.mCurPlayProtocolType = 5;
                    lcsdkPlayWindow.isP2pBegin = true;
                    lcsdkPlayWindow.playRTStreamInside(key, true);
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // The window may have been collected while the message was queued.
            LCSDK_PlayWindow lcsdkPlayWindow = mWeakPlayWindow.get();
            if (lcsdkPlayWindow == null) {
                return;
            }
            // The replay message is checked first, so it is never read as a log step whatever the
            // value of Start.
            if (msg.what == 4) {
                lcsdkPlayWindow.rePlay();
                return;
            }

            // Any what at or above Start's value is a progress step, not a play answer. The step
            // name comes from the matching LogEventStatus, and stays empty if none matches.
            if (msg.what >= LogEventStatus.Start.getValue()) {
                String step = "";
                for (LogEventStatus its : LogEventStatus.values()) {
                    if (its.getValue() == msg.what) {
                        step = its.getMsg();
                        break;
                    }
                }
                long currentTime = System.currentTimeMillis();
                String errCode = null;
                // The payload sets the event: a Long gives its timestamp, a String gives an error
                // code, and URLData gives timing details that are sent at once in a richer event.
                if (msg.obj != null) {
                    if (msg.obj instanceof Long)
                        currentTime = (long) msg.obj;
                    else if (msg.obj instanceof String)
                        errCode = (String) msg.obj;
                    else if (msg.obj instanceof URLData) {
                        currentTime = ((URLData) msg.obj).getCurrentTime();
                        if (lcsdkPlayWindow.mPlayListener != null)
                        lcsdkPlayWindow.mPlayListener.onProgressStatus(String.valueOf(lcsdkPlayWindow.mUUID),
                                LogEvent.getLogJson(step, lcsdkPlayWindow.mRequestId, currentTime,
                                        null, ((URLData) msg.obj).getSslTime(), (int) ((URLData) msg.obj).getTotalTime()));
                        return;
                    }
                }
                if (lcsdkPlayWindow.mPlayListener != null)
                lcsdkPlayWindow.mPlayListener.onProgressStatus(String.valueOf(lcsdkPlayWindow.mUUID)
                        , LogEvent.getLogJson(step, lcsdkPlayWindow.mRequestId, currentTime, errCode));
                return;
            }
            // Drops answers to old requests. For example, if a stop raised the tag from 1001 to
            // 1002, a URL carrying 1001 is ignored.
            if (lcsdkPlayWindow.mPlayReqTag != msg.arg2) {
                return;
            }

            // what names the request kind and arg1 the MTS/P2P branch; other values fall through
            // without action.
            switch (msg.what) {
                case 0:
                    handleRTPlay(lcsdkPlayWindow, msg.obj, msg.arg1);
                    break;
                case 1://dev record
                    handleDevRecordPlay(lcsdkPlayWindow, msg.obj, msg.arg1);
                    break;
                case 2: // cloud
                    handleCloudPlay(lcsdkPlayWindow, msg.obj);
                    break;
                case 3://dh
                    handleDHPlay(lcsdkPlayWindow, msg.obj);
                    break;
                case 5:// HTTP DH RT STreaming
                    handleDHHTTPPlay(lcsdkPlayWindow, msg.obj, msg.arg1);
                    break;
                case 6:// HTTP DH Dev Record Streams
                    handleDHHTTPDevRecordPlay(lcsdkPlayWindow, msg.obj, msg.arg1);
                    break;

            }
            super.handleMessage(msg);
        }
    }

    /**
     * Receives device disconnect notices from LoginListener while a device-handle play is active.
     */
    private static class LoginHandler extends Handler {
        private WeakReference<LCSDK_PlayWindow> mWeakPlayWindow;

        public LoginHandler(LCSDK_PlayWindow playWindow) {
            mWeakPlayWindow = new WeakReference<>(playWindow);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.d(tag, "LCSDK_PlayWindow receive netsdk disconnect callback");
            LCSDK_PlayWindow lcsdkPlayWindow = mWeakPlayWindow.get();
            if (lcsdkPlayWindow == null) {
                return;
            }
            // Only device-handle sessions (type 3) register for these notices, so a notice that
            // comes after switching transport is ignored.
            if (lcsdkPlayWindow.mCurPlayProtocolType != 3) {
                return;
            }
            String deviceId = (String) msg.obj;
            // Only the device now playing triggers the error: a notice for another serial is
            // ignored, and a match is reported as "-1" with source 3.
            if (lcsdkPlayWindow.mVideoParam.getDeviceSn().equals(deviceId)) {
                lcsdkPlayWindow.onPlayResult("" + lcsdkPlayWindow.mUUID, "-1", 3);
            }
        }
    }
}
