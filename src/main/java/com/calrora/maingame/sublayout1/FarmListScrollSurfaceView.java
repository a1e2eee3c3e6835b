/*
 * Shows a vertically scrolling list of unit rows for one group, picked by tag, where each known
 * row lets the user choose an amount between zero and the count held, using minus and plus
 * buttons. reload reads the row count and held counts from AppDelegate, sizes the selection arrays
 * and works out the scroll range. onTouch hit-tests the buttons and scrolls the list. changeCounts
 * applies one step to the pressed row, and doLoop, when called repeatedly from outside, repeats
 * that step while a button stays pressed. getTotal multiplies each selected amount by its row
 * price for FarmLayout, and every change redraws the surface through runDraw and doDraw.
 */
package com.calrora.maingame.sublayout1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.ckunit.CharacterDataDictionary;
import com.calrora.ckunit.FarmUnitDictionary;
import com.calrora.custom.MyDraw;

/**
 * Handles its own touches and surface callbacks; all metrics are fixed in the constructor, scaled
 * by zoomRate, so they are in the same pixel space as the touch coordinates.
 */
public class FarmListScrollSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, View.OnTouchListener {
	
	// AppDelegate
	private AppDelegate appDelegate; 
	
	// FarmLayout
	private FarmLayout farmLayout;
	

	// MyDraw
	private MyDraw myDraw;
	
	// SurfaceHolder
	private SurfaceHolder surfaceHolder;
	
	/**
	 * Visible width; the scroll bar is placed against its right edge.
	 */
	private float finalWidth=0.0f;
	/**
	 * Visible height as passed to the constructor; unlike finalHeight it never changes, so scroll
	 * limits and hit tests measure against it.
	 */
	private float originHeight=0.0f;
	/**
	 * Full content height: equal to originHeight for three rows or fewer, otherwise cellSpaceY
	 * times the row count (set in reload).
	 */
	private float finalHeight=0.0f;
	/**
	 * Multiplier applied to every size and offset in the constructor.
	 */
	private float zoomRate=1.0f;

	// tag
	public short tag=-1;
	
	// offsetScrollYMax
	private float offsetScrollYMax=0.0f;
	/**
	 * Current scroll position in pixels, kept within 0..offsetScrollYMax by the move handler;
	 * content at y=offsetScrollY is drawn at the top of the view.
	 */
	public float offsetScrollY=0.0f;
 
	// preScrollPoint
	private float preScrollX=-9999.0f;
	/**
	 * Last touch Y, used to turn each move event into a scroll delta; -9999 marks "no touch yet".
	 */
	private float preScrollY=-9999.0f;
	
	
	// selectedButtonIndex
	private short selectedButtonIndex0=-1;
	/**
	 * Which button of the pressed row is held: 0 for minus, 1 for plus, -1 for none;
	 * selectedButtonIndex0 holds the row index.
	 */
	private short selectedButtonIndex1=-1;

	/**
	 * Ticks since the current button press, advanced by doLoop; -1 means no press, and 12 or more
	 * switches changeCounts to steps of 10.
	 */
	private short buyButtonClickCnt=-1;
	
	// countsArray
	public int[][] countsArray;
	/**
	 * Per row, [0] is the minus button and [1] the plus button; 0 means shown and active, -1 means
	 * hidden and ignored by touches. countsArray has the same rows, with [0] the selected amount
	 * and [1] the held count that caps it.
	 */
	private short[][] buttonsStatusArray;
	
	// smallImage Status
	public float smallImageOffsetX=5.0f;
	/**
	 * Layout values below are defaults only; the constructor overwrites each with its
	 * zoomRate-scaled value.
	 */
	public float smallImageOffsetY=-1.0f;
	public float smallImageWidth=60.0f;
	public float smallImageHeight=60.0f;
	
	// nameLabel Status
	public String nameLabelString="";
	public float nameLabelFontSize=16.0f;
	public float nameLabelStroke1Width=0.2f;
	public float nameLabelStroke2Width=3.0f;
	public float nameLabelOffsetX=60.0f;
	public float nameLabelOffsetY=2.0f;
	public Typeface nameLabelTypeface;

	// priceTitleLabel Status
	public String priceTitleLabelString="";
	public float priceTitleLabelFontSize=16.0f;
	public float priceTitleLabelStroke1Width=0.2f;
	public float priceTitleLabelOffsetX=60.0f;
	public float priceTitleLabelOffsetY=20.0f;
	public Typeface priceTitleLabelTypeface;
	
	// priceLabel Status
	public float priceLabelStroke1Width=0.2f;
	public float priceLabelStroke2Width=3.0f;
	public float priceLabelOffsetX=105.0f;
	public float priceLabelOffsetY=20.0f;
	
	// countTitleLabel Status
	public String countTitleLabelString="";
	public float countTitleLabelFontSize=16.0f;
	public float countTitleLabelStroke1Width=0.2f;
	public float countTitleLabelOffsetX=60.0f;
	public float countTitleLabelOffsetY=40.0f;
	public Typeface countTitleLabelTypeface;
	
	// countLabel Status
	public float countLabelStroke1Width=0.2f;
	public float countLabelStroke2Width=3.0f;
	public float countLabelOffsetX=105.0f;
	public float countLabelOffsetY=40.0f;

	// selectedCountBackRect
	private float selectedCountBackRectOffsetX=188.0f;
	private float selectedCountBackRectOffsetY=39.0f;
	private float selectedCountBackRectWidth=60.0f;
	private float selectedCountBackRectHeight=28.0f;
	
	private int selectedCountBackRectColor0=0xFFCCCCCC;
	private float selectedCountBackRectStrokeWidth1=0.0f;
	private int selectedCountBackRectColor1=0x00000000;
	private float selectedCountBackRectStrokeWidth2=0.0f;
	private int selectedCountBackRectColor2=0x00000000;
	private float selectedCountBackRectStrokeWidth3=0.0f;
	private int selectedCountBackRectColor3=0x00000000;
	private float selectedCountBackRectRadius=6.0f;

	// selectedCountLabel Status
	private float selectedCountLabelFontSize=16.0f;
	private int selectedCountLabelColor0=0xFFFFFFFF;
	private float selectedCountLabelStroke1Width=0.2f;
	private int selectedCountLabelColor1=0xFFFFFFFF;
	private float selectedCountLabelStroke2Width=3.0f;
	private int selectedCountLabelColor2=0xFF000000;
	private float selectedCountLabelOffsetX=0.0f;
	private float selectedCountLabelOffsetY=0.0f;
	
	/**
	 * Package-private, unlike the other label typefaces; set once in the constructor and used for
	 * the per-row selected amount.
	 */
	Typeface selectedCountLabelTypeface;
	
	// button Status
	public float buttonWidth=28.0f;
	public float buttonHeight=28.0f;
	public float button0OffsetX=154.0f;
	public float button1OffsetX=254.0f;
	public float buttonOffsetY=39.0f;
	
	public int  buttonColor0=0xFFFF8602;
	public float buttonStrokeWidth1=2.0f;
	public int  buttonColor1=0xFF000000;
	public float buttonStrokeWidth2=0.0f;
	public int  buttonColor2=0x00000000;
	public float buttonStrokeWidth3=0.0f;
	public int  buttonColor3=0x00000000;
	public float buttonRadius=6.0f;
	
	public String button0TitleLabelString="";
	public String button1TitleLabelString="";
	public float buttonTitleLabelFontSize=30.0f;
	
	public int  buttonTitleLabelColor0=0xFFFFFFFF;
	public float buttonTitleLabelStroke1Width=0.0f;
	public int  buttonTitleLabelColor1=0xFF000000;
	public float buttonTitleLabelStroke2Width=0.0f;
	public int  buttonTitleLabelColor2=0x00000000;
	
	public float button0TitleLabelOffsetX=0.0f;
	public float button1TitleLabelOffsetX=0.0f;
	public float buttonTitleLabelOffsetY=0.0f;
	
	Typeface buttonTitleLabelTypeface;

	
	// scrollBar Status
	public float scrollBarOffsetX=0.0f;
	public float scrollBarOffsetY=0.0f;
	public float scrollBarWidth=6.0f;
	public float scrollBarHeight=60.0f;	
	public float scrollBarRadius=2.0f;

	/**
	 * Height of one row; row i starts at i*cellSpaceY in content coordinates, which both hit
	 * testing and drawing depend on.
	 */
	public float cellSpaceY=70.0f;
	public float cellSpaceLineHeight=1.0f;

	
	/**
	 * コンストラクタ
	 */
	public FarmListScrollSurfaceView (Context context,float _finalwidth, float _finalheight, float _zoomrate,FarmLayout _farmLayout) {
		
		// Every field is set in the order below because later values, such as label baselines and
		// centred button titles, are computed from earlier ones.
		super(context);
		
		// Requires the application context to be an AppDelegate; every data lookup and sound call
		// goes through it.
		appDelegate=(AppDelegate)context.getApplicationContext();
		
		farmLayout=_farmLayout;
		
		finalWidth=_finalwidth;
		originHeight=_finalheight;
		finalHeight=_finalheight;
		zoomRate=_zoomrate;

		tag=-1;
		
		// Provisional limit only; reload replaces it with 0 or finalHeight-originHeight.
		offsetScrollYMax=originHeight;
		offsetScrollY=0.0f;
		
		setPreScrollPoint(-9999.0f, -9999.0f);
		
		selectedButtonIndex0=-1;
		selectedButtonIndex1=-1;

		buyButtonClickCnt=-1;
		
		smallImageOffsetX=5.0f*zoomRate;
		smallImageOffsetY=-1.0f*zoomRate;
		smallImageWidth=60.0f*zoomRate;
		smallImageHeight=60.0f*zoomRate;
		
		// Used just to measure text widths for centring, never to draw.
		final Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

		// Chinese locales get the bold system font at 15; Japanese and every other locale get the
		// bundled asset font at 16, both scaled by zoomRate.
		String languageString=appDelegate.getLocaleLanguage();
		
		if (languageString.equals("ja-JP")==true) {
		    nameLabelTypeface=Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		    nameLabelFontSize=16.0f*zoomRate;

		    priceTitleLabelTypeface=Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		    priceTitleLabelFontSize=16.0f*zoomRate; 
		    
		    countTitleLabelTypeface=Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		    countTitleLabelFontSize=16.0f*zoomRate; 
		    
		} else if (languageString.equals("zh-TW")==true || languageString.equals("zh-HK")==true) {
		   
		    nameLabelTypeface=Typeface.DEFAULT_BOLD;
		    nameLabelFontSize=15.0f*zoomRate;

		    priceTitleLabelTypeface=Typeface.DEFAULT_BOLD;
		    priceTitleLabelFontSize=15.0f*zoomRate; 
		    
		    countTitleLabelTypeface=Typeface.DEFAULT_BOLD;
		    countTitleLabelFontSize=15.0f*zoomRate; 
		    
		} else if (languageString.equals("zh-CN")==true) {
			    
			nameLabelTypeface=Typeface.DEFAULT_BOLD;
			nameLabelFontSize=15.0f*zoomRate;

			priceTitleLabelTypeface=Typeface.DEFAULT_BOLD;
			priceTitleLabelFontSize=15.0f*zoomRate; 
			    
			countTitleLabelTypeface=Typeface.DEFAULT_BOLD;
			countTitleLabelFontSize=15.0f*zoomRate; 
			    
		} else {
		    nameLabelTypeface=Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		    nameLabelFontSize=16.0f*zoomRate;

		    priceTitleLabelTypeface=Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		    priceTitleLabelFontSize=16.0f*zoomRate; 
		    
		    countTitleLabelTypeface=Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		    countTitleLabelFontSize=16.0f*zoomRate; 
		    
		 }

		
		
		nameLabelStroke1Width=0.2f*zoomRate;
		nameLabelStroke2Width=3.0f*zoomRate;
		nameLabelOffsetX=60.0f*zoomRate;
		// Text is drawn from its baseline, so each label's Y adds its font size to the top gap;
		// for example, with zoom 1 the name baseline sits at 4+16=20 pixels below the row top.
		nameLabelOffsetY=4.0f*zoomRate+nameLabelFontSize;

		priceTitleLabelStroke1Width=0.2f*zoomRate;
		paint.setTypeface(priceTitleLabelTypeface);
		paint.setTextSize(priceTitleLabelFontSize);
		// Title strings carry a leading space and trailing colon around the localized resource
		// text.
		priceTitleLabelString=" "+appDelegate.getResources().getString(R.string.Price)+":";
		priceTitleLabelOffsetX=60.0f*zoomRate;
		priceTitleLabelOffsetY=24.0f*zoomRate+priceTitleLabelFontSize;
		
		priceLabelStroke1Width=0.2f*zoomRate;
		priceLabelStroke2Width=3.0f*zoomRate;
		priceLabelOffsetX=105.0f*zoomRate;
		priceLabelOffsetY=24.0f*zoomRate+priceTitleLabelFontSize;
		
		countTitleLabelStroke1Width=0.2f*zoomRate;
		paint.setTypeface(countTitleLabelTypeface);
		paint.setTextSize(countTitleLabelFontSize);
		countTitleLabelString=" "+appDelegate.getResources().getString(R.string.QTY)+":";
		countTitleLabelOffsetX=60.0f*zoomRate;
		countTitleLabelOffsetY=44.0f*zoomRate+countTitleLabelFontSize;
		
		countLabelStroke1Width=0.2f*zoomRate;
		countLabelStroke2Width=3.0f*zoomRate;
		countLabelOffsetX=105.0f*zoomRate;
		countLabelOffsetY=44.0f*zoomRate+countTitleLabelFontSize;


		selectedCountBackRectOffsetX=188.0f*zoomRate;
		selectedCountBackRectOffsetY=39.0f*zoomRate;
		selectedCountBackRectWidth=60.0f*zoomRate;
		selectedCountBackRectHeight=28.0f*zoomRate;
		
		selectedCountBackRectColor0=0xFFDDDDDD;
		selectedCountBackRectStrokeWidth1=0.0f*zoomRate;
		selectedCountBackRectColor1=0x00000000;
		selectedCountBackRectStrokeWidth2=0.0f*zoomRate;
		selectedCountBackRectColor2=0x00000000;
		selectedCountBackRectStrokeWidth3=0.0f*zoomRate;
		selectedCountBackRectColor3=0x00000000;
		selectedCountBackRectRadius=6.0f*zoomRate;

		
		// selectedCountLabel Status
		selectedCountLabelTypeface=Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		selectedCountLabelFontSize=16.0f*zoomRate;
		selectedCountLabelColor0=0xFFFFFFFF;
		selectedCountLabelStroke1Width=0.2f*zoomRate;
		selectedCountLabelColor1=0xFFFFFFFF;
		selectedCountLabelStroke2Width=3.0f*zoomRate;
		selectedCountLabelColor2=0xFF000000;
		
		paint.setTypeface(selectedCountLabelTypeface);
		paint.setTextSize(selectedCountLabelFontSize);
		// Placeholder only, since no text exists yet; doDraw recomputes the X for each row by
		// measuring that row's amount.
		selectedCountLabelOffsetX=selectedCountBackRectOffsetX+((selectedCountBackRectWidth-paint.measureText(""))/2.0f);
		// Baseline half a font size above the box bottom; at zoom 1 that is 39+28-8=59.
		selectedCountLabelOffsetY=selectedCountBackRectOffsetY+selectedCountBackRectHeight-(selectedCountLabelFontSize*0.5f);
		
		
		buttonWidth=28.0f*zoomRate;
		buttonHeight=28.0f*zoomRate;
		
		button0OffsetX=154.0f*zoomRate;
		button1OffsetX=254.0f*zoomRate;
		buttonOffsetY=39.0f*zoomRate;
		
		buttonColor0=0xFFFF8602;
		buttonStrokeWidth1=2.0f*zoomRate;
		buttonColor1=0xFF000000;
		buttonStrokeWidth2=0.0f*zoomRate;
		buttonColor2=0x00000000;
		buttonStrokeWidth3=0.0f*zoomRate;
		buttonColor3=0x00000000;
		buttonRadius=6.0f*zoomRate;
		
		button0TitleLabelString="-";
		button1TitleLabelString="+";
		
		buttonTitleLabelTypeface=Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		buttonTitleLabelFontSize=30.0f*zoomRate;
		buttonTitleLabelColor0=0xFFFFFFFF;
		buttonTitleLabelStroke1Width=0.0f*zoomRate;
		buttonTitleLabelColor1=0xFF000000;
		buttonTitleLabelStroke2Width=0.0f*zoomRate;
		buttonTitleLabelColor2=0x00000000;
		
		button0TitleLabelOffsetX=0.0f;
		
		paint.setTypeface(buttonTitleLabelTypeface);
		paint.setTextSize(buttonTitleLabelFontSize);
		// Centres each symbol horizontally in its button from the measured width: a 10-pixel glyph
		// in a 28-pixel button at X 154 starts at 154+9=163.
		button0TitleLabelOffsetX=button0OffsetX+((buttonWidth-paint.measureText(button0TitleLabelString))/2.0f);
		button1TitleLabelOffsetX=button1OffsetX+((buttonWidth-paint.measureText(button1TitleLabelString))/2.0f);
		// Vertical centring assumes a glyph height of about 0.7 of the font size; at zoom 1 the
		// baseline is 39+(28+21)/2=63.5.
		buttonTitleLabelOffsetY=buttonOffsetY+((buttonHeight+buttonTitleLabelFontSize*0.7f)/2.0f);

		
		scrollBarWidth=6.0f*zoomRate;
		// Full height until reload shrinks it in proportion to the visible fraction of the
		// content.
		scrollBarHeight=finalHeight;
		scrollBarOffsetX=finalWidth-scrollBarWidth;
		scrollBarOffsetY=0.0f;

		// Half the width for the corner radius gives the bar rounded ends.
		scrollBarRadius=scrollBarWidth/2.0f;
		
		cellSpaceY=70.0f*zoomRate;
		
		
		cellSpaceLineHeight=1.0f*zoomRate;
		
		
		
		myDraw=new MyDraw();
		
		
		// The view both listens to its own touches and receives the surface lifecycle through the
		// holder callback.
		setOnTouchListener(this);

		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);

		setFocusable(true);


	}
	
	/**
	 * Must run whenever tag or the held counts change; it rebuilds button states and scroll
	 * limits, then redraws on a worker thread.
	 */
	public void reload() {
		// reload
		Log.d("FarmListScrollLayout","reload:"+tag);
		
		// Row count for the current tag. Only the first reload with a positive count sizes the
		// arrays below; later reloads reuse them, so a larger count is capped to the old length in
		// the loop below.
		short characterUnitDictionarysArrayListCount=appDelegate.getCharacterUnitDictionarysArrayCountWithEggId(tag);
		
		// Clears the stored touch point so a move that arrives before the next down does not
		// scroll from a stale position.
		setPreScrollPoint(-9999.0f, -9999.0f);
		
		// Drops any pressed button and hides every button; the loop below re-enables only the plus
		// buttons of rows with a positive count.
		clearAllButton();
			
		// When the count is zero or negative the arrays stay null; the touch, count and total code
		// checks for null and does nothing.
		if (countsArray==null && characterUnitDictionarysArrayListCount>0) {
			countsArray=new int[characterUnitDictionarysArrayListCount][2];
			for (int i=0;i<characterUnitDictionarysArrayListCount;i++){
				Log.d("countsArray","appMainActivity.getToolDictionarysArrayCountWithTypeId((short)1)"+i);
				countsArray[i][0]=0;
				countsArray[i][1]=0;
			}
		}
		
		if (buttonsStatusArray==null && characterUnitDictionarysArrayListCount>0) {
			buttonsStatusArray=new short[characterUnitDictionarysArrayListCount][2];
			for (int i=0;i<characterUnitDictionarysArrayListCount;i++){
				Log.d("buyButtonsStstusArray","appMainActivity.getToolDictionarysArrayCountWithTypeId((short)1)"+i);
				buttonsStatusArray[i][0]=-1;
				buttonsStatusArray[i][1]=-1;
			}
		}

		// Each row with units starts at amount 0 with only plus active, since minus has nothing to
		// remove. A row with none, or an unknown negative count, gets neither button and a cap of
		// 0.
		if (buttonsStatusArray!=null) {
			for (int i=0;i<characterUnitDictionarysArrayListCount && i<buttonsStatusArray.length;i++) {
		
				FarmUnitDictionary unitDictionary=appDelegate.getCharacterUnitDictionaryWithId(tag,(short)i);
				if (unitDictionary!=null) {
					int countShort=(int)unitDictionary.getCount();
					if (countShort>0) {
						countsArray[i][0]=0;
						countsArray[i][1]=countShort;
						
						buttonsStatusArray[i][0]=-1;
						buttonsStatusArray[i][1]=0;
					} else {
						countsArray[i][0]=0;
						countsArray[i][1]=0;
	
						buttonsStatusArray[i][0]=-1;
						buttonsStatusArray[i][1]=-1;
					}
				}
			}
		}

		// Scrolling is only enabled beyond three rows; otherwise the limit is 0 and the bar fills
		// the whole height.
		finalHeight=originHeight;
		scrollBarHeight=originHeight;
		offsetScrollYMax=0.0f;
		if (characterUnitDictionarysArrayListCount>3) {
			finalHeight=cellSpaceY*characterUnitDictionarysArrayListCount;
			// Bar height is the visible fraction of the view height. Example: originHeight 280,
			// cellSpaceY 70 and 10 rows give finalHeight 700, bar 280*280/700=112 and
			// offsetScrollYMax 420.
			scrollBarHeight=originHeight*(originHeight/finalHeight);
			offsetScrollYMax=finalHeight-originHeight;
			Log.d("FarmListScrollLayout",tag+":"+"finalHeight:"+finalHeight);
		}
		
		scrollBarOffsetY=0.0f;
		
		// Redraws off the calling thread.
		startDraw();
		
	} 
	
	/**
	 * Resets the press and hides every button; amounts in countsArray are left as they are.
	 */
	public void clearAllButton() {
		selectedButtonIndex0=-1;
		selectedButtonIndex1=-1;
		
		buyButtonClickCnt=-1;	
		
		if (buttonsStatusArray!=null) {
			for (int i=0;i<buttonsStatusArray.length;i++) {
				buttonsStatusArray[i][0]=-1;
				buttonsStatusArray[i][1]=-1;
			}
		}
		
	}
	
	/**
	 * Ends any press, which also stops doLoop from repeating, and redraws without the highlight,
	 * leaving button visibility unchanged.
	 */
	public void unclickAllButton() {
		selectedButtonIndex0=-1;
		selectedButtonIndex1=-1;
		
		buyButtonClickCnt=-1;	
				
		startDraw();
	}
	
	
	/**
	 * Only the move handler and reload use the stored Y; the X is stored but no shown code reads
	 * it.
	 */
	public void setPreScrollPoint(float _preScrollX,float _preScrollY) {
		preScrollX=_preScrollX;
		preScrollY=_preScrollY;
	}
	
	public float getPreScrollX() {
		return preScrollX;
	}

	public float getPreScrollY() {
		return preScrollY;
	}

	/**
	 * Every event is consumed. Down presses a button, move scrolls by the finger's delta, and up
	 * releases.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// While FarmLayout has controlF off, any touch only releases a held button.
		if (farmLayout.controlF==false) {
			unclickAllButton();
	
			return true;
		}

		// Lifting the finger ends the press, so doLoop stops stepping.
		if (event.getAction()==MotionEvent.ACTION_UP) {

			unclickAllButton();
			
			Log.d("FarmListScrollLayout","ACTION_UP   X="+event.getX()+", Y=  "+event.getY());

		} else if (event.getAction()==MotionEvent.ACTION_DOWN) {

			// A new press always starts from a released state, even when it lands off every
			// button.
			selectedButtonIndex0=-1;
			selectedButtonIndex1=-1;
			
			buyButtonClickCnt=-1;	
			
			// Records the starting Y so the first move scrolls by its distance from this point.
			preScrollY=event.getY();
			
			// Horizontal bounds decide which button column is hit; the row and the vertical
			// position inside it come from content coordinates.
			if (event.getX()>button0OffsetX && event.getX()<button0OffsetX+buttonWidth) {
				
				if (event.getY()>0.0f && event.getY()<originHeight) {
					
					// Converts the touch to content Y and divides by row height. Example at zoom
					// 1: offsetScrollY 100 and Y 150 give 250/70, row 3.
					short buttonIndex=(short)(int)((offsetScrollY+event.getY())/cellSpaceY);
					
					// Position within that row: 250-3*70=40, inside the button band 39..67, so the
					// press counts.
					float checkOffsetY=offsetScrollY+event.getY()-cellSpaceY*buttonIndex;
						
					if (checkOffsetY>buttonOffsetY && checkOffsetY<buttonOffsetY+buttonHeight) {
						// The bounds check drops presses below the last row, and only an active
						// button (status 0) can be pressed.
						if (buttonsStatusArray!=null && buttonIndex>=0 && buttonIndex<buttonsStatusArray.length) {
							if (buttonsStatusArray[buttonIndex][0]==0) {
								
								// Records the press before changing the amount so changeCounts
								// knows the row and direction.
								selectedButtonIndex0=buttonIndex;
								selectedButtonIndex1=0;
								
								buyButtonClickCnt=0;	
								
								// Draws the pressed highlight at once, before the count changes.
								runDraw();
								
								// The first step happens at the moment of the press; doLoop only
								// repeats it afterward.
								changeCounts();
							}
								
						}
					}
					
				}
				
			} else if (event.getX()>button1OffsetX && event.getX()<button1OffsetX+buttonWidth) {
				 
				// Unlike the minus column, this column checks Y against finalHeight instead of
				// originHeight.
				if (event.getY()>0.0f && event.getY()<finalHeight) {
					
					short buttonIndex=(short)(int)((offsetScrollY+event.getY())/cellSpaceY);
					
					float checkOffsetY=offsetScrollY+event.getY()-cellSpaceY*buttonIndex;

						
					if (checkOffsetY>buttonOffsetY && checkOffsetY<buttonOffsetY+buttonHeight) {
						if (buttonsStatusArray!=null && buttonIndex>=0 && buttonIndex<buttonsStatusArray.length) {
							if (buttonsStatusArray[buttonIndex][1]==0) {
								
								selectedButtonIndex0=buttonIndex;
								selectedButtonIndex1=1;
								
								buyButtonClickCnt=0;	
								
								runDraw();
								
								changeCounts();
							}
								
						}
					}
				}
			}
			
			Log.d("FarmListScrollLayout","ACTION_DOWN   X="+event.getX()+", Y=  "+event.getY());
			
		} else if (event.getAction()==MotionEvent.ACTION_MOVE) {
			// Moving the finger up gives a positive delta and scrolls the content up: last Y 200
			// and new Y 180 add 20 to the offset.
			float addOffScrollY=preScrollY-event.getY();
			
			offsetScrollY=offsetScrollY+addOffScrollY;
			// Clamping keeps the view between the first row and the point where the last row
			// reaches the bottom; with three rows or fewer the maximum is 0, so nothing scrolls.
			if (offsetScrollY<0.0f) {
				offsetScrollY=0.0f;
			} else if (offsetScrollY>offsetScrollYMax) {
				offsetScrollY=offsetScrollYMax;
			}
			
			preScrollY=event.getY();

			runDraw();

			Log.d("FarmListScrollLayout","ACTION_MOVE   X="+event.getX()+", Y=  "+event.getY());
			Log.d("FarmListScrollLayout","preScrollY =  "+preScrollY);
			Log.d("FarmListScrollLayout","offsetScrollY =  "+offsetScrollY);


		}
		
		
		
		return true;
	}

	/**
	 * Applies one step to the pressed row, keeps the amount within 0..cap, turns the minus and
	 * plus buttons on or off to match, then plays a sound, refreshes FarmLayout's total and
	 * redraws.
	 */
	public void changeCounts() {
		
		// Every index is checked, so a stale or cleared press leaves everything unchanged.
		if (buttonsStatusArray!=null && countsArray!=null && selectedButtonIndex0>=0 && selectedButtonIndex0<buttonsStatusArray.length && selectedButtonIndex1>=0 && selectedButtonIndex1<=1) {
			// A button that was disabled since the press, for example at a limit, makes no more
			// steps.
			if (buttonsStatusArray[selectedButtonIndex0][selectedButtonIndex1]==0) {
				if (selectedButtonIndex0>=0 && selectedButtonIndex0<countsArray.length) {
					
					// A row whose cap fell to zero or below has its amount reset and the press
					// ended.
					if (countsArray[selectedButtonIndex0][1]<=0) {
						
						countsArray[selectedButtonIndex0][0]=0;

						unclickAllButton();
						
					} else {
						
						// held buttons step by 10 after a while
						int addUnit=1;
						// Example: with a cap of 25 and an amount of 20, a plus step at tick 12
						// gives 30, which the plus branch clamps to 25 before disabling plus.
						if (buyButtonClickCnt>=12) {
							addUnit=10;
						}
					
						// Minus branch: the amount drops by the step size, and plus comes back
						// once the amount is below the cap.
						if (selectedButtonIndex1==0) {
							countsArray[selectedButtonIndex0][0]-=addUnit;
							if (countsArray[selectedButtonIndex0][0]<countsArray[selectedButtonIndex0][1]) {
								buttonsStatusArray[selectedButtonIndex0][1]=0;
							}
							// Reaching zero clamps the amount, hides minus and releases the press,
							// so doLoop stops repeating.
							if (countsArray[selectedButtonIndex0][0]<=0) {
								countsArray[selectedButtonIndex0][0]=0;
								buttonsStatusArray[selectedButtonIndex0][0]=-1;	
								
								unclickAllButton();
							}
							
							// The sound only plays while the view is visible; the total and the
							// redraw happen either way.
							if (getVisibility()==View.VISIBLE) appDelegate.doSoundPoolPlay(2);
							
							// FarmLayout reads the new sum back through getTotal.
							farmLayout.refreshTotal();

							runDraw();
							
						} else if (selectedButtonIndex1==1) {

							// Plus branch: the amount rises by the step size, and minus appears
							// once the amount is positive.
							countsArray[selectedButtonIndex0][0]+=addUnit;
						
							if (countsArray[selectedButtonIndex0][0]>0) {
								buttonsStatusArray[selectedButtonIndex0][0]=0;	
							}
							// Reaching or passing the cap clamps the amount to it, hides plus and
							// ends the press.
							if (countsArray[selectedButtonIndex0][0]>=countsArray[selectedButtonIndex0][1]) {
								countsArray[selectedButtonIndex0][0]=countsArray[selectedButtonIndex0][1];
								buttonsStatusArray[selectedButtonIndex0][1]=-1;

								unclickAllButton();
							}
							
							if (getVisibility()==View.VISIBLE) appDelegate.doSoundPoolPlay(1);
							
							farmLayout.refreshTotal();
						
							runDraw();
							
						}
						
					}
					
					
				}

				
			}
			
		}
		
		return;
		
	}
	
	public void readySell() {

		return;
	}
	
	/**
	 * Sums selected amount times price over all rows, where the price is the data dictionary's
	 * getCp1 value; for example 3 units at 50 add 150.
	 */
	public int getTotal() {
		int totalCP=0;
		if (countsArray!=null) {
			for (int i=0;i<countsArray.length;i++) {
				// Rows with no amount, or with an amount above the cap stored in countsArray, add
				// nothing.
				if (countsArray[i][0]>0) {
					if (countsArray[i][0]<=countsArray[i][1]) {
						CharacterDataDictionary characterDataDictionary=appDelegate.getCharacterDataDictionaryWithId(tag,(short)i);
						if (characterDataDictionary!=null) {
							int price=characterDataDictionary.getCp1();
							
							FarmUnitDictionary unitDictionary=appDelegate.getCharacterUnitDictionaryWithId(tag,(short)i);
							if (unitDictionary!=null) {
								int countShort=(int)unitDictionary.getCount();
								// Rows with a zero price or no units left add nothing.
								if (countShort>0 && price>0) {
									// Re-reads the held count so the cap, and any amount above it,
									// follow count changes since the last reload.
									if (countsArray[i][1]!=countShort) {
										countsArray[i][1]=countShort;	
									}
									if (countsArray[i][0]>=countShort) {
										countsArray[i][0]=countShort;
									}
									totalCP+=countsArray[i][0]*price;
								}
							}
						}
					}
				}
			}
		}


		
		return totalCP;
	}
	
	/**
	 * Meant to be called repeatedly while the view is active: the first two ticks after a press do
	 * nothing, and from the third on each tick calls changeCounts, so holding a button repeats the
	 * step.
	 */
	public void doLoop() {
		
		// The row check relies on selectedButtonIndex0 being -1 whenever buttonsStatusArray is
		// null, so the short-circuit never reaches the array length.
		if (selectedButtonIndex0>=0 && selectedButtonIndex0<buttonsStatusArray.length && selectedButtonIndex1>=0 && selectedButtonIndex1<2) {
			if (buyButtonClickCnt>=0) {
				buyButtonClickCnt++;
				// The press already applied one step, and ticks 1 and 2 add a short pause before
				// repeating begins.
				if (buyButtonClickCnt>2) {
					changeCounts();
				}
			} else {
				unclickAllButton();
			}
		}
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		// Draws as soon as the surface exists, because earlier draws find no canvas to lock.
		runDraw();

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	
	/**
	 * Each call starts a new thread that draws one frame; reload uses it so data loading and
	 * drawing stay off the caller's thread.
	 */
	public void startDraw() {
		
		AnimThread animThread=new AnimThread();
		
		Thread thread=new Thread(animThread);
		thread.start();
		
	}

	class AnimThread implements Runnable {

		public AnimThread() {

		}

		@Override
		public void run() {
			// Any exception from the draw is caught and ignored, so the thread simply ends.
			try {
				runDraw();
			}catch (Exception e) {

			}

		}
	}
	
	/**
	 * Draws one frame on the calling thread, used directly from touch handling and from the draw
	 * thread.
	 */
	public void runDraw() {
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);

		if (surfaceHolder != null) {
			// lockCanvas returns null while the surface is not available, and then no frame is
			// drawn.
			Canvas canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				try {
					// Clears to transparent so nothing from the previous frame remains.
					canvas.drawColor(0, PorterDuff.Mode.CLEAR);
					doDraw(canvas);
				} finally {
					// Posting in finally unlocks the canvas even if doDraw throws, so the surface
					// is not left locked.
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
		
	}
	
	
	/**
	 * Paints the background, then up to four rows starting at the scroll position, each followed
	 * by a separator line, and finally the scroll bar.
	 */
	public void doDraw(Canvas canvas) {

		
		myDraw.drawOneRect(canvas, 0.0f, 0.0f, finalWidth, finalHeight, 0xFFFFFFF0, 0.0f);

		short characterUnitDictionarysArrayListCount=appDelegate.getCharacterUnitDictionarysArrayCountWithEggId(tag);

		// First drawn row comes from the scroll offset, limited so four rows remain. Example: 10
		// rows, offset 420 and row height 70 give 6, so rows 6 to 9 are drawn; with 2 rows the
		// limit -2 rounds up to 0 and rows 0 and 1 are drawn.
		int indexMin=(int)(offsetScrollY/cellSpaceY);
		if (indexMin>characterUnitDictionarysArrayListCount-4) {
			indexMin=characterUnitDictionarysArrayListCount-4;
		}
		if (indexMin<0) {
			indexMin=0;
		}
		// At most four rows are drawn, never past the last row.
		int indexMax=indexMin+4;
		if (indexMax>characterUnitDictionarysArrayListCount) {
			indexMax=characterUnitDictionarysArrayListCount;
		}

		
		// Rows with no unit data draw nothing but their separator line.
		for (int i=indexMin;i<indexMax;i++) {
		
			FarmUnitDictionary unitDictionary=appDelegate.getCharacterUnitDictionaryWithId(tag,(short)i);
			if (unitDictionary!=null) {
				short countShort=(short)(int)unitDictionary.getCount();
			
				CharacterDataDictionary characterDataDictionary=appDelegate.getCharacterDataDictionaryWithId(tag,(short)i);
				// A row without character data is skipped entirely, including its separator.
				if (characterDataDictionary==null) continue;
			
				String languageString=appDelegate.getLocaleLanguage();

	

				String nameString="";
				// Row labels count from 1 with two digits below 10: row 0 shows C01 and row 9
				// shows C10.
				if (i<9) {
					nameString="C0"+(i+1)+"  ";
				} else {
					nameString="C"+(i+1)+"  ";
				}

				String countString=" -";
				// A negative count marks an unknown entry: the name is replaced by ???, and both
				// count and price show a dash.
				if (countShort<0) {

					nameString=nameString+"???";

				} else {
					// character数
					countString=" "+countShort;
					
					// character名
					if (languageString.equals("ja-JP")==true) {
						nameString=nameString+characterDataDictionary.getTitleJa();
					} else if (languageString.equals("zh-TW")==true || languageString.equals("zh-HK")==true) {
						nameString=nameString+characterDataDictionary.getTitleZhTW();
					} else if (languageString.equals("zh-CN")==true) {
						nameString=nameString+characterDataDictionary.getTitleZhCN();
					} else {
						nameString=nameString+characterDataDictionary.getTitleEn();
					}
				}

				// character値段
				String priceString=" -";
				if (countShort<0) {
					
				} else {
					priceString=" "+characterDataDictionary.getCp1();
				}
				
				Drawable drawableBitmap=null;
				short drowType=-1;
				// Images exist only for tag 0; an unknown entry uses the dark image at reduced
				// alpha, a known one the normal image at full alpha.
				if (countShort<0) {
				
					if (tag==0 && appDelegate.character0ImageBlackArrayList!=null && appDelegate.character0ImageBlackArrayList.size()>i) {
						drawableBitmap=appDelegate.character0ImageBlackArrayList.get(i);
						if (drawableBitmap!=null) {
							// mutate lets the alpha change apply to this drawable alone, not to
							// others sharing its state.
							drawableBitmap.mutate().setAlpha(0x66);
						}
					}
					drowType=-1;
				} else {
					
					if (tag==0 && appDelegate.character0Image0ArrayList!=null && appDelegate.character0Image0ArrayList.size()>i) {
						drawableBitmap=appDelegate.character0Image0ArrayList.get(i);
						if (drawableBitmap!=null) {
							drawableBitmap.mutate().setAlpha(0xFF);
						}
					}
					drowType=0;
				}

				
				// The row's top in view coordinates; a negative value means the row starts above
				// the visible area.
				float cellOffsetY=i*cellSpaceY-offsetScrollY;
				
				if (drawableBitmap!=null) {
					// Bounds are rounded down to integers because Drawable.setBounds takes ints.
					int imageOffsetY=(int)(smallImageOffsetY+cellOffsetY);
					drawableBitmap.setBounds((int)smallImageOffsetX, imageOffsetY,(int)(smallImageOffsetX+smallImageWidth), imageOffsetY+(int)smallImageHeight);
					drawableBitmap.draw(canvas);
				}

				// Known rows use a white fill with a black outer stroke for their values and black
				// for the titles; unknown rows draw everything in grey with dashes instead of
				// values.
				if (drowType==0) {

					myDraw.drawStrokeText(canvas, nameLabelOffsetX,nameLabelOffsetY+cellOffsetY, nameLabelTypeface,  " "+nameString, nameLabelFontSize, 0xFFFFFFFF,nameLabelStroke1Width, 0xFFFFFFFF, nameLabelStroke2Width, 0xFF000000);
					
					myDraw.drawStrokeText(canvas, priceTitleLabelOffsetX,priceTitleLabelOffsetY+cellOffsetY, priceTitleLabelTypeface,  priceTitleLabelString, priceTitleLabelFontSize, 0xFF000000,priceTitleLabelStroke1Width, 0xFF000000, 0.0f, 0x00000000);

					myDraw.drawStrokeText(canvas, priceLabelOffsetX,priceLabelOffsetY+cellOffsetY, priceTitleLabelTypeface,  priceString, priceTitleLabelFontSize, 0xFFFFFFFF,priceLabelStroke1Width, 0xFFFFFFFF, priceLabelStroke2Width, 0xFF000000);
					
					myDraw.drawStrokeText(canvas, countTitleLabelOffsetX,countTitleLabelOffsetY+cellOffsetY, countTitleLabelTypeface,  countTitleLabelString, countTitleLabelFontSize, 0xFF000000,countTitleLabelStroke1Width, 0xFF000000, 0.0f, 0x00000000);

					myDraw.drawStrokeText(canvas, countLabelOffsetX,countLabelOffsetY+cellOffsetY, countTitleLabelTypeface,  countString, countTitleLabelFontSize, 0xFFFFFFFF,countLabelStroke1Width, 0xFFFFFFFF, countLabelStroke2Width, 0xFF000000);
					

					// The selected-amount box appears only for rows with a positive cap, which
					// matches rows where reload enabled plus.
					if (countsArray!=null && i<countsArray.length && countsArray[i][1]>0) {
						String selectedCountLabelString=""+countsArray[i][0];
						
						myDraw.drawStrokeRect(canvas, selectedCountBackRectOffsetX,selectedCountBackRectOffsetY+cellOffsetY, selectedCountBackRectWidth,selectedCountBackRectHeight, selectedCountBackRectColor0,selectedCountBackRectStrokeWidth1, selectedCountBackRectColor1,selectedCountBackRectStrokeWidth2, selectedCountBackRectColor2,selectedCountBackRectStrokeWidth3, selectedCountBackRectColor3,selectedCountBackRectRadius);
						
						final Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
						paint.setTypeface(selectedCountLabelTypeface);
						paint.setTextSize(selectedCountLabelFontSize);
						// Recentred on every draw because the width depends on the amount, for
						// example one digit against three digits.
						selectedCountLabelOffsetX=selectedCountBackRectOffsetX+((selectedCountBackRectWidth-paint.measureText(selectedCountLabelString))/2.0f);
						
						myDraw.drawStrokeText(canvas, selectedCountLabelOffsetX,selectedCountLabelOffsetY+cellOffsetY, selectedCountLabelTypeface,  selectedCountLabelString, selectedCountLabelFontSize, selectedCountLabelColor0,selectedCountLabelStroke1Width, selectedCountLabelColor1, selectedCountLabelStroke2Width, selectedCountLabelColor2);
						
					}
					
				} else if (drowType==-1) {


					myDraw.drawStrokeText(canvas, nameLabelOffsetX,nameLabelOffsetY+cellOffsetY, nameLabelTypeface,  " "+nameString, nameLabelFontSize, 0xFF999999,nameLabelStroke1Width, 0xFF999999, 0.0f, 0x00000000);
					
					myDraw.drawStrokeText(canvas, priceTitleLabelOffsetX,priceTitleLabelOffsetY+cellOffsetY, priceTitleLabelTypeface,  priceTitleLabelString, priceTitleLabelFontSize, 0xFF999999,priceTitleLabelStroke1Width, 0xFF999999, 0.0f, 0x00000000);

					myDraw.drawStrokeText(canvas, priceLabelOffsetX,priceLabelOffsetY+cellOffsetY, priceTitleLabelTypeface,  " -", priceTitleLabelFontSize, 0xFF999999,priceLabelStroke1Width, 0xFF999999, 0.0f, 0x00000000);
					
					myDraw.drawStrokeText(canvas, countTitleLabelOffsetX,countTitleLabelOffsetY+cellOffsetY, countTitleLabelTypeface,  countTitleLabelString, countTitleLabelFontSize, 0xFF999999,countTitleLabelStroke1Width, 0xFF999999, 0.0f, 0x00000000);

					myDraw.drawStrokeText(canvas, countLabelOffsetX,countLabelOffsetY+cellOffsetY, countTitleLabelTypeface,  " -", countTitleLabelFontSize, 0xFF999999,countLabelStroke1Width, 0xFF999999, 0.0f, 0x00000000);

				} 

				// Only active buttons are drawn, so a row at zero shows no minus and a row at its
				// cap shows no plus.
				if (buttonsStatusArray!=null && i<buttonsStatusArray.length) {

					if (buttonsStatusArray[i][0]==0) {
						myDraw.drawStrokeRect(canvas, button0OffsetX, buttonOffsetY+cellOffsetY, buttonWidth, buttonHeight, buttonColor0, buttonStrokeWidth1, buttonColor1, buttonStrokeWidth2, buttonColor2, buttonStrokeWidth3, buttonColor3,  buttonRadius);

						myDraw.drawStrokeText(canvas, button0TitleLabelOffsetX,buttonTitleLabelOffsetY+cellOffsetY, buttonTitleLabelTypeface,  button0TitleLabelString, buttonTitleLabelFontSize, buttonTitleLabelColor0, buttonTitleLabelStroke1Width, buttonTitleLabelColor1, buttonTitleLabelStroke2Width, buttonTitleLabelColor2);

						// A translucent white overlay marks the button currently held.
						if (i==selectedButtonIndex0 && selectedButtonIndex1==0) {
							myDraw.drawStrokeRect(canvas, button0OffsetX, buttonOffsetY+cellOffsetY, buttonWidth, buttonHeight, 0xBBFFFFFF, buttonStrokeWidth1, 0x00000000, 0.0f, 0x00000000, 0.0f, 0x00000000,  buttonRadius);
						}
					}

					if (buttonsStatusArray[i][1]==0) {
					
						myDraw.drawStrokeRect(canvas, button1OffsetX, buttonOffsetY+cellOffsetY, buttonWidth, buttonHeight, buttonColor0, buttonStrokeWidth1, buttonColor1, buttonStrokeWidth2, buttonColor2, buttonStrokeWidth3, buttonColor3,  buttonRadius);

						myDraw.drawStrokeText(canvas, button1TitleLabelOffsetX,buttonTitleLabelOffsetY+cellOffsetY, buttonTitleLabelTypeface,  button1TitleLabelString, buttonTitleLabelFontSize, buttonTitleLabelColor0, buttonTitleLabelStroke1Width, buttonTitleLabelColor1, buttonTitleLabelStroke2Width, buttonTitleLabelColor2);

						if (i==selectedButtonIndex0 && selectedButtonIndex1==1) {
							myDraw.drawStrokeRect(canvas, button1OffsetX, buttonOffsetY+cellOffsetY, buttonWidth, buttonHeight, 0xBBFFFFFF, buttonStrokeWidth1, 0x00000000, 0.0f, 0x00000000, 0.0f, 0x00000000,  buttonRadius);
						}
					}

				}

			}

			// Separator just above each row's top edge; it is drawn even when the row's unit data
			// is missing.
			myDraw.drawOneRect(canvas, 0.0f, i*cellSpaceY-cellSpaceLineHeight-offsetScrollY,finalWidth, cellSpaceLineHeight, 0x11000000, 0.0f);

		}
		
		// Maps the scroll offset into bar travel: at offset 420 with bar height 112 and view
		// height 280 the bar starts at 168 and ends at 280, the bottom.
		scrollBarOffsetY=offsetScrollY*scrollBarHeight/originHeight;
		
		myDraw.drawStrokeRect(canvas, scrollBarOffsetX, scrollBarOffsetY, scrollBarWidth,scrollBarHeight, 0x66000000,0.0f, 0x00000000, 0.0f, 0x00000000, 0.0f, 0x00000000,scrollBarRadius);
    

	
	}
	
	/**
	 * Detaches from the surface and drops the references to collaborators; no draw, touch or count
	 * method should run afterward, since each uses at least one of them.
	 */
	public void onDestroy() {
		
		// The null check lets onDestroy be called more than once.
		if (surfaceHolder != null) {
			surfaceHolder.removeCallback(this);
			surfaceHolder = null;
		}

		myDraw=null;
		
		farmLayout=null;
		
		appDelegate=null; 

		return;
	}
	

}
