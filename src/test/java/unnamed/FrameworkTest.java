/*
 * Unit-tests small drawing and input pieces of the unnamed package inside the started emulator.
 * The pieces are SegmentedBar's firing on release, ScrollTimer's start and stop, TextMetrics's
 * digit conversion and widths, AbstractPanel's frame fill, DragTracker's step code and
 * CalendarGrid's hit testing. Emulator.start runs once before the class, so Image and Graphics
 * have a host to draw with. The fields fired and steps collect what the callbacks report.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sm3.calendar.OptionSelectListener;

public class FrameworkTest {

    @BeforeClass
    public static void host() {
        Emulator.start();
    }

    /**
     * It starts at -2, which none of the checked results (-1, 1, 2) equal, so a callback that
     * never ran fails the first check.
     */
    private int fired = -2;

    @Test
    public void barFiresTheArmedEnabledSegmentOnRelease() {
        // The bar is painted at y 150 in a 300-wide image. A press at (250, 170) then
        // clearSelection fires id 2. markSegment(1) stops the segment at x 150 from firing, so -1
        // is reported until resetSegment(1) enables it again.
        SegmentedBar bar = new SegmentedBar(300, 50, null, null, null, new OptionSelectListener() {
            public void onOptionSelected(int id) { fired = id; }
        });
        bar.markSegment(1);
        bar.paint(Image.createImage(300, 200).getGraphics(), 0, 150, 0, 0);
        bar.hitTest(250, 170);
        bar.clearSelection();
        assertEquals(2, fired);
        bar.hitTest(150, 170);
        bar.clearSelection();
        assertEquals("a marked segment never fires", -1, fired);
        bar.resetSegment(1);
        bar.hitTest(150, 10);
        bar.clearSelection();
        assertEquals("a press above the bar fires -1", -1, fired);
        bar.hitTest(150, 170);
        bar.clearSelection();
        assertEquals(1, fired);
    }

    private int steps;

    @Test
    public void timerStepsItsOwnerUntilStoppedAndRestarts() throws InterruptedException {
        // The owner counts each step, and start is called twice before one stop. The count must
        // still not grow in the 50 ms after stop, and a later start must resume stepping.
        ScrollTimer timer = new ScrollTimer(new Steppable() {
            public void step(int elapsed) { steps++; }
        }, 5);
        timer.start();
        timer.start();
        Thread.sleep(200);
        timer.stop();
        int stopped = steps;
        assertTrue(stopped > 1);
        Thread.sleep(50);
        assertEquals(stopped, steps);
        timer.start();
        Thread.sleep(200);
        timer.stop();
        assertTrue(steps > stopped);
    }

    @Test
    public void digitsBecomeMyanmarAndMeasureAsTheyAreDrawn() {
        GlyphRenderer renderer = new GlyphRenderer();
        TextMetrics set = renderer.getActiveSet();
        // The four digits become the expected characters while the newline is kept. The width of
        // the result must equal the sum of the four glyph advances, so the newline adds nothing.
        String year = set.convert("2026\n");
        assertEquals("\u1042\u1040\u1042\u1046\n", year);
        int advance = 0;
        for (int i = 0; i < 4; i++) advance += set.getGlyph(year.charAt(i)).getAdvance();
        assertEquals(advance, set.stringWidth(year));
    }

    @Test
    public void panelFrameFillsTheBoxItIsGiven() {
        Image image = Image.createImage(300, 100);
        Graphics g = image.getGraphics();
        g.setColor(0xFF0000);
        g.fillRect(0, 0, 300, 100);
        // An anonymous subclass with no overrides paints the frame in the box (10, 10, 200, 60).
        // The point (110, 40) lies inside it and must change from red to 0xFDFDFD, and the alpha
        // byte is masked off the ARGB value getRGB returns.
        new AbstractPanel() {}.paintFrame(g, 10, 10, 200, 60, 0);
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 110, 40, 1, 1);
        assertEquals(0xFDFDFD, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void aCounterClockwiseStepBelowTheStartGivesCode2() {
        DragTracker tracker = new DragTracker();
        tracker.setStart(100, 100);
        // The first update goes down and to the left of the start, and the second goes right at
        // the same height, which gives code 2.
        tracker.update(70, 150);
        assertEquals(2, tracker.update(100, 150));
    }

    @Test
    public void dayGridShowsItsMonthAcrossItsWidth() {
        // The grid is painted in a 360 by 400 image. Each tap is sent as press, drag and release
        // at one point.
        CalendarGrid grid = new CalendarGrid(1, 360, 300, 360, 300, 0, 1);
        grid.paintContent(Image.createImage(360, 400).getGraphics(), new GlyphRenderer(), 0, 0, 1);
        // day 29 and day 30 of a grid whose day 1 is in the third column
        int[][] taps = {{130, 286}, {180, 286}};
        for (int i = 0; i < taps.length; i++) {
            grid.hitTest(taps[i][0], taps[i][1]);
            grid.onPointerDragged(taps[i][0], taps[i][1]);
            grid.onPointerReleased(taps[i][0], taps[i][1]);
            // The first tap selects 29. The second hits the cell day 30 would take, which this
            // February lacks, so the selection stays 29.
            assertEquals("February of the grid's leap year has 29 days", 29, grid.getSelectedDay());
        }
    }
}
