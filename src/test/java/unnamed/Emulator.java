/*
 * Boots MicroEmulator once per JVM with a headless display and an in-memory record store. Tests
 * then get either the running MIDlet or a GameScene that has just started a new game. boot must
 * run before the game's MIDP classes are used; newGame and midlet both call it, and later calls
 * return at once because common is already set.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.MIDletBridge;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import sky.Hmidlet.KMidlet;

/** Test support: MicroEmulator's headless runtime at 240x320 with an in-memory record store, set up once. */
final class Emulator {

    /**
     * Non-null once boot has begun; this is the guard that makes boot run only once.
     */
    static Common common;

    static synchronized void boot() {
        if (common != null) {
            return;
        }
        // Resources resolve through this class, so the game's files are read from the test class
        // path. platformRequest refuses every URL.
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent display = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return display;
            }

            public InputMethod getDeviceInputMethod() {
                return input;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fonts;
            }

            public InputStream getResourceAsStream(String name) {
                return Emulator.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        common = new Common(context);
        // "--rms memory" keeps record stores in memory, so saves vanish when the JVM ends. The
        // device is 240x320 to match the images the tests draw on. The system class loader lets
        // tests and the MIDlet share the same static state.
        List args = new ArrayList();
        args.add("--rms");
        args.add("memory");
        args.add("--resizableDevice");
        args.add("240");
        args.add("320");
        args.add("--appclassloader");
        args.add("system");
        args.add("sky.Hmidlet.KMidlet");
        args.add("--propertiesjad");
        // The JAD properties come from the main build's manifest next to the test classes; a
        // location of target/test-classes resolves to target/classes/META-INF/MANIFEST.MF.
        String testClasses = Emulator.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        args.add(new File(testClasses).getParent() + "/classes/META-INF/MANIFEST.MF");
        common.initParams(args, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml",
                true, false), J2SEDevice.class);
        // Starts the MIDlet, so that MIDletBridge can return it in midlet().
        common.initMIDlet(true);
    }

    /** A new game as the game canvas starts one (its new-game state): the party on the first map. */
    static GameScene newGame() {
        GameScene scene = new GameScene(midlet(), true);
        // One paint in the new-game state runs the game's set-up on a throwaway image, which
        // leaves the party on the first map.
        scene.state = scene.newGameState;
        scene.paint(Image.createImage(240, 320).getGraphics());
        return scene;
    }

    /** The running game: the KMidlet that MicroEmulator started. */
    static KMidlet midlet() {
        boot();
        return (KMidlet) MIDletBridge.getCurrentMIDlet();
    }
}
