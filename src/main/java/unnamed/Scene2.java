package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>What a transition draws through: the map scene.</p>
 */
public interface Scene2 {

    void refreshOverlay();

    boolean enterScene();

    void createOverlay();

    void render(Graphics g);

    void runStage();

    void updateStage();

    void reset();
}
