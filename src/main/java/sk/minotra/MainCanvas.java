/*
 * Runs the game as a stack of screens on a full-screen canvas. A loop thread sends elapsed time to
 * every screen about every 40 ms, paint draws all screens from bottom to top, and input goes only
 * to the top screen. The paintIn and paintPaused flags let screen switches wait for a frame in
 * progress before a screen is hidden. The first upright paint sets up graphics for the measured
 * size and pushes ScreenMain; until then the loop only asks for repaints. If the screen is turned
 * against the configured orientation, a rotate image is shown and updates and input stop.
 */
package sk.minotra;

import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.ads.BannerAd;
import sk.minotra.ads.FullScreenAd;
import sk.minotra.fx.SoundManager;
import sk.minotra.screen.IScreen;
import sk.minotra.screen.ScreenMain;
import sk.minotra.util.Keys;

public class MainCanvas extends GameCanvas implements Runnable {

    public static int callResumeCounter = 0;

    //velkost displeja
    public static int WIDTH = 0;
    public static int HEIGHT = 0;

    public static int WIDTH_FROM_DC = 0;
    public static int HEIGHT_FROM_DC = 0;

    /**
     * Used as the least number of milliseconds between two updates, not as a frame count: 40 ms
     * gives at most 25 updates per second.
     */
    public static final int FPS = 40;

    public static int lastPointerPressedX = 0;
    public static int lastPointerPressedY = 0;
    public static SoundManager soundManager;

    /**
     * The last element is the top screen: it alone gets input, and paint draws it last so it
     * covers the others.
     */
    private Vector<IScreen> activeScreens = new Vector();
    private static Thread mainThread;
    private boolean interuptionIn;
    private volatile boolean paintIn;
    public volatile boolean paintPaused;
    private boolean bScreenSizeAdjusted;
    private boolean handsetTilted;
    public static BannerAd badd;
    public static FullScreenAd fullad;

    static {
        // Parses a "WxH" text, e.g. "480x800" gives WIDTH 480 and HEIGHT 800. A text with no 'x'
        // makes substring throw, and non-digits make valueOf throw. The catch then leaves every
        // size at 0, and with both configured values 0 the tilt test in paint can never be true.
        String str = "%InlogicFullScreenSize%";
        try {

            WIDTH = WIDTH_FROM_DC = Integer.valueOf(str.substring(0, str.indexOf("x")));
            HEIGHT = HEIGHT_FROM_DC = Integer.valueOf(str.substring(str.indexOf("x") + 1));
        } catch (Exception e) {
            System.out.println(Thread.currentThread() + ": WARNING! InlogicFullScreenSize is not set! (screen autodetect)");
        }
    }//end static constructor

    public MainCanvas() {
        // False keeps key events flowing to keyPressed and keyReleased instead of suppressing
        // them.
        super(false);
        // initCanvas already starts a loop thread. When startGame later assigns a new mainThread,
        // the first thread leaves its loop at its next check.
        initCanvas();
        Keys.canvas = this;
        handsetTilted = false;
        soundManager = new SoundManager();
        soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES);
        SoundManager.LoadSfxList(Sounds.GAME_SOUND_FILES);

        // The listener reads the static badd at click time, which is after the assignment has
        // finished.
        badd = new BannerAd(InlogicMidletActivity.DEFAULT_ACTIVITY, "YOUR_BANNER_AD_UNIT_ID", 49, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badd.closeAd();
            }
        });
        fullad = new FullScreenAd(InlogicMidletActivity.DEFAULT_ACTIVITY, "YOUR_INTERSTITIAL_AD_UNIT_ID");
    }
//ako zacat hrat hru

    public void startGame() {

        // Replacing mainThread ends any earlier loop, because run keeps going only while its own
        // thread is mainThread.
        mainThread = new Thread(this);
        mainThread.start();
    }

    public void pausePaint() {
        paintPaused = true;
    }

    private void initCanvas() {
        this.setFullScreenMode(true);

        mainThread = new Thread(this);
        mainThread.start();

        interuptionIn = false;
        paintIn = false;
        paintPaused = false;
        bScreenSizeAdjusted = false;

        lLastRun = 0;
    }
//screeny
    public void changeLastActiveScreen(IScreen scr) {
        // A null screen or an empty stack does nothing, so this cannot place the first screen; use
        // addActiveScreen for that.
        if (scr == null || activeScreens.size() == 0) {
            return;//nie je co menit
        }

        Keys.resetAllPressedKeysAndActions();

        // Pauses painting and busy-waits until any frame in progress ends, so afterHide never runs
        // while paint is still drawing the outgoing screen.
        paintPaused = true;
        while (paintIn) {
            System.out.println("wait");
        }
        activeScreens.lastElement().afterHide();
        activeScreens.removeElement(activeScreens.lastElement());
        System.gc();
        // beforeShow runs before the push, so the screen is prepared before its first update or
        // paint.
        scr.beforeShow();

        activeScreens.addElement(scr);
        lLastRun = System.currentTimeMillis();//do not recount first frame after modallity
        paintPaused = false;

    }

    /**
     * Does not pause painting or wait, which is why paint can call it to push ScreenMain while
     * paintIn is still true.
     */
    public void addActiveScreen(IScreen scr) {
        if (scr == null) {
            return;
        }

        Keys.resetAllPressedKeysAndActions();
        scr.beforeShow();
        activeScreens.addElement(scr);
        
    }

    /**
     * The screen left on top receives no beforeShow call.
     */
    public void removeLastActiveScreen() {
        if (activeScreens.size() == 0) {
            return;
        }

        Keys.resetAllPressedKeysAndActions();
        paintPaused = true;
        while (paintIn) {
            System.out.println("wait");
        }//musime cakat pokym sa dokresli to, co sa zacalo
        activeScreens.lastElement().afterHide();
        activeScreens.removeElement(activeScreens.lastElement());
        System.gc();
        paintPaused = false;
    }

    @Override
    public void hideNotify() {

        // The flag makes repeated calls stop sound and notify the screen only once. Before the
        // first upright paint there is no screen yet to notify.
        if (!interuptionIn) {
            interuptionIn = true;

            soundManager.Stop();
            if (activeScreens.size() > 0) {
                activeScreens.lastElement().beforeInteruption();
            }

        }

    }

    @Override
    public void showNotify() {

        // Only acts after a matching hideNotify; a second call does nothing until the next
        // interruption.
        if (interuptionIn) {
            interuptionIn = false;
            if (activeScreens.size() > 0) {
                activeScreens.lastElement().afterInteruption();
            }
            repaint();
        }
    }

    public boolean isInterrupted() {
        return interuptionIn;
    }

    /**
     * Changes only the flag: sound is not stopped and screens are not told.
     */
    public void setInterrupted(boolean interrupted) {
        interuptionIn = interrupted;
    }
    //cas posledneho behu
    public long lLastRun;

    public void run() {

        lLastRun = System.currentTimeMillis();
        while (Thread.currentThread() == mainThread) {
            // The loop busy-polls the clock, yielding on each pass instead of sleeping until the
            // next frame is due.
            Thread.yield();
            long lCurrentTime = System.currentTimeMillis();

            // E.g. with lLastRun 1000, a time of 1039 skips the frame and 1040 runs one with a
            // delta of 40.
            if (lCurrentTime - lLastRun >= FPS) {

                // lLastRun is moved on here so the wait before the first upright paint is not
                // passed to screens as a long delta.
                if (!bScreenSizeAdjusted) {
                    repaint();
                    lLastRun = lCurrentTime;
                    continue;
                }

                // While tilted, only repaints happen and lLastRun stays put, so the first update
                // after turning back gets the whole tilted time as its delta.
                if (handsetTilted) {
                    repaint();
                } else {
                    try {
                        // The delta given to screens uses the time read before this sleep.
                        Thread.sleep(10);
                    } catch (Exception e) {
                    }

                    // The size is read on every pass, as a screen may leave the stack during an
                    // update.
                    for (int i = 0; i < activeScreens.size(); i++) {
                        activeScreens.elementAt(i).update(lCurrentTime - lLastRun);
                    }
                    // changeLastActiveScreen can set lLastRun to a time later than lCurrentTime;
                    // this check keeps it from moving back.
                    if (lCurrentTime > lLastRun) {
                        lLastRun = lCurrentTime;
                    }
                }
            }
        }
    }

    public void paint(Graphics g) {
        // paintIn lets the screen-switch methods wait for this frame to finish. It is raised
        // before paintPaused is read: a switch that has just paused painting either sees this
        // frame and waits for it, or this frame sees the pause.
        paintIn = true;
        if (!paintPaused) {

            //rotacia ak sa otoci mobil
            HEIGHT = g.getClipHeight();
            WIDTH = g.getClipWidth();
            // E.g. a configured 480x800 and a clip of 800x480 counts as tilted. After the rotate
            // image is drawn, WIDTH and HEIGHT are swapped back to 480 and 800.
            if ((WIDTH_FROM_DC < HEIGHT_FROM_DC && WIDTH > HEIGHT) || (WIDTH_FROM_DC > HEIGHT_FROM_DC && WIDTH < HEIGHT)) {
                handsetTilted = true;
                paintRotate(g);
                //swap width and height
                int h = HEIGHT;
                HEIGHT = WIDTH;
                WIDTH = h;
            } else {
                handsetTilted = false;
                // Runs only on the first upright frame: graphics are set up for this size, and the
                // first screen is pushed before the stack is drawn below.
                if (!bScreenSizeAdjusted) {
                    Resources.initGraphicsDirs(WIDTH, HEIGHT);
                    bScreenSizeAdjusted = true;
                    addActiveScreen(new ScreenMain(this));
                }

                if (activeScreens.size() > 0) {
                    // Clears to black, then draws each screen with a count taken once before the
                    // loop.
                    g.setColor(0);
                    g.fillRect(0, 0, WIDTH, HEIGHT);

                    // kresli aktivne screeny
                    g.setColor(0xffffff);
                    g.setClip(0, 0, WIDTH, HEIGHT);

                    int count = activeScreens.size();
                    for (int i = 0; i < count; i++) {
                        activeScreens.elementAt(i).paint(g);
                    }
                }
            }

        }
        paintIn = false;
    }

    private void paintRotate(Graphics g) {
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.setColor(0);
        g.fillRect(0, 0, WIDTH, HEIGHT);

        // When the image is not loaded yet, this frame loads it and draws nothing over the black;
        // a later frame draws it.
        if (Resources.resImgs[0] == null) {
            Resources.loadImage(0);
        } else {
            g.drawImage(Resources.resImgs[0], WIDTH / 2, HEIGHT / 2, 96);
        }
    }

    public void keyPressed(final int nKey) {
        // Input is dropped while tilted. Keys records the press before the top screen gets it.
        if (!handsetTilted) {
     
            Keys.keyPressed(nKey);
            if (activeScreens.size() > 0) {
                activeScreens.lastElement().keyPressed(nKey);
            }
        }
    }

    private void onKeyReleased(final int nKey) {
        // The top screen gets the release before Keys records it.
        if (activeScreens.size() > 0) {
            activeScreens.lastElement().keyReleased(nKey);
        }
        Keys.keyReleased(nKey);
    }

    public void keyReleased(final int nKey) {
        if (!handsetTilted) {
            onKeyReleased(nKey);
        }
    }
    
    
    public void pointerPressed(int x, int y) {
        if (!handsetTilted) {
        	
        	// A touch during an interruption first resumes the screen and asks for a repaint, then
        	// is handled as a normal press.
        	if(interuptionIn) showNotify();
        	
            // Kept in statics so other code can read where the last touch began.
            lastPointerPressedX = x;
            lastPointerPressedY = y;
            if (activeScreens.size() > 0) {
                activeScreens.lastElement().pointerPressed(x, y);
            }
        }
    }

    public void pointerDragged(int x, int y) {
        if (!handsetTilted) {
            if (activeScreens.size() > 0) {
                activeScreens.lastElement().pointerDragged(x, y);
            }
        }
    }

    public void pointerReleased(int x, int y) {
        if (!handsetTilted) {
            if (activeScreens.size() > 0) {
                activeScreens.lastElement().pointerReleased(x , y );
            }
        }
    }

}
