/*
 * A modal alert layer that is built hidden and configured before each showing. The order of calls
 * matters: setBackViewParams first, because setTitleLabelParams, setContentLabelParams and setType
 * all place things from the panel's stored position and size; then pop shows it. The package
 * fields hold scaled values that AlertType0BackView reads through the reference passed to it, and
 * the two buttons report back through buttonClick, which hides the layer before passing tag,
 * subTag and the button index on. onDestroy releases the children and references once the layer is
 * no longer used.
 */
package com.calrora.custom;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * アラート（タイトル、5行の内容、ボタン1つか2つ）
 * Full-screen layer: AlertType0BackView draws the dimming, the panel and the text, and two
 * CustomButton00 children are the buttons. Parameters are given in design units and multiplied by
 * zoomRate here. Nothing ticks it: a button acts on the touch itself.
 */
public class AlertType0Layout extends FrameLayout implements CustomButton00Delegate {
	
	/**
	 * Design units; setType multiplies them by zoomRate, so at zoom 2 a button is 240 by 72 px.
	 */
	private static final float BUTTON_WIDTH = 120.0f;
	private static final float BUTTON_HEIGHT = 36.0f;
	/** ボタン2つの間の半分 */
	private static final float BUTTON_SPACE_X = 10.0f;
	/** ボタンの下とパネルの下の間 */
	private static final float BUTTON_BOTTOM_SPACE = 14.0f;
	
	/**
	 * Pixel size of this layer and of each of its three children; zoomRate multiplies every
	 * design-unit length passed to the setters.
	 */
	private float finalWidth = 0.0f;
	private float finalHeight = 0.0f;
	private float zoomRate = 1.0f;
	
	/**
	 * buttonClick calls this without a null check, so it must be set before any button can be
	 * pressed.
	 */
	public AlertType0LayoutDelegate delegate;
	/** 呼び出し元がボタンの処理を分けるための識別子 */
	public short tag = -9999;
	/**
	 * Passed to the delegate unchanged alongside tag.
	 */
	public short subTag = -1;
	/** -1：非表示、0：表示中（ページの操作を止める） */
	public short nowStatus = -1;
	/** 0：ボタン2つ（0 左、1 右）、1：ボタン1つ（1として通知） */
	private short type = 0;
	
	// AlertType0BackViewが読むパラメータ
	float backViewOffsetX = 0.0f;
	float backViewOffsetY = 0.0f;
	float backViewWidth = 0.0f;
	float backViewHeight = 0.0f;
	/**
	 * Colours are ARGB ints; these zero defaults have zero alpha, which MyDraw draws as nothing.
	 */
	int backViewColor0 = 0x00000000;
	float backViewStrokeWidth1 = 0.0f;
	int backViewColor1 = 0x00000000;
	float backViewStrokeWidth2 = 0.0f;
	int backViewColor2 = 0x00000000;
	float backViewStrokeWidth3 = 0.0f;
	int backViewColor3 = 0x00000000;
	float backViewRadius = 0.0f;
	
	Drawable drawableBitmap0 = null;
	float smallImage0OffsetX = 0.0f;
	float smallImage0OffsetY = 0.0f;
	float smallImage0Width = 0.0f;
	float smallImage0Height = 0.0f;
	
	String titleLabelString = "";
	Typeface titleLabelTypeface;
	float titleLabelOffsetX = 0.0f;
	float titleLabelOffsetY = 0.0f;
	float titleLabelFontSize = 0.0f;
	/**
	 * The title fill defaults to opaque black; its strokes default to width 0, which draws no
	 * stroke.
	 */
	int titleLabelColor0 = 0xff000000;
	float titleLabelStroke1Width = 0.0f;
	int titleLabelColor1 = 0x00000000;
	float titleLabelStroke2Width = 0.0f;
	int titleLabelColor2 = 0x00000000;
	
	String contentLabelString0 = "";
	String contentLabelString1 = "";
	String contentLabelString2 = "";
	String contentLabelString3 = "";
	String contentLabelString4 = "";
	Typeface contentLabelTypeface;
	float contentLabelOffsetX0 = 0.0f;
	float contentLabelOffsetX1 = 0.0f;
	float contentLabelOffsetX2 = 0.0f;
	float contentLabelOffsetX3 = 0.0f;
	float contentLabelOffsetX4 = 0.0f;
	float contentLabelOffsetY = 0.0f;
	float contentLabelSpaceY = 0.0f;
	float contentLabelFontSize = 0.0f;
	int contentLabelColor0 = 0xff000000;
	float contentLabelStroke1Width = 0.0f;
	int contentLabelColor1 = 0x00000000;
	float contentLabelStroke2Width = 0.0f;
	int contentLabelColor2 = 0x00000000;
	
	private AlertType0BackView alertType0BackView;
	/** 左のボタン（No） */
	private CustomButton00 button0;
	/** 右のボタン（Yes / OK） */
	private CustomButton00 button1;
	
	/**
	 * Children are added back view first, so the buttons draw over the panel and, as FrameLayout
	 * passes touches to later children first, see each touch before the back view.
	 */
	public AlertType0Layout(Context context, float _finalwidth, float _finalheight, float _zoomrate) {
		super(context);
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		
		// The back view gets this layer so it can read the package fields set by the setters.
		alertType0BackView = new AlertType0BackView(context, finalWidth, finalHeight, zoomRate, this);
		addView(alertType0BackView, (int)finalWidth, (int)finalHeight);
		
		// Each button view covers the whole layer and draws only its button; a touch outside it
		// falls through to the next child.
		button0 = new CustomButton00(context, finalWidth, finalHeight, zoomRate);
		button0.delegate = this;
		// Tags 0 and 1 match the indices the delegate documents for the left and right button.
		button0.tag = 0;
		button0.reset();
		addView(button0, (int)finalWidth, (int)finalHeight);
		
		button1 = new CustomButton00(context, finalWidth, finalHeight, zoomRate);
		button1.delegate = this;
		button1.tag = 1;
		button1.reset();
		addView(button1, (int)finalWidth, (int)finalHeight);
		
		// Starts hidden with nowStatus -1, so onTouchEvent lets touches through until pop.
		setVisibility(View.GONE);
	}
	
	/**
	 * パネルの位置、大きさ、色、3層の枠と角丸（デザイン単位）
	 */
	public void setBackViewParams(float _offsetX, float _offsetY, float _width, float _height, int _color0, float _strokeWidth1, int _color1, float _strokeWidth2, int _color2, float _strokeWidth3, int _color3, float _radius) {
		// Every length is scaled here and stored in pixels; colours are stored as given.
		backViewOffsetX = _offsetX * zoomRate;
		backViewOffsetY = _offsetY * zoomRate;
		backViewWidth = _width * zoomRate;
		backViewHeight = _height * zoomRate;
		backViewColor0 = _color0;
		backViewStrokeWidth1 = _strokeWidth1 * zoomRate;
		backViewColor1 = _color1;
		backViewStrokeWidth2 = _strokeWidth2 * zoomRate;
		backViewColor2 = _color2;
		backViewStrokeWidth3 = _strokeWidth3 * zoomRate;
		backViewColor3 = _color3;
		backViewRadius = _radius * zoomRate;
	}
	
	/**
	 * タイトル：パネルの中央、_offsetYはパネル上端から文字の上まで
	 */
	public void setTitleLabelParams(String _string, Typeface _typeface, float _offsetX, float _offsetY, float _fontSize, int _color0, float _stroke1Width, int _color1, float _stroke2Width, int _color2) {
		titleLabelString = _string;
		titleLabelTypeface = _typeface;
		titleLabelFontSize = _fontSize * zoomRate;
		titleLabelColor0 = _color0;
		titleLabelStroke1Width = _stroke1Width * zoomRate;
		titleLabelColor1 = _color1;
		titleLabelStroke2Width = _stroke2Width * zoomRate;
		titleLabelColor2 = _color2;
		
		// The text is measured now, so the centring uses the panel from the last
		// setBackViewParams. Example: panel at x 20 px, 280 px wide, text 100 px wide gives 20 +
		// (280 - 100) / 2 = 110, plus _offsetX times zoomRate.
		titleLabelOffsetX = centeredX(titleLabelString, titleLabelTypeface, titleLabelFontSize) + _offsetX * zoomRate;
		// Baseline one font size below the given offset.
		titleLabelOffsetY = backViewOffsetY + _offsetY * zoomRate + titleLabelFontSize;
	}
	
	/**
	 * 内容5行：各行をパネルの中央に、行n はオフセット + n * _spaceY
	 */
	public void setContentLabelParams(String _string0, String _string1, String _string2, String _string3, String _string4, Typeface _typeface, float _offsetX, float _offsetY, float _spaceY, float _fontSize, int _color0, float _stroke1Width, int _color1, float _stroke2Width, int _color2) {
		contentLabelString0 = _string0;
		contentLabelString1 = _string1;
		contentLabelString2 = _string2;
		contentLabelString3 = _string3;
		contentLabelString4 = _string4;
		contentLabelTypeface = _typeface;
		contentLabelFontSize = _fontSize * zoomRate;
		contentLabelColor0 = _color0;
		contentLabelStroke1Width = _stroke1Width * zoomRate;
		contentLabelColor1 = _color1;
		contentLabelStroke2Width = _stroke2Width * zoomRate;
		contentLabelColor2 = _color2;
		
		contentLabelOffsetX0 = centeredX(contentLabelString0, contentLabelTypeface, contentLabelFontSize) + _offsetX * zoomRate;
		contentLabelOffsetX1 = centeredX(contentLabelString1, contentLabelTypeface, contentLabelFontSize) + _offsetX * zoomRate;
		contentLabelOffsetX2 = centeredX(contentLabelString2, contentLabelTypeface, contentLabelFontSize) + _offsetX * zoomRate;
		contentLabelOffsetX3 = centeredX(contentLabelString3, contentLabelTypeface, contentLabelFontSize) + _offsetX * zoomRate;
		contentLabelOffsetX4 = centeredX(contentLabelString4, contentLabelTypeface, contentLabelFontSize) + _offsetX * zoomRate;
		// Baseline of line 0, one font size below the given offset.
		contentLabelOffsetY = backViewOffsetY + _offsetY * zoomRate + contentLabelFontSize;
		// The line step is scaled like every length: _spaceY 20 at zoom 2 gives 40 px between
		// baselines.
		contentLabelSpaceY = _spaceY * zoomRate;
	}
	
	/**
	 * ボタンの種類と見た目（CustomButton00.setButtonの文字と枠のパラメータ、デザイン単位）
	 * Type 0: two buttons, _button0String on the left (index 0), _button1String on the right
	 * (index 1). Type 1: one centred button showing _button1String, reported as index 1. Call it
	 * after setBackViewParams: the buttons sit along the bottom of the panel. The last width,
	 * colour and flag are taken in the callers' order; nothing in this program reads them.
	 */
	public void setType(short _type, String _button0String, String _button1String, Typeface _typeface, float _fontSize, int _labelColor0, float _labelStroke1Width, int _labelColor1, float _labelStroke2Width, int _labelColor2, int _buttonColor0, float _buttonStrokeWidth1, int _buttonColor1, float _buttonStrokeWidth2, int _buttonColor2, float _buttonStrokeWidth3, int _buttonColor3, float _buttonRadius, float _width, int _color, boolean _f) {
		type = _type;
		
		float buttonWidth = BUTTON_WIDTH * zoomRate;
		float buttonHeight = BUTTON_HEIGHT * zoomRate;
		// Button tops sit a fixed distance above the panel bottom: panel y 100, height 200, zoom 1
		// gives 100 + 200 - (14 + 36) = 250.
		float buttonOffsetY = backViewOffsetY + backViewHeight - (BUTTON_BOTTOM_SPACE + BUTTON_HEIGHT) * zoomRate;
		float centerX = backViewOffsetX + backViewWidth / 2.0f;
		// With one button it is centred: centre 160 and width 120 give x 100.
		float button1OffsetX = centerX - buttonWidth / 2.0f;
		
		// Type 0 splits the buttons around the centre: centre 160 at zoom 1 puts the left one at
		// 160 - 10 - 120 = 30 and the right one at 170. Type 1 never sets up button0.
		if (type == 0) {
			button0.setButton(centerX - BUTTON_SPACE_X * zoomRate - buttonWidth, buttonOffsetY, buttonWidth, buttonHeight,
					_buttonColor0, _buttonStrokeWidth1 * zoomRate, _buttonColor1, _buttonStrokeWidth2 * zoomRate, _buttonColor2, _buttonStrokeWidth3 * zoomRate, _buttonColor3, _buttonRadius * zoomRate,
					_button0String, _typeface, _fontSize * zoomRate, _labelColor0, _labelStroke1Width * zoomRate, _labelColor1, _labelStroke2Width * zoomRate, _labelColor2);
			button1OffsetX = centerX + BUTTON_SPACE_X * zoomRate;
		}
		button1.setButton(button1OffsetX, buttonOffsetY, buttonWidth, buttonHeight,
				_buttonColor0, _buttonStrokeWidth1 * zoomRate, _buttonColor1, _buttonStrokeWidth2 * zoomRate, _buttonColor2, _buttonStrokeWidth3 * zoomRate, _buttonColor3, _buttonRadius * zoomRate,
				_button1String, _typeface, _fontSize * zoomRate, _labelColor0, _labelStroke1Width * zoomRate, _labelColor1, _labelStroke2Width * zoomRate, _labelColor2);
	}
	
	/**
	 * 表示する（ボタンはタッチ可能）
	 */
	public void pop() {
		nowStatus = 0;
		// Both buttons are reset first, then only those the type uses are switched to status 0;
		// for type 1 button0 stays as reset.
		button0.reset();
		button1.reset();
		if (type == 0) {
			button0.changeNowStatus(0);
		}
		button1.changeNowStatus(0);
		// Forces the back view to redraw with whatever parameters were set since it was last
		// shown.
		alertType0BackView.invalidate();
		setVisibility(View.VISIBLE);
	}
	
	/**
	 * どの状態からでも非表示にする
	 */
	public void reset() {
		// nowStatus -1 makes onTouchEvent return false, so touches reach the page again.
		nowStatus = -1;
		button0.reset();
		button1.reset();
		setVisibility(View.GONE);
	}
	
	/**
	 * ボタンが押された：先に非表示にしてからデリゲートへ（処理側がnowStatusを読み直し、
	 * 次のアラートを出すこともある）
	 */
	@Override
	public void buttonClick(short _buttonIndex) {
		reset();
		// tag and subTag are read after reset, which leaves them unchanged, so the delegate gets
		// the values of the alert that was just closed.
		delegate.buttonClick(tag, subTag, _buttonIndex);
	}
	
	/**
	 * 表示中はボタン以外へのタッチも下のページに渡さない
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true while shown consumes every touch that reaches this layer without being
		// taken by a button; when hidden it returns false.
		return nowStatus == 0;
	}
	
	public void onDestroy() {
		// The back view must be detached before its own onDestroy.
		removeAllViews();
		// Each child is destroyed once and nulled, so a second onDestroy call skips it.
		if (button0 != null) {
			button0.onDestroy();
			button0 = null;
		}
		if (button1 != null) {
			button1.onDestroy();
			button1 = null;
		}
		if (alertType0BackView != null) {
			alertType0BackView.onDestroy();
			alertType0BackView = null;
		}
		// Only references are dropped here; the typefaces and drawable are not otherwise released
		// by this class.
		drawableBitmap0 = null;
		titleLabelTypeface = null;
		contentLabelTypeface = null;
		delegate = null;
	}
	
	/**
	 * パネルの中央に置く文字のX
	 */
	private float centeredX(String _string, Typeface _typeface, float _fontSize) {
		// A new Paint each call, with the same flags as MyDraw's paint, so kerning is included in
		// the measured width.
		Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		newPaint.setTypeface(_typeface);
		newPaint.setTextSize(_fontSize);
		// Text wider than the panel gives an X left of the panel edge: width 300 in a 280 px panel
		// at x 20 gives 10.
		return backViewOffsetX + (backViewWidth - newPaint.measureText(_string)) / 2.0f;
	}
}
