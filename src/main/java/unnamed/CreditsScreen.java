package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>(role: see issue 10)</p>
 */
public class CreditsScreen {

    public Scene scene;

    public CreditsScreen(Scene scene) {
        this.scene = scene;
    }

    public void render(Graphics g) {
    }

    public void keyPressed(int k) {
    }

    public void pointerPressed(int x, int y) {
    }
}
