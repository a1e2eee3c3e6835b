/*
 * Tests the Other tab: the three manual buttons, the sound switch, and the Tell Friends and
 * Contact Us share intents. openOther clears the first-run kitchen prompt, starts the game, taps
 * tab 3 and keeps the controller and help page in fields. drag moves a finger over five frames so
 * the scroll views follow it. The manual tests read the manual's scroll view by field name to
 * check its image path, height, offset and page index. The share tests take the chooser intent the
 * activity started and check the send intent inside it.
 */
package com.calrora.maingame.sublayout3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import com.calrora.ck.GameTestBase;
import com.calrora.ck.R;
import com.calrora.maingame.MainGameControllerLayout;
import com.calrora.maingame.TopButtonsLayout;
import com.calrora.manual.ManualLayout;
import com.calrora.manual.ManualScrollSurfaceView;

import org.junit.Test;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;

/** The Other tab: the three manuals, the sound switch, Tell Friends and Contact Us. */
public class OtherPageTest extends GameTestBase {

	/**
	 * Both fields are set by openOther, which every test calls first.
	 */
	private MainGameControllerLayout mgc;
	private HelpLayout help;

	/** Starts the game past the first-run kitchen prompt and taps the Other tab. */
	private void openOther() {
		// The flag is written before startGame, so the kitchen manual prompt never opens.
		appDelegate.defaultSharedPreferences.edit().putBoolean("init_manual_kitchen", false).commit();
		startGame();
		mgc = activity.mainGameControllerLayout;
		// x 280 is the fourth tab, index 3. The 10 frames cover its fade.
		tap(280, 15);
		frames(10);
		help = field(mgc, "helpLayout");
	}

	private TopButtonsLayout tabs() {
		return field(mgc, "topButtonsLayout");
	}

	private ManualScrollSurfaceView pages() {
		return field(mgc.manualLayout, "manualScrollSurfaceView");
	}

	/** A finger drag in design units, one frame per step. */
	private void drag(float x, float y0, float y1) {
		// The finger moves in five equal steps with a frame after each. For example, 400 to 100
		// goes in 60-unit steps.
		touch(MotionEvent.ACTION_DOWN, x, y0);
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 5);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x, y1);
		frames(3);
	}

	private Intent sentIntent() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	@Test
	public void eachManualButtonOpensItsOwnManual() throws Exception {
		openOther();
		// The button centres and the manuals' content heights are given in design units, in button
		// order.
		float[] buttonY = {107, 162, 217};
		float[] contentHeight = {2274, 890, 718};
		for (int i = 0; i < 3; i++) {
			tap(160, buttonY[i]);
			frames(3);
			assertEquals(View.VISIBLE, mgc.manualLayout.getVisibility());
			assertTrue(field(pages(), "manualImagePathString").toString().startsWith("png/Manual/manual00" + i + "_"));
			// finalHeight is the content height scaled by zoomRate.
			assertEquals(contentHeight[i] * zoomRate(), (Float) field(pages(), "finalHeight"), 0.01f);
			assertNotNull(field(pages(), "drawableBackGroundBitmap0"));
			frames(15);
			// (30, 19) is the manual's Back button. Five frames let it slide out.
			tap(30, 19);
			frames(5);
			assertEquals(View.GONE, mgc.manualLayout.getVisibility());
			assertEquals(View.VISIBLE, help.getVisibility());
		}
	}

	@Test
	public void manualSlidesInBlocksTheTabsScrollsAndBackRestoresThem() throws Exception {
		openOther();
		touch(MotionEvent.ACTION_DOWN, 160, 107);
		touch(MotionEvent.ACTION_UP, 160, 107);
		// step the main looper task by task to catch the overlay as it starts moving
		for (int i = 0; i < 100 && (mgc.manualLayout == null || mgc.manualLayout.getVisibility() != View.VISIBLE); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		ManualLayout manual = mgc.manualLayout;
		assertTrue(manual.getAnimation() instanceof TranslateAnimation);
		// During the slide the help page is still shown, but the tabs already take no touch.
		assertEquals(View.VISIBLE, help.getVisibility());
		assertFalse(tabs().controlF);
		frames(15);
		assertEquals(View.GONE, help.getVisibility());
		tap(120, 15);	// the Farm tab's place
		frames(10);
		// The Farm tab tap is ignored while the manual is open.
		assertEquals(3, tabs().nowButtonIndex);
		assertEquals(View.VISIBLE, manual.getVisibility());

		drag(160, 400, 100);
		drag(160, 400, 100);
		// Two drags of 300 units each scroll 600 units, which moves the page index to 1.
		assertEquals(600 * zoomRate(), (Float) field(pages(), "offsetScrollY"), 0.5f);
		assertEquals(1, pages().nowScrollIndex);

		tap(30, 19);
		frames(5);
		assertEquals(View.GONE, manual.getVisibility());
		assertEquals(View.VISIBLE, help.getVisibility());
		// Back gives control to the tabs again, so the Farm tab now switches.
		assertTrue(tabs().controlF);
		tap(120, 15);
		frames(10);
		assertEquals(1, tabs().nowButtonIndex);
	}

	@Test
	public void soundOffSilencesTheGameIsKeptAndOnPlaysSound1() throws Exception {
		openOther();
		ToggleButton toggle = field(help, "soundToggleButton");
		assertTrue(toggle.isChecked());
		// Setting the toggle to the saved state must not play the switch sound.
		assertFalse(played(1));	// showing the saved choice is silent
		tap(215, 321);
		assertFalse(appDelegate.defaultSharedPreferences.getBoolean("sound_switch", true));
		clearSounds();

		tap(160, 107);	// Kitchen Manual
		frames(20);
		tap(30, 19);	// Back
		frames(5);
		tap(40, 15);	// Kitchen tab, then Other again
		frames(10);
		tap(280, 15);
		frames(10);
		// With sound off, opening the manual, going back and switching tabs play no sound at all.
		for (int i = 0; i < SOUNDS.length; i++) {
			assertFalse(played(i));
		}
		assertFalse(toggle.isChecked());

		tap(215, 321);
		assertTrue(toggle.isChecked());
		assertTrue(appDelegate.defaultSharedPreferences.getBoolean("sound_switch", false));
		// Switching sound back on stores the choice and plays sound 1.
		assertTrue(played(1));
	}

	@Test
	public void tellFriendsSharesTheAppIconAndText() throws Exception {
		openOther();
		// This scrolls the help page so the Tell Friends and Contact Us buttons come into reach.
		drag(40, 380, 150);
		assertEquals(150 * zoomRate(), ((ScrollView) field(help, "scrollView")).getScrollY(), 1);
		tap(160, 272);
		frames(3);
		Intent send = sentIntent();
		assertEquals("image/png", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("(Free App)"));
		Uri icon = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(2130837505, R.drawable.icon);
		// The shared stream must match the icon resource byte for byte.
		try (InputStream shared = activity.getContentResolver().openInputStream(icon);
				InputStream own = activity.getResources().openRawResource(R.drawable.icon)) {
			assertTrue(Arrays.equals(own.readAllBytes(), shared.readAllBytes()));
		}
	}

	@Test
	public void contactUsWritesToTheSupportAddress() throws Exception {
		openOther();
		drag(40, 380, 150);
		tap(160, 377);
		frames(3);
		Intent send = sentIntent();
		assertEquals("text/plain", send.getType());
		// The email extra must hold exactly one recipient.
		assertArrayEquals(new String[] {"support@app-studio.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void dragStartingOnAManualButtonScrollsWithoutOpeningIt() throws Exception {
		openOther();
		drag(160, 217, 100);	// from Store Manual up
		frames(5);
		assertTrue(((ScrollView) field(help, "scrollView")).getScrollY() > 0);
		// A drag that starts on a button scrolls the page and never creates the manual.
		assertNull(mgc.manualLayout);
	}

	@Test
	public void manualScrollStopsAtBothEndsReopensAtTheTopAndFollowsTheLanguage() throws Exception {
		openOther();
		tap(160, 217);	// Store Manual: 718 units high
		frames(15);
		// A downward drag at the top is held at offset 0.
		drag(160, 100, 400);
		assertEquals(0f, (Float) field(pages(), "offsetScrollY"), 0f);
		drag(160, 400, 50);
		// The visible window is 480 units, so the offset stops at 718 - 480 = 238 units.
		assertEquals((718 - 480) * zoomRate(), (Float) field(pages(), "offsetScrollY"), 0.5f);
		tap(30, 19);
		frames(5);

		tap(160, 107);	// Kitchen Manual: 2274 units, its last window shows pages 3 and 4
		frames(15);
		// A manual reopened after another one starts again at the top.
		assertEquals(0f, (Float) field(pages(), "offsetScrollY"), 0f);
		for (int i = 0; i < 6; i++) {
			// Six drags of 400 units would scroll 2400 units, but the offset stops at 2274 - 480 =
			// 1794.
			drag(160, 450, 50);
		}
		assertEquals((2274 - 480) * zoomRate(), (Float) field(pages(), "offsetScrollY"), 0.5f);
		assertEquals(3, pages().nowScrollIndex);
		assertNotNull(field(pages(), "drawableBackGroundBitmap1"));
		tap(30, 19);
		frames(5);

		Locale before = Locale.getDefault();
		// The default locale is set for this part only. It is restored in finally so later tests
		// keep their own locale.
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		try {
			tap(160, 162);	// Farm Manual
			frames(5);
			assertEquals("png/Manual/manual001_tw_00", field(pages(), "manualImagePathString"));
			assertNotNull(field(pages(), "drawableBackGroundBitmap0"));
		} finally {
			Locale.setDefault(before);
		}
	}
}
