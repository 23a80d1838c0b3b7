/*
 * Builds the JSON progress record of one play request: a "type" string plus a nested "log" object.
 * Each static overload fills a fresh LogEvent and hands it to getLogJson(LogEvent), which does all
 * the serialising.
 */
package com.lorreno.lcsdk.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A progress-log record of one play request, given to the listener as JSON.
 */
public class LogEvent {
	/**
	 * Empty by default, so an event whose type is never set still writes a string.
	 */
	private String type = "";
	private final Log log = new Log();

	/**
	 * Setters return the Log itself so calls chain; time, sslTime and totalTime have no setters
	 * and are written directly by the overloads.
	 */
	public static class Log {
		private String errCode = "";
		private String requestid = "";
		private String desc = "";
		private long time;
		private long sslTime;
		private int totalTime;

		public Log setErrCode(String errCode) {
			this.errCode = errCode;
			return this;
		}

		public Log setRequestid(String requestid) {
			this.requestid = requestid;
			return this;
		}

		public Log setDesc(String desc) {
			this.desc = desc;
			return this;
		}
	}

	public void setType(String type) {
		this.type = type;
	}

	public Log getLog() {
		return log;
	}

	public static String getLogJson(LogEvent event) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", event.type);
			JSONObject log = new JSONObject();
			log.put("errCode", event.log.errCode);
			log.put("requestid", event.log.requestid);
			log.put("desc", event.log.desc);
			log.put("time", event.log.time);
			// The timing pair is written only when either is non-zero: sslTime 0 and totalTime 0
			// leave both out, while 0 and 250 write both keys.
			if (event.log.sslTime != 0 || event.log.totalTime != 0) {
				log.put("sslTime", event.log.sslTime);
				log.put("totalTime", event.log.totalTime);
			}
			json.put("log", log);
		} catch (JSONException e) {
			// The checked JSONException is rethrown unchecked so callers need no try.
			throw new IllegalStateException(e);
		}
		return json.toString();
	}

	public static String getLogJson(String type, String requestId) {
		// Stamps the record with the current time and an empty error code.
		return getLogJson(type, requestId, System.currentTimeMillis(), null);
	}

	public static String getLogJson(String type, String requestId, long time, String errCode) {
		LogEvent event = new LogEvent();
		event.setType(type);
		event.log.setRequestid(requestId).setErrCode(errCode == null ? "" : errCode);
		event.log.time = time;
		return getLogJson(event);
	}

	public static String getLogJson(String type, String requestId, long time, String errCode, String desc) {
		LogEvent event = new LogEvent();
		event.setType(type);
		event.log.setRequestid(requestId).setErrCode(errCode == null ? "" : errCode).setDesc(desc == null ? "" : desc);
		event.log.time = time;
		return getLogJson(event);
	}

	public static String getLogJson(String type, String requestId, long time, String errCode, long sslTime, int totalTime) {
		LogEvent event = new LogEvent();
		event.setType(type);
		event.log.setRequestid(requestId).setErrCode(errCode == null ? "" : errCode);
		event.log.time = time;
		event.log.sslTime = sslTime;
		event.log.totalTime = totalTime;
		return getLogJson(event);
	}
}
