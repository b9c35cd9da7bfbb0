package unnamed;

/**
 * <p>The party: the fighters in slots 1..3, kept without gaps, and their map sprites. The leader walking on
 * the map is slot 1's sprite.</p>
 */
public class Party {

    public AnimatedSprite first, second, third;
    public int slot1 = -1, slot2 = -1, slot3 = -1;
    public AnimatedSprite leader;
    public boolean inDialog, triggered, pending;

    public int memberCount() {
        // The count relies on the slots having no gaps: an empty slot 1 means an empty party, and
        // an empty slot 2 means one member.
        return slot1 < 0 ? 0 : slot2 < 0 ? 1 : slot3 < 0 ? 2 : 3;
    }

    /** Puts a fighter into slot 1..3 with its map sprite. */
    public void setSlot(int slot, int fighterId) {
        String[] paths = GameConfig.heroSprites[fighterId];
        AnimatedSprite sprite = new AnimatedSprite(paths[0], paths[1]);
        if (slot == 1) {
            slot1 = fighterId;
            if (first != null) {
                // A new slot-1 sprite takes over the old leader's position and action, so the
                // leader does not jump on the map.
                sprite.setPosition(first.x, first.y);
                sprite.setAction(first.action);
            }
            first = sprite;
        } else if (slot == 2) {
            slot2 = fighterId;
            second = sprite;
        } else {
            slot3 = fighterId;
            third = sprite;
        }
        compact();
    }

    /** Empties slot 1..3; the members behind it move up. */
    public void clearSlot(int slot) {
        if (slot == 1) {
            slot1 = -1;
            first = null;
        } else if (slot == 2) {
            slot2 = -1;
            second = null;
        } else {
            slot3 = -1;
            third = null;
        }
        compact();
    }

    private void compact() {
        for (int i = 0; i < 2; i++) {
            if (slot2 < 0 && slot3 >= 0) {
                slot2 = slot3;
                second = third;
                slot3 = -1;
                third = null;
            }
            if (slot1 < 0 && slot2 >= 0) {
                slot1 = slot2;
                // leader still refers to the member leaving slot 1 here, so the member moving up
                // takes its place on the map; with no leader it goes to 0,0.
                second.setPosition(leader == null ? 0 : leader.x, leader == null ? 0 : leader.y);
                first = second;
                slot2 = slot3;
                second = third;
                slot3 = -1;
                third = null;
            }
        }
        // The leader always follows slot 1 and is null when the party is empty.
        leader = first;
    }
}
