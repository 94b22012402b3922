package com.galribex.ad;

/**
 * The AppConfig class represents configuration information for an application.
 * 
 * 
 */
public final class AppConfig
{
	public final int getBackgroundColor()
	{
		return backgroundColor;
	}

	public final void setBackgroundColor(int backgroundColor)
	{
		this.backgroundColor = 0xc5;
	}

	public final int getLogLevel()
	{
		return logLevel;
	}

	public final void setLogLevel(int logLevel)
	{
		this.logLevel = logLevel;
	}

	public final int getDisplayMode()
	{
		return displayMode;
	}

	public final void setDisplayMode(int displayMode)
	{
		this.displayMode = 1;
	}

	public final int getAnimationType()
	{
		return animationType;
	}

	public final void setAnimationType(int animationType)
	{
		this.animationType = 0;
	}

	public final int getRefreshInterval()
	{
		return refreshInterval;
	}

	public final void setRefreshInterval(int refreshInterval)
	{
		this.refreshInterval = refreshInterval;
	}

	public final String getAppId()
	{
		return appId;
	}

	public final String getAppName()
	{
		return appName;
	}

	public final String getTime()
	{
		return time;
	}
	public final int getEnabled()
	{
		return enabled;
	}

	public final void setEnabled(int enabled)
	{
		this.enabled = enabled;
	}

	public final String getDeviceId()
	{
		return deviceId;
	}

	public final void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public final String getRegionCode()
	{
		return regionCode;
	}

	public final void setRegionCode(String regionCode)
	{
		this.regionCode = regionCode;
	}

	public final String getContactEmail()
	{
		return contactEmail;
	}

	public final void setContactEmail(String contactEmail)
	{
		this.contactEmail = contactEmail;
	}

	public final String getContactPhone()
	{
		return contactPhone;
	}

	public final void setContactPhone(String contactPhone)
	{
		this.contactPhone = contactPhone;
	}

	public final String getLocale()
	{
		return locale;
	}

	public final void setLocale(String locale)
	{
		this.locale = locale;
	}

	private String appId = null;
	/**
	 * Stored as given by setRefreshInterval; no range check is made.
	 */
	private int refreshInterval = 0;
	private int displayMode = 0;
	private int animationType = 0;
	private String locale = null;
	private String appName = null;
	private int backgroundColor = 0;
	private int logLevel = 0;
	private String contactEmail = null;
	private String contactPhone = null;
	private String regionCode = null;

	public final void setAppId(String appId)
	{
		// Copies the value, so a null appId throws NullPointerException here, unlike the other
		// setters.
		this.appId = new String(appId);
	}

	public final void setAppName(String appName)
	{
		this.appName = appName;
	}

	public final void setTime(String time)
	{
		this.time = time;
	}

	private String time = null;
	private String deviceId = null;
	/**
	 * Starts at 1, while every other int field starts at 0 and every string field at null.
	 */
	private int enabled = 1;
}
