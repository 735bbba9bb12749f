package unnamed;

/**
 * Told when a widget's selection moves (moved true) or when it is activated (both flags false).
 */
public interface ActionListener {
	/**
	 * Activation arrives with both flags false, so test moved before treating a call as
	 * activation.
	 */
	void onAction(Widget source, boolean pressed, boolean moved);
}
