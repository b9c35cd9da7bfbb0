package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** Learning and upgrading skills on the skill screen (menu tab 技能), as its frames and keys drive it. */
public class SkillUtilTest {

    /**
     * Key codes as handleKey receives them.
     */
    private static final int FIRE = -5, UP = -1, DOWN = -2, BACK = -7;

    private BuildScreen screen;
    private Graphics g;

    @Before
    public void newGame() {
        GameScene scene = new GameScene(Emulator.midlet(), true);
        FighterStats.resetAll();
        Inventory.reset();
        Formation.reset();
        SkillUtil.reset();
        SkillFlags.reset();
        scene.loadUnitTable();
        scene.party.setSlot(1, 0);
        screen = new BuildScreen(new MainMenu(scene));
        g = Image.createImage(240, 320).getGraphics();
        // One paint before any key sets up the screen, as a first frame would.
        screen.paint(g, 0, 0);
    }

    /** A key, then the frame that resolves it. */
    private void key(int k) {
        screen.handleKey(k);
        screen.paint(g, 0, 0);
    }

    @Test
    public void learnThenUpgradeForSoulPoints() {
        key(FIRE);                       // row 0, 力劈华山: not learned, so the learn dialog
        assertEquals(2, screen.state);
        key(FIRE);
        assertEquals(6, screen.state);
        // Learning sets the level to 1 and takes 1 soul point: 1000 to 999.
        assertEquals(1, SkillUtil.getSkillLevel(0, 0));
        assertEquals(999, FighterStats.soulPoints[0]);
        assertEquals(50, SkillUtil.getScaledCost(0, 0, SkillUtil.findSkillSlot(0, 0)));
        key(FIRE);                       // dismiss "learned"
        key(FIRE);                       // learned: the upgrade dialog, not a second learn
        assertEquals(7, screen.state);
        // The upgrade takes 500 (999 - 500 = 499), and the skill keeps slot 0.
        key(FIRE);
        assertEquals(10, screen.state);
        assertEquals(2, SkillUtil.getSkillLevel(0, 0));
        assertEquals(499, FighterStats.soulPoints[0]);
        assertEquals(60, SkillUtil.getScaledCost(0, 0, 0));
        assertEquals(0, SkillUtil.findSkillSlot(0, 0));
    }

    @Test
    public void refusals() {
        key(DOWN);                       // 清心咒 needs level 10
        key(FIRE);
        key(FIRE);
        // State 4 is the refusal: nothing is learned or paid.
        assertEquals(4, screen.state);
        assertFalse(SkillUtil.hasSkill(0, 1));
        assertEquals(1000, FighterStats.soulPoints[0]);
        key(FIRE);                       // dismiss: back to the learn dialog
        key(BACK);
        key(UP);
        // The skill is learned directly, and 400 soul points leave the player 100 short of the
        // upgrade.
        SkillUtil.learnSkill(0, 0);
        FighterStats.soulPoints[0] = 400;
        key(FIRE);
        key(FIRE);                       // the upgrade costs 500
        assertEquals(9, screen.state);
        assertEquals(1, SkillUtil.getSkillLevel(0, 0));
        // The screen goes back to state 0 by hand before the level is raised to 10.
        screen.state = 0;
        // Nine upgrades take the level from 1 to 10.
        for (int i = 1; i < 10; i++) {
            SkillUtil.upgradeSkill(0, 0);
        }
        key(FIRE);                       // level 10: nothing to upgrade
        assertEquals(0, screen.state);
        assertTrue(SkillUtil.hasSkill(0, 0));
        assertEquals(-1, SkillUtil.findSkillSlot(0, 1));
    }
}
