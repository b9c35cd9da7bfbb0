package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>Base of QuestDialogHandler: NPC talk and exit hints on the map. showDialog queues lines that the map
 * draws over itself, one a page, until the confirm key has turned the last; a merchant asked for with
 * openShop then offers buy, sell or back (GameConfig.shopMenu).</p>
 * <p>A line is {text ('+'..'#' highlight), speaker, speaker index into setDialogMode's table or null,
 * .., .., ..}.</p>
 */
public class EventScript {

    /**
     * Height of the dialogue box, which sits on the bottom edge of the screen.
     */
    private static final int BOX_H = 92;

    public GameScreen screen;
    public String[][] texts;

    private int[] speakers = new int[1];
    private int page;
    private int shop = -1;
    private ChoiceBox shopChoice;
    private Image head;
    private int headId = -1;

    public EventScript(GameScreen screen) {
        this.screen = screen;
    }

    public void onEvent(int event, int arg) {
    }

    /** The hero ids of the speakers that lines name by index. */
    public void setDialogMode(int[] speakerIds) {
        speakers = speakerIds;
    }

    public void showDialog(String[][] rows) {
        texts = rows;
        page = 0;
        // While inDialog is set, NpcSprite.draw stops wandering NPCs from walking.
        screen.pendingDialog = rows;
        screen.world.party.inDialog = true;
    }

    /** The shop of that type opens when the dialogue has been read. */
    public void openShop(int shopType) {
        shop = shopType;
    }

    /** The current line in a box at the bottom, the speaking hero's portrait above it. */
    void paintDialog(Graphics g) {
        if (shopChoice != null) {
            shopChoice.drawList(g, new String[] { GameConfig.shopMenu[1], GameConfig.shopMenu[2], GameConfig.shopMenu[3] });
            return;
        }
        // page reaches texts.length only once shopChoice is set, and the branch above returns
        // before this index is read.
        String[] row = texts[page];
        // y is the top of the box. The portrait is anchored BOTTOM|LEFT at y, so it stands just
        // above the box.
        int y = GameConfig.screenHeight - BOX_H;
        if (row[2] != null) {
            int id = speakers[Integer.parseInt(row[2])];
            // The portrait is reloaded only when the speaker changes, not on every frame.
            if (id != headId) {
                headId = id;
                head = Fader.loadImage("/head/" + id);
            }
            if (head != null) {
                g.drawImage(head, 0, y, Graphics.BOTTOM | Graphics.LEFT);
            }
        }
        Draw.drawPanel(g, 0, y, GameConfig.screenWidth, BOX_H, true);
        g.setFont(GameConfig.font);
        g.setColor(0xFFFFFF);
        Transition.drawColoredText(g, row[1], row[0], 8, y + 6);
    }

    /** A confirm key turns the page; after the last one the dialogue closes. */
    void dialogKey(int k) {
        if (shopChoice != null) {
            shopChoice.onKey(k);
        }
        // The right soft key leaves the merchant menu with no choice. The menu has already
        // received the key above.
        if (k == GameConfig.keySoftRight && shopChoice != null) {
            close(-1);
        }
        if (!GameConfig.isConfirm(k)) {
            return;
        }
        // Confirm on the menu closes with the selected index: 0 buy, 1 sell, 2 back (which sets no
        // state).
        if (shopChoice != null) {
            close(shopChoice.getSelectedIndex());
        } else if (++page >= texts.length) {
            if (shop >= 0) {
                shopChoice = new ChoiceBox();
            } else {
                close(-1);
            }
        }
    }

    /** Closes the dialogue; a merchant's choice 0 opens the shop, 1 the sell screen. */
    private void close(int choice) {
        screen.pendingDialog = null;
        screen.world.party.inDialog = false;
        Scene scene = screen.world;
        // shopMode is written on every close, including -1 when no shop was asked for.
        scene.shopMode = shop;
        scene.isTown = true;
        if (choice == 0) {
            scene.state = scene.shopState;
        } else if (choice == 1) {
            scene.state = scene.sellState;
        }
        // Cleared so that the next dialogue does not open this shop.
        shop = -1;
        shopChoice = null;
    }
}
