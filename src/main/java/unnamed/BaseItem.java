/*
 * Abstract base for an item drawn on a shared canvas. step animates a level that bounces between 0
 * and maxLevel in steps of 5, repainting on each step. pointerReleased releases the button that
 * matches the current state, then clears that state to -1. update only repaints the canvas.
 */
package unnamed;

public abstract class BaseItem implements Steppable, Tickable {
    private int state;
    private int position;
    private int level;
    private int maxLevel;
    private int direction;
    private int mode;
    private BaseCanvas canvas;
    private Button[] buttons;

    /** Takes the canvas this item repaints and the buttons that states 0 to 2 release. */
    protected BaseItem(BaseCanvas canvas, Button[] buttons) {
        this.canvas = canvas;
        this.buttons = buttons;
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
        // States 0, 1 and 2 map to buttons[0], buttons[1] and buttons[2]; any other state releases
        // nothing.
        switch (this.state) {
            case 0:
                this.buttons[0].release();
                break;
            case 1:
                this.buttons[1].release();
                break;
            case 2:
                this.buttons[2].release();
        }

        // -1 matches no case above, so a second release with no new state set does nothing.
        this.state = -1;
    }

    public final int getPosition() {
        // Mode 0 shifts the result a further 74 down, e.g. position 10 gives -84 in mode 0 and -10
        // in any other mode.
        return this.mode == 0 ? 0 - this.position - 74 : 0 - this.position;
    }

    public final void goBack(Callback callback) {
    }

    public void onReturn() {
    }

    public final void update() {
        this.canvas.repaint();
    }

    public final void step(int delta) {
        // While maxLevel is 0 or less, the level never moves and nothing is repainted.
        if (this.maxLevel > 0) {
            if (this.direction == 0) {
                // Clamps at maxLevel and reverses, then clamps at 0 and reverses again, e.g.
                // maxLevel 12 from 0 gives 5, 10, 12, 7, 2, 0, 5.
                this.level += 5;
                if (this.level > this.maxLevel) {
                    this.level = this.maxLevel;
                    this.direction = 1;
                }
            } else {
                this.level -= 5;
                if (this.level < 0) {
                    this.level = 0;
                    this.direction = 0;
                }
            }

            this.canvas.repaint();
        }

    }
}
