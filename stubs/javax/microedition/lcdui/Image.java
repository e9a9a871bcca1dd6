// Stand-in for the J2ME-on-Android library's javax.microedition.lcdui.Image: a PNG decoded from
// the app's assets.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import inlogic.android.app.InlogicMidletActivity;

import java.io.IOException;
import java.io.InputStream;

public class Image {

	private final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Reads an image from the assets; a leading '/' is dropped. */
	public static Image createImage(String name) throws IOException {
		InputStream in = InlogicMidletActivity.DEFAULT_ACTIVITY.getAssets().open(name.startsWith("/") ? name.substring(1) : name);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("Not an image: " + name);
			}
			return new Image(bitmap);
		} finally {
			in.close();
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
