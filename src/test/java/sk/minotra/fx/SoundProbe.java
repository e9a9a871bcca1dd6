/*
 * Reads SoundManager's players through Robolectric shadows. Paths are rebuilt the way SoundManager
 * copies assets, into the cache folder under the bare name, so the comparisons match its data
 * sources.
 */
package sk.minotra.fx;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import inlogic.android.app.InlogicMidletActivity;
import sk.minotra.MainCanvas;

/** What the game's SoundManager plays, as Robolectric's media shadows saw it. */
public class SoundProbe {

	/** The file name of the music that plays, or null. */
	public static String music() {
		SoundManager manager = MainCanvas.soundManager;
		// Only a STARTED player counts, so a player that is stopped or merely prepared reads as
		// null.
		if (manager.music == null || shadowOf(manager.music).getState() != ShadowMediaPlayer.State.STARTED) {
			return null;
		}
		DataSource source = shadowOf(manager.music).getDataSource();
		for (String name : new String[] { "menu.mp3", "game.mp3" }) {
			if (source.equals(DataSource.toDataSource(path(name)))) {
				return name;
			}
		}
		// A started track other than the two known names gives "?".
		return "?";
	}

	public static boolean played(String file) {
		return shadowOf(SoundManager.sfxPool).wasPathPlayed(path(file));
	}

	public static void clearPlayed() {
		shadowOf(SoundManager.sfxPool).clearPlayed();
	}

	private static String path(String name) {
		return new File(InlogicMidletActivity.DEFAULT_ACTIVITY.getCacheDir(), name).getPath();
	}
}
