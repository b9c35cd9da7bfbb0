package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** Cutscenes as the map engine runs them: frames of update() and paint(g), the fire key for the text. */
public class StoryTest {

    private static final int FIRE = -5;

    private GameScene scene;
    private MapScene map;
    private Graphics g;
    /** The story states that started, with their stage, in order, and the battles asked for (as -state). */
    private Vector seen = new Vector();

    @Before
    public void newGame() {
        scene = new GameScene(Emulator.midlet(), true);
        FighterStats.resetAll();
        Inventory.reset();
        Formation.reset();
        SkillUtil.reset();
        SkillFlags.reset();
        scene.loadUnitTable();
        scene.start();
        scene.state = scene.mapState;
        map = scene.mapScene;
        g = Image.createImage(240, 320).getGraphics();
    }

    /** One frame of the map state; a battle asked for is noted and counted as won. */
    private void frame() {
        if (scene.state == scene.battleState) {
            seen.addElement(new Integer(-CurrentState.current));
            scene.battleScreen = null;
            GameConfig.isBattle = false;
            scene.state = scene.mapState;
        }
        StoryScene before = scene.scene;
        map.update();
        if (scene.scene != null && scene.scene != before) {
            seen.addElement(CurrentState.current + "@" + map.stageId);
        }
        map.paint(g);
    }

    /** Frames with the fire key every other frame, until no story runs or is due, at most n frames. */
    private void play(int n) {
        for (int i = 0; i < n; i++) {
            if (i % 2 == 0 && scene.scene != null) {
                map.keyPressed(FIRE);
            }
            frame();
            if (scene.scene == null && i > 0 && scene.state == scene.mapState) {
                frame();
                if (scene.scene == null) {
                    return;
                }
            }
        }
    }

    private String seen() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < seen.size(); i++) {
            b.append(seen.elementAt(i)).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void aNewGamePlaysTheFirstStoriesInOrderToTheFirstFreeWalk() {
        play(6000);
        assertEquals("5@5 -6 7@5 9@10 11@6", seen());   // 5 asks for the battle of 6; 7 and 9 change the stage
        assertEquals(12, CurrentState.current);
        assertEquals(6, map.stageId);
        assertNull(scene.scene);
        assertFalse(map.narrationActive);
        int y = scene.party.leader.y;
        map.keyPressed(GameConfig.keyUp);
        frame();
        frame();
        map.keyReleased(GameConfig.keyUp);
        assertTrue(scene.party.leader.y < y);
    }

    @Test
    public void theTextWaitsForTheFireKeyAndEachPressShowsTheNextLine() {
        map.update();                                      // state 4 starts story 5 on its chapter card
        StoryScene story = scene.scene;
        for (int i = 0; i < 30; i++) {
            frame();
        }
        assertEquals(0, story.step);
        assertTrue(map.narrationActive);
        map.keyPressed(FIRE);
        frame();
        assertEquals(1, story.step);                       // the card is gone; the fade back in runs
        frame();
        frame();
        map.keyPressed(FIRE);                              // no text on the screen: the key does nothing
        for (int i = 0; i < 30; i++) {
            frame();
        }
        assertEquals(2, story.step);
        assertEquals(0, story.eventId);
        map.keyPressed(FIRE);
        frame();
        assertEquals(1, story.eventId);
        frame();
        assertEquals(3, story.step);                       // eventId 1 was awaited: the camera moves
        while (story.step == 3) {
            frame();
        }
        frame();                                           // the next line shows
        for (int i = 0; i < 3; i++) {
            map.keyPressed(FIRE);
            frame();
        }
        assertEquals(4, story.eventId);
    }

    @Test
    public void hidingAnInstanceClearsOnlyItsFlag() {
        CurrentState.current = 6;                          // stage 5 in state 6 places rows of instances
        map.changeStage(5, 1);
        frame();
        StoryScene story = scene.scene;
        assertNotNull(story);
        while (story.step < 4) {                           // 7 hides instances (1,0), (0,0), (0,1) in turn
            map.keyPressed(FIRE);
            frame();
        }
        boolean[][] shown = map.actorLayer.shown;
        assertFalse(shown[0][0]);
        assertFalse(shown[0][1]);
        assertFalse(shown[1][0]);
        assertTrue(shown[2][0]);
        assertTrue(shown[3][0]);
    }

    @Test
    public void aStoryChangesTheParty() {
        CurrentState.current = 32;                         // stage 1 in state 32 starts story 33
        map.changeStage(1, 1);
        play(3000);
        assertEquals(34, CurrentState.current);
        assertEquals(2, scene.party.memberCount());        // slot 3 emptied, fighter 5 in slot 2 for 1
        assertEquals(5, scene.party.slot2);
    }
}
