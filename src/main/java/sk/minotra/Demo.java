/*
 * Holds the French texts for purchase and unlock prompts, a few shared static flags and counters,
 * and one eagerly built instance that keeps a reference to the main screen. Callers reach the
 * instance through getInstance and can store or read the ScreenMain there. The level check in this
 * class reports every level as open.
 */
package sk.minotra;

import android.app.Dialog;
import android.content.Context;

import inlogic.android.app.InlogicMidletActivity;

import sk.minotra.screen.ScreenMain;

public class Demo {

	public static final String DEMO_DEBUG = "DEMO";

	public static final String APP_ID_SFR = "YOUR_SFR_APP_ID";

	// In Application purchase product IDs
	public static final int PRODUCT_ID_1 = 1;

	public static final String buyFirst = "D\u00e9bloquer le pack facile?";
	public static final String buySecond = "D\u00e9bloquer le pack moyen?";
	public static final String buyThird = "D\u00e9bloquer le pack difficile?";
	public static final String buyFourth = "D\u00e9bloquer le mode infini?";
	public static final String buyFullVersion = "Acheter la version compl\u00e8te?";
	public static final String codeInvalid = "Le code saisi est invalide.";
	public static final String doYouWantToUnlockFirstForXY = "Voulez-vous d\u00e9bloquer le pack facile pour ";
	public static final String doYouWantToUnlockSecondForXY = "Voulez-vous d\u00e9bloquer le pack moyen pour ";
	public static final String doYouWantToUnlockThirdForXY = "Voulez-vous d\u00e9bloquer le pack difficile pour ";
	public static final String doYouWantToUnlockFourthForXY = "Voulez-vous d\u00e9bloquer le mode infini pour ";
	public static final String doYouWantToUnlockFullForXY = "Voulez-vous d\u00e9verrouiller le jeu complet pour ";
	public static final String paymentSuccessful = "Paiement accept\u00e9!";
	public static final String pleaseWait = "Paiement en cours, veuillez patienter";
	public static final String smsCodeDialogTitle = "Veuillez entrer le code d'activation re\u00e7u par SMS";
	public static final String youHaveBoughtFirst = "Merci, votre paiement a \u00e9t\u00e9 accept\u00e9. Vous pouvez maintenant jouer le pack facile.";
	public static final String youHaveBoughtSecond = "Merci, votre paiement a \u00e9t\u00e9 accept\u00e9. Vous pouvez maintenant jouer le pack moyen.";
	public static final String youHaveBoughtThird = "Merci, votre paiement a \u00e9t\u00e9 accept\u00e9. Vous pouvez maintenant jouer le pack difficile.";
	public static final String youHaveBoughtFourth = "Merci, votre paiement a \u00e9t\u00e9 accept\u00e9. Vous pouvez maintenant jouer le mode infini.";
	public static final String youHaveBoughtFullVersion = "Merci, votre paiement a \u00e9t\u00e9 accept\u00e9. Vous pouvez maintenant jouer au jeu complet.";
	public static final String youHaveFinishedDemo = "Vous avez termin\u00e9 la d\u00e9mo!";

	/**
	 * Built when the class loads, so getInstance returns this same object on every call and never
	 * returns null.
	 */
	private static Demo singleton = new Demo();

	/**
	 * Shared static state that starts at zero and false; nothing in this class changes these
	 * values.
	 */
	public static int maxNumOfGames = 0;
	public static int numOfGames = 0;
	public static boolean isFullUnlocked = false;
	/**
	 * Starts as null; this class never assigns it.
	 */
	public static Dialog currentDialog = null;

	/**
	 * The keys are the file name with a suffix appended and no separator, e.g. firstKey becomes
	 * "com.inlogic.timberguyfirstKey".
	 */
	private static String preferenceFileName = "com.inlogic.timberguy";
	private static String firstKey = preferenceFileName + "firstKey";
	private static String gameCounterKey = preferenceFileName + "gameCounterKey";

	/**
	 * Read once, when the instance is built at class load; a later change to DEFAULT_ACTIVITY is
	 * not seen here.
	 */
	Context context = InlogicMidletActivity.DEFAULT_ACTIVITY;
	ScreenMain screenMainInstance = null;

	/**
	 * Stores the reference as given; getScreenMainInstance returns null until this has been
	 * called.
	 */
	public void setScreenMainInstance(ScreenMain screenMainInstance) {
		this.screenMainInstance = screenMainInstance;
	}

	public ScreenMain getScreenMainInstance() {
		return screenMainInstance;
	}

	public static Demo getInstance() {
		return singleton;
	}

	// All levels are unlocked in this build
	public boolean checkIfLevelLocked(int numOfGames, boolean showDialog) {
		// Both arguments are ignored, so a caller gets false whatever showDialog is, and no dialog
		// is shown.
		return false;
	}
}
