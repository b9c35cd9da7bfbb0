package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>The skills each fighter has learned, with their levels, and the two skill panels that the skill
 * screen and the battle draw.</p>
 * <p>A skill row of DataTable.skillLabels gives "/targets/power/MP cost/..." in field 2, the power
 * gained per level in field 3 and the MP cost added per level in field 4.</p>
 * <p>Sheets: /ui/sicon holds 18x18 icons side by side by skill id; /ui/words the skill names, 56x13
 * rows by skill id; /ui/words1 37x13 rows: 0 level, 1 power, 2 MP cost, 3 not learned; the digits
 * are 7x10 cells.</p>
 */
public final class SkillUtil {

    /** Per fighter, up to six learned skill ids in the order learned; -1 = free. */
    public static int[][] learned;
    /** Per fighter, the level 1..10 of each learned skill. */
    public static int[][] levels;

    private static final int ROWS = 6;
    private static final int ICON = 18;
    private static final int NAME_W = 56, WORD_W = 37, WORD_H = 13;

    public static void reset() {
        int n = GameConfig.fighters.length;
        // A free slot holds -1 with level 0.
        learned = new int[n][ROWS];
        levels = new int[n][ROWS];
        for (int i = 0; i < n; i++) {
            for (int k = 0; k < ROWS; k++) {
                learned[i][k] = -1;
            }
        }
    }

    /** Appends the skill at level 1. */
    public static void learnSkill(int fighter, int skillId) {
        // When all six slots are taken, nothing is learned. Learning a skill twice fills a second
        // slot, which findSkillSlot never reaches.
        for (int k = 0; k < ROWS; k++) {
            if (learned[fighter][k] == -1) {
                learned[fighter][k] = skillId;
                levels[fighter][k] = 1;
                return;
            }
        }
    }

    public static boolean hasSkill(int fighter, int skillId) {
        return findSkillSlot(fighter, skillId) != -1;
    }

    /** 1..10, or 0 when the skill is not learned. */
    public static int getSkillLevel(int fighter, int skillId) {
        int slot = findSkillSlot(fighter, skillId);
        return slot == -1 ? 0 : levels[fighter][slot];
    }

    /** The index of the skill in the fighter's learned list, -1 if not learned. */
    public static int findSkillSlot(int fighter, int skillId) {
        for (int k = 0; k < ROWS; k++) {
            // A skillId of -1 matches the first free slot.
            if (learned[fighter][k] == skillId) {
                return k;
            }
        }
        return -1;
    }

    /** One level up; callers keep the level below 10. */
    public static void upgradeSkill(int fighter, int slot) {
        levels[fighter][slot]++;
    }

    /** The MP cost of the skill at the level held in the fighter's learned slot. */
    public static int getScaledCost(int skillId, int fighter, int slot) {
        // slot must be the fighter's slot holding skillId.
        return costAt(skillId, levels[fighter][slot]);
    }

    private static int costAt(int skillId, int level) {
        // With a base cost of 10 and a field 4 of "3", level 4 costs 10 + 3 * 3 = 19.
        return Tracks.split(DataTable.skillLabels[skillId][2])[2]
                + (level - 1) * Integer.parseInt(DataTable.skillLabels[skillId][4]);
    }

    private static int powerAt(int skillId, int level) {
        return Tracks.split(DataTable.skillLabels[skillId][2])[1]
                + (level - 1) * Integer.parseInt(DataTable.skillLabels[skillId][3]);
    }

    /**
     * The fighter's six skills in 117x20 rows 21 px apart: icon, name, then the level, or the "not
     * learned" word. The caller has filled the row backgrounds.
     */
    public static void drawSkillPanel(Graphics g, int fighter, Image words, Image skillIcons, Image words1,
            Image digits, int x, int y) {
        for (int i = 0; i < ROWS; i++) {
            // Rows follow the fighter's skill table, not the order in which skills were learned.
            int id = DataTable.skillIds[fighter][i];
            int rowY = y + 21 * i;
            // Cell x on the icon sheet is id * 18; row y on the name sheet is id * 13.
            drawCell(g, skillIcons, x + 1, rowY + 1, id * ICON, 0, ICON, ICON);
            drawCell(g, words, x + 22, rowY + 4, 0, id * WORD_H, NAME_W, WORD_H);
            int level = getSkillLevel(fighter, id);
            if (level > 0) {
                Fader.drawNumber(digits, g, level, x + 114, rowY + 5, 7, 10, false, false, 0);
            } else {
                drawCell(g, words1, x + 79, rowY + 4, 0, 3 * WORD_H, WORD_W, WORD_H);
            }
        }
    }

    /**
     * The skill on the given row in lines 13 + lineGap px apart: its level (or "not learned"), its
     * power and its MP cost, at the current level or, if not learned, at level 1.
     */
    public static void drawDetail(Graphics g, Image words1, Image digits, int fighter, int row, int x, int y,
            int lineGap) {
        int id = DataTable.skillIds[fighter][row];
        int level = getSkillLevel(fighter, id);
        int pitch = WORD_H + lineGap;
        drawCell(g, words1, x, y, 0, 0, WORD_W, WORD_H);
        if (level > 0) {
            Fader.drawNumber(digits, g, level, x + WORD_W + 4, y + 2, 7, 10, true, false, 0);
        } else {
            drawCell(g, words1, x + WORD_W + 4, y, 0, 3 * WORD_H, WORD_W, WORD_H);
            // A skill not yet learned shows its level 1 power and cost.
            level = 1;
        }
        drawCell(g, words1, x, y + pitch, 0, WORD_H, WORD_W, WORD_H);
        Fader.drawNumber(digits, g, powerAt(id, level), x + WORD_W + 4, y + pitch + 2, 7, 10, true, false, 0);
        drawCell(g, words1, x, y + 2 * pitch, 0, 2 * WORD_H, WORD_W, WORD_H);
        Fader.drawNumber(digits, g, costAt(id, level), x + WORD_W + 4, y + 2 * pitch + 2, 7, 10, true, false, 0);
    }

    /** The w x h cell at (srcX, srcY) of the sheet, drawn at (x, y); a null sheet draws nothing. */
    private static void drawCell(Graphics g, Image sheet, int x, int y, int srcX, int srcY, int w, int h) {
        if (sheet == null) {
            return;
        }
        // The clip is saved and restored, so the narrowing to this cell does not affect later
        // drawing.
        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        g.clipRect(x, y, w, h);
        // The sheet is offset so that only the chosen cell falls inside the clip at x, y.
        g.drawImage(sheet, x - srcX, y - srcY, Graphics.LEFT | Graphics.TOP);
        g.setClip(clipX, clipY, clipW, clipH);
    }
}
