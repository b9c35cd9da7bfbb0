package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import zenmeRix.main.GameMidlet;

/**
 * <p>The game canvas: its own loop and the state machine over intro, map, menus, battle and shops.</p>
 */
public abstract class Scene extends Canvas implements Runnable {

    public GameMidlet midlet;
    public int state;
    public int savedPhase;
    public boolean pauseSaved;
    public int previousState;
    public boolean resumed;
    public boolean sceneChanged;
    public int nextScene;
    public boolean finished;
    public int nextState, defaultNextState;
    public int menuIndex;
    public boolean exitRequested, switchRequested;
    public boolean reloadNeeded;
    public boolean isTown;
    public int shopMode;
    public int dialogType, dialogParam, dialogExtra;

    public int initialState = 0, gameScene = 1, mapState = 2, homeScene = 3, stageMode = 6, restartMode = 7,
            continueMode = 8, titleMode = 9;
    public int battleState = 4;
    public int shopState = 6;
    public int bigMapState = 5, regionState = 10, dialogState = 11, innState = 12, serviceState = 13;

    public Party party = new Party();
    public GameRecord saveData;
    public StoryScene scene;
    public boolean[] riverSideStoneArray = new boolean[48];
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

    public Scene(GameMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    public void show() {
        GameConfig.gameActive = true;
    }

    public void initDefault() {
    }

    public void enterMap(int stageId, int variant) {
    }

    public void switchTo(int product, int confirmState, int cancelState, boolean flag) {
    }

    public void run() {
    }

    protected void paint(Graphics g) {
    }

    public abstract void loadUnitTable();
    public abstract void start();
    public abstract void drawScene(Graphics g);
    public abstract void onKeyPressed(int k);
    public abstract void onKeyReleased(int k);
    public abstract void onPointerPressed(int x, int y);
    public abstract void disposeBattleScene();
    public abstract void initRenderer();
    public abstract void initCamera();
    public abstract void initSound();
    public abstract void initFonts();
    public abstract void initMenu();
    public abstract void initTimer();
    public abstract void initStorage();
    public abstract void initEffects();
    public abstract void initDialogs();
    public abstract void initCityMap();
}
