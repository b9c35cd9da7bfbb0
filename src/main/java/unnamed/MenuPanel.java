/*
 * Runs an inventory screen as a state machine, with the integer state choosing what render draws
 * and where onKey and onPointer send input. In state 0 the player switches between the item and
 * equipment lists. In state 1 a cursor moves over ItemGrid, and confirming opens a three-option
 * menu in state 2. That menu leads to using an item on a member (3 and 4), equipping (5 and 6), or
 * selling (10 and 11), with message dialogs in 7 to 9. States 4 and 6 do their work inside render
 * on the next frame and then return to state 1. Handlers and draws share listIndex, grid.index and
 * the ready flag, so the same entry is read at every step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuPanel {
    /**
     * Owner screen: supplies categoryNames, itemMessages and the party (through game.game), and
     * receives screenState 10 when the player leaves from state 0.
     */
    public MainMenu game;
    /**
     * Its index is the position read from Inventory's parallel vectors in every state after 1, so
     * it must stay inside the list chosen by listIndex.
     */
    public ItemGrid grid;
    public ChoiceBox choiceBox;
    /**
     * Shared by states 7, 8, 9 and 11, and reset each time a message finishes so the next one
     * starts fresh.
     */
    public DialogBox3 dialogBox;
    /**
     * Reset on entering state 10; its count and getTotal are read when the state 11 message
     * completes.
     */
    private TradeView tradeView;
    public AnimatedSprite hero;
    /**
     * 0 list switch, 1 grid cursor, 2 option menu, 3/4 item target and apply, 5/6 equip target and
     * apply, 7/8/9 messages, 10 trade view, 11 trade confirmation.
     */
    public int state;
    private Image wordImage;
    private Image num3Image;
    private Image num2Image;
    private Image monImage;
    /**
     * 0 selects Inventory.itemList and any other value selects Inventory.equipList; it also
     * becomes the hero's direction.
     */
    public int listIndex;
    /**
     * Cleared at the start of drawMain and set at its end, so a confirm in state 1 opens the menu
     * only after a full main frame has been drawn since the last confirm.
     */
    public boolean ready;

    /**
     * Loads the four digit and label images and the hero sprite once, and places the hero and the
     * grid relative to GameConfig.offsetX and offsetY rather than to the x and y later passed to
     * render.
     */
    public MenuPanel(MainMenu game) {
        this.game = game;
        wordImage = Fader.loadImage("/ui/word");
        num3Image = Fader.loadImage("/ui/num3");
        num2Image = Fader.loadImage("/ui/num2");
        monImage = Fader.loadImage("/ui/mon");
        hero = new AnimatedSprite("/ui/ch1.sprite", "/ui/ch1.png");
        hero.setPosition(GameConfig.offsetX + 23, GameConfig.offsetY + 64);
        grid = new ItemGrid(GameConfig.offsetX + 49, GameConfig.offsetY + 64, 7, 4);
        choiceBox = new ChoiceBox();
        dialogBox = new DialogBox3();
        tradeView = new TradeView();
    }

    /**
     * Drops every reference, releasing the grid and the hero's image first; render, onKey or
     * onPointer after this would dereference null fields.
     */
    public final void dispose() {
        if (game != null) { game = null; }
        if (grid != null) { grid.release(); grid = null; }
        if (choiceBox != null) { choiceBox = null; }
        if (dialogBox != null) { dialogBox = null; }
        if (tradeView != null) { tradeView = null; }
        if (hero != null) { hero.image = null; hero = null; }
        if (wordImage != null) { wordImage = null; }
        if (num3Image != null) { num3Image = null; }
        if (num2Image != null) { num2Image = null; }
        if (monImage != null) { monImage = null; }
    }

    /**
     * Draws the main list view for states 0 and 1. Panel contents follow x and y, but the centred
     * red messages use screenWidth >> 1 and offsetY, e.g. screenWidth 240 centres them at 120
     * whatever x is.
     */
    private void drawMain(Graphics g, int x, int y) {
        ready = false;
        Draw.background(g);
        Fader.drawText(g, new StringBuffer().append("<").append(game.categoryNames[2]).append(">").toString(), 153 + x, 17 + y, Graphics.TOP | Graphics.HCENTER, 0xffffff, 0);
        // Drawn here with true and again after the contents with false, on the same 194 by 131
        // rectangle, so the grid and details sit between the two calls.
        Draw.drawPanel(g, 23 + x, 163 + y, 194, 131, true);
        Fader.fillAlpha(g, 23 + x, 163 + y, 194, 24, 0x64000000);
        g.drawImage(monImage, 66 + x, 293 + y, Graphics.TOP | Graphics.LEFT);
        Fader.drawNumber(num2Image, g, FighterStats.silver, 118 + x, 302 + y, 7, 10, true, false, 0);
        Draw.drawLeftSoftKey(g, 1);
        Draw.drawRightSoftKey(g, 0);
        grid.drawGrid(g);
        // The grid shows the item list for listIndex 0 and the equipment list otherwise.
        if (listIndex == 0) { grid.drawItemList(g); } else { grid.drawEquipList(g); }
        // Only state 1 shows the cursor and the selected entry; state 0 shows itemMessages[0] in
        // that space.
        if (state == 1) {
            grid.drawCursor(g);
            if (listIndex == 0) {
                // Element 0 of each list holds ids and element 1 holds quantities at the same
                // index, so both are read at grid.index; an empty list shows a message instead
                // of indexing it.
                if (Inventory.itemList[0].size() != 0) {
                    int id = Integer.parseInt(Inventory.itemList[0].elementAt(grid.index).toString());
                    int qty = Integer.parseInt(Inventory.itemList[1].elementAt(grid.index).toString());
                    Inventory.drawItem(g, 30 + x, 167 + y, wordImage, num3Image, id, qty);
                } else { Fader.drawText(g, game.itemMessages[1], GameConfig.screenWidth >> 1, 210 + GameConfig.offsetY, Graphics.TOP | Graphics.HCENTER, 0xff0000, 0); }
            } else {
                if (Inventory.equipList[0].size() != 0) {
                    int id = Integer.parseInt(Inventory.equipList[0].elementAt(grid.index).toString());
                    int qty = Integer.parseInt(Inventory.equipList[1].elementAt(grid.index).toString());
                    Inventory.drawItem(g, 30 + x, 167 + y, wordImage, num3Image, id, qty);
                } else { Fader.drawText(g, game.itemMessages[2], GameConfig.screenWidth >> 1, 210 + GameConfig.offsetY, Graphics.TOP | Graphics.HCENTER, 0xff0000, 0); }
            }
        } else { Fader.drawText(g, game.itemMessages[0], GameConfig.screenWidth >> 1, 210 + GameConfig.offsetY, Graphics.TOP | Graphics.HCENTER, 0xff0000, 0); }
        Draw.drawPanel(g, 23 + x, 163 + y, 194, 131, false);
        // Set only on a change, so setAction runs once per list switch rather than every frame.
        if (hero.action != listIndex) { hero.setAction(listIndex); }
        // The hero animates only in state 0; in state 1 it is painted without update.
        if (state == 0) { hero.update(); }
        hero.paint(g);
        ready = true;
    }

    /**
     * State 0 input: any arrow toggles listIndex between 0 and 1, e.g. 1 with Up becomes 0.
     * Confirm keys enter the grid, and the right soft key hands control back to the owner via
     * screenState 10.
     */
    private void handleKey(int key) {
        if (key == GameConfig.keyLeft || key == GameConfig.keyRight || key == GameConfig.keyUp || key == GameConfig.keyDown) {
            if (listIndex == 0) { listIndex = 1; } else { listIndex = 0; }
        } else if (key == GameConfig.keyFire || key == GameConfig.keyNum5 || key == GameConfig.keySoftLeft) {
            state = 1;
        } else if (key == GameConfig.keySoftRight) {
            game.screenState = 10;
        }
    }

    /**
     * Touch counterpart of handleKey; it has no area for switching lists, so only OK and Back
     * apply.
     */
    private void handlePointer(int x, int y) {
        if (Fader.inArea(x, y, GameConfig.okArea, true)) {
            state = 1;
        } else if (Fader.inArea(x, y, GameConfig.backArea, true)) {
            game.screenState = 10;
        }
    }

    /**
     * State 1 input. Right soft returns to state 0 with the grid index reset. A confirm opens the
     * option menu only when ready is set and the active list has entries.
     */
    private void handleKeyAction(int key) {
        // The grid cursor moves before the key is checked, so a key that both moves and confirms
        // acts on the new index.
        grid.moveCursor(key);
        if (key == GameConfig.keySoftRight) {
            state = 0;
            grid.resetIndex();
        } else if (key == GameConfig.keyFire || key == GameConfig.keyNum5 || key == GameConfig.keySoftLeft) {
            if (ready) {
                if (listIndex == 0) {
                    if (Inventory.itemList[0].size() != 0) {
                        state = 2;
                        choiceBox.reset();
                    }
                } else {
                    if (Inventory.equipList[0].size() != 0) {
                        state = 2;
                        choiceBox.reset();
                    }
                }
                // Cleared even when the list was empty, so another confirm waits for the next
                // drawMain.
                ready = false;
            }
        }
    }

    /**
     * Touch counterpart of handleKeyAction, except that the cursor is not moved and Back returns
     * to state 0 in the same way.
     */
    private void handlePointerAction(int x, int y) {
        if (Fader.inArea(x, y, GameConfig.okArea, true)) {
            if (ready) {
                if (listIndex == 0) {
                    if (Inventory.itemList[0].size() != 0) {
                        state = 2;
                        choiceBox.reset();
                    }
                } else {
                    if (Inventory.equipList[0].size() != 0) {
                        state = 2;
                        choiceBox.reset();
                    }
                }
                ready = false;
            }
        } else if (Fader.inArea(x, y, GameConfig.backArea, true)) {
            state = 0;
            grid.resetIndex();
        }
    }

    /**
     * Three options from itemMessages[3] to [5]; handleKeySelect treats selection 0 and 1
     * specially and anything else as going back to state 1.
     */
    private void drawChoices(Graphics g) {
        String[] options = new String[]{game.itemMessages[3], game.itemMessages[4], game.itemMessages[5]};
        choiceBox.drawList(g, options);
    }

    /**
     * choiceBox.onKey runs first, so the selection acted on is the one after this key's movement.
     * Option 0 goes to 3 for items or 5 for equipment, and option 1 goes to the trade view.
     */
    private void handleKeySelect(int key) {
        choiceBox.onKey(key);
        if (key == GameConfig.keyFire || key == GameConfig.keyNum5 || key == GameConfig.keySoftLeft) {
            if (choiceBox.getSelectedIndex() == 0) {
                choiceBox.reset();
                if (listIndex == 0) { state = 3; } else { state = 5; }
            } else if (choiceBox.getSelectedIndex() == 1) {
                state = 10;
                tradeView.reset();
            } else { state = 1; }
        } else if (key == GameConfig.keySoftRight) { state = 1; }
    }

    /**
     * Same branching as handleKeySelect on OK, but selection can only change through keys, since
     * pointer input is not passed to choiceBox.
     */
    private void handlePointerSelect(int x, int y) {
        if (Fader.inArea(x, y, GameConfig.okArea, true)) {
            if (choiceBox.getSelectedIndex() == 0) {
                choiceBox.reset();
                if (listIndex == 0) { state = 3; } else { state = 5; }
            } else if (choiceBox.getSelectedIndex() == 1) {
                state = 10;
                tradeView.reset();
            } else { state = 1; }
        } else if (Fader.inArea(x, y, GameConfig.backArea, true)) { state = 1; }
    }

    /**
     * Draws the member list in state 3. In state 4 it also applies the item in the same call, so
     * the effect happens during render on the frame after confirmation.
     */
    private void drawItemChoices(Graphics g) {
        // Array size follows the party size; slots 2 and 3 are filled only when that member
        // exists, so memberCount must agree with second and third being non-null.
        String[] names = new String[game.game.party.memberCount()];
        names[0] = GameConfig.fighterNames[game.game.party.slot1];
        if (game.game.party.second != null) { names[1] = GameConfig.fighterNames[game.game.party.slot2]; }
        if (game.game.party.third != null) { names[2] = GameConfig.fighterNames[game.game.party.slot3]; }
        choiceBox.drawList(g, names);
        if (state == 4) {
            // Stays 0 when the selection is outside 0 to 2, so fighter 0 would be targeted.
            int target = 0;
            // Always reads itemList, since state 4 is only reached from option 0 with listIndex 0.
            int itemId = Integer.parseInt(Inventory.itemList[0].elementAt(grid.index).toString());
            if (choiceBox.getSelectedIndex() == 0) {
                target = game.game.party.slot1;
            } else if (choiceBox.getSelectedIndex() == 1) {
                target = game.game.party.slot2;
            } else if (choiceBox.getSelectedIndex() == 2) {
                target = game.game.party.slot3;
            }
            Inventory.applyEffect(target, itemId);
            state = 1;
        }
    }

    /**
     * State 3 input: confirm moves to state 4, where the next render applies the item.
     */
    private void handleKeyItem(int key) {
        choiceBox.onKey(key);
        if (key == GameConfig.keyFire || key == GameConfig.keyNum5 || key == GameConfig.keySoftLeft) {
            state = 4;
        } else if (key == GameConfig.keySoftRight) { state = 1; }
    }

    /**
     * Touch counterpart of handleKeyItem.
     */
    private void handlePointerItem(int x, int y) {
        if (Fader.inArea(x, y, GameConfig.okArea, true)) {
            state = 4;
        } else if (Fader.inArea(x, y, GameConfig.backArea, true)) { state = 1; }
    }

    /**
     * Serves states 5 and 6, choosing the target member and then equipping in state 6. The
     * role-bound check runs on every draw, so a missing member jumps to message state 8 even
     * before any confirm.
     */
    private void drawCharacterPanel(Graphics g) {
        int id = Integer.parseInt(Inventory.equipList[0].elementAt(grid.index).toString());
        // Role-bound equipment goes to the one member whose fighter id is its target type; other
        // equipment lets the player choose a member from the list.
        if (Inventory.isRoleBound(id)) {
            int fighter = Inventory.getTargetType(id);
            if (!containsUnit(fighter)) {
                state = 8;
            } else {
                // Column in Formation.equipment for this piece, paired with the fighter id as the
                // row.
                int slot = Inventory.getSlot(id);
                String[] names = new String[1];
                // The one entry is the required fighter's name padded with a space on each side.
                names[0] = new StringBuffer().append(" ").append(GameConfig.fighterNames[fighter]).append(" ").toString();
                choiceBox.drawList(g, names);
                if (state == 6) {
                    // A power greater than the member's level shows message 7; otherwise an
                    // occupied formation cell (not -1) leads to message 9 when isBagFull is true, or
                    // is overwritten by Formation.equip when it is false.
                    if (Inventory.getPower(id) > FighterStats.getLevel(fighter)) {
                        state = 7;
                    } else if (Formation.equipment[fighter][slot] != -1) {
                        if (Inventory.isBagFull(Formation.equipment[fighter][slot])) { state = 9; } else {
                            Formation.equip(fighter, slot, id);
                            state = 1;
                        }
                    } else {
                        Formation.equip(fighter, slot, id);
                        state = 1;
                    }
                }
            }
        } else {
            // Same member list as drawItemChoices, built from the party's filled slots.
            String[] names = new String[game.game.party.memberCount()];
            names[0] = GameConfig.fighterNames[game.game.party.slot1];
            if (game.game.party.second != null) { names[1] = GameConfig.fighterNames[game.game.party.slot2]; }
            if (game.game.party.third != null) { names[2] = GameConfig.fighterNames[game.game.party.slot3]; }
            choiceBox.drawList(g, names);
            if (state == 6) {
                int slot = Inventory.getSlot(id);
                // Stays 0 when the selected index is not 0 to 2, so fighter 0 is used in that
                // case.
                int fighter = 0;
                if (choiceBox.getSelectedIndex() == 0) {
                    fighter = game.game.party.slot1;
                } else if (choiceBox.getSelectedIndex() == 1) {
                    fighter = game.game.party.slot2;
                } else if (choiceBox.getSelectedIndex() == 2) {
                    fighter = game.game.party.slot3;
                }
                if (Inventory.getPower(id) > FighterStats.getLevel(fighter)) {
                    state = 7;
                } else if (Formation.equipment[fighter][slot] != -1) {
                    if (Inventory.isBagFull(Formation.equipment[fighter][slot])) { state = 9; } else {
                        Formation.equip(fighter, slot, id);
                        state = 1;
                    }
                } else {
                    Formation.equip(fighter, slot, id);
                    state = 1;
                }
            }
        }
    }

    /**
     * Builds the same id array as the name lists and scans all of it without stopping early. For
     * example, party slots 3 and 5 with type 5 returns true.
     */
    private boolean containsUnit(int type) {
        boolean found = false;
        int[] ids = new int[game.game.party.memberCount()];
        ids[0] = game.game.party.slot1;
        if (game.game.party.second != null) { ids[1] = game.game.party.slot2; }
        if (game.game.party.third != null) { ids[2] = game.game.party.slot3; }
        for (int k = 0; k < ids.length; k++) {
            if (ids[k] == type) { found = true; }
        }
        return found;
    }

    /**
     * Touch counterpart of handleKeyEquip: OK moves to state 6 and Back to state 1.
     */
    private void handlePointerEquip(int x, int y) {
        if (Fader.inArea(x, y, GameConfig.okArea, true)) {
            state = 6;
        } else if (Fader.inArea(x, y, GameConfig.backArea, true)) { state = 1; }
    }

    /**
     * Reads id and quantity at grid.index from the active list and passes Tracks.texts[id][1], a
     * quarter of the price and the quantity. With integer division, a price of 130 gives 32.
     */
    private void drawTradeView(Graphics g) {
        int id;
        int qty;
        if (listIndex == 0) {
            id = Integer.parseInt(Inventory.itemList[0].elementAt(grid.index).toString());
            qty = Integer.parseInt(Inventory.itemList[1].elementAt(grid.index).toString());
        } else {
            id = Integer.parseInt(Inventory.equipList[0].elementAt(grid.index).toString());
            qty = Integer.parseInt(Inventory.equipList[1].elementAt(grid.index).toString());
        }
        tradeView.draw(g, Tracks.texts[id][1], Inventory.getPrice(id) / 4, qty);
    }

    /**
     * State 5 input: confirm moves to state 6, where the next render performs the equip checks.
     */
    private void handleKeyEquip(int key) {
        choiceBox.onKey(key);
        if (key == GameConfig.keyFire || key == GameConfig.keyNum5 || key == GameConfig.keySoftLeft) {
            state = 6;
        } else if (key == GameConfig.keySoftRight) { state = 1; }
    }

    /**
     * Touch counterpart of handleKeyTrade.
     */
    private void handlePointerTrade(int x, int y) {
        if (Fader.inArea(x, y, GameConfig.okArea, true)) {
            state = 11;
        } else if (Fader.inArea(x, y, GameConfig.backArea, true)) { state = 1; }
    }

    /**
     * tradeView handles the key first, so its count reflects this key before confirming moves to
     * state 11.
     */
    private void handleKeyTrade(int key) {
        tradeView.onKey(key);
        if (key == GameConfig.keyFire || key == GameConfig.keyNum5 || key == GameConfig.keySoftLeft) {
            state = 11;
        } else if (key == GameConfig.keySoftRight) { state = 1; }
    }

    /**
     * Draws the current state. The message states redraw their dialog each frame until showMessage
     * returns true, then reset it and return to state 1.
     */
    public final void render(Graphics g, int x, int y) {
        switch (state) {
            case 0:
            case 1:
                drawMain(g, x, y);
                return;
            case 2:
                drawChoices(g);
                return;
            case 3:
            case 4:
                drawItemChoices(g);
                return;
            case 5:
            case 6:
                drawCharacterPanel(g);
                return;
            case 7:
                // The three message states map to itemMessages[6], [7] and [8] in order.
                if (dialogBox.showMessage(game.itemMessages[6], g)) {
                    dialogBox.reset();
                    state = 1;
                    return;
                }
                break;
            case 8:
                if (dialogBox.showMessage(game.itemMessages[7], g)) {
                    dialogBox.reset();
                    state = 1;
                    return;
                }
                break;
            case 9:
                if (dialogBox.showMessage(game.itemMessages[8], g)) {
                    dialogBox.reset();
                    state = 1;
                    return;
                }
                break;
            case 10:
                drawTradeView(g);
                return;
            case 11:
                // Nothing changes until the confirmation message completes; then the traded
                // entries are removed and the total applied in one frame.
                if (dialogBox.showMessage(game.itemMessages[9], g)) {
                    // Removes one entry per traded unit, always at the same grid index, so each
                    // call acts on whatever entry has shifted into that position.
                    for (int k = 0; k < tradeView.count; k++) {
                        if (listIndex == 0) {
                            Inventory.removeEntry(Inventory.itemList, Inventory.itemList[0].elementAt(grid.index).toString(), false);
                        } else {
                            Inventory.removeEntry(Inventory.equipList, Inventory.equipList[0].elementAt(grid.index).toString(), false);
                        }
                    }
                    // The trade's gold change is added to silver, the value drawn beside the
                    // money icon.
                    FighterStats.silver += tradeView.getTotal();
                    // Reset after applying the trade, so the next message state starts from a
                    // fresh dialog.
                    dialogBox.reset();
                    state = 1;
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * States 7, 8, 9 and 11 forward input to the dialog only; their state changes happen in render
     * once the message completes.
     */
    public final void onKey(int key) {
        // states 4 and 6 are resolved in render and take no input
        if (state != 4 && state != 6) {
            switch (state) {
                case 0:
                    handleKey(key);
                    return;
                case 1:
                    handleKeyAction(key);
                    return;
                case 2:
                    handleKeySelect(key);
                    return;
                case 3:
                    handleKeyItem(key);
                    return;
                case 5:
                    handleKeyEquip(key);
                    return;
                case 7:
                case 8:
                case 9:
                case 11:
                    dialogBox.onKey(key);
                    return;
                case 10:
                    handleKeyTrade(key);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Routes pointer input by the same state table as onKey, with states 4 and 6 likewise ignored.
     */
    public final void onPointer(int x, int y) {
        if (state != 4 && state != 6) {
            switch (state) {
                case 0:
                    handlePointer(x, y);
                    return;
                case 1:
                    handlePointerAction(x, y);
                    return;
                case 2:
                    handlePointerSelect(x, y);
                    return;
                case 3:
                    handlePointerItem(x, y);
                    return;
                case 5:
                    handlePointerEquip(x, y);
                    return;
                case 7:
                case 8:
                case 9:
                case 11:
                    dialogBox.onPointer(x, y);
                    return;
                case 10:
                    handlePointerTrade(x, y);
                    return;
                default:
                    return;
            }
        }
    }
}
