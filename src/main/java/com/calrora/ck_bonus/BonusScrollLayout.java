/*
 * Draws a vertically stacked list of bonus entries straight onto its canvas: each entry gets a row
 * cellSpaceY tall with a one- or two-line heading, a bonus label and a rounded button, plus a
 * WebView from BonusLayout placed at the row's left edge. The constructor scales every size and
 * offset by zoomRate once. reload rebuilds each entry's buttonStatus from dates stored in
 * SharedPreferences, and draw turns that status into localized labels. doLoop animates the loading
 * text while bonusLayout.nowStatus is 0. onTouchEvent maps a tap back to a row index and hands it
 * to bonusLayout.goToGetWithIndex.
 */
package com.calrora.ck_bonus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.calrora.ck.AppDelegate;
import com.calrora.custom.MyDraw;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BonusScrollLayout extends RelativeLayout {

    private float finalWidth = 0.0f;                           //実質の横幅(px)
    private float originHeight = 0.0f;                         //実質の縦幅(px)
    private float finalHeight = 0.0f;                         //オーバースクロールビューを含んだ縦幅(px)
    private float zoomRate = 1.0f;                            //拡大率

    /**
     * Countdown driven by doLoop; it cycles from 15 down to 0 and picks how many dots the loading
     * label shows.
     */
    private short loadingCnt = 0;
    private float preScrollX = -9999.0f;               //一つ前のスクロール座標
    private float preScrollY = -9999.0f;               //一つ前のスクロール座標
    /**
     * Reset to -1 by both reload and onTouchEvent; nothing in this class reads it.
     */
    private short selectedGoButtonIndex = -1;        //選択されたGoボタンのインデックス
    private short goButtonClickCnt = -1;               //Goボタン選択カウンタ
    private float offsetScrollYMax = 0.0f;
    /**
     * Added to the touch Y in onTouchEvent to turn a view coordinate into a list coordinate. draw
     * declares its own local offsetScrollY of 0, so this field affects only hit-testing.
     */
    public  float offsetScrollY = 0.0f;

    //ローディング表示
    private float loadingBackRectOffsetX = 110.0f;
    /**
     * The initializers hold the unscaled sizes; the constructor assigns each one again multiplied
     * by zoomRate, so only the constructor values are ever used.
     */
    private float loadingBackRectOffsetY = 145.0f;
    private float loadingBackRectWidth = 100.0f;
    private float loadingBackRectHeight = 100.0f;
    private int loadingBackRectColor0 = 0x55000000;
    private float loadingBackRectStrokeWidth1 = 0.0f;
    private int loadingBackRectColor1 = 0x00000000;
    private float loadingBackRectStrokeWidth2 = 0.0f;
    private int loadingBackRectColor2 = 0x00000000;
    private float loadingBackRectStrokeWidth3 = 0.0f;
    private int loadingBackRectColor3 = 0x00000000;
    private float loadingBackRectRadius = 10.0f;
    private String loadingLabelString = "";
    Typeface loadingLabelTypeface;
    private float loadingLabelFontSize = 16.0f;
    private int loadingLabelColor0 = 0xFFFFFFFF;
    private float loadingLabelStroke1Width = 0.0f;
    private int loadingLabelColor1 = 0xFFFFFFFF;
    private float loadingLabelStroke2Width = 0.0f;
    private int loadingLabelColor2 = 0x00000000;
    private float loadingLabelOffsetX = 0.0f;
    private float loadingLabelOffsetY = 0.0f;

    /**
     * Used in draw as the left and top margins of each row's WebView, truncated to int pixels.
     */
    public float webImageViewOffsetX = 10.0f;
    public float webImageViewOffsetY = 9.0f;
    public float webImageViewWidth = 60.0f;
    public float webImageViewHeight = 60.0f;

    /**
     * Height of one row. Row i spans from cellSpaceY * i to cellSpaceY * (i + 1); draw and
     * onTouchEvent both rely on this, so changing it moves drawing and hit areas together. At
     * zoomRate 2 a row is 156 px.
     */
    public float cellSpaceY = 78.0f;
    public float cellSpaceLineHeight = 1.0f;
    //見出しラベル０
    public Typeface titleLabelTypeface;
    /**
     * titleLabel0OffsetY is overwritten on every row in draw: 24 * zoomRate when the heading
     * wraps, 33 * zoomRate when it fits on one line.
     */
    public float titleLabelFontSize = 14.0f;
    public String titleLabel0String = "";
    public float titleLabel0Stroke1Width = 0.0f;
    public float titleLabel0Stroke2Width = 0.0f;
    public float titleLabel0OffsetX = 75.0f;
    public float titleLabel0OffsetY = 6.0f;
    //見出しラベル1
    public String titleLabel1String = "";
    public float titleLabel1Stroke1Width = 0.0f;
    public float titleLabel1Stroke2Width = 0.0f;
    public float titleLabel1OffsetX = 75.0f;
    public float titleLabel1OffsetY = 6.0f;
    //本文ラベル
    public String contentLabelString = "";
    public Typeface contentLabelTypeface;
    public float contentLabelFontSize = 14.0f;
    public float contentLabelStroke1Width = 2.0f;
    public float contentLabelStroke2Width = 0.0f;
    public float contentLabelOffsetX = 75.0f;
    public float contentLabelOffsetY = 6.0f;
    //Go/No Getボタン
    public float goButtonWidth = 56.0f;
    public float goButtonHeight = 30.0f;
    public float goButtonOffsetX = 255.0f;
    public float goButtonOffsetY = 24.0f;
    public int goButtonColor0 = 0xFF000000;
    public float goButtonStrokeWidth1 = 1.0f;
    public int goButtonColor1 = 0x33000000;
    public float goButtonStrokeWidth2 = 0.0f;
    public int goButtonColor2 = 0x00000000;
    public float goButtonStrokeWidth3 = 0.0f;
    public int goButtonColor3 = 0x00000000;
    public float goButtonRadius = 10.0f;
    public String goButtonTitleLabelString = "";
    Typeface goButtonTitleLabelTypeface;
    public float goButtonTitleLabelFontSize = 14.0f;
    public int goButtonTitleLabelColor0 = 0xFFFFFFFF;
    public float goButtonTitleLabelStroke1Width = 2.0f;
    public int goButtonTitleLabelColor1 = 0xFF000000;
    public float goButtonTitleLabelStroke2Width = 0.0f;
    public int goButtonTitleLabelColor2 = 0x00000000;
    public float goButtonTitleLabelOffsetX = 0.0f;
    public float goButtonTitleLabelOffsetY = 0.0f;

    private MyDraw myDraw;
    private AppDelegate appDelegate = null;
    private BonusLayout bonusLayout;

    /**
     * Stores the owning BonusLayout and the view size, then converts every layout constant to
     * pixels by multiplying by _zoomrate. originHeight and finalHeight both start at _finalheight;
     * originHeight bounds the tap area and finalHeight bounds the white background.
     */
    public BonusScrollLayout(Context context, float _finalwidth, float _finalheight, float _zoomrate, BonusLayout _bonusLayout) {
        super(context);
        appDelegate = (AppDelegate) context.getApplicationContext();

        this.bonusLayout = _bonusLayout;

        finalWidth = _finalwidth;                                                             //実質の横幅(px)
        originHeight = _finalheight;                                                             //実質の縦幅(px)
        finalHeight = _finalheight;                         //オーバースクロールビューが含まれる縦幅
        zoomRate = _zoomrate;                                         //ズーム率

        preScrollX = -9999.0f;                                            //つい１つ前のスクロールX
        preScrollY = -9999.0f;                                            //つい１つ前のスクロールY
        loadingCnt = 0;
        selectedGoButtonIndex = -1;                                     //選択されたGoボタンのインデックス
        goButtonClickCnt = -1;                                            //Goボタン選択カウンタ
        offsetScrollYMax = 0.0f;
        offsetScrollY = 0.0f;

        // This Paint is used only to measure text widths so labels can be centered; it never
        // draws.
        Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        loadingBackRectOffsetX = 110.0f * zoomRate;
        loadingBackRectOffsetY = 145.0f * zoomRate;
        loadingBackRectWidth = 100.0f * zoomRate;
        loadingBackRectHeight = 100.0f * zoomRate;
        loadingBackRectColor0 = 0x55000000;
        loadingBackRectStrokeWidth1 = 0.0f * zoomRate;
        loadingBackRectColor1 = 0x00000000;
        loadingBackRectStrokeWidth2 = 0.0f * zoomRate;
        loadingBackRectColor2 = 0x00000000;
        loadingBackRectStrokeWidth3 = 0.0f * zoomRate;
        loadingBackRectColor3 = 0x00000000;
        loadingBackRectRadius = 10.0f * zoomRate;
        loadingLabelString = "Loading...";
        loadingLabelTypeface = Typeface.DEFAULT_BOLD;
        loadingLabelFontSize = 16.0f * zoomRate;
        loadingLabelColor0 = 0xFFFFFFFF;
        loadingLabelStroke1Width = 0.0f * zoomRate;
        loadingLabelColor1 = 0xFFFFFFFF;
        loadingLabelStroke2Width = 0.0f * zoomRate;
        loadingLabelColor2 = 0x00000000;
        newPaint.setTypeface(loadingLabelTypeface);
        newPaint.setTextSize(loadingLabelFontSize);
        // Centers the text horizontally in the loading box: box left plus half of the spare width.
        // At zoomRate 1 with text 60 px wide: 110 + (100 - 60) / 2 = 130.
        loadingLabelOffsetX = loadingBackRectOffsetX + (loadingBackRectWidth - newPaint.measureText(loadingLabelString)) / 2.0f;
        // Puts the baseline at the vertical middle of the box, plus 4 * zoomRate so the glyphs sit
        // roughly centered.
        loadingLabelOffsetY = loadingBackRectOffsetY + (loadingBackRectHeight / 2.0f) + 4.0f * zoomRate;

        webImageViewOffsetX = 10.0f * zoomRate;
        webImageViewOffsetY = 9.0f * zoomRate;
        webImageViewWidth = 60.0f * zoomRate;
        webImageViewHeight = 60.0f * zoomRate;

        cellSpaceY = 78.0f * zoomRate;
        cellSpaceLineHeight = 1.0f * zoomRate;
        titleLabelTypeface = Typeface.DEFAULT_BOLD;
        titleLabelFontSize = 14.0f * zoomRate;
        titleLabel0String = "";
        titleLabel0Stroke1Width = 0.0f * zoomRate;
        titleLabel0Stroke2Width = 0.0f * zoomRate;
        titleLabel0OffsetX = 75.0f * zoomRate;
        // These offsets differ from the field initializers (24 and 42 rather than 6), so the
        // constructor values decide where the two heading lines go.
        titleLabel0OffsetY = 24.0f * zoomRate;
        titleLabel1String = "";
        titleLabel1Stroke1Width = 0.0f * zoomRate;
        titleLabel1Stroke2Width = 0.0f * zoomRate;
        titleLabel1OffsetX = 75.0f * zoomRate;
        titleLabel1OffsetY = 42.0f * zoomRate;
        contentLabelString = "";
        contentLabelTypeface = Typeface.DEFAULT_BOLD;
        contentLabelFontSize = 14.0f * zoomRate;
        contentLabelStroke1Width = 2.0f * zoomRate;
        contentLabelStroke2Width = 0.0f * zoomRate;
        contentLabelOffsetX = 75.0f * zoomRate;
        contentLabelOffsetY = 66.0f * zoomRate;

        goButtonWidth = 56.0f * zoomRate;
        goButtonHeight = 30.0f * zoomRate;
        goButtonOffsetX = 255.0f * zoomRate;
        goButtonOffsetY = 24.0f * zoomRate;
        goButtonColor0 = 0xFF000000;
        goButtonStrokeWidth1 = 1.0f * zoomRate;
        goButtonColor1 = 0x33000000;
        goButtonStrokeWidth2 = 0.0f * zoomRate;
        goButtonColor2 = 0x00000000;
        goButtonStrokeWidth3 = 0.0f * zoomRate;
        goButtonColor3 = 0x00000000;
        goButtonRadius = 10.0f * zoomRate;
        goButtonTitleLabelString = "";
        goButtonTitleLabelTypeface = Typeface.DEFAULT_BOLD;
        goButtonTitleLabelFontSize = 14.0f * zoomRate;
        newPaint.setTypeface(goButtonTitleLabelTypeface);
        newPaint.setTextSize(goButtonTitleLabelFontSize);
        goButtonTitleLabelColor0 = 0xFFFFFFFF;
        goButtonTitleLabelStroke1Width = 2.0f * zoomRate;
        goButtonTitleLabelColor1 = 0xFF000000;
        goButtonTitleLabelStroke2Width = 0.0f * zoomRate;
        goButtonTitleLabelColor2 = 0x00000000;
        // goButtonTitleLabelString is still empty here, so its measured width is 0 and this puts
        // the offset at the button's horizontal middle. draw recomputes it for each real label.
        goButtonTitleLabelOffsetX = goButtonOffsetX + (goButtonWidth - newPaint.measureText(goButtonTitleLabelString)) / 2.0f;

        // Baseline estimate: half of (button height + 70% of the font size). At zoomRate 1: 24 +
        // (30 + 9.8) / 2 = 43.9.
        goButtonTitleLabelOffsetY = goButtonOffsetY + (goButtonHeight + goButtonTitleLabelFontSize * 0.7f) / 2.0f; //フォントサイズの大体1/2とする

        myDraw = new MyDraw();
    }

    /**
     * Clears every entry's buttonStatus and clickedF, then sets buttonStatus to 1 for an entry
     * whose stored open date falls on today's calendar day. It finishes with invalidate so draw
     * picks up the new labels.
     */
    public void reload() {
        //スクロール用変数初期化
        selectedGoButtonIndex = -1;                                     //選択されたGoボタンのインデックス
        goButtonClickCnt = -1;                                            //Goボタン選択カウンタ

        if (bonusLayout.bonusPagesArrayList != null) {
            //bonusPagesArrayListの内容に応じて、buttonStatusを更新
            for (int i = 0; i < bonusLayout.bonusPagesArrayList.size(); i++) {
                BonusPage bonusPage = bonusLayout.bonusPagesArrayList.get(i);
                bonusPage.buttonStatus = 0;
                bonusPage.clickedF = false;
                if (appDelegate.defaultSharedPreferences != null) {
                    appDelegate.defaultSharedPreferences.edit();
                    // Entries whose key has fewer than three characters are not looked up and keep
                    // buttonStatus 0.
                    if (bonusPage.openDateKeyString.length() >= 3) {
                        // Stored values are expected in "yyyy/MM/dd HH:mm:ss"; only the
                        // "yyyy/MM/dd" part is compared, so any time on the same day counts.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        SimpleDateFormat sdfday = new SimpleDateFormat("yyyy/MM/dd");
                        Date nowDate = new Date();
                        // A missing key gives the empty default. Parsing that throws
                        // ParseException, openDateDayString stays empty, it never equals today's
                        // date string, and the entry keeps status 0.
                        String openDateString = appDelegate.defaultSharedPreferences.getString(bonusPage.openDateKeyString, "");
                        if (openDateString.length() >= 0) {
                            String openDateDayString = "";
                            try {
                                openDateDayString = sdfday.format(sdf.parse(openDateString));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Today's date is formatted with the same day pattern so the two
                            // strings can be compared with equals.
                            String nowDateString = sdfday.format(nowDate);
                            if (openDateDayString.equals(nowDateString)) {
                                bonusPage.buttonStatus = 1;
                            }
                        }
                    }
                }
            }
        }
        // Requests a redraw so the rows show the new button states.
        invalidate();
    }

    /**
     * Does not check the event action, so a press, each move and the release inside a button
     * region each call goToGetWithIndex. Always returns true, so this view receives the rest of
     * every gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        selectedGoButtonIndex = -1;                                     //選択されたGoボタンのインデックス
        goButtonClickCnt = -1;                                            //Goボタン選択カウンタ

        if (bonusLayout.getVisibility() == View.VISIBLE && bonusLayout.bonusPagesArrayList != null) {
            selectedGoButtonIndex = -1;
            goButtonClickCnt = -1;
            // Records the touch Y; nothing else in this class reads preScrollY.
            preScrollY = event.getY();

            //Goボタン範囲に入っているかどうかチェック
            if (event.getX() > goButtonOffsetX && event.getX() < (goButtonOffsetX + goButtonWidth) && event.getY() > 0.0f && event.getY() < originHeight) {
                // Casting to short truncates toward zero, which gives the row number. With
                // cellSpaceY 78, offsetScrollY 0 and Y 110, the index is 1.
                short buttonIndex = (short)((offsetScrollY + event.getY()) / cellSpaceY);       //何番目のエンティティかを求める
                // Y measured from the top of that row; in the example 110 - 78 = 32.
                float checkOffsetY = (offsetScrollY + event.getY()) - (cellSpaceY * buttonIndex);     //そのエンティティでの位置を求める
                // 32 lies between goButtonOffsetY 24 and 24 + 30, so row 1 is chosen. The index
                // check keeps taps below the last row from reaching goToGetWithIndex.
                if (checkOffsetY > goButtonOffsetY && checkOffsetY < (goButtonOffsetY + goButtonHeight) && buttonIndex >= 0 && buttonIndex < bonusLayout.bonusPagesArrayList.size()) {
                    bonusLayout.goToGetWithIndex(buttonIndex);
                }
            }
        } else {
            // When BonusLayout is hidden or has no pages, the touch is consumed without acting and
            // the view is redrawn.
            selectedGoButtonIndex = -1;                                     //選択されたGoボタンのインデックス
            goButtonClickCnt = -1;                                            //Goボタン選択カウンタ
            invalidate();
        }

        return true;
    }

    //ローディング表示のアニメーション
    public void doLoop() {
        loadingCnt--;

        // Starting from 0, the first call resets to 15 with one dot. The count then reaches 10
        // (two dots), 5 (three dots) and 0 (reset again), so a full cycle is 15 calls with each
        // label held for 5 calls.
        if (loadingCnt <= 0) {
            loadingCnt = 15;
            loadingLabelString = "Loading.";
            invalidate();
        } else if (loadingCnt == 10) {
            loadingLabelString = "Loading..";
            invalidate();
        } else if (loadingCnt == 5) {
            loadingLabelString = "Loading...";
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {

        String languageString = "";
        // Paints the whole view white first, so nothing from the previous frame shows through in
        // either state.
        myDraw.drawOneRect(canvas, 0, 0, finalWidth, finalHeight, 0xFFFFFFFF, 0);

        // nowStatus 1 draws the list. 0 draws the loading box, and any other value leaves only the
        // white background. In both non-list cases the WebViews are hidden.
        if (bonusLayout.nowStatus != 1) {
            if (bonusLayout.nowStatus == 0) {
                //読み込み中ラベルの表示

                //背景矩形
                myDraw.drawStrokeRect(canvas, loadingBackRectOffsetX, loadingBackRectOffsetY,
                        loadingBackRectWidth, loadingBackRectHeight,
                        loadingBackRectColor0, loadingBackRectStrokeWidth1,
                        loadingBackRectColor1, loadingBackRectStrokeWidth2,
                        loadingBackRectColor2, loadingBackRectStrokeWidth3,
                        loadingBackRectColor3, loadingBackRectRadius);
                //読み込み中ラベル
                myDraw.drawStrokeText(canvas,
                        loadingLabelOffsetX, loadingLabelOffsetY,
                        loadingLabelTypeface, loadingLabelString,
                        loadingLabelFontSize, loadingLabelColor0,
                        loadingLabelStroke1Width, loadingLabelColor1,
                        loadingLabelStroke2Width, 0);

            }
            // The WebViews are real child views, not canvas drawing, so without this they would
            // stay visible at their last row positions over the loading box.
            if (bonusLayout.webImageViewsArrayList != null) {
                //WebImageViewはすべて非表示
                for (int i = 0; i < bonusLayout.webImageViewsArrayList.size(); i++) {
                    if (i < bonusLayout.webImageViewsArrayList.size()) {
                        WebView webImageView = bonusLayout.webImageViewsArrayList.get(i);
                        if (webImageView!=null) {
                            webImageView.setVisibility(View.GONE);
                        }
                    }
                }
            }

        } else {

            float cellOffsetY = 0;
            // A local 0 that hides the field of the same name, so rows are always drawn from the
            // top of the view.
            float offsetScrollY = 0;

            if (bonusLayout.bonusPagesArrayList != null) {
                for (int i = 0; i < bonusLayout.bonusPagesArrayList.size(); i++) {
                    cellOffsetY = cellSpaceY * i;
                    BonusPage bonusPage = bonusLayout.bonusPagesArrayList.get(i);

                    if (bonusPage != null) {
                        //１エンティティをまず描画
                        myDraw.drawOneRect(canvas, 0, cellSpaceY * i, finalWidth, cellSpaceY, 0xFFFFFFF0, 0);
                        // A thin separator along the bottom edge of each row, cellSpaceLineHeight
                        // tall.
                        myDraw.drawOneRect(canvas, 0, (cellSpaceY * (i + 1)) - cellSpaceLineHeight - offsetScrollY, finalWidth, cellSpaceLineHeight, 0x11000000, 0);

                        int byteLength = 0;
                        int preByteLength = 0;
                        int titleLabel0EndIndex = 0;
                        // Defaults to the full length so the second line runs to the end of the
                        // text when it never reaches 76 bytes.
                        int titleLabel1EndIndex = bonusPage.contentString.length();
                        //見出しラベルの文字列（途中で切らないようにするため、１文字ずつ文字列の長さをチェック）
                        if (getByteLength(bonusPage.contentString) >= 38) {
                            for (int k = 0; k < bonusPage.contentString.length(); k++) {

                                preByteLength = byteLength;
                                byteLength += getByteLength(bonusPage.contentString.substring((k), (k + 1)));
                                if (preByteLength < 38 && byteLength >= 38) titleLabel0EndIndex = k;
                                if (preByteLength < 76 && byteLength >= 76)
                                    titleLabel1EndIndex = k;
                            }
                            titleLabel0OffsetY = 24.0f * zoomRate;
                            titleLabel0String = bonusPage.contentString.substring(0, titleLabel0EndIndex);
                            titleLabel1String = bonusPage.contentString.substring(titleLabel0EndIndex, titleLabel1EndIndex);
                        } else {
                            titleLabel0OffsetY = 33.0f * zoomRate;
                            titleLabel0String = bonusPage.contentString;
                            titleLabel1String = "";
                        }
                        // 見出しの表示
                        if (titleLabel0String.length() > 0) {
                            myDraw.drawStrokeText(canvas,
                                    titleLabel0OffsetX, titleLabel0OffsetY + cellOffsetY,
                                    titleLabelTypeface, titleLabel0String,
                                    titleLabelFontSize, 0xFF333333,
                                    titleLabel0Stroke1Width, 0xFF333333,
                                    titleLabel0Stroke2Width, 0);
                        }

                        if (titleLabel1String.length() > 0) {
                            myDraw.drawStrokeText(canvas,
                                    titleLabel1OffsetX, titleLabel1OffsetY + cellOffsetY,
                                    titleLabelTypeface, titleLabel1String,
                                    titleLabelFontSize, 0xFF333333,
                                    titleLabel1Stroke1Width, 0xFF333333,
                                    titleLabel1Stroke2Width, 0);
                        }
                        // Picks label text by exact locale tag. Any tag not listed gets the
                        // English-style text.
                        languageString = appDelegate.getLocaleLanguage();

                        // Status 0 is what reload leaves when no stored open date is today, so the
                        // bonus amount and the get-style button label are shown in yellow. Status
                        // 1 shows the localized text in white.
                        if (bonusPage.buttonStatus == 0) {
                            //Go or No Get ボタン
                            if (languageString.equals("ja-JP")) {
                                contentLabelString = "【 " + bonusPage.bonus + " cp  獲得 】";
                                goButtonTitleLabelString = "獲得";
                            } else if (languageString.equals("zh-TW")||languageString.equals("zh-HK")) {
                                contentLabelString = "【 獲得  " + bonusPage.bonus + " cp 】";
                                goButtonTitleLabelString = "獲得";
                            } else if (languageString.equals("zh-CN")) {
                                contentLabelString = "【 获得  " + bonusPage.bonus + " cp 】";
                                goButtonTitleLabelString = "获得";
                            } else {
                                contentLabelString = "【 Get  " + bonusPage.bonus + " cp 】";
                                goButtonTitleLabelString = "Get";
                            }
                            //ボーナスラベルの表示
                            if (contentLabelString.length() > 0) {
                                myDraw.drawStrokeText(canvas,
                                        contentLabelOffsetX, contentLabelOffsetY + cellOffsetY,
                                        contentLabelTypeface, contentLabelString,
                                        contentLabelFontSize, 0xFFFFFF00,
                                        contentLabelStroke1Width, 0xFF000000,
                                        contentLabelStroke2Width, 0);
                            }

                            // The label text changes with the language, so its width is measured
                            // again here to keep it centered on the button.
                            Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
                            newPaint.setTypeface(goButtonTitleLabelTypeface);
                            newPaint.setTextSize(goButtonTitleLabelFontSize);
                            goButtonTitleLabelOffsetX = goButtonOffsetX + (goButtonWidth - newPaint.measureText(goButtonTitleLabelString)) / 2.0f;

                            //Goボタンの背景を描画
                            myDraw.drawStrokeRect(canvas, goButtonOffsetX, goButtonOffsetY + cellOffsetY,
                                    goButtonWidth, goButtonHeight,
                                    goButtonColor0, goButtonStrokeWidth1,
                                    goButtonColor1, goButtonStrokeWidth2,
                                    goButtonColor2, goButtonStrokeWidth3,
                                    goButtonColor3, goButtonRadius);
                            //ボタンタイトル
                            myDraw.drawStrokeText(canvas, goButtonTitleLabelOffsetX, goButtonTitleLabelOffsetY + cellOffsetY,
                                    goButtonTitleLabelTypeface, goButtonTitleLabelString,
                                    goButtonTitleLabelFontSize, 0xFFFFFF00,
                                    goButtonTitleLabelStroke1Width, goButtonTitleLabelColor1,
                                    goButtonTitleLabelStroke2Width, goButtonTitleLabelColor2);

                        } else {
                            //ボーナスラベルの表示
                            if (languageString.equals("ja-JP")) {
                                contentLabelString = "【 獲得済 】";
                                goButtonTitleLabelString = "Go";
                            } else if (languageString.equals("zh-TW")||languageString.equals("zh-HK")) {
                                contentLabelString = "【 已獲得 】";
                                goButtonTitleLabelString = "前往";
                            } else if (languageString.equals("zh-CN")) {
                                contentLabelString = "【 已获得 】";
                                goButtonTitleLabelString = "前往";
                            } else {
                                contentLabelString = "【  -  】";
                                goButtonTitleLabelString = "Go";
                            }
                            //ボーナスラベルの表示
                            if (contentLabelString.length() > 0) {
                                myDraw.drawStrokeText(canvas,
                                        contentLabelOffsetX, contentLabelOffsetY + cellOffsetY,
                                        contentLabelTypeface, contentLabelString,
                                        contentLabelFontSize, 0xFFFFFFFF,
                                        contentLabelStroke1Width, 0xFF000000,
                                        contentLabelStroke2Width, 0);
                            }

                            // Same centering step as in the other branch, for this branch's button
                            // text.
                            Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
                            newPaint.setTypeface(goButtonTitleLabelTypeface);
                            newPaint.setTextSize(goButtonTitleLabelFontSize);
                            goButtonTitleLabelOffsetX = goButtonOffsetX + (goButtonWidth - newPaint.measureText(goButtonTitleLabelString)) / 2.0f;

                            //Goボタンの背景を描画
                            myDraw.drawStrokeRect(canvas, goButtonOffsetX, goButtonOffsetY + cellOffsetY,
                                    goButtonWidth, goButtonHeight,
                                    goButtonColor0, goButtonStrokeWidth1,
                                    goButtonColor1, goButtonStrokeWidth2,
                                    goButtonColor2, goButtonStrokeWidth3,
                                    goButtonColor3, goButtonRadius);
                            //ボタンタイトル
                            myDraw.drawStrokeText(canvas, goButtonTitleLabelOffsetX, goButtonTitleLabelOffsetY + cellOffsetY,
                                    goButtonTitleLabelTypeface, goButtonTitleLabelString,
                                    goButtonTitleLabelFontSize, 0xFFFFFFFF,
                                    goButtonTitleLabelStroke1Width, goButtonTitleLabelColor1,
                                    goButtonTitleLabelStroke2Width, goButtonTitleLabelColor2);
                        }

                        if (bonusLayout.webImageViewsArrayList != null) {
                            //WebImageViewの表示
                            if (i < bonusLayout.webImageViewsArrayList.size()) {
                                WebView webImageView = bonusLayout.webImageViewsArrayList.get(i);
                                if (webImageView!=null) {
                                    // LayoutParams取得
                                    RelativeLayout.LayoutParams   webImageViewLayoutParams
                                            = (RelativeLayout.LayoutParams)webImageView.getLayoutParams();
                                    // Positions the row's WebView with margins. The top margin
                                    // adds bonusLayout.SCROLLVIEW_OFFSET_Y to the row offset, so
                                    // the WebView stays aligned with the canvas-drawn row. The
                                    // cast requires the WebView's layout params to be
                                    // RelativeLayout.LayoutParams.
                                    webImageViewLayoutParams.setMargins((int)webImageViewOffsetX, (int)(bonusLayout.SCROLLVIEW_OFFSET_Y + cellOffsetY + webImageViewOffsetY), 0,0);
                                    webImageView.setLayoutParams(webImageViewLayoutParams);
                                    webImageView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts bytes with the platform default charset, which on Android is UTF-8. A null argument
     * throws NullPointerException.
     */
    public int getByteLength(String tgtStr) {
        return tgtStr.getBytes().length;
    }

    /**
     * Drops the references to the drawing helper, the owner and the application object. draw,
     * reload and onTouchEvent dereference bonusLayout, so this must come after their last use.
     */
    public void onDestroy(){
        myDraw = null;
        bonusLayout = null;
        appDelegate = null;
    }

}
