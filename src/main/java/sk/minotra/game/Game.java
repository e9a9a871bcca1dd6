/*
 * Runs one round of a tree-chopping game. The tree is a column of fifteen trunk parts, bottom
 * first, and each part has a branch on the left, a branch on the right or no branch. The player
 * chops from either side. The owning ScreenMain calls initFirst once, then resetDataBeforePlay or
 * resetDataBeforePlayRevive before each round, then update(dt) and paint(g) every frame, and calls
 * chop on input. A chop is checked against the bottom part, starts a flying-part animation and
 * sets chopInProgress; updateTree later shifts the column down, adds a new top part, scores the
 * point and checks the new bottom part. Energy drains on every update, refills on each chop and
 * ends the round when empty; game over then shows a grave and switches to the result subscreen
 * once the top bar has slid out.
 */
package sk.minotra.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Profile;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.fx.SoundManager;
import sk.minotra.screen.ScreenMain;
import sk.minotra.util.RandomNum;

/**
 * State is kept per instance except iEnviroment and the branch and tree tile tables, which are
 * static and so shared by every Game instance.
 */
public class Game  {
	/**
	 * Height of the tree column in parts: treeParts and branchTypes hold exactly this many, with
	 * index 0 next to the player and the last index at the top.
	 */
	public static final byte MAX_TREEPARTS				= 15;

	/**
	 * Energy ceiling. A round starts, and an emptied revive restarts, at half of it (500), and the
	 * bar width is actEnergy scaled against it.
	 */
	private static final int MAX_ENERGY					= 1000;
	
	/**
	 * Bound handed to getRandomUInt when a branch type is drawn, except in environment 1, which
	 * always uses BRANCHTYPE_01.
	 */
	public static final byte MAX_BRANCHTYPES			= 2;

	private static final int BRANCHTYPE_NONE			= 0;
	private static final int BRANCHTYPE_01				= 1;
	private static final int BRANCHTYPE_02				= 2;

	/**
	 * Milliseconds a chop keeps chopInProgress set; updateTree slides the column during this time
	 * and shifts the arrays once it has passed.
	 */
	private static final int TIME_ANIMATION_TREEDOWN	= 85;

	public static final byte TOTAL_ENVIROMENTS			= 3;
	/**
	 * Current environment, used as the first index into every per-environment image and sprite
	 * table; it is static, so it is shared, and it is set through resetDataBeforePlay.
	 */
	public static int iEnviroment;

	// Energy bar colors
	public static final int COLOR_BROWN_DARK			= 6564625;
	public static final int COLOR_BROWN_LIGHT			= 7418131;
	public static final int COLOR_RED_DARK				= 14352384;
	public static final int COLOR_RED_LIGHT				= 12582912;

	// Tree tile/part position and type definition
	public static final byte	POS_LEFT		= 0;
	public static final byte	POS_RIGHT		= 1;
	private static final int	TYPE_LEFT		= 0;
	private static final int	TYPE_RIGHT		= 1;
	private static final int	TYPE_FREE		= 2;
	/**
	 * Also the size of the per-environment image tables below, which are indexed by iEnviroment.
	 */
	private static final int	TOTAL_TYPES		= 3;

	// Medal points
	public static final int[] MEDAL_POINTS = {
		 100, 250, 400
	};
	
	// Tree branch tiles
	public static Sprite[][] sprBranches = new Sprite[TOTAL_TYPES][2];

	// Tree tiles
	public static Image[] imgTree = new Image[TOTAL_TYPES];

	// Chop animations
	private ChopAnimation chopAnimations[];

	/**
	 * Stump image per environment, drawn below the bottom part; its height enters the tree's Y
	 * position.
	 */
	private Image[] imgPen = new Image[TOTAL_TYPES];

	private Image[] imgGrave = new Image[TOTAL_TYPES];

	private Image[] imgPlayerShadow = new Image[TOTAL_TYPES];

	/**
	 * Energy gained per successful chop, by difficulty level; the level rises every 25 points, so
	 * the gain falls from 31 to 19 at the twelfth and last level.
	 */
	private static final int[] ENERGY_LVL = {31,30,29,28,26,25,24,23,22,21,20,19	};
	/**
	 * Index into ENERGY_LVL, raised by updateTree and reset to 0 only by resetDataBeforePlay, so a
	 * revive keeps the lower gain.
	 */
	private byte currEnergyLvl;

	/**
	 * Dust cloud per environment shown while the grave appears: frames 0-2 play alone, frames 3-4
	 * play over the grave.
	 */
	private Sprite[] sprGraveDust = new Sprite[TOTAL_ENVIROMENTS];
	/**
	 * Player sprite per hero, indexed by gameScreen.iSelectedHero; frames 0 and 1 alternate while
	 * idle and frames 1 to 3 make up a chop.
	 */
	private Sprite[] sprPlayer = new Sprite[ScreenMain.MAX_HEROES];

	// Tree tile positions
	private int iTreeX;
	private int iTreeY;
	private int iTreeW;
	private int iTreeH;
	private int iTwigWidth;
	private int iTwigHeight;

	// Player position
	private int iPlayerX;
	private int iPlayerY;

	/**
	 * Standing Y for the selected hero; iPlayerY is set back to it on every update that is not
	 * game over.
	 */
	private int iPlayerHeroY;
	private int iPlayerLeftX;
	private int iPlayerRightX;
	private int iPlayerW;
	private int iPlayerH;

	private int iGraveLeftX;
	private int iGraveRightX;
	/**
	 * Horizontal shadow shift per hero, subtracted on the left side and added on the right side.
	 */
	private int iOffShdw;

	
	/**
	 * The grave starts one pixel above its resting Y; updatePlayer moves it between these two
	 * values.
	 */
	private int iGraveStartY;
	private int iGraveEndY;
	/**
	 * Step counter for the grave's settling bounce; see updatePlayer.
	 */
	int iGraveStep = 1;

	private Sprite sprTutorialLeft;
	private Sprite sprTutorialRight;
	Sprite tempTutorialSpr;

	private int iTopBarX;
	private int iTopBarY;
	private int iTopBarW;
	private int iTopBarH;
	
	/**
	 * Pixels the top bar slides per update, a fifth of its height.
	 */
	private int iTopBarAnimationStep;
	/**
	 * A quarter of a tile per update. For a 40 pixel tile this is 10 pixels, so the slide reaches
	 * its iTreeH cap after four updates.
	 */
	private int iTreeDownAnimStep;	

	/**
	 * Scratch values reused by paintTutorialArrow on each call.
	 */
	int tutorialCountSpr;
	int tutorialSprW;
	int tutorialLeftX;
	int tutorialTextX;
	int tutorialTextW;
	
	private int iTutorialRightX;
	private int iTutorialLeftX;
	private int iTutorialY;
	
	private int iBestScoreCenterX;
	private int iBestScoreCenterY;
	private int iBestScoreW;
	private int iBestScoreH;
	private int iBestScoreTextCenterY;
	
	private int iEnergyMaxW;
	private int iEnergyActW;
	private int iEnergyH;
	private int iEnergyX;
	private int iEnergyY;
	private boolean bEnergyAdd;
	
	// Player state related stuff
	private byte playerPosition;
	/**
	 * Set by a successful chop and cleared by updateTree once the column has shifted. While it is
	 * set, chop ignores input and paintTree skips the bottom part.
	 */
	private boolean chopInProgress = false;
	private int iScore;

	// Game state
	private boolean bGameOver = false;
	/**
	 * Set together with chopInProgress but cleared by updatePlayer when the chop frames finish;
	 * chop needs both flags clear.
	 */
	boolean bPlayerChop;
	private int actAnimTreeDownTime = 0;
	/**
	 * Downward slide of the column during a chop, in pixels, growing by iTreeDownAnimStep per
	 * update up to iTreeH.
	 */
	private int iTreeDownAnimOffset = 0;

	private int actEnergy;
	int iPlayerFrame;
	/**
	 * Tiles drawn so far in the current paintTree pass; each paintTreeTile call raises the next
	 * tile by one tile height.
	 */
	int treeStepPaint = 0;
	/**
	 * Remaining resume countdown in milliseconds.
	 */
	private int sec = 3000;
	/**
	 * One-character buffer holding the digit that paintTimer draws.
	 */
	private char[] strSec = new char[1];
	private ScreenMain gameScreen;

	/**
	 * Idle frame period in ms. chopFrameDuration is the minimum gap between chop frames and
	 * dustFrameDuration the minimum gap between dust frames.
	 */
	int frameDuration = 320;
	int actFrameDuration = 0;
	int chopFrameDuration = 5;
	private static final int TIME_ANIMATION_TOPBAR = 200;
	int dustFrameDuration = 80;
	int dustActFrameDuration = 0;
	int dustActFrame = 0;
	private static final byte MAX_DUST_FRAMES = 5;

	public Game(ScreenMain screen) {
		gameScreen = screen;
	}

	/**
	 * Tree column, bottom first: part type and branch sprite index per position, kept in step by
	 * every shift.
	 */
	private int[] treeParts = new int[MAX_TREEPARTS];
	private int[] branchTypes = new int[MAX_TREEPARTS];

	/** initialize static resources and data for the first game */
	public void initFirst() {

		// Tables take resource slots by fixed index. Resources and gameScreen's pause button,
		// fonts and dialog sprite must be ready before this runs, because the layout below reads
		// their sizes.
		imgTree[0] = Resources.resImgs[10];
		imgTree[1] = Resources.resImgs[27];
		imgTree[2] = Resources.resImgs[28];

		imgPen[0] = Resources.resImgs[11];
		imgPen[1] = Resources.resImgs[12];
		imgPen[2] = Resources.resImgs[13];

		sprBranches[0][0] = Resources.resSprs[10];
		sprBranches[0][1] = Resources.resSprs[11];
		sprBranches[1][0] = Resources.resSprs[12];
		sprBranches[1][1] = Resources.resSprs[13];
		sprBranches[2][0] = Resources.resSprs[14];
		sprBranches[2][1] = Resources.resSprs[15];

		imgPlayerShadow[0] = Resources.resImgs[16];
		imgPlayerShadow[1] = Resources.resImgs[17];
		imgPlayerShadow[2] = Resources.resImgs[18];

		sprPlayer[0]      = Resources.resSprs[5];
		sprPlayer[1]      = Resources.resSprs[18];	
		sprPlayer[2]      = Resources.resSprs[20];	
		sprPlayer[3]      = Resources.resSprs[19];	

		imgGrave[0] = Resources.resImgs[23];
		imgGrave[1] = Resources.resImgs[24];
		imgGrave[2] = Resources.resImgs[25];

		sprTutorialLeft = Resources.resSprs[16];
		sprTutorialRight = Resources.resSprs[17];

		sprGraveDust[0] = Resources.resSprs[7];
		sprGraveDust[1] = Resources.resSprs[8];
		sprGraveDust[2] = Resources.resSprs[9];

		// Get width and height of one tile
		iTreeW = imgTree[0].getWidth();
		iTreeH = imgTree[0].getHeight();

		// Every branch is placed using the first branch sprite's size.
		iTwigWidth = sprBranches[0][0].getWidth();
		iTwigHeight = sprBranches[0][0].getHeight();

		// Calculate tiles' X position
		iTreeX = (MainCanvas.WIDTH >> 1);

		// Set tiles' Y position
		iTreeY = (MainCanvas.HEIGHT - iTreeH - imgPen[0].getHeight()
				- gameScreen.imgBtnPause.getHeight());

		// Initiate Chop animations
		initChopAnimations();	
		
		// This runs before iTopBarH is known, so the values derived from the bar's Y are
		// recomputed by hand further down, once the bar size exists.
		setTopBarYPosition(0);
				
		// The start Y is one pixel above the end Y; updatePlayer bounces the grave between them.
		iGraveStartY = MainCanvas.HEIGHT - imgGrave[0].getHeight()
				- gameScreen.imgBtnPause.getHeight() - ScreenMain.onePixel;
		iGraveEndY = MainCanvas.HEIGHT - imgGrave[0].getHeight()
				- gameScreen.imgBtnPause.getHeight();
		
		
		// Bar width is 5/8 of the screen width (of the height in landscape) plus two pixels; for
		// example, a 240 pixel width gives 30*5+2 = 152.
		iTopBarW = (MainCanvas.WIDTH >> 3) * 5 + (ScreenMain.onePixel << 1);
		//check for landscape mode
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT){
			iTopBarW = (MainCanvas.HEIGHT >> 3) * 5 + (ScreenMain.onePixel << 1);
		}
		// Shift binds looser than addition, so this is (fontH + fontH/4) * 2 + 2px: the upper half
		// holds the best score text and the lower half holds the energy bar. With fontH 16 and
		// onePixel 1 this gives (16+4)*2+2 = 42.
		iTopBarH = (gameScreen.fontNumbers.getHeight()	+ (gameScreen.fontNumbers.getHeight() >> 2) << 1)
		+ (ScreenMain.onePixel << 1);
		iTopBarX = (MainCanvas.WIDTH >> 1) - (iTopBarW >> 1);
		// The bar starts fully above the screen and slides in through updateTopBar.
		iTopBarY = 0 - iTopBarH;
	
		iBestScoreW = iTopBarW;
		iBestScoreH = gameScreen.sprDialog2.getHeight();
		iBestScoreCenterX = iTopBarX + (iTopBarW >> 1);
		iBestScoreCenterY = iTopBarY + (iTopBarH >> 1) - iBestScoreH;
		// With the 42 pixel bar and fontH 16 this is top + 8 + ((21-16)>>2) = top + 9, inside the
		// upper half.
		iBestScoreTextCenterY = iTopBarY + (gameScreen.fontNumbers.getHeight() >> 1) + (((iTopBarH >> 1) - gameScreen.fontNumbers.getHeight()) >> 2);

		iEnergyX = iTopBarX + ScreenMain.onePixel;
		// Same example: the energy row starts at top + 16 + 4 + 1 = top + 21, iEnergyH is 21 - 1 =
		// 20 and the full bar width is 152 - 2 = 150.
		iEnergyY = iTopBarY + gameScreen.fontNumbers.getHeight()	+ (gameScreen.fontNumbers.getHeight() >> 2) + ScreenMain.onePixel;
		bEnergyAdd = false;
		iEnergyH = (iTopBarH >> 1) - ScreenMain.onePixel;
		iEnergyMaxW = iTopBarW - (ScreenMain.onePixel << 1);
		actEnergy = MAX_ENERGY >> 1;
		iEnergyActW = getActEnergyW();
		
		iTutorialY = MainCanvas.HEIGHT >> 1;
		// The arrows sit 5/16 of the width to each side of center; a 240 pixel width gives
		// 120-60-15 = 45 and 195.
		iTutorialLeftX = (MainCanvas.WIDTH >> 1) - (MainCanvas.WIDTH >> 2) - (MainCanvas.WIDTH >> 4);
		iTutorialRightX = (MainCanvas.WIDTH >> 1) + (MainCanvas.WIDTH >> 2) + (MainCanvas.WIDTH >> 4);
		
		//topbar
		iTopBarAnimationStep = iTopBarH / 5;
		
		iTreeDownAnimStep = (iTreeH >> 1) / 2;

		// Runs last, because initPlayer and the tree generation need the sizes computed above.
		resetDataBeforePlay(RandomNum.getRandomUInt(TOTAL_ENVIROMENTS));
	}

	/** initialize player position beacuse of Selected Hero
	 * 
	 */
	private void initPlayer() {
		// Puts the hero on the bottom above the pause button and works out, per hero, its X on
		// each side of the trunk, where its grave goes and how far its shadow shifts. Heroes 0, 2
		// and 3 overlap the trunk: on the left, the sprite's right edge lies an eighth or a
		// sixteenth of a tile past center. Hero 1 stands clear of the trunk, an eighth of a tile
		// beyond each trunk edge.
		iPlayerW = sprPlayer[gameScreen.iSelectedHero].getWidth();
		iPlayerH = sprPlayer[gameScreen.iSelectedHero].getHeight();
		iPlayerY = MainCanvas.HEIGHT - iPlayerH - gameScreen.imgBtnPause.getHeight();
		iPlayerHeroY = iPlayerY;
		switch (gameScreen.iSelectedHero) {
		case 0:
			iPlayerLeftX = (MainCanvas.WIDTH >> 1) + (iTreeW >> 3) - iPlayerW;
			iPlayerRightX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 3);
			iGraveLeftX = (MainCanvas.WIDTH >> 1) + (iTreeW >> 3) - imgGrave[0].getWidth() - (iPlayerW >> 1)	+ (imgGrave[0].getWidth() >> 1);
			iGraveRightX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 3) + (iPlayerW >> 1) - (imgGrave[0].getWidth() >> 1);
			iOffShdw = 0;
			break;
		case 1:
			iPlayerLeftX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 1) - iPlayerW - (iTreeW >> 3);
			iPlayerRightX = (MainCanvas.WIDTH >> 1) + (iTreeW >> 1) + (iTreeW >> 3);
			// Grave centered under the standing sprite's middle.
			iGraveLeftX = iPlayerLeftX + (iPlayerW >> 1) - (imgGrave[0].getWidth() >> 1);
			iGraveRightX = iPlayerRightX + (iPlayerW >> 1) - (imgGrave[0].getWidth() >> 1);
			iOffShdw = (sprPlayer[gameScreen.iSelectedHero].getWidth() >> 2) - (ScreenMain.onePixel << 1);
			break;
		case 2:
			iPlayerLeftX = (MainCanvas.WIDTH >> 1) + (iTreeW >> 3) - iPlayerW - (iPlayerW >> 4);
			iPlayerRightX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 3) + (iPlayerW >> 4);
			iGraveLeftX = (MainCanvas.WIDTH >> 1) + (iTreeW >> 3) - (iPlayerW >> 2) - (iPlayerW >> 4)
					- imgGrave[0].getWidth() - (iPlayerW >> 1)	+ (imgGrave[0].getWidth() >> 1);
			iGraveRightX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 3) + (iPlayerW >> 2) + (iPlayerW >> 4)
					+ (iPlayerW >> 1) - (imgGrave[0].getWidth() >> 1);
			iOffShdw = sprPlayer[gameScreen.iSelectedHero].getWidth() >> 2;
			break;
		case 3:
			iPlayerLeftX = (MainCanvas.WIDTH >> 1) + (iTreeW >> 4) - iPlayerW;
			iPlayerRightX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 4);
			iGraveLeftX = (MainCanvas.WIDTH >> 1) + (iTreeW >> 3) - imgGrave[0].getWidth() - (iPlayerW >> 1) + (imgGrave[0].getWidth() >> 1);
			iGraveRightX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 3) + (iPlayerW >> 1) - (imgGrave[0].getWidth() >> 1);
			iOffShdw = 2 * ScreenMain.onePixel;
			break;

		// Any other hero index leaves the previous positions in place.
		default:
			break;
		}
	}
	
	/** play random chop sound based on selected hero
	 * 
	 */
	private void playChopSound() {
		// Each hero has three consecutive sound entries starting at its own base constant; the
		// random offset picks one of them.
		switch (gameScreen.iSelectedHero) {
		case 0:
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[RandomNum.getRandomUInt(3) + Sounds.SFX_SEKERA1]);
			break;
		case 1:
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[RandomNum.getRandomUInt(3) + Sounds.SFX_PISTOL1]);
			break;
		case 2:
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[RandomNum.getRandomUInt(3) + Sounds.SFX_RUKY1]);
			break;
		case 3:
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[RandomNum.getRandomUInt(3) + Sounds.SFX_MEC1]);
			break;

		default:
			break;
		}
	}
	
	private void setTopBarYPosition(int pos){
		// Every Y that hangs off the bar is recomputed here, so moving the bar through this method
		// keeps the best score panel, its text and the energy row in step with it.
		iTopBarY = pos;
		
		iBestScoreCenterY = iTopBarY + (iTopBarH >> 1) - iBestScoreH;
		iBestScoreTextCenterY = iTopBarY + (gameScreen.fontNumbers.getHeight() >> 1) + (((iTopBarH >> 1) - gameScreen.fontNumbers.getHeight()) >> 2);

		iEnergyY = iTopBarY + gameScreen.fontNumbers.getHeight()	+ (gameScreen.fontNumbers.getHeight() >> 2) + ScreenMain.onePixel;
	}

	private void initChopAnimations() {
		// Pool of ten animations, all anchored at the tree's center X and half a tile below the
		// first tile's Y; startChopAnimation reuses idle ones.
		chopAnimations = new ChopAnimation[10];
		for (int i = 0; i < chopAnimations.length; i++) {
			chopAnimations[i] = new ChopAnimation(iTreeX, iTreeY + (imgTree[iEnviroment].getHeight() >> 1), 250);
		}
	}

	private void startChopAnimation(int direction, boolean isTwig, int branchType) {
		for (int i = 0; i < chopAnimations.length; i++) {
			// The first idle slot wins; if all ten are busy, the chop goes ahead without an
			// animation.
			if (!chopAnimations[i].isInProgress()) {
				chopAnimations[i].start(direction, isTwig, branchType);
				break;
			}
		}
	}

	// Reset chop animations of previous game
	private void resetChopAnimation() {
		for (int i = 0; i < chopAnimations.length; i++) {
			chopAnimations[i].reset();
		}
	}
	
	/** method for game initializing, set data before new game or game start
	 * 
	 * @param iEnviroment
	 * 	game enviroment
	 */
	public void resetDataBeforePlay(int iEnviroment) {
		// The environment must be stored before generateStartingTree, which reads it to choose
		// branch types.
		Game.iEnviroment = iEnviroment;
		initPlayer();
		generateStartingTree();
		resetChopAnimation();
		playerPosition = POS_LEFT;
		// Half-full bar, 500 of 1000, with the width recomputed so the first paint matches.
		actEnergy = MAX_ENERGY >> 1;
		iEnergyActW = getActEnergyW();
		bGameOver = false;
		currEnergyLvl = 0;
		iScore = 0;
		iPlayerFrame = 0;
		// Medal cleared here because setMedal only sets it when a threshold is met.
		gameScreen.iMedal = 0;
		bPlayerChop = false;
		dustActFrameDuration = 0;
		dustActFrame = 0;
	}
	
	/**
	 * Score, energy level and medal are kept, and so is energy unless it ran out; an empty bar
	 * starts half full again. The tree, the animations and the game-over flags are reset.
	 */
	public void resetDataBeforePlayRevive() {
		initPlayer();
		generateStartingTree();
		resetChopAnimation();
		if (actEnergy <= 0) {
			actEnergy = MAX_ENERGY >> 1;
			iEnergyActW = getActEnergyW();
		}
		bGameOver = false;
		bPlayerChop = false;
		dustActFrameDuration = 0;
		dustActFrame = 0;
	}
	

	private int getActEnergyW() {
		// Integer scaling that multiplies first so small values are not truncated to zero; for
		// example, 500 energy on a 150 pixel bar gives 75000/1000 = 75.
		return (actEnergy * iEnergyMaxW) / MAX_ENERGY;
	}

	private void generateStartingTree() {
		// Create random starting tree part
		for (int i = 0; i < MAX_TREEPARTS; i++) {
			// The three lowest parts are always bare, so the first chop is never fatal. A branch
			// is always followed by a bare part, so two branches are never stacked.
			if (i < 3) {
				treeParts[i] = TYPE_FREE;
				branchTypes[i] = BRANCHTYPE_NONE;
			} else {
				if (treeParts[i - 1] != TYPE_FREE) {
					treeParts[i] = TYPE_FREE;
					branchTypes[i] = BRANCHTYPE_NONE;
				} else {
					// Only above a bare part may the random draw give a branch on either side or
					// another bare part.
					treeParts[i] = RandomNum.getRandomUInt(TOTAL_TYPES);
					if (treeParts[i] != TYPE_FREE) {
						if (iEnviroment != 1) {
							branchTypes[i] = RandomNum.getRandomUInt(	MAX_BRANCHTYPES);
						} else {
							branchTypes[i] = BRANCHTYPE_01;
						}

					}
				}
			}
		}
	}

	private void generateNextTreePart() {
		// The new top part follows the same rule: a branch directly below it forces a bare part.
		if (treeParts[MAX_TREEPARTS - 2] != TYPE_FREE) {
			treeParts[MAX_TREEPARTS - 1] = TYPE_FREE;
			branchTypes[MAX_TREEPARTS - 1] = BRANCHTYPE_NONE;
		} else {
			treeParts[MAX_TREEPARTS - 1] = RandomNum.getRandomUInt(TOTAL_TYPES);

			if (iEnviroment != 1) {
				branchTypes[MAX_TREEPARTS - 1] = RandomNum
						.getRandomUInt(MAX_BRANCHTYPES);
			} else {
				branchTypes[MAX_TREEPARTS - 1] = BRANCHTYPE_01;
			}
		}
	}

	/** cutting branch
	 * 
	 * @param direction
	 * 	true for right side, false for left side
	 */
	public void chop(boolean direction) {
		// Input is ignored until both the column shift and the chop frames have finished.
		if (!chopInProgress && !bPlayerChop) {
			if (direction) {
				playerPosition = POS_RIGHT;
			} else {
				playerPosition = POS_LEFT;
			}
			// The bottom part is checked after the side switch, so moving into a branch on that
			// side ends the round without scoring.
			if (checkGameOver()) {
				gameOver();
			} else {
				// chop - play random sound
				playChopSound();
				bEnergyAdd = true;
				// The gain shrinks with level: 31 at level 0, 30 after 25 points, and so on; the
				// total is capped at 1000.
				actEnergy += ENERGY_LVL[currEnergyLvl];
				if (actEnergy > MAX_ENERGY) {
					actEnergy = MAX_ENERGY;
				}
				chopInProgress = true;
				// The animation is told whether the bottom part carried a branch, and which one,
				// before updateTree shifts that part away.
				startChopAnimation(playerPosition, treeParts[0] != TYPE_FREE, branchTypes[0]);
				bPlayerChop = true;
				// Starts the chop sequence that updatePlayer steps through frames 1 to 3.
				iPlayerFrame = 1;
			}
		}
	}

	/** set game over and check for medal, submit highscore
	 * 
	 */
	private void gameOver() {
		bGameOver = true;
		setMedal();
		saveHighscore();
	}
	
	private boolean checkGameOver() {
		// The player dies when the bottom part's branch is on the player's side; a bare part or a
		// branch on the other side is passed.
		return ((playerPosition == POS_RIGHT && treeParts[0] == TYPE_RIGHT) || (playerPosition == POS_LEFT && treeParts[0] == TYPE_LEFT));
	}

	/** 
	 * Returns true if tree cuts player over
	 */
	public boolean isGameOver() {
		return bGameOver;
	}

	/** set medal of result score
	 * 
	 */
	private void setMedal() {
		// Highest threshold first. For example, a score of 260 gives medal 2, and a score under
		// 100 leaves iMedal as it was: 0 after resetDataBeforePlay, or the earlier value after a
		// revive.
		if (iScore >= MEDAL_POINTS[2]) {
			gameScreen.iMedal = 3;
		} else if (iScore >= MEDAL_POINTS[1]) {
			gameScreen.iMedal = 2;
		} else if (iScore >= MEDAL_POINTS[0]) {
			gameScreen.iMedal = 1;
		}
	}

	public void saveHighscore() {
		//check for highscore
		if (iScore > Profile.iBestScore) {
			// Only a strictly higher score is stored and saved, so a tie does not write the
			// profile.
			Profile.iBestScore = iScore;
			Profile.save();
		}
	}
	
	/**
	 * 
	 * @return a current score
	 */
	public int getScore() {
		return iScore;
	}

	/** draw tree
	 * 
	 * @param g
	 */
	private void paintTree(Graphics g) {
		// Paint stump image
		g.drawImage(imgPen[iEnviroment], iTreeX, iTreeY + iTreeH, 80);
		// While a chop runs, the bottom part is not drawn here and treeStepPaint is not advanced
		// for it, so part 1 takes the bottom slot. iTreeY is also lifted by half a tile; this does
		// not build up, because updateTree recomputes iTreeY every update. iTreeDownAnimOffset
		// then moves the column down.
		for (int i = 0; i < MAX_TREEPARTS; i++) {
			if (i == 0 && chopInProgress) {
				iTreeY -= (iTreeH >> 1);
			} else {
				paintTreeTile(g, iTreeX, iTreeY + iTreeDownAnimOffset, treeParts[i], branchTypes[i]);
			}
		}
		// Reset so the next pass starts again at the bottom slot.
		treeStepPaint = 0;
	}

	/**
	 * draw tree tiles. called by paintTree
	 * @param g
	 * @param x
	 * @param y
	 * @param tileType
	 * 	TYPE CONST
	 * @param branchType
	 * 	BRANCHTYPE CONST
	 */
	private void paintTreeTile(Graphics g, int x, int y, int tileType,	int branchType) {
		// Each call draws its tile one tile height above the previous one: y minus treeStepPaint
		// tile heights.
		g.drawImage(imgTree[iEnviroment], x, y - treeStepPaint * iTreeH, 80);
		
		//draw right branch
		if (tileType == TYPE_RIGHT) {
			// Branch sprites are shared, so transform and position are set on every draw. The
			// right branch is the mirrored sprite placed at the trunk's right edge, centered
			// vertically on the point one tile height below this tile's Y.
			sprBranches[iEnviroment][branchType].setTransform(Sprite.TRANS_MIRROR);
			sprBranches[iEnviroment][branchType].setPosition((iTreeW >> 1) + x, y - treeStepPaint * iTreeH +iTreeH - (iTwigHeight >> 1));
			sprBranches[iEnviroment][branchType].paint(g);
			//draw left branch
		} else if (tileType == TYPE_LEFT) {
			sprBranches[iEnviroment][branchType].setTransform(Sprite.TRANS_NONE);
			// The left branch ends at the trunk's left edge: x minus half the trunk minus the twig
			// width.
			sprBranches[iEnviroment][branchType].setPosition(x - iTwigWidth - (iTreeW >> 1), y - treeStepPaint * iTreeH +iTreeH - (iTwigHeight >> 1));
			sprBranches[iEnviroment][branchType].paint(g);
		}
		treeStepPaint++;
	}

	/** draw player
	 * 
	 * @param g
	 */
	private void paintPlayer(Graphics g) {
		// Game over: dust frames 0-2 are painted alone, then the grave with frames 3 and 4 over
		// it, then the grave only. Frame and Y come from updatePlayer.
		if (bGameOver) {
			if (dustActFrame < 3){
				sprGraveDust[iEnviroment].setFrame(dustActFrame);
				sprGraveDust[iEnviroment].setPosition(iPlayerX + (imgGrave[iEnviroment].getWidth() >> 1) - (sprGraveDust[iEnviroment].getWidth() >> 1), 
								iPlayerY + (imgGrave[iEnviroment].getHeight() >> 1) - (sprGraveDust[iEnviroment].getHeight() >> 1));
				sprGraveDust[iEnviroment].paint(g);
			} else {
				g.drawImage(imgGrave[iEnviroment], iPlayerX, iPlayerY, Graphics.TOP | Graphics.LEFT);
				if (dustActFrame < MAX_DUST_FRAMES){
					sprGraveDust[iEnviroment].setFrame(dustActFrame);
					sprGraveDust[iEnviroment].setPosition(iPlayerX + (imgGrave[iEnviroment].getWidth() >> 1) - (sprGraveDust[iEnviroment].getWidth() >> 1), 
									iPlayerY + (imgGrave[iEnviroment].getHeight() >> 1) - (sprGraveDust[iEnviroment].getHeight() >> 1));
					sprGraveDust[iEnviroment].paint(g);
				}
			}
		} else {
			if (playerPosition == POS_RIGHT) {
				// The sprite faces one way by default and is mirrored when standing on the right.
				sprPlayer[gameScreen.iSelectedHero].setTransform(Sprite.TRANS_MIRROR);
			} else {
				sprPlayer[gameScreen.iSelectedHero].setTransform(Sprite.TRANS_NONE);
			}
			sprPlayer[gameScreen.iSelectedHero].setFrame(iPlayerFrame);
			sprPlayer[gameScreen.iSelectedHero].setPosition(iPlayerX, iPlayerY);
			// Shadow centered under the sprite's feet, shifted by iOffShdw away from the sprite's
			// center on the side the player stands.
			if (playerPosition == POS_LEFT) {
				// leftShadow
				g.drawImage(imgPlayerShadow[iEnviroment], sprPlayer[gameScreen.iSelectedHero].getX()
						+ (sprPlayer[gameScreen.iSelectedHero].getWidth() >> 1)
						- (imgPlayerShadow[iEnviroment].getWidth() >> 1) - iOffShdw, sprPlayer[gameScreen.iSelectedHero].getY()
						+ sprPlayer[gameScreen.iSelectedHero].getHeight()
						- (imgPlayerShadow[iEnviroment].getHeight() >> 1), Graphics.TOP
						| Graphics.LEFT);
				
			} else if (playerPosition == POS_RIGHT) {
				// rightShadow
				g.drawImage(imgPlayerShadow[iEnviroment], sprPlayer[gameScreen.iSelectedHero].getX()
						+ (sprPlayer[gameScreen.iSelectedHero].getWidth() >> 1)
						- (imgPlayerShadow[iEnviroment].getWidth() >> 1) + iOffShdw, sprPlayer[gameScreen.iSelectedHero].getY()
						+ sprPlayer[gameScreen.iSelectedHero].getHeight()
						- (imgPlayerShadow[iEnviroment].getHeight() >> 1), Graphics.TOP
						| Graphics.LEFT);
			}
			sprPlayer[gameScreen.iSelectedHero].paint(g);
		}
	}

	private void paintEnergy(Graphics g) {
		g.setColor(COLOR_BROWN_DARK);
		// Background in two bands, then the filled part up to iEnergyActW in two bands.
		g.fillRect(iEnergyX, iEnergyY, iEnergyMaxW, iEnergyH >> 1);
		g.setColor(COLOR_BROWN_LIGHT);
		g.fillRect(iEnergyX, iEnergyY + (iEnergyH >> 1), iEnergyMaxW, iEnergyH >> 1);
		// After a chop, one paint fills the bar in a single brighter color over its full height.
		// The flag is cleared here, so the flash lasts one paint.
		if (bEnergyAdd) {
			g.setColor(0xE94949);
			bEnergyAdd = false;
			g.fillRect(iEnergyX, iEnergyY, iEnergyActW , iEnergyH);
		} else {
			g.setColor(COLOR_RED_DARK);
			g.fillRect(iEnergyX, iEnergyY, iEnergyActW, iEnergyH >> 1);
			g.setColor(COLOR_RED_LIGHT);
			g.fillRect(iEnergyX, iEnergyY + (iEnergyH >> 1), iEnergyActW, iEnergyH >> 1);
		} 
	}

	/**
	 * paint actual score in game (paint while you are chopping)
	 * @param g
	 */
	private void paintScore(Graphics g) {
		if (iScore >= 0) {
			String s = String.valueOf(iScore);
			int x = MainCanvas.WIDTH >> 1;
			// Centered horizontally at a quarter of the screen height.
			gameScreen.fontNumbersBig.drawString(g, s.toCharArray(), x, MainCanvas.HEIGHT >> 2, 0x60);
		}
	}

	private void paintChopAnimations(Graphics g) {
		for (int i = 0; i < chopAnimations.length; i++) {
			chopAnimations[i].paint(g, imgTree[iEnviroment]);
		}
	}
	
	private void paintTopBar(Graphics g) {
		g.setColor(0x451E0D);
		g.fillRect(iTopBarX, iTopBarY, iTopBarW, iTopBarH);
		gameScreen.paintTable(g, gameScreen.sprDialog2, iBestScoreCenterX, iBestScoreCenterY, iBestScoreW, iBestScoreH);
		
		paintEnergy(g);	
		paintBestScore(g);
	}

	/**
	 * countdown before resuming the game from pause
	 * @param g
	 */
	private void paintTimer(Graphics g) {
		// The digit is only shown while resuming from pause.
		if (gameScreen.bIsFromPause) {
			gameScreen.fontNumbers.drawString(g, strSec, MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1, 0x60);
		}
	}

	/** paint best score Message: label and value
	 * 
	 * @param g
	 */
	private void paintBestScore(Graphics g) {
		if (gameScreen.iBestScore >= 0) {
			String sBestScore = gameScreen.sTextInfo + ": ";
			String sScore = String.valueOf(gameScreen.iBestScore);
			
			// Label and value use different fonts, so the start X subtracts half of each width to
			// center the pair as one line.
			int x = (MainCanvas.WIDTH >> 1) - (gameScreen.fontMain1.stringWidth(sBestScore.toCharArray()) >> 1)	- (gameScreen.fontNumbers.stringWidth(sScore.toCharArray()) >> 1);
			gameScreen.fontMain1.drawString(g, sBestScore.toCharArray(), x, iBestScoreTextCenterY - (gameScreen.fontMain1.getHeight() >> 1) - ScreenMain.onePixel, Graphics.TOP | Graphics.LEFT);
			x += gameScreen.fontMain1.stringWidth(sBestScore.toCharArray());
			gameScreen.fontNumbers.drawString(g, sScore.toCharArray(), x, iBestScoreTextCenterY - (gameScreen.fontNumbers.getHeight() >> 1) - ScreenMain.onePixel, Graphics.TOP | Graphics.LEFT);
		}
	}
	/**draw arrows & text for to chop
	 * 
	 * @param g
	 * @param topY Y top
	 * @param centerX
	 * @param sText
	 * @param left arrow
	 */
	private void paintTutorialArrow(Graphics g, int centerX, int topY, String sText, boolean left) {
		if (!gameScreen.bIsFromPause){
			// gameScreen.iShiftX, advanced by updateShift during GAME_READY, moves the left arrow
			// leftward and the right arrow rightward by the same amount.
			int aminOff = gameScreen.iShiftX;
			int x;
			if (left) {
				tempTutorialSpr = sprTutorialLeft;
				x = centerX - aminOff;
			} else {
				tempTutorialSpr = sprTutorialRight;
				x = centerX + aminOff;
			}
		
			if (left){
				tutorialTextW = gameScreen.fontMain1.stringWidth(sText.toCharArray()) - gameScreen.fontMain1.getSpaceWidth()/2;
			} else {
				tutorialTextW = gameScreen.fontMain1.stringWidth(sText.toCharArray());
			}
			tutorialSprW = tempTutorialSpr.getWidth();
			// Number of middle segments, at least one; for example, text 50 wide with 16 pixel
			// segments gives 3.
			tutorialCountSpr = tutorialTextW / tutorialSprW;
			if (tutorialCountSpr == 0) {
				tutorialCountSpr++;
			} 
			// Starts the bar so that its count + 2 segments are centered on x: 3 segments give x -
			// 2*16 - 8 = x - 40, half of 80; 2 segments give x - 32, half of 64.
			if (!(tutorialCountSpr%2 == 0)) { 
				tutorialLeftX = x - (((tutorialCountSpr-1) >> 1) + 1)*tutorialSprW - (tutorialSprW>>1);					
			} else {
				tutorialLeftX = x - (((tutorialCountSpr) >> 1) + 1)*tutorialSprW;
			}
			// Frame 0 is the start cap, frame 1 the repeated middle and frame 2 the end cap, each
			// moved one segment to the right.
			tempTutorialSpr.setFrame(0);
			tempTutorialSpr.setPosition(tutorialLeftX, topY);
			tempTutorialSpr.paint(g);
			tempTutorialSpr.setFrame(1);
			for (int i = 0; i < tutorialCountSpr; i++) {
				tempTutorialSpr.move(tutorialSprW, 0);				
				tempTutorialSpr.paint(g);
			}
			tempTutorialSpr.setFrame(2);
			tempTutorialSpr.move(tutorialSprW, 0);
			tempTutorialSpr.paint(g);
			
			// Text is centered over the middle segments only, skipping the start cap.
			tutorialTextX = tutorialLeftX + tutorialSprW + ((tutorialCountSpr * tutorialSprW >> 1)-(tutorialTextW >> 1));
			gameScreen.fontMain2.drawString(g, sText.toCharArray(), tutorialTextX, (tempTutorialSpr.getHeight() >> 1) + topY - (ScreenMain.onePixel>>1), 0x20|0x04);
		}
	}

	/**
	 * Paint order sets the layering: tree, then player, then chop animations over both, then the
	 * top bar, then the overlay of the current subscreen.
	 */
	public void paint(Graphics g) {

		//	paint graphics
		paintTree(g);
		paintPlayer(g);
		
		paintChopAnimations(g);
		paintTopBar(g);
		

		switch (gameScreen.subScreen) {
		case ScreenMain.GAME_READY:
			paintTimer(g);
			paintTutorialArrow(g, iTutorialLeftX, iTutorialY, 
						Resources.resTexts[0].getHashedString(29),
					true);
			paintTutorialArrow(g, iTutorialRightX, iTutorialY, 
					Resources.resTexts[0].getHashedString(29),
				false);
			break;
		case ScreenMain.GAME_OVER:
			// iResultStep, advanced by gameScreen.updateResult, reveals the game-over text first,
			// then the result table, then the buttons.
			if (gameScreen.iResultStep > 0){		// first print text
				gameScreen.paintGameOverText(g);
			} 
			if (gameScreen.iResultStep > 1){		// next print result table
				gameScreen.paintResult(g);
			}
			if (gameScreen.iResultStep > 4){		// next print buttons
				gameScreen.paintPlayButton(g);
				gameScreen.paintReviveButton(g);
			}

			break;
		case ScreenMain.GAME_PAUSE:
			gameScreen.paintLogo(g);
			gameScreen.paintPauseMenu(g);
			break;
		case ScreenMain.GAME_INSTRUCTIONS:
			gameScreen.paintInstructions(g);
			break;
		case ScreenMain.GAME_QUIT_TO_MENU:
			gameScreen.paintLogo(g);
			gameScreen.paintQuitToMenu(g);
			break;
		case ScreenMain.GAME_MAIN:
			paintScore(g);
			break;
		}
	}

	/**
	 * Per-subscreen work runs first; updateTree and updatePlayer then run in every subscreen, so a
	 * column shift or grave animation already under way keeps going behind menus.
	 */
	public void update(long dt) {
			
		switch (gameScreen.subScreen) {
		case ScreenMain.GAME_READY:	
			gameScreen.updateShift();
			updateTimer(dt);
			updateChopAnimations(dt);
			updateTopBar(dt,true);
			break;
		case ScreenMain.GAME_MAIN:
			// Energy drains only in GAME_MAIN, so the ready countdown and the pause cost nothing.
			updateEnergy();
			updateChopAnimations(dt);
			// After game over the bar slides out, and updateGameOver waits for that before
			// switching screens.
			if (bGameOver) {
				updateTopBar(dt,false);
			} else {
				updateTopBar(dt,true);
			}
			updateGameOver();
			break;
		case ScreenMain.GAME_OVER:
			updateTopBar(dt,false);
			updateChopAnimations(dt);	
			gameScreen.updateResult(dt);
			break;
		case ScreenMain.GAME_PAUSE:
			gameScreen.updateMenu(dt);
			updateTopBar(dt,false);
			break;
		case ScreenMain.GAME_INSTRUCTIONS:
			gameScreen.updateMenu(dt);
			updateTopBar(dt,false);
			gameScreen.updateInstructions();
			break;
		case ScreenMain.GAME_QUIT_TO_MENU:
			updateTopBar(dt,false);
			break;
		}
		
		updateTree(dt);
		
		updatePlayer(dt);
	}

	private void updateChopAnimations(long dt) {
		for (int i = 0; i < chopAnimations.length; i++) {
			chopAnimations[i].update(dt);
		}
	}
	
	private void updateTopBar(long dt, boolean bShow) {
		// Each call moves the bar one step toward Y 0 when shown or toward -iTopBarH when hidden,
		// and stops there.
		if (bShow) {	// show topbar			
			if (iTopBarY < 0) {
				setTopBarYPosition(iTopBarY + iTopBarAnimationStep);
			}
		} else {		// hide topbar
			if (iTopBarY > 0 - iTopBarH) {
				setTopBarYPosition(iTopBarY - iTopBarAnimationStep);
			}
		}
	}

	private void updateTimer(long dt) {
		// Counts down 3000 ms only when resuming from pause. The digit reflects the time before
		// this update's subtraction: for example, 2100 shows '3' and 900 shows '1'.
		if (gameScreen.bIsFromPause) {
			if (sec > 0) {
				if (sec > 2000){
					strSec[0] = '3';
				} else if (sec > 1000) {
					strSec[0] = '2';
				} else if (sec > 0) {
					strSec[0] = '1';
				}
				sec -= dt;
			} else {
				// Reset for the next resume before returning to GAME_MAIN.
				sec = 3000;
				gameScreen.nextScreen(gameScreen.SCREEN_GAME, ScreenMain.GAME_MAIN);
				gameScreen.bIsFromPause = false;
			}
		}
	}

	private void updateGameOver() {
		if (bGameOver) {
			// The result screen starts only after the top bar is fully hidden and the grave has
			// reached its resting Y.
			if ((iTopBarY <= 0 - iTopBarH) && (iPlayerY >= iGraveEndY)) {	
				gameScreen.nextScreen(gameScreen.SCREEN_GAME, ScreenMain.GAME_OVER);
			}
		}
	}

	public void updatePlayer(long dt) {
		if (bGameOver) {
			// During the first three dust frames the grave is held at its start Y; each frame
			// lasts until more than dustFrameDuration (80 ms) of dt has built up.
			if (dustActFrame < 3) {
				if(	dustActFrameDuration	 > dustFrameDuration){
					dustActFrameDuration = 0;
					dustActFrame++;
				}
				iPlayerY = iGraveStartY;
				dustActFrameDuration += dt;
			} else {
				if (dustActFrame < MAX_DUST_FRAMES) {
					if(	dustActFrameDuration	 > dustFrameDuration){
						dustActFrameDuration = 0;
						dustActFrame++;
					}
				}
				dustActFrameDuration += dt;					
				// Settling bounce with onePixel 1, end Y 100 and start Y 99: iGraveStep 1 gives
				// 98, 0 gives 99 and -1 gives 100. After that Y stays at 100 and iGraveStep goes
				// back to 1 for the next round.
				if (iPlayerY < iGraveEndY) {
					iPlayerY = iGraveStartY - iGraveStep * ScreenMain.onePixel;
					iGraveStep--;
				} else {
					iGraveStep = 1;
					iPlayerY = iGraveEndY;
				}
			}
			// The grave takes the X for the side the player last stood on.
			if (playerPosition == POS_LEFT) {
				iPlayerX = iGraveLeftX;
			} else {
				iPlayerX = iGraveRightX;
			}
		} else {
			actFrameDuration += dt;
			// Idle: frames 0 and 1 alternate every 320 ms.
			if (!bPlayerChop){
				if(	actFrameDuration	 > frameDuration){
					actFrameDuration = 0;
					if (iPlayerFrame == 0) {
						iPlayerFrame = 1;
					} else if (iPlayerFrame == 1) {
						iPlayerFrame = 0;
					}
				}
			} else if(	actFrameDuration	 > chopFrameDuration){
				// Chopping: the frame steps 1, 2, 3 each time more than chopFrameDuration ms has
				// built up, then returns to idle frame 0 and clears bPlayerChop.
				actFrameDuration = 0;
				if (iPlayerFrame < 3) {
					iPlayerFrame++;
				} else if (iPlayerFrame == 3) {
					bPlayerChop = false;
					iPlayerFrame = 0;
				} 
			}
			
			// Position is set every update, which also puts the player back at standing height
			// after a grave.
			iPlayerY = iPlayerHeroY;
			if (playerPosition == POS_LEFT) {
				iPlayerX = iPlayerLeftX;
			} else {
				iPlayerX = iPlayerRightX;
			}
		}
	}

	private void updateTree(long dt) {
		// Set tiles' X position
		iTreeX = (MainCanvas.WIDTH >> 1);

		// Set tiles' Y position
		iTreeY = MainCanvas.HEIGHT - iTreeH - imgPen[iEnviroment].getHeight() - gameScreen.imgBtnPause.getHeight();

		// For TIME_ANIMATION_TREEDOWN ms the column slides down by iTreeDownAnimStep per update.
		// Once that time has passed, the arrays shift by one, the old bottom part is dropped and a
		// new top part is drawn.
		if (chopInProgress) {
			if (actAnimTreeDownTime >= TIME_ANIMATION_TREEDOWN) {
				actAnimTreeDownTime = 0;
				iTreeDownAnimOffset = 0;
				for (int i = 0; i < (MAX_TREEPARTS - 1); i++) {
					treeParts[i] = treeParts[i + 1];
					branchTypes[i] = branchTypes[i + 1];
				}
				generateNextTreePart();
				// The new bottom part is checked against the side the player stands on; a branch
				// there ends the round and the point is not scored.
				if (!checkGameOver()) {
					iScore++;
					// Every 25 points the energy level rises (at 25 the gain becomes 30) until the
					// last of the twelve levels.
					if (iScore % 25 == 0){
						if (currEnergyLvl < ENERGY_LVL.length -1){
							currEnergyLvl++;
						}
					}
				} else {
					// End game
					gameOver();
				}

				// Cleared last, so chop stays locked for the whole slide.
				chopInProgress = false;
			} else {
				// tree down
				iTreeDownAnimOffset += iTreeDownAnimStep;
				// Capped so the slide never passes one full tile.
				if (iTreeDownAnimOffset > iTreeH) {
					iTreeDownAnimOffset = iTreeH;
				}
			}
			actAnimTreeDownTime += dt;
		}
	}
	
	private void updateEnergy() {
		// Fixed drain of 6 per update, whatever dt is. Starting from 500 with no chops, the 84th
		// update reaches -4 and ends the round.
		actEnergy -= 6;
		if (actEnergy <= 0) {
			gameOver();
		} else {
			iEnergyActW = getActEnergyW();
		}
	}
	
}
