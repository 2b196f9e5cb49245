/*
 * Entry point: the constructor publishes the instance for quitApp and the tests, and only the
 * first startApp puts a SplashCanvas on the display; pausing and destroying do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The program's start, the MIDlet the host loads: shows the splash, which hands on to the game.
 */
public class GMIDlet extends MIDlet {
    /**
     * Set by the constructor and read by quitApp and by the tests' start-up polling.
     */
    public static GMIDlet instance;
    private boolean started;

    public GMIDlet() {
        instance = this;
    }

    /** MIDP calls this again after a pause; only the first call shows the splash. */
    protected void startApp() {
        if (!started) {
            started = true;
            Display.getDisplay(this).setCurrent(new SplashCanvas());
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /** Ends the program. */
    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
