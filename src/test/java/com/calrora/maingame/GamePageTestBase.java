package com.calrora.maingame;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;

import com.calrora.ck.GameTestBase;
import com.calrora.ck.R;
import com.calrora.ckunit.CharacterUnitDictionary;
import com.calrora.ckunit.ToolUnitDictionary;
import com.calrora.custom.AlertType0Layout;
import com.calrora.maingame.sublayout0.MainGameBackSurfaceView;
import com.calrora.maingame.sublayout0.MainGameLayout;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Reaches the pages of the running game (private fields) and taps the kitchen's alert. */
public abstract class GamePageTestBase extends GameTestBase {
	static final int[] SOUNDS = {R.raw.sound00, R.raw.sound01, R.raw.sound02, R.raw.sound03, R.raw.sound04,
			R.raw.sound05, R.raw.sound06, R.raw.sound07, R.raw.sound08, R.raw.sound09, R.raw.sound10};

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Starts the game with the first-run kitchen prompt already seen. */
	void startKitchen() {
		appDelegate.defaultSharedPreferences.edit().putBoolean("init_manual_kitchen", false)
				.putBoolean("init_manual_farm", false).commit();
		startGame();
	}

	MainGameControllerLayout game() {
		return activity.mainGameControllerLayout;
	}

	MainGameLayout kitchen() {
		return get(game(), "mainGameLayout");
	}

	AlertType0Layout alert() {
		return get(kitchen(), "alertType0Layout");
	}

	MainGameBackSurfaceView backView() {
		return get(kitchen(), "mainGameBackSurfaceView");
	}

	/** Title and content lines of the alert, as one line. */
	String alertText() {
		AlertType0Layout alert = alert();
		StringBuilder text = new StringBuilder((String) get(alert, "titleLabelString"));
		for (int i = 0; i < 5; i++) {
			text.append(' ').append((String) get(alert, "contentLabelString" + i));
		}
		return text.toString();
	}

	void tapYes() {
		tap(230, 308);
	}

	void tapNo() {
		tap(90, 308);
	}

	void tapOk() {
		tap(160, 308);
	}

	/** Taps utensil i in the kitchen's bar. */
	void tapUtensil(int i) {
		tap(32 + 64 * i, 390);
	}

	boolean played(int soundId) {
		SoundPool soundPool = get(appDelegate, "soundPool");
		return shadowOf(soundPool).wasResourcePlayed(SOUNDS[soundId]);
	}

	void clearSounds() {
		SoundPool soundPool = get(appDelegate, "soundPool");
		shadowOf(soundPool).clearPlayed();
	}

	float cp() {
		return appDelegate.timeSaveDictionary.getPoint();
	}

	ToolUnitDictionary tool(int type, int id) {
		return appDelegate.getToolDictionaryWithId((short) type, (short) id);
	}

	CharacterUnitDictionary slot(int i) {
		return appDelegate.getCharacterUnitDictionaryWithIndex((short) i);
	}

	int slotsWithStatus(int status) {
		int count = 0;
		for (int i = 0; i < 24; i++) {
			if (slot(i).getNowStatus() == status) {
				count++;
			}
		}
		return count;
	}

	static String secondsAgo(long seconds) {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - seconds * 1000));
	}

	/** One frame of the kitchen's surface, which its draw thread cannot draw here (no surface). */
	Bitmap drawKitchenSurface() {
		Bitmap bitmap = Bitmap.createBitmap((int) (320 * zoomRate()), (int) (480 * zoomRate()), Bitmap.Config.ARGB_8888);
		backView().doDraw(new Canvas(bitmap));
		return bitmap;
	}
}
