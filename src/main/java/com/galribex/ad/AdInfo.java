package com.galribex.ad;

import java.security.MessageDigest;

/**
 * The AdInfo class represents ad information.
 * 
 * 
 */
public class AdInfo
{
    /**
     * Returns the SHA-1 digest of src as 40 lowercase hex digits, or null if hashing fails,
     * including when src is null. Bytes come from the platform default charset.
     */
    public static String sha1Hex(String src)
    {
    	try {
    		// Algorithm names are looked up case-insensitively, so "sha-1" finds SHA-1.
    		MessageDigest md = MessageDigest.getInstance("sha-1");
    		md.update(src.getBytes());
    		byte[] digest = md.digest();
    		String hexstr = "";
    		String shaHex = "";
    		for (int i = 0; i < digest.length; i++)
    		{
    			// Masking with 0xFF turns the signed byte into 0..255, e.g. -1 becomes "ff" rather
    			// than "ffffffff".
    			hexstr = Integer.toHexString(digest[i] & 0xFF);
    			// Pads values below 16 so every byte gives exactly two hex characters, e.g. 0x0a
    			// becomes "0a".
    			if (hexstr.length() == 1)
    			{
    				shaHex += "0";
    			}
				shaHex += hexstr;
    			
    		}
    		return shaHex;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return null;
    }
	private String imageUrl = null;
	public final String getImageUrl()
	{
		return imageUrl;
	}
	public final int getAdType()
	{
		return adType;
	}
	public final String getClickUrl()
	{
		return clickUrl;
	}
	public final void setAdType(int adType)
	{
		this.adType = adType;
	}
	public final void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}
	public final String getIconUrl()
	{
		return iconUrl;
	}
	public final void setClickUrl(String clickUrl)
	{
		this.clickUrl = clickUrl;
	}
	public final String getReportUrl()
	{
		return reportUrl;
	}
	public final void setIconUrl(String iconUrl)
	{
		this.iconUrl = iconUrl;
	}
	public final String getTitle()
	{
		return title;
	}
	public final void setReportUrl(String reportUrl)
	{
		this.reportUrl = reportUrl;
	}
	public final String getDescription()
	{
		return description;
	}
	public final void setTitle(String title)
	{
		this.title = title;
	}
	public final String getLandingUrl()
	{
		return landingUrl;
	}
	public final void setDescription(String description)
	{
		this.description = description;
	}
	public final String getTargetUrl()
	{
		return targetUrl;
	}
	public final void setLandingUrl(String landingUrl)
	{
		this.landingUrl = landingUrl;
	}
	public final String getAdTextColor()
	{
		return adTextColor;
	}
	public final void setTargetUrl(String targetUrl)
	{
		this.targetUrl = targetUrl;
	}
	public final String getExpireTime()
	{
		return expireTime;
	}
	public final void setExpireTime(String expireTime)
	{
		this.expireTime = expireTime;
	}
	public final String getTrackingId()
	{
		return trackingId;
	}
	public final void setTrackingId(String trackingId)
	{
		this.trackingId = trackingId;
	}
	private String clickUrl = null;
	private String iconUrl = null;
	private String reportUrl = null;
	private String title = null;
	private String description = null;
	/**
	 * Stays 0 until setAdType is called; every string field starts as null.
	 */
	private int adType = 0;
	private String landingUrl = null;
	private String targetUrl = null;
	private String adTextColor = null;
	private String expireTime = null;
	private String trackingId = null;
	public final String getAdText()
	{
		return adText;
	}
	public final void setAdText(String adText)
	{
		this.adText = adText;
	}
	public final void setAdTextColor(String adTextColor)
	{
		this.adTextColor = adTextColor;
	}
	/**
	 * The Ad Text
	 */
	private String adText = null;

}
