/*
 * Checks the outfit a new game hands out, and how Formation.equip and unequip move items between
 * the slots and the bag. Setup reloads every static table and resets inventory, formation and
 * skill state, so each test starts from the same data. A GameScene built on the running MIDlet
 * supplies the unit table.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Equipment: the new game's outfit, and swapping items with the bag changes the fighter's stats. */
public class FormationTest {

    private GameScene scene;

    @Before
    public void newGame() {
        Emulator.boot();
        new GameInitializer().initGameData();
        ItemTable.loadItemTable();
        new DataLoader().loadAll();
        FighterStats.resetAll();
        Inventory.reset();
        Formation.reset();
        SkillUtil.reset();
        SkillFlags.reset();
        scene = new GameScene(Emulator.midlet(), true);
        scene.loadUnitTable();
    }

    @Test
    public void newGameOutfitsTheParty() {
        // start hands out the new-game equipment and leaves the bag empty. Slots hold item ids,
        // and -1 marks an empty slot.
        scene.start();
        assertEquals(0, Inventory.equipList[0].size());
        assertEquals(55, Formation.equipment[2][2]);
        assertEquals(-1, Formation.equipment[2][1]);
        assertEquals(-1, Formation.equipment[4][0]);
        // fighter 5: 旋风虎指 +250 and 须弥戒 +90 attack, 鹿皮盔 +175 HP/MP, 炽钢铠 +75 defence, 铁木屐 +25 speed
        assertEquals(1794 + 340, FighterStats.getAttack(5));
        assertEquals(913 + 75, FighterStats.getDefense(5));
        assertEquals(4675, FighterStats.hp[5]);
        assertEquals(3675, FighterStats.mp[5]);
        assertEquals(78, FighterStats.skillPoints[5]);
        assertEquals(50, FighterStats.attackBonus[0]);
        for (int i = 0; i < 6; i++) {
            assertEquals(10, SkillUtil.getSkillLevel(5, DataTable.skillIds[5][i]));
            assertEquals(i, SkillUtil.findSkillSlot(5, DataTable.skillIds[5][i]));
        }
        assertEquals(1, SkillUtil.getSkillLevel(2, 12));
        assertEquals(0, SkillUtil.getSkillLevel(2, 13));
        assertTrue(SkillFlags.usable[5][9]);
    }

    @Test
    public void equipSwapsWithTheBagAndUnequipReverses() {
        Formation.equip(0, 0, 16);
        Inventory.addItem("17");
        Formation.equip(0, 0, 17);
        assertEquals(17, Formation.equipment[0][0]);
        // Swapping 17 in for 16 raises attackBonus to 80 and sends 16 back to the bag as its id
        // string.
        assertEquals(80, FighterStats.attackBonus[0]);
        assertEquals("[16]", Inventory.equipList[0].toString());
        // 雕翎帽: max HP and MP +100; current HP only follows down
        Inventory.addItem("49");
        Formation.equip(0, 1, 49);
        assertEquals(400, FighterStats.getMaxHp(0));
        assertEquals(300, FighterStats.getMaxMp(0));
        assertEquals("[16]", Inventory.equipList[0].toString());
        FighterStats.hp[0] = 400;
        Formation.unequip(0, 1);
        assertEquals(-1, Formation.equipment[0][1]);
        // Unequipping from 400 drops HP to the new maximum of 300, and the item is appended after
        // 16 in the bag.
        assertEquals(300, FighterStats.hp[0]);
        assertEquals(200, FighterStats.getMaxMp(0));
        assertEquals("[16, 49]", Inventory.equipList[0].toString());
        // 闪雷靴: speed +35, evasion +5
        Inventory.addItem("63");
        Formation.equip(0, 3, 63);
        // Speed shows in skillPoints: 15 rises to 50 with the boots on and falls back to 15 once
        // they're off, while evasion goes from 10 to 15 and back.
        assertEquals(50, FighterStats.skillPoints[0]);
        assertEquals(15, FighterStats.getEvasion(0));
        Formation.unequip(0, 3);
        assertEquals(15, FighterStats.skillPoints[0]);
        assertEquals(10, FighterStats.getEvasion(0));
    }
}
