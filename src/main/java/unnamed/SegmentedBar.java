package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.sm3.calendar.OptionSelectListener;

/**
 * The option bar at the bottom of a screen: equal segments with an icon each. A marked segment is
 * disabled: it shows no icon and is never hit. A press arms the segment under it and the release
 * fires it to the listener, or -1 when no segment was armed. Also holds the shared gradient and
 * rounded box painters.
 */
public final class SegmentedBar {
	private int width, height;
	private Image[] images;
	private boolean[] marked;
	private int bgColor, fgColor;
	private int armed = -1;
	// Hit origin recorded by the last paint, as (x, y) plus (dx, dy); nothing is hit before it
	private int left, top = Integer.MIN_VALUE / 2;
	private OptionSelectListener listener;

	public SegmentedBar(int width, int height, Image seg0, Image seg1, Image seg2, OptionSelectListener listener) {
		this(width, height, 3, new Image[] { seg0, seg1, seg2 }, listener);
	}

	/** The images may be null and come later through setImages. */
	public SegmentedBar(int width, int height, int count, Image[] images, OptionSelectListener listener) {
		this.width = width;
		this.height = height;
		this.images = images == null ? new Image[count] : images;
		this.marked = new boolean[count];
		this.listener = listener;
	}

	public final void markSegment(int i) { marked[i] = true; }

	public final void resetSegment(int i) { marked[i] = false; }

	public final void setImages(Image[] images) { this.images = images; }

	public final void setBgColor(int rgb) { bgColor = rgb; }

	/** The colour of the pressed segment. */
	public final void setFgColor(int rgb) { fgColor = rgb; }

	public final void setCalendar(OptionSelectListener listener) { this.listener = listener; }

	public final void paint(Graphics g, int x, int y, int dx, int dy) {
		int color = g.getColor();
		int n = marked.length;
		// Integer division leaves spare pixels in the background: width 320 over 3 segments gives
		// 106 each and 2 left over.
		int w = width / n;
		g.setColor(bgColor);
		g.fillRect(x, y, width, height);
		for (int i = 0; i < n; i++) {
			// The pressed colour is filled before the icon so the icon stays on top.
			if (i == armed) {
				g.setColor(fgColor);
				g.fillRect(x + i * w, y, w, height);
			}
			if (!marked[i] && images[i] != null) {
				g.drawImage(images[i], x + i * w + w / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		// The hit origin is the drawn position plus dx and dy, so taps given in another coordinate
		// space still line up.
		left = x + dx;
		top = y + dy;
		g.setColor(color);
	}

	/** Arms the enabled segment under the point, or none. */
	public final int hitTest(int px, int py) {
		armed = -1;
		if (px >= left && px < left + width && py >= top && py < top + height) {
			// Scaling by the full width keeps i below the count: width 320, 3 segments, px - left
			// 319 gives 2.
			int i = (px - left) * marked.length / width;
			// A marked segment leaves armed at -1, so its release fires -1.
			if (!marked[i]) armed = i;
		}
		return armed;
	}

	/** Fires the armed segment, or -1, and disarms. */
	public final void clearSelection() {
		// Disarmed before the call, so a listener that repaints or hits again sees nothing armed.
		int i = armed;
		armed = -1;
		if (listener != null) listener.onOptionSelected(i);
	}

	/** Fills the box with a gradient from c1 to c2, top to bottom when vertical, else left to right. */
	public static void paintGradientBar(Graphics g, int c1, int c2, int x, int y, int w, int h, boolean vertical) {
		if (w <= 0 || h <= 0) return;
		int color = g.getColor();
		int n = vertical ? h : w;
		for (int i = 0; i < n; i++) {
			// mix masks each shifted channel; i never reaches n, so the last line stops one step
			// short of c2.
			g.setColor(mix(c1 >> 16, c2 >> 16, i, n), mix(c1 >> 8, c2 >> 8, i, n), mix(c1, c2, i, n));
			if (vertical) {
				g.drawLine(x, y + i, x + w - 1, y + i);
			} else {
				g.drawLine(x + i, y, x + i, y + h - 1);
			}
		}
		g.setColor(color);
	}

	private static int mix(int a, int b, int i, int n) {
		a &= 0xFF;
		b &= 0xFF;
		// For example a 0, b 255, i 5, n 10 gives 127.
		return a + (b - a) * i / n;
	}

	/** A rounded box filled with fill and outlined with frame. */
	public static void paintRoundBar(Graphics g, int fill, int frame, int x, int y, int w, int h, int arcW, int arcH) {
		int color = g.getColor();
		g.setColor(fill);
		g.fillRoundRect(x, y, w, h, arcW, arcH);
		g.setColor(frame);
		g.drawRoundRect(x, y, w, h, arcW, arcH);
		g.setColor(color);
	}
}
