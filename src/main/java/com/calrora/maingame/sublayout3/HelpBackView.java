/*
 * Paints a help screen's backdrop in three layers: a solid tan fill over finalWidth × finalHeight,
 * the application's shared option background drawable at half opacity, and a rounded near-white
 * panel handed to MyDraw. The constructor scales every base-unit layout number by zoomRate once,
 * so draw only reads fields, and onDestroy clears the references afterwards.
 */
package com.calrora.maingame.sublayout3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calrora.ck.AppDelegate;
import com.calrora.custom.MyDraw;

public class HelpBackView extends View
{

	private float finalWidth = 0;//画面の幅
	private float finalHeight = 0;//画面の高さ
	private float zoomRate = 1.0f;//倍率

	/**
	 * Unscaled defaults in base units; the constructor overwrites all four with zoomRate-scaled
	 * values.
	 */
	private float BIGBACKVIEW_OFFSET_X = 25;
	private float BIGBACKVIEW_OFFSET_Y = 40;
	private float BIGBACKVIEW_WIDTH = 270;
	private float BIGBACKVIEW_HEIGHT = 415-BIGBACKVIEW_OFFSET_Y;
	
	public int backViewColor0 = 0xFFFFFFF0;
	public float backViewStrokeWidth1 = 0;
	public int backViewColor1 = 0;
	public float backViewStrokeWidth2 = 0;
	public int backViewColor2 = 0;
	public float backViewStrokeWidth3 = 0;
	public int backViewColor3 = 0;
	public float backViewRadius = 10.0f;//丸みのための半径
	
	private AppDelegate appDelegate = null;
	private Drawable drawableBackGroundBitmap = null;
	
	private MyDraw myDraw;
	
	
	public HelpBackView(Context context, float _finalwidth, float _finalheight, float _zoomrate)
	{
		super(context);
        appDelegate 
        = (AppDelegate)context.getApplicationContext();

		setBackgroundColor(0xFFDDB184);
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;

		BIGBACKVIEW_OFFSET_X = 25.0f*zoomRate;
		BIGBACKVIEW_OFFSET_Y = 40.0f*zoomRate;
		BIGBACKVIEW_WIDTH = 270.0f*zoomRate;
		// The height is the scaled 415 minus the scaled Y offset, so with zoomRate 2 it is 830 -
		// 80 = 750.
		BIGBACKVIEW_HEIGHT = 415.0f*zoomRate-BIGBACKVIEW_OFFSET_Y;

		backViewColor0 = 0xFFFFFFF0;
		backViewStrokeWidth1 = 0.0f*zoomRate;
		backViewColor1 = 0;
		backViewStrokeWidth2 = 0.0f*zoomRate;
		backViewColor2 = 0;
		backViewStrokeWidth3 = 0.0f*zoomRate;
		backViewColor3 = 0;
		backViewRadius = 10.0f*zoomRate;//丸みのための半径
		
		drawableBackGroundBitmap = appDelegate.drawableOptionBgBitmap;
		
		//初期化
		myDraw = new MyDraw();
		
	}
	
	@Override
	public void draw(Canvas canvas)
	{

		//最背景色
		myDraw.drawOneRect(canvas, 0.0f,0.0f,finalWidth,finalHeight, 0xFFDDB184, 0.0f);
		
		if(drawableBackGroundBitmap!=null)
		{	
	        //透明度は半分
			drawableBackGroundBitmap.mutate().setAlpha(128);
	        // Stretched over the whole finalWidth × finalHeight area, with the float sizes
	        // truncated to int.
	        drawableBackGroundBitmap.setBounds(0, 0, (int)finalWidth, (int)finalHeight);
	        drawableBackGroundBitmap.draw(canvas);
		}

		//白い背景
		myDraw.drawStrokeRect(canvas,
				BIGBACKVIEW_OFFSET_X,
				BIGBACKVIEW_OFFSET_Y,
				BIGBACKVIEW_WIDTH,
				BIGBACKVIEW_HEIGHT,
				backViewColor0,
				0.0f,
				backViewColor1,
				0.0f,
				backViewColor2,
				0.0f,
				backViewColor3,
				backViewRadius);

	}

	/**
	 * Drops the drawing helper and the shared references; draw must not run after this, because
	 * myDraw is then null.
	 */
	public void onDestroy()
	{
		myDraw = null;
		drawableBackGroundBitmap = null;
		appDelegate = null;
	}
	

}
