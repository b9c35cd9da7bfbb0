/*
 * In-game menu of five tabs, each opening a sub-screen. screenState selects what render and the
 * input methods act on. State 0 slides the tab bar in and bounces the selected tab. States 1 to 5
 * belong to the sub-screens, each created on its first render and drawn from the next frame on.
 * State 10 frees them and returns to 0. The owning Scene is told what happened through its
 * switchRequested, exitRequested and menuIndex fields.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu extends GameTextTables {
    public Scene game;
    public Image background;
    public Image tabImage;
    public EquipScreen equipScreen;
    public BuildScreen skillScreen;
    public MenuPanel itemPanel;
    public SaveScreen artsScreen;
    public MenuScreen settingsScreen;
    /**
     * bouncingUp and bounceOffset move the selected tab up and down between -2 and 2.
     */
    public boolean bouncingUp;
    public int bounceOffset;
    /**
     * Slide-in distance in pixels. Keys and touches are ignored until drawTabs has brought it to
     * 0.
     */
    public int slideOffset = 50;
    public int selectedTab;
    /**
     * 0 is the tab bar, 1 to 5 are the sub-screens (tab index + 1), and 10 closes them.
     */
    public int screenState;
    /**
     * Copy of game.menuIndex taken at construction. It is written back when the menu is left from
     * the tab bar.
     */
    public int savedIndex;

    public MainMenu(Scene game) {
        this.game = game;
        background = Fader.loadImage("/ui/menu");
        tabImage = Fader.loadImage("/ui/mi");
        savedIndex = game.menuIndex;
    }

    /**
     * Each screen is freed through its own release method and its field is nulled. The next render
     * in that state then builds a fresh screen.
     */
    private void releaseScreens() {
        if (equipScreen != null) {
            equipScreen.dispose();
            equipScreen = null;
        }
        if (skillScreen != null) {
            skillScreen.release();
            skillScreen = null;
        }
        if (itemPanel != null) {
            itemPanel.dispose();
            itemPanel = null;
        }
        if (artsScreen != null) {
            artsScreen.dispose();
            artsScreen = null;
        }
        if (settingsScreen != null) {
            settingsScreen.releaseResources();
            settingsScreen = null;
        }
    }

    /**
     * Drops the images, the sub-screens and the scene link; the object cannot be drawn after this.
     */
    public final void dispose() {
        releaseData();
        if (background != null) background = null;
        if (tabImage != null) tabImage = null;
        releaseScreens();
        if (game != null) game = null;
    }

    private void drawTab(Graphics g, int x, int y, int tabIndex) {
        // tabImage holds five tab frames side by side. The clip shows one frame, width / 5 wide,
        // and the image is shifted left by that width times tabIndex.
        g.setClip(x, y, tabImage.getWidth() / 5, tabImage.getHeight());
        g.drawImage(tabImage, x - ((tabImage.getWidth() / 5) * tabIndex), y, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }

    private void drawTabs(Graphics g, int baseX, int baseY) {
        // Starting from 0, the offset runs -1, -2, -1, 0, 1, 2, 1, 0 and repeats, one step per
        // frame: an eight-frame cycle.
        if (bouncingUp) {
            if (++bounceOffset == 2) {
                bouncingUp = false;
            }
        } else {
            bounceOffset--;
            if (bounceOffset == -2) {
                bouncingUp = true;
            }
        }
        // The background is drawn before slideOffset is lowered, so it lags the tabs by one step.
        g.drawImage(background, baseX + 26, baseY + (273 + slideOffset) + baseY, Graphics.TOP | Graphics.LEFT);
        // Starting from 50, it drops by 10 per frame and reaches 0 on the fifth frame. From then
        // on the bar stays in place and input is accepted.
        if (slideOffset > 0) {
            slideOffset -= 10;
        } else {
            slideOffset = 0;
        }
        // Tabs sit 31 pixels apart, starting at baseX + 42. Only the selected tab gets
        // bounceOffset added to its y.
        if (selectedTab == 0) {
            drawTab(g, baseX + 42, baseY + (295 + bounceOffset + slideOffset) + baseY, 0);
            drawTab(g, baseX + 73, baseY + (295 + slideOffset) + baseY, 1);
            drawTab(g, baseX + 104, baseY + (295 + slideOffset) + baseY, 2);
            drawTab(g, baseX + 135, baseY + (295 + slideOffset) + baseY, 3);
            drawTab(g, baseX + 166, baseY + (295 + slideOffset) + baseY, 4);
        } else if (selectedTab == 1) {
            drawTab(g, baseX + 42, baseY + (295 + slideOffset) + baseY, 0);
            drawTab(g, baseX + 73, baseY + (295 + bounceOffset + slideOffset) + baseY, 1);
            drawTab(g, baseX + 104, baseY + (295 + slideOffset) + baseY, 2);
            drawTab(g, baseX + 135, baseY + (295 + slideOffset) + baseY, 3);
            drawTab(g, baseX + 166, baseY + (295 + slideOffset) + baseY, 4);
        } else if (selectedTab == 2) {
            drawTab(g, baseX + 42, baseY + (295 + slideOffset) + baseY, 0);
            drawTab(g, baseX + 73, baseY + (295 + slideOffset) + baseY, 1);
            drawTab(g, baseX + 104, baseY + (295 + bounceOffset + slideOffset) + baseY, 2);
            drawTab(g, baseX + 135, baseY + (295 + slideOffset) + baseY, 3);
            drawTab(g, baseX + 166, baseY + (295 + slideOffset) + baseY, 4);
        } else if (selectedTab == 3) {
            drawTab(g, baseX + 42, baseY + (295 + slideOffset) + baseY, 0);
            drawTab(g, baseX + 73, baseY + (295 + slideOffset) + baseY, 1);
            drawTab(g, baseX + 104, baseY + (295 + slideOffset) + baseY, 2);
            drawTab(g, baseX + 135, baseY + (295 + bounceOffset + slideOffset) + baseY, 3);
            drawTab(g, baseX + 166, baseY + (295 + slideOffset) + baseY, 4);
        } else if (selectedTab == 4) {
            drawTab(g, baseX + 42, baseY + (295 + slideOffset) + baseY, 0);
            drawTab(g, baseX + 73, baseY + (295 + slideOffset) + baseY, 1);
            drawTab(g, baseX + 104, baseY + (295 + slideOffset) + baseY, 2);
            drawTab(g, baseX + 135, baseY + (295 + slideOffset) + baseY, 3);
            drawTab(g, baseX + 166, baseY + (295 + bounceOffset + slideOffset) + baseY, 4);
        }
    }

    public final void render(Graphics g) {
        int baseX = GameConfig.offsetX;
        int baseY = GameConfig.offsetY;
        switch (screenState) {
            case 0:
                drawTabs(g, baseX, baseY);
                break;
            case 1:
                // The frame that creates a sub-screen draws nothing for it; painting starts on the
                // next frame.
                if (equipScreen == null) {
                    equipScreen = new EquipScreen(this);
                } else {
                    equipScreen.paint(g, baseX, baseY);
                }
                break;
            case 2:
                if (skillScreen == null) {
                    skillScreen = new BuildScreen(this);
                } else {
                    skillScreen.paint(g, baseX, baseY);
                }
                break;
            case 3:
                if (itemPanel == null) {
                    itemPanel = new MenuPanel(this);
                } else {
                    itemPanel.render(g, baseX, baseY);
                }
                break;
            case 4:
                if (artsScreen == null) {
                    artsScreen = new SaveScreen(this);
                } else {
                    artsScreen.render(g, baseX, baseY);
                }
                break;
            case 5:
                if (settingsScreen == null) {
                    settingsScreen = new MenuScreen(this);
                } else {
                    settingsScreen.render(g, baseX, baseY);
                }
                break;
            case 10:
                // Closing frees every sub-screen, runs the collector, flags a switch on the scene
                // and shows the tab bar again. slideOffset is not reset, so the bar appears
                // without sliding.
                releaseScreens();
                System.gc();
                game.switchRequested = true;
                screenState = 0;
                break;
        }
    }

    public final void keyPressed(int keyCode) {
        // Keys are ignored until the slide-in has finished.
        if (slideOffset != 0) {
            return;
        }
        switch (screenState) {
            case 0:
                // Left and right wrap around the five tabs: right from 4 gives 0, and left from 0
                // gives 4.
                if (keyCode == GameConfig.keyRight || keyCode == GameConfig.keyNum6) {
                    selectedTab++;
                    if (selectedTab > 4) {
                        selectedTab = 0;
                    }
                } else if (keyCode == GameConfig.keyLeft || keyCode == GameConfig.keyNum4) {
                    selectedTab--;
                    if (selectedTab < 0) {
                        selectedTab = 4;
                    }
                } else if (keyCode == GameConfig.keySoftRight) {
                    // Leaving restores the scene's menu index that was saved at construction.
                    game.menuIndex = savedIndex;
                    game.exitRequested = true;
                } else if (keyCode == GameConfig.keyFire || keyCode == GameConfig.keyNum5 || keyCode == GameConfig.keySoftLeft) {
                    // Tab 0 opens state 1 and tab 4 opens state 5. The sub-screen itself is built
                    // on the next render.
                    game.switchRequested = true;
                    screenState = selectedTab + 1;
                }
                break;
            case 1:
                if (equipScreen != null) {
                    equipScreen.handleKey(keyCode);
                }
                break;
            case 2:
                if (skillScreen != null) {
                    skillScreen.handleKey(keyCode);
                }
                break;
            case 3:
                if (itemPanel != null) {
                    itemPanel.onKey(keyCode);
                }
                break;
            case 4:
                if (artsScreen != null) {
                    artsScreen.handleKey(keyCode);
                }
                break;
            case 5:
                if (settingsScreen != null) {
                    settingsScreen.onKeyPressed(keyCode);
                }
                break;
        }
    }

    public final void keyReleased(int keyCode) {
        // Only the screens in states 2 and 5 receive key releases.
        switch (screenState) {
            case 2:
                if (skillScreen != null) {
                    skillScreen.handleKeyRelease(keyCode);
                }
                break;
            case 5:
                if (settingsScreen != null) {
                    settingsScreen.onKeyReleased(keyCode);
                }
                break;
        }
    }

    public final void pointerPressed(int pointerX, int pointerY) {
        if (slideOffset != 0) {
            return;
        }
        switch (screenState) {
            case 0:
                // On the tab bar, any press with x >= 0 and y > 0 leaves the menu the same way the
                // right soft key does. Touch cannot choose a tab.
                if (pointerX >= 0 && pointerY > 0) {
                    game.menuIndex = savedIndex;
                    game.exitRequested = true;
                }
                break;
            case 1:
                if (equipScreen != null) {
                    equipScreen.handleTouch(pointerX, pointerY);
                }
                break;
            case 2:
                if (skillScreen != null) {
                    skillScreen.handlePointer(pointerX, pointerY);
                }
                break;
            case 3:
                if (itemPanel != null) {
                    itemPanel.onPointer(pointerX, pointerY);
                }
                break;
            case 4:
                if (artsScreen != null) {
                    artsScreen.handlePointer(pointerX, pointerY);
                }
                break;
            case 5:
                if (settingsScreen != null) {
                    settingsScreen.onPointerPressed(pointerX, pointerY);
                }
                break;
        }
    }
}
