/*
 * Runs the sell screen as a five-step state machine that the scene drives by calling render every
 * frame and keyPressed or pointerPressed on input. Input handlers only move the cursor and change
 * state; render draws the current step and carries out two transitions itself, closing the sold
 * message and leaving in state 4. The grid's cursor index picks a row that is read from the chosen
 * Vector array: column 0 is used as the item id and column 1 as the quantity held. The trade popup
 * keeps the chosen count and the unit price between frames.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>The sell screen (state sellState, GameConfig.sellTexts): the arrows pick the medicine or the equipment
 * list, then an entry and a quantity. Each unit sold leaves the bag and pays a quarter of its price, as the
 * item tab's trade does. Back returns to the map from a merchant (isTown), else to the in-game menu.</p>
 */
public class StorageScreen {

    public Scene scene;

    private ItemGrid grid;
    private TradeView tradeView;
    private DialogBox3 dialog;
    private AnimatedSprite kindSprite;
    private Image wordImage;
    private Image num3Image;
    private Image num2Image;
    private Image monImage;

    /** 0 list choice, 1 grid, 2 quantity and price, 3 sold message, 4 back. */
    private int state;

    /** 0 Inventory.itemList (medicine), 1 Inventory.equipList (equipment); also the sprite's action. */
    private int kind;

    public StorageScreen(Scene scene) {
        this.scene = scene;
        wordImage = Fader.loadImage("/ui/word");
        num3Image = Fader.loadImage("/ui/num3");
        num2Image = Fader.loadImage("/ui/num2");
        monImage = Fader.loadImage("/ui/mon");
        kindSprite = new AnimatedSprite("/ui/ch1.sprite", "/ui/ch1.png");
        kindSprite.setPosition(GameConfig.offsetX + 23, GameConfig.offsetY + 64);
        grid = new ItemGrid(GameConfig.offsetX + 49, GameConfig.offsetY + 64, 7, 4);
        tradeView = new TradeView();
        dialog = new DialogBox3();
    }

    /**
     * Each inventory table is an array of Vectors read at the same index, so switching kind
     * switches every column at once.
     */
    private Vector[] list() {
        return kind == 0 ? Inventory.itemList : Inventory.equipList;
    }

    /**
     * Parses the cell under the cursor as an int. The caller must keep grid.index inside the list,
     * since elementAt throws past the end. Column 0 is passed on as an item id and column 1 as the
     * most units that can be sold.
     */
    private int entry(int column) {
        return Integer.parseInt(list()[column].elementAt(grid.index).toString());
    }

    public void render(Graphics g) {
        switch (state) {
        case 0:
        case 1:
            drawList(g);
            break;
        case 2:
            // Drawn every frame, so the popup's unit price and maximum stay current. For example,
            // a price of 120 gives 30 a unit, a stack of 3 caps the count at 3, and integer
            // division turns a price of 7 into 1.
            tradeView.draw(g, Tracks.texts[entry(0)][1], Inventory.getPrice(entry(0)) / 4, entry(1));
            break;
        case 3:
            // Once showMessage reports the message is done, the dialog is reset for the next sale
            // and the grid takes input again.
            if (dialog.showMessage(GameConfig.sellTexts[4], g)) {
                dialog.reset();
                state = 1;
            }
            break;
        case 4:
            // The destination is read before release nulls scene. Afterwards the scene no longer
            // holds this screen, and every field here is null.
            scene.state = scene.isTown ? scene.mapState : scene.homeScene;
            release();
            break;
        }
    }

    private void drawList(Graphics g) {
        int x = GameConfig.offsetX;
        int y = GameConfig.offsetY;
        Draw.background(g);
        Fader.drawText(g, GameConfig.sellTexts[0], 153 + x, 17 + y, Graphics.TOP | Graphics.HCENTER, 0xffffff, 0);
        Draw.drawPanel(g, 23 + x, 163 + y, 194, 131, true);
        Fader.fillAlpha(g, 23 + x, 163 + y, 194, 24, 0x64000000);
        g.drawImage(monImage, 66 + x, 293 + y, Graphics.LEFT | Graphics.TOP);
        Fader.drawNumber(num2Image, g, FighterStats.silver, 118 + x, 302 + y, 7, 10, true, false, 0);
        Draw.drawLeftSoftKey(g, 1);
        Draw.drawRightSoftKey(g, 0);
        grid.drawGrid(g);
        if (kind == 0) {
            grid.drawItemList(g);
        } else {
            grid.drawEquipList(g);
        }
        if (state == 1) {
            grid.drawCursor(g);
            // sellTexts[1 + kind] is the empty-list line for the shown kind: index 1 for medicine,
            // 2 for equipment.
            if (list()[0].size() != 0) {
                Inventory.drawItem(g, 30 + x, 167 + y, wordImage, num3Image, entry(0), entry(1));
            } else {
                Fader.drawText(g, GameConfig.sellTexts[1 + kind], GameConfig.screenWidth >> 1, 210 + y,
                        Graphics.TOP | Graphics.HCENTER, 0xff0000, 0);
            }
        } else {
            // Index 3 is the prompt shown while a list is still being chosen.
            Fader.drawText(g, GameConfig.sellTexts[3], GameConfig.screenWidth >> 1, 210 + y,
                    Graphics.TOP | Graphics.HCENTER, 0xff0000, 0);
        }
        Draw.drawPanel(g, 23 + x, 163 + y, 194, 131, false);
        // The sprite shows kind as its action and animates only in state 0, so it holds still once
        // an entry is being picked.
        if (kindSprite.action != kind) {
            kindSprite.setAction(kind);
        }
        if (state == 0) {
            kindSprite.update();
        }
        kindSprite.paint(g);
    }

    /** The chosen quantity leaves the bag; the silver grows by the trade's total. */
    private void sell() {
        // The id is read once before the loop, because each removal changes the lists the cursor
        // indexes. The count is at most the quantity the last draw passed as the maximum.
        String id = list()[0].elementAt(grid.index).toString();
        for (int k = 0; k < tradeView.count; k++) {
            Inventory.removeEntry(list(), id, false);
        }
        // getTotal uses the unit price stored by the last render of state 2, so three units at 30
        // add 90 silver.
        FighterStats.silver += tradeView.getTotal();
        state = 3;
    }

    /**
     * Drops every reference so the images can be collected. Because scene.storageScreen is
     * cleared, the next visit needs a new StorageScreen.
     */
    private void release() {
        scene.storageScreen = null;
        scene = null;
        grid.release();
        grid = null;
        tradeView = null;
        dialog = null;
        kindSprite.image = null;
        kindSprite = null;
        wordImage = null;
        num3Image = null;
        num2Image = null;
        monImage = null;
    }

    public void keyPressed(int k) {
        switch (state) {
        case 0:
            // Any of the four arrows toggles kind between 0 and 1, since there are only two lists.
            if (k == GameConfig.keyLeft || k == GameConfig.keyRight || k == GameConfig.keyUp
                    || k == GameConfig.keyDown) {
                kind = 1 - kind;
            } else if (GameConfig.isConfirm(k)) {
                grid.resetIndex();
                state = 1;
            } else if (k == GameConfig.keySoftRight) {
                // State 4 is acted on by the next render, which leaves the screen and releases it.
                state = 4;
            }
            break;
        case 1:
            // The grid sees every key first, including confirm and back.
            grid.moveCursor(k);
            if (GameConfig.isConfirm(k)) {
                openTrade();
            } else if (k == GameConfig.keySoftRight) {
                state = 0;
            }
            break;
        case 2:
            // The popup sees the key first, so arrows change the count, and confirm then sells
            // whatever count it holds.
            tradeView.onKey(k);
            if (GameConfig.isConfirm(k)) {
                sell();
            } else if (k == GameConfig.keySoftRight) {
                state = 1;
            }
            break;
        case 3:
            dialog.onKey(k);
            break;
        }
    }

    /** Only an entry that the list still holds can be sold. */
    private void openTrade() {
        // The grid has 7 by 4 cells, which can be more than the list holds. A cursor past the last
        // row opens nothing and the state stays 1. reset puts the count back to 1 for each new
        // trade.
        if (grid.index < list()[0].size()) {
            tradeView.reset();
            state = 2;
        }
    }

    public void pointerPressed(int x, int y) {
        // Both soft-key areas are tested up front. The states below mirror keyPressed, with ok as
        // confirm and back as the right soft key; state 0 has no touch toggle between the lists.
        boolean ok = Fader.inArea(x, y, GameConfig.okArea, true);
        boolean back = Fader.inArea(x, y, GameConfig.backArea, true);
        switch (state) {
        case 0:
            if (ok) {
                grid.resetIndex();
                state = 1;
            } else if (back) {
                state = 4;
            }
            break;
        case 1:
            grid.handlePointer(x, y);
            if (ok) {
                openTrade();
            } else if (back) {
                state = 0;
            }
            break;
        case 2:
            tradeView.onPointer(x, y);
            if (ok) {
                sell();
            } else if (back) {
                state = 1;
            }
            break;
        case 3:
            dialog.onPointer(x, y);
            break;
        }
    }
}
