package unnamed;

/**
 * Callback interface for child screens that return control to a parent.
 *
 * When a child screen (such as {@link SymbolPicker}) is dismissed it calls
 * {@link #goBack(Callback)} on the parent, passing itself. The parent shows
 * itself again and then calls {@link #onReturn()} on the child.
 */
public interface Callback {

	/** Called by the child when it is ready to surrender control. */
	public void goBack(Callback child);

	/** Called by the parent once it has taken control back from the child. */
	public void onReturn();
}
