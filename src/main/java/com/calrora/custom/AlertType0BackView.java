/*
 * Draws the backdrop of an alert: a translucent layer over the whole view, then a framed panel, an
 * optional icon, a title and up to five content lines. Every position, size, color, typeface and
 * string is read from the shared AlertType0Layout on each draw. Changing that object and redrawing
 * the view is therefore how the picture changes. This view keeps only the full size and the
 * painting helper. Nothing is drawn unless the layout's nowStatus is between 0 and 3.
 */
package com.calrora.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class AlertType0BackView extends View {
	/**
	 * Size of the translucent layer, drawn from the origin; set once in the constructor and never
	 * recomputed.
	 */
	private float finalWidth = 0;
	private float finalHeight = 0;
	private float zoomRate = 1;
	MyDraw myDraw;
	/**
	 * Owner of all panel, icon and text settings; draw reads it on every pass, so it must be
	 * non-null while the view can be drawn.
	 */
	private AlertType0Layout alertType0Layout = null;
	
	/**
	 * The layout is kept by reference, so later edits to its fields appear on the next draw
	 * without rebuilding this view.
	 */
	public AlertType0BackView(Context context,float _finalwidth,float _finalheight,float _zoomrate,AlertType0Layout _alertType0Layout) {
		super(context);
		this.alertType0Layout = _alertType0Layout;
		this.setBackgroundColor(Color.TRANSPARENT);
		this.finalWidth = _finalwidth;
		this.finalHeight = _finalheight;
		this.zoomRate = _zoomrate;
		
		this.myDraw = new MyDraw();
	}
	
	/**
	 * The call order is the painting order: the panel covers the translucent layer, and the icon
	 * and text paint over the panel.
	 */
	@Override
	public void draw(Canvas canvas) {
		// Statuses outside 0..3, such as -1 or 4, leave the canvas untouched; statuses 0 through 3
		// all paint the same content.
		if(this.alertType0Layout.nowStatus < 0 || this.alertType0Layout.nowStatus > 3)
			return;
		//绘制底框
		this.myDraw.drawOneRect(canvas, 0, 0, this.finalWidth, this.finalHeight, 0x66000000, 0);
		//绘制背景框
		this.myDraw.drawStrokeRect(canvas, this.alertType0Layout.backViewOffsetX, this.alertType0Layout.backViewOffsetY, this.alertType0Layout.backViewWidth, this.alertType0Layout.backViewHeight,
				this.alertType0Layout.backViewColor0,this.alertType0Layout.backViewStrokeWidth1,this.alertType0Layout.backViewColor1,
				this.alertType0Layout.backViewStrokeWidth2,this.alertType0Layout.backViewColor2,this.alertType0Layout.backViewStrokeWidth3,this.alertType0Layout.backViewColor3,
				this.alertType0Layout.backViewRadius);
		//绘制图标
		if(this.alertType0Layout.drawableBitmap0 != null){
			//图片
			this.alertType0Layout.drawableBitmap0.setBounds((int)this.alertType0Layout.smallImage0OffsetX, (int)this.alertType0Layout.smallImage0OffsetY, (int)(this.alertType0Layout.smallImage0OffsetX + this.alertType0Layout.smallImage0Width), (int)(this.alertType0Layout.smallImage0OffsetY + this.alertType0Layout.smallImage0Height));
			// Bounds are truncated to int: an offset of 10.7 with a width of 20.6 gives left 10
			// and right 31, since 31.3 is cut to 31.
			this.alertType0Layout.drawableBitmap0.draw(canvas);
		}
		//绘制标题
		if(this.alertType0Layout.titleLabelString.length() > 0){
			// Each text line is drawn only when its string is non-empty; the string must not be
			// null because length() is called on it.
			this.myDraw.drawStrokeText(canvas,this.alertType0Layout.titleLabelOffsetX,this.alertType0Layout.titleLabelOffsetY,this.alertType0Layout.titleLabelTypeface,this.alertType0Layout.titleLabelString,
					this.alertType0Layout.titleLabelFontSize,this.alertType0Layout.titleLabelColor0,this.alertType0Layout.titleLabelStroke1Width,this.alertType0Layout.titleLabelColor1,this.alertType0Layout.titleLabelStroke2Width,this.alertType0Layout.titleLabelColor2);
		}
		//绘制内容
		if(this.alertType0Layout.contentLabelString0.length() > 0){
			this.myDraw.drawStrokeText(canvas,this.alertType0Layout.contentLabelOffsetX0,this.alertType0Layout.contentLabelOffsetY,this.alertType0Layout.contentLabelTypeface,this.alertType0Layout.contentLabelString0,
					this.alertType0Layout.contentLabelFontSize,this.alertType0Layout.contentLabelColor0,this.alertType0Layout.contentLabelStroke1Width,this.alertType0Layout.contentLabelColor1,this.alertType0Layout.contentLabelStroke2Width,this.alertType0Layout.contentLabelColor2);
		}
		if(this.alertType0Layout.contentLabelString1.length() > 0){
			this.myDraw.drawStrokeText(canvas,this.alertType0Layout.contentLabelOffsetX1,this.alertType0Layout.contentLabelOffsetY + 1.0f*this.alertType0Layout.contentLabelSpaceY,this.alertType0Layout.contentLabelTypeface,this.alertType0Layout.contentLabelString1,
					this.alertType0Layout.contentLabelFontSize,this.alertType0Layout.contentLabelColor0,this.alertType0Layout.contentLabelStroke1Width,this.alertType0Layout.contentLabelColor1,this.alertType0Layout.contentLabelStroke2Width,this.alertType0Layout.contentLabelColor2);
		}
		if(this.alertType0Layout.contentLabelString2.length() > 0){
			this.myDraw.drawStrokeText(canvas,this.alertType0Layout.contentLabelOffsetX2,this.alertType0Layout.contentLabelOffsetY + 2.0f*this.alertType0Layout.contentLabelSpaceY,this.alertType0Layout.contentLabelTypeface,this.alertType0Layout.contentLabelString2,
					this.alertType0Layout.contentLabelFontSize,this.alertType0Layout.contentLabelColor0,this.alertType0Layout.contentLabelStroke1Width,this.alertType0Layout.contentLabelColor1,this.alertType0Layout.contentLabelStroke2Width,this.alertType0Layout.contentLabelColor2);
		}
		if(this.alertType0Layout.contentLabelString3.length() > 0){
			this.myDraw.drawStrokeText(canvas,this.alertType0Layout.contentLabelOffsetX3,this.alertType0Layout.contentLabelOffsetY + 3.0f*this.alertType0Layout.contentLabelSpaceY,this.alertType0Layout.contentLabelTypeface,this.alertType0Layout.contentLabelString3,
					this.alertType0Layout.contentLabelFontSize,this.alertType0Layout.contentLabelColor0,this.alertType0Layout.contentLabelStroke1Width,this.alertType0Layout.contentLabelColor1,this.alertType0Layout.contentLabelStroke2Width,this.alertType0Layout.contentLabelColor2);
		}
		if(this.alertType0Layout.contentLabelString4.length() > 0){
			this.myDraw.drawStrokeText(canvas,this.alertType0Layout.contentLabelOffsetX4,this.alertType0Layout.contentLabelOffsetY + 4.0f*this.alertType0Layout.contentLabelSpaceY,this.alertType0Layout.contentLabelTypeface,this.alertType0Layout.contentLabelString4,
					this.alertType0Layout.contentLabelFontSize,this.alertType0Layout.contentLabelColor0,this.alertType0Layout.contentLabelStroke1Width,this.alertType0Layout.contentLabelColor1,this.alertType0Layout.contentLabelStroke2Width,this.alertType0Layout.contentLabelColor2);
		}
	}
//销毁
public void onDestroy(){
		// Releases the helper and the layout; draw dereferences both, so the view must not be
		// drawn after this.
		this.myDraw = null;
		this.alertType0Layout = null;
	}
}
