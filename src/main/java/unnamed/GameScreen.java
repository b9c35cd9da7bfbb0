package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>The map engine: map, hero, NPCs, chests and triggers of a stage, and the host of the running story.
 * MapScene builds each stage through it.</p>
 */
public abstract class GameScreen {

    /** The chests whose glow a story lights. */
    public static final class ChestSet {
        public Chest[] digForest = { new Chest(), new Chest() };
    }

    /** One lit chest. */
    public static final class Chest {
        public boolean cleared;
    }

    public Scene world;
    public Scene game;
    public Scene director;
    public Scene2 menu;
    public EventScript questHandler;
    public Stage stageController;
    public int stageId;
    public int stageVariant;
    public boolean active;
    public Rect camera = new Rect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    public Object pendingDialog;
    public ActorLayer actorLayer = new ActorLayer();
    public ChestSet sceneScriptData = new ChestSet();
    public boolean sceneEnded;
    public boolean storyFinished;
    public boolean narrationActive;

    public GameScreen(Scene scene) {
        world = scene;
        game = scene;
        director = scene;
    }

    public abstract void runStage();

    public abstract void updateStage();

    public abstract void createOverlay();

    public abstract void refreshOverlay();

    public abstract boolean enterScene();

    public void reset() {
    }

    /** One frame of the map state: the hero, NPCs, triggers and the running story. */
    public void update() {
    }

    public void paint(Graphics g) {
    }

    public void keyPressed(int k) {
    }

    public void keyReleased(int k) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void load() {
    }

    public void showTips(String[] msgs) {
    }

    public void enterMap(int stageId, String mapName, String objSet, int camX, int camY, int heroX, int heroY,
            int facing, String placeName, String music) {
    }

    public void addExits(int[][] pos, String sprite) {
    }

    public void addSavePoints(int[][] pos, String sprite) {
    }

    public void addBoxes(int[][] pos, int[][] contents, int[] chestIds, String sprite) {
    }

    public void addBoxesLit(int[][] pos, int[][] contents, int[] chestIds, String sprite, String glow) {
    }

    public void addObjects(int[][] npcRows) {
    }

    public void addMonsters(int[][] pos, String sprite) {
    }

    public void addHazards(int[][] pos, String sprite, int w, int h, int frames) {
    }

    public void addHazardZones(int[][] pos, String sprite, int w, int h, int frames) {
    }

    public void placeObjects(int[][] rows) {
    }

    public void setSprites(int[][] copies, boolean[][] visible) {
    }

    public void showDialog(int[][] markerPos, int[] markerStates, String sprite) {
    }

    public void setDone(boolean onEnter) {
    }

    public int getTrigger(String layer) {
        return -1;
    }

    public void onNoTrigger() {
    }

    public void changeStage(int hintCode) {
        if (questHandler != null) {
            questHandler.onEvent(stageId, hintCode);
        }
    }

    public void changeStage(int stageId, int variant) {
    }

    public void enterSubStage(int city) {
    }

    public void drawIcon(Image img, int x, int y, int w, int h, Graphics g, int frames, int slot) {
    }
}
