package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>The quantity and price popup for buying and selling.</p>
 */
public class TradeView {

    public int count;

    public TradeView() {
    }

    public void reset() {
        count = 1;
    }

    public void draw(Graphics g, String name, int unitPrice, int maxCount) {
    }

    public void onKey(int keyCode) {
    }

    public void onPointer(int x, int y) {
    }

    public int getTotal() {
        return 0;
    }
}
