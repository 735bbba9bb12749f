/*
 * Holds a button's icon, two labels, pressed state and absolute hit rectangle; setBounds must run
 * before contains can report a hit.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Button {

	private Image icon;

	//Lists strings from top to bottom
	//[1] == top string ; [0] == lower string
	private String[] labels;

	private int state = 0;

	private int left, top, right, bottom;

	public Button(Image icon, String upper, String lower) {
		labels = new String[2]; 
		this.icon = icon; 
		this.labels[1] = upper;
		this.labels[0] = lower;
	}

	public final void press() { 
		// 1 marks the button as pressed; release sets it back to 0.
		state = 1; 
	}

	public final void release(){ 
		state = 0; 
	}

	public final Image getIcon() {
		if (icon != null) {
			return icon; 
		}
		return null;
	}

	public final String getLabel(int which) { return labels[which]; }

	protected final boolean contains(int x, int y) {
		// Edges are exclusive: with left 10 and right 50, x=10 and x=50 both miss.
		return x > left && x < right && y > top && y < bottom;
	}

	protected final void setBounds(int leftX, int leftY, int rightX, int rightY, int absX, int absY) {
		left = absX + leftX; 
		right = absX + rightX;
		top = absY + leftY; 
		bottom = absY + rightY;
	}
}
