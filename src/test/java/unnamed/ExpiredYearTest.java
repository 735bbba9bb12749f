/*
 * Tests CalendarCanvas, MonthViewCanvas and AddKeyForm in the running emulator. Each screen is
 * built directly with the shared Display and a fresh GlyphRenderer, not reached through the app's
 * menus. Private state is read by reflection through field: the canvas's calendarModel, the grid's
 * day and month, and the forms' commands. Most input is sent from the test thread straight to the
 * screens' key and pointer methods, while painting runs on the event thread. Dates are checked
 * through the MyanmarCalendar model, whose months count from 0, as the June comment below shows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sm3.calendar.CE5thEdition;
import com.sm3.calendar.MyanmarCalendar;

/** The old screens of the expired-year path, created behind the check as AddKeyForm creates them. */
public class ExpiredYearTest {

    private static Display display;

    @BeforeClass
    public static void host() {
        display = Emulator.display();
    }

    /**
     * Reads a declared field of the owner's own runtime class, so a field declared only in a
     * superclass is not found.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static MyanmarCalendar model(CalendarCanvas canvas) throws Exception {
        return (MyanmarCalendar) field(canvas, "calendarModel");
    }

    private static CalendarCanvas dayCanvas(int d, int m, int y) throws Exception {
        // Shows the new canvas, waits until it is current and paints it once at 360 by 640, the
        // device size Emulator starts the host with.
        CalendarCanvas canvas = new CalendarCanvas(display, new GlyphRenderer(), d, m, y);
        canvas.show();
        Emulator.await(CalendarCanvas.class);
        Emulator.onEventThread(() -> canvas.paint(Image.createImage(360, 640).getGraphics()));
        return canvas;
    }

    private static void assertDate(int d, int m, int y, MyanmarCalendar model) {
        assertEquals(d + "/" + m + "/" + y, model.getDay() + "/" + model.getMonth() + "/" + model.getYear());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheFieldsTakeDigitsOnly() throws Exception {
        AddKeyForm form = new AddKeyForm(display);
        TextField a = (TextField) form.get(1);
        try {
            a.setString("1.2");
            fail("a code field took '.'");
        } catch (IllegalArgumentException expected) {
        }
        a.setString("1234");
        ((TextField) form.get(2)).setString("5678");
        form.show();
        Emulator.await(AddKeyForm.class);
        form.commandAction((Command) field(form, "okCommand"), form);
        assertEquals("Invalid Code", ((Alert) Emulator.await(Alert.class)).getTitle());
    }

    @Test
    public void dayCanvasMovesByDayWeekAndMonthAndShowsTheDaysHoliday() throws Exception {
        CalendarCanvas canvas = dayCanvas(16, 3, 2026);
        MyanmarCalendar model = model(canvas);
        // -4 moves one day on, from 16 to 17 of month 3, and that day's event text must be entry 9
        // of CE5thEdition.Holiday.
        canvas.keyPressed(-4);
        assertDate(17, 3, 2026, model);
        assertEquals(CE5thEdition.Holiday[9], model.getEventText());
        // '3' then '6' move one week and one month on: 17 + 7 gives 24 of month 3, then month 4.
        // '1' then '4' undo both.
        canvas.keyPressed(51);
        canvas.keyPressed(54);
        assertDate(24, 4, 2026, model);
        canvas.keyPressed(49);
        canvas.keyPressed(52);
        assertDate(17, 3, 2026, model);
        // A leftward drag moves one day on and an upward drag one month on, as the two dates
        // asserted after them show.
        swipe(canvas, 300, 200, 100, 200);
        assertDate(18, 3, 2026, model);
        swipe(canvas, 180, 400, 180, 150);
        assertDate(18, 4, 2026, model);
    }

    /**
     * Sends only one drag step, unlike Emulator.swipe, and runs on the test thread.
     */
    private static void swipe(CalendarCanvas canvas, int x0, int y0, int x1, int y1) {
        canvas.pointerPressed(x0, y0);
        canvas.pointerDragged(x1, y1);
        canvas.pointerReleased(x1, y1);
    }

    @Test
    public void barOpensTheMonthGridWhoseTappedDayOpensTheDay() throws Exception {
        CalendarCanvas canvas = dayCanvas(10, 5, 2026);
        // The bar tap at (300, 615) opens the month grid. The grid's cells are 50 wide and 64 tall
        // from (7, 92), so column 3, row 2 centres near (180, 250).
        canvas.pointerPressed(300, 615);
        canvas.pointerReleased(300, 615);
        MonthViewCanvas grid = (MonthViewCanvas) Emulator.await(MonthViewCanvas.class);
        Emulator.onEventThread(() -> grid.paint(Image.createImage(360, 640).getGraphics()));
        // 17 June 2026 is a Wednesday in the grid's third row
        grid.pointerPressed(7 + 50 * 3 + 23, 92 + 64 * 2 + 30);
        grid.pointerReleased(7 + 50 * 3 + 23, 92 + 64 * 2 + 30);
        grid.pointerPressed(300, 615);
        grid.pointerReleased(300, 615);
        Thread.sleep(300);
        assertDate(17, 5, 2026, model((CalendarCanvas) Emulator.await(CalendarCanvas.class)));
    }

    /**
     * The canvas starts on 31, 11, 2027, the last day of 2027, and moving one day on opens
     * AddKeyForm without changing the date. Cancel returns through a new CalendarCanvas on the
     * same date.
     */
    @Test
    public void movingPastTheDataAsksForAKeyWhoseCancelReturns() throws Exception {
        CalendarCanvas canvas = dayCanvas(31, 11, 2027);
        canvas.keyPressed(-4);
        AddKeyForm form = (AddKeyForm) Emulator.await(AddKeyForm.class);
        assertDate(31, 11, 2027, model(canvas));
        form.commandAction((Command) field(form, "cancelCommand"), form);
        CalendarCanvas back = (CalendarCanvas) Emulator.await(CalendarCanvas.class);
        assertTrue(back != canvas);
        assertDate(31, 11, 2027, model(back));
        // -5 on the returned canvas opens the month grid, where a leftward drag to the next month
        // asks for a key again. Its cancel must also build a new grid.
        back.keyPressed(-5);
        MonthViewCanvas grid = (MonthViewCanvas) Emulator.await(MonthViewCanvas.class);
        Emulator.onEventThread(() -> grid.paint(Image.createImage(360, 640).getGraphics()));
        grid.pointerPressed(300, 300);
        grid.pointerDragged(100, 300);
        grid.pointerReleased(100, 300);
        form = (AddKeyForm) Emulator.await(AddKeyForm.class);
        form.commandAction((Command) field(form, "cancelCommand"), form);
        assertTrue(Emulator.await(MonthViewCanvas.class) != grid);
    }

    @Test
    public void aTapBelowAShorterMonthsLastWeekSelectsNothing() throws Exception {
        // The grid starts on day 10 of May 2026, and KEY_NUM6 moves it to June, keeping day 10.
        MonthViewCanvas grid = new MonthViewCanvas(display, new GlyphRenderer(), 10, 4, 2026);
        display.setCurrent(grid);
        Emulator.await(MonthViewCanvas.class);
        // May 2026 takes six week rows, June five
        Emulator.onEventThread(() -> {
            grid.paint(Image.createImage(360, 640).getGraphics());
            grid.keyPressed(Canvas.KEY_NUM6);
            grid.paint(Image.createImage(360, 640).getGraphics());
            // The tap falls in the first column of the sixth row, at y = 92 + 64 * 5 + 30 = 442,
            // which June does not fill, so day 10 of month 5 must stay selected.
            grid.pointerPressed(7 + 23, 92 + 64 * 5 + 30);
            grid.pointerReleased(7 + 23, 92 + 64 * 5 + 30);
        });
        assertEquals("10/5", field(grid, "day") + "/" + field(grid, "month"));
    }
}
