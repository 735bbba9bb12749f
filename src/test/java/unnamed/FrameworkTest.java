package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sm3.calendar.OptionSelectListener;

public class FrameworkTest {

    @BeforeClass
    public static void host() {
        Emulator.start();
    }

    private int fired = -2;

    @Test
    public void barFiresTheArmedEnabledSegmentOnRelease() {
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
        String year = set.convert("2026\n");
        assertEquals("\u1042\u1040\u1042\u1046\n", year);
        int advance = 0;
        for (int i = 0; i < 4; i++) advance += set.getGlyph(year.charAt(i)).getAdvance();
        assertEquals(advance, set.stringWidth(year));
    }
}
