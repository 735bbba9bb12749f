/*
 * Provides the base full-screen canvas that screens extend. It keeps a title strip and, while
 * editing, room for a text editor panel, and lets the subclass draw content in the area that is
 * left. paint compares the orientation with orientationMode and either draws a centred splash or
 * clips and translates the Graphics so paintContent works in local coordinates, then draws the
 * soft keys, editor and title over it. Each pointer press is classified into pointerMode, which
 * decides how the drags and the release that follow are routed; reset clears it afterwards. A
 * ScrollTimer drives step, which slides a title that is too long back and forth.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas with a scrolling title bar, soft keys and an optional text editor panel.
 */
public abstract class BaseCanvas extends Canvas implements Steppable, Tickable {
	protected Display display;
	
	protected Callback navigator;
	
	protected GlyphRenderer theme;
	protected TextMetrics font;
	
	/**
	 * Indexed by soft key slot; pointerPressed maps slots 0, 1 and 2 to pointerMode 7, 1 and 2,
	 * and pointerReleased releases the same slot.
	 */
	private Button[] softKeys = new Button[3];
	/**
	 * keyPressed and paintSoftKeys read values 1 and 2; setActiveSoftKey switches to 2 and saves
	 * the prior value in previousState for clearState to restore.
	 */
	private int menuState = 0;
	private int previousState = 0;
	private Button unusedButtonA = null;
	private Button activeSoftKey = null;
	private Button unusedButtonB = null;
	private ListCanvas overlay = null;
	private ItemLayout softKeyLabels = null;
	
	private BaseItem scroller;
    private int titleIndex;
    private ScrollTimer unusedTimerA;
    private ScrollTimer unusedTimerB;
    protected String[] titles;
    private int unusedState;
    private boolean menuOpen = false;
    public int[] titleGradient;
    public int[] bodyGradient;
    private boolean idleFlag = false;
    private int fadeLevel = 0;
	
	/**
	 * The constructor sets both bars from titleHeight; portrait layout offsets content by
	 * titleBarHeight, landscape by bottomBarHeight.
	 */
	private int titleBarHeight;
	private int bottomBarHeight;
	protected int extraBottom;
	
	/**
	 * While editing, rightInset and extraBottom are raised by the editor's width and height, and
	 * getWidth and getHeight subtract them.
	 */
	private int rightInset;
	private String pendingText;
	
	// 0 = portrait, 1 = landscape
	protected int orientation = 0;
	private boolean hasCenterMenu = false;
	
	/**
	 * -1 means the gesture belongs to the subclass; other values record what the press hit (6
	 * title, 7/1/2 soft keys, 3 editor, 0 center menu) until reset runs.
	 */
	protected int pointerMode = -1;
	
	private int titleHeight;
	protected ScrollTimer marquee;
	private int marqueeDelay = 100;
	protected boolean marqueeEnabled = true;
	private int scrollX;
	private int scrollMax;
	/**
	 * Set when the titles or the orientation layout change; the next paintTitleBar recomputes the
	 * scroll range and clears it.
	 */
	private boolean layoutDirty = true;
	private int scrollDir;
	private int themeIndex;
	/**
	 * With the default value 1, landscape shows only the splash; with 2, portrait shows the splash
	 * instead.
	 */
	private int orientationMode = 1;
	
	public final void setThemeIndex(int index) {
		this.themeIndex = index;
	}

	private boolean inputEnabled = true;
	public final void disableInput() {
		this.inputEnabled = false;
	}
	public final void enableInput() {
		this.inputEnabled = true;
	}

	private void updateOrientation() {
		// The handlers run only when the orientation actually changes, so repeated paints in the
		// same orientation do nothing here.
		if (super.getHeight() < super.getWidth()) {
			// landscape
			if (orientation == 1) return;
			onLandscape();
		} else {
			// portrait
			if (orientation == 0) return;
			onPortrait();
		}
	}
	
	protected void onLandscape() {
		orientation = 1;
		// The layout is marked dirty only when this orientation will show content rather than the
		// splash.
		if (this.orientationMode == 1) return;
		layoutDirty = true;
	}
	protected void onPortrait() {
		orientation = 0;
		if (this.orientationMode == 2) return;
		layoutDirty = true;
	}
	
	protected void reset() {
		this.pointerMode = -1;
	}
	
	protected void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		if (!inputEnabled) return;
		pointerMode = -1;
		// paintTitleBar fills hitRect. Because the comparisons are strict, its initial zeros match
		// no point, so the title cannot be hit before it has been painted.
		if (
			x > hitRect[0] && x < hitRect[2] &&
			y > hitRect[1] && y < hitRect[3]
		) {
			pointerMode = 6;
		} else if (hasCenterMenu) {
			// no hit area is set for the center menu
			int[] centerRect = null;
			boolean hit =
				(
					x > centerRect[0] && x < centerRect[2] &&
					y > centerRect[1] && y < centerRect[3]
				);
			if (!hit) hit =
				(
					x > centerRect[0] && x < centerRect[2] &&
					y > centerRect[1] && y < centerRect[3]
				);
			if (hit) {
				pointerMode = 0;
				repaint();
			}
		} else if (editing) {
			// The editor claims the press only if the point lies inside it; when pick returns
			// null, no commit callback fires.
			if (textEditor.contains(x, y)) {
				pointerMode = 3;
				pendingText = textEditor.pick(x, y);
				if (pendingText != null) {
					onTextCommitted(pendingText);
				}
				repaint();
			}
		} else if (menuOpen) {
			// Only the first soft key that contains the point is pressed; the break keeps later
			// slots from reacting too.
			Button[] keys = this.softKeys;
			int N = keys.length;

			for (int i=0; i<N; i++) {
				Button key = keys[i];
				if (key == null) continue;
				if (!key.contains(x, y)) continue;
				switch (i) {
					case 0:
						this.pointerMode = 7;
						break;
					case 1:
						this.pointerMode = 1;
						break;
					case 2:
						this.pointerMode = 2;
						break;
				}
				key.press();
				repaint();
				break;
			}
		}
		// A press that nothing above claimed goes to the subclass, which then also gets the drag
		// and the release because pointerMode stays -1.
		if (pointerMode == -1) {
			onPointerPressed(x, y);
			repaint();
		}
	}
	
	protected void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		if (!inputEnabled) return;
		// The mode set on press fixes the routing; the soft key and title modes fall through and
		// ignore drags.
		switch (pointerMode) {
			case 0: {
				repaint();
				break;
			}
			case 4: {
				scroller.pointerPressed(x, y);
				repaint();
				break;
			}	
			case 7:
				;
				;
			case 1:
				;
				;
			case 2:
				;
				;
			case 6:
				;
				;
			case 5:
				;
				break;
			case 3:
				// The selection follows the drag, and the last value is handed on when the pointer
				// is released.
				pendingText = textEditor.getSelectedText(x, y);
				repaint();
				break;
			case -1: {
				onPointerDragged(x, y);
				break;
			}				
		}
	}
	
	protected void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		if (!inputEnabled) return;
		switch (pointerMode) {
			case 4: {
				scroller.pointerReleased(x, y);
				repaint();
				break;
			}
			case 0: {
				repaint();
				break;
			}
			// A press on the title is not passed to the subclass, but its release is.
			case 6:
				onPointerReleased(x, y);
				break;
			case 7: {
				softKeys[0].release();
				repaint();
				break;
			}
			case 1: {
				softKeys[1].release();
				repaint();
				break;
			}
			case 2: {
				softKeys[2].release();
				repaint();
				break;
			}
			case 3: {
				textEditor.releaseSelection();
				// A null or empty selection is not passed to onTextSelected.
				if (pendingText != null && !pendingText.equals("")) {
					this.onTextSelected(pendingText);
				}
				repaint();
				break;
			}
			case -1: {
				onPointerReleased(x, y);
				break;
			}
		}
		// Clears the press classification so the next gesture starts fresh; subclasses extend
		// reset to drop their own press state.
		reset();
	}
	
	protected abstract void onPointerPressed(int x, int y);
	
	protected abstract void onPointerDragged(int x, int y);
	
	protected abstract void onPointerReleased(int x, int y);
	
	
	
	
	protected MenuPanel textEditor;
	protected boolean editing;
		
	protected final void setTextEditor(MenuPanel editor) {
		textEditor = editor;
	}
	
	/**
	 * The editing flag keeps the editor's size from being added twice. endEditing subtracts the
	 * editor's size at that moment, so its dimensions must not change between the two calls if the
	 * insets are to return to their earlier values.
	 */
	protected final void beginEditing() {
		if (textEditor == null) return;
		if (editing) return;
		editing = true;
		int dw = textEditor.getWidth();
		rightInset += dw;
		int dh = textEditor.getHeight();
		extraBottom += dh;
	}
	
	protected final void endEditing() {
		if (textEditor == null) return;
		if (!editing) return;
		editing = false;
		rightInset -= textEditor.getWidth();
		extraBottom -= textEditor.getHeight();
	}
	
	// THESE ARE NOT FINAL
	public void onTextCommitted(String text) {
		
	}
	
	// THESE ARE NOT FINAL
	public void onTextSelected(String text) {
		
	}

	// THESE FUNCTIONS ARE FINAL
	public final void setTitles(String[] titles) {
		this.titles = titles;
		layoutDirty = true;
	}
	
	
	/**
	 * Reports the area left for content, not the whole screen. In portrait the title bar and
	 * editor height come off the height; in landscape the editor width comes off the width and the
	 * bottom bar off the height. For example, a 240x320 portrait screen with a 52-pixel title and
	 * no editor gives 240x268.
	 */
	public int getWidth() {
		if (this.orientation == 0) {
			return super.getWidth();
		}
		return super.getWidth() - rightInset;
	}
	public int getHeight() {
		if (this.orientation == 0) {
			return super.getHeight() - titleBarHeight - extraBottom;
		}
		return super.getHeight() - bottomBarHeight;
	}
	public final int getFullHeight() {
		return super.getHeight();
	}
	public final int getFullWidth() {
		return super.getWidth();
	}
	
	public String getTitle() {
		String result = null;
		if (this.titles != null) {
			result = this.titles[this.titleIndex];
		} else {
			result = "ha!";
		}
		return result;
	}
	public void show() {
		this.display.setCurrent(this);
	}
	/**
	 * Makes this canvas current again, lets the screen being left release its state through
	 * onReturn, then requests garbage collection.
	 */
	public final void goBack(Callback source) {
		this.show();
		source.onReturn();
		System.gc();
	}
	
	// THESE FUNCTIONS ARE FINAL
	public final void update() {
		this.repaint();
	}
	public final void notifyNavigator() {
		if (navigator != null) {
			navigator.goBack(this);
		}
	}
	
	public void onReturn() {
		this.unusedTimerA = null;
		this.unusedTimerB = null;
		this.scroller = null;
		// stopMarquee must run before marquee is set to null, because it calls isRunning on it.
		stopMarquee();
		this.marquee = null;
	}
	
	// THESE METHODS ARE FINAL
	public final void clearState() {
		this.menuState = this.previousState;
		this.activeSoftKey = null;
		// The menu closes only when neither soft key slot 1 nor slot 2 holds a button.
		if (
			(this.softKeys[1] == null && this.softKeys[2] == null) &&
			this.menuOpen
		) {
			this.menuOpen = false;
			this.extraBottom = this.extraBottom;
			this.rightInset = this.rightInset;
		}
	}
	public final void setActiveSoftKey(Button item) {
		this.activeSoftKey = item;
		this.previousState = this.menuState;
		this.menuState = 2;
	}
	protected void keyPressed(int key) {
		if (!inputEnabled) return;
		try {
			// Key -6 always goes to onCommandKey, -7 only while menuState is 2, and -11 is
			// ignored. Other keys go to handleKey first and reach onCommandKey only if it declines
			// them. Any exception these handlers throw is caught and dropped.
			switch (key) {
		        case -11:
		        	break;
				case -7:
					if (this.menuState == 1) {
						break;
					} else if (this.menuState == 2) {
						this.onCommandKey(key);
						break;
					}
					if (this.softKeys[0] != null) {
						break;
					}
					break;
				case -6: {
					this.onCommandKey(key);
					break;
				}
				default:
					if (!handleKey(key)) {
						this.onCommandKey(key);
					}
					break;
			} 
		} catch (Exception e) {
		}
	}
	// THESE METHODS ARE NOT FINAL
	protected void keyReleased(int key) {
		if (!inputEnabled) return;
		// Soft keys and -5 are ignored on release; every other key reaches onKeyUp.
		switch (key) {
			case -5: {
				break;
			}
			case -6: {
				break;
			}
			case -7: {
				break;
			}
			default:
				onKeyUp(key);
				break;
		}
	}
	// THESE METHODS ARE NOT FINAL
	protected void keyRepeated(int key) {
		if (!inputEnabled) return;
		switch (key) {
			case -5: {
				break;
			}
			case -6: {
				break;
			}
			case -7: {
				break;
			}
			default:
				// Repeats go through handleKey first, so a held navigation key acts like repeated
				// presses.
				if (!handleKey(key)) {
					this.onKeyRepeat(key);
				}
				break;
		}
	}

	protected void paint(Graphics g) {
		// The theme's font is chosen before anything is drawn, because paintSplash restores
		// whatever font set it finds active.
		theme.setActiveFont(this.themeIndex);
		updateOrientation();
		// DRAW THE BACK
		g.setColor(0x00ffffff);
		g.fillRect(0, 0, super.getWidth(), super.getHeight());
		g.setColor(0x00000000);
		
		// show the splash screen for this orientation mode
		if (this.orientation == 1) {
			if (this.orientationMode == 1) {
				paintSplash(g, this.theme);
				return;
			}
		} else {
			automatic: {
				if (this.orientationMode == 2) {
					paintSplash(g, this.theme);
					return;
				}
				break automatic;
			}
		}
		
		if (orientation == 0) {
			paintBody(g);
		}
			
		else {
			
			// save clip
			int clx = g.getClipX();
			int cly = g.getClipY();
			int clw = g.getClipWidth();
			int clh = g.getClipHeight();
			
			// draw the elements
			int w = super.getWidth() - this.rightInset;
			int h = super.getHeight() - this.bottomBarHeight;
			// Clip and origin are moved so paintContent draws at local (0,0) inside the content
			// area, while oy passes the same offset to code that needs screen coordinates.
			g.setClip(0, this.bottomBarHeight, w, h);
			g.translate(0, 0 + this.bottomBarHeight);
			int oh = 0 + this.bottomBarHeight;
			this.paintBackground(g);
			this.paintContent(g, 0, oh, this.orientation);
			// The translation is undone and the clip restored before the overlays, which are drawn
			// in screen coordinates.
			g.translate(0, 0 - this.bottomBarHeight);
			g.setClip(clx, cly, clw, clh);
			
			if (this.menuOpen) {
				this.paintSoftKeys(g);
			}
			if (this.editing) {
				paintEditor(g);
			}
			this.paintTitleBar(g);
		}
		
	}

	protected void paintBody(Graphics g) {
		// save clip
		int clx = g.getClipX();
		int cly = g.getClipY();
		int clw = g.getClipWidth();
		int clh = g.getClipHeight();
		
		// draw the elements
		int w = super.getWidth();
		// The content strip starts below the title bar and ends above the editor panel when the
		// editor is open.
		int h = super.getHeight() - this.titleBarHeight - this.extraBottom;
		g.setClip(0, this.titleBarHeight, w, h);
		g.translate(0, 0 + this.titleBarHeight);
		int oh = 0 + this.titleBarHeight;
		this.paintBackground(g);
		this.paintContent(g, 0, oh, this.orientation);
		g.translate(0, 0 - this.titleBarHeight);
		g.setClip(clx, cly, clw, clh);
		
		// Overlays come after the content so they paint over it, and the title is drawn last.
		if (this.menuOpen) {
			this.paintSoftKeys(g);
		}
		if (this.editing) {
			paintEditor(g);
		}
		this.paintTitleBar(g);
	}

	protected void paintEditor(Graphics g) {
		if (this.orientation == 0) {
			// In portrait the editor sits flush with the bottom of the screen, under a 4-pixel
			// coloured strip; in landscape it sits at the right edge, starting from the top.
			int by = super.getHeight() - textEditor.getHeight();
			// paint the highlights
			int clr = g.getColor();
			g.setColor(0x00bb1219);
			g.fillRect(0, by - 4, super.getWidth(), 4);
			g.setColor(clr);
			// only then paint the editor
			textEditor.paint(g, 0, by);
			textEditor.showBackground();
		} else {
			int tx = super.getWidth() - textEditor.getWidth();
			textEditor.paint(g, tx, 0);
		}
	}
	
	private void paintSplash(Graphics g, GlyphRenderer theme) {
		int color = g.getColor(),
			fontSet = theme.getActiveFont();
		g.setColor(0x00000000);
		String text = "\u1021\u101c\u103a\u102c\u1038\u101c\u102d\u102f\u1000\u1039\u1021\u1031\u1014\u1021\u1011\u102c\u1038\u1010\u103c\u1004\u1039 \u1021\u101e\u102f\u1036\u1038\u103b\u1015\u1033\u104d\u1019\u101b\u1015\u102b";
		// The text is centred with the font metrics but drawn with theme font set 1, and the
		// previous font set is restored afterwards.
		int limX = super.getWidth(),
		limY = super.getHeight(),
		textX = (limX - font.stringWidth(text)) / 2,
		textY = (limY - font.getHeight()) / 2;
		g.fillRect(0, 0, limX, limY);
		theme.setActiveFont(1);
		theme.drawString(g, text, textX, textY);
		theme.setActiveFont(fontSet);
		g.setColor(color);
	}

	private void paintTitleBar(Graphics g) {
		if (this.titles == null) {
			return;
		}
		// The text is inset 15 pixels on each side and centred vertically in titleHeight; for
		// example, titleHeight 52 with a 20-pixel font gives vPadding 16.
		int fontH = font.getHeight();
		int hPadding = 0 + 15;
		int contentWidth = this.getWidth() - hPadding - hPadding;
		int vPadding = (this.titleHeight -  fontH) / 2;
		String text = this.titles[this.titleIndex];
		if (text.length() > 0) {
			int clx = g.getClipX();
			int cly = g.getClipY();
			int clw = g.getClipWidth();
			int clh = g.getClipHeight();
			// The clip keeps the text, and the title fill drawn after it, inside the padded strip
			// above the 2-pixel bottom line.
			g.setClip(hPadding, 0, contentWidth, this.titleHeight - 2);
			if (this.titleGradient != null) {
				if (this.titleGradient.length == 2) {
					SegmentedBar.paintGradientBar(
						g,
						this.titleGradient[0], this.titleGradient[1],
						0, 0,
						this.getWidth(), this.titleHeight,
						true
					);
				} else if (this.titleGradient.length == 1) {
					int cl = g.getColor();
					g.setColor(this.titleGradient[0]);
					g.fillRect(0, 0, this.getWidth(), this.titleHeight);
					g.setColor(cl);
				}
			}
			// On the first paint after a layout change, the scroll resets and scrollMax becomes
			// the amount the text overflows. For example, a 300-pixel title in a content width of
			// 210 (240 minus 30) gives 90. The marquee starts when that value is not negative.
			if (layoutDirty) {
				layoutDirty = false;
				scrollX = 0;
				scrollDir = 0;
				scrollMax = font.stringWidth(text) - contentWidth;
				if (scrollMax >= 0) {
					if (marqueeEnabled && !marquee.isRunning()) marquee.start();
				}
			}
			// The text shifts left by scrollX, which step advances.
			this.theme.drawString(g, text, hPadding - this.scrollX, vPadding);
			// The whole title strip becomes the hit area that pointerPressed checks.
			this.hitRect[0] = 0;
			this.hitRect[2] = this.getWidth();
			this.hitRect[1] = 0;
			this.hitRect[3] = this.titleHeight;
			g.setClip(clx, cly, clw, clh);
			// draw the title bar's bottom line
			g.setColor(186, 19, 25);
			g.fillRect(0, this.titleHeight - 2, this.getWidth(), 2);
			g.setColor(0, 0, 0);
		}
	}
	
	private void paintSoftKeys(Graphics g) {
		softKeyLabels.setOffset(super.getWidth(), super.getHeight());
		if (hasCenterMenu) {
			
			if (this.orientation == 0) {
				softKeyLabels.drawItem(g, super.getHeight() - 10, null, null, this.orientation, 0, 0);
			} else {
				softKeyLabels.drawItem(g, 6, null, null, this.orientation, 0, 0);
			}
			
		} else {
			Button[] items = new Button[3];
			if (menuState == 1) {
				items[0] = null;
				items[1] = this.softKeys[1];
				items[2] = this.softKeys[2];
			} else if (menuState == 2) {
				items[0] = this.activeSoftKey;
				items[1] = this.softKeys[1];
				items[2] = this.softKeys[2];
			}
			
			// In landscape the slots are placed against the right edge; in portrait they are
			// placed along the bottom.
			if (this.orientation == 1) {
				softKeyLabels.drawSlots(
						g,
						super.getWidth() - softKeyLabels.getPadX(), 0,
						this.softKeys,
						new int[] { 6118749, 0xff },
						this.orientation, 0, 0
				);
			} else {
				softKeyLabels.drawSlots(
						g,
						0, super.getHeight() - softKeyLabels.getPadY(),
						this.softKeys,
						new int[] { 6118749, 0x00 },
						this.orientation, 0, 0
				);
			}
			
		}
	}
	
	// THESE METHODS ARE FINAL
	public final void stopMarquee() {
		// Turning off marqueeEnabled and clearing layoutDirty keep the next title paint from
		// restarting the timer.
		this.marqueeEnabled = false;
		layoutDirty = false;
		if (marquee.isRunning()) marquee.stop();
		this.repaint();
	}

	// scrolls the title text back and forth, one step per tick
	public void step(int tick) {
		// Nothing moves unless the title overflows. scrollX moves 5 pixels per call and is clamped
		// at each end, where the direction flips; with scrollMax 90 it runs 0, 5, ... 90, stays at
		// 90 on the clamped step, then comes back down.
		if (scrollMax <= 0) return;
		if (scrollDir == 0) {
			scrollX += 5;
			if (scrollX > scrollMax) {
				scrollX = scrollMax;
				scrollDir = 1;
			}
		} else {
			scrollX -= 5;
			if (scrollX < 0) {
				scrollX = 0;
				scrollDir = 0;
			}
		}
		this.repaint();
	}

	protected void onCommandKey(int key) {
	}
	
	// THESE METHODS ARE NOT FINAL
	protected void onKeyUp(int key) {
	}
	
	// THESE METHODS ARE NOT FINAL
	protected void onKeyRepeat(int key) {
	}
	
	/**
	 * Returning true tells keyPressed and keyRepeated that the key was consumed.
	 */
	protected boolean handleKey(int key) {
		return false;
	}
	
	protected abstract void paintContent(Graphics g, int ox, int oy, int orientation);
	
	/**
	 * Fills the content area with the body gradient or colour, if one is set.
	 * 
	 * @param g
	 */
	private void paintBackground(Graphics g) {
		int[] colors=this.bodyGradient;
		if(colors !=null){
			// Three colours split the area into two gradient halves; for example, a height of 268
			// gives bands that start at 0 and 134, each 134 pixels high.
			if(colors.length==3){
				int i=getHeight()/2;
				SegmentedBar.paintGradientBar(g,colors[0],colors[1],0,0,getWidth()-1,i,true);
				SegmentedBar.paintGradientBar(g,colors[1],colors[2],0,0+i,getWidth()-1,i,true);
			}else if(colors.length==2){
				SegmentedBar.paintGradientBar(g,colors[0],colors[1],0,0,getWidth(),getHeight(),true);
			}
			if(colors.length==1){
				g.setColor(colors[0]);
				g.fillRect(0,0,getWidth()-1,getHeight()-1);
			}
		}
	}
	
	
	private int[] hitRect = new int[4];
	public BaseCanvas(Display display, Callback navigator, GlyphRenderer _theme, String[] titles, int titleIndex) {
		super.setFullScreenMode(true);
		updateOrientation();
		
		// INITIALIZE MEMBERS
		this.display = display;
		this.navigator = navigator;
		this.theme = _theme;
		
		font = _theme.getActiveSet();
		this.titles = titles;
		this.titleIndex = titleIndex;
		// The title and bottom bars get 52 pixels only when the selected title has non-blank text;
		// otherwise both stay 0.
		if (titles != null && titles[titleIndex].length() > 0) {
			if ((titles[titleIndex] != null) && (titles[titleIndex].trim().length() > 0)) {
	            this.titleHeight = 52;
	        }
			int bar = this.titleHeight;
	        this.titleBarHeight = bar;
	        this.bottomBarHeight = bar;
		}
		this.unusedState = 0;
		// The timer is bound to this canvas so its ticks reach step; paintTitleBar and stopMarquee
		// need it to be non-null.
		marquee = new ScrollTimer(this, marqueeDelay);
		this.themeIndex = 0;
	}
}
