/*
 * Starts the app: it registers itself with the shared AppDelegate, stacks the backdrop block, the
 * menu and the game layout in one FrameLayout, and drives both layouts' doLoop from a Handler.
 * onResume asks the delegate to reload saves, onPause hands off to the game layout, and onDestroy
 * stops the loop before tearing the views down.
 */
package com.calrora.ck;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.calrora.maingame.MainGameControllerLayout;

/**
 * Launcher activity: lays out the 320x480 design scaled by zoomRate (the screen width over 320),
 * anchored at the bottom of the screen, and runs the one frame loop of the game.
 */
public class AppMainActivity extends Activity {
	/**
	 * 33 ms per frame is about 30 frames a second, which matches the 30 frames CHECK_GAME_LOOP_CNT
	 * counts per check.
	 */
	private static final long LOOP_DELAY_MILLIS=33;

	private AppDelegate appDelegate=null;

	private TopBlockLayout topBlockLayout=null;
	private MainMenuLayout mainMenuLayout=null;
	public MainGameControllerLayout mainGameControllerLayout=null;

	private Handler loopHandler=null;
	private Runnable loopRunnable=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appDelegate=(AppDelegate)getApplicationContext();
		// Lets the delegate's status methods reach mainGameControllerLayout.
		appDelegate.appMainActivity=this;

		DisplayMetrics displayMetrics=getResources().getDisplayMetrics();
		int screenWidth=displayMetrics.widthPixels;
		int screenHeight=displayMetrics.heightPixels;
		// On a 720x1280 screen zoomRate is 2.25, finalHeight 1080 and the top margin 200, so the
		// design sits at the bottom.
		float zoomRate=screenWidth/320.0f;
		int finalWidth=screenWidth;
		int finalHeight=(int)(480*zoomRate);

		FrameLayout rootLayout=new FrameLayout(this);

		topBlockLayout=new TopBlockLayout(this, screenWidth, screenHeight, zoomRate);
		rootLayout.addView(topBlockLayout, screenWidth, screenHeight);

		FrameLayout.LayoutParams menuParams=new FrameLayout.LayoutParams(finalWidth, finalHeight);
		menuParams.topMargin=screenHeight-finalHeight;
		mainMenuLayout=new MainMenuLayout(this, finalWidth, finalHeight, zoomRate);
		rootLayout.addView(mainMenuLayout, menuParams);

		FrameLayout.LayoutParams gameParams=new FrameLayout.LayoutParams(finalWidth, finalHeight);
		gameParams.topMargin=screenHeight-finalHeight;
		// Views added later draw on top, so the game layout covers the menu and the backdrop
		// block.
		mainGameControllerLayout=new MainGameControllerLayout(this, finalWidth, finalHeight, zoomRate, this);
		rootLayout.addView(mainGameControllerLayout, gameParams);

		setContentView(rootLayout);

		loopHandler=new Handler();
		loopRunnable=new Runnable() {
			@Override
			public void run() {
				mainMenuLayout.doLoop();
				mainGameControllerLayout.doLoop();
				// The runnable reposts itself each frame until onDestroy removes it.
				loopHandler.postDelayed(this, LOOP_DELAY_MILLIS);
			}
		};
		loopHandler.postDelayed(loopRunnable, LOOP_DELAY_MILLIS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		appDelegate.resumeSavesCheck();
	}

	@Override
	protected void onPause() {
		// The game layout acts before the activity finishes pausing.
		mainGameControllerLayout.doWillTerminate();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The loop stops first so no frame runs on layouts being destroyed.
		loopHandler.removeCallbacks(loopRunnable);
		mainGameControllerLayout.onDestroy();
		mainMenuLayout.onDestroy();
		topBlockLayout.onDestroy();
		// The delegate is an Application and outlives this activity, so the reference is cleared.
		appDelegate.appMainActivity=null;
		super.onDestroy();
	}

	public void doSoundPoolPlay(int _soundId)
	{
		appDelegate.doSoundPoolPlay(_soundId);
	}
}
