package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>The cutscene engine: actors, camera, fades, narration and dialogue run from script data.</p>
 * <p>Party actors 1..3 are the party's member sprites, drawn here while on the scene: actor 1, the leader,
 * from the start, the others once added. Map objects are the rows of the map engine's actor layer. Their
 * positions are map positions, drawn at the camera offset of {@code gameState.camera}. The pictures of
 * loadImages stand on the screen and move with the camera. Every wait is called again each frame until it
 * returns true, and keeps returning true while its target holds.</p>
 * <p>The map engine runs a story by calling {@link #update()} once, then each frame {@link #drawActors}
 * after the map and {@link #render} after that; it passes keys and touches on while the story runs.
 * Dialogue lines, narration pages and chapter cards move on with a confirm key or a touch.</p>
 * <p>A dialogue script is the resource {@code /script/<id>.txt}, UTF-8, one line a row of fields
 * separated by '|': {@code text|speaker|speakerIndex}. An empty speaker is the name of the fighter at
 * speakerIndex of the speaker list, whose portrait /head/<fighter> is shown; '+' and '#' enclose
 * highlighted text.</p>
 */
public abstract class SceneBase {

    protected GameScreen gameState;
    protected Fader fader;
    protected int step;
    protected int eventId;
    protected AnimatedSprite[] sprites;

    /** Camera pixels per frame; at least twice shakeOffset, so a shake swings both ways. */
    private static final int CAMERA_STEP = 8;
    /** Frames of the blink with which actors appear and disappear. */
    private static final int BLINK_FRAMES = 12;
    /** Frames of a screen flash. */
    private static final int FLASH_FRAMES = 15;
    /**
     * No blink runs. Integer.MIN_VALUE differs from every blink key: object rows from 0, party
     * actors -1..-3, and instances at 1000 + k * 100 + i.
     */
    private static final int NO_KEY = Integer.MIN_VALUE;
    private static final int TEXT_COLOR = 0xFFFFFF, NAME_COLOR = 0xFFD860, MARK_COLOR = 0xFFE000;

    /** Portraits /head/<fighter>, kept once loaded. */
    private static final Image[] portraits = new Image[6];

    private String[][] script;
    private int[] speakers = new int[0];
    private String[] narration;
    private int page;
    private Image cg;

    /**
     * Party actor a is drawn while in[a] and not hidden[a]. in: on the scene (the leader from the start, the
     * others once added); added: put in by addActor; hidden: setActorActive(false) or a blink.
     */
    private boolean[] in = { false, true, false, false }, added = new boolean[4], hidden = new boolean[4];
    /**
     * The order in which party actors are drawn, back to front; arrangeActors re-sorts it.
     */
    private int[] order = { 1, 2, 3 };
    private int[][] pointRows;
    private boolean[][] pointOn;

    private int waitCount, flashCount;
    private int blinkKey = NO_KEY, blinkCount;

    /** Frames drawn; text shown in a frame takes a confirm given in that frame or the next. */
    private int frame, shownFrame = -2, confirmFrame = -2;

    public SceneBase(GameScreen screen) {
        gameState = screen;
        fader = new Fader();
    }

    public abstract void update();

    public abstract void render(Graphics g);

    // ---- entry points for the map engine

    /** One frame of the story's party actors and pictures, drawn over the map before render(g); none on black. */
    public void drawActors(Graphics g) {
        // Frames are counted even on black, so the confirm window of narration and chapter cards
        // keeps moving.
        frame++;
        if (gameState.narrationActive) {
            return;
        }
        Rect cam = gameState.camera;
        // Party actor positions are map positions, so they are drawn shifted by the camera.
        g.translate(cam.x, cam.y);
        for (int n = 0; n < 3; n++) {
            int a = order[n];
            AnimatedSprite s = actor(a);
            if (s != null && in[a] && !hidden[a]) {
                s.update();
                s.paint(g);
            }
        }
        // The shift is undone before the pictures, whose stored positions already include the
        // camera offset.
        g.translate(-cam.x, -cam.y);
        if (sprites == null) {
            return;
        }
        for (int i = 0; i < sprites.length; i++) {
            AnimatedSprite s = sprites[i];
            if (s == null) {
                continue;
            }
            s.update();
            if (!s.active) {
                continue;
            }
            if (pointRows != null && i < pointRows.length && pointRows[i] != null) {
                int x = s.x, y = s.y;
                // One image is painted once at each point that is on. Its own position is restored
                // afterwards, so moveImage keeps working from it.
                for (int p = 0; p < pointOn[i].length; p++) {
                    if (pointOn[i][p]) {
                        s.setPosition(pointRows[i][1 + 2 * p] + cam.x, pointRows[i][2 + 2 * p] + cam.y);
                        s.paint(g);
                    }
                }
                s.setPosition(x, y);
            } else {
                s.paint(g);
            }
        }
    }

    /** Fire, 5 and the left soft key move the shown text on. */
    public void keyPressed(int k) {
        if (GameConfig.isConfirm(k)) {
            confirm();
        }
    }

    /** A touch anywhere moves the shown text on. */
    public void pointerPressed(int x, int y) {
        confirm();
    }

    private void confirm() {
        // A key or touch counts only while text was shown this frame or the last; any other input
        // is dropped.
        if (frame - shownFrame <= 1) {
            confirmFrame = frame;
        }
    }

    /** True once for a confirm given while the text was shown. */
    private boolean confirmed() {
        shownFrame = frame;
        // Input comes between frames, so a confirm given after frame 10 drew the text is still
        // read in frame 11: 11 - 10 = 1.
        if (frame - confirmFrame <= 1) {
            // The confirm is used up, so one key press moves on exactly one line or page.
            confirmFrame = -2;
            return true;
        }
        return false;
    }

    // ---- set-up

    protected void setCameraOffset(int x, int y) {
        Rect cam = gameState.camera;
        // Goes through scroll, so the pictures move by the same amount as the camera.
        scroll(x - cam.x, y - cam.y);
    }

    /** Moves the camera; the pictures of loadImages, which stand on the screen, move with the map. */
    private void scroll(int dx, int dy) {
        // A picture's stored position is its map position plus the camera offset; adding the same
        // delta to both keeps that true.
        gameState.camera.x += dx;
        gameState.camera.y += dy;
        for (int i = 0; sprites != null && i < sprites.length; i++) {
            if (sprites[i] != null) {
                sprites[i].moveBy(dx, dy);
            }
        }
    }

    /** The rows of /script/<id>.txt; n is not used. */
    protected String[][] loadScript(int id, int n) {
        String[] lines = Fader.readLines("/script/" + id + ".txt");
        String[][] rows = new String[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            rows[i] = fields(lines[i]);
        }
        return rows;
    }

    /** {text, speaker, speakerIndex}: the '|' fields of a line, missing ones empty. */
    private static String[] fields(String line) {
        String[] row = { "", "", "" };
        int start = 0;
        // The last field takes the rest of the line, '|' included. "a|b|c|d" gives {"a", "b",
        // "c|d"}; "Hi|Bo" gives {"Hi", "Bo", ""}.
        for (int f = 0; f < row.length && start <= line.length(); f++) {
            int end = f == row.length - 1 ? -1 : line.indexOf('|', start);
            if (end < 0) {
                end = line.length();
            }
            row[f] = line.substring(start, end);
            start = end + 1;
        }
        return row;
    }

    /** The script run by runDialogue, from its first line. */
    protected void setScript(String[][] s) {
        script = s;
        // Restarts the dialogue at its first line.
        eventId = 0;
    }

    /** Puts party actor 1..3 at map x, y facing dir; a hidden actor stays hidden. */
    protected void addActor(int actor, int x, int y, int dir) {
        // The hidden flag is left unchanged, so an actor hidden earlier stays hidden after being
        // added.
        in[actor] = true;
        added[actor] = true;
        AnimatedSprite s = actor(actor);
        if (s != null) {
            s.setPosition(x, y);
            pose(s, dir);
        }
    }

    protected void placeActor(int actor, int x, int y) {
        AnimatedSprite s = actor(actor);
        if (s != null) {
            s.setPosition(x, y);
        }
    }

    /**
     * Only the party actors added so far stay on the scene (the leader leaves it unless added), drawn from
     * the highest on the map to the lowest, as they now stand.
     */
    protected void arrangeActors() {
        for (int a = 1; a < 4; a++) {
            // The leader is on the scene from the start but not added, so it drops off here unless
            // addActor was called for it.
            in[a] &= added[a];
        }
        // Insertion sort by y: the actor with the smaller y is drawn first, so lower actors
        // overlap higher ones.
        for (int i = 1; i < 3; i++) {
            for (int j = i; j > 0 && feet(order[j]) < feet(order[j - 1]); j--) {
                int t = order[j];
                order[j] = order[j - 1];
                order[j - 1] = t;
            }
        }
    }

    private int feet(int actor) {
        AnimatedSprite s = actor(actor);
        return s == null ? 0 : s.y;
    }

    /** Fighter ids of the speakers; a row's speakerIndex points into them. */
    protected void setSpeakers(int[] ids) {
        speakers = ids;
        for (int i = 0; i < ids.length; i++) {
            // Each id must be 0..5, the size of portraits.
            loadCharacter(ids[i]);
        }
    }

    /** Pages for drawNarration, lines for showChapterTitle; '/' breaks a line within a page. */
    protected void setNarration(String[] pages) {
        narration = pages;
        page = 0;
    }

    /** sprites[i] from paths[i] + ".sprite"/".png", at map position pos[i], drawn while active[i]. */
    protected void loadImages(String[] paths, int[][] pos, boolean[] active) {
        Rect cam = gameState.camera;
        sprites = new AnimatedSprite[paths.length];
        for (int i = 0; i < paths.length; i++) {
            sprites[i] = new AnimatedSprite(paths[i] + ".sprite", paths[i] + ".png");
            sprites[i].setPosition(pos[i][0] + cam.x, pos[i][1] + cam.y);
            sprites[i].active = active[i];
        }
        // Point rows refer to image indexes, so those of the previous pictures are dropped.
        pointRows = null;
        pointOn = null;
    }

    /** rows[r] = {image, x0, y0, x1, y1, ...}: map points where the image is drawn while on[r][p]. */
    protected void setImageFrames(int[][] rows, boolean[][] on) {
        int n = 0;
        for (int r = 0; r < rows.length; r++) {
            // The table spans up to the highest image index named. Images without a row stay null
            // and are drawn once, at their own position.
            n = Math.max(n, rows[r][0] + 1);
        }
        pointRows = new int[n][];
        pointOn = new boolean[n][];
        for (int r = 0; r < rows.length; r++) {
            pointRows[rows[r][0]] = rows[r];
            pointOn[rows[r][0]] = on[r];
        }
    }

    /** The full-screen picture /cg/<name> for drawCg; n is not used. */
    protected void loadCg(String name, int n) {
        cg = Fader.loadImage("/cg/" + name);
    }

    /** Loads the fighter's portrait /head/<id> for the dialogue, once. */
    protected static void loadCharacter(int fighterId) {
        // fighterId must be 0..5. A portrait is loaded only once and shared by all scenes.
        if (portraits[fighterId] == null) {
            portraits[fighterId] = Fader.loadImage("/head/" + fighterId);
        }
    }

    // ---- per frame: true when done

    /** Shows line eventId; a confirm moves to the next. True once the last line has been confirmed. */
    protected boolean runDialogue(Graphics g) {
        if (script == null || eventId >= script.length) {
            return true;
        }
        String[] row = script[eventId];
        // A speakerIndex that is not a number gives -1. The line is then shown without a portrait,
        // and the name is used as written.
        int who = parse(row[2]);
        String name = row[1];
        Image face = null;
        if (who >= 0 && who < speakers.length) {
            face = portraits[speakers[who]];
            if (name.length() == 0 && GameConfig.fighterNames != null) {
                name = GameConfig.fighterNames[speakers[who]];
            }
        }
        if (face != null) {
            g.drawImage(face, 0, GameConfig.screenHeight - face.getHeight(), Graphics.LEFT | Graphics.TOP);
        }
        Font font = GameConfig.font;
        int pitch = font.getHeight() + 2;
        String[] lines = DialogBox.wrap(row[0], GameConfig.screenWidth - 16, '\0');
        int top = name.length() > 0 ? pitch : 0;
        // The name takes a line only if it is not empty. With a pitch of 18, a name and two lines
        // give 18 + 36 + 12 = 66, so the panel starts 66 px above the bottom.
        int h = top + lines.length * pitch + 12;
        int y = GameConfig.screenHeight - h;
        g.setFont(font);
        Draw.drawPanel(g, 0, y, GameConfig.screenWidth, h, true);
        if (top > 0) {
            Fader.drawText(g, name, 8, y + 6, Graphics.LEFT | Graphics.TOP, NAME_COLOR, 0);
        }
        drawLines(g, lines, 8, y + 6 + top, pitch, false, font);
        if (confirmed()) {
            eventId++;
        }
        // This is already true in the frame where the last line is confirmed.
        return eventId >= script.length;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** The narration page on black; a confirm turns the page. True after the last page. */
    protected boolean drawNarration(Graphics g) {
        if (narration == null || page >= narration.length) {
            return true;
        }
        black(g);
        Font font = GameConfig.font;
        // '/' ends a line; the one added ends the last line, so that it is kept even when empty.
        String[] lines = DialogBox.wrap(narration[page] + '/', GameConfig.screenWidth - 32, '/');
        int pitch = font.getHeight() + 4;
        g.setFont(font);
        // Centred vertically: 3 lines at pitch 20 on a 320 px screen start at y = (320 - 60) / 2 =
        // 130.
        drawLines(g, lines, GameConfig.screenWidth / 2, (GameConfig.screenHeight - lines.length * pitch) / 2,
                pitch, true, font);
        if (confirmed()) {
            page++;
        }
        return page >= narration.length;
    }

    /** The narration entries as the lines of one card on black, the first large. True once confirmed. */
    protected boolean showChapterTitle(Graphics g) {
        if (narration == null || page >= narration.length) {
            return true;
        }
        black(g);
        Font big = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        int pitch = GameConfig.font.getHeight() + 6;
        // The first line is 6 px taller than the large font; each following line takes one pitch.
        int h = big.getHeight() + 6 + (narration.length - 1) * pitch;
        int y = (GameConfig.screenHeight - h) / 2;
        int x = GameConfig.screenWidth / 2;
        for (int i = 0; i < narration.length; i++) {
            g.setFont(i == 0 ? big : GameConfig.font);
            Fader.drawText(g, narration[i], x, y, Graphics.TOP | Graphics.HCENTER, TEXT_COLOR, 0);
            y += i == 0 ? big.getHeight() + 6 : pitch;
        }
        g.setFont(GameConfig.font);
        if (confirmed()) {
            // One confirm ends the whole card, whatever the number of entries.
            page = narration.length;
        }
        return page >= narration.length;
    }

    /** A black screen, the fader at black too, so that the fadeIn after the text fades in. */
    private void black(Graphics g) {
        // Runs the fader to black within this single call, so the card appears at once and a later
        // fadeIn starts from black.
        while (!fader.fadeOut(g)) {
        }
        g.setColor(0);
        g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }

    /** A white flash over the frame, every other frame; true after FLASH_FRAMES calls. */
    protected boolean drawEffect(Graphics g) {
        // Draws on even counts only: 0, 2, ..., 14, which is 8 flashes in 15 calls.
        if ((flashCount & 1) == 0) {
            Fader.fillAlpha(g, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, 0xC0FFFFFF);
        }
        // The counter is reset, so the next flash starts from the beginning.
        if (++flashCount >= FLASH_FRAMES) {
            flashCount = 0;
            return true;
        }
        return false;
    }

    protected void drawCg(Graphics g) {
        if (cg != null) {
            g.drawImage(cg, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /** True on the n-th call, then counts again. */
    protected boolean waitFrames(int n) {
        // One counter is shared by every wait, so only one wait may run at a time. An n of 1 or
        // less returns true on the first call.
        if (++waitCount >= n) {
            waitCount = 0;
            return true;
        }
        return false;
    }

    /** Scrolls the camera x one step toward x; true once it is there. */
    protected boolean shiftCamera(int x) {
        Rect cam = gameState.camera;
        if (cam.x == x) {
            return true;
        }
        // approach stops at the target. From 3 toward 20 the camera goes 11, 19, 20.
        scroll(approach(cam.x, x, CAMERA_STEP) - cam.x, 0);
        return false;
    }

    /** Scrolls the camera y one step toward y; true once it is there. */
    protected boolean shiftCameraY(int y) {
        Rect cam = gameState.camera;
        if (cam.y == y) {
            return true;
        }
        scroll(0, approach(cam.y, y, CAMERA_STEP) - cam.y);
        return false;
    }

    /** Scrolls the camera one step toward x, y; true once it is there. */
    protected boolean moveScene(int x, int y) {
        Rect cam = gameState.camera;
        if (cam.x == x && cam.y == y) {
            return true;
        }
        scroll(approach(cam.x, x, CAMERA_STEP) - cam.x, approach(cam.y, y, CAMERA_STEP) - cam.y);
        return false;
    }

    private static int approach(int v, int target, int d) {
        return v < target ? Math.min(v + d, target) : Math.max(v - d, target);
    }

    // ---- party actors 1..3

    /** Party actor 1..3: the member sprite of that slot (actor 1 is the leader). */
    private AnimatedSprite actor(int a) {
        Party party = gameState.world.party;
        // Any number other than 1 or 2 gives the third member.
        return a == 1 ? party.first : a == 2 ? party.second : party.third;
    }

    /** Sets the action unless it runs already, and lets it loop. */
    private static void pose(AnimatedSprite s, int action) {
        // A running looping action is left alone, so calling this every frame does not restart the
        // animation. A one-shot action (looping false) is restarted.
        if (s.action != action || !s.looping) {
            s.setAction(action);
            s.looping = true;
        }
    }

    /** 4 down, 5 up, 6 left, 7 right, or a special pose. */
    protected void setActorFacing(int actor, int dir) {
        AnimatedSprite s = actor(actor);
        if (s != null) {
            pose(s, dir);
        }
    }

    protected void setActorActive(int actor, boolean on) {
        // Hiding keeps the actor on the scene; showing it puts it on.
        hidden[actor] = !on;
        if (on) {
            in[actor] = true;
        }
    }

    protected boolean moveActorToX(int actor, int x) {
        return walk(actor(actor), false, x);
    }

    protected boolean moveActorRight(int actor, int x) {
        return walk(actor(actor), false, x);
    }

    protected boolean moveActorUp(int actor, int y) {
        return walk(actor(actor), true, y);
    }

    protected boolean moveActorDown(int actor, int y) {
        return walk(actor(actor), true, y);
    }

    /**
     * One moveStep along an axis toward target with the walk of that direction (0 down, 1 up, 2 left,
     * 3 right); on arrival the sprite stands facing that way. True once there.
     */
    private static boolean walk(AnimatedSprite s, boolean vertical, int target) {
        if (s == null) {
            return true;
        }
        int v = vertical ? s.y : s.x;
        if (v == target) {
            return true;
        }
        // y grows downwards, so a larger target y walks down (action 0) and a larger x walks right
        // (action 3).
        int action = vertical ? (target > v ? 0 : 1) : (target > v ? 3 : 2);
        pose(s, action);
        v = approach(v, target, GameConfig.moveStep);
        if (vertical) {
            s.y = v;
        } else {
            s.x = v;
        }
        if (v == target) {
            // Adding 4 gives the standing pose for the same direction, matching setActorFacing's
            // 4..7.
            pose(s, action + 4);
            return true;
        }
        return false;
    }

    // ---- map objects (k = placeObjects row, i = setSprites instance); who < 0 = party actor -who

    private AnimatedSprite object(int k) {
        AnimatedSprite[] actors = gameState.actorLayer.actors;
        return k >= 0 && k < actors.length ? actors[k] : null;
    }

    /** The action of object k and of all its instances. */
    protected void setActorAction(int k, int action) {
        AnimatedSprite s = object(k);
        if (s != null) {
            pose(s, action);
            AnimatedSprite[] copies = gameState.actorLayer.copies[k];
            for (int i = 1; copies != null && i < copies.length; i++) {
                pose(copies[i], action);
            }
        }
    }

    protected void setActorVisible(int k, boolean on) {
        gameState.actorLayer.setActive(k, on);
    }

    private boolean shown(int who) {
        if (who < 0) {
            // A negative who is party actor -who, from 1 to 3.
            return in[-who] && !hidden[-who];
        }
        AnimatedSprite s = object(who);
        return s != null && s.active;
    }

    private void show(int who, boolean on) {
        if (who < 0) {
            setActorActive(-who, on);
        } else {
            gameState.actorLayer.setActive(who, on);
        }
    }

    /** One frame of the blink of target key (restarted when the key changes); true when it is over. */
    private boolean blink(int key) {
        // Only one blink runs at a time. A new target restarts the count, and the old target keeps
        // whatever flag it was left with.
        if (blinkKey != key) {
            blinkKey = key;
            blinkCount = 0;
        }
        if (++blinkCount >= BLINK_FRAMES) {
            // Clearing the key lets the next blink of the same target start at 0. It also lets the
            // early checks in blinkOut and blinkIn see that no blink is running.
            blinkKey = NO_KEY;
            return true;
        }
        return false;
    }

    private boolean blinkOn() {
        // The target is on for counts 0-1, off for 2-3, and so on, switching every two frames.
        return (blinkCount & 2) == 0;
    }

    /** Object who (or party actor -who) blinks out; true once it is gone. */
    protected boolean blinkOut(int who) {
        // Already gone and not blinking means done at once. The key test keeps a running blink
        // going through its off phases.
        if (blinkKey != who && !shown(who)) {
            return true;
        }
        boolean done = blink(who);
        // The last call hides the target for good.
        show(who, !done && blinkOn());
        return done;
    }

    /** Object who (or party actor -who) blinks in; true once it is shown. */
    protected boolean blinkIn(int who) {
        if (blinkKey != who && shown(who)) {
            return true;
        }
        boolean done = blink(who);
        // Starts hidden (count 1) and ends shown for good.
        show(who, done || !blinkOn());
        return done;
    }

    /** Object k, or party actor who - 99 for who 100..102, plays anim once and holds its last frame. */
    protected boolean playOnce(int who, int anim) {
        // who 100 is party actor 1, 101 actor 2, 102 actor 3.
        AnimatedSprite s = who >= 100 ? actor(who - 99) : object(who);
        if (s == null) {
            return true;
        }
        // A finished one-shot holds its last frame and reports true again until its action
        // changes.
        if (s.action == anim && !s.looping) {
            return true;
        }
        if (s.action != anim) {
            s.setAction(anim);
            // Looping while playing; this is cleared at the last frame so the sprite holds there.
            s.looping = true;
        }
        if (s.frameIndex >= s.getFrameCount() - 1) {
            s.looping = false;
            return true;
        }
        return false;
    }

    /** Instance i of object k blinks out; afterwards its flag is off. True once gone. */
    protected boolean hideActor(int k, int i) {
        // k = 2, i = 5 gives key 1205.
        int key = 1000 + k * 100 + i;
        if (blinkKey != key && !instanceOn(k, i)) {
            return true;
        }
        boolean done = blink(key);
        setSpriteEnabled(k, i, !done && blinkOn());
        return done;
    }

    /** Instance i of object k blinks in; afterwards its flag is on. True once shown. */
    protected boolean showActor(int k, int i) {
        int key = 1000 + k * 100 + i;
        if (blinkKey != key && instanceOn(k, i)) {
            return true;
        }
        boolean done = blink(key);
        setSpriteEnabled(k, i, done || !blinkOn());
        return done;
    }

    private boolean instanceOn(int k, int i) {
        ActorLayer layer = gameState.actorLayer;
        // For a row without instances, i is ignored and the object's own active flag is used.
        return object(k) != null && (layer.copies[k] == null ? layer.actors[k].active : layer.shown[k][i]);
    }

    /** Instance i of object k to map x, y (object k itself for a row placed by its own position). */
    protected void setActorPosition(int k, int i, int x, int y) {
        ActorLayer layer = gameState.actorLayer;
        AnimatedSprite s = object(k);
        if (s != null) {
            (layer.copies[k] == null ? s : layer.copies[k][i]).setPosition(x, y);
        }
    }

    /** The shown flag of instance i of object k (object k itself for a row placed by its own position). */
    protected void setSpriteEnabled(int k, int i, boolean on) {
        ActorLayer layer = gameState.actorLayer;
        if (object(k) != null) {
            if (layer.copies[k] == null) {
                layer.setActive(k, on);
            } else {
                layer.shown[k][i] = on;
            }
        }
    }

    protected boolean moveNpcUp(int k, int y) {
        return walk(object(k), true, y);
    }

    protected boolean moveNpcDown(int k, int y) {
        return walk(object(k), true, y);
    }

    protected boolean moveNpcLeft(int k, int x) {
        return walk(object(k), false, x);
    }

    protected boolean moveNpcRight(int k, int x) {
        return walk(object(k), false, x);
    }

    // ---- images

    /** The given point of image img (setImageFrames) on or off. */
    protected void setImageVisible(int img, int point, boolean on) {
        // setImageFrames must have given image img a point row.
        pointOn[img][point] = on;
    }

    /** True while image img shows the last frame of its action. */
    protected boolean imageDone(int img) {
        AnimatedSprite s = sprites[img];
        return s.frameIndex >= s.getFrameCount() - 1;
    }

    /** Moves image img by dx, dy on the screen. */
    protected void moveImage(int img, int dx, int dy) {
        sprites[img].moveBy(dx, dy);
    }

    // ---- text

    /** Draws the lines from x, y (centred on x if centre), highlighting between '+' and '#'. */
    private static void drawLines(Graphics g, String[] lines, int x, int y, int pitch, boolean centre, Font font) {
        boolean mark = false;
        for (int n = 0; n < lines.length; n++) {
            String line = lines[n];
            int cx = x;
            if (centre) {
                int w = 0;
                for (int i = 0; i < line.length(); i++) {
                    char c = line.charAt(i);
                    // '+' and '#' are left out of the width used for centring.
                    w += c == '+' || c == '#' ? 0 : font.charWidth(c);
                }
                cx = x - w / 2;
            }
            // The highlight state carries over from one line to the next.
            mark = DialogBox.drawLine(g, line, mark, cx, y, MARK_COLOR);
            y += pitch;
        }
    }
}
