/*
 * Starts the whole game through GameHost. It checks that music and effects follow the screens and
 * the sound setting, and that locales pick their texts and layout widths. It also checks that
 * every screen's buttons and texts fit a 240×320 screen and the default 480×800 one.
 */
package sk.minotra.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import sk.minotra.GameTestRunner;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.fx.SoundProbe;
import sk.minotra.util.Rectangle;

/** Sound, languages and every screen's placeholders and texts. */
@RunWith(GameTestRunner.class)
public class DataJobsTest {

	@Test
	public void soundFollowsTheScreensAndTheSetting() {
		GameHost host = new GameHost().toMenu();
		ScreenMain s = host.screen();
		assertEquals("menu.mp3", SoundProbe.music());
		host.toReady();
		assertEquals("game.mp3", SoundProbe.music());
		SoundProbe.clearPlayed();
		host.tapGame(100, 400);
		// The first tap in play plays one of the three sekera effects.
		assertTrue(SoundProbe.played("sekera1.wav") || SoundProbe.played("sekera2.wav") || SoundProbe.played("sekera3.wav"));

		host.tapRightButton();
		host.waitForScreen(2, 3);
		assertEquals("menu.mp3", SoundProbe.music());
		// The first pause item toggles sound; here it turns sound off, which stops the menu music
		// at once.
		host.tapRect(s.rectPauseItems[0]);
		assertNull(SoundProbe.music());
		host.tapRightButton();
		host.waitForScreen(2, 1);
		SoundProbe.clearPlayed();
		host.tapGame(100, 400);
		// With sound off, a chop plays no effect and no music starts.
		for (String file : Sounds.GAME_SOUND_FILES) {
			assertFalse(SoundProbe.played(file));
		}
		assertNull(SoundProbe.music());

		host.tapRightButton();
		host.waitForScreen(2, 3);
		host.tapRect(s.rectPauseItems[0]);
		// Once sound is toggled on again, the pause screen's menu music returns.
		assertEquals("menu.mp3", SoundProbe.music());
	}

	@Test
	@Config(qualifiers = "de-w480dp-h800dp")
	public void aSupportedLocaleShowsItsLanguage() {
		GameHost host = new GameHost().toMenu();
		assertEquals("de", Resources.langCode);
		assertEquals("SPIELEN", host.screen().sTextMenu[0]);
		host.toReady();
		assertEquals("SPIEL VORBEI", host.screen().sTextTitle);
	}

	@Test
	@Config(qualifiers = "fr-w480dp-h800dp")
	public void frenchWidensThePauseMenu() {
		ScreenMain s = new GameHost().toMenu().screen();
		assertEquals("JOUER", s.sTextMenu[0]);
		// French pause items are 9/8 as wide as menu items, so a 320-wide item becomes 360.
		assertEquals(s.rectMenuItems[0].width * 9 / 8, s.rectPauseItems[0].width);
	}

	@Test
	@Config(qualifiers = "es-w480dp-h800dp")
	public void spanishNarrowsTheDialogsToTheTitle() {
		ScreenMain s = new GameHost().toMenu().screen();
		assertEquals("JUGAR", s.sTextMenu[0]);
		assertEquals(s.rectTitle.width, (int) GameHost.field(s, "iAboutWidth"));
	}

	@Test
	@Config(qualifiers = "it-w480dp-h800dp")
	public void anyOtherLocaleShowsEnglish() {
		GameHost host = new GameHost().toMenu();
		// An unsupported locale falls back to the code "en".
		assertEquals("en", Resources.langCode);
		assertEquals("PLAY", host.screen().sTextMenu[0]);
	}

	@Test
	@Config(qualifiers = "w240dp-h320dp")
	public void everyScreenFitsTheSmallScreen() {
		everyScreenFits();
	}

	@Test
	public void everyScreenFitsTheLargeScreen() {
		everyScreenFits();
	}

	/** Walks every screen: its corner buttons show, and its buttons and their texts fit. */
	private void everyScreenFits() {
		GameHost host = new GameHost();
		// Waits up to 8 s for the start to reach state (0, 3), with OK and cancel in the corners.
		host.waitFor(() -> host.isAt(0, 3), 8000);
		ScreenMain s = host.screen();
		assertCorners(host, s.imgBtnOk, s.imgBtnCancel);
		host.toMenu();
		assertCorners(host, null, s.imgBtnQuit);
		for (int i = 0; i < s.iMenuItemsTotal; i++) {
			// Item 2's text is checked with a space and sTextPom[1] appended.
			assertFits(s, s.rectMenuItems[i], s.sTextMenu[i] + (i == 2 ? " " + s.sTextPom[1] : ""));
		}
		for (int sub = 1; sub <= 2; sub++) {
			// Menu items 1 and 3 open submenus 1 and 2, and the right button returns to state (1,
			// 0).
			host.tapRect(s.rectMenuItems[sub == 1 ? 1 : 3]);
			host.waitForScreen(1, sub);
			assertFits(s, s.rectTitle, s.sTextTitle);
			assertCorners(host, null, s.imgBtnBack);
			host.tapRightButton();
			host.waitForScreen(1, 0);
		}
		// From the menu, the right button opens the quit dialog (1, 4).
		host.tapRightButton();
		host.waitForScreen(1, 4);
		assertCorners(host, s.imgBtnOk, s.imgBtnCancel);
		assertFits(s, s.rectExitGame, "");
		host.tapRightButton();
		host.waitForScreen(1, 0);
		host.tapRect(s.rectMenuItems[0]);
		host.waitForScreen(1, 5);
		assertCorners(host, null, s.imgBtnBack);
		assertFits(s, s.rectPlayButton, s.sTextButton);
		host.tapRect(s.rectPlayButton);
		// Waits for play state (2, 0) to stop flashing before checking its pause button.
		host.waitFor(() -> host.isAt(2, 0) && !s.bFlash, 3000);
		assertCorners(host, null, s.imgBtnPause);
		// A tap at the left edge, at mid-height, begins play in state (2, 1).
		host.tapGame(4, MainCanvas.HEIGHT / 2);
		host.waitForScreen(2, 1);
		assertCorners(host, null, s.imgBtnPause);
		host.tapRightButton();
		host.waitForScreen(2, 3);
		assertCorners(host, null, s.imgBtnBack);
		for (int i = 0; i < 3; i++) {
			assertFits(s, s.rectPauseItems[i], s.sTextMenu[i] + (i == 0 ? " " + s.sTextPom[1] : ""));
		}
		host.tapRect(s.rectPauseItems[2]);
		host.waitForScreen(2, 5);
		assertCorners(host, s.imgBtnOk, s.imgBtnCancel);
		host.tapRightButton();
		host.waitForScreen(2, 3);
		host.tapRightButton();
		// From pause, the right button leads to the results in state (2, 2); waits up to 15 s for
		// the result step to pass 4.
		host.waitFor(() -> host.isAt(2, 2) && s.iResultStep > 4, 15000);
		assertCorners(host, null, s.imgBtnBack);
		assertFits(s, s.rectTitle, s.sTextTitle);
		assertFits(s, s.rectPlayButton, s.sTextButton);
		assertFits(s, s.rectReviveButton, "REVIVE");
	}

	private static void assertFits(ScreenMain s, Rectangle r, String text) {
		// The box must lie within the screen and above the bottom strip of corner buttons, whose
		// height is the OK image's height.
		assertTrue(r.x >= 0 && r.y >= 0 && r.x + r.width <= MainCanvas.WIDTH && r.getBottom() <= MainCanvas.HEIGHT - s.imgBtnOk.getHeight());
		// The text must be strictly narrower, so text exactly as wide as the box fails.
		assertTrue(s.fontMain2.stringWidth(text.toCharArray()) < r.width);
	}

	/** The corner buttons show as their images, the window being the game's size. */
	private static void assertCorners(GameHost host, Image left, Image right) {
		Bitmap shot = host.shot();
		if (left != null) {
			assertShows(shot, left, 0);
		}
		// The left image sits at x 0 and the right one flush with the right edge; a null left
		// image is not checked.
		assertShows(shot, right, MainCanvas.WIDTH - right.getWidth());
	}

	private static void assertShows(Bitmap shot, Image image, int x) {
		// Samples the point 5/6 across and 7/8 down the image, such as (80, 84) on a 96×96 image,
		// and compares it with the same point in the shot's bottom corner.
		int px = image.getWidth() * 5 / 6;
		int py = image.getHeight() * 7 / 8;
		int y = MainCanvas.HEIGHT - image.getHeight();
		assertTrue(GameHost.near(image.getBitmap().getPixel(px, py), shot.getPixel(x + px, y + py)));
	}
}
