/*
 * An equipment menu for a party of up to three fighters, driven by a state number that paint,
 * handleKey and handleTouch all branch on. State 0 draws the fighter card, stats and five
 * equipment slots. Confirming an empty slot opens the item list (state 1), and confirming a filled
 * slot opens a replace, unload or cancel list (state 5). The item list is rebuilt from the
 * inventory when dirty is set. Confirming an item sets state 2, which paint then resolves by
 * equipping or by switching to a message dialog (3, 4 or 6) before going back to 0 or 1. Paint
 * also sets fighter from the tab and sets ready, so input depends on a paint having run first.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EquipScreen {
    /**
     * Selected equipment slot, 0..4 with wrap-around; it is also the slot filtered by loadItems
     * and written by Formation.equip and unequip.
     */
    public int cursor;
    /**
     * Index of the party member shown, 0..sprites.length-1; paint maps it to party slot1, slot2 or
     * slot3 to set fighter.
     */
    public int tab;
    /**
     * Set true only at the end of paintHome and cleared on confirm, so a confirm on the home page
     * is ignored until a full home paint has run.
     */
    public boolean ready;
    
    public MainMenu host;
    public AnimatedSprite sprites[];
    public int fighter;

    /**
     * Set when leaving the home page; paintInventory calls loadItems once and clears it, so the
     * list is built on its first draw.
     */
    public boolean dirty;

    /**
     * ids and counts are parallel arrays of the same length, indexed by grid.index. Both are null
     * when no inventory item fits the slot.
     */
    public int[] ids;
    public int[] counts;
    /**
     * 0 home, 1 item list, 2 equip pending, 3 dialog after the level check fails, 4 and 6 dialogs
     * after isBagFull, 5 replace/unload/cancel list.
     */
    public int state;
    public ChoiceBox tip;
    public DialogBox3 dialog;

    /**
     * blinkFrame bounces between 0 and 2, and blinkUp gives the direction of the next step.
     */
    public byte blinkFrame;
    public boolean blinkUp;
    

    public Image num2Image;
    public Image num3Image;
    public Image numImage;
    public Image wordImage;
    public Image barBackImage;
    public Image barImage;
    public Image attributeIcons;
    public Image itemIcons;
    public Image moneyImage;
    public Image moneyFrameImage;

    public ItemGrid grid;

    public EquipScreen(MainMenu mainMenu) {
    	host = mainMenu;
        
        // The loop below uses every entry up to memberCount, so the members present must fill
        // first, then second, then third without gaps.
        sprites = new AnimatedSprite[mainMenu.game.party.memberCount()];
        
        if(mainMenu.game.party.first != null) {
            sprites[0] = new AnimatedSprite(mainMenu.game.party.first);
        } 
        if(mainMenu.game.party.second != null) {
        	sprites[1] = new AnimatedSprite(mainMenu.game.party.second);
        } 
        if(mainMenu.game.party.third != null) { 
        	sprites[2] = new AnimatedSprite(mainMenu.game.party.third);
        } 
        
        for(int i = 0; i < sprites.length; i++) {
            sprites[i].looping = true;
            sprites[i].setAction(4);
            // All cards share one position, but only sprites[tab] is updated and drawn.
            sprites[i].setPosition(54 + GameConfig.offsetX, 114 + GameConfig.offsetY);
        }
        
        num2Image = Fader.loadImage("/ui/num2");
        num3Image = Fader.loadImage("/ui/num3");
        numImage = Fader.loadImage("/ui/num");
        wordImage = Fader.loadImage("/ui/word");
        barBackImage = Fader.loadImage("/ui/di");
        barImage = Fader.loadImage("/ui/t");
        attributeIcons = Fader.loadImage("/ui/atti");
        itemIcons = Fader.loadImage("/ui/pi");
        moneyImage = Fader.loadImage("/ui/mon");
        moneyFrameImage = Fader.loadImage("/ui/hl");

        grid = new ItemGrid(36 + GameConfig.offsetX, 64 + GameConfig.offsetY, 7, 4);
        
        dialog = new DialogBox3();
        tip = new ChoiceBox();
    }
    
    /**
     * Drops every reference so the images can be collected; grid.release runs before grid is
     * cleared. Any later paint or input call would then meet null fields.
     */
    public final void dispose() {
        if (host != null) {
            host = null;
        }
        if (num2Image != null) {
            num2Image = null;
        }
        if (num3Image != null) {
            num3Image = null;
        }
        if (numImage != null) {
            numImage = null;
        }
        if (wordImage != null) {
            wordImage = null;
        }
        if (barBackImage != null) {
            barBackImage = null;
        }
        if (barImage != null) {
            barImage = null;
        }
        if (attributeIcons != null) {
            attributeIcons = null;
        }
        if (itemIcons != null) {
            itemIcons = null;
        }
        if (moneyImage != null) {
            moneyImage = null;
        }
        if (moneyFrameImage != null) {
            moneyFrameImage = null;
        }
        if (ids != null) {
            ids = null;
        }
        if (counts != null) {
            counts = null;
        }
        if (grid != null) {
            grid.release();
            grid = null;
        }
        if (dialog != null) {
            dialog = null;
        }
        if (tip != null) {
            tip = null;
        }
        if (sprites != null) {
            for (int i = 0; i < sprites.length; i++) {
                // Each sprite's image reference is cleared before the sprite itself is dropped.
                sprites[i].image = null;
                sprites[i] = null;
            }
            sprites = null;
        }
    }

    
    // ===========================================================================
    // paint routines
    // ===========================================================================
    
    private void paintHome(Graphics g, int x, int y) {
        // Cleared first so a key handled while the page is still being drawn cannot confirm.
        ready = false;
        
        Draw.background(g);
        Fader.drawText(g, new StringBuffer("<").append(host.categoryNames[0]).append(">").toString(), 153 + x, 17 + y, Graphics.TOP | Graphics.HCENTER, 0xffffff, 0);
        Draw.drawRightSoftKey(g, 0);
        Draw.drawLeftSoftKey(g, 1);

        paintCards(g, x, y);
        paintStats(g, x, y);
        paintItems(g, x, y);
        
        g.drawImage(moneyImage, 66 + x, 293 + y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(moneyFrameImage, 66 + x, 293 + y, Graphics.TOP | Graphics.LEFT);

        // Soul points of the current fighter, drawn beside the money image.
        Fader.drawNumber(num2Image, g, FighterStats.soulPoints[fighter], 118 + x, 302 + y, 7, 10, true, false, 0);
        
        ready = true;
    }

    private void paintCards(Graphics g, int x, int y) {
        Fader.fillAlpha(g, 23 + x, 64 + y, 103, 104, GameConfig.panelColors[3]);

        g.setColor(0);
        g.fillRect(23 + x, 117 + y, 103, 1);

        // Only the current card's animation advances, so other members' sprites keep their frame
        // until their tab is shown.
        sprites[tab].update();
        sprites[tab].paint(g);

        Draw.drawPortraitFrame(g, 26 + x, 84 + y, 56, true);
        
        g.drawImage(barBackImage, 54 + x, 124 + y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(barBackImage, 54 + x, 138 + y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(barBackImage, 54 + x, 152 + y, Graphics.TOP | Graphics.LEFT);

        Draw.drawWord(g, wordImage, 99 + x, 76 + y, 0, 11);
        Draw.drawWord(g, wordImage, 87 + x, 94 + y, 2, fighter);

        Draw.drawWord(g, wordImage, 23 + x, 123 + y, 1, 11);
        Draw.drawWord(g, wordImage, 48 + x, 123 + y, 0, 12);

        Draw.drawWord(g, wordImage, 23 + x, 137 + y, 0, 0);
        Draw.drawWord(g, wordImage, 48 + x, 137 + y, 0, 12);

        Draw.drawWord(g, wordImage, 23 + x, 151 + y, 0, 1);
        Draw.drawWord(g, wordImage, 48 + x, 151 + y, 0, 12);

        Fader.drawNumber(num2Image, g, FighterStats.level[fighter], x + 87, y + 78, 7, 10, true, false, 0);

        Fader.drawNumber(numImage, g, FighterStats.exp[fighter], x + 81, y + 124, 6, 7, false, false, 0);
        Fader.drawNumber(numImage, g, FighterStats.expToNext[fighter], x + 91, y + 124, 6, 7, true, false, 0);

        Fader.drawNumber(numImage, g, FighterStats.hp[fighter], x + 81, y + 124 + 14, 6, 7, false, false, 0);
        Fader.drawNumber(numImage, g, FighterStats.getMaxHp(fighter), x + 91, y + 124 + 14, 6, 7, true, false, 0);
        Fader.drawNumber(numImage, g, FighterStats.mp[fighter], x + 81, y + 124 + 14 + 14, 6, 7, false, false, 0);
        Fader.drawNumber(numImage, g, FighterStats.getMaxMp(fighter), x + 91, y + 124 + 14 + 14, 6, 7, true, false, 0);

        // Each bar is value / (max / 63) pixels wide, clipped over barImage. For example, hp 300
        // of max 630 gives a divisor of 10 and a 30-pixel bar, and a full value gives about 63.
        g.setClip(57 + x, 131 + y, FighterStats.exp[fighter] / (FighterStats.expToNext[fighter] / 63), 2);
        g.drawImage(barImage, 57 + x, 131 + y - 4, Graphics.TOP | Graphics.LEFT);
        g.setClip(57 + x, 131 + y + 14, FighterStats.hp[fighter] / (FighterStats.getMaxHp(fighter) / 63), 2);
        g.drawImage(barImage, 57 + x, 131 + y + 14, Graphics.TOP | Graphics.LEFT);
        g.setClip(57 + x, 131 + y + 14 + 14, FighterStats.mp[fighter] / (FighterStats.getMaxMp(fighter) / 63), 2);
        g.drawImage(barImage, 57 + x, 131 + y + 14 + 14 - 2, Graphics.TOP | Graphics.LEFT);
        // Restores the full-screen clip so later drawing is not cut to the last bar.
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }
    
    /**
     * attributeIcons is a strip of 20-pixel cells; shifting the image left by type * 20 and
     * clipping to 20x20 shows one cell, so type 3 draws at x - 60.
     */
    private void paintIcon(Graphics g, int x, int y, int type) {
        g.setClip(x, y, 20, 20);
        g.drawImage(attributeIcons, x - type * 20, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }

    private void paintStats(Graphics g, int x, int y) {
        Fader.fillAlpha(g, 128 + x, 64 + y, 89, 104, GameConfig.panelColors[3]);

        // Five rows 21 pixels apart, with attribute icon i beside row i.
        for (int i = 0; i < 5; i++) {
            paintIcon(g, 128 + x, y + 64 + 21 * i, i);
            Draw.drawWord(g, wordImage, 176 + x, y + 68 + 21 * i, 0, 12);
        }
        
        Draw.drawWord(g, wordImage, 151 + x, 68 + y, 0, 2);
        Draw.drawWord(g, wordImage, 151 + x, 89 + y, 0, 3);
        Draw.drawWord(g, wordImage, 151 + x, 110 + y, 0, 10);
        Draw.drawWord(g, wordImage, 151 + x, 131 + y, 0, 6);
        Draw.drawWord(g, wordImage, 151 + x, 152 + y, 0, 5);
        
        Fader.drawNumber(num2Image, g, FighterStats.getAttack(fighter), x + 182, y + 70, 7, 10, true, false, 0);
        Fader.drawNumber(num2Image, g, FighterStats.getDefense(fighter), x + 182, y + 70 + 21, 7, 10, true, false, 0);
        Fader.drawNumber(num2Image, g, FighterStats.skillPoints[fighter], x + 182, y + 70 + 21 + 21, 7, 10, true, false, 0);
        Fader.drawNumber(num2Image, g, FighterStats.getResistance(fighter), x + 182, y + 70 + 21 + 21 + 21, 7, 10, true, true, 0);
        Fader.drawNumber(num2Image, g, FighterStats.getEvasion(fighter), x + 182, y + 70 + 21 + 21 + 21 + 21, 7, 10, true, true, 0);
    }

    /**
     * Five item ids for the fighter, one per slot, where -1 means the slot is empty.
     */
    private static int[] getEquipmentRow(int fighter) {
        return Formation.equipment[fighter];
    }

    private void paintItems(Graphics g, int x, int y) {
        Draw.drawPanel(g, 23 + x, 170 + y, 194, 124, true);
        
        for(int i = 0; i < 5; i++) {
            Fader.fillAlpha(g, 26 + x, 176 + y + 23 * i, 188, 20, 0x6c000000);	
        	
            Draw.drawWord(g, wordImage, 30 + x, 179 + y + 23 * i, 1, 5 + i);

            g.setColor(0x000000);
            g.fillRect(58 + x, 176 + y + 23 * i, 20, 20); // 设备图标背景

            // The item icon uses the same strip-and-clip method as paintIcon, indexed by item id;
            // the text colour comes from Tracks.styles and the text from Tracks.texts for that id.
            if (getEquipmentRow(fighter)[i] != -1) {
                g.setClip(58 + x, 176 + y + 23 * i, 20, 20);
                g.drawImage(itemIcons, x + 58 - getEquipmentRow(fighter)[i] * 20, 176 + y + 23 * i, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

                int color = Tracks.styles[getEquipmentRow(fighter)[i]][0];
                
                Fader.drawText(g, Tracks.texts[getEquipmentRow(fighter)[i]][1],
                		x + 81, y + 177 + 23 * i, Graphics.TOP | Graphics.LEFT, color, 0);
            } else {
                // An empty slot shows host.messages[5] in white.
                Fader.drawText(g, host.messages[5],
                		x + 81, y + 177 + 23 * i, Graphics.TOP | Graphics.LEFT, 0xffffff, 0);
            }
        }

        // The highlight uses the global offset rather than x and y, so it only lines up when paint
        // is called with those offsets.
        paintBlink(g, 26 + GameConfig.offsetX, GameConfig.offsetY + 176 + cursor * 23, 188, 20);
        Draw.drawPanel(g, 23 + x, 170 + y, 194, 124, false);
    }

    /**
     * Each call moves blinkFrame one step in the cycle 0, 1, 2, 1, 0, 0, staying at 0 for one
     * extra call while blinkUp flips. The rectangle shrinks by blinkFrame on every side, so at
     * frame 2 with w 188 and h 20 it is drawn at x+2, y+1, 184 wide and 17 high.
     */
    private void paintBlink(Graphics g, int x, int y, int w, int h) {
        if (blinkUp) {
            if (++blinkFrame == 2) {
                blinkUp = false;
            }
        } else {
            if (blinkFrame == 0) {
                blinkUp = true;
            } else {
                blinkFrame--;
            }
        }

        g.setColor(0xff0000);
        g.drawRect(x + blinkFrame, y - 1 + blinkFrame, w - 1 - (blinkFrame << 1), h + 1 - (blinkFrame << 1));
    }

    // ===========================================================================
    // input routines
    // ===========================================================================

    private void handleMainKey(int key) {
        // Up and down wrap around the five slots.
        if (key == GameConfig.keyDown || key == GameConfig.keyNum8) {
            cursor++;
            if (cursor > 4) {
                cursor = 0;
            }
        } else if (key == GameConfig.keyUp || key == GameConfig.keyNum2) {
            cursor--;
            if (cursor < 0) {
                cursor = 4;
            }
        } else if (key == GameConfig.keyFire || key == GameConfig.keyNum5 || key == GameConfig.keySoftLeft) {
            if (ready) {
                
                // The grid index is reset and the list is marked dirty here even for a filled
                // slot, so choosing replace from state 5 opens a freshly loaded list.
                grid.resetIndex();
                dirty = true;
                
                if (Formation.equipment[fighter][cursor] == -1) {
                    state = 1;
                } else {
                    state = 5;
                    tip.reset();
                }
                
                ready = false;
            }
        } else if (key == GameConfig.keySoftRight) {
            // Hands control back to the host by setting its screenState to 10.
            host.screenState = 10;
        } else if (key == GameConfig.keyRight || key == GameConfig.keyNum6) {
            // Left and right wrap around the party size.
            tab++;
            if (tab > sprites.length - 1) {
                tab = 0;
            }
        } else if (key == GameConfig.keyLeft || key == GameConfig.keyNum4) {
            tab--;
            if (tab < 0) {
                tab = sprites.length - 1;
            }
        }
    }
    
    /**
     * Touch offers only confirm and back; slot and member changes come from keys alone.
     */
    private void handleMainTouch(int x, int y) {
        if(Fader.inArea(x, y, GameConfig.okArea, true)) {
            
            if (ready) {
                grid.resetIndex();
                dirty = true;
                
                if (Formation.equipment[fighter][cursor] == -1) {
                    state = 1;
                } else {
                    state = 5;
                    tip.reset();
                }
                
                ready = false;
            }
            
        } else if(Fader.inArea(x, y, GameConfig.backArea, true)) {
            host.screenState = 10;
        }
    }

    private void paintInventory(Graphics g, int x, int y) {
        Draw.background(g);
        
        Fader.drawText(g, host.messages[6], 153 + x, 17 + y, Graphics.TOP | Graphics.HCENTER, 0xffffff, 0);
        
        Draw.drawRightSoftKey(g, 0);
        Draw.drawLeftSoftKey(g, 4);
        
        // Loading happens during paint rather than on entry, so the list reflects the inventory at
        // the first draw of state 1.
        if (dirty) {
            loadItems(fighter, cursor);
            dirty = false;
        }

        Draw.drawPanel(g, 23 + x, 163 + y, 194, 131, true);

        Fader.fillAlpha(g, 23 + x, 163 + y, 194, 24, 0x64000000);

        grid.drawGrid(g);
        grid.drawCursor(g);

        // With no matching items the message is drawn and the state 2 check is skipped; the
        // handlers never set state 2 while ids is null.
        if(ids == null) {
        	Fader.drawText(g, host.messages[7], GameConfig.screenWidth >> 1, 210 + y, Graphics.TOP | Graphics.HCENTER, 0xff0000, 0);
            Draw.drawPanel(g, 23 + x, 163 + y, 194, 131, false);
            return;
        } 
        
        grid.drawIcons(g, ids);
        
        // Details of the highlighted item, taken from ids and counts at grid.index.
        Inventory.drawItem(g, 30 + x, 167 + y, wordImage, num3Image,
        		ids[grid.index], counts[grid.index]);
        
        Draw.drawPanel(g, 23 + x, 163 + y, 194, 131, false);

        // Equipping is resolved here during paint, one frame after the confirm, and the input
        // handlers ignore everything while state is 2.
        if (state == 2) {
            // A required level above the fighter's level moves to the dialog in state 3.
            if (Inventory.getPower(ids[grid.index]) > FighterStats.getLevel(fighter)) {
                state = 3;
                return;
            }

            if (Formation.equipment[fighter][cursor] != -1) {
                // When isBagFull is true the slot is left unchanged and the dialog in state 4 is
                // shown; otherwise the new item is equipped.
                if (Inventory.isBagFull(Formation.equipment[fighter][cursor])) {
                    state = 4;
                    return;
                } else {
                    Formation.equip(fighter, cursor, ids[grid.index]);
                    state = 0;
                }
            } else {
                Formation.equip(fighter, cursor, ids[grid.index]);
                state = 0;
            }
        }
    }

    /**
     * Walks Inventory.equipList, whose two Vectors hold item keys and counts at matching positions
     * and are read back through toString and parseInt. An item is kept when its kind is 2, its
     * slot equals slot, and its target type is this fighter or 6. For example, an item with kind
     * 2, slot 1 and target 6 is listed on slot 1 for every fighter.
     */
    private void loadItems(int fighter, int slot) {
        int key;
        int count;

        Vector equipKeys = new Vector();
        Vector equipCounts = new Vector();

        for (int i = 0; i < Inventory.equipList[0].size(); i++) {
            key = Integer.parseInt(Inventory.equipList[0].elementAt(i).toString());
            count = Integer.parseInt(Inventory.equipList[1].elementAt(i).toString());

            if (Inventory.getKind(key) == 2 && Inventory.getSlot(key) == slot && (Inventory.getTargetType(key) == fighter || Inventory.getTargetType(key) == 6)) {
                // Keys and counts are stored as strings and parsed back into ints below.
                equipKeys.addElement(new StringBuffer(String.valueOf(key)).toString());
                equipCounts.addElement(new StringBuffer(String.valueOf(count)).toString());
            }
        }

        // ids and counts are always replaced or nulled together, so the two arrays stay the same
        // length.
        if (equipKeys.size() != 0) {
            if (ids != null) {
                ids = null;
            }

            ids = new int[equipKeys.size()];
            
            for(int i = 0; i < ids.length; i++) {
                ids[i] = Integer.parseInt(equipKeys.elementAt(i).toString());
            }

            if (counts != null) {
                counts = null;
            }

            counts = new int[equipCounts.size()];
            
            for(int i = 0; i < counts.length; i++) {
                counts[i] = Integer.parseInt(equipCounts.elementAt(i).toString());
            }
        } else {
            if (ids != null) {
                ids = null;
            }
            if (counts != null) {
                counts = null;
            }
        }
    }

    private void handleMenuKey(int key) {
        // Every key goes to the grid first, including confirm and back.
        grid.moveCursor(key);

        if (key == GameConfig.keyFire || key == GameConfig.keyNum5 || key == GameConfig.keySoftLeft) {
        	// Confirm only queues the equip when there is an item list to pick from.
        	if(ids != null) {
        		state = 2;
        	}
        } else if (key == GameConfig.keySoftRight) {
            // Back returns home without equipping anything.
            state = 0;
        }
    }
    
    private void handleMenuTouch(int x, int y) {
        if(Fader.inArea(x, y, GameConfig.okArea, true)) {
        	if(ids != null) {
        		state = 2;
        	}
        } else if(Fader.inArea(x, y, GameConfig.backArea, true)) {
        	state = 0;
        }
    }

    // ===========================================================================
    // basic interface implementation
    // ===========================================================================

    public final void paint(Graphics g, int x, int y) {
        // fighter is re-read from the party every frame, so tab changes take effect on the next
        // paint.
        if (tab == 0) {
            // A tab above 2 would leave fighter at its previous value.
            fighter = host.game.party.slot1;
        } else if (tab == 1) {
            fighter = host.game.party.slot2;
        } else if (tab == 2) {
            fighter = host.game.party.slot3;
        }

        switch (state) {
            case 0: // home
                paintHome(g, x, y);
                break;
            case 1: // menu
            case 2:
                paintInventory(g, x, y);
                break;

				// exceed capability
            case 3: {
				// When showMessage returns true the dialog is reset and the item list comes back.
				if (dialog.showMessage(host.messages[0], g)) {
				    dialog.reset();
				    state = 1;
				}
				break;
			}
                
            case 4:
                if (dialog.showMessage(host.messages[1], g)) {
                    dialog.reset();
                    state = 1;
                }
                break;
            // The option order matches the indices checked in handleKey and handleTouch: 0
            // replace, 1 unload, 2 cancel.
            case 5: {
            	String[] options = {
                        host.messages[2],
                        host.messages[3],
                        host.messages[4]
                        };
                
                tip.drawList(g, options);
                break;
            }
                
            case 6:
                // This dialog follows an unload attempt, so it returns home rather than to the
                // list.
                if (dialog.showMessage(host.messages[1], g)) {
                    dialog.reset();
                    state = 0;
                }
                break;
        }
    }

    public final void handleKey(int key) {
        // Input is dropped until paint resolves the pending equip and leaves state 2.
        if (state == 2) { // block input
            return;
        } else {
            switch (state) {
                case 0: // home
                    handleMainKey(key);
                    break;
                case 1: // menu
                    handleMenuKey(key);
                    break;
                case 5: // tip
                    // The tip gets the key first, so a movement key changes the selection before a
                    // confirm reads it.
                    tip.onKey(key);
                    if (key == GameConfig.keyFire || key == GameConfig.keyNum5 || key == GameConfig.keySoftLeft) {
                        if (tip.getSelectedIndex() == 0) { // replace
                            state = 1;
                        } else if (tip.getSelectedIndex() == 1) { // unload
                            // Unloading when isBagFull is true shows dialog state 6 and returns
                            // home; otherwise the slot is cleared at once.
                            if (Inventory.isBagFull(Formation.equipment[fighter][cursor])) {
                                state = 6;
                            } else {
                                Formation.unequip(fighter, cursor);
                                state = 0;
                            }
                        } else if (tip.getSelectedIndex() == 2) { // cancel
                            state = 0;
                        }
                    } else if (key == GameConfig.keySoftRight) {
                        state = 0;
                    }
                    break;
                case 3:
                case 4:
                case 6:
                    // Keys only advance the dialog; the state change happens in paint once
                    // showMessage returns true.
                    dialog.onKey(key);
                    break;
            }
        }
    }
    
    public final void handleTouch(int x, int y) {
        if (state == 2) { // block input
            return;
        } else {
            switch (state) {
                case 0: // home
                    handleMainTouch(x, y);
                    break;
                case 1: // menu
                    handleMenuTouch(x, y);
                    break;
                case 5: // tip
                	// Touch only confirms or backs out; the option used is the one last selected
                	// with keys.
                	if(Fader.inArea(x, y, GameConfig.okArea, true)) {
                		if (tip.getSelectedIndex() == 0) { // replace
                            state = 1;
                        } else if (tip.getSelectedIndex() == 1) { // unload
                            if (Inventory.isBagFull(Formation.equipment[fighter][cursor])) {
                                state = 6;
                            } else {
                                Formation.unequip(fighter, cursor);
                                state = 0;
                            }
                        } else if (tip.getSelectedIndex() == 2) { // cancel
                            state = 0;
                        }
                	} else if(Fader.inArea(x, y, GameConfig.backArea, true)) {
                		state = 0;
                	}
                    break;
                case 3:
                case 4:
                case 6:
                    // Touches advance the dialog the same way keys do.
                    dialog.onPointer(x, y);
                    break;
            }
        }
    }
}
