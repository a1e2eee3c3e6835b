/*
 * A store screen strip that draws a title box and left/right arrow buttons for switching between
 * two lists, and turns taps on those arrows into list changes on the owning StoreLayout.
 * changeListIndex picks the title text and which single arrow is visible, and recenters the title.
 * onTouchEvent only arms a press: it records which arrow was hit and starts a countdown of 3. Each
 * doLoop call ticks that countdown; when it reaches zero, doLoop asks the StoreLayout to change
 * list and plays a sound. The pressed arrow keeps its highlight until the countdown fires.
 */
package com.calrora.maingame.sublayout2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.custom.MyDraw;

public class StoreListSelectLayout extends FrameLayout {
	private float finalWidth = 0, finalHeight = 0; //親Viewの幅, 高さ
	/**
	 * The field initializers below are all overwritten in the constructor, where every size and
	 * offset is multiplied by this factor.
	 */
	private float zoomRate = 1.0f;
	
	/**
	 * Set only through changeListIndex; it decides the title string, which arrow is shown and
	 * which list change doLoop requests.
	 */
	private short nowListIndex = -1;					//現在の表示リスト
												// 0 : 旬の食材
												// 1 : 調理器具
	
	private short touchButtonIndex = -1;				//タッチ中のボタン
												// 0 : 左
												// 1 : 右
	private short buttonClickCnt = -1;
	
	private short leftButtonStatus = -1;				//左ボタンステータス
												//-1 : 非表示
												// 0 : 通常
	
	private short rightButtonStatus = -1;				//右ボタンステータス
												//-1 : 非表示
												// 0 : 通常

	private String titleLabelString = "";
	/**
	 * These starting values are not what gets drawn; for example, the constructor sets
	 * titleBackRectOffsetX to 70 * zoomRate, not 58.
	 */
	private float titleBackRectOffsetX = 58.0f, titleBackRectOffsetY = 7.0f, titleBackRectWidth= 180.0f, titleBackRectHeight=26.0f;
	private int titleBackRectColor0= 0x33000000,  titleBackRectColor1 = 0,titleBackRectColor2 = 0,        titleBackRectColor3 = 0;
	private float titleBackRectStrokeWidth1 = 0.0f, titleBackRectStrokeWidth2 = 0.0f, titleBackRectStrokeWidth3 = 0.0f;
	private float titleBackRectRadius = 6.0f;
	private float titleLabelFontSize = 22.0f;
	private int titleLabelColor0 = Color.WHITE, titleLabelColor1 = 0xFF000000, titleLabelColor2 = 0x00000000 ;
	private float titleLabelStroke1Width = 3.0f, titleLabelStroke2Width = 0.0f;
	private float titleLabelOffsetX=0.0f, titleLabelOffsetY=0.0f;
	Typeface titleLabelTypeface;
	public float buttonWidth= 26.0f, buttonHeight= 26.0f;
	public float button0OffsetX= 30.0f, button1OffsetX= 240.0f, buttonOffsetY= 7.0f;
	public int buttonColor0= 0xFFCF9A6D, buttonColor1 = 0xFF000000, buttonColor2 = 0x00000000,        buttonColor3 = 0;
	public float buttonStrokeWidth1 = 2.0f, buttonStrokeWidth2 = 0.0f,buttonStrokeWidth3 = 0.0f;
	public float buttonRadius = 6.0f;
	public float buttonTitleLabelFontSize = 20.0f;
	public int buttonTitleLabelColor0 = Color.WHITE, buttonTitleLabelColor1 = 0x00000000, buttonTitleLabelColor2 = 0x00000000;
	public float buttonTitleLabelStroke1Width = 0.0f,buttonTitleLabelStroke2Width = 0.0f;
	/**
	 * Computed in the constructor from the measured glyph widths, not set directly.
	 */
	public float button0TitleLabelOffsetX, button1TitleLabelOffsetX, buttonTitleLabelOffsetY; 
	Typeface buttonTitleLabelTypeface;
	
	
	private AppDelegate appDelegate = null;
	private StoreLayout storeLayout = null;
	
	private MyDraw myDraw;
	
	//コンストラクタ
	public StoreListSelectLayout( Context context, float _finalwidth, float _finalheight, float _zoomrate, StoreLayout _storeLayout ) { //コンストラクタ
		super(context);
		
		appDelegate = (AppDelegate)context.getApplicationContext();
		storeLayout = _storeLayout;

		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		
		//いろいろ
		nowListIndex = -1;
		
		touchButtonIndex = -1;
		buttonClickCnt = -1;
		leftButtonStatus = -1;
		rightButtonStatus = -1;
		//タイトルラベル背景矩形
		titleLabelString = "";
		// Example: with zoomRate 1.5 the title box sits at x 105, y 100.5, and is 270 by 39.
		titleBackRectOffsetX = 70 * zoomRate;
		titleBackRectOffsetY = 67 * zoomRate ;
		titleBackRectWidth = 180.0f * zoomRate;
		titleBackRectHeight = 26.0f * zoomRate;
		titleBackRectColor0 = 0x33000000;      
		titleBackRectColor1 = 0;
		titleBackRectColor2 = 0x0;    
		titleBackRectColor3 = 0x0;    
		titleBackRectStrokeWidth1 = 0.0f * zoomRate;
		titleBackRectStrokeWidth2 = 0.0f * zoomRate;
		titleBackRectStrokeWidth3 = 0.0f * zoomRate;
		titleBackRectRadius = 6.0f * zoomRate;
		//タイトルラベル
		titleLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		titleLabelFontSize = 22.0f * zoomRate;
		titleLabelColor0 = Color.WHITE;
		titleLabelColor1 = 0xFF000000;	
		titleLabelColor2 = 0x00;
		titleLabelStroke1Width = 3.0f * zoomRate;
		titleLabelStroke2Width = 0.0f * zoomRate;
		titleLabelOffsetX=0.0f * zoomRate;
		titleLabelOffsetY=0.0f * zoomRate;
		//ボタン
		buttonWidth = 26.0f * zoomRate;
		buttonHeight = 26.0f * zoomRate;
		button0OffsetX = 42 * zoomRate; 
		button1OffsetX = 252 * zoomRate;
		buttonOffsetY = 67.0f * zoomRate;
		buttonColor0 = 0xFFCF9A6D;
		buttonColor1 = 0xFF000000;   
		buttonColor2 = 0x00000000;   
		buttonColor3 = 0;          
		buttonStrokeWidth1 = 2.0f * zoomRate;
		buttonStrokeWidth2 = 0.0f * zoomRate;
		buttonStrokeWidth3 = 0.0f * zoomRate;
		buttonRadius = 6.0f * zoomRate;
		//ボタンラベル
		buttonTitleLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		buttonTitleLabelFontSize = 20.0f * zoomRate;
		buttonTitleLabelColor0 = Color.WHITE;
		buttonTitleLabelColor1 = 0x00000000;
		buttonTitleLabelColor2 = 0x00000000;
		buttonTitleLabelStroke1Width = 0.0f * zoomRate;
		buttonTitleLabelStroke2Width = 0.0f * zoomRate;
		button0TitleLabelOffsetX = 0.0f * zoomRate;
		button1TitleLabelOffsetX = 0.0f * zoomRate;
		buttonTitleLabelOffsetY = 0.0f * zoomRate;
		//----ボタンサイズ計算----//
		Paint buttonPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG);
		buttonPaint.setAntiAlias(true);
		buttonPaint.setTypeface(buttonTitleLabelTypeface);
		buttonPaint.setTextSize(buttonTitleLabelFontSize);
		// Centers each arrow glyph horizontally: button left edge plus half the leftover width. At
		// zoom 1, a 10px-wide "<" gives 42 + (26 - 10) / 2 = 50.
		button0TitleLabelOffsetX = button0OffsetX + (buttonWidth - buttonPaint.measureText("<")) / 2.0f;
		button1TitleLabelOffsetX = button1OffsetX + (buttonWidth - buttonPaint.measureText(">")) / 2.0f;
		// Baseline is the button bottom minus 30% of the font size, so at zoom 1 it is 67 + 26 - 6
		// = 87.
		buttonTitleLabelOffsetY = buttonOffsetY + buttonHeight - buttonTitleLabelFontSize * 0.3f; 
		
		
		myDraw = new MyDraw();
	}
	
	
	@Override
	public void draw(Canvas canvas) {
		
		// The title box is always drawn; before changeListIndex runs, the label is empty and its
		// offsets are 0.
		myDraw.drawStrokeRect(canvas, titleBackRectOffsetX, titleBackRectOffsetY, titleBackRectWidth, titleBackRectHeight,
				titleBackRectColor0, titleBackRectStrokeWidth1, titleBackRectColor1, titleBackRectStrokeWidth2, titleBackRectColor2, 
				titleBackRectStrokeWidth3, titleBackRectColor3, titleBackRectRadius );

		myDraw.drawStrokeText(canvas, titleLabelOffsetX, titleLabelOffsetY, titleLabelTypeface, titleLabelString, titleLabelFontSize,
				titleLabelColor0, titleLabelStroke1Width, titleLabelColor1, titleLabelStroke2Width, titleLabelColor2 );
		
		//ボタン
        if( leftButtonStatus == 0){
    		myDraw.drawStrokeRect(canvas, button0OffsetX, buttonOffsetY, buttonWidth, buttonHeight,
    			buttonColor0, buttonStrokeWidth1, buttonColor1, buttonStrokeWidth2, buttonColor2, 
    			buttonStrokeWidth3, buttonColor3, buttonRadius);
    		
    		myDraw.drawStrokeText(canvas, button0TitleLabelOffsetX, buttonTitleLabelOffsetY, buttonTitleLabelTypeface,"<", buttonTitleLabelFontSize,
    				buttonTitleLabelColor0, buttonTitleLabelStroke1Width, buttonTitleLabelColor1,buttonTitleLabelStroke2Width, buttonTitleLabelColor2);
    		
    		// While a press is pending, a translucent white rectangle is painted over the normal
    		// button as pressed feedback.
    		if( touchButtonIndex == 0 ){
    			myDraw.drawStrokeRect(canvas, button0OffsetX, buttonOffsetY, buttonWidth, buttonHeight,
    	    			0x99FFFFFF, buttonStrokeWidth1, 0, 0, 0, 
    	    			0, 0, buttonRadius);
    		}
        }
        if( rightButtonStatus == 0){
    		myDraw.drawStrokeRect(canvas, button1OffsetX, buttonOffsetY, buttonWidth, buttonHeight,
        			buttonColor0, buttonStrokeWidth1, buttonColor1, buttonStrokeWidth2, buttonColor2, 
        			buttonStrokeWidth3, buttonColor3, buttonRadius   );
        	
    		myDraw.drawStrokeText(canvas, button1TitleLabelOffsetX, buttonTitleLabelOffsetY, buttonTitleLabelTypeface,">", buttonTitleLabelFontSize,
            		buttonTitleLabelColor0, buttonTitleLabelStroke1Width, buttonTitleLabelColor1,buttonTitleLabelStroke2Width, buttonTitleLabelColor2);
    		
    		if( touchButtonIndex == 1 ){
    			myDraw.drawStrokeRect(canvas, button1OffsetX, buttonOffsetY, buttonWidth, buttonHeight,
    	    			0x99FFFFFF, buttonStrokeWidth1, 0, 0, 0, 
    	    			0, 0, buttonRadius);
    		}
        }
		
	}
	
	
	//タッチイベント
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event clears any pending press first, so a press armed earlier is lost if another
		// event arrives before doLoop fires it.
		touchButtonIndex = -1;
		buttonClickCnt = -1;
		
		// While the store's control flag is off, the event is consumed and nothing is armed.
		if( storeLayout.controlF == false)
			return true;
		
		Log.d("StoreListSelectLayout", "onTouchEvent" );
		
		//タッチ開始
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			// Strict comparisons mean a touch exactly on a button edge misses. At zoom 1 the
			// arrows span x 42–68 and 252–278, so one touch cannot hit both.
			if( leftButtonStatus == 0 && event.getY() > buttonOffsetY && event.getY() < buttonOffsetY + buttonHeight &&
				event.getX() > button0OffsetX && event.getX() < button0OffsetX + buttonWidth  ){
				touchButtonIndex = 0;
				// Three doLoop ticks pass before the action runs: 3 becomes 2, then 1, then 0, and
				// it fires on the third call.
				buttonClickCnt = 3;
				invalidate();
				Log.d("StoreListSelectLayout", "X=" + event.getX() + ", Y=  " + event.getY()  );
				Log.d("StoreListSelectLayout", "touchButtonIndex:" + touchButtonIndex );
			}
			
			if( rightButtonStatus == 0  && event.getY() > buttonOffsetY && event.getY() < buttonOffsetY + buttonHeight &&
				event.getX() > button1OffsetX && event.getX() < button1OffsetX + buttonWidth  ){
				touchButtonIndex = 1;
				buttonClickCnt = 3;
				invalidate();
				Log.d("StoreListSelectLayout", "X=" + event.getX() + ", Y=  " + event.getY()  );
				Log.d("StoreListSelectLayout", "touchButtonIndex:" + touchButtonIndex );
			}
			
		}
		
		// Returning false on ACTION_DOWN means Android does not send the rest of the gesture here,
		// so the press armed above is not cleared by later move or up events.
		return false;
	}
	
		
	//リストインデックスを変更
	public void changeListIndex( short _listIndex ){
		
		// Any value other than -1, 0 or 1 falls back to list 0.
		if( _listIndex == -1){	//無効
			nowListIndex = -1;
		}else if( _listIndex == 0 ){	//旬の食材
			nowListIndex = 0;
		}else if( _listIndex == 1 ){	//調理器具
			nowListIndex = 1;
		}else{
			nowListIndex = 0;	//旬の食材
		}
		
		// Both arrows are hidden first; then only the arrow leading to the other list is shown.
		// List 0 gets the right arrow, list 1 the left, and -1 gets neither, with an empty title.
		titleLabelString = "";
		leftButtonStatus = -1;
		rightButtonStatus = -1;
		//表示設定
		if(nowListIndex == 0 ){
			titleLabelString = appDelegate.getResources().getString(R.string.Ingredient);
			rightButtonStatus = 0;
		}else if(nowListIndex == 1){
			titleLabelString = appDelegate.getResources().getString(R.string.Kitchenware);
			leftButtonStatus = 0;
		}
		
		//----タイトルラベルの座標計算----//
		Paint textPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(titleLabelTypeface);
		textPaint.setTextSize( titleLabelFontSize);
		// Centers the title in the box. At zoom 1, text 100px wide gives 70 + (180 - 100) / 2 =
		// 110.
		titleLabelOffsetX = titleBackRectOffsetX + ( titleBackRectWidth - textPaint.measureText(titleLabelString)) / 2.0f;
		// Baseline sits 20% of the font size above the box bottom: at zoom 1, 67 + 26 - 4.4 =
		// 88.6.
		titleLabelOffsetY = titleBackRectOffsetY + titleBackRectHeight - titleLabelFontSize * 0.2f; 
		
		
		// Drops a press still counting down, so it cannot fire against the list that was just set.
		touchButtonIndex = -1;
		buttonClickCnt = -1;
		
		invalidate();
	}
	
	
	
	
	//ループ
	public void doLoop(){
		// Only indexes 0 and 1 are real presses; anything else just resets the press state.
		if( touchButtonIndex >= 0 && touchButtonIndex <=1 ){
		
			if( buttonClickCnt >0){
				buttonClickCnt--;
				
				if( buttonClickCnt <= 0){
					//処理を実行
					
					if( storeLayout.controlF ){
						
						if( touchButtonIndex == 0 ){	//左
							if( nowListIndex == 1 ){
								// The left arrow acts only on list 1 and requests list 2 with
								// false. The right arrow acts only on list 0 and requests list 1
								// with true.
								storeLayout.changeListTo( (short)2, false);
								
								// The sound plays only when this view is visible; the list change
								// happens either way.
								if( this.getVisibility() == View.VISIBLE ){
									appDelegate.doSoundPoolPlay(2);
								}
							}
						}else if( touchButtonIndex == 1 ){	//右
							if( nowListIndex == 0 ){
								storeLayout.changeListTo( (short)1, true );
								
								if( this.getVisibility() == View.VISIBLE ){
									appDelegate.doSoundPoolPlay(2);
								}
							}
						}
					}
					
					touchButtonIndex = -1;
					buttonClickCnt = -1;
				}
				
			}else{
				touchButtonIndex = -1;
				buttonClickCnt = -1;
			}
			
			// Redrawing on every tick keeps the highlight up during the countdown and removes it
			// once the press is cleared.
			invalidate();
		}else{
			touchButtonIndex = -1;
			buttonClickCnt = -1;
		}
	}
	
	
	//onDestroy
	public void onDestroy(){
		
		// After this, draw, doLoop, onTouchEvent and changeListIndex all dereference these nulled
		// fields, so the view must not be drawn or driven again.
		myDraw = null;
		storeLayout = null;
		appDelegate = null;
	}
	
	
	
}
