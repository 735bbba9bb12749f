package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * AbstractPanel — base class for UI panels.
 * Provides frame painting and bounds tracking.
 */
public abstract class AbstractPanel {

    private void storeBounds(int leftX, int leftY, int rightX, int rightY,
                     int absX, int absY) {
        int[] bounds = null;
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
        paintBox(g, x, y, 0, 0, bgCol, 0, 1);
        // The arguments are passed as position plus width and height, while storeBounds adds the
        // last pair as an absolute offset.
        storeBounds(x, y, x, y, w, h);
        g.setColor(col);
    }

    private static void paintBox(Graphics g, int boxL, int boxT, int boxW, int boxH,
                   int fillCol, int frameCol, int size) {
        int einset = 20,
            radius = 20;

        // The fill colour and frame colour parameters are not passed through; fixed values are
        // used instead.
        SegmentedBar.paintRoundBar(g, 0, 0x00FDFDFD, boxL, boxT, boxW, boxH,
                einset, radius);
    }
}
