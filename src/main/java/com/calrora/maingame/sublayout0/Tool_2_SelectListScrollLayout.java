/*
 * Shows the held type-2 tools as a grid of buttons, lets the player toggle which are selected, and
 * writes that choice back to the tool dictionaries. reload packs every dictionary entry with a
 * positive count into buttonsStatusArray. onTouchEvent only records which cell was pressed, and
 * doLoop applies the toggle on a later loop tick under a limit taken from the tool 0 level. draw
 * paints the packed entries, and saveSelected copies their states out. All button sizes come from
 * the parent layout's public fields.
 */
package com.calrora.maingame.sublayout0;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.ckunit.ToolUnitDictionary;
import com.calrora.custom.MyDraw;

public class Tool_2_SelectListScrollLayout extends FrameLayout {
	private AppDelegate appDelegate;
	private Tool_2_SelectListLayout tool_2_SelectListLayout;
	private float finalWidth = 0.0f;
	private float originHeight = 0.0f;
	private float finalHeight =  0.0f;
	private float zoomRate = 1.0f;
    
	private float preScrollX = -9999.0f;
	private float preScrollY = -9999.0f;
   	/**
   	 * A pending tap: the grid slot that was pressed and a tick countdown; -1 in both means no tap
   	 * is pending.
   	 */
   	private short touchButtonIndex = -1;
   	private short buttonClickCnt = -1;
   	
   	private String noIngredientLabelString = "";
	private float noIngredientLabelFontSize = 14.0f;
	private int noIngredientLabelColor0 = Color.BLACK;
	private float noIngredientLabelStroke1Width = 0.0f;
	private int noIngredientLabelColor1 = Color.TRANSPARENT;
	private float noIngredientLabelStroke2Width = 0.0f;
	private int noIngredientLabelColor2 = Color.TRANSPARENT;
	Typeface noIngredientLabelTypeface;
	private float noIngredientLabelOffsetX = 0.0f;
	private float noIngredientLabelOffsetY = 0.0f;
	
	public String useLabelString = "";
	public float useLabelFontSize = 14.0f;
	public Typeface useLabelTypeface;
	public float useLabelStroke1Width = 2.0f;
	public float useLabelStroke2Width = 3.0f;
	public float useLabelOffsetX = 0.0f;
	public float useLabelOffsetY = 0.0f;
	
	/**
	 * Each row is {dictionary index, state}, where state -1 is an empty slot, 0 is unselected and
	 * 1 is selected; used rows are packed at the front, so scans stop at the first row with a
	 * negative index.
	 */
	private short[][] buttonsStatusArray = null;
	private MyDraw myDraw;
	
	public Tool_2_SelectListScrollLayout( Context context, float _finalwidth, float _finalheight, float _zoomrate, Tool_2_SelectListLayout _tool_2_SelectListLayout ) {
		 super( context );
		 
		 appDelegate = (AppDelegate)context.getApplicationContext();
		 
		 tool_2_SelectListLayout = _tool_2_SelectListLayout;  
		 finalWidth = _finalwidth;
		 finalHeight = _finalheight;
		 originHeight = finalHeight;
		 zoomRate = _zoomrate;
	     touchButtonIndex = -1;
	     buttonClickCnt = -1;
		 
		 Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG );
			
		 noIngredientLabelString = appDelegate.getResources().getString( R.string.NoIngredients );
	     
	     noIngredientLabelTypeface = Typeface.DEFAULT_BOLD;
		 noIngredientLabelFontSize = 14.0f * zoomRate;
		 noIngredientLabelColor0 = Color.TRANSPARENT;
		 
		 noIngredientLabelStroke1Width = 0.0f * zoomRate;
		 noIngredientLabelColor1 = Color.TRANSPARENT;
		 
		 noIngredientLabelStroke2Width = 0.0f * zoomRate;
		 noIngredientLabelColor2 = Color.TRANSPARENT;
		
		 paint.setTypeface( noIngredientLabelTypeface );
		 paint.setTextSize( noIngredientLabelFontSize );
		 // Centers the text: (width − text width) / 2; for example, a width of 250 and a text
		 // width of 70 give 90.
		 noIngredientLabelOffsetX = finalWidth - paint.measureText( noIngredientLabelString );
		 noIngredientLabelOffsetX /= 2.0f;
		 noIngredientLabelOffsetY = 30.0f * zoomRate;
		 
		 useLabelString = appDelegate.getResources().getString( R.string.Use );
		 useLabelTypeface = Typeface.createFromAsset( getContext().getAssets(), "APJapanesefontK.ttf" );
		 useLabelFontSize = 14.0f * zoomRate;
		 useLabelStroke1Width = 2.0f * zoomRate;
		 useLabelStroke2Width = 3.0f * zoomRate;
		 paint.setTypeface( useLabelTypeface );
		 paint.setTextSize( useLabelFontSize );
		 // Centered within one button width; the Y offset is measured from the top of each button
		 // cell in draw.
		 useLabelOffsetX = tool_2_SelectListLayout.TOOL_BUTTON_WIDTH - paint.measureText( useLabelString );
		 useLabelOffsetX /= 2.0f;
		 useLabelOffsetY = 52.0f * zoomRate;
		 
		 buttonsStatusArray = null;
		 
		 myDraw = new MyDraw();
	}
	
	public short reload() {
		touchButtonIndex = -1;
        buttonClickCnt = -1;
        short rowCnt = 0;
        short nowButtonIndex = 0;
        short toolDictionarysArrayListCount = appDelegate.getToolDictionarysArrayCountWithTypeId( (short)2 );
		// Allocated only once, sized by the dictionary count at the first reload where that count
		// is above zero; later reloads reuse it, which is why the loop below is bounded by both
		// lengths.
		if( buttonsStatusArray == null && toolDictionarysArrayListCount > 0 ) {
			buttonsStatusArray = new short[toolDictionarysArrayListCount][2];
			
			for( int i=0; i<buttonsStatusArray.length; i++ ) {
				buttonsStatusArray[i][0] = -1;
				buttonsStatusArray[i][1] = -1;
			}
		}

		if( buttonsStatusArray != null ) {
			short countShort = 0;

			// Copies only tools with a positive count, in dictionary order, into consecutive
			// slots; the state starts at 0 and becomes 1 when the dictionary marks the tool as
			// selected.
			for( short i=0; (i<toolDictionarysArrayListCount && i<buttonsStatusArray.length); i++ ) {
				ToolUnitDictionary toolUnitDictionary = 
					appDelegate.getToolDictionaryWithId( (short)2, i );
				
				if( toolUnitDictionary != null ) {
					countShort = toolUnitDictionary.getCount();
					
					if( countShort > 0 ) {
						buttonsStatusArray[nowButtonIndex][0] = i;
						buttonsStatusArray[nowButtonIndex][1] = 0;
						
						short selectShort = toolUnitDictionary.getSelect();
						if( selectShort > 0 ) {
							buttonsStatusArray[nowButtonIndex][1] = 1;
						}
						
						nowButtonIndex++;
						
						if( nowButtonIndex >= buttonsStatusArray.length ) {
							break;
						}
					}
				}
			}

			// Clears slots left over from an earlier reload, so tools whose count fell to zero
			// disappear and scans stop at the right place.
			if( nowButtonIndex < buttonsStatusArray.length ) {
				for( int i=nowButtonIndex; i<buttonsStatusArray.length; i++ ) {
					buttonsStatusArray[i][0] = -1;
					buttonsStatusArray[i][1] = -1;
				}
			}

			// The "no ingredients" text is opaque only when no slot was filled.
			noIngredientLabelColor0 = Color.TRANSPARENT;
			if( nowButtonIndex <= 0 ) {
				noIngredientLabelColor0 = Color.BLACK;
			}

			// Counts rows beyond the first: 7 tools give 6 / 5 = 1, 5 tools give 0, and 0 tools
			// give −1 / 5, which Java truncates to 0.
			rowCnt = (short)((nowButtonIndex-1) / tool_2_SelectListLayout.BUTTON_ROW_CNT);
			if( rowCnt <= 0 ) {
				rowCnt = 0;
			}

			// Height of the occupied rows; one row is kept even when the grid is empty.
			tool_2_SelectListLayout.SCROLLLAYOUT_HEIGHT = tool_2_SelectListLayout.TOOL_BUTTON_SPACE_Y * (rowCnt + 1);
		}
		
		invalidate();
		
		// Returns 0 when the array was never allocated.
		return rowCnt;
	}
	
	public short getSelectedCnt() {
		short cnt = 0;
		
		if( buttonsStatusArray != null ) {
			// Relies on packing: entries after the first empty slot are never counted.
			for( int i=0; (i<buttonsStatusArray.length && buttonsStatusArray[i][0] >= 0); i++ ) {
				if( buttonsStatusArray[i][1] > 0 ) {
					cnt++;
				}
			}
		}
		
		return cnt;
	}
	
	public void unSelectedAllButtons() {
		if( buttonsStatusArray != null ) {
			for( int i=0; (i<buttonsStatusArray.length && buttonsStatusArray[i][0] >= 0); i++ ) {
				buttonsStatusArray[i][1] = 0;
			}

			invalidate();
		}
	}
	
	/**
	 * Clears every type-2 flag first and then sets only the selected slots, so the dictionaries
	 * end up matching the grid exactly, including tools no longer shown.
	 */
	public void saveSelected() {
		short toolDictionarysArrayListCount = appDelegate.getToolDictionarysArrayCountWithTypeId( (short)2 );
		for( short i=0; i<toolDictionarysArrayListCount; i++ ) {
			ToolUnitDictionary toolUnitDictionary = 
				appDelegate.getToolDictionaryWithId( (short)2, i );
		
			if( toolUnitDictionary != null ) {
				toolUnitDictionary.setSelect((short)0);
			}
		}
		
		if( buttonsStatusArray != null ) {
			for( int i=0; (i<buttonsStatusArray.length && buttonsStatusArray[i][0] >= 0); i++ ) {
				if( buttonsStatusArray[i][1] > 0 ) {
					ToolUnitDictionary toolUnitDictionary = 
						appDelegate.getToolDictionaryWithId( (short)2, buttonsStatusArray[i][0] );
				
					if( toolUnitDictionary != null ) {
						toolUnitDictionary.setSelect((short)1);
					}
				}
			}
		}
	}
	
	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		boolean returnFlag = false;
		Log.d("Tool_2_SelectListScrollLayout", "X="+event.getX()+", Y=  "+event.getY());
		
		// Every event clears a pending tap before any check, so an unrecognised event also cancels
		// it.
		touchButtonIndex = -1;
        buttonClickCnt = -1;
  		
	    // Returns false in the active branch, so Android delivers no later events of that gesture
	    // to this view; returns true, consuming the event, while control is off or the panel is
	    // hidden.
	    if( tool_2_SelectListLayout.mainGameLayout.controlF && tool_2_SelectListLayout.getVisibility() == View.VISIBLE ) {
	 		Log.d("Tool_2_SelectListScrollLayout", "onTouchEvent");

	 		if( event.getAction() == MotionEvent.ACTION_DOWN &&
					event.getY() > 0.0f && event.getY() < finalHeight &&
					event.getX() > 0.0f && event.getX()<finalWidth &&
					buttonsStatusArray != null ) {
						
				// The column is clamped to 0–4; at zoomRate 1, x = 120 gives 120 / 50 = 2.
				short indexXShort = (short)(event.getX() / tool_2_SelectListLayout.TOOL_BUTTON_WIDTH);
				if( indexXShort < 0 ) {
					indexXShort = 0;
				}
				else if( indexXShort > (tool_2_SelectListLayout.BUTTON_ROW_CNT-1) ) {
					indexXShort = (short)(tool_2_SelectListLayout.BUTTON_ROW_CNT-1);
				}

				short indexYShort = (short)(event.getY() / tool_2_SelectListLayout.TOOL_BUTTON_SPACE_Y);
				if( indexYShort < 0 ){
					indexYShort = 0;
				}

				// Continuing the example, y = 60 gives row 1, so the index is 1 × 5 + 2 = 7.
				short touchButtonIndexTmp = 
					(short)(indexYShort * tool_2_SelectListLayout.BUTTON_ROW_CNT + indexXShort);

				// Taps on empty slots or slots beyond the array are ignored.
				if( touchButtonIndexTmp >= 0 && touchButtonIndexTmp < buttonsStatusArray.length ) {
					if( buttonsStatusArray[touchButtonIndexTmp][0] >= 0 && buttonsStatusArray[touchButtonIndexTmp][1] >= 0 ) {
						touchButtonIndex = touchButtonIndexTmp;
						// The countdown lets doLoop apply the toggle on the next tick, when it
						// drops to 1, and clear the tap on the tick after, when it drops to 0.
						buttonClickCnt = 2;
						
						Log.d("Tool_2_SelectListScrollLayout", "X="+event.getX()+", Y=  "+event.getY());
						Log.d("Tool_2_SelectListScrollLayout", "touchButtonIndex:"+touchButtonIndex);
					}
				}
			}
		}
	   	else {
	   		returnFlag = true;
	   	} 
	   	
	   	return returnFlag;
	}
	
	public void doLoop() {	 
		if( buttonsStatusArray != null ) {
			if( touchButtonIndex >= 0 && touchButtonIndex < buttonsStatusArray.length ) {
				if( buttonClickCnt > 0 ) {
					buttonClickCnt--;
					
					if( buttonClickCnt == 1 ) {
						// Control and visibility are checked again, because they may have changed
						// since the touch.
						if( tool_2_SelectListLayout.mainGameLayout.controlF && tool_2_SelectListLayout.getVisibility() == View.VISIBLE ) {
							
							if( buttonsStatusArray[touchButtonIndex][0] >= 0 ) {
								if( buttonsStatusArray[touchButtonIndex][1] == 0 ) {
									short tool_0_0_level =  appDelegate.getTool0LevelWithIndex((short)0);
									
									// At level 0 only one tool can be chosen: all are cleared and
									// the tapped one is selected.
									if( tool_0_0_level == 0 ) {
										unSelectedAllButtons();
										buttonsStatusArray[touchButtonIndex][1] = 1;
										invalidate();
										
										if( tool_2_SelectListLayout.getVisibility() == View.VISIBLE ) {
											appDelegate.doSoundPoolPlay( 1 );
										}
									}
									else if( tool_0_0_level > 0 ) {
										// The limit is level + 1; at level 1, a third selection is
										// refused with sound 2. If more are selected than the
										// limit allows, all are cleared.
										if( getSelectedCnt() >= (tool_0_0_level+1) ) {
											if( getSelectedCnt() != (tool_0_0_level+1) ) {
												unSelectedAllButtons();
											}
											
											if( tool_2_SelectListLayout.getVisibility() == View.VISIBLE ) {
												appDelegate.doSoundPoolPlay( 2 );
											}
										}
										else {
											buttonsStatusArray[touchButtonIndex][1] = 1;
											invalidate();
											
											if( tool_2_SelectListLayout.getVisibility() == View.VISIBLE ) {
												appDelegate.doSoundPoolPlay( 1 );
											}
										}
									}
								}
								else if( buttonsStatusArray[touchButtonIndex][1] == 1 ) {
									buttonsStatusArray[touchButtonIndex][1] = 0;
									invalidate();
									
									if( tool_2_SelectListLayout.getVisibility() == View.VISIBLE ) {
										appDelegate.doSoundPoolPlay( 2 );
									}
								}								
							
								// Refreshes the parent's count label after every outcome,
								// including a negative level, where nothing changes.
								tool_2_SelectListLayout.checkLabel1String();
							}
							else {
								touchButtonIndex = -1;
								buttonClickCnt = -1;
							}
						}
					}
					else if( buttonClickCnt <= 0 ) {
						touchButtonIndex = -1;
				        buttonClickCnt = -1;
					}
				}
				else {
					touchButtonIndex = -1;
			        buttonClickCnt = -1;
				}
			}
			else {
				touchButtonIndex = -1;
		        buttonClickCnt = -1;
			}
		}			
	}
	
	@Override
public void draw( Canvas canvas ) {
		
		// Drawn on every frame; stays invisible because its color is transparent unless the grid
		// is empty.
		myDraw.drawStrokeText( canvas, noIngredientLabelOffsetX, noIngredientLabelOffsetY, 
      			 noIngredientLabelTypeface, noIngredientLabelString, 
      			 noIngredientLabelFontSize, noIngredientLabelColor0, noIngredientLabelStroke1Width, noIngredientLabelColor1, 
      			 noIngredientLabelStroke2Width, noIngredientLabelColor2 );
		
		if( buttonsStatusArray != null ) {
			for( int i=0; (i<buttonsStatusArray.length && buttonsStatusArray[i][0] >= 0); i++ ) {
				if( buttonsStatusArray[i][1] >= 0 ) {
					Drawable drawableBitmap = null;

					if( buttonsStatusArray[i][1] == 0 ) {						
						// The image lists are indexed by dictionary index, not grid slot; a
						// missing list or image just skips drawing that slot.
						if( appDelegate.tool2Level0Image0ArrayList != null && buttonsStatusArray[i][0] < appDelegate.tool2Level0Image0ArrayList.size() ) {
							drawableBitmap = appDelegate.tool2Level0Image0ArrayList.get(buttonsStatusArray[i][0]);
							// mutate() keeps the alpha change from affecting other users of the
							// same drawable state; 51 is about 20% opacity, which dims unselected
							// tools.
							drawableBitmap.mutate().setAlpha(51);
						}
					}
					else if( buttonsStatusArray[i][1] == 1 ) {
						if( appDelegate.tool2Level0Image1ArrayList != null && buttonsStatusArray[i][0] < appDelegate.tool2Level0Image1ArrayList.size() ) {
							drawableBitmap = appDelegate.tool2Level0Image1ArrayList.get(buttonsStatusArray[i][0]);
							drawableBitmap.mutate().setAlpha(255);
						}
					}

			        if( drawableBitmap != null ) {
				        // Grid slot to pixels: slot 7 at zoomRate 1 is column 2, row 1, giving x =
				        // 100 and y = 49.
				        int imgOffsetX = (int)(tool_2_SelectListLayout.TOOL_BUTTON_WIDTH * (i % tool_2_SelectListLayout.BUTTON_ROW_CNT));
				        int imgOffsetY = (int)(tool_2_SelectListLayout.TOOL_BUTTON_SPACE_Y * (i / tool_2_SelectListLayout.BUTTON_ROW_CNT));

				        drawableBitmap.setBounds( imgOffsetX, imgOffsetY, 
					     						  (int)(imgOffsetX+tool_2_SelectListLayout.TOOL_BUTTON_WIDTH), 
					     						  (int)(imgOffsetY+tool_2_SelectListLayout.TOOL_BUTTON_HEIGHT) );
				        drawableBitmap.draw(canvas);
				        
				        // Only selected tools get the "Use" caption over their image.
				        if( buttonsStatusArray[i][1] == 1 ) {
				        	myDraw.drawStrokeText( canvas, imgOffsetX + useLabelOffsetX, imgOffsetY + useLabelOffsetY, 
				         			 useLabelTypeface, useLabelString, 
				         			 useLabelFontSize, Color.rgb(255, 232, 38), useLabelStroke1Width, Color.BLACK, 
				         			 useLabelStroke2Width, Color.WHITE );
				        }
					}
				}
			}
		}		
	}
	
	public void onDestroy() {
		// Drops references only; the state array is rebuilt from scratch if reload runs again.
		myDraw = null;
		buttonsStatusArray = null;
				
		tool_2_SelectListLayout = null;
		appDelegate = null;
	}
}
