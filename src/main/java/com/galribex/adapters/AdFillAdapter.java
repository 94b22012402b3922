/*
 * Fetches one banner ad over HTTP on a worker thread, downloads and scales its images, and builds
 * a RelativeLayout for it on the handler's thread. handle() sizes the ad, fills the AppConfig
 * request and starts Client. Client parses the JSON reply, keeps the first AdInfo, loads bitmaps
 * into shared fields and sends a status message to the handler. The handler either builds and
 * shows the layout through initLayout and displayAdFill, or asks the AdViewLayout to rotate to the
 * next ad. Display and click reports go out on ClientReport threads that retry after 30 seconds,
 * and animated GIFs are stepped by a GifRefresh thread that messages the handler every 250 ms.
 */
package com.galribex.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.galribex.AdViewLayout;
import com.galribex.AdViewManager;
import com.galribex.AdViewTargeting;
import com.galribex.ad.AdInfo;
import com.galribex.ad.AdRequestConfig;
import com.galribex.ad.AppConfig;
import com.galribex.AdapterRegistry;
import com.galribex.config.AdConfig;
import com.galribex.util.AdUtils;
import com.galribex.util.GifFrames;
import com.galribex.util.HttpUtil;
import com.galribex.util.Md5Util;
import com.galribex.util.Rotate3dAnimation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdFill adapter, request ads from AdFill server and dynamic generate ad view,
 * such as button, textview, imageview and so on. The download and resize ads
 * images  in background thread. 
 *
 */
public class AdFillAdapter extends AdViewAdapter implements View.OnClickListener {
	/**
	 * Base address of the ad request; getResponse appends the query built by writeApplyInfo
	 * directly after the trailing '?'.
	 */
	private String adfillAddr = "http://adserver.example/ssp/getAd?";

	/**
	 * Base address for click reports; the query from getContent is appended after the '?'.
	 */
	private String adfillClickAddr = "http://adserver.example/ssp/click?";

	/**
	 * Base address for display reports, sent once each time an ad is shown.
	 */
	private String adfillDisplayAddr = "http://adserver.example/ssp/display?";

	/**
	 * The ad request info outter applied locally
	 */
	private AppConfig applyAdBean = null;

	/**
	 * The ad request info inner parsed from server response
	 */
	private AdRequestConfig retAdBean;

	/**
	 * Ads parsed from the last successful reply; only element 0 is ever used.
	 */
	private ArrayList adsBeanList = null;

	/**
	 * The ad currently being loaded or shown; read by the handler, the click paths and getBitmap.
	 */
	AdInfo adsBean = null;

	/**
	 * Main image scaled to the ad size, or the current GIF frame while GifRefresh is running.
	 */
	Bitmap bitmap = null;

	/**
	 * Second image of a type 0 ad, scaled and mirrored horizontally, shown by the delayed flip
	 * animation.
	 */
	Bitmap secondBitmap = null;

	/**
	 * Set as the layout background in initLayout when non-null, replacing any background color.
	 */
	private Bitmap bgBitmap = null;

	/**
	 * Action icon of a type 1 ad; only type 1 makes it clickable.
	 */
	Bitmap behavBitmap = null;

	/* view */
	ImageView icon = null;

	/**
	 * Title, subtitle and action icon are recreated by every initLayout call, so they always
	 * belong to the latest layout.
	 */
	TextView title = null;

	TextView subTitle = null;

	ImageView behavIcon = null;

	/**
	 * Frames of a GIF ad, advanced once per NOTIFYRECIEVEGIF message.
	 */
	GifFrames mGifFrame = null;

	/**
	 * The running GifRefresh thread, if any; interrupted when a new GIF is parsed and in
	 * willDestroy.
	 */
	private Thread mGifThread = null;

	/**
	 * Layout of the ad on screen; also the view that applyRotation animates.
	 */
	RelativeLayout relativeLayout = null;

	/**
	 * Refresh time for animation image reload
	 */
	int reFreashTime = 0;

	/**
	 * Defaults in pixels; calcAdSize overwrites both before each request.
	 */
	private int adHeight = 50;

	private int adWidth = 320;

	/**
	 * Fixed view ids so RelativeLayout rules can refer to the icon and title, and so onClick can
	 * tell the action icon apart.
	 */
	private static final int ICONID = 10001;

	private static final int TITLEID = 10002;

	private static final int SUBTITLEID = 10003;

	private static final int BEHAVICONID = 10004;

	/**
	 * Shared by all ClientReport threads: maps a report query to the number of retries already
	 * made for it.
	 */
	private static HashMap reportMaps;

	/**
	 * Sent as clickError: 0 for the action icon and for display reports, 1 for a click anywhere
	 * else on the layout.
	 */
	private static final int CLICKNORMAL = 0;

	private static final int CLICKERROR = 1;

	/**
	 * Message codes from Client and GifRefresh to the handler.
	 */
	private static final int NOTIFYRECIEVEOK = 0;

	private static final int NOTIFYRECIEVEERROR = 1;

	private static final int NOTIFYRECIEVEGIF = 2;

	/**
	 * Used to handle threads communications and processing ads display
	 */
	Handler handler = new Handler() {
		// Runs on the Looper of the thread that constructs the adapter, so all view work here
		// happens on that thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AdFillAdapter.NOTIFYRECIEVEERROR:
				// rotate to the next ad
				AdUtils.logInfo("AdFill Error");
				// The layout is held by reference and may already be gone, in which case the
				// failure is dropped.
				AdViewLayout adViewLayout = adViewLayoutReference.get();
				if (adViewLayout != null) {
					adViewLayout.rotateAd();
				}
				break;

			case AdFillAdapter.NOTIFYRECIEVEOK:
				// build and show the ad layout
				relativeLayout = initLayout(adsBean);
				// Types 0 to 2 fill the views created by initLayout; type 3 adds nothing but is
				// still displayed.
				switch (adsBean.getAdType()) {
				case 0:
					icon.setImageBitmap(bitmap);
					// A non-GIF banner flips to its second image after reFreashTime seconds, e.g.
					// 15 s for a 30 s refresh interval; the runnable skips the flip when
					// secondBitmap is null.
					if (!adsBean.getAdPic().contains("gif")) {
						relativeLayout.postDelayed(new AnimaFreashRunable(
								secondBitmap), reFreashTime * 1000);
					}
					break;
				case 1:
					// Type 1 shows title and subTitle; type 2 below uses adText as its second line
					// instead.
					icon.setImageBitmap(bitmap);
					title.setText(adsBean.getTitle());
					subTitle.setText(adsBean.getSubTitle());
					if (behavBitmap != null) {
						behavIcon.setImageBitmap(behavBitmap);
						behavIcon.setOnClickListener(AdFillAdapter.this);
					}
					if (relativeLayout != null) {
						relativeLayout.invalidate();
					}
					break;
				case 2:
					icon.setImageBitmap(bitmap);
					title.setText(adsBean.getTitle());
					subTitle.setText(adsBean.getAdText());
					if (relativeLayout != null) {
						relativeLayout.invalidate();
					}
				// Case 2 falls through here, which only ends the switch.
				case 3:
					break;
				}
				displayAdFill(relativeLayout);
				break;

			case AdFillAdapter.NOTIFYRECIEVEGIF:
				// Shows the current frame, then advances so the next message shows the following
				// one.
				bitmap = mGifFrame.currentBitmap();
				mGifFrame.advance();
				if (bitmap != null) {
					if (icon != null) {
						icon.setImageBitmap(bitmap);
					}
					if (relativeLayout != null) {
						relativeLayout.invalidate();
					}
				}
				break;
			}
		}
	};

	/**
	 * An animation 3d object flip layout when resource download successfully
	 * and ready to display
	 * 
	 * @param forth
	 *            :position passed to the flip listener
	 * @param end
	 *            :Rotate round Y axis to different degree
	 * @param second
	 *            :Second ads bitmap for animation page turning
	 */
	private void applyRotation(int forth, float start, float end, Bitmap second) {
		// Rotates about the layout's center, e.g. (160, 25) for a 320x50 layout; the layout must
		// already be measured or the center is at 0,0.
		final float centerX = relativeLayout.getWidth() / 2.0f;
		final float centerY = relativeLayout.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX,
				centerY, 410.0f, true);
		rotation.setDuration(400);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// The flip listener receives the second bitmap and the position value for the next half of
		// the flip.
		rotation.setAnimationListener(new Rotate3dAnimation.FlipListener(forth, relativeLayout,
				second));
		relativeLayout.startAnimation(rotation);
	}

	/**
	 * Snaps the width to one of three ad sizes and converts it to pixels with the layout density.
	 */
	private void calcAdSize(int width) {
		int height = 0;
		// A width of exactly 480 takes this first branch, so 480 gives 320x50 while 481 to 727
		// give 480x75 and 728 or more give 720x108.
		if (width <= 480) {
			width = 320;
			height = 50;
		} else if (width >= 480 && width < 728) {
			width = 480;
			height = 75;
		} else if (width >= 728) {
			width = 720;
			height = 108;
		}
		double density = this.adViewLayoutReference.get().mDensity;
		this.adHeight = AdUtils.convertToScreenPixels(height, density);
		this.adWidth = AdUtils.convertToScreenPixels(width, density);
	}

	/**
	 * Click events for buttons and layout
	 */
	@Override
	public void onClick(View v) {
		// Only type 1 ads use this listener path; other types are reported through click(int).
		if (adsBean == null || adsBean.getAdType() != 1) {
			return;
		}
		switch (v.getId()) {
		case AdFillAdapter.BEHAVICONID:
			clickEvent(CLICKNORMAL);
			break;
		default:
			clickEvent(CLICKERROR);
			break;
		}
	}

	/**
	 * Report ads click info to server and let browser loads landing page
	 * 
	 * @param behav
	 *            :click error flag sent with the report
	 */
	private void clickEvent(int behav) {
		// The report runs on its own thread so the network call never blocks the click; the
		// browser opens at once.
		new Thread(new ClientReport(getContent(adsBean, applyAdBean, behav),
				adfillClickAddr)).start();
		openWebBrowser(adsBean.getAdLink());
	}

	/**
	 * Create bitmap from server response and AIT definition
	 * 
	 * @param adsBean
	 *            :inner ad info which parse from server response
	 */
	private void createBitmap(AdInfo adsBean) {
		InputStream isBitmap = null;
		// The Activity is used to open streams, so the layout and its activity must still be
		// alive.
		Context context = adViewLayoutReference.get().activityReference.get();
		switch (adsBean.getAdType()) {
		case 0:
			if (adsBean.getAdPic() != null
					&& !adsBean.getAdPic().trim().equals("")) {
				// adPic holds a list of names, e.g. ["a.png","b.png"] becomes a.png and b.png,
				// each appended to the imgUrl prefix.
				String[] url = adsBean.getAdPic().replace("\"", "")
						.replace("[", "").replace("]", "").split(",");
				isBitmap = AdUtils.openStream(context, adsBean.getImgUrl()
						+ url[0]);
				bitmap = getBitmap(isBitmap, false);
				// Without a first image there is nothing to show; Client then reports an error
				// because bitmap is null.
				if (bitmap == null) {
					break;
				}
				bitmap = Bitmap.createScaledBitmap(bitmap, adWidth, adHeight,
						false);
				if (url.length > 1) {
					isBitmap = AdUtils.openStream(context, adsBean
							.getImgUrl()
							+ url[1]);
					secondBitmap = getBitmap(isBitmap, true);
					if (secondBitmap != null && !url[1].contentEquals(".gif")) {
						Matrix matrix = new Matrix();
						matrix.reset();
						// The second image is mirrored horizontally after scaling, before the flip
						// animation shows it.
						matrix.postScale(-1, 1);
						secondBitmap = Bitmap.createScaledBitmap(secondBitmap,
								adWidth, adHeight, false);
						secondBitmap = Bitmap.createBitmap(secondBitmap, 0, 0,
								secondBitmap.getWidth(), secondBitmap
										.getHeight(), matrix, true);
					}
				}
			}
			break;
		case 1:
		case 2:
			// Types 1 and 2 load the icon and the action icon, then fall through to case 3, which
			// only breaks.
			if (adsBean.getAdIcon() != null
					&& !adsBean.getAdIcon().trim().equals("")) {
				isBitmap = AdUtils.openStream(context, adsBean.getImgUrl()
						+ adsBean.getAdIcon());
				bitmap = getBitmap(isBitmap, false);
			}
			if (adsBean.getAdBehavIcon() != null
					&& !adsBean.getAdBehavIcon().trim().equals("")) {
				isBitmap = AdUtils.openStream(context, adsBean.getImgUrl()
						+ adsBean.getAdBehavIcon());
				behavBitmap = getBitmap(isBitmap, false);
			}
		case 3:
			break;
		}
	}

	/**
	 * Shows the ad layout with its layout animation and schedules the next
	 * rotation
	 * 
	 * @param relativeLayout
	 */
	final void displayAdFill(RelativeLayout relativeLayout) {
		AdUtils.logInfo("AdFill Displayed");
		// The whole layout is clickable; onClick reports such clicks with clickError 1.
		relativeLayout.setOnClickListener(this);
		relativeLayout.invalidate();
		AdViewLayout adViewLayout = adViewLayoutReference.get();
		if (adViewLayout != null) {
			// Starts the fade-in set by initLayout; this.relativeLayout is the same layout when
			// called from the handler.
			this.relativeLayout.startLayoutAnimation();
			new Thread(new ClientReport(getContent(adsBean, applyAdBean,
					CLICKNORMAL), adfillDisplayAddr)).start();
			// After the display report is started, rollover is reset, the layout is handed to
			// AdViewLayout for display, and the next rotation is scheduled.
			adViewLayout.adViewManager.resetRollover();
			adViewLayout.handler.post(new AdViewLayout.DisplayAd(adViewLayout,
					relativeLayout));
			adViewLayout.rotateThreadedDelayed();
		}
	}

	/**
	 * Create bitmap from server response and AIT definition
	 * 
	 * @param iStream
	 *            : InputStream
	 * @param clickMode
	 * @return : bitmap
	 */
	private Bitmap getBitmap(InputStream iStream, boolean clickMode) {
		Bitmap bitmap = null;
		try {
			if (iStream != null) {
				// The GIF choice depends on the current ad's adPic, not on the stream, so every
				// stream is parsed as a GIF when adPic names a .gif.
				if (adsBean.getAdPic() != null
						&& adsBean.getAdPic().contains(".gif")) {
					byte[] data = AdUtils.readBytes(iStream);
					mGifFrame = GifFrames.parse(data, adWidth, adHeight);
					// Only one GIF animates at a time; the old refresh thread is stopped before a
					// new one may start.
					if (mGifThread != null) {
						mGifThread.interrupt();
						mGifThread = null;
					}
					// With no decodable frames the raw bytes are decoded as a single still image.
					if (mGifFrame.size() == 0) {
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					} else {
						bitmap = mGifFrame.currentBitmap();
						mGifFrame.advance();
					}
					// A single frame needs no refresh thread.
					if (mGifFrame.size() > 1) {
						mGifThread = new GifRefresh();
						mGifThread.start();
					}
				} else {
					bitmap = BitmapFactory.decodeStream(iStream);
				}
				// The stream is closed only after a successful read; an IOException leaves bitmap
				// null or partly set and is only printed.
				iStream.close();
			} else {
				AdUtils.logDebug("is null");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 报告请求包格式，包体内容之间用&分割
	private String getContent(AdInfo adInfo, AppConfig applyAdBean,
			int clickError) {
		// The same time goes into both the time parameter and the token, so the token matches the
		// reported time.
		final long time = AdUtils.currentTime();
		return "adId=" + adInfo.getAdId() + "&adInfo="
				+ adInfo.getDescription() + "&bundleId="
				+ applyAdBean.getBundleId() + "&sdkVer="
				+ applyAdBean.getSdkVer() + "&configVer="
				+ applyAdBean.getLogLevel() + "&appId="
				+ applyAdBean.getAppId() + "&system="
				+ applyAdBean.getSystem() + "&adType=" + adInfo.getAdType()
				+ "&adSize=" + applyAdBean.getAdSize() + "&testMode="
				+ applyAdBean.getTestMode() + "&service="
				+ applyAdBean.getService() + "&uuid="
				+ applyAdBean.getUuid() + "&time=" + time
				+ "&clickError=" + clickError + "&token=" + getMd5Token(time);
	}

	// md5(bundleId+appId+adSize+uuid+time)
	private String getMd5Token(long time) {
		// The token is the MD5 of bundleId, appId, adSize, uuid and time concatenated with no
		// separators.
		return Md5Util.md5(applyAdBean.getBundleId()
				+ applyAdBean.getAppId() + applyAdBean.getAdSize()
				+ applyAdBean.getUuid() + time);
	}

	/**
	 * Sends a GET to url followed by content and returns the body only for HTTP 200; any other
	 * status or exception yields null.
	 */
	private String getResponse(String content, String url) {
		HttpURLConnection httpURLConnection = null;
		String str = null;
		try {
			httpURLConnection = (HttpURLConnection) new URL(url + content)
					.openConnection();
			httpURLConnection.setDoInput(true);
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setConnectTimeout(HttpUtil.timeout);
			httpURLConnection.setReadTimeout(HttpUtil.timeout);
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				str = HttpUtil.readStream(httpURLConnection.getInputStream());
			}
		} catch (Exception e) {
			AdUtils.logError("", e);
		} finally {
			httpURLConnection.disconnect();
		}
		return str;
	}

	/**
	 * Must run after calcAdSize, since adSize is built from adWidth and adHeight, e.g. "320x50"
	 * before density conversion gives its pixel value.
	 */
	private void initApplyAdInfo(AdViewLayout adViewLayout) {
		long time = AdUtils.currentTime();
		applyAdBean = new AppConfig();
		applyAdBean.setAppId(adViewLayout.keyAdView);
		applyAdBean.setAdCount(1);
		applyAdBean.setSdkType(0);
		applyAdBean.setSystem(0);
		applyAdBean.setLogLevel(AdViewManager.logLevel);
		applyAdBean.setSdkVer(197);
		applyAdBean.setAppName(AdViewLayout.appName);
		applyAdBean.setBundleId(AdViewLayout.bundle);
		applyAdBean.setUuid(adViewLayout.keyDev);
		applyAdBean.setService(adViewLayout.servicePro);
		applyAdBean.setTime(String.valueOf(time));
		// testMode is 1 in NORMAL run mode and 0 in every other mode.
		if (AdViewTargeting.getRunMode() == AdViewTargeting.RunMode.NORMAL) {
			applyAdBean.setTestMode(1);
		} else {
			applyAdBean.setTestMode(0);
		}
		applyAdBean.setAdSize(this.adWidth + "x" + this.adHeight);
		applyAdBean.setToken(getMd5Token(time));
	}

	/**
	 * Init ad layout of spread 3d images, ImageView as background picture,
	 * TextView as info description, up to 2 lines.
	 * 
	 * @param adsBean
	 *            :parsed bean used for control layout_type layout_parameters
	 * @return the ad layout.
	 */
	final RelativeLayout initLayout(AdInfo adsBean) {
		// Builds a fresh view tree each call; colors must be parseable by Color.parseColor, which
		// praseFromAds prepares by adding a leading '#'.
		Context context = this.adViewLayoutReference.get().getContext();

		RelativeLayout layout = new RelativeLayout(context);

		LayoutParams p_rectLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LayoutParams p_text1 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		LayoutParams p_text2 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		LayoutParams p_image = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		p_rectLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

		icon = new ImageView(context);
		title = new TextView(context);
		subTitle = new TextView(context);
		behavIcon = new ImageView(context);

		icon.setId(AdFillAdapter.ICONID);
		title.setId(AdFillAdapter.TITLEID);
		subTitle.setId(AdFillAdapter.SUBTITLEID);
		behavIcon.setId(AdFillAdapter.BEHAVICONID);

		/* Setting of title and subTitle color */
		title.setTextSize(18);
		subTitle.setTextSize(12);
		if (adsBean.getAdTextColor() != null
				&& !adsBean.getAdTextColor().equals("")) {
			title.setTextColor(Color.parseColor(adsBean.getAdTextColor()));
			subTitle.setTextColor(Color.parseColor(adsBean.getAdTextColor()));
		}
		/* background color */
		if (adsBean.getAdBgColor() != null
				&& !adsBean.getAdBgColor().equals("")) {
			layout.setBackgroundColor(Color.parseColor(adsBean
					.getAdBgColor()));
		}
		if (bgBitmap != null) {
			layout.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
		}
		// Type 0 centers the single image; types 1 and 2 place the icon left, title right of it,
		// subtitle below the title, and the action icon at the right.
		switch (adsBean.getAdType()) {
		case 0:
			p_rectLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(icon, p_rectLayout);
			break;
		case 1:
		case 2:
			p_rectLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			p_text1.addRule(RelativeLayout.RIGHT_OF, icon.getId());
			// Margins scale with the layout width, e.g. 480 px wide gives a 20 px title margin and
			// 24 px subtitle and icon margins.
			p_text1
					.setMargins(this.adViewLayoutReference.get().getWidth() / 24, 0, 0, 0);
			p_text2.addRule(RelativeLayout.RIGHT_OF, icon.getId());
			p_text2.addRule(RelativeLayout.BELOW, title.getId());
			p_text2
					.setMargins(this.adViewLayoutReference.get().getWidth() / 20, 0, 0, 0);
			layout.addView(icon, p_rectLayout);
			layout.addView(title, p_text1);
			layout.addView(subTitle, p_text2);
			if (behavIcon != null) {
				p_image.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				p_image.addRule(RelativeLayout.CENTER_VERTICAL);
				p_image
						.setMargins(0, 0, this.adViewLayoutReference.get().getWidth() / 20, 0);
				layout.addView(behavIcon, p_image);
			}
		// Types 1 and 2 fall through here, which only ends the switch.
		case 3:
			break;
		}

		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(800);
		set.addAnimation(animation);

		// A delay of 0.25 starts each child's 800 ms fade 200 ms after the previous child's.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.25f);
		layout.setLayoutAnimation(controller);
		return layout;
	}

	/**
	 * Static factory method used for create class instance dynamic called
	 * 
	 * @param adViewRegistry
	 */
	public static void load(AdapterRegistry adViewRegistry) {
		// The adapter registers only when the named class can be loaded; otherwise the exception
		// is ignored and nothing is registered.
		try {
			Class<?> clz = Class.forName("com.galribex.a.c");
			if (clz != null) {
				adViewRegistry
						.register(Integer.valueOf(networkType()), AdFillAdapter.class);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	/**
	 * @return network type id
	 */
	private static int networkType() {
		// Also resets the shared report map, so every load drops all pending retry counts.
		reportMaps = new HashMap();
		return 0;
	}

	/**
	 * Sends a message with the given status to the handler
	 * 
	 * @param what
	 */
	private void notifyMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Open browser with ad landingPage
	 * 
	 * @param url
	 *            :the new page location
	 */
	private void openWebBrowser(String url) {
		// Only links starting with "http", which includes "https", open; anything shorter or
		// different is ignored.
		if (url.length() >= 4) {
			if (url.substring(0, 4).compareTo("http") == 0) {
				AdUtils.openUrl(url, this.adViewLayoutReference.get()
						.activityReference.get());
			}
		}
	}

	/**
	 * Prase ads json array data from server response
	 * 
	 * @param result
	 *            :ads json arraylist in string form
	 * @return adsBeanList
	 */
	private ArrayList praseFromAds(String result) {
		// Each array element becomes one AdInfo; a parse error keeps the ads read so far.
		ArrayList adsBeanList = new ArrayList();
		try {
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject line = jsonArray.getJSONObject(i);
				// 实例化adInfo
				AdInfo adslistBean = new AdInfo();
				// 单个对象添加
				adslistBean
						.setAdIcon(line.optString("adIcon", null));
				adslistBean.setDescription(line.optString("adInfo", null));
				adslistBean.setAdPic(line.optString("adPic", null));
				adslistBean.setAdLink(line.optString("adLink",
						null));
				adslistBean.setAdBehavIcon(line.optString(
						"adBehavIcon", null));
				adslistBean
						.setAdBgColor(line.optString("adBgColor", null));
				adslistBean.setAdTextColor(line.optString(
						"adTextColor", null));
				adslistBean.setSubTitle(line.optString(
						"adSubTitle", null));
				adslistBean.setTitle(line.optString("adTitle",
						null));
				adslistBean.setAdType(line.optInt("adType", 0));
				adslistBean.setAdId(line.optString("adId", null));
				adslistBean.setAdText(line.optString("adText", null));
				line.optString("serviceUrl", null);
				// imgUrl is the prefix that createBitmap puts before every image name.
				adslistBean.setImgUrl(line.optString("getImgUrl",
						null));
				// Colors arrive without '#', e.g. "ff0000" becomes "#ff0000" after stripping
				// quotes.
				if (adslistBean.getAdBgColor() != null
						&& !adslistBean.getAdBgColor().equals("")) {
					adslistBean.setAdBgColor("#"
							+ adslistBean.getAdBgColor().replace("\"", ""));
				}
				if (adslistBean.getAdTextColor() != null
						&& !adslistBean.getAdTextColor().equals("")) {
					adslistBean.setAdTextColor("#"
							+ adslistBean.getAdTextColor().replace("\"", ""));
				}
				adsBeanList.add(adslistBean);
			}
		} catch (Exception e) {
			AdUtils.logError("", e);
		}
		return adsBeanList;
	}

	/**
	 * Prase adbean data from server response
	 * 
	 * @param result
	 *            :json data in string form
	 */
	private AdRequestConfig praseFromJson(String result) {
		AdUtils.logInfo(result);
		AdRequestConfig adRequestInfo = new AdRequestConfig();
		try {
			JSONObject json = new JSONObject(result);
			// A result of 1 keeps the ads array as text for praseFromAds; any other value stores
			// only the code.
			int r = json.optInt("result", 0);
			switch (r) {
			default:
				adRequestInfo.setResult(r);
				json.optString("msg", null);
				break;
			case 1:
				adRequestInfo.setResult(r);
				json.optInt("count", 0);
				adRequestInfo.setAds(json.optString("ads", null));
				json.optString("lastAd", null);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return adRequestInfo;
	}

	/**
	 * Builds the query string of the ad request.
	 * 
	 * @param applyAdBean
	 * @return string
	 */
	private String writeApplyInfo(AppConfig applyAdBean) {
		// Parameters are concatenated without URL encoding, in this fixed order.
		return "bundleId=" + applyAdBean.getBundleId()
				+ "&appName=" + applyAdBean.getAppName() + "&appId="
				+ applyAdBean.getAppId() + "&sdkVer="
				+ applyAdBean.getSdkVer() + "&configVer="
				+ applyAdBean.getLogLevel() + "&system="
				+ applyAdBean.getSystem() + "&sdkType="
				+ applyAdBean.getSdkType() + "&adSize="
				+ applyAdBean.getAdSize() + "&adCount="
				+ applyAdBean.getAdCount() + "&testMode="
				+ applyAdBean.getTestMode() + "&service="
				+ applyAdBean.getService() + "&time=" + applyAdBean.getTime()
				+ "&uuid=" + applyAdBean.getUuid() + "&token="
				+ applyAdBean.getToken();
	}

	/**
	 * Record the user click action when switch the touch screen position
	 * 
	 * @param behav
	 *            :user click action on ad layout
	 */
	@Override
	public void click(int behav) {
		// Non-type-1 ads are reported here with the caller's flag; type 1 clicks go through
		// onClick.
		if (adsBean != null && adsBean.getAdType() != 1) {
			clickEvent(behav);
		}
	}

	/**
	 * The main process control method of this adapter initialize according be
	 * invoked in adViesLayout
	 */
	@Override
	public void handle() {
		AdUtils.logInfo("Into AdFill");
		AdViewLayout adViewLayout = this.adViewLayoutReference.get();
		if (adViewLayout != null) {
			// Half the refresh interval becomes the flip delay, e.g. 30 gives 15 s.
			this.reFreashTime = adViewLayout.extra.refreshInterval / 2;
			calcAdSize(adViewLayout.adViewManager.width);
			initApplyAdInfo(adViewLayout);
			// The request runs on a worker thread; results come back only through handler
			// messages.
			new Thread(new Client(writeApplyInfo(applyAdBean), adfillAddr))
					.start();
		}
	}

	/**
	 * Stops the GIF frames of an ad that another one has replaced
	 */
	@Override
	public void willDestroy() {
		// Interrupting ends the frame loop, so the replaced ad stops posting frames.
		if (mGifThread != null) {
			mGifThread.interrupt();
		}
	}

	/**
	 * Nothing to initialize for this adapter
	 */
	@Override
	public void initAdapter(AdViewLayout adViewLayout, AdConfig extra) {
	}

	/**
	 * Thread to send post and get client request for ads
	 */
	class Client implements Runnable {
		private String result;

		private String content;

		private String url;

		public Client(String content, String url) {
			this.content = content;
			this.url = url;
		}

		@Override
		public void run() {
			// A null body, a reply without ads, or a failed first image all end in
			// NOTIFYRECIEVEERROR so the layout rotates on.
			result = getResponse(content, url);
			if (result != null) {
				retAdBean = praseFromJson(result);
				if (retAdBean.getResult() != 0) {
					adsBeanList = praseFromAds(retAdBean.getAds());
				}
				if (adsBeanList != null && !adsBeanList.isEmpty()) {
					// Sets the shared fields read later by the handler; the message is sent only
					// after createBitmap has finished.
					adsBean = (AdInfo) adsBeanList.get(0);
					createBitmap(adsBean);
					if (bitmap != null) {
						notifyMsg(AdFillAdapter.NOTIFYRECIEVEOK);
					} else {
						notifyMsg(AdFillAdapter.NOTIFYRECIEVEERROR);
					}
				} else {
					notifyMsg(AdFillAdapter.NOTIFYRECIEVEERROR);
				}
			} else {
				notifyMsg(AdFillAdapter.NOTIFYRECIEVEERROR);
			}
		}

	}

	/**
	 * Thread to send url get request to adfillReport, retry on connection,
	 * attempts up to 3
	 */
	class ClientReport implements Runnable {

		private String content;

		private String url;

		ClientReport(String content, String url) {
			this.url = url;
			this.content = content;
		}

		@Override
		public void run() {
			// The first run of a report stores count 0; each retry increments it, and a run that
			// finds 3 removes the entry and sends nothing, so one report is sent at most four
			// times.
			if (null == reportMaps) {
				reportMaps = new HashMap();
			}
			if (reportMaps.isEmpty()) {
				reportMaps.put(content, 0);
			} else {
				if (reportMaps.containsKey(content)) {
					int time = (Integer) reportMaps.get(content);
					if (3 == time) {
						reportMaps.remove(content);
						return;
					} else {
						reportMaps.put(content, time + 1);
					}
				} else {
					reportMaps.put(content, 0);
				}
			}
			String result = getResponse(content, url);
			if (result == null) {
				// A failed send is retried on a new thread 30 seconds later, posted through the
				// adapter's handler.
				handler.postDelayed(new Thread(new ClientReport(content, url))::start,
						30000);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int r = jsonObject.optInt("result", 0);
					switch (r) {
					// A reply with result 0 is logged and retried; any other result ends the
					// retries and leaves the entry in the map.
					case 0:
						AdUtils.logInfo(jsonObject.optString("msg", null));
						handler.postDelayed(new Thread(new ClientReport(content,
								url))::start, 30000);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Delayed task that starts the first 90-degree turn of the flip to the second image.
	 */
	class AnimaFreashRunable implements Runnable {
		private Bitmap bitmap;

		AnimaFreashRunable(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		public void run() {
			if (bitmap != null) {
				applyRotation(-1, 0.0f, 90.0f, bitmap);
			}
		}

	}

	public class GifRefresh extends Thread {
		@Override
		public void run() {
			super.run();
			// An interrupt during sleep sets the flag again, so one more frame message is sent
			// before the loop ends.
			while (!currentThread().isInterrupted()) {
				try {
					sleep(250);
				} catch (InterruptedException e) {
					currentThread().interrupt();
				}
				notifyMsg(AdFillAdapter.NOTIFYRECIEVEGIF);
			}
		}

	}

}
