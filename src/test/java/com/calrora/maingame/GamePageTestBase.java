package com.calrora.maingame;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.calrora.ck.GameTestBase;
import com.calrora.ckunit.CharacterUnitDictionary;
import com.calrora.custom.AlertType0Layout;
import com.calrora.maingame.sublayout0.MainGameBackSurfaceView;
import com.calrora.maingame.sublayout0.MainGameLayout;

/** Reaches the pages of the running game (private fields) and the kitchen's alert. */
public abstract class GamePageTestBase extends GameTestBase {

	/** Starts the game with the first-run kitchen prompt already seen. */
	void startKitchen() {
		// Must be written before startGame so the first-run prompts never open.
		appDelegate.defaultSharedPreferences.edit().putBoolean("init_manual_kitchen", false)
				.putBoolean("init_manual_farm", false).commit();
		startGame();
	}

	MainGameControllerLayout game() {
		return activity.mainGameControllerLayout;
	}

	MainGameLayout kitchen() {
		// Private field names of the game pages, read by reflection.
		return field(game(), "mainGameLayout");
	}

	AlertType0Layout alert() {
		return field(kitchen(), "alertType0Layout");
	}

	MainGameBackSurfaceView backView() {
		return field(kitchen(), "mainGameBackSurfaceView");
	}

	/** Title and content lines of the alert, as one line. */
	String alertText() {
		return alertText(alert(), " ");
	}

	/** Taps utensil i in the kitchen's bar. */
	void tapUtensil(int i) {
		// The bar's cells are 64 units wide from x 0; utensil i's middle is 32 + 64i, e.g. utensil
		// 1 at 96.
		tap(32 + 64 * i, 390);
	}

	CharacterUnitDictionary slot(int i) {
		return appDelegate.getCharacterUnitDictionaryWithIndex((short) i);
	}

	int slotsWithStatus(int status) {
		int count = 0;
		// Slots 0 to 23.
		for (int i = 0; i < 24; i++) {
			if (slot(i).getNowStatus() == status) {
				count++;
			}
		}
		return count;
	}

	static String secondsAgo(long seconds) {
		return dateAgo(seconds * 1000);
	}

	/** One frame of the kitchen's surface, which its draw thread cannot draw here (no surface). */
	Bitmap drawKitchenSurface() {
		// The bitmap covers the 320x480 design in pixels, e.g. 480x720 at zoom 1.5.
		Bitmap bitmap = Bitmap.createBitmap((int) (320 * zoomRate()), (int) (480 * zoomRate()), Bitmap.Config.ARGB_8888);
		backView().doDraw(new Canvas(bitmap));
		return bitmap;
	}
}
