/*
 * Loads five sprite sheets in the constructor, cuts them into SpriteDrawer regions, and draws
 * every screen of the game at fixed pixel positions. The title, map, portrait and enemy images are
 * loaded and freed on demand by paired load and unload methods, and each drawing method that uses
 * one needs its load call first. Larger screens such as drawMainScreen, drawMenu and drawDialog
 * are built from the smaller pieces: background tiles, frames, top buttons, bottom bar, hint bar
 * and overlay. Message text passes through formatText, which strips leading markers and expands
 * bracketed codes from GameConfig tables, and is then cut into fixed rows of 7 or 8 characters.
 * Text is centred on the assumption of 16 px per character. Two Overlay objects are shared state:
 * mainOverlay is drawn over the menu, and subOverlay is set by setOverlayState and clearSubOverlay
 * and shown by drawSubOverlay and drawCreditPanel.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 界面渲染器。
 * 负责加载/卸载图片资源，并提供所有绘制方法。
 */
public class UiRenderer {

    // ---- images ----
    private Image titleImage;
    /**
     * 32-px tile that drawBackground repeats over the screen.
     */
    private Image tileImage;
    /**
     * Sheet for the top buttons and the menu cursor.
     */
    private Image sheetButtons;
    /**
     * Sheet for the bottom bar, the slot states, the action-bar borders, the tick mark, the list
     * frame and the pointer.
     */
    private Image sheetPanels;
    /**
     * Sheet for stars, arrows, confirm icons and both sets of frame corners.
     */
    private Image sheetIcons;
    /**
     * Set by loadPortrait and read by drawPortrait and drawCreditPanel, so one of the loads must
     * come before those draws.
     */
    private Image portraitImage;
    /**
     * Holds whichever enemy loadEnemy loaded last. drawEnemy draws it.
     */
    private Image enemyImage;
    /**
     * Source of effectLeft and effectRight.
     */
    private Image effectSheet;
    /**
     * Set by loadMap and drawn by drawMap.
     */
    private Image mapImage;

    // ---- sprites (static UI pieces) ----
    private SpriteDrawer menuButton;
    private SpriteDrawer charButton;
    private SpriteDrawer itemsButton;
    private SpriteDrawer mapButton;
    private SpriteDrawer emptySlot;
    private SpriteDrawer bottomBar;
    /**
     * One piece per bottom slot, indexed 0 to 4. drawBottomBar draws the entry for the highlighted
     * slot.
     */
    private SpriteDrawer[] selectedSlots;
    /**
     * Indexed like selectedSlots and drawn by drawSlots for each flagged slot.
     */
    private SpriteDrawer[] highlightSlots;
    private SpriteDrawer lowerBorder;
    private SpriteDrawer upperBorder;
    /**
     * 8x2 piece that drawActionBar repeats once per counter step.
     */
    private SpriteDrawer tickMark;
    private SpriteDrawer listFrame;
    /**
     * Drawn beside the selected row in drawMenu.
     */
    private SpriteDrawer cursor;
    /**
     * Shared by drawPointer (bottom slots) and drawChoiceList (option rows).
     */
    private SpriteDrawer pointer;
    private SpriteDrawer starOn;
    private SpriteDrawer starOff;
    private SpriteDrawer arrowLeft;
    private SpriteDrawer arrowRight;
    private SpriteDrawer markerIcon;
    private SpriteDrawer iconA;
    private SpriteDrawer prevButton;
    private SpriteDrawer nextButton;
    /**
     * Each corner is 17x17. drawFrame starts its straight edges 17 px from each end so they meet
     * these pieces.
     */
    private SpriteDrawer cornerTopLeft;
    private SpriteDrawer cornerTopRight;
    private SpriteDrawer cornerBottomLeft;
    private SpriteDrawer cornerBottomRight;
    // alternate corners
    private SpriteDrawer altCornerTopLeft;
    private SpriteDrawer altCornerTopRight;
    private SpriteDrawer altCornerBottomLeft;
    private SpriteDrawer altCornerBottomRight;
    /**
     * drawEffect always draws effectLeft and draws this piece only for type 1.
     */
    private SpriteDrawer effectRight;
    private SpriteDrawer effectLeft;

    /**
     * Given type 0 in the constructor. Drawn at the end of drawMenu and by drawMainOverlay.
     */
    private Overlay mainOverlay;
    /**
     * Changed only through setOverlayState and clearSubOverlay.
     */
    private Overlay subOverlay;

    /**
     * Sprites are cut from the sheets here, so sprite drawing works once construction has
     * finished. The title, map, portrait and enemy images are left to their own load methods.
     */
    public UiRenderer() {
        // load sprite sheets
        try {
            // An IOException on any sheet skips the assignments after it in this block. The trace
            // is printed and construction carries on, so the sheets after the failing one stay
            // null.
            tileImage   = Image.createImage(GameConfig.IMG_TEMP4_PATH);
            sheetButtons = Image.createImage(GameConfig.IMG_TEMP3_PATH);
            sheetPanels = Image.createImage(GameConfig.IMG_TEMP2_PATH);
            sheetIcons  = Image.createImage(GameConfig.IMG_TEMP1_PATH);
            effectSheet = Image.createImage(GameConfig.IMG_EFFECT_PATH);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // create individual sprites
        menuButton    = new SpriteDrawer(sheetButtons, 9, 0, 39, 62, 2);
        charButton    = new SpriteDrawer(sheetButtons, 0, 0, 39, 62, 0);
        itemsButton   = new SpriteDrawer(sheetButtons, 0, 62, 46, 16, 0);
        mapButton     = new SpriteDrawer(sheetButtons, 2, 62, 46, 16, 2);
        emptySlot     = new SpriteDrawer(sheetPanels, 146, 46, 32, 19, 0);
        bottomBar     = new SpriteDrawer(sheetPanels, 0, 0, 176, 19, 0);
        selectedSlots = new SpriteDrawer[5];
        highlightSlots = new SpriteDrawer[5];
        // Slots are 35 px apart from x 2 on both sheet rows (y 19 selected, y 65 highlighted), so
        // slot 2 starts at x 72. drawSlots and drawBottomBar use the same spacing on screen.
        for (int i = 0; i < 5; i++) {
            selectedSlots[i] = new SpriteDrawer(sheetPanels, 2 + i * 35, 19, 32, 19, 0);
            highlightSlots[i] = new SpriteDrawer(sheetPanels, 2 + i * 35, 65, 32, 19, 0);
        }
        pointer       = new SpriteDrawer(sheetPanels, 135, 46, 11, 13, 0);
        lowerBorder   = new SpriteDrawer(sheetPanels, 0, 38, 176, 4, 0);
        upperBorder   = new SpriteDrawer(sheetPanels, 0, 42, 176, 4, 0);
        tickMark      = new SpriteDrawer(sheetPanels, 121, 58, 8, 2, 0);
        listFrame     = new SpriteDrawer(sheetPanels, 0, 46, 121, 19, 0);
        starOn        = new SpriteDrawer(sheetIcons, 45, 48, 7, 7, 0);
        starOff       = new SpriteDrawer(sheetIcons, 52, 48, 7, 7, 0);
        cursor        = new SpriteDrawer(sheetButtons, 39, 0, 9, 16, 0);
        arrowLeft     = new SpriteDrawer(sheetIcons, 24, 33, 13, 13, 2);
        arrowRight    = new SpriteDrawer(sheetIcons, 22, 33, 13, 13, 0);
        markerIcon    = new SpriteDrawer(sheetIcons, 36, 23, 21, 25, 0);
        iconA         = new SpriteDrawer(sheetIcons, 34, 0, 25, 23, 0);
        prevButton    = new SpriteDrawer(sheetIcons, 0, 33, 22, 24, 0);
        nextButton    = new SpriteDrawer(sheetIcons, 37, 33, 22, 24, 2);
        cornerTopLeft     = new SpriteDrawer(sheetIcons, 0, 0, 17, 17, 0);
        cornerTopRight    = new SpriteDrawer(sheetIcons, 42, 0, 17, 17, 2);
        cornerBottomLeft  = new SpriteDrawer(sheetIcons, 0, 16, 17, 17, 0);
        cornerBottomRight = new SpriteDrawer(sheetIcons, 42, 16, 17, 17, 2);
        altCornerTopLeft     = new SpriteDrawer(sheetIcons, 17, 0, 17, 17, 0);
        altCornerTopRight    = new SpriteDrawer(sheetIcons, 25, 0, 17, 17, 2);
        altCornerBottomLeft  = new SpriteDrawer(sheetIcons, 17, 16, 17, 17, 0);
        altCornerBottomRight = new SpriteDrawer(sheetIcons, 25, 16, 17, 17, 2);
        effectRight  = new SpriteDrawer(effectSheet, 21, 0, 12, 24, 0);
        effectLeft   = new SpriteDrawer(effectSheet, 0, 0, 21, 24, 0);

        // overlays
        mainOverlay = new Overlay();
        // Only the main overlay gets a type here. The sub-overlay's type comes later from
        // setOverlayState.
        mainOverlay.setType(0);
        subOverlay = new Overlay();
    }

    // ---- loading helpers ----

    /** Loads the title screen image. */
    public void loadTitle() {
        // Each call replaces titleImage. On failure the trace is printed and the previous value
        // stays.
        try {
            titleImage = Image.createImage(GameConfig.IMG_TITLE_PATH);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Frees the title image. */
    public void unloadTitle() {
        // Drops the reference. drawMusicPrompt then has no image to draw until loadTitle runs
        // again.
        titleImage = null;
    }

    /** Loads a map image. */
    public void loadMap() {
        try {
            // The path is always the same. The place argument of drawMap chooses only the marker
            // position, not the picture.
            mapImage = Image.createImage(GameConfig.IMG_MAP_PATH);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Frees the map image. */
    public void unloadMap() {
        // Call loadMap again before the next drawMap.
        mapImage = null;
    }

    /** Draws a map with an optional marker. */
    public void drawMap(Graphics g, int place, int ox, int oy, boolean markerShown) {
        // The map is offset by (ox, oy), but the marker coordinates come straight from the tables,
        // so they are screen positions that ignore the offset.
        g.drawImage(mapImage, ox, oy, Graphics.LEFT | Graphics.TOP);
        if (markerShown) {
            // place is 1-based. The two table values are used as the marker's x and y.
            markerIcon.draw(g, GameConfig.MAP_MARKER_X[place - 1], GameConfig.MAP_MARKER_Y[place - 1]);
        }
    }

    /** Loads a portrait image for a character. */
    public void loadPortrait(int portraitId) {
        // The file name is the prefix, then the decimal id, then ".png", so id 3 gives prefix +
        // "3.png".
        try {
            portraitImage = Image.createImage(GameConfig.IMG_P_PREFIX + portraitId + ".png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Frees the portrait image. */
    public void unloadPortrait() {
        portraitImage = null;
    }

    /** Loads an enemy image for battle. */
    public void loadEnemy(int enemyId) {
        try {
            // Built the same way as the portrait name: prefix, then the id, then ".png".
            enemyImage = Image.createImage(GameConfig.IMG_E_PREFIX + enemyId + ".png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Frees the enemy image. */
    public void unloadEnemy() {
        enemyImage = null;
    }

    /** Frees all loaded resources. */
    public void unloadAll() {
        // Clears the shared sheets, sprites and overlays. Only the constructor creates these, so
        // every drawing method that uses them stops working on this instance.
        titleImage = null;
        tileImage = null;
        sheetButtons = null;
        sheetPanels = null;
        sheetIcons = null;
        portraitImage = null;
        enemyImage = null;
        // The chained assignment sets all four button sprites to null in one statement.
        menuButton = charButton = itemsButton = mapButton = null;
        emptySlot = null;
        bottomBar = null;
        selectedSlots = null;
        highlightSlots = null;
        lowerBorder = upperBorder = tickMark = null;
        listFrame = cursor = pointer = null;
        starOn = starOff = arrowLeft = arrowRight = markerIcon = iconA = null;
        prevButton = nextButton = cornerTopLeft = cornerTopRight = null;
        cornerBottomLeft = cornerBottomRight = null;
        altCornerTopLeft = altCornerTopRight = altCornerBottomLeft = altCornerBottomRight = null;
        // Overlays go too, so drawMainOverlay, drawSubOverlay, drawMenu and drawCreditPanel can no
        // longer run.
        mainOverlay = subOverlay = null;
    }

    // ---- drawing methods ----

    /** Draws the main status screen (top buttons, bottom bar, portrait and action bar state 0). */
    public void drawMainScreen(Graphics g, int selectedSlot) {
        // Clears only the 64-px button strip to black. The portrait is drawn from y 64 down, and
        // the action bar is drawn last so its border at y 113 lies over the portrait.
        fillRectColored(g, 0, 0, GameConfig.SCREEN_WIDTH, 64, 0x000000);
        drawTopButtons(g);
        drawBottomBar(g, selectedSlot);
        drawPortrait(g);
        // false selects the plain lower border, and the counter is then ignored.
        drawActionBar(g, false, 0);
    }

    /** Draws the action bar. If barState==true shows tick marks. */
    public void drawActionBar(Graphics g, boolean barState, int counter) {
        // With barState true, counter tick marks go 10 px apart from x 4, so counter 3 draws at x
        // 4, 14 and 24. A counter of 0 or less draws only the border.
        if (barState) {
            upperBorder.draw(g, 0, 113);
            for (int i = 0; i < counter; i++) {
                tickMark.draw(g, 4 + i * 10, 114);
            }
        } else {
            // Both borders are 4 px high at y 113, so each state fully covers the other.
            lowerBorder.draw(g, 0, 113);
        }
    }

    /** Draws a dialog with title and paged text lines. */
    public void drawDialog(Graphics g, String title, String[] lines, int page) {
        // margin insets the grid lines and text from the screen edges. maxLines 12 allows ten text
        // rows of 18 px.
        int margin = 4;
        int totalLines = lines.length;
        int maxLines = 12;
        // The ten rows form a 180-px block, and startY is half of the height left over, (H - 180)
        // / 2 for a screen height H.
        int startY = (GameConfig.SCREEN_HEIGHT - (maxLines - 2) * 18) / 2;  // initial Y

        drawBackground(g);
        drawFrame(g, 0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT - 1, false);

        // draw horizontal grid lines
        for (int i = 0; i < maxLines - 1; i++) {
            g.setColor(0x1A4C4C);
            g.drawLine(margin, startY + i * 18, GameConfig.SCREEN_WIDTH - margin, startY + i * 18);
        }

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0x94AFAF);
        // Centring assumes 16 px per character, so a 4-character title starts at (width - 64) / 2.
        // Vertically, a 16-px line is centred in the band above startY.
        g.drawString(title, (GameConfig.SCREEN_WIDTH - 16 * title.length()) / 2,
                (startY - 16) / 2, Graphics.LEFT | Graphics.TOP);

        for (int i = 0; i < maxLines - 2 && i < totalLines - page; i++) {
            g.drawString(lines[i + page], margin + 5, startY + 2 + i * 18,
                    Graphics.LEFT | Graphics.TOP);
        }

        // The paging hint appears on every page whenever there are more than ten lines. It is
        // placed in the band below the rows.
        if (totalLines > maxLines - 2) {
            g.drawString(GameConfig.HINT_PAGE_TEXT,
                    (GameConfig.SCREEN_WIDTH - 16 * GameConfig.HINT_PAGE_TEXT.length()) / 2,
                    GameConfig.SCREEN_HEIGHT - (startY + 16) / 2, Graphics.LEFT | Graphics.TOP);
        }
    }

    /** Draws the portrait image at the left middle. */
    public void drawPortrait(Graphics g) {
        // Drawn at y 64, directly under the button strip that drawMainScreen clears.
        g.drawImage(portraitImage, 0, 64, Graphics.LEFT | Graphics.TOP);
    }

    /** Draws the title screen with the music prompt or the continue hint. */
    public void drawMusicPrompt(Graphics g, int stage) {
        // promptY is fixed at 178 whatever the screen size.
        int promptY = 176 + 2;
        g.drawImage(titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xFFFFFF);
        // Stage 0 shows the prompt with the two answers below it at opposite sides, stage 1 shows
        // the continue hint, and any other stage shows only the title image.
        if (stage == 0) {
            g.drawString(GameConfig.MUSIC_PROMPT_TEXT,
                    (GameConfig.SCREEN_WIDTH - GameConfig.MUSIC_PROMPT_TEXT.length() * 16) / 2,
                    promptY, Graphics.LEFT | Graphics.TOP);
            g.drawString("是", 4, promptY + 8, Graphics.LEFT | Graphics.TOP);
            // x is width - 16, so the single 16-px character ends at the right edge.
            g.drawString("否", GameConfig.SCREEN_WIDTH - 16, promptY + 8, Graphics.LEFT | Graphics.TOP);
        } else if (stage == 1) {
            g.drawString(GameConfig.HINT_CONTINUE_TEXT,
                    (GameConfig.SCREEN_WIDTH - GameConfig.HINT_CONTINUE_TEXT.length() * 16) / 2,
                    promptY, Graphics.LEFT | Graphics.TOP);
        }
    }

    /** Draws an enemy image at its battle position. */
    public void drawEnemy(Graphics g, int enemyIndex) {
        // enemyIndex is 1-based into the position tables. The image drawn is whatever loadEnemy
        // last loaded, whatever the index.
        g.drawImage(enemyImage, GameConfig.ENEMY_X[enemyIndex - 1],
                GameConfig.ENEMY_Y[enemyIndex - 1], Graphics.LEFT | Graphics.TOP);
    }

    /** Draws the selection pointer under a bottom slot. */
    public void drawPointer(Graphics g, int slot) {
        // Slot n's pointer is at x 26 + 35n, 24 px into the slot that drawBottomBar draws at 2 +
        // 35n. y 208 is 7 px below the bar's top at 201.
        pointer.draw(g, 26 + slot * 35, 208);
    }

    /** Draws the main overlay. */
    public void drawMainOverlay(Graphics g) {
        // Drawn at the origin with no state check, unlike the sub-overlay.
        mainOverlay.draw(g, 0, 0);
    }

    /** Draws the sub-overlay. */
    public void drawSubOverlay(Graphics g) {
        // Nothing is drawn while getState returns 0.
        if (subOverlay.getState() != 0) {
            subOverlay.draw(g, 0, 0);
        }
    }

    /** Sets the sub-overlay type and frame. */
    public void setOverlayState(int type, int frame) {
        // Sets the type and then the frame on the same object that drawSubOverlay and
        // drawCreditPanel show.
        subOverlay.setType(type);
        subOverlay.setFrame(frame);
    }

    /** Resets the sub-overlay. */
    public void clearSubOverlay() {
        subOverlay.reset();
    }

    /** Draws an effect at the given position. */
    public void drawEffect(Graphics g, int x, int y, int type) {
        // The 21x24 left piece always goes at (x, y). Type 1 adds the 12x24 right piece 7 px
        // further left, directly below it at y + 24.
        effectLeft.draw(g, x, y);
        if (type == 1) {
            effectRight.draw(g, x - 7, y + 24);
        }
    }

    /** Draws a framed box with corner pieces and line edges; flip determines corner style. */
    public void drawFrame(Graphics g, int x, int y, int w, int h, boolean flipCorners) {
        // Corners are placed so their outer edges touch the frame's edges. With w or h under 34
        // the corner pieces overlap each other.
        if (flipCorners) {
            altCornerTopLeft.draw(g, x, y);
            altCornerTopRight.draw(g, x + w - 17, y);
            altCornerBottomLeft.draw(g, x, y + h - 17);
            altCornerBottomRight.draw(g, x + w - 17, y + h - 17);
        } else {
            cornerTopLeft.draw(g, x, y);
            cornerTopRight.draw(g, x + w - 17, y);
            cornerBottomLeft.draw(g, x, y + h - 17);
            cornerBottomRight.draw(g, x + w - 17, y + h - 17);
        }
        // The top, left and right edges are two lines each, an outer shade and a darker one 1 px
        // inside. The bottom is a single line. All edges stop 17 px from each end, where the
        // corners take over.
        g.setColor(0x527C7C);
        g.drawLine(x + 17, y, x + w - 17, y);
        g.drawLine(x, y + 17, x, y + h - 17);
        g.drawLine(x + w - 1, y + 17, x + w - 1, y + h - 17);
        g.setColor(0x3333);
        g.drawLine(x + 17, y + 1, x + w - 17, y + 1);
        g.drawLine(x + 1, y + 17, x + 1, y + h - 17);
        g.drawLine(x + w - 2, y + 17, x + w - 2, y + h - 17);
        g.setColor(0x1A4C4C);
        g.drawLine(x + 17, y + h - 1, x + w - 17, y + h - 1);
    }

    /** Draws the route list with arrows at the selected route. */
    public void drawRouteList(Graphics g, int[] routes, int count, int selected) {
        // A 146x69 frame at (17, 124) holds four 17-px rows.
        int frameX = 17;
        int frameY = 124;
        drawFrame(g, frameX, frameY, 146, 69, false);

        // Three separators at 17, 34 and 51 px below the frame top, from x 21 to 159, divide the
        // four rows.
        for (int i = 0; i < 3; i++) {
            g.setColor(0x1A4C4C);
            g.drawLine(frameX + 4, frameY + (i + 1) * 17, frameX + 80 + 62, frameY + (i + 1) * 17);
        }

        // routes holds 1-based MAP_NAMES indices. The frame has room for four 17-px rows.
        for (int i = 0; i < count; i++) {
            g.setColor(0x527C7C);
            // Each name is centred in the 146-px width at 16 px per character, so a 3-character
            // name starts (146 - 48) / 2 = 49 px in, at x 66. Row i starts at frameY + 1 + 17i.
            g.drawString(GameConfig.MAP_NAMES[routes[i] - 1],
                    frameX + (146 - GameConfig.MAP_NAMES[routes[i] - 1].length() * 16) / 2,
                    frameY + 1 + i * 17, Graphics.LEFT | Graphics.TOP);
        }

        // The selected entry is drawn again on top in a lighter colour, so no separate background
        // is needed. selected indexes routes from 0.
        g.setColor(0xC1DFDF);
        g.drawString(GameConfig.MAP_NAMES[routes[selected] - 1],
                frameX + (146 - GameConfig.MAP_NAMES[routes[selected] - 1].length() * 16) / 2,
                frameY + 1 + selected * 17, Graphics.LEFT | Graphics.TOP);

        // The arrows at x 29 and x 138 flank the selected row, 2 px above its text top.
        arrowLeft.draw(g, frameX + 12, frameY - 1 + selected * 17);
        arrowRight.draw(g, frameX + 80 + 41, frameY - 1 + selected * 17);
    }

    /** Draws the stat bars (star ratings) for a 146-width frame. */
    public void drawStatBars(Graphics g, int[] levels) {
        // Uses the same frame and row grid as drawRouteList.
        int frameX = 17;
        int frameY = 124;
        drawFrame(g, frameX, frameY, 146, 69, false);

        for (int i = 0; i < 3; i++) {
            g.setColor(0x1A4C4C);
            g.drawLine(frameX + 4, frameY + (i + 1) * 17, frameX + 80 + 62, frameY + (i + 1) * 17);
        }

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        for (int i = 0; i < 4; i++) {
            g.setColor(0xC1DFDF);
            // Row labels come from CHARACTER_NAMES[1..4]. levels needs at least four entries.
            g.drawString(GameConfig.CHARACTER_NAMES[i + 1],
                    frameX + 12, frameY + 1 + i * 17, Graphics.LEFT | Graphics.TOP);
        }

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 5; j++) {
                // Star j (0 to 4) is lit once the level reaches MAX_AFFINITY * (j + 1) / 5 in
                // integer maths. If MAX_AFFINITY were 100 the thresholds would be 20, 40, 60, 80
                // and 100, so level 60 lights three stars and level 59 lights two.
                if (levels[i] >= GameConfig.MAX_AFFINITY * (j + 1) / 5) {
                    // Stars are 8 px apart from x 111. 17(i + 1) - 9 puts row 0's stars 8 px below
                    // the frame top.
                    starOn.draw(g, frameX + 14 + 80 + j * 8, frameY - 9 + (i + 1) * 17);
                } else {
                    starOff.draw(g, frameX + 14 + 80 + j * 8, frameY - 9 + (i + 1) * 17);
                }
            }
        }
    }

    /** Draws the yes/no icons of the confirm screen, the chosen one animated by step. */
    public void drawConfirmIcons(Graphics g, boolean yes, int step) {
        // Two 33x33 frames sit side by side, the left at x 100 and the right at x 134. The chosen
        // side gets the alternate corners.
        int baseX = 100;
        int baseY = 134;

        if (yes) {
            drawFrame(g, baseX, baseY, 33, 33, true);
            drawFrame(g, baseX + 34, baseY, 33, 33, false);
            // The icon cycles every four steps. A negative step gives a negative remainder in
            // Java, so this branch falls to iconA.
            if (step % 4 == 0 || step % 4 == 1) {
                markerIcon.draw(g, baseX + 6, baseY + 3);
            } else {
                // Steps with remainder 2 or 3 show iconA, so step 6 shows iconA and step 5 shows
                // the marker.
                iconA.draw(g, baseX + 4, baseY + 4);
            }
            // The right frame keeps a still marker while yes is chosen.
            markerIcon.draw(g, baseX + 40, baseY + 3);
        } else {
            drawFrame(g, baseX, baseY, 33, 33, false);
            drawFrame(g, baseX + 34, baseY, 33, 33, true);
            // With a negative step no case matches, and the right frame stays empty apart from
            // its border.
            if (step % 4 == 0 || step % 4 == 2) {
                // Remainders 0 and 2 show the marker, 1 shows nextButton and 3 shows prevButton,
                // so the marker comes back between the two buttons.
                markerIcon.draw(g, baseX + 40, baseY + 3);
            } else if (step % 4 == 1) {
                nextButton.draw(g, baseX + 39, baseY + 5);
            } else if (step % 4 == 3) {
                prevButton.draw(g, baseX + 39, baseY + 5);
            }
            // The left frame keeps a still marker while no is chosen.
            markerIcon.draw(g, baseX + 6, baseY + 3);
        }
    }

    /** Draws a choice list (2 or 3 options). Highlights selected. */
    public void drawChoiceList(Graphics g, String[] options, int count, int selected) {
        // Options go on 121-wide list frames 20 px apart from (48, 120). Any count other than 2 or
        // 3 draws nothing.
        int frameX = 48;
        int frameY = 120;
        int frameW = 121;

        // The two-option frames sit at y 130 and 150, against 120, 140 and 160 for three options.
        // Both layouts are centred on y 149.5.
        if (count == 2) {
            for (int i = 0; i < 2; i++) {
                listFrame.draw(g, frameX, 10 + frameY + i * 20);
                g.setColor(0x94AFAF);
                g.drawString(options[i],
                        frameX + (frameW - options[i].length() * 16) / 2,
                        11 + frameY + i * 20, Graphics.LEFT | Graphics.TOP);
            }
            // The pointer is at x 160, 9 px inside the frame's right end, and 8 px below the
            // selected row's top.
            pointer.draw(g, frameX + frameW - 9, 18 + frameY + selected * 20);
            g.setColor(0x5E491C);
            // The selected option is drawn again on top in a darker colour.
            g.drawString(options[selected],
                    frameX + (frameW - options[selected].length() * 16) / 2,
                    11 + frameY + selected * 20, Graphics.LEFT | Graphics.TOP);
        } else if (count == 3) {
            for (int i = 0; i < 3; i++) {
                listFrame.draw(g, frameX, frameY + i * 20);
                g.setColor(0x94AFAF);
                g.drawString(options[i],
                        frameX + (frameW - options[i].length() * 16) / 2,
                        frameY + 1 + i * 20, Graphics.LEFT | Graphics.TOP);
            }
            pointer.draw(g, frameX + frameW - 9, frameY + 8 + selected * 20);
            g.setColor(0x5E491C);
            g.drawString(options[selected],
                    frameX + (frameW - options[selected].length() * 16) / 2,
                    frameY + 1 + selected * 20, Graphics.LEFT | Graphics.TOP);
        }
    }

    /** Draws a message/battle log box. kind: 0=battle, >0=named character. */
    public void drawMessageBox(Graphics g, int kind, String message,
                               int textColor, boolean withTitle) {
        // boxWidth is characters per row: 8 at 16 px plus 4 px padding makes the box 132 px wide.
        // Three 17-px rows plus 5 make it 56 px high.
        int boxWidth = 8;
        int lineCount = 3;
        int x = 42;
        int y = 122;

        // Codes are expanded before the split, so row breaks count the substituted characters.
        String wrapped = formatText(message);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        if (kind == 0) {
            // battle message
            if (withTitle) {
                fillRectColored(g, x, y, 16 * boxWidth + 4, lineCount * 17 + 5,
                        0x003366, 0x99CCFF, 2);
                // The titled variant uses the first row for the header, so its text rows start one
                // row (17 px) lower than in the plain variant.
                g.setColor(0xFFFF99);
                g.drawString(GameConfig.BATTLE_INFO_TITLE, x + 3, y + 3, Graphics.LEFT | Graphics.TOP);
                g.setColor(textColor);
                // Rows are fixed 8-character slices, clipped at the end, so 19 characters give
                // rows of 8, 8 and 3. The loop runs length / 8 + 1 times, so a length that is a
                // multiple of 8 ends with an empty slice, which draws nothing.
                for (int i = 0; i < wrapped.length() / boxWidth + 1; i++) {
                    g.drawString(wrapped.substring(i * boxWidth,
                                    i * boxWidth + boxWidth > wrapped.length()
                                            ? wrapped.length() : i * boxWidth + boxWidth),
                            x + 3, y + 3 + (1 + i) * 17, Graphics.LEFT | Graphics.TOP);
                }
            } else {
                // Same style-2 box at the same spot as the titled variant, with text starting on
                // the first row.
                fillRectColored(g, x, y, 16 * boxWidth + 4, lineCount * 17 + 5,
                        0x003366, 0x99CCFF, 2);
                g.setColor(textColor);
                for (int i = 0; i < wrapped.length() / boxWidth + 1; i++) {
                    g.drawString(wrapped.substring(i * boxWidth,
                                    i * boxWidth + boxWidth > wrapped.length()
                                            ? wrapped.length() : i * boxWidth + boxWidth),
                            x + 3, y + 3 + i * 17, Graphics.LEFT | Graphics.TOP);
                }
            }
        } else {
            // character message
            int boxX = 0;
            int boxY = 0;
            // Character messages use the style-1 box, with a tail on its bottom edge, at the
            // screen's top-left corner. The speaker's name takes the first row and the text starts
            // on the second.
            fillRectColored(g, boxX, boxY, 16 * boxWidth + 4, lineCount * 17 + 5,
                    0x322213, 0x9A8A7B, 1);
            g.setColor(0xFFFF99);
            // kind indexes CHARACTER_NAMES directly, with no minus one.
            g.drawString(GameConfig.CHARACTER_NAMES[kind] + ":", boxX + 3, boxY + 3,
                    Graphics.LEFT | Graphics.TOP);
            g.setColor(textColor);
            for (int i = 0; i < wrapped.length() / boxWidth + 1; i++) {
                g.drawString(wrapped.substring(i * boxWidth,
                                i * boxWidth + boxWidth > wrapped.length()
                                        ? wrapped.length() : i * boxWidth + boxWidth),
                        boxX + 3, boxY + 3 + (1 + i) * 17, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /** Draws a scrolling hint bar at the bottom of the screen. */
    public void drawHint(Graphics g, String text, int scrollX) {
        // The label HINT_TITLE is drawn with the text 48 px to its right, and both are shifted
        // left by scrollX.
        int y = 183;
        drawRoundFrame(g);
        // formatText reads the first character, so an empty string throws
        // StringIndexOutOfBoundsException.
        String formatted = formatText(text);
        // The formatted length plus three characters at 16 px each, so 10 characters give 208 px.
        int textWidth = (formatted.length() + 3) * 16;

        // The clip starts at x 5 and is 166 px wide, so text scrolled left of x 5 is hidden.
        // setClip replaces the clip rather than narrowing it.
        g.setClip(5, y, 166, y + 16);

        g.setColor(0xCB9900);
        g.drawString(GameConfig.HINT_TITLE, 5 - scrollX, y, Graphics.LEFT | Graphics.TOP);
        g.setColor(0xFFCC00);
        g.drawString(formatted, 53 - scrollX, y, Graphics.LEFT | Graphics.TOP);

        // A second copy starts 48 px after textWidth once its start has entered the 166-px window,
        // so the text loops without a gap. With textWidth 208 this happens once scrollX passes 90.
        // scrollX 0 never draws it.
        if (textWidth + 48 - scrollX < 166 && scrollX != 0) {
            g.setColor(0xCB9900);
            g.drawString(GameConfig.HINT_TITLE, 5 + textWidth + 48 - scrollX, y, Graphics.LEFT | Graphics.TOP);
            g.setColor(0xFFCC00);
            g.drawString(formatted, 53 + textWidth + 48 - scrollX, y,
                    Graphics.LEFT | Graphics.TOP);
        }

        // Restores the full-screen clip so later drawing is not cut to the hint bar.
        g.setClip(0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT);
    }

    /** Formats a text string by processing markers and substitutions. */
    public String formatText(String text) {
        // remove leading control characters
        if (text.substring(0, 1).equals("#") || text.substring(0, 1).equals("$")) {
            // A leading # or $ drops two characters, and a leading @ then drops two more, so
            // "#1@2Hi" becomes "Hi".
            text = text.substring(2);
        }
        if (text.substring(0, 1).equals("@")) {
            text = text.substring(2);
        }

        // The bound is read from the current text on every pass, so text made longer by a
        // substitution is scanned to its new end.
        for (int i = 0; i < text.length(); i++) {
            // process %...{x} markers: the braced part moves in front of the text after %
            if (text.substring(i, i + 1).equals("%")) {
                // Given "A%red{1}B", the % is at i = 1 and the { at j = 5. The result is "A" + "1"
                // + "red" + "B" = "A1redB". After the swap, found ends the search.
                boolean found = false;
                int j = i + 1;
                while (i < text.length() && !found) {
                    if (text.substring(j, j + 1).equals("{")) {
                        found = true;
                        int end = j + 1;
                        // With no closing brace, the scan runs past the end and substring throws
                        // StringIndexOutOfBoundsException.
                        while (!text.substring(end, end + 1).equals("}")) {
                            end++;
                        }
                        String colorStr = text.substring(j + 1, end);
                        String before = text.substring(0, i);
                        String content = text.substring(i + 1, j);
                        String after = text.substring(end + 1);
                        text = before + colorStr + content + after;
                    }
                    j++;
                }
            }

            // process [X##] substitutions
            if (text.substring(i, i + 1).equals("[")) {
                // Each code is five characters: [, a letter, two decimal digits and one more
                // character. substring(i + 5) drops all five. Digits that are not numbers make
                // parseInt throw NumberFormatException. Any other letter leaves the text
                // unchanged.
                if (text.substring(i + 1, i + 2).equals("C")) {
                    int idx = Integer.parseInt(text.substring(i + 2, i + 4));
                    // C is the only kind that indexes its table directly. All the other letters
                    // subtract one, so "[C05]" reads CHARACTER_NAMES[5] but "[P05]" reads
                    // MAP_NAMES[4].
                    text = text.substring(0, i) + GameConfig.CHARACTER_NAMES[idx] + text.substring(i + 5);
                } else if (text.substring(i + 1, i + 2).equals("M")) {
                    int idx = Integer.parseInt(text.substring(i + 2, i + 4));
                    text = text.substring(0, i) + GameConfig.NOTICE_TEXTS[idx - 1] + text.substring(i + 5);
                    // M, H and B step i back so the inserted text is scanned again from its first
                    // character, letting a code there expand. For the other letters the scan
                    // resumes from the inserted text's second character.
                    i--;
                } else if (text.substring(i + 1, i + 2).equals("H")) {
                    int idx = Integer.parseInt(text.substring(i + 2, i + 4));
                    text = text.substring(0, i) + GameConfig.EVENT_MESSAGES[idx - 1] + text.substring(i + 5);
                    i--;
                } else if (text.substring(i + 1, i + 2).equals("B")) {
                    int idx = Integer.parseInt(text.substring(i + 2, i + 4));
                    text = text.substring(0, i) + GameConfig.BATTLE_MESSAGES[idx - 1] + text.substring(i + 5);
                    i--;
                } else if (text.substring(i + 1, i + 2).equals("I")) {
                    int idx = Integer.parseInt(text.substring(i + 2, i + 4));
                    text = text.substring(0, i) + GameConfig.ITEM_NAMES[idx - 1] + text.substring(i + 5);
                } else if (text.substring(i + 1, i + 2).equals("S")) {
                    int idx = Integer.parseInt(text.substring(i + 2, i + 4));
                    text = text.substring(0, i) + GameConfig.SKILL_NAMES[idx - 1] + text.substring(i + 5);
                } else if (text.substring(i + 1, i + 2).equals("P")) {
                    int idx = Integer.parseInt(text.substring(i + 2, i + 4));
                    text = text.substring(0, i) + GameConfig.MAP_NAMES[idx - 1] + text.substring(i + 5);
                } else if (text.substring(i + 1, i + 2).equals("E")) {
                    int idx = Integer.parseInt(text.substring(i + 2, i + 4));
                    text = text.substring(0, i) + GameConfig.MONSTER_NAMES[idx - 1] + text.substring(i + 5);
                }
            }
        }
        return text;
    }

    /** Draws a filled box with a border in one of three styles. */
    public void fillRectColored(Graphics g, int x, int y, int w, int h,
                                int fillColor, int borderColor, int style) {
        // Each style fills w x h, but the border lines reach x + w and y + h, one pixel past the
        // fill, and the corners are cut by 2-px diagonals. A style other than 0 to 2 draws
        // nothing.
        switch (style) {
            case 0: // border with a pointer on the left edge
                g.setColor(fillColor);
                g.fillRect(x, y, w, h);
                g.setColor(borderColor);
                // top bottom edges
                g.drawLine(x + 2, y, x + w - 2, y);
                g.drawLine(x + 2, y + h, x + w - 2, y + h);
                // right left edges
                g.drawLine(x + w, y + 2, x + w, y + h - 2);
                // The left edge leaves a gap from h/2 to h/2 + 6 where the pointer joins.
                g.drawLine(x, y + 2, x, y + h / 2);
                g.drawLine(x, y + h / 2 + 6, x, y + h - 2);
                // diagonal corners
                g.drawLine(x + 2, y, x, y + 2);
                g.drawLine(x + 2, y + h, x, y + h - 2);
                g.drawLine(x + w - 2, y, x + w, y + 2);
                g.drawLine(x + w - 2, y + h, x + w, y + h - 2);
                // pointer
                g.drawLine(x - 8, y + h / 2, x, y + h / 2);
                g.drawLine(x - 8, y + h / 2, x, y + h / 2 + 5);
                break;

            case 1: // border with a tail on the bottom edge
                g.setColor(fillColor);
                g.fillRect(x, y, w, h);
                g.setColor(borderColor);
                g.drawLine(x + 2, y, x + w - 2, y);
                // The bottom edge leaves a 6-px gap two-thirds of the way across. With w 132 the
                // gap runs from x + 88 to x + 94.
                g.drawLine(x + 2, y + h, x + w * 2 / 3, y + h);
                g.drawLine(x + w * 2 / 3 + 6, y + h, x + w - 2, y + h);
                g.drawLine(x + w, y + 2, x + w, y + h - 2);
                g.drawLine(x, y + 2, x, y + h - 2);
                g.drawLine(x + 2, y, x, y + 2);
                g.drawLine(x + 2, y + h, x, y + h - 2);
                g.drawLine(x + w - 2, y, x + w, y + 2);
                g.drawLine(x + w - 2, y + h, x + w, y + h - 2);
                // tail
                g.drawLine(x + w * 2 / 3, y + h, x + w * 2 / 3 + 9, y + h + 4);
                g.drawLine(x + w * 2 / 3 + 6, y + h, x + w * 2 / 3 + 9, y + h + 4);
                break;

            case 2: // plain border with cut corners
                g.setColor(fillColor);
                g.fillRect(x, y, w, h);
                g.setColor(borderColor);
                g.drawLine(x + 2, y, x + w - 2, y);
                g.drawLine(x + 2, y + h, x + w - 2, y + h);
                g.drawLine(x, y + 2, x, y + h - 2);
                g.drawLine(x + w, y + 2, x + w, y + h - 2);
                g.drawLine(x + 2, y, x, y + 2);
                g.drawLine(x + 2, y + h, x, y + h - 2);
                g.drawLine(x + w - 2, y, x + w, y + 2);
                g.drawLine(x + w - 2, y + h, x + w, y + h - 2);
                break;
        }
    }

    /** Draws the menu list with an on/off value on one row. */
    public void drawMenu(Graphics g, String[] itemNames, String[] itemDescs,
                         int selected, int valueRow, boolean valueOn) {
        // Every item is shown at once. The list is centred vertically, so 5 items give a 92-px
        // frame at (H - 92) / 2.
        int visibleCount = itemNames.length;
        int listY = (GameConfig.SCREEN_HEIGHT - (18 * visibleCount + 2)) / 2;

        drawBackground(g);
        drawTopButtons(g);
        // -1 makes drawBottomBar show all five slots as empty.
        drawBottomBar(g, -1);
        drawRoundFrame(g);
        // The list frame is 128 px wide from x 24, but item names below are centred on the full
        // screen width.
        drawFrame(g, 24, listY, 128, 18 * visibleCount + 2, false);

        // horizontal separators
        for (int i = 0; i < visibleCount - 1; i++) {
            // Separators sit between rows 18 px apart, one fewer than the number of items.
            g.setColor(0x1A4C4C);
            g.drawLine(28, listY + 1 + (i + 1) * 18, 148, listY + 1 + (i + 1) * 18);
        }

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        for (int i = 0; i < visibleCount; i++) {
            g.setColor(0x94AFAF);
            // The on/off value appears only on row valueRow.
            if (i == valueRow) {
                if (valueOn) {
                    g.drawString(GameConfig.TEXT_ON, 104,
                            listY + 2 + i * 18, Graphics.LEFT | Graphics.TOP);
                } else {
                    g.drawString(GameConfig.TEXT_OFF, 104,
                            listY + 2 + i * 18, Graphics.LEFT | Graphics.TOP);
                }
            }
            // Every row is drawn first in grey, with its on/off value when it is valueRow.
            g.drawString(itemNames[i],
                    (GameConfig.SCREEN_WIDTH - itemNames[i].length() * 16) / 2, listY + 2 + i * 18,
                    Graphics.LEFT | Graphics.TOP);
        }

        // The selected row, and its value when selected equals valueRow, is drawn again in white
        // over the grey.
        g.setColor(0xFFFFFF);
        if (selected == valueRow) {
            if (valueOn) {
                g.drawString(GameConfig.TEXT_ON, 104,
                        listY + 2 + selected * 18, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawString(GameConfig.TEXT_OFF, 104,
                        listY + 2 + selected * 18, Graphics.LEFT | Graphics.TOP);
            }
        }
        g.drawString(itemNames[selected],
                (GameConfig.SCREEN_WIDTH - itemNames[selected].length() * 16) / 2,
                listY + 2 + selected * 18,
                Graphics.LEFT | Graphics.TOP);

        // Shows the selected item's description unscrolled, so itemDescs needs an entry for each
        // index that can be selected.
        drawHint(g, itemDescs[selected], 0);
        // The cursor goes at x 124, 6 px above the selected row's top.
        cursor.draw(g, 124, listY - 6 + selected * 18);

        // The main overlay is drawn last, so it lies over the whole menu.
        mainOverlay.draw(g, 0, 0);
    }

    /** Draws the bottom slot row. Highlights the flagged slots. */
    public void drawSlots(Graphics g, boolean[] slotHasItem) {
        // Needs at least five flags. Slot i goes at x 2 + 35i on the bar at y 201, the same
        // positions drawBottomBar uses.
        for (int i = 0; i < 5; i++) {
            if (slotHasItem[i]) {
                highlightSlots[i].draw(g, i * 35 + 2, 201);
            }
        }
    }

    /** Draws the bottom bar including highlighted slot. */
    public void drawBottomBar(Graphics g, int highlightSlot) {
        // Values 0 to 4 draw that slot's selected piece, -1 draws empty pieces over all five
        // slots, and any other negative value draws only the bar.
        bottomBar.draw(g, 0, 201);
        if (highlightSlot >= 0) {
            selectedSlots[highlightSlot].draw(g, highlightSlot * 35 + 2, 201);
        }
        if (highlightSlot == -1) {
            for (int i = 0; i < 5; i++) {
                emptySlot.draw(g, i * 35 + 2, 201);
            }
        }
    }

    /** Draws the background tile map. */
    public void drawBackground(Graphics g) {
        // Six columns by seven rows of 32-px tiles cover 192 x 224 px from the top-left corner.
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 6; j++) {
                g.drawImage(tileImage, j * 32, i * 32, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /** Draws the four top context buttons. */
    public void drawTopButtons(Graphics g) {
        // The two 39-px buttons sit at the top corners (x 0 and 136). The two 46-px buttons sit
        // between them at x 43 and 88, 1 px lower.
        menuButton.draw(g, 0, 0);
        charButton.draw(g, 136, 0);
        itemsButton.draw(g, 43, 1);
        mapButton.draw(g, 88, 1);
    }

    /** Draws a round-rect border around a region (used by hint bar). */
    public void drawRoundFrame(Graphics g) {
        // Same y 183 as drawHint. The 172 x 18 rounded box from x 2 encloses the hint clip
        // starting at x 5.
        int y = 183;
        g.setColor(0xA66019);
        g.drawRoundRect(2, y, 172, 18, 4, 4);
    }

    /** Draws the time label and the location name. */
    public void drawTimeLabel(Graphics g, int weekday, int halfHour, int eventLocId) {
        // The time label goes at (40, 20).
        int x = 20 * 2;
        int y = 10 * 2;

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(0xFFFFFF);
        // weekday indexes WEEKDAY_NAMES from 0. halfHour counts half hours from 6:30, so 0 gives
        // 6:30, 1 gives 7:00, 2 gives 7:30 and 3 gives 8:00.
        g.drawString(GameConfig.WEEKDAY_NAMES[weekday] + " 晚 " + (6 + (halfHour + 1) / 2)
                        + ":" + (halfHour % 2 == 0 ? "30" : "00"),
                x, y, Graphics.LEFT | Graphics.TOP);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xFFCC66);
        // eventLocId is 1-based. The name is centred 18 px below the time label.
        g.drawString(GameConfig.MAP_NAMES[eventLocId - 1],
                (GameConfig.SCREEN_WIDTH - GameConfig.MAP_NAMES[eventLocId - 1].length() * 16) / 2,
                y + 16 + 2, Graphics.LEFT | Graphics.TOP);
    }

    /** Draws the portrait and its caption box. */
    public void drawCreditPanel(Graphics g, int panel, int offsetY) {
        // Every element, including the portrait, both boxes and the sub-overlay, is shifted down
        // by offsetY.
        g.drawImage(portraitImage, 0, offsetY + 64, Graphics.LEFT | Graphics.TOP);

        // 7 characters per row make the box 7 * 16 + 4 = 116 px wide and 56 px high.
        int boxWidth = 7;
        int lineLimit = 3;
        int boxX = 53;
        int boxY = 124;
        int speechX = 10;
        int speechY = 14;

        // panel indexes both tables from 0.
        String text = GameConfig.CREDIT_NAMES[panel];
        int character = GameConfig.CREDIT_CHARACTERS[panel];
        int textColor = 0xFFFFFF;

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // Character 0 selects a wrapped box below with 7 characters per row. Any other code
        // selects a speech box at the top.
        if (character == 0) {
            // wrapped text in a box below
            fillRectColored(g, boxX, offsetY + boxY, 16 * boxWidth + 4, lineLimit * 17 + 5,
                    0x003366, 0x99CCFF, 0);
            g.setColor(textColor);
            // Fixed 7-character slices, in the same way drawMessageBox uses 8.
            for (int i = 0; i < text.length() / boxWidth + 1; i++) {
                g.drawString(text.substring(i * boxWidth,
                                i * boxWidth + boxWidth > text.length()
                                        ? text.length() : i * boxWidth + boxWidth),
                        boxX + 3, offsetY + boxY + 3 + i * 17, Graphics.LEFT | Graphics.TOP);
            }
        } else {
            // box at the top, first two characters and the rest centred on two lines
            fillRectColored(g, speechX, offsetY + speechY, 16 * boxWidth + 4, lineLimit * 17 + 5,
                    0x322213, 0x9A8A7B, 1);
            g.setColor(textColor);
            // The first two characters are centred in the 7-character width, (7 - 2) * 16 / 2 = 40
            // px in. The rest is centred by its own length on the row below, so 3 remaining
            // characters start 32 px in. Text needs at least two characters, or substring(0, 2)
            // throws.
            g.drawString(text.substring(0, 2),
                    speechX + 3 + (boxWidth - 2) * 16 / 2, offsetY + speechY + 6,
                    Graphics.LEFT | Graphics.TOP);
            g.drawString(text.substring(2),
                    speechX + 3 + (boxWidth - text.substring(2).length()) * 16 / 2,
                    offsetY + speechY + 17 + 11, Graphics.LEFT | Graphics.TOP);
        }
        // Drawn with the panel's offset and no state check, unlike drawSubOverlay.
        subOverlay.draw(g, 0, offsetY);
    }

    /** Draws a marker at each given position. */
    public void drawMarkers(Graphics g, int[] xPos, int[] yPos) {
        // xPos and yPos are parallel arrays. The count comes from xPos, so yPos needs at least as
        // many entries. Each star is shifted by (60, 95).
        int count = xPos.length;
        for (int i = 0; i < count; i++) {
            starOn.draw(g, xPos[i] + 60, yPos[i] + 95);
        }
    }

    /** Draws one row of the curtain: black blocks, mirrored, with stars if withStars. */
    public void drawCurtain(Graphics g, int edgeX, int markerY, boolean withStars) {
        // The screen is treated as 7-px cells. Each call fills a black block two cells wide just
        // left of column edgeX on row markerY, plus a matching block near the opposite side,
        // counted up from the bottom. Even rows put the top block on the left and odd rows on the
        // right. With edgeX 5 and markerY 2, the block covers x 21 to 34 at y 14, and its star is
        // at (35, 14).
        int cellSize = 7;

        if (markerY % 2 == 0) {
            if (withStars) {
                starOn.draw(g, edgeX * cellSize, markerY * cellSize);
                starOn.draw(g, GameConfig.SCREEN_WIDTH - edgeX * cellSize,
                        GameConfig.SCREEN_HEIGHT - markerY * cellSize - cellSize);
            }
            // These calls use the six-argument overload, which restores the previous colour
            // afterwards.
            fillRectColored(g, (edgeX - 2) * cellSize, markerY * cellSize,
                    2 * cellSize, cellSize, 0x0);
            fillRectColored(g, GameConfig.SCREEN_WIDTH - (edgeX - 2) * cellSize,
                    GameConfig.SCREEN_HEIGHT - markerY * cellSize - cellSize,
                    2 * cellSize, cellSize, 0x0);
        } else {
            if (withStars) {
                starOn.draw(g, GameConfig.SCREEN_WIDTH - edgeX * cellSize, markerY * cellSize);
                starOn.draw(g, edgeX * cellSize,
                        GameConfig.SCREEN_HEIGHT - markerY * cellSize - cellSize);
            }
            fillRectColored(g, GameConfig.SCREEN_WIDTH - (edgeX - 2) * cellSize, markerY * cellSize,
                    2 * cellSize, cellSize, 0x0);
            fillRectColored(g, (edgeX - 2) * cellSize,
                    GameConfig.SCREEN_HEIGHT - markerY * cellSize - cellSize,
                    2 * cellSize, cellSize, 0x0);
        }
    }

    /** Draws the pause screen. */
    public void drawPausedScreen(Graphics g) {
        // Black full screen with two centred lines at y 78 and y 126.
        fillRectColored(g, 0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT, 0x0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xFFFFFF);
        g.drawString(GameConfig.PAUSED_TEXT,
                (GameConfig.SCREEN_WIDTH - GameConfig.PAUSED_TEXT.length() * 16) / 2, 39 * 2,
                Graphics.LEFT | Graphics.TOP);
        g.drawString(GameConfig.HINT_CONTINUE_TEXT,
                (GameConfig.SCREEN_WIDTH - GameConfig.HINT_CONTINUE_TEXT.length() * 16) / 2, 63 * 2,
                Graphics.LEFT | Graphics.TOP);
    }

    /** Convenience: fill rectangle with flat color and restore. */
    public void fillRectColored(Graphics g, int x, int y, int w, int h, int color) {
        // Saves the current colour and puts it back after the fill, so the caller's colour
        // survives the call.
        int prev = g.getColor();
        g.setColor(color);
        g.fillRect(x, y, w, h);
        g.setColor(prev);
    }
}
