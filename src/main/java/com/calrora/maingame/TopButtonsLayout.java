/*
 * Draws a row of tab-like buttons at the top of the main game screen and runs the change to
 * another page. A touch picks a button by its x position. changeNowStatus then moves the layout
 * through the states -1 hidden, 0 idle, 2 darkening and 1 brightening. doLoop steps a black
 * overlay's alpha once per call and redraws. Both draw and doLoop act only while the controller's
 * own nowStatus is 0. The controller's doViewChange is called at the moment the overlay is
 * darkest.
 */
package com.calrora.maingame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.custom.MyDraw;

public class TopButtonsLayout extends FrameLayout {

	public final float TOPBUTTONSVIEW_HEIGHT = 52F;
	private float finalWidth = 0F, finalHeight = 0F;
	private float zoomRate = 1F;
	
	private AppDelegate appDelegate;
	private MainGameControllerLayout mainGameControllerLayout;
	
	/**
	 * Gate for touch input, set by refreshControlF. It is false while the controller's manual or
	 * bonus layout is visible.
	 */
	public boolean controlF = false;
	
	/**
	 * -1 hidden, 0 idle and touchable, 2 overlay darkening, 1 overlay brightening after the view
	 * change; changeNowStatus ignores other values.
	 */
	public short nowStatus = -1;
	public short oldButtonIndex = -1, nowButtonIndex = -1;
	
	/**
	 * Can go above 255 (up to 400) in doLoop; draw clamps it to the 0..255 Paint alpha range.
	 */
	private int fadeFrontViewAlpha = 0;
	
	private float buttonOffsetX = 0F, button0OffsetY = 0F, button1OffsetY = 0F, button2OffsetY = 0F, button3OffsetY = 0F;
	private float buttonSpaceX = 0F, buttonWidth = 0F, buttonHeight = 0F;
	private float buttonStrokeWidth1 = 0F;
	private float buttonStrokeWidth2 = 0F;
	private float buttonStrokeWidth3 = 0F;
	private float buttonRadius = 0F;
	
	public String button0TitleLabelString = "";
	public String button1TitleLabelString = "";
	public String button2TitleLabelString = "";
	public String button3TitleLabelString = "";
	private float buttonTitleLabelFontSize = 0F;
	Typeface buttonTitleLabelTypeface;
	private float buttonTitleLabelStroke1Width = 0F, buttonTitleLabelStroke2Width = 0F;
	private float button0TitleLabelOffsetX = 0F, button1TitleLabelOffsetX = 0F, button2TitleLabelOffsetX = 0F, button3TitleLabelOffsetX = 0F;
	private float buttonTitleLabelOffsetY = 0F;
	/**
	 * Negative offsets put each button's top above the view's top edge. At zoomRate 1 an
	 * unselected button shows 52-26=26 px and the selected one 32 px, so the selected one appears
	 * to drop down.
	 */
	private float SELECTED_Y = -20F, UNSELECTED_Y = -26F;
	
	private Paint fadeFrontViewPaint;
	
	private MyDraw myDraw;
	
	public TopButtonsLayout(Context context, float finalWidth, float finalHeight, float zoomRate, MainGameControllerLayout mainGameControllerLayout) {
		super(context);

		appDelegate = (AppDelegate) context.getApplicationContext();
		this.mainGameControllerLayout = mainGameControllerLayout;
		
		this.finalWidth = finalWidth;
		this.finalHeight = finalHeight;
		this.zoomRate = zoomRate;
		
		controlF = false;
		
		nowStatus = -1;
		oldButtonIndex = -1;
		nowButtonIndex = -1;
		
		fadeFrontViewAlpha = 0;
		
		SELECTED_Y *= zoomRate;
		UNSELECTED_Y *= zoomRate;
		buttonOffsetX = 0F * zoomRate;
		button0OffsetY = UNSELECTED_Y;
		button1OffsetY = UNSELECTED_Y;
		button2OffsetY = UNSELECTED_Y;
		button3OffsetY = UNSELECTED_Y;
		// Spacing equals width, so buttons touch edge to edge. This is also why onTouchEvent can
		// find a button by dividing x by buttonWidth alone.
		buttonSpaceX = 80F * zoomRate;
		buttonWidth = 80F * zoomRate;
		buttonHeight = 52F * zoomRate;
		buttonStrokeWidth1 = 1.5F * zoomRate;
		buttonStrokeWidth2 = 1.5F * zoomRate;
		buttonStrokeWidth3 = 1.5F * zoomRate;
		buttonRadius = 10F * zoomRate;
		
		this.button0TitleLabelString = appDelegate.getResources().getString(R.string.Kitchen);
		this.button1TitleLabelString = appDelegate.getResources().getString(R.string.Farm);
		this.button2TitleLabelString = appDelegate.getResources().getString(R.string.Store);
		this.button3TitleLabelString = appDelegate.getResources().getString(R.string.Other);
		
		buttonTitleLabelTypeface = Typeface.createFromAsset(getContext().getAssets(),"APJapanesefontK.ttf");
		buttonTitleLabelFontSize = 20F * zoomRate;
		// Temporary paint used only to measure title widths for centering; draw passes the
		// typeface and size to MyDraw itself.
		Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DEV_KERN_TEXT_FLAG);
		_paint.setTypeface(buttonTitleLabelTypeface);
		_paint.setTextSize(buttonTitleLabelFontSize);
		
		buttonTitleLabelStroke1Width = 3F * zoomRate;
		buttonTitleLabelStroke2Width = 0F * zoomRate;
		
		// center each title horizontally inside its button
		button0TitleLabelOffsetX = buttonOffsetX + (buttonSpaceX*0) + (buttonWidth-_paint.measureText(this.button0TitleLabelString))/2F;
		button1TitleLabelOffsetX = buttonOffsetX + (buttonSpaceX*1) + (buttonWidth-_paint.measureText(this.button1TitleLabelString))/2F;
		button2TitleLabelOffsetX = buttonOffsetX + (buttonSpaceX*2) + (buttonWidth-_paint.measureText(this.button2TitleLabelString))/2F;
		button3TitleLabelOffsetX = buttonOffsetX + (buttonSpaceX*3) + (buttonWidth-_paint.measureText(this.button3TitleLabelString))/2F;
		buttonTitleLabelOffsetY = 44F * zoomRate;
		
		fadeFrontViewPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DEV_KERN_TEXT_FLAG);
		fadeFrontViewPaint.setColor(0xFF000000);
		fadeFrontViewPaint.setStyle(Paint.Style.FILL);
		
		myDraw = new MyDraw();
		
		// Starts hidden; start() must be called before anything is drawn or touchable.
		this.changeNowStatus(-1);
	}
	
	@Override
	public void draw(Canvas canvas){
		if(this.mainGameControllerLayout.nowStatus!=0||this.nowStatus<0||this.nowStatus>2) return;
		super.draw(canvas);
		
		// The page count comes from AppDelegate. Only indices 0 to 3 get a title, so any further
		// button is drawn as a rectangle with no text.
		for(int i=0; i<appDelegate.MAIN_PAGES_CNT; i++){
			float _rectOffsetY = UNSELECTED_Y;
			int _rectStrokeColor = 0xCCFFFFF0;
			int _rectStroke2Color = 0xCC8C644A;
			int _rectStroke3Color = 0xCCFFFFF0;
			int _rectFillColor = 0xCC000000;
			
			int _titleLabelColor = 0xCCCCCCCC; // title label color
			int _titleLabelStroke1Color = 0xCC4D4D4D;
			int _titleLabelStroke2Color = 0x00000000;
			
			// The selected button is drawn lower and with opaque colours; the others keep the 0xCC
			// translucent variants.
			if(nowButtonIndex==i){
				_rectOffsetY = this.SELECTED_Y;
				_rectStrokeColor = 0xFFFFFFF0;
				_rectStroke2Color = 0xFF8C644A;
				_rectStroke3Color = 0xFFFFFFF0;
				_rectFillColor = 0xFF000000;
				
				_titleLabelColor = 0xFFFFE826; // title label color
				_titleLabelStroke1Color = 0xFF000000;
				_titleLabelStroke2Color = 0x00000000;
			}
			
			String _titleLabelText = "";
			float _titleLabelOffsetX = 0F;
			float _titleLabelOffsetY = 0F;
			if(i==0){
				_titleLabelText = button0TitleLabelString;
				_titleLabelOffsetX = button0TitleLabelOffsetX;
				_titleLabelOffsetY = _rectOffsetY + buttonTitleLabelOffsetY;
			}else if(i==1){
				_titleLabelText = button1TitleLabelString;
				_titleLabelOffsetX = button1TitleLabelOffsetX;
				_titleLabelOffsetY = _rectOffsetY + buttonTitleLabelOffsetY;
			}else if(i==2){
				_titleLabelText = button2TitleLabelString;
				_titleLabelOffsetX = button2TitleLabelOffsetX;
				_titleLabelOffsetY = _rectOffsetY + buttonTitleLabelOffsetY;
			}else if(i==3){
				_titleLabelText = button3TitleLabelString;
				_titleLabelOffsetX = button3TitleLabelOffsetX;
				_titleLabelOffsetY = _rectOffsetY + buttonTitleLabelOffsetY;
			}
			
			this.myDraw.drawStrokeRect(canvas, buttonOffsetX+(buttonSpaceX*i), _rectOffsetY, buttonWidth, buttonHeight, _rectStrokeColor, buttonStrokeWidth1, _rectStroke2Color, buttonStrokeWidth2, _rectStroke3Color, buttonStrokeWidth3, _rectFillColor, buttonRadius);
			
			if(_titleLabelText.length()>0){
				this.myDraw.drawStrokeText(canvas, _titleLabelOffsetX, _titleLabelOffsetY, buttonTitleLabelTypeface, _titleLabelText, buttonTitleLabelFontSize, _titleLabelColor, buttonTitleLabelStroke1Width, _titleLabelStroke1Color, buttonTitleLabelStroke2Width, _titleLabelStroke2Color);
			}
		}
		
		if(fadeFrontViewAlpha<0){
			fadeFrontViewPaint.setAlpha(0);
		}else if(fadeFrontViewAlpha>0xff){
			fadeFrontViewPaint.setAlpha(0xff);
		}else{
			fadeFrontViewPaint.setAlpha(fadeFrontViewAlpha);
		}
		// Drawn after the buttons so the fade covers them and the whole view area.
		canvas.drawRect(0, 0, finalWidth, finalHeight, fadeFrontViewPaint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		boolean _return = false;
		if(this.mainGameControllerLayout.nowStatus==0&&this.nowStatus==0) {
			// The tappable band runs from y 0 to the selected button's bottom edge, 52-20=32 px at
			// zoomRate 1. Touches below it, or while controlF is false, return false.
			if(this.controlF&&event.getX()>0&&event.getX()<this.finalWidth&&event.getY()>0&&event.getY()<buttonHeight+SELECTED_Y){
				Log.d("onTouchEvent", "X=" + event.getX() + ", Y=  " + event.getY());
				short _nextButtonIndex = nowButtonIndex;
				// Truncating division gives the column, e.g. x=170 with width 80 gives 2. The
				// result is then clamped to the last page index.
				short _newButtonIndex = (short)(int)(event.getX() / this.buttonWidth);
				if(_newButtonIndex<0){
					_newButtonIndex = 0;
				}else if(_newButtonIndex>appDelegate.MAIN_PAGES_CNT-1){
					_newButtonIndex = (short)(appDelegate.MAIN_PAGES_CNT-1);
				}
				Log.d("onTouchEvent", "newButtonIndex:" + _newButtonIndex);
				
				// Re-tapping the current button plays no sound and starts no transition.
				if(_newButtonIndex!=this.nowButtonIndex){
					appDelegate.doSoundPoolPlay(3);
					selectButtonWithIndex(_newButtonIndex,(short)2);
				}
				
				_return = super.onTouchEvent(event);
			}
		}
		return _return;
	}
	
	public void reset(){
		this.changeNowStatus(-1);
	}
	
	public void start(){
		this.changeNowStatus(0);
	}
	
	/**
	 * Records the previous index, then starts a transition. A nextNowStatus of 1 jumps straight to
	 * the view change; any other value begins darkening first. The index is stored even when
	 * changeNowStatus refuses the move.
	 */
	public void selectButtonWithIndex(short buttonIndex, short nextNowStatus){
		this.oldButtonIndex = this.nowButtonIndex;
		this.nowButtonIndex = buttonIndex;
		if(nextNowStatus==1){
			this.changeNowStatus(1);
		}else{
			this.changeNowStatus(2);
		}
	}
	
	public void changeNowStatus(int newNowStatus){
		Log.d("TopButtonsLayout", "changeNowStatus " + newNowStatus);
		if(newNowStatus==-1){
			this.setVisibility(View.GONE);
			this.nowStatus = -1;
			this.oldButtonIndex = -1;
			this.nowButtonIndex = -1;
			fadeFrontViewAlpha = 0;
		}else if(newNowStatus==0){
			fadeFrontViewAlpha = 0;
			this.nowStatus = 0;
			setVisibility(View.VISIBLE);
			// Re-reads the manual and bonus layouts each time the layout becomes idle, so touch
			// stays disabled while either overlay is visible.
			this.refreshControlF();
		}else if(newNowStatus==1){
			// Accepted only from idle or darkening. Alpha starts at 240, near opaque, so the view
			// swap happens hidden behind the overlay.
			if(this.nowStatus==0||this.nowStatus==2){
				fadeFrontViewAlpha = 240;
				this.mainGameControllerLayout.doViewChange();
				this.nowStatus = 1;
			}
		}else if(newNowStatus==2){
			// Darkening can only start from idle, so taps during a transition cannot restart it.
			if(this.nowStatus==0){
				fadeFrontViewAlpha = 0;
				this.nowStatus = 2;
			}
		}
	}
	
	/**
	 * Called once per frame by its owner. From idle a tap gives alpha 80, 160, 240, 320, 400 over
	 * five calls, switching to status 1 at 400. Status 1 resets alpha to 240, then 160, 80, 0,
	 * returning to idle after three more calls. Values above 255 draw fully opaque.
	 */
	public void doLoop(){
		if(this.mainGameControllerLayout.nowStatus!=0||this.nowStatus<0||this.nowStatus>2) return;
		
		// status 1 fades the overlay out, status 2 fades it in before the view change
		if(this.nowStatus==1){
			fadeFrontViewAlpha -= 80;
			if(fadeFrontViewAlpha<=0){
				changeNowStatus(0);
			}
			this.invalidate();
		}else if(this.nowStatus==2){
			fadeFrontViewAlpha += 80;
			if(fadeFrontViewAlpha>=400){
				changeNowStatus(1);
			}
			this.invalidate();
		}
		
		// Redraws every call, not only during transitions, so selection changes made elsewhere
		// still show.
		this.invalidate();
	}
	
	/**
	 * Enables touch unless a manual or bonus layout exists and is visible.
	 */
	public void refreshControlF(){
		controlF = true;
		if(this.mainGameControllerLayout.manualLayout!=null&&this.mainGameControllerLayout.manualLayout.getVisibility()==View.VISIBLE){
			controlF = false;
		}
		if(this.mainGameControllerLayout.bonusLayout!=null&&this.mainGameControllerLayout.bonusLayout.getVisibility()==View.VISIBLE){
			controlF = false;
		}
	}
	
	/**
	 * Drops references for release. No other method may run afterwards, because draw,
	 * onTouchEvent, doLoop and changeNowStatus all read these fields.
	 */
	public void onDestroy(){
		fadeFrontViewPaint = null;
		myDraw = null;
		mainGameControllerLayout = null;
		appDelegate = null;
	}
}
