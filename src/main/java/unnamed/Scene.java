/*
 * Runs the game canvas on its own thread, repainting at a fixed frame time, and routes both
 * painting and input through one integer state compared against the per-state fields. Each screen
 * is created lazily by an abstract init hook the first time paint meets its state, and released
 * when the state moves away: the in-game menu and the area info every frame outside their states,
 * intro, dialog and world map through the sceneChanged handshake, and everything at once by
 * tearDown. Some states run once-only work in paint and then jump on: new game builds fresh data
 * and goes to the map, load rebuilds from the save, title stops the loop and shows the midlet's
 * menu. The value -99 is a pause screen that any key or tap leaves for savedPhase.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import zenmeRix.main.GameMidlet;

/**
 * <p>The game canvas: its own loop at a fixed frame rate and the state machine over intro, new game, map,
 * world and area maps, in-game menu, battle, shops, services, loading, the title and the pause.</p>
 */
public abstract class Scene extends Canvas implements Runnable {

    /** Milliseconds a frame. */
    private static final int FRAME_TIME = 70;

    /**
     * The loop keeps running only while this canvas is still the midlet's gameScreen.
     */
    public GameMidlet midlet;
    public int state;
    /**
     * State restored by keyPressed when the pause (-99) ends.
     */
    public int savedPhase;
    public boolean pauseSaved;
    public int previousState;
    public boolean resumed;
    /**
     * A request for paint: at the start of the next frame it calls leave on the current state,
     * then switches to nextScene.
     */
    public boolean sceneChanged;
    public int nextScene;
    /**
     * Set when the in-game menu state sees exitRequested.
     */
    public boolean finished;
    public int nextState, defaultNextState;
    public int menuIndex;
    public boolean exitRequested, switchRequested;
    public boolean reloadNeeded;
    public boolean isTown;
    public int shopMode;
    public int dialogType, dialogParam, dialogExtra;

    /**
     * Plain public ints rather than constants; paint and the input methods test them in an if-else
     * chain, so if two were made equal the earlier branch would win.
     */
    public int introState = 0, newGameState = 1, mapState = 2, homeScene = 3, sellState = 7,
            loadState = 8, titleState = 9;
    public int battleState = 4;
    public int shopState = 6;
    public int bigMapState = 5, regionState = 10, dialogState = 11, innState = 12, serviceState = 13;

    public Party party = new Party();
    public GameRecord saveData;
    public StoryScene scene;
    public boolean[] chestOpened = new boolean[48];
    public boolean prologueStarted, statsInitialized;
    public IntroScene introScene;
    public CreditsScreen creditsScreen;
    public MapScene mapScene;
    public BigMapPanel bigMapPanel;
    public MenuPage settings;
    public BattleScreen battleScreen;
    public ShopPanel shopPanel;
    public StorageScreen storageScreen;
    public EffectScreen effectScreen;
    public DialogScreen dialogScreen;
    public RegionInfo regionInfo;

    private boolean running;

    public Scene(GameMidlet midlet) {
        this.midlet = midlet;
        // The default target state is the map.
        setFullScreenMode(true);
        defaultNextState = mapState;
        // The last story (141) returns here when its closing narration ends: back to the title.
        previousState = titleState;
        // The save record is created before initSettings, and initSettings must set settings,
        // which the next lines dereference.
        saveData = new GameRecord(this);
        initSettings();
        settings.midlet = midlet;
        // With no midlet, the settings get no options and selection 0.
        settings.options = midlet == null ? null : midlet.labels;
        settings.selected = midlet == null ? 0 : midlet.volume;
    }

    /** Starts the loop once the canvas is shown. */
    public void show() {
        GameConfig.gameActive = true;
        // The running flag keeps repeated show calls from starting a second loop thread.
        if (!running) {
            running = true;
            new Thread(this).start();
        }
    }

    /** Continues the saved game: base stats, then the save, then its map. */
    public void initDefault() {
        // Order matters: fresh tables first, then the save overwrites them; loading first would
        // have its data wiped.
        newData();
        saveData.load();
        state = mapState;
    }

    /** The map and entry point to go to (world map). */
    public void enterMap(int stageId, int variant) {
        if (mapScene == null) {
            initMapScene();
        }
        mapScene.stageId = stageId;
        mapScene.stageVariant = variant;
        mapScene.load();
    }

    /** Opens the SMS dialog for a product; afterwards the dialog goes to confirmState or cancelState. */
    public void switchTo(int product, int confirmState, int cancelState, boolean flag) {
        // The product and the two follow-up states are kept for the dialog screen to read.
        dialogType = product;
        dialogParam = confirmState;
        dialogExtra = cancelState;
        // Any existing dialog is dropped so paint builds a new one through initDialogs with these
        // values.
        if (dialogScreen != null) {
            dialogScreen.releaseResources();
            dialogScreen = null;
        }
        state = dialogState;
    }

    public void run() {
        // Ends when a frame is interrupted or the midlet shows another screen; clearing running
        // lets a later show start a new thread.
        while (running && midlet.gameScreen == this) {
            running = frame(this);
        }
        running = false;
    }

    /** One frame of a canvas loop: paint now, then wait out the frame time; false when interrupted. */
    static boolean frame(Canvas canvas) {
        long start = System.currentTimeMillis();
        canvas.repaint();
        canvas.serviceRepaints();
        // Sleeps what is left of 70 ms, at least 10: a 25 ms paint sleeps 45, a 65 ms paint still
        // sleeps 10, so slow frames stretch past 70 ms.
        long left = FRAME_TIME - (System.currentTimeMillis() - start);
        try {
            Thread.sleep(left > 10 ? left : 10);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    /** Fresh game data: every table a new game or a loaded game starts from. */
    private void newData() {
        // Resets the static tables, replaces chests and party with new objects, then lets the
        // subclass load its unit table last.
        FighterStats.resetAll();
        Inventory.reset();
        Formation.reset();
        SkillUtil.reset();
        SkillFlags.reset();
        CurrentState.current = 0;
        chestOpened = new boolean[48];
        party = new Party();
        loadUnitTable();
    }

    /** One frame: the state's logic and picture. */
    protected void paint(Graphics g) {
        // The clip is reset every frame so one screen's clipping cannot leak into the next.
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        g.setFont(GameConfig.font);
        // Handled before dispatch so leave still sees the state being left.
        if (sceneChanged) {
            sceneChanged = false;
            leave();
            state = nextScene;
        }
        if (state != homeScene) {
            // Called on every frame spent outside the in-game menu, so it runs many times over.
            disposeInGameMenu();
        }
        if (state != regionState && regionInfo != null) {
            regionInfo.release();
            regionInfo = null;
        }
        if (state == -99) {
            drawPause(g);
        } else if (state == introState) {
            introScene.paint(g);
        } else if (state == newGameState) {
            // Transient state: data and story start are set up in one frame, and nothing is drawn
            // until the map branch runs on the next frame.
            newData();
            start();
            state = mapState;
        } else if (state == mapState) {
            mapScene.update();
            mapScene.paint(g);
        } else if (state == homeScene) {
            if (exitRequested) {
                exitRequested = false;
                finished = true;
            }
            drawScene(g);
        } else if (state == battleState) {
            // A battle state without a battle screen falls back to the map.
            if (battleScreen == null) {
                state = mapState;
            } else {
                battleScreen.render(g);
            }
        } else if (state == shopState) {
            drawShop(g);
        } else if (state == sellState) {
            if (storageScreen == null) {
                initStorage();
            }
            storageScreen.render(g);
        } else if (state == innState) {
            if (effectScreen == null) {
                initEffects();
            }
            effectScreen.render(g);
        } else if (state == serviceState) {
            if (creditsScreen == null) {
                initCreditsScreen();
            }
            creditsScreen.render(g);
        } else if (state == dialogState) {
            if (dialogScreen == null) {
                initDialogs();
            }
            dialogScreen.render(g);
        } else if (state == bigMapState) {
            if (bigMapPanel == null) {
                initBigMapPanel();
            }
            bigMapPanel.render(g);
        } else if (state == regionState) {
            if (regionInfo == null) {
                initRegionInfo();
            }
            regionInfo.render(g);
        } else if (state == loadState) {
            // tearDown drops every screen before initDefault reloads the save and sets the map
            // state.
            reloadNeeded = false;
            tearDown();
            initDefault();
        } else if (state == titleState) {
            reloadNeeded = false;
            tearDown();
            // Ends the loop after this frame and hands the display back to the midlet's menu.
            running = false;
            midlet.createMenu(false);
            midlet.showMenu();
        }
    }

    /** Releases the screen of the state that a sceneChanged request leaves. */
    private void leave() {
        // Only these three screens are released here; the others are released in paint, in
        // tearDown or by the subclass.
        if (state == introState && introScene != null) {
            introScene.dispose();
            introScene = null;
        } else if (state == dialogState && dialogScreen != null) {
            dialogScreen.releaseResources();
            dialogScreen = null;
        } else if (state == bigMapState && bigMapPanel != null) {
            bigMapPanel.release();
            bigMapPanel = null;
        }
    }

    /** The shop; leaving it returns to the battle that opened it, the map, or the in-game menu. */
    private void drawShop(Graphics g) {
        if (shopPanel == null) {
            initShopPanel();
        }
        shopPanel.render(g);
        if (exitRequested) {
            exitRequested = false;
            shopPanel.releaseResources();
            shopPanel = null;
            // Return target, in priority order: an open battle, then the map in a town, otherwise
            // the in-game menu.
            if (battleScreen != null) {
                state = battleState;
            } else if (isTown) {
                state = mapState;
            } else {
                state = homeScene;
            }
        }
    }

    private void tearDown() {
        disposeInGameMenu();
        if (battleScreen != null) {
            battleScreen.dropResource();
            battleScreen = null;
        }
        // The battle flag is cleared with the battle screen it belongs to.
        GameConfig.isBattle = false;
        if (shopPanel != null) {
            shopPanel.releaseResources();
            shopPanel = null;
        }
        scene = null;
        mapScene = null;
        bigMapPanel = null;
        storageScreen = null;
        effectScreen = null;
        creditsScreen = null;
        dialogScreen = null;
    }

    private void drawPause(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        String[] t = GameConfig.pauseTexts;
        // Three texts centred horizontally: the first near the top, the other two around the
        // vertical middle.
        int cx = GameConfig.screenWidth >> 1;
        Fader.drawText(g, t[0], cx, 20, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        Fader.drawText(g, t[1], cx, GameConfig.screenHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        Fader.drawText(g, t[2], cx, GameConfig.screenHeight / 2 + 10, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
    }

    protected void keyPressed(int k) {
        // Any key leaves the pause: the saved state returns, the pause-saved flag clears and the
        // midlet reapplies its volume.
        if (state == -99) {
            state = savedPhase;
            pauseSaved = false;
            midlet.applyVolume();
        } else if (state == introState) {
            // Intro, map and in-game menu handlers are called without a null check, so their
            // objects must exist whenever state holds those values.
            introScene.handleKey(k);
        } else if (state == mapState) {
            mapScene.keyPressed(k);
        } else if (state == homeScene) {
            onKeyPressed(k);
        } else if (state == battleState && battleScreen != null) {
            battleScreen.keyPressed(k);
        } else if (state == shopState && shopPanel != null) {
            shopPanel.onKeyPressed(k);
        } else if (state == sellState && storageScreen != null) {
            storageScreen.keyPressed(k);
        } else if (state == innState && effectScreen != null) {
            effectScreen.keyPressed(k);
        } else if (state == serviceState && creditsScreen != null) {
            creditsScreen.keyPressed(k);
        } else if (state == dialogState && dialogScreen != null) {
            dialogScreen.onKeyPressed(k);
        } else if (state == bigMapState && bigMapPanel != null) {
            bigMapPanel.handleInput(k);
        } else if (state == regionState && regionInfo != null) {
            regionInfo.onKeyPressed(k);
        }
    }

    protected void keyReleased(int k) {
        // Key releases reach only the map, the in-game menu and the dialog.
        if (state == mapState) {
            mapScene.keyReleased(k);
        } else if (state == homeScene) {
            onKeyReleased(k);
        } else if (state == dialogState && dialogScreen != null) {
            dialogScreen.onKeyReleased(k);
        }
    }

    protected void pointerPressed(int x, int y) {
        if (state == -99) {
            // A tap during the pause acts like a key press and resumes the game.
            keyPressed(0);
        } else if (state == introState) {
            introScene.handleTouch(x, y);
        } else if (state == mapState) {
            mapScene.pointerPressed(x, y);
        } else if (state == homeScene) {
            onPointerPressed(x, y);
        } else if (state == battleState && battleScreen != null) {
            battleScreen.pointerPressed(x, y);
        } else if (state == shopState && shopPanel != null) {
            shopPanel.onPointerPressed(x, y);
        } else if (state == sellState && storageScreen != null) {
            storageScreen.pointerPressed(x, y);
        } else if (state == innState && effectScreen != null) {
            effectScreen.pointerPressed(x, y);
        } else if (state == serviceState && creditsScreen != null) {
            creditsScreen.pointerPressed(x, y);
        } else if (state == dialogState && dialogScreen != null) {
            dialogScreen.onPointerPressed(x, y);
        } else if (state == regionState && regionInfo != null) {
            regionInfo.onPointerPressed(x, y);
        }
    }

    protected void pointerReleased(int x, int y) {
        // Pointer releases reach only the dialog screen.
        if (state == dialogState && dialogScreen != null) {
            dialogScreen.onPointerReleased(x, y);
        }
    }

    /**
     * Called last in newData, after every table is reset.
     */
    public abstract void loadUnitTable();
    public abstract void start();
    public abstract void drawScene(Graphics g);
    public abstract void onKeyPressed(int k);
    public abstract void onKeyReleased(int k);
    public abstract void onPointerPressed(int x, int y);
    public abstract void disposeInGameMenu();
    /**
     * Called by paint when the matching field is null, right before render is called on it, so
     * each must assign its field.
     */
    public abstract void initCreditsScreen();
    public abstract void initMapScene();
    public abstract void initBigMapPanel();
    public abstract void initSettings();
    public abstract void initBattleScreen();
    public abstract void initShopPanel();
    public abstract void initStorage();
    public abstract void initEffects();
    public abstract void initDialogs();
    public abstract void initRegionInfo();
}
