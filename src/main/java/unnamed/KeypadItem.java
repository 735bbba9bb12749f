/*
 * Shows one of two glyph strings as a grid of 35×30 cells, with a cursor the user moves by
 * traversal and reads with getSelectedChar. The column count follows the host's width and the row
 * count follows the chosen line; both are recomputed by updateDimensions on construction and in
 * setLine. paint scrolls so the cursor row is visible, draws the cursor frame, then draws glyphs
 * row by row until the line runs out.
 */
package unnamed;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class KeypadItem extends CustomItem {
    private GlyphRenderer glyphPainter;
    private SymbolPicker host;
    private int lineIndex;
    private int rows;
    private int columns;
    private int cellWidth;
    private int cellHeight;
    private int scrollY;
    private int cursorCol;
    private int cursorRow;
    private int leftMargin;
    private int foreground;
    private int background;
    private final String[] lines = new String[]{
            "\u1023\u1024\u104c\u104d\u1071\u104e\u1067\u100b\u100d\u1020\u100e\u1027",
            "\u1069\u106c\u107d\u106e\u106a"
    };

    public KeypadItem(String title, Display display, SymbolPicker host,
                      Callback callback, GlyphRenderer glyphPainter) {
        super(title);
        this.lineIndex = 0;
        this.rows = 4;
        this.columns = 5;
        this.cellWidth = 35;
        this.cellHeight = 30;
        this.cursorCol = 0;
        this.cursorRow = 0;
        this.leftMargin = 10;
        this.scrollY = 0;
        this.host = host;
        this.glyphPainter = glyphPainter;
        this.updateDimensions();
        // Centres the grid, e.g. a 240 px host gives 6 columns of 35 px and a margin of (240 -
        // 210) / 2 = 15.
        this.leftMargin = (this.host.getWidth() - this.columns * this.cellWidth) / 2;
        this.background = 0xFFFFFF;
        this.foreground = 0x000000;
    }

    private void updateDimensions() {
        this.columns = this.host.getWidth() / this.cellWidth;
        // Integer division plus one, e.g. 12 glyphs in 6 columns give 3 rows, one beyond the
        // filled ones; traverse never enters a cell without a glyph.
        this.rows = this.lines[this.lineIndex].length() / this.columns + 1;
    }

    protected final int getMinContentHeight() {
        return this.host.getHeight() - 20;
    }

    protected final int getMinContentWidth() {
        return this.host.getWidth();
    }

    protected final int getPrefContentHeight(int width) {
        return this.host.getHeight() - 20;
    }

    protected final int getPrefContentWidth(int height) {
        return this.host.getWidth();
    }

    public final void setLine(int lineIndex) {
        // The cursor resets because the new line may be shorter than the old cell index.
        this.cursorCol = this.cursorRow = 0;
        this.lineIndex = lineIndex;
        this.updateDimensions();
    }

    protected final boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] extent) {
        // Directions 1, 2, 5 and 6 are the Canvas UP, LEFT, RIGHT and DOWN codes. A move happens
        // only if the target index col + row*columns is below the line length. Returning true for
        // every direction keeps focus inside the item.
        switch (dir) {
            case 1:
                if (this.cursorRow > 0 && this.lines[this.lineIndex].length() > this.cursorCol + (this.cursorRow - 1) * this.columns) {
                    --this.cursorRow;
                }
                break;
            case 2:
                if (this.cursorCol > 0 && this.lines[this.lineIndex].length() > this.cursorCol - 1 + this.cursorRow * this.columns) {
                    --this.cursorCol;
                }
                break;
            case 5:
                if (this.cursorCol < this.columns - 1 && this.lines[this.lineIndex].length() > this.cursorCol + 1 + this.cursorRow * this.columns) {
                    ++this.cursorCol;
                }
                break;
            case 6:
                if (this.cursorRow < this.rows - 1 && this.lines[this.lineIndex].length() > this.cursorCol + (this.cursorRow + 1) * this.columns) {
                    ++this.cursorRow;
                }
        }

        this.repaint();
        return true;
    }

    public final char getSelectedChar() {
        // Uses the same index as traverse, so it stays in range while only traverse and setLine
        // move the cursor.
        return this.lines[this.lineIndex].charAt(this.cursorCol + this.cursorRow * this.columns);
    }

    protected final void paint(Graphics g, int width, int height) {
        int cursorTop = this.cursorRow * this.cellHeight;
        // Scrolls just enough, e.g. with row 3, a height of 100 and scrollY 0, the cell spans 90
        // to 120, so scrollY becomes 20 to align its bottom with the view.
        if (cursorTop + this.cellHeight > this.scrollY + height) {
            this.scrollY = cursorTop + this.cellHeight - height;
        } else if (cursorTop < this.scrollY) {
            this.scrollY = cursorTop;
        }

        g.setColor(this.background);
        g.fillRect(0, 0, width, height);
        g.setColor(this.foreground);
        g.translate(0, 0 - this.scrollY);
        GlyphRenderer.drawFrame(g, this.leftMargin + this.cursorCol * this.cellWidth,
                this.cursorRow * this.cellHeight, this.cellWidth - 1, this.cellHeight - 1);
        int charIndex = 0;

        try {
            for (int row = 0; row < this.rows; ++row) {
                for (int col = 0; col < this.columns; ++col) {
                    String glyph;
                    // Past the last glyph, substring throws StringIndexOutOfBoundsException, which
                    // ends the drawing through the empty handler below.
                    if ((glyph = this.lines[this.lineIndex].substring(charIndex, charIndex + 1)) != null) {
                        this.glyphPainter.drawChar(g, glyph.charAt(0), this.leftMargin + col * this.cellWidth,
                                row * this.cellHeight);
                        ++charIndex;
                    }
                }
            }

            g.translate(0, 0 - this.scrollY);
        } catch (StringIndexOutOfBoundsException e) {
        }

    }
}
