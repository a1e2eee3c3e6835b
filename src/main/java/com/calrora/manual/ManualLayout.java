package com.calrora.manual;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.custom.CustomButton00;
import com.calrora.custom.CustomButton00Delegate;
import com.calrora.maingame.MainGameControllerLayout;

/**
 * Manual overlay: the scrolling manual pages fill the layout and a Back button sits above them.
 * The scroll view consumes every touch, so the button is added after it. Sizes are base values
 * multiplied by zoomRate.
 */
public class ManualLayout extends RelativeLayout implements CustomButton00Delegate {
	private AppDelegate appDelegate = null;
	private MainGameControllerLayout mainGameControllerLayout = null;

	private float finalWidth = 0.0f;
	private float finalHeight = 0.0f;
	private float zoomRate = 1.0f;

	private ManualScrollSurfaceView manualScrollSurfaceView = null;	//滑動的說明頁
	private CustomButton00 backButton = null;	//返回按鈕

	/**
	 * Every size in the layout comes from these three values, and the two children take their
	 * bounds from them.
	 */
	public ManualLayout(Context context, float _finalwidth, float _finalheight, float _zoomrate, MainGameControllerLayout _mainGameControllerLayout) {
		super(context);

		appDelegate = (AppDelegate)context.getApplicationContext();
		mainGameControllerLayout = _mainGameControllerLayout;

		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;

		manualScrollSurfaceView = new ManualScrollSurfaceView(context, finalWidth, finalHeight, zoomRate);
		// The float sizes are cut down to whole pixels here, so a width of 320.7 gives a 320-pixel
		// view.
		addView(manualScrollSurfaceView, (int)finalWidth, (int)finalHeight);

		// The button view covers the whole layout and draws only its button; touches outside the
		// button fall through to the scroll view. Same look as the bonus screen's Back.
		backButton = new CustomButton00(context, finalWidth, finalHeight, zoomRate);
		backButton.delegate = this;
		backButton.tag = 0;
		// Every length passed here is multiplied by zoomRate, so the 50.0 becomes 100.0 at a
		// zoomRate of 2.0.
		backButton.setButton(
			5.0f*zoomRate, 4.0f*zoomRate,
			50.0f*zoomRate, 30.0f*zoomRate,
			0xFF8C644A, 1.0f*zoomRate,
			0xFF000000, 0.0f*zoomRate,
			0x00000000, 0.0f*zoomRate,
			0x00000000,
			6.0f*zoomRate,
			appDelegate.getResources().getString(R.string.Back), Typeface.DEFAULT_BOLD,
			14.0f*zoomRate, 0xFFFFFFFF,
			0.5f*zoomRate, 0xFFFFFFFF,
			0.0f*zoomRate, 0x00000000);
		backButton.delayClickCntNext = 2;
		backButton.reset();
		addView(backButton, (int)finalWidth, (int)finalHeight);
	}

	/**
	 * 0 kitchen, 1 farm, 2 store. Called each time the manual is shown, so the Back button is
	 * started again here (it stays clicked after the last close).
	 */
	public void changeManualIndex(short _manualIndex) {
		manualScrollSurfaceView.changeManualIndex(_manualIndex);
		backButton.reset();
		backButton.startWithDelayToStatus0Cnt((short)4);
	}

	@Override
	public void buttonClick(short _tag) {
		// The sound plays only while the manual is shown, but the hide request goes out in every
		// case.
		if (getVisibility() == VISIBLE) {
			appDelegate.doSoundPoolPlay(2);
		}
		mainGameControllerLayout.doManualLayoutHidden(true);
	}

	public void clearDrawable() {
		manualScrollSurfaceView.clearDrawable();
	}

	public void doLoop() {
		// The Back button moves on only while the manual is shown, so it does not step while
		// hidden.
		if (getVisibility() == VISIBLE) {
			backButton.doLoop();
		}
	}

	/**
	 * A second call skips both children because the fields are null by then. Nothing else should
	 * be called after this one.
	 */
	public void onDestroy() {
		if (manualScrollSurfaceView != null) {
			manualScrollSurfaceView.onDestroy();
			manualScrollSurfaceView = null;
		}
		if (backButton != null) {
			backButton.onDestroy();
			backButton = null;
		}
		mainGameControllerLayout = null;
		appDelegate = null;

		this.removeAllViews();
	}
}
