/*
 * Exercises the reusable grid, scrolling list, message, help-page and trade-count widgets on their
 * own, drawing onto a 240×320 off-screen image. Each test boots the emulator and loads game data
 * and help text first. The four touch arrow areas in GameConfig are shared static state, so after
 * each test they are reset to empty rectangles. Several widgets settle their cursor only when
 * drawn, so the tests draw after giving input and before checking.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The list, grid and message widgets that every menu, shop and battle screen drives. */
public class WidgetsTest {

    private Graphics g;

    @Before
    public void setUp() {
        Emulator.boot();
        new GameInitializer().initGameData();
        HelpText.loadHelpText();
        g = Image.createImage(240, 320).getGraphics();
    }

    @After
    public void clearAreas() {
        GameConfig.upArea = new int[4];
        GameConfig.downArea = new int[4];
        GameConfig.leftArea = new int[4];
        GameConfig.rightArea = new int[4];
    }

    @Test
    public void itemGridCursorStaysOnTheItemsAndWrapsToTheNextRow() {
        // The expected indices show rows of seven cells over 10 items. Down moves 0 to 7 and right
        // moves on to 8 and then 9. Further moves stay at 9, the last item, and down stays there
        // because no row lies below. Up moves 9 to 2.
        ItemGrid grid = new ItemGrid(36, 64, 7, 4);
        grid.drawIcons(g, new int[10]);
        int[] keys = { GameConfig.keyDown, GameConfig.keyRight, GameConfig.keyNum6, GameConfig.keyNum6,
            GameConfig.keyDown, GameConfig.keyUp, GameConfig.keyLeft, GameConfig.keyNum4 };
        int[] expected = { 7, 8, 9, 9, 9, 2, 1, 0 };
        for (int i = 0; i < keys.length; i++) {
            grid.moveCursor(keys[i]);
            assertEquals("key " + i, expected[i], grid.index);
        }
        // Left at 0 stays put, right from the end of a row wraps to the next row (6 to 7), and
        // redrawing with only 3 items clamps index 7 to 2.
        grid.moveCursor(GameConfig.keyLeft);
        assertEquals(0, grid.index);
        grid.index = 6;
        grid.moveCursor(GameConfig.keyRight);
        assertEquals(7, grid.index);
        grid.drawIcons(g, new int[3]);
        grid.drawCursor(g);
        assertEquals(2, grid.index);
    }

    @Test
    public void itemGridFollowsTouchesOnTheArrowAreas() {
        // The areas read as x, y, width, height; for example, the touch (210,150) falls inside the
        // right area, which spans x 200 to 240 and y 140 to 180.
        GameConfig.upArea = new int[] { 100, 0, 40, 40 };
        GameConfig.downArea = new int[] { 100, 280, 40, 40 };
        GameConfig.leftArea = new int[] { 0, 140, 40, 40 };
        GameConfig.rightArea = new int[] { 200, 140, 40, 40 };
        ItemGrid grid = new ItemGrid(36, 64, 7, 4);
        grid.drawIcons(g, new int[9]);
        // With 9 items, right moves 0 to 1 and down moves 1 to 8. Right at 8, the last item, stays
        // at 8. Up gives 1, left gives 0, and down gives 7.
        int[][] touches = { { 210, 150 }, { 110, 290 }, { 210, 150 }, { 110, 10 }, { 10, 150 }, { 110, 290 } };
        int[] expected = { 1, 8, 8, 1, 0, 7 };
        for (int i = 0; i < touches.length; i++) {
            grid.handlePointer(touches[i][0], touches[i][1]);
            assertEquals("touch " + i, expected[i], grid.index);
        }
    }

    @Test
    public void choiceBoxScrollsItsWindowAndWrapsAtBothEnds() {
        ChoiceBox box = new ChoiceBox();
        String[] items = { "a", "b", "c", "d", "e" };
        // With a three-row window, five presses of 8 step through 1 to 4 and wrap to 0. Up from 0
        // wraps to 4, with the cursor on the window's last row, 2.
        int[] selected = { 1, 2, 3, 4, 0 };
        for (int i = 0; i < selected.length; i++) {
            box.onKey(GameConfig.keyNum8);
            box.drawScrollList(g, items, 30, 60, 180, 3);
            assertEquals(selected[i], box.getSelectedIndex());
        }
        box.onKey(GameConfig.keyUp);
        box.drawScrollList(g, items, 30, 60, 180, 3);
        assertEquals(4, box.getSelectedIndex());
        assertEquals(2, box.cursor);
        // After reset, 2 from the first item wraps to the last, and down from the last wraps back
        // to 0.
        box.reset();
        box.onKey(GameConfig.keyNum2);
        box.drawList(g, items);
        assertEquals(4, box.getSelectedIndex());
        box.onKey(GameConfig.keyDown);
        box.drawList(g, items);
        assertEquals(0, box.getSelectedIndex());
    }

    @Test
    public void messageIsDismissedByAConfirmAndStaysSoUntilReset() {
        DialogBox3 box = new DialogBox3();
        String text = "......";
        // Neither a down key nor a centre touch dismisses the message; fire does, and the result
        // stays true until reset.
        box.onKey(GameConfig.keyDown);
        box.onPointer(120, 160);
        assertFalse(box.showMessage(text, g));
        box.onKey(GameConfig.keyFire);
        assertTrue(box.showMessage(text, g));
        assertTrue(box.showMessage(text, g));
        box.reset();
        assertFalse(box.showMessage(text, g));
        // After reset, a touch at (10,300) dismisses the message.
        box.onPointer(10, 300);
        assertTrue(box.showMessage(text, g));
    }

    @Test
    public void helpPageScrollsDownAndResetsToTheTop() {
        DialogBox box = new DialogBox('*');
        // Compares whole pixel arrays: one press and release of 8 must change the picture, and
        // reset must restore the top view exactly.
        int[] top = picture(box);
        box.onKey(GameConfig.keyNum8);
        box.onKeyReleased(GameConfig.keyNum8);
        int[] scrolled = picture(box);
        assertFalse(Arrays.equals(top, scrolled));
        box.reset();
        assertTrue(Arrays.equals(top, picture(box)));
    }

    @Test
    public void tradeCountStaysWithinOneAndTheMaximum() {
        TradeView view = new TradeView();
        // At price 30 and maximum 3, five right presses cap the count at 3 (total 90), and five
        // presses of 4 bring it down to 1 (total 30).
        view.draw(g, "......", 30, 3);
        for (int i = 0; i < 5; i++) {
            view.onKey(GameConfig.keyRight);
        }
        assertEquals(3, view.count);
        assertEquals(90, view.getTotal());
        for (int i = 0; i < 5; i++) {
            view.onKey(GameConfig.keyNum4);
        }
        assertEquals(30, view.getTotal());
        view.onKey(GameConfig.keyUp);
        view.reset();
        assertEquals(1, view.count);
    }

    /** The help pages "操作说明" and "使用规则" as one body (longer than the panel) on a fresh picture. */
    private static int[] picture(DialogBox box) {
        // A new image on each call keeps earlier drawing from carrying into the compared pixels.
        Image img = Image.createImage(240, 320);
        box.drawTextBox(img.getGraphics(), DialogBox.pages[0][2], DialogBox.pages[1][2] + "*" + DialogBox.pages[1][1]);
        int[] rgb = new int[240 * 320];
        img.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }
}
