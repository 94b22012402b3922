/*
 * Drives AdViewLayout as an app would, with the http proxy properties pointing at an AdServer
 * whose requests list holds lines such as "getAd demo" or "click 101 clickError=0". The tests run
 * the main looper themselves: idleFor advances its clock to fire delayed rotations, and await
 * polls it with real sleeps while the adapter's background threads talk to the server. Each test
 * gets a fresh AdServer and activity.
 */
package com.galribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galribex.adapters.AdFillAdapter;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.AdServer;

/**
 * Ads shown, tapped, rotated and reported through AdViewLayout as an app creates it, against the
 * ad server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdViewLayoutTest {
	private static final int ICON = 10001;
	private static final int TITLE = 10002;
	private static final int SUBTITLE = 10003;
	private static final int ACTION_ICON = 10004;

	private AdServer adServer;

	private Activity activity;

	private AdViewLayout layout;

	@Before
	public void setUp() throws Exception {
		adServer = new AdServer(0);
		System.setProperty("http.proxyHost", "localhost");
		// The default ProxySelector reads these properties for each connection, so a test can
		// retarget requests midway by changing the port.
		System.setProperty("http.proxyPort", String.valueOf(adServer.port()));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		adServer.stop();
	}

	@Test
	public void showsEachAdTypeInTurnAndReportsTheDisplay() {
		// With key demo, successive turns show a banner, an animated GIF, an ad with icon and
		// action icon, and a text ad with an icon.
		View banner = showFirstAd("demo");
		assertImage(banner, ICON, 320, 50, 0xFF1565C0);
		// Display reports are sent in the background, so they are awaited and not asserted at
		// once.
		await(() -> adServer.requests.contains("display 101 clickError=0"));

		View gif = nextAd(banner);
		// The GIF may be sampled on either of its frames, hence two allowed colours.
		assertImage(gif, ICON, 320, 50, 0xFF663399, 0xFFFF9933);

		View iconAd = nextAd(gif);
		assertImage(iconAd, ICON, 48, 48, 0xFF2E7D32);
		assertImage(iconAd, ACTION_ICON, 32, 32, 0xFFC62828);
		assertEquals("Fresh coffee", text(iconAd, TITLE));
		assertEquals("Two for one today", text(iconAd, SUBTITLE));

		View textAd = nextAd(iconAd);
		assertImage(textAd, ICON, 48, 48, 0xFF2E7D32);
		assertEquals("City bikes", text(textAd, TITLE));
		assertEquals("Ride the first hour free", text(textAd, SUBTITLE));
		await(() -> adServer.requests.contains("display 104 clickError=0"));
	}

	@Test
	public void tapOnTheShownBannerReportsItsClickAndOpensItsLinkWhileTheNextAdLoads() {
		showFirstAd("demo");
		// After the interval the next ad is requested, but shownAdapter still holds the banner's
		// adapter until it appears, so the tap is reported as click 101 and opens the banner's
		// link.
		idleFor(layout.extra.refreshInterval);
		await(() -> requests("getAd demo") == 2);
		tap(layout);
		await(() -> adServer.requests.contains("click 101 clickError=0"));
		assertOpened("http://shop.example/banner");
	}

	@Test
	public void typeOneReportsItsActionIconAndTheRestOfTheAdApart() {
		View iconAd = nextAd(nextAd(showFirstAd("demo")));
		// The action icon reports clickError=0 and the rest of the ad reports clickError=1; both
		// open one link, and each assertOpened consumes one started intent.
		iconAd.findViewById(ACTION_ICON).performClick();
		await(() -> adServer.requests.contains("click 103 clickError=0"));
		assertOpened("http://shop.example/coffee");
		iconAd.performClick();
		await(() -> adServer.requests.contains("click 103 clickError=1"));
		assertOpened("http://shop.example/coffee");
	}

	@Test
	public void refusedEmptyOrImagelessAnswersShowNoAdAndAskAgainAfterTheRefreshInterval() {
		for (String key : new String[] { "unknown-key", "empty", "broken" }) {
			layout = new AdViewLayout(activity, key);
			activity.setContentView(layout);
			// its request answered, the layout waits for its next turn
			await(() -> requests("getAd " + key) == 1 && layout.handler.hasMessages(0));
			// Posted Runnables travel in messages whose what is 0, so hasMessages(0) means the
			// retry is scheduled; one second short of the interval must not fire it, and the last
			// second must.
			idleFor(layout.extra.refreshInterval - 1);
			assertEquals(1, requests("getAd " + key));
			idleFor(1);
			await(() -> requests("getAd " + key) == 2);
			assertEquals(0, layout.getChildCount());
		}
	}

	@Test
	public void gifAdTurnsToItsNextFrameUntilTheNextAdIsShown() {
		Set<Thread> before = gifThreads();
		View gif = nextAd(showFirstAd("demo"));
		int first = pixel(gif, ICON);
		await(() -> pixel(gif, ICON) != first);
		Set<Thread> refreshing = gifThreads();
		// Threads already alive are removed, so exactly the one started for this GIF remains.
		refreshing.removeAll(before);
		assertEquals(1, refreshing.size());
		nextAd(gif);
		// Once another ad replaces the GIF, its refresh thread must end.
		await(() -> refreshing.stream().noneMatch(Thread::isAlive));
	}

	@Test
	public void bannerFlipsToItsSecondImageAfterHalfTheRefreshInterval() {
		View banner = showFirstAd("demo");
		// With the default interval of 30, the banner still shows its first image after 14 seconds
		// and flips within the 15th.
		idleFor(layout.extra.refreshInterval / 2 - 1);
		assertEquals(0xFF1565C0, pixel(banner, ICON));
		idleFor(1);
		await(() -> pixel(banner, ICON) == 0xFFFF8F00);
	}

	@Test
	public void refusedReportIsSentAgainThreeTimesAtMost() throws Exception {
		showFirstAd("demo");
		AtomicInteger clicks = new AtomicInteger();
		// A second server on a free port answers every request with result 0, counting those to
		// /ssp/click; the proxyPort change below sends all later requests to it.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		refusing.createContext("/", exchange -> {
			if (exchange.getRequestURI().getPath().equals("/ssp/click")) {
				clicks.incrementAndGet();
			}
			byte[] body = "{\"result\":0,\"msg\":\"busy\"}".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		refusing.start();
		System.setProperty("http.proxyPort", String.valueOf(refusing.getAddress().getPort()));
		ProxySelector proxies = ProxySelector.getDefault();
		Set<Thread> requesting = ConcurrentHashMap.newKeySet();
		// Records each thread that opens a connection, for the final main-thread check.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				requesting.add(Thread.currentThread());
				return proxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			tap(layout);
			// Each poll also advances 30 seconds so that delayed resends can fire; four clicks are
			// the first report and three resends.
			await(() -> {
				idleFor(30);
				return clicks.get() == 4;
			});
			// Another minute with no fifth click shows that resending stops.
			idleFor(30);
			idleFor(30);
			// the last turn's request answered, so that it reaches no later test's server
			await(() -> layout.handler.hasMessages(0));
			assertEquals(4, clicks.get());
			// network I/O is refused on Android's main thread
			assertFalse(requesting.contains(Looper.getMainLooper().getThread()));
		} finally {
			ProxySelector.setDefault(proxies);
			refusing.stop(0);
		}
	}

	private View showFirstAd(String key) {
		layout = new AdViewLayout(activity, key);
		activity.setContentView(layout);
		await(() -> layout.getChildCount() == 1);
		return layout.getChildAt(0);
	}

	/**
	 * Waits for a child other than shown, because old and new ad are each the layout's only child.
	 */
	private View nextAd(View shown) {
		idleFor(layout.extra.refreshInterval);
		await(() -> layout.getChildCount() == 1 && layout.getChildAt(0) != shown);
		return layout.getChildAt(0);
	}

	private static Set<Thread> gifThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> thread instanceof AdFillAdapter.GifRefresh).collect(Collectors.toSet());
	}

	private long requests(String line) {
		return adServer.requests.stream().filter(line::equals).count();
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private void assertOpened(String url) {
		// Takes and removes the next started intent, so successive calls check successive
		// launches.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	private static Bitmap bitmap(View ad, int id) {
		return ((BitmapDrawable) ((ImageView) ad.findViewById(id)).getDrawable()).getBitmap();
	}

	private static int pixel(View ad, int id) {
		return bitmap(ad, id).getPixel(5, 5);
	}

	/** The image's size, and its colour: one of those given. */
	private static void assertImage(View ad, int id, int width, int height, int... colors) {
		Bitmap bitmap = bitmap(ad, id);
		assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
		int pixel = pixel(ad, id);
		assertTrue(Integer.toHexString(pixel), Arrays.stream(colors).anyMatch(c -> c == pixel));
	}

	private static String text(View ad, int id) {
		return ((TextView) ad.findViewById(id)).getText().toString();
	}

	private static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Runs the main looper's due tasks until condition holds, while the adapter's threads work. */
	private static void await(BooleanSupplier condition) {
		// At most 500 polls with 20 ms real sleeps, about ten seconds; the final check makes a
		// timeout fail the test.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}
}
