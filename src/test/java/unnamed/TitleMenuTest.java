/*
 * Checks that the game starts on the title menu and that each title-menu item, chosen by simulated
 * key presses, leads to the expected screen or menu state. One emulated midlet is started once and
 * shared by all tests. Each test gets a fresh MainMenuScreen with the save store deleted. After
 * each test the midlet's game screen is cleared, so later tests that assert it is null are not
 * misled by an earlier test's scene.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import sky.Hmidlet.KMidlet;

/** The program's start and the title menu's jobs, driven by key codes. */
public class TitleMenuTest {

    private static KMidlet midlet;
    private static Displayable shownAtStart;
    private final Graphics g = Image.createImage(240, 320).getGraphics();
    private MainMenuScreen menu;

    @BeforeClass
    public static void startGame() throws Exception {
        midlet = Emulator.midlet();
        // Polls at most 40 times at 50 ms, about two seconds; if nothing is shown by then,
        // shownAtStart stays null and the first test fails its instanceof check.
        for (int i = 0; i < 40 && Display.getDisplay(midlet).getCurrent() == null; i++) {
            Thread.sleep(50);
        }
        shownAtStart = Display.getDisplay(midlet).getCurrent();
    }

    @Before
    public void titleMenu() throws Exception {
        // Every test starts with no save record, which the new-game and load tests rely on; the
        // catch below absorbs the failure when the store does not exist yet.
        deleteSave();
        menu = new MainMenuScreen(midlet, false);
        menu.activate();
    }

    @After
    public void stopGame() {
        // The midlet is static and shared across tests, so a scene left here would break the
        // assertNull checks in later tests.
        midlet.gameScreen = null;
    }

    private static void deleteSave() {
        try {
            RecordStore.deleteRecordStore(GameConfig.saveStoreName);
        } catch (Exception e) {
            // no save yet
        }
    }

    /**
     * item is a zero-based position on the menu line; for example, choose(4) presses right four
     * times and then fire. The paint afterwards lets changes that the screen applies while drawing
     * take effect before the test asserts.
     */
    private void choose(int item) {
        for (int i = 0; i < item; i++) {
            menu.keyPressed(GameConfig.keyRight);
        }
        menu.keyPressed(GameConfig.keyFire);
        menu.paint(g);
    }

    @Test
    public void startsOnTheTitleMenuFullScreen() {
        assertTrue(shownAtStart instanceof MainMenuScreen);
        assertEquals(240, shownAtStart.getWidth());
        assertEquals(320, shownAtStart.getHeight());
        MainMenuScreen first = (MainMenuScreen) shownAtStart;
        assertTrue(first.initialized);
        assertEquals("http://localhost/", first.moreGamesUrl);
    }

    @Test
    public void musicPromptThenTheMenuLine() {
        // With true the screen starts in state 0, the music prompt; pressing soft right there is
        // expected to set the volume to 0 and move on to state 1.
        MainMenuScreen first = new MainMenuScreen(midlet, true);
        first.activate();
        first.paint(g);
        assertEquals(0, first.state);
        first.keyPressed(GameConfig.keySoftRight);
        assertEquals(0, midlet.volume);
        assertEquals(1, first.state);
    }

    @Test
    public void newGameReachesTheIntro() {
        choose(0);
        Scene game = midlet.gameScreen;
        assertTrue(game instanceof GameScene);
        assertEquals(game.introState, game.state);
        assertTrue(game.introScene != null);
        assertNull(midlet.menuScreen);
    }

    @Test
    public void newGameOverASaveAsksFirst() throws Exception {
        // Writes a record that starts with the save tag, written by writeUTF, so the menu treats
        // the store as holding a save.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(GameConfig.saveTag);
        RecordStore store = RecordStore.openRecordStore(GameConfig.saveStoreName, true);
        store.addRecord(bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
        // A save exists, so no game is created yet; soft right declines and returns to state 1,
        // and on the second try soft left accepts and starts the intro.
        choose(0);
        assertNull(midlet.gameScreen);
        menu.keyPressed(GameConfig.keySoftRight);
        assertEquals(1, menu.state);
        choose(0);
        menu.keyPressed(GameConfig.keySoftLeft);
        assertEquals(midlet.gameScreen.introState, midlet.gameScreen.state);
    }

    @Test
    public void loadWithoutASaveShowsTheMessage() {
        choose(1);
        assertNull(midlet.gameScreen);
        // State 8 is the no-save message; fire followed by two paints is expected to return to
        // state 1.
        assertEquals(8, menu.state);
        menu.keyPressed(GameConfig.keyFire);
        menu.paint(g);
        menu.paint(g);
        assertEquals(1, menu.state);
    }

    @Test
    public void loadContinuesTheSavedGame() {
        GameScene saved = Emulator.newGame();
        CurrentState.current = 8;                // free walking in the town: no story is due
        saved.mapScene.stageId = 1;
        FighterStats.silver = 777;
        // Silver is cleared after committing, so reading 777 after loading shows the value came
        // from the save.
        saved.saveData.commit();
        FighterStats.silver = 0;
        choose(1);
        Scene game = midlet.gameScreen;
        assertEquals(game.mapState, game.state);
        assertEquals(1, game.mapScene.stageId);
        assertEquals(8, CurrentState.current);
        assertEquals(777, FighterStats.silver);
    }

    @Test
    public void helpPagesOpenAndClose() {
        choose(2);
        assertEquals(2, menu.state);
        // Down then fire opens a help page (state 3); two soft-right presses back out through
        // state 2 to state 1.
        menu.keyPressed(GameConfig.keyDown);
        menu.keyPressed(GameConfig.keyFire);
        menu.paint(g);
        assertEquals(3, menu.state);
        menu.keyPressed(GameConfig.keySoftRight);
        menu.keyPressed(GameConfig.keySoftRight);
        assertEquals(1, menu.state);
    }

    @Test
    public void settingsChangeTheVolume() {
        midlet.volume = 1;
        choose(4);
        // Volume goes from 1 to 2, then from 2 to 3, and a further right press is expected to
        // leave it at 3; left then lowers it to 2.
        menu.keyPressed(GameConfig.keyRight);
        assertEquals(2, midlet.volume);
        menu.keyPressed(GameConfig.keyRight);
        menu.keyPressed(GameConfig.keyRight);
        assertEquals(3, midlet.volume);
        menu.keyPressed(GameConfig.keyLeft);
        menu.paint(g);
        assertEquals(2, midlet.volume);
    }

    @Test
    public void exitAsksFirst() {
        choose(6);
        assertEquals(6, menu.state);
        menu.keyPressed(GameConfig.keySoftRight);
        assertEquals(1, menu.state);
    }

    @Test
    public void pauseAndResume() {
        // Pausing the menu is expected to put it in state 11, and fire resumes it to state 1 with
        // the pause flag cleared.
        menu.keyPressed(GameConfig.keyRight);
        midlet.menuScreen = menu;
        midlet.pauseApp();
        assertEquals(11, menu.state);
        menu.keyPressed(GameConfig.keyFire);
        assertEquals(1, menu.state);
        assertFalse(menu.menuPauseSaved);

        // The second half repeats the pause with a game scene as the active screen: pausing sets
        // state -99, and paint followed by fire resumes the intro.
        GameScene game = new GameScene(midlet, true);
        midlet.menuScreen = null;
        midlet.gameScreen = game;
        midlet.pauseApp();
        assertEquals(-99, game.state);
        game.paint(g);
        game.keyPressed(GameConfig.keyFire);
        assertEquals(game.introState, game.state);
        assertFalse(game.pauseSaved);
    }
}
