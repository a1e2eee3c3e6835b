/*
 * Draws a scaled, rounded panel that frames a list. The constructor turns a screen offset and a
 * zoom rate into absolute rectangles once, choosing taller heights when appDelegate.isRetina4 is
 * set. gameDraw then paints those rectangles each frame from back to front: a shadow, the body, a
 * two-part dark header band, and finally the light inner list area. onDestroy clears the drawing
 * helper, so gameDraw may run only before it.
 */
package com.calrora.maingame.sublayout1;

import android.graphics.Canvas;

import com.calrora.ck.AppDelegate;
import com.calrora.custom.MyDraw;

public class TimeListBackViewUnit{
	private float offsetX = 0;//绘制x轴偏移量(当前图片绘制位置在手机屏幕上的x轴位置)
	private float offsetY = 0;//绘制y轴偏移量(当前图片绘制位置在手机屏幕上的y轴位置)
	private float finalWidth = 0;//绘制结束x点
	private float finalHeight = 0;//绘制结束y点
	private float zoomRate = 1;//当前绘制图片的大小对于原图的缩放比例
	
	/**
	 * These defaults are overwritten in the constructor, and only the computed screen values are
	 * drawn.
	 */
	private float LISTBACKVIEW_OFFSET_X = 12;
	private float LISTBACKVIEW_OFFSET_Y = 60;
	private float LISTBACKVIEW_WIDTH = 296;
	private float LISTBACKVIEW_HEIGHT = 304;
	
	public int listBackViewColor0 = 0xffddb184;
	public float listBackViewStrokeWidth1 = 0;
	public int listBackViewColor1 = 0;
	public float listBackViewStrokeWidth2 = 0;
	public int listBackViewColor2 = 0;
	public float listBackViewStrokeWidth3 = 0;
	public int listBackViewColor3 = 0;
	public float listBackViewRadius = 8;
	
	public float listTopViewUpHeight = 40;
	public float listTopViewDownOffsetY = LISTBACKVIEW_OFFSET_Y + 10;
	public float listTopViewDownHeight = 30;
	
	private float LISTVIEW_OFFSET_X = LISTBACKVIEW_OFFSET_X + 13;
	private float LISTVIEW_OFFSET_Y = LISTBACKVIEW_OFFSET_Y + 35 + 17;
	private float LISTVIEW_WIDTH = 270;
	private float LISTVIEW_HEIGHT = 240;
	
	private MyDraw myDraw = null;//绘图类
	
	private AppDelegate appDelegate = null;//全局唯一实例类
	
	public TimeListBackViewUnit(float _offsetX, float _offsetY, float _finalwidth, float _finalheight,float _zoomrate, AppDelegate _appDelegate){
		appDelegate = _appDelegate;
		
		offsetX = _offsetX;
		offsetY = _offsetY;
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		
		// Each size is the base layout times zoomRate, plus the offset for positions; for example,
		// offsetX 0 and zoomRate 2 give a panel at x 10 that is 612 wide.
		LISTBACKVIEW_OFFSET_X = offsetX + zoomRate * 5;
		LISTBACKVIEW_OFFSET_Y = offsetY + zoomRate * 5;
		LISTBACKVIEW_WIDTH = zoomRate * 306;
		if(!appDelegate.isRetina4){
			LISTBACKVIEW_HEIGHT = zoomRate * 294;
		}else{
			LISTBACKVIEW_HEIGHT = zoomRate * 364;
		}
		
		listBackViewColor0 = 0xff7ca5c4;
		listBackViewStrokeWidth1 = zoomRate * 0;
		listBackViewColor1 = 0;
		listBackViewStrokeWidth2 = zoomRate * 0;
		listBackViewColor2 = 0;
		listBackViewStrokeWidth3 = zoomRate * 0;
		listBackViewColor3 = 0;
		listBackViewRadius = zoomRate * 8;
		
		listTopViewUpHeight = zoomRate * 40;
		// The lower header band starts 10 units down and is 30 tall, so it ends at 40 units, the
		// same bottom as the upper band, and covers its lower part.
		listTopViewDownOffsetY = LISTBACKVIEW_OFFSET_Y + zoomRate * 10;
		listTopViewDownHeight = zoomRate * 30;
		
		LISTVIEW_OFFSET_X = LISTBACKVIEW_OFFSET_X + zoomRate * 8;
		// The list area starts 5 units below the header and is inset 8 units on each side (8 + 290
		// + 8 = 306); both height choices leave 39 units below it (45 + 210 + 39 = 294, 45 + 280 +
		// 39 = 364).
		LISTVIEW_OFFSET_Y = LISTBACKVIEW_OFFSET_Y + zoomRate * (35 + 10);
		LISTVIEW_WIDTH = zoomRate * 290;
		if(!appDelegate.isRetina4){
			LISTVIEW_HEIGHT = zoomRate * 210;
		}else{
			LISTVIEW_HEIGHT = zoomRate * 280;
		}
		
		myDraw = new MyDraw();
	}
	
	public void gameDraw(Canvas canvas){

		// Painted first so every later rectangle sits above the shadow.
		myDraw.drawShadowRect(canvas, LISTBACKVIEW_OFFSET_X,
				LISTBACKVIEW_OFFSET_Y, LISTBACKVIEW_WIDTH,
				LISTBACKVIEW_HEIGHT, 0x80000000,
				2, 0, 0, listBackViewRadius);
		
		myDraw.drawStrokeRect(canvas, LISTBACKVIEW_OFFSET_X,
				LISTBACKVIEW_OFFSET_Y, LISTBACKVIEW_WIDTH,
				LISTBACKVIEW_HEIGHT,
				listBackViewColor0, listBackViewStrokeWidth1, listBackViewColor1,
				listBackViewStrokeWidth2, listBackViewColor2,
				listBackViewStrokeWidth3, listBackViewColor3,
				listBackViewRadius);

		myDraw.drawStrokeRect(canvas, LISTBACKVIEW_OFFSET_X,
				LISTBACKVIEW_OFFSET_Y, LISTBACKVIEW_WIDTH,
				listTopViewUpHeight,
				0xff465076, 0, 0, 0, 0, 0, 0,
				listBackViewRadius);

        // Passes 0 where the other calls pass listBackViewRadius, laying square lower corners over
        // the rounded upper band.
        myDraw.drawStrokeRect(canvas, LISTBACKVIEW_OFFSET_X,
				listTopViewDownOffsetY, LISTBACKVIEW_WIDTH,
				listTopViewDownHeight,
				0xff465076, 0, 0, 0, 0, 0, 0, 0);

		myDraw.drawStrokeRect(canvas, LISTVIEW_OFFSET_X,
				LISTVIEW_OFFSET_Y, LISTVIEW_WIDTH,
				LISTVIEW_HEIGHT,
				0xfffffff0, 0, 0, 0, 0, 0, 0,
				listBackViewRadius);
	}
	
	/**
	 * Clears the helper and delegate; TimeListUnit drops this instance right after calling it.
	 */
	public void onDestroy(){
		
		myDraw = null;
		appDelegate = null;

	}
}
