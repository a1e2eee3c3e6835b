/*
 * Draws a farm screen backdrop with two tappable image buttons onto a SurfaceView and turns a tap
 * into a delayed action. init scales the button rectangles by zoomRate, loads the button images
 * and starts a thread that repaints the whole surface about every 100 ms through runDraw and
 * doDraw. The background image loads lazily on the first frame. onTouch records which button a
 * press landed in, and doDraw lays a half-transparent pressed image over it while that is set.
 * doLoop counts the press down, acts on its first call after the press and clears the press on its
 * third; onDestroy stops the thread and releases the images.
 */
package com.calrora.maingame.sublayout1;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.calrora.ck.AppMainActivity;
import com.calrora.custom.MyDraw;

import java.io.IOException;
import java.io.InputStream;

public class FarmBackSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
	private FarmLayout farmLayout;
	private AppMainActivity appMainActivity;
	private Context myContext;
	private MyDraw myDraw;
	private float finalWidth = 0, finalHeight = 0;//手机高宽
	private float zoomRate = 1;
	/**
	 * Shared between the UI thread and every drawing thread; volatile so a running thread sees
	 * stopDraw's false and leaves its loop.
	 */
	volatile boolean drawFlag = false;//绘制线程运行标志
	
	//按钮点击
	private short touchButtonIndex = -1;
	/**
	 * Countdown for the press held in touchButtonIndex (0 house button, 1 bonus button, -1 none):
	 * a press sets it to 3, doLoop lowers it, and -1 means idle.
	 */
	private short buttonClickCnt = -1;
	//东家届
	private short farmHouseButtonStatus = -1;
	/**
	 * A button is drawn and accepts presses only while its status is 0; the initial -1 keeps both
	 * inert until init sets them to 0.
	 */
	private short getBonusButtonStatus = -1;
	
	//png
	private Drawable drawableFarmHouseButtonBitmap0 = null;
	private Drawable drawableFarmHouseButtonBitmap1 = null;
	/**
	 * Unscaled defaults; init overwrites these four with zoomRate times 80, 80, 10 and 130.
	 */
	public float farmHouseButtonWidth = 80;
	public float farmHouseButtonHeight = 80;
	public float farmHouseButtonOffsetX = 10;
	public float farmHouseButtonOffsetY = 100 + 30;
	
	//png
	private Drawable drawableGetBonusButtonBitmap0 = null;
	private Drawable drawableGetBonusButtonBitmap1 = null;
	/**
	 * Unscaled defaults; init overwrites these four with zoomRate times 76, 76, 170 and 43.
	 */
	public float getBonusButtonWidth = 76;
	public float getBonusButtonHeight = 76;
	public float getBonusButtonOffsetX = 160 + 10;
	public float getBonusButtonOffsetY = 30 + 13;
	
	//png
	private Drawable drawableBackGroundBitmap = null;
	
	private SurfaceHolder surfaceHolder = null;
	
	//******************************************************
	public FarmBackSurfaceView(Context context){
		super(context);
		myContext = context;
		setOnTouchListener(this);
		
		// Registering the callback makes surfaceCreated draw a first frame as soon as the surface
		// exists.
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		setFocusable(true);
	}
	/**
	 * Must run before touches, frames or doLoop, since they use farmLayout and appMainActivity.
	 */
	public void init(float _finalwidth, float _finalheight, float _zoomrate, FarmLayout _farmLayout, AppMainActivity _appMainActivity){

		appMainActivity = _appMainActivity;
		farmLayout = _farmLayout;
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		
		//按钮点击
		touchButtonIndex = -1;
		buttonClickCnt = -1;
		//东家届
		farmHouseButtonStatus = 0;
		getBonusButtonStatus = 0;
		
		// At zoomRate 1.5 the house button becomes 120 by 120 with its top-left at (15, 195);
		// these must be set before refreshSubDrawable, which copies them into the image bounds.
		farmHouseButtonWidth = zoomRate*80;
		farmHouseButtonHeight = zoomRate*80;
		farmHouseButtonOffsetX = zoomRate*10;
		farmHouseButtonOffsetY = zoomRate*130;
		
		getBonusButtonWidth = zoomRate*76;
		getBonusButtonHeight = zoomRate*76;
		getBonusButtonOffsetX = zoomRate*170;
		getBonusButtonOffsetY = zoomRate*43;
		//*************************************************************
		clearDrawable();
		refreshSubDrawable();
		myDraw = new MyDraw();
		
		drawFlag = true;
		startDraw();
	}
	public void clearDrawable(){
		if(drawableBackGroundBitmap != null){
			// setCallback(null) detaches the drawable from any view it would ask to redraw before
			// the reference is dropped.
			drawableBackGroundBitmap.setCallback(null);
			drawableBackGroundBitmap = null;
		}
	}
	public void clearSubDrawable(){
		if(drawableFarmHouseButtonBitmap0 != null){
			drawableFarmHouseButtonBitmap0.setCallback(null);
			drawableFarmHouseButtonBitmap0 = null;
		}
		if(drawableFarmHouseButtonBitmap1 != null){
			drawableFarmHouseButtonBitmap1.setCallback(null);
			drawableFarmHouseButtonBitmap1 = null;
		}
		if(drawableGetBonusButtonBitmap0 != null){
			drawableGetBonusButtonBitmap0.setCallback(null);
			drawableGetBonusButtonBitmap0 = null;
		}
		if(drawableGetBonusButtonBitmap1 != null){
			drawableGetBonusButtonBitmap1.setCallback(null);
			drawableGetBonusButtonBitmap1 = null;
		}
	}
	//******************************************************
	public void refreshBackGround(){
		clearDrawable();
		AssetManager asm = appMainActivity.getAssets();
		InputStream is;
		try {
			is = asm.open("png/Tool/Tool0/tool_0_1_0_0.jpg");
			drawableBackGroundBitmap = Drawable.createFromStream(is, null);
			// mutate gives this drawable its own state so the alpha change does not reach other
			// drawables sharing the same image state.
			drawableBackGroundBitmap.mutate().setAlpha(255);
			drawableBackGroundBitmap.setBounds(0, 0, (int)finalWidth, (int)finalHeight);
			is.close();
		} catch (IOException e) {
			
		}
	}
	
	//******************************************************
	public void refreshSubDrawable(){
		clearSubDrawable();
		AssetManager asm = appMainActivity.getAssets();
		InputStream is;
		// All four loads share one try block, so a failed open leaves that image and every later
		// one null; doDraw skips null images.
		try {
			is = asm.open("png/Farm/farm_house.png");
			drawableFarmHouseButtonBitmap0 = Drawable.createFromStream(is, null);
			drawableFarmHouseButtonBitmap0.mutate().setAlpha(255);
			drawableFarmHouseButtonBitmap0.setBounds((int)farmHouseButtonOffsetX, (int)farmHouseButtonOffsetY, (int)(farmHouseButtonOffsetX+farmHouseButtonWidth), (int)(farmHouseButtonOffsetY+farmHouseButtonHeight));
			is.close();
			
			is = asm.open("png/Farm/farm_house_1.png");
			drawableFarmHouseButtonBitmap1 = Drawable.createFromStream(is, null);
			// The pressed image is half transparent (128 of 255) and is drawn over the normal one,
			// so the normal image still shows through.
			drawableFarmHouseButtonBitmap1.mutate().setAlpha(128);
			drawableFarmHouseButtonBitmap1.setBounds((int)farmHouseButtonOffsetX, (int)farmHouseButtonOffsetY, (int)(farmHouseButtonOffsetX+farmHouseButtonWidth), (int)(farmHouseButtonOffsetY+farmHouseButtonHeight));
			is.close();
			
			is = asm.open("png/Farm/farm_sun.png");
			drawableGetBonusButtonBitmap0 = Drawable.createFromStream(is, null);
			drawableGetBonusButtonBitmap0.mutate().setAlpha(255);
			drawableGetBonusButtonBitmap0.setBounds((int)getBonusButtonOffsetX, (int)getBonusButtonOffsetY, (int)(getBonusButtonOffsetX+getBonusButtonWidth), (int)(getBonusButtonOffsetY+getBonusButtonHeight));
			is.close();
			
			is = asm.open("png/Farm/farm_sun_1.png");
			drawableGetBonusButtonBitmap1 = Drawable.createFromStream(is, null);
			drawableGetBonusButtonBitmap1.mutate().setAlpha(128);
			drawableGetBonusButtonBitmap1.setBounds((int)getBonusButtonOffsetX, (int)getBonusButtonOffsetY, (int)(getBonusButtonOffsetX+getBonusButtonWidth), (int)(getBonusButtonOffsetY+getBonusButtonHeight));
			is.close();
		} catch (IOException e) {
			
		}
	}
	//******************************************************
	public void doLoop(){
		// Any index outside 0..1, including -1 for no press, resets the countdown and does nothing
		// else.
		if((touchButtonIndex < 0)||(touchButtonIndex > 1)){
			touchButtonIndex = -1;
			buttonClickCnt = -1;
			return;
		}
		//*******************************************
		if(buttonClickCnt > 0)
		{
			buttonClickCnt--;
			// Trace: a press sets the count to 3, so the first doLoop call brings it to 2 and runs
			// the action here, the second brings it to 1, and the third reaches 0 and clears the
			// press below.
			if(buttonClickCnt == 2)
			{
				// When farmLayout.getControlF(1) is false at this moment, the action is skipped
				// but the countdown still runs out.
				if(farmLayout.getControlF((short)1)){
						if(touchButtonIndex == 0){//东家届
							farmLayout.openListLayout();
							if(getVisibility() == View.VISIBLE)
								appMainActivity.doSoundPoolPlay(1);
						}
						else if(touchButtonIndex == 1){
							if(getVisibility() == View.VISIBLE)
								appMainActivity.doSoundPoolPlay(1);
						}
				}
			}
			else if(buttonClickCnt <= 0){
				touchButtonIndex = -1;
				buttonClickCnt = -1;
				invalidate();
			}
		}
		else{
			// A valid index with no count left is cleared at once.
			touchButtonIndex = -1;
			buttonClickCnt = -1;
			invalidate();
		}
		//*******************************************
	}
	//***************************************************************************
	public boolean onTouch(View v, MotionEvent event) {

		// Every event, including moves and releases, first clears any pending press, so a press is
		// acted on only if doLoop reaches it before the next event arrives.
		touchButtonIndex = -1;//无点击
		buttonClickCnt = -1;
		if(farmLayout.getControlF((short)1)){
			Log.d("FarmBackView", "onTouchEvent");
			if((event.getAction() == MotionEvent.ACTION_DOWN)){
				//东家届
				if((farmHouseButtonStatus == 0)&&(event.getY() > farmHouseButtonOffsetY)&&(event.getY() < farmHouseButtonOffsetY+farmHouseButtonHeight)&&(event.getX() > farmHouseButtonOffsetX)&&(event.getX() < farmHouseButtonOffsetX+farmHouseButtonWidth)){
					touchButtonIndex = 0;
					buttonClickCnt = 3;
					invalidate();
					Log.d("FarmBackView", "X=" + event.getX() + ", Y=  " + event.getY());
					Log.d("FarmBackView", "touchButtonIndex:" + touchButtonIndex);
				}
				//getBonus
				if((getBonusButtonStatus == 0)&&(event.getY() > getBonusButtonOffsetY)&&(event.getY() < getBonusButtonOffsetY+getBonusButtonHeight)&&(event.getX() > getBonusButtonOffsetX)&&(event.getX() < getBonusButtonOffsetX+getBonusButtonWidth)){
					touchButtonIndex = 1;
					buttonClickCnt = 3;
					invalidate();
				}
			}
		}
		// Returning true claims every event, so later move and release events keep reaching this
		// listener.
		return true;
	}
	//***************************************************************************
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Paints one frame immediately rather than waiting for the drawing thread's next pass.
		runDraw();//每次需要时调用
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	//***************************************************************************
	public void startDraw(){
		drawFlag = true;
		// Each call starts another drawing thread; all of them stop together once drawFlag is
		// false.
		AnimThread animThread = new AnimThread();
		Thread thread = new Thread(animThread);
		thread.start();
	}
	public void stopDraw(){
		drawFlag = false;
	}
	//绘制线程
	class AnimThread implements Runnable{
		public AnimThread() {
			
		}
		@Override
		public void run() {
			// About ten frames a second: each pass draws then sleeps 100 ms, and any exception,
			// including an interrupt, is ignored while drawFlag stays true.
			while(drawFlag){
				try {
					runDraw();
					Thread.sleep(100);
				} 
				catch (Exception e) {
					
				}
			}
		}
	}	
	//锁定画布并绘制一帧
	public void runDraw(){
		// Nothing is drawn while the view is hidden, though the thread keeps waking.
		if(getVisibility() == View.VISIBLE){
			if(surfaceHolder != null){
				Canvas canvas = surfaceHolder.lockCanvas();		
				// lockCanvas returns null when the surface is not ready, and the frame is then
				// skipped.
				if(canvas != null){	
					// Blue fills the surface first and shows wherever the background image is
					// missing.
					canvas.drawColor(Color.BLUE);			
					try {
						doDraw(canvas);
					} finally {
						// finally posts and unlocks the canvas even if doDraw throws, so the
						// surface is never left locked.
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}
	//实际绘制
	public void doDraw(Canvas canvas){
		if(drawableBackGroundBitmap != null){
			drawableBackGroundBitmap.draw(canvas);
		}
		else{
			refreshBackGround();
			if(drawableBackGroundBitmap != null){
				drawableBackGroundBitmap.draw(canvas);
			}
		}
		//**********************************************
		if(farmHouseButtonStatus == 0){
			if(drawableFarmHouseButtonBitmap0 != null)
				drawableFarmHouseButtonBitmap0.draw(canvas);
			// The overlay shows from the press until doLoop clears touchButtonIndex, three doLoop
			// calls later.
			if(touchButtonIndex == 0){//点击
				if(drawableFarmHouseButtonBitmap1 != null)
					drawableFarmHouseButtonBitmap1.draw(canvas);
			}	
		}
		if(getBonusButtonStatus == 0){
			if(drawableGetBonusButtonBitmap0 != null)
				drawableGetBonusButtonBitmap0.draw(canvas);
			if(touchButtonIndex == 1){//点击
				if(drawableGetBonusButtonBitmap1 != null)
					drawableGetBonusButtonBitmap1.draw(canvas);
			}	
		}
	}
	//***************************************************************************
	public void onDestroy() {
        // 不再需要绘制
        stopDraw();
        // stopDraw lets each thread finish its current draw and sleep before leaving; removing the
        // callback keeps surfaceCreated from drawing again.
        if (surfaceHolder != null) 
        {
        	surfaceHolder.removeCallback(this);
        }
        //*****************************************************
        clearSubDrawable();
        clearDrawable();
	}
}
