package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One glyph set of the GlyphRenderer. It holds no glyph art: each character is drawn once from the
 * device font, dark for set 0 (the light screens) and light for set 1 (the red, blue and black
 * ones), and kept as a CharInfo. Both sets share the device font's metrics. It also turns ASCII
 * digits into Myanmar digits.
 */
public final class TextMetrics {
	private final Font font = Font.getDefaultFont();
	private final int color;
	private final Hashtable glyphs = new Hashtable();

	public TextMetrics(int set) {
		color = set == 0 ? 0x000000 : 0xFFFFFF;
	}

	public final CharInfo getGlyph(char c) {
		// One cache entry per char, so each glyph is rendered once per set.
		Character key = new Character(c);
		CharInfo glyph = (CharInfo) glyphs.get(key);
		if (glyph == null) {
			// createImage rejects zero sizes, so the width is at least 1; the advance below keeps
			// the true width.
			int w = Math.max(font.charWidth(c), 1), h = font.getHeight();
			Image ink = Image.createImage(w, h);
			Graphics g = ink.getGraphics();
			g.setFont(font);
			// Black ink on the new image's white background lets one channel alone measure the
			// ink.
			g.setColor(0);
			g.drawChar(c, 0, 0, Graphics.TOP | Graphics.LEFT);
			int[] rgb = new int[w * h];
			ink.getRGB(rgb, 0, w, 0, 0, w, h);
			// The darker a pixel of ink on white, the more opaque it is in the set's colour
			for (int i = 0; i < rgb.length; i++) {
				// For example, blue 0x40 gives alpha 0xBF in the set's colour.
				rgb[i] = (255 - (rgb[i] & 0xFF)) << 24 | color;
			}
			glyph = new CharInfo(Image.createRGBImage(rgb, w, h, true), c, 0, 0, font.charWidth(c), w, h);
			glyphs.put(key, glyph);
		}
		return glyph;
	}

	/** Nothing to keep: every glyph is already cached. */
	public final void remember(char c) { }

	/** How far GlyphRenderer.drawString advances over s. */
	public final int stringWidth(String s) {
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			// A newline adds no width.
			if (s.charAt(i) != '\n') w += font.charWidth(s.charAt(i));
		}
		return w;
	}

	public final int getHeight() { return font.getHeight(); }

	/** Replaces the ASCII digits 0-9 with the Myanmar digits U+1040-U+1049. */
	public final String convert(String s) {
		StringBuffer b = new StringBuffer(s);
		for (int i = 0; i < b.length(); i++) {
			char c = b.charAt(i);
			// For example '7' becomes U+1047.
			if (c >= '0' && c <= '9') b.setCharAt(i, (char) (c - '0' + '\u1040'));
		}
		return b.toString();
	}
}
