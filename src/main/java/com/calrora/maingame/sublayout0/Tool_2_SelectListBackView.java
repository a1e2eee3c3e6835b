/*
 * Draws the rounded, stroked background panel behind a selection list, handing the painting to
 * MyDraw. The constructor scales the panel rectangle, stroke widths and corner radius by zoomRate.
 * resize() later replaces only the rectangle with values read from the owning
 * Tool_2_SelectListLayout and redraws. onDestroy() clears the drawing helper and layout reference,
 * so it belongs after the view stops drawing.
 */
package com.calrora.maingame.sublayout0;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.calrora.custom.MyDraw;

public class Tool_2_SelectListBackView extends View {
	Tool_2_SelectListLayout tool_2_SelectListLayout;
	
	private float finalWidth=0;
	private float finalHeight=0;
	/**
	 * Scale factor applied once in the constructor to every size and offset below.
	 */
	private float zoomRate=1;

	private float LISTBACKVIEW_OFFSET_X=0;
	private float LISTBACKVIEW_OFFSET_Y=4;
	private float LISTBACKVIEW_WIDTH=320;
	private float LISTBACKVIEW_HEIGHT=138;
	private float TOOL_BUTTON_SPACE_Y=49;
	
	public int listBackViewColor0=0xfffffff0;
	public float listBackViewStrokeWidth1=2;
	public int listBackViewColor1=0xff8c644a;
	public float listBackViewStrokeWidth2=2;
	public int listBackViewColor2=0xfffffff0;
	public float listBackViewStrokeWidth3=1;
	public int listBackViewColor3=Color.BLACK;
	public float listBackViewRadius=20;
	
	private float LISTVIEW_OFFSET_X=LISTBACKVIEW_OFFSET_X+13;
	private float LISTVIEW_OFFSET_Y=LISTBACKVIEW_OFFSET_Y+35+17;
	private float LISTVIEW_WIDTH=270;
	private float LISTVIEW_HEIGHT=240;
	
	private MyDraw myDraw;

	public Tool_2_SelectListBackView(Context context, float _finalwidth, float _finalheight, float _zoomrate, Tool_2_SelectListLayout _tool_2_SelectListLayout) {
		super(context);
		tool_2_SelectListLayout=_tool_2_SelectListLayout;
		this.setBackgroundColor(Color.TRANSPARENT);
		finalWidth=_finalwidth;
		finalHeight=_finalheight;
		zoomRate=_zoomrate;
		
		// For example, zoomRate 1.5 gives an offset of (0, 60) and a size of 480 by 207.
		LISTBACKVIEW_OFFSET_X=zoomRate*0;
		LISTBACKVIEW_OFFSET_Y=zoomRate*40;
		LISTBACKVIEW_WIDTH=zoomRate*320;
		LISTBACKVIEW_HEIGHT=zoomRate*138;
		
		listBackViewColor0=0xfffffff0;
		listBackViewStrokeWidth1=zoomRate*2;
		listBackViewColor1=0xff8c644a;
		listBackViewStrokeWidth2=zoomRate*2;
		listBackViewColor2=0xfffffff0;
		listBackViewStrokeWidth3=zoomRate*1;
		listBackViewColor3=Color.BLACK;
		listBackViewRadius=zoomRate*20;
		
		LISTVIEW_OFFSET_X=LISTBACKVIEW_OFFSET_X+8f*zoomRate;
		LISTVIEW_OFFSET_Y=LISTBACKVIEW_OFFSET_Y+45f*zoomRate; 
		LISTVIEW_WIDTH=290*zoomRate;
		LISTVIEW_HEIGHT=210*zoomRate;
		
		myDraw=new MyDraw();
	}
	
	/**
	 * Copies only the rectangle, so the layout's public fields must be updated before this call;
	 * stroke widths, colors and radius keep their constructor values.
	 */
	public void resize(){
		LISTBACKVIEW_OFFSET_X=tool_2_SelectListLayout.LISTBACKVIEW_OFFSET_X;
		LISTBACKVIEW_OFFSET_Y=tool_2_SelectListLayout.LISTBACKVIEW_OFFSET_Y;
		LISTBACKVIEW_WIDTH=tool_2_SelectListLayout.LISTBACKVIEW_WIDTH;
		LISTBACKVIEW_HEIGHT=tool_2_SelectListLayout.LISTBACKVIEW_HEIGHT;
		
		invalidate();
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Passes the rectangle, then the colors and stroke widths alternately, ending with the
		// corner radius.
		myDraw.drawStrokeRect(canvas, LISTBACKVIEW_OFFSET_X, LISTBACKVIEW_OFFSET_Y, LISTBACKVIEW_WIDTH, LISTBACKVIEW_HEIGHT, 
				listBackViewColor0, listBackViewStrokeWidth1, 
				listBackViewColor1, listBackViewStrokeWidth2, 
				listBackViewColor2, listBackViewStrokeWidth3, 
				listBackViewColor3, listBackViewRadius);
	}
	
	public void onDestroy(){
		myDraw=null;
		tool_2_SelectListLayout = null;
	}
}
