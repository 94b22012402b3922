package com.galribex;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.galribex.adapters.AdViewAdapter;
import com.galribex.config.AdConfig;
import com.galribex.util.AdUtils;
import com.galribex.util.Md5Util;

import java.lang.ref.WeakReference;

/**
 * The ad view an app puts in its activity: it turns from network to network,
 * shows the ad the current network's adapter hands back and rotates after the
 * refresh interval.
 */
public class AdViewLayout extends RelativeLayout {
	/**
	 * The app's label; it and servicePro are URL-encoded, as the requests
	 * send them
	 */
	public static String appName;

	public static String bundle;

	public final WeakReference<Activity> activityReference;

	public final String keyAdView;

	public final double mDensity;

	public final String keyDev;

	public final String servicePro;

	public final Handler handler = new Handler(Looper.getMainLooper());

	public final AdConfig extra = new AdConfig();

	public final AdViewManager adViewManager;

	private final Runnable rotation = new Runnable() {
		@Override
		public void run() {
			rotateAd();
		}
	};

	private AdViewAdapter adapter;

	/**
	 * The adapter whose ad is shown: a tap goes to it, while the next one loads
	 */
	private AdViewAdapter shownAdapter;

	public AdViewLayout(Activity activity, String keyAdView) {
		super(activity);
		this.activityReference = new WeakReference<Activity>(activity);
		this.keyAdView = keyAdView;
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		this.mDensity = metrics.density;
		// String.valueOf turns a missing ANDROID_ID into "null" before hashing, so keyDev always
		// has 32 hex digits.
		this.keyDev = Md5Util.md5(String.valueOf(Settings.Secure.getString(
				activity.getContentResolver(), Settings.Secure.ANDROID_ID)));
		TelephonyManager telephony = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Empty when the device has no telephony service.
		this.servicePro = telephony == null ? "" : Uri.encode(telephony
				.getNetworkOperatorName());
		// Static: the last layout created sets appName and bundle for every layout in the process.
		appName = Uri.encode(activity.getApplicationInfo()
				.loadLabel(activity.getPackageManager()).toString());
		bundle = activity.getPackageName();
		// Width in dp: 1080 px at density 3.0 gives 360.
		this.adViewManager = new AdViewManager(
				(int) (metrics.widthPixels / metrics.density),
				new AdapterRegistry());
		// Posted, not run, so the first rotation comes after the constructor returns and the app
		// can still change extra.
		handler.post(rotation);
	}

	/**
	 * Turns to the next network of the rollover and lets its adapter request
	 * an ad; when the rollover is used up, starts it again after the refresh
	 * interval. Runs on the main thread.
	 */
	public void rotateAd() {
		Integer networkType = adViewManager.nextNetwork();
		// Every network of this round has been tried without an ad.
		if (networkType == null) {
			adViewManager.resetRollover();
			rotateThreadedDelayed();
			return;
		}
		try {
			// adapter now names the loading one; shownAdapter keeps the one on screen until
			// DisplayAd swaps them.
			adapter = (AdViewAdapter) adViewManager.registry
					.getAdapterClass(networkType).newInstance();
		} catch (ReflectiveOperationException e) {
			AdUtils.logError("Cannot create the adapter of " + networkType, e);
			// An adapter that can't be created is skipped at once; the recursion ends because each
			// call advances the rollover.
			rotateAd();
			return;
		}
		// The adapter gets its layout before initAdapter and handle, in this order.
		adapter.setAdViewLayout(this);
		adapter.initAdapter(this, extra);
		adapter.handle();
	}

	/**
	 * Rotates after the refresh interval
	 */
	public void rotateThreadedDelayed() {
		// Multiplied as long so a large interval can't overflow int: 30 gives 30000 ms.
		handler.postDelayed(rotation, extra.refreshInterval * 1000L);
	}

	/**
	 * A tap on the shown ad reaches its adapter
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only the finger lifting counts, so one tap is reported once.
		if (event.getAction() == MotionEvent.ACTION_UP && shownAdapter != null) {
			shownAdapter.click(0);
		}
		// Still passed on, so the ad's own views get the touch too.
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Puts an ad's view in the layout in place of the one before
	 */
	public static class DisplayAd implements Runnable {
		private final AdViewLayout adViewLayout;

		private final RelativeLayout adView;

		public DisplayAd(AdViewLayout adViewLayout, RelativeLayout adView) {
			this.adViewLayout = adViewLayout;
			this.adView = adView;
		}

		@Override
		public void run() {
			// The replaced adapter is told before its view goes.
			if (adViewLayout.shownAdapter != null) {
				adViewLayout.shownAdapter.willDestroy();
			}
			// Takes whichever adapter rotateAd created last.
			adViewLayout.shownAdapter = adViewLayout.adapter;
			// Afterwards the layout holds only the new ad.
			adViewLayout.removeAllViews();
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(CENTER_HORIZONTAL);
			adViewLayout.addView(adView, params);
		}
	}
}
