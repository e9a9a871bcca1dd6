/*
 * Plays the game end to end through GameHost, tapping in game coordinates and checking
 * ScreenMain's state, private fields read by reflection, Profile and the music that SoundProbe
 * reports. Every test builds its own GameHost, which resets the game's static state, and most then
 * go through toMenu and toReady. States are (screen, subScreen) pairs, and steps wait for the next
 * pair because the game moves on its own thread. Calls to Profile.load after a change check that
 * the value was stored, not only kept in memory.
 */
package sk.minotra.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import sk.minotra.GameTestRunner;
import sk.minotra.MainCanvas;
import sk.minotra.Profile;
import sk.minotra.fx.SoundProbe;
import sk.minotra.game.Game;

/** The game's jobs, each as a user plays them. */
@RunWith(GameTestRunner.class)
public class GameJobsTest {

	@Test
	@Config(qualifiers = "w240dp-h320dp")
	public void mainMenu() {
		GameHost host = new GameHost().toMenu();
		ScreenMain s = host.screen();

		host.tapRect(s.rectMenuItems[1]);
		host.waitForScreen(1, 1);
		// Both must hold before the drag, or a shift stuck at zero after it would prove nothing.
		assertTrue((int) GameHost.field(s, "iTextLines") > 1);
		assertTrue((int) GameHost.field(s, "iInstructionsMaxShiftY") > 0);
		// An upward drag of 150 screen pixels, sent as ten moves.
		host.drag(120, 250, 120, 100);
		host.waitFor(() -> (int) GameHost.field(s, "iInstructionsShiftY") > 0, 2000);
		host.tapRightButton();
		host.waitForScreen(1, 0);

		// Touches reach the game on the calling thread, so music is off at once; load re-reads
		// storage to show the change was saved.
		host.tapRect(s.rectMenuItems[2]);
		assertFalse(Profile.bMusic);
		Profile.load();
		assertFalse(Profile.bMusic);

		host.tapRect(s.rectMenuItems[3]);
		host.waitForScreen(1, 2);
		assertEquals("STUMP SPLITTER", s.sTextPom[0]);
		assertEquals("VERSION 1.0.0", s.sTextPom[1]);
		host.tapRightButton();
		host.waitForScreen(1, 0);

		// Robolectric records the started activity: peek waits without taking it, and
		// getNextStartedActivity then takes it.
		host.tapRect(s.rectMenuItems[4]);
		host.waitFor(() -> shadowOf(host.activity).peekNextStartedActivity() != null, 2000);
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().startsWith("market://search?q="));
		host.waitForScreen(1, 0);

		// The right button leads from hero select to the menu, from the menu to (1, 4) and back
		// again; the left button at (1, 4) finishes the activity.
		host.tapRect(s.rectMenuItems[0]);
		host.waitForScreen(1, 5);
		host.tapRightButton();
		host.waitForScreen(1, 0);
		host.tapRightButton();
		host.waitForScreen(1, 4);
		host.tapRightButton();
		host.waitForScreen(1, 0);
		host.tapRightButton();
		host.waitForScreen(1, 4);
		host.tapLeftButton();
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void heroSelect() {
		GameHost host = new GameHost().toMenu();
		ScreenMain s = host.screen();
		host.tapRect(s.rectMenuItems[0]);
		host.waitForScreen(1, 5);
		int y = GameHost.field(s, "iSelectHeroDialogY");
		// A tap right of centre steps the selection up and one left of centre steps it down, so it
		// goes 1, 2, 1; the waits also need iChangeSelectedHero at 0, so no tap lands mid-change.
		host.tapGame(MainCanvas.WIDTH / 2 + 20, y);
		host.waitFor(() -> s.iSelectedHero == 1 && (int) GameHost.field(s, "iChangeSelectedHero") == 0, 3000);
		host.tapGame(MainCanvas.WIDTH / 2 + 20, y);
		host.waitFor(() -> s.iSelectedHero == 2 && (int) GameHost.field(s, "iChangeSelectedHero") == 0, 3000);
		host.tapGame(MainCanvas.WIDTH / 2 - 20, y);
		host.waitFor(() -> s.iSelectedHero == 1 && (int) GameHost.field(s, "iChangeSelectedHero") == 0, 3000);
		host.tapRightButton();
		host.waitForScreen(1, 0);
		// The choice outlives leaving the dialog.
		host.tapRect(s.rectMenuItems[0]);
		host.waitForScreen(1, 5);
		host.tapRect(s.rectPlayButton);
		host.waitForScreen(2, 0);
		assertEquals(1, s.iSelectedHero);
	}

	@Test
	public void play() {
		GameHost host = new GameHost().toMenu().toReady();
		ScreenMain s = host.screen();
		Game game = GameHost.field(s, "game");
		assertEquals("BEST", s.sTextInfo);
		assertEquals(Profile.iBestScore, s.iBestScore);
		assertTrue(host.count(0xFFA93226) > 0 && host.count(0xFF1F618D) > 0);

		// (100, 400) in game coordinates taps the left side and WIDTH - 100 is its mirror; each
		// tap scores one and raises actEnergy, which falls between taps.
		host.tapGame(100, 400);
		host.waitForScreen(2, 1);
		assertEquals(Game.POS_LEFT, (byte) GameHost.field(game, "playerPosition"));
		host.waitFor(() -> game.getScore() == 1, 2000);
		int energy = GameHost.field(game, "actEnergy");
		host.tapGame(MainCanvas.WIDTH - 100, 400);
		assertTrue((int) GameHost.field(game, "actEnergy") > energy);
		assertEquals(Game.POS_RIGHT, (byte) GameHost.field(game, "playerPosition"));
		host.waitFor(() -> game.getScore() == 2, 2000);
		energy = GameHost.field(game, "actEnergy");
		host.waitMs(300);
		assertTrue((int) GameHost.field(game, "actEnergy") < energy);

		// Zeroing the best score before load shows that the 2 came from storage.
		host.waitFor(game::isGameOver, 6000);
		assertEquals(2, Profile.iBestScore);
		Profile.iBestScore = 0;
		Profile.load();
		assertEquals(2, Profile.iBestScore);
	}

	@Test
	public void result() {
		GameHost host = new GameHost().toMenu().toReady();
		ScreenMain s = host.screen();
		Game game = GameHost.field(s, "game");
		host.tapGame(100, 400);
		host.waitFor(() -> game.getScore() == 1, 2000);
		host.waitForScreen(2, 2);
		// Best is 1 because GameHost reset it to 0.
		host.waitFor(() -> s.iResultStep > 4, 5000);
		assertEquals("GAME OVER", s.sTextTitle);
		assertEquals(1, (int) GameHost.field(s, "iScoreShowed"));
		assertEquals(1, s.iBestScore);
		assertEquals(0, s.iMedal);
		assertTrue(MainCanvas.fullad.wasShown());

		// Revive keeps score 1; the play button below starts again at 0.
		host.tapRect(s.rectReviveButton);
		host.waitForScreen(2, 0);
		assertEquals(1, game.getScore());
		host.tapGame(100, 400);
		host.waitFor(() -> game.getScore() == 2, 2000);
		assertFalse(game.isGameOver());
		host.waitForScreen(2, 2);
		host.waitFor(() -> s.iResultStep > 4, 5000);

		host.tapRect(s.rectPlayButton);
		host.waitForScreen(2, 0);
		assertEquals(0, game.getScore());
		host.tapGame(100, 400);
		host.waitForScreen(2, 2);
		host.waitFor(() -> s.iResultStep > 4, 5000);
		host.tapRightButton();
		host.waitForScreen(1, 5);
		assertEquals("menu.mp3", SoundProbe.music());
	}

	@Test
	public void pause() {
		GameHost host = new GameHost().toMenu().toReady();
		ScreenMain s = host.screen();
		host.tapGame(100, 400);
		host.waitForScreen(2, 1);
		// Pause item 0 toggles music at once, and turning it back on plays menu.mp3.
		host.tapRightButton();
		host.waitForScreen(2, 3);

		host.tapRect(s.rectPauseItems[0]);
		assertFalse(Profile.bMusic);
		host.tapRect(s.rectPauseItems[0]);
		assertTrue(Profile.bMusic);
		assertEquals("menu.mp3", SoundProbe.music());

		host.tapRect(s.rectPauseItems[1]);
		host.waitForScreen(2, 4);
		host.tapRightButton();
		host.waitForScreen(2, 3);

		host.tapRightButton();
		// Resuming shows (2, 0) first and reaches (2, 1) only 2500 ms or more later.
		long resumed = System.currentTimeMillis();
		assertTrue(host.isAt(2, 0) && s.bIsFromPause);
		host.waitForScreen(2, 1);
		assertTrue(System.currentTimeMillis() - resumed >= 2500);
		assertEquals("game.mp3", SoundProbe.music());

		host.tapRightButton();
		host.waitForScreen(2, 3);
		host.tapRect(s.rectPauseItems[2]);
		host.waitForScreen(2, 5);
		host.tapLeftButton();
		host.waitForScreen(1, 0);
	}

	@Test
	public void profileOutlivesARestart() {
		GameHost host = new GameHost().toMenu();
		host.tapRect(host.screen().rectMenuItems[2]);
		host.toReady();
		host.tapGame(100, 400);
		host.waitForScreen(2, 2);
		host.controller.pause().stop().destroy();

		// This host resets bFirstTime, bMusic and the best score, so the values below come from
		// storage; it reaches the menu with no sound prompt.
		host = new GameHost();
		host.waitForScreen(1, 0);
		assertFalse(Profile.bFirstTime);
		assertFalse(Profile.bMusic);
		assertEquals(1, Profile.iBestScore);
		assertEquals(null, SoundProbe.music());
	}
}
