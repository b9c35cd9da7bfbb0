package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>A scrolling text panel; also holds the help pages and the about text.</p>
 */
public class DialogBox {

    public static String companyInfo;
    public static String[][] pages;

    public static void setPages(String[][] p) {
        pages = p;
    }

    public DialogBox(char lineBreak) {
    }

    public void drawTextBox(Graphics g, String title, String body) {
    }

    public void reset() {
    }

    public void onKey(int keyCode) {
    }

    public void onKeyReleased(int keyCode) {
    }

    public void pointerDown(int x, int y) {
    }

    public void pointerUp(int x, int y) {
    }
}
