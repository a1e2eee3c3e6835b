/*
 * Draws the main game's back layer on a SurfaceView and turns taps on it into game actions. A
 * thread started by the constructor calls runDraw about every 70 ms. doDraw paints the kitchen
 * background and dirt, the characters and eggs listed by mainGameLayout, a front layer, the
 * selected tool-2 images, a cooking time gauge, and the select-list, fix, level and level-up
 * controls. onTouch records which button was pressed, and repeated doLoop calls count that press
 * down and run its action on the first step. refresh, fixKitchenWithCP and levelUpKitchenWithCP
 * read and change the first tool-0 entry in appDelegate.timeSaveDictionary, and they set hp and
 * the button status fields that doDraw and onTouch read. Layout values are written in design units
 * and multiplied by zoomRate once, in the constructor.
 */
package com.calrora.maingame.sublayout0;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.calrora.ck.AppDelegate;
import com.calrora.ckunit.CharacterUnitDictionary;
import com.calrora.ckunit.ToolUnitDictionary;
import com.calrora.custom.MyDraw;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own SurfaceHolder.Callback and touch listener. The three surface callbacks are
 * empty, so drawing is driven by the thread from startDraw rather than by surface lifecycle
 * events.
 */
public class MainGameBackSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener{
    /**
     * Shared application object. It supplies assets, save data (timeSaveDictionary), the preloaded
     * character, egg and tool image lists, sounds and the cook_alarm preference.
     */
    private AppDelegate appDelegate;
    /**
     * Owning layout. It supplies the control flag, game zone geometry, character units and
     * tool_2_SelectView, and it receives the actions started from doLoop and onTouch.
     */
    private MainGameLayout mainGameLayout;

    /**
     * Full view size in pixels; the three background layers are stretched from 0,0 to these
     * bounds.
     */
    private float finalWidth = 0.0f;
    private float finalHeight = 0.0f;
    /**
     * Multiplier applied once in the constructor to every design-unit position, size and stroke
     * width. For example, with 1.5 the fix button at design X 284 lands at 426 px.
     */
    private float zoomRate = 1.0f;

    //生命力
    public short hp = 100; //0~100
    /**
     * Time gauge fill fraction, recomputed each frame in doDraw in steps of 0.05; -1 means no
     * running timer. onTouch toggles the alarm only while this is above 0.
     */
    private float gaugeRate = -1.0f;  //0.0~1.0 ...同じ野菜のタイムゲージ
    /**
     * Pressed button: 0 select-list, 1 fix, 2 level-up, -1 none. onTouch sets it on ACTION_DOWN,
     * doDraw reads it for the pressed overlay, and doLoop clears it.
     */
    private short touchButtonIndex = -1;  //ボタンインデックス
    /**
     * Steps left for the current press. onTouch sets it to 3, and doLoop counts it down, runs the
     * action at 2 and resets both press fields at 0.
     */
    private short buttonClickCnt = -1;  //ボタンクリックカウント
    /**
     * Set to 0 by the constructor and not changed anywhere in this class, so the select-list
     * button is drawn and touchable throughout.
     */
    private short tool_2_SelectListOpenButtonStatus = -1;  //0:表示 -1:非表示  ....常に表示
    /**
     * Recomputed from hp by refreshFixButton: 0 (shown) whenever hp is below 60.
     */
    private short fixKitchenButtonStatus = -1;  //0:表示 -1:非表示
    private short levelUpButtonStatus = -1;  //0:表示 -1:非表示



    //タイムゲージ
    private float timeGaugeBackRectOffsetX = 90;
    /**
     * These initializers are only defaults. The constructor reassigns every gauge field scaled by
     * zoomRate, and some values differ there (the second stroke width becomes 3, not 2.5).
     */
    private float timeGaugeBackRectOffsetY = 273;
    private float timeGaugeBackRectWidth = 140;
    private float timeGaugeBackRectHeight = 24;
    private int timeGaugeBackRectColor0 = 0x00000000;
    private float timeGaugeBackRectStrokeWidth1 = 2;
    private int timeGaugeBackRectColor1 = 0xffffe826;
    private float timeGaugeBackRectStrokeWidth2 = 2.5f;
    private int timeGaugeBackRectColor2 = 0xb2000000;
    private float timeGaugeBackRectStrokeWidth3 = 0;
    private int timeGaugeBackRectColor3 = 0x00000000;
    private float timeGaugeBackRectRadius = 8;
    /**
     * The red fill starts 6 units inside the panel on both axes. The constructor recomputes this
     * from the already-scaled panel offset.
     */
    private float timeGaugeRedLineOffsetX = timeGaugeBackRectOffsetX+6;
    private float timeGaugeRedLineOffsetY = timeGaugeBackRectOffsetY+6;
    /**
     * The full fill width leaves the same 6-unit margin on each side: 140 - 2*6 = 128. doDraw
     * multiplies it by gaugeRate.
     */
    private float timeGaugeRedLineWidth = 128;
    private float timeGaugeRedLineHeight = 12;
    private int timeGaugeRedLineColor0 = 0xffff0000;
    private float timeGaugeRedLineStrokeWidth1 = 0;
    private int timeGaugeRedLineColor1 = 0x00000000;
    private float timeGaugeRedLineStrokeWidth2 = 0;
    private int timeGaugeRedLineColor2 = 0x00000000;
    private float timeGaugeRedLineStrokeWidth3 = 0;
    private int timeGaugeRedLineColor3 = 0x00000000;
    private float timeGaugeRedLineRadius = 2;
    /**
     * Loaded from the font asset in the constructor. It is used for the X that doDraw shows when
     * the gauge has run out or no timer is running.
     */
    Typeface timeGaugeBatsuLabelTypeface;
    private float timeGaugeBatsuLabelFontSize = 30;
    private int timeGaugeBatsuLabelColor0 = 0xffff0000;
    private float timeGaugeBatsuLabelStroke1Width = 3.0f;
    private int timeGaugeBatsuLabelColor1 = 0xffffffff;
    private float timeGaugeBatsuLabelStroke2Width = 6.0f;
    private int timeGaugeBatsuLabelColor2 = 0xb2000000;
    /**
     * Computed in the constructor. X centers the measured "X" glyph on design X 160, and Y is a
     * baseline derived from the font size.
     */
    private float timeGaugeBatsuLabelOffsetX = 0;
    private float timeGaugeBatsuLabelOffsetY = 0;

    //野菜1画像
    private float tool_1_ImageOffsetX = 145;
    /**
     * The constructor replaces this with an offset relative to the gauge top, so the tool-1 image
     * sits on the gauge.
     */
    private float tool_1_ImageOffsetY = -8;
    private float tool_1_ImageWidth = 30;
    private float tool_1_ImageHeight = 30;

    //野菜2画像
    private float tool_2_ImageOffsetX = 145;
    /**
     * Also relative to the gauge top. The constructor sets the start X to 115, and doDraw shifts
     * it right when fewer slots are set.
     */
    private float tool_2_ImageOffsetY = -30;
    private float tool_2_ImageWidth = 30;
    private float tool_2_ImageHeight = 30;

    //野菜2の選択状態
    private float tool_2_SelectdImageOffsetX = 34;
    /**
     * Geometry of the row of selected tool-2 images, drawn near the top-left from
     * mainGameLayout.tool_2_SelectView, with one 48-unit slot per image.
     */
    private float tool_2_SelectdImageOffsetY = 38;
    private float tool_2_SelectdImageWidth = 48;
    private float tool_2_SelectdImageHeight = 48;

    /**
     * Alarm icons: bitmap 0 is drawn when the cook_alarm preference is true, and bitmap 1 when it
     * is false or unset.
     */
    private Drawable drawableAlarmButtonBitmap0 = null;
    private Drawable drawableAlarmButtonBitmap1 = null;
    public float alarmButtonWidth = 38;
    public float alarmButtonHeight = 38;
    public float alarmButtonOffsetX = 84;
    public float alarmButtonOffsetY = 266;
    /**
     * The constructor sets this range equal to the icon bounds, with no extra margin, unlike the
     * other buttons.
     */
    public float alarmButtonTouchRangeXMin = 0;
    public float alarmButtonTouchRangeXMax = 0;
    public float alarmButtonTouchRangeYMin = 0;
    public float alarmButtonTouchRangeYMax = 0;

    //野菜選択リスト開くボタン
    public float tool_2_SelectListOpenButtonWidth = 24;
    public float tool_2_SelectListOpenButtonHeight = 24;
    public float tool_2_SelectListOpenButtonOffsetX = 9;
    public float tool_2_SelectListOpenButtonOffsetY = 54;
    public int tool_2_SelectListOpenButtonColor0 = 0xfffffff0;
    public float tool_2_SelectListOpenButtonStrokeWidth1 = 2;
    public int tool_2_SelectListOpenButtonColor1 = 0xff8c644a;
    public float tool_2_SelectListOpenButtonStrokeWidth2 = 1;
    public int tool_2_SelectListOpenButtonColor2 = 0xfffffff0;
    public float tool_2_SelectListOpenButtonStrokeWidth3 = 0.5f;
    public int tool_2_SelectListOpenButtonColor3 = 0x33000000;
    public float tool_2_SelectListOpenButtonRadius = 12;
    //ビットマップ画像
    public float tool_2_SelectListOpenBitmapButtonWidth = 14;
    public float tool_2_SelectListOpenBitmapButtonHeight = 14;
    public float tool_2_SelectListOpenBitmapButtonOffsetX = 14;
    public float tool_2_SelectListOpenBitmapButtonOffsetY = 59;
    /**
     * Icon drawn inside the select-list button's rounded rect. Its bounds are 5 units inside the
     * 24-unit button on each side (5 + 14 + 5 = 24).
     */
    private Drawable drawableTool_2_SelectListOpenButtonBitmap = null;
    //判定
    public float tool_2_SelectListOpenButtonTouchRangeXMin = 0;
    /**
     * The constructor widens this range by 12 units past every edge of the button, so the 24-unit
     * button accepts taps in a 48-unit square.
     */
    public float tool_2_SelectListOpenButtonTouchRangeXMax = 0;
    public float tool_2_SelectListOpenButtonTouchRangeYMin = 0;
    public float tool_2_SelectListOpenButtonTouchRangeYMax = 0;

    /**
     * Fix button images: 0 is the button, and 1 is drawn over it at alpha 128 while it is pressed.
     */
    private Drawable drawableFixKitchenButtonBitmap0 = null;
    private Drawable drawableFixKitchenButtonBitmap1 = null;
    public float fixKitchenButtonWidth = 40;
    public float fixKitchenButtonHeight = 40;
    public float fixKitchenButtonOffsetX = 284;
    public float fixKitchenButtonOffsetY = 78;
    /**
     * Set in the constructor to the button bounds grown by 4 units on each side.
     */
    public float fixKitchenButtonTouchRangeXMin = 0;
    public float fixKitchenButtonTouchRangeXMax = 0;
    public float fixKitchenButtonTouchRangeYMin = 0;
    public float fixKitchenButtonTouchRangeYMax = 0;
    /**
     * The level star has the same place and size as the level-up button, so when that button is
     * shown it is drawn over the star.
     */
    private float starOffsetX = 284;
    private float starOffsetY = 34;
    private float starWidth = 36;
    private float starHeight = 36;
    Typeface levelLabelTypeface;
    private float levelLabelFontSize = 20;
    private float levelLabelStroke1Width = 2.5f;
    private float levelLabelStroke2Width = 3.5f;
    /**
     * X is the center of the level text: the constructor sets 302 = 284 + 36/2, the star's center.
     * doDraw subtracts half the measured text width each frame.
     */
    private float levelLabelOffsetX = 0;
    private float levelLabelOffsetY = 0;

    /**
     * Level-up images: 0 is the button, and 1 is the half-transparent pressed overlay.
     */
    private Drawable drawableLevelUpButtonBitmap0 = null;
    private Drawable drawableLevelUpButtonBitmap1 = null;
    public float levelUpButtonWidth = 36;
    public float levelUpButtonHeight = 36;
    public float levelUpButtonOffsetX = 284;
    public float levelUpButtonOffsetY = 34;
    Typeface levelUpLabelTypeface;
    private float levelUpLabelFontSize = 20;
    private float levelUpLabelStroke1Width = 2.5f;
    private float levelUpLabelStroke2Width = 3.5f;
    private float levelUpLabelOffsetX = 0;
    private float levelUpLabelOffsetY = 0;
    /**
     * Set in the constructor to the button bounds grown by 4 units on each side, which is the same
     * area as the star.
     */
    public float levelUpButtonTouchRangeXMin = 0;
    public float levelUpButtonTouchRangeXMax = 0;
    public float levelUpButtonTouchRangeYMin = 0;
    public float levelUpButtonTouchRangeYMax = 0;
    Typeface levelUpButtonTitleLabelTypeface;
    public String levelUpButtonTitleLabelString = "";
    public float levelUpButtonTitleLabelFontSize = 20;
    public int levelUpButtonTitleLabelColor0 = 0xffffffff;
    public float levelUpButtonTitleLabelStroke1Width = 0;
    public int levelUpButtonTitleLabelColor1 = 0x00000000;
    public float levelUpButtonTitleLabelStroke2Width = 0;
    public int levelUpButtonTitleLabelColor2 = 0x00000000;
    public float levelUpButton0TitleLabelOffsetX = 0;
    public float levelUpButton1TitleLabelOffsetX = 0;
    public float levelUpButtonTitleLabelOffsetY = 0;

    /**
     * Loop condition of the drawing thread. It is volatile so that a stopDraw call made on another
     * thread is seen by the running loop.
     */
    private volatile boolean drawFlag = false;
    /**
     * Keeps runDraw from locking the canvas again while a previous frame is still being drawn.
     */
    private boolean drawingFlag = false;

    /**
     * Background, dirt overlay and front layer for the current kitchen level. They are null until
     * refreshBackGround runs, and doDraw calls it whenever the background is missing.
     */
    private Drawable drawableBackGroundBitmap = null;
    private Drawable drawableBackDirtyBitmap = null;
    private Drawable drawableBackGroundFrontBitmap = null;

    /**
     * Taken from getHolder in the constructor and released in onDestroy; runDraw does nothing
     * while it is null.
     */
    private SurfaceHolder surfaceHolder = null;
    /**
     * Helper used for the rounded rects and outlined text. It is created in the constructor before
     * the drawing thread starts.
     */
    private MyDraw myDraw;

    /**
     * Scales the design-unit layout by _zoomrate, loads the button images, registers for touches
     * and surface callbacks, and starts the drawing thread last. The geometry must be set before
     * refreshSubDrawable, because that call fixes each image's bounds from these fields.
     */
    public MainGameBackSurfaceView(Context context, float _finalwidth, float _finalheight, float _zoomrate, MainGameLayout _mainGameLayout) {
        super(context);
        appDelegate = (AppDelegate) context.getApplicationContext();
        mainGameLayout = _mainGameLayout;

        // Resets the state to no timer, no press, and hidden fix and level-up buttons until
        // refresh computes them.
        hp = 100; //0~100
        gaugeRate = -1.0f;  //0.0~1.0 ...同じ野菜のタイムゲージ
        touchButtonIndex = -1;  //ボタンインデックス
        buttonClickCnt = -1;  //ボタンクリックカウント
        tool_2_SelectListOpenButtonStatus = 0;  //0:表示 -1:非表示  ....常に表示
        fixKitchenButtonStatus = -1;  //0:表示 -1:非表示
        levelUpButtonStatus = -1;  //0:表示 -1:非表示

        finalWidth = _finalwidth;
        finalHeight = _finalheight;
        zoomRate = _zoomrate;

        // Each design value is multiplied once. With zoomRate 2, the panel moves from 90,273 to
        // 180,546 and grows from 140x24 to 280x48.
        timeGaugeBackRectOffsetX = timeGaugeBackRectOffsetX * zoomRate;
        timeGaugeBackRectOffsetY = timeGaugeBackRectOffsetY * zoomRate;
        timeGaugeBackRectWidth = timeGaugeBackRectWidth * zoomRate;
        timeGaugeBackRectHeight = timeGaugeBackRectHeight * zoomRate;
        timeGaugeBackRectColor0 = 0x00000000;
        timeGaugeBackRectStrokeWidth1 = 2 * zoomRate;
        timeGaugeBackRectColor1 = 0xffffe826;
        timeGaugeBackRectStrokeWidth2 = 3 * zoomRate;
        timeGaugeBackRectColor2 = 0xb2000000;
        timeGaugeBackRectStrokeWidth3 = 0 * zoomRate;
        timeGaugeBackRectColor3 = 0x00000000;
        timeGaugeBackRectRadius = 8 * zoomRate;
        // Built from the scaled panel offset plus a scaled inset, so nothing is scaled twice: at
        // zoomRate 2 this is 180 + 12 = 192.
        timeGaugeRedLineOffsetX = timeGaugeBackRectOffsetX+(6 * zoomRate);
        timeGaugeRedLineOffsetY = timeGaugeBackRectOffsetY+(6 * zoomRate);
        timeGaugeRedLineWidth = 128 * zoomRate;
        timeGaugeRedLineHeight = 12 * zoomRate;
        timeGaugeRedLineColor0 = 0xffff0000;
        timeGaugeRedLineStrokeWidth1 = 0 * zoomRate;
        timeGaugeRedLineColor1 = 0x00000000;
        timeGaugeRedLineStrokeWidth2 = 0 * zoomRate;
        timeGaugeRedLineColor2 = 0x00000000;
        timeGaugeRedLineStrokeWidth3 = 0 * zoomRate;
        timeGaugeRedLineColor3 = 0x00000000;
        timeGaugeRedLineRadius = 2 * zoomRate;
        timeGaugeBatsuLabelTypeface = Typeface.createFromAsset(context.getAssets(), "APJapanesefontK.ttf");
        timeGaugeBatsuLabelFontSize = 30*zoomRate;
        timeGaugeBatsuLabelColor0 = 0xffff0000;
        timeGaugeBatsuLabelStroke1Width = 3.0f*zoomRate;
        timeGaugeBatsuLabelColor1 = 0xffffffff;
        timeGaugeBatsuLabelStroke2Width = 6.0f*zoomRate;
        timeGaugeBatsuLabelColor2 = 0xb2000000;
        {
            // Temporary paint used only to measure the X glyph with the same typeface and size
            // that doDraw uses to draw it.
            Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            newPaint.setTypeface(timeGaugeBatsuLabelTypeface);
            newPaint.setTextSize(timeGaugeBatsuLabelFontSize);
            float XLabelLen = newPaint.measureText("X");
            // Centers the glyph on design X 160. If "X" measures 20 px at zoomRate 1, its left
            // edge is at 160 - 10 = 150.
            timeGaugeBatsuLabelOffsetX = (160*zoomRate)-(XLabelLen/2);
        }
        // The baseline is placed 0.69 of the font size below the panel top; at zoomRate 1 that is
        // 273 + 30*0.69 = 293.7.
        timeGaugeBatsuLabelOffsetY = timeGaugeBackRectOffsetY+(timeGaugeBatsuLabelFontSize * 0.69f);

        tool_1_ImageOffsetX = 145*zoomRate;
        // The tool-1 image top is 8 units above the panel top, so the 30-unit image reaches 22
        // units into the 24-unit panel.
        tool_1_ImageOffsetY = timeGaugeBackRectOffsetY+(-8 * zoomRate);
        tool_1_ImageWidth = 30*zoomRate;
        tool_1_ImageHeight = 30*zoomRate;
        tool_2_ImageOffsetX = 115*zoomRate;
        // The tool-2 images sit fully above the panel: their top is 30 units above it and they are
        // 30 high, so they end at the panel's top edge.
        tool_2_ImageOffsetY = timeGaugeBackRectOffsetY+(-30 * zoomRate);
        tool_2_ImageWidth = 30*zoomRate;
        tool_2_ImageHeight = 30*zoomRate;
        tool_2_SelectdImageOffsetX = 34 * zoomRate;
        tool_2_SelectdImageOffsetY = 38 * zoomRate;
        tool_2_SelectdImageWidth = 48 * zoomRate;
        tool_2_SelectdImageHeight = 48 * zoomRate;
        alarmButtonWidth = 38 * zoomRate;
        alarmButtonHeight = 38 * zoomRate;
        // The alarm icon sits at 54,265, at the left end of the gauge panel that starts at X 90.
        // The field initializers (84, 266) are not used for placement.
        alarmButtonOffsetX = 54 * zoomRate;
        alarmButtonOffsetY = 265 * zoomRate;
        // The touch range equals the icon's drawn bounds.
        alarmButtonTouchRangeXMin = alarmButtonOffsetX;
        alarmButtonTouchRangeXMax = alarmButtonOffsetX+alarmButtonWidth;
        alarmButtonTouchRangeYMin = alarmButtonOffsetY ;
        alarmButtonTouchRangeYMax = alarmButtonOffsetY+alarmButtonHeight;
        tool_2_SelectListOpenButtonWidth = 24*zoomRate;
        tool_2_SelectListOpenButtonHeight = 24*zoomRate;
        tool_2_SelectListOpenButtonOffsetX = 9 * zoomRate;
        tool_2_SelectListOpenButtonOffsetY = 54 * zoomRate;
        tool_2_SelectListOpenButtonColor0 = 0xfffffff0;
        tool_2_SelectListOpenButtonStrokeWidth1 = 2.0f * zoomRate;
        tool_2_SelectListOpenButtonColor1 = 0xff8c644a;
        tool_2_SelectListOpenButtonStrokeWidth2 = 1.0f * zoomRate;
        tool_2_SelectListOpenButtonColor2 = 0xfffffff0;
        tool_2_SelectListOpenButtonStrokeWidth3 = 0 * zoomRate;
        tool_2_SelectListOpenButtonColor3 = 0x00000000;
        tool_2_SelectListOpenButtonRadius = 12 * zoomRate;
        tool_2_SelectListOpenBitmapButtonWidth = 14 * zoomRate;
        tool_2_SelectListOpenBitmapButtonHeight = 14 * zoomRate;
        tool_2_SelectListOpenBitmapButtonOffsetX = 14 * zoomRate;
        tool_2_SelectListOpenBitmapButtonOffsetY = 59 * zoomRate;
        // Example at zoomRate 1: the button spans 9..33 by 54..78, so taps are accepted for X in
        // -3..45 and Y in 42..90, with exclusive bounds in onTouch.
        tool_2_SelectListOpenButtonTouchRangeXMin = tool_2_SelectListOpenButtonOffsetX - 12 * zoomRate;
        tool_2_SelectListOpenButtonTouchRangeXMax = tool_2_SelectListOpenButtonOffsetX + tool_2_SelectListOpenButtonWidth + 12 * zoomRate;
        tool_2_SelectListOpenButtonTouchRangeYMin = tool_2_SelectListOpenButtonOffsetY - 12 * zoomRate;
        tool_2_SelectListOpenButtonTouchRangeYMax = tool_2_SelectListOpenButtonOffsetY + tool_2_SelectListOpenButtonHeight + 12 * zoomRate;
        fixKitchenButtonWidth = 40*zoomRate;
        fixKitchenButtonHeight = 40*zoomRate;
        fixKitchenButtonOffsetX = 284*zoomRate;
        fixKitchenButtonOffsetY = 78*zoomRate;
        // At zoomRate 1, the button spanning 284..324 by 78..118 accepts taps in 280..328 by
        // 74..122.
        fixKitchenButtonTouchRangeXMin = fixKitchenButtonOffsetX - 4*zoomRate;
        fixKitchenButtonTouchRangeXMax = fixKitchenButtonOffsetX + fixKitchenButtonWidth + 4*zoomRate;
        fixKitchenButtonTouchRangeYMin = fixKitchenButtonOffsetY - 4*zoomRate;
        fixKitchenButtonTouchRangeYMax = fixKitchenButtonOffsetY + fixKitchenButtonHeight + 4*zoomRate;
        // The star uses the same box as the level-up button below: 284,34 and 36 units square.
        starOffsetX = 284*zoomRate;
        starOffsetY = 34*zoomRate;
        starWidth = 36*zoomRate;
        starHeight = 36*zoomRate;
        levelLabelTypeface = Typeface.createFromAsset(context.getAssets(), "APJapanesefontK.ttf");
        levelLabelFontSize = 20*zoomRate;
        levelLabelStroke1Width = 2.5f*zoomRate;
        levelLabelStroke2Width = 3.5f*zoomRate;
        {
            Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            newPaint.setTypeface(levelLabelTypeface);
            newPaint.setTextSize(levelLabelFontSize);
        }
        // Center point of the level text: 302 is the middle of the 36-unit star that starts at
        // 284, and 60.5 is the text baseline.
        levelLabelOffsetX = 302*zoomRate;
        levelLabelOffsetY = 60.5f*zoomRate;
        levelUpButtonWidth = 36*zoomRate;
        levelUpButtonHeight = 36*zoomRate;
        levelUpButtonOffsetX = 284*zoomRate;
        levelUpButtonOffsetY = 34*zoomRate;
        // At zoomRate 1, level-up taps are accepted in 280..324 by 30..74.
        levelUpButtonTouchRangeXMin = levelUpButtonOffsetX - 4*zoomRate;
        levelUpButtonTouchRangeXMax = levelUpButtonOffsetX + levelUpButtonWidth + 4*zoomRate;
        levelUpButtonTouchRangeYMin = levelUpButtonOffsetY - 4*zoomRate;
        levelUpButtonTouchRangeYMax = levelUpButtonOffsetY + levelUpButtonHeight + 4*zoomRate;
        levelUpLabelTypeface = Typeface.createFromAsset(context.getAssets(), "APJapanesefontK.ttf");
        levelUpLabelFontSize = 20*zoomRate;
        levelUpLabelStroke1Width = 2.5f*zoomRate;
        levelUpLabelStroke2Width = 3.5f*zoomRate;
        {
            Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            newPaint.setTypeface(levelLabelTypeface);
            newPaint.setTextSize(levelLabelFontSize);
        }
        levelUpLabelOffsetX = 302*zoomRate;
        levelUpLabelOffsetX = 60.5f*zoomRate;

        // clearDrawable leaves the background layers null, so the first doDraw loads them for the
        // current level. refreshSubDrawable loads the button images now, using the scaled geometry
        // above.
        clearDrawable();
        refreshSubDrawable();

        // Created before startDraw so that it exists before the drawing thread's first frame.
        myDraw = new MyDraw();

        setOnTouchListener(this);

        //描画用SurfaceViewの準備
        surfaceHolder = getHolder();
        //SurfaceViewのイベントコールバックリスナーの設定
        surfaceHolder.addCallback(this);
        setFocusable(true);

        // Both flags are cleared so that startDraw's !drawFlag check passes and the thread starts
        // right away, even before surfaceCreated. runDraw copes with the canvas being unavailable
        // until then.
        drawFlag = false;
        drawingFlag = false;
        startDraw();
    }

    /**
     * Releases the three background layers by detaching their callbacks and dropping the
     * references. The next doDraw reloads them through refreshBackGround, which is how a level
     * change switches images.
     */
    public void clearDrawable() {
        if (drawableBackGroundBitmap != null) {
            drawableBackGroundBitmap.setCallback(null);
            drawableBackGroundBitmap = null;
        }
        if (drawableBackDirtyBitmap != null) {
            drawableBackDirtyBitmap.setCallback(null);
            drawableBackDirtyBitmap = null;
        }
        if (drawableBackGroundFrontBitmap != null) {
            drawableBackGroundFrontBitmap.setCallback(null);
            drawableBackGroundFrontBitmap = null;
        }
    }

    /**
     * Releases the seven button images. It is called before they are reloaded and from onDestroy.
     */
    public void clearSubDrawable() {
        if (drawableAlarmButtonBitmap0 != null) {
            drawableAlarmButtonBitmap0.setCallback(null);
            drawableAlarmButtonBitmap0 = null;
        }
        if (drawableAlarmButtonBitmap1 != null) {
            drawableAlarmButtonBitmap1.setCallback(null);
            drawableAlarmButtonBitmap1 = null;
        }
        if (drawableTool_2_SelectListOpenButtonBitmap != null) {
            drawableTool_2_SelectListOpenButtonBitmap.setCallback(null);
            drawableTool_2_SelectListOpenButtonBitmap = null;
        }
        if (drawableFixKitchenButtonBitmap0 != null) {
            drawableFixKitchenButtonBitmap0.setCallback(null);
            drawableFixKitchenButtonBitmap0 = null;
        }
        if (drawableFixKitchenButtonBitmap1 != null) {
            drawableFixKitchenButtonBitmap1.setCallback(null);
            drawableFixKitchenButtonBitmap1 = null;
        }
        if (drawableLevelUpButtonBitmap0 != null) {
            drawableLevelUpButtonBitmap0.setCallback(null);
            drawableLevelUpButtonBitmap0 = null;
        }
        if (drawableLevelUpButtonBitmap1 != null) {
            drawableLevelUpButtonBitmap1.setCallback(null);
            drawableLevelUpButtonBitmap1 = null;
        }
    }

    /**
     * Loads the level-dependent background set: the _1_ images when the tool-0 level is 1,
     * otherwise the _0_ images, so level 0 and any other value, including -1, share one set. Each
     * layer is decoded from its asset stream, given full alpha and stretched over the whole view.
     */
    public void refreshBackGround() {
        short nowLevel = appDelegate.getTool0LevelWithIndex((short)0);

        clearDrawable();
        AssetManager asm = appDelegate.getAssets();
        InputStream is = null;
        // An IOException stops loading at the failing asset and keeps the layers loaded before it.
        // If the background itself failed, it stays null and doDraw tries again on the next frame.
        if(nowLevel == 1) {
            try {
                is = asm.open("png/Tool/Tool0/tool_0_0_1_0.jpg");
                drawableBackGroundBitmap = Drawable.createFromStream(is, null);
                // mutate() gives this drawable its own state before alpha is set, so other
                // drawables made from the same source keep their own alpha.
                drawableBackGroundBitmap.mutate().setAlpha(255);
                drawableBackGroundBitmap.setBounds(0, 0, (int)finalWidth, (int)finalHeight);
                is.close();

                is = asm.open("png/Tool/Tool0/tool_0_0_1_dirty.png");
                drawableBackDirtyBitmap = Drawable.createFromStream(is, null);
                drawableBackDirtyBitmap.mutate().setAlpha(255);
                drawableBackDirtyBitmap.setBounds(0, 0, (int)finalWidth, (int)finalHeight);
                is.close();

                is = asm.open("png/Tool/Tool0/tool_0_0_1_front.png");
                drawableBackGroundFrontBitmap = Drawable.createFromStream(is, null);
                drawableBackGroundFrontBitmap.mutate().setAlpha(255);
                drawableBackGroundFrontBitmap.setBounds(0, 0, (int)finalWidth, (int)finalHeight);

            } catch (IOException e) {}
        } else {
            try {
                is = asm.open("png/Tool/Tool0/tool_0_0_0_0.jpg");
                drawableBackGroundBitmap = Drawable.createFromStream(is, null);
                drawableBackGroundBitmap.mutate().setAlpha(255);
                drawableBackGroundBitmap.setBounds(0, 0, (int)finalWidth, (int)finalHeight);
                is.close();

                is = asm.open("png/Tool/Tool0/tool_0_0_0_dirty.png");
                drawableBackDirtyBitmap = Drawable.createFromStream(is, null);
                drawableBackDirtyBitmap.mutate().setAlpha(255);
                drawableBackDirtyBitmap.setBounds(0, 0, (int)finalWidth, (int)finalHeight);
                is.close();

                is = asm.open("png/Tool/Tool0/tool_0_0_0_front.png");
                drawableBackGroundFrontBitmap = Drawable.createFromStream(is, null);
                drawableBackGroundFrontBitmap.mutate().setAlpha(255);
                drawableBackGroundFrontBitmap.setBounds(0, 0, (int)finalWidth, (int)finalHeight);

            } catch (IOException e) {}
        }

        // Closes the last stream opened, the front image, which neither branch closes itself.
        try {
            is.close();

        } catch (IOException e) {}
    }

    /**
     * Reloads all button images with bounds taken from the scaled geometry, so it must run after
     * the constructor's scaling. A single try wraps every load: a failing asset leaves that image
     * and all later ones null, and doDraw skips null images.
     */
    public void refreshSubDrawable() {
        clearSubDrawable();
        AssetManager asm = appDelegate.getAssets();
        InputStream is = null;

        try {
            is = asm.open("png/MainGame/alarm_on.png");
            drawableAlarmButtonBitmap0 = Drawable.createFromStream(is, null);
            drawableAlarmButtonBitmap0.mutate().setAlpha(255);
            drawableAlarmButtonBitmap0.setBounds((int) alarmButtonOffsetX, (int) alarmButtonOffsetY, (int) (alarmButtonOffsetX + alarmButtonWidth), (int) (alarmButtonOffsetY + alarmButtonHeight));
            is.close();

            is = asm.open("png/MainGame/alarm_off.png");
            drawableAlarmButtonBitmap1 = Drawable.createFromStream(is, null);
            drawableAlarmButtonBitmap1.mutate().setAlpha(255);
            drawableAlarmButtonBitmap1.setBounds((int) alarmButtonOffsetX, (int) alarmButtonOffsetY, (int) (alarmButtonOffsetX + alarmButtonWidth), (int) (alarmButtonOffsetY + alarmButtonHeight));
            is.close();

            is = asm.open("png/MainGame/change_icon.png");
            drawableTool_2_SelectListOpenButtonBitmap = Drawable.createFromStream(is, null);
            drawableTool_2_SelectListOpenButtonBitmap.mutate().setAlpha(255);
            drawableTool_2_SelectListOpenButtonBitmap.setBounds((int) tool_2_SelectListOpenBitmapButtonOffsetX, (int) tool_2_SelectListOpenBitmapButtonOffsetY, (int) (tool_2_SelectListOpenBitmapButtonOffsetX + tool_2_SelectListOpenBitmapButtonWidth), (int) (tool_2_SelectListOpenBitmapButtonOffsetY + tool_2_SelectListOpenBitmapButtonHeight));
            is.close();

            is = asm.open("png/MainGame/kitchen_fix_0.png");
            drawableFixKitchenButtonBitmap0 = Drawable.createFromStream(is, null);
            drawableFixKitchenButtonBitmap0.mutate().setAlpha(255);
            drawableFixKitchenButtonBitmap0.setBounds((int) fixKitchenButtonOffsetX, (int) fixKitchenButtonOffsetY, (int) (fixKitchenButtonOffsetX+fixKitchenButtonWidth), (int) (fixKitchenButtonOffsetY+fixKitchenButtonHeight));
            is.close();

            is = asm.open("png/MainGame/kitchen_fix_1.png");
            drawableFixKitchenButtonBitmap1 = Drawable.createFromStream(is, null);
            // Half alpha lets the button underneath show through the pressed overlay.
            drawableFixKitchenButtonBitmap1.mutate().setAlpha(128);
            drawableFixKitchenButtonBitmap1.setBounds((int) fixKitchenButtonOffsetX, (int) fixKitchenButtonOffsetY, (int) (fixKitchenButtonOffsetX+fixKitchenButtonWidth), (int) (fixKitchenButtonOffsetY+fixKitchenButtonHeight));
            is.close();

            is = asm.open("png/MainGame/level_up_0.png");
            drawableLevelUpButtonBitmap0 = Drawable.createFromStream(is, null);
            drawableLevelUpButtonBitmap0.mutate().setAlpha(255);
            drawableLevelUpButtonBitmap0.setBounds((int) levelUpButtonOffsetX, (int) levelUpButtonOffsetY, (int) (levelUpButtonOffsetX+levelUpButtonWidth), (int) (levelUpButtonOffsetY+levelUpButtonHeight));
            is.close();

            is = asm.open("png/MainGame/level_up_1.png");
            drawableLevelUpButtonBitmap1 = Drawable.createFromStream(is, null);
            drawableLevelUpButtonBitmap1.mutate().setAlpha(128);
            drawableLevelUpButtonBitmap1.setBounds((int) levelUpButtonOffsetX, (int) levelUpButtonOffsetY, (int) (levelUpButtonOffsetX+levelUpButtonWidth), (int) (levelUpButtonOffsetY+levelUpButtonHeight));
            is.close();

        } catch (IOException e) {
        }
    }

    /**
     * Acts only while the layout's control flag 1 is set and this view is visible. ACTION_DOWN
     * resets any press and then tests the three buttons in order; if their ranges overlap, the
     * later match wins. The button action itself is deferred to doLoop, while the alarm toggle
     * happens at once. Down and move events inside the game zone are passed on for character hit
     * testing. Returns true for every event, so this view keeps receiving the rest of each
     * gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if( mainGameLayout.getControlF((short)1) && getVisibility() == View.VISIBLE) {
            Log.d("MainGameBackurfaceView", "onTouchEvent");

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                // A down outside every button clears any earlier press.
                touchButtonIndex = -1;
                buttonClickCnt = -1;

                // The comparisons are strict, so a tap exactly on a range edge misses.
                if (tool_2_SelectListOpenButtonStatus == 0) if (event.getY() > tool_2_SelectListOpenButtonTouchRangeYMin && event.getY() < tool_2_SelectListOpenButtonTouchRangeYMax && event.getX() > tool_2_SelectListOpenButtonTouchRangeXMin && event.getX() < tool_2_SelectListOpenButtonTouchRangeXMax) {
                    touchButtonIndex = 0;
                    // Three steps of pressed feedback; doLoop decides when the action runs.
                    buttonClickCnt = 3;
                    Log.d("MainGameBackView", "X=" + event.getX() + ", Y=  " + event.getY());
                    Log.d("MainGameBackView", "touchButtonIndex:" + touchButtonIndex);
                }

                if (fixKitchenButtonStatus == 0) if (event.getY() > fixKitchenButtonTouchRangeYMin && event.getY() < fixKitchenButtonTouchRangeYMax && event.getX() > fixKitchenButtonTouchRangeXMin && event.getX() < fixKitchenButtonTouchRangeXMax) {
                    touchButtonIndex = 1;
                    buttonClickCnt = 3;
                    Log.d("MainGameBackView", "X=" + event.getX() + ", Y=  " + event.getY());
                    Log.d("MainGameBackView", "touchButtonIndex:" + touchButtonIndex);
                }

                if (levelUpButtonStatus == 0) if (event.getY() > levelUpButtonTouchRangeYMin && event.getY() < levelUpButtonTouchRangeYMax && event.getX() > levelUpButtonTouchRangeXMin && event.getX() < levelUpButtonTouchRangeXMax) {
                    touchButtonIndex = 2;
                    buttonClickCnt = 3;
                    Log.d("MainGameBackView", "X=" + event.getX() + ", Y=  " + event.getY());
                    Log.d("MainGameBackView", "touchButtonIndex:" + touchButtonIndex);
                }

                // The alarm icon is drawn only while gaugeRate is above 0, so taps on its area are
                // ignored otherwise.
                if(gaugeRate > 0) if (event.getY() > alarmButtonTouchRangeYMin && event.getY() < alarmButtonTouchRangeYMax && event.getX() > alarmButtonTouchRangeXMin && event.getX() < alarmButtonTouchRangeXMax) {
                    if (appDelegate.defaultSharedPreferences != null) {
                        SharedPreferences.Editor editor = appDelegate.defaultSharedPreferences.edit();
                        // Flips cook_alarm: true becomes false with sound 2, and false or unset
                        // becomes true with sound 1.
                        if (appDelegate.defaultSharedPreferences.getBoolean("cook_alarm", false)) {
                            editor.putBoolean("cook_alarm", false);
                            if(getVisibility() == View.VISIBLE) appDelegate.doSoundPoolPlay(2);
                        } else {
                            editor.putBoolean("cook_alarm", true);
                            if(getVisibility() == View.VISIBLE) appDelegate.doSoundPoolPlay(1);
                        }
                        // commit writes synchronously, so the value is saved before the layout is
                        // asked to re-check the alarm.
                        editor.commit();
                        mainGameLayout.tool1SelectViewCheckCookAlarm();
                    }
                }
            }

            // Only the vertical band of the game zone is checked. X is passed through unchanged
            // and Y is made relative to the zone top; for example, with GAMEZONEVIEW_OFFSET_Y 100
            // a touch at 250 becomes 150.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) if(event.getY() > mainGameLayout.GAMEZONEVIEW_OFFSET_Y && event.getY() < mainGameLayout.GAMEZONEVIEW_OFFSET_Y + mainGameLayout.GAMEZONEVIEW_HEIGHT) {
                Log.d("MainGameLayout", "X=" + event.getX() + ", Y=  " + (event.getY()-mainGameLayout.GAMEZONEVIEW_OFFSET_Y));
                mainGameLayout.getCharacterCheck(event.getX(), event.getY()-mainGameLayout.GAMEZONEVIEW_OFFSET_Y);
            }
        }
        return true;
    }

    /**
     * Advances a pending press by one step. After onTouch sets buttonClickCnt to 3, the first call
     * lowers it to 2 and runs the action, the second lowers it to 1 and does nothing, and the
     * third lowers it to 0 and clears the press. The pressed overlay therefore shows until that
     * third call. An out-of-range index or a non-positive count is cleared at once.
     */
    public void doLoop() {
        if(touchButtonIndex >= 0 && touchButtonIndex <= 2) {
            if (buttonClickCnt > 0) {
                buttonClickCnt--;

                if (buttonClickCnt == 2) {
                    // Checked again when the action runs, so a press made before control was
                    // turned off does nothing.
                    if(mainGameLayout.getControlF((short)1)) {
                        if (touchButtonIndex == 0) {
                            mainGameLayout.openTool_2_SelectListLayout();
                            if(getVisibility() == View.VISIBLE) appDelegate.doSoundPoolPlay(4);
                        } else if (touchButtonIndex == 1) {
                            // The fix charges 100 points at level 0 and 150 at level 1. Other
                            // levels, or a hidden view, do nothing, and the returned success flag
                            // is not used here.
                            if(getVisibility() == View.VISIBLE) {
                                short levelShort = appDelegate.getTool0LevelWithIndex((short) 0);
                                if (levelShort == 0) {
                                    mainGameLayout.fixKitchenWithCP(100);
                                } else if (levelShort == 1) {
                                    mainGameLayout.fixKitchenWithCP(150);
                                }
                            }
                        } else if (touchButtonIndex == 2) {
                            // Always requests 10000; levelUpKitchenWithCP acts only at level 0.
                            mainGameLayout.levelUpKitchenWithCP(10000);
                        }
                    }
                } else if (buttonClickCnt <= 0) {
                    // The count reached 0, so the feedback period is over.
                    touchButtonIndex = -1;
                    buttonClickCnt = -1;
                }
            } else {
                touchButtonIndex = -1;
                buttonClickCnt = -1;
            }
        } else {
            touchButtonIndex = -1;
            buttonClickCnt = -1;
        }
    }

    /**
     * Re-derives the kitchen's state from the first tool-0 entry in the save data. A fixed date
     * within the last KITCHEN_DIRTY_HOURS gives hp 100 and moves that date to now. An older,
     * missing or unparsable date gives hp 0 and shows the fix button. The method also decides
     * whether the level-up button appears, and does nothing when timeSaveDictionary is null.
     */
    public void refresh() {
        if (appDelegate.timeSaveDictionary != null) {
            ToolUnitDictionary toolUnitDictionary = null;
            // Takes element 0 of list 0; a null or empty list at either level leaves
            // toolUnitDictionary null.
            if (appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList != null) if(appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList.size() > 0) {
                ArrayList<ToolUnitDictionary> toolDictionarysArrayList = appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList.get(0);
                if (toolDictionarysArrayList != null) if (toolDictionarysArrayList.size() > 0) {
                    toolUnitDictionary = toolDictionarysArrayList.get(0);
                }
            }

            // Start from the no-data state. hp -1 means no entry, and doDraw draws the dirt only
            // for hp 0.
            fixKitchenButtonStatus = -1;
            hp = -1;
            levelUpButtonStatus = -1;
            if(toolUnitDictionary != null) {
                // Dates are stored as text in this pattern and are parsed and formatted in the
                // default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Date nowDate = new Date();
                short levelShort = appDelegate.getTool0LevelWithIndex((short)0);

                short newHp = 0;
                String fixedDateString = null;
                // The date is read only for level 0 or higher; otherwise newHp stays 0 and the
                // kitchen counts as dirty.
                if(levelShort >= 0) fixedDateString = toolUnitDictionary.getFixedDate();
                if (fixedDateString != null && fixedDateString.length() > 0) {
                    Date fixedDate = null; try {
                        fixedDate = sdf.parse(fixedDateString);
                    } catch (ParseException e) { }
                    if (fixedDate != null) {
                        // The kitchen is dirty when the fixed date is before now minus
                        // KITCHEN_DIRTY_HOURS; the l suffixes keep the millisecond product in
                        // long. Example: if KITCHEN_DIRTY_HOURS were 24, a date 30 hours old gives
                        // 0 and one 5 hours old gives 100.
                        if (fixedDate.before(new Date(nowDate.getTime() - appDelegate.KITCHEN_DIRTY_HOURS * 60l * 60l * 1000l))) {
                            newHp = 0;
                        } else {
                            newHp = 100;
                        }
                    }
                }

                // newHp can only be 0 or 100 here, so the 60 threshold splits clean from dirty.
                if(newHp>=60) {
                    hp = 100;
                    fixKitchenButtonStatus = -1;

                    //清掃日を設定
                    toolUnitDictionary.setFixedDate(sdf.format(nowDate));
                } else {
                    hp = 0;
                    fixKitchenButtonStatus = 0;
                }
                // The stored hp mirrors the computed value, 0 or 100.
                toolUnitDictionary.setHp(newHp);

                // The level-up offer appears only at kitchen level 0 and only when
                // getAllTool1LowestLevel returns 0.
                if(levelShort == 0) {
                    short allTool1LowestLevelShort = appDelegate.getAllTool1LowestLevel();
                    if(allTool1LowestLevelShort == 0) {
                        levelUpButtonTitleLabelString = "2";
                        levelUpButtonStatus = 0;
                    }
                }
            } else {
                hp = -1;
                fixKitchenButtonStatus = -1;
                levelUpButtonStatus = -1;
            }

            // Re-derives fixKitchenButtonStatus from the hp just set: 100 hides the button, while
            // 0 and -1 are both below 60 and show it.
            refreshFixButton();
        }
    }

    /**
     * Charges 100 points at level 0, or 150 at any other level when levelShort is 1, and only when
     * hp is below 60 and enough points exist. Without payment hp stays 0 and the button stays
     * shown. The fixed and checked dates are set to now only when the charge was made. Returns
     * true only when points were spent.
     */
    public boolean fixKitchenWithCP(int _fixcp) {
        // Unlike refresh, this reads timeSaveDictionary without a null check, so the save data
        // must be loaded before the call.
        boolean saveF = false;
        float nowPoint = appDelegate.timeSaveDictionary.getPoint();
        // Cleared first; each branch below sets both again.
        hp = -1;
        fixKitchenButtonStatus = -1;
        ToolUnitDictionary toolUnitDictionary = null;
        if (appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList != null) if(appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList.size() > 0) {
            ArrayList<ToolUnitDictionary> toolDictionarysArrayList = appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList.get(0);
            if (toolDictionarysArrayList != null) if (toolDictionarysArrayList.size() > 0) {
                toolUnitDictionary = toolDictionarysArrayList.get(0);
            }
        }

        if(toolUnitDictionary != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date nowDate = new Date();
            short levelShort = appDelegate.getTool0LevelWithIndex((short)0);
            short hpShort = toolUnitDictionary.getHp();

            // Price: 150 at level 1, otherwise 100. Example: at level 1 with 120 points nothing is
            // charged, hp becomes 0 and the button stays shown; with 200 points, 50 remain and hp
            // becomes 100.
            float kitchenFixCp = 100.0f;
            if(levelShort == 1) kitchenFixCp = 150.0f;

            short newHp = 0;
            if(hpShort < 60) {
                if (nowPoint >= kitchenFixCp) {
                    nowPoint = nowPoint - kitchenFixCp;
                    appDelegate.timeSaveDictionary.setPoint(nowPoint);
                    saveF = true;
                    newHp = 100;
                }
            }

            // Same split as in refresh: a paid fix gives hp 100 and hides the button.
            if(newHp >= 60) {
                hp = 100;
                fixKitchenButtonStatus = -1;
            } else {
                hp = 0;
                fixKitchenButtonStatus = 0;
            }
            // Writes the resulting hp to the save entry.
            toolUnitDictionary.setHp(hp);

            if (saveF) {
                toolUnitDictionary.setFixedDate(sdf.format(nowDate));
                toolUnitDictionary.setCheckedDate(sdf.format(nowDate));
            }

        } else {
            hp = -1;
            fixKitchenButtonStatus = -1;
        }

        // Keeps the status consistent with hp through the shared rule.
        refreshFixButton();

        return saveF;
    }

    /**
     * Buys the level 0 to 1 upgrade for exactly 10000 points. On success it deducts the points,
     * sets level 1, hp 100 and both dates to now, and returns true; otherwise it changes no saved
     * data. The level-up button is hidden in both cases. Example: 12500 points leave 2500 after
     * the upgrade.
     */
    public boolean levelUpKitchenWithCP(int _levelupcp) {
        boolean saveF = false;
        float nowPoint = appDelegate.timeSaveDictionary.getPoint();
        levelUpButtonStatus = -1;
        ToolUnitDictionary toolUnitDictionary = null;
        if (appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList != null) if(appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList.size() > 0) {
            ArrayList<ToolUnitDictionary> toolDictionarysArrayList = appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList.get(0);
            if (toolDictionarysArrayList != null) if (toolDictionarysArrayList.size() > 0) {
                toolUnitDictionary = toolDictionarysArrayList.get(0);
            }
        }

        if(toolUnitDictionary != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date nowDate = new Date();
            short levelShort = appDelegate.getTool0LevelWithIndex((short)0);

            // Requires level 0 and a requested price of 10000; any other level or price leaves the
            // points untouched.
            if(levelShort >= 0 && _levelupcp == 10000 && levelShort == 0) {
                if(nowPoint >= 10000.0f) {
                    nowPoint = nowPoint - 10000.0f;
                    appDelegate.timeSaveDictionary.setPoint(nowPoint);

                    toolUnitDictionary.setLevel((short)1);
                    toolUnitDictionary.setHp((short)100);
                    toolUnitDictionary.setFixedDate(sdf.format(nowDate));
                    toolUnitDictionary.setCheckedDate(sdf.format(nowDate));

                    saveF = true;
                }
            }
        }

        // Clears the background layers even when nothing was bought. doDraw reloads them on its
        // next pass, which picks the level-1 images after a successful upgrade.
        clearDrawable();

        return saveF;
    }

    /**
     * Single rule for the fix button: hidden at hp 60 or more and shown below that. For example,
     * 100 hides it, while 0 or -1 shows it.
     */
    public void refreshFixButton() {
        if (hp >= 60) {
            fixKitchenButtonStatus = -1;
        } else {
            fixKitchenButtonStatus = 0;
        }
    }

    /**
     * The surface callbacks are empty. The drawing thread keeps its own schedule, and runDraw
     * skips frames when no canvas is available.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * The drawFlag check keeps a second thread from starting while one runs; after stopDraw, a
     * call starts a new thread. The Thread object is not kept, so it cannot be joined.
     */
    public void startDraw() {
        if (!drawFlag) {
            drawFlag = true;
            AnimThread animThread = new AnimThread();
            Thread thread = new Thread(animThread);
            thread.start();
        }
    }

    /**
     * The loop ends after its current pass, so one more frame and sleep may still run.
     */
    public void stopDraw() {
        drawFlag = false;
    }

    /**
     * Draws a frame and then sleeps 70 ms, giving at most about 14 frames per second. Any
     * exception, including an interrupted sleep, is caught, and the loop goes on until drawFlag is
     * false.
     */
    class AnimThread implements Runnable {
        @Override
        public void run() {
            while(drawFlag) {
                try {
                    runDraw();
                    Thread.sleep(70);
                } catch(Exception e) {
                }
            }
        }
    }

    /**
     * Draws one frame when the view is visible, no frame is in progress and a holder exists. The
     * canvas is cleared to fully transparent before doDraw, and the finally block posts it and
     * clears drawingFlag even if doDraw throws.
     */
    public void runDraw() {
        if(getVisibility() == View.VISIBLE) if (!drawingFlag && surfaceHolder != null) {
            drawingFlag = true;
            // lockCanvas returns null while the surface is not ready, and such frames are skipped.
            Canvas canvas = surfaceHolder.lockCanvas();
            try {
                if (canvas != null) {
                    canvas.drawColor(0);
                    doDraw(canvas);
                }
            } finally {
                if (canvas != null) surfaceHolder.unlockCanvasAndPost(canvas);
                drawingFlag = false;
            }
        }
    }

    /**
     * Paints back to front, so later items cover earlier ones: background, dirt, characters and
     * eggs, front layer, selected tool-2 row, time gauge with its images or X, select-list button,
     * fix button, level star and text, and level-up button. It runs on the drawing thread started
     * by startDraw.
     */
    public void doDraw(Canvas canvas) {

        //3.描画処理を行う
        if (drawableBackGroundBitmap != null) {
            drawableBackGroundBitmap.draw(canvas);
        } else {
            // Loads the layers lazily; this is also what reloads them after clearDrawable.
            refreshBackGround();
            if (drawableBackGroundBitmap != null) {
                drawableBackGroundBitmap.draw(canvas);
            }
        }
        // Dirt is drawn only for hp 0; hp -1 and hp 100 both show the clean kitchen.
        if(hp == 0) if(drawableBackDirtyBitmap != null) {
            drawableBackDirtyBitmap.draw(canvas);
        }

        //キャラクター
        if(mainGameLayout.nowCharacterUnitViewsArrayList != null) {
            // Iterates the layout's current units and skips null or hidden ones.
            for(int i = 0; i < mainGameLayout.nowCharacterUnitViewsArrayList.size(); i++) {
                CharacterUnit characterUnit = mainGameLayout.nowCharacterUnitViewsArrayList.get(i);
                if(characterUnit != null) if(!characterUnit.hidden) {
                    // The unit's tag selects its save-data dictionary, which supplies the egg and
                    // character ids.
                    CharacterUnitDictionary nowCharacterUnitDictionary = appDelegate.getCharacterUnitDictionaryWithIndex(characterUnit.tag);

                    if (!characterUnit.imageView0Hidden) {
                        //キャラクター
                        Drawable drawableImage0Bitmap = null;
                        ArrayList<Drawable> characterImageArrayList = null;
                        if(nowCharacterUnitDictionary != null) {
                            // Only egg id 0 has image lists here, so for other ids nothing is
                            // drawn for the character. A negative imageView0TransformX picks the
                            // reversed list.
                            if(nowCharacterUnitDictionary.getEggId() == 0) {
                                if(characterUnit.imageView0TransformX >= 0) {
                                    characterImageArrayList = appDelegate.character0Image0ArrayList;
                                } else if(characterUnit.imageView0TransformX < 0) {
                                    characterImageArrayList = appDelegate.character0Image0RevArrayList;
                                }
                            }
                            if(characterImageArrayList != null) {
                                short characterId = nowCharacterUnitDictionary.getCharacterId();
                                // characterId indexes the chosen list and is bounds-checked.
                                if (characterId >= 0 && characterId < characterImageArrayList.size()) {
                                    drawableImage0Bitmap = characterImageArrayList.get(characterId);
                                }
                            }
                        }
                        if(drawableImage0Bitmap != null) {
                            // Position is zone offset + unit frame origin + image origin; for
                            // example, 0 + 50 + 10 gives X 60.
                            int imgOffsetX = (int) (mainGameLayout.GAMEZONEVIEW_OFFSET_X + characterUnit.frameOriginX + characterUnit.imageView0OriginX);
                            int imgOffsetY = (int) (mainGameLayout.GAMEZONEVIEW_OFFSET_Y + characterUnit.frameOriginY + characterUnit.imageView0OriginY);
                            drawableImage0Bitmap.setBounds(imgOffsetX, imgOffsetY, (int) (imgOffsetX + characterUnit.imageView0SizeWidth), (int) (imgOffsetY + characterUnit.imageView0SizeHeight));

                            // Alpha is scaled to 0..255 and truncated: 0.5 gives 127, and 1 or
                            // more gives 255. It is set each time before drawing because the same
                            // list drawable serves many units and frames.
                            if(characterUnit.imageView0Alpha >= 1) {
                                drawableImage0Bitmap.mutate().setAlpha(255);
                            } else {
                                drawableImage0Bitmap.mutate().setAlpha((int)(255*characterUnit.imageView0Alpha));
                            }
                            drawableImage0Bitmap.draw(canvas);
                        }
                    }

                    if (!characterUnit.imageView1Hidden) {
                        //たまご
                        Drawable drawableImage1Bitmap = null;
                        ArrayList<Drawable> eggImageArrayList = null;
                        if(nowCharacterUnitDictionary != null) {
                            // Same choice for the egg: egg id 0 only, the reversed list for a
                            // negative imageView1TransformX, and an index taken from
                            // imageView1Image.
                            if(nowCharacterUnitDictionary.getEggId() == 0) {
                                if(characterUnit.imageView1TransformX >= 0) {
                                    eggImageArrayList = appDelegate.egg0ImageArrayList;
                                } else if(characterUnit.imageView1TransformX < 0) {
                                    eggImageArrayList = appDelegate.egg0ImageRevArrayList;
                                }
                            }
                            if(eggImageArrayList != null) {
                                // The egg image index is bounds-checked against the chosen list.
                                if (characterUnit.imageView1Image >= 0 && characterUnit.imageView1Image < eggImageArrayList.size()) {
                                    drawableImage1Bitmap = eggImageArrayList.get(characterUnit.imageView1Image);
                                }
                            }
                        }

                        if(drawableImage1Bitmap != null) {
                            int imgOffsetX = (int) (mainGameLayout.GAMEZONEVIEW_OFFSET_X + characterUnit.frameOriginX + characterUnit.imageView1OriginX);
                            int imgOffsetY = (int) (mainGameLayout.GAMEZONEVIEW_OFFSET_Y + characterUnit.frameOriginY + characterUnit.imageView1OriginY);
                            drawableImage1Bitmap.setBounds(imgOffsetX, imgOffsetY, (int) (imgOffsetX + characterUnit.imageView1SizeWidth), (int) (imgOffsetY + characterUnit.imageView1SizeHeight));

                            if(characterUnit.imageView1Alpha >= 1) {
                                drawableImage1Bitmap.mutate().setAlpha(255);
                            } else {
                                drawableImage1Bitmap.mutate().setAlpha((int)(255*characterUnit.imageView1Alpha));
                            }
                            drawableImage1Bitmap.draw(canvas);
                        }
                    }
                }
            }
        }

        //3.描画処理を行う
        if (drawableBackGroundFrontBitmap != null) {
            // The front layer is drawn over the characters.
            drawableBackGroundFrontBitmap.draw(canvas);
        }

        Drawable drawableBitmap = null;
        // Row of up to three selected tool-2 images from tool_2_SelectView, drawn left to right. X
        // advances only after an image is drawn, so unset slots leave no gap: at zoomRate 1 with
        // all three set, they start at 34, 82 and 130.
        if(mainGameLayout.tool_2_SelectView != null) {

            float now_tool_2_SelectdImageOffsetX = tool_2_SelectdImageOffsetX;

            if (mainGameLayout.tool_2_SelectView.tool_2_0 >= 0 && appDelegate.tool2Level0Image1ArrayList != null) {
                if (mainGameLayout.tool_2_SelectView.tool_2_0 < appDelegate.tool2Level0Image1ArrayList.size()) {
                    drawableBitmap = appDelegate.tool2Level0Image1ArrayList.get(mainGameLayout.tool_2_SelectView.tool_2_0);

                    //描画の場所を指定する
                    if (drawableBitmap != null) {

                        //透明度
                        drawableBitmap.mutate().setAlpha(255);

                        drawableBitmap.setBounds((int) now_tool_2_SelectdImageOffsetX, (int) tool_2_SelectdImageOffsetY, (int) (now_tool_2_SelectdImageOffsetX + tool_2_SelectdImageWidth), (int) (tool_2_SelectdImageOffsetY + tool_2_SelectdImageHeight));

                        drawableBitmap.draw(canvas);
                        now_tool_2_SelectdImageOffsetX = now_tool_2_SelectdImageOffsetX + tool_2_SelectdImageWidth;
                    }
                }
            }

            if (mainGameLayout.tool_2_SelectView.tool_2_1 >= 0 && appDelegate.tool2Level0Image1ArrayList != null) {
                if (mainGameLayout.tool_2_SelectView.tool_2_1 < appDelegate.tool2Level0Image1ArrayList.size()) {
                    drawableBitmap = appDelegate.tool2Level0Image1ArrayList.get(mainGameLayout.tool_2_SelectView.tool_2_1);

                    //描画の場所を指定する
                    if (drawableBitmap != null) {

                        //透明度
                        drawableBitmap.mutate().setAlpha(255);

                        drawableBitmap.setBounds((int) now_tool_2_SelectdImageOffsetX, (int) tool_2_SelectdImageOffsetY, (int) (now_tool_2_SelectdImageOffsetX + tool_2_SelectdImageWidth), (int) (tool_2_SelectdImageOffsetY + tool_2_SelectdImageHeight));

                        drawableBitmap.draw(canvas);
                        now_tool_2_SelectdImageOffsetX = now_tool_2_SelectdImageOffsetX + tool_2_SelectdImageWidth;
                    }
                }
            }

            if (mainGameLayout.tool_2_SelectView.tool_2_2 >= 0 && appDelegate.tool2Level0Image1ArrayList != null) {
                if (mainGameLayout.tool_2_SelectView.tool_2_2 < appDelegate.tool2Level0Image1ArrayList.size()) {
                    drawableBitmap = appDelegate.tool2Level0Image1ArrayList.get(mainGameLayout.tool_2_SelectView.tool_2_2);

                    //描画の場所を指定する
                    if (drawableBitmap != null) {

                        //透明度
                        drawableBitmap.mutate().setAlpha(255);

                        drawableBitmap.setBounds((int) now_tool_2_SelectdImageOffsetX, (int) tool_2_SelectdImageOffsetY, (int) (now_tool_2_SelectdImageOffsetX + tool_2_SelectdImageWidth), (int) (tool_2_SelectdImageOffsetY + tool_2_SelectdImageHeight));

                        drawableBitmap.draw(canvas);
                        now_tool_2_SelectdImageOffsetX = now_tool_2_SelectdImageOffsetX + tool_2_SelectdImageWidth;
                    }
                }
            }
        }

        // Time gauge for the selected tool-1 slot. It is shown only when the slot index is 0 or
        // more and an image exists for its level 0 or 1.
        if(appDelegate.timeSaveDictionary != null) {
            short tool1SelectViewNowButtonIndex = appDelegate.timeSaveDictionary.getTool1SelectViewNowButtonIndex();
            if(tool1SelectViewNowButtonIndex >= 0) {
                ToolUnitDictionary toolUnitDictionary = appDelegate.getToolDictionaryWithId((short) 1, tool1SelectViewNowButtonIndex);
                drawableBitmap = null;
                if(toolUnitDictionary != null) {
                    short nowTool1Level = toolUnitDictionary.getLevel();
                    if(nowTool1Level >= 0) {
                        if(nowTool1Level == 0) {
                            if(appDelegate.tool1Level0Image1ArrayList != null) {
                                if (tool1SelectViewNowButtonIndex >= 0 && tool1SelectViewNowButtonIndex < appDelegate.tool1Level0Image1ArrayList.size()) {
                                    drawableBitmap = appDelegate.tool1Level0Image1ArrayList.get(tool1SelectViewNowButtonIndex);
                                }
                            }
                        } else if(nowTool1Level == 1) {
                            if(appDelegate.tool1Level1Image1ArrayList != null) {
                                if (tool1SelectViewNowButtonIndex >= 0 && tool1SelectViewNowButtonIndex < appDelegate.tool1Level1Image1ArrayList.size()) {
                                    drawableBitmap = appDelegate.tool1Level1Image1ArrayList.get(tool1SelectViewNowButtonIndex);
                                }
                            }
                        }

                        if(drawableBitmap != null) {

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            Date nowDate = new Date();
                            String startDateString = appDelegate.timeSaveDictionary.getTool1SelectViewStartDate();
                            // Total duration of the running timer, in seconds.
                            float endSeconds = appDelegate.timeSaveDictionary.getTool1SelectViewEndSeconds();
                            // Reset every frame, so gaugeRate stays -1 whenever no valid timer is
                            // found.
                            gaugeRate = -1;
                            if (startDateString != null && endSeconds > 1 && startDateString.length() > 0) {
                                // The duration is cut into 20 steps. The loop finds the smallest i
                                // for which more than (20 - i) steps have elapsed and sets
                                // gaugeRate to i/20, the remaining share rounded up to 5%.
                                // Example: 200 s, 10 s steps and 55 s elapsed give i = 15 (55 >
                                // 50), so the rate is 0.75. Past 200 s, i = 0 gives 0, and a start
                                // time not yet in the past leaves -1.
                                float seido = endSeconds / 20.0f;
                                Date startDate = null;
                                try {
                                    startDate = sdf.parse(startDateString);
                                } catch (ParseException e) {
                                }
                                if (startDate != null) {
                                    for (int i = 0; i < 20 + 1; i++) {
                                        // Each step's seconds are truncated to a whole number
                                        // before conversion to milliseconds; for example, 2.5 s
                                        // steps make the last step 2 s.
                                        if (startDate.before(new Date(nowDate.getTime() - (long) ((20.0f + 0 - i) * seido) * 1000l))) {
                                            gaugeRate = (float) i / 20.0f;
                                            break;
                                        }
                                    }
                                }
                            }

                            //パネル
                            myDraw.drawOnly2StrokeRect(canvas, timeGaugeBackRectOffsetX, timeGaugeBackRectOffsetY, timeGaugeBackRectWidth, timeGaugeBackRectHeight, timeGaugeBackRectColor0, timeGaugeBackRectStrokeWidth1, timeGaugeBackRectColor1, timeGaugeBackRectStrokeWidth2, timeGaugeBackRectColor2, timeGaugeBackRectStrokeWidth3, timeGaugeBackRectColor3, timeGaugeBackRectRadius);

                            //ゲージ
                            {
                                float drawTimeGaugeRedLineWidth = 0;
                                // Fill width is the full width times gaugeRate, for example 128 *
                                // 0.75 = 96 at zoomRate 1. It is 0 for a finished or missing
                                // timer.
                                if (gaugeRate > 0) drawTimeGaugeRedLineWidth = timeGaugeRedLineWidth * gaugeRate;
                                myDraw.drawStrokeRect(canvas, timeGaugeRedLineOffsetX, timeGaugeRedLineOffsetY, drawTimeGaugeRedLineWidth, timeGaugeRedLineHeight, timeGaugeRedLineColor0, timeGaugeRedLineStrokeWidth1, timeGaugeRedLineColor1, timeGaugeRedLineStrokeWidth2, timeGaugeRedLineColor2, timeGaugeRedLineStrokeWidth3, timeGaugeRedLineColor3, timeGaugeRedLineRadius);
                            }

                            // A positive rate shows the tool-1 image, the tool-2 images and the
                            // alarm icon; 0 or -1 shows the X instead.
                            if (gaugeRate > 0) {
                                //野菜1画像
                                drawableBitmap.mutate().setAlpha(255); //透明度
                                drawableBitmap.setBounds((int) (tool_1_ImageOffsetX), (int) tool_1_ImageOffsetY, (int) (tool_1_ImageOffsetX + tool_1_ImageWidth), (int) (tool_1_ImageOffsetY + tool_1_ImageHeight));
                                drawableBitmap.draw(canvas);

                                //野菜2画像
                                short tool_2_0 = appDelegate.timeSaveDictionary.getTool1SelectViewTool2_0Index();
                                short tool_2_1 = appDelegate.timeSaveDictionary.getTool1SelectViewTool2_1Index();
                                short tool_2_2 = appDelegate.timeSaveDictionary.getTool1SelectViewTool2_2Index();

                                //描画開始位置
                                float now_tool_2_ImageOffsetX = tool_2_ImageOffsetX;
                                // The start shift is chosen from the highest set slot: slot 2 set
                                // gives no shift, slot 1 half an image and slot 0 a whole image.
                                // With width 30 at zoomRate 1, the row starts at 115, 130 or 145,
                                // so a lone image lines up with the tool-1 image at 145.
                                if (tool_2_2 >= 0) {
                                    //水増し
                                } else if (tool_2_1 >= 0) {
                                    now_tool_2_ImageOffsetX = now_tool_2_ImageOffsetX + (tool_2_ImageWidth / 2.0f) * 1;
                                } else if (tool_2_0 >= 0) {
                                    now_tool_2_ImageOffsetX = now_tool_2_ImageOffsetX + (tool_2_ImageWidth / 2.0f) * 2;
                                }

                                if (tool_2_0 >= 0 && appDelegate.tool2Level0Image1ArrayList != null) {
                                    if (tool_2_0 < appDelegate.tool2Level0Image1ArrayList.size()) {
                                        drawableBitmap = appDelegate.tool2Level0Image1ArrayList.get(tool_2_0);

                                        //描画の場所を指定する
                                        if (drawableBitmap != null) {

                                            //透明度
                                            drawableBitmap.mutate().setAlpha(255);

                                            drawableBitmap.setBounds((int) (now_tool_2_ImageOffsetX), (int) tool_2_ImageOffsetY, (int) (now_tool_2_ImageOffsetX + tool_2_ImageWidth), (int) (tool_2_ImageOffsetY + tool_2_ImageHeight));

                                            drawableBitmap.draw(canvas);
                                            now_tool_2_ImageOffsetX = now_tool_2_ImageOffsetX + tool_2_ImageWidth;
                                        }
                                    }
                                }

                                if (tool_2_1 >= 0 && appDelegate.tool2Level0Image1ArrayList != null) {
                                    if (tool_2_1 < appDelegate.tool2Level0Image1ArrayList.size()) {
                                        drawableBitmap = appDelegate.tool2Level0Image1ArrayList.get(tool_2_1);

                                        //描画の場所を指定する
                                        if (drawableBitmap != null) {

                                            //透明度
                                            drawableBitmap.mutate().setAlpha(255);

                                            drawableBitmap.setBounds((int) (now_tool_2_ImageOffsetX), (int) tool_2_ImageOffsetY, (int) (now_tool_2_ImageOffsetX + tool_2_ImageWidth), (int) (tool_2_ImageOffsetY + tool_2_ImageHeight));

                                            drawableBitmap.draw(canvas);
                                            now_tool_2_ImageOffsetX = now_tool_2_ImageOffsetX + tool_2_ImageWidth;
                                        }
                                    }
                                }

                                if (tool_2_2 >= 0 && appDelegate.tool2Level0Image1ArrayList != null) {
                                    if (tool_2_2 < appDelegate.tool2Level0Image1ArrayList.size()) {
                                        drawableBitmap = appDelegate.tool2Level0Image1ArrayList.get(tool_2_2);

                                        //描画の場所を指定する
                                        if (drawableBitmap != null) {

                                            //透明度
                                            drawableBitmap.mutate().setAlpha(255);

                                            drawableBitmap.setBounds((int) (now_tool_2_ImageOffsetX), (int) tool_2_ImageOffsetY, (int) (now_tool_2_ImageOffsetX + tool_2_ImageWidth), (int) (tool_2_ImageOffsetY + tool_2_ImageHeight));

                                            drawableBitmap.draw(canvas);
                                            now_tool_2_ImageOffsetX = now_tool_2_ImageOffsetX + tool_2_ImageWidth;
                                        }
                                    }
                                }

                                // The alarm icon follows cook_alarm, which onTouch toggles.
                                if (appDelegate.defaultSharedPreferences != null) {
                                    if (appDelegate.defaultSharedPreferences.getBoolean("cook_alarm", false)) {
                                        if (drawableAlarmButtonBitmap0 != null)
                                            drawableAlarmButtonBitmap0.draw(canvas);
                                    } else {
                                        if (drawableAlarmButtonBitmap1 != null)
                                            drawableAlarmButtonBitmap1.draw(canvas);
                                    }
                                }

                            } else {
                                //ゲージの終了画像
                                myDraw.drawStrokeText(canvas, timeGaugeBatsuLabelOffsetX, timeGaugeBatsuLabelOffsetY, timeGaugeBatsuLabelTypeface, "X", timeGaugeBatsuLabelFontSize, timeGaugeBatsuLabelColor0, timeGaugeBatsuLabelStroke1Width, timeGaugeBatsuLabelColor1
                                        , timeGaugeBatsuLabelStroke2Width, timeGaugeBatsuLabelColor2);
                            }
                        }
                    }
                }
            }
        }

        // 野菜選択リスト開くボタン
        if (tool_2_SelectListOpenButtonStatus == 0) {
            // The select-list button is a rounded rect with its icon, plus a translucent overlay
            // of the same shape while it is the pressed button.
            myDraw.drawStrokeRect(canvas
                    , tool_2_SelectListOpenButtonOffsetX, tool_2_SelectListOpenButtonOffsetY, tool_2_SelectListOpenButtonWidth, tool_2_SelectListOpenButtonHeight
                    , tool_2_SelectListOpenButtonColor0, tool_2_SelectListOpenButtonStrokeWidth1, tool_2_SelectListOpenButtonColor1, tool_2_SelectListOpenButtonStrokeWidth2
                    , tool_2_SelectListOpenButtonColor2, tool_2_SelectListOpenButtonStrokeWidth3, tool_2_SelectListOpenButtonColor3, tool_2_SelectListOpenButtonRadius);

            //ビットマップ画像
            if (drawableTool_2_SelectListOpenButtonBitmap != null) {
                drawableTool_2_SelectListOpenButtonBitmap.draw(canvas);
            }

            if (touchButtonIndex == 0) {
                myDraw.drawStrokeRect(canvas
                        , tool_2_SelectListOpenButtonOffsetX, tool_2_SelectListOpenButtonOffsetY, tool_2_SelectListOpenButtonWidth, tool_2_SelectListOpenButtonHeight
                        , 0x55000000, 0, 0x00000000, 0
                        , 0x00000000, 0, 0x00000000, tool_2_SelectListOpenButtonRadius);
            }
        }

        //修理ボタン
        if (fixKitchenButtonStatus == 0) {
            // Fix button image, with the half-alpha pressed image drawn on top while
            // touchButtonIndex is 1.
            if (drawableFixKitchenButtonBitmap0 != null) {
                drawableFixKitchenButtonBitmap0.draw(canvas);
            }
            if (touchButtonIndex == 1) {
                if (drawableFixKitchenButtonBitmap1 != null) {
                    drawableFixKitchenButtonBitmap1.draw(canvas);
                }
            }
        }

        //レベル
        short nowLevel = appDelegate.getTool0LevelWithIndex((short)0);
        // Shown for any level 0 or higher as level + 1 and centered on levelLabelOffsetX. Level 0
        // shows "1", and a 10 px wide label starts at 302 - 5 = 297 at zoomRate 1.
        if(nowLevel >= 0) {
            String levelLabelString = ""+(nowLevel+1);
            Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            newPaint.setTypeface(levelLabelTypeface);
            newPaint.setTextSize(levelLabelFontSize);
            float nowLevelLabelOffsetX = levelLabelOffsetX - (newPaint.measureText(levelLabelString)/2);

            //星
            if (appDelegate.drawableStarOnBitmap != null) {
                // The star drawable belongs to appDelegate; its alpha and bounds are set here each
                // frame before drawing.
                appDelegate.drawableStarOnBitmap.mutate().setAlpha(255);
                appDelegate.drawableStarOnBitmap.setBounds((int) (starOffsetX), (int) starOffsetY, (int) (starOffsetX + starWidth), (int) (starOffsetY + starHeight));
                appDelegate.drawableStarOnBitmap.draw(canvas);
            }

            //テキスト
            if(levelLabelString.length() > 0) {
                myDraw.drawStrokeText(canvas, nowLevelLabelOffsetX, levelLabelOffsetY, levelLabelTypeface, levelLabelString, levelLabelFontSize, 0xffffffff, levelLabelStroke1Width, 0xff000000, levelLabelStroke2Width, 0x0ccfffff);
            }
        }

        //UPボタン
        if (levelUpButtonStatus == 0) {
            if (drawableLevelUpButtonBitmap0 != null) {
                drawableLevelUpButtonBitmap0.draw(canvas);

                // The button shows the level it leads to, nowLevel + 2 (at level 0 that is "2"),
                // centered on the same X as the level text.
                String levelUpLabelString = ""+(nowLevel+2);
                Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
                newPaint.setTypeface(levelUpLabelTypeface);
                newPaint.setTextSize(levelUpLabelFontSize);
                float nowLevelUpLabelOffsetX = levelLabelOffsetX - (newPaint.measureText(levelUpLabelString)/2);

                if(levelUpLabelString.length() > 0) {
                    myDraw.drawStrokeText(canvas, nowLevelUpLabelOffsetX, levelUpLabelOffsetX, levelUpLabelTypeface, levelUpLabelString, levelUpLabelFontSize, 0xffffffff, levelUpLabelStroke1Width, 0xff000000, levelUpLabelStroke2Width, 0xccffffff);
                }
            }
            // Half-alpha pressed image while touchButtonIndex is 2.
            if (touchButtonIndex == 2) {
                if (drawableLevelUpButtonBitmap1 != null) {
                    drawableLevelUpButtonBitmap1.draw(canvas);
                }
            }
        }
    }

    /**
     * Stops the drawing loop first, then unregisters the surface callback, drops the helper and
     * every image, and clears the layout and app references.
     */
    public void onDestroy() {
        stopDraw();
        if(surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
            surfaceHolder = null;
        }
        myDraw = null;
        clearSubDrawable();
        clearDrawable();
        mainGameLayout = null;
        appDelegate = null;
    }
}
