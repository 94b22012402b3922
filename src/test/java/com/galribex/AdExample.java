/*
 * Runs an activity that holds an AdViewLayout under Robolectric for four refresh turns and prints
 * what each turn shows, then taps the last ad and prints the link it opened. It prints instead of
 * asserting, so it runs against whatever server the proxy properties point at.
 */
package com.galribex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * An app's activity showing ads, under Robolectric. With the ad server's stand-in started:
 * mvn -B test -Dtest=AdExample -Dhttp.proxyHost=localhost -Dhttp.proxyPort=8089 -Dad.key=demo
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdExample {
	public static class AppActivity extends Activity {
		AdViewLayout adViewLayout;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The ad key comes from the ad.key system property and falls back to demo.
			adViewLayout = new AdViewLayout(this, System.getProperty("ad.key", "demo"));
			setContentView(adViewLayout);
		}
	}

	@Test
	public void showAdsThenTapOne() throws InterruptedException {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		AdViewLayout layout = activity.adViewLayout;
		View shown = null;
		for (int turn = 1; turn <= 4; turn++) {
			// Up to 100 rounds, about five seconds, of running due main-looper tasks and sleeping
			// 50 ms while nothing or the previous turn's view is shown; the sleep gives the
			// adapter's background work time to finish.
			for (int i = 0; i < 100 && (layout.getChildCount() == 0 || layout.getChildAt(0) == shown); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			if (layout.getChildCount() == 0 || layout.getChildAt(0) == shown) {
				System.out.println("turn " + turn + ": no ad shown");
			} else {
				shown = layout.getChildAt(0);
				System.out.println("turn " + turn + ": " + describe(shown));
			}
			// Advancing the looper's clock by the refresh interval fires the delayed rotation that
			// starts the next turn.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(layout.extra.refreshInterval));
		}
		if (shown != null) {
			long now = SystemClock.uptimeMillis();
			layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
			// The up event makes AdViewLayout forward the tap to the adapter of the shown ad.
			layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
			Intent opened = shadowOf(activity).getNextStartedActivity();
			System.out.println("tapped the last ad, opened: " + (opened == null ? "nothing" : opened.getDataString()));
		}
	}

	private static String describe(View ad) {
		ImageView action = ad.findViewById(10004);
		// A view without the action image (id 10004) is described as type 0; otherwise it is type
		// 1 when that image holds a drawable and type 2 when it does not.
		if (action == null) {
			return "type 0, image " + size(ad.findViewById(10001));
		}
		return "type " + (action.getDrawable() != null ? "1" : "2") + ", icon " + size(ad.findViewById(10001))
				+ ", title \"" + ((TextView) ad.findViewById(10002)).getText() + "\", text \""
				+ ((TextView) ad.findViewById(10003)).getText() + "\""
				+ (action.getDrawable() != null ? ", action icon " + size(action) : "");
	}

	private static String size(ImageView image) {
		BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
		return drawable.getBitmap().getWidth() + "x" + drawable.getBitmap().getHeight();
	}
}
