package unnamed;

/**
 * <p>The inner-arts (心法) training state: per fighter, four flag rows of ten levels. SaveScreen reads
 * and writes them, GameRecord saves them, and a new game gives fighter 5 every level.</p>
 */
public final class SkillFlags {

    /**
     * Indexed [fighter][level 0..9].
     */
    public static boolean[][] unlocked, enabled, visible, usable;

    /**
     * Every flag false for every fighter.
     */
    public static void reset() {
        int n = GameConfig.fighters.length;
        unlocked = new boolean[n][10];
        enabled = new boolean[n][10];
        visible = new boolean[n][10];
        usable = new boolean[n][10];
    }
}
