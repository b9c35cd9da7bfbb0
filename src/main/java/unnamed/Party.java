package unnamed;

/**
 * <p>The party: the fighters in slots 1..3 and their map sprites.</p>
 */
public class Party {

    public AnimatedSprite first, second, third;
    public int slot1 = -1, slot2 = -1, slot3 = -1;
    public AnimatedSprite leader;
    public boolean inDialog, triggered, pending;

    public int memberCount() {
        return 0;
    }

    public void setSlot(int slot, int fighterId) {
    }

    public void clearSlot(int slot) {
    }
}
