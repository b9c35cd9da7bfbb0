/*
 * Loads every image, sprite and music file that the code refers to and checks that each is large
 * enough or complete enough for the code that draws or plays it. Images go through Fader.loadImage
 * and are measured against minimum sizes. Sprites are built from a .sprite/.png pair and must have
 * frames for each action their callers select. MIDI files must parse into a first track with more
 * than two events.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;

import org.junit.Before;
import org.junit.Test;

/** Every resource path that the code names loads, with the size or the actions its callers use. */
public class ResourcesTest {

    /** path, least width, least height (from the clip rectangles, cells and frame counts that draw it). */
    private static final String[] IMAGES = {
        "/ui/word 87 195", "/ui/words 56 390", "/ui/words1 37 52", "/ui/sicon 540 18", "/ui/num 66 7", "/ui/num2 77 10",
        "/ui/num3 77 10", "/ui/mon 1 1", "/ui/hl 1 1", "/ui/di 63 2", "/ui/t 63 6", "/ui/atti 100 20",
        "/ui/pi 1500 20", "/ui/d 24 24", "/ui/menu 1 1", "/ui/mi 5 1", "/bigmap/bigmap 1 1", "/bigmap/ch 84 50",
        "/bigmap/bigalert 117 35", "/bigmap/w 240 325", "/fight/ui1 240 1", "/fight/ui2 92 26", "/fight/word1 1 1",
        "/fight/word2 5 1", "/fight/t 63 4", "/fight/he 132 31", "/fight/fj 13 13", "/head/0 146 211",
        "/head/1 139 214", "/head/2 131 212", "/head/3 136 210", "/head/4 1 1", "/head/5 146 212",
    };

    /**
     * The item table is loaded because the equipment icon loop reads Tracks.styles.
     */
    @Before
    public void boot() {
        Emulator.boot();
        ItemTable.loadItemTable();
    }

    @Test
    public void imagesLoadWithTheirDrawnSize() {
        for (int i = 0; i < IMAGES.length; i++) {
            // Each entry splits into a path, a minimum width and a minimum height; "/ui/num 66 7"
            // requires at least 66 by 7.
            String[] f = IMAGES[i].split(" ");
            Image img = load(f[0]);
            // The path is the failure message, so a bad entry names itself.
            assertTrue(f[0], img.getWidth() >= Integer.parseInt(f[1]) && img.getHeight() >= Integer.parseInt(f[2]));
        }
        // Column 3 of each style row names an equipment icon; only its presence is checked.
        for (int id = 0; id < Tracks.styles.length; id++) {
            load("/ui/eq" + Tracks.styles[id][3]);
        }
    }

    @Test
    public void spritesHaveTheActionsTheirCallersSet() {
        // The counter runs 0 to 28 and then jumps to 100 to 105, skipping 22; each of these NPC
        // sheets needs actions 0 to 17.
        for (int id = 0; id <= 105; id = id == 28 ? 100 : id + 1) {
            if (id != 22) {
                check("/npc/" + id, 17);
            }
        }
        check("/other/che", 17);
        check("/ui/ch1", 1);
        check("/other/box1", 1);
        check("/other/box2", 1);
        // These sheets are drawn with action 0 only.
        String[] single = { "/ui/pc", "/other/al", "/xg/2", "/xg/7", "/xg/8", "/xg/10", "/xg/18", "/xg/23",
            "/other/exit", "/other/save", "/other/guang", "/other/guai", "/other/tan", "/other/hy", "/other/hy2" };
        for (int i = 0; i < single.length; i++) {
            check(single[i], 0);
        }
        // Both sheets must be at least 64 pixels wide.
        assertTrue(load("/other/hy").getWidth() >= 64 && load("/other/hy2").getWidth() >= 64);
    }

    @Test
    public void musicParsesAsMidi() throws Exception {
        String[] names = { "title", "chengshi", "yewai", "shanlu", "bei", "zhandou" };
        for (int i = 0; i < names.length; i++) {
            InputStream in = getClass().getResourceAsStream("/music/" + names[i] + ".mid");
            assertNotNull(names[i], in);
            Sequence s = MidiSystem.getSequence(new BufferedInputStream(in));
            // A first track with more than two events rules out an empty sequence.
            assertTrue(names[i], s.getTracks()[0].size() > 2);
        }
    }

    /**
     * Fails with the path when the image is missing, so callers get an image that is never null.
     */
    private static Image load(String path) {
        Image img = Fader.loadImage(path);
        assertNotNull(path, img);
        return img;
    }

    /** Actions 0..last each have a frame with a height, and the sheet is there. */
    private static void check(String path, int last) {
        // The frame data and the sheet are separate files; both must be present.
        AnimatedSprite s = new AnimatedSprite(path + ".sprite", path + ".png");
        assertNotNull(path, s.image);
        // Each action in turn is selected and must give at least one frame with a nonzero height.
        for (int a = 0; a <= last; a++) {
            s.setAction(a);
            assertTrue(path + " action " + a, s.getFrameCount() > 0 && s.getHeight() > 0);
        }
    }
}
