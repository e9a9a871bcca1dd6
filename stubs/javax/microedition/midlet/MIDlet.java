// Stand-in for the J2ME-on-Android library's javax.microedition.midlet.MIDlet: a small working
// replacement written for this project, running the MIDlet inside InlogicMidletActivity.
package javax.microedition.midlet;

import android.content.Intent;
import android.net.Uri;

import inlogic.android.app.InlogicMidletActivity;

import java.util.Locale;

public abstract class MIDlet {

	public static MIDlet DEFAULT_MIDLET;

	protected MIDlet() {
		DEFAULT_MIDLET = this;
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	/** "locale" answers the device's locale (e.g. de_AT); any other name the activity's meta-data. */
	public final String getAppProperty(String name) {
		if ("locale".equals(name)) {
			return Locale.getDefault().toString();
		}
		return InlogicMidletActivity.DEFAULT_ACTIVITY.getMetaData(name);
	}

	public final boolean platformRequest(String url) {
		InlogicMidletActivity.DEFAULT_ACTIVITY.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}

	/** Finishes the activity and ends the process, so the next start begins afresh. */
	public final void notifyDestroyed() {
		InlogicMidletActivity.DEFAULT_ACTIVITY.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public final void performStartApp() throws MIDletStateChangeException {
		startApp();
	}

	public final void performPauseApp() {
		pauseApp();
	}

	public final void performDestroyApp() {
		try {
			destroyApp(true);
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}
}
