// Stand-in for the ad service's full-screen ad: it only keeps whether the ad was shown; nothing
// is fetched or drawn.
package sk.minotra.ads;

import android.app.Activity;

public class FullScreenAd {

	private boolean shown;

	public FullScreenAd(Activity activity, String adUnitId) {
	}

	public void show() {
		shown = true;
	}

	public boolean wasShown() {
		return shown;
	}
}
