package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>The skills each fighter has learned, with their levels.</p>
 */
public final class SkillUtil {

    public static void reset() {
    }

    public static void learnSkill(int fighter, int skillId) {
    }

    public static boolean hasSkill(int fighter, int skillId) {
        return false;
    }

    public static int getSkillLevel(int fighter, int skillId) {
        return 0;
    }

    public static int findSkillSlot(int fighter, int skillId) {
        return -1;
    }

    public static void upgradeSkill(int fighter, int slot) {
    }

    public static int getScaledCost(int skillId, int fighter, int slot) {
        return 0;
    }

    public static void drawSkillPanel(Graphics g, int fighter, Image words, Image skillIcons, Image words1,
            Image digits, int x, int y) {
    }

    public static void drawDetail(Graphics g, Image words1, Image digits, int fighter, int row, int x, int y,
            int lineGap) {
    }
}
