package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Picker screen for symbols and special characters.
 *
 * The screen is a {@link Form} that displays one of two sub-panels depending
 * on <em>mode</em>:
 * <ul>
 *   <li>{@code 0} – {@link CharPickerItem}, titled "Symbols".</li>
 *   <li>any other value – {@link KeypadItem}, titled "Special Characters".</li>
 * </ul>
 *
 * This class implements both {@link Callback} and {@link CommandListener}:
 * <ul>
 *   <li>{@link #goBack(Callback)} (from {@code Callback}) switches the display
 *       back to this form when a child screen returns.</li>
 *   <li>{@link #commandAction(Command, Displayable)} (from {@code CommandListener})
 *       handles Select (committing the chosen character) and Cancel (returning
 *       to the parent via {@link #returnToParent()}).</li>
 * </ul>
 *
 * The constructor creates both sub-panels up front. The {@link #editor} field
 * is never assigned here, so the commit path uses {@link #canvas} whenever it
 * is non-{@code null}.
 */
public final class SymbolPicker extends Form implements Callback, CommandListener {
  /** The display on which this form is presented; used by {@link #show()}. */
  private Display display;

  /** The screen that opened this picker and receives the selected text. */
  private BurmeseKeyboardScreen canvas = null;

  /** Alternative target used when {@link #canvas} is {@code null}; never assigned here. */
  private TextEditor editor = null;

  /** Reference to the parent {@link Callback} that control returns to. */
  private Callback parent;

  /**
   * Symbols list sub-panel ({@code mode == 0}).
   * Retained so that {@link #commandAction(Command, Displayable)} can ask
   * the list for the currently selected symbol via {@link CharPickerItem#getSelectedChar()}.
   */
  private CharPickerItem symbolsList;

  /**
   * Special-character sub-panel ({@code mode != 0}).
   * Retained so that {@link #commandAction(Command, Displayable)} can ask
   * it for the currently selected character via {@link KeypadItem#getSelectedChar()}.
   */
  private KeypadItem specialList;

  /** Current display mode: {@code 0} = symbols list, non-zero = special characters. */
  private int mode = 0;

  /** Commit-and-return command; routed through {@link #commandAction}. */
  private Command selectCommand = new Command("Select", Command.OK, 0);
  /** Discard-and-return command; routed through {@link #commandAction}. */
  private Command cancelCommand = new Command("Cancel", Command.CANCEL, 0);

  /**
   * Constructs the picker, wires the parent callback, creates both sub-panels
   * and attaches the Select/Cancel commands.
   *
   * @param display   the {@link Display} instance used to switch to this form
   * @param screen    the screen that opened this picker; also the parent callback
   * @param renderer  the glyph renderer shared with both sub-panels
   */
  public SymbolPicker(Display display, BurmeseKeyboardScreen screen, GlyphRenderer renderer) {
    // The title starts empty because setMode sets it together with the sub-panel; until setMode is
    // called the form has no items.
    super("");
    
    // The same screen is both the commit target and the parent callback, so Select and Cancel
    // always return control to the screen that opened the picker.
    this.canvas = screen;
    this.display = display;
    this.parent = screen;
    
    // Create the sub-panels
    this.symbolsList = new CharPickerItem("", display, this, screen, renderer);
    // Both sub-panels are built once and reused, so setMode only swaps which one is appended
    // rather than allocating a new panel.
    this.specialList = new KeypadItem("", display, this, screen, renderer);

    // Attach the command buttons
    this.addCommand(selectCommand);
    this.addCommand(cancelCommand);
    // Registering this form as its own listener routes both commands to commandAction.
    this.setCommandListener(this);
  }

  /**
   * Brings this form to the foreground by calling
   * {@link Display#setCurrent(Displayable)} on the stored display reference.
   */
  public final void show() { display.setCurrent(this); }

  // From Callback interface
  // Shows this form again, lets the returning child clean up via onReturn(),
  // then requests a garbage collection.
  public final void goBack(Callback child) {
    // The form is made current before the child's onReturn runs, so anything the child does there
    // happens with this form already shown.
    this.display.setCurrent(this);
    child.onReturn();
    System.gc();
  }

  /** Shortcut that delivers control back to the parent using this form as the arg. */
  private void returnToParent() { parent.goBack(this); }

  /** No-op; nothing to clean up. */
  public final void onReturn() {}

  /**
   * Switches the display mode and populates the form with the corresponding
   * sub-panel. Existing items are deleted first so only one sub-panel is
   * visible at a time.
   *
   * @param mode the mode to activate; {@code 0} shows the symbols list,
   *             any other value shows the special characters
   * @param line forwarded to {@link KeypadItem#setLine(int)} when the
   *             special-character mode is active
   */
  public final void setMode(int mode, int line) {
    // Clearing first keeps exactly one sub-panel on the form; appending the same item twice to a
    // form is not allowed in LCDUI.
    deleteAll();
    this.mode = mode;
    if (mode == 0) {
      this.setTitle("Symbols");
      this.append(symbolsList);
    }
    else {
      this.setTitle("Special Characters");
      // The line must be set before the panel is appended so it is laid out with the requested
      // line.
      this.specialList.setLine(line);
      this.append(specialList);
    }
  }

  /**
   * Handles the two command buttons.
   *
   * <ul>
   *   <li><b>Select</b> – retrieves the currently selected symbol or special
   *       character from the active sub-panel and passes it to {@link #canvas},
   *       or to {@link #editor} when {@code canvas} is {@code null}. After
   *       committing, the method calls {@link #returnToParent()}.</li>
   *   <li><b>Cancel</b> – immediately calls {@link #returnToParent()} without
   *       modifying the text.</li>
   * </ul>
   */
  public final void commandAction(Command c, Displayable d) {
    // The command objects are compared by equality with the stored fields, so only these two
    // instances trigger any action here.
    if (c.equals(this.selectCommand)) {
    	if (this.mode == 0) {
    	   if (this.canvas != null) {
    		     // The chosen symbol is inserted as one character, as in special mode.
    		     this.canvas.insertChar(this.symbolsList.getSelectedChar());
    		     this.canvas.refreshState(true, false, true);
    		     } else {
    		     // The editor path runs only when canvas is null, and editor is null unless
    		     // assigned elsewhere.
    		     this.editor.insertChar(this.symbolsList.getSelectedChar());
    		     this.editor.moveCursor(true, false, true);
    		     }
    		       } else {		      	
    		    	   if (this.canvas != null) {
    		    		     this.canvas.insertChar(this.specialList.getSelectedChar());
    		    		     // These flags are set after insertion so the canvas treats the
    		    		     // inserted character as part of ongoing composition rather than
    		    		     // clearing it on the next key.
    		    		     this.canvas.clearOnNext = false; this.canvas.composing = true;
    		    		     } else {
    		    		     this.editor.insertChar(this.specialList.getSelectedChar());
    		    		     this.editor.dirty = true;
    		    		     }
             }
      // Return happens only after the text is committed, so the parent sees the updated text when
      // it regains control.
      returnToParent();
    }
    else if (c.equals(this.cancelCommand))
      returnToParent();
  }
}
