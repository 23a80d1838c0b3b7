/*
 * Holds a stream URL together with three timing values, with a plain getter and setter for each
 * and no checks.
 */
package com.lorreno.lcsdk.Data;

/**
 * A stream URL with the times taken to get it.
 */
public class URLData {
	/**
	 * Null until setUrl is called; the three long fields start at 0.
	 */
	private String url;
	private long currentTime;
	private long sslTime;
	private long totalTime;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public long getSslTime() {
		return sslTime;
	}

	public void setSslTime(long sslTime) {
		this.sslTime = sslTime;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}
}
