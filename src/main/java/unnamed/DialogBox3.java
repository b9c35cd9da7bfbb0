package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>A modal message box drawn over the last picture until a confirm key dismisses it.</p>
 */
public class DialogBox3 {

    public DialogBox3() {
    }

    public boolean showMessage(String text, Graphics g) {
        return false;
    }

    public void reset() {
    }

    public void onKey(int keyCode) {
    }

    public void onPointer(int x, int y) {
    }

    public static void show(String caption, Graphics g) {
    }
}
