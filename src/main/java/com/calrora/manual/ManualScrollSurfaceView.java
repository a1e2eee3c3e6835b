/*
 * Shows one of three tall manual images as a vertically scrollable page, built from numbered JPEG
 * slices in the assets, each one viewport tall. changeManualIndex picks the asset prefix and
 * content height from the index and locale, resets the scroll state, loads two neighbouring slices
 * through getImage and draws once on a new thread. Touch moves shift offsetScrollY within its
 * limits, reload slices when the top slice changes, and redraw at once through runDraw, which
 * locks the holder's canvas and calls doDraw.
 */
package com.calrora.manual;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.calrora.ck.AppDelegate;
import com.calrora.custom.MyDraw;

import java.io.IOException;
import java.io.InputStream;

public class ManualScrollSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener{
	

	/**
	 * originHeight keeps the constructor height as the viewport height, while changeManualIndex
	 * replaces finalHeight with the full content height.
	 */
	private float finalWidth=0, originHeight=0, finalHeight=0;
	/**
	 * Index of the slice at the top of the viewport, kept equal to offsetScrollY divided by
	 * originHeight and truncated.
	 */
	public short nowScrollIndex;
	/**
	 * offsetScrollY is the distance scrolled from the top, held between 0 and offsetScrollYMax,
	 * which is finalHeight minus originHeight.
	 */
	private float offsetScrollYMax, offsetScrollY;
	public float scrollBarOffsetX, scrollBarOffsetY, scrollBarWidth, scrollBarHeight, scrollBarRadius;
	private float preScrollX, preScrollY, zoomRate;
	private String manualImagePathString;
	private AppDelegate appDelegate=null;
	private SurfaceHolder surfaceHolder=null;
	private MyDraw myDraw;//自定義繪圖類別
	/**
	 * Hold slice nowScrollIndex and the slice below it, because a viewport-tall window never spans
	 * more than two slices.
	 */
	private Drawable drawableBackGroundBitmap0=null, drawableBackGroundBitmap1=null;
	

	public ManualScrollSurfaceView(Context context, float _finalwidth, float _finalheight, float _zoomrate) {
		super(context);
		appDelegate=(AppDelegate) context.getApplicationContext();
		finalWidth=_finalwidth;
		finalHeight=_finalheight;
		originHeight=_finalheight;
		zoomRate=_zoomrate;
		nowScrollIndex=0;
		offsetScrollYMax=0;
		offsetScrollY=0;
		// ACTION_DOWN overwrites preScrollY before any move in the same gesture reads it.
		this.setPreScrollPoint(-9999, -9999);
		scrollBarWidth=6*zoomRate;
		scrollBarHeight=finalHeight;
		// Pins the bar to the right edge; it is 6 scaled pixels wide with fully rounded ends.
		scrollBarOffsetX=finalWidth-scrollBarWidth;
		scrollBarOffsetY=0;
		scrollBarRadius=scrollBarWidth/2;
		manualImagePathString="";
		clearDrawable();
		myDraw=new MyDraw();
		this.setOnTouchListener(this);
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		setFocusable(true);
	}
	
	/**
	 * Detaching each drawable's callback drops its reference back to a view before the field is
	 * released.
	 */
	public void clearDrawable(){
		if(drawableBackGroundBitmap0!=null){
    		drawableBackGroundBitmap0.setCallback(null);
    		drawableBackGroundBitmap0=null;
    	}
    	if(drawableBackGroundBitmap1!=null){
    		drawableBackGroundBitmap1.setCallback(null);
    		drawableBackGroundBitmap1=null;
    	}
	}
	
	public void changeManualIndex(short _manualIndex){
		manualImagePathString="png/Manual/manual000_";
		// Any index other than 1 or 2 falls back to manual000 at 2274 scaled pixels.
		finalHeight=2274*zoomRate;
		if(_manualIndex==1){
			manualImagePathString="png/Manual/manual001_";
			finalHeight=890*zoomRate;
		}else if(_manualIndex==2){
			manualImagePathString="png/Manual/manual002_";
			finalHeight=718*zoomRate;			
		}
		// zh-CN shares the tw suffix with zh-TW and zh-HK, and every other language gets en;
		// getImage appends the slice number, giving e.g. png/Manual/manual001_en_000.jpg.
		String languageString=appDelegate.getLocaleLanguage();
		if (languageString.equals("ja-JP")) {
			manualImagePathString=manualImagePathString+"ja_00";
		} else if (languageString.equals("zh-TW")||languageString.equals("zh-HK")) {
			manualImagePathString=manualImagePathString+"tw_00";
		} else if (languageString.equals("zh-CN")) {
			manualImagePathString=manualImagePathString+"tw_00";
		} else {
			manualImagePathString=manualImagePathString+"en_00";
		}
		nowScrollIndex=0;
		offsetScrollYMax=0;
		offsetScrollY=0;
		scrollBarHeight=originHeight;
		offsetScrollYMax=0;		
	
		// With originHeight 800, zoomRate 1 and index 1: finalHeight 890, bar height 800*800/890 ≈
		// 719, offsetScrollYMax 90. Content that fits keeps a full-height bar and no scrolling.
		if(finalHeight>originHeight){		
			scrollBarHeight=originHeight*(originHeight/finalHeight);
			offsetScrollYMax=finalHeight-originHeight;
			Log.d("ManualScrollSurfaceView", "finalHeight:"+finalHeight);
		}
		scrollBarOffsetY=0;		
		getImage();
		// If lockCanvas returns null because the surface does not exist yet, nothing is drawn, and
		// surfaceCreated draws later.
		startDraw();
		
	}
	
	/**
	 * An IOException, such as a missing slice after the last one, is swallowed; the drawable not
	 * yet loaded stays null and doDraw skips it.
	 */
	public void getImage(){
		clearDrawable();
    	AssetManager asm=appDelegate.getAssets();
    	try {
			String inputStreamString=manualImagePathString+""+nowScrollIndex+".jpg";		    
			InputStream inputStream=asm.open(inputStreamString);
			drawableBackGroundBitmap0 = Drawable.createFromStream(inputStream, null);
			drawableBackGroundBitmap0.setBounds(0, 0, (int)finalWidth, (int)originHeight);		
			drawableBackGroundBitmap0.mutate().setAlpha(255);
			inputStream.close();		
			inputStreamString=manualImagePathString+""+(nowScrollIndex+1)+".jpg";
			inputStream=asm.open(inputStreamString);
			drawableBackGroundBitmap1 = Drawable.createFromStream(inputStream, null);
			drawableBackGroundBitmap1.setBounds(0, 0, (int)finalWidth, (int)originHeight);		
			drawableBackGroundBitmap1.mutate().setAlpha(255);	
			inputStream.close();		
    	} catch (IOException e) {
		}		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if(this.getVisibility()==VISIBLE){
			Log.d("ManualScrollSurfaceView", "onTouchEvent");
			if(ev.getAction() == MotionEvent.ACTION_UP){
				Log.d("StoreListScrollLayout02", "ACTION_UP   X="+ev.getX()+", Y=  "+ev.getY());
			}else if(ev.getAction()==MotionEvent.ACTION_DOWN){	
				preScrollY=ev.getY();
			}else if (ev.getAction() == MotionEvent.ACTION_MOVE) {				 
				// Moving the finger up lowers y and raises the offset.
				float addOffScrollY=preScrollY-ev.getY();
				offsetScrollY+=addOffScrollY;
				if(offsetScrollY<0){
					offsetScrollY=0;
				}else if(offsetScrollY>offsetScrollYMax){
					offsetScrollY=offsetScrollYMax;
				}				
				preScrollY=ev.getY();
				// With originHeight 800 and offset 850, the index becomes 1, so slices 1 and 2 are
				// loaded.
				short newScrollIndex=(short)((int)(offsetScrollY/originHeight));
				if(newScrollIndex<0){
					newScrollIndex=0;
				}				
				if(nowScrollIndex!=newScrollIndex){
					nowScrollIndex=newScrollIndex;
					getImage();
				}
				// Draws synchronously on the touch thread, unlike startDraw.
				runDraw();
				Log.d("StoreListScrollLayout02", "ACTION_MOVE   X="+ev.getX()+", Y=  "+ev.getY());
				Log.d("StoreListScrollLayout02", "preScrollY =  "+preScrollY);								
				Log.d("StoreListScrollLayout02", "offsetScrollY =  "+offsetScrollY);
			}
		}
		// Every event is consumed, even while the view is hidden.
		return true;
	}
	
	public void setPreScrollPoint(float _preScrollX, float _preScrollY) {
		preScrollX = _preScrollX;
		preScrollY = _preScrollY;
	}

	public float getPreScrollX() {
		return preScrollX;
	}

	public float getPreScrollY() {
		return preScrollY;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		runDraw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	
	public void startDraw() {
		new Thread(new AnimThread()).start();
	}
	
	public void runDraw() {
		Canvas canvas = null;
		if (surfaceHolder != null) {
			canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				try {
					doDraw(canvas);
				} finally {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}	
	
	public void doDraw(Canvas canvas) {
		Paint p = new Paint();
		// Clearing the canvas first stops earlier frames from showing through.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(p);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		myDraw.drawOneRect(canvas, 0, 0, finalWidth, finalHeight, Color.WHITE, 0);
    	if(drawableBackGroundBitmap0!=null){   
    		// The slice top is nowScrollIndex*originHeight - offsetScrollY; at offset 850 it is
    		// 800-850 = -50, so slice 1 covers -50 to 750 and slice 2 covers 750 to 1550.
    		float drawableBackGroundBitmap0OffsetY=0+nowScrollIndex*originHeight-offsetScrollY;	
	    	drawableBackGroundBitmap0.setBounds(0, (int)drawableBackGroundBitmap0OffsetY, (int)finalWidth, (int)(originHeight+drawableBackGroundBitmap0OffsetY));
	    	drawableBackGroundBitmap0.draw(canvas);		
	    }
    	if(drawableBackGroundBitmap1!=null){    	    		
    		float drawableBackGroundBitmap1OffsetY=0+nowScrollIndex*originHeight-offsetScrollY+originHeight;	
    		drawableBackGroundBitmap1.setBounds(0, (int)drawableBackGroundBitmap1OffsetY, (int)finalWidth, (int)(originHeight+drawableBackGroundBitmap1OffsetY));
    		drawableBackGroundBitmap1.draw(canvas);		
    	}	 
		// Scales the offset by the bar-to-viewport ratio: 90*719/800 ≈ 81, so at maximum scroll
		// the bar ends at 81+719 = 800, the viewport bottom.
		scrollBarOffsetY=offsetScrollY*scrollBarHeight/originHeight;
		myDraw.drawStrokeRect(canvas, scrollBarOffsetX, scrollBarOffsetY, scrollBarWidth, scrollBarHeight, 0x66000000, 0, 0, 0, 0, 0, 0, scrollBarRadius);			 	
	}
	
	/**
	 * 釋放記憶體等原件
	 */
	public void onDestroy(){
		// Once surfaceHolder is null, later runDraw calls return before doDraw touches the nulled
		// myDraw.
		if (surfaceHolder != null) {
			surfaceHolder.removeCallback(this);
			surfaceHolder=null;
		}
		myDraw=null;		
		clearDrawable();
		appDelegate=null;
	}
	
	/**
	 * Runs a single draw off the calling thread and discards any exception it throws.
	 */
	class AnimThread implements Runnable {
		public AnimThread() {
			
		}
		public void run() {
			try {
				runDraw();
			} catch (Exception e) {
				
			}
		}		
	}
}
