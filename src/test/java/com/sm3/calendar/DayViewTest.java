/*
 * Drives the day view and month view through the emulator once the serial entry form has been
 * reached. Each test puts the shared calendar controller on a fixed date, shows a screen, then
 * swipes or taps at pixel positions. It checks the controller's date and fields against the CE365
 * rows, and which screen the display then shows. The controller and DayView are static, so all the
 * tests share them.
 */
package com.sm3.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Calendar;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BaseCanvas;
import unnamed.Emulator;

/** The home screens, behind the licence check, as SplashCanvas.run built them. */
public class DayViewTest {

    private static CalendarFile cal;
    private static DayView day;

    @BeforeClass
    public static void behindTheCheck() throws Exception {
        Emulator.await(SerialEntryForm.class);
        cal = CE5thEdition.getCalendarFileController();
        day = CE5thEdition.getDayView();
    }

    /** Puts the controller on the given date of the data and shows the screen. */
    static void showOn(BaseCanvas screen, int d, int m, int y) throws Exception {
        // The move is counted in days from now. Math.round absorbs a day that is an hour short or
        // long, so 364.96 becomes 365. The assertion below checks that the day landed.
        cal.refresh();
        Calendar target = Calendar.getInstance();
        target.set(y, m, d);
        long now = Calendar.getInstance().getTime().getTime();
        cal.addDays((int) Math.round((target.getTime().getTime() - now) / 86400000.0));
        assertEquals(d, cal.getCurrentDay());
        screen.show();
        Emulator.await(screen.getClass());
        Emulator.paint(screen);
        // The display paints last, alone: a paint of its own may have run beside this one
        screen.repaint();
        Thread.sleep(1800);
    }

    private static int[] pixels(Image image) {
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return rgb;
    }

    /**
     * The year's CE365 row for a Gregorian date with a 0-based month, indexed as MyanmarCalendar
     * does, so 1 January is row 0.
     */
    static String[] row(int d, int m, int y) {
        int dayOfYear = CalendarFile.dayOfYear(d, m, y);
        return CalendarFile.loadTable("CE365" + y)[dayOfYear - 1];
    }

    @Test
    public void swipesMoveADayAndAMonthWithTheirRows() throws Exception {
        showOn(day, 31, 11, 2026);
        // A leftward swipe moves one day forward, here from 31 December 2026 across the year edge
        // into 2027's table.
        Emulator.swipe(day, 300, 300, 100, 300);
        assertEquals(1, cal.getCurrentDay());
        assertEquals(2027, cal.getCurrentYear());
        String[] next = row(1, 0, 2027);
        assertEquals(next[0], cal.getDayTitle());
        assertEquals(Integer.parseInt(next[1]), cal.getDayCode1());
        assertEquals(Integer.parseInt(next[3]), cal.getDayCode3());
        Thread.sleep(2000);
        // An upward swipe moves a month, 1 January to 1 February, and the rightward swipe after it
        // steps back one day to 31 January.
        Emulator.swipe(day, 180, 400, 180, 150);
        assertEquals(1, cal.getCurrentMonth());
        Thread.sleep(3000);
        Emulator.swipe(day, 100, 300, 300, 300);
        assertEquals(31, cal.getCurrentDay());
    }

    @Test
    public void barOpensMonthNoteHolidaysAndMenuWhichReturns() throws Exception {
        showOn(day, 4, 0, 2027);
        // The bar's four segments are tapped at their centres, 90 px apart: month view, note,
        // holidays and main menu. The date is shown again before each tap.
        Emulator.tap(day, 45, 615);
        assertSame(CE5thEdition.getMonthView(), Emulator.await(MonthView.class));
        showOn(day, 4, 0, 2027);
        Emulator.tap(day, 135, 615);
        assertTrue(Emulator.await(NoteView2.class) instanceof NoteView2);
        showOn(day, 4, 0, 2027);
        Emulator.tap(day, 225, 615);
        NoteView holidays = (NoteView) Emulator.await(NoteView.class);
        assertTrue(holidays.getText().indexOf("Myanmar : Independence Day") >= 0);
        Emulator.paint(holidays);
        // On the holiday note and on the menu, x 300 of the bar leads back to the same DayView
        // instance.
        Emulator.tap(holidays, 300, 615);
        assertSame(day, Emulator.await(DayView.class));
        Emulator.tap(day, 315, 615);
        MainMenu menu = (MainMenu) Emulator.await(MainMenu.class);
        Emulator.paint(menu);
        Emulator.tap(menu, 300, 615);
        assertSame(day, Emulator.await(DayView.class));
    }

    @Test
    public void holidaySegmentIsOffOnADayWithoutAseanHolidays() throws Exception {
        showOn(day, 5, 0, 2027);
        assertNull(cal.getTodayAseanHolidays());
        // That day has no holidays, so the segment opens nothing and the display keeps the day
        // view.
        Emulator.tap(day, 225, 615);
        Thread.sleep(300);
        assertSame(day, Emulator.display().getCurrent());
    }

    @Test
    public void monthViewSelectsATappedDaySwipesMonthsAndReturnsToTheDay() throws Exception {
        MonthView month = CE5thEdition.getMonthView();
        showOn(month, 1, 0, 2027);
        // 20 January 2027 is a Wednesday in the grid's fourth row
        Emulator.tap(month, 7 + 50 * 3 + 23, 92 + 64 * 3 + 36);
        assertEquals(20, cal.getCurrentDay());
        Thread.sleep(300);
        Emulator.swipe(month, 300, 300, 100, 300);
        assertEquals(1, cal.getCurrentMonth());
        // This is the page image taken just after the swipe. Once the slide is over, it is
        // compared with February's page drawn at the same size.
        Image incoming = (Image) MenuSearchTest.get(month, "slideToImage");
        Thread.sleep(2500);
        Emulator.paint(month);
        // createHeaderImage is private, so it is reached through reflection.
        Method page = MonthView.class.getDeclaredMethod("createHeaderImage", int.class, int.class);
        page.setAccessible(true);
        Image february = (Image) page.invoke(month, incoming.getWidth(), incoming.getHeight());
        assertArrayEquals("the page slid in is February's", pixels(february), pixels(incoming));
        // January's sixth week leaves no box behind under February's five
        Emulator.tap(month, 7 + 23, 92 + 64 * 5 + 36);
        assertEquals(1, cal.getCurrentMonth());
        Emulator.tap(month, 45, 615);
        assertSame(day, Emulator.await(DayView.class));
    }
}
