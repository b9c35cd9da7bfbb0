package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>Drawing, number and text-resource helpers shared by all screens, and the fade of one scene: an instance
 * darkens the frame step by step and brings it back.</p>
 */
public class Fader {

    private static final Random RANDOM = new Random();
    /**
     * 255 / 51 = 5, so five calls go from clear to black: 51, 102, 153, 204, 255.
     */
    private static final int FADE_STEP = 51;
    /**
     * Shared by every fillAlpha call. It grows to the largest area asked for and never shrinks.
     */
    private static int[] shade = new int[0];

    private int level;

    public Fader() {
    }

    /** The image path + ".png", or null when it cannot be read. */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path + ".png");
        } catch (Exception e) {
            return null;
        }
    }

    /** The trimmed, non-empty lines of the UTF-8 text resource path; none when it cannot be read. */
    public static String[] readLines(String path) {
        // Stays empty when the resource is missing or unreadable, so the result is an empty array,
        // never null.
        String text = "";
        try {
            InputStream in = Fader.class.getResourceAsStream(path);
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                int c;
                while ((c = in.read()) != -1) {
                    bytes.write(c);
                }
                in.close();
                text = new String(bytes.toByteArray(), "UTF-8");
            }
        } catch (Exception e) {
            // A read that fails partway discards what was read so far.
            text = "";
        }
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length()) {
            // Lines split on '\n' only. trim() also removes the '\r' of CRLF files.
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end).trim();
            // Moves past the newline. After the last line, start passes the end and the loop
            // stops.
            start = end + 1;
            if (line.length() > 0) {
                lines.addElement(line);
            }
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /** The words of line: its runs of characters other than spaces and control characters. */
    public static String[] words(String line) {
        Vector words = new Vector();
        int p = 0;
        while (p < line.length()) {
            // Every char up to ' ' counts as a separator, including tabs, CR and LF.
            while (p < line.length() && line.charAt(p) <= ' ') {
                p++;
            }
            int q = p;
            while (q < line.length() && line.charAt(q) > ' ') {
                q++;
            }
            // Trailing separators leave q == p, which must not add an empty word.
            if (q > p) {
                words.addElement(line.substring(p, q));
            }
            p = q;
        }
        String[] result = new String[words.size()];
        words.copyInto(result);
        return result;
    }

    public static String get(int n) {
        return String.valueOf(n);
    }

    /** Text with a one-pixel outline. */
    public static void drawText(Graphics g, String s, int x, int y, int anchor, int color, int outlineColor) {
        // The outline goes in the eight neighbouring positions first, so the main colour is drawn
        // on top.
        g.setColor(outlineColor);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (dx != 0 || dy != 0) {
                    g.drawString(s, x + dx, y + dy, anchor);
                }
            }
        }
        g.setColor(color);
        g.drawString(s, x, y, anchor);
    }

    /**
     * Draws value with the digit cells 0-9 of digits (cell 10 is the % glyph). Without leftAlign, x is
     * the right edge. Each digit is clipped to its own cell, whatever clip the caller left set.
     */
    public static void drawNumber(Image digits, Graphics g, int value, int x, int y, int cellW, int cellH,
            boolean leftAlign, boolean percent, int extra) {
        if (digits == null) {
            return;
        }
        // The sign is dropped: -42 is drawn as 42.
        String s = String.valueOf(value < 0 ? -value : value);
        int count = s.length() + (percent ? 1 : 0);
        // Example: value 123 with percent, cellW 8, x 100 right-aligned gives count 4 and left 68.
        int left = leftAlign ? x : x - count * cellW;
        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        for (int i = 0; i < count; i++) {
            // The percent glyph, cell 10, always comes after the digits.
            int cell = i < s.length() ? s.charAt(i) - '0' : 10;
            int cx = left + i * cellW;
            g.setClip(cx, y, cellW, cellH);
            // The strip is shifted left by cell * cellW, so only the wanted cell falls inside the
            // clip.
            g.drawImage(digits, cx - cell * cellW, y, Graphics.LEFT | Graphics.TOP);
            // The caller's clip is restored after each digit, so the clip is unchanged on return.
            g.setClip(clipX, clipY, clipW, clipH);
        }
    }

    /** Fills a rectangle with a colour that carries alpha. */
    public static void fillAlpha(Graphics g, int x, int y, int w, int h, int argb) {
        if (w <= 0 || h <= 0) {
            return;
        }
        // Example: a 240x320 fill needs 76,800 ints.
        if (shade.length < w * h) {
            shade = new int[w * h];
        }
        for (int i = w * h - 1; i >= 0; i--) {
            shade[i] = argb;
        }
        // processAlpha true makes drawRGB blend the top byte of argb instead of drawing opaque.
        g.drawRGB(shade, 0, w, x, y, w, h, true);
    }

    /** True when (px, py) lies in the area {x, y, w, h}. */
    public static boolean inArea(int px, int py, int[] area, boolean flag) {
        // Half-open: the right and bottom edges are outside. A zero-size area never matches.
        return px >= area[0] && py >= area[1] && px < area[0] + area[2] && py < area[1] + area[3];
    }

    /** Uniform in [min, max): max is never returned. */
    public static int random(int min, int max) {
        // max must exceed min; nextInt throws IllegalArgumentException for a bound of zero or
        // less.
        return min + RANDOM.nextInt(max - min);
    }

    public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Strict comparisons: boxes that only touch at an edge do not overlap.
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /** One darkening step; true once black. Stays black until fadeIn runs. */
    public boolean fadeOut(Graphics g) {
        level = Math.min(255, level + FADE_STEP);
        drawShade(g);
        return level == 255;
    }

    /** One step back from black; true once clear. */
    public boolean fadeIn(Graphics g) {
        level = Math.max(0, level - FADE_STEP);
        drawShade(g);
        return level == 0;
    }

    private void drawShade(Graphics g) {
        // At full black a plain fill replaces the per-pixel alpha array.
        if (level == 255) {
            g.setColor(0);
            g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        } else if (level > 0) {
            // Black with alpha equal to level. Example: 102 << 24 = 0x66000000.
            fillAlpha(g, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, level << 24);
        }
    }
}
