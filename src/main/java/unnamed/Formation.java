package unnamed;

/**
 * <p>The equipment each fighter wears, by slot 0..4.</p>
 */
public final class Formation {

    public static int[][] equipment;

    public static void reset() {
    }

    public static void equip(int fighter, int slot, int itemId) {
    }

    public static void unequip(int fighter, int slot) {
    }
}
