package com.sm3.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BaseCanvas;
import unnamed.Emulator;
import unnamed.TextMetrics;

/** Main-menu entries 3 (horoscopes) and 4 (date search), opened from the day view's bar. */
public class MenuSearchTest {

    private static CalendarFile cal;

    @BeforeClass
    public static void behindTheCheck() throws Exception {
        // Shares the one application start of DayViewTest.
        DayViewTest.behindTheCheck();
        cal = CE5thEdition.getCalendarFileController();
    }

    /** Opens main-menu entry 3 or 4 and then row of its list, through their keys. */
    static BaseCanvas open(int entry, int row, Class type) throws Exception {
        DayViewTest.showOn(CE5thEdition.getDayView(), 5, 0, 2027);
        Emulator.tap(CE5thEdition.getDayView(), 315, 615);
        MenuTest.select((BaseCanvas) Emulator.await(MainMenu.class), entry);
        // Entry 3 opens an OptionsForm list, entry 4 a MonthViewScreen list.
        MenuTest.select((BaseCanvas) Emulator.await(entry == 3 ? OptionsForm.class : MonthViewScreen.class), row);
        return screen(type);
    }

    static BaseCanvas screen(Class type) throws Exception {
        BaseCanvas s = (BaseCanvas) Emulator.await(type);
        // The exact class is required, not a subclass.
        assertSame(type, s.getClass());
        settle(s);
        return s;
    }

    /** Lets the display paint first: a text is laid out on its first paint, by one thread. */
    static void settle(BaseCanvas s) throws Exception {
        Thread.sleep(300);
        Emulator.paint(s);
    }

    static void taps(BaseCanvas s, int n, int x, int y) {
        for (int i = 0; i < n; i++) Emulator.tap(s, x, y);
        Emulator.paint(s);
    }

    /** Taps day d of a grid of 5 x 7 cells of 50 x 64 px whose day 1 is in the third column. */
    static void tapDay(BaseCanvas s, int top, int d) {
        // d + 1 puts day 1 in column 2: day 1 gives x 130, y top + 30, and day 6 starts the second
        // row at x 30.
        Emulator.tap(s, 30 + 50 * ((d + 1) % 7), top + 30 + 64 * ((d + 1) / 7));
    }

    static Object get(Object o, String name) throws Exception {
        // getDeclaredField sees only the object's own class, so the field must be declared there,
        // not inherited.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static String text(BaseCanvas s, String widget) throws Exception {
        return (String) get(get(s, widget), "text");
    }

    static BaseCanvas back(BaseCanvas s, Class to) throws Exception {
        settle(s);
        // x 300, y 615 is the back segment on these screens.
        Emulator.tap(s, 300, 615);
        return screen(to);
    }

    @Test
    public void luckySignsShowTheGlzText() throws Exception {
        NoteView note = (NoteView) open(3, 0, NoteView.class);
        assertEquals(cal.getGlz(), note.getText());
        back(note, OptionsForm.class);
    }

    @Test
    public void birthdayStepsSignsThroughTheFourQuarters() throws Exception {
        Emulator.tap(open(3, 1, DateSelectView.class), 180, 615);
        BaseCanvas form = screen(NoteEditForm.class);
        String[] quarter = {"01", "04", "07", "10"};
        for (int step = 0; step <= 8; step++) {
            // 1 January is Capricorn, row 9; a tap switches ascendant and moon sign, every second one the quarter
            String[] row = CalendarFile.loadTable("CE365AWY" + quarter[step / 2 % 4])[9];
            // Even steps show the ascendant, odd steps the moon sign; step 8 wraps back to the
            // first quarter.
            assertEquals("step " + step, row[step % 2], text(form, "noteText"));
            Emulator.tap(form, 300, 127);
        }
        back(form, OptionsForm.class);
    }

    @Test
    public void birthdayOnAZodiacBoundaryPicksItsSign() throws Exception {
        // Two taps right from January reach March.
        pickBirthday(1, 2, 300, 20);
        // 20 March is the last day of Pisces, row 11, in the month Aries starts
        assertEquals(CalendarFile.loadTable("CE365AWY01")[11][0], text(screen(NoteEditForm.class), "noteText"));
    }

    @Test
    public void birthSignShowsItsSixCategories() throws Exception {
        // One tap left from January reaches December.
        pickBirthday(2, 1, 30, 5);
        BaseCanvas view = screen(DayDetailView.class);
        // 5 December is Sagittarius, row 8
        String[] row = CalendarFile.loadTable("CE365AZ")[8];
        // Seven taps pass all six categories and wrap back to the first.
        for (int i = 0; i <= 6; i++) {
            assertEquals("category " + i, row[i % 6], text(view, "detailText"));
            Emulator.tap(view, 300, 127);
        }
        back(view, OptionsForm.class);
    }

    /** Opens row 1 or 2 of entry 3, moves the month with the arrow at x and searches the day. */
    static void pickBirthday(int row, int monthTaps, int arrowX, int day) throws Exception {
        BaseCanvas select = open(3, row, DateSelectView.class);
        // y 74 is the month arrow row; x chooses the left or right arrow.
        taps(select, monthTaps, arrowX, 74);
        tapDay(select, 164, day);
        Emulator.tap(select, 180, 615);
    }

    @Test
    public void pickersAndListsGoBackToTheirCallers() throws Exception {
        back(back(open(3, 1, DateSelectView.class), OptionsForm.class), MainMenu.class);
        // Back from the Myanmar date picker, then row 1 of the same list opens the Gregorian
        // picker.
        MenuTest.select(back(open(4, 0, DatePickerScreen.class), MonthViewScreen.class), 1);
        back(back(screen(MonthView2.class), MonthViewScreen.class), MainMenu.class);
    }

    /** Searches a Myanmar date: year button x, month and moon arrow taps, day of the fortnight. */
    static BaseCanvas findMyanmar(int yearX, int months, int moons, int day, Class type) throws Exception {
        BaseCanvas picker = open(4, 0, DatePickerScreen.class);
        // Rows of the picker: year at y 28, month arrows at y 74, moon-phase arrows at y 120.
        taps(picker, 1, yearX, 28);
        taps(picker, months, 300, 74);
        taps(picker, moons, 300, 120);
        tapDay(picker, 157, day);
        Emulator.tap(picker, 180, 615);
        return screen(type);
    }

    static void assertShows(BaseCanvas canvas, int d, int m, int y) throws Exception {
        MyanmarCalendar shown = (MyanmarCalendar) get(canvas, "dateModel");
        assertEquals(d + "/" + m + "/" + y, shown.getDay() + "/" + shown.getMonth() + "/" + shown.getYear());
        // The Myanmar year shown must match column 0 of the data row for that Gregorian day.
        assertEquals(DayViewTest.row(d, m, y)[0], "" + shown.getMyanmarYear());
        back(canvas, MonthViewScreen.class);
    }

    @Test
    public void myanmarDateOpensItsGregorianDay() throws Exception {
        // 1389 (+10 stops at the last year) Thadingyut full moon 15 is 15 October 2027
        assertShows(findMyanmar(330, 6, 1, 15, DayViewCanvas.class), 15, 9, 2027);
    }

    @Test
    public void searchFindsBothSidesOfTheYearEdge() throws Exception {
        // 1388 Nadaw waning 7 and 8; 1 January 2027 is waning 8
        assertShows(findMyanmar(280, 8, 2, 7, DayViewCanvas.class), 31, 11, 2026);
        assertShows(findMyanmar(280, 8, 2, 8, DayViewCanvas.class), 1, 0, 2027);
    }

    static String named(String[] row) {
        // Set 0 is used here only for its digit conversion.
        TextMetrics f = new TextMetrics(0);
        return f.convert(row[0]) + " \u1001\u102f\u106b\u103d\u1005\u1039 " + CE5thEdition.MM_Month[Integer.parseInt(row[1]) - 1]
            + CE5thEdition.MM_MoonState[Integer.parseInt(row[2]) - 1] + f.convert(row[3]);
    }

    @Test
    public void noMatchNamesTheSupportedRange() throws Exception {
        // 1389 Tabaung lies in 2028, past the data
        NoteView note = (NoteView) findMyanmar(330, 11, 0, 1, NoteView.class);
        // The message must name the first and last days of the data, 1 January 2026 and 31
        // December 2027, and not at its very start.
        assertTrue(note.getText().indexOf(named(DayViewTest.row(1, 0, 2026))) > 0);
        assertTrue(note.getText().indexOf(named(DayViewTest.row(31, 11, 2027))) > 0);
        back(note, MonthViewScreen.class);
    }

    @Test
    public void gregorianDateOpensItsMyanmarDay() throws Exception {
        BaseCanvas picker = open(4, 1, MonthView2.class);
        taps(picker, 1, 280, 28);
        taps(picker, 2, 300, 74);
        tapDay(picker, 164, 20);
        Emulator.tap(picker, 180, 615);
        // Month 2 is zero-based: 20 March 2027.
        assertShows(screen(DayViewCanvas.class), 20, 2, 2027);
    }
}
