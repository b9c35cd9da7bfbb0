package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>A map NPC at its map position: a sprite, a hit box and a highlight. Mode 1 stands still; mode 0 wanders, and then the box
 * given to setHitBox is the area of the map it walks in. The hit box (relative to the sprite's feet) is the
 * body box of the characters when the box is all zero or is a wander area.</p>
 */
public class NpcSprite {

    public AnimatedSprite base;
    public boolean highlighted;
    public int offX, offY, hitW, hitH;

    private Scene world;
    private int mode;
    private int[] area;
    private int dir = 4, steps;

    public NpcSprite(Scene world, String dataPath, String imagePath, int x, int y, int action, int mode) {
        this.world = world;
        this.mode = mode;
        base = new AnimatedSprite(dataPath, imagePath);
        base.setPosition(x, y);
        base.setAction(action);
        // dir starts at the placed facing, and steps starts at 0, so the first wander() call picks
        // a new direction.
        dir = action;
    }

    public void setHitBox(int offX, int offY, int w, int h) {
        if (mode == 0) {
            // For a wanderer the four numbers are the map area {x, y, w, h} it walks in, not a hit
            // box.
            area = new int[] { offX, offY, w, h };
        }
        // A wanderer and an all-zero box both take the characters' body box, bodyBox[1].
        if (mode == 0 || (offX == 0 && offY == 0 && w == 0 && h == 0)) {
            int[] b = GameConfig.bodyBox[1];
            offX = b[0];
            offY = b[1];
            w = b[2];
            h = b[3];
        }
        this.offX = offX;
        this.offY = offY;
        this.hitW = w;
        this.hitH = h;
    }

    /** One frame: a wanderer's step, the animation, the picture. */
    public void draw(Graphics g) {
        if (!base.active) {
            return;
        }
        // A wanderer stops while it is highlighted or while any dialogue is open.
        if (area != null && !highlighted && !world.party.inDialog) {
            wander();
        }
        base.update();
        base.paint(g);
    }

    public void dispose() {
        base = null;
        world = null;
    }

    /** Walks (actions 0-3: down, up, left, right) or stands (4-7) a while, inside the area. */
    private void wander() {
        if (--steps <= 0) {
            // Directions 0-7: half walk, half stand.
            dir = Fader.random(0, 8);
            // A choice lasts 10 to 39 frames.
            steps = Fader.random(10, 40);
        }
        if (dir < 4) {
            int dx = dir == 2 ? -1 : dir == 3 ? 1 : 0;
            int dy = dir == 0 ? 1 : dir == 1 ? -1 : 0;
            int x = base.x + dx, y = base.y + dy;
            // The area is half-open. A step that would leave it turns into standing with the same
            // facing (dir + 4) for the remaining frames.
            if (x < area[0] || y < area[1] || x >= area[0] + area[2] || y >= area[1] + area[3]) {
                dir += 4;
            } else {
                base.moveBy(dx, dy);
            }
        }
        // The action is set only when it changes.
        if (base.action != dir) {
            base.setAction(dir);
        }
    }
}
