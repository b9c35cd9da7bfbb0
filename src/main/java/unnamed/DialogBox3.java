package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>A modal message box drawn over the last picture until a confirm key dismisses it.</p>
 * <p>showMessage returns true from the frame after the confirm and keeps doing so until reset().</p>
 */
public class DialogBox3 {

    private static final int W = 200, PAD = 8;

    private boolean confirmed;
    private boolean dismissed;
    private String wrappedText;
    private String[] lines;

    public DialogBox3() {
    }

    /** Draws text word-wrapped in a box in the middle of the screen; true once dismissed. */
    public boolean showMessage(String text, Graphics g) {
        // text must not be null; a new String with the same content reuses the old wrap.
        if (!text.equals(wrappedText)) {
            wrappedText = text;
            lines = DialogBox.wrap(text, W - 2 * PAD, '\0'); // a message has no line-break character
        }
        int pitch = GameConfig.font.getHeight() + 2;
        // The box grows with the text. Example: 3 lines with a 16 px font give pitch 18 and h = 54
        // + 16 = 70.
        int h = lines.length * pitch + 2 * PAD;
        int x = (GameConfig.screenWidth - W) / 2;
        int y = (GameConfig.screenHeight - h) / 2;
        g.setFont(GameConfig.font);
        Draw.drawPanel(g, x, y, W, h, true);
        for (int i = 0; i < lines.length; i++) {
            Fader.drawText(g, lines[i], GameConfig.screenWidth / 2, y + PAD + i * pitch,
                    Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        }
        // confirmed stays set until reset(), so once dismissed, every later call returns true.
        if (confirmed) {
            dismissed = true;
        }
        return dismissed;
    }

    public void reset() {
        // Must be called before the next message, or that message closes on its first frame.
        confirmed = false;
        dismissed = false;
    }

    /** Fire, 5 and the left soft key confirm. */
    public void onKey(int keyCode) {
        if (GameConfig.isConfirm(keyCode)) {
            confirmed = true;
        }
    }

    /** A touch on the OK area confirms. */
    public void onPointer(int x, int y) {
        if (Fader.inArea(x, y, GameConfig.okArea, true)) {
            confirmed = true;
        }
    }

    /** A one-line caption at the top of the screen (the name of the one to talk to); takes no input. */
    public static void show(String caption, Graphics g) {
        g.setFont(GameConfig.font);
        // The caption box is sized to the text plus 8 px on each side, at a fixed 4 px from the
        // top.
        int w = GameConfig.font.stringWidth(caption) + 2 * PAD;
        int h = GameConfig.font.getHeight() + 4;
        int x = (GameConfig.screenWidth - w) / 2;
        Draw.drawPanel(g, x, 4, w, h, true);
        Fader.drawText(g, caption, GameConfig.screenWidth / 2, 6, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
    }
}
