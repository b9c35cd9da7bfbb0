package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>The menu chrome: background, panels, the word sheet and the soft-key marks.</p>
 */
public class Draw {

    /** x and width of the word-sheet columns (groups 0, 1, 2); rows are 13 px high. */
    private static final int[] WORD_X = { 0, 25, 50 };
    private static final int[] WORD_W = { 25, 25, 37 };
    private static final int WORD_H = 13;

    public static void background(Graphics g) {
        // panelColors: [0] background, [1] frame line, [3] panel fill as ARGB. The default fill
        // 0x8C000000 is black at alpha 140 of 255.
        g.setColor(GameConfig.panelColors == null ? 0x282620 : GameConfig.panelColors[0]);
        g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }

    /** fill: fill and frame; otherwise the frame only. */
    public static void drawPanel(Graphics g, int x, int y, int w, int h, boolean fill) {
        if (fill) {
            Fader.fillAlpha(g, x, y, w, h, GameConfig.panelColors == null ? 0x8C000000 : GameConfig.panelColors[3]);
        }
        g.setColor(GameConfig.panelColors == null ? 0xC4C48E : GameConfig.panelColors[1]);
        // drawRect covers w + 1 by h + 1 pixels, so the - 1 keeps the frame inside w by h.
        g.drawRect(x, y, w - 1, h - 1);
    }

    /** The frame round a party member's sprite. */
    public static void drawPortraitFrame(Graphics g, int x, int y, int w, boolean fill) {
        drawPanel(g, x, y, w, w, fill);
    }

    /** Cell index of a group of the word sheet; index -1 draws nothing. */
    public static void drawWord(Graphics g, Image sheet, int x, int y, int group, int index) {
        if (index < 0 || sheet == null) {
            return;
        }
        // clipRect only narrows the current clip, so the old clip is saved here and restored after
        // the draw.
        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        g.clipRect(x, y, WORD_W[group], WORD_H);
        // The sheet is shifted so one cell lands at x, y. Group 2, index 3 puts the sheet at (x -
        // 50, y - 39), showing columns 50..86 and rows 39..51.
        g.drawImage(sheet, x - WORD_X[group], y - index * WORD_H, Graphics.LEFT | Graphics.TOP);
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /** The OK mark over the left soft key. */
    public static void drawLeftSoftKey(Graphics g, int label) {
        int[] a = GameConfig.okArea;
        drawPanel(g, a[0], a[1], a[2], a[3], true);
        g.setColor(0xFFFFFF);
        // The tick reaches 40 px right and 22 px down from the area's corner. The area must be at
        // least that size to contain it.
        g.drawLine(a[0] + 20, a[1] + 15, a[0] + 27, a[1] + 22);
        g.drawLine(a[0] + 27, a[1] + 22, a[0] + 40, a[1] + 8);
    }

    /** The back mark over the right soft key. */
    public static void drawRightSoftKey(Graphics g, int label) {
        int[] a = GameConfig.backArea;
        drawPanel(g, a[0], a[1], a[2], a[3], true);
        g.setColor(0xFFFFFF);
        g.drawLine(a[0] + 22, a[1] + 8, a[0] + 38, a[1] + 22);
        g.drawLine(a[0] + 38, a[1] + 8, a[0] + 22, a[1] + 22);
    }
}
