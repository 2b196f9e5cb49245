/*
 * Writes a save before the title menu first opens, answers the two title-screen prompts with key
 * 6, and expects sound on and the menu cursor starting on item 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class SaveTest {
    @BeforeClass
    public static void startHost() throws Exception {
        Game.start();
    }

    @Test
    public void job2TitleMenuOpensOnContinueWithASave() throws Exception {
        Game.save(0, 3, 1, new int[] {1, 2, 3, 4});
        Game.keys(6);
        assertEquals(true, Game.field(Game.canvas, "soundOn"));
        Game.keys(6);
        assertEquals(2, Game.num("screen"));
        assertEquals(1, Game.num("menuCursor"));
    }
}
