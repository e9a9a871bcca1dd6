package sk.minotra.screen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import sk.minotra.Demo;
import sk.minotra.MainCanvas;
import sk.minotra.Profile;
import sk.minotra.X;
import sk.minotra.util.Rectangle;

/**
 * The host's part: starts the launcher activity and acts as a user would, in screen pixels.
 */
public class GameHost {

	public final ActivityController<InlogicMidletActivity> controller;
	public final InlogicMidletActivity activity;

	public GameHost() {
		this(ActivityController::setup);
	}

	/** start takes the activity through the steps a test wants before the game shows. */
	public GameHost(UnaryOperator<ActivityController<InlogicMidletActivity>> start) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// A new start in the same JVM begins as a new process would.
		X.mainCanvas = null;
		MainCanvas.WIDTH = MainCanvas.HEIGHT = 0;
		Demo.getInstance().setScreenMainInstance(null);
		Profile.bMusic = Profile.bFirstTime = true;
		Profile.iBestScore = 0;
		controller = start.apply(Robolectric.buildActivity(InlogicMidletActivity.class));
		activity = controller.get();
		waitFor(() -> screen() != null && MainCanvas.WIDTH > 0, 8000);
	}

	public View view() {
		return X.mainCanvas == null ? null : X.mainCanvas.getView();
	}

	public ScreenMain screen() {
		return Demo.getInstance().getScreenMainInstance();
	}

	public boolean isAt(int screen, int subScreen) {
		ScreenMain s = screen();
		return s != null && s.screen == screen && s.subScreen == subScreen;
	}

	/** Runs the UI thread's work while the game's own thread goes on. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/** The game's pace follows its painting, so a busy machine gets three times the timeout. */
	public void waitFor(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + 3 * timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			waitMs(10);
		}
		waitMs(100);
	}

	public void waitForScreen(int screen, int subScreen) {
		waitFor(() -> isAt(screen, subScreen), 8000);
	}

	/** From the start to the main menu, answering the first run's sound prompt with sound. */
	public GameHost toMenu() {
		waitFor(() -> isAt(0, 2) || isAt(0, 3) || isAt(1, 0), 8000);
		if (isAt(0, 2)) {
			tapGame(MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1);
			waitFor(() -> isAt(0, 3) || isAt(1, 0), 8000);
		}
		if (isAt(0, 3)) {
			tapLeftButton();
		}
		waitForScreen(1, 0);
		return this;
	}

	/** From the main menu through hero select to the ready screen of a game. */
	public GameHost toReady() {
		tapRect(screen().rectMenuItems[0]);
		waitForScreen(1, 5);
		tapRect(screen().rectPlayButton);
		waitFor(() -> isAt(2, 0) && !screen().bFlash, 8000);
		return this;
	}

	public void tapRect(Rectangle r) {
		tapGame(r.getCenterX(), r.getCenterY());
	}

	public void tapLeftButton() {
		tapGame(4, MainCanvas.HEIGHT - 4);
	}

	public void tapRightButton() {
		tapGame(MainCanvas.WIDTH - 4, MainCanvas.HEIGHT - 4);
	}

	/** How many pixels of the window show about this colour. */
	public int count(int color) {
		Bitmap shot = shot();
		int n = 0;
		for (int y = 0; y < shot.getHeight(); y++) {
			for (int x = 0; x < shot.getWidth(); x++) {
				if (near(color, shot.getPixel(x, y))) {
					n++;
				}
			}
		}
		return n;
	}

	/** Whether two colours differ by little in each channel, as drawing may shift them. */
	public static boolean near(int color, int other) {
		for (int shift = 0; shift < 32; shift += 8) {
			if (Math.abs(((color >> shift) & 0xFF) - ((other >> shift) & 0xFF)) > 12) {
				return false;
			}
		}
		return true;
	}

	/** A private field's value, for what the game keeps to itself. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		waitMs(60);
	}

	/** A tap at game coordinates, mapped to the screen. */
	public void tapGame(int x, int y) {
		tap(x * view().getWidth() / MainCanvas.WIDTH, y * view().getHeight() / MainCanvas.HEIGHT);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			waitMs(20);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		waitMs(60);
	}

	private void touch(int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitMs(60);
	}

	/** The activity's window as a user sees it. */
	public Bitmap shot() {
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	public void shot(String file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			shot().compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
