package com.calrora.ck;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
import java.time.Duration;

/** Starts the app as Android does (AppDelegate, then AppMainActivity) and drives it frame by frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
	protected ActivityController<AppMainActivity> controller;
	protected AppMainActivity activity;
	protected AppDelegate appDelegate;

	@Before
	public void launchApp() {
		controller = Robolectric.buildActivity(AppMainActivity.class).setup();
		activity = controller.get();
		appDelegate = (AppDelegate) activity.getApplication();
	}

	@After
	public void closeApp() {
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/** Runs n frames of the loop, drawing the screen after each as the display would. */
	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			draw();
		}
	}

	protected Bitmap draw() {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	protected float zoomRate() {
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
		float top = activity.getResources().getDisplayMetrics().heightPixels - 480 * zoom;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * zoom, top + y * zoom, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Touches the title screen and runs frames until the game runs. */
	protected void startGame() {
		tap(160, 240);
		for (int i = 0; i < 60 && appDelegate.getNowStatus() != 1; i++) {
			frames(1);
		}
		frames(5);
	}

	/** Writes the screen as a PNG under target/screens for a person to look at. */
	protected File screenshot(String name) throws IOException {
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
