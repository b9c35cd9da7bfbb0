/*
 * Keeps rectangles laid out in whole grid cells, reports the first one a given box overlaps, and
 * can outline them for display.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ClickableRegions extends Grid {
   private ObjectList regions = new ObjectList();
   private int color;
   private int cellWidth;
   private int cellHeight;

   public ClickableRegions(int r, int g, int b, int cellWidth, int cellHeight) {
      super(2);
      // Packs the components as 0xRRGGBB; e.g. 255, 0, 0 gives 0xFF0000.
      this.color = r << 16;
      this.color |= g << 8;
      this.color |= b;
      this.cellWidth = cellWidth;
      this.cellHeight = cellHeight;
   }

   public final void addRegion(int col, int row, int spanCols, int spanRows) {
      this.regions.add(new Rect(col * this.cellWidth, row * this.cellHeight, spanCols * this.cellWidth, spanRows * this.cellHeight));
   }

   /**
    * Checks regions in the order added and returns the first overlapping index, or -1 when none
    * overlaps.
    */
   public final int findRegion(int x, int y, int w, int h) {
      for (int i = 0; i < this.regions.size; i++) {
         Rect r = (Rect)this.regions.get(i);
         if (Fader.overlaps(x, y, w, h, r.x, r.y, r.width, r.height)) {
            return i;
         }
      }
      return -1;
   }

   public final void paintRegions(Graphics g, int x, int y) {
      g.setColor(this.color);

      for (int i = 0; i < this.regions.size; i++) {
         Rect r = (Rect)this.regions.get(i);
         g.drawRect(r.x + x + this.offsetX, r.y + y + this.offsetY, r.width, r.height);
         // Each outline is labelled with its index at its top-left corner.
         g.drawString("(" + i + ")", r.x + x + this.offsetX, r.y + y + this.offsetY, 0);
      }
   }
}
