package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>The inner-arts tab of the in-game menu (心法): each party member trains four arts over ten levels,
 * paid with soul points. Art a raises attribute a by step a of its next level; the levels of an art are
 * trained in order, and SkillFlags keeps one row per art (unlocked, enabled, visible, usable).</p>
 * <p>state: 0 the arts, 1 the confirmation, 2 the commit (resolved by the next render, input dropped),
 * 3 not enough soul points, 4 trained.</p>
 */
public class SaveScreen {

    /** Soul points per level: level n costs n * COST_STEP. */
    private static final int COST_STEP = 200;
    /** Row pitch of the art list in the upper right panel. */
    private static final int ROW_H = 26;

    public MainMenu menu;

    private AnimatedSprite[] sprites;
    private int tab;
    private int fighter;
    private int art;
    private int state;
    private DialogBox textBox;
    private DialogBox3 messageBox;
    private byte blinkPhase;
    private boolean blinkUp;
    private Image wordImage;
    private Image num2Image;
    private Image monImage;
    private Image hlImage;

    public SaveScreen(MainMenu menu) {
        this.menu = menu;
        // As on the other tabs, the members fill the party slots in order.
        sprites = new AnimatedSprite[menu.game.party.memberCount()];
        // sprites[i] belongs to party slot i + 1. This relies on the party having no gaps,
        // otherwise an entry stays null and the loop below fails.
        if (menu.game.party.first != null) {
            sprites[0] = new AnimatedSprite(menu.game.party.first);
        }
        if (menu.game.party.second != null) {
            sprites[1] = new AnimatedSprite(menu.game.party.second);
        }
        if (menu.game.party.third != null) {
            sprites[2] = new AnimatedSprite(menu.game.party.third);
        }
        for (int i = 0; i < sprites.length; i++) {
            sprites[i].looping = true;
            sprites[i].setAction(4);
            // All members share one spot, since only sprites[tab] is drawn.
            sprites[i].setPosition(54 + GameConfig.offsetX, 114 + GameConfig.offsetY);
        }
        wordImage = Fader.loadImage("/ui/word");
        num2Image = Fader.loadImage("/ui/num2");
        monImage = Fader.loadImage("/ui/mon");
        hlImage = Fader.loadImage("/ui/hl");
        textBox = new DialogBox('/');
        messageBox = new DialogBox3();
    }

    public void dispose() {
        menu = null;
        if (sprites != null) {
            for (int i = 0; i < sprites.length; i++) {
                sprites[i].image = null;
                sprites[i] = null;
            }
            sprites = null;
        }
        wordImage = null;
        num2Image = null;
        monImage = null;
        hlImage = null;
        textBox = null;
        messageBox = null;
    }

    /** The SkillFlags row of art a. */
    private static boolean[][] flags(int a) {
        // Any art outside 0..2 falls to the usable row.
        switch (a) {
            case 0:
                return SkillFlags.unlocked;
            case 1:
                return SkillFlags.enabled;
            case 2:
                return SkillFlags.visible;
            default:
                return SkillFlags.usable;
        }
    }

    /** Gain per level of art a: attack, defense, max HP, max MP (attributeNames order). */
    private int[] steps(int a) {
        // Any art outside 0..2 falls to the MP steps.
        switch (a) {
            case 0:
                return menu.healthSteps;
            case 1:
                return menu.powerSteps;
            case 2:
                return menu.moneySteps;
            default:
                return menu.spiritSteps;
        }
    }

    /** Levels of art a trained by fighter f: the trained flags from level 0 on. */
    private static int trained(int f, int a) {
        // Only leading trues are counted, so a gap ends the count. For example, {T, T, F, T} gives
        // 2 and an empty row gives 0.
        boolean[] row = flags(a)[f];
        int n = 0;
        while (n < row.length && row[n]) {
            n++;
        }
        return n;
    }

    /**
     * lvl is the number of levels already trained, so cost(0) = 200 for level 1 and cost(9) = 2000
     * for level 10.
     */
    private static int cost(int lvl) {
        return (lvl + 1) * COST_STEP;
    }

    /** Trains level lvl of art a: the flag, then the gain. */
    private void train(int a, int lvl) {
        // lvl must be below 10. Callers reach this only when trained() < 10.
        int gain = steps(a)[lvl];
        // The flag is set first so trained() counts the new level from the next frame on.
        flags(a)[fighter][lvl] = true;
        switch (a) {
            case 0:
                FighterStats.attack[fighter] += gain;
                break;
            case 1:
                FighterStats.defense[fighter] += gain;
                break;
            case 2:
                // Max HP and MP go through the FighterStats helpers, while attack and defense are
                // added directly.
                FighterStats.raiseMaxHp(fighter, gain);
                break;
            default:
                FighterStats.raiseMaxMp(fighter, gain);
                break;
        }
    }

    /**
     * Each call moves blinkPhase one step, so it cycles 0, 0, 1, 2, 1 and the border pulses inward
     * by up to 2 pixels on each side.
     */
    private void drawBlinkBorder(Graphics g, int x, int y, int w, int h) {
        if (blinkUp) {
            if (++blinkPhase == 2) {
                blinkUp = false;
            }
        } else if (blinkPhase == 0) {
            blinkUp = true;
        } else {
            blinkPhase--;
        }
        g.setColor(0xFF0000);
        // The frame is inset by the phase on every side. At phase 0 it spans y - 1 to y + h, one
        // pixel outside the row above and below.
        g.drawRect(x + blinkPhase, y - 1 + blinkPhase, (w - 1) - (blinkPhase << 1), (h + 1) - (blinkPhase << 1));
    }

    private void drawMain(Graphics g, int x, int y) {
        Draw.background(g);
        Fader.drawText(g, new StringBuffer("<").append(menu.categoryNames[3]).append(">").toString(),
                153 + x, 17 + y, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        // lvl is also the index of the next level; 10 means the art is complete.
        int lvl = trained(fighter, art);

        // Upper left: the member.
        Fader.fillAlpha(g, 23 + x, 64 + y, 103, 104, GameConfig.panelColors[3]);
        // tab is never more than the member count at construction minus one, so it indexes both
        // the sprites and the party slot read in render.
        sprites[tab].update();
        sprites[tab].paint(g);
        Draw.drawPortraitFrame(g, 26 + x, 84 + y, 56, true);
        Draw.drawWord(g, wordImage, 87 + x, 94 + y, 2, fighter);

        // Upper right: the four arts with their levels.
        Fader.fillAlpha(g, 128 + x, 64 + y, 89, 104, GameConfig.panelColors[3]);
        for (int i = 0; i < 4; i++) {
            Fader.fillAlpha(g, 130 + x, 66 + y + ROW_H * i, 85, 22, 0x6C000000);
            Fader.drawText(g, menu.artNames[i], 133 + x, 70 + y + ROW_H * i, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 0);
            Fader.drawNumber(num2Image, g, trained(fighter, i), 212 + x, 72 + y + ROW_H * i, 7, 10, false, false, 0);
        }
        drawBlinkBorder(g, 130 + x, 66 + y + ROW_H * art, 85, 22);

        // Lower panel: the next level on the left, the art's ten points on the right.
        Draw.drawPanel(g, 23 + x, 170 + y, 194, 124, true);
        Fader.drawText(g, menu.artNames[art], 30 + x, 178 + y, Graphics.TOP | Graphics.LEFT, 0xFFFF00, 0);
        // A complete art shows no next-level text and no left soft key below.
        if (lvl < 10) {
            Fader.drawText(g, new StringBuffer(menu.trainingMessages[0]).append(lvl + 1)
                    .append(menu.trainingMessages[1]).toString(), 30 + x, 198 + y, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 0);
            Fader.drawText(g, new StringBuffer(menu.trainingMessages[2]).append(menu.attributeNames[art])
                    .append(steps(art)[lvl]).toString(), 30 + x, 218 + y, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 0);
            Fader.drawText(g, new StringBuffer(menu.trainingMessages[3]).append(cost(lvl))
                    .append(menu.trainingMessages[4]).toString(), 30 + x, 238 + y, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 0);
        }
        drawPoints(g, lvl);
        Draw.drawPanel(g, 23 + x, 170 + y, 194, 124, false);

        g.drawImage(monImage, 66 + x, 293 + y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(hlImage, 66 + x, 293 + y, Graphics.TOP | Graphics.LEFT);
        Fader.drawNumber(num2Image, g, FighterStats.soulPoints[fighter], 118 + x, 302 + y, 7, 10, true, false, 0);
        Draw.drawRightSoftKey(g, 0);
        if (lvl < 10) {
            Draw.drawLeftSoftKey(g, 1);
        }
    }

    /** The ten points of the current art, joined in order: trained yellow, the next one red, the rest grey. */
    private void drawPoints(Graphics g, int lvl) {
        int[][] pos = art == 0 ? menu.posOne : art == 1 ? menu.posTwo : art == 2 ? menu.posThree : menu.posFour;
        int x = GameConfig.offsetX;
        int y = GameConfig.offsetY;
        for (int i = 0; i < pos.length - 1; i++) {
            // Segment i joins points i and i + 1 and is yellow only when both are trained. For
            // example, with lvl 3, segments 0 and 1 and points 0 to 2 are yellow, and point 3 is
            // red.
            g.setColor(i + 1 < lvl ? 0xFFCC00 : 0x606060);
            g.drawLine(x + pos[i][0], y + pos[i][1], x + pos[i + 1][0], y + pos[i + 1][1]);
        }
        for (int i = 0; i < pos.length; i++) {
            // At lvl 10 no point is red.
            g.setColor(i < lvl ? 0xFFCC00 : i == lvl ? 0xFF0000 : 0x808080);
            g.fillRect(x + pos[i][0] - 2, y + pos[i][1] - 2, 5, 5);
        }
    }

    private void drawConfirm(Graphics g, int x, int y) {
        Draw.background(g);
        Fader.drawText(g, new StringBuffer("<").append(menu.categoryNames[3]).append(">").toString(),
                153 + x, 17 + y, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        int lvl = trained(fighter, art);
        int cost = cost(lvl);
        // The '/' breaks match the separator DialogBox was constructed with.
        StringBuffer text = new StringBuffer("<+").append(menu.artNames[art]).append("#>/")
                .append(menu.trainingMessages[0]).append(lvl + 1).append(menu.trainingMessages[1]).append("/")
                .append(menu.trainingMessages[2]).append(menu.attributeNames[art]).append("+")
                .append(steps(art)[lvl]).append("#/")
                .append(menu.trainingMessages[3]).append("+").append(cost).append("#")
                .append(menu.trainingMessages[4]).append("/");
        // The tenth level's text also promises immunity to abnormal states (the battle has none).
        if (lvl == 9) {
            // lvl 9 is the tenth level, because lvl counts the levels already trained.
            text.append(menu.trainingMessages[5]).append("/");
        }
        text.append(menu.trainingMessages[6]);
        textBox.drawTextBox(g, menu.artNames[art], text.toString());
        Draw.drawLeftSoftKey(g, 4);
        Draw.drawRightSoftKey(g, 0);
        // The training runs here, after the box is drawn; state 4 keeps it from running twice.
        if (state == 2) {
            // A shortage leaves the soul points and flags unchanged and shows the message in state
            // 3.
            if (FighterStats.soulPoints[fighter] < cost) {
                state = 3;
                return;
            }
            // The points are deducted before training, and state 4 is set last. drawConfirm is not
            // reached again in state 4, so the commit runs only once.
            FighterStats.soulPoints[fighter] -= cost;
            train(art, lvl);
            state = 4;
        }
    }

    public void render(Graphics g, int x, int y) {
        // The member is re-read from the party every frame, as on the other tabs.
        if (tab == 0) {
            // fighter follows the slot, not the tab, so a party change since construction shows up
            // here.
            fighter = menu.game.party.slot1;
        } else if (tab == 1) {
            fighter = menu.game.party.slot2;
        } else if (tab == 2) {
            fighter = menu.game.party.slot3;
        }
        switch (state) {
            case 0:
                drawMain(g, x, y);
                break;
            case 1:
            case 2:
                drawConfirm(g, x, y);
                break;
            case 3:
                // After the shortage message the confirmation stays open (state 1), not the art
                // list.
                if (messageBox.showMessage(menu.trainingMessages[7], g)) {
                    messageBox.reset();
                    state = 1;
                    // As on the skill tab: short of soul points, the paid service is offered.
                    if (GameConfig.hintsEnabled) {
                        // Both outcomes of the dialog return to homeScene.
                        menu.game.switchTo(1, menu.game.homeScene, menu.game.homeScene, false);
                    }
                }
                break;
            case 4:
                if (messageBox.showMessage(menu.trainingMessages[8], g)) {
                    messageBox.reset();
                    state = 0;
                }
                break;
        }
    }

    /**
     * In state 0 this opens the confirmation for an art that is not complete. In state 1 it
     * requests the commit. State 2 gets no input, so the commit cannot be requested twice.
     */
    private void confirm() {
        if (state == 0) {
            // A fully trained art has nothing to confirm.
            if (trained(fighter, art) < 10) {
                textBox.reset();
                state = 1;
            }
        } else {
            state = 2;
        }
    }

    public void handleKey(int k) {
        // ok is computed once before the switch, for both state 0 and state 1.
        boolean ok = GameConfig.isConfirm(k);
        switch (state) {
            case 0:
                if (k == GameConfig.keyDown || k == GameConfig.keyNum8) {
                    if (++art > 3) {
                        art = 0;
                    }
                } else if (k == GameConfig.keyUp || k == GameConfig.keyNum2) {
                    if (--art < 0) {
                        art = 3;
                    }
                } else if (k == GameConfig.keyRight || k == GameConfig.keyNum6) {
                    if (++tab > sprites.length - 1) {
                        tab = 0;
                    }
                } else if (k == GameConfig.keyLeft || k == GameConfig.keyNum4) {
                    if (--tab < 0) {
                        tab = sprites.length - 1;
                    }
                } else if (ok) {
                    confirm();
                } else if (k == GameConfig.keySoftRight) {
                    // Back from the art list leaves the tab; back from the confirmation only
                    // returns to the list.
                    menu.screenState = 10;
                }
                break;
            case 1:
                // The dialog box sees every key before the confirm and back checks.
                textBox.onKey(k);
                if (ok) {
                    confirm();
                } else if (k == GameConfig.keySoftRight) {
                    state = 0;
                }
                break;
            case 3:
            case 4:
                messageBox.onKey(k);
                break;
        }
    }

    public void handlePointer(int x, int y) {
        switch (state) {
            case 0:
            case 1:
                if (Fader.inArea(x, y, GameConfig.okArea, true)) {
                    confirm();
                } else if (Fader.inArea(x, y, GameConfig.backArea, true)) {
                    if (state == 0) {
                        menu.screenState = 10;
                    } else {
                        state = 0;
                    }
                }
                break;
            case 3:
            case 4:
                messageBox.onPointer(x, y);
                break;
        }
    }
}
