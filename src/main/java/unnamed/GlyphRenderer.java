package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * GlyphRenderer - font/glyph rendering with a selectable active font.
 */
public final class GlyphRenderer {

	private TextMetrics fontA, fontB;
	private int activeFont;

	public GlyphRenderer() {
		activeFont = 0;
		fontA = new TextMetrics(0);
		fontB = new TextMetrics(1);
	}

	/**
	 * Draws a single character at the given position.
	 * Falls back to system font if the character is not in the loaded font.
	 */
	public final void drawChar(Graphics g, char c, int x, int y) {
		TextMetrics set = getActiveSet();
		CharInfo pic = set.getGlyph(c);
		if (pic == null) {
			int col = g.getColor();
			g.setColor(255, 255, 255);
			g.drawChar(c, x, y, 0);
			g.setColor(col);
		} else {
			g.drawImage(pic.getImage(), x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Draws a black rectangle frame outline.
	 */
	public static void drawFrame(Graphics g, int x, int y, int w, int h) {
		g.setColor(0, 0, 0);
		g.drawRect(x - 3, y, w, h - 1);
	}

	/**
	 * Sets which font is active (0 or 1).
	 */
	public final void setActiveFont(int index) {
		// Values other than 0 and 1 are ignored and keep the current font, so getActiveSet never
		// returns null through this path.
		switch (index) {
		case 0:
			activeFont = 0;
			break;
		case 1:
			activeFont = 1;
			break;
		}
	}

	/**
	 * Returns the currently active font index.
	 */
	public final int getActiveFont() {
		return activeFont;
	}

	/**
	 * Returns the active character set.
	 */
	public final TextMetrics getActiveSet() {
		switch (activeFont) {
		case 0:
			return fontA;
		case 1:
			return fontB;
		default:
			return null;
		}
	}

	/**
	 * Draws a string at the given position using the active font.
	 * Falls back to system font for missing characters.
	 */
	public final void drawString(Graphics g, String str, int x, int y) {
		TextMetrics set = getActiveSet();
		CharInfo pic;
		char c;
		// Spaces are never drawn but still advance x. A newline neither draws nor advances.
		int penX = x;
		int len = str.length();

		for (int a = 0; a < len; a++) {
			c = str.charAt(a);
			if (c != '\n') {
				pic = set.getGlyph(c);
				if (c != ' ') {
					// Characters missing from the active table are drawn in white with the system
					// font, and the previous colour is restored afterwards.
					if (pic == null) {
						int col = g.getColor();
						g.setColor(255, 255, 255);
						g.drawChar(c, penX, y, 0);
						g.setColor(col);
					} else {
						g.drawImage(pic.getImage(), penX + pic.getSourceX(), y, pic.getAnchor());
					}

				}
				if (pic == null) {
					// The advance of a fallback glyph comes from the current system font, so it
					// must match the font used by drawChar.
					penX += g.getFont().charWidth(c);
				} else {
					penX += pic.getAdvance();
				}
			} 
		}
	}

	/**
	 * Draws a filled circle centered at (cx,cy) with the given diameter.
	 */
	public static void fillCircle(Graphics g, int cx, int cy, int diameter) {
		// An odd diameter is rounded down when halved, so the circle sits half a pixel up and
		// left; 7 gives an offset of 3.
		int half = diameter / 2;
		int l = cx - half;
		int t = cy - half;
		g.fillArc(l, t, diameter, diameter, 0, 360);
	}
}
