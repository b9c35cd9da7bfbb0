package unnamed;

/**
 * <p>A party member in battle. Its numbers are the fighter's FighterStats entries, bonuses included; the
 * picture is the fighter's map sprite standing and facing left.</p>
 */
public final class Hero extends SpriteBase {

    public int headIndex;
    public int statusKind;
    public int statusFrame;
    public boolean hidden;

    public Hero(BaseScreen screen, int roleId, int x, int y) {
        super(screen, roleId, x, y);
        // The fighter index for every FighterStats lookup below.
        headIndex = roleId;
        sprite = new AnimatedSprite(GameConfig.heroSprites[roleId][0], GameConfig.heroSprites[roleId][1]);
        // Action 6 is standing and facing left.
        sprite.setAction(6);
    }

    public int getHp() {
        return FighterStats.hp[headIndex];
    }

    public void addHp(int delta) {
        FighterStats.healHp(headIndex, delta);
        // Clamps damage at 0. Any cap on healing is left to healHp.
        if (FighterStats.hp[headIndex] < 0) {
            FighterStats.hp[headIndex] = 0;
        }
    }

    public int getAttack() {
        return FighterStats.getAttack(headIndex);
    }

    public int getDefense() {
        return FighterStats.getDefense(headIndex);
    }

    public int getAccuracy() {
        return FighterStats.getAccuracy(headIndex);
    }

    public int getEvasion() {
        return FighterStats.getEvasion(headIndex);
    }

    public int getResistance() {
        return FighterStats.getResistance(headIndex);
    }
}
