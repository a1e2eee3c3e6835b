package com.calrora.ck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;

/** The start: the title screen shows and blinks; a touch plays sound 0, fades out and starts the game. */
public class AppStartTest extends GameTestBase {

	@Test
	public void titleTouchFadesToBlackAndReachesTheSavesCheck() throws Exception {
		// The title screen keeps status -1 until the fade has finished and the saves check takes
		// over.
		assertEquals(-1, appDelegate.getNowStatus());
		frames(3);
		Bitmap title = draw();
		screenshot("title-screen");
		// main_bg fills the 480-unit area: not black, not the top strip's colour.
		assertTrue(Color.blue(title.getPixel(160, 300)) > 100);

		tap(160, 240);
		assertTrue(played(0));
		// The touch only starts the fade; the status does not change on the touch itself.
		assertEquals(-1, appDelegate.getNowStatus());

		// five frames of fade reach black; the switch to the saves check is posted 10 ms later
		frames(8);
		assertEquals(1, appDelegate.getNowStatus());
		assertFalse(appDelegate.timeSaveDictionary == null);
	}
}
