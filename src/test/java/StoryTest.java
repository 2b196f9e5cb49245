/*
 * Plays through the story on the shared running game: the intro, the main screen, scenes with
 * choices, battles, travel, saving and continuing, the endings, music lines and text formatting.
 * Most tests set up their state with newGame or load and then press keys, checking the canvas's
 * private fields, the saved record and a few pixels. Two tests call advanceScript and formatText
 * directly.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class StoryTest {
    @BeforeClass
    public static void startHost() throws Exception {
        Game.start();
    }

    static String line() throws Exception {
        return ((String[]) Game.field(Game.canvas, "script"))[Game.num("scriptIndex")];
    }

    static Object renderer() throws Exception {
        return Game.field(Game.canvas, "Renderer");
    }

    static int savedStage() throws Exception {
        byte[] record = Game.saved();
        // Three ints, four affinity ints and 100 flag bytes make 128; byte 7 is the low byte of
        // the stage.
        assertEquals(128, record.length);
        return record[7];
    }

    @Test
    public void job5NewGameIntroThenMainScreen() throws Exception {
        Game.toTitleMenu();
        Game.cursorTo(0);
        // Fire on new game shows the intro page, and fire again starts chapter 0 at stage 0,
        // episode 1.
        Game.keys(5);
        assertEquals(12, Game.num("screen"));
        assertEquals("游戏介绍", Game.field(Game.canvas, "helpTitle"));
        Game.keys(5);
        assertEquals(9, Game.num("screen"));
        assertEquals(0, Game.num("chapter"));
        assertEquals(0, Game.num("stage"));
        assertEquals(1, Game.num("episode"));
        // The arrival line, then the two intro lines of s11.dat, then the main screen.
        Game.keys(5, 5);
        assertEquals(9, Game.num("screen"));
        Game.keys(5);
        assertEquals(3, Game.num("screen"));
    }

    @Test
    public void job6MainScreenSlotsWrapAndMarkTheStory() throws Exception {
        Game.newGame();
        // A new game marks only slot 0 as triggered.
        assertArrayEquals(new boolean[] {true, false, false, false, false},
                (boolean[]) Game.field(Game.canvas, "triggered"));
        assertEquals(0, Game.num("menuCursor"));
        // Key 3 from slot 0 wraps to slot 4, and key 4 wraps back.
        Game.keys(3);
        assertEquals(4, Game.num("menuCursor"));
        Game.keys(4);
        assertEquals(0, Game.num("menuCursor"));
        // Between the top buttons, the white day and time label, then the gold place label.
        int[] rgb = Game.pixels();
        int white = 0, gold = 0;
        for (int y = 20; y < 56; y++) {
            for (int x = 40; x < 136; x++) {
                // white counts greyish pixels (red above 0x80 and equal to blue) in rows 20 to 35;
                // gold counts pixels whose red exceeds blue by more than 0x40 in rows 38 to 55.
                int red = rgb[y * 176 + x] >> 16 & 0xFF, blue = rgb[y * 176 + x] & 0xFF;
                white += y < 36 && red > 0x80 && red == blue ? 1 : 0;
                gold += y >= 38 && red > blue + 0x40 ? 1 : 0;
            }
        }
        assertTrue("day and time label", white > 0);
        assertTrue("place label", gold > 0);
    }

    @Test
    public void job7SceneChoicesFlagsAffinityAndJumpBack() throws Exception {
        Game.load(0, 0, 1, new int[] {0, 16, 5, 0});
        Game.fireUntil(3);
        Game.keys(5);
        assertEquals(4, Game.num("screen"));
        assertEquals(5, Game.field(Game.field(Game.canvas, "soundManager"), "current"));
        // Three fires apply the scene's affinity lines, 16 to 17 and 5 to 3, and put character 4
        // at frame 1 in the sub overlay.
        Game.keys(5, 5, 5);
        int[] affinity = (int[]) Game.field(Game.canvas, "characterAffinity");
        assertArrayEquals(new int[] {0, 17, 3, 0}, affinity);
        Object overlay = Game.field(renderer(), "subOverlay");
        assertEquals(4, ((Overlay) overlay).getState());
        assertEquals(1, Game.field(overlay, "frame"));
        Game.keys(5);
        assertEquals('S', line().charAt(0));
        assertEquals(3, Game.num("choiceCount"));
        // The third option jumps back to the same choice, with its flag cleared again.
        Game.keys(2, 2, 2, 5);
        boolean[] flags = (boolean[]) Game.field(Game.canvas, "storyFlags");
        assertEquals('S', line().charAt(0));
        assertFalse(flags[12]);
        // One more fire sets flag 10 and shows the scene's next line; the next fire sets flag 77,
        // and the one after that reaches a scrollable line.
        Game.keys(5);
        assertTrue(flags[10]);
        assertEquals("C0100a[M06]", line());
        Game.keys(5);
        assertTrue(flags[77]);
        Game.keys(5);
        assertTrue((Boolean) Game.field(Game.canvas, "scrollable"));
        // Parameter 99 draws the previous line, a speaker box at the top left, with the hint.
        assertEquals(0xFF322213, Game.pixels()[52 * 176 + 128]);
        Game.keys(5);
        // The scene ends on the main screen with slot 3 marked triggered.
        assertEquals(3, Game.num("screen"));
        assertTrue(((boolean[]) Game.field(Game.canvas, "triggered"))[3]);
        // Branch 2's text stands behind flag 10 and replays on each visit.
        for (int visit = 0; visit < 2; visit++) {
            // Keys 4 and 5 open branch screen 5 at index 1 of branch 2, and keys 5 and 3 return to
            // the main screen; the second round proves the same text shows again.
            Game.keys(4);
            Game.keys(5);
            assertEquals(5, Game.num("screen"));
            assertEquals(1, ((int[]) Game.field(Game.canvas, "branchIndices"))[2]);
            Game.keys(5, 3);
            assertEquals(3, Game.num("screen"));
        }
    }

    @Test
    public void job9DefaultAndScriptedBattle() throws Exception {
        Game.newGame();
        // Keys 3, 3, 5 open a battle; in the default battle one fire advances to stage 1, saves it
        // and shows screen 9.
        Game.keys(3, 3, 5);
        assertEquals(7, Game.num("screen"));
        assertTrue((Boolean) Game.field(Game.canvas, "battleMode"));
        Game.keys(5);
        assertEquals(1, Game.num("stage"));
        assertEquals(1, savedStage());
        assertEquals(9, Game.num("screen"));

        // After slot 0's scene has run, the same keys start the scripted battle: track 4 plays, an
        // enemy picture loads, the screen shakes, and the picture is released two fires later.
        Game.load(0, 0, 1, new int[4]);
        Game.fireUntil(3);
        Game.keys(5);
        Game.fireUntil(3);
        Game.keys(3, 3, 5);
        assertEquals(7, Game.num("screen"));
        assertEquals(4, Game.field(Game.field(Game.canvas, "soundManager"), "current"));
        assertNotNull(Game.field(renderer(), "enemyImage"));
        assertTrue((Boolean) Game.field(Game.canvas, "shakeEnabled"));
        assertEquals(0xFF703030, Game.pixels()[90 * 176 + 100]);
        Game.keys(5, 5);
        assertNull(Game.field(renderer(), "enemyImage"));
        Game.keys(5);
        assertEquals(3, Game.num("screen"));
        // battleMode stays true after the fight returns to the main screen.
        assertTrue((Boolean) Game.field(Game.canvas, "battleMode"));
    }

    @Test
    public void job10TravelByTheFileRoutes() throws Exception {
        Game.newGame();
        // Keys 3, 5 open travel screen 8 with two routes; the second route leads to episode 7 and
        // stage 1 (saved), with track 3 playing.
        Game.keys(3, 5);
        assertEquals(8, Game.num("screen"));
        assertEquals(2, Game.num("mapCount"));
        Game.keys(2, 5);
        assertEquals(7, Game.num("episode"));
        assertEquals(1, Game.num("stage"));
        assertEquals(1, savedStage());
        assertEquals(3, Game.field(Game.field(Game.canvas, "soundManager"), "current"));
        String arrival = ((String[][]) Game.field(Game.canvas, "branchScripts"))[0][0];
        // Skips the first five characters of branch 0's first line and formats the rest.
        assertEquals("你来到了" + GameConfig.MAP_NAMES[6],
                ((UiRenderer) renderer()).formatText(arrival.substring(5)));
    }

    @Test
    public void job15SaveRestoredByContinueAndNothingWithoutASave() throws Exception {
        // Chapter 2, stage 4, episode 11, the affinities and flag 33 all come back from the
        // record, and continue opens screen 9.
        Game.load(2, 4, 11, new int[] {1, 2, 3, 4}, 33);
        assertEquals(9, Game.num("screen"));
        assertEquals(2, Game.num("chapter"));
        assertEquals(4, Game.num("stage"));
        assertEquals(11, Game.num("episode"));
        assertArrayEquals(new int[] {1, 2, 3, 4},
                (int[]) Game.field(Game.canvas, "characterAffinity"));
        assertTrue(((boolean[]) Game.field(Game.canvas, "storyFlags"))[33]);

        RecordStore.deleteRecordStore("save");
        // Without a store the title menu opens on item 0, and choosing continue (down, fire) stays
        // on the title menu and loads nothing, so the episode stays 11.
        Game.toTitleMenu();
        assertEquals(0, Game.num("menuCursor"));
        Game.keys(2, 5);
        assertEquals(2, Game.num("screen"));
        assertEquals(11, Game.num("episode"));
    }

    static void ending(int affinity, int screenAfter, int panelsFrom) throws Exception {
        // Loads chapter 4 with one affinity and flag 77, then plays to ending screen 15. A fire
        // there leaves the ending showing. It waits up to 60 s for frameTick to reach panelsFrom
        // and paints once, and then a fire must reach screenAfter.
        Game.load(4, 0, 1, new int[] {affinity, 0, 0, 0}, 77);
        Game.fireUntil(3);
        Game.keys(5);
        Game.fireUntil(15);
        assertEquals(15, Game.num("screen"));
        Game.keys(5);
        assertEquals(15, Game.num("screen"));
        long end = System.currentTimeMillis() + 60000;
        while (Game.num("frameTick") < panelsFrom && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Game.pixels();
        Game.keys(5);
        assertEquals(screenAfter, Game.num("screen"));
    }

    @Test
    public void job16FailureAndHeroineEndings() throws Exception {
        // Affinity 16 gives chapterMode 5 after waiting for tick 433; affinity 17 gives
        // chapterMode 1 after waiting for tick 663.
        ending(16, 2, 433);
        assertEquals(5, Game.num("chapterMode"));
        ending(17, 2, 663);
        assertEquals(1, Game.num("chapterMode"));
    }

    @Test
    public void routeGroupsFollowTheirFlags() throws Exception {
        // With flag 10 set there are two routes, 9 and 2.
        Game.load(0, 0, 1, new int[4], 10);
        int[] routes = (int[]) Game.field(Game.canvas, "mapRoutes");
        assertEquals(2, Game.num("mapCount"));
        assertEquals(9, routes[0]);
        assertEquals(2, routes[1]);
    }

    @Test
    public void musicLinesPickBattlePlaceOrNumberedTracks() throws Exception {
        Game.newGame();
        String[] script = (String[]) Game.field(Game.canvas, "script");
        Method advance = GameCanvas.class.getDeclaredMethod("advanceScript");
        advance.setAccessible(true);
        Field index = GameCanvas.class.getDeclaredField("scriptIndex");
        index.setAccessible(true);
        // Each line is written over the live script's first entry, followed by a plain line, and
        // advanceScript runs from index 0. The music line is consumed and the index moves to 1. B
        // picks track 4, M with number 3 picks MUSIC_TRACKS[2], and R picks PLACE_TRACKS[0].
        String[] lines = {"M0000B", "M0003M", "M0000R"};
        int[] tracks = {4, GameConfig.MUSIC_TRACKS[2], GameConfig.PLACE_TRACKS[0]};
        for (int i = 0; i < lines.length; i++) {
            script[0] = lines[i];
            script[1] = "C0100a[M01]";
            index.setInt(Game.canvas, 0);
            advance.invoke(Game.canvas);
            assertEquals(1, Game.num("scriptIndex"));
            assertEquals(tracks[i], Game.field(Game.field(Game.canvas, "soundManager"), "current"));
        }
    }

    @Test
    public void formatTextExpandsMarkersAndMovesBracedParts() throws Exception {
        UiRenderer renderer = (UiRenderer) renderer();
        // C markers index from zero, while the others shown index from one: C01 gives
        // CHARACTER_NAMES[1] but I01 gives ITEM_NAMES[0]. #3 and @1 add no text.
        assertEquals(GameConfig.CHARACTER_NAMES[1] + GameConfig.ITEM_NAMES[0]
                + GameConfig.SKILL_NAMES[1] + GameConfig.MAP_NAMES[2]
                + GameConfig.MONSTER_NAMES[3] + GameConfig.NOTICE_TEXTS[0],
                renderer.formatText("#3@1[C01][I01][S02][P03][E04][M01]"));
        // A braced part moves to the front and % is dropped: %ab{X}d becomes Xabd.
        assertEquals("Xabd", renderer.formatText("%ab{X}d"));
        // B01 joins its two braced parts as a name, 的, a skill and 命中目标; H04 puts 你来到了 before its
        // braced place.
        assertEquals(GameConfig.CHARACTER_NAMES[0] + "的" + GameConfig.SKILL_NAMES[0]
                + "命中目标", renderer.formatText("[B01]{[C00]}{[S01]}"));
        assertEquals("你来到了" + GameConfig.MAP_NAMES[0], renderer.formatText("[H04]{[P01]}"));
    }
}
