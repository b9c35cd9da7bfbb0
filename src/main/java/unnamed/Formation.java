package unnamed;

/**
 * <p>The equipment each fighter wears, by slot 0..4 (weapon, helmet, armour, boots, ring); -1 is an
 * empty slot. Equipping moves the item out of the equipment bag (Inventory.equipList) and adds its
 * effects to the fighter; taking it off does the reverse.</p>
 * <p>Effect codes (Inventory.getEffectList): 0 max HP, 1 max MP, 2 attack, 3 defence, 5 evasion,
 * 6 resistance, 10 speed (skillPoints).</p>
 */
public final class Formation {

    public static int[][] equipment;

    /**
     * Every slot of every fighter empty. GameConfig.startEquipment ({3, -1, -1, -1, -1} a fighter) is
     * not taken: item 3 is a drink, and GameScene.start equips the real outfit.
     */
    public static void reset() {
        // One row per fighter in the stat table, five slots each. Every fighter's equipment is
        // lost.
        equipment = new int[GameConfig.fighters.length][5];
        for (int i = 0; i < equipment.length; i++) {
            for (int j = 0; j < 5; j++) {
                equipment[i][j] = -1;
            }
        }
    }

    /**
     * The old item, if any, loses its effects and goes back to the bag; one itemId leaves the bag
     * (none at game start, when it is not there) and its effects apply. Callers check first that
     * the bag can take the old item back.
     */
    public static void equip(int fighter, int slot, int itemId) {
        // The old item comes off first: its effects are removed and it goes back to the bag before
        // the new item leaves it.
        int old = equipment[fighter][slot];
        if (old != -1) {
            applyEffects(fighter, old, -1);
            Inventory.addItem("" + old);
        }
        Inventory.removeEntry(Inventory.equipList, "" + itemId, false);
        equipment[fighter][slot] = itemId;
        applyEffects(fighter, itemId, 1);
    }

    /** The item in a filled slot loses its effects and goes back to the bag; the slot is left empty. */
    public static void unequip(int fighter, int slot) {
        int old = equipment[fighter][slot];
        // Precondition: the slot is filled. An empty slot would pass -1 as the item id.
        applyEffects(fighter, old, -1);
        Inventory.addItem("" + old);
        equipment[fighter][slot] = -1;
    }

    /** sign 1 adds the item's effects, -1 takes them away. */
    private static void applyEffects(int fighter, int itemId, int sign) {
        int[][] effects = Inventory.getEffectList(itemId);
        for (int k = 0; k < effects.length; k++) {
            int value = effects[k][1];
            // Max HP and max MP go through FighterStats. The other codes add straight to the bonus
            // arrays, and codes not listed are ignored.
            switch (effects[k][0]) {
                case 0:
                    if (sign > 0) {
                        FighterStats.raiseMaxHp(fighter, value);
                    } else {
                        FighterStats.lowerMaxHp(fighter, value);
                    }
                    break;
                case 1:
                    if (sign > 0) {
                        FighterStats.raiseMaxMp(fighter, value);
                    } else {
                        FighterStats.lowerMaxMp(fighter, value);
                    }
                    break;
                case 2:
                    FighterStats.attackBonus[fighter] += sign * value;
                    break;
                case 3:
                    FighterStats.defenseBonus[fighter] += sign * value;
                    break;
                case 5:
                    FighterStats.evasionBonus[fighter] += sign * value;
                    break;
                case 6:
                    FighterStats.resistanceBonus[fighter] += sign * value;
                    break;
                case 10:
                    // The speed effect is kept in skillPoints.
                    FighterStats.skillPoints[fighter] += sign * value;
                    break;
                default:
                    break;
            }
        }
    }
}
