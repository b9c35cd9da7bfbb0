package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>The map engine: map, hero, NPCs, chests and triggers of a stage, and the host of the running story.
 * MapScene builds each stage through it.</p>
 * <p>Positions are map positions: the map data, the objects, StageController's rows and the sprites
 * (party.leader and the other members, actorLayer, the NPCs). camera.x/y is the map's offset on the
 * screen (0 or less), so a sprite is drawn at its position + camera.</p>
 * <p>Stories: setDone asks for the story of the next state; the next update() starts it through
 * enterScene() and runs its update() once; paint() draws the map and its objects, then the story's
 * drawActors(g) (the party members are the story's then) and render(g), and, once sceneEnded is set, drops
 * the story, moves the story counter on and sets the stage up again for the new state, then starts the
 * story battle if storyFinished was set too. Keys and touches go to the story while it runs.</p>
 */
public abstract class GameScreen {

    /** The chests whose glow a story lights: chests holds the lit chests of the map, in order. */
    public static final class ChestSet {
        public Chest[] chests = new Chest[0];
    }

    /** One chest of the map; cleared = opened (a story may open a lit chest). */
    public static final class Chest {
        public boolean cleared;
        int x, y, kind, item, id;
        boolean lit;
        AnimatedSprite sprite;
    }

    /** An exit, save point, monster or hazard at a map position. */
    private static final class Thing {
        int x, y, w, h, frames;
        AnimatedSprite sprite;
        Image strip;
        boolean active = true;
    }

    /** Pixels the hero walks a frame. */
    private static final int STEP = 6;
    /** Frames the place name shows after entering a map. */
    private static final int BANNER_TIME = 30;

    public Scene world;
    public Scene game;
    public Scene director;
    public Scene2 menu;
    public EventScript questHandler;
    public Stage stageController;
    public int stageId;
    public int stageVariant;
    public boolean active;
    public Rect camera = new Rect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    public Object pendingDialog;
    public ActorLayer actorLayer = new ActorLayer();
    public ChestSet storyChests = new ChestSet();
    public boolean sceneEnded;
    public boolean storyFinished;
    public boolean narrationActive;

    private String[] tips;
    private String mapName;
    private Image mapImage;
    private int mapWidth, mapHeight;
    private TileMap blocks;
    private Hashtable layers = new Hashtable();
    private Hashtable templates = new Hashtable();
    private Vector exits = new Vector(), saves = new Vector(), monsters = new Vector(), hazards = new Vector(),
            chests = new Vector();
    private AnimatedSprite glow, marker;
    private int[][] markerPos;
    private int[] markerStates;
    private NpcManager npcs;
    private Image npcIcon;
    private int[] iconFrame = new int[7], iconTick = new int[7];
    private DialogBox3 messageBox = new DialogBox3();
    private String message;
    private String music, placeName;
    private int banner, ticks;
    private int facing = 4, heldKey;
    private boolean fire, armed, onSave, storyRequested, reloaded, musicLost;

    public GameScreen(Scene scene) {
        world = scene;
        game = scene;
        director = scene;
    }

    public abstract void runStage();

    public abstract void updateStage();

    public abstract void createOverlay();

    public abstract void refreshOverlay();

    public abstract boolean enterScene();

    /** Forgets the held keys (a story about to start, the map coming back after the menu). */
    public void reset() {
        heldKey = 0;
        fire = false;
    }

    /** One frame of the map state: the hero, NPCs, triggers and the running story. */
    public void update() {
        if (!active) {
            active = true;
            reset();
        }
        if (musicLost) {
            musicLost = false;
            playMusic();
        }
        animate();
        if (director.scene != null) {
            return;
        }
        if (storyRequested) {
            storyRequested = false;
            reset();
            enterScene();
            director.scene.update();
            return;
        }
        if (pendingDialog != null || message != null) {
            return;
        }
        AnimatedSprite hero = world.party.leader;
        hero.active = true;
        walk(hero);
        reloaded = false;
        touch(hero);
        if (world.state != world.mapState) {
            return;
        }
        if (npcs != null) {
            world.party.triggered = false;
            world.party.pending = false;
            npcs.clearHighlights();
            npcs.checkTouch(probe());
        }
        if (fire) {
            fire = false;
            act();
            if (pendingDialog != null || message != null) {
                return;
            }
        }
        updateStage();
        if (!reloaded && world.state == world.mapState) {
            refreshOverlay();
        }
    }

    public void paint(Graphics g) {
        StoryScene story = director.scene;
        g.setColor(0);
        g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        if (!narrationActive) {
            drawMap(g, story != null);
        }
        if (story != null) {
            story.drawActors(g);
            story.render(g);
            if (director.scene == story) {
                if (sceneEnded) {
                    endStory();
                }
            } else {
                sceneEnded = false;
                storyFinished = false;
            }
            return;
        }
        if (pendingDialog != null) {
            questHandler.paintDialog(g);
        }
        if (message != null && messageBox.showMessage(message, g)) {
            message = null;
            messageBox.reset();
        }
    }

    public void keyPressed(int k) {
        if (director.scene != null) {
            director.scene.keyPressed(k);
        } else if (storyRequested) {
            return;
        } else if (message != null) {
            messageBox.onKey(k);
        } else if (pendingDialog != null) {
            questHandler.dialogKey(k);
        } else if (direction(k) != 0) {
            heldKey = direction(k);
        } else if (k == GameConfig.keyFire || k == GameConfig.keyNum5) {
            fire = true;
        } else if (k == GameConfig.keySoftLeft) {
            reset();
            world.state = world.homeScene;
        } else if (k == '7') {
            reset();
            world.initRegionInfo();
            world.state = world.regionState;
        } else if (k == '9') {
            // Flight to the world map is a paid SMS service that the stand-in never sells: only its tip.
            reset();
            message = tips[1];
        }
    }

    public void keyReleased(int k) {
        if (direction(k) == heldKey) {
            heldKey = 0;
        }
    }

    public void pointerPressed(int x, int y) {
        if (director.scene != null) {
            director.scene.pointerPressed(x, y);
        } else if (storyRequested) {
            return;
        } else if (message != null) {
            messageBox.onPointer(x, y);
        } else if (pendingDialog != null) {
            questHandler.dialogKey(GameConfig.keyFire);
        } else if (Fader.inArea(x, y, GameConfig.okArea, true)) {
            reset();
            world.state = world.homeScene;
        }
    }

    /** Builds stageId/stageVariant: MapScene's layout, the stage controller, then the actors of the state. */
    public void load() {
        exits.removeAllElements();
        saves.removeAllElements();
        monsters.removeAllElements();
        hazards.removeAllElements();
        chests.removeAllElements();
        storyChests.chests = new Chest[0];
        markerPos = null;
        markerStates = null;
        if (npcs != null) {
            npcs.dispose();
            npcs = null;
        }
        questHandler = null;
        pendingDialog = null;
        world.party.inDialog = false;
        message = null;
        actorLayer.clear();
        armed = true;
        onSave = false;
        storyRequested = false;
        reset();
        runStage();
        createOverlay();
        stageController.loadStage();
        active = true;
        reloaded = true;
    }

    public void showTips(String[] msgs) {
        tips = msgs;
    }

    public void enterMap(int stageId, String mapName, String objSet, int camX, int camY, int heroX, int heroY,
            int facing, String placeName, String music) {
        this.stageId = stageId;
        if (!mapName.equals(this.mapName)) {
            readMap(mapName);
        }
        camera.x = camX;
        camera.y = camY;
        AnimatedSprite hero = world.party.leader;
        hero.setPosition(heroX - camX, heroY - camY);
        hero.setAction(facing);
        this.facing = facing;
        this.placeName = placeName;
        banner = BANNER_TIME;
        if (musicLost || !music.equals(this.music)) {
            musicLost = false;
            this.music = music;
            playMusic();
        }
    }

    public void addExits(int[][] pos, String sprite) {
        addThings(exits, pos, sprite);
    }

    public void addSavePoints(int[][] pos, String sprite) {
        addThings(saves, pos, sprite);
    }

    public void addBoxes(int[][] pos, int[][] contents, int[] chestIds, String sprite) {
        addChests(pos, contents, chestIds, sprite, false);
    }

    public void addBoxesLit(int[][] pos, int[][] contents, int[] chestIds, String sprite, String glow) {
        this.glow = sprite(glow);
        storyChests.chests = addChests(pos, contents, chestIds, sprite, true);
    }

    public void addObjects(int[][] npcRows) {
        npcs = new NpcManager(this);
        npcs.loadNpcs(npcRows);
        if (npcIcon == null) {
            npcIcon = Fader.loadImage("/other/tan");
        }
    }

    public void addMonsters(int[][] pos, String sprite) {
        addThings(monsters, pos, sprite);
    }

    public void addHazards(int[][] pos, String sprite, int w, int h, int frames) {
        Image strip = Fader.loadImage(sprite);
        for (int i = 0; i < pos.length; i++) {
            Thing t = new Thing();
            t.x = pos[i][0];
            t.y = pos[i][1];
            t.w = w;
            t.h = h;
            t.frames = frames;
            t.strip = strip;
            hazards.addElement(t);
        }
    }

    public void addHazardZones(int[][] pos, String sprite, int w, int h, int frames) {
        addHazards(pos, sprite, w, h, frames);
    }

    public void placeObjects(int[][] rows) {
        actorLayer.place(rows);
    }

    public void setSprites(int[][] copies, boolean[][] visible) {
        actorLayer.setCopies(copies, visible);
    }

    public void showMarkers(int[][] markerPos, int[] markerStates, String sprite) {
        this.markerPos = markerPos;
        this.markerStates = markerStates;
        marker = sprite(sprite);
    }

    public void setDone(boolean onEnter) {
        storyRequested = true;
    }

    /** The index of the region of the map data's layer under the hero, -1 for none or while disarmed. */
    public int getTrigger(String layer) {
        ClickableRegions regions = (ClickableRegions) layers.get(layer);
        if (!armed || regions == null) {
            return -1;
        }
        return regionUnderHero(regions);
    }

    /** Re-arms the triggers once the hero stands on no region (a hint disarms them). */
    public void onNoTrigger() {
        if (armed) {
            return;
        }
        armed = true;
        for (Enumeration e = layers.elements(); e.hasMoreElements();) {
            if (regionUnderHero((ClickableRegions) e.nextElement()) >= 0) {
                armed = false;
            }
        }
    }

    /** An exit hint: the stage's dialogue for the code; the exit stays quiet until the hero has left it. */
    public void changeStage(int hintCode) {
        armed = false;
        if (questHandler != null) {
            questHandler.onEvent(stageId, hintCode);
        }
    }

    /** Goes to a map; a running story ends there and the story counter moves on. */
    public void changeStage(int stageId, int variant) {
        if (director.scene != null) {
            director.scene = null;
            CurrentState.current++;
            sceneEnded = false;
            storyFinished = false;
            narrationActive = false;
        }
        this.stageId = stageId;
        stageVariant = variant;
        load();
    }

    /** The world map with the given city chosen. */
    public void enterSubStage(int city) {
        reset();
        musicLost = true;
        world.initBigMapPanel();
        world.bigMapPanel.state = city;
        world.state = world.bigMapState;
    }

    /** An animated strip at a map position (NpcManager's highlight icon), frames w wide. */
    public void drawIcon(Image img, int x, int y, int w, int h, Graphics g, int frames, int slot) {
        x += camera.x;
        y += camera.y;
        if (img != null) {
            g.setClip(x, y, w, h);
            g.drawImage(img, x - w * iconFrame[slot], y, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        }
        if (++iconTick[slot] == 5) {
            iconFrame[slot]++;
            iconTick[slot] = 0;
        }
        if (iconFrame[slot] >= frames) {
            iconFrame[slot] = 0;
        }
    }

    // ---- map data

    /*
     * Map data of a map name: /map/<name>.png is the background, drawn at the camera offset, and /map/<name>.txt
     * is text, one record a line, words separated by spaces; a line starting with '#' is a comment:
     *   size <width> <height>                      the map in pixels (first)
     *   cell <width> <height>                      the cells of the two layers below (second)
     *   block <col> <row> <cols> <rows>            blocked cells of the collision layer
     *   region <layer> <col> <row> <cols> <rows>   an event region of a layer ("shijian"); its index is its
     *                                              place among the layer's region lines
     */
    private void readMap(String name) {
        mapName = name;
        mapImage = Fader.loadImage("/map/" + name);
        layers.clear();
        blocks = null;
        int cellW = 16, cellH = 16;
        String[] lines = Fader.readLines("/map/" + name + ".txt");
        for (int n = 0; n < lines.length; n++) {
            if (lines[n].charAt(0) == '#') {
                continue;
            }
            String[] w = Fader.words(lines[n]);
            if (w[0].equals("size")) {
                mapWidth = Integer.parseInt(w[1]);
                mapHeight = Integer.parseInt(w[2]);
            } else if (w[0].equals("cell")) {
                cellW = Integer.parseInt(w[1]);
                cellH = Integer.parseInt(w[2]);
                blocks = new TileMap((mapWidth + cellW - 1) / cellW, (mapHeight + cellH - 1) / cellH, cellW, cellH);
            } else if (w[0].equals("block")) {
                int c = Integer.parseInt(w[1]), r = Integer.parseInt(w[2]);
                for (int i = 0; i < Integer.parseInt(w[3]); i++) {
                    for (int j = 0; j < Integer.parseInt(w[4]); j++) {
                        blocks.setCell(c + i, r + j, 1);
                    }
                }
            } else if (w[0].equals("region")) {
                ClickableRegions regions = (ClickableRegions) layers.get(w[1]);
                if (regions == null) {
                    regions = new ClickableRegions(255, 0, 0, cellW, cellH);
                    layers.put(w[1], regions);
                }
                regions.addRegion(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]),
                        Integer.parseInt(w[5]));
            }
        }
    }

    // ---- objects

    /** A new sprite of a base path (.sprite + .png) that shares the image of the first one loaded. */
    private AnimatedSprite sprite(String path) {
        AnimatedSprite t = (AnimatedSprite) templates.get(path);
        if (t == null) {
            t = new AnimatedSprite(path + ".sprite", path + ".png");
            templates.put(path, t);
        }
        return new AnimatedSprite(t);
    }

    private void addThings(Vector list, int[][] pos, String sprite) {
        for (int i = 0; i < pos.length; i++) {
            Thing t = new Thing();
            t.x = pos[i][0];
            t.y = pos[i][1];
            t.sprite = sprite(sprite);
            list.addElement(t);
        }
    }

    private Chest[] addChests(int[][] pos, int[][] contents, int[] chestIds, String sprite, boolean lit) {
        Chest[] added = new Chest[pos.length];
        for (int i = 0; i < pos.length; i++) {
            Chest c = new Chest();
            c.x = pos[i][0];
            c.y = pos[i][1];
            c.kind = contents[i][0];
            c.item = contents[i][1];
            c.id = chestIds[i];
            c.lit = lit;
            c.sprite = sprite(sprite);
            chests.addElement(c);
            added[i] = c;
        }
        return added;
    }

    private boolean opened(Chest c) {
        return c.cleared || world.chestOpened[c.id];
    }

    /** The chest's solid box in the map: GameConfig's {w, h, boxX, boxY, boxW, boxH}, the image's feet at (x, y). */
    private static int[] chestBox(Chest c) {
        int[] s = c.lit ? GameConfig.chest2 : GameConfig.chest1;
        return new int[] { c.x - s[0] / 2 + s[2], c.y - s[1] + s[3], s[4], s[5] };
    }

    /** The base of a save point or monster (feet at x, y). */
    private static int[] thingBox(Thing t) {
        if (t.strip != null) {
            return new int[] { t.x, t.y, t.w, t.h };
        }
        return new int[] { t.x - 12, t.y - 12, 24, 12 };
    }

    /** Opens a chest once: its item (or silver, kind 2, or soul points, kind 3, in hundreds) and a message. */
    private void open(Chest c) {
        String[] t = GameConfig.chestTexts;
        if (opened(c)) {
            message = t[0];
            return;
        }
        if (c.kind == 1) {
            if (Inventory.getKind(c.item) == 2 && Inventory.isBagFull(c.item)) {
                message = t[4];
                return;
            }
            Inventory.addItem(String.valueOf(c.item));
            message = t[1] + Tracks.texts[c.item][1];
        } else if (c.kind == 2) {
            FighterStats.silver += c.item * 100;
            message = t[1] + c.item * 100 + "\u94f6\u4e24";
        } else {
            for (int i = 1; i <= world.party.memberCount(); i++) {
                int f = i == 1 ? world.party.slot1 : i == 2 ? world.party.slot2 : world.party.slot3;
                FighterStats.soulPoints[f] += c.item * 100;
            }
            message = t[1] + c.item * 100 + "\u9b42\u529b";
        }
        c.cleared = true;
        world.chestOpened[c.id] = true;
    }

    // ---- the hero

    private static int direction(int k) {
        if (k == GameConfig.keyDown || k == GameConfig.keyNum8) {
            return 4;
        } else if (k == GameConfig.keyUp || k == GameConfig.keyNum2) {
            return 5;
        } else if (k == GameConfig.keyLeft || k == GameConfig.keyNum4) {
            return 6;
        } else if (k == GameConfig.keyRight || k == GameConfig.keyNum6) {
            return 7;
        }
        return 0;
    }

    /** The hero's feet box, moved by (dx, dy). */
    private int[] heroBox(int dx, int dy) {
        int[] b = GameConfig.bodyBox[0];
        AnimatedSprite hero = world.party.leader;
        return new int[] { hero.x + dx + b[0], hero.y + dy + b[1], b[2], b[3] };
    }

    /** The box in front of the hero (GameConfig's probe of the facing), relative to the hero's feet. */
    private int[] probe() {
        int[][] p = facing == 4 ? GameConfig.probeDown : facing == 5 ? GameConfig.probeUp
                : facing == 6 ? GameConfig.probeLeft : GameConfig.probeRight;
        return p[0];
    }

    private static boolean overlaps(int[] a, int[] b) {
        return Fader.overlaps(a[0], a[1], a[2], a[3], b[0], b[1], b[2], b[3]);
    }

    private int regionUnderHero(ClickableRegions regions) {
        int[] box = heroBox(0, 0);
        return regions.findRegion(box[0], box[1], box[2], box[3]);
    }

    private void walk(AnimatedSprite hero) {
        if (heldKey == 0) {
            // stand still, facing where the hero (or the story that moved him) last faced
            if (hero.action >= 0 && hero.action < 4) {
                hero.setAction(hero.action + 4);
            } else if (hero.action > 7) {
                hero.setAction(facing);
            }
            facing = hero.action;
            return;
        }
        facing = heldKey;
        if (hero.action != facing - 4) {
            hero.setAction(facing - 4);
        }
        int dx = facing == 6 ? -1 : facing == 7 ? 1 : 0;
        int dy = facing == 4 ? 1 : facing == 5 ? -1 : 0;
        int moved = 0;
        while (moved < STEP && free(dx, dy)) {
            hero.moveBy(dx, dy);
            moved++;
        }
        if (moved > 0) {
            camera.x = clamp(GameConfig.screenWidth / 2 - hero.x, GameConfig.screenWidth - mapWidth);
            camera.y = clamp(GameConfig.screenHeight / 2 - hero.y, GameConfig.screenHeight - mapHeight);
        }
    }

    private static int clamp(int cam, int min) {
        return cam > 0 || min > 0 ? 0 : cam < min ? min : cam;
    }

    /** Whether the hero may step by (dx, dy): inside the map, off blocked cells, not into an NPC, chest or hazard. */
    private boolean free(int dx, int dy) {
        int[] now = heroBox(0, 0), next = heroBox(dx, dy);
        if (next[0] < 0 || next[1] < 0 || next[0] + next[2] > mapWidth || next[1] + next[3] > mapHeight) {
            return false;
        }
        if (blocks != null && blocks.collidesRect(next[0], next[1], next[2], next[3])) {
            return false;
        }
        int[] b = GameConfig.bodyBox[0];
        if (npcs != null && !npcs.hasTouch(b) && npcs.hasTouch(new int[] { b[0] + dx, b[1] + dy, b[2], b[3] })) {
            return false;
        }
        for (int i = 0; i < chests.size(); i++) {
            int[] box = chestBox((Chest) chests.elementAt(i));
            if (overlaps(next, box) && !overlaps(now, box)) {
                return false;
            }
        }
        for (int i = 0; i < hazards.size(); i++) {
            int[] box = thingBox((Thing) hazards.elementAt(i));
            if (overlaps(next, box) && !overlaps(now, box)) {
                return false;
            }
        }
        return true;
    }

    /** Monsters (a battle) and save points (their services) the hero walks onto. */
    private void touch(AnimatedSprite hero) {
        int[] box = heroBox(0, 0);
        for (int i = 0; i < monsters.size(); i++) {
            Thing t = (Thing) monsters.elementAt(i);
            if (t.active && overlaps(box, thingBox(t))) {
                t.active = false;
                startBattle();
                return;
            }
        }
        boolean on = false;
        for (int i = 0; i < saves.size(); i++) {
            on |= overlaps(box, thingBox((Thing) saves.elementAt(i)));
        }
        if (on && !onSave) {
            reset();
            world.state = world.innState;
        }
        onSave = on;
    }

    /** The fire key: talk to the NPC in front, or open the chest in front. */
    private void act() {
        if (npcs != null && world.party.pending) {
            for (int k = 0; k < npcs.sprites.length; k++) {
                if (npcs.sprites[k].highlighted) {
                    reset();
                    questHandler.onEvent(stageId, k);
                    return;
                }
            }
        }
        int[] p = probe();
        int[] front = heroBox(p[0] - GameConfig.bodyBox[0][0], p[1] - GameConfig.bodyBox[0][1]);
        front[2] = p[2];
        front[3] = p[3];
        for (int i = 0; i < chests.size(); i++) {
            Chest c = (Chest) chests.elementAt(i);
            if (overlaps(front, chestBox(c))) {
                reset();
                open(c);
                return;
            }
        }
    }

    private void startBattle() {
        reset();
        musicLost = true;
        world.initBattleScreen();
        world.battleScreen.start();
        world.state = world.battleState;
    }

    private void playMusic() {
        world.midlet.playMusic(music, true);
        world.midlet.applyVolume();
    }

    // ---- stories

    /** The story is over: the counter moves on, the stage is set up for the new state, a story battle follows. */
    private void endStory() {
        director.scene = null;
        CurrentState.current++;
        boolean battle = storyFinished;
        sceneEnded = false;
        storyFinished = false;
        narrationActive = false;
        actorLayer.clear();
        markerPos = null;
        markerStates = null;
        stageController.loadStage();
        if (battle) {
            startBattle();
        }
    }

    // ---- drawing

    private void animate() {
        ticks++;
        if (director.scene == null) {
            world.party.leader.update();
        }
        actorLayer.update();
        Vector[] lists = { exits, saves, monsters };
        for (int l = 0; l < lists.length; l++) {
            for (int i = 0; i < lists[l].size(); i++) {
                ((Thing) lists[l].elementAt(i)).sprite.update();
            }
        }
        if (glow != null) {
            glow.update();
        }
        if (marker != null) {
            marker.update();
        }
    }

    /** The map, its objects, the actors, the NPCs and (without a story) the hero and the place name. */
    private void drawMap(Graphics g, boolean story) {
        if (mapImage != null) {
            g.drawImage(mapImage, camera.x, camera.y, Graphics.TOP | Graphics.LEFT);
        }
        g.translate(camera.x, camera.y);
        drawThings(g, exits);
        drawThings(g, saves);
        for (int i = 0; i < chests.size(); i++) {
            Chest c = (Chest) chests.elementAt(i);
            int a = opened(c) ? 1 : 0;
            if (c.sprite.action != a) {
                c.sprite.setAction(a);
            }
            c.sprite.setPosition(c.x, c.y);
            c.sprite.paint(g);
            if (c.lit && a == 0) {
                glow.setPosition(c.x, c.y);
                glow.paint(g);
            }
        }
        for (int i = 0; i < hazards.size(); i++) {
            Thing t = (Thing) hazards.elementAt(i);
            if (t.strip != null) {
                g.clipRect(t.x, t.y, t.w, t.h);
                g.drawImage(t.strip, t.x - t.w * ((ticks / 3) % t.frames), t.y, Graphics.TOP | Graphics.LEFT);
                g.setClip(-camera.x, -camera.y, GameConfig.screenWidth, GameConfig.screenHeight);
            }
        }
        drawThings(g, monsters);
        if (markerPos != null) {
            for (int i = 0; i < markerPos.length; i++) {
                if (CurrentState.isCurrent(markerStates[i])) {
                    marker.setPosition(markerPos[i][0], markerPos[i][1]);
                    marker.paint(g);
                }
            }
        }
        actorLayer.paint(g);
        drawPeople(g, story ? null : world.party.leader);
        g.translate(-camera.x, -camera.y);
        if (!story && npcs != null && pendingDialog == null) {
            npcs.drawHighlighted(g, npcIcon);
        }
        if (!story && banner > 0) {
            banner--;
            Fader.drawText(g, placeName, GameConfig.screenWidth / 2, 30, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        }
    }

    private void drawThings(Graphics g, Vector list) {
        for (int i = 0; i < list.size(); i++) {
            Thing t = (Thing) list.elementAt(i);
            if (t.active) {
                t.sprite.setPosition(t.x, t.y);
                t.sprite.paint(g);
            }
        }
    }

    /** The NPCs and the hero (null: not drawn), the lower ones in front. */
    private void drawPeople(Graphics g, AnimatedSprite hero) {
        boolean heroDrawn = hero == null || !hero.active;
        if (npcs != null) {
            Vector npcYs = new Vector();
            npcs.collectNpcYs(npcYs);
            int[] ys = new int[npcYs.size()];
            int n = 0;
            for (int i = 0; i < npcYs.size(); i++) {
                int y = Integer.parseInt((String) npcYs.elementAt(i));
                int j = n;
                while (j > 0 && ys[j - 1] > y) {
                    j--;
                }
                if (j > 0 && ys[j - 1] == y) {
                    continue;
                }
                System.arraycopy(ys, j, ys, j + 1, n - j);
                ys[j] = y;
                n++;
            }
            for (int i = 0; i < n; i++) {
                if (!heroDrawn && hero.y < ys[i]) {
                    hero.paint(g);
                    heroDrawn = true;
                }
                npcs.drawNpcsAtY(g, ys, i);
            }
        }
        if (!heroDrawn) {
            hero.paint(g);
        }
    }
}
