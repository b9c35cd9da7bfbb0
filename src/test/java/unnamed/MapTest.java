package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The map state driven as the Scene drives it: frames of update() and paint(g), key presses, from a new game. */
public class MapTest {

    /**
     * Key codes as keyPressed receives them. Key '7' is sent as its character.
     */
    private static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    private GameScene scene;
    private MapScene map;
    private Graphics g;

    @Before
    public void newGame() {
        scene = Emulator.newGame();
        map = scene.mapScene;
        g = Image.createImage(240, 320).getGraphics();
    }

    /** One frame of the map state, as the Scene runs it. */
    private void frame() {
        // Frames run only in the map state, so once a battle, shop or other screen takes over, the
        // hero stays still, as under the Scene.
        if (scene.state == scene.mapState) {
            map.update();
            map.paint(g);
        }
    }

    /** Holds a direction key for n frames. */
    private void walk(int key, int n) {
        map.keyPressed(key);
        for (int i = 0; i < n; i++) {
            frame();
        }
        // One more frame after the release lets the map see the key go up before the next walk.
        map.keyReleased(key);
        frame();
    }

    private void key(int k) {
        map.keyPressed(k);
        frame();
    }

    /** A state of free walking (no story is due) on the given stage. */
    private void freeWalk(int state, int stage, int variant) {
        // The counter is set before changeStage so the stage loads with no story due. One frame
        // settles the load.
        CurrentState.current = state;
        map.changeStage(stage, variant);
        frame();
    }

    private AnimatedSprite hero() {
        return scene.party.leader;
    }

    @Test
    public void newGameStartsOnStageFiveAtItsEntryAndPlaysTheFirstStory() {
        assertEquals(5, map.stageId);
        assertEquals(112, hero().x);
        assertEquals(77, hero().y);
        // The first update starts the first story and moves the counter from 4 to 5.
        map.update();
        assertEquals(5, CurrentState.current);
        assertNotNull(scene.scene);
    }

    @Test
    public void blockedCellsAndTheMapEdgeStopTheHero() {
        freeWalk(8, 5, 1);
        walk(LEFT, 30);
        assertEquals(25, hero().x);   // the border column ends at x 16, the feet box reaches 9 to the left
        // Pressing into the edge again moves the hero neither way.
        walk(LEFT, 3);
        assertEquals(25, hero().x);
        assertEquals(77, hero().y);
        walk(DOWN, 15);
        walk(RIGHT, 120);
        assertEquals(215, hero().x);  // the right column starts at x 224, the feet box ends flush against it
    }

    @Test
    public void exitsRouteAsMapSceneSays() {
        freeWalk(8, 5, 1);
        walk(UP, 12);
        assertEquals(6, map.stageId);            // hxgd exit 0 -> stage 6, variant 2
        assertEquals(64, hero().x);
        assertEquals(282, hero().y);
        freeWalk(12, 5, 2);
        walk(DOWN, 6);                           // exit 1 at state 12: a hint, no move
        assertEquals(5, map.stageId);
        assertNotNull(map.pendingDialog);
        // Fire closes the hint.
        key(FIRE);
        assertNull(map.pendingDialog);
        frame();
        assertNull(map.pendingDialog);           // still on the exit: the hint does not repeat
        // Stepping off the exit and back on arms the hint again.
        walk(UP, 3);
        walk(DOWN, 3);
        assertNotNull(map.pendingDialog);        // stepped off and on again
    }

    @Test
    public void aChestGivesItsItemOnceAndStaysShutWhenTheBagIsFull() {
        freeWalk(8, 5, 1);
        walk(RIGHT, 10);                         // up to the chest {179,82}: item 49, chest 2
        assertEquals(154, hero().x);
        // Writing 28 distinct ids with count "1" straight into the lists makes the bag full for
        // the chest's item.
        for (int i = 0; i < 28; i++) {
            Inventory.equipList[0].addElement("" + (100 + i));
            Inventory.equipList[1].addElement("1");
        }
        // With the bag full, fire at the chest leaves it shut.
        key(FIRE);
        key(FIRE);
        assertFalse(scene.chestOpened[2]);
        Inventory.reset();
        key(FIRE);
        assertTrue(scene.chestOpened[2]);
        // More presses after the chest opens give nothing more: one entry, count 1.
        key(FIRE);
        key(FIRE);
        key(FIRE);
        assertEquals("49", Inventory.equipList[0].elementAt(0));
        assertEquals("1", Inventory.equipList[1].elementAt(0));
        assertEquals(1, Inventory.equipList[0].size());
    }

    @Test
    public void talkingToAMerchantShowsTheLinesThenBuyOrSell() {
        freeWalk(8, 1, 1);
        hero().setPosition(264, 390);            // below the medicine merchant at {264,346}
        walk(UP, 10);
        assertEquals(353, hero().y);             // the merchant stops the hero
        key(FIRE);
        assertEquals("\u836f\u54c1\u5546", map.questHandler.texts[0][1]);
        assertTrue(scene.party.inDialog);
        key(FIRE);                               // the last line read: buy, sell or back
        assertTrue(scene.party.inDialog);
        // After the merchant's lines the map state holds until a choice is made.
        assertEquals(scene.mapState, scene.state);
        key(FIRE);
        assertFalse(scene.party.inDialog);
        assertEquals(scene.shopState, scene.state);
        assertEquals(1, scene.shopMode);
        assertTrue(scene.isTown);
        // The state is put back by hand to reach the other choice. DOWN moves from buy to sell.
        scene.state = scene.mapState;
        key(FIRE);
        key(FIRE);
        key(DOWN);
        key(FIRE);
        assertEquals(scene.sellState, scene.state);
    }

    @Test
    public void monstersStartABattleAndSavePointsOpenTheirServices() {
        freeWalk(8, 5, 1);
        hero().setPosition(139, 100);            // above the monster at {139,124}
        walk(DOWN, 3);
        assertEquals(scene.battleState, scene.state);
        assertNotNull(scene.battleScreen);
        // The battle is dropped by hand, as if won.
        scene.battleScreen = null;
        scene.state = scene.mapState;
        walk(DOWN, 3);                           // the marker is gone
        assertEquals(scene.mapState, scene.state);
        hero().setPosition(116, 290);            // above the save point at {116,322}
        walk(DOWN, 4);
        assertEquals(scene.innState, scene.state);
    }

    @Test
    public void theWorldMapSendsThePartyToTheChosenCity() {
        freeWalk(8, 5, 2);
        walk(DOWN, 6);                           // hxgd exit 1: the world map at city 6
        assertEquals(scene.bigMapState, scene.state);
        assertEquals(6, scene.bigMapPanel.state);
        // UP picks the next city and FIRE confirms. A render follows, as a frame would, before the
        // stage is checked.
        scene.bigMapPanel.handleInput(UP);
        scene.bigMapPanel.handleInput(FIRE);
        scene.bigMapPanel.render(g);
        assertEquals(1, map.stageId);
        assertEquals(305, hero().x);             // jyc variant 1: camera -184, hero on the screen at 121
        assertEquals(100, hero().y);
        assertTrue(scene.sceneChanged);
        assertEquals(scene.mapState, scene.nextScene);
    }

    @Test
    public void keySevenShowsTheAreaMapUntilBack() {
        freeWalk(8, 5, 1);
        key('7');
        assertEquals(scene.regionState, scene.state);
        scene.regionInfo.render(g);
        // -7 is the back key, which returns to the map state.
        scene.regionInfo.onKeyPressed(-7);
        assertEquals(scene.mapState, scene.state);
    }

    @Test
    public void anEndedStoryMovesTheCounterOnAndAFinishedOneStartsItsBattle() {
        freeWalk(4, 5, 1);
        map.update();                            // state 4 asks for story 5
        assertEquals(5, CurrentState.current);
        // The ended story is acted on in paint: the counter moves from 5 to 6 and the story is
        // cleared.
        map.sceneEnded = true;
        map.paint(g);
        assertNull(scene.scene);
        assertEquals(6, CurrentState.current);
        assertEquals(scene.mapState, scene.state);
        map.update();                            // state 6 asks for story 7
        assertEquals(7, CurrentState.current);
        map.sceneEnded = true;
        // With storyFinished also set, the counter moves from 7 to 8, the story's battle starts
        // and the flag is cleared.
        map.storyFinished = true;
        map.paint(g);
        assertEquals(8, CurrentState.current);
        assertEquals(scene.battleState, scene.state);
        assertFalse(map.storyFinished);
    }
}
