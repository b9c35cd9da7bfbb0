package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>A .sprite + .png animation: characters, NPCs, cursors and effects.</p>
 * <p>The .sprite file is text, one frame a line, the frames of each action in order:
 * {@code action srcX srcY width height drawOffsetX drawOffsetY ticks}. The draw offset places the frame's
 * top-left corner relative to the sprite position. Lines starting with '#' are comments.</p>
 */
public class AnimatedSprite {

    public Image image;
    public int x, y;
    public int action;
    public int frameIndex;
    public boolean looping = true;
    public boolean active = true;

    /** [action][frame] = {srcX, srcY, width, height, offX, offY, ticks}. */
    private int[][][] frames;
    private int tick;

    public AnimatedSprite(String dataPath, String imagePath) {
        frames = load(dataPath);
        try {
            // If the image is missing, image stays null and paint draws nothing.
            image = Image.createImage(imagePath);
        } catch (Exception e) {
            image = null;
        }
    }

    /** A copy that shares the frame data and the image. */
    public AnimatedSprite(AnimatedSprite src) {
        // Frame arrays and image are shared, not copied. The frame, tick, looping and active
        // fields start fresh.
        frames = src.frames;
        image = src.image;
        x = src.x;
        y = src.y;
        action = src.action;
    }

    private static int[][][] load(String path) {
        int[][] rows;
        int actions = 0;
        try {
            rows = parse(Fader.readLines(path));
        } catch (Exception e) {
            // An unreadable file, or one bad number anywhere (parse throws out), leaves zero
            // actions, so the sprite draws nothing and reports height 0.
            rows = new int[0][];
        }
        for (int i = 0; i < rows.length; i++) {
            // Action count is the highest action id + 1. Ids without lines get an empty frame
            // list, and rows with a negative action are dropped.
            actions = Math.max(actions, rows[i][0] + 1);
        }
        int[][][] result = new int[actions][][];
        for (int a = 0; a < actions; a++) {
            int n = 0;
            for (int i = 0; i < rows.length; i++) {
                if (rows[i][0] == a) {
                    n++;
                }
            }
            result[a] = new int[n][];
            n = 0;
            for (int i = 0; i < rows.length; i++) {
                if (rows[i][0] == a) {
                    int[] f = new int[7];
                    // Takes fields 1..7 (srcX through ticks), leaving out the action id.
                    System.arraycopy(rows[i], 1, f, 0, 7);
                    result[a][n++] = f;
                }
            }
        }
        return result;
    }

    /** The rows of 8 numbers of the lines, comments and short lines left out. */
    private static int[][] parse(String[] lines) {
        java.util.Vector rows = new java.util.Vector();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].charAt(0) == '#') {
                continue;
            }
            String[] words = Fader.words(lines[i]);
            int[] row = new int[8];
            for (int n = 0; n < words.length && n < 8; n++) {
                row[n] = Integer.parseInt(words[n]);
            }
            // A line with fewer than 8 words is dropped. Words after the eighth are ignored.
            if (words.length >= 8) {
                rows.addElement(row);
            }
        }
        int[][] result = new int[rows.size()][];
        rows.copyInto(result);
        return result;
    }

    private int[] frame() {
        if (action < 0 || action >= frames.length || frames[action].length == 0) {
            return null;
        }
        // frameIndex is clamped so a frame index left from a longer action stays in range until
        // setAction resets it.
        return frames[action][Math.min(frameIndex, frames[action].length - 1)];
    }

    /** Selects an action and restarts it at frame 0. */
    public void setAction(int action) {
        this.action = action;
        frameIndex = 0;
        tick = 0;
    }

    public int getFrameCount() {
        if (action < 0 || action >= frames.length) {
            return 0;
        }
        return frames[action].length;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void moveBy(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public int getHeight() {
        int[] f = frame();
        return f == null ? 0 : f[3];
    }

    /** One tick: the frame advances when its ticks have run and wraps after the last; without looping it stays. */
    public void update() {
        int[] f = frame();
        if (f == null || !looping) {
            return;
        }
        // A ticks value of 0 or below counts as 1. With ticks = 3 the frame changes on every third
        // update.
        if (++tick >= Math.max(1, f[6])) {
            tick = 0;
            if (frameIndex + 1 < getFrameCount()) {
                frameIndex++;
            } else {
                frameIndex = 0;
            }
        }
    }

    public void paint(Graphics g) {
        int[] f = frame();
        if (f == null || image == null) {
            return;
        }
        // Example: sprite at (100, 200) with offset (-16, -32) puts the frame's top-left at (84,
        // 168).
        g.drawRegion(image, f[0], f[1], f[2], f[3], 0, x + f[4], y + f[5], Graphics.LEFT | Graphics.TOP);
    }
}
