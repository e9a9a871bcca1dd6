// Stand-in for the J2ME-on-Android library's activity: a small working replacement written for
// this project. It creates the MIDlet named in its meta-data and drives its lifecycle.
package inlogic.android.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class InlogicMidletActivity extends Activity {

	public static InlogicMidletActivity DEFAULT_ACTIVITY;

	/** The right soft key, as the game reads it. */
	private static final int KEY_SOFT_RIGHT = -7;

	private static final List<int[]> supportedResolutions = new ArrayList<int[]>();
	private static final List<int[]> replacementResolutions = new ArrayList<int[]>();

	private MIDlet midlet;

	public static void addSupportedResolution(int width, int height) {
		supportedResolutions.add(new int[] { width, height });
	}

	public static void addReplacementResolution(int width, int height, int toWidth, int toHeight) {
		replacementResolutions.add(new int[] { width, height, toWidth, toHeight });
	}

	/** The game's size for a view of the given size in pixels. */
	public static int[] getGameSize(int width, int height) {
		for (int[] r : supportedResolutions) {
			if (r[0] == width && r[1] == height) {
				return r;
			}
		}
		for (int[] r : replacementResolutions) {
			if (r[0] == width && r[1] == height) {
				return new int[] { r[2], r[3] };
			}
		}
		return new int[] { width, height };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DEFAULT_ACTIVITY = this;
		super.onCreate(savedInstanceState);
		try {
			midlet = (MIDlet) Class.forName(getMetaData("MIDlet")).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Cannot create the MIDlet", e);
		}
	}

	public String getMetaData(String name) {
		try {
			Bundle data = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
			return data == null ? null : data.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			midlet.performStartApp();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		midlet.performPauseApp();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		midlet.performDestroyApp();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK ? softKey(true) : super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK ? softKey(false) : super.onKeyUp(keyCode, event);
	}

	/** The back key reaches the current canvas as the right soft key; the activity stays open. */
	private boolean softKey(boolean pressed) {
		GameCanvas canvas = Display.getDisplay(midlet).getCurrent();
		if (canvas != null) {
			synchronized (canvas) {
				if (pressed) {
					canvas.keyPressed(KEY_SOFT_RIGHT);
				} else {
					canvas.keyReleased(KEY_SOFT_RIGHT);
				}
			}
		}
		return true;
	}
}
