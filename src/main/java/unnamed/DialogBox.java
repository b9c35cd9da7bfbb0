package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * <p>A titled text panel that scrolls line by line; also holds the help pages and the about text.</p>
 * <p>The body breaks at the line-break character given to the constructor and wraps at the panel's width;
 * the text between '+' and '#' is highlighted.</p>
 */
public class DialogBox {

    public static String companyInfo;
    public static String[][] pages;

    private static final int X = 23, Y = 40, W = 194, H = 244, PAD = 6;
    private static final int TEXT_COLOR = 0xFFFFFF, MARK_COLOR = 0xFFFF00, TITLE_COLOR = 0xFFCC66;
    /** Frames between two steps while a scroll key is held. */
    private static final int REPEAT = 4;

    private char lineBreak;
    /** The wrapped lines of the last body; each keeps its markup characters. */
    private String[] lines = new String[0];
    private String wrappedBody;
    private int topLine;
    private int held;
    private int heldFrames;

    public static void setPages(String[][] p) {
        pages = p;
    }

    public DialogBox(char lineBreak) {
        this.lineBreak = lineBreak;
    }

    /** Draws the panel with the title on top and the visible lines of body below it. */
    public void drawTextBox(Graphics g, String title, String body) {
        int pitch = GameConfig.font.getHeight() + 3;
        // Body rows that fit under the title and its rule. With a 16 px font: pitch 19, (244 - 12
        // - 19 - 4) / 19 = 11 rows.
        int rows = (H - 2 * PAD - pitch - 4) / pitch;
        // The body must not be null. Rewrapping only on changed text keeps the wrap, and the
        // scroll position, stable across frames.
        if (!body.equals(wrappedBody)) {
            wrappedBody = body;
            // 194 - 12 - 8 = 174 px, so the text stops at x + 180, exactly where the scroll arrows
            // begin.
            lines = wrap(body, W - 2 * PAD - 8, lineBreak);
        }
        int maxTop = Math.max(0, lines.length - rows);
        // The press itself already moved one line in scroll(). While the key stays held, one more
        // line follows every 4 frames, so the repeat rate follows the frame rate.
        if (held != 0 && ++heldFrames >= REPEAT) {
            heldFrames = 0;
            topLine += held;
        }
        // scroll() bounds only the top. A position past the end, or left over after a shorter
        // body, is pulled back here.
        topLine = Math.max(0, Math.min(topLine, maxTop));

        g.setFont(GameConfig.font);
        Draw.drawPanel(g, X, Y, W, H, true);
        Fader.drawText(g, title, X + W / 2, Y + PAD, Graphics.TOP | Graphics.HCENTER, TITLE_COLOR, 0);
        g.setColor(GameConfig.panelColors == null ? 0xC4C48E : GameConfig.panelColors[1]);
        g.drawLine(X + PAD, Y + PAD + pitch, X + W - PAD, Y + PAD + pitch);
        int y = Y + PAD + pitch + 4;
        // startsMarked rescans every earlier line, so the cost of a frame grows with topLine.
        for (int i = topLine; i < lines.length && i < topLine + rows; i++) {
            drawLine(g, lines[i], startsMarked(i), X + PAD, y, MARK_COLOR);
            y += pitch;
        }
        g.setColor(TEXT_COLOR);
        int ax = X + W - PAD - 4;
        if (topLine > 0) {
            g.fillTriangle(ax - 4, Y + PAD + pitch + 10, ax + 4, Y + PAD + pitch + 10, ax, Y + PAD + pitch + 5);
        }
        if (topLine < maxTop) {
            g.fillTriangle(ax - 4, Y + H - PAD - 6, ax + 4, Y + H - PAD - 6, ax, Y + H - PAD - 1);
        }
    }

    /** Back to the first line; no key is held. */
    public void reset() {
        topLine = 0;
        held = 0;
        heldFrames = 0;
    }

    /** Up/2 and down/8 scroll one line, and keep scrolling while the key is held. */
    public void onKey(int keyCode) {
        if (keyCode == GameConfig.keyUp || keyCode == GameConfig.keyNum2) {
            scroll(-1);
        } else if (keyCode == GameConfig.keyDown || keyCode == GameConfig.keyNum8) {
            scroll(1);
        }
    }

    /**
     * Any released key stops the repeat, not only the scroll key.
     */
    public void onKeyReleased(int keyCode) {
        held = 0;
    }

    /** The up and down touch areas scroll like the keys. */
    public void pointerDown(int x, int y) {
        if (Fader.inArea(x, y, GameConfig.upArea, true)) {
            scroll(-1);
        } else if (Fader.inArea(x, y, GameConfig.downArea, true)) {
            scroll(1);
        }
    }

    public void pointerUp(int x, int y) {
        held = 0;
    }

    private void scroll(int step) {
        // The lower bound needs the row count, known only while drawing; drawTextBox clamps it on
        // the next frame.
        topLine += step;
        if (topLine < 0) {
            topLine = 0;
        }
        // Stays set until a key or pointer release, which drives the repeat in drawTextBox.
        held = step;
        heldFrames = 0;
    }

    /** True when line i starts inside a '+'..'#' mark. */
    private boolean startsMarked(int i) {
        boolean marked = false;
        for (int k = 0; k < i; k++) {
            String s = lines[k];
            for (int c = 0; c < s.length(); c++) {
                if (s.charAt(c) == '+') {
                    marked = true;
                } else if (s.charAt(c) == '#') {
                    marked = false;
                }
            }
        }
        return marked;
    }

    /**
     * Draws one line from x, y in runs of plain and marked text, starting marked or not; the text between
     * '+' and '#' is drawn in markColor. Returns whether the line ends inside a mark.
     */
    static boolean drawLine(Graphics g, String s, boolean marked, int x, int y, int markColor) {
        int start = 0;
        for (int c = 0; c <= s.length(); c++) {
            char ch = c < s.length() ? s.charAt(c) : '#'; // the end closes the last run
            if (ch == '+' || ch == '#') {
                if (c > start) {
                    String run = s.substring(start, c);
                    Fader.drawText(g, run, x, y, Graphics.TOP | Graphics.LEFT, marked ? markColor : TEXT_COLOR, 0);
                    x += GameConfig.font.stringWidth(run);
                }
                // The end sentinel must not change the state, so the return value is the mark
                // state after the line's last real mark.
                if (c < s.length()) {
                    marked = ch == '+';
                }
                // Mark characters start no run, so they are never drawn.
                start = c + 1;
            }
        }
        return marked;
    }

    /**
     * Splits text at lineBreak and wherever a line in the game font would pass width; '+' and '#' take no
     * room. An empty text is one empty line.
     */
    static String[] wrap(String text, int width, char lineBreak) {
        Vector out = new Vector();
        StringBuffer line = new StringBuffer();
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The break character itself is dropped from the lines.
            if (c == lineBreak) {
                out.addElement(line.toString());
                line.setLength(0);
                w = 0;
            } else if (c == '+' || c == '#') {
                // Marks are kept for drawLine but add no width.
                line.append(c);
            } else {
                int cw = GameConfig.font.charWidth(c);
                // The w > 0 test keeps at least one character on each line, even one wider than
                // width. Otherwise no progress would be made.
                if (w + cw > width && w > 0) {
                    out.addElement(line.toString());
                    line.setLength(0);
                    w = 0;
                }
                line.append(c);
                w += cw;
            }
        }
        // A trailing break adds no empty last line: "a" + break gives {"a"}, but two breaks in a
        // row keep an empty line between.
        if (line.length() > 0 || out.size() == 0) {
            out.addElement(line.toString());
        }
        String[] result = new String[out.size()];
        out.copyInto(result);
        return result;
    }
}
