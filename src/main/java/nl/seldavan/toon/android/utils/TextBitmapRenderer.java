/*
 * Draws a string into a bitmap cropped to its measured text bounds. The colour and size are the
 * caller's, and the typeface comes from FontCache, with a bold font when none is named.
 */
package nl.seldavan.toon.android.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.helpers.FontCache;

public final class TextBitmapRenderer {
	public static final Bitmap createTextBitmap(final int color, final int textSizeInSP, final String text) {
		return createTextBitmap(color, textSizeInSP, text, "fonts/OpenSans-Bold.ttf");
	}
	public static final Bitmap createTextBitmap(final int color, final int textSizeInSP, final String text, final String fontName) {
		final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		final Typeface tef = FontCache.getInstance().getTypeface(fontName);
		
		textPaint.setTypeface(tef);
		textPaint.setColor(color);
		textPaint.setTextSize(textSizeInSP);
		final Rect textBounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		// Bounds are measured relative to the baseline; empty text or text with no visible glyphs
		// gives zero width or height, and createBitmap then throws.
		final Bitmap bmp = Bitmap.createBitmap(textBounds.width(), textBounds.height(), Config.ARGB_8888);
		
		// positional adjustment!
		float offsetX = -textBounds.left;
		// Only the exact string "1" is shifted; with scaledDensity 2 it moves 2 pixels left.
		if(text.equals("1"))
			// the lone digit "1" is shifted left by one scaled pixel
			offsetX += ToonApplication.getInstance().getResources().getDisplayMetrics().scaledDensity*-1.0f;
		
		// top is negative above the baseline, so negating it puts the glyph tops at y = 0; a top
		// of -20 draws the baseline at 20.
		float offsetY = -textBounds.top;

		final Canvas cv = new Canvas(bmp);
		cv.drawText(text, offsetX, offsetY, textPaint);
		return bmp;
	}
}
