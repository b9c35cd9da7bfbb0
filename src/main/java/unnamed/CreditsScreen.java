/*
 * Shows the paid services by name from GameConfig.services, and when there are none shows
 * GameConfig.serviceEmpty instead, with confirm ignored. Key and pointer input only record a
 * choice in state. The next render then acts on it: it opens the chosen product's panel through
 * scene.switchTo, or sets the scene back to innState. Either way it calls leave(), which drops
 * every reference, so the object must not be used after that.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>The paid-service list (state serviceState, GameConfig.setServiceMessages), reached from a save point's
 * first entry. A chosen service opens its SMS payment panel, which comes back here; back returns to the save
 * point.</p>
 */
public class CreditsScreen {

    public Scene scene;

    private ChoiceBox choiceBox;

    /** 0 the list, 1 a service chosen, 2 back. */
    private int state;

    public CreditsScreen(Scene scene) {
        this.scene = scene;
        choiceBox = new ChoiceBox();
    }

    private static boolean isEmpty() {
        return GameConfig.services == null || GameConfig.services.length == 0;
    }

    public void render(Graphics g) {
        if (state == 1) {
            // Column 0 of a service row holds the product id as decimal text and column 1 its
            // display name; the selected row's id picks the product.
            int product = Integer.parseInt(GameConfig.services[choiceBox.getSelectedIndex()][0]);
            // serviceState is passed for both return states, so the panel comes back to this list
            // whether the purchase is confirmed or cancelled.
            scene.switchTo(product, scene.serviceState, scene.serviceState, false);
            leave();
            return;
        } else if (state == 2) {
            scene.state = scene.innState;
            leave();
            return;
        }

        Draw.background(g);
        Fader.drawText(g, GameConfig.serviceTitle, 153 + GameConfig.offsetX, 17 + GameConfig.offsetY,
                Graphics.TOP | Graphics.HCENTER, 0xffffff, 0);
        if (isEmpty()) {
            Fader.drawText(g, GameConfig.serviceEmpty, GameConfig.screenWidth >> 1, 150 + GameConfig.offsetY,
                    Graphics.TOP | Graphics.HCENTER, 0xffffff, 0);
        } else {
            String[] names = new String[GameConfig.services.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = GameConfig.services[i][1];
            }
            choiceBox.drawList(g, names);
            Draw.drawLeftSoftKey(g, 1);
        }
        Draw.drawRightSoftKey(g, 0);
    }

    private void leave() {
        // After this, scene and choiceBox are null, so no further render or input may reach this
        // instance.
        scene.creditsScreen = null;
        scene = null;
        choiceBox = null;
    }

    public void keyPressed(int k) {
        // A nonzero state is a transition waiting for the next render, so input is dropped rather
        // than overwrite it.
        if (state != 0) {
            return;
        }
        // The list handles the key first, so a move updates the selection before a confirm reads
        // it.
        choiceBox.onKey(k);
        if (GameConfig.isConfirm(k)) {
            if (!isEmpty()) {
                state = 1;
            }
        } else if (k == GameConfig.keySoftRight) {
            state = 2;
        }
    }

    public void pointerPressed(int x, int y) {
        if (state != 0) {
            return;
        }
        choiceBox.onPointer(x, y);
        if (Fader.inArea(x, y, GameConfig.okArea, true)) {
            if (!isEmpty()) {
                state = 1;
            }
        } else if (Fader.inArea(x, y, GameConfig.backArea, true)) {
            state = 2;
        }
    }
}
