/*
 * Maps each talk protocol to the lowercase request name that getRequest returns.
 */
package com.lorreno.lcsdk.utils;

/**
 * Talk protocol names.
 */
public class TalkUtils {
	public enum TalkProType {
		RTSP("rtsp"), HTTP("http"), P2P("p2p");

		private final String request;

		TalkProType(String request) {
			this.request = request;
		}

		public String getRequest() {
			return request;
		}
	}
}
