package sk.minotra.text;

import java.util.ArrayList;
import java.util.List;

import sk.minotra.graphics.GFont;

/**
 * A text wrapped into lines of a font: at spaces to fit a width, and at '\n'.
 */
public class PreparedText {

	private final GFont font;
	private final List<String> lines = new ArrayList<String>();

	public PreparedText(GFont font) {
		this.font = font;
	}

	/** A word wider than maxWidth stands alone on its line; "\n\n" leaves an empty line. */
	public void prepareText(String text, int maxWidth) {
		lines.clear();
		for (String paragraph : text.split("\n", -1)) {
			String line = "";
			for (String word : paragraph.split(" ")) {
				if (word.length() == 0) {
					continue;
				}
				String longer = line.length() == 0 ? word : line + " " + word;
				if (line.length() > 0 && font.stringWidth(longer.toCharArray()) > maxWidth) {
					lines.add(line);
					line = word;
				} else {
					line = longer;
				}
			}
			lines.add(line);
		}
	}

	public int getTextHeight() {
		return lines.size() * font.getHeight();
	}

	public String getText(int line) {
		return lines.get(line);
	}
}
