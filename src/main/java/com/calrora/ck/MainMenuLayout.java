/*
 * Hosts one full-screen MainMenuView and holds the menu state nowStatus, which that view reads and
 * advances as it draws and handles touches. An outside loop calls doLoop once per tick to redraw.
 * Reaching state 2 triggers goToMainGame, and restart starts the way back.
 */
package com.calrora.ck;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

@SuppressLint("NewApi")
public class MainMenuLayout extends FrameLayout {
	private float finalWidth=0;
	private float finalHeight=0;
	private float zoomRate=1;

	//menu
	public short nowStatus=0;
	//0:waiting for touch
	//1:touch to menu
	//2:to main menu
	//3:from main menu

	//--------------
	private AppDelegate appDelegate=null;
	private MainMenuView mainMenuView=null;
	
	
	/**
	 * The view receives this layout so it can read and change nowStatus; it is added as the only
	 * child.
	 */
	public MainMenuLayout(Context context, float _finalwidth, float _finalheight, float _zoomrate) {
		super(context);
		
		appDelegate=(AppDelegate)context.getApplicationContext();

		finalWidth	=_finalwidth;
		finalHeight	=_finalheight;
		zoomRate	=_zoomrate;
		
		nowStatus=0;
		mainMenuView=new MainMenuView(context, finalWidth, finalHeight, zoomRate, this);
		mainMenuView.setBackgroundColor(Color.TRANSPARENT);
		this.addView(mainMenuView);
		
	}
	
	public void restart()
	{
		// Only the hidden state 2 can restart, and the bitmaps released on leaving the menu are
		// reloaded before state 3 draws them again.
		if(nowStatus==2)
		{
			mainMenuView.refreshBackGround();
			mainMenuView.changeMainMenuLayoutNowStatus(3);
			Log.d("backToMainMenu", "tbackToMainMenu31");
		}
	}
	
	public void goToMainGame()
	{
		if(nowStatus==2)
		{
			mainMenuView.clearDrawable();
			
			// A Handler on the calling thread's looper runs the delegate call later, after the
			// draw pass that reached state 2 has returned.
			new Handler().postDelayed( new Runnable() {
		        @Override
		        public void run() {
					appDelegate.goToSavesCheck();
		        }
		    }, 10);
			
		}
	}

	public void doLoop()
	{
		// State 2 draws nothing, so redraws stop while the game is shown; in every other state
		// each call advances the animation one frame.
		if(nowStatus!=2)
		{
			mainMenuView.invalidate();
		}
	}
		
	//-------------------------------------------------------------------------------------------
	public void onDestroy()
	{
		if(mainMenuView!=null)
		{
			mainMenuView.onDestroy();
			mainMenuView=null;
		}
		appDelegate=null;
	}
}
