package unnamed;

/**
 * <p>A party member in battle.</p>
 */
public final class Hero extends SpriteBase {

    public int headIndex;
    public int statusKind;
    public int statusFrame;
    public boolean hidden;

    public Hero(BaseScreen screen, int roleId, int x, int y) {
        super(screen, roleId, x, y);
        headIndex = roleId;
    }
}
