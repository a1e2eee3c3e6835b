/*
 * Container for the store list. It adds a StoreListBackView sized to the final width and height,
 * truncated to whole pixels, and forwards onDestroy to it.
 */
package com.calrora.maingame.sublayout2;

import android.content.Context;
import android.widget.RelativeLayout;

public class StoreListLayout extends RelativeLayout{
	private float finalWidth = 0;
	private float finalHeight = 0;
	private float zoomRate = 1;
	
	public short nowStatus = -1; //当前状态
	
	private StoreListBackView storeListBackView;//背景视图
	
	public StoreListLayout(Context context,float _finalwidth,float _finalheight,float _zoomrate) {
		super(context);
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		
		//创建背景视图
		storeListBackView = new StoreListBackView(context, finalWidth, finalHeight, zoomRate);
		storeListBackView.setBackgroundColor(0);
		this.addView(storeListBackView,(int)finalWidth,(int)finalHeight);
	}
	
	public void onDestroy() {
		// The null check lets onDestroy be called more than once.
		if(null!=storeListBackView){
			storeListBackView.onDestroy();
			storeListBackView = null;
		}
	}

}
