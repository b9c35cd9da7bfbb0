package unnamed;

/**
 * <p>(role: see issue 10)</p>
 */
public class StorageScreen {

    public Scene scene;

    public StorageScreen(Scene scene) {
        this.scene = scene;
    }
}
