/*
 * Lays out and paints the static text of a scrollable help page: four horizontally centred section
 * titles, each over a faint dark band, and one left-aligned sound label under the second title.
 * The constructor computes every position, size and string once from zoomRate, finalWidth and
 * string resources read through the application object. draw only reads those fields and hands the
 * text to MyDraw. Each title's vertical offset builds on the one before it, so changing one offset
 * moves every title below it.
 */
package com.calrora.maingame.sublayout3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.custom.MyDraw;

public class HelpScrollBackView extends RelativeLayout
{
    private AppDelegate appDelegate 
    = null;

	private float finalWidth = 0;//画面の幅
	private float finalHeight = 0;//画面の高さ
	private float zoomRate = 1.0f;//倍率

	/**
	 * Style shared by all four titles; the constructor replaces these defaults with the asset font
	 * and zoomRate-scaled sizes.
	 */
	Typeface titleLabelTypeface = null;
	float titleLabelFontSize = 24;
	public int titleLabelColor0 = 0xCC000000;
	public float titleLabelStroke1Width = 2.0f;
	public int titleLabelColor1 = 0xFFFFFFFF;
	public float titleLabelStroke2Width = 0.0f;
	public int titleLabelColor2 = 0;
	
	private float TITLELABEL00_OFFSET_X = 4;
	private float TITLELABEL00_OFFSET_Y = 0;
	private float TITLELABEL00_WIDTH = 0;
	private float TITLELABEL00_HEIGHT = 30;
	String titleLabel00String = "";
	/**
	 * These initialisers use unscaled base values; the constructor recomputes every one of them.
	 */
	float titleLabel00OffsetX = TITLELABEL00_OFFSET_X;
	float titleLabel00OffsetY = TITLELABEL00_OFFSET_Y;

	
	private float TITLELABEL01_OFFSET_X = 4;
	private float TITLELABEL01_OFFSET_Y = 210;
	private float TITLELABEL01_WIDTH = 0;
	private float TITLELABEL01_HEIGHT = 30;
	String titleLabel01String = "";
	float titleLabel01OffsetX = TITLELABEL01_OFFSET_X;
	float titleLabel01OffsetY = TITLELABEL01_OFFSET_Y;
	
	private float TITLELABEL02_OFFSET_X = 4;
	private float TITLELABEL02_OFFSET_Y = TITLELABEL01_OFFSET_Y + 100;
	private float TITLELABEL02_WIDTH = 0;
	private float TITLELABEL02_HEIGHT = 30;
	String titleLabel02String = "";
	float titleLabel02OffsetX = TITLELABEL02_OFFSET_X;
	float titleLabel02OffsetY = TITLELABEL02_OFFSET_Y;

	private float TITLELABEL03_OFFSET_X = 4;
	private float TITLELABEL03_OFFSET_Y = TITLELABEL02_OFFSET_Y+105;
	private float TITLELABEL03_WIDTH = 0;
	private float TITLELABEL03_HEIGHT = 30;
	String titleLabel03String = "";
	float titleLabel03OffsetX = TITLELABEL03_OFFSET_X;
	float titleLabel03OffsetY = TITLELABEL03_OFFSET_Y;
	
	Typeface soundLabelTypeface = null;
	float soundLabelFontSize = 24;
	public int soundLabelColor0 = 0xFFFFFFFF;
	public float soundLabelStroke1Width = 3.0f;
	public int soundLabelColor1 = 0xFF000000;
	public float soundLabelStroke2Width = 0.0f;
	public int soundLabelColor2 = 0;
	
	private float SOUNDLABEL_OFFSET_X = 40;
	private float SOUNDLABEL_OFFSET_Y = TITLELABEL01_OFFSET_Y + 25 + 15;
	private float SOUNDLABEL_WIDTH = 200;
	private float SOUNDLABEL_HEIGHT = 45;
	String soundLabelString = "";
	float soundLabelOffsetX = SOUNDLABEL_OFFSET_X;
	float soundLabelOffsetY = SOUNDLABEL_OFFSET_Y;
	
	
	private MyDraw myDraw;
	
	
	public HelpScrollBackView(Context context,float _finalwidth, float _finalheight, float _zoomrate)
	{
		super(context);

        appDelegate 
        = (AppDelegate)context.getApplicationContext();

		setBackgroundColor(0x00000000);

		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;

		{
			titleLabelTypeface = Typeface.createFromAsset(getContext().getAssets(),"APJapanesefontK.ttf");
			titleLabelFontSize = 24.0f*zoomRate;
			titleLabelColor0 = 0xCC000000;
			titleLabelStroke1Width = 2.0f*zoomRate;
			titleLabelColor1 = 0xFFFFFFFF;
			titleLabelStroke2Width = 0.0f*zoomRate;
			titleLabelColor2 = 0x00000000;
			// A throwaway paint set to the title font and size, used only to measure text widths
			// for centring.
			Paint getTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
			getTextPaint.setTypeface(titleLabelTypeface);
			getTextPaint.setTextSize(titleLabelFontSize);
			
			TITLELABEL00_OFFSET_X = 4*zoomRate;
			TITLELABEL00_OFFSET_Y = 0;
			// The band spans the view width minus 4 scaled units on each side; with finalWidth 640
			// and zoomRate 2 it runs from x 8 to 632.
			TITLELABEL00_WIDTH = finalWidth-8*zoomRate;
			TITLELABEL00_HEIGHT = 30*zoomRate;
			titleLabel00String = appDelegate.getResources().getString(R.string.Manual);
			// Centres the text horizontally: with finalWidth 640 and a measured width of 96, the
			// text starts at (640 - 96) / 2 = 272.
			titleLabel00OffsetX = (finalWidth-getTextPaint.measureText(titleLabel00String))/2;
			// The y value is a baseline, so adding the font size puts the baseline 24 scaled units
			// below the band top, inside the 30-unit band.
			titleLabel00OffsetY = TITLELABEL00_OFFSET_Y+titleLabelFontSize;

			TITLELABEL01_OFFSET_X = 4*zoomRate;
			TITLELABEL01_OFFSET_Y = 210*zoomRate;
			TITLELABEL01_WIDTH = finalWidth-8*zoomRate;
			TITLELABEL01_HEIGHT = 30*zoomRate;
			titleLabel01String = appDelegate.getResources().getString(R.string.Setting);
			titleLabel01OffsetX = (finalWidth-getTextPaint.measureText(titleLabel01String))/2;
			titleLabel01OffsetY = TITLELABEL01_OFFSET_Y+titleLabelFontSize;

			TITLELABEL02_OFFSET_X = 4*zoomRate;
			// The offsets chain, so with zoomRate 1 the titles sit at y 0, 210, 310 and 415.
			TITLELABEL02_OFFSET_Y = TITLELABEL01_OFFSET_Y + 100*zoomRate;
			TITLELABEL02_WIDTH = finalWidth-8*zoomRate;
			TITLELABEL02_HEIGHT = 30*zoomRate;
			titleLabel02String = appDelegate.getResources().getString(R.string.Share);
			titleLabel02OffsetX = (finalWidth-getTextPaint.measureText(titleLabel02String))/2;
			titleLabel02OffsetY = TITLELABEL02_OFFSET_Y+titleLabelFontSize;

			TITLELABEL03_OFFSET_X = 4*zoomRate;
			TITLELABEL03_OFFSET_Y = TITLELABEL02_OFFSET_Y+105*zoomRate;
			TITLELABEL03_WIDTH = finalWidth-8*zoomRate;
			TITLELABEL03_HEIGHT = 30*zoomRate;
			titleLabel03String = appDelegate.getResources().getString(R.string.ContactUs);
			titleLabel03OffsetX = (finalWidth-getTextPaint.measureText(titleLabel03String))/2;
			titleLabel03OffsetY = TITLELABEL03_OFFSET_Y+titleLabelFontSize;


			soundLabelTypeface = Typeface.createFromAsset(getContext().getAssets(),"APJapanesefontK.ttf");
			soundLabelFontSize = 24.0f*zoomRate;
			soundLabelColor0 = 0xFFFFFFFF;
			soundLabelStroke1Width = 3.0f*zoomRate;
			soundLabelColor1 = 0xFF000000;
			soundLabelStroke2Width = 0.0f*zoomRate;
			soundLabelColor2 = 0x00000000;
			getTextPaint.setTypeface(soundLabelTypeface);
			getTextPaint.setTextSize(soundLabelFontSize);
			
			SOUNDLABEL_OFFSET_X = 40*zoomRate;
			SOUNDLABEL_OFFSET_Y = TITLELABEL01_OFFSET_Y + 50*zoomRate;
			SOUNDLABEL_WIDTH = 200*zoomRate;
			SOUNDLABEL_HEIGHT = 45*zoomRate;
			soundLabelString = appDelegate.getResources().getString(R.string.Sound);
			// Left-aligned at a fixed 40 scaled units rather than centred; its baseline is 50 + 24
			// scaled units below the second title's top, so 284 with zoomRate 1.
			soundLabelOffsetX = SOUNDLABEL_OFFSET_X;
			soundLabelOffsetY = SOUNDLABEL_OFFSET_Y+soundLabelFontSize;

			
		}
		
		//初期化
		myDraw = new MyDraw();
		
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		// A new paint is made on each draw for the translucent bands; the text itself is drawn
		// through MyDraw.
		Paint titleLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		titleLabelPaint.setColor(0xFF000000);
		titleLabelPaint.setStyle(Paint.Style.FILL);
		titleLabelPaint.setColor(0xFF000000);
		// setColor resets alpha to the colour's own 0xFF, so setAlpha must follow it; 25 of 255
		// gives a black tint of roughly 10%.
		titleLabelPaint.setAlpha(25);
		// Each band is drawn before its title, so the text lands on top of it.
		canvas.drawRect(TITLELABEL00_OFFSET_X,TITLELABEL00_OFFSET_Y,TITLELABEL00_OFFSET_X+TITLELABEL00_WIDTH,TITLELABEL00_OFFSET_Y+TITLELABEL00_HEIGHT, titleLabelPaint);
		myDraw.drawStrokeText(canvas,
				titleLabel00OffsetX,
				titleLabel00OffsetY,
				titleLabelTypeface,
				titleLabel00String,
				titleLabelFontSize,
				titleLabelColor0,
				titleLabelStroke1Width,
				titleLabelColor1,
				titleLabelStroke2Width,
				titleLabelColor2);

		titleLabelPaint.setColor(0xFF000000);
		titleLabelPaint.setAlpha(25);
		canvas.drawRect(TITLELABEL01_OFFSET_X,TITLELABEL01_OFFSET_Y,TITLELABEL01_OFFSET_X+TITLELABEL01_WIDTH,TITLELABEL01_OFFSET_Y+TITLELABEL01_HEIGHT, titleLabelPaint);
		myDraw.drawStrokeText(canvas,
				titleLabel01OffsetX,
				titleLabel01OffsetY,
				titleLabelTypeface,
				titleLabel01String,
				titleLabelFontSize,
				titleLabelColor0,
				titleLabelStroke1Width,
				titleLabelColor1,
				titleLabelStroke2Width,
				titleLabelColor2);


		titleLabelPaint.setColor(0xFF000000);
		titleLabelPaint.setAlpha(25);
		canvas.drawRect(TITLELABEL02_OFFSET_X,TITLELABEL02_OFFSET_Y,TITLELABEL02_OFFSET_X+TITLELABEL02_WIDTH,TITLELABEL02_OFFSET_Y+TITLELABEL02_HEIGHT, titleLabelPaint);
		myDraw.drawStrokeText(canvas,
				titleLabel02OffsetX,
				titleLabel02OffsetY,
				titleLabelTypeface,
				titleLabel02String,
				titleLabelFontSize,
				titleLabelColor0,
				titleLabelStroke1Width,
				titleLabelColor1,
				titleLabelStroke2Width,
				titleLabelColor2);

		
		titleLabelPaint.setColor(0xFF000000);
		titleLabelPaint.setAlpha(25);
		canvas.drawRect(TITLELABEL03_OFFSET_X,TITLELABEL03_OFFSET_Y,TITLELABEL03_OFFSET_X+TITLELABEL03_WIDTH,TITLELABEL03_OFFSET_Y+TITLELABEL03_HEIGHT, titleLabelPaint);
		myDraw.drawStrokeText(canvas,
				titleLabel03OffsetX,
				titleLabel03OffsetY,
				titleLabelTypeface,
				titleLabel03String,
				titleLabelFontSize,
				titleLabelColor0,
				titleLabelStroke1Width,
				titleLabelColor1,
				titleLabelStroke2Width,
				titleLabelColor2);

		
		// The sound label gets no band and uses its own colours, with a thicker 3-unit first
		// stroke, instead of the title style.
		myDraw.drawStrokeText(canvas,
				soundLabelOffsetX,
				soundLabelOffsetY,
				soundLabelTypeface,
				soundLabelString,
				soundLabelFontSize,
				soundLabelColor0,
				soundLabelStroke1Width,
				soundLabelColor1,
				soundLabelStroke2Width,
				soundLabelColor2);


	}
	
	/**
	 * Releases the drawing helper and the application reference; draw after this would fail on the
	 * null myDraw.
	 */
	public void onDestroy()
	{
		myDraw = null;
		appDelegate = null;
	}
	

}
