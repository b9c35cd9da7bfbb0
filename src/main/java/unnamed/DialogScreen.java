package unnamed;

/**
 * <p>The SMS payment panel of one paid service.</p>
 */
public final class DialogScreen extends RecordStorePanel {

    public DialogScreen(Scene scene, int product, int confirmState, int cancelState) {
        super(scene, product, confirmState, cancelState);
    }
}
