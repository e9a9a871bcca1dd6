// Stand-in for the J2ME-on-Android library's javax.microedition.lcdui.Graphics, drawing on an
// Android Canvas. Anchors as the game uses them: 0x04 left, 0x10 top, 0x20 vertical centre,
// 0x40 horizontal centre.
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Graphics {

	public static final int LEFT = 0x04;
	public static final int TOP = 0x10;
	private static final int VCENTER = 0x20;
	private static final int HCENTER = 0x40;

	private final Canvas canvas;
	private final Paint paint = new Paint();
	private final int baseSave;
	private int clipWidth;
	private int clipHeight;

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		baseSave = canvas.save();
		clipWidth = canvas.getWidth();
		clipHeight = canvas.getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF000000);
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void setColor(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public void fillRect(int x, int y, int width, int height) {
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/**
	 * Only the two centre bits shift the image, and RIGHT or BOTTOM are ignored; MIDP's HCENTER is
	 * 1 and VCENTER 2, not 0x40 and 0x20.
	 */
	public void drawImage(Image img, int x, int y, int anchor) {
		if ((anchor & HCENTER) != 0) {
			x -= img.getWidth() >> 1;
		}
		if ((anchor & VCENTER) != 0) {
			y -= img.getHeight() >> 1;
		}
		canvas.drawBitmap(img.getBitmap(), x, y, null);
	}

	/** Replaces the clip. */
	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(baseSave);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
		clipWidth = width;
		clipHeight = height;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}
}
