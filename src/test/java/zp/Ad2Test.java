/*
 * Robolectric tests that launch MainActivity and check what Ad2 adds to it: banner placement,
 * interstitial timing, the remove-ads dialog and its buttons, and timer-thread cleanup. Each test
 * edits the app's manifest metadata before launching, because the launched code reads "dir" and
 * "adskey" from it. Ad2's static state (nums, interstitial, dialog) outlives each test, so @Before
 * resets it. Helpers advance the main looper's clock to reach the timed events. The dialog counts
 * come from ShadowDialog and add up across one test.
 */
package zp;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.tagmanager.examples.helloworld.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Ad2Test {
	@Before
	public void keepStrayTicksOffTheDialog() {
		// Timers of earlier tests' activities still tick; from 1 they never reach the dialog's count.
		Ad2.nums = 1;
		// Cleared so that any interstitial seen afterwards was created by this test's own launch.
		Ad2.interstitial = null;
	}

	/**
	 * Returns the live, mutable metadata bundle of the installed package, so a putString here is
	 * seen by the next launch.
	 */
	static Bundle metaData() {
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.google.android.tagmanager.examples.helloworld").applicationInfo.metaData;
	}

	/**
	 * Builds and fully sets up a fresh MainActivity, then returns the first child of the content
	 * frame, which is the banner's holder; this is null when dir leaves the banner out.
	 */
	static FrameLayout launchBanner() {
		ViewGroup content = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(android.R.id.content);
		return (FrameLayout) content.getChildAt(0);
	}

	static int gravity(String dir) {
		metaData().putString("dir", dir);
		return ((FrameLayout.LayoutParams) launchBanner().getLayoutParams()).gravity;
	}

	/**
	 * After the wait, the clock moves on by the given seconds and the cumulative count of shown
	 * dialogs is returned, not just the new ones.
	 */
	static int shownAfter(int seconds) throws InterruptedException {
		// Waits up to 2 s for Ad2's threads to post an interstitial: the timer's ticks are due within 3 s.
		for (int i = 0; i < 400 && shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis()
				<= SystemClock.uptimeMillis() + 3000; i++) {
			Thread.sleep(5);
		}
		ShadowLooper.idleMainLooper(seconds, SECONDS);
		return ShadowDialog.getShownDialogs().size();
	}

	/**
	 * Sets nums to the value this test uses, then advances one second at a time until Ad2 changes
	 * it, for at most 400 rounds.
	 */
	static AlertDialog removeAdsDialog() throws InterruptedException {
		launchBanner();
		Ad2.nums = 119000;
		for (int i = 0; i < 400 && Ad2.nums == 119000; i++) {
			Thread.sleep(5);
			ShadowLooper.idleMainLooper(1, SECONDS);
		}
		assertEquals("去除广告条", shadowOf(Ad2.dialog).getTitle());
		assertFalse(shadowOf(Ad2.dialog).isCancelable());
		assertTrue(Ad2.dialog.isShowing());
		return Ad2.dialog;
	}

	/**
	 * Counts live threads whose names start with "Timer-", the default name given to
	 * java.util.Timer threads.
	 */
	static long timers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	/**
	 * The label is checked before the click, and idling afterwards lets the click's handler run on
	 * the main looper.
	 */
	static void click(AlertDialog dialog, int which, String text) {
		Button button = dialog.getButton(which);
		assertEquals(text, button.getText().toString());
		button.performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startPutsUpTheBannerWhereDirSaysAndLoadsTheInterstitial() {
		FrameLayout banner = launchBanner();
		// With no dir set, the banner sits at the bottom centre and shows the test unit id.
		assertEquals("ca-app-pub-3940256099942544/6300978111", ((AdView) banner.getChildAt(0)).getText().toString());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertTrue(Ad2.interstitial.isLoaded());
	}

	@Test
	public void dirPlacesTheBannerAndChoosesTheAds() {
		assertEquals(Gravity.BOTTOM, gravity("1-0-2"));
		assertNotNull(Ad2.interstitial);
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity("0-1-2"));
		assertEquals(Gravity.TOP | Gravity.RIGHT, gravity("2-2-2"));
		Ad2.interstitial = null;
		metaData().putString("dir", "1-1-0");
		assertNotNull(launchBanner());
		assertNull(Ad2.interstitial);
		metaData().putString("dir", "1-1-1");
		assertNull(launchBanner());
		assertNotNull(Ad2.interstitial);
	}

	@Test
	public void interstitialsShowAt30sAnd120sLater() throws Exception {
		launchBanner();
		assertEquals(0, shownAfter(29));
		assertEquals(1, shownAfter(2));
		assertEquals(1, shownAfter(117));
		assertEquals(2, shownAfter(3));
	}

	@Test
	public void anEmptyAdskeyShowsNoInterstitial() throws Exception {
		metaData().putString("adskey", "");
		launchBanner();
		// This call only advances the clock, to 31 s; the test then checks that nothing has shown
		// by 152 s.
		shownAfter(31);
		assertEquals(0, shownAfter(121));
	}

	@Test
	public void removeAdsDialogShowsOnThe30thTickAndNoDismissesIt() throws Exception {
		AlertDialog dialog = removeAdsDialog();
		// The dialog cannot be cancelled, so only a button closes it.
		click(dialog, DialogInterface.BUTTON_NEGATIVE, "不了");
		assertFalse(dialog.isShowing());
	}

	@Test
	public void destroyingTheActivityStopsItsTimer() throws Exception {
		long timers = timers();
		// Right after destroy, the new Timer thread still exists; the loop then waits up to 5 s
		// for it to end.
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		assertEquals(timers + 1, timers());
		for (int i = 0; i < 1000 && timers() > timers; i++) {
			Thread.sleep(5);
		}
		assertEquals(timers, timers());
	}

	@Test
	public void okOnTheRemoveAdsDialogShowsTheFeiwoOfferList() throws Exception {
		// The offer list is the latest dialog, and its message carries the key passed to
		// FeiwoOffers.show.
		click(removeAdsDialog(), DialogInterface.BUTTON_POSITIVE, "好");
		AlertDialog offers = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(offers).getMessage().toString().contains("feiwo-test-key"));
	}
}
