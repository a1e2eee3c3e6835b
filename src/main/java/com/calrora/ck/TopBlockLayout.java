/*
 * Paints a full-size panel: a solid rectangle over the whole area, then the delegate's option
 * background drawable at half alpha. The drawable is anchored to the bottom edge and is 480 scaled
 * units tall. It is taken from AppDelegate at construction and fetched again on each draw while it
 * is still null.
 */
package com.calrora.ck;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.calrora.custom.MyDraw;

public class TopBlockLayout extends FrameLayout{
	private AppDelegate appDelegate=null;
	
	private int finalWidth=0;
	private int finalHeight=0;
	private float zoomRate=1;

	//backGround
	private int drawableBackGroundOffsetY=0;
	private int backGroundHeight=480;
	private Drawable drawableBackGroundBitmap=null;
	
    MyDraw myDraw;
    
	public TopBlockLayout(Context context, int _finalwidth, int _finalheight, float _zoomrate) {
		super(context);

		appDelegate=(AppDelegate)context.getApplicationContext();
		
		finalWidth=_finalwidth;
		finalHeight=_finalheight;
		zoomRate=_zoomrate;
		
		// The image is pinned to the bottom: with finalHeight 1280 and zoomRate 2 the top is 1280
		// - 960 = 320 and the bottom 320 + 960 = 1280.
		drawableBackGroundOffsetY=finalHeight-((int)(zoomRate*480));
		backGroundHeight=(int)(drawableBackGroundOffsetY+zoomRate*480);
		//
		drawableBackGroundBitmap=appDelegate.drawableOptionBgBitmap;
		

		myDraw=new MyDraw();
	}

	@Override
	public void draw(Canvas canvas) {
		// Everything below is painted after super.draw, so it lands over the layout's own
		// background and any child views.
		super.draw(canvas);

		float drawRightSidePosition=finalWidth;
		myDraw.drawOneRect(canvas, 0, 0, drawRightSidePosition, finalHeight,
				0xFFDDB184, 0);

		if (drawableBackGroundBitmap != null) {
			// mutate gives this drawable its own state, so the 128 alpha does not carry over to
			// other drawables sharing the same constant state.
			drawableBackGroundBitmap.mutate().setAlpha(128);
			drawableBackGroundBitmap.setBounds(0, drawableBackGroundOffsetY,
					finalWidth, backGroundHeight);
			drawableBackGroundBitmap.draw(canvas);
		} 
		else //background image not loaded yet, fetch it again from appDelegate
		{
			// Until the delegate has the drawable, each frame draws only the rectangle and tries
			// again; once it is non-null it is kept and not fetched again.
			drawableBackGroundBitmap=appDelegate.drawableOptionBgBitmap;
			if (drawableBackGroundBitmap != null) {
				drawableBackGroundBitmap.mutate().setAlpha(128);
				drawableBackGroundBitmap.setBounds(0, drawableBackGroundOffsetY,
						finalWidth, backGroundHeight);
				drawableBackGroundBitmap.draw(canvas);
			}
		}
		
	}

	
	public void onDestroy()
	{
		drawableBackGroundBitmap=null;

		appDelegate=null;
	}
	
}
