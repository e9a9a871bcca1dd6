/*
 * Runs the app's whole user interface as a two-level state machine. `screen` (intro, menu or game)
 * and `subScreen` decide what update, paint, paintControls, keyReleased and pointerReleased do on
 * each call. Most transitions go through nextScreen, which sets both fields, runs per-state side
 * effects and always finishes with setTexts to load the localized strings that the paint methods
 * read. Startup runs from beforeShow through initGraphics, initIntro, a timed logo and an optional
 * sound prompt to init, which creates the Game and derives every layout rectangle from the canvas,
 * font and image sizes. In the game screen, per-tick play is delegated to Game, while this class
 * handles pause, results, revive, the instructions overlay, touch hit-testing, music switching and
 * ad calls.
 */
package sk.minotra.screen;

import android.content.Intent;
import android.net.Uri;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.Demo;
import sk.minotra.MainCanvas;
import sk.minotra.Profile;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.fx.SoundManager;
import sk.minotra.game.Game;
import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

/**
 * A subScreen value only has meaning together with `screen`, because the groups reuse numbers:
 * MENU_MAIN, INTRO_INIT_GRAPHICS and GAME_READY are all 0.
 */
public class ScreenMain implements IScreen {	
	
	// states
	public final byte SCREEN_INTRO = 0;
	public final byte SCREEN_MENU = 1;
	public final byte SCREEN_GAME = 2;
	
	public final byte INTRO_INIT_GRAPHICS = 0;
	public final byte INTRO_INIT = 1;
	public final byte INTRO_LOGO_INLOGIC = 2;
	public final byte INTRO_ENABLE_MUSIC = 3;
	
	public final byte MENU_MAIN = 0;
	public final byte MENU_INSTRUCTIONS = 1;	
	public final byte MENU_ABOUT = 2;
	public final byte MENU_MORE_GAMES = 3;
	public final byte MENU_QUIT = 4;
	public final byte MENU_SELECT_HERO = 5;
	
	/**
	 * Unlike the intro and menu constants, the GAME_* values are static and public, so they can be
	 * read without an instance.
	 */
	public static final byte GAME_READY = 0;
    public static final byte GAME_MAIN = 1;
    public static final byte GAME_OVER = 2;
    public static final byte GAME_PAUSE = 3;
    public static final byte GAME_INSTRUCTIONS = 4;
    public static final byte GAME_QUIT_TO_MENU = 5;
	
	// game
	public static final byte MAX_HEROES = 4;
	static final byte MAX_MEDALS = 4;
	
	/**
	 * Indexed by iSelectedHero in the same order that initGraphics fills imgHeroes.
	 */
	private static final String strHeroes[] = {"LOGAN","AGENT K","MICHAEL","BEATRIX"};	
	/**
	 * Fills the intro background and is also the colour of the full-screen flash drawn by
	 * paintFlash.
	 */
	private static final int BG_COLOR = 0xB3AC68;	
	
	// menu
	final byte ID_MENU_PLAY = 0;
	final byte ID_MENU_INSTRUCTIONS = 1;
	final byte ID_MENU_SOUND = 2;
	final byte ID_MENU_ABOUT = 3;
	final byte ID_MENU_MORE_GAMES = 4;
	/**
	 * Sizes sTextMenu. init shows only the first four items and adds the fifth one when bMoreGames
	 * is set.
	 */
	final byte ID_MENU_ITEMS_TOTAL = 5;
	
	/**
	 * The pause ids reuse sTextMenu slots 0 to 2, so setTexts for GAME_PAUSE overwrites three
	 * main-menu labels. Entering MENU_MAIN through nextScreen reloads them.
	 */
	final byte ID_PAUSE_SOUND = 0;
	final byte ID_PAUSE_INSTRUCTIONS = 1;
	final byte ID_PAUSE_QUIT_TO_MENU = 2;
	final byte ID_PAUSE_ITEMS_TOTAL = 3;
	
	// variables	
	private static final int DELAY_TIME = 3000; //logo display time in ms
	/**
	 * Remaining logo time in ms. nextScreen sets it to DELAY_TIME, each tick subtracts from it,
	 * and a tap lowers it to at most 100.
	 */
	private int delay;	
	/**
	 * Static scale factor set by setOnePixel, so the most recently constructed instance decides
	 * its value for every reader.
	 */
	public static int onePixel;	
	
	/**
	 * iHeroShiftX is the current horizontal offset of the hero picture in the selection carousel.
	 * iHeroShift is the per-tick step, computed in init as hero width / iHeroShiftSteps.
	 */
	private int iHeroShiftX;
	private int iHeroShift;
	private int iHeroShiftSteps = 8;
	
	public GFont fontMain1;
	public GFont fontMain2;	
	public GFont fontNumbers;
	public GFont fontNumbersBig;
	
	// images
	Image imgLogoInlogic;
	Image imgTitle;
	Image imgBtnOk;
	Image imgBtnCancel;
	Image imgBtnBack;
	Image imgBtnQuit;	
	Image imgShadowMenu;
	
	Sprite sprLanguage;
	public Sprite sprDialog;
	Sprite sprButton;
	Sprite sprArrow;	
	Sprite sprArrow02;
	
	public Sprite sprDialog2;
	
	/**
	 * When true, init counts the fifth main-menu item.
	 */
	public boolean bMoreGames = true;
	
	
	/**
	 * Stays -1 until beforeShow. With no matching case, update only runs the flash timer and
	 * repaint, and paint draws nothing but the empty control and flash passes.
	 */
	public int screen = -1;
	public int subScreen;
	/**
	 * Lets updateShift act on only every second call.
	 */
	private int updateCounter = 0;
	public int iBestScore;
	
	/**
	 * While true, update returns at once and paintInstructions skips the text. Set around each
	 * heavy setup step.
	 */
	boolean bLoading = false;
	/**
	 * iShiftX wobbles between -2 and +2 times iShiftStep. iShiftDirection gives the sign of its
	 * next move.
	 */
	public int iShiftX;
	boolean bFlash = false;
	private int iShiftDirection;
	private int iShiftStep;
	/**
	 * 0 means idle, 1 and 2 slide the current hero out towards the previous or next one, and -1
	 * and -2 slide the new hero back to centre.
	 */
	int iChangeSelectedHero = 0;
	/**
	 * Until result step 3, paintResult draws imgMedals[0] instead of the earned medal.
	 */
	private boolean bShowMedal;
	
	Image imgHeroes[] = new Image[MAX_HEROES];
	public Image imgBtnPause;
	Image imgMedals[] = new Image[MAX_MEDALS];
	Image imgBg[] = new Image[Game.TOTAL_ENVIROMENTS];
		
	/**
	 * Result-panel animation stage, 0 to 6. The back button, play and revive only react once it
	 * exceeds 4.
	 */
	public int iResultStep = 0;
	private int iResultCounter = 0;	
	
	/**
	 * iTextShiftY acts as a scroll velocity in pixels per tick. iInstructionsShiftY is the current
	 * scroll offset, clamped to 0..iInstructionsMaxShiftY.
	 */
	private int iTextShiftY = 0;
	private int iInstructionsShiftY = 0;
	private int iInstructionsMaxShiftY = 0;
	boolean bDragInstructions = false;
	/**
	 * Number of wrapped lines in prepText. It is shared by the instructions list and by the
	 * centred prompt boxes.
	 */
	private int iTextLines = 1;
	
	//Menu
	String[] sTextMenu = new String[ID_MENU_ITEMS_TOTAL];
	public String sTextInfo;
	String sTextButton;
	String sTextTitle;
	/**
	 * Scratch strings whose meaning depends on the state: on/off labels in the menus, name and
	 * version in About, and result captions in the game.
	 */
	String[] sTextPom = new String[3];
	
	private int iSelectedLanguage;
	
	private int numOfMoves = 0;

	private static String[] langCodes = {"en", "de", "fr", "es", "pt"};
	
	private int iSelectedMenuItem;
	
	private Game game;	
	
	Rectangle rectPlayButton;
	Rectangle rectReviveButton;
	
	Rectangle rectExitGame;
	Rectangle rectTitle;
	Rectangle rectTitleCenter;
	
	
	int iOffsetTitle;	
	int iMenuStartY;
	int iMenuStepY;
	int iMenuEndY;
	public int iMenuItemsTotal;
	private int iMenuItemSpaceY;	
	
	
	private int iTitleAreaH;
	private int iTitleX;
	private int iTitleY;
	
	
	private int iAboutCenterY;
	private int iAboutWidth;
	private int iAboutHeight;
	
	private int iInstructionsCenterY;
	private int iInstructionsWidth;
	private int iInstructionsHeight;
	
	private int iSelectHeroDialogY;
	private int iSelectHeroDialogWidth;
	private int iSelectHeroDialogHeight;
	private int iSelectHeroFontY;
	private int iSelectHeroImgX;
	private int iSelectHeroimgY;
	private int iSelectHeroArrowRightX;
	private int iSelectHeroArrowLeftX;
	private int iSelectHeroArrowY;
	public int iSelectedHero;
	
	private int iResultTableHeight;
	private int iResultTableWidth;
	private int iResultTableCenterY;
	
	private int menuButtonH;
	private int menuButtonW;
	public MainCanvas mainCanvas;
	
	Rectangle[] rectMenuItems;
	Rectangle[] rectPauseItems;
	
	/**
	 * Flash duration in ms, counted up by updateFlash.
	 */
	int actFlashTime, maxFlashTime = 200;
	/**
	 * Holds the most recently wrapped text. Both setTexts and setTitleCenter replace it, and
	 * painting uses whichever was prepared last.
	 */
	PreparedText prepText;
	
	/**
	 * Random background index chosen by play and reset to 0 on any menu entry. paintBg reads
	 * Game.iEnviroment instead.
	 */
	private int iEnviroment;
	private int iScoreShowed;
	
	/**
	 * Set when paintControls shows the full-screen ad in game over or pause, and cleared on every
	 * game-screen paint.
	 */
	boolean fullAdWasShown = false;	
	
	/**
	 * While true, the ready state shows no pause button and ignores the back key and taps. Here
	 * only the quit-to-menu path clears it.
	 */
	public boolean bIsFromPause = false;
	
	/**
	 * Index into imgMedals, assigned by other code. The value 0 plays no medal sound.
	 */
	public int iMedal;
	
	/**
	 * Maps canvas width to a scale in four bands: below 240 gives 1, below 480 gives 2, below 720
	 * gives 3, and anything wider gives 4. For example, a 320-pixel-wide canvas gives 2.
	 */
	private void setOnePixel(){
		if( MainCanvas.WIDTH < 240){
			onePixel = 1;
		} else if ( MainCanvas.WIDTH < 480){
			onePixel = 2;
		} else if ( MainCanvas.WIDTH < 720){
			onePixel = 3;
		} else {
			onePixel = 4;
		}
	}	
	
	
	/**
	 * Registers this instance with the Demo singleton. No resources load here: beforeShow sets the
	 * intro state, and the first update calls start initGraphics.
	 */
	public ScreenMain(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;				
		setOnePixel();			
		Demo.getInstance().setScreenMainInstance(this);
    }	
		
	
	@Override
	public void update(long lTick) {
		// An interrupted canvas or a running setup skips the whole tick, including the repaint.
		if(mainCanvas.isInterrupted() || bLoading) { return; }
		
		switch(screen){
			case SCREEN_INTRO:
				switch( subScreen ) {
					case INTRO_INIT_GRAPHICS: initGraphics(); break;		
					case INTRO_INIT: initIntro(); break;		
					// When delay reaches 0, nextScreen goes to INTRO_ENABLE_MUSIC, which calls
					// init at once unless this is the first launch.
					case INTRO_LOGO_INLOGIC: 				
						if( delay > 0 ) {
							delay -= lTick;
						} else {						
							nextScreen(SCREEN_INTRO, INTRO_ENABLE_MUSIC);
						}
					break;
				}
			break;
			
			case SCREEN_MENU:				
				switch( subScreen ) {
					case MENU_MAIN: updateMenu(lTick);	break;
					case MENU_INSTRUCTIONS: updateInstructions(); break;
					// The carousel slide and the arrow wobble both advance on this screen only.
					case MENU_SELECT_HERO: updateChangeHero(lTick);	updateShift(); break;
				}			
				break;
				
			case SCREEN_GAME:
				game.update(lTick);
				break;
		}		
		// The flash timer and repaint run on every tick that is not skipped, whatever the screen.
		updateFlash(lTick);
    	mainCanvas.repaint();
    }	
	
	/**
	 * Counts dt up to maxFlashTime, then clears the flag on the following tick. With 50 ms ticks,
	 * the totals reach 50, 100, 150 and 200, and the fifth tick turns the flash off.
	 */
	public void updateFlash(long dt){
		if( bFlash ){
			if( actFlashTime < maxFlashTime ){
				actFlashTime += dt;
			} else {
				bFlash = false;
				actFlashTime = 0;
			}
		}
	}	
	
	/**
	 * Slides the title down from iMenuStartY to iMenuEndY, clamping the last step. With a
	 * 100-pixel title and an offset of 14, it starts at -114 and steps by 14, so it needs 10 ticks
	 * to reach 14.
	 */
	public void updateMenu(long dt){
		if( iTitleY < iMenuEndY ){
			iTitleY += iMenuStepY;
			if( iTitleY > iMenuEndY ){
				iTitleY = iMenuEndY;
			}
		} 		
	}
		
	/**
	 * Two-phase carousel. A positive state moves the picture until it passes one hero width, then
	 * the index changes and a negative state moves the picture back to 0 in the same direction.
	 * With an 80-pixel image and a step of 10, going left runs 0, -10, ... -80, then jumps to 80
	 * and runs back down to 0.
	 */
	public void updateChangeHero(long dt){		
		if( iChangeSelectedHero > 0 ){
			if( iChangeSelectedHero == 1 ){ //left
				// Every hero uses hero 0's width as the travel limit.
				if( iHeroShiftX > -imgHeroes[0].getWidth() ){
					iHeroShiftX -= iHeroShift;
				} else {
					// Negating the offset puts the picture on the opposite edge so that the new
					// hero enters from there. Flipping the state's sign starts phase two, and
					// -iChangeSelectedHero is again the original 1 or 2 that changeSelectedHero
					// expects.
					iHeroShiftX = -iHeroShiftX;
					iChangeSelectedHero = -iChangeSelectedHero;
					changeSelectedHero(-iChangeSelectedHero);
				}
			} else if( iChangeSelectedHero == 2 ){ //right
				if( iHeroShiftX < imgHeroes[0].getWidth() ){
					iHeroShiftX += iHeroShift;
				} else {
					iHeroShiftX = -iHeroShiftX;
					iChangeSelectedHero = -iChangeSelectedHero;
					changeSelectedHero(-iChangeSelectedHero);
				}
			}
		} else if( iChangeSelectedHero < 0 ) {
			if( iChangeSelectedHero == -1 ){ //left
				// The offset only ever changes by iHeroShift from 0 or is negated, so it stays a
				// multiple of the step and hits 0 exactly.
				if( iHeroShiftX != 0 ){
					iHeroShiftX -= iHeroShift;
				} else {
					iChangeSelectedHero = 0;
				}
			} else if( iChangeSelectedHero == -2 ){ //right
				if( iHeroShiftX != 0 ){
					iHeroShiftX += iHeroShift;
				} else {
					iChangeSelectedHero = 0;
				}
			}

		}
	}
	
	/**
	 * Advances the game-over panel by one stage every 250 ms. Stage 2 holds while the shown score
	 * counts up and then while the best score waits to update. Stage 3 reveals the medal and
	 * passes within the same call. Stages 4 and 5 only add delay before the buttons become active.
	 */
	public void updateResult(long lTick){		
		if( game.isGameOver() && iResultStep < 6 ) {
			if( iResultStep < 3 ){
				bShowMedal = false;
			}
			if( iResultStep == 2){
				if( iScoreShowed != game.getScore() ) {				
					iResultCounter += lTick;
					if( iResultCounter >= 250 ) {					
						// The count-up adds one eighth of the score per tick after the first 250
						// ms. A score of 100 adds 12 nine times and is clamped to 100, and a score
						// below 8 counts by 1.
						int step = (game.getScore() >> 3);
						if( step < 1 ) step = 1;
						iScoreShowed += step;
						if( iScoreShowed >= game.getScore() ) {						
							iScoreShowed = game.getScore();
							iResultCounter = 0;
						}
					}
					// Returning here keeps iResultStep at 2 until the count-up finishes.
					return;
				} else if(iBestScore != Profile.iBestScore){				
					iResultCounter += lTick;
					if( iResultCounter >= 250 ) {
						iResultCounter = 0;
						iBestScore = Profile.iBestScore;
					}					
					return;
				}
			}
			// Plays the medal sound only when a medal above index 0 was earned, then moves
			// straight on to step 4.
			if( iResultStep == 3 ){
				bShowMedal = true;
				if( iMedal > 0 ){
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_MEDAL]);
				}
				iResultStep++;
			}
			iResultCounter += lTick;
			if( iResultCounter >= 250 ) {
				iResultCounter = 0;
				iResultStep++;
			}			
		}
	}
	
	/**
	 * Moves iShiftX by iShiftStep on every second call and reverses at plus or minus two steps.
	 * With a step of 4, it travels between -8 and 8.
	 */
	public void updateShift(){		
		updateCounter++;
		if( updateCounter > 1 ){
			updateCounter = 0;
			if( iShiftDirection > 0 ){
				iShiftX += iShiftStep;
				if( iShiftX >= iShiftStep << 1 ){
					iShiftDirection = -1;					
				}
			} else {
				iShiftX -= iShiftStep;
				if( iShiftX <= -(iShiftStep << 1) ){
					iShiftDirection = 1;
				}				
			}
		}
	}
			
	@Override
	public void paint(Graphics g) {
		switch(screen){
			case SCREEN_INTRO:				
				paintBgIntro(g);
				switch( subScreen ) {				
					case INTRO_LOGO_INLOGIC: paintLogoInlogic(g); break;
					case INTRO_ENABLE_MUSIC: paintEnableMusic(g); break;
				}
				break;
				
			case SCREEN_MENU:
				paintBg(g);
				switch( subScreen ) {
					case MENU_MAIN: 
						// The banner ad is forced on each frame of the main menu and hidden on the
						// text pages and in the game.
						MainCanvas.badd.forceShowAd();
						paintLogo(g);
						paintMainMenu(g);
						break;
					case MENU_INSTRUCTIONS: 
						MainCanvas.badd.hideAd();
						paintInstructions(g);
						break;
					case MENU_ABOUT: 
						MainCanvas.badd.hideAd();
						paintAbout(g); 
						break;						
					case MENU_MORE_GAMES:
						// The store view is opened from paint, and subScreen is reset directly
						// without nextScreen, so no texts reload. The next frame paints the main
						// menu again.
						InlogicMidletActivity.DEFAULT_ACTIVITY.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample%20Studio")));
						subScreen = MENU_MAIN;
						break;
					case MENU_QUIT: 
						paintLogo(g);
						paintQuit(g);						
						break;
					case MENU_SELECT_HERO: paintSelectHero(g); paintPlayButton(g); break;
				}
				break;			
			case SCREEN_GAME:
				MainCanvas.badd.hideAd();
				fullAdWasShown = false;
				paintBg(g);
				game.paint(g);
				break;
		}
		paintControls(g);		
		paintFlash(g); 
	}	
	
	public void paintFlash(Graphics g){
		if( bFlash ){
			g.setColor(BG_COLOR);
			g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		}
	}
	
	/**
	 * Chooses which corner buttons each state shows. In game over and pause it also calls the
	 * full-screen ad on every frame it paints.
	 */
	public void paintControls(Graphics g){
		switch(screen){
			case SCREEN_INTRO:
				switch( subScreen ){
					case INTRO_ENABLE_MUSIC:
						paintLeftButton(g);
						paintRightButton(g);
						break;
				}
				break;
			case SCREEN_MENU:
				switch( subScreen ){
					case MENU_MAIN:		
					case MENU_SELECT_HERO: 
						paintRightButton(g);
						break;
					case MENU_INSTRUCTIONS:	
					case MENU_ABOUT: 
						paintRightButton(g); 
						break;					
					case MENU_MORE_GAMES:					
					case MENU_QUIT:	
						paintLeftButton(g);
						paintRightButton(g);
						break;					
				}
				break;
			case SCREEN_GAME:										
				switch( subScreen ){
					case GAME_READY:	
						if(!bIsFromPause) {
							paintRightButton(g);
						}						
						break;	
					case GAME_MAIN:
							paintRightButton(g);
						break;		
					case GAME_OVER:						
						MainCanvas.fullad.show();
						fullAdWasShown = true;
						// Matches the input gate in pointerReleased and keyReleased, so the back
						// button only appears once it works.
						if( iResultStep > 4 ){
							paintRightButton(g);
						}
						break;	
					case GAME_PAUSE:		
						MainCanvas.fullad.show();
						fullAdWasShown = true;
						paintRightButton(g);
						break;	
					case GAME_INSTRUCTIONS:
						paintRightButton(g);
						break;
					case GAME_QUIT_TO_MENU:
						paintLeftButton(g);
						paintRightButton(g);
						break;
				}
				break;
		}
	}
	
	public void paintLeftButton(Graphics g){		
		// Anchored by its top-left corner, one image height above the bottom edge.
		g.drawImage(imgBtnOk, 0, MainCanvas.HEIGHT - imgBtnOk.getHeight(), Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Each image is placed flush with the bottom-right corner using its own size. The image
	 * depends on the state: quit in the main menu, cancel in confirm dialogs, pause during play,
	 * and back otherwise.
	 */
	public void paintRightButton(Graphics g){
		switch(screen){
		case SCREEN_INTRO: 
			g.drawImage(imgBtnCancel, MainCanvas.WIDTH - imgBtnCancel.getWidth(), MainCanvas.HEIGHT - imgBtnCancel.getHeight(), Graphics.TOP | Graphics.LEFT);	
			break;
		case SCREEN_MENU: 
			if( subScreen == MENU_MAIN ){
				g.drawImage(imgBtnQuit, MainCanvas.WIDTH - imgBtnQuit.getWidth(), MainCanvas.HEIGHT - imgBtnQuit.getHeight(), Graphics.TOP | Graphics.LEFT);	
			} else if( subScreen == MENU_QUIT || subScreen == MENU_MORE_GAMES ){				
				g.drawImage(imgBtnCancel, MainCanvas.WIDTH - imgBtnCancel.getWidth(), MainCanvas.HEIGHT - imgBtnCancel.getHeight(), Graphics.TOP | Graphics.LEFT);	
			} else {				
				g.drawImage(imgBtnBack, MainCanvas.WIDTH - imgBtnBack.getWidth(), MainCanvas.HEIGHT - imgBtnBack.getHeight(), Graphics.TOP | Graphics.LEFT);	
			}			
			break;
		case SCREEN_GAME: 
			if( subScreen == GAME_MAIN || subScreen == GAME_READY ){
				g.drawImage(imgBtnPause, MainCanvas.WIDTH - imgBtnPause.getWidth(), MainCanvas.HEIGHT - imgBtnPause.getHeight(), Graphics.TOP | Graphics.LEFT);
			} else if ( subScreen == GAME_QUIT_TO_MENU ){
				g.drawImage(imgBtnCancel, MainCanvas.WIDTH - imgBtnCancel.getWidth(), MainCanvas.HEIGHT - imgBtnCancel.getHeight(), Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(imgBtnBack, MainCanvas.WIDTH - imgBtnBack.getWidth(), MainCanvas.HEIGHT - imgBtnBack.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			break;
		}
	}
	
	
	public void paintBgIntro(Graphics g) {
		g.setColor(BG_COLOR);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);		
	}
	
	public void paintLogoInlogic(Graphics g) {		
		g.drawImage(imgLogoInlogic, (MainCanvas.WIDTH >> 1) - (imgLogoInlogic.getWidth() >> 1), (MainCanvas.HEIGHT >> 1) - (imgLogoInlogic.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
	}
	
	public void paintEnableMusic(Graphics g) {
		paintButton2(g, rectTitleCenter);
	}
	
	/**
	 * In the game, the background index comes from Game.iEnviroment. Every other screen uses
	 * imgBg[0].
	 */
	public void paintBg(Graphics g){
		if( screen == SCREEN_GAME ){
			g.drawImage(imgBg[Game.iEnviroment], 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(imgBg[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	public void paintLogo(Graphics g){		
		g.drawImage(imgTitle, iTitleX, iTitleY, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * The sound item gets an on or off suffix from sTextPom[0] or [1] according to Profile.bMusic.
	 * bSelected is always false here, so buttons never wobble.
	 */
	public void paintMainMenu(Graphics g){		
		String s = "";
		for( int i = 0; i < iMenuItemsTotal; i++ ) {			
			s = sTextMenu[i];
			if( screen == SCREEN_MENU && subScreen == MENU_MAIN && i == ID_MENU_SOUND ) {
				s += " " + (( Profile.bMusic ) ? sTextPom[0] : sTextPom[1]);
			}
			paintMenuButton(g, rectMenuItems[i], s, false);
		}
	}
	
	/**
	 * Uses sTextMenu[0..2], which setTexts fills with pause labels on entering GAME_PAUSE.
	 */
	public void paintPauseMenu(Graphics g){
		String s = "";
		for( int i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++ ){
			s = sTextMenu[i];
			if( screen == SCREEN_GAME && subScreen == GAME_PAUSE && i == ID_PAUSE_SOUND ){
				s += " " + (( Profile.bMusic ) ? sTextPom[0] : sTextPom[1]);
			}
			paintMenuButton(g, rectPauseItems[i], s, false);
		}
	}
	
	/**
	 * Draws a tiled box and centres the label in it, 1 pixel above true centre. A selected button
	 * moves both box and text by iShiftX.
	 */
	public void paintMenuButton(Graphics g, Rectangle rect, String s, boolean bSelected ){
		int pomShiftX = 0;
		if( bSelected ){
			pomShiftX = iShiftX;
		}		
		paintTable(g, sprButton, rect.getCenterX() + pomShiftX, rect.getCenterY(), rect.width, rect.height);		
		fontMain2.drawString(g, s.toCharArray(), (rect.getCenterX() + pomShiftX) - (fontMain2.stringWidth(s.toCharArray()) >> 1), rect.getCenterY() - (fontMain2.getHeight() >> 1) - 1, Graphics.TOP | Graphics.LEFT);
	}
	
	public void paintInstructions(Graphics g){
		paintButton(g, rectTitle, sTextTitle);
		paintTable(g, sprDialog, MainCanvas.WIDTH >> 1, iInstructionsCenterY, iInstructionsWidth, iInstructionsHeight);
		if (!bLoading) {
			paintInstructionsText(g);		
		}	
	}
	
	/**
	 * Applies iTextShiftY to the scroll offset and decays it by HEIGHT>>6 per tick towards 0.
	 * Reaching either end, or still dragging, zeroes it at once. With HEIGHT 640 the decay is 10,
	 * so a flick of 35 scrolls 35, 25, 15 and 5 pixels, 80 in all.
	 */
	public void updateInstructions(){		
		if( iTextShiftY < 0 )	{
			if( iInstructionsShiftY > 0) {
				iInstructionsShiftY += iTextShiftY;
				if( iInstructionsShiftY <= 0 ){
					iInstructionsShiftY = 0;
					iTextShiftY = 0;
				} else if(bDragInstructions) {
					iTextShiftY = 0;
				} else {
					// Decay step: HEIGHT 640 gives 10 pixels per tick.
					iTextShiftY += MainCanvas.HEIGHT >> 6; 
					if( iTextShiftY > 0 ) iTextShiftY = 0;
				}
			} else {
				iTextShiftY = 0;
			}
		}
		if( iTextShiftY > 0 )	{
			if( iInstructionsShiftY < iInstructionsMaxShiftY ) {
				iInstructionsShiftY += iTextShiftY;
				if( iInstructionsShiftY >= iInstructionsMaxShiftY  ){
					iInstructionsShiftY = iInstructionsMaxShiftY ;
					iTextShiftY = 0;
				} else if(bDragInstructions) {
					iTextShiftY = 0;
				} else {
					iTextShiftY -= MainCanvas.HEIGHT >> 6; 
					if( iTextShiftY < 0 ) iTextShiftY = 0;
				}
			} else {
				iTextShiftY = 0;
			}
		}		
	}
	
	/**
	 * Hit test for the instructions dialog box, with strict bounds so that its edges do not count.
	 */
	public boolean isPressedInstructionsText(int x, int y){
		return x > (MainCanvas.WIDTH >> 1) - (iInstructionsWidth >> 1) && x < (MainCanvas.WIDTH >> 1) + (iInstructionsWidth >> 1)
		&& y > iInstructionsCenterY - (iInstructionsHeight >> 1) && y < iInstructionsCenterY + (iInstructionsHeight >> 1);
	}
	
	/**
	 * The text band sits three arrow heights inside the top and bottom of the dialog. An up arrow
	 * shows when content lies above, and a down arrow while iInstructionsShiftY is below the
	 * maximum. A negative maximum hides both.
	 */
	public void paintInstructionsText(Graphics g){
		
		// text area leaves room for the scroll arrows above and below
		int iTextYUp = iInstructionsCenterY - (iInstructionsHeight >> 1) + (sprArrow.getHeight() *3);
		int iTextYDown = iInstructionsCenterY + (iInstructionsHeight >> 1) - (sprArrow.getHeight() * 3);
		if( iInstructionsShiftY > 0 ){
			sprArrow.setFrame(1);
			sprArrow.setPosition((MainCanvas.WIDTH >> 1) - (sprArrow.getWidth() >> 1), iTextYUp - sprArrow.getHeight() - (sprArrow.getHeight() >> 1));
			sprArrow.paint(g);
		}
		if( iInstructionsShiftY < iInstructionsMaxShiftY ){
			sprArrow.setFrame(0);
			sprArrow.setPosition((MainCanvas.WIDTH >> 1) - (sprArrow.getWidth() >> 1), iTextYDown + (sprArrow.getHeight() >> 1));
			sprArrow.paint(g);			
		}
		
		// Lines are clipped to the text band, and the clip is restored to the full screen
		// afterwards.
		g.setClip(0, iTextYUp, MainCanvas.WIDTH, iTextYDown - iTextYUp);
		int pomY = 0;
		for( int i = 0; i < iTextLines; i++ ){
			// Line i sits one font height lower than line i-1, minus the scroll offset. Only lines
			// that fall fully inside the dialog box are drawn.
			pomY = iTextYUp + (fontMain1.getHeight() * i) - iInstructionsShiftY;
			if( pomY > iInstructionsCenterY - (iInstructionsHeight >> 1) && pomY + fontMain1.getHeight() < iInstructionsCenterY + (iInstructionsHeight >> 1) ){
				fontMain1.drawString(g, prepText.getText(i).toCharArray(), MainCanvas.WIDTH >> 1, pomY , 0X50);
			}
		}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);	
	}
	
	/**
	 * Centres a block of logo, a half-line gap and two text lines inside the About box: name from
	 * sTextPom[0] and version from sTextPom[1].
	 */
	public void paintAbout(Graphics g){
		paintButton(g, rectTitle, sTextTitle);
		paintTable(g, sprDialog, MainCanvas.WIDTH >> 1, iAboutCenterY, iAboutWidth, iAboutHeight);
		// Block height is the logo plus two and a half lines of fontMain1.
		int pomHeight = imgLogoInlogic.getHeight() + (fontMain1.getHeight() << 1) + (fontMain1.getHeight() >> 1);
		int pomY = iAboutCenterY - (pomHeight >> 1);		
		g.drawImage(imgLogoInlogic, (MainCanvas.WIDTH >> 1) - (imgLogoInlogic.getWidth() >> 1), pomY, Graphics.TOP | Graphics.LEFT);
		pomY += imgLogoInlogic.getHeight() + (fontMain1.getHeight() >> 1);
		fontMain1.drawString(g, sTextPom[0].toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain1.stringWidth(sTextPom[0].toCharArray()) >> 1), pomY, Graphics.TOP | Graphics.LEFT);
		pomY += fontMain1.getHeight();
		fontMain1.drawString(g, sTextPom[1].toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain1.stringWidth(sTextPom[1].toCharArray()) >> 1), pomY, Graphics.TOP | Graphics.LEFT);		
	}
	
	public void paintMoreGames(Graphics g) {		
		paintButton2(g, rectTitleCenter);
	}
	
	public void paintQuit(Graphics g){		
		paintButton2(g, rectExitGame);
	}
	
	public void paintQuitToMenu(Graphics g){		
		paintButton2(g, rectExitGame);
	}
	
	/**
	 * Draws the dialog, the clipped carousel window with shadow and hero, the hero name, and
	 * wobbling arrows for whichever directions can still move.
	 */
	public void paintSelectHero(Graphics g){
		paintTable(g, sprDialog, MainCanvas.WIDTH >> 1, iSelectHeroDialogY, iSelectHeroDialogWidth, iSelectHeroDialogHeight);
		// The clip is one hero image wide plus half a shadow tall, so a sliding picture disappears
		// at the window edges.
		g.setClip(iSelectHeroImgX, iSelectHeroimgY, imgHeroes[0].getWidth(), imgHeroes[0].getHeight() + (imgShadowMenu.getHeight() >> 1));
		g.drawImage(imgShadowMenu, iSelectHeroImgX + (imgHeroes[0].getWidth() >> 1) - (imgShadowMenu.getWidth() >> 1) - iHeroShiftX, iSelectHeroimgY + imgHeroes[iSelectedHero].getHeight() - (imgShadowMenu.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
		// Hero 0 is drawn at the window's left edge. The other heroes are centred on hero 0's
		// width, since their widths may differ.
		if( iSelectedHero > 0 ){
			g.drawImage(imgHeroes[iSelectedHero], iSelectHeroImgX + (imgHeroes[0].getWidth() >> 1) - (imgHeroes[iSelectedHero].getWidth() >> 1) - iHeroShiftX, iSelectHeroimgY, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(imgHeroes[iSelectedHero], iSelectHeroImgX - iHeroShiftX, iSelectHeroimgY, Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		
		fontMain1.drawString(g, strHeroes[iSelectedHero].toCharArray(), MainCanvas.WIDTH >> 1, iSelectHeroFontY, 0X60);
		
		// The left arrow shows above index 0 and the right arrow below index 3. They wobble in
		// opposite directions through iShiftX.
		if( iSelectedHero > 0 ){
			sprArrow02.setFrame(0);
			sprArrow02.setPosition(iSelectHeroArrowLeftX - iShiftX, iSelectHeroArrowY);
			sprArrow02.paint(g);
		}
		if( iSelectedHero != 3 ){
			sprArrow02.setFrame(1);
			sprArrow02.setPosition(iSelectHeroArrowRightX + iShiftX, iSelectHeroArrowY);
			sprArrow02.paint(g);
		}
		
	}
	
	
	public void paintPlayButton(Graphics g){
		paintButton(g, rectPlayButton, sTextButton);
	}
	
	public void paintReviveButton(Graphics g){
		paintButton(g, rectReviveButton, "REVIVE");
	}
	
	/**
	 * Same box and centred label as paintMenuButton, without the wobble.
	 */
	public void paintButton(Graphics g, Rectangle rect, String s){
		paintTable(g, sprButton, rect.getCenterX(), rect.getCenterY(), rect.width, rect.height);
		fontMain2.drawString(g, s.toCharArray(), rect.getCenterX() - (fontMain2.stringWidth(s.toCharArray()) >> 1), rect.getCenterY() - (fontMain2.getHeight() >> 1) - 1, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Treats rect.y as the box's vertical centre, except in the intro, which uses the screen
	 * middle. It stacks the iTextLines of prepText symmetrically around that centre.
	 */
	public void paintButton2(Graphics g, Rectangle rect){
		int iCenterY = rect.y;
		if( screen == SCREEN_INTRO ){
			iCenterY = MainCanvas.HEIGHT >> 1;
		}
		paintTable(g, sprButton, rect.getCenterX(), iCenterY, rect.width, rect.height);
		
		int textHeight = fontMain2.getHeight() * iTextLines;
		int pomY = iCenterY - (textHeight >> 1) - 1;
		
		for( int i = 0; i < iTextLines; i++ ){
			fontMain2.drawString(g, prepText.getText(i).toCharArray(), rect.getCenterX(), pomY , 0X50);
			pomY += fontMain2.getHeight();
		}		
	}
	
	/**
	 * Draws a nine-slice box from a 3x3 frame sprite (frames 0 to 8, row by row). The height is
	 * raised to at least two tiles. With width 200 and 16-pixel tiles, countX is 11 middle
	 * columns, from left+16 to left+176, and the right edge at left+184 overlaps the last column
	 * by 8 pixels, leaving no gap.
	 */
	public void paintTable(Graphics g, Sprite spr, int centerX, int centerY, int width, int height){
		if( height < (spr.getHeight() << 1) ){
			height = (spr.getHeight() << 1);
		}		
		int left = centerX - (width >> 1);
		int top = centerY - (height >> 1);
		int iX = left;
		int iY = top;
		
		// Integer division plus 1 always adds one more middle tile than fits exactly, so the
		// middle overlaps the right and bottom edges rather than leaving a gap.
		int countX = (width - (spr.getWidth() << 1)) / spr.getWidth() + 1;
		int countY = (height - (spr.getHeight() << 1)) / spr.getHeight() + 1;
		
		iX = left;
		iY = top;
		spr.setFrame(0); //top left
		spr.setPosition(iX, iY);		
		spr.paint(g);
		for( int j = 0; j < countY; j++ ){
			iY += spr.getHeight();
			spr.setFrame(3); //left
			spr.setPosition(iX, iY);			
			spr.paint(g);
		}
		iX = left;
		iY = top + height - spr.getHeight();
		spr.setFrame(6); //bottom left
		spr.setPosition(iX, iY);
		spr.paint(g);
		
		for( int i = 0; i < countX; i++){
			iX += spr.getWidth();
			iY = top;
			spr.setFrame(1); //top
			spr.setPosition(iX, iY);
			spr.paint(g);
			for( int j = 0; j < countY; j++ ){
				iY += spr.getHeight();
				spr.setFrame(4); //center
				spr.setPosition(iX, iY);
				spr.paint(g);				
			}
			iY = top + height - spr.getHeight();
			spr.setFrame(7); //bottom
			spr.setPosition(iX, iY);
			spr.paint(g);
		}
		iX = left + width - spr.getWidth();
		iY = top;
		spr.setFrame(2); //top right
		spr.setPosition(iX, iY);		
		spr.paint(g);
		for( int j = 0; j < countY; j++ ){
			iY += spr.getHeight();
			spr.setFrame(5); //right
			spr.setPosition(iX, iY);			
			spr.paint(g);
		}
		iX = left + width - spr.getWidth();
		iY = top + height - spr.getHeight();
		spr.setFrame(8); //bottom right
		spr.setPosition(iX, iY);
		spr.paint(g);
		

	}
	
	/**
	 * Splits the result table into two columns a quarter of its width either side of centre: the
	 * medal on the left, and score and best score on the right. Each column is centred vertically
	 * by its own total height.
	 */
	public void paintResult(Graphics g){
		paintTable(g, sprDialog, MainCanvas.WIDTH >> 1, iResultTableCenterY, iResultTableWidth, iResultTableHeight);
		int pomX1 = (MainCanvas.WIDTH >> 1) - (iResultTableWidth >> 2) + (sprDialog.getWidth() >> 2);
		int pomX2 = (MainCanvas.WIDTH >> 1) + (iResultTableWidth >> 2) - (sprDialog.getWidth() >> 2);
		int pomHeight1 = fontMain1.getHeight() + imgMedals[iMedal].getHeight() + (fontMain1.getHeight() >> 2);
		int pomHeight2 = (fontMain1.getHeight() << 1) + fontMain1.getHeight() + (fontNumbers.getHeight() << 1);
		// Language-specific nudges for langCodes[3] and [4] shift the columns left by half a space
		// and rebalance the column heights.
		if( Resources.langCode.compareTo(langCodes[3]) == 0 ){ //spanish
			pomX1 -= (fontMain1.getSpaceWidth() >> 1);
			pomX2 -= (fontMain1.getSpaceWidth() >> 1);
			pomHeight1 -= (fontMain1.getHeight() >> 3);
			pomHeight2 += (fontMain1.getHeight() >> 2);
		} else if( Resources.langCode.compareTo(langCodes[4]) == 0 ){ //portuguese
			pomX1 -= (fontMain1.getSpaceWidth() >> 1);
			pomHeight1 -= (fontMain1.getHeight() >> 3);
			pomHeight2 += (fontMain1.getHeight() >> 2);
		}
		fontMain1.drawString(g, sTextPom[0].toCharArray(), pomX1 - (fontMain1.stringWidth(sTextPom[0].toCharArray()) >> 1), iResultTableCenterY - (pomHeight1 >> 1), Graphics.TOP | Graphics.LEFT);
		if( !bShowMedal ){
			g.drawImage(imgMedals[0], pomX1 - (imgMedals[iMedal].getWidth() >> 1), iResultTableCenterY + (pomHeight1 >> 1) - imgMedals[iMedal].getHeight(), Graphics.TOP | Graphics.LEFT);			
		} else {
			g.drawImage(imgMedals[iMedal], pomX1 - (imgMedals[iMedal].getWidth() >> 1), iResultTableCenterY + (pomHeight1 >> 1) - imgMedals[iMedal].getHeight(), Graphics.TOP | Graphics.LEFT);			
		}
		int pomY = iResultTableCenterY - (pomHeight2 >> 1);
		fontMain1.drawString(g, sTextPom[1].toCharArray(), pomX2 - (fontMain1.stringWidth(sTextPom[1].toCharArray()) >> 1), pomY, Graphics.TOP | Graphics.LEFT);
		pomY += fontMain1.getHeight() + (fontMain1.getHeight() >> 2);
		fontNumbers.drawString(g, (iScoreShowed+"").toCharArray(), pomX2 - (fontNumbers.stringWidth((iScoreShowed+"").toCharArray()) >> 1), pomY, Graphics.TOP | Graphics.LEFT);
		pomY += fontNumbers.getHeight() + (fontMain1.getHeight() >> 1);
		fontMain1.drawString(g, sTextPom[2].toCharArray(), pomX2 - (fontMain1.stringWidth(sTextPom[2].toCharArray()) >> 1), pomY, Graphics.TOP | Graphics.LEFT);
		pomY += fontMain1.getHeight() + (fontMain1.getHeight() >> 2);
		fontNumbers.drawString(g, (iBestScore+"").toCharArray(), pomX2 - (fontNumbers.stringWidth((iBestScore+"").toCharArray()) >> 1), pomY, Graphics.TOP | Graphics.LEFT);
	}
	
	public void paintGameOverText(Graphics g){
		if( game.isGameOver() ){
			paintButton(g, rectTitle, sTextTitle);
		}
	}
	
	public void paintText(Graphics g, int centerX, int centerY, int width, int height, String s){
		paintTable(g, sprDialog, centerX, centerY, width, height);
		fontMain1.drawString(g, s.toCharArray(), centerX - (fontMain1.stringWidth(s.toCharArray()) >> 1), centerY - (fontMain1.getHeight() >> 1) - 1, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Draws the text twice: fontMain2 offset up and left by 1 pixel, then fontMain1 on top, so the
	 * first pass shows as an edge.
	 */
	public void paintText2(Graphics g, int centerX, int centerY, int width, int height, String s){
		paintTable(g, sprDialog, centerX, centerY, width, height);
		fontMain2.drawString(g, s.toCharArray(), centerX - (fontMain2.stringWidth(s.toCharArray()) >> 1) - 1, centerY - (fontMain2.getHeight() >> 1) - 1 - 1, Graphics.TOP | Graphics.LEFT);
		fontMain1.drawString(g, s.toCharArray(), centerX - (fontMain1.stringWidth(s.toCharArray()) >> 1), centerY - (fontMain1.getHeight() >> 1) - 1, Graphics.TOP | Graphics.LEFT);
	}
	
	@Override
	public void keyPressed(int keyCode) {		
	}
	
	/**
	 * soundOn and soundOff only set the flag and the sound manager. changeSound is what saves the
	 * profile.
	 */
	public void soundOn()
	{
		Profile.bMusic = true;
		MainCanvas.soundManager.SetSoundOn(true);
	}
	
	public void soundOff()
	{
		Profile.bMusic = false;
		MainCanvas.soundManager.SetSoundOn(false);
	}
	
	/**
	 * Clamps the index to 0..3. Codes other than 1 and 2 are ignored.
	 */
	public void changeSelectedHero(int iType){ 
		switch( iType ){
			case 1: //left
				if( iSelectedHero > 0 ) iSelectedHero--; 
				break;
			case 2: //right
				if( iSelectedHero < 3 ) iSelectedHero++; 
				break;
		}
	}
	
	/**
	 * Toggles music and saves the profile before applying it. Turning music on restarts the menu
	 * music, even when called from the pause menu.
	 */
	public void changeSound(){
		Profile.bMusic = !Profile.bMusic;
		Profile.save();
		if( Profile.bMusic ){
			soundOn();
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		} else {
			soundOff();
		}
	}
	
	/**
	 * Wraps in both directions. With 5 items, 4 moves to 0 and 0 moves back to 4. The item count
	 * is the menu total in the menu and the pause-item count in the game.
	 */
	public void changeSelectedMenuItem(int iShift){ //positive: next item, otherwise previous
		int pom = 0;
		switch( screen ){
			case SCREEN_MENU:
				pom = iMenuItemsTotal;
				break;
			case SCREEN_GAME:
				pom = ID_PAUSE_ITEMS_TOTAL;
				break;
		}
		if( iShift > 0 ){
			iSelectedMenuItem = (iSelectedMenuItem + 1) % pom;
		} else {
			if( iSelectedMenuItem > 0 ){
				iSelectedMenuItem--;
			} else {
				iSelectedMenuItem = pom - 1;
			}
		}
	}
	
	/**
	 * Does nothing once the game is over. It resets the pause-menu selection, and a source other
	 * than GAME_READY sets bIsFromPause.
	 */
	public void pause(boolean bMusic, int sourceScreen) { //sourceScreen tells whether the pause came from the ready or the main screen
		if(!game.isGameOver()) {			
			iSelectedMenuItem = 0;
			nextScreen(SCREEN_GAME, GAME_PAUSE);
			if(sourceScreen != GAME_READY){
				bIsFromPause = true;
			}			
			// beforeInteruption passes false here so that no music starts while the app is
			// interrupted.
			if( bMusic ) {
				MainCanvas.soundManager.Stop();
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
			}
		}		
	}
	
	/**
	 * Returns to the ready state and switches back to game music.
	 */
	public void unpause(){
		nextScreen(SCREEN_GAME, GAME_READY);
		MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
	}
	
	/**
	 * The key -7 triggers the same transitions as the bottom-right button does in pointerReleased
	 * for each state.
	 */
	@Override
	public void keyReleased(int keyCode) {		
		switch(screen){
			case SCREEN_INTRO:
				break;
			case SCREEN_MENU:
				switch( subScreen ){
					case MENU_MAIN:
						if( Keys.isKeyPressed(-7) ){							
							nextScreen(SCREEN_MENU, MENU_QUIT);
						}
					break;
					case MENU_INSTRUCTIONS: if( Keys.isKeyPressed(-7) ){ nextScreen(SCREEN_MENU, MENU_MAIN); } break;
					case MENU_ABOUT: if( Keys.isKeyPressed(-7) ){ nextScreen(SCREEN_MENU, MENU_MAIN); } break;
					case MENU_QUIT: if( Keys.isKeyPressed(-7) ){ quit(); } break;
					case MENU_SELECT_HERO: 
						if( Keys.isKeyPressed(-7) ){  iSelectedMenuItem = 0; nextScreen(SCREEN_MENU, MENU_MAIN); }						
						break;
				}
			break;			
			case SCREEN_GAME:
				switch( subScreen ){
					case GAME_READY: if( Keys.isKeyPressed(-7) && !bIsFromPause){ pause(true, GAME_READY); } break;
					case GAME_MAIN:
						if( !game.isGameOver() ) {
							if( Keys.isKeyPressed(-7) ){ pause(true, GAME_MAIN); } break;
						}
					break;
					case GAME_OVER:	if( iResultStep > 4 ){
									if( Keys.isKeyPressed(-7) ){
										nextScreen(SCREEN_MENU, MENU_SELECT_HERO);
										MainCanvas.soundManager.Stop();
										MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
									}
								}
						break;
					case GAME_PAUSE: if( Keys.isKeyPressed(-7) ){
									unpause();
								} 
						break;
					case GAME_INSTRUCTIONS: if( Keys.isKeyPressed(-7) ){ nextScreen(SCREEN_GAME, GAME_PAUSE); } break;
					case GAME_QUIT_TO_MENU: if( Keys.isKeyPressed(-7) ){ nextScreen(SCREEN_GAME, GAME_PAUSE); } break;
				}
			break;
									
		}
	}

	/**
	 * A drag only starts if the press lands inside the instructions dialog on either instructions
	 * screen.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		if( ( ( screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS ) || ( ( screen == SCREEN_GAME && subScreen == GAME_INSTRUCTIONS ) ) ) && isPressedInstructionsText(x, y) ){
			bDragInstructions = true;
		}
	}
	
	public void moreGames(){
		System.out.println("more games");
	}
	
	public void quit(){
		X.quitApp();
	}	
	
	/**
	 * The tap zone reaches one and a half image widths from the left edge and a quarter image
	 * height above the button. With a 60x40 image and HEIGHT 640, it accepts x up to 90 and y from
	 * 590.
	 */
	public boolean isLeftButtonPressed(int x, int y){
		return x <= imgBtnOk.getWidth() + (imgBtnOk.getWidth() >> 1) && y >= MainCanvas.HEIGHT - imgBtnOk.getHeight() - (imgBtnOk.getHeight() >> 2);
	}
	
	/**
	 * Mirrors the left zone at the right edge using imgBtnOk's size, whichever image is drawn
	 * there.
	 */
	public boolean isRightButtonPressed(int x, int y){
		return x >= MainCanvas.WIDTH - imgBtnOk.getWidth() - (imgBtnOk.getWidth() >> 1) && y >= MainCanvas.HEIGHT - imgBtnOk.getHeight() - (imgBtnOk.getHeight() >> 2);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		if( ( ( screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS ) || ( ( screen == SCREEN_GAME && subScreen == GAME_INSTRUCTIONS ) ) ) && bDragInstructions ){
			if( !isPressedInstructionsText(x, y) ){
				bDragInstructions = false;
			}
			iTextShiftY += MainCanvas.lastPointerPressedY - y;
			// Updating the stored y makes each event add only the distance moved since the
			// previous event.
			MainCanvas.lastPointerPressedY = y;			
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if( ( ( screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS ) || ( ( screen == SCREEN_GAME && subScreen == GAME_INSTRUCTIONS ) ) ) && bDragInstructions ){
			bDragInstructions = false;
		}
		switch(screen){
		case SCREEN_INTRO:
			switch(subScreen)
			{
				case INTRO_INIT_GRAPHICS: break;		
				case INTRO_INIT: break;		
				case INTRO_LOGO_INLOGIC: 
					// A tap during the logo cuts the remaining wait to 100 ms instead of skipping
					// at once.
					if (delay > 100) delay = 100;
					break;
				case INTRO_ENABLE_MUSIC: 
					// Either answer saves the sound choice through soundOn or soundOff and then
					// runs init, which builds the game and opens the menu.
					if( isLeftButtonPressed(x, y) ){ soundOn(); init(); } 
					else if( isRightButtonPressed(x, y) ){ soundOff(); init(); }
					break;
			}
		break;
		case SCREEN_MENU:
			switch( subScreen ){
				case MENU_MAIN:
					// The quit zone is checked before the items, so a tap over both counts as
					// quit.
					if( isRightButtonPressed(x, y)){
						nextScreen(SCREEN_MENU, MENU_QUIT);
						break;
					}
					for( int i = 0; i < iMenuItemsTotal; i++ ){
						if( rectMenuItems[i].contains(x, y) ){
							iSelectedMenuItem = i;
							switch( iSelectedMenuItem ){
								case ID_MENU_PLAY: nextScreen(SCREEN_MENU, MENU_SELECT_HERO); break;
								case ID_MENU_INSTRUCTIONS:	nextScreen(SCREEN_MENU, MENU_INSTRUCTIONS); break;
								case ID_MENU_SOUND: changeSound(); break;
								case ID_MENU_ABOUT: nextScreen(SCREEN_MENU, MENU_ABOUT); break;
								case ID_MENU_MORE_GAMES: nextScreen(SCREEN_MENU, MENU_MORE_GAMES); break;
							};
							// Stops at the first item that contains the tap.
							break;
						}
					}
				break;
				case MENU_INSTRUCTIONS: if( isRightButtonPressed(x, y)){ nextScreen(SCREEN_MENU, MENU_MAIN); } break;
				case MENU_ABOUT: if( isRightButtonPressed(x, y)){ nextScreen(SCREEN_MENU, MENU_MAIN); } break;
				case MENU_MORE_GAMES: if( isLeftButtonPressed(x, y) ){ moreGames(); break; } 
					else if( isRightButtonPressed(x, y)){ nextScreen(SCREEN_MENU, MENU_MAIN); } break;
				case MENU_QUIT: if( isLeftButtonPressed(x, y) ){ quit(); break; }
					else if( isRightButtonPressed(x, y)){ nextScreen(SCREEN_MENU, MENU_MAIN); } break;
				case MENU_SELECT_HERO: 
					// The carousel hit test runs first, then the play button, then the back zone.
					onSelectHeroPointerReleased(x,y);
					if( rectPlayButton.contains(x, y) ){
						play(false);
					} else if( isRightButtonPressed(x, y)){ iSelectedMenuItem = 0; nextScreen(SCREEN_MENU, MENU_MAIN); }						
						break;
				}
		break;
		case SCREEN_GAME:
			switch(subScreen){
				case GAME_READY: 
					if( isRightButtonPressed(x, y)) {
						if(!bIsFromPause) pause(true, GAME_READY);
												
					} else if( x < MainCanvas.WIDTH >> 1 ){						
						if(!bIsFromPause) {
							nextScreen(SCREEN_GAME, GAME_MAIN);
							game.chop(false);
						}
					} else if( x > MainCanvas.WIDTH >> 1){
						if(!bIsFromPause) {
							nextScreen(SCREEN_GAME, GAME_MAIN);
							game.chop(true);
						}
					}
					break;
				case GAME_MAIN: 
					if( !game.isGameOver() ) { 
						if( isRightButtonPressed(x, y)) { pause(true, GAME_MAIN); } 
						else if( x < MainCanvas.WIDTH >> 1 ){ game.chop(false); } else if( x > MainCanvas.WIDTH >> 1){ game.chop(true); } 
					} 
					break;
				case GAME_OVER:	if( iResultStep > 4 ){
									// Play starts a fresh run. Revive calls play(true), which
									// keeps the result counters and uses Game's revive reset.
									if( rectPlayButton.contains(x, y) ){ play(false); }
									else if( rectReviveButton.contains(x, y) ) { play(true); }
									else if( isRightButtonPressed(x, y) ){
										nextScreen(SCREEN_MENU, MENU_SELECT_HERO);
										MainCanvas.soundManager.Stop();
										MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
									}
								}
					break;
				case GAME_PAUSE: if( isRightButtonPressed(x, y) ){ unpause(); } else {							
							for( int i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++ ){
								if( rectPauseItems[i].contains(x, y) ){
									iSelectedMenuItem = i;
									switch( iSelectedMenuItem ){
										case ID_PAUSE_SOUND: changeSound(); break;
										case ID_PAUSE_INSTRUCTIONS:	nextScreen(SCREEN_GAME, GAME_INSTRUCTIONS); break;										
										case ID_PAUSE_QUIT_TO_MENU: nextScreen(SCREEN_GAME, GAME_QUIT_TO_MENU); break;
									};
									break;
								}
							}
					}
					break;
				case GAME_INSTRUCTIONS: if( isRightButtonPressed(x, y)){ nextScreen(SCREEN_GAME, GAME_PAUSE); } break;
				// Confirming the quit clears bIsFromPause and the selection before returning to
				// the main menu.
				case GAME_QUIT_TO_MENU: if( isLeftButtonPressed(x, y)){ iSelectedMenuItem = 0; bIsFromPause = false; nextScreen(SCREEN_MENU, MENU_MAIN); } else if( isRightButtonPressed(x, y)){ nextScreen(SCREEN_GAME, GAME_PAUSE); } break;							
			}
		break;		
		}
	}
	
	/**
	 * A tap in the left half of the dialog starts a left slide, and one in the right half starts a
	 * right slide. Neither starts while a slide is running or when the index is already at 0 or 3.
	 */
	public void onSelectHeroPointerReleased(int x, int y){
		if( y > iSelectHeroDialogY - (iSelectHeroDialogHeight >> 1) && y < iSelectHeroDialogY + (iSelectHeroDialogHeight >> 1) ){
			if( x < MainCanvas.WIDTH >> 1 && x > (MainCanvas.WIDTH >> 1) - (iSelectHeroDialogWidth >> 1) ){
				if( iSelectedHero > 0 && iChangeSelectedHero == 0 ){
					iChangeSelectedHero = 1;
				}					
			} else if( x > MainCanvas.WIDTH >> 1 && x < (MainCanvas.WIDTH >> 1) + (iSelectHeroDialogWidth >> 1)){					
				if( iSelectedHero < 3 && iChangeSelectedHero == 0 ){ iChangeSelectedHero = 2;	}
			}
		}		
	}
	
	@Override
	public void afterHide() {
	}

	@Override
	public void beforeShow() {
		Profile.load();
		screen = SCREEN_INTRO;
		subScreen = INTRO_INIT_GRAPHICS;
	}
	
	@Override
	public void beforeInteruption() {
		if( screen != SCREEN_INTRO ) {
			MainCanvas.soundManager.Stop();
			if( screen != SCREEN_GAME || (subScreen != GAME_READY && subScreen != GAME_MAIN) ) return;
			pause(false, subScreen);
		}		
	}

	@Override
	public void afterInteruption() {
		if( screen != SCREEN_INTRO ) {
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Stop();
			
			if( screen == SCREEN_GAME && ( subScreen == GAME_READY || subScreen == GAME_MAIN || subScreen == GAME_OVER ) ){
				MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
			} else {
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
			}	
		}		
	}
	
	/**
	 * Uses the locale property when it starts with a supported code, otherwise "en", and keeps
	 * only the first two characters. For example, "de_DE" gives "de" and "it_IT" gives "en".
	 */
	private String getLangCode() {
        String strDefaultLanguage = MIDlet.DEFAULT_MIDLET.getAppProperty("locale");

        boolean bSupported = false;
        for(int i = 0; i < langCodes.length ; i++) {
            bSupported |= strDefaultLanguage.startsWith(langCodes[i]);
        }
        if (!bSupported) strDefaultLanguage = "en";

        return strDefaultLanguage.substring(0, 2);
    }
	
	/**
	 * Loads texts, fonts, images and sprites, and keeps references at the indexes given below,
	 * which need not match the positions in the load lists. It then moves to INTRO_INIT while
	 * bLoading still blocks updates.
	 */
	public void initGraphics() {
		bLoading = true;

		initTexts();	
		Resources.loadGFonts(new int[]{0, 1, 2, 3});
		fontMain1 = Resources.resGFonts[0];
		fontMain2 = Resources.resGFonts[1];
		fontNumbers = Resources.resGFonts[2];
		fontNumbersBig = Resources.resGFonts[3];
		
		Resources.loadImages(new int[]{
				1, 2, 3, 4, 5, 6, 7, 10, 27, 28,
				11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
				21, 22, 23, 24, 25, 26, 8, 9, 30, 29,
				31
		});
		imgLogoInlogic = Resources.resImgs[1];
		imgTitle = Resources.resImgs[26];
		imgBtnPause = Resources.resImgs[2];
		imgBtnOk = Resources.resImgs[3];
		imgBtnCancel = Resources.resImgs[4];
		imgBtnBack = Resources.resImgs[5];
		imgBtnQuit = Resources.resImgs[6];
		
		imgBg[0] = Resources.resImgs[7];
		imgBg[1] = Resources.resImgs[8];
		imgBg[2] = Resources.resImgs[9];
		imgHeroes[0] = Resources.resImgs[14];
		imgHeroes[1] = Resources.resImgs[29];
		imgHeroes[2] = Resources.resImgs[31];
		imgHeroes[3] = Resources.resImgs[30];
		imgMedals[0] = Resources.resImgs[19];
		imgMedals[1] = Resources.resImgs[20];
		imgMedals[2] = Resources.resImgs[21];
		imgMedals[3] = Resources.resImgs[22];
		imgShadowMenu = Resources.resImgs[15];
			
		Resources.loadSprites(new int[]{
			0, 1, 5, 2, 10, 11, 12, 13, 14, 15,
			3, 6, 4, 7, 8, 9, 16, 17, 19, 18,
			20}
		);	
		
		sprLanguage = Resources.resSprs[ 0 ];
		sprDialog = Resources.resSprs[ 1 ];
		sprDialog2 = Resources.resSprs[ 6 ];		
		sprButton = Resources.resSprs[ 2 ];
		sprArrow = Resources.resSprs[ 3 ];
		sprArrow02 = Resources.resSprs[ 4 ];
		
		nextScreen(SCREEN_INTRO, INTRO_INIT);		
		
		bLoading = false;
	}
	
	public ScreenMain getInstance() {
		return this;
	}	
	
	/**
	 * Builds the intro prompt box at three quarters of the screen width and sets the wobble step.
	 * A 480x800 canvas gives a step of 4, and a landscape 800x480 gives 480/160 = 3.
	 */
	public void initIntro() {
		bLoading = true;
				
		int pomMenuButtonHeight = fontMain2.getHeight() + (fontMain2.getHeight() >> 1);
		int pomMenuButtonWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);
		rectTitleCenter = new Rectangle((MainCanvas.WIDTH >> 1) - (pomMenuButtonWidth >> 1), (MainCanvas.HEIGHT >> 1) - (pomMenuButtonHeight >> 1), pomMenuButtonWidth, pomMenuButtonHeight);
		
		iShiftDirection = 1;
		iShiftX = 0;
		iShiftStep = MainCanvas.WIDTH / 120;
		if( MainCanvas.WIDTH > MainCanvas.HEIGHT ){
			iShiftStep = MainCanvas.HEIGHT / 160;
		}
		nextScreen(SCREEN_INTRO, INTRO_LOGO_INLOGIC);
		
		bLoading = false;
	}	
	
	/**
	 * Creates the Game and computes every menu, dialog and button rectangle. The order matters:
	 * rectMenuItems supplies the pause x, rectTitle feeds the About and instructions sizes, and
	 * rectPlayButton feeds the result centre. It finishes by opening the main menu and starting or
	 * muting music according to the saved setting.
	 */
	public void init(){
		bLoading = true;
		
		if( Profile.bFirstTime ){ //first time
			Profile.bFirstTime = false;
			Profile.save();			
		}
		
		// Frees sprite 0 and clears sprLanguage; nothing in this class uses it after init.
		Resources.freeSprites(new int[]{0});
		sprLanguage = null;
		System.gc();
		
		iScoreShowed = 0;
		
		iSelectedHero = 0;
		
		game = new Game(this);
		game.initFirst();
		
		iBestScore = Profile.iBestScore;
		
		iSelectedMenuItem = 0;
		iMenuItemsTotal = ID_MENU_ITEMS_TOTAL - 1; // play, instructions, sound, about (+ more games)
		if( bMoreGames ) iMenuItemsTotal++;
		
		menuButtonH = fontMain2.getHeight() + (fontMain2.getHeight() >> 1);
		menuButtonW = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);
		
		// In landscape the button width follows the height instead, so buttons keep a similar
		// size.
		if( MainCanvas.WIDTH > MainCanvas.HEIGHT ){
			menuButtonW = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 2);
		}

		// For HEIGHT 800: (800>>5) = 25, and 25 times 1.75 truncates to 43 pixels of margin above
		// and below the title.
		iOffsetTitle = (int) ((MainCanvas.HEIGHT >> 5) * 1.75f);
		iTitleX = (MainCanvas.WIDTH >> 1) - (imgTitle.getWidth() >> 1);
		iTitleY = iOffsetTitle;
		
		iTitleAreaH = imgTitle.getHeight() + (iOffsetTitle << 1);
		
		int menuAreaH =	MainCanvas.HEIGHT - (iTitleAreaH + (imgBtnOk.getHeight() >> 1));
		// Spacing is a quarter of the leftover height per item. With HEIGHT 800, a 200-pixel title
		// (title area 286), a 60-pixel ok button, 30-pixel buttons and 5 items: (484 - 150) / 20 =
		// 16, so items start at 286, 332, 378 and so on.
		iMenuItemSpaceY = (menuAreaH - iMenuItemsTotal * menuButtonH) / (iMenuItemsTotal << 2);
		
		iMenuStartY = -imgTitle.getHeight() - iOffsetTitle;
		iMenuStepY = (imgTitle.getHeight() + iOffsetTitle) / 8;
		iMenuEndY = iOffsetTitle;
		
		rectMenuItems = new Rectangle[iMenuItemsTotal];
		
		int i;
		
		for( i = 0; i < iMenuItemsTotal; i++ ){
			rectMenuItems[i] = new Rectangle((MainCanvas.WIDTH >> 1) - (menuButtonW >> 1), 
												iTitleAreaH + (menuButtonH + iMenuItemSpaceY) * i, 
											menuButtonW, menuButtonH);
		}
		// Centres the three pause buttons in the space below the title area. With the numbers
		// above and a 60-pixel back button, (800 - 286 - 60 - 138) / 2 = 158, so they start at y
		// 444.
		int iCenterOffY = getMenuItemsCenterOffset(ID_PAUSE_ITEMS_TOTAL);
		rectPauseItems = new Rectangle[ID_PAUSE_ITEMS_TOTAL];
		
		for( i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++ ){
			rectPauseItems[i] = new Rectangle(rectMenuItems[i].x, 
												iTitleAreaH + iCenterOffY + (menuButtonH + iMenuItemSpaceY) * i, 
												menuButtonW, menuButtonH);
		}
		
		// For the codes at langCodes[4] and [2], pause buttons grow by an eighth of the button
		// width and are re-centred.
		if( Resources.langCode.compareTo(langCodes[4]) == 0 || Resources.langCode.compareTo(langCodes[2]) == 0 ){
			for( i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++ ){
				rectPauseItems[i].width += (menuButtonW >> 3);
				rectPauseItems[i].x = (MainCanvas.WIDTH >> 1) - (rectPauseItems[i].width >> 1);
			}
		}
		
		rectTitle = new Rectangle((MainCanvas.WIDTH >> 1) - (menuButtonW >> 1), menuButtonH >> 1, menuButtonW, menuButtonH);
		// For langCodes[3], the title box widens to fit text 21 plus an eighth of its width.
		if( Resources.langCode.compareTo(langCodes[3]) == 0 ){
			int iHlpW = fontMain2.stringWidth(Resources.resTexts[0].getHashedString(21).toCharArray());
			if( rectTitle.width < (iHlpW >> 3) + iHlpW ){
				rectTitle.width = (iHlpW >> 3) + iHlpW;
				rectTitle.x = (MainCanvas.WIDTH >> 1) - (rectTitle.width >> 1);
			}
		}
		iCenterOffY = getMenuItemsCenterOffset(1);		
		rectExitGame = new Rectangle((MainCanvas.WIDTH >> 1) - (menuButtonW >> 1), iTitleAreaH + iCenterOffY, menuButtonW, menuButtonH);
		// Replaces the intro-sized prompt box with one of menu-button width for all later prompts.
		rectTitleCenter = new Rectangle((MainCanvas.WIDTH >> 1) - (menuButtonW >> 1), (MainCanvas.HEIGHT >> 1) - (menuButtonH >> 1), menuButtonW, menuButtonH);
		
		// Centred between the title's bottom and the top of the bottom button strip.
		iAboutCenterY = rectTitle.getBottom() + (((MainCanvas.HEIGHT - imgBtnOk.getHeight()) - rectTitle.getBottom()) >> 1);		
		iAboutWidth = rectTitle.width + sprDialog.getWidth();
		iAboutHeight = imgLogoInlogic.getHeight() + (fontMain1.getHeight() << 2) + fontMain1.getHeight();
		if( Resources.langCode.compareTo(langCodes[3]) == 0 ){ //spanish
			iAboutWidth = rectTitle.width;			
		}
		
		// The select-hero dialog is one text line plus two hero heights tall. The free height is
		// split into thirds: the dialog centre sits one and a quarter thirds plus half its height
		// down, and the play button starts after two thirds plus the dialog height.
		iSelectHeroDialogHeight = fontMain1.getHeight() + (imgHeroes[0].getHeight() << 1);		
		iSelectHeroDialogWidth = iAboutWidth;
		int pomNewSpaceY = (MainCanvas.HEIGHT - imgBtnOk.getHeight() - menuButtonH - iSelectHeroDialogHeight) / 3;
		iSelectHeroDialogY = (pomNewSpaceY >> 2) + pomNewSpaceY + (iSelectHeroDialogHeight >> 1);
		
		int hlpSelectHeroContentH = imgHeroes[0].getHeight() + fontMain1.getHeight() + (fontMain1.getHeight() >> 1);
		int hlpCenterOffsetY = ((iSelectHeroDialogHeight - hlpSelectHeroContentH) >> 1) - (fontMain1.getHeight() >> 2);
		iSelectHeroFontY = (iSelectHeroDialogY - (iSelectHeroDialogHeight >> 1) + (fontMain1.getHeight() >> 1)) + hlpCenterOffsetY;	
		
		iSelectHeroImgX = (MainCanvas.WIDTH >> 1) - (imgHeroes[0].getWidth() >> 1);
		iSelectHeroimgY = iSelectHeroFontY + fontMain1.getHeight();
		iSelectHeroArrowLeftX = iSelectHeroImgX - (sprArrow02.getWidth() << 1) - sprArrow02.getWidth();
		iSelectHeroArrowRightX = iSelectHeroImgX + imgHeroes[0].getWidth() + (sprArrow02.getWidth() << 1);
		iSelectHeroArrowY = iSelectHeroimgY + (imgHeroes[0].getHeight() >> 1) - sprArrow02.getHeight();
		
		rectPlayButton = new Rectangle((MainCanvas.WIDTH >> 1) - (menuButtonW >> 1), (pomNewSpaceY << 1) + iSelectHeroDialogHeight, menuButtonW, menuButtonH);
		// The revive button sits one and a half button heights below the top of the play button.
		rectReviveButton = new Rectangle((MainCanvas.WIDTH >> 1) - (menuButtonW >> 1), (pomNewSpaceY << 1) + iSelectHeroDialogHeight + rectPlayButton.height + (rectPlayButton.height / 2), menuButtonW, menuButtonH);
		// For an 80-pixel hero image and 8 steps, the carousel moves 10 pixels per tick.
		iHeroShift = imgHeroes[0].getWidth() / iHeroShiftSteps;
		
		iResultTableHeight = (fontNumbers.getHeight() << 1) + fontMain1.getHeight() * 5;
		iResultTableWidth = iAboutWidth;
		// The result table is centred between the title's bottom and the top of the play button.
		iResultTableCenterY = rectTitle.getBottom() + (((rectPlayButton.y - rectTitle.getBottom())) >> 1);
		
		
		iInstructionsCenterY = iAboutCenterY;
		iInstructionsWidth = iAboutWidth;
		// The instructions box takes the height between the title and the bottom button strip,
		// less two text lines.
		iInstructionsHeight = MainCanvas.HEIGHT - imgBtnOk.getHeight() - rectTitle.getBottom() - (fontMain1.getHeight() << 1);
		
		nextScreen(SCREEN_MENU, MENU_MAIN);
		
		if( Profile.bMusic ) {
			soundOn();			
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		} else {
			soundOff();			
		}
		bLoading = false;
	}
	
	/**
	 * Returns half the vertical space left below the title area after numOfItems buttons with
	 * their spacing and the back button, so a block of that many buttons can be centred.
	 */
	private int getMenuItemsCenterOffset(int numOfItems){
		int iMenuItemCenterOffsetY = MainCanvas.HEIGHT - iTitleAreaH - imgBtnBack.getHeight() - (menuButtonH + iMenuItemSpaceY) * numOfItems;
		return iMenuItemCenterOffsetY >> 1;
	}
	
	/**
	 * Chooses the language folders before text resource 0 loads, so all later strings follow that
	 * language.
	 */
	public void initTexts() {		
		Resources.initLangDirs(getLangCode());		
        Resources.loadText(0);
	}
	
	
	/**
	 * Loads the strings for the state nextScreen just set, and resets iTextLines to 1 first.
	 * Prompt states also wrap their text through setTitleCenter.
	 */
	public void setTexts() {
		iTextLines = 1;
		switch( screen ){
		case SCREEN_INTRO:
			switch( subScreen ){
			case INTRO_ENABLE_MUSIC:
				sTextTitle = Resources.resTexts[0].getHashedString( 2 );
				setTitleCenter(sTextTitle);
				break;
			}
			break;
		case SCREEN_MENU:			
			switch( subScreen ){
				case MENU_MAIN : 
					sTextMenu[ID_MENU_PLAY] = Resources.resTexts[0].getHashedString( 7 );
					sTextMenu[ID_MENU_INSTRUCTIONS] = Resources.resTexts[0].getHashedString( 8 );
					sTextMenu[ID_MENU_SOUND] = Resources.resTexts[0].getHashedString( 9 );
					sTextMenu[ID_MENU_ABOUT] = Resources.resTexts[0].getHashedString( 10 );
					sTextMenu[ID_MENU_MORE_GAMES] = Resources.resTexts[0].getHashedString( 11 );
					sTextPom[0] = Resources.resTexts[0].getHashedString( 15 );
					sTextPom[1] = Resources.resTexts[0].getHashedString( 16 );
					break;
				case MENU_INSTRUCTIONS : 
					sTextTitle = Resources.resTexts[0].getHashedString( 8 );
					// bLoading keeps update from running while the text is wrapped and the scroll
					// state is rebuilt.
					bLoading = true;
					sTextPom[0] = Resources.resTexts[0].getHashedString( 28 );
					sTextPom[0] += "\n\n" + Resources.resTexts[0].getHashedString( 26 );									
					int textMaxWidth = iInstructionsWidth - (iInstructionsWidth >> 3);	
					prepText = new PreparedText(fontMain1);
					prepText.prepareText(sTextPom[0], textMaxWidth);
					iTextLines = prepText.getTextHeight() / fontMain1.getHeight();
					int iTextYUp = iInstructionsCenterY - (iInstructionsHeight >> 1) + (sprArrow.getHeight() *3);
					int iTextYDown = iInstructionsCenterY + (iInstructionsHeight >> 1) - (sprArrow.getHeight() * 3);
					int iTextHeight = iTextYDown - iTextYUp;
					iTextShiftY = 0;
					iInstructionsShiftY = 0;
					// The maximum scroll is the text height minus the visible band. When the text
					// fits, the result is 0 or below, so neither arrow shows and scrolling forward
					// stays off.
					iInstructionsMaxShiftY = prepText.getTextHeight() - iTextHeight;
					bDragInstructions = false;
					bLoading = false;
					break;
				case MENU_ABOUT : 
					sTextTitle = Resources.resTexts[0].getHashedString( 10 );
					// The About lines come from the MIDlet-Name and MIDlet-Version app properties,
					// upper-cased.
					sTextPom[0] = X.singleton.getAppProperty("MIDlet-Name").toUpperCase();
					sTextPom[1] = Resources.resTexts[0].getHashedString( 17 ) + " " + X.singleton.getAppProperty("MIDlet-Version").toUpperCase();				
					break;
				case MENU_MORE_GAMES : 
					sTextTitle = Resources.resTexts[0].getHashedString( 18 );	
					setTitleCenter(sTextTitle);
					break;
				case MENU_QUIT : 
					sTextTitle = Resources.resTexts[0].getHashedString( 12 );	
					setTitleCenter(sTextTitle);
					break;
				case MENU_SELECT_HERO: sTextButton = Resources.resTexts[0].getHashedString( 7 ); break;
			}
		break;
		case SCREEN_GAME : 
			switch( subScreen ){
				case GAME_READY:
					// Result captions go into sTextPom here, on entering the ready state, so they
					// are in place by game over, which does not reload them.
					sTextTitle = Resources.resTexts[0].getHashedString( 21 );
					sTextButton = Resources.resTexts[0].getHashedString( 7 );
					sTextPom[0] = Resources.resTexts[0].getHashedString( 22 );
					sTextPom[1] = Resources.resTexts[0].getHashedString( 23 );
					sTextPom[2] = Resources.resTexts[0].getHashedString( 24 );
					sTextInfo = Resources.resTexts[0].getHashedString( 24 );
					break;
				case GAME_MAIN : break;
				case GAME_PAUSE:
					sTextMenu[ID_PAUSE_INSTRUCTIONS] = Resources.resTexts[0].getHashedString( 8 );
					sTextMenu[ID_PAUSE_QUIT_TO_MENU] = Resources.resTexts[0].getHashedString( 13 );
					sTextMenu[ID_PAUSE_SOUND] = Resources.resTexts[0].getHashedString( 9 );					
					sTextPom[0] = Resources.resTexts[0].getHashedString( 15 );
					sTextPom[1] = Resources.resTexts[0].getHashedString( 16 );					
					break;
				case GAME_INSTRUCTIONS:
					sTextTitle = Resources.resTexts[0].getHashedString( 8 );
					bLoading = true;
					sTextPom[0] = Resources.resTexts[0].getHashedString( 28 );
					sTextPom[0] += "\n\n" + Resources.resTexts[0].getHashedString( 26 );										
					int textMaxWidth = iInstructionsWidth - (iInstructionsWidth >> 3);	
					prepText = new PreparedText(fontMain1);
					prepText.prepareText(sTextPom[0], textMaxWidth);
					iTextLines = prepText.getTextHeight() / fontMain1.getHeight();
					int iTextYUp = iInstructionsCenterY - (iInstructionsHeight >> 1) + (sprArrow.getHeight() *3);
					int iTextYDown = iInstructionsCenterY + (iInstructionsHeight >> 1) - (sprArrow.getHeight() * 3);
					int iTextHeight = iTextYDown - iTextYUp;								
					iTextShiftY = 0;
					iInstructionsShiftY = 0;
					iInstructionsMaxShiftY = prepText.getTextHeight() - iTextHeight;
					bDragInstructions = false;
					bLoading = false;
					break;
				case GAME_QUIT_TO_MENU: 
					sTextTitle = Resources.resTexts[0].getHashedString( 14 );
					setTitleCenter(sTextTitle);
					break;
			}
		break;
		}
	}
	
    /**
     * Does nothing if Demo reports the level locked. A fresh run resets the result counters and
     * passes a random environment to Game, while a revive uses Game's revive reset. Both then
     * enter the ready state with game music and a flash.
     */
    public void play(boolean bRevive){    	    
    	if(!Demo.getInstance().checkIfLevelLocked(Demo.numOfGames, true)){
    		bLoading = true;		
    		
    		iEnviroment = RandomNum.getRandomUInt(Game.TOTAL_ENVIROMENTS);
    		if( !bRevive ){
    			iScoreShowed = 0;
    			iResultStep = 0;
    			iResultCounter = 0;
    			game.resetDataBeforePlay(iEnviroment);
    		} else {
    			game.resetDataBeforePlayRevive();
    		}
    		nextScreen(SCREEN_GAME, GAME_READY);
    		MainCanvas.soundManager.Stop();
    		MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
    		bLoading = false;
    		bFlash = true;
    	}
    }
	
	/**
	 * Sets both state fields, runs the entry side effects for the new state, and always reloads
	 * texts through setTexts, so callers must set any data those texts need beforehand.
	 */
	public void nextScreen(int nextScreen, int nextSubScreen){
		screen = nextScreen;
		subScreen = nextSubScreen;
		switch( screen ){
			case SCREEN_INTRO : 
				switch( subScreen ){
					case INTRO_INIT_GRAPHICS : break;
					case INTRO_INIT : break;
					case INTRO_LOGO_INLOGIC : delay = DELAY_TIME; break;
					// Only on a first launch does the sound prompt stay on screen. Otherwise init
					// runs at once.
					case INTRO_ENABLE_MUSIC : if( !Profile.bFirstTime){ 
						init(); 
					} break;
				}
				break;
			case SCREEN_MENU: 
				if( iEnviroment != 0 ){
					iEnviroment = 0;					
				}
				// Entering the main menu restarts the title slide from above the screen. The quit
				// dialog shows the title already in place.
				if( subScreen == MENU_MAIN ){
					iTitleY = iMenuStartY;
				} else if( subScreen == MENU_QUIT ){
					iTitleY = iMenuEndY;
				} else if( subScreen == MENU_MORE_GAMES ){
					moreGames();
				}
				break;				
			case SCREEN_GAME: 				
				// Game over restarts the result animation from step 0 with a shown score of 0.
				if( subScreen == GAME_OVER ){
					iScoreShowed = 0;
					iResultStep = 0;
					iResultCounter = 0;
				} else if( subScreen == GAME_PAUSE ){
					iTitleY = iMenuStartY;
				}
				break;
		};
		setTexts();
	}
	
	/**
	 * Wraps the prompt to seven eighths of the box width and adds one font height plus 1 pixel per
	 * extra line. Three 20-pixel lines make the box 30 + 41 = 71 tall. Once init has created
	 * rectExitGame, the text is wrapped again against that box, so prepText and iTextLines follow
	 * its width.
	 */
	public void setTitleCenter(String s){
		rectTitleCenter.height = fontMain2.getHeight() + (fontMain2.getHeight() >> 1);
		int textMaxWidth = rectTitleCenter.width - (rectTitleCenter.width >> 3);
		prepText = new PreparedText(fontMain2);
		prepText.prepareText(s, textMaxWidth);
		iTextLines = prepText.getTextHeight() / fontMain2.getHeight();
		
		if( iTextLines > 1 ){
			rectTitleCenter.height += (iTextLines - 1) * fontMain2.getHeight() + 1;
		}
		if( rectExitGame != null ){			
			rectExitGame.height = fontMain2.getHeight() + (fontMain2.getHeight() >> 1);
			textMaxWidth = rectExitGame.width - (rectExitGame.width >> 3);
			prepText = new PreparedText(fontMain2);
			prepText.prepareText(s, textMaxWidth);
			iTextLines = prepText.getTextHeight() / fontMain2.getHeight();		
			// The exit box gets one more font height on top, so three lines give it 30 + 41 + 20 =
			// 91.
			if( iTextLines > 1 ){
				rectExitGame.height += (iTextLines - 1) * fontMain2.getHeight() + 1;
				rectExitGame.height +=	fontMain2.getHeight();		
			}
		}	
	}
}
