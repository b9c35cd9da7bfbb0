package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>The inner-arts tab of the in-game menu: training of four arts over ten levels.</p>
 */
public class SaveScreen {

    public MainMenu menu;

    public SaveScreen(MainMenu menu) {
        this.menu = menu;
    }

    public void dispose() {
    }

    public void render(Graphics g, int x, int y) {
    }

    public void handleKey(int k) {
    }

    public void handlePointer(int x, int y) {
    }
}
