package com.calrora.ck;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calrora.ckunit.ToolUnitDictionary;
import com.calrora.custom.AlertType0Layout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Starts the app as Android does (AppDelegate, then AppMainActivity) and drives it frame by frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
	/** The game's sounds by their index: sound00 to sound10. */
	protected static final int[] SOUNDS = {R.raw.sound00, R.raw.sound01, R.raw.sound02, R.raw.sound03, R.raw.sound04,
			R.raw.sound05, R.raw.sound06, R.raw.sound07, R.raw.sound08, R.raw.sound09, R.raw.sound10};

	protected ActivityController<AppMainActivity> controller;
	protected AppMainActivity activity;
	protected AppDelegate appDelegate;

	@Before
	public void launchApp() {
		// setup() runs create, start, resume and makes the window visible, so the decor view is
		// laid out and draw() gets a real size.
		controller = Robolectric.buildActivity(AppMainActivity.class).setup();
		activity = controller.get();
		appDelegate = (AppDelegate) activity.getApplication();
	}

	@After
	public void closeApp() {
		// A test may destroy the activity itself, as BonusTest does to drop a late answer; then it
		// is left as it is.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/** Runs n frames of the loop, drawing the screen after each as the display would. */
	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			// 33 ms per frame is about 30 frames a second, so frames(31) covers 1023 ms, just over
			// one second of game time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			draw();
		}
	}

	protected Bitmap draw() {
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor's laid-out size, in pixels, not design units.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	protected float zoomRate() {
		// The design is 320 units wide; on a 480-pixel-wide screen the rate is 1.5.
		return activity.getResources().getDisplayMetrics().widthPixels / 320.0f;
	}

	/** A touch at a point of the 320x480 design, as the finger reaches the window. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	protected void touch(int action, float x, float y) {
		float zoom = zoomRate();
		// The 480-unit design sits at the bottom of the window. On 480x800 pixels: zoom 1.5,
		// design height 720, top 80, so y 240 lands at 80 + 360 = 440.
		float top = activity.getResources().getDisplayMetrics().heightPixels - 480 * zoom;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * zoom, top + y * zoom, 0);
		activity.dispatchTouchEvent(event);
		// The event came from obtain() and is returned once dispatched.
		event.recycle();
	}

	/** Touches the title screen and runs frames until the game runs. */
	protected void startGame() {
		tap(160, 240);
		// Bounded at 60 frames, about 2 s, so a game that never reaches status 1 leaves the
		// caller's asserts to fail instead of looping forever.
		for (int i = 0; i < 60 && appDelegate.getNowStatus() != 1; i++) {
			frames(1);
		}
		// Five more frames run after status 1 before a test touches the game.
		frames(5);
	}

	/** Writes the screen as a PNG under target/screens for a person to look at. */
	protected File screenshot(String name) throws IOException {
		File file = new File("target/screens/" + name + ".png");
		// mkdirs() may return false when the folder already exists; a folder that cannot be made
		// shows up as an exception from the stream.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Reads a field, private or not, declared by the owner's class or one of its superclasses. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		// getDeclaredField sees one class only, so each superclass is tried in turn; the first
		// match wins, and a subclass field hides a same-named one above it.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				// setAccessible(true) comes first; any failed read still ends the test as a
				// failure.
				throw new AssertionError(e);
			}
		}
		// Reached only when no class in the chain declares the name.
		throw new AssertionError("no field " + name + " in " + owner.getClass().getName());
	}

	/** Whether sound soundIndex (sound00 to sound10) was played since the start or the last clearSounds(). */
	protected boolean played(int soundIndex) {
		// An index outside 0..10 throws from SOUNDS.
		return shadowOf(appDelegate.soundPool).wasResourcePlayed(SOUNDS[soundIndex]);
	}

	protected void clearSounds() {
		shadowOf(appDelegate.soundPool).clearPlayed();
	}

	/** The player's cp. */
	protected float cp() {
		return appDelegate.timeSaveDictionary.getPoint();
	}

	protected ToolUnitDictionary tool(int type, int id) {
		// Both numbers are narrowed to short.
		return appDelegate.getToolDictionaryWithId((short) type, (short) id);
	}

	/** A date millis before now, written as the saves write dates. */
	protected static String dateAgo(long millis) {
		// Uses the default time zone with a 24-hour HH, so the text compares with dates the game
		// writes on the same machine.
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(new Date().getTime() - millis));
	}

	// The alerts' panel is 320x200 at 0,140: No at 30..150, Yes at 170..290 (OK alone at the middle), y 290..326.

	protected void tapYes() {
		// Middle of Yes: x (170 + 290) / 2 = 230, y (290 + 326) / 2 = 308.
		tap(230, 308);
	}

	protected void tapNo() {
		// Middle of No: x (30 + 150) / 2 = 90, same y.
		tap(90, 308);
	}

	protected void tapOk() {
		tap(160, 308);
	}

	/** Title and content lines of an alert, as one line with separator between them. */
	protected static String alertText(AlertType0Layout alert, String separator) {
		StringBuilder text = new StringBuilder((String) field(alert, "titleLabelString"));
		for (int i = 0; i < 5; i++) {
			text.append(separator).append((String) field(alert, "contentLabelString" + i));
		}
		return text.toString();
	}

	/** A text drawn on a TextCanvas. */
	protected static final class DrawnText {
		public final String text;
		public final float x, y;
		public final int color;
		public final Paint.Style style;

		DrawnText(String text, float x, float y, Paint paint) {
			this.text = text;
			this.x = x;
			this.y = y;
			// Colour and style are copied at the call, so later changes to the same Paint do not
			// alter the record.
			this.color = paint.getColor();
			this.style = paint.getStyle();
		}
	}

	/** A canvas on a width x height bitmap that records the texts drawn on it, in order, and draws none. */
	protected static class TextCanvas extends Canvas {
		public final List<DrawnText> texts = new ArrayList<>();

		public TextCanvas(int width, int height) {
			// The bitmap only gives the canvas a size. Only this drawText overload is recorded;
			// other overloads and other draw calls are not caught here.
			super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(new DrawnText(text, x, y, paint));
		}
	}
}
