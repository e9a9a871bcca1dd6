package sk.minotra;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import sk.minotra.screen.GameHost;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the game at -Dqualifiers (screen and locale) and plays the script named by
 * -Dplay, one command a line: tap X Y, drag X1 Y1 X2 Y2, back, wait MS, pause, resume, shot FILE.
 * With no script it waits 4 s and saves screen.png.
 */
@RunWith(GameTestRunner.class)
public class Play {

	@Test
	public void play() throws Exception {
		RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w480dp-h800dp"));
		GameHost host = new GameHost();
		String script = System.getProperty("play");
		if (script == null) {
			host.waitMs(4000);
			host.shot("screen.png");
			return;
		}
		for (String line : Files.readAllLines(Paths.get(script))) {
			String[] w = line.trim().split("\\s+");
			switch (w[0]) {
			case "tap":
				host.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "drag":
				host.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
				break;
			case "back":
				host.back();
				break;
			case "wait":
				host.waitMs(Long.parseLong(w[1]));
				break;
			case "pause":
				host.controller.pause();
				break;
			case "resume":
				host.controller.resume();
				break;
			case "shot":
				host.shot(w[1]);
				System.out.println("saved " + w[1]);
				break;
			}
		}
	}
}
