package unnamed;

/**
 * <p>The item table that ItemTable fills.</p>
 */
public final class Tracks {

    public static String[][] texts;
    public static int[][] values;
    public static int[][] rects;

    public static void load(String[][] t, int[][] r) {
        texts = t;
        rects = r;
    }
}
