package unnamed;

/**
 * <p>The SMS payment panel of one paid service: the product's name from GameConfig.setServiceMessages, one SMS
 * a purchase, the progress kept in the record store GameConfig.stringKeyB. Nothing is granted here: the SMS
 * stand-in never sends, so a purchase ends unpaid in the failure message.</p>
 */
public final class DialogScreen extends RecordStorePanel {

    /** A placeholder number, not a service number. */
    private static final String ADDRESS = "5550100";

    public DialogScreen(Scene scene, int product, int confirmState, int cancelState) {
        super(scene, product, confirmState, cancelState);

        // Products without a row in the service list (the special move 7) keep the name "......".
        String name = "......";
        // Column 0 is parsed as a decimal number. If several rows carry the product, the last
        // one's name is used.
        for (int i = 0; GameConfig.services != null && i < GameConfig.services.length; i++) {
            if (Integer.parseInt(GameConfig.services[i][0]) == product) {
                name = GameConfig.services[i][1];
            }
        }

        // The SMS body is the product number in decimal, for example "12" for product 12.
        this.smsText = String.valueOf(product);
        this.smsAddress = ADDRESS;
        this.total = 1;
        // savedData and recordStoreName must be set before loadData below reads them.
        this.savedData = new int[8];
        this.recordStoreName = GameConfig.stringKeyB;
        this.titles = new String[] { name, "......", name };
        this.unit = "";
        this.labels = new String[] { GameConfig.serviceTitle, name, "", "", "", "", "", "发送失败", "发送失败", "",
                "......" };

        // The base constructor tried this before the store name and the array were set.
        if (hasSavedData()) {
            loadData();
        }
    }
}
