package unnamed;

/**
 * <p>(role: see issue 10)</p>
 */
public class CreditsScreen {

    public Scene scene;

    public CreditsScreen(Scene scene) {
        this.scene = scene;
    }
}
