/*
 * Passes a battle screen and x, y and z straight to SpriteBase, adding nothing else.
 */
package unnamed;

public final class Tile extends SpriteBase {
    public Tile(BattleScreen myScreen, int x, int y, int z) {
        super(myScreen, x, y, z);
    }
}
