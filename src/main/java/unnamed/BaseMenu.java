package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import zenmeRix.main.GameMidlet;

/**
 * <p>The title-menu canvas with its own loop.</p>
 */
public abstract class BaseMenu extends Canvas implements Runnable {

    public GameMidlet midlet;
    public int state, savedState;
    public boolean menuPauseSaved;
    public boolean initialized;
    public String moreGamesUrl;
    public MenuPage options;

    public BaseMenu(GameMidlet midlet, boolean firstRun) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    public void activate() {
        GameConfig.gameActive = true;
    }

    public abstract void showMainMenu();

    public abstract void initOptions();

    public final void setupMenu(byte style, int[] pos, int[] selColors, String[] items, int y, int x,
            int textColor, int outlineColor, String url, String[] musicPrompt, String[] exitPrompt) {
    }

    public final void setupTexts(String[] settingsTexts, String[] newGameConfirm) {
    }

    public void run() {
    }

    protected void paint(Graphics g) {
    }
}
