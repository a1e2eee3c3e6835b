/*
 * Paints a fixed, zoom-scaled panel for a list through MyDraw calls: a shadow, the panel body, a
 * title band and an inner list area, each drawn over the one before. The constructor reassigns
 * every sizing field with zoomRate-scaled values, so the declaration defaults are never used for
 * drawing.
 */
package com.calrora.maingame.sublayout1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.calrora.custom.MyDraw;

public class FarmListBackView extends View{
	private MyDraw myDraw;
	
	private float finalWidth = 0, finalHeight = 0;//手机高宽
	private float zoomRate = 1;
	//***********************************************************************************
	//图片尺寸
	private float LISTBACKVIEW_OFFSET_X = 12;
	private float LISTBACKVIEW_OFFSET_Y = 60;
	private float LISTBACKVIEW_WIDTH = 296;
	private float LISTBACKVIEW_HEIGHT = 304;
	
	
	public int listBackViewColor0 = 0xFFDDB184;
	public float listBackViewStrokeWidth1 = 0;
	public int listBackViewColor1 = 0;
	public float listBackViewStrokeWidth2 = 0;
	public int listBackViewColor2 = 0;
	public float listBackViewStrokeWidth3 = 0;
	public int listBackViewColor3 = 0;
	public float listBackViewRadius = 8;
	
	public float listTopViewUpHeight = 40;
	/**
	 * Computed from the default offset at field initialization, then recomputed in the constructor
	 * from the scaled offset.
	 */
	public float listTopViewDownOffsetY = LISTBACKVIEW_OFFSET_Y+10;
	public float listTopViewDownHeight = 30;
	
	private float LISTVIEW_OFFSET_X = LISTBACKVIEW_OFFSET_X+13;
	private float LISTVIEW_OFFSET_Y = LISTBACKVIEW_OFFSET_Y+35+17;
	private float LISTVIEW_WIDTH = 270;
	private float LISTVIEW_HEIGHT = 240;
	
	public FarmListBackView(Context context, float _finalwidth, float _finalheight, float _zoomrate) {
		super(context);
		this.setBackgroundColor(Color.TRANSPARENT);
			
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		
		zoomRate = _zoomrate;
		
		
		// At zoomRate 1 the panel spans x 5 to 311 and y 5 to 299, and the inner list area spans x
		// 13 to 303 and y 50 to 260.
		LISTBACKVIEW_OFFSET_X = zoomRate*5;
		LISTBACKVIEW_OFFSET_Y = zoomRate*5;

		LISTBACKVIEW_WIDTH = zoomRate*306;
		LISTBACKVIEW_HEIGHT = zoomRate*294;
		
		listBackViewColor0 = 0xFFDDB184;
		listBackViewStrokeWidth1 = zoomRate*0;
		listBackViewColor1 = 0;
		listBackViewStrokeWidth2 = zoomRate*0;
		listBackViewColor2 = 0;
		listBackViewStrokeWidth3 = zoomRate*0;
		listBackViewColor3 = 0;
		listBackViewRadius = zoomRate*8;
		
		listTopViewUpHeight = zoomRate*40;
		// At zoomRate 1 this second band spans y 15 to 45, ending where the rounded top band ends,
		// in the same colour but with radius 0.
		listTopViewDownOffsetY = LISTBACKVIEW_OFFSET_Y+zoomRate*10;
		listTopViewDownHeight = zoomRate*30;
		
		LISTVIEW_OFFSET_X = LISTBACKVIEW_OFFSET_X+zoomRate*8;
		LISTVIEW_OFFSET_Y = LISTBACKVIEW_OFFSET_Y+zoomRate*45;
		LISTVIEW_WIDTH = zoomRate*290;
		LISTVIEW_HEIGHT = zoomRate*210;
		
		
		
		myDraw = new MyDraw();
	}
	public void draw(Canvas canvas){
		// The shadow is drawn first so the body drawn next sits over it; the body's stroke widths
		// and colours are all zero.
		myDraw.drawShadowRect(canvas, LISTBACKVIEW_OFFSET_X, LISTBACKVIEW_OFFSET_Y, LISTBACKVIEW_WIDTH, LISTBACKVIEW_HEIGHT, 0x80000000, 2, 0, 0, listBackViewRadius);
		myDraw.drawStrokeRect(canvas, LISTBACKVIEW_OFFSET_X, LISTBACKVIEW_OFFSET_Y, LISTBACKVIEW_WIDTH, LISTBACKVIEW_HEIGHT, listBackViewColor0, listBackViewStrokeWidth1, listBackViewColor1, listBackViewStrokeWidth2, listBackViewColor2, listBackViewStrokeWidth3, listBackViewColor3, listBackViewRadius);
		myDraw.drawStrokeRect(canvas, LISTBACKVIEW_OFFSET_X, LISTBACKVIEW_OFFSET_Y, LISTBACKVIEW_WIDTH, listTopViewUpHeight, 0xFF8C644A, 0, 0, 0, 0, 0, 0, listBackViewRadius);
		myDraw.drawStrokeRect(canvas, LISTBACKVIEW_OFFSET_X, listTopViewDownOffsetY, LISTBACKVIEW_WIDTH, listTopViewDownHeight, 0xFF8C644A, 0, 0, 0, 0, 0, 0, 0);
		myDraw.drawStrokeRect(canvas, LISTVIEW_OFFSET_X, LISTVIEW_OFFSET_Y, LISTVIEW_WIDTH, LISTVIEW_HEIGHT, 0xFFFFFFF0, 0, 0, 0, 0, 0, 0, listBackViewRadius);
	}
	public void onDestroy() {
		// draw uses myDraw with no null check, so it must not run after this.
		myDraw = null;
	}
}
