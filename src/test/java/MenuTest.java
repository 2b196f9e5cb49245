/*
 * Drives the title, help, status, map, pause and settings screens by key presses on the one shared
 * running game. It checks screen numbers, cursor positions, drawn strings, pixels and music player
 * states. Each test first goes to a known screen with toTitleMenu, newGame or load, because the
 * state left by earlier tests carries over.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    @BeforeClass
    public static void startHost() throws Exception {
        Game.start();
    }

    /** Turns the music on from the title menu's 音乐 item. */
    static void musicOn() throws Exception {
        // choose(2) toggles the flag, so it is pressed only when music is off; the menu cursor is
        // then left on item 2.
        Game.toTitleMenu();
        if (!(Boolean) Game.field(Game.canvas, "soundOn")) {
            Game.choose(2);
        }
    }

    @Test
    public void job3TitleMenuWrapsShowsHintsAndTogglesMusic() throws Exception {
        musicOn();
        Game.cursorTo(0);
        // Up from item 0 wraps to item 5, which does not draw hint 0; down wraps back to 0, which
        // does.
        Game.keys(1);
        assertEquals(5, Game.num("menuCursor"));
        assertFalse(Game.strings().contains(GameConfig.MAIN_MENU_HINTS[0]));
        Game.keys(2);
        assertEquals(0, Game.num("menuCursor"));
        assertTrue(Game.strings().contains(GameConfig.MAIN_MENU_HINTS[0]));
        // The 音乐 row shows 开, then 关.
        assertTrue(Game.strings().contains(GameConfig.TEXT_ON));
        Game.choose(2);
        assertTrue(Game.strings().contains(GameConfig.TEXT_OFF));
        assertEquals(false, Game.field(Game.canvas, "soundOn"));
        assertEquals(Player.PREFETCHED, Game.track(0));
        // The cursor is still on item 2, so a second fire turns music back on and restarts track
        // 0.
        Game.keys(5);
        assertEquals(true, Game.field(Game.canvas, "soundOn"));
        assertEquals(Player.STARTED, Game.track(0));
    }

    /**
     * Expects the help screen with the given title, then checks that scrolling is clamped: up at
     * the top stays at 0, and one down press per line stops at lines.length - 10. For example, 25
     * lines stop at 15 and 6 lines stay at 0. Back then returns to the opener.
     */
    static void scrollsAndReturns(String title, String[] lines, int opener) throws Exception {
        assertEquals(12, Game.num("screen"));
        assertEquals(title, Game.field(Game.canvas, "helpTitle"));
        Game.keys(1);
        assertEquals(0, Game.num("helpScroll"));
        for (int i = 0; i < lines.length; i++) {
            Game.keys(2);
        }
        assertEquals(Math.max(0, lines.length - 10), Game.num("helpScroll"));
        Game.keys(7);
        assertEquals(opener, Game.num("screen"));
    }

    @Test
    public void job4HelpAndAboutFromTitleMenuAndSettings() throws Exception {
        Game.toTitleMenu();
        Game.choose(3);
        scrollsAndReturns("游戏帮助", GameConfig.HELP_TEXT, 2);
        Game.choose(4);
        scrollsAndReturns("关于我们", GameConfig.CREDITS_TEXT, 2);
        // The same two pages open from settings items 2 and 3, and back returns to settings screen
        // 14.
        Game.newGame();
        Game.keys(7);
        Game.choose(2);
        scrollsAndReturns("游戏帮助", GameConfig.HELP_TEXT, 14);
        Game.choose(3);
        scrollsAndReturns("关于我们", GameConfig.CREDITS_TEXT, 14);
    }

    @Test
    public void job8StatusStarsFollowAffinities() throws Exception {
        Game.load(0, 0, 1, new int[] {17, 10, 3, 0});
        Game.fireUntil(3);
        // A white star picture in place of the lit one tells lit and unlit stars apart.
        Image white = Image.createImage(7, 7);
        Object renderer = Game.field(Game.canvas, "Renderer");
        Field starOn = UiRenderer.class.getDeclaredField("starOn");
        starOn.setAccessible(true);
        Object lit = starOn.get(renderer);
        // The renderer's private sprite is swapped by reflection, and the finally block puts the
        // original back for later tests.
        starOn.set(renderer, new SpriteDrawer(white, 0, 0, 7, 7, 0));
        try {
            Game.keys(51);
            assertEquals(6, Game.num("screen"));
            int[] rgb = Game.pixels();
            // Affinities 17, 10, 3 and 0 must light 5, 3, 1 and 0 stars.
            int[] expected = {5, 3, 1, 0};
            for (int heroine = 0; heroine < 4; heroine++) {
                int stars = 0;
                for (int star = 0; star < 5; star++) {
                    // Samples 3 pixels into each star: star 0 of heroine 0 is read at (114, 135),
                    // with stars 8 pixels apart and rows 17 apart.
                    int x = 17 + 14 + 80 + star * 8 + 3, y = 124 - 9 + (heroine + 1) * 17 + 3;
                    stars += rgb[y * 176 + x] == 0xFFFFFFFF ? 1 : 0;
                }
                assertEquals(expected[heroine], stars);
            }
        } finally {
            starOn.set(renderer, lit);
        }
        // Fire closes the status screen; keys 4, 4, 5 open it again from the main screen, and key
        // 51 also closes it.
        Game.keys(5);
        assertEquals(3, Game.num("screen"));
        Game.keys(4, 4, 5);
        assertEquals(6, Game.num("screen"));
        Game.keys(51);
        assertEquals(3, Game.num("screen"));
    }

    @Test
    public void job11MapOverviewBlinksTheMarker() throws Exception {
        Game.newGame();
        Game.keys(49);
        assertEquals(11, Game.num("screen"));
        // Reads 5 pixels right of and 5 below marker 0's position, which alternates between the
        // marker's colour and the map's.
        int at = (GameConfig.MAP_MARKER_Y[0] + 5) * 176 + GameConfig.MAP_MARKER_X[0] + 5;
        boolean marker = false, map = false;
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s until both colours have been seen, because a single paint catches
        // only one phase of the blink.
        while (!(marker && map) && System.currentTimeMillis() < end) {
            int pixel = Game.pixels()[at];
            marker |= pixel == 0xFF608080;
            map |= pixel == 0xFF306030;
        }
        assertTrue(marker && map);
        Game.keys(49);
        assertEquals(3, Game.num("screen"));
    }

    @Test
    public void job12LogOffAndEndOfDay() throws Exception {
        Game.newGame();
        // Back opens settings, and up wraps its cursor to item 4, the log-off item with hint 4.
        Game.keys(7, 1);
        assertEquals(4, Game.num("menuCursor"));
        assertTrue(Game.strings().contains(GameConfig.SETTINGS_MENU_HINTS[4]));
        Game.keys(5);
        assertEquals(10, Game.num("screen"));
        // Keys 3, 4, 5 at the confirmation return to settings; keys 5, 3, 5 then reopen it and
        // confirm to the title menu.
        Game.keys(3, 4, 5);
        assertEquals(14, Game.num("screen"));
        Game.keys(5, 3, 5);
        assertEquals(2, Game.num("screen"));

        // At stage 8 the same path ends the day: the chapter moves to 1, the stage resets to 0,
        // and both are saved.
        Game.load(0, 8, 1, new int[4]);
        Game.fireUntil(3);
        Game.keys(3, 3, 5);
        assertEquals(10, Game.num("screen"));
        Game.keys(3, 5);
        assertEquals(2, Game.num("screen"));
        assertEquals(1, Game.num("chapter"));
        assertEquals(0, Game.num("stage"));
        byte[] record = Game.saved();
        // These are the low bytes of the big-endian chapter and stage ints in the record.
        assertEquals(1, record[3]);
        assertEquals(0, record[7]);
    }

    @Test
    public void job13PauseStopsAndResumeReplaysTheMusic() throws Exception {
        musicOn();
        Game.newGame();
        int track = GameConfig.PLACE_TRACKS[0];
        assertEquals(Player.STARTED, Game.track(track));
        // Key 6 pauses and stops the place track; key 6 again resumes it.
        Game.keys(6);
        assertEquals(13, Game.num("screen"));
        assertEquals(Player.PREFETCHED, Game.track(track));
        Game.keys(6);
        assertEquals(3, Game.num("screen"));
        assertEquals(Player.STARTED, Game.track(track));
        // Hiding the canvas pauses in the same way.
        Game.canvas.hideNotify();
        assertEquals(13, Game.num("screen"));
        assertEquals(Player.PREFETCHED, Game.track(track));
        // Resumes, so the game is left on the main screen.
        Game.keys(6);
    }

    @Test
    public void job14SettingsItemsWrapAndReturn() throws Exception {
        musicOn();
        Game.newGame();
        Game.keys(7);
        assertEquals(14, Game.num("screen"));
        // Settings has five items: up from 0 wraps to 4, down wraps back, and item 0 returns to
        // the main screen.
        Game.keys(1);
        assertEquals(4, Game.num("menuCursor"));
        Game.keys(2);
        assertEquals(0, Game.num("menuCursor"));
        Game.keys(5);
        assertEquals(3, Game.num("screen"));
        Game.keys(7);
        // Item 1 turns music off and stops the place track; fire again on the same item turns both
        // back on, and back returns to the main screen.
        Game.choose(1);
        assertEquals(false, Game.field(Game.canvas, "soundOn"));
        assertNotEquals(Player.STARTED, Game.track(GameConfig.PLACE_TRACKS[0]));
        Game.keys(5);
        assertEquals(Player.STARTED, Game.track(GameConfig.PLACE_TRACKS[0]));
        Game.keys(7);
        assertEquals(3, Game.num("screen"));
    }

    @Test
    public void job17TracksForTitlePlacesAndMusicLinesOnlyWithMusicOn() throws Exception {
        musicOn();
        Game.newGame();
        // One fire from the main screen must start MUSIC_TRACKS[0]; the title menu then plays
        // track 0.
        Game.keys(5);
        assertEquals(Player.STARTED, Game.track(GameConfig.MUSIC_TRACKS[0]));
        Game.toTitleMenu();
        assertEquals(Player.STARTED, Game.track(0));
        // choose(2) turns music off, so travelling to episode 7 with keys 3, 5, 2, 5 leaves its
        // place track idle; with music back on, the same route starts it.
        Game.choose(2);
        Game.newGame();
        Game.keys(3, 5, 2, 5);
        assertEquals(7, Game.num("episode"));
        assertNotEquals(Player.STARTED, Game.track(GameConfig.PLACE_TRACKS[6]));
        Game.toTitleMenu();
        Game.choose(2);
        Game.newGame();
        Game.keys(3, 5, 2, 5);
        assertEquals(Player.STARTED, Game.track(GameConfig.PLACE_TRACKS[6]));
    }

    @Test
    public void musicRepeatsOnlyWhileItsCountLasts() throws Exception {
        musicOn();
        MusicPlayer player = (MusicPlayer) Game.field(Game.canvas, "soundManager");
        Player track = ((Player[]) Game.field(MusicPlayer.class, "players"))[6];
        // Starts track 6 with count -1. The player is stopped first so that, after END_OF_MEDIA is
        // reported by hand, the listener's restart shows in the state.
        player.playTrack(6, -1, false);
        track.stop();
        player.playerUpdate(track, PlayerListener.END_OF_MEDIA, null);
        assertEquals(Player.STARTED, track.getState());
        // Pausing keeps the count, so replay restarts the track; after stopTrack, a later
        // END_OF_MEDIA no longer restarts it.
        player.pauseTrack();
        assertEquals(-1, Game.field(player, "count"));
        player.replay();
        assertEquals(Player.STARTED, track.getState());
        player.stopTrack();
        assertEquals(Player.PREFETCHED, track.getState());
        player.playerUpdate(track, PlayerListener.END_OF_MEDIA, null);
        assertEquals(Player.PREFETCHED, track.getState());
    }
}
