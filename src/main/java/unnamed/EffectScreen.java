/*
 * Runs a save-point menu as a state machine in which input picks actions and render both draws the
 * current state and carries out pending exits. choose() routes menu entries to the service list,
 * recovery, an immediate save through GameRecord, or the member list. A priced action goes through
 * ask(), which stores cost and moves to a yes/no state, and pay() deducts silver and reports
 * through show(). show() parks the screen in state 4 until the message box is confirmed, and then
 * returns to the menu. Exits (states 5, 6, or the shop hint after a shortage) call release(),
 * after which the instance is dead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>The services of a map save point (state innState, GameConfig.innTexts): the paid-service list, recover all
 * (free below average level 10, else paid in silver), save, and a level for silver per party member. Back
 * returns to the map.</p>
 * <p>Recovering costs 10 silver per average level, a level 100 silver per current level.</p>
 */
public class EffectScreen {

    public Scene scene;

    private ChoiceBox choiceBox;
    private DialogBox3 dialog;
    /**
     * Digit sheet that Fader.drawNumber uses in drawBack to print the current silver.
     */
    private Image num2Image;
    private Image monImage;

    /** 0 menu, 1 member list, 2 asks to pay for recovering, 3 asks to pay for a level, 4 message, 5 back,
     *  6 to the service list. */
    private int state;

    /** The fighter chosen for a level. */
    private int role;

    /** The silver asked in states 2 and 3. */
    private int cost;

    /**
     * Text shown by the message box in state 4; only show() sets it.
     */
    private String message;

    /** Not enough silver: after the message, the paid service follows (GameConfig.hintsEnabled). */
    private boolean shortOfSilver;

    public EffectScreen(Scene scene) {
        this.scene = scene;
        choiceBox = new ChoiceBox();
        dialog = new DialogBox3();
        num2Image = Fader.loadImage("/ui/num2");
        monImage = Fader.loadImage("/ui/mon");
    }

    /** The fighter ids of the party, slot 1 first. */
    private int[] members() {
        // ids[0] is written unconditionally, so the party must have at least one member;
        // averageLevel also divides by this length.
        int[] ids = new int[scene.party.memberCount()];
        ids[0] = scene.party.slot1;
        if (ids.length > 1) {
            ids[1] = scene.party.slot2;
        }
        if (ids.length > 2) {
            ids[2] = scene.party.slot3;
        }
        return ids;
    }

    private int averageLevel() {
        int[] ids = members();
        int sum = 0;
        for (int i = 0; i < ids.length; i++) {
            sum += FighterStats.level[ids[i]];
        }
        // Integer division truncates: levels 9, 10 and 12 sum to 31, and 31 / 3 = 10, so recovery
        // is no longer free and costs 100 silver.
        return sum / ids.length;
    }

    private boolean allFull() {
        int[] ids = members();
        for (int i = 0; i < ids.length; i++) {
            // A member at 0 HP counts as not full, so a party with a fallen member always goes on
            // to recovery.
            if (FighterStats.hp[ids[i]] < FighterStats.getMaxHp(ids[i])
                    || FighterStats.mp[ids[i]] < FighterStats.getMaxMp(ids[i])) {
                return false;
            }
        }
        return true;
    }

    private void recoverAll() {
        int[] ids = members();
        for (int i = 0; i < ids.length; i++) {
            FighterStats.hp[ids[i]] = FighterStats.getMaxHp(ids[i]);
            FighterStats.mp[ids[i]] = FighterStats.getMaxMp(ids[i]);
            // Recovery also revives, so a fallen member comes back at full HP and MP.
            FighterStats.isAlive[ids[i]] = true;
        }
    }

    private void show(String text) {
        message = text;
        state = 4;
    }

    private void ask(int question, int silver) {
        // The price is held in cost until pay() reads it; question (2 or 3) becomes the state, and
        // that state decides what pay() does.
        cost = silver;
        choiceBox.reset();
        state = question;
    }

    /** A menu entry: 0 service list, 1 recover all, 2 save, 3 a level. */
    private void choose(int entry) {
        String[] t = GameConfig.innTexts;
        if (entry == 0) {
            state = 6;
        } else if (entry == 1) {
            if (allFull()) {
                show(t[9]);
            } else if (averageLevel() < 10) {
                recoverAll();
                show(t[10]);
            } else {
                // For example, an average level of 12 asks 120 silver.
                ask(2, averageLevel() * 10);
            }
        } else if (entry == 2) {
            // Saving asks no question and costs nothing, and the confirmation shows at once.
            new GameRecord(scene).commit();
            show(t[15]);
        } else if (entry == 3) {
            choiceBox.reset();
            state = 1;
        }
    }

    /** A member for a level: refused at the top level and at the level cap, else its price is asked. */
    private void chooseMember(int index) {
        String[] t = GameConfig.innTexts;
        role = members()[index];
        // levelCapAlt is tested first, so a member past both caps gets t[18] rather than t[17].
        if (FighterStats.level[role] >= FighterStats.levelCapAlt) {
            show(t[18]);
        } else if (FighterStats.level[role] >= FighterStats.levelCapMain) {
            show(t[17]);
        } else {
            // For example, a member at level 7 is asked 700 silver.
            ask(3, FighterStats.level[role] * 100);
        }
    }

    /** "好的" to a price: pay and act, or the not-enough-silver message. */
    private void pay() {
        String[] t = GameConfig.innTexts;
        // Silver is checked before the state branch, so either question can end in the shortage
        // message, and nothing is deducted then.
        if (FighterStats.silver < cost) {
            shortOfSilver = true;
            show(t[14]);
        } else if (state == 2) {
            FighterStats.silver -= cost;
            recoverAll();
            show(t[13]);
        } else {
            FighterStats.silver -= cost;
            FighterStats.levelUp(role);
            // The level is read after levelUp, so the message names the new level.
            show(GameConfig.fighterNames[role] + t[16] + FighterStats.level[role] + t[6]);
        }
    }

    public void render(Graphics g) {
        String[] t = GameConfig.innTexts;
        switch (state) {
        case 0:
            drawBack(g);
            choiceBox.drawList(g, new String[] { t[0], t[1], t[2], t[3] });
            break;
        case 1:
            drawBack(g);
            int[] ids = members();
            String[] names = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                names[i] = GameConfig.fighterNames[ids[i]] + " " + FighterStats.level[ids[i]] + t[6];
            }
            choiceBox.drawList(g, names);
            break;
        case 2:
        case 3:
            drawBack(g);
            if (state == 2) {
                drawQuestion(g, t[11] + cost + t[12]);
            } else {
                drawQuestion(g, t[7] + cost + t[8]);
            }
            choiceBox.drawList(g, new String[] { t[4], t[5] });
            break;
        case 4:
            // showMessage returns true from the frame after a confirm; dialog.reset() is needed so
            // the next message waits for its own confirm.
            if (dialog.showMessage(message, g)) {
                dialog.reset();
                choiceBox.reset();
                // state is set before the possible release so that the menu is the resting state
                // if this instance is used again without the hand-off.
                state = 0;
                if (shortOfSilver && GameConfig.hintsEnabled) {
                    // innState is given as both return states, so the paid service comes back to
                    // this save point. release() follows, so nothing after it may use scene,
                    // choiceBox or dialog.
                    scene.switchTo(GameConfig.shopHintId, scene.innState, scene.innState, false);
                    release();
                }
                shortOfSilver = false;
            }
            break;
        case 5:
            // Exits are taken in render rather than in the input handlers, so the frame that
            // triggers them still draws this screen.
            scene.state = scene.mapState;
            release();
            break;
        case 6:
            scene.state = scene.serviceState;
            release();
            break;
        }
    }

    private void drawBack(Graphics g) {
        Draw.background(g);
        g.drawImage(monImage, 66 + GameConfig.offsetX, 293 + GameConfig.offsetY, Graphics.LEFT | Graphics.TOP);
        Fader.drawNumber(num2Image, g, FighterStats.silver, 118 + GameConfig.offsetX, 302 + GameConfig.offsetY,
                7, 10, true, false, 0);
        Draw.drawLeftSoftKey(g, 1);
        Draw.drawRightSoftKey(g, 0);
    }

    /** The question in a panel above the yes/no list, wrapped to the panel's width. */
    private static void drawQuestion(Graphics g, String text) {
        int h = GameConfig.font.getHeight() + 3;
        int top = 50 + GameConfig.offsetY;
        // The panel is three text lines high; a longer question draws past its bottom edge.
        Draw.drawPanel(g, 20 + GameConfig.offsetX, top, GameConfig.screenWidth - 40, 3 * h + 12, true);
        int start = 0;
        int line = 0;
        while (start < text.length()) {
            // Each line starts with at least one character, so the loop always advances, even when
            // one character is wider than the limit.
            int end = start + 1;
            // Greedy break: end grows while the width of text[start..end] still fits screenWidth -
            // 56; a line ends at the first character that would overflow.
            while (end < text.length()
                    && GameConfig.font.substringWidth(text, start, end + 1 - start) <= GameConfig.screenWidth - 56) {
                end++;
            }
            Fader.drawText(g, text.substring(start, end), GameConfig.screenWidth >> 1, top + 6 + line * h,
                    Graphics.TOP | Graphics.HCENTER, 0xffffff, 0);
            start = end;
            line++;
        }
    }

    private void release() {
        scene.effectScreen = null;
        scene = null;
        choiceBox = null;
        dialog = null;
        num2Image = null;
        monImage = null;
    }

    public void keyPressed(int k) {
        // In state 4 only the message box takes input; states 5 and 6 are exits waiting for
        // render, so they ignore it.
        if (state == 4) {
            dialog.onKey(k);
            return;
        }
        if (state > 3) {
            return;
        }
        // The list takes the key first, so confirm() reads the updated selection.
        choiceBox.onKey(k);
        if (GameConfig.isConfirm(k)) {
            confirm();
        } else if (k == GameConfig.keySoftRight) {
            back();
        }
    }

    public void pointerPressed(int x, int y) {
        if (state == 4) {
            dialog.onPointer(x, y);
            return;
        }
        if (state > 3) {
            return;
        }
        choiceBox.onPointer(x, y);
        if (Fader.inArea(x, y, GameConfig.okArea, true)) {
            confirm();
        } else if (Fader.inArea(x, y, GameConfig.backArea, true)) {
            back();
        }
    }

    private void confirm() {
        // In states 2 and 3 the list is t[4], t[5]: index 0 pays, and any other index returns to
        // the menu without charging.
        int i = choiceBox.getSelectedIndex();
        if (state == 0) {
            choose(i);
        } else if (state == 1) {
            chooseMember(i);
        } else if (i == 0) {
            pay();
        } else {
            choiceBox.reset();
            state = 0;
        }
    }

    private void back() {
        // Back from the menu only queues the exit to the map for the next render; from any other
        // state it returns to the menu.
        if (state == 0) {
            state = 5;
        } else {
            choiceBox.reset();
            state = 0;
        }
    }
}
