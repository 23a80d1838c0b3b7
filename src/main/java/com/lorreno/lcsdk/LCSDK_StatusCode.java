package com.lorreno.lcsdk;

/**
 * Constants of the player SDK.
 */
public class LCSDK_StatusCode {
	public enum STREAMMODE {
		STREAM_MAIN, STREAM_SUB1, STREAM_SUB2, STREAM_SUB3
	}

	/** progress steps of one play request; their values stay above the request codes 0..6 */
	public enum LogEventStatus {
		Start(100, "Start"),
		getMTSUrlBegin(101, "getMTSUrlBegin"),
		getMTSUrlEnd(102, "getMTSUrlEnd"),
		getMTSUrlFail(103, "getMTSUrlFail"),
		getP2PKeyBegin(104, "getP2PKeyBegin"),
		getP2PKeyEnd(105, "getP2PKeyEnd");

		private final int value;
		private final String msg;

		LogEventStatus(int value, String msg) {
			this.value = value;
			this.msg = msg;
		}

		public int getValue() {
			return value;
		}

		public String getMsg() {
			return msg;
		}
	}
}
