package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>The cutscene engine: actors, camera, fades, narration and dialogue run from script data.</p>
 */
public abstract class SceneBase {

    protected GameScreen gameState;
    protected Fader fader;
    protected int step;
    protected int eventId;
    protected AnimatedSprite[] sprites;

    public SceneBase(GameScreen screen) {
        gameState = screen;
        fader = new Fader();
    }

    public abstract void update();

    public abstract void render(Graphics g);

    protected void setCameraOffset(int x, int y) {
    }

    protected String[][] loadScript(int id, int n) {
        return null;
    }

    protected void setScript(String[][] s) {
    }

    protected void addActor(int actor, int x, int y, int dir) {
    }

    protected void placeActor(int actor, int x, int y) {
    }

    protected void arrangeActors() {
    }

    protected void setSpeakers(int[] ids) {
    }

    protected void setNarration(String[] pages) {
    }

    protected void loadImages(String[] paths, int[][] pos, boolean[] active) {
    }

    protected void setImageFrames(int[][] rows, boolean[][] on) {
    }

    protected void loadCg(String name, int n) {
    }

    protected static void loadCharacter(int fighterId) {
    }

    protected boolean runDialogue(Graphics g) {
        return true;
    }

    protected boolean drawNarration(Graphics g) {
        return true;
    }

    protected boolean showChapterTitle(Graphics g) {
        return true;
    }

    protected boolean drawEffect(Graphics g) {
        return true;
    }

    protected void drawCg(Graphics g) {
    }

    protected boolean waitFrames(int n) {
        return true;
    }

    protected boolean shiftCamera(int x) {
        return true;
    }

    protected boolean fadeStep(int y) {
        return true;
    }

    protected boolean moveScene(int x, int y) {
        return true;
    }

    protected void setActorFacing(int actor, int dir) {
    }

    protected void setActorActive(int actor, boolean on) {
    }

    protected boolean moveActorToX(int actor, int x) {
        return true;
    }

    protected boolean moveActorRight(int actor, int x) {
        return true;
    }

    protected boolean moveActorUp(int actor, int y) {
        return true;
    }

    protected boolean moveActorDown(int actor, int y) {
        return true;
    }

    protected void setActorAction(int k, int action) {
    }

    protected void setActorVisible(int k, boolean on) {
    }

    protected boolean actorArrived(int who) {
        return true;
    }

    protected boolean panCamera(int who) {
        return true;
    }

    protected boolean actorsMet(int who, int anim) {
        return true;
    }

    protected boolean prepareActor(int k, int i) {
        return true;
    }

    protected boolean showActor(int k, int i) {
        return true;
    }

    protected void setActorPosition(int k, int i, int x, int y) {
    }

    protected void setSpriteEnabled(int k, int i, boolean on) {
    }

    protected boolean moveNpcUp(int k, int y) {
        return true;
    }

    protected boolean moveNpcDown(int k, int y) {
        return true;
    }

    protected boolean moveNpcLeft(int k, int x) {
        return true;
    }

    protected boolean moveNpcRight(int k, int x) {
        return true;
    }

    protected void setImageVisible(int img, int point, boolean on) {
    }

    protected boolean imageDone(int img) {
        return true;
    }

    protected void shiftScene(int img, int dx, int dy) {
    }
}
