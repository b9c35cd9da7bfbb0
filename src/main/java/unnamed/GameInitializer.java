/*
 * Fills static configuration in GameConfig and FighterStats with fixed values: panel and menu
 * sizes, colors, layout arrays, sprite paths and interface text. initGameData is the one public
 * entry point. It sets a save tag and two flags, calls each private helper in turn, and then sets
 * the party, item and skill slot counts. The helpers share no state except those static fields.
 * Running initGameData again rewrites the same values.
 */
package unnamed;

/**
 * <p>Initializes all game data for n73.</p>
 */
public final class GameInitializer {

    /**
     * This is an instance method, but it writes only static fields, so every instance produces the
     * same global configuration.
     */
    public final void initGameData() {
        GameConfig.setSaveTag("N73");
        GameConfig.hintsEnabled = true;
        GameConfig.confirmPressed = false;

        // Each helper assigns its own group of values or passes them to a GameConfig setter; none
        // of them reads a value that another helper in this class has set.
        initPanelSize();
        initColorTable();
        initPauseMenu();
        initServiceMessages();
        initNpcData();
        initStatTable();
        initSlotLayout();
        initBoxLayout();
        initChestMessages();
        initShopTexts();

        // These three counts are assigned only after all helpers return, so none of the helper
        // calls above sees them set by this method.
        GameConfig.partySize = 7;
        GameConfig.itemSlots = 8;
        GameConfig.skillSlots = 4;
    }

    private static void initPanelSize() {
        GameConfig.panelWidth = 32;
        GameConfig.panelHeight = 45;
    }

    private static void initColorTable() {
        // This is the only helper here that writes outside GameConfig: both level caps go to
        // FighterStats.
        FighterStats.levelCapMain = 35;
        FighterStats.levelCapAlt = 70;
        GameConfig.menuRows = 4;
        GameConfig.menuCols = 6;
        GameConfig.menuPad = 3;
        GameConfig.menuOffset = 0;
        GameConfig.textX = 29;
        GameConfig.textY = 48;
        GameConfig.saveStoreName = "jhrms";
        GameConfig.stringKeyB = "jhsms";

        // The palette has four entries; the first and third are equal, and the last has a nonzero
        // top byte, unlike the other three.
        int[] palette = { 0x282620, 0xC4C48E, 0x282620, 0x8C6E453E };
        GameConfig.setPalette(palette);

        // Five text colors where the first and fourth repeat one value and the third and fifth
        // repeat another.
        int[] extraColors = { 0xFFFFFF, 0, 0x2A1C1A, 0xFFFFFF, 0x2A1C1A };
        GameConfig.setTextColors(extraColors);
    }

    private static void initPauseMenu() {
        String[] pauseTexts = { "<暂 停>", "<游戏暂停>", "按任意键恢复" };
        GameConfig.setPauseTexts(pauseTexts);
    }

    private static void initServiceMessages() {
        // Each service row pairs an id held as a string with its label; the ids run 5, 0, 1, 2, so
        // a row's position is not its id.
        GameConfig.setServiceMessages(
                "<服务>",
                "当前无服务.",
                new String[][] {
                        { "5", "双倍经验" },
                        { "0", "兑换银两" },
                        { "1", "*炼魂散*" },
                        { "2", "御气腾空" }
                });
    }

    private static void initNpcData() {
        // Each of the first four rectangle tables holds two identical rows, while the fifth holds
        // two different rows. The six sprite path pairs, the six names and the six five-entry rows
        // of the last table line up by index, with 21 passed between them.
        GameConfig.setNpcData(
                new int[][] { { -8, -16, 16, 5 }, { -8, -16, 16, 5 } },
                new int[][] { { -8, 3, 16, 5 }, { -8, 3, 16, 5 } },
                new int[][] { { -13, -11, 5, 14 }, { -13, -11, 5, 14 } },
                new int[][] { { 8, -11, 5, 14 }, { 8, -11, 5, 14 } },
                new int[][] { { -9, -7, 18, 7 }, { -9, -25, 18, 25 } },
                new String[][] {
                        { "/npc/100.sprite", "/npc/100.png" },
                        { "/npc/101.sprite", "/npc/101.png" },
                        { "/npc/102.sprite", "/npc/102.png" },
                        { "/npc/103.sprite", "/npc/103.png" },
                        { "/npc/104.sprite", "/npc/104.png" },
                        { "/npc/105.sprite", "/npc/105.png" }
                },
                new String[] { "周雨秀", "李\u5ced", "张星枝", "苏巧巧", "桓庄", "王胤昌" },
                21,
                new int[][] { { 3, -1, -1, -1, -1 }, { 3, -1, -1, -1, -1 }, { 3, -1, -1, -1, -1 },
                        { 3, -1, -1, -1, -1 }, { 3, -1, -1, -1, -1 }, { 3, -1, -1, -1, -1 } });
        GameConfig.defaultNpc = 1;
        GameConfig.noNpc = -1;
    }

    private static void initStatTable() {
        // Six rows of nine ints, the same count as the NPC entries above; the third column is
        // negative in every row and the last is 3 or 4.
        GameConfig.setStatTable(new int[][] {
                { 146, 211, -86, 54, 60, 54, 34, 47, 4 },
                { 139, 214, -75, 58, 64, 58, 38, 46, 4 },
                { 131, 212, -68, 47, 63, 47, 41, 46, 4 },
                { 136, 210, -78, 44, 58, 44, 40, 44, 4 },
                { 137, 206, -83, 42, 54, 42, 46, 50, 3 },
                { 146, 212, -98, 61, 48, 61, 42, 45, 4 }
        });
    }

    private static void initSlotLayout() {
        int[] equipSlots = { 3, 19, 10, 3 };
        int[] attrValues = { 3, 29, 10, 3 };
        int[] petSlots = { 0, 22, 3, 7 };
        int[] playerSlots = { 13, 22, 3, 7 };
        int[] positionPool = { 0, 17, 16, 15 };
        // teamSlots is the only five-entry array here, and its last two entries are both 80.
        int[] teamSlots = { 16, 32, 4, 80, 80 };
        GameConfig.setSlotLayout(equipSlots, attrValues, petSlots, playerSlots, positionPool, teamSlots);
    }

    private static void initBoxLayout() {
        int[] itemBoxes = { 16, 32, 3 };
        int[] petSlots = { 16, 38, 3, 0, 19, 18, 24 };
        int[] rewardSlots = { -5, -23 };
        int[] attrBox = { 22, 58, 10 };
        int[] buttonFrame = { 18, 21, 3 };
        // The three trailing ints follow the five arrays positionally; rewardSlots holds just two
        // negative values.
        GameConfig.setBoxLayout(itemBoxes, petSlots, rewardSlots, attrBox, buttonFrame, 100, 10, 200);
    }

    private static void initChestMessages() {
        // chest1 and chest2 share their first, third and fourth values, and both adjustment pairs
        // are identical.
        int[] chest1 = { 32, 30, 0, 14, 32, 18 };
        int[] adj1 = { 0, -20 };
        int[] chest2 = { 32, 26, 0, 14, 24, 10 };
        int[] adj2 = { 0, -20 };
        int[] handRect = { 7, 7, 3, 10, 3 };
        String[] texts = { "宝箱已经开启.", "获得", "宝箱", "乾坤箱", "大侠~您的装备栏已满,无法打开宝箱!" };
        GameConfig.setChestMessages(chest1, adj1, chest2, adj2, handRect, texts);
    }

    private static void initShopTexts() {
        // totalLabel is set directly, while the rest goes through one setter as four arrays: five
        // button labels, nineteen service strings, three purchase results and five sale strings.
        GameConfig.totalLabel = "总价";
        GameConfig.setShopTexts(
                new String[] { "合成", "购买", "出售", "返回", "查看" },
                new String[] {
                        "星辰游戏", "全体回复", "保存进度", "提升等级",
                        "好的", "不了", "级", "升级需要", "银两,是否升级?",
                        "当前所有人物体力内力全满,无需回复.",
                        "平均等级小于10级,免费回复.",
                        "全体回复需要", "银两,是否回复?",
                        "全体回复成功!", "大侠~您的银两不够哦!",
                        "保存成功!", "升到", "达到等级上限!",
                        "已经达到最高等级!"
                },
                new String[] {
                        "(∩_∩)购买成功!",
                        "大侠~您装备栏已满,购买失败!",
                        "大侠~您的银两不够哦!"
                },
                new String[] {
                        "<出售物品>",
                        "<当前药品栏为空>",
                        "<当前装备栏为空>",
                        "<请选择物品种类>",
                        "(∩_∩)出售成功!"
                });
    }
}
