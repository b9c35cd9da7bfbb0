package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>The battle engine; BattleScreen gives it the game's layout, texts and menus.</p>
 * <p>A round: each living hero in party order chooses a command through the subclass's draw/handleKey/
 * handleTouch (attack, castSkill, useItem), then a target; then each living enemy attacks a living hero
 * picked at random. Each action stays on screen for a few frames. The battle is won when no enemy is left
 * standing (experience, soul points, silver and drops are paid, then back to the map) and lost when no hero
 * is (defeat text, then the title).</p>
 * <p>Rules: a hit lands when a random 0..99 is below the attacker's accuracy minus the target's evasion; an
 * attack does attack - defence / 2, a skill attack * power / 100 - resistance and always lands, each within
 * +-10% and at least 1; a healing skill (type 4) gives its power in HP. A skill reaches the chosen target
 * and the next ones up to its target count ("/targets/power/MP/"); its power grows by field 3 per level.</p>
 */
public abstract class BaseScreen {

    /** Engine phases: a hero chooses a command, a target, an action is shown, the battle is won or lost. */
    private static final int COMMAND = 0, TARGET = 1, ACTION = 2, VICTORY = 3, DEFEAT = 4;
    /** Frames an action stays on screen; frames before the end texts take a key. */
    private static final int ACTION_FRAMES = 12, END_FRAMES = 6;
    /** chosenCommand[0]: what the chosen command was. */
    private static final int SKILL = 1, ITEM = 2;

    public Scene scene;
    public Hero[] fighters;
    public Enemy[] enemies;
    /**
     * Five slots per side, each {x, y}, filled by initHeroSlots and initEnemySlots.
     */
    public int[][] heroSlots = new int[5][2], enemySlots = new int[5][2];
    public int currentIndex;
    public boolean storyBattle;
    public boolean shaking, flashing;
    public Image digitImage, backdropImage, floorImage;
    /** The target under the cursor; targetSide: 0 none, 1 the enemies, 2 the allies. */
    public SpriteBase cursorTarget;
    /**
     * lastX, lastY: position of the last confirmed target, where the next choice starts.
     */
    public int targetSide, cursorX, cursorY, lastX, lastY;
    public boolean targetConfirmed;
    /** The chosen skill {SKILL, skill id, MP cost} or item {ITEM, item id}; null = attack. */
    public int[] chosenCommand;

    private int phase;
    private int timer;
    /** The enemy whose action is shown; -1 = a hero's. */
    private int enemyIndex = -1;
    /** Caption at the top of the field, and the frames a notice stays in the command phase. */
    private String caption;
    private int noticeFrames;
    /** Numbers over the fighters while an action shows: {x, y, value (-1 = miss), colour}. */
    private int[][] popups = new int[5][4];
    private int popupCount;
    /** Victory or defeat lines. */
    private Vector lines = new Vector();

    private String defeatText;
    private String[] rewardTexts, mpTexts, phaseTexts, levelUpTexts;

    public BaseScreen(Scene scene) {
        this.scene = scene;
    }

    protected final void setHeroSlot(int slot, int x, int y) {
        heroSlots[slot][0] = x;
        heroSlots[slot][1] = y;
    }

    protected final void setEnemySlot(int slot, int x, int y) {
        enemySlots[slot][0] = x;
        enemySlots[slot][1] = y;
    }

    /** Escape, the unused group and the combo text are not used by this engine. */
    protected final void setTexts(String defeatText, String[] escapeTexts, String[] rewardTexts, String[] unused,
            String[] mpTexts, String[] phaseTexts, String[] levelUpTexts, String comboText) {
        this.defeatText = defeatText;
        this.rewardTexts = rewardTexts;
        this.mpTexts = mpTexts;
        this.phaseTexts = phaseTexts;
        this.levelUpTexts = levelUpTexts;
    }

    /** One row per monster stage; the battle does not read them. */
    protected final void setSceneIds(int[][] ids) {
    }

    public final int getSceneId() {
        return scene.mapScene.stageId;
    }

    /**
     * Learned skill #slot of the hero choosing: refused with the MP text when its cost is above the hero's
     * MP, otherwise the target choice starts (allies for a healing skill, type 4).
     */
    public final void castSkill(int skillSlot) {
        int role = fighters[currentIndex].headIndex;
        int skillId = 0;
        // The last row whose slot matches wins. No match leaves skill id 0.
        for (int row = 0; row < DataTable.skillIds[role].length; row++) {
            if (SkillUtil.findSkillSlot(role, DataTable.skillIds[role][row]) == skillSlot) {
                skillId = DataTable.skillIds[role][row];
            }
        }
        int cost = SkillUtil.getScaledCost(skillId, role, skillSlot);
        // A refused skill shows the MP text for ACTION_FRAMES command frames. targetSide stays 0,
        // so no target choice starts.
        if (cost > FighterStats.mp[role]) {
            caption = mpTexts[1];
            noticeFrames = ACTION_FRAMES;
            return;
        }
        chosenCommand = new int[] { SKILL, skillId, cost };
        targetSide = Integer.parseInt(DataTable.skillLabels[skillId][0]) == 4 ? 2 : 1;
    }

    /** Medicine itemId: the target choice among the allies starts. */
    public final void useItem(int itemId) {
        chosenCommand = new int[] { ITEM, itemId };
        targetSide = 2;
    }

    /** First command frame of a hero's turn: no target choice pending. */
    public final void startTurn() {
        cursorTarget = null;
        targetSide = 0;
        targetConfirmed = false;
        chosenCommand = null;
    }

    public abstract void dropResource();
    public abstract void preWork();
    public abstract void draw(Graphics g);
    public abstract void handleKey(int k);
    public abstract void handleTouch(int x, int y);
    public abstract void paint(Graphics g);
    public abstract void initHeroSlots();
    public abstract void initEnemySlots();
    public abstract void initTexts();
    public abstract String getName();
    public abstract void createEnemies();
    public abstract void createHeroes();
    public abstract int getBattleType();
    public abstract void initSceneIds();
    public abstract int[] getStoryBattleIds();
    public abstract boolean isSpecialBattle();

    /** Sets the battle up and gives the first living hero the command. */
    public void start() {
        GameConfig.isBattle = true;
        initHeroSlots();
        initEnemySlots();
        initTexts();
        initSceneIds();
        storyBattle = CurrentState.isAnyCurrent(getStoryBattleIds());
        createHeroes();
        createEnemies();
        backdropImage = Fader.loadImage("/fight/bg" + getBattleType());
        floorImage = Fader.loadImage("/fight/floor" + getBattleType());
        digitImage = Fader.loadImage("/ui/num");
        scene.midlet.playMusic(getName(), true);
        scene.midlet.applyVolume();
        // Both indexes at -1 make afterAction give the command to the first living hero. It checks
        // the end first, so a battle with nobody standing ends at once.
        currentIndex = -1;
        enemyIndex = -1;
        afterAction();
    }

    /** One frame. */
    public void render(Graphics g) {
        // Draw order: the subclass background, then enemies, then heroes on top.
        paint(g);
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].isAlive()) {
                enemies[i].paint(g);
            }
        }
        for (int i = 0; i < fighters.length; i++) {
            if (fighters[i].isAlive()) {
                fighters[i].paint(g);
            }
        }
        switch (phase) {
        case COMMAND:
            draw(g);
            if (noticeFrames > 0) {
                noticeFrames--;
                drawCaption(g, caption);
            }
            // castSkill or useItem set targetSide during the subclass's frame. The target phase
            // starts here, after that frame is drawn.
            if (targetSide != 0) {
                beginTarget();
            }
            break;
        case TARGET:
            // The command is carried out in the frame after the confirm, not in the key handler.
            if (targetConfirmed) {
                act();
            } else {
                drawCursor(g);
            }
            break;
        case ACTION:
            drawPopups(g);
            drawCaption(g, caption);
            // The flash lasts three frames: timer starts at 12 and flashing is cleared at 9.
            if (timer == ACTION_FRAMES - 3) {
                flashing = false;
            }
            if (--timer <= 0) {
                afterAction();
            }
            break;
        default:
            drawLines(g);
            // The end texts take a key only once timer reaches 0, END_FRAMES frames after they
            // appear.
            if (timer > 0) {
                timer--;
            }
            break;
        }
    }

    public void keyPressed(int k) {
        switch (phase) {
        case COMMAND:
            handleKey(k);
            break;
        case TARGET:
            if (k == GameConfig.keyUp || k == GameConfig.keyNum2) {
                moveCursor(-1);
            } else if (k == GameConfig.keyDown || k == GameConfig.keyNum8) {
                moveCursor(1);
            } else if (GameConfig.isConfirm(k)) {
                targetConfirmed = true;
            } else if (k == GameConfig.keySoftRight) {
                cancelTarget();
            }
            break;
        case VICTORY:
        case DEFEAT:
            if (timer == 0 && GameConfig.isConfirm(k)) {
                finish();
            }
            break;
        default:
            break;
        }
    }

    public void pointerPressed(int x, int y) {
        switch (phase) {
        case COMMAND:
            handleTouch(x, y);
            break;
        case TARGET:
            if (Fader.inArea(x, y, GameConfig.backArea, true)) {
                cancelTarget();
                return;
            }
            SpriteBase[] list = targets();
            for (int i = 0; i < list.length; i++) {
                SpriteBase t = list[i];
                // Hit box: 40 px wide around x, from y - height up to y. The loop does not stop,
                // so where boxes overlap the last living target wins.
                if (t.isAlive() && x >= t.x - 20 && x < t.x + 20 && y >= t.y - t.getHeight() && y < t.y) {
                    aim(t);
                    targetConfirmed = true;
                }
            }
            break;
        case VICTORY:
        case DEFEAT:
            if (timer == 0) {
                finish();
            }
            break;
        default:
            break;
        }
    }

    private SpriteBase[] targets() {
        if (targetSide == 2) {
            return fighters;
        }
        return enemies;
    }

    private void aim(SpriteBase t) {
        cursorTarget = t;
        cursorX = t.x;
        cursorY = t.y;
    }

    /** The cursor starts on the target last chosen (allies: on the hero acting), else on the first one. */
    private void beginTarget() {
        phase = TARGET;
        targetConfirmed = false;
        SpriteBase[] list = targets();
        // Allies start on the acting hero. Otherwise the target at the last confirmed position is
        // chosen, else the first living one.
        SpriteBase pick = targetSide == 2 ? fighters[currentIndex] : null;
        for (int i = 0; i < list.length && pick == null; i++) {
            if (list[i].isAlive() && list[i].x == lastX && list[i].y == lastY) {
                pick = list[i];
            }
        }
        for (int i = 0; i < list.length && pick == null; i++) {
            if (list[i].isAlive()) {
                pick = list[i];
            }
        }
        aim(pick);
    }

    /** Back to the command menu; the subclass shows the list the command came from. */
    private void cancelTarget() {
        phase = COMMAND;
        targetSide = 0;
        cursorTarget = null;
        chosenCommand = null;
        targetConfirmed = false;
    }

    /** The next living target in step direction (+1 down, -1 up), wrapping. */
    private void moveCursor(int step) {
        SpriteBase[] list = targets();
        // If the current target is not in the list, the search starts from index 0.
        int at = 0;
        for (int i = 0; i < list.length; i++) {
            if (list[i] == cursorTarget) {
                at = i;
            }
        }
        for (int n = 1; n < list.length; n++) {
            // Adding length * n keeps the index non-negative going up: 3 targets, at 0, step -1
            // gives (0 - 1 + 3) % 3 = 2. With no other living target the cursor stays.
            SpriteBase t = list[(at + step * n + list.length * n) % list.length];
            if (t.isAlive()) {
                aim(t);
                return;
            }
        }
    }

    /** Carries out the confirmed command of the hero choosing. */
    private void act() {
        Hero hero = fighters[currentIndex];
        SpriteBase target = cursorTarget;
        int[] command = chosenCommand;
        popupCount = 0;
        if (command == null) {
            caption = phaseTexts[2];
            strike(hero, target, 0);
        } else if (command[0] == SKILL) {
            String[] row = DataTable.skillLabels[command[1]];
            // numbers[0] is the target count and numbers[1] the base power.
            int[] numbers = Tracks.split(row[2]);
            // Example: base 50, level 3, field 3 of 10 gives 50 + 2 * 10 = 70.
            int power = numbers[1] + (SkillUtil.getSkillLevel(hero.headIndex, command[1]) - 1)
                    * Integer.parseInt(row[3]);
            // MP is paid once, however many targets are reached.
            FighterStats.mp[hero.headIndex] -= command[2];
            caption = row[1];
            flashing = true;
            SpriteBase[] list = targets();
            int first = 0;
            for (int i = 0; i < list.length; i++) {
                if (list[i] == target) {
                    first = i;
                }
            }
            int count = 0;
            // Counting forward from the chosen target and wrapping, each living target is reached
            // at most once, even when the count is higher.
            for (int n = 0; n < list.length && count < numbers[0]; n++) {
                SpriteBase t = list[(first + n) % list.length];
                if (t.isAlive()) {
                    count++;
                    if (targetSide == 2) {
                        t.addHp(power);
                        popup(t, power, 0x00FF00);
                    } else {
                        strike(hero, t, power);
                    }
                }
            }
        } else {
            // Items target allies only (targetSide 2). The value and tier are read before the
            // effect is applied.
            int role = ((Hero) target).headIndex;
            int value = Inventory.getEffectValue(role, command[1]);
            int tier = Inventory.getTier(command[1]);
            Inventory.applyEffect(role, command[1]);
            caption = Tracks.texts[command[1]][1];
            popup(target, value, tier == 2 ? 0x0099FF : 0x00FF00);
        }
        lastX = cursorX;
        lastY = cursorY;
        // The acting hero steps left, an acting enemy right. afterAction resets both to 0.
        hero.shift = -12;
        cancelTarget();
        // -1 sends afterAction on to the hero after currentIndex.
        enemyIndex = -1;
        phase = ACTION;
        timer = ACTION_FRAMES;
    }

    /** The next living enemy attacks a living hero at random; after the last, a new round. */
    private void nextEnemy() {
        for (int i = enemyIndex + 1; i < enemies.length; i++) {
            if (enemies[i].isAlive()) {
                enemyIndex = i;
                Enemy enemy = enemies[i];
                int alive = 0;
                for (int k = 0; k < fighters.length; k++) {
                    if (fighters[k].isAlive()) {
                        alive++;
                    }
                }
                // pick is 0..alive-1. The post-decrement matches exactly one living hero; later
                // ones see a negative pick.
                int pick = Fader.random(0, alive);
                for (int k = 0; k < fighters.length; k++) {
                    if (fighters[k].isAlive() && pick-- == 0) {
                        popupCount = 0;
                        caption = enemy.name;
                        // The screen shakes only when the enemy's attack hit.
                        shaking = strike(enemy, fighters[k], 0);
                    }
                }
                enemy.shift = 12;
                phase = ACTION;
                timer = ACTION_FRAMES;
                return;
            }
        }
        // After the last enemy the round restarts from the first living hero.
        currentIndex = -1;
        nextHero();
    }

    /** The next living hero gets the command; after the last, the enemies act. */
    private void nextHero() {
        for (int i = currentIndex + 1; i < fighters.length; i++) {
            if (fighters[i].isAlive()) {
                currentIndex = i;
                phase = COMMAND;
                preWork();
                return;
            }
        }
        enemyIndex = -1;
        nextEnemy();
    }

    /** After an action: the end of the battle, or the next hero or enemy. */
    private void afterAction() {
        for (int i = 0; i < fighters.length; i++) {
            fighters[i].shift = 0;
        }
        for (int i = 0; i < enemies.length; i++) {
            enemies[i].shift = 0;
        }
        // Enemies are checked first, so if both sides are down the battle counts as won.
        if (!anyAlive(enemies)) {
            win();
        } else if (!anyAlive(fighters)) {
            lose();
        } else if (enemyIndex < 0) {
            nextHero();
        } else {
            nextEnemy();
        }
    }

    private static boolean anyAlive(SpriteBase[] list) {
        for (int i = 0; i < list.length; i++) {
            if (list[i].isAlive()) {
                return true;
            }
        }
        return false;
    }

    /** An attack (power 0) or a damage skill of attacker on target; true when it hit. */
    private boolean strike(SpriteBase attacker, SpriteBase target, int power) {
        // Only plain attacks can miss. Accuracy 90 against evasion 15 hits on rolls 0..74, a 75%
        // chance.
        if (power == 0 && Fader.random(0, 100) >= attacker.getAccuracy() - target.getEvasion()) {
            popup(target, -1, 0xFFFFFF);
            return false;
        }
        // Attack 40 against defence 20 gives 30. A skill of power 150 from attack 40 against
        // resistance 10 gives 60 - 10 = 50.
        int damage = power == 0 ? attacker.getAttack() - target.getDefense() / 2 : attacker.getAttack() * power / 100 - target.getResistance();
        // Scaled by 90..110%: 30 becomes 27..33. Zero or negative results become 1.
        damage = Math.max(1, damage * Fader.random(90, 111) / 100);
        target.addHp(-damage);
        popup(target, damage, 0xFFFF00);
        return true;
    }

    private void popup(SpriteBase t, int value, int colour) {
        if (popupCount < popups.length) {
            popups[popupCount][0] = t.x;
            // The number shows just above the sprite's head; y is its foot.
            popups[popupCount][1] = t.y - t.getHeight();
            popups[popupCount][2] = value;
            popups[popupCount][3] = colour;
            popupCount++;
        }
    }

    /** Rewards for every enemy of the battle, paid at once; each living hero gains the experience. */
    private void win() {
        phase = VICTORY;
        timer = END_FRAMES;
        caption = phaseTexts[5];
        lines.removeAllElements();
        int exp = 0, soul = 0, silver = 0;
        // All enemies are down at victory, so every enemy's rewards count.
        for (int i = 0; i < enemies.length; i++) {
            exp += enemies[i].exp;
            soul += enemies[i].soul;
            silver += enemies[i].silver;
        }
        lines.addElement(rewardTexts[0] + exp);
        lines.addElement(rewardTexts[1] + soul);
        lines.addElement(rewardTexts[2] + silver);
        // Silver is added once. Each living hero gets the full soul and experience totals, not a
        // share.
        FighterStats.silver += silver;
        for (int i = 0; i < fighters.length; i++) {
            int role = fighters[i].headIndex;
            if (fighters[i].isAlive()) {
                FighterStats.soulPoints[role] += soul;
                if (FighterStats.gainExp(role, exp, false) == 1) {
                    lines.addElement(GameConfig.fighterNames[role] + levelUpTexts[0] + FighterStats.getLevel(role)
                            + levelUpTexts[1]);
                }
            }
        }
        for (int i = 0; i < enemies.length; i++) {
            // A drop below 0 means none. dropChance is a percentage rolled per enemy.
            if (enemies[i].drop >= 0 && Fader.random(0, 100) < enemies[i].dropChance) {
                Inventory.addItem("" + enemies[i].drop);
                lines.addElement(rewardTexts[3] + Tracks.texts[enemies[i].drop][1]);
            }
        }
    }

    private void lose() {
        phase = DEFEAT;
        timer = END_FRAMES;
        caption = phaseTexts[6];
        lines.removeAllElements();
        lines.addElement(defeatText);
    }

    /** Leaves the battle: to the map after a victory, to the title after a defeat. */
    private void finish() {
        GameConfig.isBattle = false;
        dropResource();
        digitImage = null;
        backdropImage = null;
        floorImage = null;
        scene.battleScreen = null;
        if (phase == VICTORY) {
            scene.state = scene.mapState;
        } else {
            // After a defeat the game goes to the title and flags a reload.
            scene.reloadNeeded = true;
            scene.state = scene.titleState;
        }
    }

    private static void drawCaption(Graphics g, String text) {
        Fader.drawText(g, text, GameConfig.screenWidth >> 1, 6, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
    }

    /** A blinking arrow over the target and the phase caption with the target's name. */
    private void drawCursor(Graphics g) {
        SpriteBase t = cursorTarget;
        int top = cursorY - t.getHeight() - 4;
        // timer doubles as the blink counter in the target phase: the arrow bobs 0..3 px, one step
        // per two frames.
        int bob = (timer++ >> 1) & 3;
        g.setColor(0xFFFF00);
        g.fillTriangle(cursorX - 6, top - 10 + bob, cursorX + 6, top - 10 + bob, cursorX, top - 2 + bob);
        String text = phaseTexts[1];
        if (t instanceof Enemy) {
            text = text + " " + ((Enemy) t).name;
        } else {
            text = text + " " + GameConfig.fighterNames[((Hero) t).headIndex];
        }
        drawCaption(g, text);
    }

    private void drawPopups(Graphics g) {
        for (int i = 0; i < popupCount; i++) {
            int[] p = popups[i];
            String text = p[2] < 0 ? "MISS" : String.valueOf(p[2]);
            // timer counts down from 12, so the number rises one pixel per frame, from 4 to 15 px
            // above its point.
            Fader.drawText(g, text, p[0], p[1] - 16 + timer, Graphics.TOP | Graphics.HCENTER, p[3], 0);
        }
    }

    /** The victory or defeat banner and lines in a panel. */
    private void drawLines(Graphics g) {
        int lineH = GameConfig.font.getHeight() + 4;
        // One line for the caption plus one per line, with 12 px padding: 3 lines of 16 px give 4
        // * 16 + 12 = 76.
        int h = (lines.size() + 1) * lineH + 12;
        int y = (GameConfig.screenHeight - h) >> 1;
        Draw.drawPanel(g, 10, y, GameConfig.screenWidth - 20, h, true);
        Fader.drawText(g, caption, GameConfig.screenWidth >> 1, y + 6, Graphics.TOP | Graphics.HCENTER,
                0xFFFF00, 0);
        for (int i = 0; i < lines.size(); i++) {
            Fader.drawText(g, (String) lines.elementAt(i), GameConfig.screenWidth >> 1, y + 6 + (i + 1) * lineH,
                    Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        }
    }
}
