/*
 * Drives the list and menu widgets on an emulator started once for the class. Each ListCanvas
 * comes from a helper whose parent callback and option listener record, in instance fields, the
 * returning child and the chosen id; tests press key codes, then check those fields or count white
 * pixels painted in the canvas's middle column.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sm3.calendar.OptionSelectListener;

/** The option list canvas, the soft-key bar, the keypad panel and the item list screen. */
public class ListsTest {

    @BeforeClass
    public static void host() {
        Emulator.start();
    }

    /**
     * Last option id passed to the listener; -1 means none has been chosen yet.
     */
    private int chosen = -1;
    private Callback returnedFrom;

    /**
     * Rows are labelled "Row 0" onward; the parent callback keeps the child it is given and calls
     * its onReturn.
     */
    private ListCanvas list(int rows) {
        Vector items = new Vector();
        for (int i = 0; i < rows; i++) items.addElement(new Button(null, null, "Row " + i));
        return new ListCanvas(new Callback() {
            public void goBack(Callback child) {
                returnedFrom = child;
                child.onReturn();
            }
            public void onReturn() { }
        }, new GlyphRenderer(), items, new Button(null, null, null), new OptionSelectListener() {
            public void onOptionSelected(int id) { chosen = id; }
        });
    }

    /** How many pixels of the white selection bar the list shows in its middle column. */
    private static int litRows(ListCanvas list) {
        Image image = Image.createImage(list.getWidth(), list.getHeight());
        list.paint(image.getGraphics());
        int[] column = new int[image.getHeight()];
        image.getRGB(column, 0, 1, image.getWidth() / 2, 0, 1, column.length);
        int lit = 0;
        // rows 1 and height - 20 hold the list's white frame lines
        for (int y = 2; y < column.length - 20; y++) if ((column[y] & 0xFFFFFF) == 0xFFFFFF) lit++;
        return lit;
    }

    @Test
    public void listShowsTheSelectedRowWhereverItIs() {
        ListCanvas list = list(60);
        // the first row's top line lies under the frame line
        int lineHeight = new GlyphRenderer().getActiveSet().getHeight() - 1;
        // The first row starts selected, so its bar must light at least one line's height.
        assertTrue(litRows(list) >= lineHeight);
        // up from the first row wraps to the last, then climbs back past the top of the page
        for (int row = 59; row >= 0; row--) {
            // Sixty presses of up visit every row, from the wrapped-to last one back to row 0.
            list.keyPressed(-1);
            assertTrue("row " + row, litRows(list) >= lineHeight);
        }
    }

    @Test
    public void keysChooseRowsAndBackReturnsToTheParent() {
        ListCanvas list = list(3);
        // Two downs reach row 2 and -5 selects it; another down wraps to row 0.
        list.keyPressed(-2);
        list.keyPressed(-2);
        list.keyPressed(-5);
        assertEquals(2, chosen);
        list.keyPressed(-2);
        list.keyPressed(-5);
        assertEquals("down from the last row wraps to the first", 0, chosen);
        // 51 is '3', selecting the third row, index 2; 57 ('9') lies past all three rows.
        list.keyPressed(51);
        assertEquals(2, chosen);
        list.keyPressed(57);
        assertEquals("a digit past the last row chooses nothing", 2, chosen);
        // -7 sends the list to its parent's goBack as the child.
        list.keyPressed(-7);
        assertSame(list, returnedFrom);
    }

    @Test
    public void barDrawsTheLabelOfAButtonWithoutIcon() {
        Image image = Image.createImage(100, 60);
        new ItemLayout(new GlyphRenderer()).drawSlots(image.getGraphics(), 0, 0,
            new Button[] {null, new Button(null, null, "Back"), null}, new int[] {0xFFFFFF}, 0, 0, 0);
        int[] rgb = new int[100 * 60];
        image.getRGB(rgb, 0, 100, 0, 0, 100, 60);
        int ink = 0;
        // A new mutable image starts white, so any non-white pixel is drawn ink.
        for (int i = 0; i < rgb.length; i++) if ((rgb[i] & 0xFFFFFF) != 0xFFFFFF) ink++;
        assertTrue(ink > 0);
    }

    @Test
    public void padPickThatMissesAfterAHitSelectsNothing() {
        MenuPanel pad = new MenuPanel(1, 0, 0, null);
        pad.setColumnRange(0, 0, 50);
        pad.addItem(0, new LabelButton(0, 40, "a", null, new String[] {"l", "r", "a", "d", "u"}));
        assertEquals("a", pad.pick(20, 20));
        // The miss must clear the earlier hit rather than return "a" again.
        assertNull(pad.pick(20, 100));
        assertNull(pad.getSelectedText(20, 100));
    }

    @Test
    public void textSelectedOnAScreenWithoutItemsIsIgnored() {
        // Passes as long as onTextSelected does not throw with a null item list.
        new ItemListScreen(Emulator.display(), null, new GlyphRenderer(), null, 0, 0) { }.onTextSelected("x");
    }
}
