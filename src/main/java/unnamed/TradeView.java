package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>The quantity and price popup for buying and selling.</p>
 * <p>The arrows change count within 1..max; getTotal() is count times the unit price of the last draw.</p>
 */
public class TradeView {

    /**
     * The popup is centred on the screen at this size; draw and onPointer both derive their
     * positions from it.
     */
    private static final int W = 160, H = 72;

    public int count;
    private int unitPrice;
    /**
     * Starts at 1, so change() before the first draw still leaves count at 1.
     */
    private int maxCount = 1;

    public TradeView() {
        reset();
    }

    public void reset() {
        // Only the count returns to 1; price and maximum stay until the next draw.
        count = 1;
    }

    /** Draws the name, the count between arrows and the total; remembers the price and the maximum. */
    public void draw(Graphics g, String name, int unitPrice, int maxCount) {
        // Stored on every frame. change() and getTotal() use the values of the last draw, so the
        // total is right only after a draw.
        this.unitPrice = unitPrice;
        this.maxCount = maxCount;
        int pitch = GameConfig.font.getHeight() + 4;
        int x = (GameConfig.screenWidth - W) / 2;
        int y = (GameConfig.screenHeight - H) / 2;
        int cx = GameConfig.screenWidth / 2;
        g.setFont(GameConfig.font);
        Draw.drawPanel(g, x, y, W, H, true);
        Fader.drawText(g, new StringBuffer("<").append(name).append(">").toString(), cx, y + 6,
                Graphics.TOP | Graphics.HCENTER, 0xFFFF00, 0);
        Fader.drawText(g, new StringBuffer("x").append(count).toString(), cx, y + 6 + pitch,
                Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        g.setColor(0xFFFFFF);
        // The arrows sit halfway down the count line: the left one points left from x+30, the
        // right one points right from x+W-30.
        int ay = y + 6 + pitch + GameConfig.font.getHeight() / 2;
        g.fillTriangle(x + 30, ay, x + 38, ay - 5, x + 38, ay + 5);
        g.fillTriangle(x + W - 30, ay, x + W - 38, ay - 5, x + W - 38, ay + 5);
        Fader.drawText(g, new StringBuffer(GameConfig.totalLabel == null ? "" : GameConfig.totalLabel).append(' ')
                .append(getTotal()).toString(), cx, y + 6 + 2 * pitch, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
    }

    /** Right/up/6/2 add one, left/down/4/8 take one. */
    public void onKey(int keyCode) {
        if (keyCode == GameConfig.keyRight || keyCode == GameConfig.keyNum6 || keyCode == GameConfig.keyUp
                || keyCode == GameConfig.keyNum2) {
            change(1);
        } else if (keyCode == GameConfig.keyLeft || keyCode == GameConfig.keyNum4 || keyCode == GameConfig.keyDown
                || keyCode == GameConfig.keyNum8) {
            change(-1);
        }
    }

    /** A touch on the left or right arrow of the popup. */
    public void onPointer(int x, int y) {
        int left = (GameConfig.screenWidth - W) / 2;
        // Evaluates to y+6+font height, 4 px above the count line at y+6+pitch. The boxes are 8 px
        // taller than the font so they cover the arrows.
        int top = (GameConfig.screenHeight - H) / 2 + 6 + GameConfig.font.getHeight() + 4 - 4;
        // The minus box spans x+24..x+44 around the left arrow at x+30..x+38; the plus box spans
        // x+W-44..x+W-24.
        int[] minus = { left + 24, top, 20, GameConfig.font.getHeight() + 8 };
        int[] plus = { left + W - 44, top, 20, GameConfig.font.getHeight() + 8 };
        if (Fader.inArea(x, y, plus, true)) {
            change(1);
        } else if (Fader.inArea(x, y, minus, true)) {
            change(-1);
        }
    }

    public int getTotal() {
        return count * unitPrice;
    }

    private void change(int step) {
        // max(1, …) is applied last, so count never drops below 1, even when maxCount is 0.
        count = Math.max(1, Math.min(maxCount, count + step));
    }
}
