/*
 * Wraps an Android Paint set up with a shared sans-serif typeface and measures text widths and
 * line height from it, rounding each glyph width up to whole pixels.
 */
package jjx.game.commn;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public final class FontHelper {
	
	private static Typeface typeface = Typeface.create(
            Typeface.SANS_SERIF, 0);
	/**
	 * Declared after typeface so that static field is already set when this instance is built with
	 * size 20 in white.
	 */
	private static final FontHelper DEFAULT = new FontHelper(
            typeface);
	private int textSize;
	private int color;
	private Paint paint = new Paint();
	private Paint.FontMetrics metrics;

	public FontHelper(int textSize) {
		this.textSize = textSize;
		paint.setTypeface(typeface);
		paint.setTextSize(textSize);
		// Metrics are captured once here and are not refreshed by later calls.
		metrics = paint.getFontMetrics();
	}

	private FontHelper(Typeface typeface) {
		FontHelper.typeface = typeface;
		textSize = 20;
		paint.setTypeface(FontHelper.typeface);
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		metrics = paint.getFontMetrics();
	}

	public final float measureChar(char c) {
		float[] widths = new float[1];
		String s = String.valueOf(c);
		paint.getTextWidths(s, widths);
		return (float) Math.ceil(widths[0]);
	}
	
	public final float measureText(String s) {
		float result = 0.0f;
		float[] widths = new float[s.length()];
		paint.getTextWidths(s, widths);
		for (int i = 0; i < widths.length; i++) {
			// Each glyph is rounded up on its own, so widths 5.2 and 6.1 sum to 13, not ceil(11.3)
			// = 12; an empty string gives 0.
			result += (float) Math.ceil(widths[i]);
		}
		return result;
	}

	public final int getColor() {
		return color;
	}

	public final void setColor(int color) {
		this.color = color;
		paint.setColor(color);
	}

	public final void enableAntiAlias() {
		paint.setAntiAlias(true);
	}

	public final float getLineHeight() {
		// Ascent is negative above the baseline, so descent minus ascent is the full line height.
		return (float) Math.ceil(metrics.descent - metrics.ascent);
	}

	public final Paint.FontMetrics getMetrics() {
		return metrics;
	}

	public final Paint getPaint() {
		return paint;
	}
	
}
