/*
 * Draws a horizontal strip of tool buttons for tool type 1 and turns touches on it into
 * selections. The level, cp, minutes and images for each button come from appDelegate. The
 * selected index is also read back from appDelegate, so this view keeps only the index of the
 * button being pressed. A touch-down records the pressed button and shades it; a later call to
 * doClickSelectedButton passes that press to selectButtonWithIndex. That method either clears the
 * stored selection through changeButtonWithIndex or hands the index to mainGameLayout. refresh
 * resizes the strip to fit the unlocked buttons, and doLoop drops the press while control is
 * disabled.
 */
package com.calrora.maingame.sublayout0;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.ckunit.ToolDataDictionary;
import com.calrora.ckunit.ToolUnitDictionary;
import com.calrora.custom.MyDraw;

import java.util.ArrayList;

/**
 * Every layout value is a base size multiplied by zoomRate in the constructor, so the initialisers
 * on the fields below are overwritten before any drawing or touch handling uses them.
 */
public class Tool_1_SelectScrollLayout extends RelativeLayout {
    /**
     * Unzoomed button size; the constructor derives buttonWidth and buttonHeight from the same 64
     * and 100 multiplied by zoomRate.
     */
    public final float BUTTONSVIEW_WIDTH = 64, BUTTONSVIEW_HEIGHT = 100;
    private float originWidth = 0;
    /**
     * Width used both for drawing the background band and for the horizontal touch test; it starts
     * as the constructor width and is replaced by refresh once the count of unlocked buttons is
     * known.
     */
    public float finalWidth = 0;
    private float finalHeight = 0, zoomRate = 1;
    /**
     * Vertical band, in zoomed pixels, inside which a touch-down can press a button.
     */
    private float touchOffstYMin = 0, touchOffstYMax = 58 * 1;
    /**
     * Despite its name, backViewHeight holds the bottom edge of the background band (offset plus
     * 58), not its height.
     */
    private float backViewOffsetY = 372, backViewHeight = 58 * 1;
    /**
     * The pair -9999 marks "no previous scroll point"; these values are only stored here and
     * handed back through the getters.
     */
    private float preScrollX = -9999, preScrollY = -9999;
    /**
     * Index of the button under the current press, or -1. It is separate from the selected index
     * held by appDelegate and only drives the pressed shade and doClickSelectedButton.
     */
    private short selectedButtonIndex = -1;
    private float buttonOffsetX = 0, button0OffsetY = 0, button1OffsetY = 0, button2OffsetY = 0, button3OffsetY = 0;
    private float buttonSpaceX = 0, buttonWidth = 0, buttonHeight = 0, buttonStrokeWidth1 = 0, buttonStrokeWidth2 = 0, buttonStrokeWidth3 = 0, buttonRadius = 0;
    public String button0TitleLabelString = "", button1TitleLabelString = "", button2TitleLabelString = "", button3TitleLabelString = "";
    private float buttonTitleLabelFontSize = 0, buttonTitleLabelStroke1Width = 0, buttonTitleLabelStroke2Width = 0, button0TitleLabelOffsetX = 0, button1TitleLabelOffsetX = 0, button2TitleLabelOffsetX = 0, button3TitleLabelOffsetX = 0, buttonTitleLabelOffsetY = 0;
    /**
     * The selected button is drawn at SELECTED_Y and the others at UNSELECTED_Y, so the selected
     * one sits 6*zoomRate pixels higher.
     */
    private float SELECTED_Y = 0, UNSELECTED_Y = 6 * 1;
    private float smallImageOffsetX = 5 * 1, smallImageOffsetY = 10 - 0 * 1, smallImageWidth = 54 * 1, smallImageHeight = 54 * 1;
    private float starOffsetX = 5 * 1, starOffsetY = 3 * 1, starWidth = 25 * 1, starHeight = 25 * 1;
    private float levelLabelFontSize = 14 * 1, levelLabelStroke1Width = 2.5f * 1, levelLabelStroke2Width = 3.5f * 1, levelLabelOffsetX = 0, levelLabelOffsetY = 0;
    private float cpLabelFontSize = 14 * 1, cpLabelStroke1Width = 2.5f * 1, cpLabelStroke2Width = 0 * 1, cpLabelOffsetX = 0, cpLabelOffsetY = 0;
    private float timeLabelFontSize = 14 * 1, timeLabelStroke1Width = 2.5f * 1, timeLabelStroke2Width = 0 * 1, timeLabelOffsetX = 0, timeLabelOffsetY = 0;
    private AppDelegate appDelegate;
    private MainGameLayout mainGameLayout;


    Typeface buttonTitleLabelTypeface;
    Typeface levelLabelTypeface;
    Typeface cpLabelTypeface;
    Typeface timeLabelTypeface;

    /**
     * Helper that draws every rectangle and outlined text here; onDestroy sets it to null.
     */
    private MyDraw myDraw;

    public Tool_1_SelectScrollLayout(Context context, float _finalwidth, float _finalheight, float _zoomrate, MainGameLayout _mainGameLayout) {
        super(context);

        appDelegate = (AppDelegate) context.getApplicationContext();
        mainGameLayout = _mainGameLayout;

        originWidth = _finalwidth;
        finalWidth = _finalwidth;
        //視認範囲高さ
        finalHeight = _finalheight;
        //拡大率
        zoomRate = _zoomrate;
        //タッチ判定の縦範囲
        touchOffstYMin = 0 * zoomRate;
        // At zoomRate 2 a touch counts only for y strictly between 0 and 164.
        touchOffstYMax = 82 * zoomRate;
        //バック画像のオフセットY
        backViewOffsetY = 24 * zoomRate;
        //バック画像の下端（オフセットY + 高さ58）
        backViewHeight = backViewOffsetY + 58 * zoomRate;
        //プレビスタッチポイントを初期化
        setPreScrollPoint(-9999, -9999);
        //選択ボタンインデックスを初期化
        selectedButtonIndex = -1;
        //選択状態のオブジェクトのオフセットY
        SELECTED_Y = 0 * zoomRate;
        //未選択の場合のオブジェクトのオフセットY
        UNSELECTED_Y = 6 * zoomRate;

        buttonOffsetX = 0 * zoomRate;
        // All four per-button Y offsets start in the unselected (lowered) position.
        button0OffsetY = UNSELECTED_Y;
        button1OffsetY = UNSELECTED_Y;
        button2OffsetY = UNSELECTED_Y;
        button3OffsetY = UNSELECTED_Y;

        //ボタンの横間隔
        buttonSpaceX = 80 * zoomRate;
        //ボタン幅
        buttonWidth = 64 * zoomRate;
        //ボタンの高さ
        buttonHeight = 100 * zoomRate;

        //ボタン枠の太さ1
        buttonStrokeWidth1 = 2 * zoomRate;
        //ボタン枠の太さ2
        buttonStrokeWidth2 = 2 * zoomRate;
        //ボタン枠の太さ3
        buttonStrokeWidth3 = 1 * zoomRate;
        //ボタン枠の角丸の半径
        buttonRadius = 20 * zoomRate;

        //ボタンﾀｲﾄルのテキスト。
        button0TitleLabelString = appDelegate.getResources().getString(R.string.Kitchen);
        button1TitleLabelString = appDelegate.getResources().getString(R.string.Farm);
        button2TitleLabelString = appDelegate.getResources().getString(R.string.Store);
        button3TitleLabelString = appDelegate.getResources().getString(R.string.Other);


        //ボタンﾀｲﾄルのﾌｫﾝﾄ。
        buttonTitleLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");

        //ボタンﾀｲﾄルのフォントサイズ。
        buttonTitleLabelFontSize = 17 * 4;
        // The base size is 17*4 = 68, so the title font is 136 px at zoomRate 2.
        buttonTitleLabelFontSize = buttonTitleLabelFontSize * zoomRate;

        //文字幅の計測用
        Paint oldPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // This paint is used only to measure text widths and is never drawn with.
        oldPaint.setTypeface(buttonTitleLabelTypeface);
        oldPaint.setTextSize(buttonTitleLabelFontSize);

        //ボタンﾀｲﾄルの文字枠の幅。
        buttonTitleLabelStroke1Width = zoomRate * 3;
        buttonTitleLabelStroke2Width = zoomRate * 0;

        //ボタンﾀｲﾄルラベルの位置。（各ボタンの中央に配置）
        button0TitleLabelOffsetX = buttonOffsetX + buttonSpaceX * 0 + (buttonWidth - oldPaint.measureText(button0TitleLabelString)) / 2;
        button1TitleLabelOffsetX = buttonOffsetX + buttonSpaceX * 1 + (buttonWidth - oldPaint.measureText(button1TitleLabelString)) / 2;
        button2TitleLabelOffsetX = buttonOffsetX + buttonSpaceX * 2 + (buttonWidth - oldPaint.measureText(button2TitleLabelString)) / 2;
        button3TitleLabelOffsetX = buttonOffsetX + buttonSpaceX * 3 + (buttonWidth - oldPaint.measureText(button3TitleLabelString)) / 2;
        buttonTitleLabelOffsetY = 11 * zoomRate;
        // 11*zoomRate multiplied by 4 gives 44*zoomRate.
        buttonTitleLabelOffsetY = buttonTitleLabelOffsetY * 4;

        //小さい画像の位置。
        smallImageOffsetX = 5 * zoomRate;
        smallImageOffsetY = 10 * zoomRate;
        //小さい画像の横幅。
        smallImageWidth = 54 * zoomRate;
        //小さい画像の高さ
        smallImageHeight = 54 * zoomRate;


        //星画像の位置。
        starOffsetX = 5 * zoomRate;
        starOffsetY = 3 * zoomRate;
        //星画像の横幅。
        starWidth = 25 * zoomRate;
        //星画像の高さ
        starHeight = 25 * zoomRate;

        //レベルラベルの文字サイズと縁幅
        levelLabelFontSize = 14 * zoomRate;
        levelLabelStroke1Width = 2.5f * zoomRate;
        levelLabelStroke2Width = 3.5f * zoomRate;

        // Each label kind loads its own Typeface instance from the same asset font.
        levelLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
        oldPaint.setTypeface(levelLabelTypeface);
        oldPaint.setTextSize(levelLabelFontSize);

        // These X offsets give each label's centre relative to the button's left edge; draw
        // subtracts half the measured text width to centre it there.
        levelLabelOffsetX = 17.5f * zoomRate;
        levelLabelOffsetY = 21.5f * zoomRate;

        //cpラベルの文字サイズと縁幅
        cpLabelFontSize = 14 * zoomRate;
        cpLabelStroke1Width = 2.5f * zoomRate;
        cpLabelStroke2Width = 0 * zoomRate;
        cpLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
        oldPaint.setTypeface(cpLabelTypeface);
        oldPaint.setTextSize(cpLabelFontSize);
        cpLabelOffsetX = 43 * zoomRate;
        cpLabelOffsetY = 23 * zoomRate;

        //時間ラベルの文字サイズと縁幅
        timeLabelFontSize = 14 * zoomRate;
        timeLabelStroke1Width = 2.5f * zoomRate;
        timeLabelStroke2Width = 0 * zoomRate;
        timeLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");

        oldPaint.setTypeface(timeLabelTypeface);
        oldPaint.setTextSize(timeLabelFontSize);

        timeLabelOffsetX = 32 * zoomRate;
        timeLabelOffsetY = 73 * zoomRate;

        myDraw = new MyDraw();
    }

    public void refresh() {
        // Returns quietly, leaving the width unchanged, when the saved data is missing or has
        // fewer than two lists, because the tool type 1 list is read from position 1.
        if (appDelegate.timeSaveDictionary == null) {
            return;
        }
        if (appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList == null) {
            return;
        }
        Log.d("Tool_1_SelectScrollLayout", "appMainActivity.timeSaveDictionary.toolUnitDictionarysArrayList.size():" + appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList.size());
        if (appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList.size() < 2) {
            return;
        }

        ArrayList toolDictionarysArrayList = appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList.get(1);
        if (toolDictionarysArrayList == null) {
            return;
        }

        //表示するボタン数を数えてScrollViewの横幅を更新する。
        short displayButtonCnt = 0;
        // The count is one more than the index of the last non-null entry before the first entry
        // whose level from getTool1LevelWithIndex is negative. Null entries are skipped without
        // ending the scan; for example, levels 0, 1, 0, -1, 0 give a count of 3.
        for (short idx = 0; idx < toolDictionarysArrayList.size(); idx++) {
            ToolUnitDictionary toolUnitDictionary = (ToolUnitDictionary) toolDictionarysArrayList.get(idx);
            if (toolUnitDictionary != null) {
                short level = appDelegate.getTool1LevelWithIndex(idx);
                if (level < 0) {
                    //前詰めで並んでいる前提。
                    break;
                }
                displayButtonCnt = (short) (idx + 1);
            }
        }

        //横幅設定。LayoutParamsでビュー幅を更新する。
        FrameLayout.LayoutParams thisLayoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
        if (displayButtonCnt <= 5) {
            finalWidth = mainGameLayout.TOOL_1_SELECT_SCROLLVIEW_WIDTH;
            thisLayoutParams.width = (int) finalWidth;
        } else {
            //6個目以降のボタン分だけ伸ばす
            finalWidth = ((int) mainGameLayout.TOOL_1_SELECT_SCROLLVIEW_WIDTH) + (int) (64 * zoomRate * (displayButtonCnt - 5));
            thisLayoutParams.width = (int) finalWidth;
        }
        this.setLayoutParams(thisLayoutParams);

        // The go button is refreshed only after the new width has been applied.
        mainGameLayout.refreshGoImageButton();
        invalidate();
    }

    //押下中のボタンが有効なら、そのボタンを選択する。
    public void doClickSelectedButton() {
        // The lookup and the copy both happen before unclickAllButton, because that call resets
        // selectedButtonIndex to -1.
        ToolUnitDictionary toolUnitDictionary = appDelegate.getToolDictionaryWithId((short) 1, selectedButtonIndex);
        final short copySelectedButtonIndex = selectedButtonIndex;
        //クリックボタンの選択状態を解除
        unclickAllButton();
        // When there is no tool data or its level is negative, nothing is selected, but the press
        // has already been cleared.
        if (toolUnitDictionary == null) {
            return;
        }
        short level = toolUnitDictionary.getLevel();
        if (level < 0) {
            return;
        }

        selectButtonWithIndex(copySelectedButtonIndex);
    }


    //ボタンの選択状態の切り替え処理を行う。
    public void selectButtonWithIndex(short _buttonIndex) {
        //クリックボタンの選択状態を解除
        unclickAllButton();

        // The index -1 clears the stored selection and sets all three tool2 indexes to -1. Any
        // other index is passed to mainGameLayout, and nothing is stored here.
        Log.d("doClickSelectedButton", "_buttonIndex=" + _buttonIndex);

        //選択解除の場合。
        if (_buttonIndex == -1) {
            //選択インデックスなしでどのボタンも選択されてない状態を登録。
            changeButtonWithIndex((short) -1, (short) -1, (short) -1, (short) -1);
            return;
        } else {
            //ボタンが選択された場合。
            Log.d("doClickSelectedButton", "_buttonIndex=" + _buttonIndex);
            //上のツール種別のボタンを変更。
            mainGameLayout.tool_1_ButtonChangeWithIndex(_buttonIndex);
        }
    }

    //ボタンのModelを書き換え、画面も書き換える。
    public void changeButtonWithIndex(short _buttonIndex, final short _tool20Index, final short _tool21Index, final short _tool22Index) {
        //クリックイベントを消す再描画指示
        unclickAllButton();

        // Values are written only when the saved data exists. A tool2 index of -2 or lower leaves
        // the stored value unchanged, while -1 is written as-is. For example, (2, -2, 0, -1)
        // stores button 2, keeps the 2_0 index, sets 2_1 to 0 and sets 2_2 to -1.
        if (appDelegate.timeSaveDictionary != null) {
            appDelegate.timeSaveDictionary.setTool1SelectViewNowButtonIndex(_buttonIndex);
            if (_tool20Index > -2) {
                appDelegate.timeSaveDictionary.setTool1SelectViewTool2_0Index(_tool20Index);
            }
            if (_tool21Index > -2) {
                appDelegate.timeSaveDictionary.setTool1SelectViewTool2_1Index(_tool21Index);
            }
            if (_tool22Index > -2) {
                appDelegate.timeSaveDictionary.setTool1SelectViewTool2_2Index(_tool22Index);
            }
        }

        //何も選択されてない状態の場合は、調理時間をリセットする。
        if (appDelegate.getShort_tool_1_selectview_nowbuttonindex() < 0) {
            // When appDelegate reports no selected button, the stored start date becomes empty and
            // the end seconds become -1, resetting the remaining cooking time.
            if (appDelegate.timeSaveDictionary != null) {
                //調理残り時間を初期化
                appDelegate.timeSaveDictionary.setTool1SelectViewStartDate("");
                appDelegate.timeSaveDictionary.setTool1SelectViewEndSeconds(-1);
            }
        }

        //描画。
        invalidate();
    }

    //ボタンの再描画指示
    public void unclickAllButton() {
        //クリックイベントを消す再描画指示
        selectedButtonIndex = -1;
        // Redrawing removes the pressed shade, which draw paints only for selectedButtonIndex.
        invalidate();
    }

    public void setPreScrollPoint(float _preScrollX, float _preScrollY) {
        // Only stores the point; nothing else in this class reads it apart from the two getters.
        preScrollX = _preScrollX;
        preScrollY = _preScrollY;
    }

    public float getPreScrollX() {
        return preScrollX;
    }

    public float getPreScrollY() {
        return preScrollY;
    }

    //タッチされたときの処理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While control for type 1 is off, events are consumed without recording a press.
        if (mainGameLayout.getControlF((short) 1) == false) {
            return true;
        }
        Log.d("StoreListScrollLayout01", "onTouchEvent");
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each touch-down first clears the previous press, so a touch outside the band or on a
            // locked button leaves nothing pressed.
            selectedButtonIndex = -1;
            //タッチ範囲内の場合だけ反応する。
            if (event.getX() > 0 && event.getX() < finalWidth
                    && event.getY() > (touchOffstYMin)
                    && event.getY() < (touchOffstYMax)) {
                //ボタンインデックス
                short buttonIndex = (short) (event.getX() / buttonWidth);

                // The index is x divided by the zoomed button width, truncated; at zoomRate 2
                // (width 128), x = 300 gives button 2. Only a button whose data exists and whose
                // level is 0 or more becomes pressed.
                ToolUnitDictionary toolUnitDictionary = appDelegate.getToolDictionaryWithId((short) 1, buttonIndex);
                if (toolUnitDictionary != null) {
                    short level = toolUnitDictionary.getLevel();
                    if (level >= 0) {
                        //押下中のボタンとして記録して再描画
                        selectedButtonIndex = buttonIndex;
                        invalidate();
                    }
                }
            }
        }
        // Returning false on ACTION_DOWN means Android delivers no further events of this gesture
        // to the view. The press becomes a selection only when doClickSelectedButton is called
        // from outside.
        return false;
    }

    //定期処理（Timerから呼び出し）
    public void doLoop() {

        //操作不可の場合は、クリックイベントを消す。
        if (mainGameLayout.getControlF((short) 1) == false) {
            // The press is cleared without invalidate, so its shade disappears at the next redraw.
            selectedButtonIndex = -1;
        }
    }

    /**
     * Draws the background band and then one button per tool index, placed at x = idx *
     * buttonWidth. Each button shows an image, a star, and level, cp and time labels.
     */
    @Override
    public void draw(Canvas canvas) {
        //背景
        myDraw.drawOneRect(canvas, 0, backViewOffsetY, finalWidth, backViewHeight, 0x26000000, 0);

        //各ボタンの表示。
        short toolDictionarysArrayListCount = appDelegate.getToolDictionarysArrayCountWithTypeId((short) 1);
        // The selected index is read once per frame so that every button in the frame is compared
        // against the same value.
        final short tool_1_selectview_nowbuttonindex = appDelegate.getShort_tool_1_selectview_nowbuttonindex();
        for (int idx = 0; idx < toolDictionarysArrayListCount; idx++) {

            ToolUnitDictionary toolUnitDictionary = appDelegate.getToolDictionaryWithId((short) 1, (short) idx);
            if (toolUnitDictionary == null) {
                continue;
            }
            //レベル0と1のボタンだけ描画する。
            short level = toolUnitDictionary.getLevel();
            // Only levels 0 and 1 are drawn. A skipped index leaves a gap, because each button's x
            // position comes from its index rather than from a running count.
            if (level < 0 || level > 1) {
                continue;
            }


            ToolDataDictionary toolDataDictionary = appDelegate.getToolDataDictionaryWithId((short) 1, (short) idx);

            int buttonColor0 = 0, buttonColor1 = 0, buttonColor2 = 0, buttonColor3 = 0;

            // The label Y values are first computed for the unselected offset; the selected branch
            // below recomputes them from SELECTED_Y.
            float nowButtonOffsetY = UNSELECTED_Y;//selectedorunselectedでずれる縦の量
            float nowStarOffsetX = idx * buttonWidth + starOffsetX;//ボタンごとにずれるX
            //各ラベルは文字幅の半分だけ左にずらして中央揃えにする。
            float nowLevelLabelOffsetX, nowLevelLabelOffsetY, nowCpLabelOffsetX, nowCpLabelOffsetY, nowTimeLabelOffsetX, nowTimeLabelOffsetY;
            String levelLabelString, cpLabelString, timeLabelString;

            // The level is shown one-based, so level 0 is displayed as "1".
            levelLabelString = "" + (level + 1);
            Paint oldPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            oldPaint.setTypeface(levelLabelTypeface);
            oldPaint.setTextSize(levelLabelFontSize);
            // At zoomRate 1, idx 2 and a text width of 8, the label starts at 128 + 17.5 - 4 =
            // 141.5.
            nowLevelLabelOffsetX = idx * buttonWidth + levelLabelOffsetX - oldPaint.measureText(levelLabelString) / 2;
            nowLevelLabelOffsetY = nowButtonOffsetY + levelLabelOffsetY;

            oldPaint.setTypeface(cpLabelTypeface);
            oldPaint.setTextSize(cpLabelFontSize);

            int cookCp = -1;
            // The cp value is read only when the level is within toolLevelsArrayList. Otherwise it
            // stays -1, the label stays empty, and the empty label is not drawn.
            if (toolDataDictionary != null && toolDataDictionary.toolLevelsArrayList != null && level < toolDataDictionary.toolLevelsArrayList.size()) {
                cookCp = toolDataDictionary.toolLevelsArrayList.get(level).getLvCookCp();
            }

            cpLabelString = "";
            if (cookCp >= 0) {
                cpLabelString = cookCp + "cp";
            }

            nowCpLabelOffsetX = idx * buttonWidth + cpLabelOffsetX - oldPaint.measureText(cpLabelString) / 2;
            nowCpLabelOffsetY = nowButtonOffsetY + cpLabelOffsetY;


            oldPaint.setTypeface(timeLabelTypeface);
            oldPaint.setTextSize(timeLabelFontSize);

            short cookMin = -1;
            if (toolDataDictionary != null && toolDataDictionary.toolLevelsArrayList != null && level < toolDataDictionary.toolLevelsArrayList.size()) {
                cookMin = toolDataDictionary.toolLevelsArrayList.get(level).getLvMin();
            }

            timeLabelString = "";
            // Minutes are formatted as hours and minutes: 120 gives "2hr", 90 gives "1hr 30m", 45
            // gives "45m", and 0 or -1 gives an empty string.
            if (cookMin >= 60) {
                if (cookMin % 60 == 0) {
                    timeLabelString = (cookMin / 60) + "hr";
                } else {
                    timeLabelString = (cookMin / 60) + "hr " + (cookMin % 60) + "m";
                }
            } else if (cookMin > 0) {
                timeLabelString = cookMin + "m";
            }

            nowTimeLabelOffsetX = idx * buttonWidth + timeLabelOffsetX - oldPaint.measureText(timeLabelString) / 2;
            nowTimeLabelOffsetY = nowButtonOffsetY + timeLabelOffsetY;

            float nowSmallImageOffsetX = idx * buttonWidth + smallImageOffsetX;//ボタンごとにずれるX（横に並ぶ）

            // Selected branch: raises the button to SELECTED_Y, moves the label Y values with it
            // and switches the frame colours.
            if (idx == tool_1_selectview_nowbuttonindex) {
                //Selected状態描画
                nowButtonOffsetY = SELECTED_Y;//selectedorunselectedでずれる縦の量
                nowLevelLabelOffsetY = nowButtonOffsetY + levelLabelOffsetY;
                nowCpLabelOffsetY = nowButtonOffsetY + cpLabelOffsetY;
                nowTimeLabelOffsetY = nowButtonOffsetY + timeLabelOffsetY;

                buttonColor0 = 0xFFFFFCD6;
                buttonColor1 = 0xFF8C644A;
                buttonColor2 = 0xFFFFFFF0;
                buttonColor3 = 0xFF000000;
            } else {
                //non-selected状態描画
                buttonColor0 = 0xFFFFFFF0;
                buttonColor1 = 0x4C000000;
                buttonColor2 = 0xFFFFFFF0;
                buttonColor3 = 0xFF000000;
            }
            // Both states use the same rounded rectangle with three stroke layers; only the
            // colours and the Y offset differ.
            myDraw.drawStrokeRect(canvas, buttonOffsetX + idx * buttonWidth, nowButtonOffsetY, buttonWidth, buttonHeight, buttonColor0, buttonStrokeWidth1, buttonColor1, buttonStrokeWidth2, buttonColor2, buttonStrokeWidth3, buttonColor3, buttonRadius);

            Drawable drawableBitmap = null;
            if (idx == tool_1_selectview_nowbuttonindex) {

                //Selected状態

                //リソースは予め読み込んでおいたものを使う。
                if (level == 1) {
                    // Images come from four preloaded lists chosen by level (1 or 0) and state. An
                    // index past the end of its list draws no image.
                    if (appDelegate.tool1Level1Image1ArrayList != null && appDelegate.tool1Level1Image1ArrayList.size() > idx) {
                        drawableBitmap = appDelegate.tool1Level1Image1ArrayList.get(idx);
                    }
                } else {
                    if (appDelegate.tool1Level0Image1ArrayList != null && appDelegate.tool1Level0Image1ArrayList.size() > idx) {
                        drawableBitmap = appDelegate.tool1Level0Image1ArrayList.get(idx);
                    }
                }

                if (drawableBitmap != null) {
                    // The alpha is set before every draw because the same shared Drawable objects
                    // are reused across frames and states. Calling mutate keeps the alpha change
                    // from reaching other drawables that share its constant state.
                    drawableBitmap.mutate().setAlpha(255);
                    drawableBitmap.setBounds((int) nowSmallImageOffsetX, (int) (nowButtonOffsetY + smallImageOffsetY), (int) (nowSmallImageOffsetX + smallImageWidth), (int) (nowButtonOffsetY + smallImageOffsetY + smallImageHeight));
                    drawableBitmap.draw(canvas);
                }
                if (appDelegate.drawableStarOnBitmap != null) {
                    Drawable drawableStar = appDelegate.drawableStarOnBitmap;
                    drawableStar.mutate().setAlpha(255);
                    drawableStar.setBounds((int) nowStarOffsetX, (int) (nowButtonOffsetY + starOffsetY), (int) (nowStarOffsetX + starWidth), (int) (nowButtonOffsetY + starOffsetY + starHeight));
                    drawableStar.draw(canvas);
                }

                // Empty label strings are skipped here and in the unselected branch.
                if (levelLabelString.length() > 0) {
                    myDraw.drawStrokeText(canvas, nowLevelLabelOffsetX, nowLevelLabelOffsetY, levelLabelTypeface, levelLabelString, levelLabelFontSize, 0xFFFFFFFF, levelLabelStroke1Width, 0xFF000000, levelLabelStroke2Width, 0xFFFFFFFF);
                }
                if (cpLabelString.length() > 0) {
                    myDraw.drawStrokeText(canvas, nowCpLabelOffsetX, nowCpLabelOffsetY, cpLabelTypeface, cpLabelString, cpLabelFontSize, 0xFFFFE826, cpLabelStroke1Width, 0xFF000000, cpLabelStroke2Width, 0xFFFFFFFF);
                }
                if (timeLabelString.length() > 0) {
                    myDraw.drawStrokeText(canvas, nowTimeLabelOffsetX, nowTimeLabelOffsetY, timeLabelTypeface, timeLabelString, timeLabelFontSize, 0xFFFFE826, timeLabelStroke1Width, 0xFF000000, timeLabelStroke2Width, 0xFFFFFFFF);
                }
            } else {
                //non-selected状態

                //リソースは予め読み込んでおいたものを使う。
                if (level == 1) {
                    if (appDelegate.tool1Level1Image0ArrayList != null && appDelegate.tool1Level1Image0ArrayList.size() > idx) {
                        drawableBitmap = appDelegate.tool1Level1Image0ArrayList.get(idx);
                    }
                } else {
                    if (appDelegate.tool1Level0Image0ArrayList != null && appDelegate.tool1Level0Image0ArrayList.size() > idx) {
                        drawableBitmap = appDelegate.tool1Level0Image0ArrayList.get(idx);
                    }
                }

                if (drawableBitmap != null) {
                    // Unselected images are dimmed to an alpha of 102 of 255, and the off-star to
                    // 128.
                    drawableBitmap.mutate().setAlpha(102);
                    drawableBitmap.setBounds((int) nowSmallImageOffsetX, (int) (nowButtonOffsetY + smallImageOffsetY), (int) (nowSmallImageOffsetX + smallImageWidth), (int) (nowButtonOffsetY + smallImageOffsetY + smallImageHeight));
                    drawableBitmap.draw(canvas);
                }
                if (appDelegate.drawableStarOffBitmap != null) {
                    Drawable drawableStar = appDelegate.drawableStarOffBitmap;
                    drawableStar.mutate().setAlpha(128);
                    drawableStar.setBounds((int) nowStarOffsetX, (int) (nowButtonOffsetY + starOffsetY), (int) (nowStarOffsetX + starWidth), (int) (nowButtonOffsetY + starOffsetY + starHeight));
                    drawableStar.draw(canvas);
                }

                if (levelLabelString.length() > 0) {
                    // Unselected labels use the same geometry as selected ones but with
                    // translucent fill and stroke colours.
                    myDraw.drawStrokeText(canvas, nowLevelLabelOffsetX, nowLevelLabelOffsetY, levelLabelTypeface, levelLabelString, levelLabelFontSize, 0xDDFFFFFF, levelLabelStroke1Width, 0x80000000, levelLabelStroke2Width, 0x80FFFFFF);
                }
                if (cpLabelString.length() > 0) {
                    myDraw.drawStrokeText(canvas, nowCpLabelOffsetX, nowCpLabelOffsetY, cpLabelTypeface, cpLabelString, cpLabelFontSize, 0xDDFFFFFF, cpLabelStroke1Width, 0x80000000, cpLabelStroke2Width, 0x80FFFFFF);
                }
                if (timeLabelString.length() > 0) {
                    myDraw.drawStrokeText(canvas, nowTimeLabelOffsetX, nowTimeLabelOffsetY, timeLabelTypeface, timeLabelString, timeLabelFontSize, 0xDDFFFFFF, timeLabelStroke1Width, 0x80000000, timeLabelStroke2Width, 0x80FFFFFF);
                }
            }//ボタンごとに描画

            //押下中のボタンには影を重ねる
            if (idx == this.selectedButtonIndex) {
                // The pressed shade is drawn last so that it lies over the button's image and
                // labels, at the same raised or lowered offset.
                myDraw.drawStrokeRect(canvas, buttonOffsetX + idx * buttonWidth, nowButtonOffsetY, buttonWidth, buttonHeight, 0x55000000, 0.00f, 0x00000000, 0.00f, 0x00000000, 0.00f, 0x00000000, buttonRadius);
            }
        }
    }

    /**
     * This must be the last call on the view; any later draw, refresh or touch would dereference
     * the references it sets to null.
     */
    public void onDestroy() {
        myDraw = null;
        mainGameLayout = null;
        appDelegate = null;
    }
}
