package unnamed;

/**
 * <p>Base of the per-stage set-up of actors and story markers.</p>
 */
public abstract class Stage {

    /**
     * Every stage supplies both steps; the base keeps no state.
     */
    public abstract void loadStage();

    public abstract void updateStage();
}
