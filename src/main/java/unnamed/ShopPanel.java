package unnamed;

/**
 * 商店数据类.
 */
public final class ShopPanel extends ShopScreen {
    public ShopPanel(Scene scene, int type) {
        super(scene);

        int[][] itemLists = {
                {10, 11, 12, 13, 14, 15},
                {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
                {29, 35, 41, 54, 60, 66, 72},
                {17, 24, 30, 36, 49, 55, 61, 67},
                {18, 25, 31, 37, 50, 56, 62, 68},
                {19, 26, 32, 38, 51, 57, 63, 69},
                {20, 27, 33, 39, 52, 58, 64, 70},
                {21, 28, 34, 40, 53, 59, 65, 71}
        };
        String[] titles = new String[]
                {"<商店>", "<药品商>", "<装备商>", "<随身商店>"};
        // Types 0 and 1 use their own titles. For any higher type the title depends on
        // scene.isTown, while the item list still comes from itemLists[type], so type must be 0..7.
        setItems(titles[type < 2 ? type : (scene.isTown ? 2 : 3)], itemLists[type]);
    }
}
