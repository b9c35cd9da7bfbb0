package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Transition {
    public Scene2 scene;
    public int progress = 1;
    public boolean finished;
    public boolean ready;
    public boolean complete;
    private int threshold;
    public boolean thresholdReached;

    public final void attachScene(Scene2 scene) {
        this.scene = scene;
        // Each attached scene gets a random point between 5 and 80 at which ready is raised during
        // progress.
        threshold = Fader.random(5, 80);
    }

    public abstract void init();

    public final void paint(Graphics g) {
        // The complete flag makes this block run once. progress is clamped to 100 and finished is
        // set a single time.
        if (progress >= 100 && !complete) {
            progress = 100;
            finished = true;
            complete = true;
        }
        // ready is raised once when progress first passes the random threshold.
        if (progress >= threshold && !thresholdReached) {
            ready = true;
            thresholdReached = true;
        }

        scene.render(g);
    }

    /**
     * sSource is drawn on the first line. In s, '+' switches to red, '#' to white and '/' forces a
     * line break; those markers are never drawn.
     */
    public static void drawColoredText(Graphics g, String sSource, String s, int x, int y) {
        g.drawString(sSource, x, y, Graphics.TOP | Graphics.LEFT);
        int h = 0;
        int pos = GameConfig.font.getHeight() + 2;

        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '+') {
                g.setColor(0xff0000);
            } else if (s.charAt(i) == '#') {
                g.setColor(0xffffff);
            } else if (s.charAt(i) != '/') {
                g.drawChar(s.charAt(i), x + h, y + pos, Graphics.TOP | Graphics.LEFT);
                h += GameConfig.font.charWidth(s.charAt(i));
            }

            // Text wraps when the line width comes within two wide glyphs of the screen width, or
            // at a '/' on a non-empty line.
            if (h > GameConfig.screenWidth - (GameConfig.font.charWidth('国') * 2) ||
                (s.charAt(i) == '/' && h != 0)) {
                if (pos * (GameConfig.font.getHeight() + 2) > GameConfig.font.getHeight() - 5) {
                    pos += GameConfig.font.getHeight() + 2;
                }
                h = 0;
            }
        }
    }


}
