/*
 * Draws a zoomed overlay for the bonus screen: a top bar with a title chosen by locale, a Back
 * button, a Reload button with an icon from the assets, and a bottom bar. Taps on the buttons
 * become actions on the owning BonusLayout. The constructor multiplies every base coordinate by
 * zoomRate and measures text to center the labels. onTouchEvent only records which button went
 * down and starts a countdown. An outside caller must then call doLoop again and again; it counts
 * down, fires the action and clears the press, while draw reads the same state to shade the
 * pressed button.
 */
package com.calrora.ck_bonus;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.custom.MyDraw;

import java.io.IOException;
import java.io.InputStream;

public class BonusFrontView extends View {
	private AppDelegate appDelegate = null;
	private BonusLayout bonusLayout = null;
	private MyDraw myDraw = null;

	/**
	 * Size of the transparent rectangle that draw paints over the whole view before anything else.
	 */
	private float finalWidth = 0.0f;
	private float finalHeight = 0.0f;
	/**
	 * Every base coordinate below is multiplied by this; at 1 the layout keeps its base size of
	 * 320 units wide.
	 */
	private float zoomRate = 1.0f;

	/**
	 * -1 means no press, 0 means Back and 1 means Reload; onTouchEvent sets it, and doLoop and
	 * draw read it.
	 */
	private short touchButtonIndex = -1;
	/**
	 * Steps left in a press countdown: 3 right after a press, -1 when idle.
	 */
	private short buttonClickCnt = -1;
	/**
	 * 0 draws Back and lets it take taps; any other value hides it and ignores its taps.
	 */
	private short backButtonStatus = -1;
	/**
	 * Same rule as backButtonStatus, but public so the Reload button can be switched from outside.
	 */
	public short reloadButtonStatus = -1;

	/**
	 * These defaults are base units; the constructor overwrites them with zoomed values. At -1
	 * with width 322 the top bar spans -1 to 321, so its sides fall just outside the 320-wide
	 * layout.
	 */
	private float topViewOffsetX = -1.0f;
	private float topViewOffsetY = -1.0f;
	private float topViewWidth = 322.0f;
	private float topViewHeight = 41.0f;
	public int topViewColor0 = 0xFFDDB184;
	public float topViewStrokeWidth1 = 1.0f;
	public int topViewColor1 = 0xCC000000;

	private String titleLabelString = "";
	Typeface titleLabelTypeface;
	private float titleLabelFontSize = 22.0f;
	private int titleLabelColor0 = 0xFFFFFFFF;
	private float titleLabelStroke1Width = 2.0f;
	private int titleLabelColor1 = 0xFF000000;
	private float titleLabelStroke2Width = 0.0f;
	private int titleLabelColor2 = 0x00000000;
	private float titleLabelOffsetX = 0.0f;
	private float titleLabelOffsetY = 0.0f;

	public float backButtonWidth = 50.0f;
	public float backButtonHeight = 30.0f;
	public float backButtonOffsetX = 5.0f;
	public float backButtonOffsetY = 4.0f;
	public int backButtonColor0 = 0xFF8C644A;
	public float backButtonStrokeWidth1 = 1.0f;
	public int backButtonColor1 = 0xFF000000;
	public float backButtonStrokeWidth2 = 0.0f;
	public int backButtonColor2 = 0x00000000;
	public float backButtonStrokeWidth3 = 0.0f;
	public int backButtonColor3 = 0x00000000;
	public float backButtonRadius = 6.0f;
	public String backButtonTitleLabelString = "";
	Typeface backButtonTitleLabelTypeface;
	public float backButtonTitleLabelFontSize = 14.0f;
	public int backButtonTitleLabelColor0 = 0xFFFFFFFF;
	public float backButtonTitleLabelStroke1Width = 0.5f;
	public int backButtonTitleLabelColor1 = 0xFFFFFFFF;
	public float backButtonTitleLabelStroke2Width = 0.0f;
	public int backButtonTitleLabelColor2 = 0x00000000;
	public float backButtonTitleLabelOffsetX = 0.0f;
	public float backButtonTitleLabelOffsetY = 0.0f;

	/**
	 * The constructor replaces this width of 50 with 40 before any use.
	 */
	public float reloadButtonWidth = 50.0f;
	public float reloadButtonHeight = 40.0f;
	public float reloadButtonOffsetX = 275.0f;
	public float reloadButtonOffsetY = 4.0f;
	public int reloadButtonColor0 = 0xFF8C644A;
	public float reloadButtonStrokeWidth1 = 1.0f;
	public int reloadButtonColor1 = 0xFF000000;
	public float reloadButtonStrokeWidth2 = 0.0f;
	public int reloadButtonColor2 = 0x00000000;
	public float reloadButtonStrokeWidth3 = 0.0f;
	public int reloadButtonColor3 = 0x00000000;
	public float reloadButtonRadius = 6.0f;
	/**
	 * Stays null if the asset cannot be opened; draw then paints the button without its icon.
	 */
	private Drawable drawableReloadButtonBitmap = null;

	private float bottomViewOffsetX = -1.0f;
	/**
	 * 429 plus a height of 51 puts the bottom bar's lower edge at 480 base units.
	 */
	private float bottomViewOffsetY = 429.0f;
	private float bottomViewWidth = 322.0f;
	private float bottomViewHeight = 51.0f;
	public int bottomViewColor0 = 0xFFDDB184;
	public float bottomViewStrokeWidth1 = 1.0f;
	public int bottomViewColor1 = 0xCC000000;

	/**
	 * The context's application context must be an AppDelegate, or the cast throws
	 * ClassCastException. _bonusLayout is the layout whose visibility gates touches and doLoop,
	 * and which receives the button actions.
	 */
	public BonusFrontView(Context context,float _finalwidth,float _finalheight,float _zoomrate,BonusLayout _bonusLayout){
		super(context);
		appDelegate = (AppDelegate)context.getApplicationContext();
		bonusLayout = _bonusLayout;

		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		touchButtonIndex = -1;
		buttonClickCnt = -1;
		backButtonStatus = 0;
		reloadButtonStatus = 0;

		topViewOffsetX = -1.0f * zoomRate;
		topViewOffsetY = -1.0f * zoomRate;
		topViewWidth = 322.0f * zoomRate;
		topViewHeight = 41.0f * zoomRate;
		topViewColor0 = 0xFFDDB184;
		topViewStrokeWidth1 = 1.0f * zoomRate;
		topViewColor1 = 0xCC000000;

		Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		String languageString = appDelegate.getLocaleLanguage();
		// Tags are compared exactly; any tag other than the four listed falls back to the English
		// title.
		if(languageString.equals("ja-JP")){
			titleLabelString = "cp 獲得";
		}
		else {
			if(languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
				titleLabelString = "獲得 cp";
			}
			else {
				if(languageString.equals("zh-CN")) {
					titleLabelString = "获得 cp";
				}
				else {
					// other
					titleLabelString = "Get cp";
				}
			}
		}
		titleLabelTypeface = Typeface.DEFAULT_BOLD;
		titleLabelFontSize = 22.0f * zoomRate;
		titleLabelColor0 = 0xFFFFFFFF;
		titleLabelStroke1Width = 2.0f * zoomRate;
		titleLabelColor1 = 0xFF000000;
		titleLabelStroke2Width = 0.0f * zoomRate;
		titleLabelColor2 = 0x00000000;
		paint1.setTypeface(titleLabelTypeface);
		paint1.setTextSize(titleLabelFontSize);
		// Centers the title in a 320-unit width; at zoom 2 with a text width of 100 the label
		// starts at (640 - 100) / 2 = 270.
		titleLabelOffsetX = ((320.0f * zoomRate) - paint1.measureText(titleLabelString)) / 2.0f;
		titleLabelOffsetY = 26.0f * zoomRate;

		backButtonWidth = 50.0f * zoomRate;
		backButtonHeight = 30.0f * zoomRate;
		backButtonOffsetX = 5.0f * zoomRate;
		backButtonOffsetY = 4.0f * zoomRate;
		backButtonColor0 = 0xFF8C644A;
		backButtonStrokeWidth1 = 1.0f * zoomRate;
		backButtonColor1 = 0xFF000000;
		backButtonStrokeWidth2 = 0.0f * zoomRate;
		backButtonColor2 = 0x00000000;
		backButtonStrokeWidth3 = 0.0f * zoomRate;
		backButtonColor3 = 0x00000000;
		backButtonRadius = 6.0f * zoomRate;
		backButtonTitleLabelString = appDelegate.getResources().getString(R.string.Back);
		backButtonTitleLabelTypeface = Typeface.DEFAULT_BOLD;
		backButtonTitleLabelFontSize = 14.0f * zoomRate;
		backButtonTitleLabelColor0 = 0xFFFFFFFF;
		backButtonTitleLabelStroke1Width = 0.5f * zoomRate;
		backButtonTitleLabelColor1 = 0xFFFFFFFF;
		backButtonTitleLabelStroke2Width = 0.0f * zoomRate;
		backButtonTitleLabelColor2 = 0x00000000;
		paint1.setTypeface(backButtonTitleLabelTypeface);
		paint1.setTextSize(backButtonTitleLabelFontSize);
		// Centers the label inside the button; at zoom 1 with a text width of 30, X = 5 + (50 -
		// 30) / 2 = 15, and the baseline Y is 4 + 20 = 24.
		backButtonTitleLabelOffsetX = backButtonOffsetX + ((backButtonWidth - paint1.measureText(backButtonTitleLabelString)) / 2.0f);
		backButtonTitleLabelOffsetY = backButtonOffsetY + (20.0f * zoomRate);

		reloadButtonWidth = 40.0f * zoomRate;
		reloadButtonHeight = 30.0f * zoomRate;
		reloadButtonOffsetX = 275.0f * zoomRate;
		reloadButtonOffsetY = 4.0f * zoomRate;
		reloadButtonColor0 = 0xFF8C644A;
		reloadButtonStrokeWidth1 = 1.0f * zoomRate;
		reloadButtonColor1 = 0xFF000000;
		reloadButtonStrokeWidth2 = 0.0f * zoomRate;
		reloadButtonColor2 = 0x00000000;
		reloadButtonStrokeWidth3 = 0.0f * zoomRate;
		reloadButtonColor3 = 0x00000000;
		reloadButtonRadius = 6.0f * zoomRate;

		// At zoom 1 the icon bounds are 286,10 to 304,28: an 18-unit square with 11 units to each
		// side inside the 40-unit button and 6 above and below inside its 30-unit height. The int
		// casts truncate fractional pixels.
		int reloadButtonBitmapOffsetX = (int)(reloadButtonOffsetX + (11.0f * zoomRate));
		int reloadButtonBitmapOffsetY = (int)(reloadButtonOffsetY + (6.0f * zoomRate));
		int reloadButtonBitmapWidth = (int)(18.0f * zoomRate);
		int reloadButtonBitmapHeight = (int)(18.0f * zoomRate);
		// Reset first so that a failed open leaves null, which draw checks.
		drawableReloadButtonBitmap = null;
		AssetManager assetManager = appDelegate.getAssets();
		InputStream inputStream;
		try {
			inputStream = assetManager.open("png/Button/kousinbotan.png");
			drawableReloadButtonBitmap = Drawable.createFromStream(inputStream, null);
			// mutate gives this drawable its own state, so setting its alpha does not change other
			// drawables loaded from the same image.
			drawableReloadButtonBitmap.mutate().setAlpha(255);
			drawableReloadButtonBitmap.setBounds(reloadButtonBitmapOffsetX,reloadButtonBitmapOffsetY,(reloadButtonBitmapOffsetX+reloadButtonBitmapWidth),(reloadButtonBitmapOffsetY+reloadButtonBitmapHeight));
			inputStream.close();
		}
		catch(IOException e) {
		}

		bottomViewOffsetX = -1.0f * zoomRate;
		bottomViewOffsetY = 429.0f * zoomRate;
		bottomViewWidth = 322.0f * zoomRate;
		bottomViewHeight = 51.0f * zoomRate;
		bottomViewColor0 = 0xFFDDB184;
		bottomViewStrokeWidth1 = 1.0f * zoomRate;
		bottomViewColor1 = 0xCC000000;

		// myDraw
		myDraw = new MyDraw();
	}

	/**
	 * Detaches the icon's callback and drops it; the null check lets this run more than once.
	 */
	public void clearDrawable(){
		if(drawableReloadButtonBitmap != null){
			drawableReloadButtonBitmap.setCallback(null);
			drawableReloadButtonBitmap = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		boolean rc = false;

		// Any event that reaches this view first cancels a pending press, so a press survives only
		// as long as no further event of the gesture arrives here.
		touchButtonIndex = -1;
		buttonClickCnt = -1;
		if(bonusLayout.getVisibility() == View.VISIBLE){
			Log.d("BackButton","onTouchEvent");
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				// backButton
				if((backButtonStatus == 0)
				 && (event.getY() > backButtonOffsetY && event.getY() < (backButtonOffsetY+backButtonHeight))
				 && (event.getX() > backButtonOffsetX && event.getX() < (backButtonOffsetX+backButtonWidth))){
					touchButtonIndex = 0;
					// A count of 3 starts the countdown that doLoop traces.
					buttonClickCnt = 3;
					invalidate();
					Log.d("backButton","X=" + event.getX() + ", Y=  " + event.getY());
					Log.d("backButton","touchButtonIndex:"+touchButtonIndex);
				}
				// reloadButton
				if((reloadButtonStatus == 0)
				 && (event.getY() > reloadButtonOffsetY && event.getY() < (reloadButtonOffsetY+reloadButtonHeight))
				 && (event.getX() > reloadButtonOffsetX && event.getX() < (reloadButtonOffsetX+reloadButtonWidth))){
					touchButtonIndex = 1;
					buttonClickCnt = 3;
					invalidate();
					Log.d("reloadButton","X=" + event.getX() + ", Y=  " + event.getY());
					Log.d("reloadButton","touchButtonIndex:"+touchButtonIndex);
				}
			}
			// consume touches on the bottom bar. The top test stops at the bar's top edge, so a Back
			// or Reload press is not consumed and its UP, which clears every press above, never
			// comes here.
			if((event.getY() <= topViewOffsetY)
			 || (event.getY() >= bottomViewOffsetY)) {
				rc = true;
			}
			else {
				rc = false;
			}
		}
		return(rc);
	}

	/**
	 * Advances the press countdown by one step per call, and only while the layout is visible.
	 * From 3 the first call goes to 2 and does nothing. The second call goes to 1 and fires the
	 * action. The third call goes to 0 and clears the press.
	 */
	public void doLoop(){

		if(bonusLayout.getVisibility() == View.VISIBLE){
			if((touchButtonIndex >= 0) && (touchButtonIndex <= 1)) {
				if(buttonClickCnt > 0){
					buttonClickCnt--;
					// Back plays sound 2 and then hides the layout. Reload calls requestStart
					// before it plays sound 1.
					if(buttonClickCnt == 1) {
						if(bonusLayout.getVisibility() == View.VISIBLE){
							if(touchButtonIndex == 0){
								appDelegate.doSoundPoolPlay(2);
								bonusLayout.doBonusLayoutHidden();
							}
							else {
								if(touchButtonIndex == 1){
									bonusLayout.requestStart();
									appDelegate.doSoundPoolPlay(1);
								}
							}
						}
					}
					else {
						// Reaching 0 ends the press, so draw stops shading the button.
						if(buttonClickCnt <= 0){
							touchButtonIndex = -1;
							buttonClickCnt = -1;
						}
					}
				}
				else {
					// A count that is already 0 or -1 with an index set is cleared here instead of
					// being counted down.
					touchButtonIndex = -1;
					buttonClickCnt = -1;
				}
				// Redraws after every step so that the shading follows the press state.
				invalidate();
			}
			else {
				touchButtonIndex = -1;
				buttonClickCnt = -1;
			}
		}
	}

	@Override
	public void draw(Canvas canvas){

		// Paints the whole view transparent before the bars and buttons are drawn.
		myDraw.drawOneRect(canvas, 0.0f, 0.0f, finalWidth, finalHeight, 0x00000000, 0.0f);

		// topView
		myDraw.drawStrokeRect(canvas, topViewOffsetX, topViewOffsetY, topViewWidth, topViewHeight, topViewColor0, topViewStrokeWidth1, topViewColor1, 0.0f, 0x00000000, 0.0f,0x00000000, 0.0f);

		// titleLabel
		myDraw.drawStrokeText(canvas, titleLabelOffsetX, titleLabelOffsetY, titleLabelTypeface, titleLabelString, titleLabelFontSize, titleLabelColor0, titleLabelStroke1Width, titleLabelColor1, titleLabelStroke2Width, titleLabelColor2);

		if(backButtonStatus == 0){
			// backButton
			myDraw.drawStrokeRect(canvas, backButtonOffsetX, backButtonOffsetY, backButtonWidth, backButtonHeight, backButtonColor0, backButtonStrokeWidth1, backButtonColor1, backButtonStrokeWidth2, backButtonColor2, backButtonStrokeWidth3, backButtonColor3, backButtonRadius);
			// titleLabel
			myDraw.drawStrokeText(canvas, backButtonTitleLabelOffsetX, backButtonTitleLabelOffsetY, backButtonTitleLabelTypeface, backButtonTitleLabelString, backButtonTitleLabelFontSize, backButtonTitleLabelColor0, backButtonTitleLabelStroke1Width, backButtonTitleLabelColor1, backButtonTitleLabelStroke2Width, backButtonTitleLabelColor2);
			if(touchButtonIndex == 0){
				// A translucent black layer drawn after the label darkens both the button and its
				// text while it is pressed.
				myDraw.drawStrokeRect(canvas, backButtonOffsetX, backButtonOffsetY, backButtonWidth, backButtonHeight, 0x55000000, backButtonStrokeWidth1, 0x00000000, 0.0f, 0x00000000, 0.0f, 0x00000000,backButtonRadius);
			}
		}

		if(reloadButtonStatus == 0){
			// reloadButton
			myDraw.drawStrokeRect(canvas, reloadButtonOffsetX, reloadButtonOffsetY, reloadButtonWidth, reloadButtonHeight, reloadButtonColor0, reloadButtonStrokeWidth1, reloadButtonColor1, reloadButtonStrokeWidth2, reloadButtonColor2, reloadButtonStrokeWidth3, reloadButtonColor3, reloadButtonRadius);
			if(drawableReloadButtonBitmap != null){
				// The bounds were fixed in the constructor, so the icon does not move with later
				// changes to the reload offsets.
				drawableReloadButtonBitmap.draw(canvas);
			}
			if(touchButtonIndex == 1){
				myDraw.drawStrokeRect(canvas, reloadButtonOffsetX, reloadButtonOffsetY, reloadButtonWidth, reloadButtonHeight, 0x55000000, reloadButtonStrokeWidth1, 0x00000000, 0.0f, 0x00000000, 0.0f, 0x00000000,reloadButtonRadius);
			}
		}

		// bottomView
		myDraw.drawStrokeRect(canvas, bottomViewOffsetX, bottomViewOffsetY, bottomViewWidth, bottomViewHeight, bottomViewColor0, bottomViewStrokeWidth1, bottomViewColor1, 0.0f, 0x00000000, 0.0f, 0x00000000, 0.0f);
	}

	/**
	 * Clears every reference. After this call, draw, onTouchEvent and doLoop would dereference
	 * null and must not be called.
	 */
	public void onDestroy(){
		myDraw = null;
		clearDrawable();
		bonusLayout = null;
		appDelegate = null;
	}
}
