/*
 * Full-screen store background view. It loads a JPEG from the application's assets the first time
 * it is drawn, sizes it to the final width and height, and keeps it until it is cleared.
 * refreshBackGround reloads the image, and onDestroy drops both the image and the application
 * reference.
 */
package com.calrora.maingame.sublayout2;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calrora.ck.AppDelegate;

import java.io.IOException;
import java.io.InputStream;

public class StoreBackView extends View{
	private float finalWidth = 0;
	private float finalHeight = 0;
	private float zoomRate = 1;
	private AppDelegate appDelegate = null;
	private Drawable drawableBackGroundBitmap = null;
	
	public StoreBackView(Context context,float _finalwidth,float _finalheight,float _zoomrate){
		super(context);
		appDelegate = (AppDelegate)context.getApplicationContext();
		this.setBackgroundColor(0xFF000000);
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		clearDrawable(); //初始化
	}
	
	//清除背景图
	public void clearDrawable(){
		// Detaching the callback before dropping the reference stops the old drawable from calling
		// back into a view; with nothing loaded this does nothing.
		if(null != drawableBackGroundBitmap){
			drawableBackGroundBitmap.setCallback(null);
			drawableBackGroundBitmap = null;
		}	
	}
	//刷新或创建背景图
	public void refreshBackGround(){
		clearDrawable();//先清除掉
		AssetManager assetManager = appDelegate.getAssets();
		try {			
			// If opening the asset throws, the drawable stays null, so every later draw tries the
			// load again.
			InputStream inputstream = assetManager.open("png/MainGame/store_bg.jpg");
			drawableBackGroundBitmap = Drawable.createFromStream(inputstream, null);
			drawableBackGroundBitmap.mutate().setAlpha(255);
	    	// Bounds are cut to whole pixels and anchored at the top-left, e.g. 720.6 by 1280.9
	    	// gives 720 by 1280.
	    	drawableBackGroundBitmap.setBounds(0, 0, (int)finalWidth, (int)finalHeight);
	    	inputstream.close();
		} catch (IOException e) {
			
		}		
	}
	
	@Override
	public void draw(Canvas canvas) {
		//绘制背景
		if(null != drawableBackGroundBitmap){
			drawableBackGroundBitmap.draw(canvas);
		}else{
			refreshBackGround();//重新创建
			if(null != drawableBackGroundBitmap){
				drawableBackGroundBitmap.draw(canvas);
			}
		}
	}
	
	/**
	 * The view must not be drawn after this, since a redraw reloads the image through appDelegate.
	 */
	public void onDestroy() {
		clearDrawable();//清除背景图
		appDelegate = null;
	}
}
