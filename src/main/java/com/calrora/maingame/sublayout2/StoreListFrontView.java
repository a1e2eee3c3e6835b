/*
 * Draws two outlines around the inner list frame, using the same scaled formulas as
 * StoreListBackView so both land on the same rectangle. The constructor scales the zoom-1 numbers
 * by zoomRate. draw hands them to MyDraw with a pale yellow colour and then an orange one.
 */
package com.calrora.maingame.sublayout2;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.calrora.custom.MyDraw;

public class StoreListFrontView extends View {
	private float finalWidth = 0;
	private float finalHeight = 0;
	private float zoomRate = 1;
	
	private float LISTBACKVIEW_OFFSET_X = 12;
	private float LISTBACKVIEW_OFFSET_Y = 60;
	private float LISTBACKVIEW_WIDTH = 296;
	private float LISTBACKVIEW_HEIGHT = 304;
	public int listBackViewColor0 = 0xFFFFF261;
	private float LISTVIEW_OFFSET_X = LISTBACKVIEW_OFFSET_X + 13;
	private float LISTVIEW_OFFSET_Y = LISTBACKVIEW_OFFSET_Y + 17 + 35;
	private float LISTVIEW_WIDTH = 270;
	private float LISTVIEW_HEIGHT = 240;
	
	public float listFrontViewRadius = 8;
	public float listFronViewStrokeWidth3 = 2;
	public float listBlockViewRadius = 4;
	
	private MyDraw myDraw;
	
	public StoreListFrontView(Context context,float _finalwidth,float _finalheight,float _zoomrate) {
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
		listBackViewColor0 = 0xFFFFF261;
		
		LISTVIEW_OFFSET_X = LISTBACKVIEW_OFFSET_X + 13 * zoomRate;
		LISTVIEW_OFFSET_Y = LISTBACKVIEW_OFFSET_Y + 52 * zoomRate;
		LISTVIEW_WIDTH = zoomRate * LISTVIEW_WIDTH;
		LISTVIEW_HEIGHT = zoomRate * LISTVIEW_HEIGHT;
		
		listFrontViewRadius = zoomRate * listFrontViewRadius;
		listFronViewStrokeWidth3 = zoomRate * listFronViewStrokeWidth3;
		// The inner outline's radius is half the outer one's; at zoom 2 this gives radii of 16 and
		// 8 with a 4 px stroke. The initializer value of 4 is always overwritten here.
		listBlockViewRadius = listFrontViewRadius / 2;
	
		myDraw = new MyDraw();
	}


	@Override
	public void draw(Canvas canvas) {
		//绘制内嵌框（单色）
		myDraw.drawOnlyStrokeRect(canvas, LISTVIEW_OFFSET_X, LISTVIEW_OFFSET_Y, LISTVIEW_WIDTH, LISTVIEW_HEIGHT, 0, 0, 0, 0, 0, listFronViewStrokeWidth3, listBackViewColor0, listBlockViewRadius);
		//绘制内嵌框（单色）--orange
		myDraw.drawOnlyStrokeRect(canvas, LISTVIEW_OFFSET_X, LISTVIEW_OFFSET_Y, LISTVIEW_WIDTH, LISTVIEW_HEIGHT, 0, 0, 0, 0, 0, listFronViewStrokeWidth3, 0xFFFFD601, listFrontViewRadius);
	}
	
	/**
	 * draw uses myDraw, so the view must not be drawn after this.
	 */
	public void onDestroy() {
		//清除对象
		myDraw = null;
	}

}
