package unnamed;

import javax.microedition.lcdui.Graphics;

// Simple tile map with collision and block outlines.
public final class TileMap extends Grid {
	private byte[][] cells;
	public int cellWidth;
	public int cellHeight;

	public TileMap(int cols, int rows, int tileW, int tileH) {
		// The value 3 is passed to the Grid constructor before the sizes are set.
		super(3);
		columns = cols;
		this.rows = rows;
		cellWidth = tileW;
		cellHeight = tileH;
		// Indexed [column][row], so cells.length is the column count and cells[0].length the row
		// count.
		cells = new byte[columns][this.rows];
	}

	// Sets a cell value; out-of-range cells are ignored
	public final void setCell(int col, int row, int value) {
		if ((col < 0) || (col >= cells.length)) {
			return;
		}
		if ((row < 0) || (row >= cells[0].length)) {
			return;
		}
		cells[col][row] = (byte) value;
	}

	/**
	 * Cells outside the map read as 0, so they never collide.
	 */
	private int getCell(int col, int row) {
		if ((col < 0) || (col >= cells.length)) {
			return 0;
		}
		if ((row < 0) || (row >= cells[0].length)) {
			return 0;
		}
		return cells[col][row];
	}

	// True if any cell under the rectangle has the value 1
	public final boolean collidesRect(int x, int y, int w, int h) {
		// The end is the rectangle's last pixel, x + w - 1, so a rectangle ending exactly on a cell
		// edge does not test the next cell. Negative coordinates truncate toward zero and are then
		// clamped.
		int colStart = x / cellWidth;
		int rowStart = y / cellHeight;
		int colEnd = (x + w - 1) / cellWidth;
		int rowEnd = (y + h - 1) / cellHeight;
		if (colStart < 0) {
			colStart = 0;
		}
		if (rowStart < 0) {
			rowStart = 0;
		}
		if (colEnd >= columns) {
			colEnd = columns - 1;
		}
		if (rowEnd >= rows) {
			rowEnd = rows - 1;
		}

		int cellRow = rowStart;
		while (cellRow <= rowEnd) {
			int cellCol = colStart;
			while (cellCol <= colEnd) {
				if (getCell(cellCol, cellRow) == 1) {
					return true;
				}
				cellCol++;
			}
			cellRow++;
		}
		return false;
	}

	// Outlines every non-empty cell that lies on screen
	public final void drawBlocks(Graphics g, int camX, int camY) {
		int startColumn = 0;
		int startRow = 0;
		int endColumn = 0;
		int endRow = 0;
		int cellX = 0;
		int cellY = 0;
		int originX = camX + offsetX;
		int originY = camY + offsetY;
		// skip whole cells lying left of / above the screen
		if (originX < 0) {
			startColumn += (-originX) / cellWidth;
			originX += startColumn * cellWidth;
		}
		if (originY < 0) {
			startRow += (-originY) / cellHeight;
			originY += startRow * cellHeight;
		}
		// The extra 1 covers a partial cell at the right or bottom edge; the result is then
		// clamped to the map size.
		endColumn = (GameConfig.screenWidth - originX) / cellWidth + 1 + startColumn;
		endRow = (GameConfig.screenHeight - originY) / cellHeight + 1 + startRow;
		if (endColumn > columns) {
			endColumn = columns;
		}
		endRow = endRow > rows ? rows : endRow;
		cellY = originY;
		g.setColor(0);
		for (int row = startRow; row < endRow; row++) {
			cellX = originX;
			for (int col = startColumn; col < endColumn; col++) {
				if (cells[col][row] > 0) {
					g.drawRect(cellX, cellY, cellWidth, cellHeight);
				}
				cellX += cellWidth;
			}
			cellY += cellHeight;
		}
	}
}
