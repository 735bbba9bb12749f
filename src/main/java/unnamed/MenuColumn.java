/*
 * Keeps the buttons of one horizontal band of a panel: the caller sets the band's vertical offset
 * and height, and items inside it are told apart by X alone. A press runs hitTest, which marks one
 * item pressed and returns its index. Later calls use that index to read the item's text or to
 * clear its pressed state.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Holds a growable vector of {@link LabelButton} items.
public final class MenuColumn {
    private int offsetY;

    private int height;

    private Vector items = new Vector();

    protected MenuColumn() {}

    protected final void setHeight(int height) { this.height = height; }
    protected final void setOffsetY(int offsetY) { this.offsetY = offsetY; }
    protected final int getHeight() { return this.height; }
    protected final int getOffsetY() { return this.offsetY; }
    protected final void addItem(LabelButton item) { this.items.addElement(item); }

    /**
     * The edges are strict, so a point on an edge misses. For an item at x 10 with width 40, x 11
     * to 49 hits; x 10 or 50 does not. Only the first matching item is pressed, and a miss returns
     * -1.
     */
    protected final int hitTest(int x) {
        int selected = -1;
        int count = this.items.size();
        for (int i = 0; i < count; i++) {
            LabelButton item = (LabelButton) this.items.elementAt(i);
            int left = item.getX();
            int right = left + item.getWidth();
            if (x > left && x < right) {
                item.setPressed(true);
                selected = i;
                break;
            }
        }
        return selected;
    }
    // Uncheck the visual pressed state of one item.
    protected final void deselectItem(int index) {
        LabelButton btn = (LabelButton)items.elementAt(index);
        btn.setPressed(false); }
    // Get the text for this button
    protected final String getItemText(int index, int lastX, int lastY, int x, int y) {
        LabelButton btn = (LabelButton)items.elementAt(index);
        return btn.pickLabel(lastX, lastY, x, y); }
    protected final String getItemLabel(int index) {
        LabelButton item = (LabelButton) this.items.elementAt(index);
        return item.getDefaultLabel(); }
    protected final void setItemOptions(int index, String[] labels) {
        LabelButton btn = (LabelButton)this.items.elementAt(index);
        btn.setLabels(labels);
    }
    protected final void disableItem(int index) {
        LabelButton item = (LabelButton) this.items.elementAt(index);
        item.disable();
    }

    protected final void paint(Graphics g, int x, int y) {
        int count = this.items.size();
        int i = 0;
        while (i < count) {
            LabelButton item= (LabelButton) this.items.elementAt(i);
            // Each item gets the column's offset and height, so all items in one column share one
            // row.
            item.paint(g, x, y + this.offsetY, this.height);
            i++;
        }
    }
}
