/*
 * Draws a rule of a set colour and thickness across the widget's width, centred in its height, and
 * ignores all input.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A thin coloured rule across the widget, centred in its height. It takes no input.
 */
public final class SeparatorItem extends Widget {
	private int thickness;
	private int color;

	public SeparatorItem(int width, int height, int altWidth, int altHeight, int thickness, int color, int mode) {
		super(null, width, height, altWidth, altHeight, 0, 1, mode);
		this.thickness = thickness;
		this.color = color;
	}

	protected final void drawContent(Graphics g, GlyphRenderer renderer, int x, int y, int parentX, int parentY, int mode) {
		int c = g.getColor();
		g.setColor(color);
		// The top edge is (height - thickness) / 2 below the widget's top, so a height of 10 and a
		// thickness of 2 fill rows 4 and 5.
		g.fillRect(x, (getHeight() - thickness) / 2, getWidth(), thickness);
		g.setColor(c);
	}

	public final boolean handleKey(int keyCode) { return false; }
	public final void onKeyEvent(int keyCode) { }
	public final void onSelect() { }
	public final void setText(String s) { }
	public final void onClose() { }
}
