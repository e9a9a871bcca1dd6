/*
 * Opens record stores by slot: slot i pairs RMS_NAMES[i] with RMS_HANDLERS[i] in a file under the
 * activity's files folder.
 */
package sk.minotra;

import inlogic.android.app.InlogicMidletActivity;

import sk.minotra.rms.RMSConnect;
import sk.minotra.rms.RMSHandler;

/**
 * The record stores. Slot 0 is the profile.
 */
public class RMSObjects {

	private static final String[] RMS_NAMES = { "profile" };
	/**
	 * Holds Profile.pInstance as it was when this class initialised.
	 */
	private static final RMSHandler[] RMS_HANDLERS = { Profile.pInstance };

	public static RMSConnect[] rmsConnects = new RMSConnect[RMS_NAMES.length];

	public static void createRMSConnect(int i) {
		rmsConnects[i] = new RMSConnect(InlogicMidletActivity.DEFAULT_ACTIVITY.getFilesDir(), RMS_NAMES[i], RMS_HANDLERS[i]);
	}

	public static void freeRMSConnect(int i) {
		rmsConnects[i] = null;
	}
}
