/*
 * Starts the app and drives its life cycle. The constructor registers the screen sizes the game
 * supports and maps larger screens onto them. The first startApp creates the canvas, shows it and
 * starts its loop. Later startApp and pauseApp calls become showNotify and hideNotify on that
 * canvas. requestLink and quitApp stop music and end the app, and rely on the singleton that the
 * constructor sets.
 */
package sk.minotra;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class X extends MIDlet {

	/**
	 * Set in the constructor; the static helpers below use it, so they need a constructed
	 * instance.
	 */
	static public X singleton = null;
	
	public static final boolean BUILD_NOOK = false;
	public static MainCanvas mainCanvas = null;
	
	public X()
	{
		super();
		singleton = this;

			// The sizes the game supports directly; the replacement lines that follow map other
			// sizes onto these.
			InlogicMidletActivity.addSupportedResolution(240, 320);
			InlogicMidletActivity.addSupportedResolution(240, 400);
			InlogicMidletActivity.addSupportedResolution(320, 480);
			InlogicMidletActivity.addSupportedResolution(360, 640);
			InlogicMidletActivity.addSupportedResolution(480, 600);
			InlogicMidletActivity.addSupportedResolution(480, 640);
			InlogicMidletActivity.addSupportedResolution(480, 696);
			InlogicMidletActivity.addSupportedResolution(480, 720);
			InlogicMidletActivity.addSupportedResolution(480, 768);
			InlogicMidletActivity.addSupportedResolution(480, 800);
			InlogicMidletActivity.addSupportedResolution(480, 854);
			
			// Larger screens mapped to supported resolutions
			InlogicMidletActivity.addReplacementResolution(540, 960, 480, 854);
			// Targets keep about the same aspect ratio, e.g. 1080x1920 (0.5625) maps to 480x854
			// (about 0.562).
			InlogicMidletActivity.addReplacementResolution(576, 1024, 480, 854);
			InlogicMidletActivity.addReplacementResolution(600, 1024, 480, 854);
			InlogicMidletActivity.addReplacementResolution(640, 960, 480, 720);
			InlogicMidletActivity.addReplacementResolution(640, 1024, 480, 768);
			InlogicMidletActivity.addReplacementResolution(640, 1136, 480, 854);
			InlogicMidletActivity.addReplacementResolution(720, 960, 480, 640);
			InlogicMidletActivity.addReplacementResolution(720, 1152, 480, 768);
			InlogicMidletActivity.addReplacementResolution(720, 1280, 480, 854);
			InlogicMidletActivity.addReplacementResolution(768, 1152, 480, 720);
			InlogicMidletActivity.addReplacementResolution(768, 1280, 480, 854);
			InlogicMidletActivity.addReplacementResolution(768, 1366, 480, 854);
			InlogicMidletActivity.addReplacementResolution(800, 1280, 480, 768);
			InlogicMidletActivity.addReplacementResolution(800, 1232, 480, 720);
			InlogicMidletActivity.addReplacementResolution(864, 1152, 480, 640);
			InlogicMidletActivity.addReplacementResolution(864, 1280, 480, 696);
			InlogicMidletActivity.addReplacementResolution(900, 1440, 480, 768);
			InlogicMidletActivity.addReplacementResolution(900, 1600, 480, 854);
			InlogicMidletActivity.addReplacementResolution(960, 1280, 480, 640);
			InlogicMidletActivity.addReplacementResolution(960, 1440, 480, 720);
			InlogicMidletActivity.addReplacementResolution(1024, 1280, 480, 600);
			InlogicMidletActivity.addReplacementResolution(1050, 1680, 480, 768);
			InlogicMidletActivity.addReplacementResolution(1080, 1776, 480, 800);
			InlogicMidletActivity.addReplacementResolution(1080, 1920, 480, 854);
			InlogicMidletActivity.addReplacementResolution(1152, 2048, 480, 854);
			InlogicMidletActivity.addReplacementResolution(1200, 1920, 480, 768);
			InlogicMidletActivity.addReplacementResolution(1280, 1920, 480, 720);
			InlogicMidletActivity.addReplacementResolution(1440, 2560, 480, 854);
	}

	
	
	protected void startApp() throws MIDletStateChangeException 
	{
		
		
		// mainCanvas is static, so only the first start builds the canvas; later starts resume it.
		if(mainCanvas == null)
		{
			mainCanvas = new MainCanvas();
			Display.getDisplay(this).setCurrent(mainCanvas);
			// The canvas constructor has already started a loop thread, and this call replaces it
			// with a new one.
			mainCanvas.startGame();
		}
		else
		{
			// Pairs with the hideNotify in pauseApp; showNotify acts only if that pause was
			// recorded.
			mainCanvas.showNotify();
			
		}
	}

	protected void pauseApp() 
	{
		if(mainCanvas != null)
		{
			mainCanvas.hideNotify(); 
		}
	}

	
	/**
	 * Empty, so the destroyApp calls below do nothing, and ending the app rests on
	 * notifyDestroyed.
	 */
	public void destroyApp(boolean unconditional) 
	{} 
	
	
	
	public void requestLink(String url)
	{
		// Music stops before leaving. A failed platformRequest is ignored, and the app ends either
		// way.
		MainCanvas.soundManager.Stop();
		singleton.destroyApp(true);

		try{
			platformRequest(url);
		}
		catch(Exception e)
		{
			
		}
		singleton.notifyDestroyed();
	}

	public static void quitApp()
	{
		// Static so any code can end the app, but it fails if no instance has been built or no
		// canvas has set soundManager.
		MainCanvas.soundManager.Stop();
		singleton.destroyApp(true);
		singleton.notifyDestroyed();
	}	 

}
