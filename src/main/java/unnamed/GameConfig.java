/*
 * Holds the game-wide settings as public statics that screens read directly: screen size and font,
 * raw key codes, touch rectangles, colours, texts and tables. Fields with a value in their
 * declaration work at once. The tables stay null until their setters run. Each setter keeps the
 * array reference it is handed, so later changes to the caller's array show through here.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * <p>Shared settings, key codes, touch areas and tables of the game. GameInitializer fills the tables
 * through the setters; the other fields hold their values from the start.</p>
 */
public final class GameConfig {

    // display and layout (240x320)
    public static int screenWidth = 240, screenHeight = 320;
    public static int offsetX = 0, offsetY = 0;
    public static int layout = 1;
    public static int barOffset = 0;
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Image bottomBarImage;

    // keys (raw Canvas codes)
    public static int keyUp = -1, keyDown = -2, keyLeft = -3, keyRight = -4;
    /**
     * keyFire, keyNum5 and keySoftLeft together make up the confirm set that isConfirm tests;
     * keySoftRight backs out of the merchant's choice in EventScript.
     */
    public static int keyFire = -5;
    public static int keySoftLeft = -6;
    public static int keySoftRight = -7;
    /**
     * These are character codes of the digit keys: 50 is '2', so 52, 53, 54 and 56 are '4', '5',
     * '6' and '8'.
     */
    public static int keyNum2 = 50, keyNum4 = 52, keyNum5 = 53, keyNum6 = 54, keyNum8 = 56;

    // touch areas {x, y, w, h}
    public static int[] okArea = { 0, 290, 60, 30 };
    /**
     * okArea and backArea both sit in the bottom 30 pixels of the 320-high screen: okArea spans x
     * 0 to 60, backArea x 180 to 240.
     */
    public static int[] backArea = { 180, 290, 60, 30 };
    /**
     * An all-zero area can never be hit, because with width 0 Fader.inArea would need px >= 0 and
     * px < 0 at once.
     */
    public static int[] selectArea = { 0, 0, 0, 0 }, upArea = { 0, 0, 0, 0 }, downArea = { 0, 0, 0, 0 },
            leftArea = { 0, 0, 0, 0 }, rightArea = { 0, 0, 0, 0 };

    // colours and tables, stored by the setters
    public static int[] panelColors;
    public static int[] uiColors;
    public static int[][] fighters;
    public static String[] fighterNames;
    public static String[] shopMessages;
    /**
     * Kept until setBoxLayout replaces it with its npcIcon argument.
     */
    public static int[] npcIconSpec = { 18, 21, 3 };

    // motion in the cutscenes
    public static int moveStep = 3, runStep = 6, shakeOffset = 4;

    // runtime flags
    public static boolean gameActive;
    public static boolean confirmPressed;
    public static boolean isBattle;
    public static boolean hintsEnabled;
    public static int shopHintId = 0;
    public static int returnFlag, returnDefault;

    // written by GameInitializer
    public static String saveTag;
    /**
     * These stay 0 and the strings null until GameInitializer writes them.
     */
    public static int partySize, itemSlots, skillSlots, panelWidth, panelHeight, menuRows, menuCols, menuPad,
            menuOffset, textX, textY, defaultNpc, noNpc;
    public static String saveStoreName, stringKeyB, totalLabel;

    // tables kept by the setters for the classes that use them
    public static String[] pauseTexts;
    public static String serviceTitle, serviceEmpty;
    public static String[][] services;
    public static int[][] probeUp, probeDown, probeLeft, probeRight, bodyBox;
    public static String[][] heroSprites;
    public static int npcCount;
    public static int[][] startEquipment;
    public static int[] equipSlots, attrValues, petSlots, playerSlots, positionPool, teamSlots;
    public static int[] itemBoxes, petBoxes, rewardSlots, attrBox;
    public static int boxX, boxY, boxZ;
    public static int[] chest1, chest1Offset, chest2, chest2Offset, handRect;
    public static String[] chestTexts;
    public static String[] shopMenu, innTexts, sellTexts;

    /** The confirm keys: fire, 5 and the left soft key. */
    public static boolean isConfirm(int k) {
        // Example: keyNum5 (53) and keySoftLeft (-6) both return true, while keySoftRight (-7)
        // returns false.
        return k == keyFire || k == keyNum5 || k == keySoftLeft;
    }

    public static void setSaveTag(String tag) {
        saveTag = tag;
    }

    public static void setPalette(int[] c) {
        panelColors = c;
    }

    public static void setTextColors(int[] c) {
        uiColors = c;
    }

    public static void setPauseTexts(String[] t) {
        pauseTexts = t;
    }

    public static void setServiceMessages(String title, String empty, String[][] list) {
        serviceTitle = title;
        serviceEmpty = empty;
        services = list;
    }

    public static void setNpcData(int[][] up, int[][] down, int[][] left, int[][] right, int[][] body,
            String[][] sprites, String[] names, int n, int[][] equipment) {
        probeUp = up;
        probeDown = down;
        probeLeft = left;
        probeRight = right;
        // NpcSprite falls back on row 1 of bodyBox for its hit box, and Hero and NpcSprite take a
        // data path and an image path from entries 0 and 1 of a heroSprites row.
        bodyBox = body;
        heroSprites = sprites;
        fighterNames = names;
        npcCount = n;
        startEquipment = equipment;
    }

    public static void setStatTable(int[][] t) {
        // The number of rows sets how many fighters Formation.reset gives an equipment row.
        fighters = t;
    }

    public static void setSlotLayout(int[] equip, int[] attrs, int[] pets, int[] players, int[] positions, int[] team) {
        equipSlots = equip;
        attrValues = attrs;
        petSlots = pets;
        playerSlots = players;
        positionPool = positions;
        teamSlots = team;
    }

    public static void setBoxLayout(int[] items, int[] pets, int[] rewards, int[] attr, int[] npcIcon, int x, int y, int z) {
        itemBoxes = items;
        petBoxes = pets;
        rewardSlots = rewards;
        attrBox = attr;
        npcIconSpec = npcIcon;
        boxX = x;
        boxY = y;
        boxZ = z;
    }

    public static void setChestMessages(int[] c1, int[] c1Off, int[] c2, int[] c2Off, int[] hand, String[] texts) {
        chest1 = c1;
        chest1Offset = c1Off;
        chest2 = c2;
        chest2Offset = c2Off;
        handRect = hand;
        chestTexts = texts;
    }

    public static void setShopTexts(String[] menu, String[] inn, String[] buyResults, String[] sell) {
        shopMenu = menu;
        innTexts = inn;
        // shopMenu needs at least four entries, because the merchant's choice list in EventScript
        // shows entries 1 to 3 as buy, sell and back.
        shopMessages = buyResults;
        sellTexts = sell;
    }
}
