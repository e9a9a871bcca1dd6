/*
 * Loads assets into static slot arrays that callers index by id. Images and sprites come from gfx/
 * under the folder picked by initGraphicsDirs, and fonts are scaled to that folder. Texts come
 * from lang/ under the code set by initLangDirs. Both init calls must come before loading, because
 * each path is built from them at load time. A missing image or text file surfaces as a
 * RuntimeException.
 */
package sk.minotra;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import inlogic.android.app.InlogicMidletActivity;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.StringTable;

/**
 * Images, sprites, fonts and texts from the assets: gfx/WIDTH/imgN.png and sprN.png, fonts/ and
 * lang/CODE/textN.txt.
 */
public class Resources {

	/** Widths that have a graphics folder, narrowest first. */
	private static final int[] GRAPHICS_WIDTHS = { 240, 320, 360, 480 };

	/** Frames of each sprite, side by side in its image. */
	private static final int[] SPRITE_FRAMES = { 5, 9, 9, 2, 2, 4, 9, 5, 5, 5, 1, 1, 1, 1, 1, 1, 3, 3, 4, 4, 4 };

	/** Each font's size for the 480 folder (scaled to the others) and colour. */
	private static final int[] FONT_SIZES = { 22, 24, 28, 64 };
	/**
	 * GFont gives each colour full alpha, so only the low 24 bits are set here.
	 */
	private static final int[] FONT_COLORS = { 0x3B2210, 0xFFFFFF, 0x7A1010, 0x1E1E1E };
	private static final String FONT_FILE = "fonts/DejaVuSans-Bold.ttf";

	public static Image[] resImgs = new Image[32];
	public static Sprite[] resSprs = new Sprite[SPRITE_FRAMES.length];
	public static GFont[] resGFonts = new GFont[FONT_SIZES.length];
	/**
	 * One slot only, so loadText accepts id 0 alone.
	 */
	public static StringTable[] resTexts = new StringTable[1];
	public static String langCode;

	private static int graphicsWidth = GRAPHICS_WIDTHS[0];

	/** Picks the widest graphics folder that is not wider than the screen (240 below that). */
	public static void initGraphicsDirs(int width, int height) {
		graphicsWidth = GRAPHICS_WIDTHS[0];
		// Widths ascend, so the last one not wider than the screen wins: a 400-wide screen gets
		// 360, and a 200-wide one keeps 240.
		for (int i = 0; i < GRAPHICS_WIDTHS.length; i++) {
			if (GRAPHICS_WIDTHS[i] <= width) {
				graphicsWidth = GRAPHICS_WIDTHS[i];
			}
		}
	}

	public static void initLangDirs(String code) {
		langCode = code;
	}

	public static void loadImage(int id) {
		resImgs[id] = createImage("img" + id);
	}

	public static void loadImages(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			loadImage(ids[i]);
		}
	}

	public static void loadSprites(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			Image image = createImage("spr" + ids[i]);
			// Frame width is image width over frame count: a 900-wide sprite 1 with 9 frames gives
			// 100-px frames.
			resSprs[ids[i]] = new Sprite(image, image.getWidth() / SPRITE_FRAMES[ids[i]], image.getHeight());
		}
	}

	public static void freeSprites(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			resSprs[ids[i]] = null;
		}
	}

	public static void loadGFonts(int[] ids) {
		Typeface typeface = Typeface.createFromAsset(assets(), FONT_FILE);
		for (int i = 0; i < ids.length; i++) {
			// Multiplying before dividing keeps precision: size 22 in the 240 folder is 22*240/480
			// = 11, and size 64 in the 360 folder is 48.
			resGFonts[ids[i]] = new GFont(typeface, FONT_SIZES[ids[i]] * graphicsWidth / 480, FONT_COLORS[ids[i]]);
		}
	}

	public static void loadText(int id) {
		try {
			InputStream in = assets().open("lang/" + langCode + "/text" + id + ".txt");
			try {
				resTexts[id] = new StringTable(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static Image createImage(String name) {
		try {
			return Image.createImage("/gfx/" + graphicsWidth + "/" + name + ".png");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static AssetManager assets() {
		return InlogicMidletActivity.DEFAULT_ACTIVITY.getAssets();
	}
}
