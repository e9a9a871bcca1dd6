/*
 * A mutable integer box given by its top-left corner and size.
 */
package sk.minotra.util;

public class Rectangle {

	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getCenterX() {
		return x + (width >> 1);
	}

	public int getCenterY() {
		return y + (height >> 1);
	}

	public int getBottom() {
		return y + height;
	}

	public boolean contains(int px, int py) {
		// The box is half-open: its right and bottom edges lie outside, so two touching boxes
		// never share a point.
		return px >= x && px < x + width && py >= y && py < y + height;
	}
}
