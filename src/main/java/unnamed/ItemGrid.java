/*
 * Draws a grid of 24-pixel cells with item icons and an animated cursor, and moves the cursor by
 * key or touch. drawIcons, drawItemList and drawEquipList each set maxIndex to the last filled
 * slot. drawCursor and both movement methods bound index by that value, so the bounds match
 * whichever list was drawn last. Slot i sits at column i % columns and row i / columns.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * UI物品栏.
 */
public final class ItemGrid {
    private int columns;
    private int rows;
    private int originX;
    private int originY;
    private int offsetX;
    private int offsetY;
    private Image background;
    private Image iconImage;
    private AnimatedSprite cursor;
    /**
     * Last valid slot index, written by the icon-drawing methods; an empty inventory list sets it
     * to 0.
     */
    private int maxIndex;
    /**
     * Selected slot in row-major order; it is public and can be changed from outside.
     */
    public int index;

    public ItemGrid(int originX, int originY, int columns, int rows) {
        this.originX = originX;
        this.originY = originY;
        this.columns = columns;
        this.rows = rows;
        background = Fader.loadImage("/ui/d");
        iconImage = Fader.loadImage("/ui/pi");
        cursor = new AnimatedSprite("/ui/pc.sprite", "/ui/pc.png");
    }

    public final void release() {
        if (background != null) background = null;
        if (iconImage != null) iconImage = null;
        if (cursor != null) {
            cursor.image = null;
            cursor = null;
        }
    }

    public final void resetIndex() {
        index = 0;
    }

    public final void drawGrid(Graphics g) {
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                g.drawImage(background, originX + 24 * i, originY + 24 * j, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    public final void drawIcons(Graphics g, int[] ids) {
        // An empty ids array makes maxIndex -1, and drawCursor then copies -1 into index.
        maxIndex = ids.length - 1;
        for (int i = 0; i < ids.length; i++) {
            // With columns 4, slot 6 is column 2, row 1, so tx is 50 and ty is 26. The 2-pixel
            // inset centres a 20-pixel icon in a 24-pixel cell.
            int tx = 2 + 24 * (i - columns * (i / columns));
            int ty = 2 + 24 * (i / columns);
            g.setClip(originX + tx, originY + ty, 20, 20);
            // Each id picks a 20-pixel frame from the iconImage strip, with the visible area
            // limited by the 20x20 clip.
            g.drawImage(iconImage, (originX + tx) - 20 * ids[i], originY + ty, Graphics.TOP | Graphics.LEFT);
        }
        // Restores a full-screen clip so later drawing is not limited to the last icon cell.
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }

    public final void drawItemList(Graphics g) {
        if (Inventory.itemList[0].size() == 0) {
            maxIndex = 0;
            return;
        }
        maxIndex = Inventory.itemList[0].size() - 1;
        for (int i = 0; i < Inventory.itemList[0].size(); i++) {
            int tx = 2 + 24 * (i - columns * (i / columns));
            int ty = 2 + 24 * (i / columns);
            g.setClip(originX + tx, originY + ty, 20, 20);
            // Each element's string form must parse as an int icon id, or Integer.parseInt throws
            // NumberFormatException. Only the list at Inventory.itemList[0] is used.
            g.drawImage(iconImage, (originX + tx) - 20 * Integer.parseInt(Inventory.itemList[0].elementAt(i).toString())
                    , originY + ty, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }

    public final void drawEquipList(Graphics g) {
        if (Inventory.equipList[0].size() == 0) {
            maxIndex = 0;
            return;
        }
        maxIndex = Inventory.equipList[0].size() - 1;
        for (int i = 0; i < Inventory.equipList[0].size(); i++) {
            int tx = 2 + 24 * (i - columns * (i / columns));
            int ty = 2 + 24 * (i / columns);
            g.setClip(originX + tx, originY + ty, 20, 20);
            g.drawImage(iconImage, (originX + tx) - 20 * Integer.parseInt(Inventory.equipList[0].elementAt(i).toString())
                    , originY + ty, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }

    public final void drawCursor(Graphics g) {
        // Clamps the index after a list shrinks, so the cursor never rests past the last drawn
        // icon.
        if (index > maxIndex) {
            index = maxIndex;
        }
        // The cursor goes at the cell corner, not at the 2-pixel icon inset.
        offsetX = 24 * (index - columns * (index / columns));
        offsetY = 24 * (index / columns);
        // The cursor stays on action 0 (set again only if another action was chosen) and is
        // advanced after each paint.
        if (cursor.action != 0) {
            cursor.setAction(0);
        }
        cursor.setPosition(originX + offsetX, originY + offsetY);
        cursor.paint(g);
        cursor.update();
    }

    /**
     * Up moves back one row only from row 1 onward. With columns 4, index 5 goes to 1 and index 2
     * stays.
     */
    public final void moveCursor(int keyCode) {
        if (keyCode == GameConfig.keyUp || keyCode == GameConfig.keyNum2) {
            if (index > columns - 1) {
                index -= columns;
            }
        } else if (keyCode == GameConfig.keyDown || keyCode == GameConfig.keyNum8) {
            // Down is refused when the slot below would pass the last item, and also on the last
            // grid row.
            if (index + columns > maxIndex) {
                return;
            }
            if (index < columns * (rows - 1)) {
                index += columns;
            }
        } else if (keyCode == GameConfig.keyLeft || keyCode == GameConfig.keyNum4) {
            // Left steps back in row-major order, going from a row start to the end of the
            // previous row, and stops at 0.
            index--;
            if (index < 0) {
                index = 0;
            }
        } else if (keyCode == GameConfig.keyRight || keyCode == GameConfig.keyNum6) {
            // Right stops at the last item and at the last grid cell, columns * rows - 1.
            if (index + 1 > maxIndex) {
                return;
            }
            index++;
            if (index > (columns * rows - 1)) {
                index = columns * rows - 1;
            }
        }
    }

    /**
     * Same movement rules as moveCursor, with the four GameConfig touch areas in place of the
     * direction keys. A touch outside all four areas does nothing.
     */
    public final void handlePointer(int pointerX, int pointerY) {
        if (Fader.inArea(pointerX, pointerY, GameConfig.upArea, true)) {
            if (index > columns - 1) {
                index -= columns;
            }
        } else if (Fader.inArea(pointerX, pointerY, GameConfig.downArea, true)) {
            if (index + columns > maxIndex) {
                return;
            }
            if (index < columns * (rows - 1)) {
                index += columns;
            }
        } else if (Fader.inArea(pointerX, pointerY, GameConfig.leftArea, true)) {
            index--;
            if (index < 0) {
                index = 0;
            }
        } else if (Fader.inArea(pointerX, pointerY, GameConfig.rightArea, true)) {
            if (index + 1 > maxIndex) {
                return;
            }
            index++;
            if (index > (columns * rows - 1)) {
                index = columns * rows - 1;
            }
        }
    }
}
