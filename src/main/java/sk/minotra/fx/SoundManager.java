/*
 * Plays one music track at a time from a playlist and short effects from a shared pool, both read
 * from copies of sound/ assets in the app's cache. Call order matters: LoadSfxList builds the pool
 * that SetSoundOn and playSfx use, and LoadPlayList must come before Play. Play stops and releases
 * the previous player before making a new one. Sound stays off until SetSoundOn(true).
 */
package sk.minotra.fx;

import android.media.MediaPlayer;
import android.media.SoundPool;

import inlogic.android.app.InlogicMidletActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Music on MediaPlayer, effects on SoundPool, files from the assets. Nothing plays while sound is
 * off.
 */
public class SoundManager {

	/**
	 * Static, so every instance and the static playSfx share one setting.
	 */
	private static boolean soundOn = false;
	static SoundPool sfxPool;
	private static final Map<String, Integer> sfxIds = new HashMap<String, Integer>();

	private String[] playList;
	MediaPlayer music;

	public void LoadPlayList(String[] files) {
		playList = files;
	}

	public static void LoadSfxList(String[] files) {
		sfxPool = new SoundPool.Builder().setMaxStreams(4).build();
		for (int i = 0; i < files.length; i++) {
			try {
				sfxIds.put(files[i], sfxPool.load(copyOfAsset(files[i]), 1));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** loops -1 plays the track over and over. */
	public void Play(int index, int loops) {
		if (!soundOn) {
			return;
		}
		Stop();
		try {
			music = new MediaPlayer();
			music.setDataSource(copyOfAsset(playList[index]));
			// Any value other than -1 plays the track once.
			music.setLooping(loops == -1);
			music.prepare();
			music.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void Stop() {
		if (music != null) {
			music.stop();
			music.release();
			music = null;
		}
	}

	public void SetSoundOn(boolean on) {
		soundOn = on;
		if (!on) {
			Stop();
			// autoPause pauses every active effect stream in the pool.
			sfxPool.autoPause();
		}
	}

	public static void playSfx(String file) {
		if (soundOn) {
			// file must be one whose load succeeded in LoadSfxList, since its id is unboxed from
			// the map.
			sfxPool.play(sfxIds.get(file), 1f, 1f, 1, 0, 1f);
		}
	}

	/** MediaPlayer and SoundPool read files: an asset is copied once into the app's cache. */
	private static String copyOfAsset(String name) throws IOException {
		if (name.startsWith("/")) {
			name = name.substring(1);
		}
		File file = new File(InlogicMidletActivity.DEFAULT_ACTIVITY.getCacheDir(), name);
		// An existing copy is reused and never refreshed.
		if (!file.exists()) {
			InputStream in = InlogicMidletActivity.DEFAULT_ACTIVITY.getAssets().open("sound/" + name);
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
		}
		return file.getPath();
	}
}
