/*
 * Sets up the map data for one region number by filling two labels and calling one of seven
 * loaders, each shared by a range of regions from 1 to 24. Each loader passes RegionBase.init
 * arrays with one entry per name, paired by index, followed by two ints. Any other region number
 * fills only the labels and calls no loader.
 */
package unnamed;

public final class RegionInfo extends RegionBase {
    public RegionInfo(Scene scene, int region) {
        super(scene, region);
        labels[0] = "\u9ec4\u8272\uff1a\u76ee\u7684\u5730";
        labels[1] = "\u7ea2\u8272\uff1a\u5f53\u524d\u4f4d\u7f6e";
        switch (region) {
            case 1: case 2: case 3: case 4: loadRegion1(); break;
            case 5: case 6: case 7: case 8: loadRegion2(); break;
            case 9: case 10: case 11: case 12: case 13: case 14: loadRegion3(); break;
            case 15: case 16: loadRegion4(); break;
            case 17: case 18: loadRegion5(); break;
            case 19: case 20: case 21: loadRegion6(); break;
            case 22: case 23: case 24: loadRegion7(); break;
        }
    }

    private void loadRegion1() {
        String[] ss = {"\u5f84\u9633\u57ce", "\u5927\u5730\u56fe"};
        int[][] exits = new int[][]{{0, 1}, {0, 0}};
        // Two names, so exits, the id array and both list arrays each have two entries; the last
        // name pairs with id -1, as in every loader.
        init(ss, exits, new int[]{1, -1}, new int[][]{{30, 34}, {42, 901}}, new int[][]{{-1}, {exitB}}, 1, 2);
    }

    private void loadRegion2() {
        String[] ss = {"\u82b1\u6eaa\u5b98\u9053", "\u8ff7\u8e2a\u6797", "\u82b1\u6eaa\u6797", "\u4e7e\u5764\u6797",
                "\u5927\u5730\u56fe"};
        int[][] exits = new int[][]{{0, 2}, {0, 1}, {0, 0}, {1, 0}, {0, 3}};
        init(ss, exits, new int[]{5, 6, 7, 8, -1}, new int[][]{{-1}, {12}, {16, 18}, {22}, {-1}}, new int[][]{{exitA}, {exitA}, {exitD}, {-1}, {exitA}}, 2, 4);
    }

    private void loadRegion3() {
        String[] ss = {"\u4e39\u626c\u5c71", "\u540e\u5c71", "\u5e94\u5929\u6559", "\u53a2\u623f", "\u53a2\u623f",
                "\u4e2d\u5802", "\u5927\u5730\u56fe"};
        int[][] exits = new int[][]{{1, 2}, {2, 2}, {1, 1}, {0, 1}, {2, 1}, {1, 0}, {1, 3}};
        // The last two arguments are one more than the largest first and second values in exits,
        // here 3 and 4 for values up to 2 and 3; the other loaders follow the same pattern.
        init(ss, exits, new int[]{9, 11, 10, 12, 13, 14, -1}, new int[][]{{48}, {58, 76}, {42, 52, 54}, {-1}, {-1}, {70, 84}, {62, 90, 104}}, new int[][]{{exitA}, {exitC}, {exitA}, {exitD}, {exitC}, {-1}, {exitA}}, 3, 4);
    }

    private void loadRegion4() {
        String[] ss = {"\u5288\u5929\u6da7", "\u5b88\u5907\u8425\u5be8", "\u5927\u5730\u56fe"};
        int[][] exits = new int[][]{{0, 1}, {0, 0}, {0, 2}};
        init(ss, exits, new int[]{15, 16, -1}, new int[][]{{104, 106, 108, 118}, {112}, {-1}}, new int[][]{{exitA}, {-1}, {exitA}}, 1, 3);
    }

    private void loadRegion5() {
        String[] ss = {"\u5d16\u8fb9\u5c0f\u9053", "\u7fe0\u9f99\u5d16", "\u5927\u5730\u56fe"};
        int[][] exits = new int[][]{{0, 1}, {0, 0}, {0, 2}};
        init(ss, exits, new int[]{17, 18, -1}, new int[][]{{62}, {64, 66, 70}, new int[1]}, new int[][]{{exitA}, {-1}, {exitA}}, 1, 3);
    }

    private void loadRegion6() {
        String[] ss = {"\u9b42\u7a9f\u5165\u53e3", "\u70bc\u9b42\u7a9f", "\u5fc3\u9b54\u795e\u6bbf",
                " \u5927\u5730\u56fe"};
        int[][] exits = new int[][]{{0, 2}, {0, 1}, {0, 0}, {0, 3}};
        // Four names with ids 19 to 21 and -1, matching the regions 19 to 21 that select this
        // loader.
        init(ss, exits, new int[]{19, 20, 21, -1}, new int[][]{{-1}, {94, -98}, {98}, {-1}}, new int[][]{{exitA}, {-1}, {-1}, {exitA}}, 1, 4);
    }

    private void loadRegion7() {
        String[] ss = {"\u5c71\u80cc\u5c0f\u9053", "\u8f69\u8f95\u6bbf", "\u8e0f\u4e91\u9876", "\u5927\u5730\u56fe"};
        int[][] exits = new int[][]{{1, 2}, {1, 1}, {1, 0}, {0, 2}};
        // Exits span first values 0 to 1 and second values 0 to 2, giving the trailing 2 and 3.
        init(ss, exits, new int[]{22, 23, 24, -1}, new int[][]{{-1}, {128}, {132}, {-1}}, new int[][]{{exitA}, {exitA}, {-1}, {exitD}}, 2, 3);
    }
}
