/*
 * Draws the area map as a grid of place boxes joined by link lines and hands back to the map state
 * on the back key or a tap on the back area. A subclass must call init with its tables before
 * render draws anything, since render skips both drawing loops while names is null. Link lines are
 * drawn in a first pass so the boxes drawn in the second pass cover their ends. release drops the
 * tables and, through the same null check, turns render back into legends and soft key only.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>Base of the area map (key 7): a grid of places with links between them. The place of the current
 * stage is red, a place where the story goes now is yellow. A link points from a place to its neighbour
 * above (exitA), below (exitB), left (exitC) or right (exitD); -1 is none. The back key returns to the
 * map.</p>
 */
public class RegionBase {

    private static final int TOP = 40, CELL_W = 76, CELL_H = 50, BOX_H = 20;
    private static final int RED = 0xE02020, YELLOW = 0xE0C000, GREY = 0x404040;

    public Scene scene;
    public String[] labels = new String[2];
    /**
     * Link direction codes; render compares each link value against these, so changing them
     * changes which neighbour a link points to.
     */
    public int exitA = 0, exitB = 1, exitC = 2, exitD = 3;

    private int stageId;
    private String[] names;
    /**
     * Indexed by place: cells[i] is {column, row}, destStates[i] the states that light the place
     * yellow, links[i] the direction codes of its lines.
     */
    private int[][] cells, destStates, links;
    private int[] stageIds;
    private int cols;

    public RegionBase(Scene scene, int stageId) {
        this.scene = scene;
        this.stageId = stageId;
    }

    protected final void init(String[] names, int[][] cells, int[] stageIds, int[][] destStates, int[][] links,
            int cols, int rows) {
        this.names = names;
        this.cells = cells;
        this.stageIds = stageIds;
        this.destStates = destStates;
        this.links = links;
        this.cols = cols;
    }

    public void render(Graphics g) {
        Draw.background(g);
        g.setFont(GameConfig.font);
        // Centres the grid horizontally; e.g. cols 3 on a 240-wide screen gives x0 = (240 - 228) /
        // 2 = 6.
        int x0 = (GameConfig.screenWidth - cols * CELL_W) / 2;
        for (int i = 0; names != null && i < names.length; i++) {
            // Centre of the place's cell; e.g. cell (1, 0) with x0 6 gives cx = 6 + 76 + 38 = 120,
            // cy = 40 + 25 = 65.
            int cx = x0 + cells[i][0] * CELL_W + CELL_W / 2, cy = TOP + cells[i][1] * CELL_H + CELL_H / 2;
            for (int j = 0; j < links[i].length; j++) {
                int link = links[i][j];
                if (link != -1) {
                    // A link ends at the neighbour cell's centre; exitD from (120, 65) draws to
                    // (196, 65), and a code matching no exit gives a zero-length line.
                    int dx = link == exitC ? -CELL_W : link == exitD ? CELL_W : 0;
                    int dy = link == exitA ? -CELL_H : link == exitB ? CELL_H : 0;
                    g.setColor(0xFFFFFF);
                    g.drawLine(cx, cy, cx + dx, cy + dy);
                }
            }
        }
        for (int i = 0; names != null && i < names.length; i++) {
            // Box inset 4 px at each side and centred vertically: 15 px down in a 50 px cell.
            int x = x0 + cells[i][0] * CELL_W + 4, y = TOP + cells[i][1] * CELL_H + (CELL_H - BOX_H) / 2;
            // The current stage's red wins over yellow when both apply.
            g.setColor(stageIds[i] == stageId ? RED : CurrentState.isAnyCurrent(destStates[i]) ? YELLOW : GREY);
            g.fillRect(x, y, CELL_W - 8, BOX_H);
            g.setColor(0xFFFFFF);
            // One pixel narrower and shorter than the fill, because drawRect covers width + 1 and
            // height + 1 pixels.
            g.drawRect(x, y, CELL_W - 9, BOX_H - 1);
            Fader.drawText(g, names[i], x + (CELL_W - 8) / 2, y + 3, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        }
        int y = GameConfig.screenHeight - 70;
        Fader.drawText(g, labels[0], 10, y, Graphics.TOP | Graphics.LEFT, YELLOW, 0);
        Fader.drawText(g, labels[1], 10, y + 18, Graphics.TOP | Graphics.LEFT, RED, 0);
        Draw.drawRightSoftKey(g, 0);
    }

    public void onKeyPressed(int k) {
        if (k == GameConfig.keySoftRight) {
            scene.state = scene.mapState;
        }
    }

    public void onPointerPressed(int x, int y) {
        if (Fader.inArea(x, y, GameConfig.backArea, true)) {
            scene.state = scene.mapState;
        }
    }

    public void release() {
        names = null;
        cells = null;
        stageIds = null;
        destStates = null;
        links = null;
    }
}
