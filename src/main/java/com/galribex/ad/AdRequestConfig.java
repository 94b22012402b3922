/*
 * Holds the fields of one ad request as a mutable bean of five strings and two ints. Each field
 * has a plain getter and setter with no checks, so any value set, null included, is returned as
 * is.
 */
package com.galribex.ad;

public final class AdRequestConfig {
	private String title;
	private String message;
	private String content;
	private String url;
	private String ads;
	/**
	 * The constructor never sets type, so it keeps Java's default of 0 until setType runs, the
	 * same starting value result gets explicitly.
	 */
	private int type;
	private int result;
	
	/**
	 * Every string except ads starts empty, so those getters return an empty string rather than
	 * null before any setter runs.
	 */
	public AdRequestConfig() {
		this.title = "";
		this.content ="";
		this.message ="";
		this.url = "";
		this.result = 0;
		// Ads alone starts null while the other strings start empty, so callers must null-check
		// getAds until the ads are set.
		this.ads = null;
	}
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final String getUrl() {
		return url;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	public final int getType() {
		return type;
	}
	public final int getResult() {
		return result;
	}
	public final void setType(int type) {
		this.type = type;
	}
	public final void setAds(String ads) {
		this.ads = ads;
	}
	public final String getAds() {
		return ads;
	}
	public final void setContent(String content) {
		this.content = content;
	}
	public final String getContent() {
		return content;
	}
	public final void setMessage(String message) {
		this.message = message;
	}
	/**
	 * No range is enforced, so any int is stored.
	 */
	public final void setResult(int result) {
		this.result = result;
	}
	public final String getMessage() {
		return message;
	}
	
}
