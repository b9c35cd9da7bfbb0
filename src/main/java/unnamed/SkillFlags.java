package unnamed;

/**
 * <p>The inner-arts training state: per fighter, ten levels.</p>
 */
public final class SkillFlags {

    public static boolean[][] unlocked, enabled, visible, usable;

    public static void reset() {
        int n = GameConfig.fighters.length;
        unlocked = new boolean[n][10];
        enabled = new boolean[n][10];
        visible = new boolean[n][10];
        usable = new boolean[n][10];
    }
}
