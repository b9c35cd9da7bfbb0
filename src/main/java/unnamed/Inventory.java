/*
 * Keeps the carried items, equipment and buffs as static lists of id and count strings, and reads
 * each id's stats and labels from the Tracks tables, whose rows are addressed by the id parsed as
 * an int. reset must run first, because the three list fields start null and every add, remove and
 * bag check dereferences them. addItem routes an id to one list by the kind in its first text
 * field. addEntry and removeEntry keep the id and count vectors aligned, and addEquipment,
 * applyEffect and takeItem build on them. drawItem renders one entry in a multi-stat or
 * single-value layout chosen by kind.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static inventory of items, equipment and buffs, each kept as two parallel vectors of id strings and
 * count strings; entries are looked up in the Tracks tables by the id parsed as an int.
 */
public final class Inventory {
    // Each list holds entry ids in [0] and their counts, as strings, in [1]
    public static Vector[] itemList;
    public static Vector[] equipList;
    public static Vector[] buffList;

    /**
     * The old vectors are dropped and three fresh pairs of empty vectors are built. A caller still
     * holding an old list array finds both of its slots null.
     */
    public static void reset() {
        if (itemList != null) {
            itemList[0] = null;
            itemList[1] = null;
            itemList = null;
        }
        if (equipList != null) {
            equipList[0] = null;
            equipList[1] = null;
            equipList = null;
        }
        if (buffList != null) {
            buffList[0] = null;
            buffList[1] = null;
            buffList = null;
        }
        itemList = new Vector[2];
        equipList = new Vector[2];
        buffList = new Vector[2];
        itemList[0] = new Vector();
        itemList[1] = new Vector();
        equipList[0] = new Vector();
        equipList[1] = new Vector();
        buffList[0] = new Vector();
        buffList[1] = new Vector();
    }

    /**
     * The price is the last value in the id's Tracks.values row, unless that value is 0; in that
     * case it is the value just before the first 0 in the row. For example {50, 30, 0, 0} ends in
     * 0 and its first 0 is at index 2, so the price is 30, while {50, 30, 80} gives 80.
     */
    public static int getPrice(int itemId) {
        int r = 0;
        if (Tracks.values[itemId][Tracks.values[itemId].length - 1] == 0) {
            int i = 0;
            // The last element is 0 on this path, so the scan always finds a zero and returns from
            // inside the loop.
            while (i < Tracks.values[itemId].length) {
                if (Tracks.values[itemId][i] == 0) {
                    return Tracks.values[itemId][i - 1];
                }
                i++;
            }
        } else {
            r = Tracks.values[itemId][Tracks.values[itemId].length - 1];
        }
        return r;
    }

    /**
     * The first text field picks the list: 1 goes to items, 2 to equipment, 3 to buffs; any other
     * kind is dropped without notice.
     */
    public static void addItem(String id) {
        // The kind field is parsed again for each test. A non-numeric kind throws
        // NumberFormatException instead of being dropped quietly.
        if (Integer.parseInt(Tracks.texts[Integer.parseInt(id)][0]) == 1) {
            addEntry(itemList, id);
        } else if (Integer.parseInt(Tracks.texts[Integer.parseInt(id)][0]) == 2) {
            addEntry(equipList, id);
        } else if (Integer.parseInt(Tracks.texts[Integer.parseInt(id)][0]) == 3) {
            addEntry(buffList, id);
        }
    }

    public static int getKind(int itemId) {
        return Integer.parseInt(Tracks.texts[itemId][0]);
    }

    public static int getPower(int itemId) {
        return Tracks.values[itemId][0];
    }

    /**
     * Tracks.styles columns as used here: 0 is passed to drawText as the name colour, 1 and 2 are
     * word-sheet frames for category and tier, and 3 is the number in the eq image path.
     */
    private static int getNameColor(int itemId) {
        return Tracks.styles[itemId][0];
    }

    private static int getCategoryFrame(int itemId) {
        return Tracks.styles[itemId][1];
    }

    /**
     * An id counts as role-bound unless text field 3 is exactly 6. drawMultiStats adds a role line
     * for bound ids.
     */
    public static boolean isRoleBound(int itemId) {
        boolean r = true;
        if (Integer.parseInt(Tracks.texts[itemId][3]) == 6) {
            r = false;
        }
        return r;
    }

    public static int getSlot(int itemId) {
        return Integer.parseInt(Tracks.texts[itemId][4]);
    }

    private static int getTierFrame(int itemId) {
        return Tracks.styles[itemId][2];
    }

    private static int getImageNumber(int itemId) {
        return Tracks.styles[itemId][3];
    }

    /**
     * Effect codes start at text field 5 and pair in order with values from index 1, so code
     * texts[5 + k] goes with values[k + 1]. A seven-field text row yields two pairs, texts[5] with
     * values[1] and texts[6] with values[2]. A row of exactly five fields yields an empty array.
     */
    public static int[][] getEffectList(int itemId) {
        int count = Tracks.texts[itemId].length - 5;
        int[][] effects = new int[count][2];
        int k = 0;
        while (k < count)
        {
            // Codes 0 to 13 are copied with their value. Any other code leaves that pair as {0,
            // 0}, the zeros of the fresh array, and it still counts toward the length.
            switch (Integer.parseInt(Tracks.texts[itemId][5 + k])) {
                default:
                    break;
                case 0:
                    effects[k][0] = 0;
                    effects[k][1] = Tracks.values[itemId][k + 1];
                    break;
                case 1:
                    effects[k][0] = 1;
                    effects[k][1] = Tracks.values[itemId][k + 1];
                    break;
                case 2:
                    effects[k][0] = 2;
                    effects[k][1] = Tracks.values[itemId][k + 1];
                    break;
                case 3:
                    effects[k][0] = 3;
                    effects[k][1] = Tracks.values[itemId][k + 1];
                    break;
                case 4:
                    effects[k][0] = 4;
                    effects[k][1] = Tracks.values[itemId][k + 1];
                    break;
                case 5:
                    effects[k][0] = 5;
                    effects[k][1] = Tracks.values[itemId][k + 1];
                    break;
                case 6:
                    effects[k][0] = 6;
                    effects[k][1] = Tracks.values[itemId][k + 1];
                    break;
                case 7:
                    effects[k][0] = 7;
                    effects[k][1] = Tracks.values[itemId][k + 1];
                    break;
                case 8:
                    effects[k][0] = 8;
                    effects[k][1] = Tracks.values[itemId][k + 1];
                    break;
                case 9:
                    effects[k][0] = 9;
                    effects[k][1] = Tracks.values[itemId][k + 1];
                    break;
                case 10:
                    effects[k][0] = 10;
                    effects[k][1] = Tracks.values[itemId][k + 1];
                    break;
                case 11:
                    effects[k][0] = 11;
                    effects[k][1] = Tracks.values[itemId][k + 1];
                    break;
                case 12:
                    effects[k][0] = 12;
                    effects[k][1] = Tracks.values[itemId][k + 1];
                    break;
                case 13:
                    effects[k][0] = 13;
                    effects[k][1] = Tracks.values[itemId][k + 1];
                    break;
            }
            k++;
        }
        return effects;
    }

    /**
     * Reads the same field 3 that getEffectType, getTier and applyEffect treat as an effect type;
     * drawMultiStats passes it as a word-sheet frame.
     */
    public static int getTargetType(int itemId) {
        return Integer.parseInt(Tracks.texts[itemId][3]);
    }

    /**
     * Draws the icon, the bracketed name, a count when it is above one and the category word, then
     * the stat block starting 14 pixels lower.
     */
    public static void drawItem(Graphics g, int x, int y, Image wordSheet, Image digitSheet, int itemId, int amount) {
        g.drawImage(Fader.loadImage(new StringBuffer().append("/ui/eq").append(getImageNumber(itemId)).toString()), x + 73, y + 22, Graphics.TOP | Graphics.LEFT);
        Fader.drawText(g, new StringBuffer().append("<").append(Tracks.texts[itemId][1]).append(">").toString(), (x + 1) + 12, y, Graphics.TOP | Graphics.LEFT, getNameColor(itemId), 0);
        if (amount > 1) {
            // The count follows the bracketed name: one wide glyph's width times the name length
            // plus 2 for the brackets, plus a 5 pixel gap. With a 12 pixel glyph and a
            // four-character name, sx = x + 13 + 72 + 5 = x + 90.
            int sx = (x + 1) + 12 + (GameConfig.font.charWidth('\u56FD') * (Tracks.texts[itemId][1].length() + 2)) + 5;
            Fader.drawText(g, new StringBuffer().append("x").append(amount).toString(), sx, y + 1, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 0);
        }
        Draw.drawWord(g, wordSheet, x, (y + 22) + 5, 1, getCategoryFrame(itemId));
        y += 14;
        // Kind 2, the kind addItem files under equipment, gets the multi-stat layout; every other
        // kind shows a single value.
        if (getKind(itemId) == 2) {
            drawMultiStats(g, x, y, wordSheet, digitSheet, itemId);
        } else {
            drawSingleStats(g, x, y, wordSheet, digitSheet, itemId);
        }
    }

    private static int getEffectType(int itemId) {
        return Integer.parseInt(Tracks.texts[itemId][3]);
    }

    /**
     * The value is labelled by effect type: types 1 and 4 take word frame 0, types 2 and 5 take
     * frame 1, and type 0 takes frame 14. Types 3 and 6 get no label but still get a value.
     */
    private static void drawSingleStats(Graphics g, int x, int y, Image wordSheet, Image digitSheet, int itemId) {
        Draw.drawWord(g, wordSheet, x + 42, y + 22, 2, getTierFrame(itemId));
        int effectType = getEffectType(itemId);
        switch (effectType) {
            case 1:
            case 4:
                Draw.drawWord(g, wordSheet, x, y + 36, 0, 0);
                break;
            case 2:
            case 5:
                Draw.drawWord(g, wordSheet, x, y + 36, 0, 1);
                break;
            case 0:
                Draw.drawWord(g, wordSheet, x, y + 36, 0, 14);
                break;
        }
        Draw.drawWord(g, wordSheet, x + 24, y + 36, 1, 12);
        effectType = getEffectType(itemId);
        // Types 4, 5 and 6 are the ones applyEffect treats as percentages. Every type above 3
        // passes true as the second drawNumber flag.
        if (effectType > 3) {
            Fader.drawNumber(digitSheet, g, getRawValue(itemId), (x + 30), (y + 36) + 2, 7, 10, true, true, 0);
        } else {
            Fader.drawNumber(digitSheet, g, getRawValue(itemId), (x + 30), (y + 36) + 2, 7, 10, true, false, 0);
        }
        // An id with exactly five text fields, and so no effect codes, gets word frame 13 on the
        // row below.
        if (hasExtraSlot(itemId)) {
            Draw.drawWord(g, wordSheet, x, y + 50, 0, 13);
        }
    }

    /**
     * Shows the power from values[0], then one 14 pixel row per effect pair starting at y + 50.
     */
    private static void drawMultiStats(Graphics g, int x, int y, Image wordSheet, Image digitSheet, int itemId) {
        Draw.drawWord(g, wordSheet, x + 42, y + 22, 2, getTierFrame(itemId));
        Draw.drawWord(g, wordSheet, x, (y + 36), 0, 7);
        Draw.drawWord(g, wordSheet, x + 24, (y + 36), 0, 8);
        Draw.drawWord(g, wordSheet, x + 49, (y + 36), 0, 12);
        Fader.drawNumber(digitSheet, g, getPower(itemId), (x + 54), (y + 36) + 2, 7, 10, true, false, 0);
        // getEffectList builds a fresh array on every call, and the loop below calls it again for
        // each field it reads.
        int count = getEffectList(itemId).length;
        int row = 0;
        while (row < count) {
            Draw.drawWord(g, wordSheet, x, (y + 50) + (row * 14), 0, getEffectList(itemId)[row][0]);
            Draw.drawWord(g, wordSheet, x + 24, (y + 50) + (row * 14), 1, 12);
            // Effect codes 5 and 6 pass true as the second drawNumber flag, as the percentage
            // types do in drawSingleStats.
            if ((getEffectList(itemId)[row][0] != 5) && (getEffectList(itemId)[row][0] != 6)) {
                Fader.drawNumber(digitSheet, g, getEffectList(itemId)[row][1], (x + 30), ((y + 50) + (row * 14)) + 2, 7, 10, true, false, 0);
            } else {
                Fader.drawNumber(digitSheet, g, getEffectList(itemId)[row][1], (x + 30), ((y + 50) + (row * 14)) + 2, 7, 10, true, true, 0);
            }
            row++;
        }
        if (isRoleBound(itemId)) {
            // The role line sits at y + 50 + count * 14, just under the last effect row; with two
            // effects that is y + 78.
            Draw.drawWord(g, wordSheet, x, (y + 50) + (count * 14), 2, getTargetType(itemId));
            Draw.drawWord(g, wordSheet, x + 36, (y + 50) + (count * 14), 0, 9);
            Draw.drawWord(g, wordSheet, x + 61, (y + 50) + (count * 14), 2, 12);
        }
    }

    // True when the id is not yet in the equipment list and the list is at capacity
    public static boolean isBagFull(int itemId) {
        boolean result = false;
        int capacity = 0;
        // Capacity is 28 slots when GameConfig.layout is 1 and 18 otherwise.
        if (GameConfig.layout == 1) {
            capacity = 28;
        } else {
            capacity = 18;
        }
        boolean found = false;
        int i = 0;
        while (i < equipList[0].size()) {
            // Ids are compared as decimal strings. On a match, i is set to the last index so that
            // the increment ends the loop.
            if (equipList[0].elementAt(i).toString().equals(new StringBuffer().append("").append(itemId).toString())) {
                found = true;
                i = equipList[0].size() - 1;
            }
            i++;
        }
        // An id already present never fills the bag, because addEntry would only raise its count.
        // With a layout other than 1 and 18 distinct entries, a new id gives true and one of the
        // 18 gives false.
        if ((!found) && (equipList[0].size() >= capacity)) {
            result = true;
        }
        return result;
    }

    /**
     * Ids stay unique in list[0]. A repeat raises the count at its index, for example "3" becomes
     * "4", and a new id is appended with count "1", which keeps both vectors the same length.
     */
    private static void addEntry(Vector[] list, String id) {
        boolean found = false;
        int index = 0;
        int i = 0;
        while (i < list[0].size()) {
            if (list[0].elementAt(i).toString().equals(id)) {
                found = true;
                index = i;
                i = list[0].size() - 1;
            }
            i++;
        }
        if (found) {
            int count = Integer.parseInt(list[1].elementAt(index).toString()) + 1;
            list[1].setElementAt(new StringBuffer().append("").append(count).toString(), index);
        } else {
            list[0].addElement(id);
            list[1].addElement("1");
        }
    }

    /**
     * Only the first entry with this id is touched. It loses one from its count, or it is removed
     * from both vectors together when its count is 1 or less or removeAll is set. An absent id
     * leaves the lists unchanged.
     */
    public static void removeEntry(Vector[] list, String id, boolean removeAll) {
        int i = 0;
        while (i < list[0].size()) {
            if (list[0].elementAt(i).toString().equals(id)) {
                if ((Integer.parseInt(list[1].elementAt(i).toString()) <= 1) || (removeAll)) {
                    list[0].removeElementAt(i);
                    list[1].removeElementAt(i);
                } else {
                    int count = Integer.parseInt(list[1].elementAt(i).toString()) - 1;
                    list[1].setElementAt(new StringBuffer().append("").append(count).toString(), i);
                }
                // Setting i to the size ends the scan after the first match, even when a removal
                // has shrunk the vectors.
                i = list[0].size();
            }
            i++;
        }
    }

    /**
     * When the equipment list is full and lacks this id, the last entry is dropped wholly to make room
     * before the id is added.
     */
    public static void addEquipment(String id) {
        // The entry evicted is the last one in the equipment list, which is the most recently
        // appended id still present, because addEntry only appends.
        if (isBagFull(Integer.parseInt(id))) {
            removeEntry(equipList, equipList[0].elementAt(equipList[0].size() - 1).toString(), true);
        }
        addItem(id);
    }

    /**
     * Type 3 heals HP by values[0] and MP by values[1], and type 6 does the same by percentages.
     * Type 0 adds values[0] to the target's soulPoints. A type with no case changes no stats but
     * still uses up a unit.
     */
    public static void applyEffect(int target, int itemId) {
        switch (Integer.parseInt(Tracks.texts[itemId][3])) {
            case 1:
                FighterStats.healHp(target, Tracks.values[itemId][0]);
                break;
            case 4:
                FighterStats.healHpByPercent(target, Tracks.values[itemId][0]);
                break;
            case 2:
                FighterStats.healMp(target, Tracks.values[itemId][0]);
                break;
            case 5:
                FighterStats.healMpByPercent(target, Tracks.values[itemId][0]);
                break;
            case 3:
                FighterStats.healHp(target, Tracks.values[itemId][0]);
                FighterStats.healMp(target, Tracks.values[itemId][1]);
                break;
            case 6:
                FighterStats.healHpByPercent(target, Tracks.values[itemId][0]);
                FighterStats.healMpByPercent(target, Tracks.values[itemId][1]);
                break;
            case 0:
                FighterStats.soulPoints[target] += Tracks.values[itemId][0];
                break;
        }
        // With removeAll false this takes one from the count, or drops the entry at count 1. An id
        // not in the item list is left alone.
        removeEntry(itemList, new StringBuffer().append("").append(itemId).toString(), false);
    }

    /**
     * Groups types by what applyEffect restores: types 1 and 4 give 1, types 2 and 5 give 2, types
     * 3 and 6 give 3, and any other type gives 0.
     */
    public static int getTier(int itemId) {
        int r = 0;
        int effectType = Integer.parseInt(Tracks.texts[itemId][3]);
        switch (effectType) {
            case 1:
            case 4:
                r = 1;
                return r;
            case 2:
            case 5:
                r = 2;
                return r;
            case 3:
            case 6:
                r = 3;
                return r;
        }
        return r;
    }

    /**
     * Types 1, 2 and 3 give values[0] as it stands. Types 4 and 5 scale the target's maximum HP or
     * MP by values[0] percent with integer division, so a maximum HP of 333 at 10 gives 3330 / 100
     * = 33. Types 0 and 6, and any other type, give 0.
     */
    public static int getEffectValue(int target, int itemId) {
        int value = 0;
        switch (Integer.parseInt(Tracks.texts[itemId][3])) {
            case 0:
            default:
                return value;
            case 1:
            case 2:
            case 3:
                value = Tracks.values[itemId][0];
                return value;
            case 4:
                value = (FighterStats.getMaxHp(target) * Tracks.values[itemId][0]) / 100;
                return value;
            case 5:
                value = (FighterStats.getMaxMp(target) * Tracks.values[itemId][0]) / 100;
        }
        return value;
    }

    private static int getRawValue(int itemId) {
        return Tracks.values[itemId][0];
    }

    /**
     * True when the text row has exactly five fields, the same case in which getEffectList returns
     * no pairs.
     */
    public static boolean hasExtraSlot(int itemId) {
        boolean r = false;
        if (Tracks.texts[itemId].length == 5) {
            r = true;
        }
        return r;
    }

    /**
     * Ids are compared as ints, and the last matching index is kept. When remove is set, one unit
     * is taken by that entry's id string. The result reports whether the id was found, whether or
     * not anything was removed.
     */
    public static boolean takeItem(int id, boolean remove) {
        boolean found = false;
        int last = -1;
        int i = 0;
        while (i < itemList[0].size()) {
            if (Integer.parseInt(itemList[0].elementAt(i).toString()) == id) {
                found = true;
                last = i;
            }
            i++;
        }
        if ((last != -1) && (remove)) {
            removeEntry(itemList, itemList[0].elementAt(last).toString(), false);
        }
        return found;
    }
}
