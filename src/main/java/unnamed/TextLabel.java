package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Tiny static-text label widget: stores a single string and centres it both
 * horizontally and vertically within the widget's width and height.
 *
 * <p>The widget has empty {@link #onKeyEvent(int)}, {@link #onSelect()},
 * {@link #setText(String)} and {@link #onClose()} overrides, and
 * {@link #handleKey(int)} returns {@code false} unconditionally.
 *
 * <p>The text is supplied through {@link #setLabelText(String)}; the
 * {@link Widget#setText(String)} override is a no-op.
 */
public final class TextLabel extends Widget {
    // The current display string. Empty by default; replaced by setLabelText.
    private String text = "";

    /**
     * Constructs a label with the standard {@link Widget} layout parameters:
     *
     * @param width       widget width in pixels
     * @param height      widget height in pixels
     * @param unusedIndex unused
     * @param unusedItem  unused
     * @param textIndex   forwarded to {@link Widget}
     * @param mode        forwarded to {@link Widget}
     */
    public TextLabel(int width, int height, int unusedIndex, int unusedItem,
                 int textIndex, int mode) {
        // The constant 1 passed here differs from the 0 NumberSpinner passes in the same position.
        super(null, width, height, 0, 0, textIndex, 1, mode);
    }

    /** Replaces the current display text. */
    public final void setLabelText(String text) { this.text = text; }


    protected final void drawContent(Graphics g, GlyphRenderer renderer, int x, int y, int parentX, int parentY, int mode) {
        TextMetrics metrics = renderer.getActiveSet();
        int strW = metrics.stringWidth(this.text);
        int strH = metrics.getHeight();
        int centerY = y + (this.getHeight() - strH) / 2;
        // Text wider than the widget gives a negative offset, so it overflows equally on both
        // sides.
        int centerX = x + (this.getWidth() - strW) / 2;
        renderer.drawString(g, this.text, centerX, centerY);
        // The top and bottom hit bounds are both centerY, giving a zero-height hit area.
        this.setHitBounds(x, centerY, x + this.getWidth(), centerY, parentX, parentY);
    }

    public final boolean handleKey(int keyCode){ return false; }
    // No-op; the label has no keyboard interaction.
    public final void onKeyEvent(int keyCode){ }
    // No-op; the label has no select interaction.
    public final void onSelect(){ }
    // No-op; the label's text is set via setLabelText, not the base setText.
    public final void setText(String s){ }
    // No-op; nothing to release.
    public final void onClose() { }
}
