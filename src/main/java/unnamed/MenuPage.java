/*
 * Hands the selected option index to the midlet as its volume and applies it.
 */
package unnamed;

import zenmeRix.main.GameMidlet;

/**
 * <p>The music volume setting.</p>
 */
public class MenuPage {

    public String[] options;
    public int selected;
    public GameMidlet midlet;

    public void apply() {
        midlet.volume = selected;
        midlet.applyVolume();
    }
}
