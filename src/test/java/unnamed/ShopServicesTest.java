package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** Buying, selling, the save-point services and the paid services, driven as the Scene drives them. */
public class ShopServicesTest {

    /**
     * Keys come from GameConfig, so the test follows the configured codes.
     */
    private static final int OK = GameConfig.keyFire;
    private static final int BACK = GameConfig.keySoftRight;

    private GameScene scene;
    private Graphics g;

    @Before
    public void newGame() {
        scene = Emulator.newGame();
        g = Image.createImage(240, 320).getGraphics();
    }

    /**
     * The count is read from the parallel list at the id's index, and is 0 when the id is absent.
     */
    private static int count(String id) {
        int i = Inventory.itemList[0].indexOf(id);
        return i < 0 ? 0 : Integer.parseInt(Inventory.itemList[1].elementAt(i).toString());
    }

    /** The merchant's shop: one frame, then each key followed by a frame. */
    private ShopPanel shop(int type, int[] keys) {
        // Mode and town are set before initShopPanel builds the panel. One render runs before any
        // key, as a first frame would.
        scene.shopMode = type;
        scene.isTown = true;
        scene.initShopPanel();
        ShopPanel p = scene.shopPanel;
        p.render(g);
        for (int i = 0; i < keys.length; i++) {
            p.onKeyPressed(keys[i]);
            p.render(g);
        }
        return p;
    }

    @Test
    public void buyingTakesThePriceAndAddsTheItem() {
        // Three OKs buy one item 0: 1000 - 30 = 970.
        shop(1, new int[] { OK, OK, OK });
        assertEquals(1000 - 30, FighterStats.silver);
        assertEquals(1, count("0"));
    }

    @Test
    public void fullBagOrTooLittleSilverRefuses() {
        // Ids 18 to 45 are 28 equipment entries, so the bag is full and shop 3's item 17 is
        // refused with no silver taken.
        for (int id = 18; id < 46; id++) {
            Inventory.addItem("" + id);
        }
        shop(3, new int[] { OK, OK });
        assertEquals(1000, FighterStats.silver);
        assertEquals(-1, Inventory.equipList[0].indexOf("17"));

        // 29 is one short of the price of 30.
        FighterStats.silver = 29;
        scene.shopPanel = null;
        shop(1, new int[] { OK, OK, OK });
        assertEquals(29, FighterStats.silver);
        assertEquals(0, count("0"));
        // Closing the message leads to the paid silver service, which returns to the shop.
        scene.shopPanel.onKeyPressed(OK);
        scene.shopPanel.render(g);
        assertEquals(scene.dialogState, scene.state);
        assertEquals(GameConfig.shopHintId, scene.dialogType);
        assertEquals(scene.shopState, scene.dialogExtra);
    }

    @Test
    public void sellingPaysAndRemoves() {
        Inventory.addItem("0");
        Inventory.addItem("0");
        scene.isTown = false;
        scene.initStorage();
        StorageScreen s = scene.storageScreen;
        // The keys visit the equipment list first, then the item list, and two BACKs leave the
        // storage screen.
        int[] keys = { GameConfig.keyRight, OK, OK, BACK, GameConfig.keyLeft, OK, OK, OK, OK, BACK, BACK };
        s.render(g);
        for (int i = 0; i < keys.length; i++) {
            s.keyPressed(keys[i]);
            s.render(g);
        }
        // The empty equipment list sold nothing; one of the two 腊肉干 went for a quarter of 30.
        assertEquals(1000 + 7, FighterStats.silver);
        assertEquals(1, count("0"));
        assertEquals(scene.homeScene, scene.state);
        assertNull(scene.storageScreen);
    }

    /** The save point's menu: down to the entry, then the keys, a frame after each. */
    private EffectScreen inn(int entry, int[] keys) {
        // DOWN is pressed once per entry to reach it, with a render after every key.
        scene.initEffects();
        EffectScreen e = scene.effectScreen;
        e.render(g);
        for (int i = 0; i < entry; i++) {
            e.keyPressed(GameConfig.keyDown);
            e.render(g);
        }
        for (int i = 0; i < keys.length; i++) {
            e.keyPressed(keys[i]);
            e.render(g);
        }
        return e;
    }

    @Test
    public void recoverAllIsFreeBelowLevelTenElsePaid() {
        FighterStats.hp[0] = 1;
        FighterStats.mp[1] = 0;
        // Entry 1 restores everyone, and below level 10 it costs nothing.
        inn(1, new int[] { OK, OK });
        assertEquals(FighterStats.getMaxHp(0), FighterStats.hp[0]);
        assertEquals(FighterStats.getMaxMp(1), FighterStats.mp[1]);
        assertEquals(1000, FighterStats.silver);

        // Average level (20 + 20 + 20) / 3 = 20: 200 silver, after "好的".
        FighterStats.level[0] = 20;
        FighterStats.level[1] = 20;
        FighterStats.hp[0] = 1;
        // The third OK answers the confirmation that a paid recovery asks for.
        inn(1, new int[] { OK, OK, OK });
        assertEquals(FighterStats.getMaxHp(0), FighterStats.hp[0]);
        assertEquals(800, FighterStats.silver);

        // All full: nothing to pay. Too little silver: nothing healed, then the paid service.
        inn(1, new int[] { OK, OK });
        assertEquals(800, FighterStats.silver);
        // 199 is one short of the 200 asked.
        FighterStats.silver = 199;
        FighterStats.hp[0] = 1;
        inn(1, new int[] { OK, OK, OK });
        assertEquals(1, FighterStats.hp[0]);
        assertEquals(199, FighterStats.silver);
        assertEquals(scene.dialogState, scene.state);
        // dialogParam holds the inn state, so the paid-service dialog returns there.
        assertEquals(scene.innState, scene.dialogParam);
    }

    @Test
    public void levelForSilverUpToTheCap() {
        // Entry 3 raises fighter 0 one level for 100 silver: level 1 to 2, silver 1000 to 900.
        inn(3, new int[] { OK, OK, OK });
        assertEquals(2, FighterStats.level[0]);
        assertEquals(900, FighterStats.silver);

        // At the cap neither the level nor the silver changes.
        FighterStats.level[0] = FighterStats.levelCapMain;
        inn(3, new int[] { OK, OK, OK });
        assertEquals(FighterStats.levelCapMain, FighterStats.level[0]);
        assertEquals(900, FighterStats.silver);
    }

    @Test
    public void paidServiceSendsAndEndsUnpaid() {
        // The save point's first entry opens the service list; its first service is double experience.
        inn(0, new int[] { OK });
        assertEquals(scene.serviceState, scene.state);
        scene.initCreditsScreen();
        scene.creditsScreen.render(g);
        scene.creditsScreen.keyPressed(OK);
        scene.creditsScreen.render(g);
        assertEquals(scene.dialogState, scene.state);
        // Dialog type 5 is the one the service list opens.
        assertEquals(5, scene.dialogType);

        // Confirm and cancel differ here, so an SMS counted as paid would show in nextScene.
        scene.switchTo(1, scene.mapState, scene.homeScene, false);
        scene.initDialogs();
        DialogScreen d = scene.dialogScreen;
        d.render(g);
        // Soft left starts the send, and the two renders let it run before BACK.
        d.onKeyPressed(GameConfig.keySoftLeft);
        d.render(g);
        d.render(g);
        d.onKeyPressed(BACK);
        d.render(g);
        // The first BACK does not leave. The second ends the dialog on the cancel route.
        assertFalse(scene.sceneChanged);
        d.onKeyPressed(BACK);
        assertTrue(scene.sceneChanged);
        assertEquals(scene.homeScene, scene.nextScene);
        // Nothing is granted: no progress, no saved data, no confirm flag, and silver and bag are
        // as at the start.
        assertEquals(0, d.progress);
        assertFalse(d.hasSavedData());
        assertFalse(GameConfig.confirmPressed);
        assertEquals(1000, FighterStats.silver);
        assertEquals(0, Inventory.itemList[0].size());
    }
}
