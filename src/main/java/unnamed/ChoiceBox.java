/*
 * Draws a framed list of strings with one highlighted row and moves the highlight. onKey and
 * onPointer only set downPressed or upPressed; the next drawList or drawScrollList call consumes
 * the flag, so movement shows one draw after the input. cursor is the highlighted row on screen
 * and scrollOffset is zero or negative, minus the rows scrolled, which makes the item index cursor
 * - scrollOffset. drawList centres the box on screen and sizes its width from the first item.
 * drawScrollList places it in a given rectangle and shows at most visible rows, with a scrollbar
 * when items overflow.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ChoiceBox {
	public int cursor;
	public int scrollOffset;
	/**
	 * First item drawn by drawScrollList, which changes it together with scrollOffset so it stays
	 * equal to -scrollOffset; drawList ignores it.
	 */
	public int topIndex;
	public boolean downPressed;
	public boolean upPressed;

	public final void reset() {
		this.cursor = 0;
		this.scrollOffset = 0;
		this.topIndex = 0;
	}

	/**
	 * Example: cursor 2 with three rows scrolled away (scrollOffset -3) selects item 5.
	 */
	public final int getSelectedIndex() {
		return this.cursor - this.scrollOffset;
	}

	public final void drawList(Graphics g, String[] items) {
		// Width is 30 plus one CJK glyph width and 3 px per character of items[0]; e.g. 4
		// characters at 12 px give 30 + 4 * 15 = 90, and longer later items are cut by the clip.
		int boxWidth = 30;
		int i;
		for (i = 0; i < items[0].length(); i++)
			boxWidth += GameConfig.font.charWidth('\u56FD') + 3;
		i = items.length;
		int xPos = GameConfig.screenWidth / 2;
		// Centres the box vertically: n rows of font height + 3 plus 9 px padding, halved, above
		// the screen middle.
		int boxTop = (GameConfig.screenHeight / 2) - (i * (GameConfig.font.getHeight() + 3) + 3 + 6 >> 1);
		i = (i > items.length) ? items.length : i;
		Fader.fillAlpha(g, xPos - (boxWidth >> 1) + 3, boxTop + 3, boxWidth - 1 - 6,
				i * (GameConfig.font.getHeight() + 3) + 3 - 1, GameConfig.panelColors[3]);
		g.setColor(GameConfig.uiColors[2]);
		g.fillRect(xPos + 3 - (boxWidth >> 1),
				boxTop + 3 + this.cursor * (GameConfig.font.getHeight() + 3),
				boxWidth - 10 + 4, GameConfig.font.getHeight() + 3);
		Draw.drawPanel(g, xPos - (boxWidth >> 1), boxTop, boxWidth - 1,
				i * (GameConfig.font.getHeight() + 3) + 3 + 6 - 1, false);
		g.setClip(xPos - (boxWidth >> 1), boxTop + 3, boxWidth,
				i * (GameConfig.font.getHeight() + 3));
		// atEnd marks the last item drawn below the box's last row and atStart the first item
		// above its top, meaning hidden items remain to scroll to.
		boolean atEnd = false;
		boolean atStart = false;
		for (int idx = 0; idx < items.length; idx++) {
			if (idx == getSelectedIndex()) {
				g.setColor(GameConfig.uiColors[0]);
				g.drawString(items[idx], xPos, boxTop + 6
						+ this.scrollOffset * (GameConfig.font.getHeight() + 3)
						+ idx * (GameConfig.font.getHeight() + 3), Graphics.TOP | Graphics.HCENTER);
			} else {
				g.setColor(GameConfig.uiColors[1]);
				g.drawString(items[idx], xPos, boxTop + 6
						+ this.scrollOffset * (GameConfig.font.getHeight() + 3)
						+ idx * (GameConfig.font.getHeight() + 3), Graphics.TOP | Graphics.HCENTER);
			}
			if (idx == items.length - 1) {
				if (boxTop + 6
						+ this.scrollOffset * (GameConfig.font.getHeight() + 3)
						+ idx * (GameConfig.font.getHeight() + 3) > boxTop + 6
						+ (i - 1) * (GameConfig.font.getHeight() + 3))
					atEnd = true;
			}
			if (idx == 0) {
				if (boxTop + 6
						+ this.scrollOffset * (GameConfig.font.getHeight() + 3)
						+ idx * (GameConfig.font.getHeight() + 3) < boxTop + 6)
					atStart = true;
			}
		}
		// Down moves the cursor inside the box, scrolls when items overflow below, and otherwise
		// wraps to the top; up mirrors this and wraps to the last row.
		if (this.downPressed) {
			if (this.cursor < i - 1)
				this.cursor++;
			else if (atEnd)
				this.scrollOffset--;
			else {
				this.cursor = 0;
				this.scrollOffset = 0;
			}
			this.downPressed = false;
		}
		if (this.upPressed) {
			if (this.cursor > 0)
				this.cursor--;
			else if (atStart)
				this.scrollOffset++;
			else {
				this.cursor = i - 1;
				this.scrollOffset = -(items.length - i);
			}
			this.upPressed = false;
		}
		g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
	}

	public final void drawScrollList(Graphics g, String[] items,
			int boxLeft, int boxTop, int boxWidth, int visible) {
		int offset = 0;
		visible = (visible > items.length) ? items.length : visible;
		Fader.fillAlpha(g, boxLeft + 3, boxTop + 3, boxWidth - 6,
				visible * (GameConfig.font.getHeight() + 3) + 3 + 6 - 1,
				GameConfig.panelColors[3]);
		// The thumb scales with the list: the track of visible*(fontHeight+3)+3 px is divided by
		// items.length; e.g. font 12, 4 visible, 8 items gives a 63 px track, a 7 px thumb and,
		// for item 5, a top at 3 + 5*63/8 = 42 below boxTop.
		if (items.length > visible) {
			g.setColor(GameConfig.uiColors[3]);
			g.fillRect(boxLeft + boxWidth - 6 - 2, boxTop + 3
					+ (this.cursor - this.scrollOffset)
					* (visible * (GameConfig.font.getHeight() + 3) + 3)
					/ items.length, 5, (visible * (GameConfig.font
					.getHeight() + 3) + 3)
					/ items.length);
		} else {
			// Without a scrollbar the highlight is 4 px wider, using the space the bar would take.
			offset = 4;
		}
		if (items.length > visible) {
			g.setColor(GameConfig.uiColors[4]);
			g.fillRect(boxLeft + boxWidth - 7 - 2, boxTop + 2, 1, visible
					* (GameConfig.font.getHeight() + 3)
					+ 3
					+ 6
					- 1
					- 3
					+ 4);
		}
		g.setColor(GameConfig.uiColors[2]);
		if (items.length > visible) {
			g.fillRect(boxLeft + 3, boxTop + 3
					+ this.cursor * (GameConfig.font.getHeight() + 3) + 4,
					boxWidth - 10 + offset - 2, GameConfig.font.getHeight() + 3);
		} else {
			g.fillRect(boxLeft + 3, boxTop + 3
					+ this.cursor * (GameConfig.font.getHeight() + 3) + 4,
					boxWidth - 10 + offset, GameConfig.font.getHeight() + 3);
		}
		Draw.drawPanel(g, boxLeft, boxTop, boxWidth, visible * (GameConfig.font
				.getHeight() + 3) + 3 + 6 - 1 + 6, false);
		boolean hasNext = false;
		boolean hasPrev = false;
		// topIndex may change inside the loop, so the bound is re-read each pass
		for (int idx = this.topIndex; idx < this.topIndex + visible; idx++) {
			// Pulls the window back one row whenever it is scrolled past the last full page,
			// keeping -scrollOffset at most items.length - visible.
			if (-this.scrollOffset > items.length - visible) {
				this.scrollOffset += 1;
				this.topIndex -= 1;
			}
			if (this.cursor > visible - 1) {
				this.cursor = visible - 1;
			}
			int textX = (boxLeft * 2 + boxWidth) >> 1;
			if (idx == getSelectedIndex()) {
				g.setColor(GameConfig.uiColors[0]);
				g.drawString(
						items[idx],
						textX,
						boxTop + 6 + this.scrollOffset
								* (GameConfig.font.getHeight() + 3) + idx
								* (GameConfig.font.getHeight() + 3) + 4, Graphics.TOP | Graphics.HCENTER);
			} else {
				g.setColor(GameConfig.uiColors[1]);
				g.drawString(
						items[idx],
						textX,
						boxTop + 6 + this.scrollOffset
								* (GameConfig.font.getHeight() + 3) + idx
								* (GameConfig.font.getHeight() + 3) + 4, Graphics.TOP | Graphics.HCENTER);
			}
			// These depend only on the selection, not on idx, and stay false when visible is 0
			// because the loop body never runs.
			if (getSelectedIndex() != items.length - 1)
				hasNext = true;
			if (getSelectedIndex() != 0)
				hasPrev = true;
		}

		if (this.downPressed) {
			if (this.cursor < visible - 1)
				this.cursor++;
			else if (hasNext) {
				this.topIndex++;
				this.scrollOffset--;
			} else {
				this.topIndex = 0;
				this.cursor = 0;
				this.scrollOffset = 0;
			}
			this.downPressed = false;
		}

		if (this.upPressed) {
			if (this.cursor > 0) {
				this.cursor--;
			} else if (hasPrev) {
				this.topIndex--;
				this.scrollOffset++;
			} else {
				// Wrapping upward shows the last page: 8 items with 4 visible give topIndex 4,
				// cursor 3, scrollOffset -4, selecting item 3 + 4 = 7.
				this.topIndex = items.length - visible;
				this.cursor = visible - 1;
				this.scrollOffset = -(items.length - visible);
			}
			this.upPressed = false;
		}
		g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
	}

	public final void onKey(int keyCode) {
		if (keyCode == GameConfig.keyDown || keyCode == GameConfig.keyNum8) {
			this.downPressed = true;
		} else if (keyCode == GameConfig.keyUp || keyCode == GameConfig.keyNum2)
			this.upPressed = true;
	}

	/**
	 * The down area is tested first and returns, so a tap inside both areas only sets downPressed.
	 */
	public final void onPointer(int x, int y) {
		if (Fader.inArea(x, y, GameConfig.downArea, true)) {
			this.downPressed = true;
			return;
		}

		if (Fader.inArea(x, y, GameConfig.upArea, true))
			this.upPressed = true;
	}
}

/*
 ChoiceBox  弹窗列表框 / 文字选择器
 核心作用：**显示可选择的文字列表**，玩家用方向键 / 触屏选择
*/
