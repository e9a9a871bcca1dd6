// Stand-in for the J2ME-on-Android library's javax.microedition.lcdui.game.GameCanvas: the game
// paints into an offscreen bitmap of the game's size, which an Android View draws scaled to
// fill itself; touches are mapped back to game coordinates. Painting and input share one lock
// (the canvas), so they never overlap.
package javax.microedition.lcdui.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Graphics;

public abstract class GameCanvas {

	private final View view;
	private Bitmap bitmap;
	private Graphics graphics;

	protected GameCanvas(boolean suppressKeyEvents) {
		view = new CanvasView(InlogicMidletActivity.DEFAULT_ACTIVITY);
	}

	public View getView() {
		return view;
	}

	public void setFullScreenMode(boolean mode) {
	}

	public abstract void paint(Graphics g);

	/** Paints at once on the calling thread; does nothing until the view has a size. */
	public void repaint() {
		synchronized (this) {
			if (bitmap == null) {
				return;
			}
			graphics.setClip(0, 0, bitmap.getWidth(), bitmap.getHeight());
			paint(graphics);
		}
		view.postInvalidate();
	}

	public void hideNotify() {
	}

	public void showNotify() {
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	private class CanvasView extends View {

		private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

		CanvasView(Context context) {
			super(context);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			int[] size = InlogicMidletActivity.getGameSize(w, h);
			synchronized (GameCanvas.this) {
				bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
				graphics = new Graphics(new Canvas(bitmap));
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			synchronized (GameCanvas.this) {
				if (bitmap != null) {
					canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			synchronized (GameCanvas.this) {
				if (bitmap == null) {
					return true;
				}
				int x = (int) (event.getX() * bitmap.getWidth() / getWidth());
				int y = (int) (event.getY() * bitmap.getHeight() / getHeight());
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					pointerPressed(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					pointerDragged(x, y);
					break;
				case MotionEvent.ACTION_UP:
					pointerReleased(x, y);
					break;
				}
			}
			return true;
		}
	}
}
