// Stand-in for the J2ME-on-Android library's javax.microedition.lcdui.game.Sprite: frames of
// one image, read left to right and row by row.
package javax.microedition.lcdui.game;

import android.graphics.Canvas;
import android.graphics.Rect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR = 2;

	private final Image image;
	private final int frameWidth;
	private final int frameHeight;
	private final int columns;
	private int frame;
	private int x;
	private int y;
	private int transform = TRANS_NONE;
	private final Rect src = new Rect();
	private final Rect dst = new Rect();

	public Sprite(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		// There is no IllegalArgumentException when frames don't divide the image, as MIDP throws.
		columns = image.getWidth() / frameWidth;
	}

	public void setFrame(int frame) {
		// No range check here; MIDP throws IndexOutOfBoundsException.
		this.frame = frame;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return frameWidth;
	}

	public int getHeight() {
		return frameHeight;
	}

	/** TRANS_MIRROR flips the frame in place. */
	public void setTransform(int transform) {
		this.transform = transform;
	}

	/**
	 * No visibility check; MIDP paints only visible sprites.
	 */
	public void paint(Graphics g) {
		int left = (frame % columns) * frameWidth;
		int top = (frame / columns) * frameHeight;
		src.set(left, top, left + frameWidth, top + frameHeight);
		dst.set(x, y, x + frameWidth, y + frameHeight);
		Canvas canvas = g.getCanvas();
		canvas.save();
		if (transform == TRANS_MIRROR) {
			canvas.scale(-1, 1, x + frameWidth / 2f, 0);
		}
		canvas.drawBitmap(image.getBitmap(), src, dst, null);
		canvas.restore();
	}
}
