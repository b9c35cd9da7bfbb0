/*
 * Keeps the NPCs of one map: each row of loadNpcs data becomes a sprite with a hit box and a
 * stored position. syncPositions places sprites at stored positions plus the map camera, while
 * scrollX and scrollY move sprites directly. collectNpcYs and drawNpcsAtY let the map draw NPCs in
 * y order. checkTouch marks NPCs whose hit box overlaps the party leader, and drawHighlighted
 * draws an icon over them and returns the last one's index.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NpcManager {
    /**
     * Source of the world, camera, icon drawing, quest texts and pending dialog used by the
     * methods below.
     */
    public GameScreen map;
    public NpcSprite[] sprites;
    /**
     * Per NPC x and y from data columns 1 and 2, kept apart from the sprite so syncPositions can
     * rebuild positions after scrolling.
     */
    public int[][] positions;

    public NpcManager(GameScreen map) {
        this.map = map;
    }

    /**
     * Each row needs at least nine ints. Column 0 names both files, e.g. 12 gives "/npc/12.sprite"
     * and "/npc/12.png"; columns 1 to 3 and 8 go to the sprite, and columns 4 to 7 form the hit
     * box. Earlier arrays are replaced without dispose.
     */
    public final void loadNpcs(int[][] data) {
        positions = new int[data.length][2];
        sprites = new NpcSprite[data.length];
        for (int k = 0; k < data.length; k++) {
            sprites[k] = new NpcSprite(map.world, new StringBuffer("/npc/").append(data[k][0]).append(".sprite").toString(), new StringBuffer("/npc/").append(data[k][0]).append(".png").toString(), data[k][1], data[k][2], data[k][3], data[k][8]);
            sprites[k].setHitBox(data[k][4], data[k][5], data[k][6], data[k][7]);
            positions[k][0] = data[k][1];
            positions[k][1] = data[k][2];
        }
    }

    /**
     * Calls dispose on every sprite before dropping it, so each entry is expected to be non-null.
     */
    public final void dispose() {
        if (sprites != null) {
            for (int k = 0; k < sprites.length; k++) {
                sprites[k].dispose();
                sprites[k] = null;
            }
            sprites = null;
        }
        if (positions != null) {
            for (int k = 0; k < positions.length; k++) {
                positions[k] = null;
            }
            positions = null;
        }
        if (map != null) { map = null; }
    }

    /**
     * Appends one entry per sprite and does not clear ys, so values already in it are kept.
     */
    public final void collectNpcYs(Vector ys) {
        for (int k = 0; k < sprites.length; k++) {
            // The sprites' y coordinates, as text: drawNpcsAtY with the sorted values gives depth
            // ordering, and NPCs that share a y are drawn together.
            ys.addElement(new StringBuffer().append(sprites[k].base.y).toString());
        }
    }

    /**
     * Draws every sprite whose y equals ys[index]; for example, ys {40, 60} with index 1 draws all
     * NPCs at y 60.
     */
    public final void drawNpcsAtY(Graphics g, int[] ys, int index) {
        for (int k = 0; k < sprites.length; k++) {
            if (ys[index] == sprites[k].base.y) {
                sprites[k].draw(g);
            }
        }
    }

    public final void syncPositions() {
        // place NPCs at their stored positions shifted by the camera offset
        for (int k = 0; k < sprites.length; k++) {
            sprites[k].base.setPosition(positions[k][0] + map.camera.x, positions[k][1] + map.camera.y);
        }
    }

    public final void clearHighlights() {
        // clear highlights on all NPCs
        for (int k = 0; k < sprites.length; k++) {
            sprites[k].highlighted = false;
        }
    }

    /**
     * Returns the index of the last highlighted NPC, or -1 if none. The quest dialog is shown once
     * for each highlighted NPC while texts exist and no dialog is pending.
     */
    public final int drawHighlighted(Graphics g, Image icon) {
        int idx = -1;
        for (int k = 0; k < sprites.length; k++) {
            if (sprites[k].highlighted) {
                idx = k;
                // draw the icon above the NPC's head
                map.drawIcon(icon, sprites[k].base.x - (GameConfig.npcIconSpec[0] >> 1),
                    sprites[k].base.y - sprites[k].base.getHeight() - GameConfig.npcIconSpec[1] - 2,
                    GameConfig.npcIconSpec[0], GameConfig.npcIconSpec[1], g,
                    GameConfig.npcIconSpec[2], 6);
                if (map.questHandler.texts != null && map.pendingDialog == null) {
                    DialogBox3.show(map.questHandler.texts[0][1], g);
                }
            }
        }
        return idx;
    }

    /**
     * Marks every active NPC whose hit box overlaps the leader's box, offset by box[0], box[1] and
     * sized box[2] by box[3]. It returns true and raises the party's triggered and pending flags
     * only when the party is not in a dialog; with no leader it returns false.
     */
    public final boolean checkTouch(int[] box) {
        if (map.world.party.leader == null) {
            return false;
        }
        boolean hit = false;
        for (int k = 0; k < sprites.length; k++) {
            // axis-aligned overlap using hitbox offsets
            if (!(Fader.overlaps(map.world.party.leader.x + box[0] + map.camera.x,
                    map.world.party.leader.y + box[1] + map.camera.y, box[2], box[3],
                    sprites[k].base.x + sprites[k].offX + map.camera.x,
                    sprites[k].base.y + sprites[k].offY + map.camera.y,
                    sprites[k].hitW, sprites[k].hitH) && sprites[k].base.active)) {
                continue;
            }
            if (!map.world.party.inDialog) {
                map.world.party.triggered = true;
                map.world.party.pending = true;
                sprites[k].highlighted = true;
                hit = true;
            } else {
                sprites[k].highlighted = true;
            }
        }
        return hit;
    }

    /**
     * Same overlap test as checkTouch but with no flags or highlights changed, only reporting
     * whether any active NPC overlaps.
     */
    public final boolean hasTouch(int[] box) {
        if (map.world.party.leader == null) {
            return false;
        }
        boolean hit = false;
        for (int k = 0; k < sprites.length; k++) {
            if (!(Fader.overlaps(map.world.party.leader.x + box[0] + map.camera.x,
                    map.world.party.leader.y + box[1] + map.camera.y, box[2], box[3],
                    sprites[k].base.x + sprites[k].offX + map.camera.x,
                    sprites[k].base.y + sprites[k].offY + map.camera.y,
                    sprites[k].hitW, sprites[k].hitH) && sprites[k].base.active)) {
                continue;
            }
            hit = true;
        }
        return hit;
    }

    public final void scrollY(int dy) {
        // move all NPCs vertically
        for (int k = 0; k < sprites.length; k++) {
            // Only the sprite moves; positions is unchanged, so a later syncPositions rebuilds the
            // sprite's place from it.
            sprites[k].base.moveBy(0, dy);
        }
    }

    public final void scrollX(int dx) {
        // move all NPCs horizontally
        for (int k = 0; k < sprites.length; k++) {
            sprites[k].base.moveBy(dx, 0);
        }
    }
}
