/*
 * Tracks held key codes in a set, locking the class on every call so that two threads never touch
 * the set at once.
 */
package sk.minotra.util;

import java.util.HashSet;
import java.util.Set;

import sk.minotra.MainCanvas;

/**
 * The set of keys held down.
 */
public class Keys {

	public static MainCanvas canvas;

	private static final Set<Integer> pressedKeys = new HashSet<Integer>();

	public static synchronized void keyPressed(int keyCode) {
		// A repeated press adds nothing, since the set keeps one entry per code.
		pressedKeys.add(keyCode);
	}

	public static synchronized void keyReleased(int keyCode) {
		pressedKeys.remove(keyCode);
	}

	public static synchronized boolean isKeyPressed(int keyCode) {
		return pressedKeys.contains(keyCode);
	}

	public static synchronized void resetAllPressedKeysAndActions() {
		pressedKeys.clear();
	}
}
