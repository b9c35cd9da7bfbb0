package unnamed;

/**
 * <p>An enemy in battle.</p>
 */
public final class Enemy extends SpriteBase {

    public Enemy(BaseScreen screen, int enemyId, int x, int y) {
        super(screen, enemyId, x, y);
    }
}
