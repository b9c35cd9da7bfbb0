package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>Base of the full-screen scenes that the game canvas runs, such as the intro.</p>
 */
public abstract class BaseScene {

    /**
     * The scene that runs this one; each scene has its own fader.
     */
    public Scene host;
    public Fader fader = new Fader();

    public BaseScene(Scene host) {
        this.host = host;
    }

    public abstract void paint(Graphics g);

    public abstract void handleKey(int keyCode);

    public abstract void handleTouch(int x, int y);

    public abstract void dispose();
}
