/*
 * Tests the game controller's top tab strip, the first-run kitchen manual prompt, and pausing and
 * resuming the app. Each test starts the game, taps design coordinates on the strip at y 15, and
 * advances frames. It then reads the controller's fields by name to check which of the four pages
 * is visible, the tab state, the alert tag and which sounds played. A tab change takes ten frames:
 * it fades to black, swaps the page, then fades back.
 */
package com.calrora.maingame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calrora.manual.ManualLayout;

import org.junit.Test;

/** The game controller: the top tabs, the first-run manual prompt, leaving the app and coming back. */
public class TabsTest extends GamePageTestBase {
	/**
	 * The array's order matches the tab index, so shownPage() can be compared directly with
	 * nowButtonIndex.
	 */
	static final String[] PAGES = {"mainGameLayout", "farmLayout", "storeLayout", "helpLayout"};

	TopButtonsLayout tabs() {
		return field(game(), "topButtonsLayout");
	}

	/** The page shown: the one of the four that is visible (-1 none, -2 more than one). */
	int shownPage() {
		// The result starts at -1 and becomes the index of the first visible page. A second
		// visible page turns it into -2, which then stays, since only -1 is replaced. For example,
		// with pages 1 and 3 visible the result goes 1, then -2.
		int shown = -1;
		for (int i = 0; i < PAGES.length; i++) {
			View page = field(game(), PAGES[i]);
			if (page != null && page.getVisibility() == View.VISIBLE) {
				shown = (shown == -1) ? i : -2;
			}
		}
		return shown;
	}

	@Test
	public void topTabsSwitchThePagesWithSoundAndFade() {
		startKitchen();
		assertEquals(0, shownPage());
		// This visits every other tab and ends back on 0. It starts away from 0 because tapping
		// the selected tab is ignored.
		int[] order = {1, 2, 3, 0};
		int shownBefore = 0;
		for (int page : order) {
			clearSounds();
			// Tabs are 80 units wide and tapped at their centres, so page 2 gives x = 200.
			tap(40 + 80 * page, 15);
			assertTrue(played(3));
			// the fade to black runs first; the page changes under it
			assertEquals(2, tabs().nowStatus);
			assertEquals(shownBefore, shownPage());
			// Three frames into the fade, the strip at (100, 10) is opaque black.
			frames(3);
			assertEquals(0xFF000000, draw().getPixel(100, 10));
			// After ten frames in all, the fade is over and the status is back to 0.
			frames(7);
			assertEquals(0, tabs().nowStatus);
			assertEquals(page, shownPage());
			assertEquals(page, tabs().nowButtonIndex);
			shownBefore = page;
		}
	}

	@Test
	public void tabsIgnoreTheSelectedTabATapDuringTheFadeAndTapsBelowTheStrip() {
		startKitchen();
		clearSounds();
		// x 40 is tab 0, which is already selected, so no sound plays and no fade starts.
		tap(40, 15);
		assertFalse(played(3));
		assertEquals(0, tabs().nowStatus);

		// y 40 lies below the strip, so the tap changes nothing.
		tap(120, 40);
		assertEquals(0, tabs().nowStatus);
		assertEquals(0, tabs().nowButtonIndex);

		tap(120, 15);
		// This tap arrives during the fade started by the one before it and is dropped, so page 1
		// is shown, not page 2.
		tap(200, 15);
		frames(10);
		assertEquals(1, shownPage());
		assertEquals(1, tabs().nowButtonIndex);
	}

	@Test
	public void firstRunPromptYesOpensTheKitchenManual() {
		startGame();
		// Tag -100 marks the manual prompt; tag -99 marks the "Other" hint in the next test.
		assertEquals(-100, alert().tag);
		assertEquals(0, alert().nowStatus);
		assertTrue(alertText().contains("the \"Kitchen\" manual?"));
		// The first-run flag is cleared as soon as the prompt shows, whatever the answer.
		assertFalse(appDelegate.defaultSharedPreferences.getBoolean("init_manual_kitchen", true));

		clearSounds();
		tapYes();
		ManualLayout manual = game().manualLayout;
		assertEquals(View.VISIBLE, manual.getVisibility());
		assertTrue(played(4));
		String path = field(field(manual, "manualScrollSurfaceView"), "manualImagePathString");
		assertTrue(path, path.startsWith("png/Manual/manual000_"));
		frames(15);
		// once slid in, the manual alone is shown and the tabs take no touch
		assertEquals(-1, shownPage());
		assertFalse(tabs().controlF);
	}

	@Test
	public void firstRunPromptNoShowsWhereTheManualsAreOnce() {
		startGame();
		tapNo();
		assertEquals(-99, alert().tag);
		assertEquals(0, alert().nowStatus);
		assertTrue(alertText().contains("Tap \"Other\" when you want"));
		tapOk();
		assertEquals(-1, alert().nowStatus);
		assertTrue(kitchen().controlF);

		// The test goes to the Farm tab and back; the hint must not reappear.
		tap(120, 15);
		frames(10);
		tap(40, 15);
		frames(10);
		assertEquals(0, shownPage());
		assertEquals(-1, alert().nowStatus);
	}

	@Test
	public void leavingTheAppSavesAndHidesTheGameAndComingBackShowsTheSamePage() {
		startKitchen();
		tap(200, 15);
		frames(10);
		// This cp value is set before the pause, and after resume the test expects it back.
		appDelegate.timeSaveDictionary.setPoint(77);

		controller.pause();
		assertEquals(View.GONE, game().getVisibility());
		assertEquals(-1, game().nowStatus);
		// the next frames leave the hidden game alone
		appDelegate.timeSaveDictionary.setPoint(1);
		frames(3);

		controller.resume();
		frames(2);
		assertEquals(1, appDelegate.getNowStatus());
		assertEquals(77, cp(), 0);
		assertEquals(View.VISIBLE, game().getVisibility());
		assertEquals(2, tabs().nowButtonIndex);
		assertEquals(2, shownPage());
	}

	@Test
	public void leavingAndComingBackOnTheTitleKeepsTheTitle() {
		// No game is started here, so the app stays on the title status, -1, and the game view
		// stays gone.
		controller.pause();
		controller.resume();
		frames(3);
		assertEquals(-1, appDelegate.getNowStatus());
		assertEquals(View.GONE, game().getVisibility());

		startGame();
		assertEquals(1, appDelegate.getNowStatus());
		assertEquals(View.VISIBLE, game().getVisibility());
	}
}
