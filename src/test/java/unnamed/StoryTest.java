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
        scene = Emulator.newGame();
        map = scene.mapScene;
        g = Image.createImage(240, 320).getGraphics();
    }

    /** One frame of the map state; a battle asked for is noted and counted as won. */
    private void frame() {
        // A battle is cleared before the update, as if won, so the story run goes on.
        if (scene.state == scene.battleState) {
            seen.addElement(new Integer(-CurrentState.current));
            scene.battleScreen = null;
            GameConfig.isBattle = false;
            scene.state = scene.mapState;
        }
        StoryScene before = scene.scene;
        map.update();
        // A story is noted once, on the frame it replaces the one before.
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
            // After the first frame, a free map gets one more frame, and play returns only if
            // still no story is due.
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
        // The hero then walks up, so the map is in free walking.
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
        // Rows not hidden keep their flag.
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

    /** Each story state with the stage whose map starts it (on load or by its trigger). */
    private static final String STORIES = "-99:20 -97:20 5:5 7:5 9:10 11:6 13:6 15:6 17:7 19:7 21:7 23:8 25:8 27:5"
            + " 29:1 31:1 33:1 35:1 37:4 39:4 41:1 43:10 45:5 47:9 49:9 51:9 53:10 55:13 57:12 59:11 61:14 63:17"
            + " 65:18 67:18 69:18 71:14 73:10 75:10 77:11 79:11 81:12 83:13 85:14 87:10 89:9 91:19 93:19 95:20"
            + " 97:21 99:21 101:21 103:10 105:15 107:15 109:15 111:15 113:16 115:15 117:15 119:15 121:15 123:16"
            + " 125:15 127:22 129:23 131:23 133:24 135:24 137:24 139:24 141:24 151:24 902:9";

    @Test
    public void everyStoryPlaysToItsEndAndAsksForTheStoryBattleThatFollows() {
        // The story battle ids are read once from the first game. Each story then runs in a fresh
        // game.
        scene.initBattleScreen();
        int[] battles = scene.battleScreen.getStoryBattleIds();
        int asked = 0;
        // Each entry is state:stage, so "5:5" means story 5 starts on stage 5.
        String[] stories = STORIES.split(" ");
        for (int n = 0; n < stories.length; n++) {
            int colon = stories[n].indexOf(':');
            int state = Integer.parseInt(stories[n].substring(0, colon));
            newGame();
            // The counter is set one below the story so that loading the stage asks for it.
            CurrentState.current = state - 1;
            map.changeStage(Integer.parseInt(stories[n].substring(colon + 1)), 1);
            map.update();
            if (scene.scene == null) {
                map.setDone(false);                        // the story of a map trigger
                map.update();
            }
            StoryScene story = scene.scene;
            assertEquals(state, CurrentState.current);
            // The story runs, with fire every other frame, until it is replaced or the state
            // leaves the map. 4000 frames bound the run.
            for (int i = 0; scene.scene == story && scene.state == scene.mapState; i++) {
                assertTrue("story " + state + " stays at step " + story.step, i < 4000);
                if (i % 2 == 0) {
                    map.keyPressed(FIRE);
                }
                map.update();
                map.paint(g);
            }
            boolean battle = scene.state == scene.battleState;
            // A battle must follow exactly when the story's state is one of the story battle ids.
            assertEquals("story " + state, CurrentState.isAnyCurrent(battles), battle);
            asked += battle ? 1 : 0;
        }
        // 18 of the listed stories ask for a battle.
        assertEquals(18, asked);
    }
}
