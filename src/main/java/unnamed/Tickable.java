package unnamed;

/**
 * Tickable - callback for items that can be updated periodically.
 */
public interface Tickable extends Callback {

    /**
     * Called to update the item.
     */
    public void update();
}
