/*
 * Shows a farm's condition as a picture, a rounded badge with a percentage, and a repair button,
 * and keeps that condition in step with a saved tool record. Each method finds the record as the
 * second entry of the first list in appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList.
 * refresh() ages the record's HP from its fixed date, checkLoseCharacters() turns low HP plus time
 * since the checked date into a loss rate for FarmLayout, and fixFarmWithCP() spends points to
 * restore HP. doLoop() is meant to run once per tick: it reruns refresh() every 30 ticks and plays
 * out a press begun in onTouchEvent(), which after a short delay asks FarmLayout to confirm a
 * repair cost. HP changes flow through setNewRate(), which rebuilds the label, and
 * refreshFixButton(), which shows or hides the button and requests a redraw.
 */
package com.calrora.maingame.sublayout1;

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
import com.calrora.ckunit.ToolUnitDictionary;
import com.calrora.custom.MyDraw;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FarmUnitView extends View{

	
	private AppDelegate appDelegate;
	private FarmLayout farmLayout;
	
	private float finalWidth= 0.0f;
	private float finalHeight = 0.0f;
	private float zoomRate = 1.0f;
    
	
	/**
	 * Ticks left until doLoop() reruns refresh(). It starts at 0, so the first doLoop() call
	 * refreshes at once.
	 */
	private short refreshCount = 0;
	
	/**
	 * Stays -1 until a refresh or repair sets it, then lies in 0 to 100 and drives the picture,
	 * the label and the repair cost.
	 */
	private short hp = -1;				//農場HP
	/**
	 * Displayed percentage, a copy of hp clamped to 0..100 and set only through setNewRate().
	 */
	private short rate = 0;
	
	
	/**
	 * 0 while the repair button is held in its pressed look, -1 otherwise.
	 */
	private short touchButtonIndex = -1;
	/**
	 * Ticks left in a press: set to 3 on touch and counted down by doLoop(), which fires the
	 * repair request at 1 and ends the press at 0.
	 */
	private short buttonClickCnt = -1;
	/**
	 * 0 means the repair button is drawn and reacts to touch, -1 means it is hidden.
	 */
	private short fixFarmButtonStatus= -1;

    

	
	/**
	 * Label text such as "45 %", rebuilt by setNewRate(). It stays empty until then.
	 */
	String rateLabelString = "";		

    /**
     * Design values at zoom 1; the constructor rescales the sizes and offsets by zoomRate.
     */
    private float backRectOffsetX = -20.0f;			
    private float backRectOffsetY = 394.0f;
    private float backRectWidth = 120.0f;
    private float backRectHeight = 36.0f;
    private int backRectColor0 = 0x80000000;
    private float backRectStrokeWidth1 = 2.0f;
    private int backRectColor1 = 0xB2FFFFF0;
    private float backRectStrokeWidth2 = 0.0f;
    private int  backRectColor2 = 0;
    private float backRectStrokeWidth3 = 0.0f;
    private int  backRectColor3 = 0;
    private float backRectRadius = 18.0f;
    
    
    Typeface rateLabelTypeface;
    private float rateLabelFontSize = 28.0f;
    private int rateLabelColor0 = 0xFFFFE826;
    private float rateLabelStroke1Width = 3.0f;
    private int rateLabelColor1 = 0xFF000000;
    private float rateLabelStroke2Width = 5.0f;
    private int  rateLabelColor2 = 0xFFFFFFF0;
    private float rateLabelOffsetX = 0.0f;
    private float rateLabelOffsetY = 0.0f;
    
    
    /**
     * Normal and pressed repair button images; draw() paints the pressed one over the normal one.
     */
    private Drawable drawableFixFarmButtonBitmap0 = null;
    private Drawable drawableFixFarmButtonBitmap1 = null;
    public float fixFarmButtonWidth = 40.0f;
	public float fixFarmButtonHeight = 40.0f;				
	public float fixFarmButtonOffsetX = 0.0f;		//修復ボタン
	public float fixFarmButtonOffsetY = 392.0f;	
    					
    
    private Drawable drawableFarmFrontBitmap = null;		//HPにより変わる農場
    private Drawable drawableFarmFrontBitmap0 = null;		//HPにより変わる農場
    /**
     * Picture used from 60 HP up (0) and below 60 HP (1).
     */
    private Drawable drawableFarmFrontBitmap1 = null;
    
    private MyDraw myDraw;

    /**
     * Scales the layout, loads the font and images, and leaves hp at -1 with no picture. The
     * button status is set to 0, so the button is drawn before the first refresh().
     */
    public FarmUnitView(Context context,  float wid, float hei, float zoom, FarmLayout parLayout) {
        super(context);
        
    	// The cast requires the application object to be an AppDelegate, otherwise it throws
    	// ClassCastException.
    	appDelegate = (AppDelegate) context.getApplicationContext();
        
        this.farmLayout = parLayout;
        
    	this.setBackgroundColor(0xFF000000);
    	
    	finalWidth = wid;
    	finalHeight = hei;
    	zoomRate = zoom;
    	
    	
    	refreshCount = 0;
    	hp = -1;
    	rate = 0;
    	touchButtonIndex = -1;
    	buttonClickCnt = -1;
    	fixFarmButtonStatus= 0;

    	rateLabelString = "";
    	
        // Every offset and size is multiplied by zoom. At zoom 2 the badge becomes x -40, y 788,
        // 240 by 72.
        backRectOffsetX = -20.0f * zoomRate;
        backRectOffsetY = 394.0f * zoomRate;
        backRectWidth = 120.0f * zoomRate;
        backRectHeight = 36.0f * zoomRate;
        backRectColor0 = 0x80000000;
        backRectStrokeWidth1 = 2.0f * zoomRate;
        backRectColor1 = 0xFFFFFFF0;
        backRectStrokeWidth2 = 0.0f * zoomRate;
        backRectColor2 = 0xFF000000;
        backRectStrokeWidth3 = 0.0f;
        backRectColor3 = 0xFF000000;
        backRectRadius = 18.0f * zoomRate;

        AssetManager assetManager = getContext().getAssets();
        rateLabelTypeface = Typeface.createFromAsset(assetManager, "APJapanesefontK.ttf");
        rateLabelFontSize = 28.0f * zoomRate;
        rateLabelColor0 = 0xFFFFE826;
        rateLabelStroke1Width = 3.0f * zoomRate;
        rateLabelColor1 = 0xFF000000;
        rateLabelStroke2Width = 5.0f * zoomRate;
        rateLabelColor2 = 0xFFFFFFF0;
        
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setTypeface(rateLabelTypeface);
        textPaint.setTextSize(rateLabelFontSize);
        
        // Right-aligns the label 10 units inside the badge's right edge. With the empty string at
        // zoom 1 this gives -20 + 120 - 10 - 0 = 90, and setNewRate() measures again once there is
        // text.
        rateLabelOffsetX = backRectOffsetX + backRectWidth - 10.0f * zoomRate - textPaint.measureText(rateLabelString);
        // The baseline sits 20% of the font size above the badge bottom: at zoom 1, 394 + 36 - 5.6
        // = 424.4.
        rateLabelOffsetY =  backRectOffsetY + backRectHeight - rateLabelFontSize * 0.2f;
        
        

        fixFarmButtonWidth = 40.0f * zoomRate;
    	fixFarmButtonHeight = 40.0f * zoomRate;			
    	// At zoom 1 the button spans (-1, 391) to (39, 431), over the badge's left end;
    	// onTouchEvent() hit-tests these same fields.
    	fixFarmButtonOffsetX = -1.0f * zoomRate;	
    	fixFarmButtonOffsetY = 391.0f * zoomRate;
    	
    	
    	
        drawableFarmFrontBitmap = null;
        
        AssetManager ASM = appDelegate.getAssets();
		// All four images load in one try block, so an IOException leaves the failing image and
		// every later one null; draw() skips null images.
		try {
			InputStream is = ASM.open("png/Tool/Tool0/tool_0_1_0_front_0.png");
			drawableFarmFrontBitmap0 = Drawable.createFromStream(is,null);
			is.close();
			// The farm pictures fill the whole view.
			drawableFarmFrontBitmap0.setBounds(0, 0,(int)finalWidth, (int)finalHeight);
			is = ASM.open("png/Tool/Tool0/tool_0_1_0_front_1.png");
			drawableFarmFrontBitmap1 = Drawable.createFromStream(is,null);
			is.close();
			drawableFarmFrontBitmap1.setBounds(0, 0,(int)finalWidth, (int)finalHeight);
			
			
			
			is = ASM.open("png/MainGame/farm_fix.png");
	        drawableFixFarmButtonBitmap0 = Drawable.createFromStream(is,null);
			is.close();
			// mutate() gives this drawable its own state before its alpha is changed.
			drawableFixFarmButtonBitmap0.mutate().setAlpha(255);
			drawableFixFarmButtonBitmap0.setBounds((int)fixFarmButtonOffsetX,(int)fixFarmButtonOffsetY,
												(int)(fixFarmButtonOffsetX + fixFarmButtonWidth),
												(int)(fixFarmButtonOffsetY + fixFarmButtonHeight));
			
			
			
			is = ASM.open("png/MainGame/farm_fix_1.png");
			drawableFixFarmButtonBitmap1 = Drawable.createFromStream(is,null);
			is.close();
			// Half alpha makes the pressed image a translucent overlay on the normal button.
			drawableFixFarmButtonBitmap1.mutate().setAlpha(128);
			drawableFixFarmButtonBitmap1.setBounds((int)fixFarmButtonOffsetX,(int)fixFarmButtonOffsetY,
												(int)(fixFarmButtonOffsetX + fixFarmButtonWidth),
												(int)(fixFarmButtonOffsetY + fixFarmButtonHeight));
			
			
		} catch (IOException e) {
		}
		
		myDraw = new MyDraw();
		
    }
    
    
    
    /**
     * Recomputes HP from the time since the record's fixed date, writes it back, and updates
     * picture, label and button. The returned flag is true on every path.
     */
    public boolean refresh() {
    	boolean saveF = true;
    	
    	hp = 100;
    	
    	fixFarmButtonStatus= -1;

        // The picture is cleared first. When timeSaveDictionary is null it stays cleared, hp reads
        // 100, and no redraw is requested.
        drawableFarmFrontBitmap = null;
        
        
        
    	if (appDelegate.timeSaveDictionary != null ){
    		ToolUnitDictionary tooUnitDictionary = null;
    		if (appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList != null && appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList.size() > 0) {
    			ArrayList<ToolUnitDictionary> toolArrayList = appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList.get(0);
    			if ( toolArrayList != null && toolArrayList.size() > 1) {
    				tooUnitDictionary = toolArrayList.get(1);
    			}
    		}
    		if (tooUnitDictionary != null) {
    			
    			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    			Date nowDate = new Date();
    			
    			short level = tooUnitDictionary.getLevel();
    			short oldHp = tooUnitDictionary.getHp();
    			short newHp = 0;
    			// A record at 0 HP or below stays at 0. Only a positive HP is aged, starting from
    			// a fresh 100.
    			if ( oldHp > 0) {
    				newHp = 100;
    				String fixedDateString = null;
    				// A negative level leaves the date null, which takes the branch that stamps
    				// the fixed date with now.
    				if ( level >= 0) {
    					fixedDateString = tooUnitDictionary.getFixedDate();
    				}
    			
    		    	Date fixedDate = null;
    		    	
    		    	if (fixedDateString != null) {
    		    		if ( fixedDateString.length() > 0) {
    		    			try {
    		    				fixedDate = format.parse(fixedDateString);
    		    			} catch(ParseException e) {
    		    			}
    		    			// If parsing failed, fixedDate is null, HP stays 100 and the stored
    		    			// date is left unchanged.
    		    			if ( fixedDate != null) {
    		    				// Scans from 100 periods down and stops at the first count n whose
    		    				// cutoff, now minus n times FARM_PER_DIRTY_HOURS hours, is later
    		    				// than the fixed date. HP therefore drops by one per whole elapsed
    		    				// period: a fix 10.5 periods ago first matches n = 10 and gives
    		    				// 90, and more than 100 periods give 0.
    		    				for(int hours = 100; hours > 0 ; --hours){
    		    					Date fixedHoursAgo = new Date(nowDate.getTime() - appDelegate.FARM_PER_DIRTY_HOURS * 60L * 60L * 1000L * hours);
    		    					if( fixedDate.before(fixedHoursAgo)){
    		    						newHp = (short)(newHp - hours);
    		    						if ( newHp < 0) {
    		    							newHp = 0;
    		    						}
    		    						else  if ( newHp > 100) {
    		    							newHp = 100;
    		    						}
    		    						if ( newHp != oldHp ) {
    		    							saveF = true;
    		    						}
    		    						break;
    		    					}
    		    				}
    		                }
    		    		}
    		    		else {
    		    			// An empty date is stamped with now, which starts aging from this call
    		    			// while HP stays 100.
    		    			tooUnitDictionary.setFixedDate(format.format(new Date(nowDate.getTime())));
    		    		}
    		    	}
    		    	else{
  		    			tooUnitDictionary.setFixedDate(format.format(new Date(nowDate.getTime())));
    		    	}
    			}
		    	
    			
    			Log.d("FarmUnitView", "newHp1111:" + newHp);
    			
    			
    			// Below 100 the repair button is shown, and under 60 the picture switches to the
    			// worn image.
    			if ( newHp < 100) {
    				hp = newHp;
    				setNewRate(hp);
    				if (hp < 60) {
    					drawableFarmFrontBitmap = drawableFarmFrontBitmap1;
    				}
    				else{
    					drawableFarmFrontBitmap = drawableFarmFrontBitmap0;
    				}
    				
    				fixFarmButtonStatus= 0;
    			}
    			else {
    				hp = newHp;
    				setNewRate(hp);
    				drawableFarmFrontBitmap = drawableFarmFrontBitmap0;
    				fixFarmButtonStatus= -1;
    			}
    			
    			// The aged value is written to the record, so the next refresh starts from it.
    			tooUnitDictionary.setHp(newHp);
    		}
    		else {
				hp = 100;
				setNewRate(hp);
				drawableFarmFrontBitmap = drawableFarmFrontBitmap0;
				fixFarmButtonStatus= -1;
    		}
    		// Re-derives the button state from hp and requests the redraw.
    		refreshFixButton();
    	}

    	return saveF;
    }
    
    /**
     * Turns the record's stored HP and the age of its checked date into a loss percentage for
     * FarmLayout.loseCharactersWithRate(). Because the checked date is reset whenever a loss is
     * reported, losses come at most once per FARM_PER_LOSE_HOURS period.
     */
    public void checkLoseCharacters() {

    	if ( appDelegate.timeSaveDictionary != null ) {
    		ToolUnitDictionary tooUnitDictionary = null;
    		if( appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList != null && appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList.size() > 0) {
    			ArrayList<ToolUnitDictionary> toolArrayList =  appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList.get(0);
    			if ( toolArrayList != null && toolArrayList.size() > 1) {
    				tooUnitDictionary = toolArrayList.get(1);
    			}
    		}
			Log.d("toolUnitDictionary", "psps");
    		if (tooUnitDictionary != null) {
    			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    			Date nowDate = new Date();
    			
    			short level = tooUnitDictionary.getLevel();
    			short nowHp = tooUnitDictionary.getHp();
    			
    			if ( nowHp < 0) {
    				nowHp = 0;
    			}
    			else  if ( nowHp > 100) {
    				nowHp = 100;
    			}
    			
    			int loseRate = 0;
    			Log.d("FarmUnitView", "nowHp:" + nowHp);
    			// Loss by band: below 30 it is 60 - HP (HP 20 gives 40); from 30 to 59 it is half
    			// of 60 - HP rounded up (HP 45 gives 15 / 2 + 15 % 2 = 8); from 60 up it is 0, so
    			// nothing happens.
    			if ( nowHp < 30 ) {
    				loseRate = 60 - nowHp;	
    			}
    			else if ( nowHp < 60) {
    				loseRate = (60 - nowHp)/2 + (60 - nowHp)%2;
    			}
    			
    			if ( loseRate > 0) {
    				String fixedDateString = null;
    				// Only a non-negative level reads or fills the dates; a missing or empty fixed
    				// date is stamped with now.
    				if ( level >= 0) {
    					fixedDateString = tooUnitDictionary.getFixedDate();
    					if (fixedDateString == null) {
    						tooUnitDictionary.setFixedDate(format.format(new Date( nowDate.getTime() )));
    						fixedDateString = tooUnitDictionary.getFixedDate();
    					}
    					else if ( fixedDateString.length() <= 0) {
    						tooUnitDictionary.setFixedDate(format.format(new Date( nowDate.getTime() )));
        					fixedDateString = tooUnitDictionary.getFixedDate();
    					}
    						
    				}
    		    	
    				String  checkedDateString = null;
    				if ( level >= 0) {
    					// A missing or empty checked date is stamped with now, which starts the
    					// wait: a checked date of now is not old enough to cause a loss on this
    					// call.
    					checkedDateString = tooUnitDictionary.getCheckedDate();
    					if ( checkedDateString == null) {
    						tooUnitDictionary.setCheckedDate(format.format(new Date( nowDate.getTime() )));
    						checkedDateString = tooUnitDictionary.getCheckedDate();
    					}
    					else if ( checkedDateString.length() <= 0) {
    						tooUnitDictionary.setCheckedDate(format.format(new Date( nowDate.getTime() )));
    						checkedDateString = tooUnitDictionary.getCheckedDate();
    					}
    				}
    		    	
    		    	Date checkedDate = null;
			    	// If the check date is missing (a negative level) or cannot be parsed,
			    	// checkedDate stays null and no loss is applied.
			    	try {
			    		if (checkedDateString != null) checkedDate = format.parse(checkedDateString);
			    	} catch(ParseException e) {
			    	}
			    	
			    	
			    	if ( checkedDate != null) {
			    		Log.i("FarmUnitView", "checkedDate:" + checkedDate);
			    		Log.i("FarmUnitView", "nowDate:" + nowDate);
			    		

						// A loss applies only when the checked date is more than one
						// FARM_PER_LOSE_HOURS period old.
						if ( checkedDate.before(new Date(nowDate.getTime() - appDelegate.FARM_PER_LOSE_HOURS * 60L * 60L * 1000L))) {
							
								Log.i("FarmUnitView", "1 day:" + nowDate);
				    			// Only HP 0 reaches a rate of 60, and that rate grows with the age
				    			// of the checked date: over 2 periods 68, over 3 periods 80, over
				    			// 4 periods 100.
				    			if ( loseRate >= 60) {
						    		Log.i("FarmUnitView", "2 day:" + nowDate);
						    		if ( checkedDate.before(new Date(nowDate.getTime() - appDelegate.FARM_PER_LOSE_HOURS * 60L * 60L * 1000L * 2L))) {
						    			loseRate = 68;
						    			if ( checkedDate.before(new Date(nowDate.getTime() - appDelegate.FARM_PER_LOSE_HOURS * 60L * 60L * 1000L * 3L))) {
								    		loseRate = 80;
								    		if ( checkedDate.before(new Date(nowDate.getTime() - appDelegate.FARM_PER_LOSE_HOURS * 60L * 60L * 1000L * 4L))) {
									    		loseRate = 100;
									    	}
							    		}
							    	}
						    	}
				    			
								
								// The checked date is reset before reporting, so the next loss
								// needs another full period.
								tooUnitDictionary.setCheckedDate(format.format(new Date( nowDate.getTime() )));
	    						
				    			farmLayout.loseCharactersWithRate(loseRate);
						}
			    	}
    			}
    		}
    	}
    }

    /**
     * Spends getFixNeedCP(hp) points to restore HP. If points fall short, or fixCp differs from
     * the cost truncated to int, the cost is only sent back to FarmLayout.fixFarmWithCP(float) and
     * the method returns false with the button kept shown. It returns true only when points were
     * actually deducted.
     */
    public boolean fixFarmWithCP( int fixCp) {
    	boolean isSaveB = false;
    	
    	if (appDelegate.timeSaveDictionary == null) {
    		return isSaveB; 
    	}

    	float fixNeedPoint = 0.0f;
    	
    	float nowPoint = appDelegate.timeSaveDictionary.getPoint();
    		
    	fixNeedPoint = getFixNeedCP(hp);
    	
    	if ( nowPoint < fixNeedPoint) {
    		farmLayout.fixFarmWithCP(fixNeedPoint);
    		fixFarmButtonStatus = 0;
    		return isSaveB;
    	}
    	
    	// fixCp must equal the truncated cost, e.g. 120 for a cost of 120.0, so a value worked out
    	// for a different HP is refused and the current cost is offered again.
    	if ( fixCp != (int)(fixNeedPoint) ) {
    		farmLayout.fixFarmWithCP(fixNeedPoint);
    		fixFarmButtonStatus = 0;
    		return isSaveB;
    	}
    	
    	hp = 100;
		fixFarmButtonStatus= -1;
		

		// The picture is cleared here and reassigned below on both branches.
		drawableFarmFrontBitmap = null;
		
		ToolUnitDictionary tooUnitDictionary = null;
		if (appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList != null && appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList.size() > 0) {
			ArrayList<ToolUnitDictionary> toolArrayList = appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList.get(0);
			if ( toolArrayList != null && toolArrayList.size() > 1) {
				tooUnitDictionary = toolArrayList.get(1);
			}
		}
		if (tooUnitDictionary != null) {
			
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date nowDate = new Date();
			
			tooUnitDictionary.getLevel();
			short oldHp = tooUnitDictionary.getHp();
			short newHp = 0;
			
			if ( oldHp < 100) {
				// Points are read and checked again just before the deduction.
				nowPoint = appDelegate.timeSaveDictionary.getPoint();
				if ( nowPoint >= fixNeedPoint) {
					appDelegate.timeSaveDictionary.setPoint( nowPoint - fixNeedPoint );
					isSaveB = true;
					newHp = 100;
				}
			}
	    	
			
			hp = newHp;
			if ( hp < 0) {
				hp = 0;
			}
			else  if ( hp > 100) {
				hp = 100;
			}
			
			if ( hp < 100) {
				setNewRate(hp);
				if (hp < 60) {
					drawableFarmFrontBitmap = drawableFarmFrontBitmap1;
				}
				else{
					drawableFarmFrontBitmap = drawableFarmFrontBitmap0;
				}
				
			}
			else {
				setNewRate(hp);
				drawableFarmFrontBitmap = drawableFarmFrontBitmap0;
				
			}
			
			tooUnitDictionary.setHp(hp);
			// Both dates restart at now, so aging in refresh() and the loss timer in
			// checkLoseCharacters() both count from this repair.
			tooUnitDictionary.setFixedDate(format.format(new Date( nowDate.getTime() )));
			tooUnitDictionary.setCheckedDate(format.format(new Date( nowDate.getTime() )));
		}
		else {
			// Without a record, HP is shown as 100, no points are spent and false is returned.
			hp = 100;
			setNewRate(hp);
			drawableFarmFrontBitmap = drawableFarmFrontBitmap0;
			
		}
		
		refreshFixButton();

    	return isSaveB;
    }
    

    

    
    /**
     * The button is shown whenever hp is below 100, including the -1 before the first refresh. A
     * redraw is requested in both cases.
     */
    public void refreshFixButton() {
    	if ( hp < 100) {
    		fixFarmButtonStatus = 0;
    	}
    	else {
    		fixFarmButtonStatus = -1;
    	}
    	invalidate();
    }
    
    /**
     * Cost is the missing HP times a band factor: 2 at 0 or below, 1.5 below 30, 1.2 below 60, and
     * 1 otherwise, clamped to 0..200. HP 0 costs 200, HP 20 costs 80 * 1.5 = 120, HP 50 costs 50 *
     * 1.2 = 60, HP 80 costs 20, and HP -1 gives 202, which is clamped to 200.
     */
    public float getFixNeedCP(short hpValue) {
    	float outCP = 0.0f;
       	if ( hpValue <= 0) {
       		
    		outCP = (100 - hpValue)*1.0f*2.0f;
    	}
    	else if ( hpValue < 30 ) {
    		outCP = (100 - hpValue)*1.0f*1.5f;
    	}
    	else if ( hpValue < 60) {
    		outCP = (100 - hpValue)*1.0f*1.2f;
    	}
    	else {
    		outCP = (100 - hpValue)*1.0f*1.0f;
    	}
    	
    	if ( outCP < 0.0f) {
    		outCP = 0.0f;
    	}
    	else if ( outCP > 200.0f) {
            outCP = 200.0f;
        }
    	return outCP;
    }
    public void setNewRate( short newRate) {
    	rate = newRate;
    	if ( rate < 0) {
			rate = 0;
		}
		else  if ( rate > 100) {
			rate = 100;
		}
    	// The fill color is chosen by band (0 to 29, 30 to 59, 60 and up); the two outline colors
    	// are the same in every band.
    	if ( rate <= 0 ) {
	        
	        rateLabelColor0 = 0xFFFF0000;

	        rateLabelColor1 = 0xFFFFFFF0;
	        
	    	rateLabelColor2 = 0xFF000000;
    	}
    	else if ( rate < 30 ) {
	        
	        rateLabelColor0 = 0xFFFF0000;

	        rateLabelColor1 = 0xFFFFFFF0;
	        
	    	rateLabelColor2 = 0xFF000000;
	    }
	    else if ( rate < 60) {
	        
	        rateLabelColor0 = 0xFFFF8000;

	        rateLabelColor1 = 0xFFFFFFF0;
	        
	    	rateLabelColor2 = 0xFF000000;
	    }
	    else {
	        
	        rateLabelColor0 = 0xFF8C644A;

	        rateLabelColor1 = 0xFFFFFFF0;
	        
	    	rateLabelColor2 = 0xFF000000;
	    }
	    
	    
	    rateLabelString = (rate) + " %";
	    
        
        
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setTypeface(rateLabelTypeface);
        textPaint.setTextSize(rateLabelFontSize);
        
        // Measuring again keeps the label right-aligned, so a wider text such as "100 %" starts
        // further left.
        rateLabelOffsetX = backRectOffsetX + backRectWidth - 10.0f * zoomRate - textPaint.measureText(rateLabelString);
        

        invalidate();
    }

    /**
     * Overrides View.draw() without calling the superclass, painting in this order: picture,
     * badge, label, then the button when its status is 0. While touchButtonIndex is 0 the pressed
     * image is layered on top.
     */
    public void draw(Canvas canvas) {
    	
        if( this.drawableFarmFrontBitmap != null) {
        	this.drawableFarmFrontBitmap.draw(canvas);
        }
    	
    	
    	myDraw.drawOnlyStrokeRect(canvas,  backRectOffsetX, backRectOffsetY, backRectWidth, backRectHeight, 
    						backRectColor0, backRectStrokeWidth1 , backRectColor1, backRectStrokeWidth2, backRectColor2, 
    						backRectStrokeWidth3, backRectColor3, backRectRadius);
    	
    	myDraw.drawStrokeText(canvas, rateLabelOffsetX, rateLabelOffsetY, rateLabelTypeface, rateLabelString, rateLabelFontSize, 
    						rateLabelColor0, rateLabelStroke1Width, rateLabelColor1, rateLabelStroke2Width, rateLabelColor2);

    	
    	
    	if ( this.fixFarmButtonStatus == 0) {

            if( this.drawableFixFarmButtonBitmap0 != null) {
               	this.drawableFixFarmButtonBitmap0.draw(canvas);
            }
            if ( touchButtonIndex == 0) {		//治す				
               	if( this.drawableFixFarmButtonBitmap1 != null) {
            		this.drawableFixFarmButtonBitmap1.draw(canvas);
            	}
            }

    	}

  
    	
    }
    
    
    /**
     * Each event first clears the press state. While FarmLayout.controlF is false, the event is
     * consumed and ignored.
     */
    public boolean onTouchEvent( MotionEvent event)
    {
    	touchButtonIndex = -1;
		buttonClickCnt = -1;
		
    	if ( !(farmLayout.controlF) ) {
    		return true;
    	}
    	
    	Log.d("FarmUnitView", "onTouchEvent");
    	
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        
        	if ( this.fixFarmButtonStatus == 0 )	//修復ボタン
			{
				// Bounds are strict, so a touch exactly on an edge misses the button.
				if ( event.getY() > this.fixFarmButtonOffsetY && event.getY() < this.fixFarmButtonOffsetY + this.fixFarmButtonHeight)
				{
					if ( event.getX() > this.fixFarmButtonOffsetX && event.getX() < this.fixFarmButtonOffsetX + this.fixFarmButtonWidth)
					{
						touchButtonIndex = 0;
						buttonClickCnt = 3;
						invalidate();
						Log.d("FarmBackView", "X=" + event.getX() + ", Y=  " + event.getY());
						Log.d("FarmBackView", "touchButtonIndex:" + touchButtonIndex);
						

					}
				}
			}
        	

        	
        }
        	


        
        // Returning false from a down event tells Android not to send the rest of the gesture, so
        // the press is ended by doLoop() rather than by an up event.
        return false;
    }
    

    
    /**
     * Only reports the current repair cost to FarmLayout.fixFarmWithCP(float); no points are spent
     * here.
     */
    public void readyfixFarm() {
    	
    	float fixNeedPoint = 0.0f;
    	
    	fixNeedPoint = getFixNeedCP(hp);
    	
    	farmLayout.fixFarmWithCP(fixNeedPoint);
    }

    public void doRefreshLoop() {
    	
    	refresh();
    	// Rearms the countdown so the next refresh comes 30 doLoop() calls later.
    	refreshCount = 30;
    }
    
    public void doLoop() {
    	
    	
    	--refreshCount;
    	if ( refreshCount <= 0) {
    		doRefreshLoop();
    	}
 	
    	
    	
    	// From buttonClickCnt 3, the first tick leaves 2, the second reaches 1 and fires
    	// readyfixFarm() if controlF is still true, and the third reaches 0, ending the press and
    	// redrawing without the pressed image.
    	if ( touchButtonIndex == 0) {
    		if( buttonClickCnt > 0) {
    			--buttonClickCnt;
    			if ( buttonClickCnt == 1 ) {		//治す
    				if ( farmLayout.controlF && touchButtonIndex == 0) {
    					
    					readyfixFarm();
    				}
    			}
    			else if ( buttonClickCnt <= 0) {
    				touchButtonIndex = -1;
    				buttonClickCnt = -1;
    				invalidate();
    			}
    		}
    		else {
    			touchButtonIndex = -1;
				buttonClickCnt = -1;
				invalidate();
    		}
    	}
    	else {
			touchButtonIndex = -1;
			buttonClickCnt = -1;
		}
    	
    	
    }
    
    
   
    
    /**
     * Detaches and drops the farm pictures, the drawing helper and both references. draw() and any
     * method that reads farmLayout or appDelegate cannot run after this, so it must be the last
     * call.
     */
    public void onDestroy() {
    	
    	myDraw = null;
    	
    	if ( drawableFarmFrontBitmap != null) {
    		drawableFarmFrontBitmap.setCallback(null);
			drawableFarmFrontBitmap = null;
			
		}
    	if ( drawableFarmFrontBitmap0 != null) {
    		drawableFarmFrontBitmap0.setCallback(null);
			drawableFarmFrontBitmap0 = null;
			
		}
    	if ( drawableFarmFrontBitmap1 != null) {
    		drawableFarmFrontBitmap1.setCallback(null);
			drawableFarmFrontBitmap1 = null;
			
		}
    	this.farmLayout = null;
		
    	this.appDelegate = null;
    }
}
