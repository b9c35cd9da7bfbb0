package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>The map engine's layer of story actors placed per story state.</p>
 */
public class ActorLayer {

    public AnimatedSprite[] actors = new AnimatedSprite[0];

    public void setActive(int k, boolean on) {
        if (k >= 0 && k < actors.length && actors[k] != null) {
            actors[k].active = on;
        }
    }

    public void paint(Graphics g, int camX, int camY) {
    }
}
