/*
 * Shows a fixed table of 40 punctuation and currency symbols as a grid inside a form item, sized
 * from the host picker's dimensions. The constructor fits as many 25-pixel columns as the host
 * width allows and derives the row count. traverse moves a cursor cell within the filled part of
 * the grid and repaints. paint scrolls the cursor row into view and draws each symbol through the
 * shared renderer, and getSelectedChar maps the cursor back to a table index.
 */
package unnamed;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class CharPickerItem extends CustomItem {
    
    private static final String SYMBOL_TABLE =
            "!:;'\"`?\u00bf\u00a1()[]{}\\/@#$&%_+-*=<>~^\u00a3\u00a5\u00a7\u00a4\u20ac.,\u00b2\u00b3";
    
    /**
     * Row count; the constructor replaces it with 40 / columns + 1, so the last row may be only
     * partly filled.
     */
    private int rows;
    
    private int columns;
    
    private int cellWidth;
    
    private int cellHeight;
    
    private int cursorX;
    
    private int cursorY;
    
    private int offsetX;
    
    private GlyphRenderer renderer;
    
    private SymbolPicker host;
    
    private int scrollY;
    
    private int backgroundColor;
    
    private int foregroundColor;
    
    protected final int getMinContentHeight() {
        return this.host.getHeight() - 20;
    }

    protected final int getMinContentWidth() {
        return this.host.getWidth();
    }
    
    protected final int getPrefContentHeight(int w) {
        return this.host.getHeight() - 20;
    }
    
    protected final int getPrefContentWidth(int h) {
        return this.host.getWidth();
    }
    
    public CharPickerItem(final String title, final Display display, final SymbolPicker host,
                          final Callback callback, final GlyphRenderer renderer) {
        super(title);
        rows = 8;
        columns = 5;
        cellWidth = 25;
        cellHeight = 25;
        cursorX = 0;
        cursorY = 0;
        offsetX = 10;
        scrollY = 0;
        this.host = host;
        this.renderer = renderer;
        // The column count uses cellHeight, which equals cellWidth here. For a 240-pixel host: 240
        // / 25 = 9 columns, rows = 40 / 9 + 1 = 5, and offsetX = (240 - 225) / 2 = 7 centres the
        // grid.
        columns = this.host.getWidth() / this.cellHeight;
        rows = SYMBOL_TABLE.length() / this.columns + 1;
        offsetX = (this.host.getWidth() - this.columns * this.cellWidth) / 2;
        backgroundColor = 0xFFFFFF;
        foregroundColor = 0x0;
    }
    
    /**
     * Directions are the MIDP Canvas codes: 1 up, 6 down, 2 left, 5 right. A move is taken only if
     * the target index cursorX + cursorY * columns is below 40, so the cursor never lands on an
     * empty cell of the last row. Returning true on every call tells the form the item handled the
     * key, so focus stays in it.
     */
    protected final boolean traverse(int dir, final int viewportWidth, final int viewportHeight, final int[] visRect) {
        switch (dir) {
            case 1: {
                if (this.cursorY <= 0 || SYMBOL_TABLE.length()
                        <= this.cursorX + (this.cursorY - 1) * this.columns) {
                    break;
                }
                --this.cursorY;
                break;
            }
            case 5: {
                if (this.cursorX < this.columns - 1 && SYMBOL_TABLE
                        .length() > this.cursorX + 1 + this.cursorY * this.columns) {
                    ++this.cursorX;
                    break;
                }
                break;
            }
            case 6: {
                if (this.cursorY < this.rows - 1 && SYMBOL_TABLE
                        .length() > this.cursorX + (this.cursorY + 1) * this.columns) {
                    ++this.cursorY;
                    break;
                }
                break;
            }
            case 2: {
                if (this.cursorX <= 0 || SYMBOL_TABLE
                        .length() <= this.cursorX - 1 + this.cursorY * this.columns) {
                    break;
                }
                --this.cursorX;
                break;
            }
        }
        this.repaint();
        return true;
    }
    
    public final char getSelectedChar() {
        // Uses the same index formula that traverse guards, so the index stays within the table.
        return SYMBOL_TABLE.charAt(this.cursorX + this.cursorY * this.columns);
    }
    
    protected final void paint(final Graphics g, final int w, final int h) {
        
        final int y;
        // Keeps the cursor row visible. With h = 100 and cursorY = 4, the row spans 100 to 125,
        // which passes 0 + 100, so scrollY becomes 25; a row above scrollY pulls scrollY up to its
        // top instead.
        if ((y = this.cursorY * this.cellHeight) + this.cellHeight > this.scrollY + h) {
            this.scrollY = y + this.cellHeight - h;
        }
        else if (y < this.scrollY) {
            this.scrollY = y;
        }
        
        g.setColor(backgroundColor);
        g.fillRect(0, 0, w, h);
        g.setColor(foregroundColor);
        // Everything below is drawn in grid coordinates shifted up by scrollY.
        g.translate(0, 0 - this.scrollY);
        
        GlyphRenderer.drawFrame(g, this.offsetX + this.cursorX * this.cellWidth,
                                this.cursorY * this.cellHeight,
                                this.cellWidth - 1, this.cellHeight - 1);
        
        int charIndex = 0;
        
        try {
            // Walks the cells in table order. substring throws once charIndex reaches 40, and the
            // catch uses that to stop partway through the last row.
            for (int i = 0; i < this.rows; ++i) {
                for (int j = 0; j < this.columns; ++j) {
                    final String glyph;
                    
                    if ((glyph = SYMBOL_TABLE.substring(charIndex, charIndex + 1)) != null) {
                        this.renderer.drawChar(g, glyph.charAt(0), this.offsetX + j * this.cellWidth, i * this.cellHeight);
                        ++charIndex;
                    }
                }
            }
            g.translate(0, 0 + this.scrollY);
        }
        catch (StringIndexOutOfBoundsException ex) {}
    }
}
