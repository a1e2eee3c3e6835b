/*
 * Draws a translucent rounded box that shows an integer point value followed by a fixed "cp"
 * suffix, with every size scaled by zoomRate. The constructor sets the zoom-scaled defaults and
 * loads the asset font. setBackViewParams places the box and works out both label baselines and
 * the "cp" position. refresh then reads the point from the application's AppDelegate, rebuilds the
 * number text, right-aligns it and asks for a redraw, and draw paints the box and then the two
 * labels. refresh has to run after setBackViewParams, because setBackViewParams resets the
 * number's X to 0; neither refresh nor draw may run after onDestroy, because both use the fields
 * it nulls.
 */
package com.calrora.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.FrameLayout;

import com.calrora.ck.AppDelegate;

public class CPDisplayLayout extends FrameLayout {
    
    /**
     * The constructor overwrites these field defaults, multiplying each length by zoomRate, so
     * only the constructor values take effect.
     */
    private float finalWidth = 0.0f;
    private float finalHeight = 0.0f;
    private float zoomRate = 1.0f;
    
    String cpLabelString = "-";
    private float backRectOffsetX = 0.0f;
    private float backRectOffsetY = 0.0f;
    private float backRectWidth = 170.0f;
    private float backRectHeight = 36.0f;
    private int backRectColor0 = 0x80000000;
    private float backRectStrokeWidth1 = 2.0f;
    private int backRectColor1 = 0xB2FFFFF0;
    private float backRectStrokeWidth2 = 0.0f;
    private int backRectColor2 = 0x00000000;
    private float backRectStrokeWidth3 = 0.0f;
    private int backRectColor3 = 0x00000000;
    private float backRectRadius = 18.0f;
    private float cpLabelFontSize = 28.0f;
    private int cpLabelColor0 = 0xffffe826;
    private float cpLabelStroke1Width = 3.0f;
    private int cpLabelColor1 = 0xff000000;
    private float cpLabelStroke2Width = 5.0f;
    private int cpLabelColor2 = 0xfffffff0;
    private float cpLabelOffsetX = 0.0f;
	private float cpLabelOffsetY = 0.0f;
	Typeface cpLabelTypeface;
    private float cpWordLabelFontSize = 16.0f;
	private int cpWordLabelColor0 = 0xffffe826;
	private float cpWordLabelStroke1Width = 3.0f;
	private int cpWordLabelColor1 = 0xff000000;
	private float cpWordLabelStroke2Width = 5.0f;
	private int cpWordLabelColor2 = 0xfffffff0;
	private float cpWordLabelOffsetX = 0.0f;
	private float cpWordLabelOffsetY = 0.0f;
	Typeface cpWordLabelTypeface;
	
    private MyDraw myDraw;
    
    private AppDelegate appDelegate;
    
    public CPDisplayLayout(Context context, float _finalwidth, float _finalheight, float _zoomrate) {
        super(context);
        
        // The application object must be an AppDelegate, or this cast throws ClassCastException.
        appDelegate = (AppDelegate)context.getApplicationContext();
        
        finalWidth = _finalwidth;
        finalHeight = _finalheight;
        zoomRate = _zoomrate;
        
        cpLabelString = "-";
        backRectOffsetX = 0.0f * zoomRate;
		backRectOffsetY = 0.0f * zoomRate;
		backRectWidth = 170.0f * zoomRate;
		backRectHeight = 36.0f * zoomRate;
		backRectColor0 = 0x80000000;
		backRectStrokeWidth1 = 2.0f * zoomRate;
		backRectColor1 = 0xFFFFFFF0;
		backRectStrokeWidth2 = 0.0f * zoomRate;
		backRectColor2 = 0xFF000000;
		backRectStrokeWidth3 = 0.0f;
		backRectColor3 = 0xFF000000;
		backRectRadius = 18.0f * zoomRate;
		cpLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		cpLabelFontSize = 28.0f * zoomRate;
		cpLabelColor0 = 0xFFFFE826;
		cpLabelStroke1Width = 3.0f * zoomRate;
		cpLabelColor1 = 0xFF000000;
		cpLabelStroke2Width = 5.0f * zoomRate;
		cpLabelColor2 = 0xFFFFFFF0;
		cpLabelOffsetX = 0.0f * zoomRate;
		cpLabelOffsetY = 0.0f * zoomRate;
		cpWordLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		cpWordLabelFontSize = 16.0f * zoomRate;
		cpWordLabelColor0 = 0xFFFFE826;
		cpWordLabelStroke1Width = 3.0f * zoomRate;
		cpWordLabelColor1 = 0xFF000000;
		cpWordLabelStroke2Width = 5.0f * zoomRate;
		cpWordLabelColor2 = 0xFFFFFFF0;
		cpWordLabelOffsetX = 0.0f * zoomRate;
		cpWordLabelOffsetY = 0.0f * zoomRate;
		
        myDraw = new MyDraw();
    }
    
    public void refresh() {
        cpLabelString = "-";
        // "-" remains the text when there is no dictionary or the point is negative.
        if (appDelegate.timeSaveDictionary != null) {
            int nowCp = (int)appDelegate.timeSaveDictionary.getPoint();
            if (nowCp >= 0) {
                cpLabelString = "" + nowCp;
            }
        }
        
        Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        newPaint.setTypeface(cpLabelTypeface);
		newPaint.setTextSize(cpLabelFontSize);
		// Right-aligns the number so that it ends 44 zoomed units left of the box's right edge,
		// leaving room for "cp". Example at zoom 1 with the box at X 0 and a text width of 45: 0 +
		// 170 - 45 - 44 = 81.
		cpLabelOffsetX = backRectOffsetX + backRectWidth - newPaint.measureText(cpLabelString) - 44.0f * zoomRate;
        // The position depends on the measured width of the new text, so it is recomputed on every
        // refresh before the redraw.
        invalidate();
    }
    
    public void setBackViewParams(float _offsetX, float _offsetY) {
        // Offsets are given in unzoomed units and scaled here, the same way as the constructor's
        // defaults.
        backRectOffsetX = _offsetX * zoomRate;
		backRectOffsetY = _offsetY * zoomRate;
		Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        newPaint.setTypeface(cpLabelTypeface);
		newPaint.setTextSize(cpLabelFontSize);
		cpLabelOffsetX = 0.0f * zoomRate;
		// The number's baseline sits 20% of its font size above the box bottom. Example at zoom 1
		// and offset 0: 36 - 28 × 0.2 = 30.4.
		cpLabelOffsetY = backRectOffsetY + backRectHeight - cpLabelFontSize * 0.2f;
		newPaint.setTypeface(cpWordLabelTypeface);
		newPaint.setTextSize(cpWordLabelFontSize);
		// "cp" is right-aligned 25 zoomed units inside the box edge. Its text never changes, so it
		// is measured only here.
		cpWordLabelOffsetX = backRectOffsetX + backRectWidth - newPaint.measureText("cp") - 25.0f * zoomRate;
		// The smaller "cp" label sits higher: 36 - 16 × 0.6 = 26.4 at zoom 1.
		cpWordLabelOffsetY = backRectOffsetY + backRectHeight - cpWordLabelFontSize * 0.6f;
    }
    
    @Override
    public void draw(Canvas canvas) {
        // Drawing the box first keeps both labels on top of it.
        myDraw.drawOnlyStrokeRect(canvas, backRectOffsetX, backRectOffsetY, backRectWidth, backRectHeight, backRectColor0, backRectStrokeWidth1, backRectColor1, backRectStrokeWidth2, backRectColor2, backRectStrokeWidth3, backRectColor3, backRectRadius);
        myDraw.drawStrokeText(canvas, cpWordLabelOffsetX, cpWordLabelOffsetY, cpWordLabelTypeface, "cp", cpWordLabelFontSize, cpWordLabelColor0, cpWordLabelStroke1Width, cpWordLabelColor1, cpWordLabelStroke2Width, cpWordLabelColor2);
        myDraw.drawStrokeText(canvas, cpLabelOffsetX, cpLabelOffsetY, cpLabelTypeface, cpLabelString, cpLabelFontSize, cpLabelColor0, cpLabelStroke1Width, cpLabelColor1, cpLabelStroke2Width, cpLabelColor2);
    }
    
    public void onDestroy() {
        myDraw = null;
        appDelegate = null;
    }
}
