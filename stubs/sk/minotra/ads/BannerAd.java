// Stand-in for the ad service's banner: it only keeps whether the banner shows; nothing is
// fetched or drawn.
package sk.minotra.ads;

import android.app.Activity;
import android.view.View;

public class BannerAd {

	private boolean showing;

	public BannerAd(Activity activity, String adUnitId, int gravity, View.OnClickListener onClose) {
	}

	public void forceShowAd() {
		showing = true;
	}

	public void hideAd() {
		showing = false;
	}

	public void closeAd() {
		showing = false;
	}

	public boolean isShowing() {
		return showing;
	}
}
