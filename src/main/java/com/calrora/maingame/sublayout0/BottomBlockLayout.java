package com.calrora.maingame.sublayout0;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.calrora.ck.AppDelegate;
import com.calrora.custom.MyDraw;

/**
 * The 320x51 bar at y 430 of the kitchen, over the lower ends of the tool 1 buttons (their touch
 * band ends at 430). It draws like TopBlockLayout, with the same part of the background image as
 * TopBlockLayout shows there. It takes no touches: they reach the tool 1
 * scroll view below it.
 */
public class BottomBlockLayout extends FrameLayout{
	private AppDelegate appDelegate=null;
	
	private int finalWidth=0;
	private int finalHeight=0;
	private float zoomRate=1;

	//backGround
	private int drawableBackGroundOffsetY=0;
	private int backGroundHeight=480;
	private Drawable drawableBackGroundBitmap=null;
	
    MyDraw myDraw;
    
	public BottomBlockLayout(Context context, int _finalwidth, int _finalheight, float _zoomrate) {
		super(context);

		// The application object must be an AppDelegate, or this cast throws.
		appDelegate=(AppDelegate)context.getApplicationContext();
		
		finalWidth=_finalwidth;
		finalHeight=_finalheight;
		zoomRate=_zoomrate;
		
		// The 480-unit background image sits with its bottom at design y 480, 50 units below this
		// bar's top at 430: at zoom 2 it spans -860 to 100 here.
		drawableBackGroundOffsetY=-((int)(zoomRate*430));
		// Used as the bottom of the bounds, not as a height: 50 units, which puts the image's
		// bottom at design y 480.
		backGroundHeight=(int)(zoomRate*50);
		//
		drawableBackGroundBitmap=appDelegate.drawableOptionBgBitmap;
		
		myDraw=new MyDraw();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// A solid colour under the image. At alpha 128 the image blends half and half with it.
		myDraw.drawOneRect(canvas, 0, 0, finalWidth, finalHeight,
				0xFFDDB184, 0);

		// The bitmap may not yet be loaded in AppDelegate, so it is fetched again on each draw
		// until it is non-null.
		if (drawableBackGroundBitmap == null) {
			drawableBackGroundBitmap=appDelegate.drawableOptionBgBitmap;
		}
		if (drawableBackGroundBitmap != null) {
			// Shared with TopBlockLayout: alpha and bounds are set again on every draw.
			drawableBackGroundBitmap.mutate().setAlpha(128);
			drawableBackGroundBitmap.setBounds(0, drawableBackGroundOffsetY,
					finalWidth, backGroundHeight);
			drawableBackGroundBitmap.draw(canvas);
		}
	}

	
	/**
	 * Call only once the view will not draw again, because draw uses myDraw and appDelegate
	 * without checks.
	 */
	public void onDestroy()
	{
		// Drops only the reference. The drawable itself belongs to AppDelegate.
		drawableBackGroundBitmap=null;

		myDraw=null;
		appDelegate=null;
	}
	
}
