package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>Base of the area map (key 7): a grid of places with links between them.</p>
 */
public class RegionBase {

    public Scene scene;
    public String[] labels = new String[2];
    public int exitA = 0, exitB = 1, exitC = 2, exitD = 3;

    public RegionBase(Scene scene, int stageId) {
        this.scene = scene;
    }

    protected final void init(String[] names, int[][] cells, int[] stageIds, int[][] destStates, int[][] links,
            int cols, int rows) {
    }

    public void render(Graphics g) {
    }

    public void onKeyPressed(int k) {
    }

    public void onPointerPressed(int x, int y) {
    }

    public void release() {
    }
}
