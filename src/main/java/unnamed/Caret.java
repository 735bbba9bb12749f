package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The text cursor: its index in the text, its line (anchor) and its offset from the layout's
 * origin, drawn as a vertical line one line high.
 */
public final class Caret {
	public int cursorPos;
	public int anchor;
	public int offsetX;
	public int offsetY;
	public int length;
	public boolean visible = true;
	private int x, y;

	public Caret(int cursorPos, int x, int y, int length) {
		this.cursorPos = cursorPos;
		this.x = x;
		this.y = y;
		this.length = length;
	}

	public final void paint(Graphics g) {
		if (visible) {
			// The line covers length pixels, so it ends at length - 1: length 10 from y 0 ends at
			// y 9.
			g.drawLine(x + offsetX, y + offsetY, x + offsetX, y + offsetY + length - 1);
		}
	}
}
