/*
 * Runs the title menu on its own thread, which calls Scene.frame(this) until that returns false or
 * the midlet's menuScreen changes. The int state decides both what paint draws and how keyPressed
 * reacts, so a screen's drawing and its keys live in matching switch cases. Pointer taps are
 * mostly turned into key presses, so touch follows the key logic. The subclass supplies texts and
 * options through showMainMenu and initOptions, which call setupMenu and setupTexts. Starting or
 * loading a game stops the loop and hands control to the midlet's game canvas.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import zenmeRix.main.GameMidlet;

/**
 * <p>The title-menu canvas with its own loop: the music prompt, then one item at a time on a line above
 * the bottom bar (new game, load, help, more games, settings, about, exit). State 11 is the pause.</p>
 */
public abstract class BaseMenu extends Canvas implements Runnable {

    /**
     * Values of state; PAUSE is left on any key or tap by returning to savedState.
     */
    private static final int PROMPT = 0, MAIN = 1, HELP_LIST = 2, HELP_PAGE = 3, SETTINGS = 4, ABOUT = 5,
            EXIT = 6, NEW_GAME = 7, NO_SAVE = 8, PAUSE = 11;

    public GameMidlet midlet;
    /**
     * savedState is the state restored when PAUSE takes a key or tap.
     */
    public int state, savedState;
    /**
     * Cleared whenever the pause is left.
     */
    public boolean menuPauseSaved;
    public boolean initialized;
    /**
     * Opened by item 3 instead of url when it is non-null.
     */
    public String moreGamesUrl;
    /**
     * Its selected indexes options.options (midlet.labels); SETTINGS opens it at midlet.volume and
     * calls apply after each change.
     */
    public MenuPage options;

    private boolean firstRun;
    private boolean running;
    /**
     * Index into items; it wraps both ways in MAIN.
     */
    private int selected;
    private String[] items, musicPrompt, exitPrompt, settingsTexts, newGameConfirm;
    private int[] selColors;
    private int itemY, textColor, outlineColor;
    private String url;
    private ChoiceBox helpList = new ChoiceBox();
    private DialogBox textBox = new DialogBox('*');
    private DialogBox3 messageBox = new DialogBox3();
    private String noSaveText;

    public BaseMenu(GameMidlet midlet, boolean firstRun) {
        this.midlet = midlet;
        this.firstRun = firstRun;
        setFullScreenMode(true);
        // Loaded only while the shared GameConfig field is empty, so later menus reuse the same
        // image.
        if (GameConfig.bottomBarImage == null) {
            GameConfig.bottomBarImage = Fader.loadImage("/ui/menu");
        }
    }

    /** Shows the menu: texts set once, the music prompt on the first run, then the loop. */
    public void activate() {
        GameConfig.gameActive = true;
        if (!initialized) {
            showMainMenu();
            // initOptions must assign options, since the next line dereferences it.
            initOptions();
            options.midlet = midlet;
            options.options = midlet.labels;
        }
        // On the first run the music question comes before any music plays; otherwise the title
        // music starts at once.
        if (firstRun) {
            state = PROMPT;
        } else {
            playTitleMusic();
            state = MAIN;
        }
        // Keeps a second activate from starting another loop thread while one runs.
        if (!running) {
            running = true;
            new Thread(this).start();
        }
    }

    public abstract void showMainMenu();

    public abstract void initOptions();

    public final void setupMenu(byte style, int[] pos, int[] selColors, String[] items, int y, int x,
            int textColor, int outlineColor, String url, String[] musicPrompt, String[] exitPrompt) {
        this.selColors = selColors;
        this.items = items;
        this.itemY = y;
        this.textColor = textColor;
        this.outlineColor = outlineColor;
        this.url = url;
        this.musicPrompt = musicPrompt;
        this.exitPrompt = exitPrompt;
    }

    public final void setupTexts(String[] settingsTexts, String[] newGameConfirm) {
        this.settingsTexts = settingsTexts;
        this.newGameConfirm = newGameConfirm;
    }

    public void run() {
        while (running && midlet.menuScreen == this) {
            running = Scene.frame(this);
        }
        // Reset so that a later activate can start a fresh thread.
        running = false;
    }

    private void playTitleMusic() {
        midlet.playMusic("title", true);
        midlet.applyVolume();
    }

    protected void paint(Graphics g) {
        // Resets the clip so that the full screen is repainted each frame.
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        g.setFont(GameConfig.font);
        Draw.background(g);
        int cx = GameConfig.screenWidth >> 1;
        int cy = GameConfig.screenHeight >> 1;
        switch (state) {
        case PROMPT:
            drawPrompt(g, musicPrompt[0], null, musicPrompt[1], musicPrompt[2]);
            break;
        case MAIN:
            // Anchored at the bottom-left corner, so the bar sits on the screen's lower edge
            // whatever its height.
            g.drawImage(GameConfig.bottomBarImage, 0, GameConfig.screenHeight, Graphics.LEFT | Graphics.BOTTOM);
            Fader.drawText(g, "<  " + items[selected] + "  >", cx, itemY, Graphics.TOP | Graphics.HCENTER,
                    selColors[0], selColors[1]);
            break;
        case HELP_LIST:
            helpList.drawList(g, DialogBox.pages[0]);
            Draw.drawLeftSoftKey(g, 1);
            Draw.drawRightSoftKey(g, 0);
            break;
        case HELP_PAGE:
            // The page body comes from pages[1] at the same index as its title in pages[0].
            textBox.drawTextBox(g, DialogBox.pages[0][helpList.getSelectedIndex()],
                    DialogBox.pages[1][helpList.getSelectedIndex()]);
            Draw.drawRightSoftKey(g, 0);
            break;
        case SETTINGS:
            Fader.drawText(g, settingsTexts[0], cx, cy - 40, Graphics.TOP | Graphics.HCENTER, textColor, outlineColor);
            Fader.drawText(g, "<  " + options.options[options.selected] + "  >", cx, cy - 10,
                    Graphics.TOP | Graphics.HCENTER, selColors[0], selColors[1]);
            Fader.drawText(g, settingsTexts[1], cx, cy + 20, Graphics.TOP | Graphics.HCENTER, textColor, outlineColor);
            Draw.drawRightSoftKey(g, 0);
            break;
        case ABOUT:
            textBox.drawTextBox(g, items[5], DialogBox.companyInfo);
            Draw.drawRightSoftKey(g, 0);
            break;
        case EXIT:
            drawPrompt(g, exitPrompt[0], null, exitPrompt[1], exitPrompt[2]);
            break;
        case NEW_GAME:
            drawPrompt(g, newGameConfirm[1], newGameConfirm[2], null, null);
            Fader.drawText(g, newGameConfirm[0], cx, 20, Graphics.TOP | Graphics.HCENTER, textColor, outlineColor);
            break;
        case NO_SAVE:
            // paint also advances this state: once showMessage returns true, the box is reset and
            // the menu goes back to MAIN.
            if (messageBox.showMessage(noSaveText, g)) {
                messageBox.reset();
                state = MAIN;
            }
            break;
        case PAUSE:
            drawPrompt(g, GameConfig.pauseTexts[1], GameConfig.pauseTexts[2], null, null);
            Fader.drawText(g, GameConfig.pauseTexts[0], cx, 20, Graphics.TOP | Graphics.HCENTER, textColor,
                    outlineColor);
            break;
        }
    }

    /** A question in the middle; yes over the left soft key, no over the right one. */
    private void drawPrompt(Graphics g, String line1, String line2, String yes, String no) {
        int cx = GameConfig.screenWidth >> 1;
        int cy = GameConfig.screenHeight >> 1;
        // An 80-pixel panel centred vertically; with screenHeight 320, cy is 160, the panel spans
        // 120 to 200, line1 sits at 135 and line2 at 165.
        Draw.drawPanel(g, 10, cy - 40, GameConfig.screenWidth - 20, 80, true);
        Fader.drawText(g, line1, cx, cy - 25, Graphics.TOP | Graphics.HCENTER, textColor, outlineColor);
        if (line2 != null) {
            Fader.drawText(g, line2, cx, cy + 5, Graphics.TOP | Graphics.HCENTER, textColor, outlineColor);
        }
        Draw.drawLeftSoftKey(g, 4);
        Draw.drawRightSoftKey(g, 0);
        int y = GameConfig.screenHeight - 2;
        // Callers pass yes and no together, so only yes is checked.
        if (yes != null) {
            Fader.drawText(g, yes, 4, y, Graphics.BOTTOM | Graphics.LEFT, textColor, outlineColor);
            Fader.drawText(g, no, GameConfig.screenWidth - 4, y, Graphics.BOTTOM | Graphics.RIGHT, textColor,
                    outlineColor);
        }
    }

    protected void keyPressed(int k) {
        boolean ok = GameConfig.isConfirm(k);
        boolean back = k == GameConfig.keySoftRight;
        switch (state) {
        case PROMPT:
            if (ok || back) {
                // Confirming turns the volume to 2 and the right soft key mutes it to 0; both then
                // start the title music.
                midlet.volume = ok ? 2 : 0;
                playTitleMusic();
                state = MAIN;
            }
            break;
        case MAIN:
            if (k == GameConfig.keyLeft || k == GameConfig.keyNum4 || k == GameConfig.keyUp || k == GameConfig.keyNum2) {
                // Adding items.length - 1 keeps the modulus non-negative: with 7 items, 0 steps
                // back to 6.
                selected = (selected + items.length - 1) % items.length;
            } else if (k == GameConfig.keyRight || k == GameConfig.keyNum6 || k == GameConfig.keyDown
                    || k == GameConfig.keyNum8) {
                selected = (selected + 1) % items.length;
            } else if (ok) {
                select();
            }
            break;
        case HELP_LIST:
            helpList.onKey(k);
            if (ok) {
                textBox.reset();
                state = HELP_PAGE;
            } else if (back) {
                state = MAIN;
            }
            break;
        case HELP_PAGE:
        case ABOUT:
            textBox.onKey(k);
            if (back) {
                state = state == HELP_PAGE ? HELP_LIST : MAIN;
            }
            break;
        case SETTINGS:
            if (k == GameConfig.keyLeft || k == GameConfig.keyNum4) {
                // The option index is clamped to the list, not wrapped, and the new value is
                // applied at once.
                options.selected = Math.max(0, options.selected - 1);
                options.apply();
            } else if (k == GameConfig.keyRight || k == GameConfig.keyNum6) {
                options.selected = Math.min(options.options.length - 1, options.selected + 1);
                options.apply();
            } else if (back || ok) {
                state = MAIN;
            }
            break;
        case EXIT:
            if (ok) {
                // Stops the loop before the midlet is torn down.
                running = false;
                midlet.destroyApp(true);
                midlet.notifyDestroyed();
            } else if (back) {
                state = MAIN;
            }
            break;
        case NEW_GAME:
            if (ok) {
                startGame(true);
            } else if (back) {
                state = MAIN;
            }
            break;
        case NO_SAVE:
            messageBox.onKey(k);
            break;
        case PAUSE:
            // Any key ends the pause, whatever its code.
            state = savedState;
            menuPauseSaved = false;
            break;
        }
    }

    protected void keyReleased(int k) {
        if (state == HELP_PAGE || state == ABOUT) {
            textBox.onKeyReleased(k);
        }
    }

    protected void pointerPressed(int x, int y) {
        // In PAUSE a tap sends key code 0, which still resumes because PAUSE ignores the code.
        if (state == PAUSE || state == NO_SAVE) {
            if (state == NO_SAVE) {
                messageBox.onPointer(x, y);
            } else {
                keyPressed(0);
            }
        } else if (Fader.inArea(x, y, GameConfig.okArea, true)) {
            keyPressed(GameConfig.keySoftLeft);
        } else if (Fader.inArea(x, y, GameConfig.backArea, true)) {
            keyPressed(GameConfig.keySoftRight);
        } else if (state == HELP_LIST) {
            helpList.onPointer(x, y);
        } else if (state == HELP_PAGE || state == ABOUT) {
            textBox.pointerDown(x, y);
        } else if (state == MAIN || state == SETTINGS) {
            // The screen is split in thirds: with width 240, x below 80 steps left, x above 160
            // steps right, and the middle acts as fire.
            keyPressed(x < GameConfig.screenWidth / 3 ? GameConfig.keyLeft
                    : x > GameConfig.screenWidth * 2 / 3 ? GameConfig.keyRight : GameConfig.keyFire);
        }
    }

    protected void pointerReleased(int x, int y) {
        if (state == HELP_PAGE || state == ABOUT) {
            textBox.pointerUp(x, y);
        }
    }

    /** The chosen item of the main line. */
    private void select() {
        // The item order matches items: new game, load, help, more games, settings, about, exit.
        switch (selected) {
        case 0:
            // A true check is taken as a save existing, so a new game asks for confirmation before
            // starting.
            if (GameRecord.check()) {
                state = NEW_GAME;
            } else {
                startGame(true);
            }
            break;
        case 1:
            if (GameRecord.check()) {
                startGame(false);
            } else {
                // A new text table is built just to read the no-save message.
                noSaveText = new GameTextTables().miscMessages[3];
                state = NO_SAVE;
            }
            break;
        case 2:
            helpList.reset();
            state = HELP_LIST;
            break;
        case 3:
            midlet.openUrl(moreGamesUrl != null ? moreGamesUrl : url);
            break;
        case 4:
            // Settings opens on the current volume level.
            options.selected = midlet.volume;
            state = SETTINGS;
            break;
        case 5:
            textBox.reset();
            state = ABOUT;
            break;
        case 6:
            state = EXIT;
            break;
        }
    }

    /** New game (intro) or the saved game; the game canvas takes over. */
    private void startGame(boolean newGame) {
        // Stops the menu loop before the game canvas is created and shown.
        running = false;
        midlet.createMain(newGame);
        midlet.showMain();
    }
}
