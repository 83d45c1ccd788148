/*
 * Launches the game activity under Robolectric with the stub ad SDKs and checks its behaviour
 * through what those stubs log and show: the view layout, ad preloading across the lifecycle,
 * sharing intents, ad dialogs, icon visibility and process exit. Each test starts from a fresh
 * activity, and launch() first resets the static ad controllers. Dialogs and posted work only
 * appear once the main looper is idled, so the helpers idle before reading a dialog and after each
 * click. A temporary security manager catches System.exit so it does not end the JVM.
 */
package net.seltetec.tukkomi.gakuen.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GirlSchoolTest {
	/**
	 * Kept so tests can drive later lifecycle steps on the same activity; activity holds the
	 * instance it built.
	 */
	ActivityController<GirlSchool> controller;
	GirlSchool activity;

	@Before
	public void launch() throws Exception {
		// Each launch of the app is a new process: clear the static ad controllers of earlier tests.
		for (String name : new String[] {"mAidAdController", "mAidAdControllerText"}) {
			// getDeclaredField throws if either field is renamed, which fails every test in setup.
			Field field = GirlSchool.class.getDeclaredField(name);
			field.setAccessible(true);
			// A null receiver works here because both fields are static.
			field.set(null, null);
		}
		// setup() runs create, start, postCreate, resume and visible, so everything the game does
		// at launch has already happened before each test.
		controller = Robolectric.buildActivity(GirlSchool.class).setup();
		activity = controller.get();
	}

	/**
	 * Content child 0 must be the GL view and child 1 a full-screen layer over it; the GameFeat
	 * stub logs its three activation flags.
	 */
	@Test
	public void launchShowsGlViewUnderFullScreenLayer() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.glSurfaceView, content.getChildAt(0));
		assertEquals(LayoutParams.MATCH_PARENT, layer().getLayoutParams().width);
		assertEquals(LayoutParams.MATCH_PARENT, layer().getLayoutParams().height);
		assertTrue(logged("GameFeat", "activateGF true true true"));

		// A second launch reuses the static ad controllers.
		ShadowLog.clear();
		Robolectric.buildActivity(GirlSchool.class).setup();
		// The stub constructor logs its media code, so the missing constructor line shows the
		// controllers were reused, and the start line shows preloading started again anyway.
		assertFalse(logged("AdController", "AdController YOUR_AID_MEDIA_CODE_IMAGE"));
		assertTrue(logged("AdController", "startPreloading YOUR_AID_MEDIA_CODE_IMAGE"));
	}

	/**
	 * Across pause and stop, preloading must stop for the image controller and then the text one,
	 * and later start again in the same order; the whole list is compared, so an extra or
	 * reordered call fails.
	 */
	@Test
	public void pauseStopsAndResumeRestartsPreloading() {
		ShadowLog.clear();
		// Robolectric's restart runs onRestart and then onStart.
		controller.pause().stop().restart().resume();
		List<String> preloading = ShadowLog.getLogsForTag("AdController").stream()
				.map(log -> log.msg).filter(msg -> msg.contains("Preloading")).collect(Collectors.toList());
		assertEquals(List.of(
				"stopPreloading YOUR_AID_MEDIA_CODE_IMAGE", "stopPreloading YOUR_AID_MEDIA_CODE_TEXT",
				"startPreloading YOUR_AID_MEDIA_CODE_IMAGE", "startPreloading YOUR_AID_MEDIA_CODE_TEXT"), preloading);
		assertTrue(logged("debug", "onRestart"));
	}

	/**
	 * Back must leave the activity running.
	 */
	@Test
	public void backKeyDoesNotFinish() {
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
	}

	/**
	 * destroy must end the process with status 0. The trapped exit throws out of onDestroy, so
	 * finding the log line shows it is written before the exit call.
	 */
	@Test
	public void destroyLogsThenEndsTheProcess() {
		controller.pause().stop();
		assertExits(controller::destroy);
		assertTrue(logged("debug", "onDestroy"));
	}

	/**
	 * Both calls are static, and each must start an ACTION_VIEW intent whose data is exactly the
	 * given URL.
	 */
	@Test
	public void openBrowserAndTweetViewTheUrl() {
		GirlSchool.openBrowser("https://example.com/");
		assertViewed("https://example.com/");
		GirlSchool.tweet("https://twitter.com/intent/tweet?text=hi");
		assertViewed("https://twitter.com/intent/tweet?text=hi");
	}

	/**
	 * checkActivities(true) makes startActivity throw when nothing resolves the intent. Resolvers
	 * are added one at a time and stay registered, so the expected target moves up the order: the
	 * store web page, then the market link, then a text share sent straight to the Facebook app
	 * with the message as EXTRA_TEXT.
	 */
	@Test
	public void facebookFallsBackToStoreAppThenStorePage() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		String page = "https://play.google.com/store/apps/details?id=com.facebook.katana";
		addApp(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
		GirlSchool.facebook("hello");
		assertViewed(page);

		addApp(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana")));
		GirlSchool.facebook("hello");
		assertViewed("market://details?id=com.facebook.katana");

		addApp(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.facebook.katana"));
		GirlSchool.facebook("hello");
		// getNextStartedActivity takes the next started intent off the queue, in the order they
		// were started.
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.facebook.katana", sent.getPackage());
		assertEquals("hello", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Both loads must start preloading, and the text controller must never get the image popup
	 * style.
	 */
	@Test
	public void loadAidAdsStartPreloading() {
		ShadowLog.clear();
		GirlSchool.loadAidAdImage();
		GirlSchool.loadAidAdText();
		// Runs any work the loads posted to the main looper before the logs are read.
		idle();
		assertTrue(logged("AdController", "startPreloading YOUR_AID_MEDIA_CODE_IMAGE"));
		assertTrue(logged("AdController", "startPreloading YOUR_AID_MEDIA_CODE_TEXT"));
		assertFalse(logged("AdController", "setCreativeStyle YOUR_AID_MEDIA_CODE_TEXT POPUP_IMAGE"));
	}

	/**
	 * The stub's dialog text names the media code and the creative style, and the stub shows it
	 * only while preloading, so a matching message proves both were set.
	 */
	@Test
	public void aidImageAdShowsOnDemandAndOnExit() {
		assertAidAd(GirlSchool::setAidAdView, GirlSchool::setAidEndAdView, "AID YOUR_AID_MEDIA_CODE_IMAGE POPUP_IMAGE");
		assertFalse(logged("AdController", "setCreativeStyle YOUR_AID_MEDIA_CODE_TEXT POPUP_IMAGE"));
	}

	/**
	 * Runs the same checks for the text controller, which must use PLAIN_TEXT.
	 */
	@Test
	public void aidTextAdShowsOnDemandAndOnExit() {
		assertAidAd(GirlSchool::setAidAdTextView, GirlSchool::setAidEndAdTextView, "AID YOUR_AID_MEDIA_CODE_TEXT PLAIN_TEXT");
	}

	@Test
	public void gameFeatOfferWallShows() {
		GirlSchool.showGameFeatJNI();
		assertEquals("GameFeat offer wall", message(latestDialog()));
	}

	/**
	 * Each popup button is tried in turn, and neither may finish the activity.
	 */
	@Test
	public void gameFeatPopupLeavesTheGameRunning() {
		for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
			GirlSchool.showAllGameFeatJNI();
			AlertDialog dialog = latestDialog();
			assertEquals("GameFeat popup ad", message(dialog));
			click(dialog, button);
			assertFalse(activity.isFinishing());
		}
	}

	/**
	 * Closing the exit popup keeps the game going; choosing Open must end the process with status
	 * 0.
	 */
	@Test
	public void gameFeatExitPopupAdEndsTheProcess() {
		GirlSchool.showEndAllGameFeatJNI();
		click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		GirlSchool.showEndAllGameFeatJNI();
		AlertDialog dialog = latestDialog();
		assertEquals("GameFeat exit popup ad", message(dialog));
		assertExits(() -> click(dialog, AlertDialog.BUTTON_POSITIVE));
	}

	/**
	 * The first show adds the icon row as the layer's only child and aligns the layer to the
	 * bottom. A later hide and show must reuse the same row and not add another.
	 */
	@Test
	public void showIconsAddsThemOnceAtTheBottom() {
		GirlSchool.showIconGameFeatJNI();
		idle();
		GFIcons icons = activity.gfIcons;
		assertSame(icons, layer().getChildAt(0));
		// The mask drops the horizontal gravity bits, which this check ignores.
		assertEquals(Gravity.BOTTOM, layer().getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		assertShown(icons, true);

		GirlSchool.hideIconGameFeatJNI();
		GirlSchool.showIconGameFeatJNI();
		idle();
		assertSame(icons, activity.gfIcons);
		assertEquals(1, layer().getChildCount());
		assertShown(icons, true);
	}

	/**
	 * Hiding before any show must not create the row; hiding after a show must make it invisible
	 * and stop its controller.
	 */
	@Test
	public void hideIconsStopsThemAndDoesNothingBeforeShow() {
		GirlSchool.hideIconGameFeatJNI();
		idle();
		assertNull(activity.gfIcons);

		GirlSchool.showIconGameFeatJNI();
		GirlSchool.hideIconGameFeatJNI();
		idle();
		assertShown(activity.gfIcons, false);
	}

	/**
	 * The layer is content child 1, above the GL view; the cast fails if that layout changes.
	 */
	private LinearLayout layer() {
		return (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
	}

	/**
	 * The icon stub starts grey, and the controller stub paints its views blue on start and grey
	 * on stop, so a first icon that is not grey means start ran after the last stop. Hidden means
	 * INVISIBLE, not GONE.
	 */
	private void assertShown(GFIcons icons, boolean shown) {
		assertEquals(shown ? View.VISIBLE : View.INVISIBLE, icons.getVisibility());
		int color = ((ColorDrawable) icons.getChildAt(0).getBackground()).getColor();
		assertEquals(shown, color != Color.GRAY);
	}

	/**
	 * The same dialog must come up on demand and on exit: Close on the on-demand dialog must keep
	 * the activity, and Exit on the on-exit dialog must finish it.
	 */
	private void assertAidAd(Runnable onDemand, Runnable onExit, String ad) {
		onDemand.run();
		AlertDialog dialog = latestDialog();
		assertEquals(ad, message(dialog));
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		onExit.run();
		dialog = latestDialog();
		assertEquals(ad, message(dialog));
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Takes the next started intent off the queue; if none was started it is null and the next
	 * line throws a NullPointerException.
	 */
	private void assertViewed(String url) {
		Intent viewed = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewed.getAction());
		assertEquals(url, viewed.getDataString());
	}

	/**
	 * Registers a resolver with an empty ActivityInfo for exactly this intent, which is enough for
	 * the package manager to report the intent as handled.
	 */
	private void addApp(Intent intent) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	/**
	 * Runs every task queued on the main looper, including dialog shows and button callbacks.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles first so that a dialog shown from posted work exists; returns null if no dialog has
	 * been shown.
	 */
	private static AlertDialog latestDialog() {
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/**
	 * AlertDialog delivers button clicks through a handler message, so the listener only runs once
	 * the looper is idled.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/**
	 * Matches the whole message exactly on one tag, not a substring.
	 */
	private static boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(msg));
	}

	// System.exit is trapped: it would end the test's JVM.
	private static void assertExits(Runnable action) {
		// checkPermission allows everything, so exit is the only thing refused. The JVM must allow
		// a security manager to be installed at run time, or this call throws.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			// fail throws an AssertionError, which the SecurityException catch below does not
			// catch.
			fail("System.exit was not called");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed whether the action exits or not, so later code can exit normally.
			System.setSecurityManager(null);
		}
	}
}
