/*
 * Drives ScreenMain and its Game with 100 ms updates and pointer releases, reading private fields
 * through GameHost.field. It checks energy, score, branches, medals, effects, wrapping, menu
 * wrap-around and graphics folders.
 */
package sk.minotra.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import inlogic.android.app.InlogicMidletActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import sk.minotra.GameTestRunner;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.fx.SoundProbe;
import sk.minotra.screen.GameHost;
import sk.minotra.screen.ScreenMain;
import sk.minotra.text.PreparedText;

/**
 * The rules the jobs rest on, stepped by hand: the canvas here never gets a view, so its own loop
 * stays idle and each update is the test's.
 */
@RunWith(GameTestRunner.class)
public class GameRulesTest {

	private static final int LEFT_BRANCH = 0;
	/**
	 * Tree values seen here: 0 is a left branch and 2 is no branch; 1 is used as the other side.
	 */
	private static final int FREE = 2;

	private ScreenMain screen;
	private Game game;

	@Before
	public void setUp() {
		// Every media source reports a 600000 ms length and zero preparation delay, so the
		// shadowed players can prepare and start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		Robolectric.buildActivity(InlogicMidletActivity.class).create();
		MainCanvas.WIDTH = 480;
		MainCanvas.HEIGHT = 800;
		Resources.initGraphicsDirs(480, 800);
		screen = new ScreenMain(new MainCanvas());
		screen.beforeShow();
		update(2);
		// Two updates, a tap at the centre, two more updates and a tap at the bottom-left corner
		// bring the screen to where every test starts.
		screen.pointerReleased(240, 400);
		update(2);
		screen.pointerReleased(4, 796);
		game = GameHost.field(screen, "game");
	}

	private void update(int times) {
		for (int i = 0; i < times; i++) {
			screen.update(100);
		}
	}

	private int energy() {
		return GameHost.field(game, "actEnergy");
	}

	private int[] tree() {
		return GameHost.field(game, "treeParts");
	}

	/** A tap on one half of the screen, then updates until the chop is over. */
	private void chop(boolean right) {
		screen.pointerReleased(right ? 380 : 100, 400);
		// Loops until the chop animation is over and, unless the game has ended, the player's chop
		// is over too.
		while ((boolean) GameHost.field(game, "chopInProgress") || (!game.isGameOver() && (boolean) GameHost.field(game, "bPlayerChop"))) {
			update(1);
		}
	}

	/** Chops from the side that neither this tile's nor the next one's branch is on. */
	private void safeChop() {
		// true chops on the right half; a left branch on this tile or the next sends the player
		// right, and otherwise the player chops left.
		chop(tree()[0] == LEFT_BRANCH || tree()[1] == LEFT_BRANCH);
	}

	@Test
	public void aChopAddsEnergyAndAPointWhileEachUpdateDrainsSix() {
		screen.play(false);
		chop(false);
		assertEquals(1, game.getScore());
		int energy = energy();
		screen.pointerReleased(380, 400);
		// A chop adds 31 energy, and one 100 ms update then drains 6, leaving a net gain of 25.
		assertEquals(energy + 31, energy());
		update(1);
		assertEquals(energy + 25, energy());
	}

	@Test
	public void emptyEnergyEndsTheGame() {
		screen.play(false);
		screen.pointerReleased(100, 400);
		int updates = 0;
		while (!game.isGameOver()) {
			update(1);
			updates++;
		}
		// 500 plus the tap's 31 drains by 6 per update; adding 5 rounds up, so 536/6 = 89 updates.
		assertEquals((500 + 31 + 5) / 6, updates);
	}

	@Test
	public void aBranchOnThePlayersSideEndsTheGame() {
		screen.play(false);
		do {
			safeChop();
		} while (tree()[0] == FREE);
		int score = game.getScore();
		int energy = energy();
		// Chopping on the side of tile 0's branch ends the game and leaves score and energy
		// unchanged.
		chop(tree()[0] == 1);
		assertTrue(game.isGameOver());
		assertEquals(score, game.getScore());
		assertEquals(energy, energy());

		screen.play(false);
		do {
			safeChop();
		} while (tree()[0] != FREE || tree()[1] == FREE);
		score = game.getScore();
		chop(tree()[1] == 1);
		assertTrue(game.isGameOver());
		assertEquals(score, game.getScore());
	}

	@Test
	public void medalsAt100And250And400WithTheirSound() {
		// A score of 99 gives medal 0, 100 gives medal 1, 250 gives medal 2 and 400 gives medal 3;
		// only medals above 0 play the medal sound.
		int[] scores = { 99, 100, 250, 400 };
		for (int medal = 0; medal < scores.length; medal++) {
			screen.play(false);
			while (game.getScore() < scores[medal]) {
				safeChop();
				assertFalse(game.isGameOver());
			}
			SoundProbe.clearPlayed();
			while (screen.iResultStep < 5) {
				update(1);
			}
			assertEquals(medal, screen.iMedal);
			assertEquals(medal > 0, SoundProbe.played(Sounds.GAME_SOUND_FILES[Sounds.SFX_MEDAL]));
		}
	}

	@Test
	public void eachHeroChopsWithItsOwnEffects() {
		int[] firstEffect = { Sounds.SFX_SEKERA1, Sounds.SFX_PISTOL1, Sounds.SFX_RUKY1, Sounds.SFX_MEC1 };
		for (int hero = 0; hero < 4; hero++) {
			screen.iSelectedHero = hero;
			screen.play(false);
			SoundProbe.clearPlayed();
			chop(false);
			for (int i = 0; i < 12; i++) {
				// Effects 0..11 are four heroes' groups of three, each group starting at
				// firstEffect; no other hero's effect may play.
				boolean own = i >= firstEffect[hero] && i < firstEffect[hero] + 3;
				if (!own) {
					assertFalse(SoundProbe.played(Sounds.GAME_SOUND_FILES[i]));
				}
			}
			List<String> own = Arrays.asList(Sounds.GAME_SOUND_FILES).subList(firstEffect[hero], firstEffect[hero] + 3);
			assertTrue(own.stream().anyMatch(SoundProbe::played));
		}
	}

	@Test
	public void textWrapsAtSpacesAndBreaksAtNewLines() {
		PreparedText text = new PreparedText(screen.fontMain1);
		// A line exactly as wide as "aaa bbb" still fits, because only a wider line breaks.
		text.prepareText("aaa bbb ccc", screen.fontMain1.stringWidth("aaa bbb".toCharArray()));
		assertEquals(2, text.getTextHeight() / screen.fontMain1.getHeight());
		assertEquals("aaa bbb", text.getText(0));
		assertEquals("ccc", text.getText(1));

		text.prepareText("a\n\nlongestword b", screen.fontMain1.stringWidth("long".toCharArray()));
		assertEquals(4 * screen.fontMain1.getHeight(), text.getTextHeight());
		assertEquals("", text.getText(1));
		assertEquals("longestword", text.getText(2));
		assertEquals("b", text.getText(3));
	}

	@Test
	public void menuSelectionWrapsAround() {
		screen.changeSelectedMenuItem(-1);
		assertEquals(4, (int) GameHost.field(screen, "iSelectedMenuItem"));
		screen.changeSelectedMenuItem(1);
		assertEquals(0, (int) GameHost.field(screen, "iSelectedMenuItem"));
		screen.play(false);
		screen.changeSelectedMenuItem(-1);
		// The menu has items 0..4; after play the list has items 0..2, so -1 from 0 wraps to 2.
		assertEquals(2, (int) GameHost.field(screen, "iSelectedMenuItem"));
	}

	@Test
	public void graphicsComeFromTheWidestFolderNotWiderThanTheScreen() {
		// Image 3 is 48 wide in 240, 64 in 320, 72 in 360 and 96 in 480; a width of 319 uses 240,
		// and 1080 uses 480.
		int[][] widthToButton = { { 200, 48 }, { 319, 48 }, { 320, 64 }, { 360, 72 }, { 479, 72 }, { 480, 96 }, { 1080, 96 } };
		for (int[] c : widthToButton) {
			Resources.initGraphicsDirs(c[0], 800);
			Resources.loadImage(3);
			assertEquals(c[1], Resources.resImgs[3].getWidth());
		}
	}
}
