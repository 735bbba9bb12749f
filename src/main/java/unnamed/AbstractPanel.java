/*
 * Gives panels a framed background: paintFrame draws a rounded box through
 * SegmentedBar.paintRoundBar, records that box's corners in the bounds array, and puts back the
 * caller's colour afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * AbstractPanel — base class for UI panels.
 * Provides frame painting and bounds tracking.
 */
public abstract class AbstractPanel {

    /**
     * Holds left, top, right and bottom as absolute coordinates; for x=10 and w=50, paintFrame
     * stores 10 and 60 horizontally.
     */
    private final int[] bounds = new int[4];

    private void storeBounds(int leftX, int leftY, int rightX, int rightY,
                     int absX, int absY) {
        bounds[0] = leftX + absX;
        bounds[1] = leftY + absY;
        bounds[2] = rightX + absX;
        bounds[3] = rightY + absY;
    }

    protected final void paintFrame(Graphics g, int x, int y, int w, int h, int modifier) {
        int col = g.getColor(),
            bgCol = 0x00FDFDFD;
        g.setColor(0x00F7D4D4);
        // background + border
        paintBox(g, x, y, w, h, bgCol, 0, 1);
        storeBounds(x, y, x + w, y + h, 0, 0);
        // Puts back the colour read on entry, so callers keep the colour they had set.
        g.setColor(col);
    }

    private static void paintBox(Graphics g, int boxL, int boxT, int boxW, int boxH,
                   int fillCol, int frameCol, int size) {
        int einset = 20,
            radius = 20;

        SegmentedBar.paintRoundBar(g, fillCol, frameCol, boxL, boxT, boxW, boxH,
                einset, radius);
    }
}
