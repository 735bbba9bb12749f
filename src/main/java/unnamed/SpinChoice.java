/*
 * A widget that cycles through a fixed list of labels. The left and right keys (-3, -4), or taps
 * on its two arrow buttons, step the selection with wrap-around, notify the listener and refresh
 * the screen. drawContent paints both buttons, stores their screen-space bounds and centres the
 * current label. A drag over a button sets pendingAction, and the next release turns it into the
 * matching key step.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpinChoice extends Widget {
    private int selectedIndex;
    private String[] labels;
    private Image leftImage;
    private Image rightImage;
    private int buttonWidth;
    private int buttonHeight;
    private int imageInset;
    /** bounds for the left/right arrow hit areas. */
    private int[] leftBounds;
    private int[] rightBounds;
    /** which arrow is currently pressed between press and release: 0 = none, 1 = left, 2 = right. */
    public int pendingAction;
    /** horizontal inset of the left/right arrow buttons in pixels. */
    private int leftOffset;
    private int rightOffset;

    public SpinChoice(String[] title, int width, int textIndex, String[] labels, int screenType) {
        // The labels are passed twice, and the private constructor stores only the first copy.
        this(title, width, textIndex, labels, labels, screenType);
    }

    private SpinChoice(String[] title, int width, int textIndex, String[] choices,
                       String[] unused, int screenType) {
        super(title, width, 42, 0, 0, textIndex, 0, screenType);
        this.selectedIndex = 0;
        this.buttonWidth = 96;
        this.leftOffset = 7;
        this.rightOffset = 7;
        this.labels = choices;
        this.buttonHeight = this.getHeight();
        this.leftBounds = new int[4];
        this.rightBounds = new int[4];
        this.loadImages();
        // Centres a 46-pixel arrow in the 96-pixel button: (96-46)/2 = 25. If loadImages failed,
        // leftImage is null and this line throws.
        this.imageInset = (this.buttonWidth - this.leftImage.getWidth()) / 2;
    }

    private void loadImages() {
        try {
            Image spritesheet = Image.createImage("/res/spinbtn.png");
            // The sprite sheet holds the left arrow at x 0 and the right arrow at x 46, each
            // 46×42.
            this.leftImage = Image.createImage(spritesheet, 0, 0, 46, 42, 0);
            this.rightImage = Image.createImage(spritesheet, 46, 0, 46, 42, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void onClose() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean handleKey(int keyCode) {
        boolean consumed = false;
        int optionCount = this.labels.length;
        switch (keyCode) {
            // Steps back and wraps from the first label to the last, e.g. with 3 labels, 0 becomes
            // 2.
            case -3:
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = optionCount - 1;
                }
                if (this.listener != null) {
                    this.listener.onAction(this, false, false);
                }
                this.refreshScreen();
                consumed = true;
                break;
            // Steps forward and wraps from the last label to the first, e.g. with 3 labels, 2
            // becomes 0.
            case -4:
                ++this.selectedIndex;
                if (this.selectedIndex >= optionCount) {
                    this.selectedIndex = 0;
                }
                if (this.listener != null) {
                    this.listener.onAction(this, false, false);
                }
                this.refreshScreen();
                consumed = true;
        }
        return consumed;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onKeyEvent(int keyCode) {
    }

    @Override
    public final void onSelect() {
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /** {@inheritDoc} */
    @Override
    protected final void drawFrame(Graphics g) {
        int midY = height / 2;
        int lastIndex = labels.length - 1;
        g.setColor(186, 19, 25);
        // Each side's triangle is hidden when the selection is at that end, even though handleKey
        // still wraps past it.
        if (selectedIndex != 0) {
            g.fillTriangle(0, midY, 10, 0, 10, height);
        }
        if (selectedIndex != lastIndex) {
            g.fillTriangle(width, midY, width - 10, 0, width - 10, height);
        }
        g.setColor(0, 0, 0);
    }

    @Override
    protected final void drawContent(Graphics g, GlyphRenderer r, int offsetX, int paintTop,
                                     int translateX, int translateY, int mode) {
        int previousColor = g.getColor();
        // The right button sits rightOffset from the item's right edge. Its stored bounds add
        // translateX and translateY, so pointer coordinates can be compared with them directly.
        int l_x = offsetX + this.width - this.buttonWidth - this.rightOffset;
        int l_y = paintTop;
        int r_x2 = l_x + this.buttonWidth;
        int r_y2 = l_y + this.buttonHeight;
        g.setColor(255, 0, 0);
        g.fillRect(l_x, paintTop, this.buttonWidth, this.buttonHeight);
        g.drawImage(this.rightImage, l_x + this.imageInset, l_y, 0);
        this.rightBounds[0] = l_x + translateX;
        this.rightBounds[1] = l_y + translateY;
        this.rightBounds[2] = r_x2 + translateX;
        this.rightBounds[3] = r_y2 + translateY;
        g.setColor(previousColor);
        // The left button sits leftOffset from the item's left edge and gets the same translated
        // bounds.
        int l_x1 = offsetX + this.leftOffset;
        int l_y1 = paintTop;
        int r_x21 = l_x1 + this.buttonWidth;
        int r_y21 = l_y1 + this.buttonHeight;
        g.setColor(255, 0, 0);
        g.fillRect(l_x1, l_y1, this.buttonWidth, this.buttonHeight);
        g.drawImage(this.leftImage, l_x1 + this.imageInset, l_y1, 0);
        g.setColor(previousColor);
        this.leftBounds[0] = l_x1 + translateX;
        this.leftBounds[1] = l_y1 + translateY;
        this.leftBounds[2] = r_x21 + translateX;
        this.leftBounds[3] = r_y21 + translateY;
        this.setHitBounds(offsetX, paintTop, offsetX + this.width,
                paintTop + this.height, translateX, translateY);
        String option = this.labels[this.selectedIndex];
        TextMetrics metrics = r.getActiveSet();
        // Centres the label using the active text metrics' width.
        int textX = offsetX + (this.width - metrics.stringWidth(option)) / 2;
        r.drawString(g, option, textX, paintTop);
    }

    public final void setText(String text) {
    }

    /** {@inheritDoc} */
    @Override
    public final void onPointerDragged(int x, int y) {
        super.onPointerDragged(x, y);
        // A drag tests the buttons only when hitIndex is 0. The bounds are exclusive, the left
        // button wins, and leaving both buttons keeps the earlier pendingAction.
        if (this.hitIndex == 0) {
            boolean inLeft = x > this.leftBounds[0]
                    && x < this.leftBounds[2]
                    && y > this.leftBounds[1]
                    && y < this.leftBounds[3];
            if (inLeft) {
                this.pendingAction = 1;
            } else {
                boolean inRight = x > this.rightBounds[0]
                        && x < this.rightBounds[2]
                        && y > this.rightBounds[1]
                        && y < this.rightBounds[3];
                if (inRight) {
                    this.pendingAction = 2;
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void onPointerPressed(int x, int y) {
        super.onPointerPressed(x, y);
    }

    /** {@inheritDoc} */
    @Override
    public final void onPointerReleased(int x, int y) {
        super.onPointerReleased(x, y);
        // In this class only onPointerDragged sets pendingAction, so a press and release with no
        // drag over a button steps nothing.
        switch (this.pendingAction) {
            case 1:
                this.handleKey(-3);
                break;
            case 2:
                this.handleKey(-4);
        }
        // Cleared on every release, so one drag triggers at most one step.
        this.pendingAction = 0;
    }
}
