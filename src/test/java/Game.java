/*
 * start launches the MIDlet on MicroEmulator's headless device on a daemon thread and polls until
 * a GameCanvas is current. It keeps that canvas in a static, so every test class in the JVM shares
 * one running game. The other helpers act on that canvas directly: they press keys, read private
 * fields by reflection, walk menus by screen number, paint into offscreen images for pixels or
 * strings, and read or write the "save" record store in the game's layout.
 */
import java.awt.Graphics2D;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/** Starts the real MIDlet in MicroEmulator's headless device, once per JVM, and drives it. */
public class Game {
    /**
     * Null until start sees a GameCanvas; every other helper needs it set.
     */
    static GameCanvas canvas;
    static boolean splashShown;

    static GameCanvas start() throws Exception {
        if (canvas != null) {
            return canvas;
        }
        Thread host = new Thread(() -> Headless.main(new String[] {"--rms", "memory",
                "--appclassloader", "system", "GMIDlet"}));
        host.setDaemon(true);
        host.start();
        // Gives the host up to 60 s; on timeout start returns null, and later helpers then fail on
        // the null canvas.
        long end = System.currentTimeMillis() + 60000;
        while (canvas == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Display.getDisplay would race the MIDlet's own first call, so the display is read
            // only once the MIDlet has made it.
            MIDletContext context = MIDletBridge.getMIDletContext(GMIDlet.instance);
            MIDletAccess access = context == null ? null : context.getMIDletAccess();
            DisplayAccess display = access == null ? null : access.getDisplayAccess();
            Displayable current = display == null ? null : display.getCurrent();
            // The |= keeps the flag true once any poll has seen the splash, even after the game
            // canvas replaces it.
            splashShown |= current instanceof SplashCanvas;
            if (current instanceof GameCanvas) {
                canvas = (GameCanvas) current;
            }
        }
        return canvas;
    }

    static void keys(int... codes) {
        for (int code : codes) {
            // Calls keyPressed on the caller's thread, one code after another, with no release
            // event.
            canvas.keyPressed(code);
        }
    }

    static Object field(Object owner, String name) throws Exception {
        // A Class argument reads a static field; only fields declared on that exact class are
        // found, not inherited ones.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    static int num(String name) throws Exception {
        // Unboxes the field, so it must hold an Integer.
        return (Integer) field(canvas, name);
    }

    /** Presses fire until the given screen shows. */
    static void fireUntil(int screen) throws Exception {
        // At most 30 presses; it returns quietly if the screen never shows, and the callers'
        // asserts catch that.
        for (int i = 0; i < 30 && num("screen") != screen; i++) {
            keys(5);
        }
    }

    /** Goes back to the title menu the way a player does: settings, log off, yes. */
    static void toTitleMenu() throws Exception {
        // At most 10 rounds, one key sequence per screen; from the main screen, for example, key 7
        // opens settings (14), keys 1 and 5 pick log off (10), and keys 3 and 5 confirm to the
        // title menu (2).
        for (int i = 0; i < 10 && num("screen") != 2; i++) {
            switch (num("screen")) {
            case 1:
                keys(6, 6);
                break;
            case 10:
                keys(3, 5);
                break;
            case 13:
                keys(6);
                break;
            case 14:
                keys(1, 5);
                break;
            default:
                keys(7);
            }
        }
    }

    /** Starts a new game from the title menu and plays its intro up to the main screen. */
    static void newGame() throws Exception {
        toTitleMenu();
        // Item 0 is new game; the fire passes the intro page, and the intro lines then run to the
        // main screen.
        choose(0);
        keys(5);
        fireUntil(3);
    }

    /** Writes a save and continues it from the title menu, up to the chapter intro. */
    static void load(int chapter, int stage, int episode, int[] affinity, int... flags)
            throws Exception {
        save(chapter, stage, episode, affinity, flags);
        toTitleMenu();
        // Item 1 continues, reading the save just written.
        choose(1);
    }

    /** The state of a track's player (Player.STARTED while it plays). */
    static int track(int index) throws Exception {
        return ((Player[]) field(MusicPlayer.class, "players"))[index].getState();
    }

    /** Moves a menu's cursor down to the item. */
    static void cursorTo(int item) throws Exception {
        // Has no bound, so the item must be one the cursor can reach.
        while (num("menuCursor") != item) {
            keys(2);
        }
    }

    /** Moves a menu's cursor to the item and presses fire. */
    static void choose(int item) throws Exception {
        cursorTo(item);
        keys(5);
    }

    /** Paints the canvas into a 176x220 image and returns its pixels. */
    static int[] pixels() {
        Image image = Image.createImage(176, 220);
        // Pixel (x, y) lands at index y * 176 + x of the ARGB array.
        canvas.paint(image.getGraphics());
        int[] rgb = new int[176 * 220];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 220);
        return rgb;
    }

    /** Paints the canvas and returns the strings it draws, with or without a font for them. */
    static List<String> strings() {
        List<String> drawn = new ArrayList<>();
        J2SEMutableImage image = new J2SEMutableImage(176, 220);
        Graphics2D awt = (Graphics2D) image.getImage().getGraphics();
        awt.setClip(0, 0, 176, 220);
        // The override records each string instead of drawing it, so text is collected whether or
        // not the device has a font for it.
        canvas.paint(new J2SEDisplayGraphics(awt, image) {
            @Override
            public void drawString(String text, int x, int y, int anchor) {
                drawn.add(text);
            }
        });
        return drawn;
    }

    /** Reads record 1 of "save". */
    static byte[] saved() throws Exception {
        RecordStore store = RecordStore.openRecordStore("save", true);
        // Throws if the store has no record 1.
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        return record;
    }

    /** Writes record 1 of "save" in the layout saveGame writes. */
    static void save(int chapter, int stage, int episode, int[] affinity, int... flags)
            throws Exception {
        // Layout: big-endian chapter, stage and episode, one int per affinity, then 100 flag
        // bytes; with four affinities that is 12 + 16 + 100 = 128 bytes, with the stage at bytes 4
        // to 7.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(chapter);
        out.writeInt(stage);
        out.writeInt(episode);
        for (int value : affinity) {
            out.writeInt(value);
        }
        boolean[] set = new boolean[100];
        for (int flag : flags) {
            // Flag numbers must lie in 0 to 99.
            set[flag] = true;
        }
        for (boolean value : set) {
            out.writeBoolean(value);
        }
        byte[] record = bytes.toByteArray();
        RecordStore store = RecordStore.openRecordStore("save", true);
        // In an empty store the new record gets id 1; otherwise record 1 is overwritten.
        if (store.getNumRecords() == 0) {
            store.addRecord(record, 0, record.length);
        } else {
            store.setRecord(1, record, 0, record.length);
        }
        store.closeRecordStore();
    }
}
