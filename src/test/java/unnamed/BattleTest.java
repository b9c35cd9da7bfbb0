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

/** Battles driven as the Scene drives them: frames of render(g) and key presses, from a new game. */
public class BattleTest {

    /**
     * Key codes as the game reads them; -2, used on the map below, is the same code as DOWN in
     * InGameMenuTest.
     */
    private static final int FIRE = -5, LEFT = -3, RIGHT = -4;

    private GameScene scene;
    private MapScene map;
    private BaseScreen battle;
    private Image screen;
    private Graphics g;

    @Before
    public void newGame() {
        scene = Emulator.newGame();
        map = scene.mapScene;
        // Frames go to an off-screen 240x320 image so that digitAt can read back its pixels.
        screen = Image.createImage(240, 320);
        g = screen.getGraphics();
    }

    /** A random battle from the monster marker at {139,124} of stage 5, in a state of free walking. */
    private void meetMonster() {
        // Story state 8 on stage 5 gives free walking with a monster marker in reach.
        CurrentState.current = 8;
        map.changeStage(5, 1);
        map.update();
        // Placed 24 above the marker at y 124, so walking down reaches it within three updates.
        scene.party.leader.setPosition(139, 100);
        map.keyPressed(-2);
        // Stops as soon as the battle starts, after at most three frames.
        for (int i = 0; i < 3 && scene.state == scene.mapState; i++) {
            map.update();
            map.paint(g);
        }
        map.keyReleased(-2);
        assertEquals(scene.battleState, scene.state);
        battle = scene.battleScreen;
    }

    /** Enemies that fall at the first blow and hardly hurt. */
    private void weakEnemies() {
        for (int i = 0; i < battle.enemies.length; i++) {
            // min keeps an enemy that already has less than 1 HP. Evasion 0 makes every blow hit,
            // and attack 0 keeps the heroes alive.
            battle.enemies[i].hp = Math.min(battle.enemies[i].hp, 1);
            battle.enemies[i].evasion = 0;
            battle.enemies[i].attack = 0;
        }
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            battle.render(g);
        }
    }

    /** The command menu once the portrait has slid in. */
    private void key(int k) {
        battle.keyPressed(k);
        frames(1);
    }

    /** Every hero attacks, every choice is confirmed, until the battle is left. */
    private void fightOn() {
        // At most 400 rounds. Fire confirms every prompt, so the heroes attack with the first
        // choice each time.
        for (int i = 0; i < 400 && scene.battleScreen != null; i++) {
            battle.render(g);
            battle.keyPressed(FIRE);
        }
        assertNull(scene.battleScreen);
        assertFalse(GameConfig.isBattle);
    }

    @Test
    public void aRandomBattleFromAMarkerIsWonAndPaysExperienceAndSilver() {
        meetMonster();
        assertTrue(GameConfig.isBattle);
        assertFalse(battle.storyBattle);
        int exp = 0, silver = 0;
        for (int i = 0; i < battle.enemies.length; i++) {
            assertTrue(battle.enemies[i].id == 20 || battle.enemies[i].id == 21);   // stage 5's pool
            exp += battle.enemies[i].exp;
            silver += battle.enemies[i].silver;
        }
        weakEnemies();
        int money = FighterStats.silver, soul = FighterStats.soulPoints[0];
        fightOn();
        assertEquals(scene.mapState, scene.state);
        assertEquals(exp, FighterStats.exp[0]);
        assertEquals(money + silver, FighterStats.silver);
        // A victory also adds soul points to hero 0.
        assertTrue(FighterStats.soulPoints[0] > soul);
    }

    @Test
    public void aLevelUpRaisesTheStats() {
        meetMonster();
        weakEnemies();
        // One point short, so any reward brings the level-up.
        FighterStats.exp[0] = FighterStats.expToNext[0] - 1;
        int hp = FighterStats.getMaxHp(0), attack = FighterStats.getAttack(0);
        fightOn();
        assertEquals(2, FighterStats.getLevel(0));
        assertTrue(FighterStats.getMaxHp(0) > hp);
        assertTrue(FighterStats.getAttack(0) > attack);
        // A level-up refills HP to the new maximum.
        assertEquals(FighterStats.getMaxHp(0), FighterStats.hp[0]);
    }

    @Test
    public void aSkillCostsMpAndIsRefusedWithoutEnough() {
        meetMonster();
        weakEnemies();
        int cost = SkillUtil.getScaledCost(DataTable.skillIds[0][0], 0, 0);
        // One MP short of the cost, so the menu refuses the cast.
        FighterStats.mp[0] = cost - 1;
        frames(8);
        key(LEFT);            // skills
        key(FIRE);
        key(FIRE);            // cast the first: not enough MP
        // The refusal leaves the screen in state 7.
        assertEquals(7, ((BattleScreen) battle).state);
        battle.castSkill(0);  // the engine's own check
        // castSkill refuses as well: no target side is set and the MP is unchanged.
        assertEquals(0, battle.targetSide);
        assertEquals(cost - 1, FighterStats.mp[0]);
        // Five more than the cost, so exactly 5 remain after the cast.
        FighterStats.mp[0] = cost + 5;
        key(FIRE);            // dismiss the message
        key(FIRE);            // cast
        key(FIRE);            // on the first enemy; the skill reaches them all
        assertEquals(5, FighterStats.mp[0]);
        for (int i = 0; i < battle.enemies.length; i++) {
            assertEquals(0, battle.enemies[i].hp);
        }
    }

    @Test
    public void anItemHealsTheChosenAllyAndIsUsedUp() {
        Inventory.addItem("0");   // 腊肉干: +300 HP
        meetMonster();
        FighterStats.hp[0] = 10;
        frames(8);
        key(RIGHT);           // items
        key(FIRE);
        key(FIRE);            // use the first
        key(FIRE);            // on the hero acting
        // 10 + 300 HP, capped at the maximum.
        assertEquals(Math.min(310, FighterStats.getMaxHp(0)), FighterStats.hp[0]);
        assertEquals(0, Inventory.itemList[0].size());
    }

    @Test
    public void heroesAllAtZeroHpLoseAndGoToTheTitle() {
        meetMonster();
        for (int i = 0; i < battle.enemies.length; i++) {
            battle.enemies[i].hp = 1000000;
        }
        for (int i = 0; i < battle.fighters.length; i++) {
            int role = battle.fighters[i].headIndex;
            // With 1 HP and evasion -1000, every enemy blow lands and fells the hero.
            FighterStats.hp[role] = 1;
            FighterStats.evasion[role] = -1000;
        }
        fightOn();
        for (int i = 0; i < battle.fighters.length; i++) {
            assertEquals(0, FighterStats.hp[battle.fighters[i].headIndex]);
        }
        assertEquals(scene.titleState, scene.state);
        // A loss returns to the title and asks for a reload.
        assertTrue(scene.reloadNeeded);
    }

    @Test
    public void aWonStoryBattleMovesTheStoryOn() {
        // Story state 4 on stage 5 plays story 5; ending it starts the story battle and moves the
        // state on to 6.
        CurrentState.current = 4;
        map.changeStage(5, 1);
        map.update();             // story 5
        map.sceneEnded = true;
        map.storyFinished = true; // a battle follows
        map.paint(g);
        assertEquals(6, CurrentState.current);
        battle = scene.battleScreen;
        assertNotNull(battle);
        assertTrue(battle.storyBattle);
        assertEquals(3, battle.enemies.length);
        assertEquals(0, battle.enemies[1].id);
        weakEnemies();
        fightOn();
        assertEquals(scene.mapState, scene.state);
        // The first map update after the win moves the story on to 7.
        map.update();
        assertEquals(7, CurrentState.current);
        assertNotNull(scene.scene);
    }

    /** True where the last frame shows the colour of the /ui/num digits. */
    private boolean digitAt(int x, int y) {
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, x, y, 1, 1);
        // Alpha is masked off; only this exact RGB counts as a digit.
        return (pixel[0] & 0xFFFFFF) == 0xE0D090;
    }

    @Test
    public void theSidePanelsAndASecondActingHeroShowTheirHpAndMpNumbers() {
        meetMonster();
        for (int i = 0; i < battle.enemies.length; i++) {
            battle.enemies[i].hp = 1000000;
            battle.enemies[i].attack = 0;
        }
        frames(8);
        // side is the y of the side panels, one font line plus 15 below the top; bottom is the
        // acting hero's panel.
        int side = GameConfig.font.getHeight() + 15, bottom = ((BattleScreen) battle).panelY + 19;
        assertEquals(0, battle.currentIndex);
        assertTrue(digitAt(193, side + 3));        // the side panel of the second hero: HP,
        assertTrue(digitAt(209, side + 3));        // max HP,
        assertTrue(digitAt(193, side + 14));       // MP
        key(FIRE);                                 // attack
        key(FIRE);                                 // the first enemy
        // Waits up to 100 frames for the turn to pass to the second hero.
        for (int i = 0; i < 100 && battle.currentIndex != 1; i++) {
            frames(1);
        }
        frames(8);
        assertEquals(1, battle.currentIndex);
        assertTrue(digitAt(175, bottom + 3));      // the acting second hero: HP,
        assertTrue(digitAt(191, bottom + 14));     // max MP
        assertTrue(digitAt(193, side + 3));        // and the first hero's side panel
    }
}
