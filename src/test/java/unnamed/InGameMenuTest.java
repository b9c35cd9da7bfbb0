/*
 * Plays the in-game menu's tabs through GameScene the way the device would: one key press, then
 * one drawn frame. Each test checks the static game data that the actions change. Every test
 * starts from a fresh new game placed in the home menu state. Key always draws after pressing,
 * because some transitions a key sets up only take effect in drawScene.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The in-game menu driven as the Scene drives it: frames of drawScene and key presses, from a new game. */
public class InGameMenuTest {

    /**
     * Raw key codes, as onKeyPressed receives them.
     */
    private static final int FIRE = -5, UP = -1, DOWN = -2, RIGHT = -4;

    private GameScene scene;
    private Graphics g;

    @Before
    public void newGame() {
        scene = Emulator.newGame();
        g = Image.createImage(240, 320).getGraphics();
        // Jumps straight to the menu state instead of opening the menu from the map.
        scene.state = scene.homeScene;
    }

    private void frame() {
        scene.drawScene(g);
    }

    private void key(int k) {
        scene.onKeyPressed(k);
        frame();
    }

    /** Opens tab t (0 人物 .. 4 系统) once the tab bar has slid in, and draws its first page. */
    private void openTab(int t) {
        for (int i = 0; i < 7; i++) {
            frame();
        }
        // Tabs run left to right, so t presses of RIGHT reach tab t.
        for (int i = 0; i < t; i++) {
            key(RIGHT);
        }
        key(FIRE);
        frame();
    }

    @Test
    public void unloadingReturnsTheItemAndEquippingTakesIt() {
        int armed = FighterStats.getAttack(0);
        openTab(0);
        key(FIRE);        // the weapon slot is filled: replace / unload / cancel
        key(DOWN);
        key(FIRE);        // unload
        // Unloading empties slot 0, puts the sword back in the bag as "16" and lowers attack.
        // Equipping it again below restores the exact earlier attack.
        assertEquals(-1, Formation.equipment[0][0]);
        assertEquals("16", Inventory.equipList[0].elementAt(0));
        assertTrue(FighterStats.getAttack(0) < armed);
        key(FIRE);        // the slot is empty: the bag's weapons for this member
        key(FIRE);
        assertEquals(16, Formation.equipment[0][0]);
        assertEquals(0, Inventory.equipList[0].size());
        assertEquals(armed, FighterStats.getAttack(0));
    }

    @Test
    public void anItemAboveTheMembersLevelIsRefused() {
        Inventory.addItem("17");   // a level-10 sword
        openTab(0);
        key(FIRE);
        key(FIRE);        // replace
        key(FIRE);
        // Nothing changes: the old sword stays on, and item 17 stays first in the bag.
        assertEquals(16, Formation.equipment[0][0]);
        assertEquals("17", Inventory.equipList[0].elementAt(0));
    }

    @Test
    public void aSkillIsLearnedOnceThenUpgradedWithSoulPoints() {
        int skill = DataTable.skillIds[0][1];
        FighterStats.level[0] = 10;
        openTab(1);
        key(DOWN);
        key(FIRE);        // not learned: the learn confirmation
        key(FIRE);
        assertEquals(1, SkillUtil.getSkillLevel(0, skill));
        // Learning costs all 1000 soul points of a new game. The upgrade below costs 500, taking
        // 600 down to 100.
        assertEquals(1000 - 1000, FighterStats.soulPoints[0]);
        key(FIRE);        // dismiss
        FighterStats.soulPoints[0] = 600;
        key(FIRE);        // learned: the upgrade confirmation
        key(FIRE);
        assertEquals(2, SkillUtil.getSkillLevel(0, skill));
        assertEquals(100, FighterStats.soulPoints[0]);
        key(FIRE);
        key(FIRE);
        key(FIRE);        // 1000 needed, 100 held
        assertEquals(2, SkillUtil.getSkillLevel(0, skill));
        key(FIRE);        // dismissing offers the paid service
        // A refused upgrade ends in dialog type 1, in the scene's dialog state.
        assertEquals(scene.dialogState, scene.state);
        assertEquals(1, scene.dialogType);
    }

    @Test
    public void anItemUsedFromTheMenuHeals() {
        Inventory.addItem("0");    // +300 HP
        FighterStats.hp[0] = 1;
        openTab(2);
        key(FIRE);        // the medicine list
        key(FIRE);        // use / sell / back
        key(FIRE);        // use: on which member
        key(FIRE);
        // HP 1 plus 300 exceeds the maximum, so HP stops at the maximum. The last unit leaves the
        // medicine list empty.
        assertEquals(FighterStats.getMaxHp(0), FighterStats.hp[0]);
        assertEquals(0, Inventory.itemList[0].size());
    }

    @Test
    public void trainingAnArtRaisesItsAttributeLevelByLevel() {
        int attack = FighterStats.getAttack(0);
        openTab(3);
        key(FIRE);
        key(FIRE);
        assertTrue(SkillFlags.unlocked[0][0]);
        assertEquals(attack + 30, FighterStats.getAttack(0));
        key(FIRE);
        key(FIRE);
        key(FIRE);
        assertTrue(SkillFlags.unlocked[0][1]);
        // The first level costs 200 soul points for +30 attack and the second costs 400 for +60,
        // which leaves 400 of the 1000.
        assertEquals(attack + 30 + 60, FighterStats.getAttack(0));
        assertEquals(1000 - 200 - 400, FighterStats.soulPoints[0]);
        key(FIRE);
        key(DOWN);
        key(DOWN);        // max HP: 200 needed, 100 held
        FighterStats.soulPoints[0] = 100;
        key(FIRE);
        key(FIRE);
        assertFalse(SkillFlags.visible[0][0]);
        assertEquals(300, FighterStats.getMaxHp(0));
        // With too few points nothing is trained: max HP stays 300 and the 100 points are kept.
        assertEquals(100, FighterStats.soulPoints[0]);
    }

    @Test
    public void aSavedGameLoadsWhereItWas() {
        CurrentState.current = 16;
        FighterStats.silver = 777;
        Inventory.addItem("0");
        openTab(4);
        key(DOWN);
        key(DOWN);
        key(FIRE);        // 保存进度
        key(FIRE);
        // Every saved value is changed after saving, so the checks below can only pass if loading
        // restores them.
        CurrentState.current = 30;
        scene.mapScene.stageId = 9;
        FighterStats.silver = 1;
        Inventory.reset();
        Formation.unequip(0, 0);
        key(DOWN);
        key(FIRE);        // 读取进度
        // Reading only requests a reload; the next paint performs it.
        assertTrue(scene.reloadNeeded);
        assertEquals(scene.loadState, scene.state);
        scene.paint(g);
        assertEquals(16, CurrentState.current);
        assertEquals(5, scene.mapScene.stageId);
        assertEquals(777, FighterStats.silver);
        assertEquals("0", Inventory.itemList[0].elementAt(0));
        assertEquals(16, Formation.equipment[0][0]);
    }

    @Test
    public void systemTabHintShopAndBackToTitle() {
        CurrentState.current = 16;
        openTab(4);
        // The hint selected matches the current story step, 16.
        assertEquals("16", scene.inGameMenu.questEntries[scene.inGameMenu.settingsScreen.questIndex][0]);
        key(DOWN);
        key(FIRE);        // 随身商店: buy
        key(FIRE);
        key(DOWN);
        key(FIRE);        // the second tier
        assertEquals(scene.shopState, scene.state);
        assertEquals(3, scene.shopMode);
        // Buying from the menu is not a merchant visit, so isTown stays false, and a sell screen
        // opened this way returns to the menu.
        assertFalse(scene.isTown);
        // The tests put the menu state back by hand instead of leaving the shop.
        scene.state = scene.homeScene;
        key(FIRE);
        key(DOWN);
        key(FIRE);        // sell
        assertEquals(scene.sellState, scene.state);
        scene.state = scene.homeScene;
        key(UP);
        key(UP);
        key(FIRE);        // 回主选单
        key(FIRE);
        // Going back to the title also flags a reload.
        assertTrue(scene.reloadNeeded);
        assertEquals(scene.titleState, scene.state);
    }
}
