/*
 * Index numbers for sound. The MUSIC values select entries in GAME_MUSIC_FILES, and the SFX values
 * select entries in GAME_SOUND_FILES, which MainCanvas loads when it is built.
 */
package sk.minotra;

public class Sounds {

	
	/**
	 * MUSIC_MENU 0 selects "/menu.mp3" and MUSIC_GAME 1 selects "/game.mp3".
	 */
	public static int MUSIC_MENU	= 0;
	public static int MUSIC_GAME	= 1;
	
	/**
	 * Each group has three variants with consecutive indices, e.g. 0 to 2 select sekera1.wav to
	 * sekera3.wav.
	 */
	public static int SFX_SEKERA1 = 0;
	public static int SFX_SEKERA2 = 1;
	public static int SFX_SEKERA3 = 2;
	
	public static int SFX_RUKY1 = 3;
	public static int SFX_RUKY2 = 4;
	public static int SFX_RUKY3 = 5;
	
	public static int SFX_PISTOL1 = 6;
	public static int SFX_PISTOL2 = 7;
	public static int SFX_PISTOL3 = 8;
	
	
	public static int SFX_MEC1 = 9;
	public static int SFX_MEC2 = 10;
	public static int SFX_MEC3 = 11;
	
	public static int SFX_MEDAL = 12;
	
	public static final String GAME_MUSIC_FILES[] = {
            "/menu.mp3",
            "/game.mp3"
	};
	
	/**
	 * Position matters: index 12 (SFX_MEDAL) is "medal.mp3". Unlike the music paths, these have
	 * no leading slash.
	 */
	public static final String GAME_SOUND_FILES[] = {
            "sekera1.wav",
            "sekera2.wav",
            "sekera3.wav",
            "ruky1.wav",
            "ruky2.wav",
            "ruky3.wav",
            "pistol1.wav",
            "pistol2.wav",
            "pistol3.wav",
            "mec1.wav",
            "mec2.wav",
            "mec3.wav",
            "medal.mp3",
        };
}
