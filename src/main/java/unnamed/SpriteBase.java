package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>Base of the fighters on the battle field: a position (the feet), a sprite, and the numbers the battle
 * engine reads. The base has no hit points, so it counts as fallen.</p>
 */
public class SpriteBase {

    public int id;
    public int x, y;
    /** Null when the fighter has no picture. */
    public AnimatedSprite sprite;
    /** Horizontal step out of the line while acting. */
    public int shift;

    public SpriteBase(BaseScreen screen, int id, int x, int y) {
        this.id = id;
        this.x = x;
        this.y = y;
    }

    /**
     * The base reports 0 hit points, so isAlive() is false unless a subclass returns more.
     */
    public int getHp() {
        return 0;
    }

    /** Adds delta (negative = damage) to the hit points, kept within 0..max. */
    public void addHp(int delta) {
    }

    public int getAttack() {
        return 0;
    }

    public int getDefense() {
        return 0;
    }

    public int getAccuracy() {
        return 0;
    }

    public int getEvasion() {
        return 0;
    }

    public int getResistance() {
        return 0;
    }

    /**
     * Final, so every life test goes through getHp(); a subclass changes it only by overriding
     * getHp().
     */
    public final boolean isAlive() {
        return getHp() > 0;
    }

    /** Height of the picture, 40 without one. */
    public final int getHeight() {
        // A sprite that reports a height of 0 also gets 40, so callers never see a zero height.
        return sprite == null || sprite.getHeight() == 0 ? 40 : sprite.getHeight();
    }

    public final void paint(Graphics g) {
        if (sprite != null) {
            // shift moves only the drawing; x stays the fighter's place in the line.
            sprite.setPosition(x + shift, y);
            sprite.update();
            sprite.paint(g);
        }
    }
}
