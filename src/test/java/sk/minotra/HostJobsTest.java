/*
 * Runs the whole game through GameHost under Robolectric and checks what a user would see, hear
 * and reach. The checks cover screen states as number pairs, pixels of screenshots, the music that
 * plays, window sizes, pointer mapping, the back key, links and ads.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import sk.minotra.fx.SoundProbe;
import sk.minotra.screen.GameHost;
import sk.minotra.screen.IScreen;

/** The jobs of the J2ME layer and the start: each starts the game as a user does. */
@RunWith(GameTestRunner.class)
public class HostJobsTest {

	@Test
	public void launchShowsTheLogoThenTheSoundPrompt() {
		GameHost host = new GameHost();
		assertSame(X.singleton, javax.microedition.midlet.MIDlet.DEFAULT_MIDLET);
		assertSame(X.mainCanvas.getView(), ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0));
		// At state (0, 2) the centre pixel of the 480×800 shot must be near the given colour.
		host.waitForScreen(0, 2);
		assertTrue(GameHost.near(0xFFE08A1E, host.shot().getPixel(240, 400)));
		host.waitFor(() -> host.isAt(0, 3), 5000);
		assertTrue(GameHost.near(0xFF2E8B3A, host.shot().getPixel(12, 760)));
	}

	@Test
	public void pausingTheActivityPausesPlayAndItsMusic() {
		GameHost host = new GameHost().toMenu().toReady();
		host.tapGame(100, 400);
		host.waitForScreen(2, 1);
		assertEquals("game.mp3", SoundProbe.music());
		// The controller's pause puts play into state (2, 3) and silences the music; resume then
		// brings the menu music, not the game's.
		host.controller.pause();
		assertTrue(host.isAt(2, 3));
		assertNull(SoundProbe.music());
		host.controller.resume();
		assertEquals("menu.mp3", SoundProbe.music());
	}

	@Test
	public void aPauseBeforeTheFirstPaintLeavesTheStartGoing() {
		// The activity is paused and resumed before it is ever visible, and the start must still
		// reach state (0, 2).
		GameHost host = new GameHost(c -> c.create().start().resume().pause().resume().visible());
		host.waitForScreen(0, 2);
		assertTrue(GameHost.near(0xFFE08A1E, host.shot().getPixel(240, 400)));
	}

	@Test
	public void aScreenLeavingTheStackDuringAnUpdateLeavesTheLoopRunning() {
		GameHost host = new GameHost();
		host.waitForScreen(0, 2);
		IScreen top = screen((proxy, method, args) -> null);
		int[] updates = { 0 };
		// Its first update puts a screen above it, its second takes that one off again.
		X.mainCanvas.addActiveScreen(screen((proxy, method, args) -> {
			if (method.getName().equals("update")) {
				if (++updates[0] == 1) {
					X.mainCanvas.addActiveScreen(top);
				} else if (updates[0] == 2) {
					X.mainCanvas.removeLastActiveScreen();
				}
			}
			return null;
		}));
		host.waitFor(() -> host.isAt(0, 3), 5000);
		// More than two updates shows that the loop kept calling the remaining screen after the
		// removal made inside its own update.
		assertTrue(updates[0] > 2);
	}

	private static IScreen screen(InvocationHandler handler) {
		return (IScreen) Proxy.newProxyInstance(IScreen.class.getClassLoader(), new Class<?>[] { IScreen.class },
				(proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : handler.invoke(proxy, method, args));
	}

	@Test
	public void aListedScreenIsTheGamesSize() {
		new GameHost();
		assertEquals(480, MainCanvas.WIDTH);
		assertEquals(800, MainCanvas.HEIGHT);
	}

	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void aReplacedScreenIsScaledAndTapsLandInTheGame() {
		GameHost host = new GameHost();
		assertEquals(480, MainCanvas.WIDTH);
		// The 720×1280 window keeps width 480, so the height is 1280×480/720 ≈ 853.3, which
		// appears as 854.
		assertEquals(854, MainCanvas.HEIGHT);
		host.waitForScreen(0, 2);
		assertTrue(GameHost.near(0xFFE08A1E, host.shot().getPixel(360, 640)));
		host.tap(360, 640);
		assertEquals(240, MainCanvas.lastPointerPressedX);
		// Taps scale the same way: 360×480/720 = 240 and 640×480/720 ≈ 426.7, which lands at 427.
		assertEquals(427, MainCanvas.lastPointerPressedY);
	}

	@Test
	@Config(qualifiers = "w300dp-h500dp")
	public void anUnlistedScreenIsUsedAsItIs() {
		new GameHost();
		// A 300×500 window is not replaced, so the game uses the window's own size.
		assertEquals(300, MainCanvas.WIDTH);
		assertEquals(500, MainCanvas.HEIGHT);
	}

	@Test
	public void theBackKeyAsksToQuitOrPausesButNeverCloses() {
		GameHost host = new GameHost().toMenu();
		host.back();
		// In the menu, back opens state (1, 4) and the right button dismisses it; during play,
		// back pauses to (2, 3).
		assertTrue(host.isAt(1, 4));
		host.tapRightButton();
		host.toReady();
		host.tapGame(100, 400);
		host.waitForScreen(2, 1);
		host.back();
		assertTrue(host.isAt(2, 3));
		assertFalse(host.activity.isFinishing());
	}

	@Test
	public void requestLinkOpensTheUrlAndEnds() {
		GameHost host = new GameHost().toMenu();
		X.singleton.requestLink("https://example.org/games");
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/games", intent.getDataString());
		// The link starts an ACTION_VIEW intent with the same address, and then the activity
		// finishes.
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void theBannerShowsOnTheMenuOnlyAndTheFullScreenAdInPause() {
		GameHost host = new GameHost().toMenu();
		assertTrue(MainCanvas.badd.isShowing());
		host.toReady();
		assertFalse(MainCanvas.badd.isShowing());
		assertFalse(MainCanvas.fullad.wasShown());
		host.tapRightButton();
		host.waitForScreen(2, 3);
		// Reaching play does not show the full-screen ad; it shows only once the right button has
		// paused play.
		assertTrue(MainCanvas.fullad.wasShown());
	}
}
