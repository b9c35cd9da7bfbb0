/*
 * Runs the player's side of a turn-based battle: a menu panel that slides in with the active
 * hero's portrait, plus skill and item panels, all driven by the integer state field. Key and
 * touch handlers set state, indexes or cursors and leave the effects to draw, which is called each
 * frame. A confirm (state 6 or 8) is resolved on the next draw, and shop entry (1) or a plain
 * attack (3) happens inside draw before returning to state 0. paint draws the backdrop with an
 * optional shake and flash. The remaining public methods fill in slot positions, texts, scene ids
 * and the heroes and enemies for the battle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleScreen extends BaseScreen {
	/**
	 * Top of the main menu panel, placed so the panel sits just above the label strip at the
	 * bottom; e.g. screen height 320 and font height 16 give 320 - 44 - 18 = 258.
	 */
	public int panelY;
	/**
	 * Clip width and height of the portrait for each hero head index; row 4 is zero-sized, so that
	 * portrait draws nothing.
	 */
	public int[][] headClips;
	public String[] menuLabels;
	/**
	 * Slide-in offset of the panels: negative while they enter, 0 once settled; key and touch
	 * input is ignored while it is non-zero.
	 */
	public int slideOffset;
	public boolean bobUp;
	/**
	 * Vertical bob of the selected menu icon, swinging between -2 and 2 one pixel per frame, with
	 * bobUp giving the direction.
	 */
	public int bobOffset;
	/**
	 * Inset of the blinking skill selection frame, 0 to 2 pixels, with blinkGrowing giving the
	 * direction.
	 */
	public byte blinkOffset;
	public boolean blinkGrowing;
	public DialogBox textBox;
	public DialogBox3 messageBox;
	public ItemGrid itemGrid;

	public Image mainPanelImage;
	public Image sidePanelImage;
	public Image menuWordImage;
	public Image menuIconImage;
	public Image barImage;
	public Image headStripImage;
	public Image headImage;
	public Image statusImage;
	public Image wordImage;
	public Image num3Image;
	public Image num2Image;
	public Image moneyImage;
	public Image wordsImage;
	public Image skillIconImage;
	public Image words1Image;

	public int menuIndex;
	public int skillIndex;
	/**
	 * Screen state: 0 menu, 1 shop, 2 skill panel, 3 attack, 4 item panel, 5 special move, 6 and 8
	 * skill and item confirms awaiting the next draw, 7 and 9 message boxes over the skill and
	 * item panels.
	 */
	public int state = 0;
	/**
	 * Vertical shake of the backdrop, toggled between 4 and 0 each frame; shakeCount counts the
	 * shaken frames.
	 */
	public int shakeOffset;
	public int shakeCount;
	/**
	 * Frame counter of the full-screen flash, cycling 0 to 8.
	 */
	public byte flashFrame;

	public BattleScreen(Scene sc) {
		super(sc);
		panelY = GameConfig.screenHeight - 44 - (GameConfig.font.getHeight() + 2);
		headClips = new int[][] { { 146, 211 }, { 139, 214 }, { 131, 212 }, { 136, 210 }, new int[2], { 146, 212 } };
		menuLabels = new String[] { "<进入商店>", "<使用技能>", "<普通攻击>", "<使用药品>", "<灭魂九天>" };
		mainPanelImage = Fader.loadImage("/fight/ui1");
		sidePanelImage = Fader.loadImage("/fight/ui2");
		menuWordImage = Fader.loadImage("/fight/word1");
		menuIconImage = Fader.loadImage("/fight/word2");
		barImage = Fader.loadImage("/fight/t");
		headStripImage = Fader.loadImage("/fight/he");
		statusImage = Fader.loadImage("/fight/fj");
		wordImage = Fader.loadImage("/ui/word");
		num3Image = Fader.loadImage("/ui/num3");
		num2Image = Fader.loadImage("/ui/num2");
		moneyImage = Fader.loadImage("/ui/mon");
		wordsImage = Fader.loadImage("/ui/words");
		skillIconImage = Fader.loadImage("/ui/sicon");
		words1Image = Fader.loadImage("/ui/words1");
		textBox = new DialogBox('/');
		messageBox = new DialogBox3();
		itemGrid = new ItemGrid(36 + GameConfig.offsetX, 64 + GameConfig.offsetY, 7, 4);
	}

	/*
	 * 清除资源
	 */
	public final void dropResource() {
		// Drops every reference so the images and widgets can be garbage collected; itemGrid is
		// released before it is dropped. Nothing here may be drawn afterwards, as the draw paths
		// dereference these fields.
		if (headClips != null) {
			for (int i = 0; i < headClips.length; i++) {
				headClips[i] = null;
			}
			headClips = null;
		}
		if (menuLabels != null) {
			for (int i = 0; i < menuLabels.length; i++) {
				menuLabels[i] = null;
			}
			menuLabels = null;
		}
		if (textBox != null) {
			textBox = null;
		}

		if (messageBox != null) {
			messageBox = null;
		}

		if (itemGrid != null) {
			itemGrid.release();
			itemGrid = null;
		}

		if (mainPanelImage != null) {
			mainPanelImage = null;
		}

		if (sidePanelImage != null) {
			sidePanelImage = null;
		}

		if (menuWordImage != null) {
			menuWordImage = null;
		}

		if (menuIconImage != null) {
			menuIconImage = null;
		}

		if (barImage != null) {
			barImage = null;
		}

		if (headStripImage != null) {
			headStripImage = null;
		}

		if (headImage != null) {
			headImage = null;
		}

		if (statusImage != null) {
			statusImage = null;
		}

		if (wordImage != null) {
			wordImage = null;
		}

		if (num3Image != null) {
			num3Image = null;
		}

		if (num2Image != null) {
			num2Image = null;
		}

		if (moneyImage != null) {
			moneyImage = null;
		}

		if (wordsImage != null) {
			wordsImage = null;
		}

		if (skillIconImage != null) {
			skillIconImage = null;
		}

		if (words1Image != null) {
			words1Image = null;
		}
	}

	/*
	 * 重置
	 */
	public final void preWork() {
		itemGrid.resetIndex();
		skillIndex = 0;
		// Each turn opens on the attack entry (index 2).
		menuIndex = 2;
		// Clearing headImage is what makes the next drawStatus reload the portrait, restart the
		// slide-in and call startTurn, so preWork must run before a turn's first draw.
		if (headImage != null) {
			headImage = null;
		}
		state = 0;
	}

	// 绘制菜单图标
	private void drawMenuIcon(Graphics g, int x, int y, int index) {
		// menuIconImage is a strip of five equal frames: clip to one frame's width and shift the
		// strip left by index frames; e.g. a 90-pixel strip and index 3 draws the strip at x - 54.
		g.setClip(x, y, menuIconImage.getWidth() / 5, menuIconImage.getHeight());
		g.drawImage(menuIconImage, x - menuIconImage.getWidth() / 5 * index, y, Graphics.TOP | Graphics.LEFT);
		// Restores the full-screen clip for later drawing.
		g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
	}

	private void drawMenu(Graphics g) {
		if (bobUp) {
			if (++bobOffset == 2) {
				bobUp = false;
			}
		} else {
			if (--bobOffset == -2) {
				bobUp = true;
			}
		}
		drawStatus(g);
		// Icons sit 18 pixels apart from x 21, so index 3 is at 75; the y follows the panel's
		// slide and the bob.
		drawMenuIcon(g, 21 + menuIndex * 18, 7 + panelY - slideOffset + bobOffset, menuIndex);
		// In state 5 the menu stays visible under the special-move check.
		if (state == 5) {
			drawSpecialSkill(g);
		}
	}

	private void handleMenuKey(int keyCode) {
		// Left and right wrap menuIndex within 0 to 3.
		if (keyCode == GameConfig.keyRight || keyCode == GameConfig.keyNum6) {
			if (++menuIndex > 3) {
				menuIndex = 0;
				return;
			}
		} else if (keyCode == GameConfig.keyLeft || keyCode == GameConfig.keyNum4) {
			if (--menuIndex < 0) {
				menuIndex = 3;
				return;
			}
		} else if (keyCode == GameConfig.keyFire || keyCode == GameConfig.keyNum5
				|| keyCode == GameConfig.keySoftLeft) {
			// Confirm maps the menu entry to its state: entries 0 shop, 1 skills, 2 attack and 3
			// items become states 1 to 4.
			state = menuIndex + 1;
		}
	}

	/*
	 * 普通攻击
	 */
	private void startAttack() {
		// Sets up target picking on side 1 with the cursor at its last position and no command
		// chosen, then returns the menu to state 0; draw calls this once per confirm.
		cursorTarget = null;
		targetSide = 1;
		cursorX = lastX;
		cursorY = lastY;
		targetConfirmed = false;
		if (chosenCommand != null) {
			chosenCommand = null;
		}
		state = 0;
	}

	private void drawItemPanel(Graphics g) {
		Draw.background(g);
		Fader.drawText(g, "<药品>", 153 + GameConfig.offsetX, 17 + GameConfig.offsetY, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
		Draw.drawPanel(g, 23 + GameConfig.offsetX, 163 + GameConfig.offsetY, 194, 131, true);
		Fader.fillAlpha(g, 23 + GameConfig.offsetX, 163 + GameConfig.offsetY, 194, 24, 0x64 << 24);
		g.drawImage(moneyImage, 66 + GameConfig.offsetX, 293 + GameConfig.offsetY, Graphics.TOP | Graphics.LEFT);
		Fader.drawNumber(num2Image, g, FighterStats.silver, 118 + GameConfig.offsetX,
				302 + GameConfig.offsetY, 7, 10, true, false, 0);
		Draw.drawLeftSoftKey(g, 8);
		Draw.drawRightSoftKey(g, 0);
		itemGrid.drawGrid(g);
		itemGrid.drawItemList(g);
		itemGrid.drawCursor(g);
		// itemId stays 0 when the list is empty; state 8 is set only when the list is non-empty,
		// so the use branch below reads a real id.
		int itemId = 0;
		// Guarded because elementAt(itemGrid.index) would fail on an empty list. itemList[0] holds
		// item ids and itemList[1] holds the count of each, both stored as strings.
		if (Inventory.itemList[0].size() != 0) {
			itemId = Integer.parseInt(Inventory.itemList[0].elementAt(itemGrid.index).toString());
			int count = Integer.parseInt(Inventory.itemList[1].elementAt(itemGrid.index).toString());
			Inventory.drawItem(g, 30 + GameConfig.offsetX, 167 + GameConfig.offsetY, wordImage, num3Image,
					itemId, count);
		} else {
			Fader.drawText(g, "<当前药品栏为空>", GameConfig.screenWidth >> 1, 210 + GameConfig.offsetY, Graphics.TOP | Graphics.HCENTER, 0xFF0000,
					0);
		}
		Draw.drawPanel(g, 23 + GameConfig.offsetX, 163 + GameConfig.offsetY, 194, 131, false);
		// Confirm resolves here on the frame after the key: an item id equal to the last index of
		// Tracks.texts leads to the message state 9; any other item is used and the panel stays
		// open in state 4.
		if (state == 8) {
			if (itemId != Tracks.texts.length - 1) {
				useItem(itemId);
				state = 4;
			} else {
				state = 9;
			}
		} else if (state == 9) {
			// The message stays up each frame until showMessage reports true; resetting before
			// leaving lets the same box show a later message.
			if (messageBox.showMessage("呃~这个目前不能使用哦!", g)) {
				messageBox.reset();
				state = 4;
			}
		}
	}

	private void handleItemKey(int keyCode) {
		// The grid moves its cursor on every key, including the soft keys handled below.
		itemGrid.moveCursor(keyCode);
		if (keyCode == GameConfig.keySoftRight) {
			state = 0;
		} else if (keyCode == GameConfig.keyFire || keyCode == GameConfig.keyNum5
				|| keyCode == GameConfig.keySoftLeft) {
			if (Inventory.itemList[0].size() != 0) {
				state = 8;
			}
		}
	}

	private void handleItemTouch(int x, int y) {
		// Touch mirrors the keys: OK confirms only with a non-empty list, back returns to the
		// menu.
		if (Fader.inArea(x, y, GameConfig.okArea, true)) {
			if (Inventory.itemList[0].size() != 0) {
				state = 8;
			}
		} else if (Fader.inArea(x, y, GameConfig.backArea, true)) {
			state = 0;
		}
	}

	private void drawSkillPanel(Graphics g, int offsetX, int offsetY) {
		// The active hero's head index selects the skill table row and the HP and MP stats used
		// below.
		int attacker = fighters[currentIndex].headIndex;
		Draw.background(g);
		Fader.drawText(g, "<技能>", 153 + GameConfig.offsetX, 17 + GameConfig.offsetY, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
		Draw.drawPanel(g, 55 + offsetX, 64 + offsetY, 123, 131, true);
		// Six rows, 21 pixels apart, one for each value of skillIndex 0 to 5.
		for (int row = 0; row < 6; row++) {
			Fader.fillAlpha(g, 58 + offsetX, 67 + offsetY + 21 * row, 117, 20, 0x6C << 24);
		}
		SkillUtil.drawSkillPanel(g, attacker, wordsImage, skillIconImage, words1Image, num3Image, 58 + offsetX,
				67 + offsetY);
		// The selection frame follows skillIndex; e.g. index 2 puts it at 67 + 42 = 109 below
		// offsetY.
		drawSelection(g, 58 + offsetX, offsetY + 67 + skillIndex * 21, 117, 20);
		Draw.drawPanel(g, 55 + offsetX, 64 + offsetY, 123, 131, false);
		Draw.drawPanel(g, 23 + offsetX, 198 + offsetY, 194, 96, true);
		SkillUtil.drawDetail(g, words1Image, num3Image, attacker, skillIndex, 33 + offsetX, 207 + offsetY, 5);
		// The OK mark shows only when the selected skill is learned; the back mark always shows.
		if (SkillUtil.hasSkill(attacker, DataTable.skillIds[attacker][skillIndex])) {
			Draw.drawLeftSoftKey(g, 8);
		}
		Draw.drawRightSoftKey(g, 0);
		// Confirm resolves on the next draw: a learned skill whose scaled cost exceeds current MP
		// shows the MP message (state 7); otherwise it is cast from its slot. An unlearned skill
		// just returns to the panel.
		if (state == 6) {
			int skillId = DataTable.skillIds[attacker][skillIndex];
			int slot = SkillUtil.findSkillSlot(attacker, skillId);
			if (SkillUtil.hasSkill(attacker, skillId)) {
				if (SkillUtil.getScaledCost(skillId, attacker, slot) > FighterStats.mp[attacker]) {
					state = 7;
				} else {
					castSkill(slot);
					state = 2;
				}
			} else {
				state = 2;
			}
		} else if (state == 7) {
			if (messageBox.showMessage("大侠~您人物的内力不够哦!", g)) {
				messageBox.reset();
				state = 2;
			}
		}
	}

	private void drawSelection(Graphics g, int x, int y, int w, int h) {
		// The inset goes 1, 2, 1, 0, 0 and repeats; the rectangle shrinks by it on each side, so
		// at inset 2 a 117 by 20 row is outlined with drawRect width 112 and height 17, starting 2
		// pixels in.
		if (blinkGrowing) {
			if (++blinkOffset == 2) {
				blinkGrowing = false;
			}
		} else {
			if (blinkOffset == 0) {
				blinkGrowing = true;
			} else {
				blinkOffset--;
			}
		}
		g.setColor(0xFF0000);
		g.drawRect(x + blinkOffset, y - 1 + blinkOffset, w - 1 - (blinkOffset << 1),
				h + 1 - (blinkOffset << 1));
	}

	private void handleSkillKey(int keyCode) {
		if (keyCode == GameConfig.keyDown || keyCode == GameConfig.keyNum8) {
			// Up and down wrap skillIndex within 0 to 5, matching the six rows.
			if (++skillIndex > 5) {
				skillIndex = 0;
				return;
			}
		} else if (keyCode == GameConfig.keyUp || keyCode == GameConfig.keyNum2) {
			if (--skillIndex < 0) {
				skillIndex = 5;
				return;
			}
		} else if (keyCode == GameConfig.keySoftLeft || keyCode == GameConfig.keyNum5
				|| keyCode == GameConfig.keyFire) {
			// Confirm only sets state 6; drawSkillPanel does the MP check and the cast.
			state = 6;
		} else if (keyCode == GameConfig.keySoftRight) {
			state = 0;
		}
	}

	private void handleSkillTouch(int x, int y) {
		if (Fader.inArea(x, y, GameConfig.okArea, true)) {
			state = 6;
		} else if (Fader.inArea(x, y, GameConfig.backArea, true)) {
			state = 0;
		}
	}

	/*
	 * 进入商店
	 */
	private void enterShop() {
		// Shop entry: sets the return flag to its default and hands the scene to the shop; the
		// menu is back at state 0.
		GameConfig.returnFlag = GameConfig.returnDefault;
		scene.state = scene.shopState;
		state = 0;
	}

	private void drawSpecialSkill(Graphics g) {
		// Below story progress 71 only the not-yet message shows, until it is dismissed.
		if (CurrentState.current < 71) {
			if (messageBox.showMessage("时机未到,不能使用!", g)) {
				messageBox.reset();
				state = 0;
			}
		} else {
			// The special move is product 7: its SMS dialog returns to the battle either way.
			scene.switchTo(7, scene.battleState, scene.battleState, false);
			state = 0;
		}
	}

	private void handleSpecialKey(int keyCode) {
		// Input reaches the message box only while it is being shown, that is below progress 71.
		if (CurrentState.current < 71) {
			messageBox.onKey(keyCode);
		}
	}

	private void handleSpecialTouch(int x, int y) {
		if (CurrentState.current < 71) {
			messageBox.onPointer(x, y);
		}
	}

	// 按状态绘制菜单或面板
	public final void draw(Graphics g) {
		// States 0, 2, 4 and 5 and their confirm and message states draw; 1 and 3 act once and
		// fall back to state 0 without drawing anything this frame.
		switch (state) {
		case 0:
		case 5:
			drawMenu(g);
			return;
		case 1:
			enterShop();
			return;
		case 3:
			startAttack();
			return;
		case 4:
		case 8:
		case 9:
			drawItemPanel(g);
			return;
		case 2:
		case 6:
		case 7:
			drawSkillPanel(g, GameConfig.offsetX, GameConfig.offsetY);
			return;
		default:
			return;
		}
	}

	/*
	 * 接收按键动作
	 */
	public final void handleKey(int keyCode) {
		// Input waits until the panels have finished sliding in.
		if (slideOffset != 0) {
			return;
		}
		switch (state) {
		case 0:
			handleMenuKey(keyCode);
			return;
		case 2:
			handleSkillKey(keyCode);
			return;
		case 4:
			handleItemKey(keyCode);
			return;
		case 5:
			handleSpecialKey(keyCode);
			return;
		case 7:
		case 9:
			messageBox.onKey(keyCode);
			return;
		// States 6 and 8 take no input; the pending confirm is resolved by the next draw.
		case 6:
		case 8:
		default:
			return;
		}
	}

	/*
	 * 接收触屏动作
	 */
	public final void handleTouch(int x, int y) {
		if (slideOffset != 0) {
			return;
		}
		// The menu (state 0) has no touch handling here.
		switch (state) {
		case 2:
			handleSkillTouch(x, y);
			return;
		case 4:
			handleItemTouch(x, y);
			return;
		case 5:
			handleSpecialTouch(x, y);
			return;
		case 7:
		case 9:
			messageBox.onPointer(x, y);
			return;
		case 6:
		case 8:
		default:
			return;
		}
	}

	/*
	 * 绘制头像
	 */
	private void drawStatus(Graphics g) {
		// A null portrait marks a new turn: load the active hero's head image, start the slide
		// from fully off the left edge, and call startTurn.
		if (headImage == null) {
			menuIndex = 2;
			headImage = Fader.loadImage(new StringBuffer("/head/").append(fighters[currentIndex].headIndex).toString());
			slideOffset = -headImage.getWidth();
			startTurn();
		} else {
			g.setClip(slideOffset, GameConfig.screenHeight - headImage.getHeight(),
					headClips[fighters[currentIndex].headIndex][0], headClips[fighters[currentIndex].headIndex][1]);
			g.drawImage(headImage, slideOffset, GameConfig.screenHeight - headImage.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		}
		// The slide advances 30 pixels per frame and is clamped to 0 on the frame after it reaches
		// or passes zero; e.g. a 146-wide portrait goes -116, -86, -56, -26, 4, then 0.
		if (slideOffset < 0) {
			slideOffset += 30;
		} else {
			slideOffset = 0;
		}
		// With a negative slideOffset the main panel draws lower and rises into place at panelY.
		g.drawImage(mainPanelImage, 0, panelY - slideOffset, Graphics.TOP | Graphics.LEFT);
		g.drawImage(menuWordImage, 27, panelY + 13 - slideOffset, Graphics.TOP | Graphics.LEFT);
		g.setColor(0);
		// Black strip behind the menu label, one font height plus 2 tall, at the bottom of the
		// screen.
		g.fillRect(13, GameConfig.screenHeight - GameConfig.font.getHeight() - 2 - slideOffset, 214,
				GameConfig.font.getHeight() + 2);
		if (menuIndex == 4) {
			g.setColor(0xFF0000);
		} else {
			g.setColor(0xFFFFFF);
		}
		// Label of the selected entry, centred; red only for index 4.
		g.drawString(menuLabels[menuIndex], GameConfig.screenWidth >> 1,
				GameConfig.screenHeight - GameConfig.font.getHeight() - 2 - slideOffset + 1, Graphics.TOP | Graphics.HCENTER);
		int sideIndex = 0;
		// The fighter sharing the current head index fills the main panel; each other visible
		// fighter gets its own side panel, stacked 35 pixels apart from one font height plus 10,
		// with sideIndex counting only those drawn.
		for (int i = 0; i < fighters.length; i++) {
			if (fighters[i].headIndex == fighters[currentIndex].headIndex) {
				Fader.drawNumber(digitImage, g, FighterStats.hp[fighters[currentIndex].headIndex], 178,
						19 + panelY - slideOffset, 6, 7, false, false, 0);
				Fader.drawNumber(digitImage, g, FighterStats.getMaxHp(fighters[currentIndex].headIndex), 189,
						19 + panelY - slideOffset, 6, 7, true, false, 0);
				Fader.drawNumber(digitImage, g, FighterStats.mp[fighters[currentIndex].headIndex], 178,
						19 + panelY - slideOffset + 11, 6, 7, false, false, 0);
				Fader.drawNumber(digitImage, g, FighterStats.getMaxMp(fighters[currentIndex].headIndex), 189,
						19 + panelY - slideOffset + 11, 6, 7, true, false, 0);
				// Bars are clipped images 2 pixels high: the width is hp / (maxHp / 63), so a full
				// bar is about 63 pixels; e.g. maxHp 630 and hp 315 give 315 / 10 = 31.
				g.setClip(155, 26 + panelY - slideOffset,
						FighterStats.hp[fighters[currentIndex].headIndex]
								/ (FighterStats.getMaxHp(fighters[currentIndex].headIndex) / 63),
						2);
				g.drawImage(barImage, 155, 26 + panelY - slideOffset, Graphics.TOP | Graphics.LEFT);
				g.setClip(155, 26 + panelY - slideOffset + 11,
						FighterStats.mp[fighters[currentIndex].headIndex]
								/ (FighterStats.getMaxMp(fighters[currentIndex].headIndex) / 63),
						2);
				// The MP bar draws the strip 2 pixels higher than its clip, so the clip shows a
				// lower band of barImage.
				g.drawImage(barImage, 155, 26 + panelY - slideOffset + 11 - 2, Graphics.TOP | Graphics.LEFT);
				if (fighters[currentIndex].statusKind != 0) {
					// Status icons are 13-pixel frames stacked vertically, picked by statusFrame.
					g.setClip(129, panelY - slideOffset - 1, 13, 13);
					g.drawImage(statusImage, 129,
							panelY - slideOffset - 1 - fighters[currentIndex].statusFrame * 13, Graphics.TOP | Graphics.LEFT);
					g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
				}
			} else {
				if (fighters[i].hidden) {
					continue;
				}
				int sideY = GameConfig.font.getHeight() + 10 + sideIndex * 35;
				g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
				// Side panels are right-aligned and slide in from the right as slideOffset rises
				// to 0.
				int sideX = GameConfig.screenWidth - sidePanelImage.getWidth();
				g.drawImage(sidePanelImage, sideX - slideOffset, sideY, Graphics.TOP | Graphics.LEFT);
				g.setClip(sideX + 4 - slideOffset, sideY - 3, 22, 31);
				// headStripImage holds 22-pixel-wide heads side by side, picked by head index.
				g.drawImage(headStripImage, sideX + 4 - fighters[i].headIndex * 22 - slideOffset, sideY - 3, Graphics.TOP | Graphics.LEFT);
				Fader.drawNumber(digitImage, g, FighterStats.hp[fighters[i].headIndex], sideX + 52 - slideOffset,
						sideY + 5, 6, 7, false, false, 0);
				Fader.drawNumber(digitImage, g, FighterStats.getMaxHp(fighters[i].headIndex),
						sideX + 52 + 11 - slideOffset, sideY + 5, 6, 7, true, false, 0);
				Fader.drawNumber(digitImage, g, FighterStats.mp[fighters[i].headIndex], sideX + 52 - slideOffset,
						sideY + 5 + 11, 6, 7, false, false, 0);
				Fader.drawNumber(digitImage, g, FighterStats.getMaxMp(fighters[i].headIndex),
						sideX + 52 + 11 - slideOffset, sideY + 5 + 11, 6, 7, true, false, 0);
				g.setClip(sideX + 29 - slideOffset, 12 + sideY,
						FighterStats.hp[fighters[i].headIndex]
								/ (FighterStats.getMaxHp(fighters[i].headIndex) / 63),
						2);
				g.drawImage(barImage, sideX + 29 - slideOffset, 12 + sideY, Graphics.TOP | Graphics.LEFT);
				g.setClip(sideX + 29 - slideOffset, 12 + sideY + 11,
						FighterStats.mp[fighters[i].headIndex]
								/ (FighterStats.getMaxMp(fighters[i].headIndex) / 63),
						2);
				g.drawImage(barImage, sideX + 29 - slideOffset, 12 + sideY + 11 - 2, Graphics.TOP | Graphics.LEFT);
				sideIndex++;
				if (fighters[i].statusKind != 0) {
					g.setClip(sideX - slideOffset - 13, sideY + 10, 13, 13);
					g.drawImage(statusImage, sideX - slideOffset - 13, sideY + 10 - fighters[i].statusFrame * 13,
							Graphics.TOP | Graphics.LEFT);
					g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
				}
			}
		}
		g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
	}

	public final void paint(Graphics g) {
		if (shaking) {
			// Shake runs while shakeCount goes 0 to 4; the fifth frame clears the flag, so the
			// next paint draws still.
			if (shakeCount++ > 3) {
				shakeCount = 0;
				shaking = false;
			}
			// Alternates the backdrop between 4 pixels down and its rest position on successive
			// frames.
			if (shakeOffset == 0) {
				shakeOffset = 4;
				drawBackdrop(g, 0, shakeOffset);
			} else {
				shakeOffset = 0;
				drawBackdrop(g, 0, -shakeOffset);
			}
		} else {
			drawBackdrop(g, 0, 0);
		}
		if (flashing) {
			drawFlash(g);
		}
	}

	private void drawFlash(Graphics g) {
		// Three frames each of red, white and black, then the cycle repeats; each fill covers the
		// whole screen.
		if (flashFrame >= 0 && flashFrame < 3) {
			g.setColor(0xFF0000);
		}
		if (flashFrame >= 3 && flashFrame < 6) {
			g.setColor(0xFFFFFF);
		}
		if (flashFrame >= 6 && flashFrame < 9) {
			g.setColor(0x000000);
		}
		g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		if (++flashFrame == 9)
			flashFrame = 0;
	}

	// 背景加三块地面拼接
	private void drawBackdrop(Graphics g, int x, int y) {
		// Floor tiles are laid three across directly under the backdrop, all moved by the same
		// shake offset.
		g.drawImage(backdropImage, x, y, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < 3; i++) {
			g.drawImage(floorImage, x + i * floorImage.getWidth(), y + backdropImage.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}

	public final void initHeroSlots() {
		// Hero slot 0 is the middle position, used alone or for the second member of three.
		setHeroSlot(0, 194, 243);
		setHeroSlot(1, 214, 180);
		setHeroSlot(2, 214, 306);
	}

	public final void initEnemySlots() {
		// Enemy slots are numbered 2 to 4, with 3 the middle.
		setEnemySlot(2, 40, 180);
		setEnemySlot(3, 60, 243);
		setEnemySlot(4, 40, 306);
	}

	public final void initTexts() {
		setTexts("胜败乃兵家常事,大侠请重新来过~",
				new String[] { "逃跑成功!", "逃跑失败!", "null" },
				new String[] { "获得经验:", "获得魂力:", "获得银两:", "获得" },
				new String[] { "null", "null" },
				new String[] { "null", "内力不够!" },
				new String[] { "行动中", "选择目标", "攻击", "反击", "先制反击", "<战斗胜利>", "<战斗失败>" },
				new String[] { "升到", "级" }, "连击");
	}

	public final String getName() {
		return "zhandou";
	}

	public final void createEnemies() {
		// Story battles use the fixed line-up for the current progress; others draw from the
		// scene's pool.
		if (storyBattle) {
			spawnFixedEnemies(getStoryEnemies());
			return;
		}
		spawnRandomEnemies(getEnemyPool());
	}

	// 随机数量的敌人, 种类从候选中随机抽取
	private void spawnRandomEnemies(int[] pool) {
		// Draws 1 or 2 enemies, as sized by Fader.random(1, 3), whose upper bound is never returned.
		// A single enemy always uses pool[0] in the centre slot 3. Two enemies use slots 2 and 4.
		enemies = new Enemy[Fader.random(1, 3)];
		if (enemies.length == 1) {
			enemies[0] = new Enemy(this, pool[0], enemySlots[3][0], enemySlots[3][1]);
			return;
		}
		if (enemies.length == 2) {
			// Each of the two enemies is drawn independently from the pool, so both may be the
			// same kind.
			enemies[0] = new Enemy(this, pool[Fader.random(0, pool.length)], enemySlots[2][0], enemySlots[2][1]);
			enemies[1] = new Enemy(this, pool[Fader.random(0, pool.length)], enemySlots[4][0], enemySlots[4][1]);
			return;
		}
		if (enemies.length == 3) {
			enemies[0] = new Enemy(this, pool[Fader.random(0, pool.length)], enemySlots[2][0], enemySlots[2][1]);
			enemies[1] = new Enemy(this, pool[Fader.random(0, pool.length)], enemySlots[3][0], enemySlots[3][1]);
			enemies[2] = new Enemy(this, pool[Fader.random(0, pool.length)], enemySlots[4][0], enemySlots[4][1]);
		}
	}

	private void spawnFixedEnemies(int[] ids) {
		// The line-up size chooses the slots: one enemy in the middle slot 3, two in 2 and 4,
		// three in 2, 3 and 4.
		enemies = new Enemy[ids.length];
		if (enemies.length == 1) {
			enemies[0] = new Enemy(this, ids[0], enemySlots[3][0], enemySlots[3][1]);
			return;
		}
		if (enemies.length == 2) {
			enemies[0] = new Enemy(this, ids[0], enemySlots[2][0], enemySlots[2][1]);
			enemies[1] = new Enemy(this, ids[1], enemySlots[4][0], enemySlots[4][1]);
			return;
		}
		if (enemies.length == 3) {
			enemies[0] = new Enemy(this, ids[0], enemySlots[2][0], enemySlots[2][1]);
			enemies[1] = new Enemy(this, ids[1], enemySlots[3][0], enemySlots[3][1]);
			enemies[2] = new Enemy(this, ids[2], enemySlots[4][0], enemySlots[4][1]);
		}
	}

	public final void createHeroes() {
		// The party's member count picks the layout: one hero in the middle slot 0; two in 1 and
		// 2; three with the second member in the middle.
		fighters = new Hero[scene.party.memberCount()];
		if (fighters.length == 1) {
			fighters[0] = new Hero(this, scene.party.slot1, heroSlots[0][0], heroSlots[0][1]);
			return;
		}
		if (fighters.length == 2) {
			fighters[0] = new Hero(this, scene.party.slot1, heroSlots[1][0], heroSlots[1][1]);
			fighters[1] = new Hero(this, scene.party.slot2, heroSlots[2][0], heroSlots[2][1]);
			return;
		}
		if (fighters.length == 3) {
			fighters[0] = new Hero(this, scene.party.slot1, heroSlots[1][0], heroSlots[1][1]);
			fighters[1] = new Hero(this, scene.party.slot2, heroSlots[0][0], heroSlots[0][1]);
			fighters[2] = new Hero(this, scene.party.slot3, heroSlots[2][0], heroSlots[2][1]);
		}
	}

	public final int getBattleType() {
		// Scenes 19, 20, 21 and 23 give type 2; every other scene gives 1.
		int type = 1;
		switch (getSceneId()) {
		case 19:
		case 20:
		case 21:
		case 23:
			type = 2;
			break;
		default:
			break;
		}
		return type;
	}

	public final void initSceneIds() {
		// Fourteen groups, each holding just its own id, 0 to 13.
		setSceneIds(new int[][] { { 0 }, { 1 }, { 2 }, { 3 }, { 4 }, { 5 }, { 6 }, { 7 }, { 8 }, { 9 }, { 10 },
				{ 11 }, { 12 }, { 13 } });
	}

	// 每行首个数字为场景编号, 其后为该场景可出现的敌人
	private int[] getEnemyPool() {
		int[][] table = { { 5, 20, 21 }, { 6, 20, 21, 22 }, { 7, 20, 21, 22 }, { 8, 20, 21, 22, 23 },
				{ 9, 24, 25, 26 }, { 11, 24, 25, 26, 27 }, { 17, 28, 29, 30 }, { 18, 28, 29, 30 },
				{ 15, 31, 32, 33 }, { 19, 34, 35, 36 }, { 20, 34, 35, 36 }, { 21, 34, 35, 36 },
				{ 22, 38, 39, 40 }, { 23, 38, 39, 40, 41 } };
		// Row 0 is the fallback when no row's first entry matches the scene id; e.g. scene 11
		// matches row 5 and yields the pool {24, 25, 26, 27}.
		int row = 0;
		for (int i = 0; i < table.length; i++) {
			if (getSceneId() == table[i][0]) {
				row = i;
				break;
			}
		}
		int[] pool = new int[table[row].length - 1];
		for (int i = 0; i < pool.length; i++) {
			pool[i] = table[row][i + 1];
		}
		return pool;
	}

	// 每行首个数字为剧情进度, 其后为固定出场的敌人
	private static int[] getStoryEnemies() {
		int[][] table = { { 6, 1, 0, 1 }, { 14, 1, 0, 1 }, { 20, 1, 2, 1 }, { 24, 3 }, { 32, -1, 1, -1 },
				{ 38, 1, 4, -1 }, { 50, 6, 5, 6 }, { 68, 7 }, { 78, 5, 8, 6 }, { 92, 9 }, { 100, 10 },
				{ 110, 13, 11, 12 }, { 120, 15, 14, 15 }, { 130, 16 }, { 134, 17 }, { 136, 18 }, { 138, 19 },
				{ 140, 17 } };
		// Same lookup keyed on story progress, falling back to row 0; e.g. progress 24 yields the
		// single id {3}, placed in the middle slot.
		int row = 0;
		for (int i = 0; i < table.length; i++) {
			if (CurrentState.current == table[i][0]) {
				row = i;
				break;
			}
		}
		int[] ids = new int[table[row].length - 1];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = table[row][i + 1];
		}
		return ids;
	}

	public final int[] getStoryBattleIds() {
		// Same progress values as the first column of the getStoryEnemies table, in the same
		// order.
		return new int[] { 6, 14, 20, 24, 32, 38, 50, 68, 78, 92, 100, 110, 120, 130, 134, 136, 138, 140 };
	}

	public final boolean isSpecialBattle() {
		return false;
	}
}
