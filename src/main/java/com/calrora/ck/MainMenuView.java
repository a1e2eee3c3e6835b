/*
 * Draws the title screen and runs its state machine, whose state lives in the owning
 * MainMenuLayout's nowStatus. In state 0 it shows the background, a pulsing label and the logo. A
 * touch moves it to 1, which fades to black over five frames and then enters 2, where the layout
 * hands off to the game and nothing is drawn. State 3, started by the layout's restart, fades the
 * black out and returns to 0. Every change goes through changeMainMenuLayoutNowStatus, and drawing
 * and touch only act while the delegate reports status -1.
 */
package com.calrora.ck;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.calrora.custom.MyDraw;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class MainMenuView extends View {
	private AppDelegate appDelegate=null;
	private MainMenuLayout mainMenuLayout=null;

	
	public float finalWidth=0;
	public float finalHeight=0;
	public float zoomRate=1;

	//---------------------------------------------------------------------------------
	//ANIM -ここから-
	//---------------------------------------------------------------------------------
	//  ------------------------------------
	//  Main Menu 開始ボタン
	//  ------------------------------------
	private Typeface startLabelTypeface;
	/**
	 * Base sizes for a zoom rate of 1; the constructor multiplies each by zoomRate once, so they
	 * must not be scaled again.
	 */
	private float startLabelFontSize=32;
	private float startLabelStroke1Width=6;
	private float startLabelStroke2Width=10;
	private float startLabelOffsetX=0;
	private float startLabelOffsetY=0;
	private int startLabelTextAlpha=0;
	/**
	 * Per-frame alpha step of the label pulse; startLabelTextAddAlpha holds it with a sign that
	 * flips at 0 and 255.
	 */
	private static final int startLabelTextAddAlphaUnit=35;
	private int startLabelTextAddAlpha=0;

	private Paint fadeFrontViewPaint;
	/**
	 * Alpha of the black cover drawn in states 1 and 3, stepped by 51 per frame so each fade takes
	 * five frames.
	 */
	private int fadeFrontViewAlpha=0;

	private Bitmap backGroundBitmap=null;
	private Bitmap logoBitmap=null;
	
	private MyDraw myDraw;

	public MainMenuView(Context context, float _finalwidth, float _finalheight, float _zoomrate, MainMenuLayout _mainMenuLayout) {
		super(context);
		
		appDelegate=(AppDelegate)context.getApplicationContext();

		mainMenuLayout=_mainMenuLayout;

		finalWidth=_finalwidth;
		finalHeight=_finalheight;
		zoomRate=_zoomrate;
		
		//---------------------------------------------------------------------------------
		//ANIM -ここから-
		//---------------------------------------------------------------------------------
		//  ------------------------------------
		//  Main Menu 開始ボタン
		//  ------------------------------------
		{
			// The typeface is loaded from the app assets and reused for measuring here and for
			// drawing in onDraw.
			startLabelTypeface=Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
			startLabelFontSize*=zoomRate;
			startLabelStroke1Width*=zoomRate;
			startLabelStroke2Width*=zoomRate;
			//
			Paint tpaint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DEV_KERN_TEXT_FLAG);
			tpaint.setTypeface(startLabelTypeface);
			tpaint.setTextSize(startLabelFontSize);
			//center the label horizontally
			String labeStartString="Touch to Start";
			float labelStartWidth=tpaint.measureText(labeStartString);
			// Centering uses the width measured at the scaled size, e.g. a 640-wide screen and a
			// 240-wide label give x = 200; the baseline sits 210 scaled units below one font
			// height, so zoomRate 1.5 gives 48 + 315 = 363.
			float labelStartXPos=(finalWidth-labelStartWidth)/2;
			float labelStartYPos=startLabelFontSize+210*zoomRate;
			//
			startLabelOffsetX=labelStartXPos;
			startLabelOffsetY=labelStartYPos;
			startLabelTextAlpha=0;
			startLabelTextAddAlpha=startLabelTextAddAlphaUnit;
		}
		//---------------------------------------------------------------------------------
		//ANIM -ここまで-
		//---------------------------------------------------------------------------------
		
		//再読み込み On DRAWABLE
		refreshBackGround();
		
		// Black fill for the fade cover; onDraw sets its alpha from fadeFrontViewAlpha each frame.
		fadeFrontViewPaint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DEV_KERN_TEXT_FLAG);
		fadeFrontViewPaint.setColor(Color.BLACK);
		fadeFrontViewPaint.setStyle(Style.FILL);
		
		
		myDraw=new MyDraw();
		
	}
	
	/**
	 * Recycles and drops both bitmaps; onDraw checks them for null, so drawing after this skips
	 * them until refreshBackGround runs.
	 */
	public void clearDrawable()
	{
		if(backGroundBitmap!=null)
		{
			// The isRecycled check keeps an already recycled bitmap from being recycled a second
			// time.
			if(!backGroundBitmap.isRecycled())
			{
				backGroundBitmap.recycle();
			}
			backGroundBitmap=null;
		}
		
		if(logoBitmap!=null)
		{
			if(!logoBitmap.isRecycled())
			{
				logoBitmap.recycle();
			}
			logoBitmap=null;
		}
	}
	
	//再読み込み On DRAWABLE
	public void refreshBackGround()
	{
		// Old bitmaps are released before loading, so repeated calls do not keep the previous pair
		// alive.
		clearDrawable();
		
		AssetManager asm=appDelegate.getAssets();
		// An IOException ends loading silently: a failed background leaves both bitmaps null, a
		// failed logo leaves only the logo null, and onDraw handles either.
		try{
			String tempFileName;
			InputStream inputStream=null;
			BitmapFactory.Options opt=null;
			
			tempFileName="png/MainMenu/main_bg.jpg";
			inputStream=asm.open(tempFileName);
			
			opt=new BitmapFactory.Options();
			opt.inJustDecodeBounds=false;
			opt.inSampleSize=(int)(finalHeight/960);
			backGroundBitmap=BitmapFactory.decodeStream(inputStream,null,null);
			inputStream.close();
			
			// The logo follows the delegate's locale string: ja-JP picks the Japanese file, zh-TW,
			// zh-HK and zh-CN all pick the tw file, and any other value the English one.
			String languageString=appDelegate.getLocaleLanguage();
			if(languageString.equals("ja-JP"))
			{
				tempFileName="png/MainMenu/main_logo_ja.png";
			}
			else if(languageString.equals("zh-TW") || languageString.equals("zh-HK"))
			{
				tempFileName="png/MainMenu/main_logo_tw.png";
			}
			else if(languageString.equals("zh-CN"))
			{
				tempFileName="png/MainMenu/main_logo_tw.png";
			}
			else
			{
				tempFileName="png/MainMenu/main_logo_en.png";
			}
			inputStream=asm.open(tempFileName);
			logoBitmap=BitmapFactory.decodeStream(inputStream,null,null);
			inputStream.close();
		}catch(IOException e){
			
		}
	}
	
	@Override
    public void onDraw(Canvas canvas)
    {
		//Do draw
		if(appDelegate.getNowStatus()==-1)
		{
			super.onDraw(canvas);

			// With clear bits 0 and these set bits, every draw on this canvas gets anti-aliasing
			// and bitmap filtering, which smooths the stretched bitmaps.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG ));
			{//MainMenuLayout
				
				///////////////////////////////////////////////////////////////////////////////
				//--------------------------------
				//Touch to Start 待ち
				//--------------------------------		
				if(mainMenuLayout.nowStatus==0)
				{
					// Each frame in state 0 paints the full background, the label, the background
					// again at the pulse alpha, then the logo.
					Paint drawPaint = new Paint();
					drawPaint.setAntiAlias(true);
					
					//背景
					if(backGroundBitmap!=null)
					{
						drawPaint.setAlpha(255);
						canvas.drawBitmap(backGroundBitmap,
								new Rect(0,0,backGroundBitmap.getWidth(),backGroundBitmap.getHeight()),
								new Rect(0,0,(int)finalWidth,(int)finalHeight),
								drawPaint);
					}
					
					//アニメーションに従って、文字の透明度を変化させて描画
					startLabelTextAlpha+=startLabelTextAddAlpha;
					//
					if(startLabelTextAlpha>=255)
					{
						// The pulse bounces between 0 and 255: from 0 it climbs 35, 70 … 245, the
						// next step gives 280, which clamps to 255 and turns the step negative; on
						// the way down 10 minus 35 clamps to 0 and turns it positive again.
						startLabelTextAlpha=255;
						startLabelTextAddAlpha=-startLabelTextAddAlphaUnit;
					}
					else if(startLabelTextAlpha<=0)
					{
						startLabelTextAlpha=0;
						startLabelTextAddAlpha=startLabelTextAddAlphaUnit;
					}

					myDraw.drawStrokeText(canvas,
							startLabelOffsetX,
							startLabelOffsetY,
							startLabelTypeface,
							"Touch to Start",
							startLabelFontSize,
							0xFFFFE826,
							startLabelStroke1Width,
							Color.BLACK,
							startLabelStroke2Width,
							0xFFFFFFF0
							);
						
					//背景
					if(backGroundBitmap!=null)
					{
						// This second background pass covers the label in proportion to
						// startLabelTextAlpha, so the label is fully visible at alpha 0 and hidden
						// at 255; the visible pulse is the inverse of this value.
						drawPaint.setAlpha(startLabelTextAlpha);
						canvas.drawBitmap(backGroundBitmap,
								new Rect(0,0,backGroundBitmap.getWidth(),backGroundBitmap.getHeight()),
								new Rect(0,0,(int)finalWidth,(int)finalHeight),
								drawPaint);
					}
					
					//logo
					if(logoBitmap!=null)
					{
						drawPaint.setAlpha(255);
						// The logo is stretched over the whole view, like the background.
						canvas.drawBitmap(logoBitmap,
								new Rect(0,0,logoBitmap.getWidth(),logoBitmap.getHeight()),
								new Rect(0,0,(int)finalWidth,(int)finalHeight),
								drawPaint);
					}
				}
				//--------------
				//MainMenu表示中
				//--------------
				else if(mainMenuLayout.nowStatus==1)
				{
					fadeFrontViewPaint.setColor(Color.BLACK);
					
					Paint drawPaint = new Paint();
					drawPaint.setAntiAlias(true);
					
					//背景
					if(backGroundBitmap!=null)
					{
						drawPaint.setAlpha(255);
						canvas.drawBitmap(backGroundBitmap,
								new Rect(0,0,backGroundBitmap.getWidth(),backGroundBitmap.getHeight()),
								new Rect(0,0,(int)finalWidth,(int)finalHeight),
								drawPaint);
					}
					
					//logo
					if(logoBitmap!=null)
					{
						drawPaint.setAlpha(255);
						canvas.drawBitmap(logoBitmap,
								new Rect(0,0,logoBitmap.getWidth(),logoBitmap.getHeight()),
								new Rect(0,0,(int)finalWidth,(int)finalHeight),
								drawPaint);
					}
					
					//fade
					fadeFrontViewAlpha+=51;
					// From 0 the cover goes 51, 102, 153, 204, 255, so the screen is fully black
					// on the fifth frame of state 1.
					if(fadeFrontViewAlpha>=255)
					{
						fadeFrontViewAlpha=255;
					}
					fadeFrontViewPaint.setAlpha(fadeFrontViewAlpha);
					canvas.drawRect(0, 0, finalWidth, finalHeight, fadeFrontViewPaint);

					if(fadeFrontViewAlpha>=255)
					{
						// Moving to 2 here calls the layout's goToMainGame during this draw, which
						// releases the bitmaps; state 2 draws nothing, so they are not needed
						// until restart reloads them.
						changeMainMenuLayoutNowStatus(2);
					}
				}else if(mainMenuLayout.nowStatus==2)
				{
					//非表示中
				}
				//--------------
				//MainMenu戻し
				//--------------
				else if(mainMenuLayout.nowStatus==3)
				{
					fadeFrontViewPaint.setColor(Color.BLACK);
					
					Paint drawPaint = new Paint();
					drawPaint.setAntiAlias(true);
					
					//背景
					if(backGroundBitmap!=null)
					{
						drawPaint.setAlpha(255);
						canvas.drawBitmap(backGroundBitmap,
								new Rect(0,0,backGroundBitmap.getWidth(),backGroundBitmap.getHeight()),
								new Rect(0,0,(int)finalWidth,(int)finalHeight),
								drawPaint);
					}

					//logo
					if(logoBitmap!=null)
					{
						drawPaint.setAlpha(255);
						canvas.drawBitmap(logoBitmap,
								new Rect(0,0,logoBitmap.getWidth(),logoBitmap.getHeight()),
								new Rect(0,0,(int)finalWidth,(int)finalHeight),
								drawPaint);
					}
					
					//fade
					fadeFrontViewAlpha-=51;
					// The reverse fade 255, 204, 153, 102, 51, 0 uncovers the reloaded background
					// and logo over five frames.
					if(fadeFrontViewAlpha<=0)
					{
						fadeFrontViewAlpha=0;
					}
					fadeFrontViewPaint.setAlpha(fadeFrontViewAlpha);
					canvas.drawRect(0, 0, finalWidth, finalHeight, fadeFrontViewPaint);

					//Status Back To 0
					if(fadeFrontViewAlpha<=0)
					{
						// Returning to 0 also restarts the label pulse from alpha 0 and clears the
						// cover.
						changeMainMenuLayoutNowStatus(0);
					}
				}
			}
		}
	}
	
	//---------------------------------------------------------------------------------
	//タッチイベント -ここから-
	//---------------------------------------------------------------------------------
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches count only while the delegate reports status -1 and the menu waits in state 0;
		// the first event switches to 1, so later events of the same gesture find state 1 and do
		// nothing.
		if(appDelegate!=null)
		{
			if(appDelegate.getNowStatus()==-1)
			{
				if(mainMenuLayout.nowStatus==0)
				{
					if(mainMenuLayout.nowStatus==0)
					{
						changeMainMenuLayoutNowStatus(1);
						
						// The sound plays only when the view is visible, but the state changes
						// either way.
						if(getVisibility()==View.VISIBLE)
						{
							appDelegate.doSoundPoolPlay(0);
						}
					}
				}
			}
		}

		// Returning true consumes every event, including ignored ones, so the view keeps receiving
		// the rest of each gesture.
		return true;
	}
	//---------------------------------------------------------------------------------
	//タッチイベント -ここまで-
	//---------------------------------------------------------------------------------
	

	public void changeMainMenuLayoutNowStatus(int _newStatus)
	{
		Log.d("changeMainMenuLayoutNowStatus", "changeMainMenuLayoutNowStatus "+_newStatus);
		
		// Each target state is accepted only from its predecessor (0 to 1, 1 to 2, 2 to 3), except
		// 0, which is forced from any state; other values change nothing.
		if(_newStatus==0)
		{
			mainMenuLayout.nowStatus=0;
			startLabelTextAlpha=0;
			startLabelTextAddAlpha=startLabelTextAddAlphaUnit;
			fadeFrontViewAlpha=0;
		}
		else if(_newStatus==1)
		{
			if(mainMenuLayout.nowStatus==0)
			{
				mainMenuLayout.nowStatus=1;
				fadeFrontViewAlpha=0;
			}
		}
		else if(_newStatus==2)
		{
			if(mainMenuLayout.nowStatus==1)
			{
				mainMenuLayout.nowStatus=2;
				// The alpha stays at 255 through state 2, so the return fade in state 3 starts
				// fully black.
				fadeFrontViewAlpha=255;
				mainMenuLayout.goToMainGame();
			}
		}
		else if(_newStatus==3)
		{
			if(mainMenuLayout.nowStatus==2)
			{
				mainMenuLayout.nowStatus=3;
				fadeFrontViewAlpha=255;
			}
		}
	}
	
	//-------------------------------------------------------------------------------------------
	public void onDestroy()
	{
		// onDraw reads appDelegate without a null check, so the view must not be drawn after this
		// call; onTouchEvent checks for null and does nothing.
		myDraw=null;
		
		fadeFrontViewPaint=null;
		
		clearDrawable();
		
		mainMenuLayout=null;
		appDelegate=null;
	}

}
