/*
 * Draws and drives the front layer of a farm list panel: a bordered list frame, a close button, a
 * sell button and a right-aligned total label. All of them are positioned from base coordinates
 * that the constructor multiplies by zoomRate. A touch only records a press, and only on
 * ACTION_DOWN while farmLayout.controlF is true. The action runs later from doLoop, which must be
 * called repeatedly as a frame tick; it counts the press down and then calls
 * farmLayout.closeListLayout or farmLayout.readySell. changeTotal sets the label text and decides
 * whether the sell button is shown and touchable, and reset returns everything to the empty state.
 */
package com.calrora.maingame.sublayout1;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.custom.MyDraw;

public class FarmListFrontView extends View {
	
	private AppDelegate appDelegate;
	private FarmLayout farmLayout;
	private float finalWidth = 0;
	private float finalHeight = 0;
	private float zoomRate = 1;
	
	/**
	 * Which button is pressed: -1 none, 0 close, 1 sell; set in onTouchEvent, read by draw for the
	 * dark press overlay and by doLoop to pick the action.
	 */
	private short touchButtonIndex = -1;
	/**
	 * Frames left in the press countdown run by doLoop; 4 on a fresh press, -1 when idle.
	 */
	private short buttonClickCnt = -1;
	
	/**
	 * Button states: 0 means drawn and touchable, -1 means hidden and ignored by onTouchEvent; the
	 * constructor starts close at 0 and sell at -1 until changeTotal gets a positive total.
	 */
	private short closeButtonStatus = -1;
	public short sellButtonStatus = -1;	
	
	/**
	 * Base layout values at zoom 1; the constructor multiplies these and the other size, offset,
	 * stroke and radius fields by zoomRate, so the initializer values only hold as unscaled design
	 * units.
	 */
	private float LISTBACKVIEW_OFFSET_X = 5;
	private float LISTBACKVIEW_OFFSET_Y = 5;
	private float LISTBACKVIEW_WIDTH  = 306;
	private float LISTBACKVIEW_HEIGHT = 294;
	
	public int listBackViewColor0 = 0xFFFFF261;
	
	/**
	 * Unscaled this is 11 and 48; the constructor recomputes it as the back offset plus 6 and 43
	 * scaled units, which gives the same 11*zoomRate and 48*zoomRate.
	 */
	private float LISTVIEW_OFFSET_X = LISTBACKVIEW_OFFSET_X+3+5-2;
	private float LISTVIEW_OFFSET_Y = LISTBACKVIEW_OFFSET_Y+35+14-4-2;
	
	private float LISTVIEW_WIDTH  = 294;	
	private float LISTVIEW_HEIGHT = 214;	
	
	public float listFrontViewRadius = 8;
	public float listFronViewStrokeWidth2 = 2;
	public float listFronViewStrokeWidth3 = 2;
	public float listBlockViewRadius = listFrontViewRadius / 2;
	
	public float closeButtonWidth = 30;
	public float closeButtonHeight = 30;	
	public float closeButtonOffsetX = LISTBACKVIEW_OFFSET_X+5;
	public float closeButtonOffsetY = LISTBACKVIEW_OFFSET_Y+5;	
	public int closeButtonColor0 = 0xFFDDB184;
	public float closeButtonStrokeWidth1 = 2;
	public int closeButtonColor1 = 0xFF000000;	
	public float closeButtonStrokeWidth2 = 0;
	public int closeButtonColor2 = 0x00000000;
	public float closeButtonStrokeWidth3 = 0;
	public int closeButtonColor3 = 0x00000000;
	public float closeButtonRadius = 15;		
	public String closeButtonTitleLabelString = "";
	public float closeButtonTitleLabelFontSize = 22;
	Typeface closeButtonTitleLabelTypeface;
	public int closeButtonTitleLabelColor0 = 0xFFFFFFF0;
	public float closeButtonTitleLabelStroke1Width = 2;
	public int closeButtonTitleLabelColor1 = 0xFFFFFFF0;
	public float closeButtonTitleLabelStroke2Width = 0.5f;
	public int closeButtonTitleLabelColor2 = 0x00000000;
	public float closeButtonTitleLabelOffsetX = 0;
	public float closeButtonTitleLabelOffsetY = 0;	
	
	public float sellButtonWidth = 80;
	public float sellButtonHeight = 30;	
	public float sellButtonOffsetX = LISTBACKVIEW_OFFSET_X+10;
	public float sellButtonOffsetY = LISTBACKVIEW_OFFSET_Y+248+13;	
	public int sellButtonColor0 = 0xFFFC8602; //orange
	public float sellButtonStrokeWidth1 = 2;
	public int sellButtonColor1 = 0xFFFFFFF0;	
	public float sellButtonStrokeWidth2 = 2;
	public int sellButtonColor2 = 0xFF8C644A;
	public float sellButtonStrokeWidth3 = 0;
	public int sellButtonColor3 = 0x00000000;
	public float sellButtonRadius = 10;		
	public String sellButtonTitleLabelString = "";
	public float sellButtonTitleLabelFontSize = 22;
	Typeface sellButtonTitleLabelTypeface;
	public int sellButtonTitleLabelColor0 = 0xFFFFFFFF;
	public float sellButtonTitleLabelStroke1Width = 2;
	public int sellButtonTitleLabelColor1 = 0xFF000000;
	public float sellButtonTitleLabelStroke2Width = 0;
	public int sellButtonTitleLabelColor2 = 0x00000000;
	public float sellButtonTitleLabelOffsetX = 0;
	public float sellButtonTitleLabelOffsetY = 0;
	
	private String totalLabelString = "";
	private float totalLabelFontSize = 22;
	Typeface totalLabelTypeface;
	private int totalLabelColor0 = 0xFFFFFFFF;
	private float totalLabelStroke1Width = 3;
	private int totalLabelColor1 = 0xFF000000;
	private float totalLabelStroke2Width = 0;
	private int totalLabelColor2 = 0x00000000;
	private float totalLabelOffsetX = 0;
	private float totalLabelOffsetY = 0;	
	
	private MyDraw myDraw;
	
	public FarmListFrontView(Context context, float _finalwidth, float _finalheight, float  _zoomrate, FarmLayout _farmLayout){
		super(context);
		appDelegate = (AppDelegate)context.getApplicationContext();		
		farmLayout = _farmLayout;
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		
		touchButtonIndex = -1;
		buttonClickCnt = -1;
		
		closeButtonStatus = 0;
		sellButtonStatus = -1;
		
		// Scaling happens in place, so each field is scaled here once and before anything derived
		// from it, such as the list and button offsets below.
		LISTBACKVIEW_OFFSET_X  = zoomRate * LISTBACKVIEW_OFFSET_X;
		LISTBACKVIEW_OFFSET_Y  = zoomRate * LISTBACKVIEW_OFFSET_Y;
		LISTBACKVIEW_WIDTH  = zoomRate * LISTBACKVIEW_WIDTH;
		LISTBACKVIEW_HEIGHT  = zoomRate * LISTBACKVIEW_HEIGHT; 
		
		listBackViewColor0 = 0xFFFFF261;
		
		LISTVIEW_OFFSET_X = LISTBACKVIEW_OFFSET_X+6*zoomRate;
		LISTVIEW_OFFSET_Y = LISTBACKVIEW_OFFSET_Y+43*zoomRate;
		LISTVIEW_WIDTH  = zoomRate * 294;
		LISTVIEW_HEIGHT = zoomRate * 214;	
		
		listFrontViewRadius = zoomRate * listFrontViewRadius;
		listFronViewStrokeWidth2 = zoomRate * 2;
		listFronViewStrokeWidth3 = zoomRate * 2;
		listBlockViewRadius  = listFrontViewRadius / 2;
		
		closeButtonWidth = zoomRate * closeButtonWidth;
		closeButtonHeight = zoomRate * closeButtonHeight;		
		closeButtonOffsetX = LISTBACKVIEW_OFFSET_X+zoomRate *5;
		closeButtonOffsetY = LISTBACKVIEW_OFFSET_Y+zoomRate *5;	
		closeButtonColor0 = 0xFFDDB184;
		closeButtonStrokeWidth1 = zoomRate *2;
		closeButtonColor1 = 0xFF000000;	
		closeButtonStrokeWidth2 = zoomRate *0;
		closeButtonColor2 = 0x00000000;
		closeButtonStrokeWidth3 = zoomRate *0;
		closeButtonColor3 = 0x00000000;
		closeButtonRadius = zoomRate *closeButtonRadius;		
		closeButtonTitleLabelString = "X";
		closeButtonTitleLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		closeButtonTitleLabelFontSize = zoomRate *22;
		closeButtonTitleLabelColor0 = 0xFFFFFFF0;
		closeButtonTitleLabelStroke1Width = zoomRate *2;
		closeButtonTitleLabelColor1 = 0xFFFFFFF0;
		closeButtonTitleLabelStroke2Width = zoomRate *0.5f;
		closeButtonTitleLabelColor2 = 0x00000000;
		
		// This Paint is used only to measure text so labels can be centered or right-aligned;
		// nothing is drawn with it.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG );
		paint.setTypeface(closeButtonTitleLabelTypeface);
		paint.setTextSize(closeButtonTitleLabelFontSize);
		
		// Centers the X horizontally with a 1*zoomRate nudge and puts its baseline 0.4 font sizes
		// above the button bottom; at zoomRate 2 the button top is 20, height 60 and font 44, so
		// the baseline is 20+60-17.6 = 62.4.
		closeButtonTitleLabelOffsetX = closeButtonOffsetX + 1*zoomRate + (closeButtonWidth - paint.measureText(closeButtonTitleLabelString))/2;
		closeButtonTitleLabelOffsetY = closeButtonOffsetY + closeButtonHeight - (closeButtonTitleLabelFontSize*0.4f);
		
		sellButtonWidth = zoomRate * 80;
		sellButtonHeight = zoomRate * 30;	
		sellButtonOffsetX = LISTBACKVIEW_OFFSET_X+zoomRate*10;
		sellButtonOffsetY = LISTBACKVIEW_OFFSET_Y+zoomRate*(248+13);	
		sellButtonColor0 = 0xFFFC8602; //orange
		sellButtonStrokeWidth1 = zoomRate*2;
		sellButtonColor1 = 0xFFFFFFF0;	
		sellButtonStrokeWidth2 = zoomRate*2;
		sellButtonColor2 = 0xFF8C644A;
		sellButtonStrokeWidth3 = zoomRate*0;
		sellButtonColor3 = 0x00000000;
		sellButtonRadius = zoomRate*10;		
		sellButtonTitleLabelString = appDelegate.getResources().getString(R.string.Sell);
		sellButtonTitleLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		sellButtonTitleLabelFontSize = zoomRate *22;
		sellButtonTitleLabelColor0 = 0xFFFFFFFF;
		sellButtonTitleLabelStroke1Width = zoomRate*2;
		sellButtonTitleLabelColor1 = 0xFF000000;
		sellButtonTitleLabelStroke2Width = zoomRate*0;
		sellButtonTitleLabelColor2 = 0x00000000;
		
		// Measured with the paint still set for the close label; the width matches because both
		// labels load the same font asset at 22*zoomRate.
		sellButtonTitleLabelOffsetX = sellButtonOffsetX + (sellButtonWidth - paint.measureText(sellButtonTitleLabelString))/2;		
		sellButtonTitleLabelOffsetY = sellButtonOffsetY + sellButtonHeight - (sellButtonTitleLabelFontSize*0.3f);
		
		totalLabelString = "";	
		totalLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		totalLabelFontSize = zoomRate *22;
		totalLabelColor0 = 0xFFFFFFFF;
		totalLabelStroke1Width = zoomRate *3;
		totalLabelColor1 = 0xFF000000;
		totalLabelStroke2Width = zoomRate *0;
		totalLabelColor2 = 0x00000000;		
		
		paint.setTypeface(totalLabelTypeface);
		paint.setTextSize(totalLabelFontSize);
		// Right-aligns the label so its end sits at 299*zoomRate; with the empty string the width
		// is 0, and changeTotal recomputes this for the real text.
		totalLabelOffsetX = 299*zoomRate - paint.measureText(totalLabelString);
		totalLabelOffsetY = 289*zoomRate - (totalLabelFontSize*0);
		
		myDraw = new MyDraw();				
	}
	
	/**
	 * changeTotal(0) already hides the sell button and sets the dash text; the press state is
	 * cleared so a pending doLoop countdown cannot fire after reset.
	 */
	public void reset(){
		changeTotal(0);
		touchButtonIndex = -1;
		buttonClickCnt = -1;
		
		closeButtonStatus = 0;
		sellButtonStatus = -1;		
		invalidate();
	}
	
	public void changeTotal(int _total){
		// A zero or negative total shows a dash and hides the sell button; for example,
		// changeTotal(150) shows 150 in the label and makes sell touchable.
		if(_total > 0){
			totalLabelString = appDelegate.getResources().getString(R.string.Total) + ":  " +_total + " cp" ;
			sellButtonStatus = 0;
		}else{
			totalLabelString = appDelegate.getResources().getString(R.string.Total) + ":  " +"-" + " cp" ;
			sellButtonStatus = -1;
		}
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG );
		paint.setTypeface(totalLabelTypeface);
		paint.setTextSize(totalLabelFontSize);
		// The text width changes with the number, so the offset is remeasured each time to keep
		// the right edge at 299*zoomRate.
		totalLabelOffsetX = 299*zoomRate - paint.measureText(totalLabelString);
		totalLabelOffsetY = 289*zoomRate - (totalLabelFontSize*0);
		
		invalidate();
	}	
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		boolean retorno = true;			
		Log.d("FarmListFrontkView", "X="+event.getX()+", Y=  "+event.getY());					
		// Every event first clears the press, so a touch can only start a fresh countdown.
		touchButtonIndex = -1;
		buttonClickCnt = -1;
		
		// When controlF is false nothing is hit-tested and true is returned, consuming the touch;
		// when it is true, false is returned, so Android does not send this view the rest of that
		// gesture.
		if(farmLayout.controlF == true){
			Log.d("FarmListFrontkView", "onTouchEvent");
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(closeButtonStatus == 0){
						// Strict comparisons exclude touches exactly on the button edges.
						if(event.getY() > closeButtonOffsetY && event.getY() < closeButtonOffsetY+closeButtonHeight){
							if(event.getX() > closeButtonOffsetX && event.getX() < closeButtonOffsetX+closeButtonWidth){
								touchButtonIndex = 0;//0 close button
								buttonClickCnt = 4;
								invalidate();	
								Log.d("FarmListFrontkView", "X="+event.getX()+", Y=  "+event.getY());
								Log.d("FarmListFrontkView", "touchButtonIndex:"+touchButtonIndex);
							}						
						}
					}
					// Checked after close, so if both tests passed the sell button would win; at
					// the base layout they lie at different heights.
					if(sellButtonStatus == 0){
						if(event.getY() > sellButtonOffsetY && event.getY() < sellButtonOffsetY+sellButtonHeight){
							if(event.getX() > sellButtonOffsetX && event.getX() < sellButtonOffsetX+sellButtonWidth){
								touchButtonIndex = 1;//1 sell button
								buttonClickCnt = 4;
								invalidate();	
								Log.d("FarmListFrontkView", "X="+event.getX()+", Y=  "+event.getY());
								Log.d("FarmListFrontkView", "touchButtonIndex:"+touchButtonIndex);
							}						
						}
					}
					break;
			}
			retorno = false;
		}		
		
		return retorno;
	}	
	
	/**
	 * Meant to be called once per frame. A fresh press at count 4 goes to 3, then 2, and on
	 * reaching 1 the action runs on the third call; on the fourth call the count hits 0 and the
	 * press is cleared. Each call in between redraws, so the press overlay stays visible.
	 */
	public void doLoop(){		
		if(touchButtonIndex >= 0 && touchButtonIndex <= 1){
			if(buttonClickCnt > 0){
				buttonClickCnt--;				
				if(buttonClickCnt == 1){
					// controlF is checked again because it may have changed since the touch; if it
					// is false, the action is skipped but the countdown still finishes.
					if(farmLayout.controlF == true){
						if(touchButtonIndex == 0){										
							// The close action and its sound only happen while this view is
							// visible.
							if(getVisibility() == View.VISIBLE){
								farmLayout.closeListLayout();
								appDelegate.doSoundPoolPlay(2);
							}							
						}else if(touchButtonIndex == 1){
							farmLayout.readySell();							
						}						
					}		
				}else{
					if(buttonClickCnt <= 0){
						touchButtonIndex = -1;	
						buttonClickCnt = -1;
					}	
				}
			}else{
				// A count already at 0 or below with a valid index is treated as a finished press.
				touchButtonIndex = -1;
				buttonClickCnt = -1;				
			}
			invalidate();	
		}else{
			// Any other index resets the state without redrawing.
			touchButtonIndex = -1;
			buttonClickCnt = -1;
		}
	}
	
	/**
	 * super.draw is not called, so the View background is not drawn and only these MyDraw calls
	 * paint the view.
	 */
	@Override
	public void draw(Canvas canvas) {		
		//List View
		myDraw.drawOnlyStrokeRect(canvas, LISTVIEW_OFFSET_X, LISTVIEW_OFFSET_Y, LISTVIEW_WIDTH, LISTVIEW_HEIGHT, 0x00000000, 0f, 0x00000000, listFronViewStrokeWidth2, 0xFFDDB184, listFronViewStrokeWidth3, 0xFFDDB184, listFrontViewRadius);	
		// Same rectangle again with different stroke colors, layered over the first.
		myDraw.drawOnlyStrokeRect(canvas, LISTVIEW_OFFSET_X, LISTVIEW_OFFSET_Y, LISTVIEW_WIDTH, LISTVIEW_HEIGHT, 0x00000000, 0f, 0x00000000, listFronViewStrokeWidth2, 0xFF8C644A, listFronViewStrokeWidth3, 0x33FFFFFF, listFrontViewRadius);		
		//Close Button
		if(closeButtonStatus == 0){
			myDraw.drawStrokeRect(canvas, closeButtonOffsetX, closeButtonOffsetY, closeButtonWidth, closeButtonHeight, closeButtonColor0, closeButtonStrokeWidth1, closeButtonColor1, closeButtonStrokeWidth2, closeButtonColor2, closeButtonStrokeWidth3, closeButtonColor3, closeButtonRadius);	
			myDraw.drawStrokeText(canvas, closeButtonTitleLabelOffsetX, closeButtonTitleLabelOffsetY, closeButtonTitleLabelTypeface, closeButtonTitleLabelString, closeButtonTitleLabelFontSize, closeButtonTitleLabelColor0, closeButtonTitleLabelStroke1Width, closeButtonTitleLabelColor1, closeButtonTitleLabelStroke2Width, closeButtonTitleLabelColor2);
			// Semi-transparent black overlay on the button while its press countdown is running.
			if(touchButtonIndex == 0){
				myDraw.drawStrokeRect(canvas, closeButtonOffsetX, closeButtonOffsetY, closeButtonWidth, closeButtonHeight, 0x55000000, 0f, 0x00000000, 0f, 0x00000000, 0f, 0x00000000, closeButtonRadius);	
			}
		}				
		//Sell Button
		if(sellButtonStatus == 0){
			myDraw.drawStrokeRect(canvas, sellButtonOffsetX, sellButtonOffsetY, sellButtonWidth, sellButtonHeight, sellButtonColor0, sellButtonStrokeWidth1, sellButtonColor1, sellButtonStrokeWidth2, sellButtonColor2, sellButtonStrokeWidth3, sellButtonColor3, sellButtonRadius);	
			myDraw.drawStrokeText(canvas, sellButtonTitleLabelOffsetX, sellButtonTitleLabelOffsetY, sellButtonTitleLabelTypeface, sellButtonTitleLabelString, sellButtonTitleLabelFontSize, sellButtonTitleLabelColor0, sellButtonTitleLabelStroke1Width, sellButtonTitleLabelColor1, sellButtonTitleLabelStroke2Width, sellButtonTitleLabelColor2);
			if(touchButtonIndex == 1){
				myDraw.drawStrokeRect(canvas, sellButtonOffsetX, sellButtonOffsetY, sellButtonWidth, sellButtonHeight, 0x55000000, 0f, 0x00000000, 0f, 0x00000000, 0f, 0x00000000, sellButtonRadius);	
			}
		}	
		//Total Label
		myDraw.drawStrokeText(canvas, totalLabelOffsetX, totalLabelOffsetY, totalLabelTypeface, totalLabelString, totalLabelFontSize, totalLabelColor0, totalLabelStroke1Width, totalLabelColor1, totalLabelStroke2Width, totalLabelColor2);
	}	
	
	/**
	 * Drops the helper, layout and app references; after this, doLoop or a touch that reaches
	 * farmLayout would fail, so call it only when the view is being discarded.
	 */
	public void onDestroy(){
		myDraw = null;
		
		farmLayout = null;
		appDelegate = null;
	}	
	
}
