package unnamed;

/**
 * <p>The saved game in the record store GameConfig.stringKeyA.</p>
 */
public class GameRecord {

    public boolean dirty;
    public Scene scene;

    public GameRecord(Scene scene) {
        this.scene = scene;
    }

    public void commit() {
    }

    public void save(boolean flag) {
        commit();
    }

    public static boolean check() {
        return false;
    }

    public void load() {
    }
}
