/*
 * A self-drawn button driven by frames, with four states: -1 hidden, 0 touchable, 1 clicked and 2
 * stopped. setButton stores the look and centres the title, and a start method arms the button in
 * state 0. A touch inside the rectangle clicks at once, or starts a countdown when
 * delayClickCntNext is positive. doLoop, which the owner must call once per frame, runs that
 * countdown and then the post-click wait, which either re-arms state 0 or moves to state 2. Every
 * state change goes through changeNowStatus, which resets the counters and sets visibility.
 * doClick reports the button's tag to the delegate.
 */
package com.calrora.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * カスタムボタン
 */
public class CustomButton00 extends View {
	
	/** がめんのおおよそのよこ */
	private float finalWidth = 0.0f;
	/** がめんのおおよそのたて */
	private float finalHeight = 0.0f;
	/** がめんのおおよそのばいりつ */
	private float zoomRate = 1.0f;
	/** 描画ヘルパー */
	private MyDraw myDraw;
	
	/**
	 * Must be set before any click fires, since doClick calls it without a null check.
	 */
	public CustomButton00Delegate delegate;
	
	// viewのパラメータ
	/** タッチからクリック確定までの待ちフレーム数（設定値） */
	public short delayClickCntNext = -1;
	/** クリック確定までの残りフレーム数 */
	public short delayClickCnt = -1;
	/** ステータス1→0に戻るまでの待ちフレーム数（設定値） */
	private short delayToStatus0CntNext = -1;
	/** ステータス1→0に戻るまでの残りフレーム数 */
	private short delayToStatus0Cnt = -1;
	/** ステータス1→2に移るまでの残りフレーム数 */
	private short delayToStatus2Cnt = -1;
	/** デリゲートに渡すボタン識別子 */
	public short tag = -9999;
	/** ボタンの状態、-1：非表示、0：タッチ可能、1：クリック済み、2：停止（表示のみ） */
	public short nowStatus = -1;
	
	// ボタンのパラメータ
	private float buttonOffsetX = 0.0f;
    private float buttonOffsetY = 0.0f;
    private float buttonWidth = 0.0f;
    private float buttonHeight = 0.0f;
    private int buttonColor0 = 0xff000000;
    private float buttonStrokeWidth1 = 0.0f;
    private int buttonColor1 = 0xff000000;
    private float buttonStrokeWidth2 = 0.0f;
    private int buttonColor2 = 0xff000000;
    private float buttonStrokeWidth3 = 0.0f;
    private int buttonColor3 = 0xff000000;
    private float buttonRadius = 0.0f;
    public String buttonTitleLabelString = "";
    private float buttonTitleLabelFontSize = 0.0f;
    private int buttonTitleLabelColor0 = 0xff000000;
    private float buttonTitleLabelStroke1Width = 6.0f;
    private int buttonTitleLabelColor1 = 0x00000000;
    private float buttonTitleLabelStroke2Width = 10.0f;
    private int buttonTitleLabelColor2 = 0x00000000;
    private float buttonTitleLabelOffsetX = 0.0f;
    private float buttonTitleLabelOffsetY = 0.0f;
    Typeface buttonTitleLabelTypeface;
    
	public CustomButton00(Context context, float _finalwidth, float _finalheight, float _zoomrate) {
		super(context);
		
		this.setBackgroundColor(Color.TRANSPARENT);
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		
		// viewのパラメータを初期化
		delayClickCntNext = -1;
		delayClickCnt = -1;
		delayToStatus0CntNext = -1;
		delayToStatus0Cnt = -1;
		delayToStatus2Cnt = -1;
		tag = -9999;
		// Starting at -1 makes draw paint nothing and touches get ignored until a start method
		// runs.
		nowStatus = -1;
		
		myDraw = new MyDraw();
	}
	
	/**
	 * ボタンデータを設定
	 */
	public void setButton(float _buttonOffsetX, float _buttonOffsetY, float _buttonWidth, float _buttonHeight, int _buttonColor0, float _buttonStrokeWidth1, int _buttonColor1, float _buttonStrokeWidth2, int _buttonColor2, float _buttonStrokeWidth3, int _buttonColor3, float _buttonRadius, String _buttonTitleLabelString, Typeface _buttonTitleLabelTypeface, float _buttonTitleLabelFontSize, int _buttonTitleLabelColor0, float _buttonTitleLabelStroke1Width, int _buttonTitleLabelColor1, float _buttonTitleLabelStroke2Width, int _buttonTitleLabelColor2) {
		buttonOffsetX = _buttonOffsetX;
		buttonOffsetY = _buttonOffsetY;
	    buttonWidth = _buttonWidth;
	    buttonHeight = _buttonHeight;
	    buttonColor0 = _buttonColor0;
	    buttonStrokeWidth1 = _buttonStrokeWidth1;
	    buttonColor1 = _buttonColor1;
	    buttonStrokeWidth2 = _buttonStrokeWidth2;
	    buttonColor2 = _buttonColor2;
	    buttonStrokeWidth3 = _buttonStrokeWidth3;
	    buttonColor3 = _buttonColor3;
	    buttonRadius = _buttonRadius;
	    buttonTitleLabelString = _buttonTitleLabelString;
	    buttonTitleLabelTypeface = _buttonTitleLabelTypeface;
	    buttonTitleLabelFontSize = _buttonTitleLabelFontSize;
	    buttonTitleLabelColor0 = _buttonTitleLabelColor0;
	    buttonTitleLabelStroke1Width = _buttonTitleLabelStroke1Width;
	    buttonTitleLabelColor1 = _buttonTitleLabelColor1;
	    buttonTitleLabelStroke2Width = _buttonTitleLabelStroke2Width;
	    buttonTitleLabelColor2 = _buttonTitleLabelColor2;
	    
		Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        newPaint.setTypeface(buttonTitleLabelTypeface);
		newPaint.setTextSize(buttonTitleLabelFontSize);
		// Centres the title horizontally. Example: width 200 and text width 80 put it 60 from
		// buttonOffsetX.
		buttonTitleLabelOffsetX = buttonOffsetX + (buttonWidth - newPaint.measureText(buttonTitleLabelString)) / 2.0f;
		// Uses 70% of the font size as the text height to centre the baseline vertically. Example:
		// height 60 and font 20 give (60 + 14) / 2 = 37 below the top.
		buttonTitleLabelOffsetY = buttonOffsetY + (buttonHeight + buttonTitleLabelFontSize * 0.7f) / 2.0f;
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (nowStatus < 0 || nowStatus > 2) { // nowStatusが範囲外なら即終了
			return;
		}
		// ボタンを描画
		myDraw.drawStrokeRect(canvas, buttonOffsetX, buttonOffsetY, buttonWidth, buttonHeight, buttonColor0, buttonStrokeWidth1, buttonColor1, buttonStrokeWidth2, buttonColor2, buttonStrokeWidth3, buttonColor3, buttonRadius);
		// テキストを描画
		if (buttonTitleLabelString.length() > 0) {
			myDraw.drawStrokeText(canvas, buttonTitleLabelOffsetX, buttonTitleLabelOffsetY, buttonTitleLabelTypeface, buttonTitleLabelString, buttonTitleLabelFontSize, buttonTitleLabelColor0, buttonTitleLabelStroke1Width, buttonTitleLabelColor1, buttonTitleLabelStroke2Width, buttonTitleLabelColor2);
		}
		// The same translucent black overlay marks a pending click and the clicked state. Its zero
		// stroke widths leave only the fill.
		if (nowStatus == 0 && delayClickCnt > 0) { // たっちされていてクリック待ちなら
			myDraw.drawStrokeRect(canvas, buttonOffsetX, buttonOffsetY, buttonWidth, buttonHeight, 0x55000000, 0.0f, 0, 0.0f, 0, 0.0f, 0, buttonRadius);
		} else if (nowStatus == 1) { // クリック済みなら
			myDraw.drawStrokeRect(canvas, buttonOffsetX, buttonOffsetY, buttonWidth, buttonHeight, 0x55000000, 0.0f, 0, 0.0f, 0, 0.0f, 0, buttonRadius);
		}
	}
	
	/**
	 * 状態をリセットして非表示にする
	 */
	public void reset() {
		changeNowStatus(-1);
	}
	
	/**
     * ステータス0（タッチ可能）から開始し、クリック後は指定フレーム数で再びステータス0に戻る
     */
	public void startWithDelayToStatus0Cnt(short _delayToStatus0Cnt) {
		// changeNowStatus(0) only succeeds from -1 or 2, so calling this while the button is
		// touchable or clicked changes nothing, counters included.
		changeNowStatus(0);
		if (nowStatus == 0) { // ステータス0になれた場合、待ちフレーム数を設定
			// The Next value is kept so doLoop can re-arm with the same wait after each click.
			delayToStatus0CntNext = _delayToStatus0Cnt;
			delayToStatus0Cnt = _delayToStatus0Cnt;
			delayToStatus2Cnt = -1;
		}
	}
	
	/**
     * ステータス0（タッチ可能）から開始し、クリック後は指定フレーム数でステータス2に移る
     */
	public void startWithDelayToStatus2Cnt(short _delayToStatus2Cnt) {
		changeNowStatus(0);
		if (nowStatus == 0) { // ステータス0になれた場合、待ちフレーム数を設定
			// This wait has no saved reload value, because state 2 ends the cycle.
			delayToStatus2Cnt = _delayToStatus2Cnt;
			delayToStatus0Cnt = -1;
			delayToStatus0CntNext = -1;
		}
	}
	
	/**
     * ステータス2（停止）にする
     */
	public void stop() {
		changeNowStatus(2);
	}
	
	/**
     * エレメントの状態を変更する
     */
	public void changeNowStatus(int _newStatus) {
		if (_newStatus == -1) { // 非表示
			nowStatus = -1;
			delayClickCnt = -1;
			delayToStatus0CntNext = -1;
			delayToStatus0Cnt = -1;
			delayToStatus2Cnt = -1;
			
			// Only this branch hides the view. Every other branch that acts makes it visible.
			this.setVisibility(View.GONE);
		} else if (_newStatus == 0) { // タッチ可能にする
			// Requests from state 0 or 1 are ignored.
			if (nowStatus == -1 || nowStatus == 2) {
				delayClickCnt = -1;
				delayToStatus0CntNext = -1;
				delayToStatus0Cnt = -1;
				delayToStatus2Cnt = -1;
				
				nowStatus = 0;
				
				invalidate();
				this.setVisibility(View.VISIBLE);
			}
		} else if (_newStatus == 1) { // クリック済みにする
			if (nowStatus == 0) {
				nowStatus = 1;
				delayClickCnt = -1;
				// Zero or negative waits are normalised to -1 so doLoop sees no pending move. If
				// both waits are inactive, the button stays in state 1 until something outside
				// changes it.
				if (delayToStatus0Cnt <= 0) {
					delayToStatus0CntNext = -1;
					delayToStatus0Cnt = -1;
				}
				if (delayToStatus2Cnt <= 0) {
					delayToStatus2Cnt = -1;
				}
				
				invalidate();
				this.setVisibility(View.VISIBLE);
			}
		} else if (_newStatus == 2) { // 停止（表示のみ）
			// Unlike the other targets, stopping works from any state, even from hidden.
			nowStatus = 2;
			delayClickCnt = -1;
			delayToStatus0CntNext = -1;
			delayToStatus0Cnt = -1;
			delayToStatus2Cnt = -1;
			
			invalidate();
			this.setVisibility(View.VISIBLE);
		}
	}
	
	/**
     * タッチアクションメソッド
     */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		boolean res = false;
		if (nowStatus == 0) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// The bounds are strict, so a touch exactly on an edge misses. Only a down event
				// inside the rectangle while touchable is consumed; all other events return false.
				if (event.getX() > buttonOffsetX && event.getX() < buttonOffsetX + buttonWidth && event.getY() > buttonOffsetY && event.getY() < buttonOffsetY + buttonHeight) {
					Log.d("tag= "+ tag, "X=" + event.getX() + ", Y=  " + event.getY());
					if (delayClickCntNext > 0) {
						delayClickCnt = delayClickCntNext;
						invalidate();
					} else {
						doClick();
					}
					res = true;
				}
			}
		}
		return res;
    }
	
	/**
	 * クリックするメソッド
	 */
	public void doClick() {
		// The status moves to 1 before the delegate runs, so a second doClick does nothing. A
		// start call made inside the callback also does nothing unless reset runs first.
		if (nowStatus == 0) {
			changeNowStatus(1);
			delegate.buttonClick(tag);
		}
	}
	
	/**
	 * クリックをキャンセルするメソッド
	 */
	public void cancelClick() {
		// doLoop only counts positive values, so the pending click never fires unless the button
		// is touched again.
		delayClickCnt = -1;
		invalidate();
	}
	
	/**
     * 待ちフレーム数を進めるメソッド、ループ毎に実行
     */
    public void doLoop() {
    	if (nowStatus == 0) {
    		// Example: with delayClickCntNext 3, a touch sets the counter to 3, and the third
    		// doLoop call takes it to 0 and clicks.
    		if (delayClickCntNext > 0) { // クリック判定
    			if (delayClickCnt > 0) {
            		delayClickCnt--;
            		
            		if (delayClickCnt <= 0) { // クリック判定終了
            			delayClickCnt = -1;
            			
            			doClick();
            		}
    			}
    		} else {
    			delayClickCnt = -1;
    		}
    	}
    	// This is a separate if, not else-if, so the frame that fires a delayed click also takes
    	// the first tick of the post-click wait.
    	if (nowStatus == 1) {
    		if (delayToStatus0Cnt > 0) { // ステータス0へ戻る待ち
    			delayToStatus2Cnt = -1;
    			
    			delayToStatus0Cnt--;
    			
    			if (delayToStatus0Cnt <= 0) { // 待ち終了、ステータス0からやり直す
    				delayToStatus0Cnt = -1;
    				// Saved because changeNowStatus(-1) clears delayToStatus0CntNext. Going to -1
    				// first lets changeNowStatus(0) succeed; the view is hidden and then shown
    				// again within this call.
    				short oldDelayToStatus0CntNext = delayToStatus0CntNext;
    				changeNowStatus(-1);
    				startWithDelayToStatus0Cnt(oldDelayToStatus0CntNext);
    			}
    		}
    		// Each start method sets the other wait to -1, so at most one of these two blocks
    		// counts down.
    		if (delayToStatus2Cnt > 0) { // ステータス2へ移る待ち
    			delayToStatus0CntNext = -1;
    			delayToStatus0Cnt = -1;
    			
    			delayToStatus2Cnt--;
    			
    			if (delayToStatus2Cnt <= 0) { // 待ち終了、停止
    				delayToStatus2Cnt = -1;
    				changeNowStatus(2);
    			}
    		}
    	}
    }
	
	/**
     * デリゲートを解放する
     */
    public void onDestroy() {
    	// Only the delegate is released; the view keeps its drawing helper.
    	delegate = null;
    }
}
