package unnamed;

/**
 * <p>Base of QuestDialogHandler: NPC talk and exit hints on the map.</p>
 */
public class EventScript {

    public GameScreen screen;
    public String[][] texts;

    public EventScript(GameScreen screen) {
        this.screen = screen;
    }

    public void onEvent(int event, int arg) {
    }

    public void setDialogMode(int[] speakerIds) {
    }

    public void showDialog(String[][] rows) {
        texts = rows;
    }

    public void openShop(int shopType) {
    }
}
