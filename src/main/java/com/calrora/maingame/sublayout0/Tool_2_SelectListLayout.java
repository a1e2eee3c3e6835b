/*
 * Builds a layered tool selection panel and drives it from the game loop: a back view and a front
 * view each fill the whole area, and the scroll layout sits between them at a scaled offset. open
 * and reload ask the scroll layout to rebuild its button grid, grow the back view by one button
 * row for each extra grid row, and refresh the front view's two count labels. done writes the
 * selection back and notifies MainGameLayout, while close only resets the front view before
 * closing. Every size is a design value multiplied by zoomRate, and the scroll layout reads these
 * public fields through its back-reference.
 */
package com.calrora.maingame.sublayout0;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.calrora.ck.AppDelegate;

public class Tool_2_SelectListLayout extends RelativeLayout {
	public AppDelegate appDelegate;
	public MainGameLayout mainGameLayout;
	private float finalWidth = 0.0f;
	private float finalHeight = 0.0f;
	private float zoomRate = 1.0f;
	public short nowStatus = -1;
    
	private Tool_2_SelectListBackView tool_2_SelectListBackView;
    private Tool_2_SelectListFrontView tool_2_SelectListFrontView;
    private Tool_2_SelectListScrollLayout tool_2_SelectListScrollLayout;
    
    /**
     * The constructor overwrites these initializer values with zoom-scaled ones, so only the
     * constructed values take effect.
     */
    public float LISTBACKVIEW_OFFSET_X = 0.0f;
	public float LISTBACKVIEW_OFFSET_Y = 4.0f;
	public float LISTBACKVIEW_WIDTH = 320.0f;
	public float LISTBACKVIEW_HEIGHT = 138.0f;

	public float SCROLLLAYOUT_OFFSET_X = 35.0f;
	public float SCROLLLAYOUT_OFFSET_Y = 39.0f;
	public float SCROLLLAYOUT_WIDTH = 250.0f;
	public float SCROLLLAYOUT_HEIGHT = 49.0f;
	
	public float TOOL_BUTTON_WIDTH = 50.0f;
	public float TOOL_BUTTON_HEIGHT = 50.0f;
	public float TOOL_BUTTON_SPACE_Y = 49.0f;
	/**
	 * Buttons per grid row; the scroll layout uses it for both the column clamp and the row/column
	 * split of an index.
	 */
	public final short BUTTON_ROW_CNT = 5;
	
	public Tool_2_SelectListLayout( Context context, 
								  	float _finalwidth, float _finalheight, float _zoomrate, 
								  	MainGameLayout _mainGameLayout ) {
	 	super( context );
	 	
	 	appDelegate = (AppDelegate)context.getApplicationContext();
	 	
	 	mainGameLayout = _mainGameLayout;
	 	finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;

		LISTBACKVIEW_OFFSET_X = 0.0f * zoomRate;
		LISTBACKVIEW_OFFSET_Y = 40.0f * zoomRate;
		LISTBACKVIEW_WIDTH = 320.0f * zoomRate;
		LISTBACKVIEW_HEIGHT = 138.0f * zoomRate;
		
		TOOL_BUTTON_WIDTH = 50.0f * zoomRate;
		TOOL_BUTTON_HEIGHT = 50.0f * zoomRate;
		TOOL_BUTTON_SPACE_Y = 49.0f * zoomRate;

		SCROLLLAYOUT_OFFSET_X = 35.0f * zoomRate;
		// Measured from the back view's offset rather than the top; at zoomRate 2 this is 80 + 78
		// = 158.
		SCROLLLAYOUT_OFFSET_Y = LISTBACKVIEW_OFFSET_Y + 39.0f * zoomRate;
		SCROLLLAYOUT_WIDTH = 250.0f * zoomRate;
		// Leaves room for ten rows of buttons; the scroll layout copies this value at construction
		// as the height bound of its hit test, and later reloads only change this field.
		SCROLLLAYOUT_HEIGHT = 49.0f * zoomRate * 10;
		
		// Views are added back, scroll, front, and later children draw above earlier ones, so the
		// front view overlays the button grid.
		tool_2_SelectListBackView = new Tool_2_SelectListBackView( context, finalWidth, finalHeight, zoomRate, this );
		tool_2_SelectListBackView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		this.addView( tool_2_SelectListBackView, (int)finalWidth, (int)finalHeight );
		
		tool_2_SelectListScrollLayout = new Tool_2_SelectListScrollLayout( context, SCROLLLAYOUT_WIDTH, SCROLLLAYOUT_HEIGHT, zoomRate, this );
		tool_2_SelectListScrollLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		RelativeLayout.LayoutParams tool_2_SelectListScrollLayoutParams = 
				new RelativeLayout.LayoutParams( (int)SCROLLLAYOUT_WIDTH, (int)SCROLLLAYOUT_HEIGHT );
		tool_2_SelectListScrollLayoutParams.setMargins( (int)SCROLLLAYOUT_OFFSET_X, (int)SCROLLLAYOUT_OFFSET_Y, 0, 0 );
		this.addView( tool_2_SelectListScrollLayout, tool_2_SelectListScrollLayoutParams );
		
		tool_2_SelectListFrontView = new Tool_2_SelectListFrontView( context, finalWidth, finalHeight, zoomRate, this );
		tool_2_SelectListFrontView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		this.addView( tool_2_SelectListFrontView, (int)finalWidth, (int)finalHeight );
	}
	
	public void open() {
		reload();
	}
	
	public void reload() {
		// Must come first: it rebuilds the grid that the row count and the selected count below
		// are read from.
		short rowCnt = tool_2_SelectListScrollLayout.reload();
		short tool_0_0_level =  appDelegate.getTool0LevelWithIndex( (short)0 );
		
		// For example, at zoomRate 1 with two extra rows the height is 138 + 2 × 49 = 236.
		LISTBACKVIEW_HEIGHT = 138.0f * zoomRate + TOOL_BUTTON_SPACE_Y * rowCnt;
		tool_2_SelectListBackView.resize();
		
		tool_2_SelectListFrontView.reset();
		// Shows the tool 0 level plus one, which is the selection limit the scroll layout
		// enforces.
		tool_2_SelectListFrontView.changeCountLabel0String( (short)(tool_0_0_level + 1) );
		
		//更新count1
		checkLabel1String();
		tool_2_SelectListFrontView.resize();
		
		invalidate();
	}
	
	public void checkLabel1String() {
		short selectedCnt = tool_2_SelectListScrollLayout.getSelectedCnt();
		tool_2_SelectListFrontView.changeCountLabel1String( selectedCnt );
	}
	
	/**
	 * Nothing is saved here; the next open calls reload, which rebuilds the grid from the
	 * dictionary select flags, so unsaved toggles are discarded.
	 */
	public void close() {
		tool_2_SelectListFrontView.reset();
		
		if( this.getVisibility() == View.VISIBLE ) {
	       	mainGameLayout.closeTool_2_SelectListLayout(true);
		}
	}
					
	public void done() {
		// Runs before the notification, so the dictionary flags already hold the new selection
		// when mainGameLayout is told.
		tool_2_SelectListScrollLayout.saveSelected();
		
		mainGameLayout.tool_2_SelectListViewSelected();

		if( this.getVisibility() == View.VISIBLE ) {
	       	mainGameLayout.closeTool_2_SelectListLayout(true);
		}
	}
	
	public void doLoop() {
		// While hidden, a pending tap in the scroll layout is neither applied nor cleared.
		if( this.getVisibility() == View.VISIBLE ) {
			tool_2_SelectListFrontView.doLoop();
			tool_2_SelectListScrollLayout.doLoop();
		}
	}
	
	public void onDestroy() {
		// Each child is released and then dropped, and each is null-checked so that repeated calls
		// are harmless.
		if( tool_2_SelectListFrontView != null ) {
			tool_2_SelectListFrontView.onDestroy();
			tool_2_SelectListFrontView = null;
		}
		
		if( tool_2_SelectListScrollLayout != null ) {
			tool_2_SelectListScrollLayout.onDestroy();
			tool_2_SelectListScrollLayout = null;
		}
		
		if( tool_2_SelectListBackView != null ) {
			tool_2_SelectListBackView.onDestroy();
			tool_2_SelectListBackView = null;
		}
		
		mainGameLayout = null;
		appDelegate = null;
	}
}
