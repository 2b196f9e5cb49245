/*
 * Checks that choosing the title menu's last item ends the program: the music players and the tile
 * image are released, and the host goes back to its launcher.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void job18ExitReleasesEverythingAndEndsTheMidlet() throws Exception {
        Game.start();
        Game.toTitleMenu();
        // One up press must put the cursor on item 5, the item the fire below chooses.
        Game.keys(1);
        assertEquals(5, Game.num("menuCursor"));
        // Off the host's event thread, the repaint that follows the key waits for a display that
        // has ended, so the key is pressed on a thread of its own.
        Thread press = new Thread(() -> Game.keys(5));
        press.setDaemon(true);
        press.start();
        // join waits at most 5 s, so a press that never returns cannot hang the test.
        press.join(5000);
        assertNull(Game.field(MusicPlayer.class, "players"));
        assertNull(Game.field(Game.field(Game.canvas, "Renderer"), "tileImage"));
        assertTrue(MIDletBridge.getMIDletContext().isLauncher());
    }
}
