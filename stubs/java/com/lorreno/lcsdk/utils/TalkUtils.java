// Stand-in for com.lorreno.lcsdk.utils.TalkUtils, which can't be had here: the vendor's talk SDK protocol names.
package com.lorreno.lcsdk.utils;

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
