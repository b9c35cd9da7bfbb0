/*
 * Checks levelling, experience caps and healing limits directly on FighterStats, with no screens
 * involved. Each test starts from freshly initialised game data and reset stats, because
 * FighterStats is static and would otherwise carry values from one test to the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stat rules that battles and menus rest on, on the game's own start data. */
public class FighterStatsTest {

    @Before
    public void newGame() {
        // The emulator must run before the game data loads. The GameScene gets no MIDlet because
        // only its unit table is needed.
        Emulator.boot();
        new GameInitializer().initGameData();
        FighterStats.resetAll();
        new GameScene(null, true).loadUnitTable();
    }

    @After
    public void leaveBattle() {
        // isBattle is static, so a test that sets it would otherwise change the cap rules for the
        // next test.
        GameConfig.isBattle = false;
    }

    @Test
    public void levelUpGrowsStatsAndRefills() {
        FighterStats.hp[0] = 1;
        // 160 experience lifts a new hero from level 1 to level 2 with nothing left over, and the
        // level-up refills HP from 1 to the new maximum.
        assertEquals(1, FighterStats.gainExp(0, 160, false));
        assertEquals(2, FighterStats.level[0]);
        assertEquals(0, FighterStats.exp[0]);
        assertEquals(190, FighterStats.expToNext[0]);
        assertEquals(304, FighterStats.maxHp[0]);
        assertEquals(304, FighterStats.hp[0]);
        assertEquals(202, FighterStats.mp[0]);
        assertEquals(73, FighterStats.attack[0]);
        assertEquals(46, FighterStats.defense[0]);
        assertEquals(17, FighterStats.skillPoints[0]);
        assertEquals(2, FighterStats.gainExp(0, 10, false));
        assertEquals(10, FighterStats.exp[0]);
    }

    @Test
    public void experienceCapsInAndOutOfBattle() {
        FighterStats.level[0] = FighterStats.levelCapMain;
        GameConfig.isBattle = true;
        // At the main cap, battle experience is dropped unless the last argument is true. Outside
        // battle it still adds, taking exp from 10 to 20. The alternate cap blocks it in both
        // cases.
        assertEquals(0, FighterStats.gainExp(0, 10, false));
        assertEquals(0, FighterStats.exp[0]);
        assertEquals(2, FighterStats.gainExp(0, 10, true));
        GameConfig.isBattle = false;
        assertEquals(2, FighterStats.gainExp(0, 10, false));
        assertEquals(20, FighterStats.exp[0]);
        FighterStats.level[0] = FighterStats.levelCapAlt;
        assertEquals(0, FighterStats.gainExp(0, 10, false));
        assertEquals(20, FighterStats.exp[0]);
    }

    @Test
    public void healingStopsAtTheMaximum() {
        FighterStats.hp[1] = 10;
        FighterStats.healHp(1, 100);
        assertEquals(110, FighterStats.hp[1]);
        FighterStats.healHp(1, 1000);
        // Fighter 1's HP caps at 280. 15 percent of its 220 max MP is 33. Lowering max HP by 80,
        // to 200, pulls current HP down with it.
        assertEquals(280, FighterStats.hp[1]);
        FighterStats.mp[1] = 0;
        FighterStats.healMpByPercent(1, 15);
        assertEquals(33, FighterStats.mp[1]);
        FighterStats.healMpByPercent(1, 200);
        assertEquals(220, FighterStats.mp[1]);
        FighterStats.lowerMaxHp(1, 80);
        assertEquals(200, FighterStats.hp[1]);
    }
}
