package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>A map NPC: a sprite, a hit box and a highlight.</p>
 */
public class NpcSprite {

    public AnimatedSprite base;
    public boolean highlighted;
    public int offX, offY, hitW, hitH;

    public NpcSprite(Scene world, String dataPath, String imagePath, int x, int y, int action, int mode) {
        base = new AnimatedSprite(dataPath, imagePath);
        base.setPosition(x, y);
        base.setAction(action);
    }

    public void setHitBox(int offX, int offY, int w, int h) {
        this.offX = offX;
        this.offY = offY;
        this.hitW = w;
        this.hitH = h;
    }

    public void draw(Graphics g) {
    }

    public void dispose() {
    }
}
