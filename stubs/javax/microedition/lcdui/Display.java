// Stand-in for the J2ME-on-Android library's javax.microedition.lcdui.Display: it shows the
// current canvas as the activity's content.
package javax.microedition.lcdui;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public class Display {

	private static final Display display = new Display();

	private GameCanvas current;

	/**
	 * The midlet is ignored: one shared Display, unlike MIDP's one per MIDlet.
	 */
	public static Display getDisplay(MIDlet midlet) {
		return display;
	}

	public void setCurrent(final GameCanvas canvas) {
		current = canvas;
		final InlogicMidletActivity activity = InlogicMidletActivity.DEFAULT_ACTIVITY;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.setContentView(canvas.getView());
			}
		});
	}

	public GameCanvas getCurrent() {
		return current;
	}
}
