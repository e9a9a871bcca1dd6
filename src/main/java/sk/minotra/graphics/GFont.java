/*
 * Draws text with an Android Paint on the canvas behind a lcdui Graphics; drawString turns a
 * top-left or centred anchor point into the baseline that Paint needs.
 */
package sk.minotra.graphics;

import android.graphics.Paint;
import android.graphics.Typeface;

import javax.microedition.lcdui.Graphics;

/**
 * A font of one size and colour. Anchors: 0x04 left, 0x10 top, 0x20 vertical centre, 0x40
 * horizontal centre.
 */
public class GFont {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int ascent;
	private final int height;

	public GFont(Typeface typeface, int size, int color) {
		paint.setTypeface(typeface);
		paint.setTextSize(size);
		paint.setColor(0xFF000000 | color);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// Paint's ascent is negative because it lies above the baseline, so it is negated; height
		// spans from ascent to descent.
		ascent = -metrics.ascent;
		height = metrics.descent - metrics.ascent;
	}

	public void drawString(Graphics g, char[] chars, int x, int y, int anchor) {
		if ((anchor & 0x40) != 0) {
			x -= stringWidth(chars) >> 1;
		}
		if ((anchor & 0x20) != 0) {
			// A height of 30 moves the top up 15, which centres the text on y.
			y -= height >> 1;
		}
		g.getCanvas().drawText(chars, 0, chars.length, x, y + ascent, paint);
	}

	public int stringWidth(char[] chars) {
		return (int) Math.ceil(paint.measureText(chars, 0, chars.length));
	}

	public int getHeight() {
		return height;
	}

	public int getSpaceWidth() {
		return stringWidth(new char[] { ' ' });
	}
}
