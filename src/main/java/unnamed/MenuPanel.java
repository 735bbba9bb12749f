package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Paintable, hit-testable panel of {@link LabelButton} items grouped into
 * {@link MenuColumn}s. Each column occupies a vertical range of the panel
 * (offset and height) and its items are told apart by their X position.
 * Renders as an optional background rectangle with an overlay image drawn
 * on top.
 *
 * <p>After construction, the caller configures the panel with:
 * <ol>
 *   <li>{@link #setColumnRange(int, int, int)} - sets per-column height
 *       and relative top offset.</li>
 *   <li>{@link #setBounds(int, int, int, int, int, int)} - sets the panel's
 *       hit area used by {@link #contains(int, int)}.</li>
 *   <li>{@link #addItem(int, LabelButton)} and
 *       {@link #setItems(int, int, String[])} - add and configure the
 *       {@link LabelButton}s themselves.</li>
 * </ol>
 * 
 * Hit testing works in two phases: first {@link #pick(int, int)} identifies
 * the column and the item under the pointer and caches them in
 * {@link #selectedColumn} and {@link #selectedItem}; then
 * {@link #getSelectedText(int, int)} asks that item for its text using the
 * press and release positions.
 */
public final class MenuPanel {
    /** Panel width in pixels, used for the background rectangle. */
    private int width;

    /** Panel height in pixels. Same lifecycle as {@link #width}. */
    private int height;

    /**
     * Vertical pixel offset applied to the overlay image when pasted at
     * paint time. Positive values push the image down. The absolute
     * coordinate becomes {@code y + imageOffsetY} during {@code drawImage}.
     */
    private int imageOffsetY;

    /**
     * Horizontal pixel offset applied to the overlay image when pasted at
     * paint time. Positive values push the image right. Same lifecycle as
     * {@link #imageOffsetY}.
     */
    private int imageOffsetX;

    /** Number of columns. Fixed at construction. */
    private int columnCount = 1;

    /**
     * X coordinate of the panel origin, saved in
     * {@link #paint(Graphics, int, int)} and used by {@link #pick(int, int)}
     * to compute the column-relative X.
     */
    private int originX;

    /**
     * Y coordinate of the panel origin, saved in
     * {@link #paint(Graphics, int, int)} and used by {@link #pick(int, int)}
     * to compute the pointer's Y relative to the panel.
     */
    private int originY;

    /**
     * Currently hit column index, or {@code -1} if no column is hit. Set
     * by {@link #pick(int, int)} and cleared by {@link #releaseSelection()}.
     */
    private int selectedColumn = -1;

    private int selectedItem = -1;

    private MenuColumn[] columns;

    private Image overlayImage;

    private boolean backgroundVisible = true;

    private int lastX;

    private int lastY;
    /**
     * Panel hit bounds {@code [left, top, right, bottom]} set by
     * {@link #setBounds(int, int, int, int, int, int)}.
     * Used by {@link #contains(int, int)}.
     */
    private int[] bounds;

    /**
     * The bounds array is created before the columns so every panel has one even if setBounds is
     * never called; contains then tests against zeros and always fails.
     */
    private MenuPanel(int columnCount) {
    	this.bounds = new int[4];
        this.columnCount = columnCount;
        // The column count is fixed here and every columnIndex argument must be less than it.
        this.columns = new MenuColumn[columnCount];
        this.initColumns();
    }
    
    /**
     * Creates a panel with {@code columnCount} columns and configures the
     * overlay image and its paint-time offsets.
     *
     * @param columnCount number of columns
     * @param imgOffX     horizontal pixel offset for the overlay image
     * @param imgOffY     vertical pixel offset for the overlay image
     * @param overlay     overlay image drawn on top of the background
     *                    rectangle at paint time
     */

    public MenuPanel(int columnCount, int imgOffX, int imgOffY, Image overlay) {
        this(columnCount);
        this.imageOffsetX = imgOffX;
        this.imageOffsetY = imgOffY;
        this.overlayImage = overlay;
    }

    /** Allocates each {@link MenuColumn} individually. */
    private void initColumns() {
        int i = 0;
        while (i < this.columnCount) {
            this.columns[i] = new MenuColumn();
            i++;
        }
    }

    /** Configures the height and relative top Y for one column. */

    public final void setColumnRange(int columnIndex, int offsetY, int height) {
        // The column must exist, so columnIndex has to be in 0 to columnCount - 1 or this throws.
        this.columns[columnIndex].setHeight(height);
        this.columns[columnIndex].setOffsetY(offsetY);
    }

    /** Stores panel hit bounds consumed by {@link #contains(int, int)}. */
    public final void setBounds(int left, int top, int right, int bottom,
                                int unusedIndex, int unusedItem) {
        this.bounds[0] = left;
        this.bounds[2] = right;
        this.bounds[1] = top;
        this.bounds[3] = bottom;
    }

    /** Hit test against the cached panel bounds. */
    public final boolean contains(int sx, int sy) {
        // The test is strict on all sides, so points on the border are outside.
        if (sx > this.bounds[0] && sx < this.bounds[2]
         && sy > this.bounds[1] && sy < this.bounds[3]) {
            return true;
        }
        return false;
    }

    public final int getWidth() { return this.width; }
    public final int getHeight() { return this.height; }
    public final void setWidth(int width) { this.width = width; }
    public final void setHeight(int height) { this.height = height; }

    /**
     * Configures the label set for one item. The item must already have
     * been added via {@link #addItem(int, LabelButton)}.
     */
    public final void setItems(int columnIndex, int itemIndex, String[] options) {
    	this.columns[columnIndex].setItemOptions(itemIndex, options);
    }

    public final void addItem(int columnIndex, LabelButton item) {
    	this.columns[columnIndex].addItem(item);
    }

    public final void setOverlayImage(Image image) { this.overlayImage = image; }

    /**
     * Calls {@link MenuColumn#disableItem(int)} for item 0 of column 0;
     * both parameters are ignored.
     */
    
    public final void disableFirstItem(int columnIndex, int itemIndex) {
    	// Column 0 must hold at least one item, or elementAt throws.
    	this.columns[0].disableItem(0);
    }

    /**
     * First phase of the two-phase hit-test: determines which column (if
     * any) contains the pointer, using {@code relY = pointerY - originY}
     * against each column's offset and height. The first matching column
     * wins.
     *
     * <p>After the column is identified, {@link MenuColumn#hitTest(int)} is
     * called with {@code pointerX - originX}; if it hits an item, that item's
     * default label is returned, otherwise {@code null}.
     */
    public final String pick(int pointerX, int pointerY) {
        this.lastX = pointerX;
        this.lastY = pointerY;
        int column = -1;
        // Coordinates are relative to the origin saved by the last paint, so picking before any
        // paint uses an origin of 0,0.
        int relY = pointerY - this.originY;
        for (int i = 0; i < this.columnCount; i++) {
            int columnTop = this.columns[i].getOffsetY();
            int columnBottom = columnTop + this.columns[i].getHeight();
            // Strict comparisons leave each column's boundary rows unhit, so columns that share an
            // edge never both match.
            if (relY > columnTop && relY < columnBottom) {
                column = i;
                break;
            }
        }
        // An earlier pick not yet released is cleared first, so a miss leaves no item selected.
        this.releaseSelection();
        this.selectedColumn = column;
        if (this.selectedColumn < 0) { return null; }

        // hitTest also marks the hit item as pressed, so releaseSelection must follow to clear it.
        int itemId = this.columns[this.selectedColumn].hitTest(pointerX - this.originX);
        this.selectedItem = itemId;
        if (this.selectedItem < 0) { return null; }
        return this.columns[this.selectedColumn].getItemLabel(itemId);
    }

    /**
     * Clears the pressed visual on the item previously hit by
     * {@link #pick(int, int)} and resets both {@link #selectedItem} and
     * {@link #selectedColumn} to {@code -1}.
     */
    public final void releaseSelection() {
        // Deselection is skipped unless both a column and an item are set, which avoids an index
        // of -1.
        if (this.selectedColumn >= 0 && this.selectedItem >= 0) {
            this.columns[this.selectedColumn].deselectItem(this.selectedItem);
        }
        this.selectedItem = -1;
        this.selectedColumn = -1;
    }

    // Returns the text of the pressed item via
    // {@link LabelButton#pickLabel(int, int, int, int)}, given the press
    // position and the current pointer position.
    public final String getSelectedText(int pointerX, int pointerY) {
         // The check relies on selectedColumn being valid whenever selectedItem is non-negative,
         // which pick ensures.
         if (this.selectedItem < 0) { return null; }
          // lastX and lastY are the coordinates given to the last pick, so a drag is the path from
          // there to the current pointer.
          return this.columns[this.selectedColumn].getItemText(this.selectedItem, this.lastX, this.lastY, pointerX, pointerY);
    }

    /**
     * Shows the background fill rectangle in {@link #paint(Graphics, int,
     * int)} again after a {@link #hideBackground()}.
     */
    public final void showBackground() { this.backgroundVisible = true; }
    public final void hideBackground() { this.backgroundVisible = false; }

    // Paints the panel at {@code (x, y)}: background rectangle, all columns,
    // then the overlay image on top. The color is saved and
    // restored so the background fill does not bleed into the caller's state.
    
    public final void paint(Graphics g, int x, int y) {
        this.originX = x;
        this.originY = y;

        int saved = g.getColor();
        if (backgroundVisible) {
            // The colour is restored at the end of paint, so this grey fill does not change the
            // caller's colour.
            g.setColor(0x62, 0x62, 0x62);
            g.fillRect(x, y, this.width, this.height);
        }
        for (int i = 0; i < this.columnCount; i++) {
            this.columns[i].paint(g, x, y);
        }
        if (overlayImage != null) {
            // The overlay is drawn last so it covers both the background and the column items.
            g.drawImage(overlayImage, x + imageOffsetX, y + imageOffsetY, 0);
        }
        g.setColor(saved);
    }
}
