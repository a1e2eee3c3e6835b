package com.calrora.custom;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * 描画ヘルパー
 * Every value is in screen pixels (callers multiply by zoomRate). Colours are ARGB ints. A zero
 * width or height, a zero stroke width or a colour with zero alpha draws nothing.
 */
public class MyDraw {
	
	/**
	 * One Paint is shared by every call. Each drawing call resets it first so that settings do not
	 * carry over between calls.
	 */
	private Paint paint;
	private RectF rectF;
	
	public MyDraw() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		rectF = new RectF();
	}
	
	/**
	 * 単色の四角（radiusが0より大きければ角丸）
	 */
	public void drawOneRect(Canvas canvas, float _x, float _y, float _width, float _height, int _color, float _radius) {
		// The unsigned shift leaves only the alpha byte, 0..255. A signed shift would turn alpha
		// 0xFF into -1.
		if (_width <= 0 || _height <= 0 || (_color >>> 24) == 0) {
			return;
		}
		resetPaint(Paint.Style.FILL, _color);
		drawRect(canvas, _x, _y, _width, _height, _radius);
	}
	
	/**
	 * 塗りつぶしと3層の枠（枠1が一番外側）
	 * Each ring is a filled rect inset by the rings outside it, so the inner rect covers its
	 * middle; the fill is the innermost rect.
	 */
	public void drawStrokeRect(Canvas canvas, float _x, float _y, float _width, float _height, int _color0, float _strokeWidth1, int _color1, float _strokeWidth2, int _color2, float _strokeWidth3, int _color3, float _radius) {
		// Example: width 100 with strokes 2, 3 and 4 makes ring 1 100 wide, ring 2 96, ring 3 90
		// and the fill 82. A zero stroke width skips its ring and adds no inset.
		float inset = 0.0f;
		if (_strokeWidth1 > 0) {
			// A ring whose colour has zero alpha still takes up its width, so that band shows
			// whatever lies under the rect.
			drawOneRect(canvas, _x, _y, _width, _height, _color1, _radius);
			inset += _strokeWidth1;
		}
		if (_strokeWidth2 > 0) {
			// The radius shrinks by the inset so the corners stay concentric. Once it reaches 0 or
			// below, the corners are drawn square.
			drawOneRect(canvas, _x + inset, _y + inset, _width - inset * 2, _height - inset * 2, _color2, _radius - inset);
			inset += _strokeWidth2;
		}
		if (_strokeWidth3 > 0) {
			drawOneRect(canvas, _x + inset, _y + inset, _width - inset * 2, _height - inset * 2, _color3, _radius - inset);
			inset += _strokeWidth3;
		}
		drawOneRect(canvas, _x + inset, _y + inset, _width - inset * 2, _height - inset * 2, _color0, _radius - inset);
	}
	
	/**
	 * 枠線のみ（中身は透ける）
	 * The fill (which may be transparent) covers the inside of the rings; the rings are drawn as
	 * outlines, ring 1 along the outer edge, so nothing under the rect is hidden by them but
	 * their own colour.
	 */
	public void drawOnlyStrokeRect(Canvas canvas, float _x, float _y, float _width, float _height, int _color0, float _strokeWidth1, int _color1, float _strokeWidth2, int _color2, float _strokeWidth3, int _color3, float _radius) {
		// The fill is inset by all three widths, so it ends at ring 3's inner edge.
		float inset = _strokeWidth1 + _strokeWidth2 + _strokeWidth3;
		drawOneRect(canvas, _x + inset, _y + inset, _width - inset * 2, _height - inset * 2, _color0, _radius - inset);
		inset = 0.0f;
		drawRing(canvas, _x, _y, _width, _height, inset, _strokeWidth1, _color1, _radius);
		inset += _strokeWidth1;
		drawRing(canvas, _x, _y, _width, _height, inset, _strokeWidth2, _color2, _radius);
		inset += _strokeWidth2;
		drawRing(canvas, _x, _y, _width, _height, inset, _strokeWidth3, _color3, _radius);
	}
	
	/**
	 * 枠線のみ（ゲージのパネル用）、drawOnlyStrokeRectと同じ
	 */
	public void drawOnly2StrokeRect(Canvas canvas, float _x, float _y, float _width, float _height, int _color0, float _strokeWidth1, int _color1, float _strokeWidth2, int _color2, float _strokeWidth3, int _color3, float _radius) {
		drawOnlyStrokeRect(canvas, _x, _y, _width, _height, _color0, _strokeWidth1, _color1, _strokeWidth2, _color2, _strokeWidth3, _color3, _radius);
	}
	
	/**
	 * 影（ぼかした四角をdx, dyずらして描く）
	 */
	public void drawShadowRect(Canvas canvas, float _x, float _y, float _width, float _height, int _color, float _blur, float _dx, float _dy, float _radius) {
		if (_width <= 0 || _height <= 0 || (_color >>> 24) == 0) {
			return;
		}
		resetPaint(Paint.Style.FILL, _color);
		// BlurMaskFilter refuses a radius of 0.
		if (_blur > 0) {
			paint.setMaskFilter(new BlurMaskFilter(_blur, BlurMaskFilter.Blur.NORMAL));
		}
		drawRect(canvas, _x + _dx, _y + _dy, _width, _height, _radius);
	}
	
	/**
	 * 縁取り文字
	 * _y is the baseline. The outer halo (_strokeWidth2) is drawn first, then the inner stroke
	 * (_strokeWidth1), then the fill on top.
	 */
	public void drawStrokeText(Canvas canvas, float _x, float _y, Typeface _typeface, String _string, float _fontSize, int _color0, float _strokeWidth1, int _color1, float _strokeWidth2, int _color2) {
		if (_string == null || _string.length() == 0 || _fontSize <= 0) {
			return;
		}
		resetPaint(Paint.Style.FILL, _color0);
		paint.setTypeface(_typeface);
		paint.setTextSize(_fontSize);
		// Round joins keep thick outlines from spiking at sharp glyph corners.
		paint.setStrokeJoin(Paint.Join.ROUND);
		
		// A stroke is centred on the glyph outline, so only half its width shows outside the fill:
		// a width of 6 adds 3 pixels. The wider halo goes first so the inner stroke lies over it.
		if (_strokeWidth2 > 0 && (_color2 >>> 24) != 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(_strokeWidth2);
			paint.setColor(_color2);
			canvas.drawText(_string, _x, _y, paint);
		}
		if (_strokeWidth1 > 0 && (_color1 >>> 24) != 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(_strokeWidth1);
			paint.setColor(_color1);
			canvas.drawText(_string, _x, _y, paint);
		}
		if ((_color0 >>> 24) != 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(_color0);
			canvas.drawText(_string, _x, _y, paint);
		}
	}
	
	/**
	 * 枠1本：外側からinsetの位置に幅_strokeWidthの線
	 */
	private void drawRing(Canvas canvas, float _x, float _y, float _width, float _height, float _inset, float _strokeWidth, int _color, float _radius) {
		if (_strokeWidth <= 0 || (_color >>> 24) == 0) {
			return;
		}
		// The stroke is centred on its path, so the path runs half a width inside the ring's
		// outer edge.
		float half = _inset + _strokeWidth / 2.0f;
		// Example: inset 2 with stroke 4 puts the path 4 pixels in, and the ring covers 2..6. A
		// ring whose path would have no width or height is skipped.
		if (_width - half * 2 <= 0 || _height - half * 2 <= 0) {
			return;
		}
		resetPaint(Paint.Style.STROKE, _color);
		paint.setStrokeWidth(_strokeWidth);
		drawRect(canvas, _x + half, _y + half, _width - half * 2, _height - half * 2, _radius - half);
	}
	
	private void resetPaint(Paint.Style _style, int _color) {
		// reset() also drops the mask filter, typeface, text size and stroke settings left by an
		// earlier call. It clears the flags too, which is why they are set again below.
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint.setStyle(_style);
		paint.setColor(_color);
	}
	
	private void drawRect(Canvas canvas, float _x, float _y, float _width, float _height, float _radius) {
		rectF.set(_x, _y, _x + _width, _y + _height);
		// Insets can push the radius to 0 or below, and those rects are drawn with square corners.
		if (_radius > 0) {
			canvas.drawRoundRect(rectF, _radius, _radius, paint);
		} else {
			canvas.drawRect(rectF, paint);
		}
	}
}
