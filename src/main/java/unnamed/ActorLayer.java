package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * <p>The map engine's layer of story actors placed per story state: one sprite per placeObjects row
 * {npcId, x, y, action}, at its map position. A row placed at x = y = -1 gets its
 * instances from the setSprites row with the same index: copies[k][i] stands at the i-th (x, y) pair and is
 * drawn while shown[k][i]; copies[k][0] is actors[k] itself. An inactive row is not drawn.</p>
 */
public class ActorLayer {

    /**
     * actors, copies and shown are parallel by row index and are always replaced together by place
     * and clear. setCopies must run after place, because it reads actors[k].
     */
    public AnimatedSprite[] actors = new AnimatedSprite[0];
    /** Instances of row k (setSprites), null for a row placed by its own x, y. */
    public AnimatedSprite[][] copies = new AnimatedSprite[0][];
    /** The shown flag of each instance (setSprites' flags). */
    public boolean[][] shown = new boolean[0][];

    /** Sprites loaded so far, by base path; new actors share their images. */
    private Hashtable loaded = new Hashtable();

    public void setActive(int k, boolean on) {
        if (k >= 0 && k < actors.length && actors[k] != null) {
            actors[k].active = on;
        }
    }

    /** The actors of placeObjects' rows. */
    void place(int[][] rows) {
        actors = new AnimatedSprite[rows.length];
        copies = new AnimatedSprite[rows.length][];
        shown = new boolean[rows.length][];
        for (int k = 0; k < rows.length; k++) {
            String path = "/npc/" + rows[k][0];
            // There is one loaded template per npc id, kept for the layer's lifetime. Every actor
            // is a copy of it, so the image and frame data load only once per id.
            AnimatedSprite t = (AnimatedSprite) loaded.get(path);
            if (t == null) {
                t = new AnimatedSprite(path + ".sprite", path + ".png");
                loaded.put(path, t);
            }
            // Each row gets its own copy, so its position and action never move the cached
            // template or another row using the same id.
            AnimatedSprite a = new AnimatedSprite(t);
            a.setPosition(rows[k][1], rows[k][2]);
            a.setAction(rows[k][3]);
            actors[k] = a;
        }
    }

    /** setSprites' rows {k, x1, y1, x2, y2, ..} with one flag per pair. */
    void setCopies(int[][] rows, boolean[][] flags) {
        for (int r = 0; r < rows.length; r++) {
            int k = rows[r][0];
            // Pairs after the row index, e.g. {3, 10, 20, 30, 40} gives n = 2. An odd trailing
            // number is ignored.
            int n = (rows[r].length - 1) / 2;
            copies[k] = new AnimatedSprite[n];
            // flags[r] needs at least n entries, since paint reads shown[k][i] for every instance.
            shown[k] = flags[r];
            for (int i = 0; i < n; i++) {
                // Instance 0 is actors[k] itself, so moving it also moves the row's actor.
                AnimatedSprite c = i == 0 ? actors[k] : new AnimatedSprite(actors[k]);
                c.setPosition(rows[r][1 + 2 * i], rows[r][2 + 2 * i]);
                // setAction also resets frame and tick, so all instances of the row start the
                // action in step.
                c.setAction(actors[k].action);
                copies[k][i] = c;
            }
        }
    }

    void clear() {
        actors = new AnimatedSprite[0];
        copies = new AnimatedSprite[0][];
        shown = new boolean[0][];
    }

    void update() {
        for (int k = 0; k < actors.length; k++) {
            // Instance 0 is actors[k], so each sprite updates once per tick either way. Inactive
            // rows still animate.
            if (copies[k] == null) {
                actors[k].update();
            } else {
                for (int i = 0; i < copies[k].length; i++) {
                    copies[k][i].update();
                }
            }
        }
    }

    /** Draws at the map positions: the caller has translated g by the camera. */
    public void paint(Graphics g) {
        for (int k = 0; k < actors.length; k++) {
            // The row's active flag hides the actor and all its instances, whatever their shown
            // flags.
            if (!actors[k].active) {
                continue;
            }
            if (copies[k] == null) {
                actors[k].paint(g);
            } else {
                for (int i = 0; i < copies[k].length; i++) {
                    if (shown[k][i]) {
                        copies[k][i].paint(g);
                    }
                }
            }
        }
    }
}
