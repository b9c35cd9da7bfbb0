package unnamed;

/**
 * <p>Base of the map layers laid out on a cell grid: collision (3) and event regions (2).</p>
 */
public abstract class Grid {

    public int columns, rows;
    public int offsetX, offsetY;

    public Grid(int type) {
    }
}
