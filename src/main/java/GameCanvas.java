/*
 * Runs a text-adventure game on a full-screen MIDP canvas. Both paint and keyPressed switch on the
 * shared screen field, numbered 1–15, and key handlers change game state and then call
 * advanceScript or advanceBranch. Those two interpret compact script lines that readScript reads
 * from a .dat resource, which loadChapter picks by chapter, stage, episode and story flags.
 * Progress is written to the "save" record store by nextStage and read back by loadGame. A
 * background thread in run ticks animation counters and repaints while running is true. Chapter
 * setup must follow a fixed order: loadChapter clears state, initScripts installs defaults,
 * readScript overwrites them, and advanceBranch(0) prepares the opening screen.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class GameCanvas extends Canvas implements Runnable 
{
   /**
    * Does all image loading and drawing; this class only decides what to draw and passes counters
    * and state to it.
    */
   private UiRenderer Renderer;
   private MusicPlayer soundManager;
   private final int pageCount = 5;
   private Random random;
   private DataInputStream dataStream;
   /**
    * Main storyline for the chapter, at most 50 lines ending in "E". readScript fills it for the
    * branch screen whose number equals branchId, and scriptIndex walks through it.
    */
   private String script[];
   /**
    * Row 0 holds the chapter opening, and rows 1–4 hold the side scripts for the four branch
    * screens. Each row ends in an "E" line, so a row of 5 holds at most four lines plus the
    * marker. Row 0 keeps slot 0 for the default opening line.
    */
   private String branchScripts[][];
   private int scriptIndex;
   /**
    * Per-row cursor into branchScripts. It is reset to 0 when a row reaches "E", so a side script
    * replays on the next visit.
    */
   private int branchIndices[];
   /**
    * Branch screen (1–4) that runs the main script instead of its side row. It is 0 after
    * loadChapter clears state, and -1 when readScript reads a block with no script.
    */
   private int branchId;
   /**
    * While true, the branch-3 screen shows its default line and the select key advances the stage
    * instead of reading a script.
    */
   private boolean battleMode;
   /**
    * While true, the branch-4 screen shows the route list in mapRoutes instead of a script.
    */
   private boolean mapMode;
   /**
    * Episode numbers reachable from the current episode, at most four. Only the first mapCount
    * entries are meaningful.
    */
   private int mapRoutes[];
   private int mapCursor;
   private int mapCount;
   private String choiceLabels[]; //选择框中各选项的文字
   private int choiceIndex; //选择框中当前选中的选项
   private int choiceCount; //选项的数量
   /**
    * Which icon is selected on the confirm screen: true skips ahead, false returns to
    * previousScreen.
    */
   private boolean fastForward;
   /**
    * Indexed by main-screen slot 0–4; readScript maps branches 1, 2, 3 and 4 to slots 0, 1, 3 and
    * 4, so slot 2, the status screen, is never set.
    */
   private boolean triggered[]; //各分支画面是否有剧情
   /**
    * Counter driven by run. It cycles 0–16 on the confirm screen and 0–24 on the map overview, and
    * gives the position along the ending timeline on screen 15.
    */
   private int frameTick;
   /**
    * Set when the current hint line is too wide for the box, so run keeps advancing animTick to
    * scroll it.
    */
   private boolean scrollable;
   /**
    * Counts the ticks of a battle shake effect; run stops the effect once it passes 10.
    */
   private int shakeTimer;
   private boolean shakeEnabled;
   private boolean running;  //动画线程是否运行
   private int animTick; //文字滚动位置
   /**
    * Estimated pixel width of the current hint text, used as the scroll range for animTick.
    */
   private int textWidth;
   /**
    * First help line shown, clamped to 0 and to a maximum based on HELP_PAGE_SIZE.
    */
   private int helpScroll;
   private String helpTitle;
   private String helpLines[];
   private boolean soundOn; //音效是否开启
   private int menuStage; //标题画面的阶段 0询问是否开启声音 1等待进入菜单 2已进入过菜单
   /**
    * The same numbering is used by the switches in paint, keyPressed and run.
    */
   private int screen; //游戏当前处于哪个画面
   private int helpReturnScreen; //游戏帮助返回前画面
   private int previousScreen; //上一画面 
   private int menuReturnScreen; //进入菜单中时当前画面 
   private int menuCursor; //当前菜单光标位置
   private Thread gameThread;

    /**
     * Sizes every array once; later calls only clear and refill them. The thread is created but
     * not started here: startAnimation starts it when an animated screen needs it. chapter, stage
     * and episode get their values only in newGame or loadGame.
     */
    public GameCanvas() 
    {
        setFullScreenMode(true);
        random = new Random(System.currentTimeMillis());
        dataStream = null;
        script = new String[50];
        branchScripts = new String[5][5];
        scriptIndex = 0;
        branchIndices = new int[5];
        battleMode = false;
        mapMode = false;
        mapRoutes = new int[4];
        mapCursor = 0;
        mapCount = 0;
        branchId = 0;
        choiceLabels = new String[3];
        choiceIndex = 0; 
        choiceCount = 3;
        fastForward = false;
        triggered = new boolean[5];
        characterAffinity = new int[4];
        storyFlags = new boolean[100];
        menuCursor = 0;
        frameTick = 0;
        shakeTimer = 0;
        running = false;
        previousScreen = 0;
        menuReturnScreen = 0;
        animTick = 0;
        textWidth = 0;
        helpScroll = 0;
        helpTitle = null;
        helpLines = null;
        soundOn = false;
        menuStage = 0;
        shakeEnabled = false;
        scrollable = false;
        chapterMode = 0;
        itemX = new int[16];
        itemY = new int[16];
        gameThread = new Thread(this);
        init();
    }
    private void init() 
    {
        // Screen 1 is the title with the sound prompt; menuStage 0 makes handleTitleKey ask about
        // sound first.
        Renderer = new UiRenderer();
        soundManager = new MusicPlayer();
        Renderer.loadTitle();
        soundManager.initPlayers();//初始化sound通道   
        screen = 1;
    }

    /**
     * Every case draws its full background first, since the canvas is full screen and nothing from
     * the previous frame is cleared otherwise. On branch screens the main script is drawn when
     * branchId names that screen, and otherwise the screen's own side row is drawn.
     */
    protected void paint(javax.microedition.lcdui.Graphics g) 
    {
        switch(screen) //展示游戏当前处于哪个画面 1-15
        {
            case 1:   //游戏标题画面
            Renderer.drawBackground(g);
            Renderer.drawMusicPrompt(g, menuStage);
            break;
            
            case 2:  //游戏标题画面里的菜单
            Renderer.drawBackground(g);

            Renderer.drawMenu(g, GameConfig.MAIN_MENU_ITEMS, GameConfig.MAIN_MENU_HINTS, menuCursor, 2, soundOn);
            break;

            case 3:  // 主画面
            Renderer.drawBackground(g);
            Renderer.drawMainScreen(g, -2);
            Renderer.drawRoundFrame(g);
            Renderer.drawMainOverlay(g);
            Renderer.drawSlots(g, triggered);
            Renderer.drawPointer(g, menuCursor);
            Renderer.drawTimeLabel(g, chapter, stage, episode);
            break;     
            
            case 4:  //分支画面1
            Renderer.drawBackground(g);
            Renderer.drawMainScreen(g, 0);
            Renderer.drawRoundFrame(g);
            Renderer.drawTimeLabel(g, chapter, stage, episode);
            if(branchId == 1)
                drawScriptLine(g, script, scriptIndex, true);
            else
                drawScriptLine(g, branchScripts[1], branchIndices[1], true);
            break;

            case 5:  //分支画面2
            Renderer.drawBackground(g);
            Renderer.drawMainScreen(g, 1);
            Renderer.drawRoundFrame(g);
            Renderer.drawTimeLabel(g, chapter, stage, episode);
            if(branchId == 2)
                drawScriptLine(g, script, scriptIndex, true);
            else
                drawScriptLine(g, branchScripts[2], branchIndices[2], true);
            break;

            case 6: //人物数值画面
            Renderer.drawBackground(g);
            Renderer.drawMainScreen(g, 2);
            Renderer.drawStatBars(g, characterAffinity);
            Renderer.drawTimeLabel(g, chapter, stage, episode);
            break;

            case 7:  //分支画面3
            Renderer.drawBackground(g);
            Renderer.drawMainScreen(g, 3);
            Renderer.drawRoundFrame(g);
            Renderer.drawTimeLabel(g, chapter, stage, episode);
            // Battle mode is checked before branchId, so during battle the screen always shows row
            // 3, which then holds the default line set by initScripts or readScript.
            if(battleMode)
                drawScriptLine(g, branchScripts[3], branchIndices[3], true);
            else if(branchId == 3)
                drawScriptLine(g, script, scriptIndex, true);
            else
                drawScriptLine(g, branchScripts[3], branchIndices[3], true);
            break;

            case 8:  //分支画面4
            Renderer.drawBackground(g);
            Renderer.drawMainScreen(g, 4);
            Renderer.drawTimeLabel(g, chapter, stage, episode);
            // In map mode the script frame is not drawn; the route list uses mapCursor to
            // highlight the current choice.
            if(mapMode)
                Renderer.drawRouteList(g, mapRoutes, mapCount, mapCursor);
            else
            {
                Renderer.drawRoundFrame(g);
                if(branchId == 4)
                drawScriptLine(g, script, scriptIndex, true);
                else
                drawScriptLine(g, branchScripts[4], branchIndices[4], true);
            }
            break; 

            case 9:  //章节开头的画面
            Renderer.drawBackground(g);
            Renderer.drawMainScreen(g, -2);
            Renderer.drawRoundFrame(g);
            Renderer.drawTimeLabel(g, chapter, stage, episode);
            drawScriptLine(g, branchScripts[0], branchIndices[0], true);
            break;

            case 10: //快进确认界面
            Renderer.drawBackground(g);
            Renderer.drawMainScreen(g, -2);
            Renderer.drawRoundFrame(g);
            Renderer.drawMainOverlay(g);
            Renderer.drawTimeLabel(g, chapter, stage, episode);
            // frameTick cycles 0–16 on this screen, so frameTick / 4 steps through 0–4 as the
            // blink phase.
            Renderer.drawConfirmIcons(g, fastForward, frameTick / 4);
            Renderer.drawHint(g, "[H03]", 0);
            break;

            case 11:  //地图概览
            Renderer.drawBackground(g);
            // frameTick cycles 0–24 on this screen, so the last argument is true for about half of
            // each cycle and the map element blinks.
            Renderer.drawMap(g, episode, 0, 0, frameTick < 12);
            break;

            case 12: //帮助/说明画面
            Renderer.drawBackground(g);
            Renderer.drawDialog(g, helpTitle, helpLines, helpScroll);
            break;
            
            case 13: //暂停画面
            Renderer.drawPausedScreen(g);
            break;

            case 14: //选项界面
            Renderer.drawBackground(g);
            Renderer.drawMenu(g, GameConfig.SETTINGS_MENU_ITEMS, GameConfig.SETTINGS_MENU_HINTS, menuCursor, 1, soundOn);
            break;

            case 15: //结局动画
            // Failure ending timeline: curtain for ticks 0–224, the message scrolling up for
            // 225–432, then credit panels from 433.
            if(chapterMode == 5 )
            {
                if (frameTick < 225) 
                {
                    // Over 225 ticks the first argument cycles 0–28 in steps of 2 and the second
                    // counts 0–14; for example, tick 47 gives 4 and 3.
                    Renderer.drawCurtain(g, (frameTick % 15)*2, frameTick / 15, false);
                    Renderer.drawMainOverlay(g);
                } 
                 
                if (frameTick >= 225 && frameTick < 433) 
                {
                    Renderer.fillRectColored(g, 0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT, 0x00);
                    // The translation moves the overlay and message up one pixel per tick after
                    // tick 225.
                    g.translate(0, -(frameTick - 225));
                    Renderer.drawMainOverlay(g);
                    Renderer.drawMessageBox(g, 0, "下次我一定会成功的！", 0xffffff /*白*/, false);
                }
                 
                if (frameTick >= 433) 
                {
                    Renderer.fillRectColored(g, 0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT, 0x00);
                    // Each credit panel lasts 320 ticks and scrolls from y 200 up to -119. For
                    // example, tick 800 gives panel (800-433)/320 = 1 and y = -(367 % 320) + 200 =
                    // 153.
                    Renderer.drawCreditPanel(g, (frameTick - 433) / 320, -((frameTick - 433) % 320) + 200);
                }
                break;
            }
            // Character ending timeline: still scene for ticks 0–199, curtain for 200–424,
            // overlays sliding out for 425–454, everything scrolling off for 455–662, then credits
            // from 663.
            if (frameTick < 200) 
            {
             Renderer.drawBackground(g);
             Renderer.drawMainScreen(g, -1);
             Renderer.drawRoundFrame(g);
             Renderer.drawMarkers(g, itemX, itemY);
             Renderer.drawSubOverlay(g);
             Renderer.drawMainOverlay(g);
            } 

            if (frameTick >= 200 && frameTick < 425) 
            {
             Renderer.drawCurtain(g, ((frameTick - 200) % 15)*2, (frameTick - 200) / 15, true);
             Renderer.drawMarkers(g, itemX, itemY);
             Renderer.drawSubOverlay(g);
             Renderer.drawMainOverlay(g);
            } 
            
            if (frameTick >= 425 && frameTick < 455) 
            {
                Renderer.fillRectColored(g, 0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT, 0x00);
                Renderer.drawMarkers(g, itemX, itemY);
                // Graphics.translate is relative, so the offsets add up within one paint. At tick
                // 435 (offset 10), the sub overlay is drawn 10 px lower and the main overlay at a
                // net (5, -10).
                g.translate(0, frameTick - 425);
                Renderer.drawSubOverlay(g);
                g.translate((frameTick - 425) / 2, -(frameTick - 425) * 2);
                Renderer.drawMainOverlay(g);
            }
             
            if (frameTick >= 455 && frameTick < 663) 
            {
                Renderer.fillRectColored(g, 0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT, 0);
                // The net offsets are -d for the markers, 30-d for the sub overlay and (13, -d-27)
                // for the main overlay, where d is frameTick-455.
                g.translate(0, -(frameTick - 455));
                Renderer.drawMarkers(g, itemX, itemY);
                g.translate(0, 30);
                Renderer.drawSubOverlay(g);
                g.translate(0x0D, -57);
                Renderer.drawMainOverlay(g);
            }
             
            if (frameTick >= 663)
            {
                Renderer.fillRectColored(g, 0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT, 0);
                Renderer.drawCreditPanel(g, (frameTick - 663) / 320, -((frameTick - 663) % 320) + 200);
            }
            
            break;
        }
    }
    
    //脚本行格式：第0位为类型，1-2位为编号，3-4位为参数，其后为内容
         private void drawScriptLine(Graphics g, String lines[], int lineIndex, boolean advanceNext)
    {
        // Header layout: character 0 is the type, characters 1–2 the two-digit id and 3–4 the
        // two-digit command. For "C0000a[M01]" these are 'C', 0 and 0, with the colour letter at 5
        // and the text from 6.
        char type = 0;
        int id = 0;
        int command = 0;
        type = lines[lineIndex].substring(0, 1).charAt(0);
        // Short lines such as "E" skip number parsing and keep id and command at 0.
        if(lines[lineIndex].length() >= 3)
            id = Integer.parseInt(lines[lineIndex].substring(1, 3));
        if(lines[lineIndex].length() >= 5)
            command = Integer.parseInt(lines[lineIndex].substring(3, 5));
        // For C lines, the letter at position 5 picks the text colour, and the box is drawn with
        // the speaker id and the text from position 6.
        if(type == 'C')
        {
            if(lines[lineIndex].substring(5, 6).equals("a"))
                Renderer.drawMessageBox(g, id, lines[lineIndex].substring(6), 0xffffff /*白*/, false);
            else if(lines[lineIndex].substring(5, 6).equals("b"))
                Renderer.drawMessageBox(g, id, lines[lineIndex].substring(6), 0xff0000 /*红*/, false);
            else if(lines[lineIndex].substring(5, 6).equals("c"))
                Renderer.drawMessageBox(g, id, lines[lineIndex].substring(6), 0xff00ff /*紫*/, false);

            // Ids 1–4 are the four characters and index characterAffinity; id 0 is narration and
            // gets no bar.
            if(id >= 1 && id <= 4)
                Renderer.drawActionBar(g, true, characterAffinity[id - 1]);

            Renderer.drawMainOverlay(g);
            Renderer.drawSubOverlay(g);
        } 
        
        else if(type == 'H')
        {
            Renderer.drawMainOverlay(g);
            Renderer.drawSubOverlay(g);
            // H lines carry their text from position 5; animTick is the scroll offset that run
            // advances when the text is too wide.
            Renderer.drawHint(g, lines[lineIndex].substring(5), animTick);
        } 
        
        else if(type == 'B')
        {
            Renderer.drawMainOverlay(g);
            Renderer.drawSubOverlay(g);
            Renderer.drawMessageBox(g, 0, lines[lineIndex].substring(5), 0xffcccc /*粉*/, true);
            if(id > 0)
            {
                // The tag is read from script[scriptIndex], the line advanceScript prepared, not
                // from lines, and it needs at least ten characters. These tags turn on the random
                // shake before the enemy is drawn.
                if(script[scriptIndex].substring(5, 10).equals("[B02]") || script[scriptIndex].substring(5, 10).equals("[B06]"))
                {
                    if(shakeTimer > 0)
                    {
                        // The sign alternates with the parity of shakeTimer and the horizontal
                        // size is 4–6 px; the vertical offset is random.nextInt() % 3, from -2 to
                        // 2.
                        int j = shakeTimer % 2 != 0 ? -1 : 1;
                        g.translate(j * (4 + Math.abs(random.nextInt() % 3)),
                            random.nextInt() % 3);
                    }
                }
                Renderer.drawEnemy(g, id);
                
                if(script[scriptIndex].substring(5, 10).equals("[B01]") || script[scriptIndex].substring(5, 10).equals("[B02]"))
                {
                    if(shakeTimer > 0 && shakeTimer < 7)
                    {
                        // Cancelling all accumulated translation puts the effect at its fixed
                        // EFFECT_X/EFFECT_Y position, whatever shake or scroll offset was applied
                        // earlier.
                        g.translate(-g.getTranslateX(), -g.getTranslateY());
                        // Frame 0 is shown on shake tick 1 and frame 1 on ticks 2–6, after which
                        // the effect disappears.
                        Renderer.drawEffect(g, GameConfig.EFFECT_X[id - 1], GameConfig.EFFECT_Y[id - 1], shakeTimer > 1 ? 1 : 0);
                    }
                }
            }
        } 
        else if(type == 'S')
        {
            Renderer.drawMainOverlay(g);
            Renderer.drawSubOverlay(g);
            Renderer.drawChoiceList(g, choiceLabels, choiceCount, choiceIndex);
        }
        //参数99表示同时显示上一行
        if(advanceNext && command == 99)
            drawScriptLine(g, lines, lineIndex - 1, false);
    }

    protected void keyPressed(int keyCode) 
    {
            // Taking the absolute value lets the small codes used below (1–7 and 11) match whether
            // the device reports them as negative or positive.
            keyCode = Math.abs(keyCode);//取绝对值
            switch(screen)
            {
                case 1: //游戏标题画面
                handleTitleKey(keyCode);
                break;

                case 2:  //游戏选项
                handleOptionsKey(keyCode);
                break;

                case 3:  //主画面
                handleMainMenuKey(keyCode);
                break;
                
                case 4: //分支画面1
                handleBranchKey(keyCode);
                break;

                case 5: //分支画面2
                handleBranch2Key(keyCode);
                break;

                case 6: //人物数值画面
                handleStatusKey(keyCode);
                break;

                case 7: //分支画面3
                handleBranch3Key(keyCode);
                break;

                case 8: //分支画面4
                handleMapKey(keyCode);
                break;
                
                case 9: //章节开头的画面
                handleDialogKey(keyCode);
                break;
                
                case 10: //快进确认界面
                handleConfirmKey(keyCode);
                break;
                
                case 11: //地图概览
                handleMapOverviewKey(keyCode);
                break;
                
                case 12: //帮助/说明画面
                handleHelpKey(keyCode);
                break;

                case 13: //暂停画面
                handlePauseKey(keyCode);
                break;
                
                case 14: //选项界面
                handleSettingsKey(keyCode);
                break;

                case 15: //结局动画
                handleCreditsKey(keyCode);
                break;
            }
            // serviceRepaints makes the new state appear before the key event returns, even when
            // the animation thread is stopped.
            repaint();
            serviceRepaints();
    }
    
    private void handleCreditsKey(int key)
        {
            switch(key) 
            {
                case 5: 
                case KEY_NUM5: 
                case 6: 
                case 7: 
                    // A key ends the ending only once the timeline has reached its credits: tick
                    // 433 for the failure ending and tick 663 for the others.
                    if(chapterMode == 5)
                    {
                        if(frameTick >= 433)
                        {
                            // resetTimers stops the animation thread. handleTitleKey(0) with
                            // menuStage already 2 then rechecks the save, restarts the title track
                            // and shows the main menu.
                            resetTimers();
                            handleTitleKey(0);
                        }
                    } else
                    if(frameTick >= 663)
                    {
                        resetTimers();
                        handleTitleKey(0);
                    }
                    break;
            } 
        }
        
        private void handlePauseKey(int key)
        {
            switch(key)//暂停 
            {
                // Only key 6 leaves the pause screen; resumeGame returns to the screen saved in
                // previousScreen.
                case 6:
                resumeGame();
                break;
            }
        }

        private void handleHelpKey(int key)
        {
            switch(key)
            {
                case 1: 
                case KEY_NUM2: 
                helpScroll--;
                if(helpScroll < 0)
                    helpScroll = 0;
                break;
                
                case 2: 
                case KEY_NUM8: 
                helpScroll++;
                // The maximum scroll is helpLines.length - 12 + 2. For example, 20 lines allow
                // scrolling to 10, while 5 lines give -5, which is raised to 0.
                if(helpScroll > (helpLines.length - HELP_PAGE_SIZE) + 2)
                {
                    helpScroll = (helpLines.length - HELP_PAGE_SIZE) + 2;
                    if(helpScroll < 0)
                        helpScroll = 0;
                }
                break;
                
                case 5: 
                case 6: 
                case 7: 
                case 11: 
                case KEY_NUM5:
                // The intro page opened by newGame leads straight into the first chapter; any
                // other page goes back to the screen that opened it.
                if(helpTitle.equals(GameConfig.GAME_INTRO_TITLE))
                    loadChapter(true);
                else
                    screen = helpReturnScreen;
                break;
            }
        }

        /**
         * KEY_NUM1 here matches the key that opened this overview from the main screen.
         */
        private void handleMapOverviewKey(int key)
        {
            // running is set to false to stop the thread that was blinking the map.
            if(key == 11 || key == 5 || key == KEY_NUM5 || key == 6 || key == 7 || key == KEY_NUM1)
            {
                Renderer.unloadTitle();
                running = false;
                screen = 3; //然后进入主画面 
            }
        }
        
        private void handleConfirmKey(int key)
        {
            switch(key)
            {
                case 3: 
                case KEY_NUM4: 
                // Changing the selection restarts the blink counter so the new icon starts a fresh
                // cycle.
                frameTick = 0;
                fastForward = true;
                break;

                case 4: 
                case KEY_NUM6: 
                frameTick = 0;
                fastForward = false;
                break;
                
                case 5: 
                case 6: 
                case KEY_NUM5: 
                resetTimers();
                if(fastForward == true)
                {
                    // At the last stage, 8, nextStage rolls over to stage 0 of the next chapter
                    // and saves. Then handleTitleKey(0) returns to the main menu.
                    if(stage == 8)
                        nextStage();
                    handleTitleKey(0);
                } 
                else
                    screen = previousScreen;
                break;

                case 7: 
                case 11:
                resetTimers();
                screen = previousScreen;
                break;
            }
        }
    
        private void handleDialogKey(int key) 
        {
                switch(key) 
                {
                    case 5: 
                    case KEY_NUM5: 
                    resetTimers();
                    
                    // Moves to the next line of the chapter opening; when advanceBranch reaches
                    // "E" it switches to the main screen 3.
                    branchIndices[0]++;
                    advanceBranch(0);
                    break;

                    case 7: 
                    openSettings();
                    break;
                    case 6:
                    pauseGame();
                    break;
                    default:
                    break;
                }
        }
        
        private void handleBranchKey(int key) 
        {
                switch(key) 
                {
                    case 5: 
                    case KEY_NUM5: 
                    resetTimers();
                    if(branchId == 1)
                    {
                        if(script[scriptIndex].substring(0, 1).equals("S"))
                        {
                            storyFlags[Integer.parseInt(script[scriptIndex + choiceIndex].substring(1, 3))] = true;
                            scriptIndex += choiceCount;
                        } 
                        else
                            scriptIndex++;
                        advanceScript();
                    }
                    else
                    {
                        branchIndices[1]++;
                        advanceBranch(1);
                    }
                    break;

                    case 1: 
                    case KEY_NUM2: 
                    // The cursor is clamped to 0 through choiceCount-1; it also moves when no
                    // choice is shown, which has no visible effect.
                    choiceIndex--;
                    if(choiceIndex < 0)
                        choiceIndex = 0;
                    break;
                    case 2: 
                    case KEY_NUM8: 
                    choiceIndex++;
                    if(choiceIndex > choiceCount - 1)
                        choiceIndex = choiceCount - 1;
                    break;
                    case 7: 
                    openSettings();
                    break;
                    case 6: 
                    pauseGame();
                    break;
                }
        }
        
        private void handleBranch2Key(int key) 
        {
                switch(key) 
                {
                    case 5: 
                    case KEY_NUM5: 
                    resetTimers();
                    // Same handling as branch screen 1, applied to branch 2.
                    if(branchId == 2)
                    {
                        if(script[scriptIndex].substring(0, 1).equals("S"))
                        {
                            storyFlags[Integer.parseInt(script[scriptIndex + choiceIndex].substring(1, 3))] = true;
                            scriptIndex += choiceCount;
                        } 
                        else
                            scriptIndex++;
                        advanceScript();
                    }
                    else
                    {
                        branchIndices[2]++;
                        advanceBranch(2);
                    }
                    break;

                    case 1: 
                    case KEY_NUM2: 
                    choiceIndex--;
                    if(choiceIndex < 0)
                        choiceIndex = 0;
                    break;
                    case 2: 
                    case KEY_NUM8:
                    choiceIndex++;
                    if(choiceIndex > choiceCount - 1)
                        choiceIndex = choiceCount - 1;
                    break;
                    case 7:
                    openSettings();
                    break;
                    case 6: 
                    pauseGame();
                    break;
                }
        }
        
        private void handleStatusKey(int key) 
        {
                // Keys 11, 5, KEY_NUM5, 7 and KEY_NUM3 go back to the main screen; KEY_NUM3 is
                // also the main screen's shortcut to this status screen.
                if(key != 11 && key != 5 && key != KEY_NUM5 && key != 7 && key != KEY_NUM3)
                {
                    if(key == 7)
                        enterConfirm();
                }
                else
                    screen = 3;
        }
            
        private void handleBranch3Key(int key) 
        {
                if(battleMode)
                {
                    switch(key) 
                    {
                        // In battle mode, select ends the battle by advancing the stage, which
                        // also saves, and reloading the chapter at the same place. arrived is
                        // false, so the portrait and place music stay and the opening uses the
                        // default line.
                        case 5: 
                        case KEY_NUM5: 
                        resetTimers();
                        nextStage();
                        loadChapter(false);
                        break;
                    }
                }
                else
                {
                    switch(key) 
                    {
                        case 5: 
                        case KEY_NUM5: 
                        resetTimers();
                        // Same handling as branch screen 1, applied to branch 3.
                        if(branchId == 3)
                        {
                            if(script[scriptIndex].substring(0, 1).equals("S"))
                            {
                                storyFlags[Integer.parseInt(script[scriptIndex + choiceIndex].substring(1, 3))] = true;
                                scriptIndex += choiceCount;
                            } 
                            else
                                scriptIndex++;
                            advanceScript();
                        }
                        else
                        {
                            branchIndices[3]++;
                            advanceBranch(3);
                        }
                        break;
                        case 1: 
                        case KEY_NUM2: 
                        choiceIndex--;
                        if(choiceIndex < 0)
                            choiceIndex = 0;
                        break;
                        case 2: 
                        case KEY_NUM8: 
                        choiceIndex++;
                        if(choiceIndex > choiceCount - 1)
                            choiceIndex = choiceCount - 1;
                        break;
                        case 7: 
                        openSettings();
                        break;
                        case 6: 
                        pauseGame();
                        break;
                    }
                }
        }

        private void handleMapKey(int key) 
        {
                if(mapMode)
                    switch(key) 
                    {
                        case 1: 
                        case KEY_NUM2: 
                        mapCursor--;
                        if(mapCursor < 0)
                            mapCursor = 0;
                        break;
                        case 2: 
                        case KEY_NUM8:
                        mapCursor++;
                        if(mapCursor > mapCount - 1)
                            mapCursor = mapCount - 1;
                        break;
                        // The chosen route becomes the new episode. nextStage advances and saves,
                        // and loadChapter(true) loads the new place's portrait, scripts and music.
                        case 5: 
                        case KEY_NUM5: 
                        resetTimers();
                        triggered[4] = false;
                        episode = mapRoutes[mapCursor];
                        nextStage();
                        loadChapter(true);
                        break;
                        case 7:
                        case 11: 
                        screen = 3;
                        break;
                    }
                else
                {
                    switch(key) 
                    {
                        case 5: 
                        case KEY_NUM5: 
                        resetTimers();
                        // No choice handling here: the main script only steps forward when it runs
                        // on this screen.
                        if(branchId == 4)
                        {
                            scriptIndex++;
                            advanceScript();
                        }
                        else
                        {
                            branchIndices[4]++;
                            advanceBranch(4);
                        }
                        break;
                        case 7: 
                        openSettings();
                        break;
                        case 6: 
                        pauseGame();
                        break;
                    }
                }
        }

        private void handleMainMenuKey(int key)
        {
            switch(key)
            {
                case 3:
                case KEY_NUM4:
                // The five main-screen slots wrap around; for example, moving left from 0 gives
                // -1, which becomes 4 below.
                menuCursor--;
                break;
                case 4:
                case KEY_NUM6:
                menuCursor++;
                break;

                case 5:
                case KEY_NUM5:
                switch(menuCursor)
                {
                    case 0:
                    enterBranch1();
                    break;
                    case 1:
                    enterBranch2();
                    break;
                    case 2:
                    enterStatus();
                    break;
                    case 3:
                    enterBranch3();
                    break;
                    case 4:
                    enterMap();
                    break;
                }
                break;
                case 6:
                pauseGame();
                break;
                case 7:
                openSettings();
                break;
                // KEY_NUM1 opens the map overview and KEY_NUM3 opens the status screen directly,
                // from any slot.
                case KEY_NUM1:
                enterMapOverview();
                break;
                case KEY_NUM3:
                enterStatus();
                break;
            }
            if (menuCursor == -1)
                       menuCursor = 4;
            if (menuCursor == 5)
                       menuCursor = 0;
        }

        private void handleTitleKey(int key)
        {
            // Stage 0 waits for a sound answer: key 6 turns sound on and key 7 turns it off. Both
            // start track 0 and move to stage 1.
            if(menuStage == 0) //询问是否开启声音
            {
                if(key == 6)
                {
                    soundOn = true;
                    soundManager.setEnabled(soundOn);
                    soundManager.playTrack(0, 1, false);
                    menuStage = 1;
                }
                else if(key == 7)
                {
                    soundOn = false;
                    soundManager.setEnabled(soundOn);
                    soundManager.playTrack(0, 1, false);
                    menuStage = 1;
                }
            }
            else if(menuStage == 1)
            {
                // Stage 1 frees the title image and enters the menu on key 6. checkSaveRecord puts
                // the cursor on "load" when a save exists.
                if(key == 6)
                {
                    Renderer.unloadTitle();
                    checkSaveRecord();
                    menuStage = 2;
                    screen = 2;
                }
            }
            else if(menuStage == 2)
            {
                // Stage 2 ignores the key value; other handlers call it with 0 to return to the
                // main menu.
                checkSaveRecord();
                soundManager.playTrack(0, 1, false);
                screen = 2;
            }
        }

        private void handleOptionsKey(int key) 
        {
            switch(key) 
            {
                case 1: 
                case KEY_NUM2: 
                // The six menu entries, 0–5, wrap around at both ends.
                menuCursor--;
                break;
                case 2: 
                case KEY_NUM8: 
                menuCursor++;
                break;
                
                case 5: 
                case 6: 
                case KEY_NUM5:
                switch(menuCursor) 
                {
                    case 0: //新游戏
                    newGame();
                    break;
                    case 1: //载入游戏记录 
                    loadGame();
                    break;
                    case 2: //开关声音
                    toggleSound();
                    break;
                    case 3: //游戏帮助
                    openHelpPage(1);
                    break;
                    case 4: //关于我们
                    openHelpPage(2);
                    break;
                    case 5: //退出游戏 
                    // Resources are released before the MIDlet is asked to quit.
                    Renderer.unloadAll();
                    soundManager.stopTrack();
                    soundManager.releaseAll();
                    GMIDlet.quitApp();
                    break;
                }
                break;
            }
            if (menuCursor == -1)
                       menuCursor = 5;
            if (menuCursor == 6)
                       menuCursor = 0;
        }
        
        private void handleSettingsKey(int key) 
        {
            switch(key)
            {
                case 1: 
                case KEY_NUM2: 
                // The five settings entries, 0–4, wrap around; entry 0 and keys 7 and 11 return to
                // the screen saved by openSettings.
                menuCursor--;
                break;
                case 2: 
                case KEY_NUM8: 
                menuCursor++;
                break;
                
                case 5: 
                case 6: 
                case KEY_NUM5: 
                switch(menuCursor) 
                {
                    case 0: 
                    screen = menuReturnScreen;
                    break;
                    case 1: 
                    toggleSound();
                    break;
                    case 2: 
                    openHelpPage(1);
                    break;
                    case 3: 
                    openHelpPage(2);
                    break;
                    case 4: 
                    enterConfirm();
                    break;
                }
                break;
                case 7: 
                case 11: 
                screen = menuReturnScreen;
                break;
            }

            if (menuCursor == -1)
                       menuCursor = 4;
            if (menuCursor == 5)
                       menuCursor = 0;
        }

        private void advanceScript()
        {
            // Interprets the main script at scriptIndex. Control lines are handled once each, in
            // the fixed order T, A, U, Q, M, then the resulting line is prepared for display and
            // an "E" line ends the block. For example, a T that follows an A, or a second M in a
            // row, reaches the display step unchanged.
            char type = 0;
            int id = 0;
            int command = 0;

            //T：条件跳转，标志未设置时跳过其后若干行
            while(script[scriptIndex].substring(0, 1).equals("T"))
            {
                // If the flag numbered by characters 1–2 is unset, the line and the next command
                // lines are skipped. For example, "T0703" with flag 7 unset moves 4 lines ahead;
                // if the flag is set, only the T line is passed.
                if(!storyFlags[Integer.parseInt(script[scriptIndex].substring(1, 3))])
                    scriptIndex += 1 + Integer.parseInt(script[scriptIndex].substring(3, 5));
                else
                    scriptIndex++;
            }

            //A：设置或清除标志
            while(script[scriptIndex].substring(0, 1).equals("A"))
            {
                // Command 00 sets the flag and any other command clears it.
                if(Integer.parseInt(script[scriptIndex].substring(3, 5)) == 0)
                    storyFlags[Integer.parseInt(script[scriptIndex].substring(1, 3))] = true;
                else
                    storyFlags[Integer.parseInt(script[scriptIndex].substring(1, 3))] = false;
                scriptIndex++;
            }

            //U：向回跳转
            if(script[scriptIndex].substring(0, 1).equals("U"))
            {
                System.out.println("majorIndex=" + scriptIndex);
                // Jumps back by command lines, for example from 20 to 15 with command 05. The
                // target line then goes through the Q, M and display steps only, not through T or
                // A again.
                scriptIndex -= Integer.parseInt(script[scriptIndex].substring(3, 5));
                System.out.println("majorIndex=" + scriptIndex);
            }

            //Q：根据好感度决定结局
            if(script[scriptIndex].substring(0, 1).equals("Q"))
            {
                // For "U", full affinity for the character in characters 1–2 skips the line plus
                // command lines. Otherwise the script steps one line and chapterMode 5 selects the
                // failure ending.
                if(script[scriptIndex].substring(5, 6).equals("U"))
                {
                    if(characterAffinity[Integer.parseInt(script[scriptIndex].substring(1, 3)) - 1] == GameConfig.MAX_AFFINITY)
                        scriptIndex += 1 + Integer.parseInt(script[scriptIndex].substring(3, 5));
                    else
                    {
                        scriptIndex++;
                        chapterMode = 5;
                    }
                }
                // This test reads whatever line the previous block left at scriptIndex. On full
                // affinity it records the character id as chapterMode, which selects that
                // character's ending.
                if(script[scriptIndex].substring(5, 6).equals("Q"))
                {
                    if(characterAffinity[Integer.parseInt(script[scriptIndex].substring(1, 3)) - 1] == GameConfig.MAX_AFFINITY)
                    {
                        chapterMode = Integer.parseInt(script[scriptIndex].substring(1, 3));
                        scriptIndex++;
                    }
                    else
                        scriptIndex += 1 + Integer.parseInt(script[scriptIndex].substring(3, 5));
                }
            }

            //M：切换音乐
            if(script[scriptIndex].substring(0, 1).equals("M"))
            {
                // 'B' plays track 4, 'M' picks MUSIC_TRACKS by the 1-based digit at position 4,
                // and 'R' replays the current episode's track from PLACE_TRACKS. In each case the
                // M line is consumed.
                if(script[scriptIndex].substring(5, 6).equals("B"))
                    soundManager.playTrack(4, -1, false);
                else if(script[scriptIndex].substring(5, 6).equals("M"))
                    soundManager.playTrack(GameConfig.MUSIC_TRACKS[Integer.parseInt(script[scriptIndex].substring(4, 5)) - 1], -1, false);
                else if(script[scriptIndex].substring(5, 6).equals("R"))
                    soundManager.playTrack(GameConfig.PLACE_TRACKS[episode - 1], 1, false);
                scriptIndex++;
            }

            // Parses the display line with the same layout as drawScriptLine.
            type = script[scriptIndex].substring(0, 1).charAt(0);
            if(script[scriptIndex].length() >= 3)
                id = Integer.parseInt(script[scriptIndex].substring(1, 3));
            if(script[scriptIndex].length() >= 5)
                command = Integer.parseInt(script[scriptIndex].substring(3, 5));
            if(type == 'C')
            {
                Renderer.clearSubOverlay();
                // For narration (id 0), the command picks the overlay portrait, or with 99 the id
                // of the previous line is used, matching drawScriptLine drawing that line too.
                if(id == 0)
                {
                    if(command == 99)
                        Renderer.setOverlayState(Integer.parseInt(script[scriptIndex - 1].substring(1, 3)), 0);
                    else
                        Renderer.setOverlayState(command, 0);
                }
                else
                    Renderer.setOverlayState(id, 0);
                // Character 6 holds a marker and character 7 a single digit: '#' adds with a cap
                // at MAX_AFFINITY, '$' subtracts and only the increase is capped, and '@' at
                // position 6 or 8 sets the character's overlay state.
                if(id >= 1 && id <= 4 && script[scriptIndex].length() >= 8)
                {
                    //#增加好感度，$减少好感度
                    if(script[scriptIndex].substring(6, 7).equals("#"))
                    {
                        characterAffinity[id - 1] += Integer.parseInt(script[scriptIndex].substring(7, 8));
                        if(characterAffinity[id - 1] > GameConfig.MAX_AFFINITY)
                            characterAffinity[id - 1] = GameConfig.MAX_AFFINITY;
                    }
                    if(script[scriptIndex].substring(6, 7).equals("$"))
                        characterAffinity[id - 1] -= Integer.parseInt(script[scriptIndex].substring(7, 8));
                    if(script[scriptIndex].length() >= 8 && script[scriptIndex].substring(6, 7).equals("@"))
                        Renderer.setOverlayState(id, Integer.parseInt(script[scriptIndex].substring(7, 8)));
                    if(script[scriptIndex].length() >= 10 && script[scriptIndex].substring(8, 9).equals("@"))
                        Renderer.setOverlayState(id, Integer.parseInt(script[scriptIndex].substring(9, 10)));
                }
            }
            else if(type == 'H')
            {
                Renderer.clearSubOverlay();
                if(id == 0)
                {
                    if(command == 99)
                        Renderer.setOverlayState(Integer.parseInt(script[scriptIndex - 1].substring(1, 3)), 0);
                    else
                        Renderer.setOverlayState(command, 0);
                }
                else
                    Renderer.setOverlayState(id, 0);
                // The width is 48 px plus 16 per formatted character, against a box of 166. For
                // example, 8 characters give 176 and scroll, while 7 give 160 and stay still.
                textWidth = 48 + Renderer.formatText(script[scriptIndex].substring(5)).length() * 16;
                if(textWidth > 166)
                {
                    scrollable = true;
                    startAnimation();
                }
            }
            else if(type == 'B')
            {
                // These three tags start the shake timer in run. The enemy image is swapped for
                // id, where id 0 shows none, and command sets the overlay.
                if(script[scriptIndex].substring(5, 10).equals("[B01]") || script[scriptIndex].substring(5, 10).equals("[B02]")
                        || script[scriptIndex].substring(5, 10).equals("[B06]"))
                {
                    shakeEnabled = true;
                    startAnimation();
                }
                Renderer.unloadEnemy();
                if(id > 0)
                    Renderer.loadEnemy(id);
                Renderer.setOverlayState(command, 0);
            }
            else if(type == 'S')
            {
                Renderer.clearSubOverlay();
                if(command == 99)
                    Renderer.setOverlayState(Integer.parseInt(script[scriptIndex - 1].substring(1, 3)), 0);
                else
                    Renderer.setOverlayState(command, 0);
                choiceIndex = 0;
                // The digit at position 5 gives the number of options, which the three-slot
                // choiceLabels limits to 3. Each label is taken from character 6 of the S line and
                // the lines after it.
                choiceCount = Integer.parseInt(script[scriptIndex].substring(5, 6));
                for(int i = 0; i < choiceCount; i++)
                    choiceLabels[i] = script[scriptIndex + i].substring(6);
            }

            if(script[scriptIndex].equals("E"))
            {
                scriptIndex = 0;
                // At the end of the block, the next block is read from the stream loadChapter left
                // open, which can move the main script to another branch.
                readScript();
                if(chapterMode == 0)
                    screen = 3;
                else if(chapterMode == 5)
                {
                    screen = 15;
                    startAnimation();
                }
                else
                {
                    // Character endings start each of the 16 markers at its MARKER_START_X
                    // position, with y = |170 + random % 40|, between 131 and 209. run then lifts
                    // them to MARKER_END_Y.
                    for(int i = 0; i < 16; i++)
                    {
                        itemX[i] = GameConfig.MARKER_START_X[i];
                        itemY[i] = Math.abs(170 + random.nextInt() % 40);
                    }
                    screen = 15;
                    startAnimation();
                }
            }
        }

        private void advanceBranch(int branchIndex) 
        {
            // Side-script interpreter: it handles only T, C and H lines and "E", with no affinity
            // changes, choices, music or endings.
            char type = 0;
            int id = 0;
            int command = 0;

            // Same T rule as the main script, applied to this branch's row and cursor.
            while(branchScripts[branchIndex][branchIndices[branchIndex]].substring(0, 1).equals("T"))  
            {
                if(!storyFlags[Integer.parseInt(branchScripts[branchIndex][branchIndices[branchIndex]].substring(1, 3))])
                    branchIndices[branchIndex] = branchIndices[branchIndex] + 1 + Integer.parseInt(branchScripts[branchIndex][branchIndices[branchIndex]].substring(3, 5));
                else
                    branchIndices[branchIndex]++;
            }

            type = branchScripts[branchIndex][branchIndices[branchIndex]].substring(0, 1).charAt(0);
            if(branchScripts[branchIndex][branchIndices[branchIndex]].length() >= 3)
                id = Integer.parseInt(branchScripts[branchIndex][branchIndices[branchIndex]].substring(1, 3));
            if(branchScripts[branchIndex][branchIndices[branchIndex]].length() >= 5)
                command = Integer.parseInt(branchScripts[branchIndex][branchIndices[branchIndex]].substring(3, 5));
            if(type == 'C') 
            {
                Renderer.clearSubOverlay();
                if(id == 0)
                {
                    if(command == 99)
                        Renderer.setOverlayState(Integer.parseInt(branchScripts[branchIndex][branchIndices[branchIndex] - 1].substring(1, 3)), 0);
                    else
                        Renderer.setOverlayState(command, 0);
                } 
                else
                    Renderer.setOverlayState(id, 0);
                // Only the '@' overlay markers are applied for side lines; '#' and '$' do nothing
                // here.
                if(id >= 1 && id <= 4 && branchScripts[branchIndex][branchIndices[branchIndex]].length() >= 8)
                {
                    if(branchScripts[branchIndex][branchIndices[branchIndex]].length() >= 8 && branchScripts[branchIndex][branchIndices[branchIndex]].substring(6, 7).equals("@"))
                        Renderer.setOverlayState(id, Integer.parseInt(branchScripts[branchIndex][branchIndices[branchIndex]].substring(7, 8)));
                    if(branchScripts[branchIndex][branchIndices[branchIndex]].length() >= 10 && branchScripts[branchIndex][branchIndices[branchIndex]].substring(8, 9).equals("@"))
                        Renderer.setOverlayState(id, Integer.parseInt(branchScripts[branchIndex][branchIndices[branchIndex]].substring(9, 10)));
                }
            }
            else 
            if(type == 'H') 
            {
                Renderer.clearSubOverlay();
                if(id == 0)
                {
                    if(command == 99)
                        Renderer.setOverlayState(Integer.parseInt(branchScripts[branchIndex][branchIndices[branchIndex] - 1].substring(1, 3)), 0);
                    else
                        Renderer.setOverlayState(command, 0);
                } 
                else
                    Renderer.setOverlayState(id, 0);
                textWidth = 48 + Renderer.formatText(branchScripts[branchIndex][branchIndices[branchIndex]].substring(5)).length() * 16;
                if(textWidth > 166)
                {
                    scrollable = true;
                    startAnimation();
                }
            }
            if(branchScripts[branchIndex][branchIndices[branchIndex]].equals("E")) 
            {
                // Resets the cursor so the side script starts over on the next visit, then returns
                // to the main screen.
                branchIndices[branchIndex] = 0;
                screen = 3;
            }
        }
        
        private void enterMapOverview() 
        {
            // The map image is loaded before the switch, and the thread is started for the blink
            // that frameTick drives.
            Renderer.loadMap();  
            screen = 11;
            startAnimation();
        }
        
        private void enterBranch1() 
        {
            // Clears the slot's marker, then prepares the current line without advancing, so
            // returning to the screen shows where the script left off.
            triggered[0] = false;
            screen = 4;
            if(branchId == 1)
                advanceScript();
            else
                advanceBranch(1);
        }

        private void enterBranch2() 
        {
            triggered[1] = false;
            screen = 5;
            if(branchId == 2)
                advanceScript();
            else
                advanceBranch(2);
        }
        
        private void enterStatus() 
        {
            screen = 6;
        }
        
        private void enterBranch3() 
        {
            triggered[3] = false;
            screen = 7;
            if(!battleMode) 
            {
                if(branchId == 3)
                    advanceScript();
                else
                    advanceBranch(3);
            }
            else
            {
                // In battle at stage 8, the game goes straight to the confirm screen with the main
                // screen saved as the return point.
                Renderer.setOverlayState(0, 0);
                if(stage == 8)
                {
                    screen = 3;
                    enterConfirm();
                }
            }
        }
        
        private void enterMap() 
        {
            screen = 8;
            if(!mapMode) 
            {
                if(branchId == 4)
                    advanceScript();
                else
                    advanceBranch(4);
            } 
            else
            if(stage == 8)
            {
                screen = 3;
                enterConfirm();
            }
        }
        
        private void enterConfirm()
        {
            // Shares previousScreen with pauseGame; the confirm screen returns there when not
            // skipping.
            previousScreen = screen;
            animTick = 0;
            fastForward = false;
            frameTick = 0;
            screen = 10; //进入快进确认界面 
            startAnimation();
        }
        
        private void openSettings() 
        {
            menuCursor = 0;
            // Remembers the current screen so the resume entry and keys 7 and 11 return to it.
            menuReturnScreen = screen;
            screen = 14;
        }
        
        private void openHelpPage(int type) 
        {
            helpScroll = 0;
            helpReturnScreen = screen;
            // Type 0 is the game intro, 1 the help and 2 the about page; any other value keeps the
            // previous title and lines.
            switch(type) {
            case 0: 
                helpTitle = GameConfig.GAME_INTRO_TITLE;
                helpLines = GameConfig.GAME_INTRO_TEXT;
                break;
            case 1: 
                helpTitle = GameConfig.GAME_HELP_TITLE;
                helpLines = GameConfig.HELP_TEXT;
                break;
            case 2: 
                helpTitle = GameConfig.ABOUT_US_TITLE;
                helpLines = GameConfig.CREDITS_TEXT;
                break;
            }
            screen = 12;
        }
        
        private void toggleSound() 
        {
            soundOn = !soundOn;
            soundManager.setEnabled(soundOn);
            // replay restarts playback so the new setting applies right away.
            soundManager.replay();
            
        }
        /**
         * Clears all per-chapter state and installs the default scripts. It then reads a block
         * from every EVENT_TABLE row matching chapter, stage and episode whose flag column is 0 or
         * set. A later match overwrites an earlier one. Row layout: [0] file number, [1] chapter,
         * [2] stage, [3] episode, [4] required flag.
         */
        private void loadChapter(boolean arrived)
        {
            if(arrived) 
            {
                Renderer.unloadPortrait();
                Renderer.loadPortrait(episode);
                menuCursor = 0;
            }
            int i = 0;
            // The previous block's stream is closed before the reference is dropped.
            closeResource();
            dataStream = null;
            branchId = 0;
            chapterMode = 0;
            for(i = 0; i < 50; i++)
                script[i] = null;
            for(i = 0; i < 5; i++)
                for(int j = 0; j < 5; j++)
                    branchScripts[i][j] = null;
            scriptIndex = 0;
            for(i = 0; i < 5; i++)
                branchIndices[i] = 0;
            // Battle and map modes default to true, so screens 7 and 8 show their defaults unless
            // a block turns them off.
            battleMode = true;
            mapMode = true;
            for(i = 0; i < 4; i++)
                mapRoutes[i] = 0;
            mapCursor = 0;
            mapCount = 0;
            for(i = 0; i < 3; i++)
                choiceLabels[i] = null;
            choiceIndex = 0; 
            choiceCount = 3;
            for(i = 0; i < 5; i++)
                triggered[i] = false;

            // Must run after clearing and before reading, since readScript overwrites these
            // defaults.
            initScripts(arrived);
            //按章节、关卡、剧集及剧情标志查找要载入的脚本文件
            for(i = 0; i < GameConfig.EVENT_TABLE.length; i++)
            {
                if(

                    GameConfig.EVENT_TABLE[i][1] == chapter && 
                    GameConfig.EVENT_TABLE[i][2] == stage && 
                    GameConfig.EVENT_TABLE[i][3] == episode && 
                    (GameConfig.EVENT_TABLE[i][4] == 0 || storyFlags[GameConfig.EVENT_TABLE[i][4]]))
                {
                    closeResource();
                    // The resource path is DATA_PATH_PREFIX, the file number from column 0 and
                    // ".dat". Each match closes the previous stream, so only the last match stays
                    // open for the reads advanceScript makes at "E".
                    dataStream = openResource(GameConfig.DATA_PATH_PREFIX + GameConfig.EVENT_TABLE[i][0] + ".dat");
                    readScript();
                }
            }

            // Prepares the first opening line, so screen 9 has something to draw.
            advanceBranch(0);
            
            if(arrived)
            {
                // Place music starts only on arrival; after a battle the current track keeps
                // playing.
                soundManager.playTrack(GameConfig.PLACE_TRACKS[episode - 1], 1, false);
            }
            
            screen = 9; 
        }
        private void nextStage()
        {
            // A chapter has stages 0–8; for example, stage 8 becomes stage 0 of the next chapter.
            // Every stage change saves.
            stage++;
            if(stage > 8)
            {
                stage = 0;
                chapter++;
            }
            saveGame();
        }
        private void initScripts(boolean arrived) 
        {
            if(arrived) 
            {
                // The episode is padded to two digits for the opening line, so episode 7 gives
                // "07".
                String label = String.valueOf(episode);
                if(label.length() == 1)
                    label = "0" + label;
                branchScripts[0][0] = "H0000[H04]{[P" + label + "]}";
                branchScripts[0][1] = "E";
            } 
            else
            {
                branchScripts[0][0] = "H0000[H02]";
                branchScripts[0][1] = "E";
            }
            branchScripts[1][0] = "C0000a[M01]";
            branchScripts[1][1] = "E";
            branchScripts[2][0] = "C0000a[M04]";
            branchScripts[2][1] = "E";
            branchScripts[3][0] = "C0000a[M06]";
            branchScripts[3][1] = "E";
            battleMode = true;
            mapMode = true;
            mapCursor = 0;
            // episode is 1-based into ADJACENCY_LISTS, and each list must fit the four slots of
            // mapRoutes.
            mapCount = GameConfig.ADJACENCY_LISTS[episode - 1].length;
            for(int i = 0; i < mapCount; i++)
                mapRoutes[i] = GameConfig.ADJACENCY_LISTS[episode - 1][i];

        }

        private void readScript() 
        {
            try 
            {
                // Block layout: a branch byte (-1 for none), then sections tagged 0–4, ending with
                // a -1 token. Sections 1–2 are a count byte followed by UTF lines. Section 3 is a
                // battle boolean, with a count and lines if false. Section 4 is a map boolean,
                // with lines if false or flag-filtered route groups if true. Section 0 holds extra
                // opening lines.
                branchId = dataStream.readByte();
                if(branchId == -1) 
                {
                    // With no branch, the defaults are reinstalled and the rest of the block is
                    // left unread.
                    initScripts(false);
                    return;
                }
                switch(branchId) 
                {
                    case 1: 
                    triggered[0] = true;
                    break;
                    case 2: 
                    triggered[1] = true;
                    break;
                    case 3: 
                    triggered[3] = true;
                    break;
                    case 4: 
                    triggered[4] = true;
                    break;
                }
                byte token;
                do {
                    // An unknown token is ignored, and the next byte is read as a token.
                    token = dataStream.readByte();
                    
                    switch(token) 
                    {
                        case 1:
                            byte len = dataStream.readByte();
                            if(branchId == 1)
                            { 
                                for(int i = 0; i < len; i++)
                                    script[i] = dataStream.readUTF();
                                // The "E" goes right after the last line, so a section can have at
                                // most 49 lines for the main script and 4 for a side row.
                                script[len] = "E";
                            } 
                            else
                            {
                                for(int i = 0; i < len; i++)
                                    branchScripts[1][i] = dataStream.readUTF();
                                branchScripts[1][len] = "E";
                            }
                            break;

                        case 2:
                            byte len2 = dataStream.readByte();
                            if(branchId == 2) 
                            {
                                for(int i = 0; i < len2; i++)
                                    script[i] = dataStream.readUTF();
                                script[len2] = "E"; //结束标志
                            }
                            else 
                            {
                                for(int i = 0; i < len2; i++)
                                    branchScripts[2][i] =  dataStream.readUTF();
                                branchScripts[2][len2] = "E"; //结束标志
                            }
                            break;
                        
                        case 3:
                            battleMode = dataStream.readBoolean();
                            if(battleMode == false) 
                            {
                                byte len3 = dataStream.readByte();
                                if(branchId == 3) 
                                {
                                    for(int i = 0; i < len3; i++)
                                        script[i] = dataStream.readUTF();
                                    script[len3] = "E"; 
                                }    
                                else 
                                {
                                    for(int i = 0; i < len3; i++)
                                        branchScripts[3][i] = dataStream.readUTF();
                                    branchScripts[3][len3] = "E";
                                }
                            }
                            else 
                            {
                                branchScripts[3][0] = "C0000a[M06]";
                                branchScripts[3][1] = "E";
                            }
                            break;

                        case 4:
                            mapMode = dataStream.readBoolean();
                            if(mapMode == false)
                            {
                                byte len4 = dataStream.readByte();
                                if(branchId == 4) 
                                {
                                    for(int i= 0; i < len4; i++)
                                        script[i]= dataStream.readUTF();
                                    script[len4] = "E";
                                } 
                                else
                                {
                                    for(int i = 0; i < len4; i++)
                                        branchScripts[4][i]= dataStream.readUTF();
                                    branchScripts[4][len4] ="E";
                                }
                            } 
                            else
                            {
                                //各组路线按剧情标志筛选，标志为0表示无条件
                                byte groupCount = dataStream.readByte();
                                for(int i = 0; i < groupCount; i++) 
                                {
                                    byte flag = dataStream.readByte();
                                    // Groups whose flag is unset still have their route bytes read
                                    // and discarded, to keep the stream aligned with the next
                                    // group.
                                    if(flag != 0 && !storyFlags[flag])
                                    {
                                        byte routeCount = dataStream.readByte();
                                        for(int k = 0; k < routeCount; k++)
                                            dataStream.readByte();
                                    } 
                                    else
                                    {
                                        // Each qualifying group replaces the routes; with several,
                                        // the last one wins, and mapCount limits the list to its
                                        // entries.
                                        byte routeCount = dataStream.readByte();
                                        for(int k = 0; k < routeCount; k++)
                                            mapRoutes[k] = dataStream.readByte();
                                        mapCursor = 0;
                                        mapCount = routeCount;
                                    }
                                }

                            }
                            break;

                        case 0:
                            byte len5 = dataStream.readByte();
                            for(int i = 0; i < len5; i++)
                                branchScripts[0][i + 1] = dataStream.readUTF();
                            branchScripts[0][len5 + 1] = "E";
                            break;
                    }
                } while(token != -1);
            }  
            catch(IOException ioexception) 
            {
                // A read error, including running past the end of the stream, leaves whatever was
                // read before it in place.
                ioexception.printStackTrace();
            }
        }
        
        private void checkSaveRecord()
        {
            RecordStore recStore = null;
            try 
            {
                // Passing true creates the store when it is missing; the cursor then lands on
                // "load" (1) when a save exists and on "new game" (0) otherwise.
                recStore = RecordStore.openRecordStore("save", true);
                if(recStore.getNumRecords() == 0)
                    menuCursor = 0;
                else
                    menuCursor = 1;
            } 
            catch(RecordStoreFullException rsfe) 
            {
                rsfe.printStackTrace();
            } 
            catch(RecordStoreNotFoundException rsnfe) 
            {
                rsnfe.printStackTrace();
            } 
            catch(RecordStoreException rse) 
            {
                rse.printStackTrace();
            }
            try 
            {
                recStore.closeRecordStore();
            } 
            catch(RecordStoreNotOpenException rsnoe) 
            {
                rsnoe.printStackTrace();
            } 
            catch(RecordStoreException rse) 
            {
                rse.printStackTrace();
            }
        }

        private void saveGame() 
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);
            byte[] record = null;
            try 
            {
                // Record layout: chapter, stage and episode as ints, four affinity ints, then 100
                // flag booleans, 128 bytes in all; loadGame reads the same order.
                dataStream.writeInt(chapter);
                dataStream.writeInt(stage);
                dataStream.writeInt(episode);
                for(int i = 0; i < 4; i++)
                    dataStream.writeInt(characterAffinity[i]);
                for(int i = 0; i < 100; i++)
                    dataStream.writeBoolean(storyFlags[i]);
            }
            catch(IOException ioexception) 
            {
                ioexception.printStackTrace();
            }
            record = byteStream.toByteArray();
            try 
            {
                byteStream.close();
                dataStream.close();
            } 
            catch(IOException ioexception) 
            {
                ioexception.printStackTrace();
            }
            byteStream = null;
            dataStream = null;
            RecordStore recStore = null;
            try
            {
                recStore = RecordStore.openRecordStore("save", true);
                // Record ids start at 1, so the first save adds record 1 and every later save
                // overwrites it.
                if(recStore.getNumRecords() == 0)
                    recStore.addRecord(record, 0, record.length);
                else
                    recStore.setRecord(1, record, 0, record.length);
            }
            catch(RecordStoreFullException rsfe) 
            {
                rsfe.printStackTrace();
            } 
            catch(RecordStoreNotFoundException rsnfe) 
            {
                rsnfe.printStackTrace();
            } 
            catch(RecordStoreException rse) 
            {
                rse.printStackTrace();
            }
            try 
            {
                recStore.closeRecordStore();
            } 
            catch(RecordStoreNotOpenException rsnoe) 
            {
                rsnoe.printStackTrace();
            } 
            catch(RecordStoreException rse) 
            {
                rse.printStackTrace();
            }
        }

        private void loadGame() 
        {
            RecordStore recStore = null;
            byte[] record = null;
            try 
            {
                recStore = RecordStore.openRecordStore("save", true);
                // With no save the method returns and the menu stays up.
                if(recStore.getNumRecords() == 0)
                {
                    recStore.closeRecordStore();
                    return;
                }
                record = recStore.getRecord(1);
            } 
            catch(RecordStoreFullException rsfe) 
            {
                rsfe.printStackTrace();
            } 
            catch(RecordStoreNotFoundException rsnfe) 
            {
                rsnfe.printStackTrace();
            } 
            catch(RecordStoreException rse)
            {
                rse.printStackTrace();
            }
            try 
            {
                recStore.closeRecordStore();
            } 
            catch(RecordStoreNotOpenException rsnoe) 
            {
                rsnoe.printStackTrace();
            } 
            catch(RecordStoreException rse) 
            {
                rse.printStackTrace();
            }

            recStore = null;
            ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
            DataInputStream dataStream = new DataInputStream(byteStream);
            try 
            {
                // Fields are read in the order saveGame wrote them.
                chapter = dataStream.readInt();
                stage = dataStream.readInt();
                episode = dataStream.readInt();
                for(int i = 0; i < 4; i++)
                    characterAffinity[i] = dataStream.readInt();
                for(int i = 0; i < 100; i++)
                    storyFlags[i] = dataStream.readBoolean();
            }
            catch(IOException ioexception) 
            {
                ioexception.printStackTrace();
            }
            record = null;
            try 
            {
                dataStream.close();
                byteStream.close();
            } 
            catch(IOException ioexception) 
            {
                ioexception.printStackTrace();
            }
            byteStream = null;
            dataStream = null;
            // The game resumes at the saved place as a fresh arrival, with portrait, scripts and
            // place music.
            loadChapter(true);
        }
        
        private void newGame() 
        {
            // A new game starts at chapter 0, stage 0, episode 1, and the intro page leads into
            // the first chapter through handleHelpKey.
            chapter = 0;
            stage = 0;
            episode = 1;
            for(int i = 0; i < 4; i++)
                characterAffinity[i] = 0;
            for(int i = 0; i < 100; i++)
                storyFlags[i] = false;
            openHelpPage(0);
        }

        private DataInputStream openResource(String url) 
        {
            return new DataInputStream(getClass().getResourceAsStream(url));
        }

        /**
         * Closes the script stream before loadChapter drops or replaces it.
         */
        private void closeResource()
        {
            try
            {
                if(dataStream != null)
                    dataStream.close();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }

        private void pauseGame() 
        {
            // The guard keeps a second pause from overwriting previousScreen with 13, so resume
            // still returns to the real screen.
            if(screen != 13)
            {
                previousScreen = screen;
                screen = 13;
                soundManager.pauseTrack();
            }
        }

        private void resumeGame() 
        {
            screen = previousScreen;
            soundManager.replay();
        }
            
        protected final void hideNotify() 
        {
            // Called when the canvas is hidden, so play pauses and the music stops.
            pauseGame();
        }

        protected final void showNotify() {}
        
        public void run() 
        {
            do 
            {
                // The loop ends, and the thread with it, as soon as running is false;
                // startAnimation creates a new thread next time.
                if(!running)
                    break;
                switch (screen)
                {
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                    if(scrollable)
                    {
                        animTick++;
                        // The scroll restarts after textWidth + 48; for example, textWidth 176
                        // makes animTick run 0–224.
                        if(animTick > textWidth + 48) //滚动完毕后从头开始 
                            animTick = 0;
                    } 
                    if(shakeEnabled)
                    {
                        shakeTimer++;
                        // After 10 ticks, resetTimers stops the thread and clears both the shake
                        // and the scroll.
                        if(shakeTimer > 10)
                            resetTimers();
                    }
                    break;
                case 10://快进确认界面
                    frameTick++;
                    if(frameTick > 16)
                        frameTick = 0;
                    break;
                case 11://地图概览
                    frameTick++;
                    if(frameTick > 24)
                        frameTick = 0;
                    break;
                case 15: //结局动画
                    // frameTick stops at 3850, which is 433 + 3417. That gives panels 0–10, so
                    // CREDIT_CHARACTERS and CREDIT_PORTRAITS need at least 11 entries. The character
                    // ending stops at 4080, which is 663 + 3417, for the same count.
                    if(chapterMode == 5) 
                    {
                        if (frameTick >= 433) 
                        {
                             int k = (frameTick - 433) / 320;
                             // The portrait and character for panel k are loaded once, on the
                             // first tick of that panel's 320 ticks.
                             if (((frameTick - 433) % 320 == 0)) 
                             {
                                 Renderer.loadPortrait(GameConfig.CREDIT_PORTRAITS[k]);
                                 Renderer.setOverlayState(GameConfig.CREDIT_CHARACTERS[k], 0);
                             }
                        }
                        if (frameTick < 3850) 
                            frameTick++;
                        break;
                    }
                    // For the first 250 ticks, markers sway ±1 px each tick and rise 1 px per tick
                    // until they reach their row in MARKER_END_Y.
                    if(frameTick < 250) 
                    {
                        for(int i = 0; i < 16; i++) 
                        {
                            itemX[i] += frameTick % 2 == 0 ? 1 : -1;
                            if(itemY[i] > GameConfig.MARKER_END_Y[i]) 
                                itemY[i] -= 1;
                        }
                    }
                    if (frameTick >= 663) {
                        int k = (frameTick - 663) / 320;
                        if (((frameTick - 663) % 320 == 0)) {
                            Renderer.loadPortrait(GameConfig.CREDIT_PORTRAITS[k]);
                            Renderer.setOverlayState(GameConfig.CREDIT_CHARACTERS[k], 0);
                        }
                    }
                    if (frameTick < 4080) 
                        frameTick++;
                    break;
                }
                try 
                {
                    // The pause of 5 ms plus the paint time sets the speed of every tick-based
                    // timeline.
                    Thread.sleep(5L);
                }
                catch(InterruptedException interruptedexception) 
                {
                    interruptedexception.printStackTrace();
                }
                repaint();
                serviceRepaints();
            } while(true);
        }
        
        private void startAnimation() 
        {
            running = true;
            // A Thread can only be started once, so a finished thread is replaced; if it is still
            // alive, setting running is enough to keep it going.
            if(!gameThread.isAlive())
            {
                gameThread = new Thread(this);
                gameThread.start();
            }
        }
        
        private void resetTimers() 
        {
            animTick = 0;
            frameTick = 0;
            shakeTimer = 0;
            // Clearing running makes the thread exit on its next pass.
            running = false;
            scrollable = false;
            shakeEnabled = false;
        }

   private int chapter; //章节
   private int stage; //关卡
   private int episode; //剧集
   /**
    * Affinity for characters 1–4 at indexes 0–3; increases stop at MAX_AFFINITY, and the Q lines
    * compare against that cap.
    */
   private int characterAffinity[]; //角色好感度
   /**
    * Indexed by the two-digit numbers in script lines and by EVENT_TABLE and route-group flags;
    * all 100 are saved.
    */
   private boolean storyFlags[]; //剧情事件标志
   private int chapterMode;   //结局类型：0未结束，5失败结局，其余为达成结局的角色编号
   /**
    * Positions of the 16 markers in a character ending, set at "E" and moved by run.
    */
   private int[] itemX ,itemY; //结局动画中各标记的坐标

    private final static int HELP_PAGE_SIZE = 12;
}
