/*
 * Draws the store list's backdrop panel: a shadow, a bordered rounded box, a yellow header strip,
 * and a pale inner frame where the list sits. All geometry starts as numbers at zoom 1, and the
 * constructor multiplies them by zoomRate once. draw only reads the scaled fields and passes them
 * to a MyDraw helper.
 */
package com.calrora.maingame.sublayout2;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.calrora.custom.MyDraw;

public class StoreListBackView extends View {
	private float finalWidth = 0;
	private float finalHeight = 0;
	private float zoomRate = 1;
	
	/**
	 * These are zoom-1 design units; the constructor replaces each with its scaled value.
	 */
	private float LISTBACKVIEW_OFFSET_X = 12;
	private float LISTBACKVIEW_OFFSET_Y = 60;
	private float LISTBACKVIEW_WIDTH = 296; 
	private float LISTBACKVIEW_HEIGHT = 304;
	public int listBackViewColor0 = 	0xFFFFF261;
	public float listBackViewStrokeWidth1 = 0;
	public int listBackViewColor1 = 	0;
	public float listBackViewStrokeWidth2 = 0;
	public int listBackViewColor2 = 	0;
	public float listBackViewStrokeWidth3 = 0;
	public int listBackViewColor3 = 0;
	
	public float listBackViewRadius = 8;
	
	public float listTopViewUpHeight = 40;
	/**
	 * This initializer and the LISTVIEW_OFFSET initializers use the unscaled offset; the
	 * constructor recomputes them from the scaled one.
	 */
	public float listTopViewDownOffsetY = LISTBACKVIEW_OFFSET_Y + 10;
	public float listTopViewDownHeight = 30;
	
	private float LISTVIEW_OFFSET_X = LISTBACKVIEW_OFFSET_X + 13;
	private float LISTVIEW_OFFSET_Y = LISTBACKVIEW_OFFSET_Y + 17 + 35;
	private float LISTVIEW_WIDTH = 270; 
	private float LISTVIEW_HEIGHT = 240;
	
	private MyDraw myDraw; //画笔
	
	public StoreListBackView(Context context,float _finalwidth,float _finalheight,float _zoomrate) {
		super(context);
		this.setBackgroundColor(0);
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		//根据缩放比确定区域宽高
		LISTBACKVIEW_OFFSET_X = zoomRate * LISTBACKVIEW_OFFSET_X;
		LISTBACKVIEW_OFFSET_Y = zoomRate * LISTBACKVIEW_OFFSET_Y;
		LISTBACKVIEW_WIDTH = zoomRate * LISTBACKVIEW_WIDTH;
		LISTBACKVIEW_HEIGHT = zoomRate * LISTBACKVIEW_HEIGHT;
		
		//=================================================================
		//线宽，线颜色，由外往内
		listBackViewColor0 = 	0xFFFFF261;
		listBackViewStrokeWidth1 = zoomRate * listBackViewStrokeWidth1;
		listBackViewColor1 = 	0;
		listBackViewStrokeWidth2 = zoomRate * listBackViewStrokeWidth2;
		listBackViewColor2 = 	0;
		listBackViewStrokeWidth3 = zoomRate * listBackViewStrokeWidth3;
		listBackViewColor3 = 0;
		listBackViewRadius = zoomRate * listBackViewRadius;
		
		listTopViewUpHeight = zoomRate * listTopViewUpHeight;
		// The square block starts 10 units below the rounded one, and both end at offset plus 40.
		// For example, at zoom 2 the rounded block spans y 120 to 200 and this one spans 140 to
		// 200, so it covers the lower part of the rounded block.
		listTopViewDownOffsetY = LISTBACKVIEW_OFFSET_Y + zoomRate * 10;
		listTopViewDownHeight = zoomRate * listTopViewDownHeight;
		//=================================================================
		
		LISTVIEW_OFFSET_X = LISTBACKVIEW_OFFSET_X + 13 * zoomRate;
		// At zoom 2 this is 120 + 104 = 224. The frame's 480 px height then ends at 704, inside
		// the panel's end at 120 + 608 = 728.
		LISTVIEW_OFFSET_Y = LISTBACKVIEW_OFFSET_Y + 52 * zoomRate; //17*zoomRate + 35*zoomRate
		LISTVIEW_WIDTH = zoomRate * LISTVIEW_WIDTH;
		LISTVIEW_HEIGHT = zoomRate * LISTVIEW_HEIGHT;
		
		myDraw = new MyDraw();
	}


	@Override
	public void draw(Canvas canvas) {
		//先绘制阴影层
		myDraw.drawShadowRect(canvas, LISTBACKVIEW_OFFSET_X, LISTBACKVIEW_OFFSET_Y, LISTBACKVIEW_WIDTH, LISTBACKVIEW_HEIGHT, 0x80000000, 2, 0, 0, listBackViewRadius);
		//绘制列表背景底框--3层边框-单色
		myDraw.drawStrokeRect(canvas, LISTBACKVIEW_OFFSET_X, LISTBACKVIEW_OFFSET_Y, LISTBACKVIEW_WIDTH, LISTBACKVIEW_HEIGHT,
				listBackViewColor0, listBackViewStrokeWidth1, listBackViewColor1, listBackViewStrokeWidth2, listBackViewColor2, 
				listBackViewStrokeWidth3, listBackViewColor3, listBackViewRadius);
		//绘制上部色块（圆角）
		myDraw.drawStrokeRect(canvas, LISTBACKVIEW_OFFSET_X, LISTBACKVIEW_OFFSET_Y, LISTBACKVIEW_WIDTH, listTopViewUpHeight,0xFFFFD601, 0, 0, 0, 0, 0, 0, listBackViewRadius);
		//绘制上部色块（直角）
		myDraw.drawStrokeRect(canvas, LISTBACKVIEW_OFFSET_X, listTopViewDownOffsetY, LISTBACKVIEW_WIDTH, listTopViewDownHeight,0xFFFFD601, 0, 0, 0, 0, 0, 0, 0);
		
		
		//绘制内嵌列表起始框（单色）
		myDraw.drawStrokeRect(canvas, LISTVIEW_OFFSET_X, LISTVIEW_OFFSET_Y, LISTVIEW_WIDTH, LISTVIEW_HEIGHT, 0xFFFFFFF0, 0, 0, 0, 0, 0, 0, listBackViewRadius);
		  
	}
	
	/**
	 * draw uses myDraw, so the view must not be drawn after this.
	 */
	public void onDestroy() {
		//清除对象
		myDraw = null;
	}

}
