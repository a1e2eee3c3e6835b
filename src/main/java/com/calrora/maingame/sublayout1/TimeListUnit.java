/*
 * Wraps one list background panel. The constructor hands its position, size, zoom rate and
 * delegate straight to a TimeListBackViewUnit, gameDraw forwards each frame's drawing to it, and
 * onDestroy releases it.
 */
package com.calrora.maingame.sublayout1;

import android.graphics.Canvas;

import com.calrora.ck.AppDelegate;

public class TimeListUnit {
	
	private float offsetX = 0;//绘制x轴偏移量(当前图片绘制位置在手机屏幕上的x轴位置)
	private float offsetY = 0;//绘制y轴偏移量(当前图片绘制位置在手机屏幕上的y轴位置)
	private float finalWidth = 0;//绘制结束x点
	private float finalHeight = 0;//绘制结束y点
	private float zoomRate = 1;//当前绘制图片的大小对于原图的缩放比例
	public boolean hidden = false;//是否隐藏
	
	public short nowStatus = -1;//记录当前选中状态
	
	private TimeListBackViewUnit timeListBackViewUnit = null;
	
	private AppDelegate appDelegate = null;//全局唯一实例类
	
	public TimeListUnit(float _offsetX, float _offsetY, float _finalwidth, float _finalheight, float _zoomrate, AppDelegate _appDelegate){
		appDelegate = _appDelegate;
		
		offsetX = _offsetX;
		offsetY = _offsetY;
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		hidden = false;
		
		timeListBackViewUnit = new TimeListBackViewUnit(offsetX,
				offsetY, finalWidth, finalHeight, zoomRate, appDelegate);

	}
	
	public void gameDraw(Canvas canvas){
		
		// The null check makes gameDraw do nothing once onDestroy has run.
		if(timeListBackViewUnit != null)
			timeListBackViewUnit.gameDraw(canvas);

	}
	
	public void onDestroy(){
		
		// Guarded so a second onDestroy call leaves the already released panel alone.
		if(timeListBackViewUnit != null){
			timeListBackViewUnit.onDestroy();
			timeListBackViewUnit = null;
		}

		appDelegate = null;
	}
	
}
