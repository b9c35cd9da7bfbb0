/*
 * Checks the bag and the item table through the static Inventory state that the setup rebuilds for
 * each test. Items and equipment are kept as pairs of lists, ids in [0] and counts in [1], so a
 * repeated id raises a count instead of adding an entry. Price, power and effects come straight
 * from table rows, and applyEffect both changes a fighter's stats and uses up one of the item.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The bag and the item table: items enter, stack and leave; a full bag; an item's effect. */
public class InventoryTest {

    /**
     * Inventory, FighterStats and the unit table are static and shared, so they are reset before
     * each test to keep one test's counts out of another.
     */
    @Before
    public void newGame() {
        Emulator.boot();
        new GameInitializer().initGameData();
        ItemTable.loadItemTable();
        new DataLoader().loadAll();
        FighterStats.resetAll();
        Inventory.reset();
        new GameScene(null, true).loadUnitTable();
        // Layout 1 is the one under which 28 equipment ids fill the bag in the full-bag test.
        GameConfig.layout = 1;
    }

    @Test
    public void itemsEnterStackAndLeave() {
        // Two "0"s share one entry with count 2, while "16" goes to the equipment lists.
        Inventory.addItem("0");
        Inventory.addItem("0");
        Inventory.addItem("16");
        assertEquals("[0]", Inventory.itemList[0].toString());
        assertEquals("[2]", Inventory.itemList[1].toString());
        assertEquals("[16]", Inventory.equipList[0].toString());
        // With false one unit is removed; once the count reaches zero, the whole entry goes.
        Inventory.removeEntry(Inventory.itemList, "0", false);
        assertEquals("[1]", Inventory.itemList[1].toString());
        Inventory.removeEntry(Inventory.itemList, "0", false);
        assertEquals(0, Inventory.itemList[0].size());
        // "16" now has count 2, yet removing with true clears the entry, so true drops the whole
        // stack.
        Inventory.addItem("16");
        Inventory.removeEntry(Inventory.equipList, "16", true);
        assertEquals(0, Inventory.equipList[1].size());
        // the quest items (StageController: the last two rows of the table)
        Inventory.addItem("" + (Tracks.texts.length - 2));
        // With false the call only reports that item 73 is held; with true it also takes it, so
        // the third call finds none.
        assertTrue(Inventory.takeItem(73, false));
        assertTrue(Inventory.takeItem(73, true));
        assertFalse(Inventory.takeItem(73, false));
    }

    @Test
    public void tableRowsGivePriceLevelAndEffects() {
        // Row 0 costs 30 and has power 300; row 19 costs 3000 and lists two {type, amount} pairs,
        // while row 10 lists none.
        assertEquals(30, Inventory.getPrice(0));
        assertEquals(300, Inventory.getPower(0));
        assertEquals(3000, Inventory.getPrice(19));
        assertEquals(30, Inventory.getPower(19));
        int[][] e = Inventory.getEffectList(19);
        assertEquals(2, e.length);
        assertEquals(2, e[0][0]);
        assertEquals(300, e[0][1]);
        assertEquals(6, e[1][0]);
        assertEquals(5, e[1][1]);
        assertEquals(0, Inventory.getEffectList(10).length);
    }

    @Test
    public void fullBagTakesNoNewEquipmentButConsumeMakesRoom() {
        // Ids 16 to 43 make 28 separate equipment entries.
        for (int id = 16; id < 44; id++) {
            Inventory.addItem("" + id);
        }
        // A new id finds no room, but an id already held can still stack.
        assertTrue(Inventory.isBagFull(44));
        assertFalse(Inventory.isBagFull(16));
        // On a full bag the last entry, 43, gives way to 44, so the size stays 28.
        Inventory.addEquipment("44");
        assertEquals(28, Inventory.equipList[0].size());
        assertEquals("44", Inventory.equipList[0].lastElement());
        assertEquals(-1, Inventory.equipList[0].indexOf("43"));
        Inventory.addEquipment("16");
        assertEquals("2", Inventory.equipList[1].elementAt(0));
        // Under layout 0 the remaining 27 entries still count as full.
        GameConfig.layout = 0;
        Inventory.removeEntry(Inventory.equipList, "44", false);
        assertTrue(Inventory.isBagFull(44));
    }

    @Test
    public void itemEffectOnAFighter() {
        Inventory.addItem("0");
        Inventory.addItem("0");
        FighterStats.hp[2] = 10;
        // 10 + 300 gives 310 and one "0" is used; the second use stops at 320 rather than 610, so
        // the gain has a ceiling.
        Inventory.applyEffect(2, 0);
        assertEquals(310, FighterStats.hp[2]);
        assertEquals("[1]", Inventory.itemList[1].toString());
        Inventory.applyEffect(2, 0);
        assertEquals(320, FighterStats.hp[2]);
        assertEquals(0, Inventory.itemList[0].size());
        FighterStats.mp[1] = 0;
        Inventory.applyEffect(1, 13);
        assertEquals(132, FighterStats.mp[1]);
        Inventory.applyEffect(5, 74);
        assertEquals(51000, FighterStats.soulPoints[5]);
    }
}
