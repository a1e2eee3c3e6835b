/*
 * Shows a scrollable, canvas-drawn list of character entries for one tag, where the user picks a
 * quantity for each entry with minus and plus buttons, up to the count the entry holds. The
 * constructor scales every position and size by zoomRate. reload or selectWithType then fills
 * countsArray and buttonsStatusArray from AppDelegate. gameOnTouch turns taps into button presses
 * or image pop-ups and turns drags into scrolling; doLoop repeats a held press each frame;
 * gameDraw paints only the visible rows. The shared FarmUnit plays sounds, supplies the running
 * total, opens pop-ups and receives the scroll position for its fast-scroll indicator. Until
 * reload or selectWithType has allocated the arrays for a non-empty list, no button can be pressed
 * or drawn.
 */
package com.calrora.maingame.sublayout1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.ckunit.CharacterDataDictionary;
import com.calrora.ckunit.FarmUnitDictionary;
import com.calrora.custom.MyDraw;

/**
 * A touch-driven list unit drawn onto a caller-supplied Canvas. Its row index i is the character
 * index passed to AppDelegate together with tag, and each row takes cellSpaceY pixels of content
 * height.
 */
public class TimeListScrollViewUnit {
	private AppDelegate appDelegate;
	private FarmUnit farmUnit;
	private MyDraw myDraw;
	
	/**
	 * Top-left corner of the view in canvas coordinates. Every stored layout offset below already
	 * includes it, so drawing code only adds the per-row scroll shift.
	 */
	private float offsetX = 0.0f;
	private float offsetY = 0.0f;
	/**
	 * finalHeight is the full content height and originHeight is the visible height. reload makes
	 * finalHeight larger than originHeight only when the list has more than three rows.
	 */
	private float finalWidth = 0.0f;
	private float originHeight = 0.0f;
	private float finalHeight = 0.0f;
	private float zoomRate = 1.0f;
	/**
	 * Despite the names, these hold the right and bottom edges (offset plus size), so clipRect and
	 * the touch bounds test can use them directly.
	 */
	private float clipRectWidth = 0.0f;
	private float clipRectHeight = 0.0f;
	
	public boolean hidden = false;
	public short tag = -1;
	/**
	 * Last value returned by farmUnit.refreshTimeListTotalCount(). When it is 10 or more, plus
	 * presses are ignored and plus buttons are not drawn.
	 */
	public short sendTotalCnt = 0;

	/**
	 * The scroll position is kept in the range 0 to offsetScrollYMax by gameOnTouch and by
	 * doScrollViewAutoOffset.
	 */
	public float offsetScrollYMax = 0.0f;
	public float offsetScrollY = 0.0f;
	
	/**
	 * The constructor and reload both reset these to -9999. ACTION_DOWN and ACTION_MOVE overwrite
	 * only preScrollY, which gives the drag delta.
	 */
	private float preScrollX = -9999.0f;
	private float preScrollY = -9999.0f;

	/**
	 * These two indices name the button currently held (row, then 0 for minus or 1 for plus); -1
	 * means nothing is held.
	 */
	private short selectedButtonIndex0 = -1;  //0,1,2....
	private short selectedButtonIndex1 = -1;  //0:left 1:right
	/**
	 * Frames since the press began, or -1 when no press is active. doLoop only repeats the press
	 * once this passes 2.
	 */
	private short buyButtonClickCnt = -1;
	
	/**
	 * Per row, [i][0] is the quantity the user has chosen and [i][1] is the entry's available
	 * count from getCount(). Both are allocated once, on the first reload or selectWithType with a
	 * non-empty list.
	 */
	public int[][] countsArray;      //reload(){    countsArray =...}
	/**
	 * Per row, [i][0] governs the minus button and [i][1] the plus button. Only the value 0 allows
	 * a press and draws the button.
	 */
	private short[][] buttonsStatusArray;   //-1:non, 0:enable ... reload(){    buttonsStatusArray =...   }
	
	
	
	/**
	 * These initial values are design sizes at zoom 1. The constructor replaces every layout field
	 * with offsetX/offsetY plus the design value times zoomRate.
	 */
	public float smallImageOffsetX = 5.0f;
	public float smallImageOffsetY = -1.0f;
	public float smallImageWidth = 60.0f;
	public float smallImageHeight = 60.0f;
	/**
	 * The touch area for the thumbnail is inset 5 design units on every side of the 60-unit image,
	 * so taps on its border do not open a pop-up.
	 */
	public float smallImageTouchOffsetX = 5.0f+5.0f;
	public float smallImageTouchOffsetY = -1.0f+5.0f;
	public float smallImageTouchWidth = 60.0f-5.0f-5.0f;
	public float smallImageTouchHeight = 60.0f-5.0f-5.0f;
	
	
	
	
	/**
	 * Label Y offsets include the font size because drawStrokeText is handed a baseline position
	 * rather than a top edge.
	 */
	public String nameLabelString = "";
	public Typeface nameLabelTypeface;
	public float nameLabelFontSize = 16.0f;
	public float nameLabelStroke1Width = 1.0f*0.2f;
	public float nameLabelStroke2Width = 1.0f*3.0f;
	public float nameLabelOffsetX = 5.0f+55.0f;
	public float nameLabelOffsetY = 2.0f;
	
	
	
	public String priceTitleLabelString = "";
	public Typeface priceTitleLabelTypeface;
	public float priceTitleLabelFontSize = 16.0f;
	public float priceTitleLabelStroke1Width = 1.0f*0.2f;
	public float priceTitleLabelOffsetX = 5.0f+55.0f;
	public float priceTitleLabelOffsetY = 20.0f;
	
	public float priceLabelStroke1Width = 1.0f*0.2f;
	public float priceLabelStroke2Width = 1.0f*3.0f;
	public float priceLabelOffsetX = 5.0f+100.0f;
	public float priceLabelOffsetY = 20.0f;
	
	
	public String countTitleLabelString = "";
	public Typeface countTitleLabelTypeface;
	public float countTitleLabelFontSize = 16.0f;
	public float countTitleLabelStroke1Width = 1.0f*0.2f;
	public float countTitleLabelOffsetX = 5.0f+55.0f;
	public float countTitleLabelOffsetY = 40.0f;
	
	public float countLabelStroke1Width = 1.0f*0.2f;
	public float countLabelStroke2Width = 1.0f*3.0f;
	public float countLabelOffsetX = 5.0f+100.0f;
	public float countLabelOffsetY = 40.0f;
	
	
	
	/**
	 * Geometry of the rounded box that shows the chosen quantity, placed between the minus button
	 * (x 149) and the plus button (x 234).
	 */
	private float selectedCountBackRectOffsetX = 5.0f+178.0f;
	private float selectedCountBackRectOffsetY = 39.0f;
	private float selectedCountBackRectWidth = 55.0f;
	private float selectedCountBackRectHeight = 28.0f;
	private int selectedCountBackRectColor0 = 0xFFCCCCCC;
	private float selectedCountBackRectStrokeWidth1 = 0.0f;
	private int selectedCountBackRectColor1 = 0x00000000;
	private float selectedCountBackRectStrokeWidth2 = 0.0f;
	private int selectedCountBackRectColor2 = 0x00000000;
	private float selectedCountBackRectStrokeWidth3 = 0.0f;
	private int selectedCountBackRectColor3 = 0x00000000;
	private float selectedCountBackRectRadius = 6.0f;
	
	Typeface selectedCountLabelTypeface;
	private float selectedCountLabelFontSize = 16.0f;
	private float selectedCountLabelOffsetX = 0.0f;
	private float selectedCountLabelOffsetY = 0.0f;
	private int selectedCountLabelColor0 = 0xFFFFFFFF;
	private float selectedCountLabelStroke1Width = 1.0f*0.2f;
	private int selectedCountLabelColor1 = 0xFFFFFFFF;
	private float selectedCountLabelStroke2Width = 1.0f*3.0f;
	private int selectedCountLabelColor2 = 0xFF000000;
	
	/**
	 * Both step buttons are 28 design units square. The left button decrements and the right one
	 * increments, as changeCounts applies them.
	 */
	public float buttonWidth = 28.0f;
	public float buttonHeight = 28.0f;
	public float button0OffsetX = 5.0f+149.0f;  //left
	public float button1OffsetX = 5.0f+234.0f;  //right
	public float buttonOffsetY = 39.0f;
	public int buttonColor0 = 0xFFDDAF35;
	public float buttonStrokeWidth1 = 1.0f*2.0f;
	public int buttonColor1 = 0xFF000000;
	public float buttonStrokeWidth2 = 0.0f;
	public int buttonColor2 = 0x00000000;
	public float buttonStrokeWidth3 = 0.0f;
	public int buttonColor3 = 0x00000000;
	public float buttonRadius = 6.0f;
	
	public String button0TitleLabelString = "";
	public String button1TitleLabelString = "";
	Typeface buttonTitleLabelTypeface;
	public float buttonTitleLabelFontSize = 30.0f;
	public int buttonTitleLabelColor0 = 0xFFFFFFFF;
	public float buttonTitleLabelStroke1Width = 0.0f;
	public int buttonTitleLabelColor1 = 0xFF000000;
	public float buttonTitleLabelStroke2Width = 0.0f;
	public int buttonTitleLabelColor2 = 0x00000000;
	public float button0TitleLabelOffsetX = 0.0f;
	public float button1TitleLabelOffsetX = 0.0f;
	public float buttonTitleLabelOffsetY = 0.0f;
	
	/**
	 * Row pitch in design units. Row i starts at offsetY + cellSpaceY*i before scrolling, and the
	 * touch code divides by this value to find the row under a finger.
	 */
	public float cellSpaceY = 70.0f;
	public float cellSpaceLineHeight = 1.0f;
	
	/**
	 * Stores the geometry and precomputes every scaled position, font size and stroke width, so
	 * drawing and hit tests do no layout math. For example, with offsetX 10 and zoomRate 2,
	 * button0OffsetX = 10 + 5*2 + 149*2 = 318. _finalheight becomes both the visible height and
	 * the initial content height.
	 */
	public TimeListScrollViewUnit(float _offsetX, float _offsetY, float _finalwidth, float _finalheight, float _zoomrate, FarmUnit _farmUnit, AppDelegate _appDelegate) {
		this.appDelegate = _appDelegate;
		this.farmUnit = _farmUnit;
		
		this.offsetX = _offsetX;
		this.offsetY = _offsetY;
		this.finalWidth = _finalwidth;
		this.originHeight = _finalheight;
		this.finalHeight = _finalheight;
		this.zoomRate = _zoomrate;
		// The right and bottom edges bound both the clip rectangle in gameDraw and the touch
		// filter in gameOnTouch.
		this.clipRectWidth = this.offsetX + this.finalWidth;
		this.clipRectHeight = this.offsetY + this.originHeight;
		
		this.hidden = false;
		this.tag = -1;
		this.sendTotalCnt = 0;
		// This maximum is only provisional. reload replaces it with the real overflow of the
		// content (0 when there are three rows or fewer).
		this.offsetScrollYMax = this.originHeight;
		this.offsetScrollY = 0.0f;
		
		// Resets the touch anchor to the same -9999 value reload uses.
		this.setPreScrollPoint(-9999.0f, -9999.0f);
	
		this.selectedButtonIndex0 = -1;
		this.selectedButtonIndex1 = -1;
		this.buyButtonClickCnt = -1;

		
		// The thumbnail sits 5 design units in from the left and 1 unit above the row top. Its
		// touch area sits 10 and 4 units in and is 50 units wide.
		this.smallImageOffsetX = this.offsetX+(5.0f*this.zoomRate);
		this.smallImageOffsetY = this.offsetY+(-1.0f*this.zoomRate);
		this.smallImageWidth = 60.0f*this.zoomRate;
		this.smallImageHeight = 60.0f*this.zoomRate;
		this.smallImageTouchOffsetX = this.offsetX+(10.0f*this.zoomRate);
		this.smallImageTouchOffsetY = this.offsetY+(4.0f*this.zoomRate);
		this.smallImageTouchWidth = 50.0f*this.zoomRate;
		this.smallImageTouchHeight = 50.0f*this.zoomRate;
		
		// This scratch Paint exists only for measureText. Each label's typeface and size are set
		// on it before measuring so that centring uses the font that will be drawn.
		Paint newPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		
			
		// The locale string picks the label fonts. ja-JP and any unmatched locale use
		// typeface_FONTNAME_00 at 16 design units, while zh-TW, zh-HK and zh-CN use the bold
		// default typeface at 15.
		String languageString = appDelegate.getLocaleLanguage();
		
		if (languageString.equals("ja-JP")) {
			this.nameLabelTypeface = appDelegate.typeface_FONTNAME_00;
			this.nameLabelFontSize = 16.0f*this.zoomRate;
			
			this.priceTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
			this.priceTitleLabelFontSize = 16.0f*this.zoomRate;
			
			this.countTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
			this.countTitleLabelFontSize = 16.0f*this.zoomRate;
		}
		else if (languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
			this.nameLabelTypeface = Typeface.DEFAULT_BOLD;
			this.nameLabelFontSize = 15.0f*this.zoomRate;
			
			this.priceTitleLabelTypeface = Typeface.DEFAULT_BOLD;
			this.priceTitleLabelFontSize = 15.0f*this.zoomRate;
			
			this.countTitleLabelTypeface = Typeface.DEFAULT_BOLD;
			this.countTitleLabelFontSize = 15.0f*this.zoomRate;
		}
		else if (languageString.equals("zh-CN")) {
			this.nameLabelTypeface = Typeface.DEFAULT_BOLD;
			this.nameLabelFontSize = 15.0f*this.zoomRate;
			
			this.priceTitleLabelTypeface = Typeface.DEFAULT_BOLD;
			this.priceTitleLabelFontSize = 15.0f*this.zoomRate;
			
			this.countTitleLabelTypeface = Typeface.DEFAULT_BOLD;
			this.countTitleLabelFontSize = 15.0f*this.zoomRate;
		}
		else {  //en
			this.nameLabelTypeface = appDelegate.typeface_FONTNAME_00;
			this.nameLabelFontSize = 16.0f*this.zoomRate;
			
			this.priceTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
			this.priceTitleLabelFontSize = 16.0f*this.zoomRate;
			
			this.countTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
			this.countTitleLabelFontSize = 16.0f*this.zoomRate;
		}	
			
		// Each text label gets two stroke widths, 0.2 and 3 design units, which are passed on to
		// MyDraw.drawStrokeText as its inner and outer strokes.
		this.nameLabelStroke1Width = 1.0f*0.2f*this.zoomRate;
		this.nameLabelStroke2Width = 1.0f*3.0f*this.zoomRate;
		this.nameLabelOffsetX = this.offsetX+(5.0f*this.zoomRate)+(55.0f*this.zoomRate);
		// nameLabelOffsetY is the baseline of the first text line: row top plus 4 units plus the
		// font size. With zoom 1 and a 16-point font it lands 20 pixels below offsetY.
		this.nameLabelOffsetY = this.offsetY+(4.0f*this.zoomRate)+this.nameLabelFontSize;
		
		this.priceTitleLabelStroke1Width = 1.0f*0.2f*this.zoomRate;
		newPaint.setTypeface(this.priceTitleLabelTypeface);
		newPaint.setTextSize(this.priceTitleLabelFontSize);
		// The title strings come from app resources and are wrapped as " Price:" style text. The
		// value labels sit 45 design units further right (x 100 versus 55) on the same baselines.
		this.priceTitleLabelString = " "+this.appDelegate.getResources().getString(R.string.Price)+":";
		this.priceTitleLabelOffsetX = this.offsetX+(5.0f*this.zoomRate)+(55.0f*this.zoomRate);
		this.priceTitleLabelOffsetY = this.offsetY+(24.0f*this.zoomRate)+this.priceTitleLabelFontSize;
		
		this.priceLabelStroke1Width = 1.0f*0.2f*this.zoomRate;
		this.priceLabelStroke2Width = 1.0f*3.0f*this.zoomRate;
		this.priceLabelOffsetX = this.offsetX+(5.0f*this.zoomRate)+(100.0f*this.zoomRate);
		this.priceLabelOffsetY = this.offsetY+(24.0f*this.zoomRate)+this.priceTitleLabelFontSize;
		
		this.countTitleLabelStroke1Width = 1.0f*0.2f*this.zoomRate;	
		newPaint.setTypeface(this.countTitleLabelTypeface);
		newPaint.setTextSize(this.countTitleLabelFontSize);
		this.countTitleLabelString = " "+this.appDelegate.getResources().getString(R.string.QTY)+":";
		this.countTitleLabelOffsetX = this.offsetX+(5.0f*this.zoomRate)+(55.0f*this.zoomRate);
		this.countTitleLabelOffsetY = this.offsetY+(44.0f*this.zoomRate)+this.countTitleLabelFontSize;
		
		this.countLabelStroke1Width = 1.0f*0.2f*this.zoomRate;
		this.countLabelStroke2Width = 1.0f*3.0f*this.zoomRate;
		this.countLabelOffsetX = this.offsetX+(5.0f*this.zoomRate)+(100.0f*this.zoomRate);
		this.countLabelOffsetY = this.offsetY+(44.0f*this.zoomRate)+this.countTitleLabelFontSize;
		
		this.selectedCountBackRectOffsetX = this.offsetX+(5.0f*this.zoomRate)+(178.0f*this.zoomRate);
		this.selectedCountBackRectOffsetY = this.offsetY+(39.0f*this.zoomRate);
		this.selectedCountBackRectWidth = 55.0f*this.zoomRate;
		this.selectedCountBackRectHeight = 28.0f*this.zoomRate;
		this.selectedCountBackRectColor0 = 0xFFDDDDDD;
		this.selectedCountBackRectStrokeWidth1 = 0.0f*this.zoomRate;
		this.selectedCountBackRectColor1 = 0x00000000;
		this.selectedCountBackRectStrokeWidth2 = 0.0f*this.zoomRate;
		this.selectedCountBackRectColor2 = 0x00000000;
		this.selectedCountBackRectStrokeWidth3 = 0.0f*this.zoomRate;
		this.selectedCountBackRectColor3 = 0x00000000;
		this.selectedCountBackRectRadius = 6.0f*this.zoomRate;
		
		
		this.selectedCountLabelTypeface = appDelegate.typeface_FONTNAME_00;
		this.selectedCountLabelFontSize = 16.0f*this.zoomRate;		
 	    this.selectedCountLabelColor0 = 0xFFFFFFFF;
 		this.selectedCountLabelStroke1Width = 1.0f*0.2f*this.zoomRate;
 		this.selectedCountLabelColor1 = 0xFFFFFFFF;
 		this.selectedCountLabelStroke2Width = 1.0f*3.0f*this.zoomRate;
		this.selectedCountLabelColor2 = 0xFF000000;
		newPaint.setTypeface(this.selectedCountLabelTypeface);
		newPaint.setTextSize(this.selectedCountLabelFontSize);
		// This X position comes from measuring an empty string, so it starts at the box centre.
		// gameDraw recomputes it for every row from the real number before drawing.
		this.selectedCountLabelOffsetX = this.selectedCountBackRectOffsetX+((this.selectedCountBackRectWidth-newPaint.measureText(""))/2.0f);
		// The label baseline sits half a font size above the bottom of the quantity box, which
		// roughly centres the digits vertically.
		this.selectedCountLabelOffsetY = this.selectedCountBackRectOffsetY+this.selectedCountBackRectHeight-(this.selectedCountLabelFontSize*0.5f);
				
		this.buttonWidth = 28.0f*this.zoomRate;
		this.buttonHeight = 28.0f*this.zoomRate;
		this.button0OffsetX = this.offsetX+(5.0f*this.zoomRate)+(149.0f*this.zoomRate);
		this.button1OffsetX = this.offsetX+(5.0f*this.zoomRate)+(234.0f*this.zoomRate);
		this.buttonOffsetY = this.offsetY+(39.0f*this.zoomRate);
		this.buttonColor0 = 0xFFDDAF35;
		this.buttonStrokeWidth1 = 1.0f*2.0f*this.zoomRate;
		this.buttonColor1 = 0xFF000000;
		this.buttonStrokeWidth2 = 0.0f*this.zoomRate;
		this.buttonColor2 = 0x00000000;
		this.buttonStrokeWidth3 = 0.0f*this.zoomRate;
		this.buttonColor3 = 0x00000000;
		this.buttonRadius = 6.0f*this.zoomRate;
		this.button0TitleLabelString = "-";
		this.button1TitleLabelString = "+";
		this.buttonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
		this.buttonTitleLabelFontSize = 30.0f*this.zoomRate;
		this.buttonTitleLabelColor0 = 0xFFFFFFFF;
		this.buttonTitleLabelStroke1Width = 0.0f*this.zoomRate;
		this.buttonTitleLabelColor1 = 0xFF000000;
		this.buttonTitleLabelStroke2Width = 0.0f*this.zoomRate;
		this.buttonTitleLabelColor2 = 0x00000000;
		this.button0TitleLabelOffsetX = 0.0f;
		newPaint.setTypeface(this.buttonTitleLabelTypeface);
		newPaint.setTextSize(this.buttonTitleLabelFontSize);
		// Each button glyph is centred horizontally: left edge + (button width - text width) / 2.
		this.button0TitleLabelOffsetX = this.button0OffsetX+((this.buttonWidth-newPaint.measureText(this.button0TitleLabelString))/2.0f);
		this.button1TitleLabelOffsetX = this.button1OffsetX+((this.buttonWidth-newPaint.measureText(this.button1TitleLabelString))/2.0f);
		// The glyph baseline is set to the button top plus half of (button height + 0.7 × font
		// size), which centres a 30-unit "-" or "+" within the 28-unit button.
		this.buttonTitleLabelOffsetY = this.offsetY+(39.0f*this.zoomRate)+((this.buttonHeight+(this.buttonTitleLabelFontSize*0.7f))/2.0f);

		
		// cellSpaceY and cellSpaceLineHeight are scaled here as well, because the touch row maths
		// and the separator drawing both depend on them.
		this.cellSpaceY = 70.0f*this.zoomRate;
		
		this.cellSpaceLineHeight = 1.0f*this.zoomRate;
	
		
		// MyDraw performs all stroke-text and rounded-rectangle drawing for this unit.
		this.myDraw = new MyDraw();
		
	
	}
	/**
	 * Rebuilds the per-row state like reload but presets each quantity. With _selectType 2 the
	 * quantity is the full available count. With 1 it is the count minus one, and it stays 0 when
	 * the count is 1. Any other value leaves it at 0. For example, with a count of 5 and type 1
	 * the quantity becomes 4 and both buttons are enabled. Unlike reload, it keeps sendTotalCnt,
	 * the scroll range and the touch anchor unchanged.
	 */
	public void selectWithType(short _selectType)
	{
		Log.d("TimeListScrollLayout", "reload:"+this.tag);
		
		// The row count comes from AppDelegate for this tag and decides the array size only the
		// first time the arrays are allocated.
		short characterUnitDictionarysArrayListCount = this.appDelegate.getCharacterUnitDictionarysArrayCountWithEggId(tag);
		
		// Disables every button first. A row whose unit dictionary is null therefore keeps its old
		// quantities but ends up with both buttons disabled.
		this.clearAllButton();
		
		// The arrays are created only while still null and the list is non-empty. Later calls
		// reuse them at their original size even if the row count has changed.
		if (this.countsArray==null && characterUnitDictionarysArrayListCount>0) {
			this.countsArray = new int[characterUnitDictionarysArrayListCount][2];
			
			for (int i=0; i<characterUnitDictionarysArrayListCount; i++) {
				Log.d("countsArray", "appMainActivity.getToolDictionarysArrayCountWithTypeId((short)1)"+i);
				countsArray[i][0] = 0;
				countsArray[i][1] = 0;
			}
		}
		if (this.buttonsStatusArray==null && characterUnitDictionarysArrayListCount>0) {
			this.buttonsStatusArray = new short[characterUnitDictionarysArrayListCount][2];
			
			for (int i=0; i<characterUnitDictionarysArrayListCount; i++) {
				Log.d("buyButtonsStstusArray", "appMainActivity.getToolDictionarysArrayCountWithTypeId((short)1)"+i);
				buttonsStatusArray[i][0] = -1;
				buttonsStatusArray[i][1] = -1;
			}
		}	
	
	
		//refresh count
		if (this.buttonsStatusArray!=null) {
			
			for (int i=0; i<characterUnitDictionarysArrayListCount; i++) {

				// Stops at the array length, because the arrays are never resized after the row
				// count grows.
				if (i>=this.buttonsStatusArray.length) break;
				
				FarmUnitDictionary unitDictionary = appDelegate.getCharacterUnitDictionaryWithId(this.tag, (short)i);
				if (unitDictionary != null) {
					// Each row's available count is re-read from its unit dictionary. A count of 0
					// or less zeroes both quantities and disables both buttons.
					int countShort = (int)unitDictionary.getCount();
					if (countShort > 0) {
						countsArray[i][0] = 0;
						countsArray[i][1] = countShort;
						buttonsStatusArray[i][0] = -1;
						buttonsStatusArray[i][1] = -1;
												
						if (_selectType==2) {  //MAX
							countsArray[i][0] = countShort;
						}
						else if (_selectType==1) {
							// With type 1 a count of 1 leaves the quantity at 0, so only the plus
							// button is enabled afterwards.
							if ( countShort>=2) {
								countsArray[i][0] = countShort-1;
							}
						}
						
						
						// Button states follow from the quantity: plus is enabled while the
						// quantity is below the available count, and minus is enabled while the
						// quantity is above 0.
						if (countsArray[i][0] < countsArray[i][1]) {
							buttonsStatusArray[i][1] = 0;
						}
						if (countsArray[i][0] > 0) {
							buttonsStatusArray[i][0] = 0;
						}
					}
					else {
						countsArray[i][0] = 0;
						countsArray[i][1] = 0;
						buttonsStatusArray[i][0] = -1;
						buttonsStatusArray[i][1] = -1;
					}
				}
			}
		}
		
		
	}
	/**
	 * Resets the list to a zero selection for every row, zeroes sendTotalCnt and recomputes the
	 * scroll range from the row count. Each row with stock gets quantity 0, max equal to its
	 * count, minus disabled and plus enabled. It then re-clamps the current scroll position to the
	 * new range.
	 */
	public void reload()
	{
		Log.d("TimeListScrollLayout", "reload:"+this.tag);
		
		short characterUnitDictionarysArrayListCount = this.appDelegate.getCharacterUnitDictionarysArrayCountWithEggId(tag);
		
		// Clears the drag anchor and the running total before the rows are rebuilt.
		this.setPreScrollPoint(-9999.0f, -9999.0f);
		this.sendTotalCnt = 0;
		this.clearAllButton();
		
		// Same lazy, one-time allocation as in selectWithType. A list that is empty at this point
		// leaves both arrays null and every button inactive.
		if (this.countsArray==null && characterUnitDictionarysArrayListCount>0) {
			this.countsArray = new int[characterUnitDictionarysArrayListCount][2];
			
			for (int i=0; i<characterUnitDictionarysArrayListCount; i++) {
				Log.d("countsArray", "appMainActivity.getToolDictionarysArrayCountWithTypeId((short)1)"+i);
				countsArray[i][0] = 0;
				countsArray[i][1] = 0;
			}
		}
		if (this.buttonsStatusArray==null && characterUnitDictionarysArrayListCount>0) {
			this.buttonsStatusArray = new short[characterUnitDictionarysArrayListCount][2];
			
			for (int i=0; i<characterUnitDictionarysArrayListCount; i++) {
				Log.d("buyButtonsStstusArray", "appMainActivity.getToolDictionarysArrayCountWithTypeId((short)1)"+i);
				buttonsStatusArray[i][0] = -1;
				buttonsStatusArray[i][1] = -1;
			}
		}	
	
	
		//refresh count
		if (this.buttonsStatusArray!=null) {
			
			for (int i=0; i<characterUnitDictionarysArrayListCount; i++) {

				if (i>=this.buttonsStatusArray.length) break;
				
				FarmUnitDictionary unitDictionary = appDelegate.getCharacterUnitDictionaryWithId(this.tag, (short)i);
				if (unitDictionary != null) {
					int countShort = (int)unitDictionary.getCount();
					// A fresh row starts at quantity 0, so only plus (index 1) is enabled.
					if (countShort > 0) {
						countsArray[i][0] = 0;
						countsArray[i][1] = countShort;
						buttonsStatusArray[i][0] = -1;
						buttonsStatusArray[i][1] = 0;
					}
					else {
						countsArray[i][0] = 0;
						countsArray[i][1] = 0;
						buttonsStatusArray[i][0] = -1;
						buttonsStatusArray[i][1] = -1;
					}
				}
			}
		}
		
		// Up to three rows fit without scrolling, leaving offsetScrollYMax at 0. For example, with
		// zoom 1, 6 rows and originHeight 280, finalHeight is 420 and the scroll maximum is 140.
		this.finalHeight = this.originHeight;
		this.offsetScrollYMax = 0.0f;
		if (characterUnitDictionarysArrayListCount>3) {
			this.finalHeight = this.cellSpaceY*characterUnitDictionarysArrayListCount;
			this.offsetScrollYMax = this.finalHeight-this.originHeight;
			
			Log.d("TimeListScrollLayout", this.tag+":finalHeight:"+this.finalHeight);
		}


		// Re-clamps the existing offsetScrollY to the new maximum and passes the position on to
		// FarmUnit's fast-scroll indicator.
		this.doScrollViewAutoOffset(this.offsetScrollY);
	
		
		
	}
	/**
	 * Releases any held button and also marks every button disabled. Callers must then rebuild the
	 * states, as reload and selectWithType do.
	 */
	public void clearAllButton()
	{
		this.selectedButtonIndex0 = -1;
		this.selectedButtonIndex1 = -1;
		this.buyButtonClickCnt = -1;
		
		if (this.buttonsStatusArray!=null) {
			for (int i=0; i<this.buttonsStatusArray.length; i++) {
				this.buttonsStatusArray[i][0] = -1;
				this.buttonsStatusArray[i][1] = -1;
			}
		}
	}
	/**
	 * Releases the held button only and keeps the button states. It is called on finger-up, on a
	 * touch outside the view and whenever a quantity hits its limit.
	 */
	public void unclickAllButton()
	{
		this.selectedButtonIndex0 = -1;
		this.selectedButtonIndex1 = -1;
		this.buyButtonClickCnt = -1;
		
	}
	/**
	 * preScrollX is only ever set through this method. preScrollY is also written directly by
	 * gameOnTouch.
	 */
	public void setPreScrollPoint(float _preScrollX, float _preScrollY)
	{
		this.preScrollX = _preScrollX;
		this.preScrollY = _preScrollY;
	}
	public float getPreScrollX()
	{
		return this.preScrollX;
	}
	public float getPreScrollY()
	{
		return this.preScrollY;
	}
	/**
	 * Applies one step of the held button to its row's quantity, then refreshes sendTotalCnt
	 * through FarmUnit. It does nothing unless both arrays exist, the selection is in range and
	 * that button's state is 0 (enabled).
	 */
	public void changeCounts()
	{
		if (this.appDelegate==null) return;
		
		if (this.buttonsStatusArray==null) return;
		if (this.countsArray==null) return;
		
		// Row and button indices are validated before the array lookup. The button index must be 0
		// or 1.
		if (this.selectedButtonIndex0 < 0 || this.selectedButtonIndex0 >= this.buttonsStatusArray.length) return;
		if (this.selectedButtonIndex1 < 0 || this.selectedButtonIndex1 > 1 ) return;
		
		// A disabled button is ignored even when it is still recorded as selected. This is what
		// stops a held press once changeCounts has disabled it.
		if (this.buttonsStatusArray[selectedButtonIndex0][selectedButtonIndex1] != 0) return;
		
		
		if (this.selectedButtonIndex0 < 0 || this.selectedButtonIndex0 >= this.countsArray.length) return;
		
	
		// A row with no stock is forced to quantity 0 and the press is released.
		if (this.countsArray[selectedButtonIndex0][1] <= 0) {
			this.countsArray[selectedButtonIndex0][0] = 0;
			this.unclickAllButton();
			return;
		}
		
		
				
		int addUnit = 1;
		
		
		// Minus path. Decrementing always re-enables plus while the quantity is below the
		// available count. Reaching 0 disables minus and releases the press, so a held minus stops
		// at 0.
		if (this.selectedButtonIndex1 == 0) {
			
			this.countsArray[selectedButtonIndex0][0] = this.countsArray[selectedButtonIndex0][0] - addUnit;
			if (this.countsArray[selectedButtonIndex0][0] < this.countsArray[selectedButtonIndex0][1]) {
				this.buttonsStatusArray[this.selectedButtonIndex0][1] = 0;
			}
			if (this.countsArray[selectedButtonIndex0][0] <= 0) {
				this.countsArray[selectedButtonIndex0][0] = 0;
				this.buttonsStatusArray[this.selectedButtonIndex0][0] = -1;
				this.unclickAllButton();
			}
			
			// Sound 2 for minus and sound 1 for plus are played only while the owning FarmUnit is
			// visible. The counts still change when it is hidden.
			if (!this.farmUnit.hidden) {
				this.appDelegate.doSoundPoolPlay(2);
			}
			// The total is recomputed by FarmUnit after every step and narrowed to short. The plus
			// button and the draw code compare this value against 10.
			this.sendTotalCnt = (short)this.farmUnit.refreshTimeListTotalCount();
		}
		else if (this.selectedButtonIndex1 == 1) {
			
			// Plus path, which runs only while the running total is below 10. For example, with
			// max 3 and quantity 2, one press makes it 3, which clamps to 3, disables plus and
			// releases the press.
			if (this.sendTotalCnt < 10) {
			
				this.countsArray[selectedButtonIndex0][0] = this.countsArray[selectedButtonIndex0][0] + addUnit;
				if (this.countsArray[selectedButtonIndex0][0] > 0) {
					this.buttonsStatusArray[this.selectedButtonIndex0][0] = 0;
				}
				if (this.countsArray[selectedButtonIndex0][0] >= this.countsArray[selectedButtonIndex0][1]) {
					this.countsArray[selectedButtonIndex0][0] = this.countsArray[selectedButtonIndex0][1];
					this.buttonsStatusArray[this.selectedButtonIndex0][1] = -1;
					this.unclickAllButton();
				}
				
				if (!this.farmUnit.hidden) {
					this.appDelegate.doSoundPoolPlay(1);
				}
				this.sendTotalCnt =(short)this.farmUnit.refreshTimeListTotalCount();
			}
		}
	
	}
	
	public void readySell()
	{
	
		
	}
	
	/**
	 * Sums the chosen quantities of rows whose quantity is between 1 and the stored max and whose
	 * data and unit dictionaries both exist with a positive live count. As it goes, it syncs the
	 * stored max to the live count and clamps the quantity to it. For example, with quantity 4,
	 * stored max 5 and live count 3, both are set to 3 and 3 is added.
	 */
	public int getTotalCount()
	{
		int totalCount = 0;
		
		if (this.countsArray!=null) {
			for (int i=0; i<this.countsArray.length; i++) {
				// Rows are skipped without any clamping when the quantity is 0 or below, or
				// already above the stored max.
				if (this.countsArray[i][0] <= 0) continue;
				if (this.countsArray[i][0] > this.countsArray[i][1]) continue;
				
				CharacterDataDictionary eggDataDictionary = this.appDelegate.getCharacterDataDictionaryWithId(this.tag, (short)i);
				if (eggDataDictionary == null)  continue;		
				
				FarmUnitDictionary unitDictionary = this.appDelegate.getCharacterUnitDictionaryWithId(this.tag, (short)i);
				if (unitDictionary == null) continue;
				int countShort = 0;
				countShort = (int)unitDictionary.getCount();
				if (countShort <= 0) continue;
				
				// Updates the stored available count and trims the quantity in place, so a
				// shrinking stock also changes what gameDraw shows.
				if (this.countsArray[i][1] != countShort) this.countsArray[i][1] = countShort;
				if (this.countsArray[i][0] >= countShort) this.countsArray[i][0] = countShort;
				
				totalCount = totalCount+this.countsArray[i][0];
			}
		}
		return totalCount;
	}
	/**
	 * Called once per frame to auto-repeat a held button. ACTION_DOWN sets the counter to 0 and
	 * already applies one step, so the counter goes 1, 2, 3 on the next frames and repeating
	 * starts on the third frame, one step per frame after that.
	 */
	public void doLoop() 
	{
		// buttonsStatusArray is read only when a row index is set, and gameOnTouch sets one only
		// after checking the array is non-null.
		if (this.selectedButtonIndex0 < 0 || this.selectedButtonIndex0 >= this.buttonsStatusArray.length) return;
		if (this.selectedButtonIndex1 < 0 || this.selectedButtonIndex1 >= 2 ) return;
				
		// repeat the held button after a short delay
		if (this.buyButtonClickCnt >= 0) {
			// The counter is stepped on every frame that reaches this point. changeCounts runs on
			// every frame once the counter is above 2.
			this.buyButtonClickCnt++;
			if (this.buyButtonClickCnt > 2) {
				this.changeCounts();
			}
		}
		else {
			this.unclickAllButton();
		}
	}

	
	/**
	 * Handles one touch event and returns true only when a tap opened a pop-up or stepped a
	 * quantity. Events outside the view rectangle release any held button and are not consumed,
	 * and that includes a drag that leaves the view.
	 */
	public boolean gameOnTouch(MotionEvent event) {
		
		boolean result = false;
		
		// clipRectWidth and clipRectHeight are edges, not sizes, so this is a plain
		// inside-rectangle test.
		if (event.getX() < this.offsetX || event.getX() > this.clipRectWidth || event.getY() < this.offsetY || event.getY() > this.clipRectHeight) {
		    this.unclickAllButton();
		    return result;
		}
		
		
		// Lifting the finger ends any auto-repeat by releasing the press, while the button states
		// stay as they are.
		if (event.getAction()==MotionEvent.ACTION_UP) {
			this.unclickAllButton();
        }
        else if (event.getAction()==MotionEvent.ACTION_DOWN) {
        	
        	// Each new touch cancels any earlier press before testing what lies under the finger.
        	this.selectedButtonIndex0 = -1;
        	this.selectedButtonIndex1 = -1;
        	this.buyButtonClickCnt = -1;
       		
        		
       		// Recording the Y here gives the first ACTION_MOVE its delta from the touch-down
       		// point.
       		this.preScrollY = event.getY();
       		
       		// The finger's X picks at most one column: the thumbnail, then minus, then plus. Only
       		// after that is the row found from Y.
       		if (event.getX() > this.smallImageTouchOffsetX && event.getX() < this.smallImageTouchOffsetX+this.smallImageTouchWidth) {
       			if (event.getY() >= this.offsetY && event.getY() <= this.clipRectHeight) {
       				// Converts the touch Y into a content row by adding the scroll position and
       				// truncating. For example, with offsetY 100, scroll 30, cellSpaceY 70 and Y
       				// 200, the value is (30 + 200 - 100) / 70 = 1.86, which gives row 1.
       				short smallImageIndex = (short)((int)((this.offsetScrollY+event.getY()-this.offsetY)/this.cellSpaceY));
       				// Position within that row. In the same example it is 130 - 70 = 60, which is
       				// then compared with the element's offset from the row top.
       				float checkOffsetY = this.offsetScrollY+event.getY()-this.offsetY-(this.cellSpaceY*smallImageIndex);
       				// The thumbnail touch band spans 4 to 54 design units below the row top.
       				if (checkOffsetY > this.smallImageTouchOffsetY-this.offsetY && checkOffsetY < this.smallImageTouchOffsetY+this.smallImageTouchHeight-this.offsetY) {
       					if (this.appDelegate != null) {       						
       						FarmUnitDictionary unitDictionary = appDelegate.getCharacterUnitDictionaryWithId(this.tag, smallImageIndex);
       						if (unitDictionary != null) {
       							int totalCountInt = (int)unitDictionary.getTotalCount();
       							// The pop-up opens only when the entry's total count is at least 1
       							// and this unit is not hidden. A tap that fails these checks falls
       							// through unconsumed.
       							if (totalCountInt >= 1 && this.farmUnit!=null && !this.hidden) {
       								this.farmUnit.doPopContentPopUnit(this.tag, smallImageIndex);
       								result = true;
       								return result;
       							}
       						}
       					}
       				}
       			}
       		}
       		else if (event.getX() > this.button0OffsetX && event.getX() < this.button0OffsetX+this.buttonWidth) {
       			
       			// Same row mapping as for the thumbnail. The button band is 39 to 67 design units
       			// below the row top, so the earlier example value of 60 hits the buttons of row 1.
       			if (event.getY() >= this.offsetY && event.getY() <= this.clipRectHeight) {
       				short buttonIndex = (short)((int)((this.offsetScrollY+event.getY()-this.offsetY)/this.cellSpaceY));
       				float checkOffsetY = this.offsetScrollY+event.getY()-this.offsetY-(this.cellSpaceY*buttonIndex);
       				// Compares with strict bounds, so a touch exactly on a button edge misses it.
       				if (checkOffsetY > this.buttonOffsetY-this.offsetY && checkOffsetY < this.buttonOffsetY+this.buttonHeight-this.offsetY) {
       					
       					Log.d("TimeListScrollLayout", "buttonIndex:"+buttonIndex);
       					
       					if (this.buttonsStatusArray!=null && buttonIndex>=0 && buttonIndex<this.buttonsStatusArray.length) {
       						// An enabled minus button becomes the held press and steps once
       						// immediately. doLoop then repeats it while the finger stays down.
       						if (this.buttonsStatusArray[buttonIndex][0] == 0) {
       							this.selectedButtonIndex0 = buttonIndex;
       							this.selectedButtonIndex1 = 0;
       							this.buyButtonClickCnt = 0;
       							this.changeCounts();
       							result = true;
       							return result;
       						}
       					}
       				}
       			}

       		}
       		else if (event.getX() > this.button1OffsetX && event.getX() < this.button1OffsetX+this.buttonWidth) {
       			
       			// Once the running total reaches 10, taps in the plus column are ignored, matching
       			// the hidden plus buttons in gameDraw.
       			if (this.sendTotalCnt < 10) {
       			
       				if (event.getY() >= this.offsetY && event.getY() <= this.clipRectHeight) {
       					short buttonIndex = (short)((int)((this.offsetScrollY+event.getY()-this.offsetY)/this.cellSpaceY));
       					float checkOffsetY = this.offsetScrollY+event.getY()-this.offsetY-(this.cellSpaceY*buttonIndex);
       					if (checkOffsetY > this.buttonOffsetY-this.offsetY && checkOffsetY < this.buttonOffsetY+this.buttonHeight-this.offsetY) {
       						
       						if (this.buttonsStatusArray!=null && buttonIndex>=0 && buttonIndex<this.buttonsStatusArray.length) {
       							// An enabled plus button becomes the held press, and changeCounts
       							// checks the total limit again on every repeat.
       							if (this.buttonsStatusArray[buttonIndex][1] == 0) {
       								this.selectedButtonIndex0 = buttonIndex;
       								this.selectedButtonIndex1 = 1;
       								this.buyButtonClickCnt = 0;
       								this.changeCounts();
       								result = true;
       								return result;
       							}
       						}	
       					}
       				}
       			}

                
       		}
       		Log.d("TimeListScrollLayout", "ACTION_DOWN   X=" + event.getX() + ", Y=  " + event.getY());
       		
        }
        else if( event.getAction() == MotionEvent.ACTION_MOVE ) {
    
       		// The delta is previous Y minus current Y, so dragging the finger up scrolls the
       		// content down. For example, moving from 300 to 280 adds 20 to offsetScrollY.
       		float addOffScrollY = (this.preScrollY-event.getY());
       	
 			this.offsetScrollY = this.offsetScrollY + addOffScrollY;
 		
 	
 			// The scroll position is clamped to 0 to offsetScrollYMax. doScrollViewAutoOffset
 			// clamps again and also updates the indicator.
 			if (this.offsetScrollY < 0.0f) {
 				this.offsetScrollY = 0.0f;
 			}
 			else if (this.offsetScrollY > this.offsetScrollYMax) {
 				this.offsetScrollY = this.offsetScrollYMax;
 			}
 			
 			this.doScrollViewAutoOffset(this.offsetScrollY);
 	
       		// The anchor moves with every event, so each move adds only its own increment and not
       		// the distance since touch-down.
       		this.preScrollY = event.getY();
       		
       		
       		Log.d("TimeListScrollLayout", "ACTION_MOVE   X=" + event.getX() + ", Y=  " + event.getY());
       		Log.d("TimeListScrollLayout", "preScrollY =  " + this.preScrollY);
       		Log.d("TimeListScrollLayout", "offsetScrollY =  " + this.offsetScrollY);
       		
        }

	

	    return result;
	}
	
	/**
	 * Draws the background, then only the rows that can be visible, each shifted up by the scroll
	 * offset, all inside a clip rectangle that save/restore keeps from affecting later drawing.
	 * Rows with a negative count are drawn greyed and locked without buttons. Other rows show
	 * name, price, count, the chosen quantity and any enabled buttons.
	 */
	public void gameDraw(Canvas canvas)
	{
		canvas.save();
		// Clipping keeps partly scrolled rows from spilling outside the view's rectangle.
		canvas.clipRect(this.offsetX, this.offsetY, this.clipRectWidth, this.clipRectHeight);
	
		// One Paint serves first as the background fill colour and then for the bitmap draws that
		// follow, where its alpha is set to 255.
		Paint bitmapPaint = new Paint();
		bitmapPaint.setColor(0xFFFFFFF0);  
		canvas.drawRect(this.offsetX, this.offsetY, this.clipRectWidth, this.clipRectHeight, bitmapPaint);
				
		float drawOffsetScrollY = this.offsetScrollY;
	
		if (this.appDelegate != null) {

			// Without an appDelegate, for instance after onDestroy, only the background is drawn.
			short characterUnitDictionarysArrayListCount =  this.appDelegate.getCharacterUnitDictionarysArrayCountWithEggId(this.tag);
				
			// At most five rows are drawn when isRetina4 is set and four otherwise.
			short displayCellsCnt = 5;
			if (!this.appDelegate.isRetina4) {
				displayCellsCnt = 4;
			}
			
			// The first drawn row is the scroll position divided by the row pitch. For example,
			// 500 / 70 = 7.14 gives row 7. It is capped so that the window ends at the last row.
			int indexMin = (int)(drawOffsetScrollY/this.cellSpaceY);
			if (indexMin < 0) {
				indexMin = 0;
			}
			else {
				// In the same example, with 12 rows and a window of 4, the cap is 12 - 4 = 8, so
				// row 7 stands.
				if (indexMin > characterUnitDictionarysArrayListCount-displayCellsCnt) {
					indexMin =characterUnitDictionarysArrayListCount-displayCellsCnt;
				}
			}
			// The end is exclusive and clipped to the row count, giving rows 7 to 10 in the
			// example.
			int indexMax = indexMin+displayCellsCnt;
			if (indexMax > characterUnitDictionarysArrayListCount) {
				indexMax = characterUnitDictionarysArrayListCount;
			}
			
			
			// Row i has its top at offsetY + cellSpaceY*i - scroll. The stored label offsets
			// already contain offsetY, so only cellOffsetY is added to them.
			for (int i=indexMin; i<indexMax; i++) {
				
				FarmUnitDictionary unitDictionary = appDelegate.getCharacterUnitDictionaryWithId(this.tag, (short)i);				
				if (unitDictionary != null) {
					int countShort = (int)unitDictionary.getCount();
					
					CharacterDataDictionary eggDataDictionary = this.appDelegate.getCharacterDataDictionaryWithId(this.tag, (short)i);
					// When the character data is missing the rest of the row is skipped, including
					// its separator line.
					if (eggDataDictionary == null)  continue;		

					String languageString = appDelegate.getLocaleLanguage();
					
					
					String  tempText = " -";
					
					
					// Builds a two-digit row code: index 0 gives "C01" and index 9 gives "C10".
					String tempNumStr = "C0"+(i+1)+"  ";
					if (i >= 9) {
						tempNumStr = "C"+(i+1)+"  ";
					}
					
				
					// A negative count marks the entry as unavailable. The name then shows "???"
					// and the price and count fall back to " -". Otherwise the localised title is
					// appended, chosen with the same locale rules as the fonts.
					if (countShort < 0) {
						tempNumStr = tempNumStr+"???";
					}
					else {
						tempText = " "+countShort;
						
						if (languageString.equals("ja-JP")) {
							tempNumStr = tempNumStr+eggDataDictionary.getTitleJa();
						}
						else if (languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
							tempNumStr = tempNumStr+eggDataDictionary.getTitleZhTW();
						}
						else if (languageString.equals("zh-CN")) {
							tempNumStr = tempNumStr+eggDataDictionary.getTitleZhCN();
						}
						else {  //en
							tempNumStr = tempNumStr+eggDataDictionary.getTitleEn();
						}
						
						
					}
					
					// The price is read from getCp1() only for rows whose count is not negative.
					String priceStr = " -";
					if (countShort >= 0) {
						short price = eggDataDictionary.getCp1();
						priceStr = " "+price;
					}

					
					
					//smallImage
					Bitmap drawBitmap = null;
					
					
					// -1 selects the greyed, locked rendering and 0 selects the normal one. The
					// value follows only from the sign of the count.
					short drowType = 0;  //-1:disable, 0:enable
			
					
					if (countShort < 0) {
						// Only tag 0 has thumbnails, taken from character0Image0ArrayList by row
						// index when the list is long enough. Other tags draw their rows without
						// an image.
						if (this.tag == 0 && this.appDelegate.character0Image0ArrayList != null && this.appDelegate.character0Image0ArrayList.size()>i) {
							drawBitmap = this.appDelegate.character0Image0ArrayList.get(i);
						}
						
						drowType = -1;
					}
					else {
							if (this.tag == 0 && this.appDelegate.character0Image0ArrayList != null && this.appDelegate.character0Image0ArrayList.size()>i) {
								drawBitmap = this.appDelegate.character0Image0ArrayList.get(i);
								if (drawBitmap != null) {
									bitmapPaint.setAlpha(255);
								}
							}
							drowType = 0;
					}
					
					
					
					
					
					// The scroll shift for this row, applied to every element in it.
					float cellOffsetY = (this.cellSpaceY*i)-drawOffsetScrollY;
					
					
					if (drawBitmap != null) {
						
						// The thumbnail is placed 1 design unit above the row top
						// (smallImageOffsetY already includes offsetY) and scaled into a 60-unit
						// square.
						int drawOffsetY = (int)(this.smallImageOffsetY+cellOffsetY);
						
						
						
						// A locked row draws the image through a ColorMatrix colour filter at
						// alpha 102 out of 255 and then lays the locked mark over the same square
						// at full alpha.
						if (drowType == -1) {



							Paint paintMask = new Paint();
							ColorMatrix cm = new ColorMatrix(new float[] { 
									0, 0,                      0,                      0,      0,
									0, 0,                      0,                      0,      0, 
									0, 0,                      0,                      0,      0, 
									0, 0,                      0,                      1,      0,
									1, 1,                      1,                      0,      0,
									});
							paintMask.setColorFilter(new ColorMatrixColorFilter(cm));
							paintMask.setAlpha(102);
							
							canvas.drawBitmap(drawBitmap, 
									new Rect(0, 0, drawBitmap.getWidth(), drawBitmap.getHeight()), 
									new Rect((int)this.smallImageOffsetX, drawOffsetY, (int)(this.smallImageOffsetX+this.smallImageWidth), drawOffsetY+(int)this.smallImageHeight), 
									paintMask);

							if (this.appDelegate.tool_locked_mark_Bitmap != null) {
								bitmapPaint.setAlpha(255);
								canvas.drawBitmap(this.appDelegate.tool_locked_mark_Bitmap, 
										new Rect(0, 0, this.appDelegate.tool_locked_mark_Bitmap.getWidth(), this.appDelegate.tool_locked_mark_Bitmap.getHeight()), 
										new Rect((int)this.smallImageOffsetX, drawOffsetY, (int)(this.smallImageOffsetX+this.smallImageWidth), drawOffsetY+(int)this.smallImageHeight), 
										bitmapPaint);
							}
                     
						}
						else {
							canvas.drawBitmap(drawBitmap, 
									new Rect(0, 0, drawBitmap.getWidth(), drawBitmap.getHeight()), 
									new Rect((int)this.smallImageOffsetX, drawOffsetY, (int)(this.smallImageOffsetX+this.smallImageWidth), drawOffsetY+(int)this.smallImageHeight), 
									bitmapPaint);
						}
					}
					
					
					
					// The name and value texts use white fill with a black outer stroke, while the
					// title labels use plain black with no outer stroke.
					if (drowType == 0) {
						myDraw.drawStrokeText(canvas, this.nameLabelOffsetX, cellOffsetY+this.nameLabelOffsetY, this.nameLabelTypeface, " "+tempNumStr, this.nameLabelFontSize, 0xFFFFFFFF, this.nameLabelStroke1Width, 0xFFFFFFFF, this.nameLabelStroke2Width, 0xFF000000);
						
						myDraw.drawStrokeText(canvas, this.priceTitleLabelOffsetX, cellOffsetY+this.priceTitleLabelOffsetY, this.priceTitleLabelTypeface, this.priceTitleLabelString, this.priceTitleLabelFontSize, 0xFF000000, this.priceTitleLabelStroke1Width, 0xFF000000, 0.0f, 0x00000000);
						
						myDraw.drawStrokeText(canvas, this.priceLabelOffsetX, cellOffsetY+this.priceLabelOffsetY, this.priceTitleLabelTypeface, priceStr, this.priceTitleLabelFontSize, 0xFFFFFFFF, this.priceLabelStroke1Width, 0xFFFFFFFF, this.priceLabelStroke2Width, 0xFF000000);
						
						myDraw.drawStrokeText(canvas, this.countTitleLabelOffsetX, cellOffsetY+this.countTitleLabelOffsetY, this.countTitleLabelTypeface, this.countTitleLabelString, this.countTitleLabelFontSize, 0xFF000000, this.countTitleLabelStroke1Width, 0xFF000000, 0.0f, 0x00000000);
						
						myDraw.drawStrokeText(canvas, this.countLabelOffsetX, cellOffsetY+this.countLabelOffsetY, this.countTitleLabelTypeface, tempText, this.countTitleLabelFontSize, 0xFFFFFFFF, this.countLabelStroke1Width, 0xFFFFFFFF, this.countLabelStroke2Width, 0xFF000000);
				
						// The quantity box appears only for rows with stock. Its number is centred
						// by measuring it each frame: box x + (box width - text width) / 2.
						if (this.countsArray != null && i<this.countsArray.length && this.countsArray[i][1] > 0) {
							
							String selectedCountLabelString = ""+this.countsArray[i][0];
							
							
							myDraw.drawStrokeRect(canvas, 
									this.selectedCountBackRectOffsetX, 
									cellOffsetY+this.selectedCountBackRectOffsetY, 
									this.selectedCountBackRectWidth, 
									this.selectedCountBackRectHeight,
									this.selectedCountBackRectColor0,
									this.selectedCountBackRectStrokeWidth1,
									this.selectedCountBackRectColor1,
									this.selectedCountBackRectStrokeWidth2,
									this.selectedCountBackRectColor2,
									this.selectedCountBackRectStrokeWidth3,
									this.selectedCountBackRectColor3,
									this.selectedCountBackRectRadius);
							

							Paint newPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
							newPaint.setTypeface(this.selectedCountLabelTypeface);
							newPaint.setTextSize(this.selectedCountLabelFontSize);
							// The centring overwrites the shared field each time, which is
							// harmless because it is recomputed for every row before being used.
							this.selectedCountLabelOffsetX = this.selectedCountBackRectOffsetX+((this.selectedCountBackRectWidth-newPaint.measureText(selectedCountLabelString))/2.0f);
							
							
							myDraw.drawStrokeText(canvas, this.selectedCountLabelOffsetX, cellOffsetY+this.selectedCountLabelOffsetY, this.selectedCountLabelTypeface, selectedCountLabelString, this.selectedCountLabelFontSize, this.selectedCountLabelColor0, this.selectedCountLabelStroke1Width, this.selectedCountLabelColor1, this.selectedCountLabelStroke2Width, this.selectedCountLabelColor2);
						}
						
					}
					else if (drowType == -1) {
						// Locked rows draw every text in grey without an outer stroke, and the
						// price and count are shown as " -".
						myDraw.drawStrokeText(canvas, this.nameLabelOffsetX, cellOffsetY+this.nameLabelOffsetY, this.nameLabelTypeface, " "+tempNumStr, this.nameLabelFontSize, 0xFF999999, this.nameLabelStroke1Width, 0xFF999999, 0.0f, 0x00000000);
						
						
						
						myDraw.drawStrokeText(canvas, this.priceTitleLabelOffsetX, cellOffsetY+this.priceTitleLabelOffsetY, this.priceTitleLabelTypeface, this.priceTitleLabelString, this.priceTitleLabelFontSize, 0xFF999999, this.priceTitleLabelStroke1Width, 0xFF999999, 0.0f, 0x00000000);
						
						
						myDraw.drawStrokeText(canvas, this.priceLabelOffsetX, cellOffsetY+this.priceLabelOffsetY, this.priceTitleLabelTypeface, " -", this.priceTitleLabelFontSize, 0xFF999999, this.priceLabelStroke1Width, 0xFF999999, 0.0f, 0x00000000);
						
						myDraw.drawStrokeText(canvas, this.countTitleLabelOffsetX, cellOffsetY+this.countTitleLabelOffsetY, this.countTitleLabelTypeface, this.countTitleLabelString, this.countTitleLabelFontSize, 0xFF999999, this.countTitleLabelStroke1Width, 0xFF999999, 0.0f, 0x00000000);
						
						myDraw.drawStrokeText(canvas, this.countLabelOffsetX, cellOffsetY+this.countLabelOffsetY, this.countTitleLabelTypeface, " -", this.countTitleLabelFontSize, 0xFF999999, this.countLabelStroke1Width, 0xFF999999, 0.0f, 0x00000000);
					}
					
					
					
					// Buttons are drawn only while their state is 0. A held button gets a
					// translucent white overlay, so the press stays visible until it is released.
					if (this.buttonsStatusArray!=null && i<this.buttonsStatusArray.length) {
						
						if (this.buttonsStatusArray[i][0] == 0) {
							myDraw.drawStrokeRect(canvas, 
									this.button0OffsetX, 
									cellOffsetY+this.buttonOffsetY, 
									this.buttonWidth, this.buttonHeight,
									this.buttonColor0,
									this.buttonStrokeWidth1,
									this.buttonColor1,
									this.buttonStrokeWidth2,
									this.buttonColor2,
									this.buttonStrokeWidth3,
									this.buttonColor3,
									this.buttonRadius);
							
							
							myDraw.drawStrokeText(canvas, 
									this.button0TitleLabelOffsetX, 
									cellOffsetY+this.buttonTitleLabelOffsetY, 
									this.buttonTitleLabelTypeface, 
									this.button0TitleLabelString, this.buttonTitleLabelFontSize, 
									this.buttonTitleLabelColor0, 
									this.buttonTitleLabelStroke1Width, 
									this.buttonTitleLabelColor1, 
									this.buttonTitleLabelStroke2Width, 
									this.buttonTitleLabelColor2);
							
							if (i == this.selectedButtonIndex0) {
								if (this.selectedButtonIndex1 == 0) {
									myDraw.drawStrokeRect(canvas, 
											this.button0OffsetX, 
											cellOffsetY+this.buttonOffsetY, 
											this.buttonWidth, 
											this.buttonHeight,
											0xBBFFFFFF,
											this.buttonStrokeWidth1,
											0x00000000,
											0.0f,
											0x00000000,
											0.0f,
											0x00000000,
											this.buttonRadius);
								}
							}
						}
						
						if (this.buttonsStatusArray[i][1] == 0) {
							// Even an enabled plus button is hidden while the running total is 10
							// or more.
							if (this.sendTotalCnt < 10) {
								
								myDraw.drawStrokeRect(canvas, 
										this.button1OffsetX, 
										cellOffsetY+this.buttonOffsetY, 
										this.buttonWidth, 
										this.buttonHeight,
										this.buttonColor0,
										this.buttonStrokeWidth1,
										this.buttonColor1,
										this.buttonStrokeWidth2,
										this.buttonColor2,
										this.buttonStrokeWidth3,
										this.buttonColor3,
										this.buttonRadius);		
								
								
								myDraw.drawStrokeText(canvas, 
										this.button1TitleLabelOffsetX, 
										cellOffsetY+this.buttonTitleLabelOffsetY, 
										this.buttonTitleLabelTypeface, 
										this.button1TitleLabelString, 
										this.buttonTitleLabelFontSize, 
										this.buttonTitleLabelColor0, 
										this.buttonTitleLabelStroke1Width, 
										this.buttonTitleLabelColor1, 
										this.buttonTitleLabelStroke2Width, 
										this.buttonTitleLabelColor2);
								
								if (i == this.selectedButtonIndex0) {
									if (this.selectedButtonIndex1 == 1) {
										myDraw.drawStrokeRect(canvas, 
												this.button1OffsetX, 
												cellOffsetY+this.buttonOffsetY, 
												this.buttonWidth, 
												this.buttonHeight,
												0xBBFFFFFF,
												this.buttonStrokeWidth1,
												0x00000000,
												0.0f,
												0x00000000,
												0.0f,
												0x00000000,
												this.buttonRadius);	 
									}
								}
							}
						}
					}
					
				}
		
				// A separator line is drawn one line height above every row in the window that
				// reaches this point, including rows whose unit dictionary is null.
				myDraw.drawOneRect(canvas, 
						this.offsetX, 
						(this.offsetY+(this.cellSpaceY*i))-this.cellSpaceLineHeight-drawOffsetScrollY, 
						this.finalWidth, 
						this.cellSpaceLineHeight, 
						0x22000000, 
						0.0f);   //cell separator line
			}
			
		}
		
	
		// Restores the canvas state saved at the start, which removes this view's clip.
		canvas.restore();
	}

	/**
	 * Clamps and stores a scroll position, then reports it to FarmUnit as a drag offset within a
	 * content range. For example, with a scroll range of 0 it reports offset 0 within a range of
	 * 1.
	 */
	public void doScrollViewAutoOffset(float _offsetScrollY)
	{
		this.offsetScrollY = _offsetScrollY;
		if (this.offsetScrollY < 0.0f) {
 				this.offsetScrollY = 0.0f;
 		}
 		else if (this.offsetScrollY > this.offsetScrollYMax) {
 				this.offsetScrollY = this.offsetScrollYMax;
 		}
			
 		if (farmUnit != null) {
	 		float contentY = offsetScrollYMax;
			// The reported range is floored at 1, so a list that cannot scroll still passes a
			// positive range.
			if (contentY < 1.0f) {
				contentY = 1.0f;
			}
			// The offset is clamped again against the floored range. It is already inside 0 to
			// offsetScrollYMax at this point.
			float dragOffsetY = this.offsetScrollY;
			if (dragOffsetY < 0.0) {
				dragOffsetY = 0.0f;
			}
			else if (dragOffsetY > contentY) {
				dragOffsetY = contentY;
			}
		
			if (farmUnit != null)  {
				farmUnit.changeTimeListViewFastScrollDragViewOffset(dragOffsetY, contentY);
			}
 		}
	}
	/**
	 * Drops the references to MyDraw, FarmUnit and AppDelegate. Afterwards gameDraw draws only the
	 * background and changeCounts returns immediately.
	 */
	public void onDestroy()
	{
		
		this.myDraw = null;
		
		
		this.farmUnit = null;
		this.appDelegate = null;
		
	}

}
