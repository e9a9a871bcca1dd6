/*
 * Maps int ids to texts parsed from a UTF-8 stream.
 */
package sk.minotra.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The texts of one language, read from UTF-8 lines "id=text".
 */
public class StringTable {

	private final Map<Integer, String> strings = new HashMap<Integer, String>();

	public StringTable(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			int separator = line.indexOf('=');
			// Lines lacking '=' or starting with it are skipped; a non-numeric key makes the
			// constructor throw, and a repeated id replaces the earlier text.
			if (separator > 0) {
				strings.put(Integer.valueOf(line.substring(0, separator).trim()), line.substring(separator + 1));
			}
		}
	}

	public String getHashedString(int id) {
		// Unknown ids give null.
		return strings.get(id);
	}
}
