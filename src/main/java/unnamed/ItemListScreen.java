/*
 * Lays out a vertical list of widgets, keeps one of them focused, and scrolls so the focused one
 * stays visible. Keys go to the focused widget first; if it declines them, the direction codes
 * move focus to the next or previous widget. A pointer press picks the widget under the point, and
 * pressedIndex routes that gesture's drags and release to the same widget. On return every widget
 * is closed and the screen's references are dropped.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public abstract class ItemListScreen extends BaseCanvas {
	private Widget[] items;
	private int notificationInset = 0;
	private int selectedIndex = 0;
	private int scrollTop = 0;
	private int leftInset = 0;
	
	/**
	 * Each widget gets the running y offset, which is the sum of the heights before it; for
	 * example, heights 40 and 60 give offsets 0 and 40. Focus then goes to the first widget. If
	 * the array is empty, the index stays 0 and nothing is focused.
	 */
	protected final void setItems(Widget[] items) {
		int y = 0;
		int N = items.length;
		for (int i=0; i<N; i++) {
			Widget item = items[i];
			item.init(y, display, this, theme);
			y += item.getHeight();
		}
		this.items = items;
		this.selectedIndex = selectItem(0, 0);
	}
	
	private Widget activeItem;
	/**
	 * Every widget is closed before this screen's references are cleared.
	 */
	public void onReturn() {
		super.onReturn();
		int N = items.length;
		for (int i=0; i<N; i++) {
			Widget item = items[i];
			item.onClose();
		}
		display = null;
		navigator = null;
		items = null;
		activeItem = null;
		theme = null;
	}
	
	/**
	 * Moves focus to index and returns it; an out-of-range index is caught and the old index is
	 * returned, so no item is blurred and the selection stays put.
	 */
	private int selectItem(int old, int index) {
		Widget item;
		try {
			item = items[index];
			if (activeItem != null) activeItem.blur();
			item.focus();
			activeItem = item;
			return index;
		} catch (ArrayIndexOutOfBoundsException e) {}
		return old;
	}
	
	protected final boolean handleKey(int key) {
		boolean consumed = false;
		int selIndex = this.selectedIndex;
		// The focused widget sees the key first, so it can keep direction keys for itself.
		if (activeItem != null) consumed = activeItem.handleKey(key);
		if (!consumed) {
			switch (key) {
				// move to the next item
				case -4:
				case -2:
					// The post-increment passes the current index as the fallback and the next one
					// as the target. From index 2 this calls selectItem(2, 3); at the last item
					// the catch keeps the old index.
					this.selectedIndex = selectItem(selIndex++, selIndex);
					consumed = true;
					repaint();
					break;
				// move to the previous item
				case -3:
				case -1:
					// Same pattern in the other direction; at index 0 the target -1 is out of
					// range, so the selection stays at 0.
					this.selectedIndex = selectItem(selIndex--, selIndex);
					consumed = true;
					repaint();
			}
		}
		return consumed;
	}
		
	protected final void onCommandKey(int key) {
		if (activeItem != null) {
			// Key -6 activates the focused widget; any other command key is passed to it as a key
			// event.
			if (key == -6) {
				activeItem.onActivate();
				return;
			}
			activeItem.onKeyEvent(key);
		}
	}
	
	
	
	protected final void onKeyUp(int key) {
		if (activeItem == null) return;
		activeItem.onSelect();
	}

	protected final void paintContent(Graphics g, int ox, int oy, int orientation) {
		if (orientation != 0) {
			// save clip
			int clx = g.getClipX();
			int cly = g.getClipY();
			int clw = g.getClipWidth();
			int clh = g.getClipHeight();
			
			// draw the elements
			if (items == null || items.length <= 0) return;
			Widget[] items = this.items;
			int N = items.length;
			int sy = this.scrollTop;
			int scrollHeight = this.getHeight();
			Widget item = items[this.selectedIndex];
			g.setClip(0, 0, this.getWidth(), this.getHeight());
			// If the focused widget's bottom passes the viewport, the view scrolls so it ends at
			// the viewport bottom; if its top is above the view, it scrolls to its top. For
			// example, with a viewport of 268, an anchor of 300 and getInitialHeight 50, sy
			// becomes 82.
			if (item.anchor + item.altHeight > sy + scrollHeight) {
				sy = item.anchor + item.getInitialHeight() - scrollHeight;	
			} else if (item.anchor < sy) {
				sy = item.anchor;
			}
			// Graphics is shifted by the left inset and the scroll offset, and ox and oy carry the
			// same shift for widgets that use absolute coordinates.
			g.translate(this.leftInset, 0 - sy);
			ox += this.leftInset;
			oy -= sy;
			for (int i=0; i<N; i++) {
				item = items[i];
				int y = item.anchor;
				g.translate(0, y);
				int tx = ox;
				int ty = oy + y;
				// A widget wider than the screen is drawn under the clip in force on entry, not
				// the content clip.
				if (super.getWidth() < item.getWidth()) {
					g.setClip(clx, cly, clw, clh);
					item.paintContent(g, this.theme, tx, ty, orientation);
					g.setClip(0, 0, super.getWidth(), this.getHeight());
				} else {
					item.paintContent(g, this.theme, tx, ty, orientation);
				}
				g.translate(0, 0 - y);
				ox = tx;
				oy = ty - y;
			}
			g.translate(0 - this.leftInset, 0 + sy);
			g.setClip(clx, cly, clw, clh);
			// The chosen offset is kept, so the view only scrolls when focus leaves the visible
			// range.
			this.scrollTop = sy;
			
		} else {
			// save clip
			int clx = g.getClipX();
			int cly = g.getClipY();
			int clw = g.getClipWidth();
			int clh = g.getClipHeight();
			
			// draw the elements
			if (items == null || items.length <= 0) return;
			Widget[] items = this.items;
			int N = items.length;
			int sy = this.scrollTop;
			int scrollHeight = this.getHeight();
			Widget item = items[this.selectedIndex];
			g.setClip(0, 0, this.getWidth(), this.getHeight());
			// The portrait branch repeats the landscape one, except that the visibility check uses
			// height instead of altHeight.
			if (item.anchor + item.height > sy + scrollHeight) {
				sy = item.anchor + item.getInitialHeight() - scrollHeight;	
			} else if (item.anchor < sy) {
				sy = item.anchor;
			}
			g.translate(this.leftInset, 0 - sy);
			ox += this.leftInset;
			oy -= sy;
			for (int i=0; i<N; i++) {
				item = items[i];
				int y = item.anchor;
				g.translate(0, y);
				int tx = ox;
				int ty = oy + y;
				if (super.getWidth() < item.getWidth()) {
					g.setClip(clx, cly, clw, clh);
					item.paintContent(g, this.theme, tx, ty, orientation);
					g.setClip(0, 0, super.getWidth(), this.getHeight());
				} else {
					item.paintContent(g, this.theme, tx, ty, orientation);
				}
				g.translate(0, 0 - y);
				ox = tx;
				oy = ty - y;
			}
			g.translate(0 - this.leftInset, 0 + sy);
			g.setClip(clx, cly, clw, clh);
			this.scrollTop = sy;
		}
	}
	
	protected final void reset() {
		super.reset();
		// Clears which widget owns the current gesture, together with the base press mode.
		pressedIndex = -1;
	}
	
	// THESE ARE NOT FINAL
	private int pressedIndex = -1;
	/**
	 * Only the first widget whose hitTest matches takes the gesture; it gets onPointerDragged at
	 * press time and onPointerPressed during drags.
	 */
	protected void onPointerPressed(int x, int y) {
		Widget[] items = this.items;
		int N = items.length;
		for (int i=0; i<N; i++) {
			Widget item = items[i];
			if (item.hitTest(x, y)) {
				pressedIndex = i;
				item.onPointerDragged(x, y);
				repaint();
				break;
			}
		}
		repaint();
	}
	protected void onPointerDragged(int x, int y) {
		if (this.pressedIndex >= 0) {
			Widget item = this.items[this.pressedIndex];
			item.onPointerPressed(x, y);
		}
		repaint();
	}
	protected void onPointerReleased(int x, int y) {
		if (this.pressedIndex >= 0) {
			Widget item = this.items[this.pressedIndex];
			item.onPointerReleased(x, y);
		}
		// Clearing the index here as well as in reset ends the gesture on release.
		pressedIndex = -1;
		repaint();
	}
	
    public final void onTextSelected(String str) {
    	super.onTextSelected(str);
    	// A finished editor selection becomes the focused widget's text.
    	if (activeItem != null) activeItem.setText(str);
    }
    
    //	*** 	CONSTRUCTORS	***
    public ItemListScreen(final Display display, final Callback navigation, final GlyphRenderer theme, final String[] titles, final int titleIndex, int dx) {
    	super(display, navigation, theme, titles, titleIndex);
    	if (dx > 0) {
    		// Centres a column of width dx; for example, a width of 240 and dx 200 give a left
    		// inset of 20.
    		leftInset = (this.getWidth() / 2) - (dx / 2);
    	}
    }
}
