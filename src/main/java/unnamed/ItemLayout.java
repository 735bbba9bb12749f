/*
 * Paints a bar of up to three Buttons, or a bar holding an AbstractPanel, over a gradient or flat
 * background. drawSlots picks a horizontal row for type 0 and a column otherwise; drawItem picks a
 * column for mode 1 and a row otherwise. Each button is drawn from its icon and given hit bounds
 * through setBounds, with the caller's wPos and wNeg passed through. In the row layout, a null
 * icon leads to a NullPointerException, and the catch draws the button's label with the renderer
 * instead. Column layouts place content relative to the offset from setOffset, so that call must
 * come before a column is painted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemLayout {
    
    private int offsetX;
    
    private int offsetY;
    
    private final GlyphRenderer renderer;
    
    /**
     * The renderer draws the label of a button that has no icon.
     */
    public ItemLayout(final GlyphRenderer renderer) {
        this.renderer = renderer;
    }
    
    public int getPadX() {
        return 0;
    }
    
    public int getPadY() {
        return 0;
    }
    
    /**
     * In the row layout, slots holds the right, left and centre buttons at indices 0, 1 and 2.
     * Both layouts read three entries, so the array needs at least three; a null entry is skipped.
     */
    public void drawSlots(final Graphics g, final int x, final int y, final Button[] slots, final int[] bgColors, final int type, final int wPos, final int wNeg) {
        if (type == 0) {
            paintRow(g, y, slots, bgColors, wPos, wNeg);
        } else {
            paintColumn(g, x, y, slots, bgColors, wPos, wNeg);
        }
    }
    
    public void drawItem(final Graphics g, final int y, final AbstractPanel frame, final int[] bgColors, final int mode, final int wPos, final int wNeg) {
        if (mode == 1) {
            paintPanelColumn(g, y, frame, bgColors, mode);
        }
        else {
            paintPanelRow(g, y, frame, bgColors, mode);
        }
    }
    
    /**
     * Read only by paintColumn and paintPanelColumn.
     */
    public void setOffset(final int x, final int y) {
        this.offsetX = x;
        this.offsetY = y;
    }
    
    private void paintRow(final Graphics g, final int y, final Button[] slots, final int[] bgColors, final int wPos, final int wNeg) {

        final int savedColor = g.getColor();
        
        // Two or more colours give a gradient from index 1 to index 0; a single entry is a flat
        // fill, and an empty array throws.
        if (bgColors.length > 1) {
            SegmentedBar.paintGradientBar(g, bgColors[1], bgColors[0],
                    0, y, 0, 0, true);
        } else {
            g.setColor(bgColors[0]);
            g.fillRect(0, y, 0, 0);
            g.setColor(savedColor);
        }
        
        // Buttons sit 10 pixels below the bar top.
        final int rowY = y + 10;
        
        final Button lBtn = slots[1];
        
        if (lBtn != null) {
            try {
                final Image img = lBtn.getIcon();
                // Anchor 20 is TOP|LEFT, and the bounds are passed as two opposite corners of the
                // icon.
                g.drawImage(img, 2 + 4, rowY, 20);
                lBtn.setBounds(2 + 4, rowY,
                                2 + 4 + img.getWidth(), rowY + img.getHeight(), wPos, wNeg);
            }
            catch (NullPointerException ex) {
                // A null icon makes drawImage throw before setBounds, so the label at index 0 is
                // drawn in its place and no bounds are set.
                String text = lBtn.getLabel(0);
                int textX = 1;
                this.renderer.drawString(g, text, textX, rowY);
            }
        }
        
        final Button rBtn = slots[0];
        
        if (rBtn != null) {
            try {
                final int iw = rBtn.getIcon().getWidth();
                // Anchor 24 is TOP|RIGHT, so the icon ends 6 pixels left of x = 0, and its bounds
                // run from -6 - iw to -6.
                g.drawImage(rBtn.getIcon(), -2 - 4, rowY, 24);
                rBtn.setBounds(-2 - 4 - iw, rowY,
                               -2 - 4, rowY + rBtn.getIcon().getHeight(), wPos, wNeg);
            }
            catch (NullPointerException ex2) {
                String text = rBtn.getLabel(0);
                // The label is right-aligned by starting it its measured width plus 2 pixels left
                // of x = 0.
                int totalTextW = this.renderer.getActiveSet()
                        .stringWidth(text) + 2;
                int textX = 0 - totalTextW;
                this.renderer.drawString(g, text, textX, rowY);
            }
        }
        
        final Button cBtn = slots[2];
        
        if (cBtn != null) {
            try {
                final int iw = cBtn.getIcon().getWidth();
                final int halfW = iw / 2;
                // Anchor 17 is TOP|HCENTER, and the bounds extend half the icon width on each side
                // of x = 0.
                g.drawImage(cBtn.getIcon(), 0, rowY, 17);
                cBtn.setBounds(0 - halfW, rowY, halfW + 0,
                                rowY + cBtn.getIcon().getHeight(), wPos, wNeg);
            } catch (NullPointerException ex3) {
                String text = cBtn.getLabel(0);
                // The label starts half its measured width left of x = 0, so it is centred there.
                int totalTextW = this.renderer.getActiveSet().stringWidth(text) / 2;
                int sx = 0 - totalTextW;
                this.renderer.drawString(g, text, sx, rowY);
            }
        }
        
        // Leaves the colour set to black for later drawing, whatever it was on entry.
        g.setColor(0, 0, 0);
    }
    
    private void paintColumn(final Graphics g, final int x, final int y, final Button[] slots, final int[] bgColors, final int wPos, final int wNeg) {
        
        if (bgColors.length > 1) {
            SegmentedBar.paintGradientBar(g, bgColors[1], bgColors[0],
                    x, y, 0, 0, true);
        } else {
            g.setColor(bgColors[0]);
            g.fillRect(0, y, 0, 0);
        }
        
        final Button btn0 = slots[0];
        
        // In the column layout, a null icon leaves the slot undrawn and its bounds unchanged;
        // there is no label fallback.
        if (btn0 != null) {
            try {
                final int iw = btn0.getIcon().getWidth();
                final int ih = btn0.getIcon().getHeight();
                // cacx is minus half the icon width, so offsetX - cacx is the right edge of an
                // icon centred on offsetX. For a 20-pixel icon, cacx = -10, and the icon spans
                // offsetX - 10 to offsetX + 10.
                final int cacx = (0 - iw) / 2;
                // Anchor 40 is BOTTOM|RIGHT, so in the example this icon's bottom sits at y = 10,
                // half its width below 0.
                g.drawImage(btn0.getIcon(), this.offsetX - cacx, 0 - cacx, 40);
                btn0.setBounds(this.offsetX - cacx - iw, 0 - cacx - ih,
                                this.offsetX - cacx, 0 - cacx, wPos, wNeg);
            }
            catch (NullPointerException ex) {}
        }
        
        final Button btn1 = slots[1];
        
        if (btn1 != null) {
            try {
                final int iw = btn1.getIcon().getWidth();
                final int ih = btn1.getIcon().getHeight();
                final int cacx = (0 - iw) / 2;
                // Anchor 24 is TOP|RIGHT, with the top at y = cacx, minus half the icon width.
                g.drawImage(btn1.getIcon(), this.offsetX - cacx, cacx, 24);
                btn1.setBounds(this.offsetX - cacx - iw, cacx,
                                this.offsetX - cacx, cacx + ih, wPos, wNeg);
            }
            catch (NullPointerException ex2) {}
        }
        
        final Button btn2 = slots[2];
        
        if (btn2 != null) {
            try {
                final int iw = btn2.getIcon().getWidth();
                final int ih = btn2.getIcon().getHeight();
                // Anchor 10 is VCENTER|RIGHT, centred at half offsetY, with bounds half the icon
                // height above and below.
                final int cy = this.offsetY / 2;
                final int halfH = ih / 2;
                final int cacx = (0 - iw) / 2;
                g.drawImage(btn2.getIcon(), this.offsetX - cacx, cy, 10);
                btn2.setBounds(this.offsetX - cacx - iw, cy - halfH,
                                this.offsetX - cacx, cy + halfH, wPos, wNeg);
            }
            catch (NullPointerException ex3) {}
        }
        
        g.setColor(0, 0, 0);
    }
    
    private void paintPanelRow(final Graphics g, final int y, final AbstractPanel frame, final int[] colors, final int mode) {
        
        // colors may be null here, which skips the background and paints only the panel.
        if (colors != null) {
            if (colors.length > 1) {
                SegmentedBar.paintGradientBar(g, colors[1], colors[0],
                        0, y, 0, 0, true);
            }
            else {
                final int savedColor = g.getColor();
                g.setColor(colors[0]);
                g.fillRect(0, y, 0, 0);
                g.setColor(savedColor);
            }
        }
        
        // The panel is drawn 6 pixels in from x = 0, the same inset as the left button of the row
        // layout.
        frame.paintFrame(g, 2 + 4, y, 0, 0, mode);
    }
    
    private void paintPanelColumn(final Graphics g, final int y, final AbstractPanel frame, final int[] colors, final int mode) {
        
        if (colors != null) {
            if (colors.length > 1) {
                SegmentedBar.paintGradientBar(g, colors[1], colors[0],
                        this.offsetX, 0, 0, 0, true);
            }
            else {
                final int savedColor = g.getColor();
                g.setColor(colors[0]);
                g.fillRect(this.offsetX, 0, 0, 0);
                g.setColor(savedColor);
            }
        }
        
        // The column variant places the panel at offsetX instead of a fixed inset.
        frame.paintFrame(g, this.offsetX, y, 0, 0, mode);
    }
    
}
