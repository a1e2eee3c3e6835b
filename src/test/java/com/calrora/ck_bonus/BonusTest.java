/*
 * Drives the farm's bonus overlay against a local HTTP server that answers from a temp copy of
 * bonus-items.json, so a test can rewrite the file and load again. Setup copies the resource,
 * starts the server, points the ck.bonus.url property at its bound port, marks the first-visit
 * prompts seen and starts the game. Teardown undoes these steps in reverse. openOffers and
 * waitLoaded reach a loaded overlay by tapping the Farm tab and the sun, then running frames until
 * nowStatus leaves 0. comeBack pauses and resumes the activity, where a bonus recorded by Get is
 * paid. screenTexts reads what is drawn through a recording canvas.
 */
package com.calrora.ck_bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.calrora.ck.GameTestBase;
import com.calrora.maingame.sublayout1.FarmLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.BonusServer;

/**
 * The bonus overlay from the farm's sun button, fed by the stand-in server (stubs/BonusServer) on
 * a free loopback port, and the payout when the player comes back to the game.
 */
public class BonusTest extends GameTestBase {
	/**
	 * The file the server answers from; tests overwrite it to change the offers that the next load
	 * gets.
	 */
	private Path items;
	private HttpServer server;
	private SharedPreferences prefs;

	@Before
	public void startStandIn() throws IOException {
		// A fresh temp file per test keeps one test's rewritten offers out of the next;
		// REPLACE_EXISTING is needed because createTempFile has already made the file.
		items = Files.createTempFile("bonus-items", ".json");
		// getResourceAsStream resolves the name relative to this class's package,
		// com/calrora/ck_bonus.
		try (InputStream in = getClass().getResourceAsStream("bonus-items.json")) {
			Files.copy(in, items, StandardCopyOption.REPLACE_EXISTING);
		}
		// Port 0, so a free port is bound; the real one is read back from getAddress on the next
		// line.
		server = BonusServer.start(items, 0);
		// Cleared again in stopStandIn so the property does not outlive the test.
		System.setProperty("ck.bonus.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/GetCPAndroid/json.php");
		// The app's default preferences: tests seed offer dates and pending bonuses here and read
		// back what Get records.
		prefs = appDelegate.defaultSharedPreferences;
		// a player who has seen the first-visit prompts
		prefs.edit().putBoolean("init_manual_kitchen", false).putBoolean("init_manual_farm", false).commit();
		startGame();
	}

	@After
	public void stopStandIn() throws IOException {
		System.clearProperty("ck.bonus.url");
		// stop(0) closes without waiting for exchanges still in progress.
		server.stop(0);
		Files.deleteIfExists(items);
	}

	@Test
	public void sunButtonSlidesTheOverlayInWithTheAcceptedOffers() {
		// An offer whose date key holds today's date shows a dash in place of its cp and Go in
		// place of Get; offer_one has no date and keeps 【 Get  30 cp 】.
		prefs.edit().putString("offer_two", dateAgo(0)).commit();	// taken earlier today
		tap(120, 15);	// Farm tab
		frames(10);
		tap(208, 81);	// the sun
		frames(1);
		BonusLayout bonus = activity.mainGameControllerLayout.bonusLayout;
		assertEquals(View.VISIBLE, bonus.getVisibility());
		// The overlay enters with a TranslateAnimation; the farm underneath is hidden only once
		// the slide ends.
		assertTrue(shadowOf(bonus).getAnimations().get(0) instanceof TranslateAnimation);
		waitLoaded(bonus);
		frames(2);	// the slide has ended: the farm is under it
		assertEquals(View.GONE, farm().getVisibility());
		// nowStatus 1 is loaded; waitLoaded loops only while it is 0, and a failed load gives -1.
		assertEquals(1, bonus.nowStatus);
		List<String> texts = screenTexts();
		assertTrue(texts.containsAll(Arrays.asList("Try the first offer", "【 Get  30 cp 】", "Get",
				"Try the second offer", "【  -  】", "Go")));
		// The items titled below are neither drawn nor counted, so only two pages are built.
		assertEquals(2, bonus.bonusPagesArrayList.size());
		for (String dropped : new String[] {"Short URL offer", "Negative bonus offer", "Short key offer"}) {
			assertFalse(dropped, texts.contains(dropped));
		}
	}

	@Test
	public void reloadLoadsTheOffersAgain() throws IOException {
		BonusLayout bonus = openOffers();
		assertEquals(2, bonus.bonusPagesArrayList.size());
		// A single item with a bonus of 5 replaces the earlier offers for the next request.
		Files.write(items, ("{\"items\":[{\"itemID\":7, \"openDateKey\":\"offer_new\", \"bonus\":5,"
				+ " \"enUrl\":\"http://127.0.0.1/offer-new\", \"zhTWContent\":\"A new offer\"}]}").getBytes(StandardCharsets.UTF_8));
		// Reload fetches again and replaces the pages rather than adding to them, so the count
		// drops from 2 to 1.
		tap(295, 19);	// Reload
		frames(1);
		waitLoaded(bonus);
		assertEquals(1, bonus.bonusPagesArrayList.size());
		List<String> texts = screenTexts();
		assertTrue(texts.containsAll(Arrays.asList("A new offer", "【 Get  5 cp 】")));
		assertFalse(texts.contains("Try the first offer"));
	}

	@Test
	public void withTheServerDownTheListStaysEmpty() {
		// Stopped before the overlay opens, so the request fails and nowStatus goes to -1, which
		// also ends waitLoaded early.
		server.stop(0);
		BonusLayout bonus = openOffers();
		frames(2);
		assertEquals(-1, bonus.nowStatus);
		assertTrue(bonus.bonusPagesArrayList.isEmpty());
		assertEquals(View.VISIBLE, bonus.getVisibility());
		assertFalse(screenTexts().contains("Loading..."));
		tap(30, 19);	// Back still leaves
		frames(1);
		assertEquals(View.GONE, bonus.getVisibility());
	}

	@Test
	public void getOpensTheOfferAndRecordsThePendingBonus() {
		openOffers();
		tap(283, 79);	// Get of the first offer
		// getNextStartedActivity hands back the intent the tap started, an ACTION_VIEW on the
		// offer's enUrl.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://127.0.0.1/offer-one", opened.getDataString());
		// Get records the pending bonus: the active flag, the offer's date key and its cp, which
		// the resume in comeBack reads.
		assertTrue(prefs.getBoolean("get_bonus_active", false));
		assertEquals("offer_one", prefs.getString("openDateKey", ""));
		assertEquals(30, prefs.getInt("bonus", -1));
	}

	@Test
	public void comingBackPaysTheBonusOnceThatDay() {
		openOffers();
		tap(283, 79);
		// Read after Get, so the expected gain is exactly the offer's 30.
		float cp = cp();
		comeBack();
		assertEquals(cp + 30, cp(), 0.001);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Got cp", shadowOf(alert).getTitle());
		assertEquals("You got 30cp.", shadowOf(alert).getMessage());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frames(1);
		assertFalse(alert.isShowing());

		// the same offer again that day: Go opens it, coming back pays nothing
		BonusLayout bonus = openOffers();
		// buttonStatus 1 is an offer already paid today, shown as Go; it opens the page but
		// records nothing.
		assertEquals(1, bonus.bonusPagesArrayList.get(0).buttonStatus);
		tap(283, 79);
		assertEquals("http://127.0.0.1/offer-one", shadowOf(activity).getNextStartedActivity().getDataString());
		comeBack();
		assertEquals(cp + 30, cp(), 0.001);
		// assertSame shows the second resume made no new dialog.
		assertSame(alert, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backClosesTheOverlayAndTheFarmShowsAgain() {
		BonusLayout bonus = openOffers();
		frames(2);
		assertEquals(View.GONE, farm().getVisibility());
		tap(30, 19);	// Back
		frames(1);
		assertEquals(View.GONE, bonus.getVisibility());
		// Back gives the farm its visibility again, and the sun answers at the same point.
		assertEquals(View.VISIBLE, farm().getVisibility());
		tap(208, 81);	// the farm takes touches again
		frames(1);
		assertEquals(View.VISIBLE, bonus.getVisibility());
	}

	@Test
	public void comingBackPaysOnANewDayFromZeroCpAndClearsThePendingBonus() {
		// A date key from yesterday is not today, so the bonus is paid again.
		prefs.edit().putString("offer_one", dateAgo(86400000L)).commit();
		// A negative cp is raised to 0 before the payout: -50 then +30 gives 30, not -20.
		appDelegate.timeSaveDictionary.setPoint(-50);
		pend("offer_one", 30);
		comeBack();
		assertEquals(30, cp(), 0.001);	// paid yesterday: pays again, from 0

		pend("offer_one", 30);	// paid today: nothing, and nothing left pending
		comeBack();
		assertEquals(30, cp(), 0.001);
		// Even when nothing is paid, the pending record is reset: the defaults true and 0 would
		// fail these checks if the keys were removed rather than rewritten.
		assertFalse(prefs.getBoolean("get_bonus_active", true));
		assertEquals(-1, prefs.getInt("bonus", 0));
	}

	@Test
	public void goRecordsNothingAndEachButtonAnswersOnce() {
		prefs.edit().putString("offer_two", dateAgo(0)).commit();
		openOffers();
		// Offers are 78 units apart, so the second offer's button is at y 79 + 78 = 157.
		tap(283, 79 + 78);	// Go of the second offer, taken today
		assertEquals("http://127.0.0.1/offer-two", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(prefs.getBoolean("get_bonus_active", false));
		// Neither a second tap on the same Go nor a tap beside the first button starts an
		// activity, so the next started activity stays null.
		tap(283, 79 + 78);
		tap(150, 79);	// beside the first offer's button
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void eachOfferShowsItsOwnIconWhenTheOffersLoadAgain() throws IOException {
		// Three items, of which only two become pages; each image view must show the icon of the
		// offer at its own index, a.png at 0 and b.png at 1.
		Files.write(items, ("{\"items\":[{\"openDateKey\":\"offer_gone\", \"bonus\":5, \"enUrl\":\"http://x/\", \"enIconUrl\":\"http://127.0.0.1/gone.png\"},"
				+ " {\"openDateKey\":\"offer_a\", \"bonus\":5, \"enUrl\":\"http://127.0.0.1/offer-a\", \"enIconUrl\":\"http://127.0.0.1/a.png\"},"
				+ " {\"openDateKey\":\"offer_b\", \"bonus\":5, \"enUrl\":\"http://127.0.0.1/offer-b\", \"enIconUrl\":\"http://127.0.0.1/b.png\"}]}")
				.getBytes(StandardCharsets.UTF_8));
		BonusLayout bonus = openOffers();
		tap(30, 19);	// Back, then the sun again: the offers load a second time
		frames(1);
		tap(208, 81);
		frames(1);
		waitLoaded(bonus);
		assertEquals(2, bonus.bonusPagesArrayList.size());
		assertEquals("http://127.0.0.1/a.png", shadowOf(bonus.webImageViewsArrayList.get(0)).getLastLoadedUrl());
		assertEquals("http://127.0.0.1/b.png", shadowOf(bonus.webImageViewsArrayList.get(1)).getLastLoadedUrl());
	}

	@Test
	public void anAnswerAfterTheGameHasClosedIsDropped() throws Exception {
		// closed holds the response until the activity is destroyed; answered signals that the
		// response has been sent.
		CountDownLatch closed = new CountDownLatch(1);
		CountDownLatch answered = new CountDownLatch(1);
		// A separate server whose handler blocks on closed, so no answer can arrive before
		// destroy.
		HttpServer late = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		late.createContext("/", exchange -> {
			try {
				closed.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			byte[] body = Files.readAllBytes(items);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			answered.countDown();
		});
		late.start();
		// Overrides the URL set in startStandIn; stopStandIn still clears it.
		System.setProperty("ck.bonus.url", "http://127.0.0.1:" + late.getAddress().getPort() + "/GetCPAndroid/json.php");
		try {
			tap(120, 15);
			frames(10);
			tap(208, 81);
			frames(1);
			// nowStatus 0: the request has been sent and is still unanswered.
			assertEquals(0, activity.mainGameControllerLayout.bonusLayout.nowStatus);
			controller.pause().stop().destroy();
			closed.countDown();
			// Bounded, so a request that never arrives fails the test after 5 seconds instead of
			// hanging it.
			assertTrue(answered.await(5, TimeUnit.SECONDS));
			for (int i = 0; i < 50; i++) {	// the answer reaches the main looper
				// Idling with short sleeps gives the request's thread time to post its result;
				// with no assert after, the test passes if handling that late answer throws
				// nothing.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} finally {
			// late is stopped even when an assertion fails.
			late.stop(0);
		}
	}

	/** Farm tab, the sun button, then frames until the offers have come (bounded). */
	private BonusLayout openOffers() {
		tap(120, 15);
		frames(10);
		tap(208, 81);
		frames(1);
		BonusLayout bonus = activity.mainGameControllerLayout.bonusLayout;
		// Returns the layout even if the 5-second bound ran out; callers then assert nowStatus or
		// the page count.
		waitLoaded(bonus);
		return bonus;
	}

	/** The answer comes on the main looper once the request's thread is done: loop frames, with a bound. */
	private void waitLoaded(BonusLayout bonus) {
		// Wall-clock bound, since the answer comes from a real HTTP thread and not from the
		// looper's clock.
		long end = System.currentTimeMillis() + 5000;
		while (bonus.nowStatus == 0 && System.currentTimeMillis() < end) {
			frames(1);
		}
	}

	/** The player leaves for the offer's page and comes back to the game. */
	private void comeBack() {
		controller.pause();
		controller.resume();
		// Two frames after the resume, before the caller checks cp or dialogs.
		frames(2);
	}

	/** What Get records for an offer. */
	private void pend(String key, int bonus) {
		// Writes the same keys Get writes, plus the dialog's title and content, so the payout can
		// be tested without the overlay.
		prefs.edit().putBoolean("get_bonus_active", true).putString("openDateKey", key).putInt("bonus", bonus)
				.putString("title", "Got cp").putString("content", "You got " + bonus + "cp.").commit();
	}

	private FarmLayout farm() {
		ViewGroup controllerLayout = activity.mainGameControllerLayout;
		for (int i = 0; i < controllerLayout.getChildCount(); i++) {
			if (controllerLayout.getChildAt(i) instanceof FarmLayout) {
				return (FarmLayout) controllerLayout.getChildAt(i);
			}
		}
		// null when no child is a FarmLayout; callers would then fail on getVisibility.
		return null;
	}

	/** The texts the screen draws. */
	private List<String> screenTexts() {
		View decor = activity.getWindow().getDecorView();
		// TextCanvas keeps each drawText call instead of drawing, so one pass over the window
		// yields its strings in drawing order.
		TextCanvas canvas = new TextCanvas(decor.getWidth(), decor.getHeight());
		decor.draw(canvas);
		List<String> texts = new ArrayList<>();
		for (DrawnText drawn : canvas.texts) {
			texts.add(drawn.text);
		}
		return texts;
	}
}
