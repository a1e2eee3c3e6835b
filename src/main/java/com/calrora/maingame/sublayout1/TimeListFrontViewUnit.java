/*
 * Lays out, draws and handles touches for an overlay panel drawn in front of a scrollable list.
 * The panel has a frame around the list area, a fast-scroll track with a drag thumb bitmap, a
 * close button, a send button and a count label with a "/10" suffix. The constructor turns base
 * coordinates into canvas coordinates by adding offsetX/offsetY and multiplying by zoomRate, and
 * it picks taller list, track and label positions when appDelegate.isRetina4 is set.
 * changeTotalCount updates the count text and shows or hides the send button, and gameDraw reads
 * all these fields on each frame. gameOnTouch turns drags on the track into a scroll fraction for
 * FarmUnit, and a button press schedules doClick 200 ms later, which calls into FarmUnit;
 * onDestroy drops the references and must come last.
 */
package com.calrora.maingame.sublayout1;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.custom.MyDraw;

public class TimeListFrontViewUnit
{

	/**
	 * 遊戲元件使用變數
	 */
	private AppDelegate appDelegate;
	/**
	 * Helper that does all rectangle and outlined-text drawing in gameDraw; it is created at the
	 * end of the constructor and nulled in onDestroy.
	 */
	private MyDraw myDraw;

	// 定義圖像的起始及最終坐標及相關變量
	private float offsetX = 0.0f;
	private float offsetY = 0.0f;
	private float finalWidth = 0.0f; // CanvasWidth
	private float finalHeight = 0.0f; // CanvasHeight
	/**
	 * Scale factor applied to every base size and offset; for example zoomRate 2 makes the
	 * 306-unit background 612 canvas units wide.
	 */
	private float zoomRate = 1.0f;

	/**
	 * Which button is pressed: -1 none, 0 close, 1 send. Set on ACTION_DOWN, read by gameDraw to
	 * draw the pressed overlay and by doClick to pick the action, then cleared by doClick.
	 */
	private short touchButtonIndex = -1;
	private short buttonClickCnt = -1;
	/**
	 * 0 means the close button is drawn and hit-tested; the constructor and reset both set it to
	 * 0.
	 */
	private short closeButtonStatus = -1;
	/**
	 * 0 when the shown count is positive, so the send button is drawn and can be touched; -1 hides
	 * and disables it. Only changeTotalCount and reset change it after construction.
	 */
	public short sellButtonStatus = -1;

	/**
	 * These initializers are unscaled defaults; the constructor overwrites every layout value with
	 * a scaled canvas value, so layout changes belong in the constructor.
	 */
	private float LISTBACKVIEW_OFFSET_X = 5.0f; // 清單背景區域初始偏移X
	private float LISTBACKVIEW_OFFSET_Y = 5.0f + 0.0f; // 清單背景區域初始偏移Y
	private float LISTBACKVIEW_WIDTH = 306.0f; // 清單背景區域寬度
	private float LISTBACKVIEW_HEIGHT = 294.0f; // 清單背景區域高度
	public int listBackViewColor0 = 0xFFFFF261; // 清單背景區域色彩
	// 清單View相關資訊
	private float LISTVIEW_OFFSET_X = (LISTBACKVIEW_OFFSET_X + 3.0f + 5.0f) - 2; // 清單區域初始偏移X
	private float LISTVIEW_OFFSET_Y = (LISTBACKVIEW_OFFSET_Y
			+ 35.0f + 14.0f) - 4 - 2; // 清單View初始偏移Y
	private float LISTVIEW_WIDTH = 294.0f; // 清單View寬度
	private float LISTVIEW_HEIGHT = 214.0f; // 清單View高度
	// 清單快速捲動View相關資訊
	private float LISTVIEW_FASTSCROLLVIEW_OFFSET_X = 290.0f; // 清單快速捲動View起始偏移X
	private float LISTVIEW_FASTSCROLLVIEW_OFFSET_Y = 47.0f; // 清單快速捲動View起始偏移Y
	private float LISTVIEW_FASTSCROLLVIEW_WIDTH = 8.0f; // 清單快速捲動View寬度
	private float LISTVIEW_FASTSCROLLVIEW_HEIGHT = 206.0f; // 清單快速捲動View高度
	private float LISTVIEW_FASTSCROLLVIEW_RADIUS = 4.0f; // 清單快速捲動View圓角
	private float LISTVIEW_FASTSCROLLVIEW_STROKEWIDTH = 2.0f; // 清單快速捲動View框線
	// 清單快速捲動資訊
	private float LISTVIEW_FASTSCROLLDRAGVIEW_OFFSET_X = 0.0f; // 清單快速捲動拖曳View起始偏移X
	/**
	 * Origin of the drag thumb at scroll position zero, which is also the reference point for the
	 * touch-to-fraction mapping and the thumb's clamping range.
	 */
	private float LISTVIEW_FASTSCROLLDRAGVIEW_OFFSET_Y = 0.0f; // 清單快速捲動拖曳View起始偏移Y
	// 清單快速捲動拖曳View相關資訊
	public float listFrontViewRadius = 8.0f; // 清單顯示前view之圓角值
	public float listFronViewStrokeWidth2 = 2.0f; // 清單顯示前view之線寬值2
	public float listFronViewStrokeWidth3 = 2.0f; // 清單顯示前view之線寬值3
	/**
	 * Derived from the radius above; the constructor recomputes it after scaling
	 * listFrontViewRadius.
	 */
	public float listBlockViewRadius = listFrontViewRadius / 2.0f; // 清單顯示前view之Block圓角值
	public float listViewFastScrollDragViewWidth = 26.0f; // 清單快速捲動拖曳View寬
	public float listViewFastScrollDragViewHeight = 26.0f; // 清單快速捲動拖曳View高
	public float listViewFastScrollDragViewOffsetX = LISTVIEW_FASTSCROLLVIEW_OFFSET_X; // 清單快速捲動拖曳View拖曳View偏移X
	/**
	 * The thumb's current top edge, moved by changeListViewFastScrollDragViewOffset and drawn by
	 * gameDraw.
	 */
	public float listViewFastScrollDragViewOffsetY = 47.0f; // 清單快速捲動拖曳View拖曳View偏移Y

	// 關閉按鈕相關資訊
	public float closeButtonWidth = 30.0f; // 關閉按鈕寬度
	public float closeButtonHeight = 30.0f; // 關閉按鈕高度
	public float closeButtonOffsetX = LISTBACKVIEW_OFFSET_X + 5.0f; // 關閉按鈕偏移X
	public float closeButtonOffsetY = LISTBACKVIEW_OFFSET_Y + 5.0f; // 關閉按鈕偏移Y
	public int closeButtonColor0 = 0xFFDDB184; // 關閉按鈕色彩
	public float closeButtonStrokeWidth1 = 2.0f; // 關閉按鈕框線寬
	public int closeButtonColor1 = 0xFF000000; // 關閉按鈕框線色彩
	public float closeButtonStrokeWidth2 = 0.0f; // 關閉按鈕內線寬
	public int closeButtonColor2 = 0; // 關閉按鈕內線色彩
	public float closeButtonStrokeWidth3 = 0.0f; // 關閉按鈕內線寬
	public int closeButtonColor3 = 0; // 關閉按鈕內線色彩
	public float closeButtonRadius = 15.0f; // 關閉按鈕圓角值
	public String closeButtonTitleLabelString = ""; // 關閉按鈕Title文字
	Typeface closeButtonTitleLabelTypeface; // 關閉按鈕Title文字Typeface
	public float closeButtonTitleLabelFontSize = 22.0f; // 關閉按鈕Title文字大小
	public int closeButtonTitleLabelColor0 = 0xFFFFFFF0; // 關閉按鈕Title文字色彩
	public float closeButtonTitleLabelStroke1Width = 2.0f; // 關閉按鈕Title文字線寬
	public int closeButtonTitleLabelColor1 = 0xFFFFFFF0; // 關閉按鈕Title文字內線色彩
	public float closeButtonTitleLabelStroke2Width = 0.5f; // 關閉按鈕Title文字內線寬
	public int closeButtonTitleLabelColor2 = 0; // 關閉按鈕Title文字內線色彩
	public float closeButtonTitleLabelOffsetX = 0.0f; // 關閉按鈕Title文字X軸偏移座標
	public float closeButtonTitleLabelOffsetY = 0.0f; // 關閉按鈕Title文字Y軸偏移座標

	// 交易按鈕相關資訊
	public float sellButtonWidth = 80.0f; // 交易按鈕寬度
	public float sellButtonHeight = 30.0f; // 交易按鈕高度
	public float sellButtonOffsetX = LISTBACKVIEW_OFFSET_X + 10.0f; // 交易按鈕偏移X
	public float sellButtonOffsetY = LISTBACKVIEW_OFFSET_Y + 248.0f + 13.0f; // 交易按鈕偏移Y
	public int sellButtonColor0 = 0xFFFC8602; // 交易按鈕色彩
	public float sellButtonStrokeWidth1 = 2.0f; // 交易按鈕框線寬
	public int sellButtonColor1 = 0xFFFFFFF0; // 交易按鈕框線色彩
	public float sellButtonStrokeWidth2 = 2.0f; // 交易按鈕內線寬
	public int sellButtonColor2 = 0xFF8C644A; // 交易按鈕內線色彩
	public float sellButtonStrokeWidth3 = 0.0f; // 交易按鈕內線寬
	public int sellButtonColor3 = 0; // 交易按鈕內線色彩
	public float sellButtonRadius = 10.0f; // 交易按鈕圓角值

	public String sellButtonTitleLabelString = ""; // 交易按鈕Title文字
	Typeface sellButtonTitleLabelTypeface; // 交易按鈕Title文字Typeface
	public float sellButtonTitleLabelFontSize = 22.0f; // 交易按鈕Title文字大小
	public int sellButtonTitleLabelColor0 = 0xFFFFFFFF; // 交易按鈕Title文字色彩
	public float sellButtonTitleLabelStroke1Width = 2.0f; // 交易按鈕Title文字線寬
	public int sellButtonTitleLabelColor1 = 0xFF000000; // 交易按鈕Title文字內線色彩
	public float sellButtonTitleLabelStroke2Width = 0.0f; // 交易按鈕Title文字內線寬
	public int sellButtonTitleLabelColor2 = 0; // 交易按鈕Title文字內線色彩
	public float sellButtonTitleLabelOffsetX = 0.0f; // 交易按鈕Title文字X軸偏移座標
	public float sellButtonTitleLabelOffsetY = 0.0f; // 交易按鈕Title文字Y軸偏移座標

	// 總數量顯示Label相關資訊
	private String totalTitleLabelString = ""; // 總數量Title文字內容
	Typeface totalTitleLabelTypeface; // 總數量Title文字Typeface
	private float totalTitleLabelFontSize = 22.0f; // 總數量Title文字大小
	private int totalTitleLabelColor0 = 0xFFFFFFFF; // 總數量Title文字色彩
	private float totalTitleLabelStroke1Width = 3.0f; // 總數量Title文字線寬
	private int totalTitleLabelColor1 = 0xFF000000; // 總數量Title文字內線色彩
	private float totalTitleLabelStroke2Width = 0.0f; // 總數量Title文字內線寬
	private int totalTitleLabelColor2 = 0; // 總數量Title文字內線色彩
	private float totalTitleLabelOffsetX = 0.0f; // 總數量Title文字X軸偏移座標
	private float totalTitleLabelOffsetY = 0.0f; // 總數量Title文字Y軸偏移座標

	/**
	 * The count text, rewritten by changeTotalCount; it starts empty until the first count
	 * arrives.
	 */
	private String totalLabelString = ""; // 總數量文字內容
	Typeface totalLabelTypeface; // 總數量文字Typeface
	private float totalLabelFontSize = 22.0f; // 總數量文字大小
	private int totalLabelColor0 = 0xFFFFFFFF; // 總數量文字色彩
	private float totalLabelStroke1Width = 3.0f; // 總數量文字線寬
	private int totalLabelColor1 = 0xFF000000; // 總數量文字內線色彩
	private float totalLabelStroke2Width = 0.0f; // 總數量文字內線寬
	private int totalLabelColor2 = 0; // 總數量文字內線色彩
	private float totalLabelOffsetX = 0.0f; // 總數量文字X軸偏移座標
	private float totalLabelOffsetY = 0.0f; // 總數量文字Y軸偏移座標

	
	  // 呼叫外部元件使用變數
	private FarmUnit farmUnit; // 核心控制元件FarmUnit物件
	
    /**
     * 函數說明: 建構子
     * 
     * @param _offsetX
     * @param _offsetY
     * @param _finalwidth
     * @param _finalheight
     * @param _zoomrate
     * @param _farmUnit
     * @param _appDelegate
     */
	public TimeListFrontViewUnit(float _offsetX, float _offsetY,
			float _finalwidth, float _finalheight, float _zoomrate,
			FarmUnit _farmUnit, AppDelegate _appDelegate)
	{

		appDelegate = _appDelegate;

		farmUnit = _farmUnit;

		// offsetX/offsetY are the panel's canvas origin and every position below adds them; with
		// offsetX 100 and zoomRate 2 the background starts at x = 100 + 5 * 2 = 110.
		offsetX = _offsetX;
		offsetY = _offsetY;

		finalWidth = _finalwidth; // new canvasWidth
		finalHeight = _finalheight; // new canvasHeight
		zoomRate = _zoomrate;

		// Starting state: nothing pressed and the close button active, while the send button stays
		// hidden until changeTotalCount receives a positive count.
		touchButtonIndex = -1;
		buttonClickCnt = -1;
		closeButtonStatus = 0;
		sellButtonStatus = -1;

		// ===============================================
		// 清單背景區域資訊
		// ===============================================
		LISTBACKVIEW_OFFSET_X = offsetX + 5.0f * zoomRate;
		// The background origin must be set first, because the list, track, close and send
		// positions below are all measured from it.
		LISTBACKVIEW_OFFSET_Y = offsetY + 5.0f * zoomRate + 0.0f * zoomRate;
		LISTBACKVIEW_WIDTH = 306.0f * zoomRate;
		LISTBACKVIEW_HEIGHT = 294.0f * zoomRate;
		listBackViewColor0 = 0xFFFFF261;

		// 清單View相關資訊
		LISTVIEW_OFFSET_X = LISTBACKVIEW_OFFSET_X + 6.0f * zoomRate; // 清單區域初始偏移X
		// The 6 and 43 steps give the same spots as the field initializers before scaling: 5 + 6 =
		// 11 = (5 + 3 + 5) - 2 and 5 + 43 = 48 = (5 + 35 + 14) - 4 - 2.
		LISTVIEW_OFFSET_Y = LISTBACKVIEW_OFFSET_Y + 43.0f * zoomRate; // 清單View初始偏移Y
		LISTVIEW_WIDTH = 294.0f * zoomRate; // 清單View寬度
		// With isRetina4 the layout grows by 70 scaled units in several places: list height 214 to
		// 284, track height 206 to 276, send button top 261 to 331 and count baselines 289 to 359.
		if (!appDelegate.isRetina4)
		{
			LISTVIEW_HEIGHT = 214.0f * zoomRate; // 清單View高度
		}
		else
		{
			LISTVIEW_HEIGHT = 284.0f * zoomRate; // 清單View高度
		}
		// 清單快速捲動View相關資訊
		LISTVIEW_FASTSCROLLVIEW_OFFSET_X = LISTBACKVIEW_OFFSET_X
				+ 290.0f * zoomRate; // 清單快速捲動View起始偏移X
		LISTVIEW_FASTSCROLLVIEW_OFFSET_Y = LISTBACKVIEW_OFFSET_Y + 47.0f
				* zoomRate; // 清單快速捲動View起始偏移Y
		LISTVIEW_FASTSCROLLVIEW_WIDTH = 8.0f * zoomRate; // 清單快速捲動View寬度
		if (!appDelegate.isRetina4)
		{
			LISTVIEW_FASTSCROLLVIEW_HEIGHT = 206.0f * zoomRate; // 清單快速捲動View高度
		}
		else
		{
			LISTVIEW_FASTSCROLLVIEW_HEIGHT = 276.0f * zoomRate; // 清單快速捲動View高度
		}
		LISTVIEW_FASTSCROLLVIEW_RADIUS = 4.0f * zoomRate; // 清單快速捲動View圓角
		LISTVIEW_FASTSCROLLVIEW_STROKEWIDTH = 2.0f * zoomRate; // 清單快速捲動View框線
		// 清單快速捲動資訊
		LISTVIEW_FASTSCROLLDRAGVIEW_OFFSET_X = LISTVIEW_FASTSCROLLVIEW_OFFSET_X
				- 10.0f * zoomRate;
		// The thumb is 26 units tall, so starting it 13 units above the track top (26 / 2) centres
		// it on the track's top edge at zero scroll.
		LISTVIEW_FASTSCROLLDRAGVIEW_OFFSET_Y = LISTVIEW_FASTSCROLLVIEW_OFFSET_Y
				- 13.0f * zoomRate;
		listViewFastScrollDragViewWidth = 26.0f * zoomRate;
		listViewFastScrollDragViewHeight = 26.0f * zoomRate;
		listViewFastScrollDragViewOffsetX = LISTVIEW_FASTSCROLLVIEW_OFFSET_X
				- 10.0f * zoomRate;
		// The thumb starts at the top of its range, matching an unscrolled list.
		listViewFastScrollDragViewOffsetY = LISTVIEW_FASTSCROLLDRAGVIEW_OFFSET_Y;

		// 清單顯示前view相關資訊
		listFrontViewRadius = 8.0f * zoomRate; // 清單顯示前view之圓角值
		listFronViewStrokeWidth2 = 2.0f * zoomRate; // 清單顯示前view之線寬值2
		listFronViewStrokeWidth3 = 2.0f * zoomRate; // 清單顯示前view之線寬值3
		// Recomputed here so the block radius follows the scaled front-view radius.
		listBlockViewRadius = listFrontViewRadius / 2.0f; // 清單顯示前view之Block圓角值

		// ===============================================
		// 關閉按鈕相關資訊
		// ===============================================
		closeButtonWidth = 30.0f * zoomRate; // 關閉按鈕寬度
		closeButtonHeight = 30.0f * zoomRate; // 關閉按鈕高度
		closeButtonOffsetX = LISTBACKVIEW_OFFSET_X + 5.0f * zoomRate; // 關閉按鈕偏移X
		closeButtonOffsetY = LISTBACKVIEW_OFFSET_Y + 5.0f * zoomRate; // 關閉按鈕偏移Y
		closeButtonColor0 = 0xFF7CA5C4; // 關閉按鈕色彩
		closeButtonStrokeWidth1 = 2.0f*zoomRate; // 關閉按鈕框線寬
		closeButtonColor1 = 0xFF000000; // 關閉按鈕框線色彩
		closeButtonStrokeWidth2 = 0.0f * zoomRate; // 關閉按鈕內線寬
		closeButtonColor2 = 0; // 關閉按鈕內線色彩
		closeButtonStrokeWidth3 = 0.0f * zoomRate; // 關閉按鈕內線寬
		closeButtonColor3 = 0; // 關閉按鈕內線色彩
		closeButtonRadius = 15.0f * zoomRate; // 關閉按鈕圓角值

		closeButtonTitleLabelString = "X"; // 關閉按鈕Title文字
		closeButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00; // 關閉按鈕Title文字Typeface
		closeButtonTitleLabelFontSize = 22.0f * zoomRate; // 關閉按鈕Title文字大小
		closeButtonTitleLabelColor0 = 0xFFFFFFF0; // 關閉按鈕Title文字色彩
		closeButtonTitleLabelStroke1Width = 2.0f * zoomRate; // 關閉按鈕Title文字線寬
		closeButtonTitleLabelColor1 = 0xFFFFFFF0; // 關閉按鈕Title文字內線色彩
		closeButtonTitleLabelStroke2Width = 0.5f * zoomRate; // 關閉按鈕Title文字內線寬
		closeButtonTitleLabelColor2 = 0; // 關閉按鈕Title文字內線色彩
		// 取得Paint值
		Paint newPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.DEV_KERN_TEXT_FLAG); // 抗鋸齒及字距調整
		// This Paint is used only to measure text widths. It is reused for each label below after
		// its typeface and size are reset, so each measurement must follow its own
		// setTypeface/setTextSize pair.
		newPaint1.setTypeface(closeButtonTitleLabelTypeface);
		newPaint1.setTextSize(closeButtonTitleLabelFontSize);
		
		// Centres the "X" horizontally with a 1-unit nudge, and puts the baseline 0.4 font sizes
		// above the button bottom. At zoomRate 1, with a 30-unit button and a text 14 units wide,
		// x = left + 1 + 8 = left + 9 and the baseline = top + 30 - 8.8 = top + 21.2.
		closeButtonTitleLabelOffsetX = closeButtonOffsetX + 1.0f * zoomRate
				+ (closeButtonWidth - newPaint1
						.measureText(closeButtonTitleLabelString)) / 2.0f; // 關閉按鈕Title文字X軸偏移座標
		closeButtonTitleLabelOffsetY = closeButtonOffsetY + closeButtonHeight
		- closeButtonTitleLabelFontSize * 0.4f; // 關閉按鈕Title文字Y軸偏移座標

		// ===============================================
		// 交易按鈕相關資訊
		// ===============================================
		sellButtonWidth = 95.0f * zoomRate; // 交易按鈕寬度
		sellButtonHeight = 30.0f * zoomRate; // 交易按鈕高度
		sellButtonOffsetX = LISTBACKVIEW_OFFSET_X + 10.0f * zoomRate; // 交易按鈕偏移X
		// isRetina4 moves the send button 70 scaled units lower, below the taller list.
		if (!appDelegate.isRetina4)
		{
			sellButtonOffsetY = LISTBACKVIEW_OFFSET_Y + (248.0f + 13.0f)
					* zoomRate; // 交易按鈕偏移Y
		}
		else
		{
			sellButtonOffsetY = LISTBACKVIEW_OFFSET_Y + (318.0f + 13.0f)
					* zoomRate; // 交易按鈕偏移Y
		}

		sellButtonColor0 = 0xFFDDAF35; // 交易按鈕色彩
		sellButtonStrokeWidth1 = 2.0f * zoomRate; // 交易按鈕框線寬
		sellButtonColor1 = 0xFFFFFFF0; // 交易按鈕框線色彩
		sellButtonStrokeWidth2 = 2.0f * zoomRate; // 交易按鈕內線寬
		sellButtonColor2 = 0xFF797979; // 交易按鈕內線色彩
		sellButtonStrokeWidth3 = 1.0f * zoomRate; // 交易按鈕內線寬
		sellButtonColor3 = 0xFF000000; // 交易按鈕內線色彩
		sellButtonRadius = 10.0f * zoomRate; // 交易按鈕圓角值

		// The label text comes from string resources, so its width varies by locale; that is why
		// it is measured below rather than given a fixed offset.
		sellButtonTitleLabelString = appDelegate
				.getResources().getString(R.string.Transfer); // 交易按鈕Title文字
		sellButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00; // 交易按鈕Title文字Typeface
		sellButtonTitleLabelFontSize = 22.0f * zoomRate; // 交易按鈕Title文字大小
		sellButtonTitleLabelColor0 = 0xFFFFFFFF; // 交易按鈕Title文字色彩
		sellButtonTitleLabelStroke1Width = 2.0f * zoomRate; // 交易按鈕Title文字線寬
		sellButtonTitleLabelColor1 = 0xFF000000; // 交易按鈕Title文字內線色彩
		sellButtonTitleLabelStroke2Width = 0.0f * zoomRate; // 交易按鈕Title文字內線寬
		sellButtonTitleLabelColor2 = 0; // 交易按鈕Title文字內線色彩
		// 取得Paint值
		newPaint1.setTypeface(sellButtonTitleLabelTypeface);
		newPaint1.setTextSize(sellButtonTitleLabelFontSize);
		
		// Centred like the close title but without the nudge, with the baseline 0.3 font sizes
		// above the bottom: for a 30-unit button at size 22 that is top + 23.4.
		sellButtonTitleLabelOffsetX = sellButtonOffsetX
				+ (sellButtonWidth - newPaint1
						.measureText(sellButtonTitleLabelString)) / 2.0f; // 交易按鈕Title文字X軸偏移座標
		sellButtonTitleLabelOffsetY = sellButtonOffsetY + sellButtonHeight
				- sellButtonTitleLabelFontSize * 0.3f; // 交易按鈕Title文字Y軸偏移座標

		// ===============================================
		// 總數量Label相關資訊
		// ===============================================
		String languageString = appDelegate.getLocaleLanguage();
		// Picks the suffix text by locale; the three Japanese and Chinese branches put a unit word
		// after "/10", and all other locales get an English "Amount:" prefix with spaces left for
		// the count.
		if (languageString.equals("ja-JP"))
		{
			totalTitleLabelString = "/" + 10 + " 羽"; // 總數量Title文字內容
		}
		else if (languageString.equals("zh-TW")
				|| languageString.equals("zh-HK"))
		{
			totalTitleLabelString = "/" + 10 + " 隻"; // 總數量Title文字內容
		}
		else if (languageString.equals("zh-CN"))
		{
			totalTitleLabelString = "/" + 10 + " 只"; // 總數量Title文字內容
		}
		else
		{
			totalTitleLabelString = "Amount:     " + "/" + 10; // 總數量Title文字內容
		}

		totalTitleLabelTypeface = appDelegate.typeface_FONTNAME_00; // 總數量Title文字Typeface
		totalTitleLabelFontSize = 22.0f * zoomRate; // 總數量Title文字大小
		totalTitleLabelColor0 = 0xFFFFFFFF; // 總數量Title文字色彩
		totalTitleLabelStroke1Width = 3.0f * zoomRate;
		totalTitleLabelColor1 = 0xFF000000;
		totalTitleLabelStroke2Width = 0.0f * zoomRate;
		totalTitleLabelColor2 = 0;
		// 取得Paint值
		newPaint1.setTypeface(totalTitleLabelTypeface);
		newPaint1.setTextSize(totalTitleLabelFontSize);
		// Right-aligned: the measured width is subtracted so the text always ends at offsetX + 304
		// scaled units, whatever its length.
		totalTitleLabelOffsetX = offsetX + 304.0f * zoomRate
				- newPaint1.measureText(totalTitleLabelString); // 總數量Title文字X軸偏移座標
		if (!appDelegate.isRetina4)
		{
			// The font-size term is multiplied by 0, so the baseline sits exactly at 289 (or 359)
			// scaled units below offsetY.
			totalTitleLabelOffsetY = offsetY + 289.0f * zoomRate
					- totalTitleLabelFontSize * 0.0f; // 總數量Title文字Y軸偏移座標
		}
		else
		{
			totalTitleLabelOffsetY = offsetY + 359.0f * zoomRate
					- totalTitleLabelFontSize * 0.0f; // 總數量Title文字Y軸偏移座標
		}
		// 總數量Label
		totalLabelString = ""; // 總數量文字內容
		totalLabelTypeface = appDelegate.typeface_FONTNAME_00; // 總數量文字Typeface
		totalLabelFontSize = 22.0f * zoomRate; // 總數量文字大小
		totalLabelColor0 = 0xFFFFFF00; // 總數量文字色彩
		totalLabelStroke1Width = 3.0f * zoomRate;
		totalLabelColor1 = 0xFF000000;
		totalLabelStroke2Width = 0.0f * zoomRate;
		totalLabelColor2 = 0;
		// 取得Paint值
		newPaint1.setTypeface(totalLabelTypeface);
		newPaint1.setTextSize(totalLabelFontSize);
		// totalLabelString is still empty here, so it measures 0 wide and this X is simply 299
		// scaled units until changeTotalCount repositions it.
		totalLabelOffsetX = offsetX + 299.0f * zoomRate
				- newPaint1.measureText(totalLabelString); // 總數量文字X軸偏移座標
		if (!appDelegate.isRetina4)
		{
			totalLabelOffsetY = offsetY + 289.0f * zoomRate
					- totalLabelFontSize * 0.0f; // 總數量文字Y軸偏移座標
		}
		else
		{
			totalLabelOffsetY = offsetY + 359.0f * zoomRate
					- totalLabelFontSize * 0.0f; // 總數量文字Y軸偏移座標
		}

		// Created last; gameDraw needs it, so the object cannot be drawn before the constructor
		// finishes.
		myDraw = new MyDraw();

	}

	public void reset()
	{
		// Returns the panel to its just-constructed state: count "0", send button hidden, close
		// button active and nothing pressed.
		changeTotalCount(0);
		touchButtonIndex = -1;
		buttonClickCnt = -1;
		closeButtonStatus = 0;
		sellButtonStatus = -1;
	}

	/**
	 * Sets the count text and right-aligns it. A positive total, for example 7, shows "7" and
	 * enables the send button, while 0 or a negative total shows "0" and disables it. The right
	 * edge is 239 scaled units from offsetX for the ja/zh locales and 268 otherwise, lining the
	 * number up with the locale's suffix text.
	 */
	public void changeTotalCount(int _total)
	{
		if (_total > 0)
		{
			totalLabelString = "" + _total;
			sellButtonStatus = 0;
		}
		else
		{
			totalLabelString = "0";
			sellButtonStatus = -1;
		}
		// 取得Paint值
		Paint newPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.DEV_KERN_TEXT_FLAG); // 抗鋸齒及字距調整
		// A fresh Paint with the label's typeface and size is needed so measureText returns the
		// width the label will actually have when drawn.
		newPaint1.setTypeface(totalLabelTypeface);
		newPaint1.setTextSize(totalLabelFontSize);
		String languageString = appDelegate.getLocaleLanguage();
		if (languageString.equals("ja-JP"))
		{
			totalLabelOffsetX = offsetX + 239.0f * zoomRate
					- newPaint1.measureText(totalLabelString); // 總數量文字X軸偏移座標
		}
		else if (languageString.equals("zh-TW")
				|| languageString.equals("zh-HK"))
		{
			totalLabelOffsetX = offsetX + 239.0f * zoomRate
					- newPaint1.measureText(totalLabelString); // 總數量文字X軸偏移座標
		}
		else if (languageString.equals("zh-CN"))
		{
			totalLabelOffsetX = offsetX + 239.0f * zoomRate
					- newPaint1.measureText(totalLabelString); // 總數量文字X軸偏移座標
		}
		else
		{
			totalLabelOffsetX = offsetX + 268.0f * zoomRate
					- newPaint1.measureText(totalLabelString); // 總數量文字X軸偏移座標
		}
		// Same baseline choice as in the constructor, repeated so the label keeps its row after
		// every update.
		if (!appDelegate.isRetina4)
		{
			totalLabelOffsetY = offsetY + 289.0f * zoomRate
					- totalLabelFontSize * 0.0f; // 總數量文字Y軸偏移座標
		}
		else
		{
			totalLabelOffsetY = offsetY + 359.0f * zoomRate
					- totalLabelFontSize * 0.0f; // 總數量文字Y軸偏移座標
		}
	}

	/**
	 * Returns true when the event is used: any down or move inside the scroll strip, or a down on
	 * an enabled button. Everything else, including every ACTION_UP, returns false, because
	 * buttons fire from a delayed doClick rather than on release.
	 */
	public boolean gameOnTouch(MotionEvent event)
	{
		Log.d("TimeListFrontkView", "X=" + event.getX() + ", Y=  " + event.getY());

		boolean returnF = false;
		Log.d("TimeListFrontkView", "onTouchEvent");

		// A do/while(false) block used only so each handled case can break straight to the return.
		do
		{

			// 觸碰於快速捲動區域內時捲動清單
			if (((event.getAction() == MotionEvent.ACTION_DOWN)
					|| (event.getAction() == MotionEvent.ACTION_MOVE))
					&& event.getX() >= listViewFastScrollDragViewOffsetX
					&& event.getY() >= LISTVIEW_FASTSCROLLDRAGVIEW_OFFSET_Y
							- 5.0f * zoomRate
					&& event.getY() < LISTVIEW_FASTSCROLLDRAGVIEW_OFFSET_Y
							+ LISTVIEW_FASTSCROLLVIEW_HEIGHT + 30.0f
							* zoomRate)
			{
				// The track height is clamped to at least 1 so the division below can never be by
				// zero or give a huge fraction.
				float nowHight = LISTVIEW_FASTSCROLLVIEW_HEIGHT;
				// 判斷nowHight是否小於1,若小於 1
				if (nowHight < 1.0f)
				{
					nowHight = 1.0f;
				}

				// Touch distance below the thumb origin, clamped to [0, height] and divided by
				// height. With height 206, a touch 103 units down gives 0.5, and touches above or
				// below the track give 0 or 1.
				float nowOffsetY = event.getY()
						- LISTVIEW_FASTSCROLLDRAGVIEW_OFFSET_Y;
				// 判斷nowOffsetY是否小於0,若小於 0
				if (nowOffsetY < 0.0f)
				{
					nowOffsetY = 0.0f;
				}
				// 判斷nowOffsetY是否大於nowHight,若大於nowHight
				if (nowOffsetY > nowHight)
				{
					nowOffsetY = nowHight;
				}
				if (farmUnit != null)
				{
					farmUnit.doTimeListScrollViewUnitScroll(nowOffsetY
							/ nowHight);
				}
				returnF = true;
				break;
			}

			// ACTION_DOWN
			else if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// A down outside both buttons still clears any previous press so no overlay
				// remains.
				touchButtonIndex = -1;
				buttonClickCnt = -1;

				// Strict comparisons, so a touch exactly on a button edge misses. The scroll-strip
				// test above runs first, so a down inside the strip never reaches these checks.
				if (closeButtonStatus == 0
						&& event.getY() > closeButtonOffsetY
						&& event.getY() < (closeButtonOffsetY + closeButtonHeight)
						&& event.getX() > closeButtonOffsetX
						&& event.getX() < (closeButtonOffsetX + closeButtonWidth))
				{
					touchButtonIndex = 0;
					buttonClickCnt = 4;
					Log.d("TimeListFrontkView", "X=" + event.getX() + ", Y=  " + event.getY());
					Log.d("TimeListFrontkView","touchButtonIndex:"+touchButtonIndex);
					
					// The no-argument Handler posts to the calling thread's looper, so doClick
					// runs about 200 ms later on that thread. Until then touchButtonIndex stays
					// set and gameDraw shows the pressed overlay.
					Handler handler0 = new Handler();
					handler0.postDelayed(new Runnable() {
						@Override
						public void run() {
							doClick();
						}
					}, 200);
						
					returnF = true;
					break;
				}
				else if (sellButtonStatus == 0
						&& event.getY() > sellButtonOffsetY
						&& event.getY() < (sellButtonOffsetY + sellButtonHeight)
						&& event.getX() > sellButtonOffsetX
						&& event.getX() < (sellButtonOffsetX + sellButtonWidth))
				{
					// Checked only after the close button, so where the two rectangles overlap the
					// close button wins.
					touchButtonIndex = 1;
					buttonClickCnt = 4;
					Log.d("TimeListFrontkView", "X=" + event.getX() + ", Y=  " + event.getY());
					Log.d("TimeListFrontkView","touchButtonIndex:"+touchButtonIndex);
				
					Handler handler0 = new Handler();
					handler0.postDelayed(new Runnable() {
						@Override
						public void run() {
							doClick();
						}
					}, 200);
					
					returnF = true;
					break;
				}
			}

		}
		while (false);

		return returnF;

	}
	
	
	/**
	 * Moves the thumb to match a list scroll position: top = origin + trackHeight * _offsetY /
	 * _contentY. With height 206, offset 150 and content 600 this gives origin + 51.5. Calls with
	 * _contentY below 1 leave the thumb where it is, and the result is clamped to [origin, origin
	 * + trackHeight].
	 */
	public void changeListViewFastScrollDragViewOffset(float _offsetY,float _contentY)
	{
		if (!(_contentY < 1.0f))
		{
			listViewFastScrollDragViewOffsetY = LISTVIEW_FASTSCROLLDRAGVIEW_OFFSET_Y
					+ (LISTVIEW_FASTSCROLLVIEW_HEIGHT * _offsetY)
					/ _contentY;
				if (listViewFastScrollDragViewOffsetY < LISTVIEW_FASTSCROLLDRAGVIEW_OFFSET_Y)
				{
					listViewFastScrollDragViewOffsetY = LISTVIEW_FASTSCROLLDRAGVIEW_OFFSET_Y;
				}
				else if (listViewFastScrollDragViewOffsetY > (LISTVIEW_FASTSCROLLDRAGVIEW_OFFSET_Y + LISTVIEW_FASTSCROLLVIEW_HEIGHT))
				{
					listViewFastScrollDragViewOffsetY = LISTVIEW_FASTSCROLLDRAGVIEW_OFFSET_Y + LISTVIEW_FASTSCROLLVIEW_HEIGHT;
				}
		}
	}

	/**
	 * Runs the action for the pressed button, then clears the press state so gameDraw stops
	 * drawing its overlay. Index 0 plays a sound and closes the layout, but only while farmUnit is
	 * not hidden; index 1 calls readySend. Other values in 0..12 do nothing.
	 */
	public void doClick()
	{
		
		if (touchButtonIndex >= 0 && touchButtonIndex <= 12)
		{
			if (touchButtonIndex == 0)
			{
				if (!farmUnit.hidden)
				{
					// 執行SoundPool
					appDelegate.doSoundPoolPlay(2);
					farmUnit.closeTimeListLayout();
				}
			}
			else if (touchButtonIndex == 1)
			{
				farmUnit.readySend();
			}
		}

		touchButtonIndex = -1;
		buttonClickCnt = -1;

	}

	/**
	 * Paints back to front on each call: the list frame twice, the track, the thumb bitmap, the
	 * close button, then the send button when enabled, each pressed button getting a translucent
	 * overlay. The two count labels go last and sit on top.
	 */
	public void gameDraw(Canvas canvas)
	{
		// 準備繪圖時需要的相關欄位值
		Paint bitmapPaint = new Paint();

		// ==========================================
		// 繪製主要區域
		// ==========================================
		myDraw.drawOnlyStrokeRect(canvas, LISTVIEW_OFFSET_X, LISTVIEW_OFFSET_Y,
				LISTVIEW_WIDTH, LISTVIEW_HEIGHT, 0,
				0.0f, 0, listFronViewStrokeWidth2,
				0xFF7CA5C4, listFronViewStrokeWidth3, 0xFF7CA5C4,
				listFrontViewRadius); // 繪製外層底框第一層

		// Same rectangle as the first pass with different stroke colours, drawn over it to give
		// the frame two layered outlines.
		myDraw.drawOnlyStrokeRect(canvas, LISTVIEW_OFFSET_X, LISTVIEW_OFFSET_Y,
				LISTVIEW_WIDTH, LISTVIEW_HEIGHT, 0,
				0.0f, 0, listFronViewStrokeWidth2,
				0xFF465076, listFronViewStrokeWidth3,
				0xFF96B7D0, listFrontViewRadius); // 繪製外層底框第二層

		// 繪製捲動View
		myDraw.drawOnlyStrokeRect(canvas, LISTVIEW_FASTSCROLLVIEW_OFFSET_X,
				LISTVIEW_FASTSCROLLVIEW_OFFSET_Y, LISTVIEW_FASTSCROLLVIEW_WIDTH,
				LISTVIEW_FASTSCROLLVIEW_HEIGHT, 0xFFD9D9D9,
				LISTVIEW_FASTSCROLLVIEW_STROKEWIDTH, 0xFF465076,
				0.0f, 0,
				0.0f, 0,
				LISTVIEW_FASTSCROLLVIEW_RADIUS); // 繪製捲動View底層
		// The thumb is skipped while its bitmap is null. The whole bitmap is scaled into the thumb
		// rectangle, whose float coordinates are truncated to int.
		if(appDelegate.listview_fastscrolldragview1_Bitmap!=null)
		{
			canvas.drawBitmap(appDelegate.listview_fastscrolldragview1_Bitmap,
							new Rect(0,
							0,
							appDelegate.listview_fastscrolldragview1_Bitmap
								.getWidth(),
							appDelegate.listview_fastscrolldragview1_Bitmap.getHeight()),
							new Rect(
							(int) listViewFastScrollDragViewOffsetX,
							(int) listViewFastScrollDragViewOffsetY,
							(int) (listViewFastScrollDragViewOffsetX + listViewFastScrollDragViewWidth),
							(int) (listViewFastScrollDragViewOffsetY + listViewFastScrollDragViewHeight)),
							bitmapPaint);
		}

		
		// 關閉按鈕
		if (closeButtonStatus == 0)
		{
			myDraw.drawStrokeRect(canvas, closeButtonOffsetX,
					closeButtonOffsetY, closeButtonWidth, closeButtonHeight, closeButtonColor0,
					closeButtonStrokeWidth1, closeButtonColor1,
					closeButtonStrokeWidth2, closeButtonColor2,
					closeButtonStrokeWidth3, closeButtonColor3,
					closeButtonRadius); // 關閉按鈕
			myDraw.drawStrokeText(canvas, closeButtonTitleLabelOffsetX,
					closeButtonTitleLabelOffsetY, closeButtonTitleLabelTypeface,
					closeButtonTitleLabelString, closeButtonTitleLabelFontSize,
					closeButtonTitleLabelColor0,
					closeButtonTitleLabelStroke1Width,
					closeButtonTitleLabelColor1,
					closeButtonTitleLabelStroke2Width,
					closeButtonTitleLabelColor2); // 關閉按鈕Title

			if (touchButtonIndex == 0)
			{
				// A semi-transparent fill over the same rounded rectangle, drawn after the title,
				// marks the button as pressed during the 200 ms before doClick.
				myDraw.drawStrokeRect(canvas, closeButtonOffsetX,
						closeButtonOffsetY, closeButtonWidth, closeButtonHeight,
						0x55000000, 0.0f, 0, 0.0f,
						0, 0.0f, 0,
						closeButtonRadius); // 關閉按鈕觸碰時畫面
			}
		}

		// 交易按鈕
		if (sellButtonStatus == 0)
		{
			myDraw.drawStrokeRect(canvas, sellButtonOffsetX, sellButtonOffsetY,
					sellButtonWidth, sellButtonHeight, sellButtonColor0,
					sellButtonStrokeWidth1, sellButtonColor1,
					sellButtonStrokeWidth2, sellButtonColor2,
					sellButtonStrokeWidth3, sellButtonColor3, sellButtonRadius); // 交易按鈕
			myDraw.drawStrokeText(canvas, sellButtonTitleLabelOffsetX,
					sellButtonTitleLabelOffsetY, sellButtonTitleLabelTypeface,
					sellButtonTitleLabelString, sellButtonTitleLabelFontSize,
					sellButtonTitleLabelColor0, sellButtonTitleLabelStroke1Width,
					sellButtonTitleLabelColor1, sellButtonTitleLabelStroke2Width,
					sellButtonTitleLabelColor2); // 交易按鈕Title

			if (touchButtonIndex == 1)
			{
				myDraw.drawStrokeRect(canvas, sellButtonOffsetX,
						sellButtonOffsetY, sellButtonWidth, sellButtonHeight,
						0x55000000, 0.0f, 0, 0.0f,
						0, 0.0f, 0,
						sellButtonRadius); // 交易按鈕觸碰時畫面
			}
		}
		
		// 總數量Title Label
		myDraw.drawStrokeText(canvas, totalTitleLabelOffsetX,
				totalTitleLabelOffsetY, totalTitleLabelTypeface,
				totalTitleLabelString, totalTitleLabelFontSize,
				totalTitleLabelColor0, totalTitleLabelStroke1Width,
				totalTitleLabelColor1, totalTitleLabelStroke2Width,
				totalTitleLabelColor2);

		// 總數量Label
		myDraw.drawStrokeText(canvas, totalLabelOffsetX,
				totalLabelOffsetY, totalLabelTypeface,
				totalLabelString, totalLabelFontSize,
				totalLabelColor0, totalLabelStroke1Width,
				totalLabelColor1, totalLabelStroke2Width,
				totalLabelColor2);
		
	}

	/**
	 * Drops the drawing helper and the outside references. gameDraw, doClick, gameOnTouch and
	 * changeTotalCount all use them, so this must be the last call made on the object.
	 */
	public void onDestroy()
	{
		// 遊戲元件使用變數
		myDraw = null;

		// 呼叫外部元件使用變數
		farmUnit = null;
		appDelegate = null;

	}

}
