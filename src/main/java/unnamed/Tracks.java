package unnamed;

/**
 * <p>The item table that ItemTable fills: per item id 0..74 the text row, its numbers and its
 * colour/frame row.</p>
 * <p>texts[id] = {kind, name, "a/b/c", effect type or role, slot or "x", effect codes...};
 * values[id] = texts[id][2] split on '/' (first = required level or amount, last = price);
 * styles[id] = {name colour, category frame, tier frame, /ui/eq number}.</p>
 */
public final class Tracks {

    public static String[][] texts;
    public static int[][] values;
    public static int[][] styles;

    /**
     * t and r are stored as given. values is rebuilt from t, so every t[i][2] may hold only digits
     * and '/', or parseInt throws.
     */
    public static void load(String[][] t, int[][] r) {
        texts = t;
        styles = r;
        values = new int[t.length][];
        for (int i = 0; i < t.length; i++) {
            values[i] = split(t[i][2]);
        }
    }

    /**
     * The numbers of a '/'-separated string, in order; empty fields (a leading or trailing '/')
     * are skipped, so "/3/120/50/" gives {3, 120, 50}.
     */
    static int[] split(String s) {
        // Two passes: the first counts the fields so the array has exactly that size, the second
        // fills it.
        int count = 0;
        int start = 0;
        // i runs up to s.length() so the last field, which has no closing '/', is counted too.
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == '/') {
                // Also skips "//" in the middle; an empty string gives an empty array.
                if (i > start) {
                    count++;
                }
                start = i + 1;
            }
        }
        int[] r = new int[count];
        int k = 0;
        start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == '/') {
                if (i > start) {
                    r[k++] = Integer.parseInt(s.substring(start, i));
                }
                start = i + 1;
            }
        }
        return r;
    }
}
