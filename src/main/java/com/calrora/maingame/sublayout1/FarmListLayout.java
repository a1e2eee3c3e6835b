/*
 * Hosts a single FarmListBackView child sized to the full given width and height at the given
 * zoom, and forwards teardown to it.
 */
package com.calrora.maingame.sublayout1;

import android.content.Context;
import android.widget.RelativeLayout;

public class FarmListLayout extends RelativeLayout{
	private float finalWidth = 0;
	private float finalHeight = 0;
	private float zoomRate = 1;	
	
	public short nowStatus = -1;
	
	private FarmListBackView farmListBackView;
	
	public FarmListLayout(Context context, float _finalwidth, float _finalheight, float  _zoomrate) {
		super(context);
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;		
		zoomRate = _zoomrate;
		
		farmListBackView = new FarmListBackView(context, finalWidth, finalHeight, zoomRate);
		farmListBackView.setBackgroundColor(0x00000000);
		// The float sizes are truncated to whole pixels for the child's width and height.
		addView(farmListBackView, (int)finalWidth, (int)finalHeight);
	}
	
	public void onDestroy(){
		// The null check and clearing make repeated onDestroy calls do nothing after the first.
		if(farmListBackView != null){
			farmListBackView.onDestroy();
			farmListBackView = null;
		}
	}	

}
