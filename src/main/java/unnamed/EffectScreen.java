package unnamed;

/**
 * <p>(role: see issue 10)</p>
 */
public class EffectScreen {

    public Scene scene;

    public EffectScreen(Scene scene) {
        this.scene = scene;
    }
}
