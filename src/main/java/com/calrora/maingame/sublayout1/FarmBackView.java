/*
 * Draws the farm screen: a full-size background image, a house button, a bonus button with a
 * two-line outlined label, and 45 character slots with shadows. The constructor scales every
 * layout size by zoomRate, loads the button images and fixes the slot positions;
 * refreshCharacterDisplayViewsArray then fills those slots from appDelegate.timeSaveDictionary. A
 * press is recorded by onTouchEvent, shown by draw as a half-transparent overlay, and turned into
 * farmLayout.openListLayout or openBonusLayout by the frame countdown in doLoop. onDestroy drops
 * the images, the slots and the shared references.
 */
package com.calrora.maingame.sublayout1;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.calrora.ck.AppDelegate;
import com.calrora.ckunit.FarmUnitDictionary;
import com.calrora.custom.MyDraw;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Paints everything itself in draw; all positions and sizes are pixels already multiplied by
 * zoomRate.
 */
public class FarmBackView extends View {
	private AppDelegate appDelegate = null;
	private FarmLayout farmLayout = null;
	private MyDraw myDraw;
	/**
	 * These defaults are unscaled; the constructor overwrites each with its value times zoomRate,
	 * so later code only sees scaled pixels.
	 */
	private float CHARACTERDISPLAYVIEW_OFFSET_Y = 135f;			//角色顯示View設定
	private float CHARACTERUNITVIEW_OFFSET_X = -5f;				//角色顯示UNITView設定
	private float CHARACTERUNITVIEW_OFFSET_Y = 0f;
	private float CHARACTERUNITVIEW_SPACE_X = 45f;
	private float CHARACTERUNITVIEW_SPACE_Y = 20f;
	private short CHARACTERUNITVIEW_SPACE_X_RAND_RANGE = 20;
	private short CHARACTERUNITVIEW_SPACE_Y_RAND_RANGE = 20;
	private float CHARACTERUNITVIEW_SIZE_X = 32f;
	private float CHARACTERUNITVIEW_SIZE_Y = 32f;
	
	/**
	 * Bounds of the background image, set once from the constructor arguments.
	 */
	private float finalWidth = 0;
	private float finalHeight = 0;
	private float zoomRate = 1.0f;	
	/**
	 * -1 means no press, 0 the house button, 1 the bonus button; written by onTouchEvent and read
	 * by draw and doLoop.
	 */
	private short touchButtonIndex = -1;			//紀錄點擊的Button Index
	/**
	 * Counts doLoop calls left for a press; 3 on a hit, -1 when idle.
	 */
	private short buttonClickCnt = -1;				//點擊Button停留的畫格動畫數
	/**
	 * 0 means the button is drawn and hit-tested; any other value hides it and ignores touches on
	 * it.
	 */
	private short farmHouseButtonStatus = -1;
	private short getBonusButtonStatus = -1;
	/**
	 * Bitmap0 is the normal image at full alpha, Bitmap1 a half-transparent overlay drawn on top
	 * while the button is pressed.
	 */
	private Drawable drawableFarmHouseButtonBitmap0 = null;	
	private Drawable drawableFarmHouseButtonBitmap1 = null;	
	public float farmHouseButtonWidth = 80f;		
	public float farmHouseButtonHeight = 80f;	
	public float farmHouseButtonOffsetX = 10f;
	public float farmHouseButtonOffsetY = 130f;	
	private Drawable drawableGetBonusButtonBitmap0 = null;	
	private Drawable drawableGetBonusButtonBitmap1 = null;	
	public float getBonusButtonWidth = 76f;		
	public float getBonusButtonHeight = 76f;	
	public float getBonusButtonOffsetX = 170f;
	public float getBonusButtonOffsetY = 43f;
	private String getBonusLabel0String = "";		
	private String getBonusLabel1String = "";	
	/**
	 * Label style passed to myDraw.drawStrokeText: fill color0, first stroke width and color1,
	 * second stroke width and color2.
	 */
	private float getBonusLabelFontSize = 14f;
	private int getBonusLabelColor0 = 0xFF191919;
	private float getBonusLabelStroke1Width = 2f;		
	private int getBonusLabelColor1 = 0xFFE5E5E5;		
	private float getBonusLabelStroke2Width = 0f;		
	private int getBonusLabelColor2 = 0x00000000;		
	/**
	 * Filled in by the constructor from the measured text width so each line is centred on the
	 * bonus button.
	 */
	private float getBonusLabel0OffsetX = 0f;
	private float getBonusLabel0OffsetY = 0f;	
	private float getBonusLabel1OffsetX = 0f;
	private float getBonusLabel1OffsetY = 0f;	
	/**
	 * 44 grid slots followed by one special slot; the last four indices are kept out of random
	 * placement.
	 */
	public ArrayList<CharacterDisplayUnit> nowCharacterDisplayViewsArrayList = null;//正在顯示排序的Chara{obj}
	private Drawable drawableBackGroundBitmap = null;	
	Typeface getBonusLabelTypeface;
	
	/**
	 * The application context must be an AppDelegate, or the cast below throws ClassCastException.
	 */
	public FarmBackView(Context context,float _finalwidth,float _finalheight,float _zoomrate,FarmLayout _farmLayout) {
		super(context);		
		
		appDelegate = (AppDelegate)context.getApplicationContext();
		farmLayout = _farmLayout;
		
		setBackgroundColor(Color.BLACK);
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		
		CHARACTERDISPLAYVIEW_OFFSET_Y = 135f * zoomRate;			//角色顯示View設定
		CHARACTERUNITVIEW_OFFSET_X = -5f * zoomRate;				//角色顯示UNITView設定
		CHARACTERUNITVIEW_OFFSET_Y = 0f * zoomRate;
		CHARACTERUNITVIEW_SPACE_X = 45f * zoomRate;
		CHARACTERUNITVIEW_SPACE_Y = 20f * zoomRate;
		// The cast truncates: at zoomRate 1.5 the range is 30, at 0.9 it is 18.
		CHARACTERUNITVIEW_SPACE_X_RAND_RANGE = (short)(20f * zoomRate);
		CHARACTERUNITVIEW_SPACE_Y_RAND_RANGE = (short)(20f * zoomRate);
		CHARACTERUNITVIEW_SIZE_X = 32f * zoomRate;
		CHARACTERUNITVIEW_SIZE_Y = 32f * zoomRate;
		
		touchButtonIndex = -1;			//紀錄點擊的Button Index
		buttonClickCnt = -1;				//點擊Button停留的畫格動畫數
		farmHouseButtonStatus = 0;
		getBonusButtonStatus = 0;
		farmHouseButtonWidth = 80f * zoomRate;		
		farmHouseButtonHeight = 80f * zoomRate;	
		farmHouseButtonOffsetX = 10f * zoomRate;
		farmHouseButtonOffsetY = 130f * zoomRate;	
		getBonusButtonWidth = 76f * zoomRate;		
		getBonusButtonHeight = 76f * zoomRate;	
		getBonusButtonOffsetX = 170f * zoomRate;
		getBonusButtonOffsetY = 43f * zoomRate;	
		getBonusLabel0String = "Get";		
		getBonusLabel1String = "cp";	
		getBonusLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		getBonusLabelFontSize = 14f * zoomRate;
		getBonusLabelColor0 = 0xFF191919;
		getBonusLabelStroke1Width = 2f * zoomRate;		
		getBonusLabelColor1 = 0xFFE5E5E5;		
		getBonusLabelStroke2Width = 0f * zoomRate;		
		getBonusLabelColor2 = 0x00000000;	
				
		// Used only to measure; it gets the same typeface and size as the drawn label so the
		// centring matches.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint.setTypeface(getBonusLabelTypeface);
		paint.setTextSize(getBonusLabelFontSize);		
		// Example at zoomRate 1: button left 170, width 76; if the text measures 24 px, X = 170 +
		// (76 - 24) / 2 = 196.
		getBonusLabel0OffsetX = getBonusButtonOffsetX + (getBonusButtonWidth - paint.measureText(getBonusLabel0String))/2f;
		// The two label lines sit 34 and 48 scaled pixels below the top of the bonus button.
		getBonusLabel0OffsetY = getBonusButtonOffsetY + 34f * zoomRate;
		getBonusLabel1OffsetX = getBonusButtonOffsetX + (getBonusButtonWidth - paint.measureText(getBonusLabel1String))/2f;
		getBonusLabel1OffsetY = getBonusButtonOffsetY + 48f * zoomRate;
		
		//***********************************************************************************************************
		//創建drawableButton背景按鈕
		clearDrawable();	//close original drawable	
		
		// If any open fails, that drawable and every later one stay null; draw null-checks each,
		// so those images are just not painted.
		AssetManager asm = appDelegate.getAssets();
		InputStream is = null;
		try {
			is = asm.open("png/Farm/farm_house.png"); 								
			drawableFarmHouseButtonBitmap0 = Drawable.createFromStream(is, null);
			// mutate gives this drawable its own state so the alpha change does not reach other
			// drawables of the same image.
			drawableFarmHouseButtonBitmap0.mutate().setAlpha(255);
			drawableFarmHouseButtonBitmap0.setBounds((int)farmHouseButtonOffsetX, (int)farmHouseButtonOffsetY, (int)(farmHouseButtonOffsetX+farmHouseButtonWidth), (int)(farmHouseButtonOffsetY+farmHouseButtonHeight));
			is.close();
			
			is = asm.open("png/Farm/farm_house_1.png"); 								
			drawableFarmHouseButtonBitmap1 = Drawable.createFromStream(is, null);
			drawableFarmHouseButtonBitmap1.mutate().setAlpha(128);
			drawableFarmHouseButtonBitmap1.setBounds((int)farmHouseButtonOffsetX, (int)farmHouseButtonOffsetY, (int)(farmHouseButtonOffsetX+farmHouseButtonWidth), (int)(farmHouseButtonOffsetY+farmHouseButtonHeight));
			is.close();
			
			is = asm.open("png/Farm/farm_sun.png"); 								
			drawableGetBonusButtonBitmap0 = Drawable.createFromStream(is, null);
			drawableGetBonusButtonBitmap0.mutate().setAlpha(255);
			drawableGetBonusButtonBitmap0.setBounds((int)getBonusButtonOffsetX, (int)getBonusButtonOffsetY, (int)(getBonusButtonOffsetX+getBonusButtonWidth), (int)(getBonusButtonOffsetY+getBonusButtonHeight));
			is.close();
			
			is = asm.open("png/Farm/farm_sun_1.png"); 								
			drawableGetBonusButtonBitmap1 = Drawable.createFromStream(is, null);
			drawableGetBonusButtonBitmap1.mutate().setAlpha(128);
			drawableGetBonusButtonBitmap1.setBounds((int)getBonusButtonOffsetX, (int)getBonusButtonOffsetY, (int)(getBonusButtonOffsetX+getBonusButtonWidth), (int)(getBonusButtonOffsetY+getBonusButtonHeight));
			is.close();			

		} catch (IOException e) {			
	
		}

		//***********************************************************************************************************
		//NowCharacterDisplayViews初始
		short i=0;
		// Cells are numbered row by row in a seven-column grid; tempOffsetIndex is the cell, i
		// counts created slots.
		int tempOffsetIndex;
		short offsetIndexX=0;
		short offsetIndexY=0;
		float _offsetX=0f, _offsetY=0f;		
		tempOffsetIndex = 0;
		nowCharacterDisplayViewsArrayList = new ArrayList<CharacterDisplayUnit>();
		for(i=0;i<44;i++)
		{			
			// Only cells 0 and 7 trigger the jump, so only the first two rows skip columns 0 and
			// 1; the 44 slots fill cells 2..6, 9..13, then 14..47 (5 + 5 + 28 + 6), the last at
			// row 6, column 5.
			if(tempOffsetIndex == 0 || tempOffsetIndex == 7)	//每列開頭留兩格空位
			{ 
					tempOffsetIndex += 2;
			}
			
			{					
				offsetIndexX = (short)(tempOffsetIndex % 7);	
				offsetIndexY = (short)(tempOffsetIndex / 7);
				_offsetY = CHARACTERUNITVIEW_SPACE_Y * offsetIndexY + 1.1f * offsetIndexY * (offsetIndexY+1) * zoomRate;
				
				// At zoomRate 1, column 2 gives -5 + 45 * 2 = 85.
				_offsetX = CHARACTERUNITVIEW_OFFSET_X + CHARACTERUNITVIEW_SPACE_X * offsetIndexX;
				_offsetY = CHARACTERDISPLAYVIEW_OFFSET_Y + CHARACTERUNITVIEW_OFFSET_Y + _offsetY;		
				CharacterDisplayUnit characterDisplayUnit = new CharacterDisplayUnit();
				characterDisplayUnit.init(_offsetX, _offsetY, CHARACTERUNITVIEW_SIZE_X, CHARACTERUNITVIEW_SIZE_Y, zoomRate);
				// The -1 ids mark the slot empty; draw skips any unit whose eggID is below 0.
				characterDisplayUnit.setWithEggID((short)-1,(short)-1,_offsetX,_offsetY,CHARACTERUNITVIEW_SIZE_X,CHARACTERUNITVIEW_SIZE_Y,false);
				nowCharacterDisplayViewsArrayList.add(characterDisplayUnit);
			}								
			tempOffsetIndex++;	
		}			
		//最後一個Unit 給特別角色放置用
		for(i=0;i<1;i++)
		{					
			// The special slot, index 44 after the grid, sits at (30, 105) scaled and reuses the
			// frame offsets its init call stored.
			_offsetX = 30f * zoomRate;
			_offsetY = 105f * zoomRate;			
			CharacterDisplayUnit characterDisplayUnit = new CharacterDisplayUnit();
			characterDisplayUnit.init(_offsetX, _offsetY, CHARACTERUNITVIEW_SIZE_X, CHARACTERUNITVIEW_SIZE_Y, zoomRate);
			characterDisplayUnit.setWithEggID((short)-1,(short)-1,characterDisplayUnit.frameOffsetX,characterDisplayUnit.frameOffsetY,
											  		CHARACTERUNITVIEW_SIZE_X,CHARACTERUNITVIEW_SIZE_Y,false);
			// Set after setWithEggID so this shadow position is the one draw uses for the special
			// slot.
			characterDisplayUnit.shadowViewOriginY = characterDisplayUnit.frameSizeHeight/20f + 15f * zoomRate;
			nowCharacterDisplayViewsArrayList.add(characterDisplayUnit);
		}		

		//myDraw初始
		myDraw = new MyDraw();
	}
	
	/**
	 * Does nothing when timeSaveDictionary is null, leaving the current placement on screen.
	 */
	public void refreshCharacterDisplayViewsArray()
	{		
		short i, j;
		CharacterDisplayUnit characterDisplayUnit = null;
		ArrayList<FarmUnitDictionary> farmUnitDictionarysTemp0ArrayList = null;
		FarmUnitDictionary farmUnitDictionaryTemp0 = null;
		
		if(appDelegate.timeSaveDictionary != null)
		{
			//先清空nowCharacterDisplayViewsArrayList原有的角色
			ArrayList<Short> indexShortArrayTemp = new ArrayList<Short>();	
			for(i=0;i<nowCharacterDisplayViewsArrayList.size();i++)
			{
				characterDisplayUnit = nowCharacterDisplayViewsArrayList.get(i);					
				if(characterDisplayUnit != null) {					
					characterDisplayUnit.setWithEggID((short)-1,(short)-1,characterDisplayUnit.frameOffsetX,characterDisplayUnit.frameOffsetY,
													  characterDisplayUnit.frameSizeWidth,characterDisplayUnit.frameSizeHeight,false);
					// With 45 slots the pool is 0..40; 41, 42 and 43 are kept for entries 38, 37
					// and 39, and 44 for entry 32.
					if(i<nowCharacterDisplayViewsArrayList.size()-4)	//最後保留4個Unit 給特別角色放置用
						indexShortArrayTemp.add(new Short(i));
				} 									
			}	
			
			// The group index i and the entry index j are passed to setWithEggID; which slot an
			// entry gets depends only on j.
			if(appDelegate.timeSaveDictionary.farmUnitDictionarysArrayList != null) 		//用戶獲取的寵物
			{
				for(i=0;i<appDelegate.timeSaveDictionary.farmUnitDictionarysArrayList.size();i++)
				{
					if(i<appDelegate.timeSaveDictionary.farmUnitDictionarysArrayList.size()) 
					{
						farmUnitDictionarysTemp0ArrayList = appDelegate.timeSaveDictionary.farmUnitDictionarysArrayList.get(i);
						if(farmUnitDictionarysTemp0ArrayList != null) 
						{
							//整理指定farmUnitDictionarysArray中的角色，並抓取指定的角色放入nowCharacterDisplayViewsArrayList指定Index中 
							for(j=0;j<farmUnitDictionarysTemp0ArrayList.size();j++)		//遍歷區段中每一個角色
							{											
								if(j<farmUnitDictionarysTemp0ArrayList.size()) 
								{	
									farmUnitDictionaryTemp0 = farmUnitDictionarysTemp0ArrayList.get(j);
									if(farmUnitDictionaryTemp0 != null) 
									{
										// Only entries with a count of at least 1 are placed;
										// others leave their slot as reset above.
										if(farmUnitDictionaryTemp0.getCount() >= 1f) { 
											// Entry 32 always takes the last slot; if several
											// groups hold it, the later group overwrites the
											// earlier one, which also holds for 37, 38 and 39.
											if(j==32)	//特別角色
											{
												short farmCharacterDisplayUnitIndex = (short)(nowCharacterDisplayViewsArrayList.size()-1);
												characterDisplayUnit = nowCharacterDisplayViewsArrayList.get(farmCharacterDisplayUnitIndex);					
												if(characterDisplayUnit != null) {													
														//將指定角色者套入nowCharacterDisplayViewsArrayList																					
														characterDisplayUnit.setWithEggID(i,j,characterDisplayUnit.frameOffsetX,characterDisplayUnit.frameOffsetY,
																						  		characterDisplayUnit.frameSizeWidth,characterDisplayUnit.frameSizeHeight,false);														
												} 
											}
											else if(j==37 || j==38 || j==39) //特別角色 固定位置
											{
												// With 45 slots, 37 maps to 42, 38 to 41 and 39 to
												// 43.
												short farmCharacterDisplayUnitIndex = -1;
												if(j==37)
												{
													farmCharacterDisplayUnitIndex = (short)(nowCharacterDisplayViewsArrayList.size()-3);
												}
												else if(j==38)
												{
													farmCharacterDisplayUnitIndex = (short)(nowCharacterDisplayViewsArrayList.size()-4);
												}
												else if(j==39)
												{
													farmCharacterDisplayUnitIndex = (short)(nowCharacterDisplayViewsArrayList.size()-2);
												}													

												// The upper bound excludes the last index, so these
												// entries can never take the slot of entry 32.
												if(farmCharacterDisplayUnitIndex >= 0 && farmCharacterDisplayUnitIndex < nowCharacterDisplayViewsArrayList.size()-1)
												{
													characterDisplayUnit = nowCharacterDisplayViewsArrayList.get(farmCharacterDisplayUnitIndex);					
													if(characterDisplayUnit != null) {													
															//將指定角色者套入nowCharacterDisplayViewsArrayList																					
															characterDisplayUnit.setWithEggID(i,j,characterDisplayUnit.frameOffsetX,characterDisplayUnit.frameOffsetY,
																							  		characterDisplayUnit.frameSizeWidth,characterDisplayUnit.frameSizeHeight,true);														
													}
												}
											}
											else
											{	
												if(indexShortArrayTemp.size()>0)
												{
													// Math.random is in [0, 1), so the truncated product
													// is a valid position 0..size-1; placement changes
													// on every refresh.
													short randIndexShortTemp0 = (short)(Math.random()*indexShortArrayTemp.size());
													short farmCharacterDisplayUnitIndex = indexShortArrayTemp.get(randIndexShortTemp0);
													if(farmCharacterDisplayUnitIndex >=0 && farmCharacterDisplayUnitIndex < nowCharacterDisplayViewsArrayList.size()-1)
													{
														characterDisplayUnit = nowCharacterDisplayViewsArrayList.get(farmCharacterDisplayUnitIndex);	
														if(characterDisplayUnit != null) {													
																//將指定角色者套入nowCharacterDisplayViewsArrayList																					
																characterDisplayUnit.setWithEggID(i,j,characterDisplayUnit.frameOffsetX,characterDisplayUnit.frameOffsetY,
																												  		characterDisplayUnit.frameSizeWidth,characterDisplayUnit.frameSizeHeight,true);														
																// remove with a short widens to remove(int), so it
																// drops by position; each slot takes at most one
																// character, and once the pool is empty further
																// ordinary characters are not shown.
																indexShortArrayTemp.remove(randIndexShortTemp0);
														} 
													}
												}
											}
										}
										
									}									
								}								
							}
						}
					}					
				}				
			}									
			indexShortArrayTemp.clear();
			indexShortArrayTemp = null;
		}
	}		
	
	/**
	 * Each event first clears any press. When getControlF(1) is false the event is consumed and
	 * ignored; otherwise false is returned, so Android sends no later events of that gesture and
	 * only ACTION_DOWN is handled.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean isSubFLayout = true;
		
		touchButtonIndex = -1;
		buttonClickCnt = -1;
		
		if(farmLayout.getControlF((short)1)==false)
		{		
			isSubFLayout = true;
		}
		else
		{
			Log.d("FarmBackView","onTouchEvent");
			
			isSubFLayout = false;
			
			if(event.getAction()==MotionEvent.ACTION_DOWN)		//判斷點到哪個按鈕
			{	
				if(farmHouseButtonStatus == 0)
				{	
					// Strict comparisons, so a touch exactly on a button edge misses.
					if(event.getY()>farmHouseButtonOffsetY && event.getY()<farmHouseButtonOffsetY+farmHouseButtonHeight &&
					   event.getX()>farmHouseButtonOffsetX && event.getX()<farmHouseButtonOffsetX+farmHouseButtonWidth) 
					{
						touchButtonIndex = 0;		//紀錄點擊的Button Index
						// 3 lets doLoop fire the action on its second call and clear the press on
						// its third.
						buttonClickCnt = 3;		//點擊Button停留的畫格動畫數
						invalidate();
						Log.d("FarmBackView","X=" + event.getX() + ", " + "Y=  " + event.getY());
						Log.d("FarmBackView","touchButtonIndex:" + touchButtonIndex);
					}
				}
				if(getBonusButtonStatus == 0)
				{	
					if(event.getY()>getBonusButtonOffsetY && event.getY()<getBonusButtonOffsetY+getBonusButtonHeight &&
					   event.getX()>getBonusButtonOffsetX && event.getX()<getBonusButtonOffsetX+getBonusButtonWidth) 
					{
						touchButtonIndex = 1;		//紀錄點擊的Button Index
						buttonClickCnt = 3;		//點擊Button停留的畫格動畫數
						invalidate();
						Log.d("getBonusButton","X=" + event.getX() + ", " + "Y=  " + event.getY());
						Log.d("getBonusButton","touchButtonIndex:" + touchButtonIndex);
					}
				}
			}	
		}		
	
		return isSubFLayout;
	}
	
	//***********************************************************************************************************
	//清除Bitmap	
	public void clearDrawable()
	{
		// Releases only the background; the next draw reloads it through refreshBackGround.
		if(drawableBackGroundBitmap != null) {
			drawableBackGroundBitmap.setCallback(null);
			drawableBackGroundBitmap = null;			
		}
	}
	
	public void clearSubDrawable()
	{
		// No method in this class reloads the button images, so after this the buttons stop
		// drawing.
		if(drawableFarmHouseButtonBitmap0 != null) {
			drawableFarmHouseButtonBitmap0.setCallback(null);
			drawableFarmHouseButtonBitmap0 = null;
		}
		if(drawableFarmHouseButtonBitmap1 != null) {
			drawableFarmHouseButtonBitmap1.setCallback(null);
			drawableFarmHouseButtonBitmap1 = null;
		}
		if(drawableGetBonusButtonBitmap0 != null) {
			drawableGetBonusButtonBitmap0.setCallback(null);
			drawableGetBonusButtonBitmap0 = null;
		}
		if(drawableGetBonusButtonBitmap1 != null) {
			drawableGetBonusButtonBitmap1.setCallback(null);
			drawableGetBonusButtonBitmap1 = null;			
		}	
	}
	
	//***********************************************************************************************************
	//refreshBackGround()
	//背景圖片重繪
	public void refreshBackGround()
	{						
		// If the open fails, the background stays null and draw calls this again on every frame.
		clearDrawable();
		
		// 創建drawableButton’s背景圖片
		
		AssetManager asm = appDelegate.getAssets();
		InputStream is = null;
		try {
			is = asm.open("png/Tool/Tool0/tool_0_1_0_0.jpg"); 								
			drawableBackGroundBitmap = Drawable.createFromStream(is, null);
			drawableBackGroundBitmap.mutate().setAlpha(255);
			// The background covers the whole final view size.
			drawableBackGroundBitmap.setBounds(0,0,(int)finalWidth,(int)finalHeight);
		} catch (IOException e) {		

		}						
		// Closing is separate so a failed close does not discard an already created drawable.
		try {
			if(is != null)
				is.close();
		} catch (IOException e) {
		}
	}
	
	/**
	 * Replaces View.draw without calling super, so this method paints the whole frame, back to
	 * front: background, buttons, labels, then characters.
	 */
	public void draw(Canvas canvas)
	{				
		Log.d("FarmBackView","draw");
		
		//背景圖片繪製
		if(drawableBackGroundBitmap != null)	{			
			drawableBackGroundBitmap.draw(canvas);	
		}	
		else
		{	
			refreshBackGround();
			if(drawableBackGroundBitmap != null)	{			
				drawableBackGroundBitmap.draw(canvas);	
			}	
		}  
		
		if(farmHouseButtonStatus == 0) {
			if(drawableFarmHouseButtonBitmap0 != null) {
				drawableFarmHouseButtonBitmap0.draw(canvas);
			}
			
			// Drawn after the normal image so the half-transparent overlay tints the pressed
			// button.
			if(touchButtonIndex == 0) {
				if(drawableFarmHouseButtonBitmap1 != null) {
					drawableFarmHouseButtonBitmap1.draw(canvas);
				}
			}
		}
		
		if(getBonusButtonStatus == 0) {
			if(drawableGetBonusButtonBitmap0 != null) {
				drawableGetBonusButtonBitmap0.draw(canvas);
			}
			myDraw.drawStrokeText(canvas, getBonusLabel0OffsetX, getBonusLabel0OffsetY, getBonusLabelTypeface,getBonusLabel0String ,getBonusLabelFontSize, getBonusLabelColor0, getBonusLabelStroke1Width, getBonusLabelColor1, getBonusLabelStroke2Width, getBonusLabelColor2);
			myDraw.drawStrokeText(canvas, getBonusLabel1OffsetX, getBonusLabel1OffsetY, getBonusLabelTypeface,getBonusLabel1String ,getBonusLabelFontSize, getBonusLabelColor0, getBonusLabelStroke1Width, getBonusLabelColor1, getBonusLabelStroke2Width, getBonusLabelColor2);
			
			if(touchButtonIndex == 1) {
				if(drawableGetBonusButtonBitmap1 != null) {
					drawableGetBonusButtonBitmap1.draw(canvas);
				}
			}
		}
				
		// List order is paint order: grid rows run top to bottom, so lower rows cover upper ones,
		// and the special slot is painted last.
		if(nowCharacterDisplayViewsArrayList != null)
		{
			CharacterDisplayUnit characterDisplayUnit;
			for(short i=0;i<nowCharacterDisplayViewsArrayList.size();i++)
			{
				characterDisplayUnit = nowCharacterDisplayViewsArrayList.get(i);					
				if(characterDisplayUnit != null && characterDisplayUnit.eggID >= 0) 
				{
					// Runs once per draw for each occupied slot, so animation speed follows the
					// redraw rate that doLoop drives.
					characterDisplayUnit.animeLoop();
					
					Drawable drawableShadowImageBitmap = null;
					// Shadow and image are only chosen for eggID 0; other non-negative ids animate
					// but draw nothing.
					if(characterDisplayUnit.eggID == 0)
					{
						if(characterDisplayUnit.characterID==32)	//特別角色
						{
							drawableShadowImageBitmap = appDelegate.drawableShadow_1_Bitmap;
						}
						else
						{
							drawableShadowImageBitmap = appDelegate.drawableShadow_0_Bitmap;
						}
					}
					
					if(drawableShadowImageBitmap != null) 
					{					
						// The shadow drawable comes from appDelegate and is reused for every slot,
						// so bounds and alpha are set right before each draw.
						int imgOffsetX = (int)(0 + characterDisplayUnit.frameOffsetX + characterDisplayUnit.shadowViewOriginX);
						int imgOffsetY = (int)(characterDisplayUnit.frameOffsetY + characterDisplayUnit.shadowViewOriginY);
						drawableShadowImageBitmap.setBounds(imgOffsetX, imgOffsetY, (int)(imgOffsetX+characterDisplayUnit.shadowViewSizeWidth), (int)(imgOffsetY+characterDisplayUnit.shadowViewSizeHeight));
						drawableShadowImageBitmap.mutate().setAlpha(178);
						drawableShadowImageBitmap.draw(canvas);	
					}
					
					Drawable drawableCharacterImageBitmap = null;
					if(characterDisplayUnit.eggID == 0)
					{
						ArrayList<Drawable> characterImageArrayList = null;
						// dirIndex above 0 uses the normal image list, 0 or below the reversed
						// one.
						if(characterDisplayUnit.dirIndex>0)
						{	
							characterImageArrayList = appDelegate.character0Image0ArrayList;
						}
						else
						{	
							characterImageArrayList = appDelegate.character0Image0RevArrayList;
						}
						
						// A characterID outside the list leaves the slot without an image.
						if(characterImageArrayList != null && characterDisplayUnit.characterID>=0 && characterDisplayUnit.characterID<characterImageArrayList.size())
						{
							drawableCharacterImageBitmap = characterImageArrayList.get(characterDisplayUnit.characterID);
						}
					}
					
					if(drawableCharacterImageBitmap != null) 
					{					
						int imgOffsetX = (int)(0 + characterDisplayUnit.frameOffsetX + characterDisplayUnit.imageView0OriginX);
						int imgOffsetY = (int)(characterDisplayUnit.frameOffsetY + characterDisplayUnit.imageView0OriginY);
						drawableCharacterImageBitmap.setBounds(imgOffsetX, imgOffsetY, (int)(imgOffsetX+characterDisplayUnit.imageView0SizeWidth), (int)(imgOffsetY+characterDisplayUnit.imageView0SizeHeight));
						drawableCharacterImageBitmap.mutate().setAlpha(255);
						drawableCharacterImageBitmap.draw(canvas);	
					}	
				}				
			}		
		}
	}
	
	/**
	 * Trace for a press: count 3 becomes 2 with no effect, 2 becomes 1 and fires the action, 1
	 * becomes 0 and clears the press; every call ends with a redraw request.
	 */
	public void doLoop()
	{
		if(touchButtonIndex>=0 && touchButtonIndex<=1)
		{
			if(buttonClickCnt>0)	
			{
				buttonClickCnt--;
				if(buttonClickCnt==1)
				{	
					// The flag is checked again when firing, so if it turned false after the
					// press, the press only animates and clears.
					if(farmLayout.getControlF((short)1)==true)
					{
						if(touchButtonIndex==0)	//農場管理清單按鈕
						{				
							farmLayout.openListLayout();
							//playClickSound
							if(this.getVisibility() == View.VISIBLE)
								appDelegate.doSoundPoolPlay(1);
						}
						else if(touchButtonIndex==1)	//取得Bonus按鈕
						{				
							farmLayout.openBonusLayout();
							//playClickSound
							if(this.getVisibility() == View.VISIBLE)
								appDelegate.doSoundPoolPlay(1);
						}
					}
				}
				else if(buttonClickCnt<=0)
				{	
					touchButtonIndex = -1;
					buttonClickCnt = -1;
					invalidate();
				}
			}
			else
			{
				touchButtonIndex = -1;
				buttonClickCnt = -1;
				invalidate();
			}
		}
		else
		{
			touchButtonIndex = -1;
			buttonClickCnt = -1;
		}
		
		invalidate();
	}

	/**
	 * After this, farmLayout and appDelegate are null, so onTouchEvent, doLoop and
	 * refreshBackGround must not run again.
	 */
	public void onDestroy() 
	{
		
		clearSubDrawable();
		clearDrawable();
		
		if(myDraw != null ) {			
			myDraw = null;
		}
		if(nowCharacterDisplayViewsArrayList != null)
		{
			nowCharacterDisplayViewsArrayList.clear();
			nowCharacterDisplayViewsArrayList = null;
		}
				
		
		farmLayout = null;
		appDelegate = null;
	}

}
