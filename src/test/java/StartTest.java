/*
 * Checks the first moments after launch: the splash has shown, the title screen is up, and its
 * prompts lead to the title menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order makes job1 run before job2, which starts from the title-screen state that job1
 * checks.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @BeforeClass
    public static void startHost() throws Exception {
        Game.start();
    }

    @Test
    public void job1SplashEndsOnTheTitleScreen() throws Exception {
        assertTrue(Game.splashShown);
        assertTrue(Game.canvas != null);
        assertEquals(1, Game.num("screen"));
        assertEquals(0, Game.num("menuStage"));
        // The title picture (a flat placeholder) fills the top of the screen.
        assertEquals(0xFF202060, Game.pixels()[88 * 176 + 88]);
    }

    @Test
    public void job2PromptAnsweredOpensTheMenuOnNewGameWithoutASave() throws Exception {
        Game.keys(7);
        assertEquals(1, Game.num("menuStage"));
        assertEquals(false, Game.field(Game.canvas, "soundOn"));
        Game.keys(5);
        assertEquals(1, Game.num("screen"));
        Game.keys(6);
        assertEquals(2, Game.num("screen"));
        // Without a save the menu opens on item 0, and by then the title picture has been
        // released.
        assertEquals(0, Game.num("menuCursor"));
        assertEquals(null, Game.field(Game.field(Game.canvas, "Renderer"), "titleImage"));
    }
}
