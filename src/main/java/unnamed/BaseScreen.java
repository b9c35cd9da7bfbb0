package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>The battle engine; BattleScreen gives it the game's layout, texts and menus.</p>
 */
public abstract class BaseScreen {

    public Scene scene;
    public Hero[] fighters;
    public Enemy[] enemies;
    public int[][] heroSlots = new int[5][2], enemySlots = new int[5][2];
    public int currentIndex;
    public boolean storyBattle;
    public boolean shaking, fading;
    public Image digitImage, backdropImage, floorImage;
    public Object cursorIndex;
    public int targetIndex, cursorX, cursorY, lastX, lastY;
    public boolean actionF;
    public Object backup;

    public BaseScreen(Scene scene) {
        this.scene = scene;
    }

    protected final void setHeroSlot(int slot, int x, int y) {
        heroSlots[slot][0] = x;
        heroSlots[slot][1] = y;
    }

    protected final void setEnemySlot(int slot, int x, int y) {
        enemySlots[slot][0] = x;
        enemySlots[slot][1] = y;
    }

    protected final void setTexts(String defeatText, String[] escapeTexts, String[] rewardTexts, String[] unused,
            String[] mpTexts, String[] phaseTexts, String[] levelUpTexts, String comboText) {
    }

    protected final void setSceneIds(int[][] ids) {
    }

    public final int getSceneId() {
        return scene.mapScene.stageId;
    }

    public final void castSkill(int skillSlot) {
    }

    public final void useItem(int itemId) {
    }

    public final void startTurn() {
    }

    public abstract void dropResource();
    public abstract void preWork();
    public abstract void draw(Graphics g);
    public abstract void handleKey(int k);
    public abstract void handleTouch(int x, int y);
    public abstract void paint(Graphics g);
    public abstract void initHeroSlots();
    public abstract void initEnemySlots();
    public abstract void initTexts();
    public abstract String getName();
    public abstract void createEnemies();
    public abstract void createHeroes();
    public abstract int getBattleType();
    public abstract void initSceneIds();
    public abstract int[] getStoryBattleIds();
    public abstract boolean isSpecialBattle();

    public void start() {
    }

    public void render(Graphics g) {
    }

    public void keyPressed(int k) {
    }

    public void pointerPressed(int x, int y) {
    }
}
