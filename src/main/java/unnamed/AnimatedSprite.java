package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>A .sprite + .png animation: characters, NPCs, cursors and effects.</p>
 */
public class AnimatedSprite {

    public Image image;
    public int x, y;
    public int action;
    public int frameIndex;
    public boolean looping = true;
    public boolean active = true;

    public AnimatedSprite(String dataPath, String imagePath) {
    }

    public AnimatedSprite(AnimatedSprite src) {
    }

    public void setAction(int a) {
        action = a;
        frameIndex = 0;
    }

    public int getFrameCount() {
        return 1;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void moveBy(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public int getHeight() {
        return 0;
    }

    public void update() {
    }

    public void paint(Graphics g) {
    }
}
