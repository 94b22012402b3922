/*
 * Holds one ad's display data as a mutable bean whose string fields start null and whose adType
 * starts at 0, with each getter returning whatever its setter last stored. A static helper,
 * independent of any instance state, turns a string into the lowercase hexadecimal form of its
 * SHA-1 digest.
 */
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
     * Returns 40 lowercase hex characters for the 20-byte digest, or null after printing the stack
     * trace if anything throws, including a null src reaching getBytes.
     */
    public static String sha1Hex(String src)
    {
    	try {
    		MessageDigest md = MessageDigest.getInstance("sha-1");
    		// getBytes uses the platform default charset, so non-ASCII input can hash differently
    		// on machines with different defaults.
    		md.update(src.getBytes());
    		byte[] digest = md.digest();
    		String hexstr = "";
    		String shaHex = "";
    		for (int i = 0; i < digest.length; i++)
    		{
    			// Masking with 0xFF makes the byte unsigned, so byte -1 becomes 255 and yields ff
    			// rather than ffffffff.
    			hexstr = Integer.toHexString(digest[i] & 0xFF);
    			// Single-digit values get a leading zero so each byte always takes two characters;
    			// byte 0x0A gives a, written as 0a.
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
	private String adId = null;
	public final String getAdId()
	{
		return adId;
	}
	public final int getAdType()
	{
		return adType;
	}
	public final String getAdPic()
	{
		return adPic;
	}
	public final void setAdType(int adType)
	{
		this.adType = adType;
	}
	public final void setAdId(String adId)
	{
		this.adId = adId;
	}
	public final String getAdLink()
	{
		return adLink;
	}
	public final void setAdPic(String adPic)
	{
		this.adPic = adPic;
	}
	public final String getSubTitle()
	{
		return subTitle;
	}
	public final void setAdLink(String adLink)
	{
		this.adLink = adLink;
	}
	public final String getTitle()
	{
		return title;
	}
	public final void setSubTitle(String subTitle)
	{
		this.subTitle = subTitle;
	}
	public final String getDescription()
	{
		return description;
	}
	public final void setTitle(String title)
	{
		this.title = title;
	}
	public final String getAdIcon()
	{
		return adIcon;
	}
	public final void setDescription(String description)
	{
		this.description = description;
	}
	public final String getAdBgColor()
	{
		return adBgColor;
	}
	public final void setAdIcon(String adIcon)
	{
		this.adIcon = adIcon;
	}
	public final String getAdTextColor()
	{
		return adTextColor;
	}
	public final void setAdBgColor(String adBgColor)
	{
		this.adBgColor = adBgColor;
	}
	public final String getAdBehavIcon()
	{
		return adBehavIcon;
	}
	public final void setAdBehavIcon(String adBehavIcon)
	{
		this.adBehavIcon = adBehavIcon;
	}
	public final String getImgUrl()
	{
		return imgUrl;
	}
	public final void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}
	private String adPic = null;
	private String adLink = null;
	private String subTitle = null;
	private String title = null;
	private String description = null;
	private int adType = 0;
	private String adIcon = null;
	private String adBgColor = null;
	private String adTextColor = null;
	private String adBehavIcon = null;
	private String imgUrl = null;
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
