import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

/** Starts the real MIDlet in MicroEmulator's headless device, once per JVM, and drives it. */
public class Game {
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
        long end = System.currentTimeMillis() + 60000;
        while (canvas == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Displayable current = GMIDlet.instance == null ? null
                    : Display.getDisplay(GMIDlet.instance).getCurrent();
            splashShown |= current instanceof SplashCanvas;
            if (current instanceof GameCanvas) {
                canvas = (GameCanvas) current;
            }
        }
        return canvas;
    }

    static void keys(int... codes) {
        for (int code : codes) {
            canvas.keyPressed(code);
        }
    }

    static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    static int num(String name) throws Exception {
        return (Integer) field(canvas, name);
    }

    /** Paints the canvas into a 176x220 image and returns its pixels. */
    static int[] pixels() {
        Image image = Image.createImage(176, 220);
        canvas.paint(image.getGraphics());
        int[] rgb = new int[176 * 220];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 220);
        return rgb;
    }

    /** Writes record 1 of "save" in the layout saveGame writes. */
    static void save(int chapter, int stage, int episode, int[] affinity, int... flags)
            throws Exception {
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
            set[flag] = true;
        }
        for (boolean value : set) {
            out.writeBoolean(value);
        }
        byte[] record = bytes.toByteArray();
        RecordStore store = RecordStore.openRecordStore("save", true);
        if (store.getNumRecords() == 0) {
            store.addRecord(record, 0, record.length);
        } else {
            store.setRecord(1, record, 0, record.length);
        }
        store.closeRecordStore();
    }
}
