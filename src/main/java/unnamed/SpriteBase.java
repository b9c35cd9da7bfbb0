package unnamed;

/**
 * <p>Base of the fighters on the battle field.</p>
 */
public class SpriteBase {

    public BaseScreen screen;
    public int id;
    public int x, y;

    public SpriteBase(BaseScreen screen, int id, int x, int y) {
        this.screen = screen;
        this.id = id;
        this.x = x;
        this.y = y;
    }
}
