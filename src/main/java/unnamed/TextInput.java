package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Read-only text area: the text is wrapped by a TextLayout to the widget's width and scrolled by
 * dragging. As in the other widgets, the screen hands the press on as onPointerDragged and the
 * drag as onPointerPressed.
 */
public final class TextInput extends Widget {
	private static final int PADDING = 8;
	private String text = "";
	private TextLayout layout;
	private int scrollY;
	private int lastY;
	private int viewHeight;

	public TextInput(Image icon, String[] titles, int width, int height, int altWidth, int altHeight, int mode, int textIndex, int unusedA, int unusedB, boolean readOnly) {
		super(icon, titles, width, height, altWidth, altHeight, textIndex, 1, mode);
	}

	/** Replaces the text, null meaning none, and scrolls back to the top. */
	public final void setText(String text) {
		this.text = text == null ? "" : text;
		// Dropping the layout makes the next paint wrap the new text.
		this.layout = null;
		this.scrollY = 0;
		refreshScreen();
	}

	/** Read-only text never shows a caret. */
	public final void hideCursor(boolean visible) { }

	protected final void drawContent(Graphics g, GlyphRenderer renderer, int x, int y, int parentX, int parentY, int mode) {
		if (layout == null) {
			// Laid out on paint, because the glyph set comes from the renderer passed to
			// drawContent.
			layout = new TextLayout(getWidth() - 2 * PADDING, PADDING, 0, renderer.getActiveSet());
			layout.layout(new Caret(0, PADDING, 0, layout.getLineHeight()), text);
		}
		// The visible height below y bounds the scroll in onPointerPressed.
		viewHeight = getHeight() - y;
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, getWidth(), viewHeight);
		// Shifts the text up by scrollY; the next translate undoes it so later drawing is in
		// place.
		g.translate(0, y - scrollY);
		layout.drawText(text, g, renderer, null);
		g.translate(0, scrollY - y);
		g.setClip(cx, cy, cw, ch);
		setHitBounds(x, y, x + getWidth(), getHeight(), parentX, parentY);
	}

	public final void onPointerDragged(int px, int py) {
		// Per the class comment, this is the press: it sets where the drag starts.
		lastY = py;
	}

	public final void onPointerPressed(int px, int py) {
		// Only hitIndex 0 scrolls, and there is nothing to scroll before the first paint.
		if (hitIndex != 0 || layout == null) return;
		// The text height past the view: 20 lines of 16 px in a 200 px view give 120; short text
		// clamps to 0.
		int max = (layout.lastLine + 1) * layout.getLineHeight() - viewHeight;
		// Moving the finger up, py below lastY, scrolls further down the text.
		scrollY = Math.max(0, Math.min(Math.max(max, 0), scrollY + lastY - py));
		lastY = py;
		refreshScreen();
	}

	public final boolean handleKey(int keyCode) { return false; }
	public final void onKeyEvent(int keyCode) { }
	public final void onSelect() { }
	public final void onClose() { }
}
