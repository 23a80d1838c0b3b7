/*
 * Turns player callbacks, which name their target by a string context, into LCSDK_PlayListener
 * calls that name it by a window index. Each handler parses the context as a long and forwards
 * only when the weakly held window still exists and its mUUID equals that value; otherwise the
 * event is dropped. Some handlers run the base class first, onPlayBegan also notifies the window,
 * and onPlayerResult lets the window veto forwarding. The index reported is whatever setIndex last
 * stored, 0 until then.
 */
package com.lorreno.lcsdk.listener;

import com.lorreno.common.log.Logger;
import com.lorreno.common.play.IPlayListener;
import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_PlayListener;
import com.lorreno.lcsdk.LCSDK_PlayWindow;

import java.lang.ref.WeakReference;

public class PlayAdaptListener extends IPlayListener {
	/**
	 * Hooks a window can offer: a start notice, and a veto over player results given the result
	 * text and its source type.
	 */
	public interface PlayStatus {
		public void onPlayBegan();

		public boolean isInterceptOnPlayerResult(String context, int resultSource);
	}

	private static final String tag = "LCSDK";
	/**
	 * Held strongly and never null-checked; a matching event with a null listener throws
	 * NullPointerException.
	 */
	private LCSDK_PlayListener mListener;
	/**
	 * Weak so the adapter does not keep the window alive; once the window is collected, get
	 * returns null and every event is dropped.
	 */
	private WeakReference<LCSDK_PlayWindow> mWeakPlayWindow;
	private int mIndex;

	public PlayAdaptListener(LCSDK_PlayListener listener, LCSDK_PlayWindow playwindow) {
		mListener = listener;
		mWeakPlayWindow = new WeakReference<LCSDK_PlayWindow>(playwindow);
	}

	public int getIndex() {
		return mIndex;
	}

	/*
	 * Description: the file is bad, this function appears when continuous play
	 * list need to close video
	 *
	 * Parameters: context: window number
	 */
	@Override
	public void onBadFile(String context) {
		LCSDK_PlayWindow wind = mWeakPlayWindow.get();
		// Parsing happens before the window check, so a null or non-numeric context throws
		// NumberFormatException even when the window is gone.
		long lContext = Long.parseLong(context);
		// Example: context "42" with a window whose mUUID is 42 forwards onBadFile with mIndex; a
		// window with mUUID 43 drops it.
		if (wind != null && wind.mUUID == lContext) {
			mListener.onBadFile(mIndex);
		}
	}

	@Override
	public void onConnectInfoConfig(String context, String handleKey, String serialNum, int nTLSPort, int nSubType) {
		super.onConnectInfoConfig(context, handleKey, serialNum, nTLSPort, nSubType);
		LCSDK_PlayWindow wind = mWeakPlayWindow.get();
		long lContext = Long.parseLong(context);
		if (wind != null && wind.mUUID == lContext) {
			// Sub type and TLS port are narrowed to short, so a port above 32767 wraps, e.g. 40000
			// becomes -25536; the device serial is taken from the window, not from the callback.
			LCSDK_Login.getInstance().setSessionInfo((short) nSubType, serialNum, (short) nTLSPort, handleKey,
					wind.mDeviceSn);
		}
	}

	/*
	 * Description: returns the file time parameter
	 *
	 * Parameters: context: top-level input parameter, window number
	 *
	 * lCurrentTime: currently played time
	 *
	 * lTotalTime: Total Time of the file
	 */
	@Override
	public void onFileTime(String context, long lCurrentTime, long lTotalTime) {
		LCSDK_PlayWindow wind = mWeakPlayWindow.get();
		long lContext = Long.parseLong(context);
		if (wind != null && wind.mUUID == lContext) {
			mListener.onFileTime(mIndex, lCurrentTime, lTotalTime);
		}
	}

	/*
	 * Description: frame drop information
	 *
	 * Parameters: context
	 */
	@Override
	public void onFrameLost(String context) {
		LCSDK_PlayWindow wind = mWeakPlayWindow.get();
		long lContext = Long.parseLong(context);
		if (wind != null && wind.mUUID == lContext) {
			mListener.onFrameLost(mIndex);
		}
	}

	@Override
	public void onIVSInfo(String context, String IVSInfo, long nTimeStamp, long nLength, long nRuleID) {
		super.onIVSInfo(context, IVSInfo, nTimeStamp, nLength, nRuleID);
		LCSDK_PlayWindow wind = mWeakPlayWindow.get();
		long lContext = Long.parseLong(context);
		if (wind != null && wind.mUUID == lContext) {
			mListener.onIVSInfo(mIndex, IVSInfo, nTimeStamp, nLength, nRuleID);
		}
	}

	/*
	 * Description: network disconnected, the play failed
	 *
	 * Parameters: context: top-level input parameters
	 */
	@Override
	public void onNetworkDisconnected(String context) {
		LCSDK_PlayWindow wind = mWeakPlayWindow.get();
		long lContext = Long.parseLong(context);
		if (wind != null && wind.mUUID == lContext) {
			mListener.onNetworkDisconnected(mIndex);
		}
	}

	/*
	 * Description: Receiving valid data
	 *
	 * Parameters: context
	 */
	@Override
	public void onPlayBegan(String context) {
		LCSDK_PlayWindow wind = mWeakPlayWindow.get();
		long lContext = Long.parseLong(context);
		if (wind != null && wind.mUUID == lContext) {
			// The window is told first, so its own state is updated before the application
			// listener sees the start.
			wind.onPlayBegan();
			mListener.onPlayBegan(mIndex);
		}
	}

	@Override
	public void onPlayFinished(String context) {
		LCSDK_PlayWindow wind = mWeakPlayWindow.get();
		long lContext = Long.parseLong(context);
		if (wind != null && wind.mUUID == lContext) {
			mListener.onPlayFinished(mIndex);
		}
	}

	/*
	 * Description: player result code, forwarded unless the window intercepts it
	 *
	 * Parameters: context
	 */
	@Override
	public void onPlayerResult(String context, String lpInfo, int nType) {
		super.onPlayerResult(context, lpInfo, nType);
		// Logged before the context check, so results meant for other windows are logged too.
		Logger.d(tag, "onPlayerResult context " + context + " index " + mIndex + " code " + lpInfo + " resultSource " + nType);
		LCSDK_PlayWindow wind = mWeakPlayWindow.get();
		long lContext = Long.parseLong(context);
		if (wind != null && wind.mUUID == lContext) {
			// If the window intercepts this result, the application never receives it.
			if (!wind.isInterceptOnPlayerResult(lpInfo, nType)) {
				mListener.onPlayerResult(mIndex, lpInfo, nType);
			}
		}
	}

	@Override
	public void onPlayerTime(String context, long lCurrentTime) {
		LCSDK_PlayWindow wind = mWeakPlayWindow.get();
		long lContext = Long.parseLong(context);
		if (wind != null && wind.mUUID == lContext) {
			mListener.onPlayerTime(mIndex, lCurrentTime);
		}
	}

	@Override
	public void onProgressStatus(String context, String strTime) {
		super.onProgressStatus(context, strTime);
		LCSDK_PlayWindow wind = mWeakPlayWindow.get();
		long lContext = Long.parseLong(context);
		if (wind != null && wind.mUUID == lContext) {
			mListener.onProgressStatus(mIndex, strTime);
		}
	}

	@Override
	public void onReceiveData(String context, int nDataLen) {
		LCSDK_PlayWindow wind = mWeakPlayWindow.get();
		long lContext = Long.parseLong(context);
		if (wind != null && wind.mUUID == lContext) {
			mListener.onReceiveData(mIndex, nDataLen);
		}
	}

	/*
	 * Description: recording finished
	 *
	 * Parameters: context
	 */
	@Override
	public void onRecordStop(String context, int nTime) {
		LCSDK_PlayWindow wind = mWeakPlayWindow.get();
		long lContext = Long.parseLong(context);
		if (wind != null && wind.mUUID == lContext) {
			mListener.onRecordStop(mIndex, nTime);
		}
	}

	/*
	 * Description: the resolution has changed
	 *
	 * Parameters: context
	 */
	@Override
	public void onResolutionChanged(String context, int nVideoWidth, int nVideoHeight) {
		LCSDK_PlayWindow wind = mWeakPlayWindow.get();
		long lContext = Long.parseLong(context);
		if (wind != null && wind.mUUID == lContext) {
			mListener.onResolutionChanged(mIndex, nVideoWidth, nVideoHeight);
		}
	}

	/*
	 * Description: input callback data parameters
	 */
	@Override
	public void onStreamCallback(String context, byte[] ptrData, int nDataLen) {
		// Only the base handler runs; stream data is not forwarded to mListener.
		super.onStreamCallback(context, ptrData, nDataLen);
	}

	@Override
	public void onStreamLogInfo(String context, String strStreamInfo) {
		super.onStreamLogInfo(context, strStreamInfo);
		LCSDK_PlayWindow wind = mWeakPlayWindow.get();
		long lContext = Long.parseLong(context);
		if (wind != null && wind.mUUID == lContext) {
			mListener.onStreamLogInfo(mIndex, strStreamInfo);
		}
	}

	/**
	 * Every later forwarded event carries this index.
	 */
	public void setIndex(int iIndex) {
		mIndex = iIndex;
	}

}
