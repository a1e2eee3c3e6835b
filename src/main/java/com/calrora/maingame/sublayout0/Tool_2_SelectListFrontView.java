/*
 * Draws the top layer of the ingredient picker and handles its touches. resize copies the panel
 * rectangle from Tool_2_SelectListLayout and places the title, count and two buttons on it; the
 * count setters rebuild only the right-aligned count text; draw paints everything with MyDraw. A
 * press is split across two calls: onTouchEvent records which button was hit and starts a
 * four-tick countdown, and doLoop, ticked by the layout, fires close or done on the third tick and
 * then clears the press. Both calls check the main layout's controlF and the picker's visibility,
 * so a press accepted while controls were enabled is dropped if they are disabled before it fires.
 */
package com.calrora.maingame.sublayout0;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.custom.MyDraw;

/**
 * Front of the ingredient picker, over the buttons of Tool_2_SelectListScrollLayout: the title, the
 * count "selected/max", the X button (close without saving) and the OK button (save the
 * selection), placed on the panel of Tool_2_SelectListLayout (LISTBACKVIEW_*), the OK button at its
 * bottom edge. Touches outside the two buttons go on to the views below.
 */
public class Tool_2_SelectListFrontView extends View {
	
	private AppDelegate appDelegate;
	/**
	 * Supplies the panel rectangle to resize, and mainGameLayout.controlF and its own visibility
	 * to the touch gate; it is also the target of close and done, so it must stay non-null until
	 * onDestroy.
	 */
	private Tool_2_SelectListLayout tool_2_SelectListLayout;
	private float finalWidth = 0;
	private float finalHeight = 0;
	private float zoomRate = 1;
	
	/**
	 * -1 means no press, 0 the X button and 1 OK; draw also uses it to choose which button gets
	 * the shade.
	 */
	private short touchButtonIndex = -1;
	/**
	 * Ticks left for the pending press: -1 when there is none, set to 4 on a hit, and counted down
	 * only in doLoop.
	 */
	private short buttonClickCnt = -1;
	
	/**
	 * Only status 0 makes a button drawn and touchable, and this class only ever sets these fields
	 * to 0.
	 */
	private short closeButtonStatus = -1;
	private short okButtonStatus = -1;
	
	/**
	 * These placeholders hold until resize copies the owning layout's values; every offset below
	 * is computed from the copied values.
	 */
	private float LISTBACKVIEW_OFFSET_X = 0;
	private float LISTBACKVIEW_OFFSET_Y = 40;
	private float LISTBACKVIEW_WIDTH  = 320;
	private float LISTBACKVIEW_HEIGHT = 138;
	
	/**
	 * Sizes, radii, strokes and fonts start in design units and are scaled once by zoomRate in the
	 * constructor; the offsets are set by resize.
	 */
	public float closeButtonWidth = 30;
	public float closeButtonHeight = 30;	
	public float closeButtonOffsetX = 0;
	public float closeButtonOffsetY = 0;	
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
	
	public float okButtonWidth = 100;
	public float okButtonHeight = 30;	
	public float okButtonOffsetX = 0;
	public float okButtonOffsetY = 0;	
	public int okButtonColor0 = 0xFFFC8602; //orange
	public float okButtonStrokeWidth1 = 2;
	public int okButtonColor1 = 0xFFFFFFF0;	
	public float okButtonStrokeWidth2 = 2;
	public int okButtonColor2 = 0xFF8C644A;
	public float okButtonStrokeWidth3 = 0;
	public int okButtonColor3 = 0x00000000;
	public float okButtonRadius = 10;		
	public String okButtonTitleLabelString = "";
	public float okButtonTitleLabelFontSize = 22;
	Typeface okButtonTitleLabelTypeface;
	public int okButtonTitleLabelColor0 = 0xFFFFFFFF;
	public float okButtonTitleLabelStroke1Width = 2;
	public int okButtonTitleLabelColor1 = 0xFF000000;
	public float okButtonTitleLabelStroke2Width = 0;
	public int okButtonTitleLabelColor2 = 0x00000000;
	public float okButtonTitleLabelOffsetX = 0;
	public float okButtonTitleLabelOffsetY = 0;
	
	private String titleLabelString = "";
	private float titleLabelFontSize = 22;
	Typeface titleLabelTypeface;
	private int titleLabelColor0 = 0xE5FFFF00;
	private float titleLabelStroke1Width = 3;
	private int titleLabelColor1 = 0xFF000000;
	private float titleLabelStroke2Width = 0;
	private int titleLabelColor2 = 0x00000000;
	private float titleLabelOffsetX = 0;
	private float titleLabelOffsetY = 0;
	
	// "countLabel1String/countLabel0String": selected / most that can be selected
	private String countLabel0String = "-";
	private String countLabel1String = "-";
	private String countLabelString = "";
	private float countLabelFontSize = 20;
	Typeface countLabelTypeface;
	private int countLabelColor0 = 0xFFFFFFFF;
	private float countLabelStroke1Width = 3;
	private int countLabelColor1 = 0xFF000000;
	private float countLabelStroke2Width = 0;
	private int countLabelColor2 = 0x00000000;
	private float countLabelOffsetX = 0;
	private float countLabelOffsetY = 0;
	
	private MyDraw myDraw;
	
	public Tool_2_SelectListFrontView(Context context, float _finalwidth, float _finalheight, float  _zoomrate, Tool_2_SelectListLayout _tool_2_SelectListLayout){
		super(context);
		appDelegate = (AppDelegate)context.getApplicationContext();		
		tool_2_SelectListLayout = _tool_2_SelectListLayout;
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		
		touchButtonIndex = -1;
		buttonClickCnt = -1;
		
		// Both buttons start enabled, and reset restores the same state.
		closeButtonStatus = 0;
		okButtonStatus = 0;
		
		// These are scaled once here; resize and refreshCountLabel use them as final values and do
		// not scale them again.
		closeButtonWidth = zoomRate * 30;
		closeButtonHeight = zoomRate * 30;		
		closeButtonStrokeWidth1 = zoomRate *2;
		closeButtonRadius = zoomRate *15;		
		closeButtonTitleLabelString = "X";
		// Each label loads its own Typeface from the same asset, and measureText in resize needs
		// each one set.
		closeButtonTitleLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		closeButtonTitleLabelFontSize = zoomRate *22;
		closeButtonTitleLabelStroke1Width = zoomRate *2;
		closeButtonTitleLabelStroke2Width = zoomRate *0.5f;
		
		okButtonWidth = zoomRate * 100;
		okButtonHeight = zoomRate * 30;	
		okButtonStrokeWidth1 = zoomRate*2;
		okButtonStrokeWidth2 = zoomRate*2;
		okButtonRadius = zoomRate*10;		
		okButtonTitleLabelString = appDelegate.getResources().getString(R.string.OK);
		okButtonTitleLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		okButtonTitleLabelFontSize = zoomRate *22;
		okButtonTitleLabelStroke1Width = zoomRate*2;
		
		titleLabelString = appDelegate.getResources().getString(R.string.Ingredient);
		titleLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		titleLabelFontSize = zoomRate *22;
		titleLabelStroke1Width = zoomRate *3;
		
		countLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		countLabelFontSize = zoomRate *20;
		countLabelStroke1Width = zoomRate *3;
		
		myDraw = new MyDraw();
		
		// This must come last, because it measures text with the typefaces and font sizes set
		// above. It also reads the owning layout's LISTBACKVIEW_* fields, so those must be set
		// before this view is built.
		resize();
	}
	
	/**
	 * Drops any pending press, so a reopened picker shows no shade and fires nothing left over
	 * from before.
	 */
	public void reset(){
		touchButtonIndex = -1;
		buttonClickCnt = -1;
		
		closeButtonStatus = 0;
		okButtonStatus = 0;
		invalidate();
	}
	
	/**
	 * _max: how many ingredients may be selected (kitchen level + 1).
	 */
	public void changeCountLabel0String(short _max){
		// For example, _max 3 with 1 selected gives the text "1/3".
		countLabel0String = "" + _max;
		refreshCountLabel();
	}
	
	public void changeCountLabel1String(short _selected){
		countLabel1String = "" + _selected;
		refreshCountLabel();
	}
	
	/**
	 * The count is right-aligned 12 units inside the panel's right edge, so its offset is
	 * recomputed whenever the text changes.
	 */
	private void refreshCountLabel(){
		countLabelString = countLabel1String + "/" + countLabel0String;
		
		// A fresh Paint with the count's typeface and size measures the text the same way draw
		// renders it.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG );
		paint.setTypeface(countLabelTypeface);
		paint.setTextSize(countLabelFontSize);
		// Worked example: with the panel at x 0, width 320, zoomRate 1 and text 30 wide, this
		// gives 0 + 320 - 12 - 30 = 278, so the text ends 12 units before the right edge.
		countLabelOffsetX = LISTBACKVIEW_OFFSET_X + LISTBACKVIEW_WIDTH - 12*zoomRate - paint.measureText(countLabelString);
		// Uses the same baseline as the title, so both sit on one row.
		countLabelOffsetY = LISTBACKVIEW_OFFSET_Y + 28*zoomRate;
		
		invalidate();
	}
	
	/**
	 * Takes the panel rectangle from the owning layout (its height grows with the rows of
	 * ingredients) and places the labels and buttons on it: X at the top left, title centred, count
	 * at the top right, OK centred 10 units above the bottom edge.
	 */
	public void resize(){
		// Copied on every call, so calling resize again after the layout's panel grows moves OK to
		// the new bottom edge.
		LISTBACKVIEW_OFFSET_X = tool_2_SelectListLayout.LISTBACKVIEW_OFFSET_X;
		LISTBACKVIEW_OFFSET_Y = tool_2_SelectListLayout.LISTBACKVIEW_OFFSET_Y;
		LISTBACKVIEW_WIDTH = tool_2_SelectListLayout.LISTBACKVIEW_WIDTH;
		LISTBACKVIEW_HEIGHT = tool_2_SelectListLayout.LISTBACKVIEW_HEIGHT;
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG );
		
		closeButtonOffsetX = LISTBACKVIEW_OFFSET_X + zoomRate*8;
		closeButtonOffsetY = LISTBACKVIEW_OFFSET_Y + zoomRate*5;
		paint.setTypeface(closeButtonTitleLabelTypeface);
		paint.setTextSize(closeButtonTitleLabelFontSize);
		// Centred on the button and nudged one unit right. The baseline sits 0.4 of the font size
		// above the button's bottom: at zoomRate 2 the height is 60 and the font 44, so the
		// baseline is 42.4 below the button's top.
		closeButtonTitleLabelOffsetX = closeButtonOffsetX + 1*zoomRate + (closeButtonWidth - paint.measureText(closeButtonTitleLabelString))/2;
		closeButtonTitleLabelOffsetY = closeButtonOffsetY + closeButtonHeight - (closeButtonTitleLabelFontSize*0.4f);
		
		okButtonOffsetX = LISTBACKVIEW_OFFSET_X + (LISTBACKVIEW_WIDTH - okButtonWidth)/2;
		// Example at zoomRate 1 with the panel at y 40 and 138 high: 40 + 138 - 30 - 10 = 138, so
		// the button spans 138 to 168 and ends 10 above the panel's bottom at 178.
		okButtonOffsetY = LISTBACKVIEW_OFFSET_Y + LISTBACKVIEW_HEIGHT - okButtonHeight - zoomRate*10;
		paint.setTypeface(okButtonTitleLabelTypeface);
		paint.setTextSize(okButtonTitleLabelFontSize);
		okButtonTitleLabelOffsetX = okButtonOffsetX + (okButtonWidth - paint.measureText(okButtonTitleLabelString))/2;		
		// OK uses 0.3 of the font size, so its text sits lower in its button than the X does.
		okButtonTitleLabelOffsetY = okButtonOffsetY + okButtonHeight - (okButtonTitleLabelFontSize*0.3f);
		
		paint.setTypeface(titleLabelTypeface);
		paint.setTextSize(titleLabelFontSize);
		// Centred horizontally on the panel, whatever the text's length.
		titleLabelOffsetX = LISTBACKVIEW_OFFSET_X + (LISTBACKVIEW_WIDTH - paint.measureText(titleLabelString))/2;
		titleLabelOffsetY = LISTBACKVIEW_OFFSET_Y + 28*zoomRate;
		
		// Runs last, so the count is placed against the panel values just copied.
		refreshCountLabel();
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		boolean returnFlag = false;
		
		// An allowed ACTION_DOWN is never consumed, so Android sends the rest of that gesture
		// elsewhere. This view therefore sees only downs, and each new down cancels any press
		// still counting down.
		touchButtonIndex = -1;
		buttonClickCnt = -1;
		
		// Same gate as Tool_2_SelectListScrollLayout: blocked touches are consumed, the others
		// return false, so a tap beside the buttons reaches the ingredient buttons below.
		if(tool_2_SelectListLayout.mainGameLayout.controlF && tool_2_SelectListLayout.getVisibility() == View.VISIBLE){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				if(closeButtonStatus == 0){
					// The comparisons are strict, so a touch exactly on a button's edge misses it.
					if(event.getY() > closeButtonOffsetY && event.getY() < closeButtonOffsetY+closeButtonHeight){
						if(event.getX() > closeButtonOffsetX && event.getX() < closeButtonOffsetX+closeButtonWidth){
							touchButtonIndex = 0;//0 close button
							// The action fires in doLoop when the count reaches 1, so the press
							// shade shows first.
							buttonClickCnt = 4;
							invalidate();	
							Log.d("Tool_2_SelectListFrontView", "touchButtonIndex:"+touchButtonIndex);
						}						
					}
				}
				// Checked after the X button, so if the two rectangles ever overlapped, OK would
				// win.
				if(okButtonStatus == 0){
					if(event.getY() > okButtonOffsetY && event.getY() < okButtonOffsetY+okButtonHeight){
						if(event.getX() > okButtonOffsetX && event.getX() < okButtonOffsetX+okButtonWidth){
							touchButtonIndex = 1;//1 ok button
							buttonClickCnt = 4;
							invalidate();	
							Log.d("Tool_2_SelectListFrontView", "touchButtonIndex:"+touchButtonIndex);
						}						
					}
				}
			}
		}
		else {
			returnFlag = true;
		}
		
		return returnFlag;
	}	
	
	/**
	 * Called once per game tick by Tool_2_SelectListLayout while it is shown. With buttonClickCnt
	 * set to 4, the ticks go 3, 2, 1 (action fires once), then 0 (state cleared).
	 */
	public void doLoop(){		
		if(touchButtonIndex >= 0 && touchButtonIndex <= 1){
			if(buttonClickCnt > 0){
				buttonClickCnt--;				
				if(buttonClickCnt == 1){
					// The gate is checked again at fire time: if controls were disabled or the
					// picker hidden during the countdown, the press is dropped and only the shade
					// clears on the next tick.
					if(tool_2_SelectListLayout.mainGameLayout.controlF && tool_2_SelectListLayout.getVisibility() == View.VISIBLE){
						if(touchButtonIndex == 0){										
							// The action runs before its sound, and each fires once per press
							// because the count passes 1 only once.
							tool_2_SelectListLayout.close();
							appDelegate.doSoundPoolPlay(2);
						}else if(touchButtonIndex == 1){
							tool_2_SelectListLayout.done();
							appDelegate.doSoundPoolPlay(1);
						}						
					}		
				}else{
					if(buttonClickCnt <= 0){
						touchButtonIndex = -1;	
						buttonClickCnt = -1;
					}	
				}
			}else{
				touchButtonIndex = -1;
				buttonClickCnt = -1;				
			}
			// Redraws on every tick of a pending press, so the shade shows and then vanishes on
			// the tick the index is cleared.
			invalidate();	
		}else{
			// No invalidate here, so an idle tick costs no redraw.
			touchButtonIndex = -1;
			buttonClickCnt = -1;
		}
	}
	
	/**
	 * super.draw is not called, so only what is painted here appears and the view's own background
	 * never shows.
	 */
	@Override
	public void draw(Canvas canvas) {		
		//Title Label
		myDraw.drawStrokeText(canvas, titleLabelOffsetX, titleLabelOffsetY, titleLabelTypeface, titleLabelString, titleLabelFontSize, titleLabelColor0, titleLabelStroke1Width, titleLabelColor1, titleLabelStroke2Width, titleLabelColor2);
		//Count Label
		myDraw.drawStrokeText(canvas, countLabelOffsetX, countLabelOffsetY, countLabelTypeface, countLabelString, countLabelFontSize, countLabelColor0, countLabelStroke1Width, countLabelColor1, countLabelStroke2Width, countLabelColor2);
		//Close Button
		if(closeButtonStatus == 0){
			myDraw.drawStrokeRect(canvas, closeButtonOffsetX, closeButtonOffsetY, closeButtonWidth, closeButtonHeight, closeButtonColor0, closeButtonStrokeWidth1, closeButtonColor1, closeButtonStrokeWidth2, closeButtonColor2, closeButtonStrokeWidth3, closeButtonColor3, closeButtonRadius);	
			myDraw.drawStrokeText(canvas, closeButtonTitleLabelOffsetX, closeButtonTitleLabelOffsetY, closeButtonTitleLabelTypeface, closeButtonTitleLabelString, closeButtonTitleLabelFontSize, closeButtonTitleLabelColor0, closeButtonTitleLabelStroke1Width, closeButtonTitleLabelColor1, closeButtonTitleLabelStroke2Width, closeButtonTitleLabelColor2);
			// The shade is a translucent black rounded rectangle with the button's radius, drawn
			// over the button until doLoop clears the index, about four ticks after the touch.
			if(touchButtonIndex == 0){
				// press shade
				myDraw.drawStrokeRect(canvas, closeButtonOffsetX, closeButtonOffsetY, closeButtonWidth, closeButtonHeight, 0x55000000, 0f, 0x00000000, 0f, 0x00000000, 0f, 0x00000000, closeButtonRadius);	
			}
		}				
		//OK Button
		if(okButtonStatus == 0){
			myDraw.drawStrokeRect(canvas, okButtonOffsetX, okButtonOffsetY, okButtonWidth, okButtonHeight, okButtonColor0, okButtonStrokeWidth1, okButtonColor1, okButtonStrokeWidth2, okButtonColor2, okButtonStrokeWidth3, okButtonColor3, okButtonRadius);	
			myDraw.drawStrokeText(canvas, okButtonTitleLabelOffsetX, okButtonTitleLabelOffsetY, okButtonTitleLabelTypeface, okButtonTitleLabelString, okButtonTitleLabelFontSize, okButtonTitleLabelColor0, okButtonTitleLabelStroke1Width, okButtonTitleLabelColor1, okButtonTitleLabelStroke2Width, okButtonTitleLabelColor2);
			if(touchButtonIndex == 1){
				myDraw.drawStrokeRect(canvas, okButtonOffsetX, okButtonOffsetY, okButtonWidth, okButtonHeight, 0x55000000, 0f, 0x00000000, 0f, 0x00000000, 0f, 0x00000000, okButtonRadius);	
			}
		}	
	}	
	
	/**
	 * Drops references; the view must not be drawn or ticked after this.
	 */
	public void onDestroy(){
		// Only the helper and the two owners are released; the typefaces and label strings stay
		// referenced.
		myDraw = null;
		
		tool_2_SelectListLayout = null;
		appDelegate = null;
	}	
	
}
