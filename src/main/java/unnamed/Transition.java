/*
 * Base for transitions drawn over a Scene2. paint checks progress against two marks and then
 * renders the scene. attachScene must be called before paint, since it sets the scene and picks
 * the random threshold.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Transition {
    public Scene2 scene;
    public int progress = 1;
    public boolean finished;
    public boolean ready;
    public boolean complete;
    /**
     * Point, taken from Fader.random(5, 80), at which ready is raised.
     */
    private int threshold;
    public boolean thresholdReached;

    public final void attachScene(Scene2 scene) {
        this.scene = scene;
        threshold = Fader.random(5, 80);
    }

    public abstract void init();

    public final void paint(Graphics g) {
        // Once progress reaches 100 it is clamped to 100 and finished and complete are set, only
        // once.
        if (progress >= 100 && !complete) {
            progress = 100;
            finished = true;
            complete = true;
        }
        // ready is raised the first time progress reaches threshold; thresholdReached stops it
        // from being raised again.
        if (progress >= threshold && !thresholdReached) {
            ready = true;
            thresholdReached = true;
        }

        scene.render(g);
    }

    /**
     * name is drawn on the first line. In text, '+' switches to red, '#' to white and '/' forces a
     * line break; those markers are never drawn.
     */
    public static void drawColoredText(Graphics g, String name, String text, int x, int y) {
        g.drawString(name, x, y, Graphics.TOP | Graphics.LEFT);
        int lineX = 0;
        // The text starts one line height (font height plus 2) below name, at the same x.
        int lineY = GameConfig.font.getHeight() + 2;

        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '+') {
                // A colour marker changes g's colour, and the colour stays in effect after the
                // method returns.
                g.setColor(0xff0000);
            } else if (text.charAt(i) == '#') {
                g.setColor(0xffffff);
            } else if (text.charAt(i) != '/') {
                g.drawChar(text.charAt(i), x + lineX, y + lineY, Graphics.TOP | Graphics.LEFT);
                lineX += GameConfig.font.charWidth(text.charAt(i));
            }

            // A line wraps once its width passes the screen width minus two widths of a wide
            // character, or at '/' unless the line is empty. A leading '/' therefore adds no blank
            // line.
            if (lineX > GameConfig.screenWidth - (GameConfig.font.charWidth('国') * 2) ||
                (text.charAt(i) == '/' && lineX != 0)) {
                if (lineY * (GameConfig.font.getHeight() + 2) > GameConfig.font.getHeight() - 5) {
                    lineY += GameConfig.font.getHeight() + 2;
                }
                lineX = 0;
            }
        }
    }


}
