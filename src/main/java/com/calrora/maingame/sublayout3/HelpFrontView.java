/*
 * Draws only the rounded outline of the same zoomRate-scaled panel rectangle that HelpBackView
 * uses. The view background and the fill colour passed to MyDraw are both fully transparent, so
 * whatever lies beneath shows through the interior.
 */
package com.calrora.maingame.sublayout3;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.calrora.custom.MyDraw;

public class HelpFrontView extends View
{

	private float finalWidth = 0;//画面の幅
	private float finalHeight = 0;//画面の高さ
	private float zoomRate = 1.0f;//倍率

	private float BIGBACKVIEW_OFFSET_X = 25;
	private float BIGBACKVIEW_OFFSET_Y = 40;
	private float BIGBACKVIEW_WIDTH = 270;
	private float BIGBACKVIEW_HEIGHT = 415-BIGBACKVIEW_OFFSET_Y;
	
	public int backViewColor0 = 0xFF8C644A;
	public float backViewStrokeWidth1 = 2.0f;
	public int backViewColor1 = 0xFF8C644A;
	public float backViewStrokeWidth2 = 2.0f;
	public int backViewColor2 = 0xFFFFFFF0;
	public float backViewStrokeWidth3 = 0.0f;
	public int backViewColor3 = 0;
	public float backViewRadius = 10.0f;//丸みのための半径
	
	private MyDraw myDraw;
	
	
	public HelpFrontView(Context context,float _finalwidth, float _finalheight, float _zoomrate)
	{
		super(context);

		setBackgroundColor(0x00000000);

		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;

		// Same geometry as HelpBackView: with zoomRate 1.5 the panel starts at (37.5, 60), is 405
		// wide and 562.5 high.
		BIGBACKVIEW_OFFSET_X = 25.0f*zoomRate;
		BIGBACKVIEW_OFFSET_Y = 40.0f*zoomRate;
		BIGBACKVIEW_WIDTH = 270.0f*zoomRate;
		BIGBACKVIEW_HEIGHT = 415.0f*zoomRate-BIGBACKVIEW_OFFSET_Y;

		backViewColor0 = 0xFFFFFFF0;
		// The first two stroke layers passed to MyDraw are each 2 base units thick, scaled by
		// zoomRate, in brown and then near-white; the third layer has zero width.
		backViewStrokeWidth1 = 2.0f*zoomRate;
		backViewColor1 = 0xFF8C644A;
		backViewStrokeWidth2 = 2.0f*zoomRate;
		backViewColor2 = 0xFFFFFFF0;
		backViewStrokeWidth3 = 0.0f*zoomRate;
		backViewColor3 = 0;
		backViewRadius = 10.0f*zoomRate;//丸みのための半径
		

		//初期化
		myDraw = new MyDraw();
		
	}
	
	@Override
	public void draw(Canvas canvas)
	{


		//枠線のみ
		myDraw.drawOnlyStrokeRect(canvas,
				BIGBACKVIEW_OFFSET_X,
				BIGBACKVIEW_OFFSET_Y,
				BIGBACKVIEW_WIDTH,
				BIGBACKVIEW_HEIGHT,
				0x00000000,
				backViewStrokeWidth1,
				backViewColor1,
				backViewStrokeWidth2,
				backViewColor2,
				backViewStrokeWidth3,
				backViewColor3,
				backViewRadius);

	}

	/**
	 * Only releases the drawing helper; a later draw would fail on the null myDraw.
	 */
	public void onDestroy()
	{
		myDraw = null;
	}
	

}
