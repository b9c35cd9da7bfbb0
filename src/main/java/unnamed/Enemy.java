/*
 * Builds a battle enemy from one row of a fixed stat table, copying its combat numbers, rewards
 * and drop into public fields and choosing its picture by whether the id is below 20. Battle code
 * reads the numbers through the getters and lowers hit points through addHp, which stops at zero.
 * Accuracy is not part of the table; every enemy reports the same value.
 */
package unnamed;

/**
 * <p>An enemy in battle: its numbers and name come from the table row of its id (0..19 story enemies,
 * 20..41 the monsters of the maps). Id -1 is an empty slot: no hit points, no picture, no reward.</p>
 */
public final class Enemy extends SpriteBase {

    /** Per id: {hp, attack, defence, evasion, resistance, exp, soul points, silver, drop item id or -1, drop %}. */
    private static final int[][] STATS = {
        { 500, 110, 36, 10, 11, 83, 50, 100, 0, 100 },
        { 300, 95, 31, 10, 9, 50, 30, 60, -1, 0 },
        { 900, 140, 46, 10, 14, 150, 90, 180, 0, 100 },
        { 1500, 170, 56, 10, 17, 250, 150, 300, 1, 100 },
        { 1600, 180, 60, 10, 18, 266, 160, 320, 2, 100 },
        { 1200, 220, 73, 10, 22, 200, 120, 240, 3, 100 },
        { 900, 200, 66, 10, 20, 150, 90, 180, 2, 100 },
        { 3000, 260, 86, 10, 26, 500, 300, 600, 3, 100 },
        { 2500, 290, 96, 10, 29, 416, 250, 500, 4, 100 },
        { 4000, 330, 110, 10, 33, 666, 400, 800, 5, 100 },
        { 4500, 360, 120, 10, 36, 750, 450, 900, 4, 100 },
        { 3000, 380, 126, 10, 38, 500, 300, 600, 5, 100 },
        { 2500, 360, 120, 10, 36, 416, 250, 500, 6, 100 },
        { 2500, 360, 120, 10, 36, 416, 250, 500, 7, 100 },
        { 4000, 420, 140, 10, 42, 666, 400, 800, 6, 100 },
        { 3000, 400, 133, 10, 40, 500, 300, 600, 7, 100 },
        { 7000, 480, 160, 10, 48, 1166, 700, 1400, 8, 100 },
        { 8000, 520, 173, 10, 52, 1333, 800, 1600, 9, 100 },
        { 8500, 540, 180, 10, 54, 1416, 850, 1700, 8, 100 },
        { 9000, 560, 186, 10, 56, 1500, 900, 1800, 9, 100 },
        { 180, 85, 28, 5, 8, 30, 18, 36, 0, 30 },
        { 240, 95, 31, 7, 9, 40, 24, 48, 1, 30 },
        { 320, 110, 36, 9, 11, 53, 32, 64, 0, 30 },
        { 400, 125, 41, 11, 12, 66, 40, 80, 1, 30 },
        { 550, 160, 53, 5, 16, 91, 55, 110, 0, 30 },
        { 650, 170, 56, 7, 17, 108, 65, 130, 1, 30 },
        { 750, 180, 60, 9, 18, 125, 75, 150, 2, 30 },
        { 850, 190, 63, 11, 19, 141, 85, 170, 3, 30 },
        { 1000, 230, 76, 5, 23, 166, 100, 200, 2, 30 },
        { 1100, 240, 80, 7, 24, 183, 110, 220, 3, 30 },
        { 1200, 250, 83, 9, 25, 200, 120, 240, 2, 30 },
        { 1300, 270, 90, 11, 27, 216, 130, 260, 3, 30 },
        { 1400, 280, 93, 5, 28, 233, 140, 280, 4, 30 },
        { 1500, 290, 96, 7, 29, 250, 150, 300, 5, 30 },
        { 1900, 340, 113, 9, 34, 316, 190, 380, 4, 30 },
        { 2000, 350, 116, 11, 35, 333, 200, 400, 5, 30 },
        { 2200, 370, 123, 5, 37, 366, 220, 440, 6, 30 },
        { 2400, 400, 133, 7, 40, 400, 240, 480, 7, 30 },
        { 2700, 440, 146, 9, 44, 450, 270, 540, 6, 30 },
        { 2900, 460, 153, 11, 46, 483, 290, 580, 9, 30 },
        { 3100, 480, 160, 5, 48, 516, 310, 620, 8, 30 },
        { 3300, 500, 166, 7, 50, 550, 330, 660, 9, 30 }
    };

    /**
     * Indexed by the same id as STATS; both hold 42 entries, so any id from 0 to 41 finds both a
     * row and a name.
     */
    private static final String[] NAMES = {
        "对手1", "对手2", "对手3", "对手4", "对手5", "对手6", "对手7", "对手8", "对手9", "对手10", "对手11", "对手12",
        "对手13", "对手14", "对手15", "对手16", "对手17", "对手18", "对手19", "对手20",
        "野怪1", "野怪2", "野怪3", "野怪4", "野怪5", "野怪6", "野怪7", "野怪8", "野怪9", "野怪10", "野怪11", "野怪12",
        "野怪13", "野怪14", "野怪15", "野怪16", "野怪17", "野怪18", "野怪19", "野怪20", "野怪21", "野怪22"
    };

    public String name;
    public int hp, attack, defense, evasion, resistance;
    /**
     * drop starts at -1 so an empty slot (negative id) reports no drop item; its other numbers
     * stay 0 and name stays null.
     */
    public int exp, soul, silver, drop = -1, dropChance;

    /**
     * The superclass gets the id before the early return, so it sees negative ids as well. Only
     * ids 0..41 are valid here, since a larger id has no row in STATS or NAMES.
     */
    public Enemy(BaseScreen screen, int enemyId, int x, int y) {
        super(screen, enemyId, x, y);
        if (enemyId < 0) {
            return;
        }
        // For example, id 21 gives hp 240, attack 95, defence 31, and drop item 1 with a 30
        // percent chance.
        int[] row = STATS[enemyId];
        hp = row[0];
        attack = row[1];
        defense = row[2];
        evasion = row[3];
        resistance = row[4];
        exp = row[5];
        soul = row[6];
        silver = row[7];
        drop = row[8];
        dropChance = row[9];
        name = NAMES[enemyId];
        // One placeholder picture per kind: story enemies and map monsters.
        String path = enemyId < 20 ? "/enemy/0" : "/enemy/1";
        sprite = new AnimatedSprite(path + ".sprite", path + ".png");
    }

    public int getHp() {
        return hp;
    }

    /**
     * Damage is passed as a negative delta and the result is clamped at 0: hp 240 with delta -300
     * gives -60, then 0. There is no upper bound, so a positive delta can raise hp above the table
     * value.
     */
    public void addHp(int delta) {
        hp += delta;
        if (hp < 0) {
            hp = 0;
        }
    }

    public int getAttack() {
        return attack;
    }

    public int getDefense() {
        return defense;
    }

    /**
     * Fixed at 100 for every enemy rather than read from STATS.
     */
    public int getAccuracy() {
        return 100;
    }

    public int getEvasion() {
        return evasion;
    }

    public int getResistance() {
        return resistance;
    }
}
