package com.galribex.adapters;

import com.galribex.AdViewLayout;
import com.galribex.config.AdConfig;

import java.lang.ref.WeakReference;

/**
 * Base of the networks' adapters: the layout creates one for its turn,
 * attaches itself, then calls initAdapter and handle.
 */
public abstract class AdViewAdapter {
	/**
	 * Weak, so an adapter doesn't keep its layout alive.
	 */
	protected WeakReference<AdViewLayout> adViewLayoutReference;

	/**
	 * Called before initAdapter; final, so no adapter can change how it holds its layout.
	 */
	public final void setAdViewLayout(AdViewLayout adViewLayout) {
		adViewLayoutReference = new WeakReference<AdViewLayout>(adViewLayout);
	}

	/**
	 * extra is the layout's own AdConfig instance.
	 */
	public abstract void initAdapter(AdViewLayout adViewLayout, AdConfig extra);

	/**
	 * Requests an ad and hands its view to the layout, or asks the layout to
	 * rotate on failure
	 */
	public abstract void handle();

	/**
	 * A tap on the shown ad
	 * 
	 * @param behav
	 *            :click error flag sent with the report
	 */
	public void click(int behav) {
	}

	/**
	 * Another adapter's ad has taken the place of this one's
	 */
	public void willDestroy() {
	}
}
