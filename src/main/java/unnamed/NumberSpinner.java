package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Number spinner widget: displays a number centred between four
 * decrement/increment buttons. On the left are -10 (outer) and -1 (inner),
 * on the right +10 (outer) and +1 (inner).
 *
 * The -10/+10 pair is cut from {@code /res/spinbtn2.png} and the -1/+1 pair
 * from {@code /res/spinbtn.png}; each PNG holds two 46×42 images side by
 * side, the decrement image on the left and the increment image on the right.
 */

public final class NumberSpinner extends Widget {
	private int value = 0;
	
    /** Width in pixels of each of the four buttons. */
    private int buttonWidth = 46;
    /** Horizontal gap in pixels between the outer and inner button on each side. */
    private int gap = 4;
    /**
     * Left margin within {@link #width} that leaves a few pixels between the
     * left edge of the widget and the -10 button.
     */
    private int leftPad = 7;
    /**
     * Right margin within {@link #width} that leaves a few pixels between the
     * right edge of the widget and the +10 button.
     */
    private int rightPad = 7;

    /** Button height, taken from the widget height at construction. */
    private int buttonHeight;

    /** Minimum allowed value; also the initial value. */
    private int minValue;
    /** Maximum allowed value. */
    private int maxValue;

    /** Image for the -10 button (outer-left), loaded from {@code /res/spinbtn2.png}. */
    private Image dec10Image;
    /** Image for the +10 button (outer-right), loaded from {@code /res/spinbtn2.png}. */
    private Image inc10Image;
    /** Image for the -1 button (inner-left), loaded from {@code /res/spinbtn.png}. */
    private Image dec1Image;
    /** Image for the +1 button (inner-right), loaded from {@code /res/spinbtn.png}. */
    private Image inc1Image;

    /**
     * Hit-test bounds for each button, {@code [left, top, right, bottom]},
     * offset by the parent coordinates passed to {@link #drawContent}.
     * Populated during {@link #drawContent}.
     */
    private int[] dec10Bounds = new int[4];
    private int[] inc10Bounds = new int[4];
    private int[] dec1Bounds = new int[4];
    private int[] inc1Bounds = new int[4];

    /**
     * Horizontal pixel offset applied to each button image when drawing so it
     * is centred within the button cell.
     * Computed as {@code (buttonWidth - dec10Image.getWidth()) / 2} in
     * the constructor; equals 0 in the current atlas.
     */
    private int imageOffset;

    /**
     * Tracks which button was hit in {@link #onPointerDragged},
     * to dispatch on {@link #onPointerReleased}.
     * <ul>
     *   <li>0 - no button pressed</li>
     *   <li>1 - dec10 (-10)</li>
     *   <li>2 - inc10 (+10)</li>
     *   <li>3 - dec1 (-1)</li>
     *   <li>4 - inc1 (+1)</li>
     * </ul>
     */
    private int pressedButton;

    /**
     * When {@code true}, the number string is passed through
     * {@link TextMetrics#convert(String)} before rendering.
     */
    private boolean myanmarDigits;

    /**
     * Constructor.
     *
     * @param minVal      minimum value; initial value is set to this
     * @param maxVal      maximum value
     * @param width       pixel width of the widget, forwarded to {@link Widget}
     * @param unusedIndex unused
     * @param unusedItem  unused
     * @param textIndex   forwarded to {@link Widget}
     * @param mode        forwarded to {@link Widget}
     * @param myanmarDigits {@code true} to format the value via {@link TextMetrics#convert(String)}
     */
    public NumberSpinner(int minVal, int maxVal, int width, int unusedIndex, int unusedItem,
                         int textIndex, int mode, boolean myanmarDigits) {
        // The height is fixed at 42 to match the button images, and it is read back as the button
        // height just below.
        super(null, width, 42, 0, 0, textIndex, 0, mode);
        
        this.minValue = minVal;
        this.maxValue = maxVal;
        this.myanmarDigits = myanmarDigits;
        this.value = this.minValue;
        // The button height is copied once, so later changes to the widget height do not resize
        // the buttons.
        this.buttonHeight = this.getHeight();

        // If an image fails to load its field stays null, and the dec10 width lookup on the next
        // line then throws.
        this.loadImages();
        // imageOffset = (buttonWidth - imageWidth) / 2 to centre image horizontally.
        this.imageOffset = (this.buttonWidth - this.dec10Image.getWidth()) / 2;
    }

    /** Loads the four button images from their respective PNG atlases. */
    private void loadImages() {
        try {
            Image spin2;
            Image spin1;
            spin2 = Image.createImage("/res/spinbtn2.png");
            // Each atlas is cut into two 46x42 halves: x 0 for the decrement image and x 46 for
            // the increment image.
            this.dec10Image = Image.createImage(spin2, 0, 0, 46, 42, 0);
            this.inc10Image = Image.createImage(spin2, 46, 0, 46, 42, 0);
            spin1 = Image.createImage("/res/spinbtn.png");
            this.dec1Image = Image.createImage(spin1, 0, 0, 46, 42, 0);
            this.inc1Image = Image.createImage(spin1, 46, 0, 46, 42, 0);             
        } catch (IOException e) {
        	e.printStackTrace();
        }
    }

    
    /** @return the current numeric value */
    public final int getValue() { return this.value; }
    

    /** Draws the four buttons, records their hit bounds, and draws the number label in the center of the widget. */

    protected final void drawContent(Graphics g, GlyphRenderer controller, int x, int y,
                                     int parentX, int parentY, int mode) {
        // The caller's colour is saved so each button's red fill can be undone after drawing.
        int previousColor = g.getColor();

        // Paint dec10 button - draws image into the outer-left button cell and records its bounds.
        int bx = x + leftPad;
        g.setColor(0xFF0000);
        g.fillRect(bx, y, buttonWidth, buttonHeight);
        g.drawImage(dec10Image, bx + imageOffset, y, 0);
        // Bounds are shifted by the parent offsets, so they are in the same coordinates as the
        // pointer events rather than the drawing origin.
        dec10Bounds[0] = bx + parentX;
        dec10Bounds[1] = y + parentY;
        dec10Bounds[2] = bx + buttonWidth + parentX;
        dec10Bounds[3] = y + buttonHeight + parentY;
        g.setColor(previousColor);

        // Paint dec1 button - same pattern, one button-slot to the right (pitch = buttonWidth + gap).
        bx = bx + buttonWidth + gap;
        g.setColor(0xFF0000);
        g.fillRect(bx, y, buttonWidth, buttonHeight);
        g.drawImage(dec1Image, bx + imageOffset, y, 0);
        dec1Bounds[0] = bx + parentX;
        dec1Bounds[1] = y + parentY;
        dec1Bounds[2] = bx + buttonWidth + parentX;
        dec1Bounds[3] = y + buttonHeight + parentY;
        g.setColor(previousColor);

        // Paint inc10 button - its right edge sits rightPad pixels from the widget's right edge.
        bx = x + (width - buttonWidth - rightPad);
        g.setColor(0xFF0000);
        g.fillRect(bx, y, buttonWidth, buttonHeight);
        g.drawImage(inc10Image, bx + imageOffset, y, 0);
        inc10Bounds[0] = bx + parentX;
        inc10Bounds[1] = y + parentY;
        inc10Bounds[2] = bx + buttonWidth + parentX;
        inc10Bounds[3] = y + buttonHeight + parentY;
        g.setColor(previousColor);

        // Paint inc1 button - one button-slot left of the inc10 button.
        bx = bx - buttonWidth - gap;
        g.setColor(0xFF0000);
        g.fillRect(bx, y, buttonWidth, buttonHeight);
        g.drawImage(inc1Image, bx + imageOffset, y, 0);
        inc1Bounds[0] = bx + parentX;
        inc1Bounds[1] = y + parentY;
        inc1Bounds[2] = bx + buttonWidth + parentX;
        inc1Bounds[3] = y + buttonHeight + parentY;
        g.setColor(previousColor);

        // The whole widget is registered as the hit area, while the four button bounds pick out
        // the button under the pointer.
        this.setHitBounds(x, y, x + width, y + height, parentX, parentY);

        TextMetrics metrics = controller.getActiveSet();

        String labelStr;
        if (myanmarDigits) {
            labelStr = metrics.convert( Integer.toString(this.value) );
        } else {
            labelStr = Integer.toString(this.value);
        }
        
        int labelWidth = metrics.stringWidth(labelStr);
        // The label is centred across the full widget width, so it sits between the inner buttons
        // only if the width leaves room.
        int labelMidX  = x + (width - labelWidth) / 2;
        controller.drawString(g, labelStr, labelMidX, y);
    }

    /**
     * Detects which button is under the pointer and records it in {@link #pressedButton}.
     * The actual value change is committed in {@link #onPointerReleased}.
     */

    public final void onPointerDragged(int x, int y) {
	     super.onPointerDragged(x, y);
         // A button is picked only when the base class reports hitIndex 0 after its own drag
         // handling.
         if (this.hitIndex != 0) return;
         // Comparisons are strict, so a pointer on a button's edge hits nothing, and the first
         // matching button wins.
         if (x > dec10Bounds[0] && x < dec10Bounds[2] && y > dec10Bounds[1] && y < dec10Bounds[3]) {
	           pressedButton = 1; return; }
	     if (x > inc10Bounds[0] && x < inc10Bounds[2] && y > inc10Bounds[1] && y < inc10Bounds[3]) {
	           pressedButton = 2; return; }
	     if (x > dec1Bounds[0] && x < dec1Bounds[2] && y > dec1Bounds[1] && y < dec1Bounds[3]) {
	           pressedButton = 3; return; }
	     if (x > inc1Bounds[0] && x < inc1Bounds[2] && y > inc1Bounds[1] && y < inc1Bounds[3]) {
	           pressedButton = 4; }
	}
    
    public final void onPointerPressed(int x, int y) { super.onPointerPressed(x, y); }
    /**
     * Commits the value change for {@link #pressedButton} with boundary
     * clamping, notifies the listener, refreshes the screen, and resets
     * {@link #pressedButton} to 0.
     *
     * <pre>
     *   pressedButton = 1 (dec10) → value -= 10
     *   pressedButton = 2 (inc10) → value += 10
     *   pressedButton = 3 (dec1) → value -= 1
     *   pressedButton = 4 (inc1) → value += 1
     * </pre>
     */
    public final void onPointerReleased(int x, int y) {
        super.onPointerReleased(x, y);

        // A value of 0 leaves the value unchanged, but the listener is still notified and the
        // screen is refreshed.
        switch (pressedButton) {
            case 1: value -= 10; break;
            case 2: value += 10; break;
            case 3: value -= 1; break;
            case 4: value += 1; break;
        }

        // Clamp to [minValue, maxValue].
        if ( value < minValue) {value = minValue;}
        else if (value > maxValue) {value = maxValue;}
        if (this.listener != null) this.listener.onAction(this, false, false);
        this.refreshScreen();
        // Resetting last ensures a release without a fresh drag does not repeat the previous step.
        this.pressedButton = 0;
    }

    // No-op; no key handling.
    public final void onKeyEvent(int keyCode) { }
    // No-op.
    public final void onSelect() { }
    // No-op; the value is changed only through the buttons.
    public final void setText(String s) { }
    // No-op.
    public final void onClose() { }
    // Keys are not handled.
    public final boolean handleKey(int keyCode) { return false; }
}
