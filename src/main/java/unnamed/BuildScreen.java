package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Skill screen for the party. paint() both draws and advances the state machine: states 1, 3 and 8
 * are transient "commit" states that the next paint resolves, and input handlers ignore them so a
 * second press cannot act twice.
 */
public final class BuildScreen {
    public MainMenu gameContext;
    public DialogBox textBox;
    public DialogBox3 messageBox;
    public AnimatedSprite[] sprites;
    public int tabIndex;
    // 0/1: skill list, 2/3: learn confirmation, 7/8: upgrade confirmation, others: message boxes
    public int state;
    public int cursorRow;
    public int fighter;
    public byte blinkPhase;
    public boolean blinkUp;
    public Image wordsImage;
    public Image wordImage;
    public Image words1Image;
    public Image skillIconImage;
    public Image num3Image;
    public Image num2Image;
    public Image monImage;
    public Image hlImage;

    public BuildScreen(MainMenu context) {
        this.gameContext = context;
        // The array is sized by memberCount(), but the loop below dereferences every element. An
        // empty first, second or third slot within that size would therefore throw; the code
        // assumes the party fills slots in order.
        this.sprites = new AnimatedSprite[this.gameContext.game.party.memberCount()];
        if (this.gameContext.game.party.first != null) {
            this.sprites[0] = new AnimatedSprite(this.gameContext.game.party.first);
        }
        if (this.gameContext.game.party.second != null) {
            this.sprites[1] = new AnimatedSprite(this.gameContext.game.party.second);
        }
        if (this.gameContext.game.party.third != null) {
            this.sprites[2] = new AnimatedSprite(this.gameContext.game.party.third);
        }
        for (int i = 0; i < this.sprites.length; i++) {
            this.sprites[i].looping = true;
            this.sprites[i].setAction(4);
            // Every fighter shares one draw position; only sprites[tabIndex] is drawn, so tabs
            // swap the sprite in place.
            this.sprites[i].setPosition(57 + GameConfig.offsetX, 147 + GameConfig.offsetY);
        }
        this.wordsImage = Fader.loadImage("/ui/words");
        this.wordImage = Fader.loadImage("/ui/word");
        this.words1Image = Fader.loadImage("/ui/words1");
        this.skillIconImage = Fader.loadImage("/ui/sicon");
        this.num3Image = Fader.loadImage("/ui/num3");
        this.num2Image = Fader.loadImage("/ui/num2");
        this.monImage = Fader.loadImage("/ui/mon");
        this.hlImage = Fader.loadImage("/ui/hl");
        this.textBox = new DialogBox('/');
        this.messageBox = new DialogBox3();
    }

    public final void release() {
        if (this.gameContext != null) {
            this.gameContext = null;
        }
        if (this.wordsImage != null) {
            this.wordsImage = null;
        }
        if (this.words1Image != null) {
            this.words1Image = null;
        }
        if (this.wordImage != null) {
            this.wordImage = null;
        }
        if (this.skillIconImage != null) {
            this.skillIconImage = null;
        }
        if (this.num3Image != null) {
            this.num3Image = null;
        }
        if (this.num2Image != null) {
            this.num2Image = null;
        }
        if (this.monImage != null) {
            this.monImage = null;
        }
        if (this.hlImage != null) {
            this.hlImage = null;
        }
        if (this.sprites != null) {
            for (int i = 0; i < this.sprites.length; i++) {
                // Frames are cleared before each entry is dropped. This assumes the array holds no
                // null entries, which the constructor's loop also requires.
                this.sprites[i].image = null;
                this.sprites[i] = null;
            }
            this.sprites = null;
        }
        if (this.textBox != null) {
            this.textBox = null;
        }
        if (this.messageBox != null) {
            this.messageBox = null;
        }
    }

    /**
     * The border pulses by stepping blinkPhase 0→1→2→1→0, advancing once per call, so the speed
     * follows the paint rate. Each step insets the rectangle by one pixel per side.
     */
    private void drawBlinkBorder(Graphics graphics, int x, int y, int w, int h) {
        if (this.blinkUp) {
            if (++this.blinkPhase == 2) {
                this.blinkUp = false;
            }
        } else if (this.blinkPhase == 0) {
            this.blinkUp = true;
        } else {
            this.blinkPhase--;
        }
        graphics.setColor(0xFF0000);
        // The height is grown by 2 and y is raised by 1, so at phase 0 the red frame sits one
        // pixel above and below the 20-pixel row highlight.
        graphics.drawRect(x + this.blinkPhase, y - 1 + this.blinkPhase, (w - 1) - (this.blinkPhase << 1), (h + 1) - (this.blinkPhase << 1));
    }

    private void drawMainPanel(Graphics graphics, int x, int y) {
        Draw.background(graphics);
        Fader.drawText(graphics,
                new StringBuffer("<").append(this.gameContext.categoryNames[1]).append(">").toString(),
                x + 153, y + 17, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        Draw.drawPanel(graphics, x + 23, y + 64, 68, 131, true);
        this.sprites[this.tabIndex].update();
        this.sprites[this.tabIndex].paint(graphics);
        Draw.drawPortraitFrame(graphics, x + 29, y + 84 + 38 - 5, 56, true);
        // The clip opens a 37×13 window onto the word image strip. Shifting the image up by
        // fighter*13 shows the fighter's label, e.g. fighter 2 shows rows 26–38. The clip is
        // restored right after so later panels are not cut off.
        graphics.setClip(x + 38, y + 153 - 5, 37, 13);
        graphics.drawImage(this.wordImage, (x + 38) - 50,
                (y + 153 - 5) - (this.fighter * 13), Graphics.TOP | Graphics.LEFT);
        graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        Draw.drawPanel(graphics, x + 94, y + 64, 123, 131, true);
        // Six row backgrounds 21 pixels apart match the six cursor rows (0–5) and the 21-pixel
        // step used by drawBlinkBorder.
        for (int i = 0; i < 6; i++) {
            Fader.fillAlpha(graphics, x + 97, y + 67 + 21 * i, 117, 20, 0x6C000000);
        }
        SkillUtil.drawSkillPanel(graphics, this.fighter, this.wordsImage,
                this.skillIconImage, this.words1Image, this.num3Image, x + 97, y + 67);
        this.drawBlinkBorder(graphics, x + 97, y + 67 + this.cursorRow * 21, 117, 20);
        // The right panel is drawn a second time with false after its contents, as a frame on top
        // of the rows and border.
        Draw.drawPanel(graphics, x + 94, y + 64, 123, 131, false);
        Draw.drawPanel(graphics, x + 23, y + 207 - 9, 194, 96, true);
        SkillUtil.drawDetail(graphics, this.words1Image, this.num3Image,
                this.fighter, this.cursorRow, x + 33, y + 216 - 9, 5);
        Draw.drawRightSoftKey(graphics, 0);
        // The left soft key is not drawn for a learned skill at level 10; only the other two
        // cases draw it.
        int skillLevel = SkillUtil.getSkillLevel(this.fighter, DataTable.skillIds[this.fighter][this.cursorRow]);
        if (SkillUtil.hasSkill(this.fighter, DataTable.skillIds[this.fighter][this.cursorRow])) {
            if (skillLevel < 10) {
                Draw.drawLeftSoftKey(graphics, 9);
            }
        } else {
            Draw.drawLeftSoftKey(graphics, 2);
        }
        graphics.drawImage(this.monImage, x + 56 + 10, y + 284 + 9, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.hlImage, x + 56 + 10, y + 284 + 9, Graphics.TOP | Graphics.LEFT);
        Fader.drawNumber(this.num2Image, graphics, FighterStats.soulPoints[this.fighter],
                x + 118, y + 293 + 9, 7, 10, true, false, 0);
        // State 1 is resolved here, after the panel has been drawn once. A learned skill below
        // level 10 goes to the upgrade confirmation (7), a learned one at level 10 or more falls
        // back to the list (0), and an unlearned one goes to the learn confirmation (2).
        if (this.state == 1) {
            if (SkillUtil.hasSkill(this.fighter, DataTable.skillIds[this.fighter][this.cursorRow])) {
                if (skillLevel < 10) {
                    this.state = 7;
                } else {
                    this.state = 0;
                }
            } else {
                this.state = 2;
            }
            // The dialog is reset on every exit from state 1, so whichever confirmation opens next
            // starts from a fresh input state.
            this.textBox.reset();
        }
    }

    private void handleMainKey(int key) {
        if (key == GameConfig.keyDown || key == GameConfig.keyNum8) {
            // Row and tab movement both wrap around. The row range 0–5 must match the six rows
            // drawn and the second index of DataTable.skillIds.
            if (++this.cursorRow > 5) {
                this.cursorRow = 0;
                return;
            }
        } else if (key == GameConfig.keyUp || key == GameConfig.keyNum2) {
            if (--this.cursorRow < 0) {
                this.cursorRow = 5;
                return;
            }
        } else if (key == GameConfig.keyRight || key == GameConfig.keyNum6) {
            if (++this.tabIndex > this.sprites.length - 1) {
                this.tabIndex = 0;
                return;
            }
        } else if (key == GameConfig.keyLeft || key == GameConfig.keyNum4) {
            if (--this.tabIndex < 0) {
                this.tabIndex = this.sprites.length - 1;
                return;
            }
        } else {
            if (key == GameConfig.keyFire || key == GameConfig.keyNum5 || key == GameConfig.keySoftLeft) {
                this.state = 1;
                return;
            }
            if (key == GameConfig.keySoftRight) {
                // screenState 10 leaves this screen for the menu state.
                this.gameContext.screenState = 10;
            }
        }
    }

    private void handleMainPointer(int x, int y) {
        if (Fader.inArea(x, y, GameConfig.okArea, true)) {
            this.state = 1;
            return;
        }
        if (Fader.inArea(x, y, GameConfig.backArea, true)) {
            this.gameContext.screenState = 10;
        }
    }

    private void drawConfirmPanel(Graphics graphics, int x, int y) {
        Draw.background(graphics);
        Fader.drawText(graphics,
                new StringBuffer("<").append(this.gameContext.categoryNames[1]).append(">").toString(),
                x + 153, y + 17, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        // Learn costs are looked up by cursor row only, not by fighter: column 0 is the level
        // requirement, column 1 is soul points.
        int requiredLevel = this.gameContext.upgradeCosts[this.cursorRow][0];
        int soulCost = this.gameContext.upgradeCosts[this.cursorRow][1];
        String prompt = new StringBuffer("<+")
                .append(DataTable.skillLabels[DataTable.skillIds[this.fighter][this.cursorRow]][1])
                .append("#>/").append(this.gameContext.trainLabels[0]).append("+").append(requiredLevel)
                .append("#/").append(this.gameContext.trainLabels[1]).append("+")
                .append(soulCost).append("#/").append(this.gameContext.trainLabels[2]).toString();
        this.textBox.drawTextBox(graphics, this.gameContext.trainLabels[3], prompt);
        Draw.drawLeftSoftKey(graphics, 2);
        Draw.drawRightSoftKey(graphics, 0);
        // The purchase runs during paint, not in the key handler. Level is checked before soul points,
        // so a fighter short on both sees only the level message (4).
        if (this.state == 3) {
            if (FighterStats.getLevel(this.fighter) < requiredLevel) {
                this.state = 4;
                return;
            }
            if (FighterStats.soulPoints[this.fighter] < soulCost) {
                this.state = 5;
                return;
            }
            // Soul points are deducted before learnSkill is called; both happen in the same paint, and
            // state 6 keeps this branch from running again.
            FighterStats.soulPoints[this.fighter] -= soulCost;
            SkillUtil.learnSkill(this.fighter, DataTable.skillIds[this.fighter][this.cursorRow]);
            this.state = 6;
        }
    }

    private void handleConfirmKey(int key) {
        this.textBox.onKey(key);
        if (key == GameConfig.keyFire || key == GameConfig.keyNum5 || key == GameConfig.keySoftLeft) {
            this.state = 3;
        } else if (key == GameConfig.keySoftRight) {
            this.state = 0;
        }
    }

    private void handleConfirmPointer(int x, int y) {
        if (Fader.inArea(x, y, GameConfig.okArea, true)) {
            this.state = 3;
        } else if (Fader.inArea(x, y, GameConfig.backArea, true)) {
            this.state = 0;
        }
    }

    private void drawUpgradePanel(Graphics graphics, int x, int y) {
        Draw.background(graphics);
        Fader.drawText(graphics,
                new StringBuffer("<").append(this.gameContext.categoryNames[1]).append(">").toString(),
                x + 153, y + 17, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
        int stars = SkillUtil.getSkillLevel(this.fighter, DataTable.skillIds[this.fighter][this.cursorRow]);
        // Soul-point price scales linearly with the current star count, e.g. 3 stars cost 1500.
        int cost = 500 * stars;
        String prompt = new StringBuffer("<+")
                .append(DataTable.skillLabels[DataTable.skillIds[this.fighter][this.cursorRow]][1])
                .append("#>/").append(this.gameContext.trainLabels[4]).append("+").append(stars)
                .append("#").append(this.gameContext.trainLabels[5]).append(".")
                .append("/").append(this.gameContext.trainLabels[6]).append("+").append(stars + 1)
                .append("#").append(this.gameContext.trainLabels[5]).append(".")
                .append("/").append(this.gameContext.trainLabels[7]).append("+").append(cost)
                .append("#").append(this.gameContext.trainLabels[8]).append(".")
                .append("/").append(this.gameContext.trainLabels[9]).toString();
        this.textBox.drawTextBox(graphics, this.gameContext.trainLabels[10], prompt);
        Draw.drawLeftSoftKey(graphics, 9);
        Draw.drawRightSoftKey(graphics, 0);
        // Same deferred commit as state 3. The state is set to 10 before the deduction, so the
        // branch cannot repeat on the next frame. The skill passed to upgradeSkill is the one
        // findSkillSlot returns, not the current row's id.
        if (this.state == 8) {
            if (FighterStats.soulPoints[this.fighter] < cost) {
                this.state = 9;
                return;
            }
            this.state = 10;
            FighterStats.soulPoints[this.fighter] -= cost;
            SkillUtil.upgradeSkill(this.fighter,
                    SkillUtil.findSkillSlot(this.fighter, DataTable.skillIds[this.fighter][this.cursorRow]));
        }
    }

    private void handleUpgradeKey(int key) {
        this.textBox.onKey(key);
        if (key == GameConfig.keyFire || key == GameConfig.keyNum5 || key == GameConfig.keySoftLeft) {
            this.state = 8;
        } else if (key == GameConfig.keySoftRight) {
            this.state = 0;
        }
    }

    private void handleUpgradePointer(int x, int y) {
        if (Fader.inArea(x, y, GameConfig.okArea, true)) {
            this.state = 8;
        } else if (Fader.inArea(x, y, GameConfig.backArea, true)) {
            this.state = 0;
        }
    }

    public final void paint(Graphics graphics, int x, int y) {
        // fighter is refreshed from the party on every paint. A tabIndex above 2 keeps the
        // previous fighter.
        if (this.tabIndex == 0) {
            this.fighter = this.gameContext.game.party.slot1;
        } else if (this.tabIndex == 1) {
            this.fighter = this.gameContext.game.party.slot2;
        } else if (this.tabIndex == 2) {
            this.fighter = this.gameContext.game.party.slot3;
        }
        switch (this.state) {
            case 0:
            case 1:
                this.drawMainPanel(graphics, x, y);
                return;
            case 2:
            case 3:
                this.drawConfirmPanel(graphics, x, y);
                return;
            case 7:
            case 8:
                this.drawUpgradePanel(graphics, x, y);
                return;
            case 4:
                if (this.messageBox.showMessage(this.gameContext.trainLabels[11], graphics)) {
                    this.messageBox.reset();
                    // Dismissing the level or soul-point failure returns to the learn confirmation (2),
                    // not the list.
                    this.state = 2;
                    return;
                }
                break;
            case 5:
                if (this.messageBox.showMessage(this.gameContext.trainLabels[12], graphics)) {
                    this.messageBox.reset();
                    this.state = 2;
                    // With hintsEnabled set, a soul-point failure also opens the paid service, which
                    // returns to the in-game menu.
                    // The state has already been set back to 2 first, so it is ready if the screen
                    // is reopened.
                    if (GameConfig.hintsEnabled) {
                        this.gameContext.game.switchTo(1, this.gameContext.game.homeScene,
                                this.gameContext.game.homeScene, false);
                        return;
                    }
                }
                break;
            case 6:
                if (this.messageBox.showMessage(this.gameContext.trainLabels[13], graphics)) {
                    this.messageBox.reset();
                    this.state = 0;
                    return;
                }
                break;
            case 9:
                if (this.messageBox.showMessage(this.gameContext.trainLabels[14], graphics)) {
                    this.messageBox.reset();
                    // Dismissing the upgrade soul-point failure returns to the upgrade confirmation (7),
                    // with the same hintsEnabled jump to the paid service.
                    this.state = 7;
                    if (GameConfig.hintsEnabled) {
                        this.gameContext.game.switchTo(1, this.gameContext.game.homeScene,
                                this.gameContext.game.homeScene, false);
                        return;
                    }
                }
                break;
            case 10:
                if (this.messageBox.showMessage(this.gameContext.trainLabels[15], graphics)) {
                    this.messageBox.reset();
                    this.state = 0;
                    return;
                }
                break;
            default:
                return;
        }
    }

    public final void handleKey(int key) {
        // States 1, 3 and 8 wait for paint to resolve them. Dropping input here keeps a repeated
        // press from re-triggering the commit or moving the cursor mid-transaction.
        if (this.state == 1) return;
        if (this.state == 8) return;
        if (this.state == 3) return;
        switch (this.state) {
            case 0:
                this.handleMainKey(key);
                return;
            case 2:
                this.handleConfirmKey(key);
                return;
            case 7:
                this.handleUpgradeKey(key);
                return;
            case 4:
            case 5:
            case 6:
            case 9:
            case 10:
                this.messageBox.onKey(key);
                return;
            default:
                return;
        }
    }

    public final void handleKeyRelease(int key) {
        if (this.state == 1) return;
        if (this.state == 8) return;
        if (this.state == 3) return;
        // Key releases matter only to the two confirmation dialogs; the list and the message boxes
        // use presses alone.
        switch (this.state) {
            case 2:
            case 7:
                this.textBox.onKeyReleased(key);
                return;
            default:
                return;
        }
    }

    public final void handlePointer(int x, int y) {
        if (this.state == 1) return;
        if (this.state == 8) return;
        if (this.state == 3) return;
        switch (this.state) {
            case 0:
                this.handleMainPointer(x, y);
                return;
            case 2:
                this.handleConfirmPointer(x, y);
                return;
            case 7:
                this.handleUpgradePointer(x, y);
                return;
            case 4:
            case 5:
            case 6:
            case 9:
            case 10:
                this.messageBox.onPointer(x, y);
                return;
            default:
                return;
        }
    }
}
