/*
 * Builds one game screen from stacked child views (back surface, scrolling tool-1 strip with arrow
 * hints, bottom block, CP display, tool-2 list overlay, shared alert) and drives a fixed pool of
 * CharacterUnit objects whose saved state lives in appDelegate.timeSaveDictionary. Choosing a
 * tool-1 button opens a tagged confirmation; buttonClick reads the tag and, on Yes,
 * putEggsWithTool1 draws weighted random character ids, places units on a jittered grid, stores
 * timing values, deducts CP and reschedules the cook alarm. reload restores unit states from saved
 * data, checkGameLoop advances them by stored dates, and animeGameLoop animates them. controlF,
 * recomputed after alert or list changes, gates touch input.
 */
package com.calrora.maingame.sublayout0;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.ckunit.CharacterDataDictionary;
import com.calrora.ckunit.CharacterUnitDictionary;
import com.calrora.ckunit.FarmUnitDictionary;
import com.calrora.ckunit.ToolDataDictionary;
import com.calrora.ckunit.ToolLevelDictionary;
import com.calrora.ckunit.ToolUnitDictionary;
import com.calrora.custom.AlertType0Layout;
import com.calrora.custom.AlertType0LayoutDelegate;
import com.calrora.custom.CPDisplayLayout;
import com.calrora.maingame.MainGameControllerLayout;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the delegate of its own alertType0Layout, so every Yes/No press on any alert built here
 * comes back through buttonClick, which tells them apart by the alert's tag and subTag.
 */
public class MainGameLayout extends RelativeLayout implements
		AlertType0LayoutDelegate {
	// ***** parameters ***** begin

	private float finalWidth = 0;
	private float finalHeight = 0;
	/**
	 * Scale factor from the 320-wide design space to screen pixels; the constructor multiplies the
	 * design constants by it, e.g. a zoomRate of 1.5 turns the 348 offset of the tool-1 strip into
	 * 522.
	 */
	private float zoomRate = 1;

	// paramters
	public short nowStatus = -1;
	/**
	 * True means touches may act; refreshControlF recomputes it from the alert status and the
	 * visibility of the controller's manual and bonus layouts, and it stays false until the first
	 * refreshControlF call.
	 */
	public boolean controlF = false;

	/**
	 * Design-space defaults; the constructor overwrites these with zoomRate-scaled values.
	 */
	public float GAMEZONEVIEW_OFFSET_X = 0;
	public float GAMEZONEVIEW_OFFSET_Y = 140;
	public float GAMEZONEVIEW_WIDTH = 320;
	public float GAMEZONEVIEW_HEIGHT = 140;

	/**
	 * Unscaled design values used by putEggsWithTool1 to lay units on a grid of 6 per row, 32
	 * apart horizontally and 26 vertically, with up to about 3 units of random jitter each way;
	 * width and height go to CharacterUnit.init together with zoomRate.
	 */
	private float CHARACTERUNITVIEW_CENTER_X = 77.5F;
	private float CHARACTERUNITVIEW_CENTER_Y = 15;
	private float CHARACTERUNITVIEW_SPACE_X = 32;
	private float CHARACTERUNITVIEW_SPACE_Y = 26;
	private float CHARACTERUNITVIEW_SPACE_X_RAND_RANGE = 6;
	private float CHARACTERUNITVIEW_SPACE_Y_RAND_RANGE = 6;
	private float CHARACTERUNITVIEW_WIDTH = 60;
	private float CHARACTERUNITVIEW_HEIGHT = 60;
	// tools

	private float TOOL_1_SELECT_BACKVIEW_WIDTH = 320;
	/**
	 * Placement of the tool-1 strip; rescaled by zoomRate in the constructor, so at zoomRate 1 the
	 * strip spans y 348 to 480 across the full 320 width.
	 */
	private float TOOL_1_SELECT_BACKVIEW_HEIGHT = 132;
	private float TOOL_1_SELECT_BACKVIEW_OFFSET_X = 0;
	private float TOOL_1_SELECT_BACKVIEW_OFFSET_Y = 348;
	private float TOOL_1_SELECT_SCROLLVIEW_OFFSET_X = 0;
	private float TOOL_1_SELECT_SCROLLVIEW_OFFSET_Y = 0;
	/**
	 * Public because refreshGoImageButton compares the scroll content width against it to decide
	 * whether arrows are needed at all.
	 */
	public float TOOL_1_SELECT_SCROLLVIEW_WIDTH = 320;
	private float TOOL_1_SELECT_SCROLLVIEW_HEIGHT = 132;

	// ***** parameters ***** end

	protected AppDelegate appDelegate = null;
	private MainGameControllerLayout mainGameControllerLayout = null;

	/**
	 * Fixed pool of appDelegate.CHARACTERUNITVIEW_TOTAL units created in the constructor; each
	 * unit's tag equals its index and is the key passed to getCharacterUnitDictionaryWithIndex to
	 * reach the saved state for that slot. The list is only emptied in onDestroy.
	 */
	public ArrayList<CharacterUnit> nowCharacterUnitViewsArrayList = null;

	private MainGameBackSurfaceView mainGameBackSurfaceView = null;
	/**
	 * Holds the three tool-2 slot values tool_2_0, tool_2_1 and tool_2_2 that getRateArrayWithID
	 * and putEggsWithTool1 read when building a batch.
	 */
	public Tool_2_SelectView tool_2_SelectView = null; // tool 2 select view

	/**
	 * Horizontal scroller that hosts tool_1_SelectScrollLayout; its touch listener is set in the
	 * constructor and its scrollX drives the arrow hints.
	 */
	private HorizontalScrollView tool_1_SelectScrolView = null;
	private Tool_1_SelectScrollLayout tool_1_SelectScrollLayout = null;
	/**
	 * Arrow bitmap loaded from assets and its horizontally mirrored copy; both are recycled in
	 * onDestroy.
	 */
	private Bitmap newBitmap0 = null;
	private Bitmap newBitmap1 = null;
	/**
	 * goRightImageView shows the unmirrored arrow at the left edge of the strip and
	 * goLeftImageView the mirrored one at the right edge; refreshGoImageButton toggles them.
	 */
	public ImageView goRightImageView = null;
	public ImageView goLeftImageView = null;

	/**
	 * Full-screen overlay for choosing tool-2 items; while it is visible getControlF((short) 1)
	 * returns false, which blocks the tool-1 strip and character taps.
	 */
	private Tool_2_SelectListLayout tool_2_SelectListLayout = null;
	private CPDisplayLayout cpDisplayLayout = null;

	BottomBlockLayout bottomBlockLayout = null;

	/**
	 * One alert is reused for every prompt; each caller rewrites its texts, type, tag and subTag
	 * before popAlert, so only the most recent prompt is ever live.
	 */
	private AlertType0Layout alertType0Layout;

	/**
	 * Children are added in a fixed order and RelativeLayout draws later children on top, so the
	 * back surface is lowest and the alert added last covers everything; changing the addView
	 * order changes what overlaps what.
	 */
	public MainGameLayout(Context context, float _finalwidth,
			float _finalheight, float _zoomrate,
			MainGameControllerLayout _mainGameControllerLayout) {
		super(context);

		// The application object must be an AppDelegate or this cast throws ClassCastException.
		appDelegate = (AppDelegate) context.getApplicationContext();

		int i = 0;

		mainGameControllerLayout = _mainGameControllerLayout;

		// PARAMTERS
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;

		// Input starts disabled; nothing is touchable until a later refreshControlF call, e.g.
		// from doDisplay.
		nowStatus = -1;
		controlF = false;

		// E.g. at zoomRate 2 the game zone starts at y 280 and is 640 by 280.
		GAMEZONEVIEW_OFFSET_X = 0.0F * zoomRate;
		GAMEZONEVIEW_OFFSET_Y = 140.0F * zoomRate;
		GAMEZONEVIEW_WIDTH = 320.0F * zoomRate;
		GAMEZONEVIEW_HEIGHT = 140.0F * zoomRate;

		// These stay unscaled because unit positions are computed in design units and zoomRate is
		// handed to each CharacterUnit separately.
		CHARACTERUNITVIEW_CENTER_X = 77.5F;
		CHARACTERUNITVIEW_CENTER_Y = 15;
		CHARACTERUNITVIEW_SPACE_X = 32;
		CHARACTERUNITVIEW_SPACE_Y = 26;
		CHARACTERUNITVIEW_SPACE_X_RAND_RANGE = 6;
		CHARACTERUNITVIEW_SPACE_Y_RAND_RANGE = 6;
		CHARACTERUNITVIEW_WIDTH = 60;
		CHARACTERUNITVIEW_HEIGHT = 60;

		// PARAMTERS END

		// + BaseLayer
		nowCharacterUnitViewsArrayList = new ArrayList<CharacterUnit>();
		// Builds the whole pool up front; units start at the placeholder center -999,-999 until
		// reload or putEggsWithTool1 calls setCenter with a saved or generated position.
		for (i = 0; i < appDelegate.CHARACTERUNITVIEW_TOTAL; i++) {
			CharacterUnit characterUnit = new CharacterUnit();
			characterUnit.init(-999.0F, -999.0F,
					CHARACTERUNITVIEW_WIDTH, CHARACTERUNITVIEW_HEIGHT,
					zoomRate, MainGameLayout.this);

			// The short cast means a pool larger than 32767 would wrap tags and map two units to
			// the same saved slot.
			characterUnit.tag = (short) i;

			characterUnit.reset();

			nowCharacterUnitViewsArrayList.add(characterUnit);
		}

		// Full-size back view added first so that every later child draws above it.
		mainGameBackSurfaceView = new MainGameBackSurfaceView(context,
				finalWidth, finalHeight, zoomRate, MainGameLayout.this);

		mainGameBackSurfaceView.setBackgroundColor(0x00000000);
		RelativeLayout.LayoutParams mainGameBackSurfaceViewParams = new RelativeLayout.LayoutParams(
				(int) finalWidth, (int) finalHeight);
		mainGameBackSurfaceViewParams.setMargins(0, 0, 0, 0);
		MainGameLayout.this.addView(mainGameBackSurfaceView,
				mainGameBackSurfaceViewParams);

		// - BaseLayer

		// + Tool2SelectLayer
		tool_2_SelectView = new Tool_2_SelectView(finalWidth, finalHeight,
				zoomRate, appDelegate);

		// At zoomRate 1 the strip is 320 by 132 at y 348; these are reused for the scroll view
		// size and margins below.
		TOOL_1_SELECT_BACKVIEW_WIDTH = 320.0F * zoomRate;
		TOOL_1_SELECT_BACKVIEW_HEIGHT = 132.0F * zoomRate;
		TOOL_1_SELECT_BACKVIEW_OFFSET_X = 0.0F * zoomRate;
		TOOL_1_SELECT_BACKVIEW_OFFSET_Y = 348.0F * zoomRate;

		TOOL_1_SELECT_SCROLLVIEW_OFFSET_X = 0.0F * zoomRate;
		TOOL_1_SELECT_SCROLLVIEW_OFFSET_Y = 0.0F * zoomRate;
		TOOL_1_SELECT_SCROLLVIEW_WIDTH = 320.0F * zoomRate;
		// Content height tracks the strip height so the scroller has nothing to scroll vertically.
		TOOL_1_SELECT_SCROLLVIEW_HEIGHT = TOOL_1_SELECT_BACKVIEW_HEIGHT;

		tool_1_SelectScrolView = new HorizontalScrollView(context);
		tool_1_SelectScrolView.setBackgroundColor(0x00000000);
		tool_1_SelectScrolView.setScrollContainer(true);
		tool_1_SelectScrolView.setFocusable(true);

		RelativeLayout.LayoutParams tool_1_SelectScrolViewParams = new RelativeLayout.LayoutParams(
				(int) TOOL_1_SELECT_BACKVIEW_WIDTH,
				(int) TOOL_1_SELECT_BACKVIEW_HEIGHT);
		tool_1_SelectScrolViewParams.setMargins(
				(int) TOOL_1_SELECT_BACKVIEW_OFFSET_X,
				(int) TOOL_1_SELECT_BACKVIEW_OFFSET_Y, 0, 0);
		tool_1_SelectScrolView.setVisibility(View.VISIBLE);
		MainGameLayout.this.addView(tool_1_SelectScrolView,
				tool_1_SelectScrolViewParams);

		// Returning false lets HorizontalScrollView run its own scrolling after this listener has
		// seen the event; returning true, when input is blocked, consumes the event so the strip
		// neither scrolls nor reacts.
		tool_1_SelectScrolView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean continueOnTouch = true;

				// Type 1 is also blocked while the tool-2 list overlay is visible, not only when
				// controlF is false.
				if (getControlF((short) 1)) {
					// On release the pending button press is fired before the reference point is
					// updated, so a press that survived the move checks below becomes a click.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						tool_1_SelectScrollLayout.doClickSelectedButton();

						tool_1_SelectScrollLayout.setPreScrollPoint(
								event.getX(), event.getY());
						Log.i("scrollView.setOnTouchListener",
								"Up setPreScrollX="
										+ tool_1_SelectScrollLayout
												.getPreScrollX());
						Log.i("scrollView.setOnTouchListener",
								"Up setPreScrollY="
										+ tool_1_SelectScrollLayout
												.getPreScrollY());
					} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
						tool_1_SelectScrollLayout.setPreScrollPoint(
								event.getX(), event.getY());
						Log.i("scrollView.setOnTouchListener",
								"Down setPreScrollX="
										+ tool_1_SelectScrollLayout
												.getPreScrollX());
						Log.i("scrollView.setOnTouchListener",
								"Down setPreScrollY="
										+ tool_1_SelectScrollLayout
												.getPreScrollY());
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						// Movement is measured between consecutive events, because the reference
						// point is overwritten at the end of each move; e.g. previous y 100 and
						// current y 112 gives 12, which is above 10 and cancels any pressed
						// button.
						float subScrollX = 0;
						float subScrollY = 0;

						if (tool_1_SelectScrollLayout.getPreScrollY() != event
								.getY()) { // 不同
							subScrollY = Math
									.abs(tool_1_SelectScrollLayout
											.getPreScrollY() - event.getY());
						}

						if (subScrollY > 10) {
							tool_1_SelectScrollLayout.unclickAllButton();
							Log.i("scrollView.setOnTouchListener",
									"unclick button");
						} else {
							// -- 取消x搜曳

							if (tool_1_SelectScrollLayout.getPreScrollX() != event
									.getX()) { // 不同
								subScrollX = Math
										.abs(tool_1_SelectScrollLayout
												.getPreScrollX()
												- event.getX());
							}

							if (subScrollX > 10) {
								tool_1_SelectScrollLayout.unclickAllButton();
								Log.i("scrollView.setOnTouchListener",
										"unclick button");
							}
							Log.i("scrollView.setOnTouchListener", "subScrollX="
									+ subScrollX);
						}

						Log.i("scrollView.setOnTouchListener", "subScrollY="
								+ subScrollY);

						// The new point becomes the reference for the next move event.
						tool_1_SelectScrollLayout.setPreScrollPoint(
								event.getX(), event.getY());
						Log.i("scrollView.setOnTouchListener", "getPreScrollX="
								+ tool_1_SelectScrollLayout.getPreScrollX());
						Log.i("scrollView.setOnTouchListener", "getPreScrollY="
								+ tool_1_SelectScrollLayout.getPreScrollY());

						// Arrow hints follow the scroll position during a drag.
						refreshGoImageButton();
					}

					// Any handled action leaves continueOnTouch false so the scroll view still
					// processes the same event.
					continueOnTouch = false;
				}

				return continueOnTouch;
			}
		});

		// The content layout is created after the listener is installed; the listener reads the
		// field only when touches arrive, by which time it is set.
		tool_1_SelectScrollLayout = new Tool_1_SelectScrollLayout(context,
				(int) TOOL_1_SELECT_SCROLLVIEW_WIDTH,
				(int) TOOL_1_SELECT_SCROLLVIEW_HEIGHT, zoomRate,
				MainGameLayout.this);
		tool_1_SelectScrollLayout.setBackgroundColor(0x00000000);
		tool_1_SelectScrolView.addView(tool_1_SelectScrollLayout,
				(int) TOOL_1_SELECT_SCROLLVIEW_WIDTH,
				(int) TOOL_1_SELECT_SCROLLVIEW_HEIGHT);

		// An IOException while opening or decoding leaves both bitmaps null, so both arrow image
		// views show nothing.
		AssetManager asm = appDelegate.getAssets();
		newBitmap0 = null;
		newBitmap1 = null;
		try {
			InputStream arrowStream = asm.open("png/Button/go_right.png");
			newBitmap0 = BitmapFactory.decodeStream(arrowStream);
			arrowStream.close();

			// mirrored copy for the left arrow
			Matrix mx = new Matrix();
			// A scale of -1 on x mirrors the arrow horizontally, giving the opposite-pointing
			// image without a second asset.
			mx.setScale(-1, 1);
			newBitmap1 = Bitmap.createBitmap(newBitmap0, 0, 0,
					newBitmap0.getWidth(), newBitmap0.getHeight(), mx, true);
		} catch (IOException e) {
		}

		// 18 by 18 design units at x 0, y 390, which lies inside the strip that spans y 348 to
		// 480; it starts hidden.
		goRightImageView = new ImageView(context);
		RelativeLayout.LayoutParams goRightImageViewParams = new RelativeLayout.LayoutParams(
				(int) (18 * zoomRate), (int) (18 * zoomRate));
		goRightImageViewParams.setMargins((int) (0 * zoomRate),
				(int) (390 * zoomRate), 0, 0);
		goRightImageView.setImageBitmap(newBitmap0);

		// ImageView.setAlpha takes 0 to 255, so 178 draws the arrow at about 70 percent opacity.
		goRightImageView.setAlpha(178);
		MainGameLayout.this.addView(goRightImageView, goRightImageViewParams);
		goRightImageView.setVisibility(View.GONE);

		goLeftImageView = new ImageView(context);
		RelativeLayout.LayoutParams goLeftImageViewParams = new RelativeLayout.LayoutParams(
				(int) (18 * zoomRate), (int) (18 * zoomRate));
		// x 302 is 320 minus the 18 width, pinning this arrow to the right edge.
		goLeftImageViewParams.setMargins((int) (302 * zoomRate),
				(int) (390 * zoomRate), 0, 0);
		goLeftImageView.setImageBitmap(newBitmap1);

		goLeftImageView.setAlpha(178);
		MainGameLayout.this.addView(goLeftImageView, goLeftImageViewParams);
		goLeftImageView.setVisibility(View.GONE);

		// - Tool2SelectLayer

		// + BottomBlock
		bottomBlockLayout = new BottomBlockLayout(context, (int) (320 * zoomRate),
				(int) (51 * zoomRate), zoomRate);
		bottomBlockLayout.setBackgroundColor(0x00000000);
		RelativeLayout.LayoutParams bottomBlockLayoutParams = new RelativeLayout.LayoutParams(
				(int) (320 * zoomRate), (int) (51 * zoomRate));
		bottomBlockLayoutParams.setMargins((int) (0 * zoomRate),
				(int) (430 * zoomRate), 0, 0);
		bottomBlockLayout.setVisibility(View.VISIBLE);
		MainGameLayout.this
				.addView(bottomBlockLayout, bottomBlockLayoutParams);
		// - BottomBlock

		// + CPDisplayLayout
		cpDisplayLayout = new CPDisplayLayout(context, finalWidth, finalHeight,
				zoomRate);
		cpDisplayLayout.setBackgroundColor(0x00000000);
		cpDisplayLayout.setBackViewParams(170, 307);
		MainGameLayout.this.addView(cpDisplayLayout, (int) finalWidth, (int) finalHeight);
		// - CPDisplayLayout

		// + Tool2SelectListLayout
		tool_2_SelectListLayout = new Tool_2_SelectListLayout(context,
				finalWidth, finalHeight, zoomRate, MainGameLayout.this);
		tool_2_SelectListLayout.setBackgroundColor(0x66000000);
		RelativeLayout.LayoutParams tool_2_SelectListLayoutParams = new RelativeLayout.LayoutParams(
				(int) finalWidth, (int) finalHeight);
		MainGameLayout.this.addView(tool_2_SelectListLayout,
				tool_2_SelectListLayoutParams);
		tool_2_SelectListLayout.setVisibility(View.GONE);
		// - Tool2SelectListLayout

		// + ALERT
		alertType0Layout = new AlertType0Layout(context, finalWidth, finalHeight,
				zoomRate);
		alertType0Layout.setBackgroundColor(0x00000000);
		alertType0Layout.setBackViewParams(0, 140, 320, 200, 0xFFFFFFFF - 15,
				3, 0xFF8C644A, 3, 0xFFFFFFFF - 15, 3, 0xFF000000, 20);
		alertType0Layout.delegate = MainGameLayout.this;
		MainGameLayout.this
				.addView(alertType0Layout, (int) finalWidth, (int) finalHeight);
		// - ALERT
	}
  
	/**
	 * With no overflow both arrows hide. Otherwise goRightImageView shows once scrollX passes 32
	 * design units and goLeftImageView shows while scrollX is below content width minus finalWidth
	 * minus 32; e.g. zoomRate 1, content 800 and finalWidth 320 show it while scrollX is under
	 * 448.
	 */
	public void refreshGoImageButton() {
		if (tool_1_SelectScrollLayout.finalWidth <= TOOL_1_SELECT_SCROLLVIEW_WIDTH) {
			goRightImageView.setVisibility(View.GONE);
			goLeftImageView.setVisibility(View.GONE);
		} else {
			if (tool_1_SelectScrolView.getScrollX() > 32 * zoomRate) {
				goRightImageView.setVisibility(View.VISIBLE);
			} else {
				goRightImageView.setVisibility(View.GONE);
			}

			if (tool_1_SelectScrolView.getScrollX() < tool_1_SelectScrollLayout.finalWidth
					- finalWidth - (32 * zoomRate)) {
				goLeftImageView.setVisibility(View.VISIBLE);
			} else {
				goLeftImageView.setVisibility(View.GONE);
			}
		}

		Log.i("scrollView.setOnTouchListener", "tool_1_SelectScrolView.getScrollX()="
				+ tool_1_SelectScrolView.getScrollX());
	}

	public void reset() {

	}

	/**
	 * Same refresh sequence as doWillEnterForeground; reload runs last so unit states are rebuilt
	 * after the tool views have refreshed and the list is closed.
	 */
	public void doInit() {
		tool_1_SelectScrollLayout.refresh();
		tool_2_SelectView.refresh();
		closeTool_2_SelectListLayout(false);
		MainGameLayout.this.reload();
	}

	/**
	 * controlF is recomputed right after the alert changes so touches respect the alert's new
	 * status.
	 */
	public void popAlert() {
		alertType0Layout.pop();
		refreshControlF();
	}

	public void hiddenAlert() {
		alertType0Layout.reset();
		refreshControlF();
	}

	/**
	 * Starts permissive and clears the flag if the alert status is 0 or 1, or the controller's
	 * manual layout or bonus layout exists and is visible; any one of these conditions blocks
	 * input.
	 */
	public void refreshControlF() {
		controlF = true;

		if (alertType0Layout.nowStatus == 0 || alertType0Layout.nowStatus == 1) {
			controlF = false;
		}

		if (mainGameControllerLayout.manualLayout != null
				&& mainGameControllerLayout.manualLayout.getVisibility() == View.VISIBLE) {
			controlF = false;
		}

		if (mainGameControllerLayout.bonusLayout != null
				&& mainGameControllerLayout.bonusLayout.getVisibility() == View.VISIBLE) {
			controlF = false;
		}
	}

	/**
	 * Type 1 adds the tool-2 list overlay check on top of controlF; other types depend on controlF
	 * alone.
	 */
	public boolean getControlF(short _type) {
		boolean returnControlF = true;

		if (controlF == false) {
			returnControlF = false;
		}

		if (_type == 1) {
			if (tool_2_SelectListLayout.getVisibility() == View.VISIBLE) {
				returnControlF = false;
			}
		}

		return returnControlF;
	}

	/**
	 * refreshControlF runs last so it sees the alert that displayInitManual may have just popped.
	 */
	public void doDisplay() {
		if (mainGameBackSurfaceView != null) {
			mainGameBackSurfaceView.setVisibility(View.VISIBLE);
		}

		tool_1_SelectScrollLayout.refresh();
		tool_2_SelectView.refresh();
		closeTool_2_SelectListLayout(false);

		refreshPoint();

		displayInitManual();

		refreshControlF();
	}

	/**
	 * Hides prompts and the list, restores the current tool-1 highlight, sends units with status 4
	 * to 8 to CP, hides the surface and releases its drawable, then recomputes controlF.
	 */
	public void doHidden() {
		hiddenAlert();
		closeTool_2_SelectListLayout(false);

		tool_1_SelectScrollLayout
				.changeButtonWithIndex(
						appDelegate.getShort_tool_1_selectview_nowbuttonindex(),
						(short) -2, (short) -2, (short) -2);

		directCharacterToCP();
		doHiddenAllSurfaceViews();
		clearDrawable();

		refreshControlF();
	}

	public void doHiddenAllSurfaceViews() {
		if (mainGameBackSurfaceView != null) {
			mainGameBackSurfaceView.setVisibility(View.GONE);
		}
	}

	/**
	 * One-shot first-run prompt: the flag is cleared and committed synchronously before the alert
	 * pops, so it appears once even if the app is closed while it is open. The alert tag -100
	 * makes buttonClick call cancelInitManual on button 0 and open the manual on button 1.
	 */
	public void displayInitManual() {
		if (appDelegate.defaultSharedPreferences != null) {
			if (appDelegate.defaultSharedPreferences.getBoolean(
					"init_manual_kitchen", false) == true) {
				// remove init flag
				SharedPreferences.Editor editor = appDelegate.defaultSharedPreferences
						.edit();
				editor.putBoolean("init_manual_kitchen", false);
				editor.commit();

				hiddenAlert();

				String titleLabelString = "";
				float contentLabelLanguageOffsetY = 0;
				String contentLabelString0 = "";
				String contentLabelString1 = "";
				String contentLabelString2 = "";
				String contentLabelString3 = "";
				String contentLabelString4 = "";

				String languageString = appDelegate
						.getLocaleLanguage();

				// Locale string picks the text; any locale other than the three handled ones falls
				// through to English.
				if (languageString.equals("ja-JP")) {
					titleLabelString = "";
					contentLabelLanguageOffsetY = 0;

					contentLabelString0 = "";
					contentLabelString1 = "";
					contentLabelString2 = "『台所』の操作解説を見ますか？";
					contentLabelString3 = "";
					contentLabelString4 = "";

				} else if (languageString.equals("zh-TW")
						|| languageString.equals("zh-HK")) {
					titleLabelString = "";
					contentLabelLanguageOffsetY = 0;

					contentLabelString0 = "";
					contentLabelString1 = "";
					contentLabelString2 = "你想要看看『廚房』的教學說明嗎？";
					contentLabelString3 = "";
					contentLabelString4 = "";

				} else if (languageString.equals("zh-CN")) {
					titleLabelString = "";
					contentLabelLanguageOffsetY = 0;

					contentLabelString0 = "";
					contentLabelString1 = "";
					contentLabelString2 = "你想要看看『厨房』的教学说明吗？";
					contentLabelString3 = "";
					contentLabelString4 = "";

				} else {
					titleLabelString = "";
					// The English text takes two lines, so the content block is moved down 10 to
					// stay centered.
					contentLabelLanguageOffsetY = 10;

					contentLabelString0 = "";
					contentLabelString1 = "Do you want to read ";
					contentLabelString2 = "the \"Kitchen\" manual?";
					contentLabelString3 = "";
					contentLabelString4 = "";
				}

				alertType0Layout.setTitleLabelParams(titleLabelString,
						Typeface.createFromAsset(getContext().getAssets(),
								"APJapanesefontK.ttf"),
						0.0F, 10.0F, 28.0F, 0xE5FFFF00, 3.0F, 0xFF000000, 0.0F,
						0);

				alertType0Layout.setContentLabelParams(contentLabelString0,
						contentLabelString1, contentLabelString2,
						contentLabelString3, contentLabelString4,
						Typeface.DEFAULT_BOLD, 0.0F,
						48.0F + contentLabelLanguageOffsetY, 20.0F, 14.0F,
						0xFF000000, 0.0F, 0, 0.0F, 0);

				// Type 0 is given a No and a Yes label; buttonClick treats button index 1 as the
				// Yes answer.
				alertType0Layout.setType((short) 0, appDelegate.getResources()
						.getString(R.string.No1), appDelegate.getResources()
						.getString(R.string.Yes1),
						Typeface.createFromAsset(getContext().getAssets(),
								"APJapanesefontK.ttf"),
						22.0F, 0xFF000000, 0.0F, 0, 0.0F, 0, 0xFFFFFFFF - 15,
						2.0F, 0xE5FFFF00, 2.0F, 0xFF8C644A, 2.0F, 0xFF000000, 10.0F,
						2, 0xFFFFFFFF, false);

				alertType0Layout.tag = -100;
				alertType0Layout.subTag = -1;

				popAlert();
			}
		}
	}

	/**
	 * Follow-up notice after declining the manual; tag -99 makes buttonClick do nothing but
	 * recompute controlF.
	 */
	public void cancelInitManual() {
		hiddenAlert();

		String titleLabelString = "";
		float contentLabelLanguageOffsetY = 0;
		String contentLabelString0 = "";
		String contentLabelString1 = "";
		String contentLabelString2 = "";
		String contentLabelString3 = "";
		String contentLabelString4 = "";

		String languageString = appDelegate
				.getLocaleLanguage();

		if (languageString.equals("ja-JP")) {
			titleLabelString = "";
			contentLabelLanguageOffsetY = 10;

			contentLabelString0 = "";
			contentLabelString1 = "解説を見たい時、『その他』を";
			contentLabelString2 = "タップして下さい。";
			contentLabelString3 = "";
			contentLabelString4 = "";

		} else if (languageString.equals("zh-TW")
				|| languageString.equals("zh-HK")) {
			titleLabelString = "";
			contentLabelLanguageOffsetY = 0;

			contentLabelString0 = "";
			contentLabelString1 = "";
			contentLabelString2 = "當你想看說明時,就點選『其他』吧。";
			contentLabelString3 = "";
			contentLabelString4 = "";

		} else if (languageString.equals("zh-CN")) {
			titleLabelString = "";
			contentLabelLanguageOffsetY = 0;

			contentLabelString0 = "";
			contentLabelString1 = "";
			contentLabelString2 = "当你想看说明时,就点击『其他』吧。";
			contentLabelString3 = "";
			contentLabelString4 = "";

		} else {
			titleLabelString = "";
			contentLabelLanguageOffsetY = 10;

			contentLabelString0 = "";
			contentLabelString1 = "Tap \"Other\" when you want";
			contentLabelString2 = " to red the manuals.";
			contentLabelString3 = "";
			contentLabelString4 = "";
		}

		alertType0Layout.setTitleLabelParams(titleLabelString,
				Typeface.createFromAsset(getContext().getAssets(),
						"APJapanesefontK.ttf"), 0.0F,
				10.0F, 28.0F, 0xFFFFE826, 3.0F, 0xFFFF0000, 0.0F, 0);

		alertType0Layout.setContentLabelParams(contentLabelString0,
				contentLabelString1, contentLabelString2, contentLabelString3,
				contentLabelString4, Typeface.DEFAULT_BOLD, 0.0F, 48.0F
						+ contentLabelLanguageOffsetY, 20.0F, 14.0F, 0xFF000000,
				0.0F, 0, 0.0F, 0);

		// Type 1 gets an empty first label and OK, the single-acknowledge form used for notices.
		alertType0Layout.setType((short) 1, "", "OK", Typeface
				.createFromAsset(getContext().getAssets(),
						"APJapanesefontK.ttf"), 22.0F,
				0xFF000000, 0.0F, 0, 0.0F, 0, 0xFFFFFFFF - 15, 2.0F, 0xE5FFFF00,
				2.0F, 0xFF8C644A, 2.0F, 0xFF000000, 10.0F, 2, 0xFFFFFFFF, true);

		alertType0Layout.tag = -99;
		alertType0Layout.subTag = -1;

		popAlert();
	}

	/**
	 * Computes the finish time as saved start date plus end seconds and schedules the alarm only
	 * if it is still in the future; e.g. start 12:00:00 with 1800 seconds fires at 12:30:00. A
	 * missing start, end seconds of 1 or less, or an unparsable date schedules nothing.
	 */
	public void setCookAlarmOn() {
		// + add alert
		if (appDelegate.timeSaveDictionary != null) {
			// This pattern must match the one used to write the start date in putEggsWithTool1; a
			// mismatch makes parse fail and silently skips the alarm.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date nowDate = new Date();
			short nowButtonIndex = appDelegate.timeSaveDictionary
					.getTool1SelectViewNowButtonIndex();
			// Any negative index is normalized to -1 before the tool lookup; a null result just
			// leaves the tool name out of the message.
			if (nowButtonIndex < 0) {
				nowButtonIndex = -1;
			}
			String startDateString = appDelegate.timeSaveDictionary
					.getTool1SelectViewStartDate();
			float endSecondsFloat = appDelegate.timeSaveDictionary
					.getTool1SelectViewEndSeconds();

			// Stored end seconds of -1 mean not stored, hence the check for values above 1.
			if (startDateString != null && startDateString.length() > 0
					&& endSecondsFloat > 1) {
				Date startDate = null;
				try {
					startDate = sdf.parse(startDateString);
				} catch (ParseException e) {
				}
				Date endDate = null;
				if (startDate != null) {
					endDate = new Date(startDate.getTime()
							+ (long) (endSecondsFloat * 1000));
				}

				if (endDate != null && endDate.after(nowDate) == true) {
					ToolDataDictionary toolDataDictionary = appDelegate
							.getToolDataDictionaryWithId((short) 1,
									nowButtonIndex);
					String alarmBodyString = "";
					String tool1NameString = "";

					String languageString = appDelegate
							.getLocaleLanguage();

					// Each branch adds the localized tool name only when it is non-empty, so the
					// message still reads correctly without it.
					if (languageString.equals("ja-JP")) {
						if (toolDataDictionary != null) {
							String nameString = toolDataDictionary
									.getTitleJa();
							if (nameString.length() > 0) {
								tool1NameString = nameString + "で";
							}
						}
						alarmBodyString = "☆ " + tool1NameString
								+ "調理完了しました！ ☆";

					} else if (languageString.equals("zh-TW")
							|| languageString.equals("zh-HK")) {
						if (toolDataDictionary != null) {
							String nameString = toolDataDictionary
									.getTitleZhTW();
							if (nameString.length() > 0) {
								tool1NameString = "使用" + nameString;
							}
						}
						alarmBodyString = "☆ " + tool1NameString
								+ "調理已經完成了,趕快來收成吧！ ☆";

					} else if (languageString.equals("zh-CN")) {
						if (toolDataDictionary != null) {
							String nameString = toolDataDictionary
									.getTitleZhCN();
							if (nameString.length() > 0) {
								tool1NameString = "使用" + nameString;
							}
						}
						alarmBodyString = "☆ " + tool1NameString
								+ "调理已经完成了,赶快来收成吧！ ☆";

					} else {
						if (toolDataDictionary != null) {
							String nameString = toolDataDictionary
									.getTitleEn();
							if (nameString.length() > 0) {
								tool1NameString = "(" + nameString + ")";
							}
						}
						alarmBodyString = "☆ Hatching completed！ "
								+ tool1NameString + " ☆";
					}

					appDelegate
							.setCookAlarmOnWithFireDateString(
									sdf.format(endDate),
									alarmBodyString);
				}
			}
		}
	}

	/**
	 * When preferences exist, the pending cook_alarm notification is removed first in both
	 * branches, and then a fresh one is scheduled only if the cook_alarm preference is on, so
	 * repeated calls do not stack alarms.
	 */
	public void checkCookAlarm() {
		if (appDelegate.defaultSharedPreferences != null) {
			if (appDelegate.defaultSharedPreferences.getBoolean(
					"cook_alarm", false)) {
				appDelegate.removeAlarmNotificationWithNotificationID("cook_alarm");
				setCookAlarmOn();
			} else {
				appDelegate
						.removeAlarmNotificationWithNotificationID("cook_alarm");
			}
		}
	}

	public void refreshPoint() {
		cpDisplayLayout.refresh();
	}

	public void doWillTerminate() {
		Log.d("FarmLayout", "doWillTerminate");
		hiddenAlert();
	}

	/**
	 * Mirrors doInit: both tool views refresh and the list closes before reload rebuilds unit
	 * states from saved data.
	 */
	public void doWillEnterForeground() {
		Log.d("mainGameLayout", "doWillEnterForeground");
		tool_1_SelectScrollLayout.refresh();
		tool_2_SelectView.refresh();
		closeTool_2_SelectListLayout(false);
		reload();
	}

	/**
	 * open prepares the list before it becomes visible and fades in.
	 */
	public void openTool_2_SelectListLayout() {
		tool_2_SelectListLayout.open();
		tool_2_SelectListLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(appDelegate,
				com.calrora.ck.R.anim.list_anim_fadein_0);
		tool_2_SelectListLayout.startAnimation(animation);
		refreshControlF();
	}

	/**
	 * Passing false hides the list immediately with no fade, as the refresh paths do.
	 */
	public void closeTool_2_SelectListLayout(boolean _animeF) {
		tool_2_SelectListLayout.setVisibility(View.GONE);
		if (_animeF == true) {
			Animation animation = AnimationUtils.loadAnimation(appDelegate,
					com.calrora.ck.R.anim.list_anim_fadeout_0);
			tool_2_SelectListLayout.startAnimation(animation);
		}
		refreshControlF();
	}

	/**
	 * Persists the tool-2 choice through the controller and redraws the slots.
	 */
	public void tool_2_SelectListViewSelected() {
		mainGameControllerLayout.refreshAndSave();
		tool_2_SelectView.refresh();
	}

	/**
	 * Builds a weighted pool in which each eligible character appears once per point of its rate,
	 * then draws CHARACTERUNITVIEW_TOTAL ids from it. Returns null unless _eggID is 0 and
	 * _tool1_ID is 0 to 5; tool-2 choices are read from tool_2_SelectView.
	 */
	public ArrayList<Short> getRateArrayWithID(short _eggID, short _tool1_ID,
			short _tool2_0_ID, short _tool2_1_ID) {
		ArrayList<Short> returnRateArrayList = null;
		float totalCharsCnt = 0;
		appDelegate.getTool0LevelWithIndex((short) 0);

		// + calculate sent chars
		if (appDelegate.timeSaveDictionary != null) {
			if (appDelegate.timeSaveDictionary.farmUnitDictionarysArrayList != null) {
				for (int i = 0; i < appDelegate.timeSaveDictionary.farmUnitDictionarysArrayList
						.size(); i++) {
					if (i < appDelegate.timeSaveDictionary.farmUnitDictionarysArrayList
							.size()) {
						ArrayList<FarmUnitDictionary> farmUnitDictionarysArrayList = appDelegate.timeSaveDictionary.farmUnitDictionarysArrayList
								.get(i);

						if (farmUnitDictionarysArrayList != null) {
							for (int j = 0; j < farmUnitDictionarysArrayList
									.size(); j++) {
								if (j < farmUnitDictionarysArrayList.size()) {
									FarmUnitDictionary farmUnitDictionary = farmUnitDictionarysArrayList
											.get(j);

									if (farmUnitDictionary != null) {
										float totalCountFloat = farmUnitDictionary
												.getTotalCount();
										if (totalCountFloat > 0) {
											totalCharsCnt += totalCountFloat;
										}

										Log.d("MainGameLayout", "i:" + i + ",j:"
												+ j + ",totalCountFloat:"
												+ (int) totalCountFloat);
									}
								}
							}
						}
					}
				}
			}
		}
		// - calculate sent chars

		ArrayList<Short> allRateArrayList = new ArrayList<Short>();
		Log.d("MainGameLayout", "_tool1_ID:" + _tool1_ID);

		// In each tool-1 branch the base ids are added unconditionally; a single-value condition
		// is met when any of the three tool-2 slots holds that value, and pair conditions need
		// both values among the slots and a tool-1 level of at least 1.
		if (_eggID == 0) {
			if (_tool1_ID == 0) {
				short tool_1_level = appDelegate.getTool1LevelWithIndex(_tool1_ID);

				// + set all rate array
				addCharacterToAllRateArrayList(_eggID, (short) 0, allRateArrayList);
				if (totalCharsCnt >= 1000) {
					addCharacterToAllRateArrayList(_eggID, (short) 31,
							allRateArrayList);
				}
				if (tool_2_SelectView.tool_2_0 == 0
						|| tool_2_SelectView.tool_2_1 == 0
						|| tool_2_SelectView.tool_2_2 == 0) {
					addCharacterToAllRateArrayList(_eggID, (short) 5,
							allRateArrayList);
				}
				if (tool_2_SelectView.tool_2_0 == 11
						|| tool_2_SelectView.tool_2_1 == 11
						|| tool_2_SelectView.tool_2_2 == 11) {
					addCharacterToAllRateArrayList(_eggID, (short) 20,
							allRateArrayList);
				}
				if (tool_2_SelectView.tool_2_0 == 15
						|| tool_2_SelectView.tool_2_1 == 15
						|| tool_2_SelectView.tool_2_2 == 15) {
					addCharacterToAllRateArrayList(_eggID, (short) 25,
							allRateArrayList);

					// + campaign
					if (appDelegate.defaultSharedPreferences != null) {
						if (appDelegate.defaultSharedPreferences
								.getBoolean("campaign_char_0_26", false) == true) {
							Log.d("MainGameLayout", "campaign_char_0_26: YES");
							addCharacterToAllRateArrayList(_eggID, (short) 26,
									allRateArrayList);
						}
						if (appDelegate.defaultSharedPreferences
								.getBoolean("campaign_char_0_27", false) == true) {
							Log.d("MainGameLayout", "campaign_char_0_27: YES");
							addCharacterToAllRateArrayList(_eggID, (short) 27,
									allRateArrayList);
						}
					}
					// - campaign
				}
				if (tool_2_SelectView.tool_2_0 == 18
						|| tool_2_SelectView.tool_2_1 == 18
						|| tool_2_SelectView.tool_2_2 == 18) {
					addCharacterToAllRateArrayList(_eggID, (short) 30,
							allRateArrayList);
				}
				if (tool_1_level >= 1) {
					addCharacterToAllRateArrayList(_eggID, (short) 33,
							allRateArrayList);
				}
				// - set all rate array
				returnRateArrayList = getFinalRateArrayWithAllRateArray(allRateArrayList);
			} else if (_tool1_ID == 1) {
				short tool_1_level = appDelegate.getTool1LevelWithIndex(_tool1_ID);

				// + set all rate array
				addCharacterToAllRateArrayList(_eggID, (short) 3, allRateArrayList);
				addCharacterToAllRateArrayList(_eggID, (short) 4, allRateArrayList);
				if (tool_2_SelectView.tool_2_0 == 1
						|| tool_2_SelectView.tool_2_1 == 1
						|| tool_2_SelectView.tool_2_2 == 1) {
					addCharacterToAllRateArrayList(_eggID, (short) 6,
							allRateArrayList);
				}
				if (tool_2_SelectView.tool_2_0 == 2
						|| tool_2_SelectView.tool_2_1 == 2
						|| tool_2_SelectView.tool_2_2 == 2) {
					addCharacterToAllRateArrayList(_eggID, (short) 7,
							allRateArrayList);
				}
				if (tool_1_level >= 1) {
					// Both 19 and 20 must appear somewhere in the three slots, e.g. slots 19, 20
					// and 3 qualify but 19, 3 and 3 do not.
					if ((  tool_2_SelectView.tool_2_0 == 19
							|| tool_2_SelectView.tool_2_1 == 19
							|| tool_2_SelectView.tool_2_2 == 19)
							&& (  tool_2_SelectView.tool_2_0 == 20
							|| tool_2_SelectView.tool_2_1 == 20
							|| tool_2_SelectView.tool_2_2 == 20)) {
						addCharacterToAllRateArrayList(_eggID, (short) 36,
								allRateArrayList);
					}
				}
				// - set all rate array
				returnRateArrayList = getFinalRateArrayWithAllRateArray(allRateArrayList);
			} else if (_tool1_ID == 2) {
				short tool_1_level = appDelegate.getTool1LevelWithIndex(_tool1_ID);

				// + set all rate array
				addCharacterToAllRateArrayList(_eggID, (short) 8, allRateArrayList);
				addCharacterToAllRateArrayList(_eggID, (short) 9, allRateArrayList);
				if (tool_2_SelectView.tool_2_0 == 3
						|| tool_2_SelectView.tool_2_1 == 3
						|| tool_2_SelectView.tool_2_2 == 3) {
					addCharacterToAllRateArrayList(_eggID, (short) 10,
							allRateArrayList);
				}
				if (tool_2_SelectView.tool_2_0 == 4
						|| tool_2_SelectView.tool_2_1 == 4
						|| tool_2_SelectView.tool_2_2 == 4) {
					addCharacterToAllRateArrayList(_eggID, (short) 11,
							allRateArrayList);
				}
				if (tool_2_SelectView.tool_2_0 == 17
						|| tool_2_SelectView.tool_2_1 == 17
						|| tool_2_SelectView.tool_2_2 == 17) {
					// Campaign id 32 is tied to slot value 17 and is only checked inside that
					// branch.
					addCharacterToAllRateArrayList(_eggID, (short) 29,
							allRateArrayList);
					// + campaign
					if (appDelegate.defaultSharedPreferences != null) {
						if (appDelegate.defaultSharedPreferences
								.getBoolean("campaign_char_0_32", false) == true) {
							Log.d("MainGameLayout", "campaign_char_0_32: YES");
							addCharacterToAllRateArrayList(_eggID, (short) 32,
									allRateArrayList);
						}
					}
					// - campaign
				}
				if (tool_1_level >= 1) {
					if (  (  tool_2_SelectView.tool_2_0 == 21
							|| tool_2_SelectView.tool_2_1 == 21
							|| tool_2_SelectView.tool_2_2 == 21) && (  tool_2_SelectView.tool_2_0 == 22
							|| tool_2_SelectView.tool_2_1 == 22
							|| tool_2_SelectView.tool_2_2 == 22)) {
						addCharacterToAllRateArrayList(_eggID, (short) 37,
								allRateArrayList);
					}
					if ((tool_2_SelectView.tool_2_0 == 20
							|| tool_2_SelectView.tool_2_1 == 20
							|| tool_2_SelectView.tool_2_2 == 20) && (tool_2_SelectView.tool_2_0 == 23
							|| tool_2_SelectView.tool_2_1 == 23
							|| tool_2_SelectView.tool_2_2 == 23)) {
						addCharacterToAllRateArrayList(_eggID, (short) 38,
								allRateArrayList);
					}
					if ((tool_2_SelectView.tool_2_0 == 9
							|| tool_2_SelectView.tool_2_1 == 9
							|| tool_2_SelectView.tool_2_2 == 9) && (tool_2_SelectView.tool_2_0 == 24
							|| tool_2_SelectView.tool_2_1 == 24
							|| tool_2_SelectView.tool_2_2 == 24)) {
						addCharacterToAllRateArrayList(_eggID, (short) 39,
								allRateArrayList);
					}
				}
				// - set all rate array
				returnRateArrayList = getFinalRateArrayWithAllRateArray(allRateArrayList);
			} else if (_tool1_ID == 3) {
				short tool_1_level = appDelegate.getTool1LevelWithIndex(_tool1_ID);

				// + set all rate array
				addCharacterToAllRateArrayList(_eggID, (short) 12,
						allRateArrayList);
				if (tool_2_SelectView.tool_2_0 == 5
						|| tool_2_SelectView.tool_2_1 == 5
						|| tool_2_SelectView.tool_2_2 == 5) {
					addCharacterToAllRateArrayList(_eggID, (short) 13,
							allRateArrayList);
				}
				if (tool_2_SelectView.tool_2_0 == 6
						|| tool_2_SelectView.tool_2_1 == 6
						|| tool_2_SelectView.tool_2_2 == 6) {
					addCharacterToAllRateArrayList(_eggID, (short) 14,
							allRateArrayList);
				}
				if (tool_2_SelectView.tool_2_0 == 7
						|| tool_2_SelectView.tool_2_1 == 7
						|| tool_2_SelectView.tool_2_2 == 7) {
					addCharacterToAllRateArrayList(_eggID, (short) 15,
							allRateArrayList);
				}
				if (tool_1_level >= 1) {
					if ((tool_2_SelectView.tool_2_0 == 14
							|| tool_2_SelectView.tool_2_1 == 14
							|| tool_2_SelectView.tool_2_2 == 14) && (tool_2_SelectView.tool_2_0 == 25
							|| tool_2_SelectView.tool_2_1 == 25
							|| tool_2_SelectView.tool_2_2 == 25)) {
						addCharacterToAllRateArrayList(_eggID, (short) 40,
								allRateArrayList);
					}
				}
				// - set all rate array
				returnRateArrayList = getFinalRateArrayWithAllRateArray(allRateArrayList);
			} else if (_tool1_ID == 4) {
				short tool_1_level = appDelegate.getTool1LevelWithIndex(_tool1_ID);

				// + set all rate array
				addCharacterToAllRateArrayList(_eggID, (short) 16,
						allRateArrayList);
				if (tool_2_SelectView.tool_2_0 == 8
						|| tool_2_SelectView.tool_2_1 == 8
						|| tool_2_SelectView.tool_2_2 == 8) {
					addCharacterToAllRateArrayList(_eggID, (short) 17,
							allRateArrayList);
				}
				if (tool_2_SelectView.tool_2_0 == 9
						|| tool_2_SelectView.tool_2_1 == 9
						|| tool_2_SelectView.tool_2_2 == 9) {
					addCharacterToAllRateArrayList(_eggID, (short) 18,
							allRateArrayList);
				}
				if (tool_2_SelectView.tool_2_0 == 10
						|| tool_2_SelectView.tool_2_1 == 10
						|| tool_2_SelectView.tool_2_2 == 10) {
					addCharacterToAllRateArrayList(_eggID, (short) 19,
							allRateArrayList);
				}
				if (tool_2_SelectView.tool_2_0 == 16
						|| tool_2_SelectView.tool_2_1 == 16
						|| tool_2_SelectView.tool_2_2 == 16) {
					addCharacterToAllRateArrayList(_eggID, (short) 28,
							allRateArrayList);
				}
				if (tool_1_level >= 1) {
					if ((tool_2_SelectView.tool_2_0 == 26
							|| tool_2_SelectView.tool_2_1 == 26
							|| tool_2_SelectView.tool_2_2 == 26) && (tool_2_SelectView.tool_2_0 == 27
							|| tool_2_SelectView.tool_2_1 == 27
							|| tool_2_SelectView.tool_2_2 == 27)) {
						addCharacterToAllRateArrayList(_eggID, (short) 41,
								allRateArrayList);
					}
				}
				// - set all rate array
				returnRateArrayList = getFinalRateArrayWithAllRateArray(allRateArrayList);
			} else if (_tool1_ID == 5) {
				short tool_1_level = appDelegate.getTool1LevelWithIndex(_tool1_ID);

				// + set all rate array
				addCharacterToAllRateArrayList(_eggID, (short) 21,
						allRateArrayList);
				if (tool_2_SelectView.tool_2_0 == 12
						|| tool_2_SelectView.tool_2_1 == 12
						|| tool_2_SelectView.tool_2_2 == 12) {
					addCharacterToAllRateArrayList(_eggID, (short) 22,
							allRateArrayList);
				}
				if (tool_2_SelectView.tool_2_0 == 13
						|| tool_2_SelectView.tool_2_1 == 13
						|| tool_2_SelectView.tool_2_2 == 13) {
					addCharacterToAllRateArrayList(_eggID, (short) 23,
							allRateArrayList);
				}
				if (tool_2_SelectView.tool_2_0 == 14
						|| tool_2_SelectView.tool_2_1 == 14
						|| tool_2_SelectView.tool_2_2 == 14) {
					addCharacterToAllRateArrayList(_eggID, (short) 24,
							allRateArrayList);
				}
				if (tool_1_level >= 1) {
					if ((tool_2_SelectView.tool_2_0 == 28
							|| tool_2_SelectView.tool_2_1 == 28
							|| tool_2_SelectView.tool_2_2 == 28) && (   tool_2_SelectView.tool_2_0 == 29
							|| tool_2_SelectView.tool_2_1 == 29
							|| tool_2_SelectView.tool_2_2 == 29)) {
						addCharacterToAllRateArrayList(_eggID, (short) 42,
								allRateArrayList);
					}
				}
				// - set all rate array
				returnRateArrayList = getFinalRateArrayWithAllRateArray(allRateArrayList);
			}
		}

		return returnRateArrayList;
	}

	/**
	 * The id appended is the one returned by the character data, and it is repeated getRate()
	 * times; a null list or missing character data adds nothing.
	 */
	public void addCharacterToAllRateArrayList(short _eggID,
			short _characterID, ArrayList<Short> _addArrayList) {
		if (_addArrayList != null) {
			CharacterDataDictionary characterDataDictionary = appDelegate
					.getCharacterDataDictionaryWithId(_eggID, _characterID);

			if (characterDataDictionary != null) {
				short characterID = characterDataDictionary.getId();
				Log.d("MainGameLayout", "============characterID:"
						+ characterID + "===========");

				short rate = characterDataDictionary.getRate();
				Log.d("MainGameLayout", "============rate:" + rate + "===========");

				addIDtoArray(characterID, rate, _addArrayList);
			}
		}
	}

	/**
	 * Rates outside 1 to 100 or a negative id add nothing, so such a character never appears in
	 * the draw; e.g. rate 3 for id 7 appends 7 three times.
	 */
	public void addIDtoArray(short _id, short _totalCnt,
			ArrayList<Short> _addArrayList) {
		if (_totalCnt > 0 && _totalCnt <= 100 && _id >= 0) {
			int i = 0;
			for (i = 0; i < _totalCnt; i++) {
				_addArrayList.add(new Short(_id));
				Log.d("MainGameLayout", "============("+_addArrayList.size()+")characterID:"
						+ _id + "===========");
			}
		}
	}

	/**
	 * Draws CHARACTERUNITVIEW_TOTAL entries uniformly from the weighted pool, removing each drawn
	 * entry from the caller's list, so the argument is consumed. A pool smaller than the total
	 * yields an empty list, which putEggsWithTool1 rejects by its size check.
	 */
	public ArrayList<Short> getFinalRateArrayWithAllRateArray(
			ArrayList<Short> _allRateArrayList) {
		ArrayList<Short> returnRateArray = new ArrayList<Short>();

		if (_allRateArrayList.size() >= appDelegate.CHARACTERUNITVIEW_TOTAL) {
			// Integer division, e.g. a pool of 45 entries and a total of 20 gives 2.
			short subTotalCnt = (short) (_allRateArrayList.size() / appDelegate.CHARACTERUNITVIEW_TOTAL);
			short randIndex = 0;
			Short idNum = 0;
			short idShort = 0;
			Short checkIdNum = 0;
			short checkIdShort = 0;

			for (int i = 0; i < appDelegate.CHARACTERUNITVIEW_TOTAL; i++) {
				// Each remaining entry is equally likely, so an id with 30 copies is three times
				// as likely as one with 10 on a given draw.
				randIndex = (short) (Math.random() * _allRateArrayList.size());
				idNum = _allRateArrayList.get(randIndex);
				idShort = idNum.shortValue();
				Log.d("MainGameLayout", "============" + i +")characterID:"
						+ idShort + "===========");
				returnRateArray.add(new Short(idShort));
				// randIndex is a short, and Java widens it to int before considering boxing, so
				// this calls remove(int) and deletes by position rather than by value.
				_allRateArrayList.remove(randIndex);

				short subCnt = (short) (subTotalCnt - 1);
				for (int j = 0; j < _allRateArrayList.size(); j++) {
					checkIdNum = _allRateArrayList.get(j);
					checkIdShort = checkIdNum.shortValue();
					if (checkIdShort == idShort) {
						subCnt--;
						j--;
					}
					if (subCnt <= 0) {
						j = _allRateArrayList.size();
					}
				}
			}
		}

		return returnRateArray;
	}

	/**
	 * Starts a batch: checks the tool-1 index, level and CP cost; on enough CP it generates ids,
	 * positions and open times for every pool unit, records the start date and end seconds,
	 * updates the strip, consumes the tool-2 slots, deducts CP and reschedules the alarm. Not
	 * enough CP shows noCPAlert; missing data returns quietly.
	 */
	public void putEggsWithTool1(short _tool1_ID) {
		Log.d("MainGameLayout", "tool1_ID:" + _tool1_ID);

		// Clears the pressed state first so the strip does not stay highlighted on any of the
		// early returns below.
		tool_1_SelectScrollLayout.changeButtonWithIndex(
				appDelegate.getShort_tool_1_selectview_nowbuttonindex(),
				(short) -2, (short) -2, (short) -2); // cancels click status

		if (_tool1_ID >= 0 && _tool1_ID < appDelegate.TOOL_1_ALL_CNT) {
			if (appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList != null) {
				// The tool-1 units live at index 1 of the saved tool lists, so fewer than two
				// lists means there is nothing to start.
				if (appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList
						.size() < 2) { // == 2 tool 1
					return;
				}

				ArrayList<ToolUnitDictionary> toolUnitDictionarysArrayList = appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList
						.get(1);

				if (toolUnitDictionarysArrayList != null) {
					if (_tool1_ID < toolUnitDictionarysArrayList.size()) {
						ToolUnitDictionary dictionary = toolUnitDictionarysArrayList
								.get(_tool1_ID);

						if (toolUnitDictionarysArrayList != null) {
							short levelShort = appDelegate.getTool1LevelWithIndex(_tool1_ID);

							// A negative level stops here with no alert.
							if (levelShort >= 0) {
								int cookCP = -1;
								float nowPoint = 0;

								if (levelShort >= 0) {
									ToolDataDictionary toolDataDictionary = appDelegate
											.getToolDataDictionaryWithId(
													(short) 1, _tool1_ID);
									if (toolDataDictionary != null) {
										if (toolDataDictionary.toolLevelsArrayList != null) {
											if (levelShort < toolDataDictionary.toolLevelsArrayList
													.size()) {
												ToolLevelDictionary newToolLevelDictionary = toolDataDictionary.toolLevelsArrayList
														.get(levelShort);

												if (newToolLevelDictionary != null) {
													cookCP = newToolLevelDictionary
															.getLvCookCp();
												}
											}
										}
									}
								}

								// cookCP stays -1 when the level data is missing, which ends the
								// method without a prompt or a save.
								if (cookCP >= 0) {
									nowPoint = appDelegate.timeSaveDictionary
											.getPoint();

									// A negative saved balance is repaired to 0 and persisted
									// before comparing it with the cost.
									if (nowPoint < 0) {
										nowPoint = 0;
										appDelegate.timeSaveDictionary
												.setPoint(nowPoint);

										mainGameControllerLayout
												.refreshAndSave();
									}

									if (nowPoint >= cookCP) { // == 夠cp了

										// Refreshed before getRateArrayWithID so the draw reads
										// current slot values.
										tool_2_SelectView.refresh();

										ArrayList<Short> rateArrayList = getRateArrayWithID(
												(short) (0), _tool1_ID,
												(short) (-1), (short) (-1));

										Log.i("MainGameLayout",
												"rateArrayList.size():"
														+ rateArrayList
																.size());

										short cookMin = -1;
										ToolDataDictionary toolDataDictionary = appDelegate
												.getToolDataDictionaryWithId(
														(short) 1,
														_tool1_ID);
										if (toolDataDictionary != null) {
											if (toolDataDictionary.toolLevelsArrayList != null) {
												ToolLevelDictionary newToolLevelDictionary = toolDataDictionary.toolLevelsArrayList
														.get(levelShort);
												cookMin = newToolLevelDictionary
														.getLvMin();
											}
										}

										// The batch proceeds only with a full draw and a positive
										// cook time; otherwise the highlight is restored and no CP
										// is spent.
										if (rateArrayList.size() == appDelegate.CHARACTERUNITVIEW_TOTAL
												&& cookMin > 0) {
											// + add character
											boolean checkCookAlarmF = false;
											int i = 0;

											SimpleDateFormat sdf = new SimpleDateFormat(
													"yyyy/MM/dd HH:mm:ss");
											Date nowDate = new Date();
											// One timestamp serves both as the tool-1 start date
											// and as every unit's put date, so the alarm and open
											// checks all count from the same moment.
											Date startDate = new Date(nowDate
													.getTime());

											if (appDelegate.timeSaveDictionary != null) {
												appDelegate.timeSaveDictionary
														.setTool1SelectViewStartDate(sdf
																.format(startDate));
											}

											// rand position and open
											// time
											// rand
											ArrayList<Point> randPositionsArrayList = new ArrayList<Point>();
											ArrayList<Float> randOpenTimeArrayList = new ArrayList<Float>();
											for (i = 0; i < appDelegate.CHARACTERUNITVIEW_TOTAL; i++) {
												// offset position
												// calculate
												short offsetX = (short) (i % 6);
												short offsetY = (short) (i / 6);

												// rand position
												short randX = (short) ((CHARACTERUNITVIEW_SPACE_X_RAND_RANGE / 2) - (Math
														.random() * (short) CHARACTERUNITVIEW_SPACE_X_RAND_RANGE));
												short randY = (short) ((CHARACTERUNITVIEW_SPACE_Y_RAND_RANGE / 2) - (Math
														.random() * (short) CHARACTERUNITVIEW_SPACE_Y_RAND_RANGE));

												// E.g. column 1 with randX 1 gives 77.5 + 32 + 1 =
												// 110.5, truncated to 110; row 1 with randY 0 gives
												// 15 + 26 = 41.
												short centerX = (short) (CHARACTERUNITVIEW_CENTER_X
														+ (CHARACTERUNITVIEW_SPACE_X * offsetX) + randX);
												short centerY = (short) (CHARACTERUNITVIEW_CENTER_Y
														+ (CHARACTERUNITVIEW_SPACE_Y * offsetY) + randY);

												Point randPosition = new Point(
														centerX,
														centerY);

												// keep positions sorted by descending y
												short insertIndex = 0;
												for (int j = 0; j < randPositionsArrayList
														.size(); j++) {
													if (centerY < (randPositionsArrayList
															.get(j)).y) {
														insertIndex = (short) (j + 1);
													} else {
														break;
													}
												}
												Log.d("MainGameLayout",
														"insertIndex:"
																+ insertIndex);

												randPositionsArrayList
														.add(
																insertIndex,
																randPosition);

												// + set random open time
												float randOpenTimeFloat = (float) ((float) cookMin * 55.0 / 23.0 * i);
												randOpenTimeArrayList
														.add(new Float(
																randOpenTimeFloat));
												// - set random open
												// time
											}

											Log.d("MainGameLayout",
													"randPositionsArray.count:"
															+ randOpenTimeArrayList
																	.size());

											// Minutes to seconds, e.g. 30 minutes gives 1800.
											float endSecondsFloat = (cookMin * 60);

											if (appDelegate.timeSaveDictionary != null) {
												appDelegate.timeSaveDictionary.setTool1SelectViewEndSeconds(endSecondsFloat);
												checkCookAlarmF = true;
											}

											CharacterUnit characterUnit = null;
											CharacterUnitDictionary nowCharacterUnitDictionary = null;
											short idShort = -1;
											Short idNum = null;
											float openTimeNum = 0;
											Point position = null;
											int centerX = 0;
											int centerY = 0;
											int j = 0;
											// i counts positions used; the pool is walked from its
											// last index down, and j is set to -1 to stop once
											// every position has been handed out.
											i = 0; // position index
											for (j = nowCharacterUnitViewsArrayList
													.size() - 1; j >= 0; j--) {
												characterUnit = nowCharacterUnitViewsArrayList
														.get(j);
												if (characterUnit != null) {
													nowCharacterUnitDictionary = appDelegate
															.getCharacterUnitDictionaryWithIndex(characterUnit.tag);
													if (nowCharacterUnitDictionary != null) {

														if (i < randPositionsArrayList
																.size()) {
															// Status -1 first, then 0 once every field is
															// written, so the unit switches to the new egg only
															// after its data is complete.
															characterUnit
																	.setNewStatus((short) -1);

															position = randPositionsArrayList
																	.get(i);

															centerX = position.x;
															centerY = position.y;
															nowCharacterUnitDictionary
																	.setOffsetX(centerX);
															nowCharacterUnitDictionary
																	.setOffsetY(centerY);
															// random position

															characterUnit
																	.setCenter(
																			centerX,
																			centerY);

															// egg_id,
															// character_id,
															// put_date
															nowCharacterUnitDictionary
																	.setEggId((short) 0);
															idShort = -1;
															// Ids are consumed from the front of the drawn list;
															// an empty list leaves the unit with character id
															// -1.
															if (rateArrayList
																	.size() > 0) {
																idNum = rateArrayList
																		.get(0);
																if (idNum != null) {
																	idShort = idNum
																			.shortValue();
																}
																rateArrayList
																		.remove(0);
															}

															nowCharacterUnitDictionary
																	.setCharacterId(idShort);
															nowCharacterUnitDictionary
																	.setPutDate(sdf
																			.format(
																					startDate));
															// open
															// seconds
															openTimeNum = 0;
															if (randOpenTimeArrayList
																	.size() > 0) {
																// Picked open times are not removed, so two units
																// may share the same open time.
																short randOpenTimeIndex = (short) (Math
																		.random() * randOpenTimeArrayList
																		.size());
																Float openTimeNum0 = randOpenTimeArrayList
																		.get(randOpenTimeIndex);
																if (openTimeNum0 != null) {
																	openTimeNum = openTimeNum0
																			.floatValue();
																}
															}

															if (openTimeNum < 0) {
																openTimeNum = 0.0F;
															}
															// E.g. end 1800 and open time 110 give open seconds
															// 1690 and black seconds 3 * 1800 - 110 = 5290, both
															// counted from the shared put date.
															nowCharacterUnitDictionary
																	.setOpenSeconds(endSecondsFloat
																			- openTimeNum);
															nowCharacterUnitDictionary
																	.setEndSeconds(endSecondsFloat);
															// end
															// seconds
															nowCharacterUnitDictionary
																	.setBlackSeconds(3 * endSecondsFloat
																			- openTimeNum);
															// black
															// seconds

															// sickness
															// preventing
															if (tool_2_SelectView.tool_2_0 == 18
																	|| tool_2_SelectView.tool_2_1 == 18
																	|| tool_2_SelectView.tool_2_2 == 18) {
																nowCharacterUnitDictionary
																		.setSicknessPrevention((short) 1);
															} else {
																nowCharacterUnitDictionary
																		.setSicknessPrevention((short) 0);
															}

															characterUnit
																	.setNewStatus((short) 0);

															i++;
														} else {
															j = -1;
														}
													}
												}
											}

											// The slot values are read here, before
											// useSelectedTool2 is called, so the strip records the
											// tool-2 choice used for this batch.
											tool_1_SelectScrollLayout
													.changeButtonWithIndex(
															_tool1_ID, // active tag
															tool_2_SelectView.tool_2_0, // 改變
															tool_2_SelectView.tool_2_1, // 改變
															tool_2_SelectView.tool_2_2); // 改變

											// reset all view
											tool_2_SelectView
													.useSelectedTool2();

											// reduce point
											nowPoint = appDelegate.timeSaveDictionary
													.getPoint();
											if (nowPoint < 0) {
												nowPoint = 0;
												appDelegate.timeSaveDictionary
														.setPoint(nowPoint);

												mainGameControllerLayout
														.refreshAndSave();
											}

											if (nowPoint >= cookCP) {
												nowPoint -= cookCP;
											}

											appDelegate.timeSaveDictionary
													.setPoint(nowPoint);
											refreshPoint();
											// Sound plays only while this screen is visible.
											if (this.getVisibility() == View.VISIBLE) {
												appDelegate
														.doSoundPoolPlay(1);
											}
											// Set only when end seconds were saved, so
											// checkCookAlarm has a valid start and end to schedule
											// from.
											if (checkCookAlarmF == true) {
												checkCookAlarm();
											}
										} else {
											// -2表示恢復高亮
											tool_1_SelectScrollLayout
													.changeButtonWithIndex(
															appDelegate
																	.getShort_tool_1_selectview_nowbuttonindex(),
															(short) -2, // -2表示不改變
															(short) -2, // -2表示不改變
															(short) -2); // -2表示不改變
										}

										// Saved on both the started and the rejected path so the
										// strip state and any point repair persist.
										mainGameControllerLayout.refreshAndSave();
									} else {
										noCPAlert();
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Puts every non-null pool unit back to status -1 without touching saved timing data.
	 */
	public void resetCharacterUnitViewsArray() {
		int i = 0;
		CharacterUnit characterUnit = null;

		for (i = 0; i < nowCharacterUnitViewsArrayList.size(); i++) {
			characterUnit = nowCharacterUnitViewsArrayList
					.get(i);
			if (characterUnit != null) {
				characterUnit.setNewStatus((short) -1);
			}
		}
	}

	/**
	 * Returns 1 as soon as one unit's saved status is 0 or more and 0 otherwise, so it is a yes or
	 * no flag rather than a count.
	 */
	public short checkCharacterUnitViewsArrayActiveCnt() {
		short activeCnt = 0;
		int i = 0;
		CharacterUnit characterUnit = null;
		CharacterUnitDictionary nowCharacterUnitDictionary = null;

		for (i = 0; i < nowCharacterUnitViewsArrayList.size(); i++) {
			characterUnit = nowCharacterUnitViewsArrayList
					.get(i);
			if (characterUnit != null) {
				nowCharacterUnitDictionary = appDelegate
						.getCharacterUnitDictionaryWithIndex(characterUnit.tag);
				if (nowCharacterUnitDictionary != null) {
					if (nowCharacterUnitDictionary.getNowStatus() >= 0) {
						activeCnt = 1;
						break;
					}
				}
			}
		}

		return activeCnt;
	}

	/**
	 * Restores the current strip highlight, then shows a single-OK notice; tag 99 makes
	 * buttonClick restore the highlight again when it is closed.
	 */
	public void noCPAlert() {
		tool_1_SelectScrollLayout
				.changeButtonWithIndex(
						appDelegate.getShort_tool_1_selectview_nowbuttonindex(),
						(short) -2, // -2表示不改變
						(short) -2, // -2表示不改變
						(short) -2); // -2表示不改變

		hiddenAlert();
		String titleLabelString = "";
		float contentLabelLanguageOffsetY = 0;
		String contentLabelString0 = "";
		String contentLabelString1 = "";
		String contentLabelString2 = "";
		String contentLabelString3 = "";
		String contentLabelString4 = "";

		String languageString = appDelegate
				.getLocaleLanguage();

		if (languageString.equals("ja-JP")) {
			titleLabelString = "";
			contentLabelLanguageOffsetY = 0;

			contentLabelString0 = "";
			contentLabelString1 = "";
			contentLabelString2 = "cpが足りないようです。";
			contentLabelString3 = "";
			contentLabelString4 = "";

		} else if (languageString.equals("zh-TW")
				|| languageString.equals("zh-HK")) {
			titleLabelString = "";
			contentLabelLanguageOffsetY = 0;

			contentLabelString0 = "";
			contentLabelString1 = "";
			contentLabelString2 = "你好像沒有足夠的cp。";
			contentLabelString3 = "";
			contentLabelString4 = "";

		} else if (languageString.equals("zh-CN")) {
			titleLabelString = "";
			contentLabelLanguageOffsetY = 0;

			contentLabelString0 = "";
			contentLabelString1 = "";
			contentLabelString2 = "你好像没有足够的cp。";
			contentLabelString3 = "";
			contentLabelString4 = "";

		} else {
			titleLabelString = "";
			contentLabelLanguageOffsetY = 0;

			contentLabelString0 = "";
			contentLabelString1 = "";
			contentLabelString2 = "You don't have enough cp.";
			contentLabelString3 = "";
			contentLabelString4 = "";
		}

		alertType0Layout.setTitleLabelParams(titleLabelString,
				Typeface.createFromAsset(getContext().getAssets(),
						"APJapanesefontK.ttf"), 0.0F,
				10.0F, 28.0F, 0xFFFFE826, 3.0F, 0xFFFF0000, 0.0F, 0);

		alertType0Layout.setContentLabelParams(contentLabelString0,
				contentLabelString1, contentLabelString2, contentLabelString3,
				contentLabelString4, Typeface.DEFAULT_BOLD, 0.0F, 48.0F
						+ contentLabelLanguageOffsetY, 20.0F, 14.0F, 0xFF000000,
				0.0F, 0, 0.0F, 0);

		alertType0Layout.setType((short) 1, "", "OK", Typeface
				.createFromAsset(getContext().getAssets(),
						"APJapanesefontK.ttf"), 22.0F,
				0xFF000000, 0.0F, 0, 0.0F, 0, 0xFFFFFFFF - 15, 2.0F, 0xE5FFFF00,
				2.0F, 0xFF8C644A, 2.0F, 0xFF000000, 10.0F, 2, 0xFFFFFFFF, true);

		alertType0Layout.tag = 99;

		popAlert();

		if (getVisibility() == View.VISIBLE) {
			appDelegate.doSoundPoolPlay(4);
		}
	}

	/**
	 * Same notice as noCPAlert with the cleaning cost added; it also uses tag 99.
	 */
	public void noCPAlertWithNeedFixKitchenCP(int _needcp) {
		hiddenAlert();
		String titleLabelString = "";
		float contentLabelLanguageOffsetY = 0;
		String contentLabelString0 = "";
		String contentLabelString1 = "";
		String contentLabelString2 = "";
		String contentLabelString3 = "";
		String contentLabelString4 = "";

		String languageString = appDelegate
				.getLocaleLanguage();

		if (languageString.equals("ja-JP")) {
			titleLabelString = "";
			contentLabelLanguageOffsetY = 0;

			contentLabelString0 = "";
			contentLabelString1 = "台所の掃除は" + _needcp + "cpがかかります。";
			contentLabelString2 = "";
			contentLabelString3 = "cpが足りないようです。";
			contentLabelString4 = "";

		} else if (languageString.equals("zh-TW")
				|| languageString.equals("zh-HK")) {
			titleLabelString = "";
			contentLabelLanguageOffsetY = 0;

			contentLabelString0 = "";
			contentLabelString1 = "打掃廚房需要花費" + _needcp + "cp。";
			contentLabelString2 = "";
			contentLabelString3 = "你好像沒有足夠的cp。";
			contentLabelString4 = "";

		} else if (languageString.equals("zh-CN")) {
			titleLabelString = "";
			contentLabelLanguageOffsetY = 0;

			contentLabelString0 = "";
			contentLabelString1 = "打扫厨房需要花费" + _needcp + "cp。";
			contentLabelString2 = "";
			contentLabelString3 = "你好像没有足够的cp。";
			contentLabelString4 = "";

		} else {
			titleLabelString = "";
			contentLabelLanguageOffsetY = 0;

			contentLabelString0 = "";
			contentLabelString1 = "You need " + _needcp
					+ "cp to clean the kitchen.";
			contentLabelString2 = "";
			contentLabelString3 = "You don't have enough cp.";
			contentLabelString4 = "";
		}

		alertType0Layout.setTitleLabelParams(titleLabelString,
				Typeface.createFromAsset(getContext().getAssets(),
						"APJapanesefontK.ttf"), 0.0F,
				10.0F, 28.0F, 0xFFFFE826, 3.0F, 0xFFFF0000, 0.0F, 0);

		alertType0Layout.setContentLabelParams(contentLabelString0,
				contentLabelString1, contentLabelString2, contentLabelString3,
				contentLabelString4, Typeface.DEFAULT_BOLD, 0.0F, 48.0F
						+ contentLabelLanguageOffsetY, 20.0F, 14.0F, 0xFF000000,
				0.0F, 0, 0.0F, 0);

		alertType0Layout.setType((short) 1, "", "OK", Typeface
				.createFromAsset(getContext().getAssets(),
						"APJapanesefontK.ttf"), 22.0F,
				0xFF000000, 0.0F, 0, 0.0F, 0, 0xFFFFFFFF - 15, 2.0F, 0xE5FFFF00,
				2.0F, 0xFF8C644A, 2.0F, 0xFF000000, 10.0F, 2, 0xFFFFFFFF, true);

		alertType0Layout.tag = 99;

		popAlert();

		if (getVisibility() == View.VISIBLE) {
			appDelegate.doSoundPoolPlay(4);
		}
	}

	public void noCPAlertWithNeedLevelUpKitchenCP(int _needcp) {
		hiddenAlert();

		String titleLabelString = "";
		float contentLabelLanguageOffsetY = 0;
		String contentLabelString0 = "";
		String contentLabelString1 = "";
		String contentLabelString2 = "";
		String contentLabelString3 = "";
		String contentLabelString4 = "";

		// Stored levels display one higher, so the level reached by upgrading is shown as stored
		// level + 2; e.g. stored 0 displays as Lv.1 and the upgrade reads Lv.2.
		short nowLevel = appDelegate.getTool0LevelWithIndex((short) 0);

		String languageString = appDelegate
				.getLocaleLanguage();

		if (languageString.equals("ja-JP")) {
			titleLabelString = "";
			contentLabelLanguageOffsetY = 10;

			contentLabelString0 = "台所Lv." + (nowLevel + 2) + "にレベルアップは";
			contentLabelString1 = "" + _needcp + "cpがかかります。";
			contentLabelString2 = "";
			contentLabelString3 = "cpが足りないようです。";
			contentLabelString4 = "";

		} else if (languageString.equals("zh-TW")
				|| languageString.equals("zh-HK")) {
			titleLabelString = "";
			contentLabelLanguageOffsetY = 0;

			contentLabelString0 = "";
			contentLabelString1 = "升級至廚房Lv." + (nowLevel + 2) + "需要花費" + _needcp
					+ "cp。";
			contentLabelString2 = "";
			contentLabelString3 = "你好像沒有足夠的cp。";
			contentLabelString4 = "";

		} else if (languageString.equals("zh-CN")) {
			titleLabelString = "";
			contentLabelLanguageOffsetY = 0;

			contentLabelString0 = "";
			contentLabelString1 = "升级至厨房Lv." + (nowLevel + 2) + "需要花费" + _needcp
					+ "cp。";
			contentLabelString2 = "";
			contentLabelString3 = "你好像没有足够的cp。";
			contentLabelString4 = "";

		} else {
			titleLabelString = "";
			contentLabelLanguageOffsetY = 10;

			contentLabelString0 = "You need " + _needcp + "cp to level up";
			contentLabelString1 = "the kitchen(Lv." + (nowLevel + 2) + ").";
			contentLabelString2 = "";
			contentLabelString3 = "You don't have enough cp.";
			contentLabelString4 = "";
		}

		alertType0Layout.setTitleLabelParams(titleLabelString,
				Typeface.createFromAsset(getContext().getAssets(),
						"APJapanesefontK.ttf"), 0.0F,
				10.0F, 28.0F, 0xFFFFE826, 3.0F, 0xFFFF0000, 0.0F, 0);

		alertType0Layout.setContentLabelParams(contentLabelString0,
				contentLabelString1, contentLabelString2, contentLabelString3,
				contentLabelString4, Typeface.DEFAULT_BOLD, 0.0F, 48.0F
						+ contentLabelLanguageOffsetY, 20.0F, 14.0F, 0xFF000000,
				0.0F, 0, 0.0F, 0);

		alertType0Layout.setType((short) 1, "", "OK", Typeface
				.createFromAsset(getContext().getAssets(),
						"APJapanesefontK.ttf"), 22.0F,
				0xFF000000, 0.0F, 0, 0.0F, 0, 0xFFFFFFFF - 15, 2.0F, 0xE5FFFF00,
				2.0F, 0xFF8C644A, 2.0F, 0xFF000000, 10.0F, 2, 0xFFFFFFFF, true);

		alertType0Layout.tag = 99;

		popAlert();

		if (getVisibility() == View.VISIBLE) {
			appDelegate.doSoundPoolPlay(4);
		}
	}

	/**
	 * Repairs a negative balance to 0, then either shows the not-enough-CP notice or a Yes/No
	 * prompt with tag 1; on Yes buttonClick passes subTag as the cost to
	 * mainGameBackSurfaceView.fixKitchenWithCP, which decides whether the cleaning happened.
	 */
	public void fixKitchenWithCP(int _fixcp) {
		float nowPoint = appDelegate.timeSaveDictionary
				.getPoint();

		if (nowPoint < 0) {
			nowPoint = 0;
			appDelegate.timeSaveDictionary
					.setPoint(nowPoint);

			mainGameControllerLayout
					.refreshAndSave();
		}

		if (nowPoint < _fixcp) {
			noCPAlertWithNeedFixKitchenCP(_fixcp);
		} else {
			hiddenAlert();
			String titleLabelString = "";
			float contentLabelLanguageOffsetY = 0;
			String contentLabelString0 = "";
			String contentLabelString1 = "";
			String contentLabelString2 = "";
			String contentLabelString3 = "";
			String contentLabelString4 = "";

			String languageString = appDelegate
					.getLocaleLanguage();

			if (languageString.equals("ja-JP")) {
				titleLabelString = "台所掃除";
				contentLabelLanguageOffsetY = 0;

				contentLabelString0 = "";
				contentLabelString1 = "台所の掃除は" + _fixcp + "cpがかかります。";
				contentLabelString2 = "";
				contentLabelString3 = "よろしいですか？";
				contentLabelString4 = "";

			} else if (languageString.equals("zh-TW")
					|| languageString.equals("zh-HK")) {
				titleLabelString = "打掃廚房";
				contentLabelLanguageOffsetY = 0;

				contentLabelString0 = "";
				contentLabelString1 = "打掃廚房需要花費" + _fixcp + "cp。";
				contentLabelString2 = "";
				contentLabelString3 = "你確定要打掃嗎？";
				contentLabelString4 = "";

			} else if (languageString.equals("zh-CN")) {
				titleLabelString = "打掃廚房";
				contentLabelLanguageOffsetY = 0;

				contentLabelString0 = "";
				contentLabelString1 = "打扫厨房需要花费" + _fixcp + "cp。";
				contentLabelString2 = "";
				contentLabelString3 = "你确定要打扫吗？";
				contentLabelString4 = "";

			} else {
				titleLabelString = "Kitchen Cleaning";
				contentLabelLanguageOffsetY = 0;

				contentLabelString0 = "";
				contentLabelString1 = "You need " + _fixcp
						+ "cp to clean the kitchen.";
				contentLabelString2 = "";
				contentLabelString3 = "Are you sure you want to clear?";
				contentLabelString4 = "";
			}

			alertType0Layout.setTitleLabelParams(titleLabelString,
					Typeface.createFromAsset(getContext().getAssets(),
							"APJapanesefontK.ttf"), 0.0F,
					10.0F, 28.0F, 0xE5FFFF00, 3.0F, 0xFF000000, 0.0F, 0);

			alertType0Layout.setContentLabelParams(contentLabelString0,
					contentLabelString1, contentLabelString2,
					contentLabelString3, contentLabelString4,
					Typeface.DEFAULT_BOLD, 0.0F,
					48.0F + contentLabelLanguageOffsetY, 20.0F, 14.0F,
					0xFF000000, 0.0F, 0, 0.0F, 0);

			alertType0Layout.setType((short) 0, appDelegate.getResources()
					.getString(R.string.No1), appDelegate.getResources()
					.getString(R.string.Yes1),
					Typeface.createFromAsset(getContext().getAssets(),
							"APJapanesefontK.ttf"),
					22.0F, 0xFF000000, 0.0F, 0, 0.0F, 0, 0xFFFFFFFF - 15, 2.0F,
					0xE5FFFF00, 2.0F, 0xFF8C644A, 2.0F, 0xFF000000, 10.0F, 2,
					0xFFFFFFFF, false);

			alertType0Layout.tag = 1;
			// The short cast means a cost above 32767 would wrap before buttonClick reads it back.
			alertType0Layout.subTag = (short) _fixcp;

			popAlert();

			if (getVisibility() == View.VISIBLE) {
				appDelegate.doSoundPoolPlay(4);
			}
		}
	}

	/**
	 * Same flow as fixKitchenWithCP with tag 2; on Yes buttonClick calls
	 * mainGameBackSurfaceView.levelUpKitchenWithCP with subTag as the cost.
	 */
	public void levelUpKitchenWithCP(int _levelupcp) {
		float nowPoint = appDelegate.timeSaveDictionary
				.getPoint();

		if (nowPoint < 0) {
			nowPoint = 0;
			appDelegate.timeSaveDictionary
					.setPoint(nowPoint);

			mainGameControllerLayout
					.refreshAndSave();
		}

		if (nowPoint < _levelupcp) {
			noCPAlertWithNeedLevelUpKitchenCP(_levelupcp);
		} else {
			hiddenAlert();

			short nowLevel = appDelegate.getTool0LevelWithIndex((short) (0));

			String titleLabelString = "";
			float contentLabelLanguageOffsetY = 0;
			String contentLabelString0 = "";
			String contentLabelString1 = "";
			String contentLabelString2 = "";
			String contentLabelString3 = "";
			String contentLabelString4 = "";

			String languageString = appDelegate
					.getLocaleLanguage();

			if (languageString.equals("ja-JP")) {
				titleLabelString = "台所レベルアップ";
				contentLabelLanguageOffsetY = 10;

				contentLabelString0 = "台所Lv." + (nowLevel + 2) + "にレベルアップは";
				contentLabelString1 = "" + _levelupcp + "cpがかかります。";
				contentLabelString2 = "";
				contentLabelString3 = "よろしいですか？";
				contentLabelString4 = "";

			} else if (languageString.equals("zh-TW")
					|| languageString.equals("zh-HK")) {
				titleLabelString = "升級廚房";
				contentLabelLanguageOffsetY = 0;

				contentLabelString0 = "";
				contentLabelString1 = "升級至廚房Lv." + (nowLevel + 2) + "需要花費"
						+ _levelupcp + "cp。";
				contentLabelString2 = "";
				contentLabelString3 = "你確定要升級嗎？";
				contentLabelString4 = "";

			} else if (languageString.equals("zh-CN")) {
				titleLabelString = "升級廚房";
				contentLabelLanguageOffsetY = 0;

				contentLabelString0 = "";
				contentLabelString1 = "升级至厨房Lv." + (nowLevel + 2) + "需要花费"
						+ _levelupcp + "cp。";
				contentLabelString2 = "";
				contentLabelString3 = "你确定要升级吗？";
				contentLabelString4 = "";

			} else {
				titleLabelString = "Kitchen Cleaning";
				contentLabelLanguageOffsetY = 10;

				contentLabelString0 = "You need " + _levelupcp
						+ "cp to level up";
				contentLabelString1 = "the kitchen(Lv." + (nowLevel + 2) + ").";
				contentLabelString2 = "";
				contentLabelString3 = "Are you sure you want to clear?";
				contentLabelString4 = "";
			}

			alertType0Layout.setTitleLabelParams(titleLabelString,
					Typeface.createFromAsset(getContext().getAssets(),
							"APJapanesefontK.ttf"), 0.0F,
					10.0F, 28.0F, 0xE5FFFF00, 3.0F, 0xFF000000, 0.0F, 0);

			alertType0Layout.setContentLabelParams(contentLabelString0,
					contentLabelString1, contentLabelString2,
					contentLabelString3, contentLabelString4,
					Typeface.DEFAULT_BOLD, 0.0F, 48.0F
							+ contentLabelLanguageOffsetY, 20.0F, 14.0F,
					0xFF000000, 0.0F, 0, 0.0F, 0);

			alertType0Layout.setType((short) 0, appDelegate.getResources()
					.getString(R.string.No1), appDelegate.getResources()
					.getString(R.string.Yes1),
					Typeface.createFromAsset(getContext().getAssets(),
							"APJapanesefontK.ttf"),
					22.0F, 0xFF000000, 0.0F, 0, 0.0F, 0, 0xFFFFFFFF - 15, 2.0F,
					0xE5FFFF00, 2.0F, 0xFF8C644A, 2.0F, 0xFF000000, 10.0F, 2,
					0xFFFFFFFF, false);

			alertType0Layout.tag = 2;
			alertType0Layout.subTag = (short) _levelupcp;

			popAlert();

			if (getVisibility() == View.VISIBLE) {
				appDelegate.doSoundPoolPlay(4);
			}
		}
	}

	/**
	 * Shows the start confirmation for a tool-1 button and returns true only when it popped; a bad
	 * index, missing data, a negative level, a cost of -1 or a cook time of 0 or less return
	 * false, and insufficient CP shows noCPAlert and also returns false.
	 */
	public boolean tool_1_ButtonChangeWithIndex(short _buttonIndex) {
		boolean reF = false;

		if (_buttonIndex >= 0 && _buttonIndex < appDelegate.TOOL_1_ALL_CNT) {
			hiddenAlert();
			ToolUnitDictionary toolUnitDictionary = appDelegate
					.getToolDictionaryWithId((short) 1,
							_buttonIndex);

			if (toolUnitDictionary != null) {
				short levelShort = appDelegate.getTool1LevelWithIndex(_buttonIndex);

				if (levelShort >= 0) {
					String languageString = appDelegate
							.getLocaleLanguage();
					int cookCP = -1;
					float nowPoint = 0;

					if (levelShort >= 0) {
						ToolDataDictionary toolDataDictionary = appDelegate
								.getToolDataDictionaryWithId((short) 1,
										_buttonIndex);
						if (toolDataDictionary != null) {
							if (toolDataDictionary.toolLevelsArrayList != null) {
								if (levelShort < toolDataDictionary.toolLevelsArrayList
										.size()) {
									ToolLevelDictionary newToolLevelDictionary = toolDataDictionary.toolLevelsArrayList
											.get(levelShort);

									if (newToolLevelDictionary != null) {
										// The short cast truncates costs above 32767 before the
										// comparison with the balance.
										cookCP = (short) newToolLevelDictionary
												.getLvCookCp();
									}
								}
							}
						}
					}

					if (cookCP >= 0) {
						nowPoint = appDelegate.timeSaveDictionary
								.getPoint();

						if (nowPoint < 0) {
							nowPoint = 0;
							appDelegate.timeSaveDictionary
									.setPoint(nowPoint);

							mainGameControllerLayout
									.refreshAndSave();
						}

						if (nowPoint >= cookCP) { // == 夠cp了
							String lvCookCPString = cookCP + "cp";

							short cookMin = -1;
							if (levelShort >= 0) {
								ToolDataDictionary toolDataDictionary = appDelegate
										.getToolDataDictionaryWithId(
												(short) 1,
												_buttonIndex);
								if (toolDataDictionary != null) {
									if (toolDataDictionary.toolLevelsArrayList != null) {
										if (levelShort < toolDataDictionary.toolLevelsArrayList
												.size()) {
											ToolLevelDictionary newToolLevelDictionary = toolDataDictionary.toolLevelsArrayList
													.get(levelShort);

											if (newToolLevelDictionary != null) {
												cookMin = newToolLevelDictionary
														.getLvMin();
											}
										}
									}
								}
							}
							String lvMinString;

							// Whole hours drop the minutes, e.g. 120 minutes reads 2hr, 90 minutes
							// reads 1hr 30m and 45 minutes reads 45m in English.
							if (cookMin >= 60) {
								if (cookMin % 60 == 0) {
									if (languageString.equals("ja-JP")) {
										lvMinString = (cookMin / 60) + "時間"; // hour

									} else if (languageString
											.equals("zh-TW")
											|| languageString
													.equals("zh-HK")) {
										lvMinString = (cookMin / 60) + "小時"; // hour

									} else if (languageString
											.equals("zh-CN")) {
										lvMinString = (cookMin / 60) + "小时"; // hour

									} else {
										lvMinString = (cookMin / 60) + "hr"; // hour
									}
								} else {
									if (languageString.equals("ja-JP")) {
										lvMinString = (cookMin / 60)
												+ "時間" + (cookMin % 60)
												+ "分";

									} else if (languageString
											.equals("zh-TW")
											|| languageString
													.equals("zh-HK")) {
										lvMinString = (cookMin / 60)
												+ "小時" + (cookMin % 60)
												+ "分鐘";

									} else if (languageString
											.equals("zh-CN")) {
										lvMinString = (cookMin / 60)
												+ "小時" + (cookMin % 60)
												+ "分钟";

									} else {
										lvMinString = (cookMin / 60)
												+ "hr "
												+ (cookMin % 60) + "m";
									}
								}
							} else if (cookMin > 0) {
								if (languageString.equals("ja-JP")) {
									lvMinString = cookMin + "分";

								} else if (languageString.equals("zh-TW")
										|| languageString.equals("zh-HK")) {
									lvMinString = cookMin + "分鐘";

								} else if (languageString.equals("zh-CN")) {
									lvMinString = cookMin + "分钟";

								} else {
									lvMinString = cookMin + "m";
								}
							} else {
								// A cook time of 0 or less aborts after the alert has already been
								// hidden, leaving no prompt open.
								return reF;
							}

							String titleLabelString = "";
							String nameString = "-";
							ToolDataDictionary toolDataDictionary = appDelegate
									.getToolDataDictionaryWithId((short) 1,
											_buttonIndex);
							if (toolDataDictionary != null) {
								if (languageString.equals("ja-JP")) {
									nameString = toolDataDictionary
											.getTitleJa();

								} else if (languageString.equals("zh-TW")
										|| languageString.equals("zh-HK")) {
									nameString = toolDataDictionary
											.getTitleZhTW();

								} else if (languageString.equals("zh-CN")) {
									nameString = toolDataDictionary
											.getTitleZhCN();

								} else {
									nameString = toolDataDictionary
											.getTitleEn();
								}
							}

							float contentLabelLanguageOffsetY = 10;
							String contentLabelString0 = "";
							String contentLabelString1 = "";
							String contentLabelString2 = "";
							String contentLabelString3 = "";
							String contentLabelString4 = "";

							if (languageString.equals("ja-JP")) {
								titleLabelString = "調理開始";

								contentLabelString0 = nameString + " Lv."
										+ (levelShort + 1) + "（"
										+ lvMinString + "）で";
								contentLabelString1 = "調理は"
										+ lvCookCPString + "がかかります。";
								contentLabelString2 = "";
								contentLabelString3 = "よろしいですか？";
								contentLabelString4 = "";

							} else if (languageString.equals("zh-TW")
									|| languageString.equals("zh-HK")) {
								titleLabelString = "調理開始";

								contentLabelString0 = "使用" + nameString
										+ " Lv." + (levelShort + 1) + "（"
										+ lvMinString + "）";
								contentLabelString1 = "調理,需要花費"
										+ lvCookCPString + "。";
								contentLabelString2 = "";
								contentLabelString3 = "你確定要使用嗎？";
								contentLabelString4 = "";

							} else if (languageString.equals("zh-CN")) {
								titleLabelString = "調理開始";

								contentLabelString0 = "使用" + nameString
										+ " Lv." + (levelShort + 1) + "（"
										+ lvMinString + "）";
								contentLabelString1 = "调理,需要花费"
										+ lvCookCPString + "。";
								contentLabelString2 = "";
								contentLabelString3 = "你确定要使用吗？";
								contentLabelString4 = "";

							} else {
								titleLabelString = "Start Hatching";

								contentLabelString0 = "You need to pay "
										+ lvCookCPString + " to use";
								contentLabelString1 = nameString + " Lv."
										+ (levelShort + 1) + " ("
										+ lvMinString + ").";
								contentLabelString2 = "";
								contentLabelString3 = "Are you sure you want to use this?";
								contentLabelString4 = "";
							}

							alertType0Layout
									.setTitleLabelParams(
											titleLabelString,
											Typeface.createFromAsset(
													getContext().getAssets(),
													"APJapanesefontK.ttf"),
											0.0F,
											10.0F,
											28.0F,
											0xE5FFFF00,
											3.0F,
											0xFF000000,
											0.0F, 0);

							alertType0Layout.setContentLabelParams(
									contentLabelString0,
									contentLabelString1,
									contentLabelString2,
									contentLabelString3,
									contentLabelString4,
									Typeface.DEFAULT_BOLD,
									0.0F,
									48.0F
											+ contentLabelLanguageOffsetY,
									20.0F, 14.0F, 0xFF000000, 0.0F, 0,
									0.0F, 0);

							alertType0Layout
									.setType((short) 0, appDelegate
											.getResources().getString(
													R.string.No1),
											appDelegate
													.getResources()
													.getString(
															R.string.Yes1),
											Typeface.createFromAsset(
													getContext().getAssets(),
													"APJapanesefontK.ttf"),
											22.0F, 0xFF000000, 0.0F,
											0, 0.0F, 0, 0xFFFFFFFF - 15, 2.0F,
											0xE5FFFF00, 2.0F, 0xFF8C644A,
											2.0F, 0xFF000000, 10.0F, 2,
											0xFFFFFFFF, false);

							// Tag 0 with the button index in subTag lets buttonClick start the
							// batch, or ask to interrupt a running one, when Yes is pressed.
							alertType0Layout.tag = 0;
							alertType0Layout.subTag = _buttonIndex;

							popAlert();

							if (getVisibility() == View.VISIBLE) {
								appDelegate.doSoundPoolPlay(4);
							}
							reF = true;
						} else {
							noCPAlert();
						}
					}
				}
			}
		}

		return reF;
	}

	public void tool1SelectViewCheckCookAlarm() {
		checkCookAlarm();
	}

	/**
	 * Collects one finished unit: if a farm unit exists at the unit's egg id and character id, its
	 * count and total count grow by 1 (total capped at 1000000000) and the balance gains 1 point;
	 * otherwise the balance is unchanged. The unit returns to status -1, and the strip is cleared
	 * once no unit is active.
	 */
	public void getPointWithCharacter(CharacterUnit _characterUnit,
			boolean _directToCPF) {
		// Character data files are loaded on demand before the unit's dictionary is looked up.
		if (appDelegate.charactersDataFilesArrayList == null) {
			appDelegate.initCharactersDataFilesArray();
		}

		CharacterUnitDictionary nowCharacterUnitDictionary = appDelegate
				.getCharacterUnitDictionaryWithIndex(_characterUnit.tag);
		if (nowCharacterUnitDictionary != null) {
			short addPoint = 0;

			if (appDelegate.timeSaveDictionary.farmUnitDictionarysArrayList != null) {
				short eggId = nowCharacterUnitDictionary.getEggId();
				if (eggId >= 0 && eggId < appDelegate.timeSaveDictionary.farmUnitDictionarysArrayList.size()) {
					ArrayList<FarmUnitDictionary> farmUnitDictionarysArrayList = appDelegate.timeSaveDictionary.farmUnitDictionarysArrayList.get(eggId);
					if (farmUnitDictionarysArrayList != null) {
						short characterId = nowCharacterUnitDictionary.getCharacterId();
						if (characterId >= 0 && characterId < farmUnitDictionarysArrayList.size()) {
							FarmUnitDictionary farmUnitDictionary = farmUnitDictionarysArrayList.get(characterId);
							
							if (farmUnitDictionary != null) {
								addPoint = 1;
								
								float countFloat = farmUnitDictionary.getCount();
								// Negative stored counts are treated as 0 before incrementing, so
								// a corrupt -5 becomes 1 rather than -4.
								if (countFloat < 0) {
									countFloat = 0;
								}
								countFloat++;
								farmUnitDictionary.setCount(countFloat);
								
								float totalCountFloat = farmUnitDictionary.getTotalCount();
								if (totalCountFloat < 0) {
									totalCountFloat = 0;
								}
								totalCountFloat++;
								if (totalCountFloat > 1000000000) {
									totalCountFloat = 1000000000;
								}
								farmUnitDictionary.setTotalCount(totalCountFloat);
							}
						}
					}
				}
			}

			float nowPoint = appDelegate.timeSaveDictionary
					.getPoint();

			if (nowPoint < 0) {
				nowPoint = 0;
				appDelegate.timeSaveDictionary
						.setPoint(nowPoint);

				mainGameControllerLayout
						.refreshAndSave();
			}
			nowPoint += addPoint;
			appDelegate.timeSaveDictionary.setPoint(
					nowPoint);

			_characterUnit.setNewStatus((short) -1);

			// When this was the last active unit, the strip is reset to -1 in every field, ending
			// the batch.
			if (checkCharacterUnitViewsArrayActiveCnt() <= 0) {
				tool_1_SelectScrollLayout.changeButtonWithIndex((short) -1,
						(short) -1,
						(short) -1,
						(short) -1);
			}

			// Passing true skips the save here; refreshPoint still updates the display.
			if (_directToCPF == false) {
				mainGameControllerLayout.refreshAndSave();
			}
			refreshPoint();
		}
	}

	/**
	 * Restores the strip and every pool unit from saved data. A negative saved button index, or a
	 * missing start date or end seconds, clears the strip and marks the timing as not stored;
	 * otherwise the strip is restored with the saved tool-2 indices. Each unit then gets its saved
	 * position and a status picked from its saved status and elapsed time.
	 */
	public void reload() {

		if (appDelegate.timeSaveDictionary != null) {
			mainGameBackSurfaceView.refresh();
			// A negative saved button index means no batch is running, so the stored start date
			// and end seconds are wiped to match.
			if (appDelegate.timeSaveDictionary.getTool1SelectViewNowButtonIndex() < 0) {
				tool_1_SelectScrollLayout.changeButtonWithIndex((short) -1,
						(short) -1,
						(short) -1,
						(short) -1);

				if (appDelegate.timeSaveDictionary != null) {
					appDelegate.timeSaveDictionary
							.setTool1SelectViewStartDate("");
					appDelegate.timeSaveDictionary
							.setTool1SelectViewEndSeconds(-1); 
				}
				
			} else {
				boolean okF = false;
				
				String startDateString = appDelegate.timeSaveDictionary
						.getTool1SelectViewStartDate();
				float endSecondsFloat = appDelegate.timeSaveDictionary
					.getTool1SelectViewEndSeconds();

				// The same validity test setCookAlarmOn uses: a non-empty start date and end
				// seconds above 1.
				if (startDateString != null && startDateString.length() > 0 && endSecondsFloat > 1) {
					okF = true;
				}
				if (okF == true) {
					short tool_2_0 = appDelegate.timeSaveDictionary
							.getTool1SelectViewTool2_0Index();
					short tool_2_1 = appDelegate.timeSaveDictionary
							.getTool1SelectViewTool2_1Index();
					short tool_2_2 = appDelegate.timeSaveDictionary
							.getTool1SelectViewTool2_2Index();
					tool_1_SelectScrollLayout.changeButtonWithIndex(appDelegate.timeSaveDictionary
							.getTool1SelectViewNowButtonIndex(), tool_2_0,
							tool_2_1, tool_2_2);
					if (appDelegate.timeSaveDictionary != null) {
						appDelegate.timeSaveDictionary.setTool1SelectViewStartDate(startDateString);
						appDelegate.timeSaveDictionary.setTool1SelectViewEndSeconds(endSecondsFloat);
					}
				} else {
					tool_1_SelectScrollLayout.changeButtonWithIndex((short) -1,
							(short) -1,
							(short) -1,
							(short) -1);
					if (appDelegate.timeSaveDictionary != null) {
						appDelegate.timeSaveDictionary
								.setTool1SelectViewStartDate("");
						appDelegate.timeSaveDictionary
								.setTool1SelectViewEndSeconds(-1); // no store
					}
				}
			}

			CharacterUnit characterUnit = null;
			if (nowCharacterUnitViewsArrayList != null) {
				for (int i = 0; i < nowCharacterUnitViewsArrayList.size(); i++) {
					characterUnit = nowCharacterUnitViewsArrayList
							.get(i);
					if (characterUnit != null) {
						CharacterUnitDictionary nowCharacterUnitDictionary = appDelegate
								.getCharacterUnitDictionaryWithIndex(characterUnit.tag);
						if (nowCharacterUnitDictionary != null) {
							// reset clears the view before the saved state is reapplied.
							characterUnit.reset();

							// reload current load unit dictionary
							short eggId = 0;
							short characterId = 0;
							String putDateString = "";

							putDateString = nowCharacterUnitDictionary
									.getPutDate();

							eggId = nowCharacterUnitDictionary.getEggId();
							characterId = nowCharacterUnitDictionary
									.getCharacterId();

							nowCharacterUnitDictionary.setEggId(eggId);
							nowCharacterUnitDictionary
									.setCharacterId(characterId);

							int characterUnitViewCenterX = nowCharacterUnitDictionary.getOffsetX();
							int characterUnitViewCenterY = nowCharacterUnitDictionary.getOffsetY();
							
							nowCharacterUnitDictionary.setOffsetX(characterUnitViewCenterX);
							nowCharacterUnitDictionary.setOffsetY(characterUnitViewCenterY);

							characterUnit.setCenter(characterUnitViewCenterX,
									characterUnitViewCenterY);
							Log.d("MainGameLayout", "lll===centerX:" + characterUnitViewCenterX + ",centerY;"
									+ characterUnitViewCenterY);


							if (putDateString != null) {
								nowCharacterUnitDictionary
										.setPutDate(putDateString);
							} else {
								nowCharacterUnitDictionary.setPutDate("");
							}


							float endSecondsFloat = nowCharacterUnitDictionary.getEndSeconds();
							// Values of 1 or less are normalized to -1, the not-stored marker that
							// the open and black checks reject.
							if (endSecondsFloat > 1) {
								nowCharacterUnitDictionary.setEndSeconds(endSecondsFloat);
							} else {
								nowCharacterUnitDictionary.setEndSeconds(-1); //not store
							}

							short nowStatusInt = nowCharacterUnitDictionary
									.getNowStatus();

							float openSecondsFloat = nowCharacterUnitDictionary.getOpenSeconds();
							if (openSecondsFloat > 1) {
								nowCharacterUnitDictionary.setOpenSeconds(openSecondsFloat);
							} else {
								nowCharacterUnitDictionary.setOpenSeconds(-1); //not store
							}

							float blackSecondsFloat = nowCharacterUnitDictionary.getBlackSeconds();
							if (blackSecondsFloat > 1) {
								nowCharacterUnitDictionary.setBlackSeconds(blackSecondsFloat);
							} else {
								nowCharacterUnitDictionary.setBlackSeconds(-1); //not store
							}

							// Saved status picks the view state: below 0 empty, 0 waiting to open,
							// 1 to 3 shown as status 3, 4 to 9 sent to CP.
							if (nowStatusInt < 0) { // no egg
								characterUnit.setNewStatus((short) -1);

								// ================ < egg status ==============
							} else if (nowStatusInt < 1) {
								// Handles eggs that opened while the screen was not running;
								// openType -1 clears the unit, 1 or 2 opens it and 0 keeps it
								// waiting.
								short openType =  checkOpenWithPutDateString(
										nowCharacterUnitDictionary.getPutDate(), // put_date
										nowCharacterUnitDictionary.getOpenSeconds()); // open_seconds
								if (openType == -1) { // no in processing
									characterUnit.setNewStatus((short) -1);
								} else if (openType == 1 || openType == 2) {
									// openType 2 means the open time passed more than 10 seconds
									// ago, and in that case character 9 is stored as 8.
									if (openType == 2) {
										if (nowCharacterUnitDictionary.getCharacterId() == 9) {
											nowCharacterUnitDictionary.setCharacterId((short) 8);
										}
									}
									
									
									// + check not add point and count
									short sickness_prevention_Short = nowCharacterUnitDictionary.getSicknessPrevention();
									// With hp at 0 and no sickness prevention, checkSickWithID
									// runs with 400, a 40 percent chance in its 0 to 999 roll; its
									// -1 result leaves the id unchanged.
									if (mainGameBackSurfaceView.hp == 0) {
										if (sickness_prevention_Short != 1) {
											short newID = -1;
											short checkSickID = 0;
											short eggOrWildBeast = 0;
											
											eggOrWildBeast = nowCharacterUnitDictionary.getEggId();
											checkSickID = nowCharacterUnitDictionary.getCharacterId();

											newID =
													checkSickWithID(eggOrWildBeast, checkSickID, (short) 400);
											if (newID > 0) {
												nowCharacterUnitDictionary.setCharacterId(newID);
											}
										}
									}
									// - check not add point and count

									characterUnit.setNewStatus((short) 3);
								} else { // no open yet
									characterUnit.setNewStatus((short) 0);
								}

								// ================ in processing ===============
							} else if (nowStatusInt < 4) {
								characterUnit.setNewStatus((short) 3);

								// ================ in cp ==============
							} else if (nowStatusInt < 10) {
								// Units saved in statuses 4 to 9 are sent to CP immediately rather
								// than being shown.
								characterUnit.directToCP();
							}

							characterUnit.randDir();
						}
					}
				}
			}

			refreshPoint();
			checkCookAlarm();

			String dateString = appDelegate.timeSaveDictionary.getDate();
			Log.d("MainGameLayout",
					"==============================reload:" + dateString
							+ "==============================");
			if (appDelegate.timeSaveDictionary.farmUnitDictionarysArrayList == null) {
				Log.d("MainGameLayout",
						"===========================farmUnitDictionarysArrayList == null==============================");
			} else {
				Log.d("MainGameLayout",
						"===========================farmUnitDictionarysArrayList != null==============================");
			}
		}
	}

	/**
	 * Runs only while the controller's nowStatus is 0. Walks the pool from the end, opens waiting
	 * eggs whose time has come, applies the black check to status 3 units, clears the strip when a
	 * batch has no active units left, and saves once at the end if anything changed.
	 */
	public void checkGameLoop() {
		if (appDelegate.timeSaveDictionary != null) {
			if (mainGameControllerLayout.nowStatus == 0) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				Date nowDate = new Date();
				CharacterUnit characterUnit = null;
				boolean saveF = false;

				mainGameBackSurfaceView.refresh();

				for (int i = nowCharacterUnitViewsArrayList.size() - 1; i >= 0; i--) {
					characterUnit = nowCharacterUnitViewsArrayList.get(i);
					if (characterUnit != null) {
						CharacterUnitDictionary nowCharacterUnitDictionary = appDelegate
								.getCharacterUnitDictionaryWithIndex(characterUnit.tag);
						if (nowCharacterUnitDictionary != null) {

							// + check put egg open
							if (nowCharacterUnitDictionary.getNowStatus() == 0) {
								short openType = checkOpenWithPutDateString(
										nowCharacterUnitDictionary.getPutDate(), // put_date
										nowCharacterUnitDictionary.getOpenSeconds()); // open_seconds
								if (openType == -1) { // no in processing
									characterUnit.setNewStatus( (short) -1);
									saveF = true;
									
								} else if (openType == 1 || openType == 2) {
									if (openType == 2) {
										if (nowCharacterUnitDictionary.getCharacterId() == 9) {
											nowCharacterUnitDictionary.setCharacterId((short) 8);
										}
									}
									
									
									// + check not add point and count
									short sickness_prevention_Short = nowCharacterUnitDictionary.getSicknessPrevention();
									if (mainGameBackSurfaceView.hp == 0) {
										if (sickness_prevention_Short != 1) {
											short newID = -1;
											short checkSickID = 0;
											short eggOrWildBeast = 0;
											
											eggOrWildBeast = nowCharacterUnitDictionary.getEggId();
											checkSickID = nowCharacterUnitDictionary.getCharacterId();

											newID =
													checkSickWithID(eggOrWildBeast, checkSickID, (short) 400);
											if (newID > 0) {
												nowCharacterUnitDictionary.setCharacterId(newID);
											}
										}
									}
									// - check not add point and count
									
									characterUnit.setNewStatus((short) 1);
									saveF = true;
								}

							} else if (nowCharacterUnitDictionary.getNowStatus() == 3) {
								short returnID = checkBlackWithID(
										nowCharacterUnitDictionary.getEggId(), 
										nowCharacterUnitDictionary.getCharacterId(), 
										nowCharacterUnitDictionary.getPutDate(),
										nowCharacterUnitDictionary.getBlackSeconds());
								if (returnID > 0) {
									nowCharacterUnitDictionary.setCharacterId(returnID);
									characterUnit.setNewStatus((short) 3);
									
									saveF = true;
								}
							}
							// - check put egg open
						}
					}
				}

				// A running batch whose units have all been collected is closed here.
				if (appDelegate.timeSaveDictionary.getTool1SelectViewNowButtonIndex() >= 0) {
					if (checkCharacterUnitViewsArrayActiveCnt() <= 0) {
						tool_1_SelectScrollLayout
								.changeButtonWithIndex((short) -1,
										(short) -1,
										(short) -1,
										(short) -1);
						
						saveF = true;
					}
				}

				if (saveF == true) {
					mainGameControllerLayout.refreshAndSave();
				}
			}
		}
	}

	/**
	 * Returns -1 for a null or empty date, open seconds of 1 or less, or an unparsable date;
	 * otherwise 2 if more than open plus 10 seconds have passed, 1 if more than open seconds, else
	 * 0. E.g. open 100 and put 12:00:00: 12:01:30 gives 0, 12:01:45 gives 1, 12:02:00 gives 2.
	 */
	public short checkOpenWithPutDateString(String _putDateString, float _openSeconds) {
		short openType = -1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date nowDate = new Date();

		if (_putDateString != null && _openSeconds > 1
				&& _putDateString.length() > 0) {
			Date putDate = null;
			try {
				putDate = sdf.parse(_putDateString);
			} catch (ParseException e) {
			}
			if (putDate != null) {
				// The casts truncate to whole seconds before multiplying by 1000, so 100.7 open
				// seconds counts as 100.
				if (putDate.before(new Date(nowDate.getTime()
						- (long) (10.0F + _openSeconds) * 1L * 1000))) {
					openType = 2;

				} else if (putDate.before(new Date(nowDate.getTime()
						- (long) _openSeconds * 1L * 1000))) {
					openType = 1;

				} else {
					openType = 0;
				}
			}
		}

		return openType;
	}

	/**
	 * For egg 0 and ids other than 1, 2, 20, 34 and 35, rolls 0 to 999 and returns 1 when the roll
	 * is below _rate; with tool-0 level 1 or higher a further 1 in 10 of those return 34. With
	 * rate 400 that is 36 percent 1 and 4 percent 34; otherwise -1.
	 */
	public short checkSickWithID(short _eggID, short _characterID, short _rate) {
		short returnID = -1;

		if (_eggID == 0) {
			if (_characterID != 1
					&& _characterID != 2
					&& _characterID != 20
					&& _characterID != 34
					&& _characterID != 35
					) {
			
				float randf = (float) Math.random() * 1000.0f;
				short randi = (short) randf;
				if (randi < _rate) {
					returnID = 1;
	
					short tool_0_0_level = appDelegate
							.getTool0LevelWithIndex((short) 0);
					if (tool_0_0_level >= 1) {
						randf = (float) Math.random() * 10.0f;
						randi = (short) randf;
						if (randi == 0) {
							returnID = 34;
						}
					}
	
				}
			}
		}

		return returnID;
	}
	
	/**
	 * For egg 0 and ids outside the excluded list, returns 2 once more than _blackSeconds have
	 * passed since the put date, or 35 with a 1 in 50 chance when tool-0 level is 1 or higher;
	 * otherwise -1. E.g. black seconds 5290 trigger about 88 minutes after the put.
	 */
	public short checkBlackWithID(short _eggID, short _characterID, String _putDateString, float _blackSeconds) {
		short returnID = -1;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date nowDate = new Date();
		
		if (_eggID == 0) {
			if (_characterID != 0
					&& _characterID != 2
					&& _characterID != 5
					&& _characterID != 20
					&& _characterID != 25
					&& _characterID != 26
					&& _characterID != 27
					&& _characterID != 30
					&& _characterID != 31
					&& _characterID != 33
					&& _characterID != 35
				) {
				// Requires a saved tool-1 button index above 0, so a batch started from index 0
				// does not qualify.
				if (appDelegate.timeSaveDictionary.getTool1SelectViewNowButtonIndex() > 0) {
					if (_putDateString != null && _blackSeconds > 1
							&& _putDateString.length() > 0) {
						Date putDate = null;
						try {
							putDate = sdf.parse(_putDateString);
						} catch (ParseException e) {
						}
						if (putDate != null) {
							if (putDate.before(new Date(nowDate.getTime()
									- 1L * (long) _blackSeconds * 1000))) {
								returnID = 2;
								
								short tool_0_0_level = appDelegate.getTool0LevelWithIndex((short) 0);
								if (tool_0_0_level >= 1) {
									float randf = (float) Math.random() * 50.0f;
									short randi = (short) randf;
									if (randi == 0) {
										returnID = 35;
									}
								}
							}
						}
					}
				}
			}
		}
		
		return returnID;
	}

	/**
	 * Runs only while the controller's nowStatus is 0; advances each pool unit's animation, then
	 * the back surface, the tool-2 list and the tool-1 strip.
	 */
	public void animeGameLoop() {
		if (mainGameControllerLayout.nowStatus == 0) {
			CharacterUnit characterUnit = null;
			if (nowCharacterUnitViewsArrayList != null) {
				for (int i = 0; i < nowCharacterUnitViewsArrayList.size(); i++) {
					characterUnit = nowCharacterUnitViewsArrayList
							.get(i);
					if (characterUnit != null) {
						characterUnit.animeLoop();
					}
				}
			}
			mainGameBackSurfaceView.doLoop();
			tool_2_SelectListLayout.doLoop();
			tool_1_SelectScrollLayout.doLoop();
		}
	}

	/**
	 * Hit-tests a touch against every status-3 unit when some unit is active and touches are
	 * allowed; the frame includes its left and top edges and excludes the right and bottom ones.
	 * Each hit moves that unit to status 4 and saves, and overlapping units can all be hit by one
	 * touch.
	 */
	public void getCharacterCheck(float _touchX, float _touchY) {
		if (checkCharacterUnitViewsArrayActiveCnt() > 0) {
			if (getControlF((short) 1) == true) { // no tool_2_selectlistlayout
				CharacterUnit characterUnit = null;
				CharacterUnitDictionary nowCharacterUnitDictionary = null;

				for (int i = 0; i < nowCharacterUnitViewsArrayList.size(); i++) {
					characterUnit = nowCharacterUnitViewsArrayList
							.get(i);
					if (characterUnit != null) {
						nowCharacterUnitDictionary = appDelegate
								.getCharacterUnitDictionaryWithIndex(characterUnit.tag);
						if (nowCharacterUnitDictionary != null) {
							if (nowCharacterUnitDictionary.getNowStatus() == 3) {

								if (_touchX >= characterUnit.frameOriginX
										&& _touchX < characterUnit.frameOriginX
												+ characterUnit.frameSizeWidth) {
									if (_touchY >= characterUnit.frameOriginY
											&& _touchY < characterUnit.frameOriginY
													+ characterUnit.frameSizeHeight) {
										characterUnit
												.setNewStatus((short) 4);

										mainGameControllerLayout
												.refreshAndSave();
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sends every unit with saved status 4 to 8 to CP and saves once if any moved.
	 */
	public void directCharacterToCP() {
		CharacterUnit characterUnit = null;
		boolean saveF = false;

		for (int i = 0; i < nowCharacterUnitViewsArrayList.size(); i++) {
			characterUnit = nowCharacterUnitViewsArrayList
					.get(i);
			if (characterUnit != null) {
				CharacterUnitDictionary nowCharacterUnitDictionary = appDelegate
						.getCharacterUnitDictionaryWithIndex(characterUnit.tag);
				if (nowCharacterUnitDictionary != null) {
					if (nowCharacterUnitDictionary.getNowStatus() >= 4
							&& nowCharacterUnitDictionary.getNowStatus() < 9) {
						characterUnit.directToCP();

						saveF = true;
					}
				}
			}
		}

		if (saveF == true) {
			mainGameControllerLayout.refreshAndSave();
		}
	}

	/**
	 * Tags: -100 manual prompt, -99 notice, -1 interrupt prompt, 0 start prompt, 1 cleaning, 2
	 * level up, 99 no-CP notice; button index 1 is the Yes or OK button. The start paths return
	 * early after putEggsWithTool1 because that method already sets the strip.
	 */
	@Override
	public void buttonClick(short _tag, short _subtag, short _buttonIndex) {
		if (_tag == -100) {
			if (_buttonIndex == 0) {
				cancelInitManual();
			} else if (_buttonIndex == 1) {
				mainGameControllerLayout.doManualLayoutDisplay((short) 0); //0 kitchen
				if (getVisibility() == View.VISIBLE) {
					appDelegate.doSoundPoolPlay(4);
				}
			}
			refreshControlF();
		} else if (_tag == -99) {
			refreshControlF();

		} else if (_tag == -1) {
			if (_buttonIndex == 0) {
				
			} else if (_buttonIndex == 1) {
				// Confirming the interrupt starts a new batch right away; subTag carries the
				// tool-1 index from the start prompt.
				if (_subtag >= 0 && _subtag < appDelegate.TOOL_1_ALL_CNT) {
					putEggsWithTool1(_subtag);

					refreshControlF();
					return;
				}
			}

			tool_1_SelectScrollLayout.changeButtonWithIndex(
					appDelegate.getShort_tool_1_selectview_nowbuttonindex(),
					(short) -2,
					(short) -2,
					(short) -2); // -2表示不改變
			refreshControlF();
		} else if (_tag == 0) {
			if (_buttonIndex == 0) {
				
			} else if (_buttonIndex == 1) {
				// With no active units the batch starts at once; otherwise an interrupt prompt
				// with tag -1 and the same subTag asks before replacing the running batch.
				if (checkCharacterUnitViewsArrayActiveCnt() <= 0) {
					if (_subtag >= 0 && _subtag < appDelegate.TOOL_1_ALL_CNT) {
						putEggsWithTool1(_subtag);

						refreshControlF();
						return;
					}
				} else {
					hiddenAlert();
					String titleLabelString = "";
					float contentLabelLanguageOffsetY = 0;
					String contentLabelString0 = "";
					String contentLabelString1 = "";
					String contentLabelString2 = "";
					String contentLabelString3 = "";
					String contentLabelString4 = "";

					String languageString = appDelegate
							.getLocaleLanguage();

					if (languageString.equals("ja-JP")) {
						titleLabelString = "調理中止";
						contentLabelLanguageOffsetY = 10;

						contentLabelString0 = "";
						contentLabelString1 = "調理を中止し、次の調理をはじめます。";
						contentLabelString2 = "よろしいですか？";
						contentLabelString3 = "";
						contentLabelString4 = "";

					} else if (languageString.equals("zh-TW")
							|| languageString.equals("zh-HK")) {
						titleLabelString = "調理中斷";
						contentLabelLanguageOffsetY = 10;

						contentLabelString0 = "";
						contentLabelString1 = "你確定要中斷目前的調理,";
						contentLabelString2 = "然後開始新的調理嗎？";
						contentLabelString3 = "";
						contentLabelString4 = "";

					} else if (languageString.equals("zh-CN")) {
						titleLabelString = "調理中斷";
						contentLabelLanguageOffsetY = 10;

						contentLabelString0 = "";
						contentLabelString1 = "你确定要中断目前的调理,";
						contentLabelString2 = "然後开始新的调理吗？";
						contentLabelString3 = "";
						contentLabelString4 = "";

					} else {
						titleLabelString = "Interrupt Hatch";
						contentLabelLanguageOffsetY = 0;

						contentLabelString0 = "";
						contentLabelString1 = "Are you sure you want to interrupt";
						contentLabelString2 = "current hatch,and then start a new";
						contentLabelString3 = "one?";
						contentLabelString4 = "";
					}

					alertType0Layout.setTitleLabelParams(titleLabelString,
							Typeface.createFromAsset(getContext().getAssets(),
									"APJapanesefontK.ttf"), 0.0F,
							10.0F, 28.0F, 0xE5FFFF00, 3.0F, 0xFF000000, 0.0F, 0);

					alertType0Layout.setContentLabelParams(contentLabelString0,
							contentLabelString1, contentLabelString2,
							contentLabelString3, contentLabelString4,
							Typeface.DEFAULT_BOLD, 0.0F, 48.0F
									+ contentLabelLanguageOffsetY, 20.0F, 14.0F,
							0xFF000000, 0.0F, 0, 0.0F, 0);

					alertType0Layout.setType((short) 0, appDelegate
							.getResources().getString(R.string.No1),
							appDelegate.getResources().getString(R.string.Yes1),
							Typeface.createFromAsset(getContext().getAssets(),
									"APJapanesefontK.ttf"),
							22.0F, 0xFF000000, 0.0F, 0, 0.0F, 0, 0xFFFFFFFF - 15,
							2.0F, 0xE5FFFF00, 2.0F, 0xFF8C644A, 2.0F, 0xFF000000,
							10.0F, 2, 0xFFFFFFFF, true);

					alertType0Layout.tag = -1;
					alertType0Layout.subTag = _subtag;

					popAlert();

					if (getVisibility() == View.VISIBLE) {
						appDelegate.doSoundPoolPlay(4);
					}
				}
			}

			tool_1_SelectScrollLayout.changeButtonWithIndex(
					appDelegate.getShort_tool_1_selectview_nowbuttonindex(),
					(short) -2,
					(short) -2,
					(short) -2); // -2表示不改變
			refreshControlF();
		} else if (_tag == 1) { // kitchen fix
			if (_buttonIndex == 0) {
				
			} else if (_buttonIndex == 1) {
				// The surface view decides whether the cleaning went through; sound, save and
				// point refresh only follow on true.
				if (mainGameBackSurfaceView.fixKitchenWithCP( _subtag)) {
					if (getVisibility() == View.VISIBLE) {
						appDelegate.doSoundPoolPlay(9);
					}
					
					mainGameControllerLayout.refreshAndSave();
					refreshPoint();
				}
			}

			refreshControlF();
		} else if (_tag == 2) { // kitchen level up
			if (_buttonIndex == 0) {
				
			} else if (_buttonIndex == 1) {
				// Same pattern for the level up: effects only when the surface view returns true.
				if (mainGameBackSurfaceView.levelUpKitchenWithCP( _subtag)) {
					if (getVisibility() == View.VISIBLE) {
						appDelegate.doSoundPoolPlay(10);
					}
					
					mainGameControllerLayout.refreshAndSave();
					refreshPoint();
				}
			}

			refreshControlF();
		} else if (_tag == 99) { // no cp
			// Closing the no-CP notice restores the strip's current highlight.
			tool_1_SelectScrollLayout
					.changeButtonWithIndex(
							appDelegate
									.getShort_tool_1_selectview_nowbuttonindex(),
							(short) -2, // -2表示不改變
							(short) -2, // -2表示不改變
							(short) -2); // -2表示不改變

			refreshControlF();
		}
	}

	public void clearDrawable() {
		mainGameBackSurfaceView.clearDrawable();
	}

	/**
	 * Releases children and the bitmaps and nulls the fields, so no other method may run
	 * afterwards since they dereference these fields.
	 */
	public void onDestroy() {
		// + ALERT
		if (alertType0Layout != null) {
			alertType0Layout.onDestroy();
			alertType0Layout = null;
		}
		// - ALERT

		if (newBitmap0 != null) {
			newBitmap0.recycle();
			newBitmap0 = null;
		}
		if (newBitmap1 != null) {
			newBitmap1.recycle();
			newBitmap1 = null;
		}
		goRightImageView = null;
		goLeftImageView = null;

		if (bottomBlockLayout != null) {
			bottomBlockLayout.onDestroy();
			bottomBlockLayout = null;
		}
		if (tool_2_SelectListLayout != null) {
			tool_2_SelectListLayout.onDestroy();
			tool_2_SelectListLayout = null;
		}
		if (cpDisplayLayout != null) {
			cpDisplayLayout.onDestroy();
			cpDisplayLayout = null;
		}
		if (tool_1_SelectScrollLayout != null) {
			tool_1_SelectScrollLayout.onDestroy();
			tool_1_SelectScrollLayout = null;
		}
		if (tool_1_SelectScrolView != null) {
			tool_1_SelectScrolView.removeAllViews();
			tool_1_SelectScrolView = null;
		}
		if (tool_2_SelectView != null) {
			tool_2_SelectView.onDestroy();
			tool_2_SelectView = null;
		}
		if (mainGameBackSurfaceView != null) {
			mainGameBackSurfaceView.onDestroy();
			mainGameBackSurfaceView = null;
		}

		if (nowCharacterUnitViewsArrayList != null) {
			CharacterUnit characterUnit = null;
			// Drains the pool from the front, calling onDestroy on each unit before dropping it.
			while (nowCharacterUnitViewsArrayList.size() != 0) {
				characterUnit = nowCharacterUnitViewsArrayList
						.get(0);
				if (characterUnit != null) {
					characterUnit.onDestroy();
				}
				nowCharacterUnitViewsArrayList.remove(0);
			}

			nowCharacterUnitViewsArrayList = null;
		}

		mainGameControllerLayout = null;
		appDelegate = null;
	}

}
