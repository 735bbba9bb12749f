/*
 * Drives the main menu through the running emulator. Each test opens the menu by tapping the day
 * view's bar on a fixed date, picks a row with key presses and waits for the screen that row leads
 * to. It then compares each shown text with what the shared CalendarFile returns for it. Class
 * setup reuses DayViewTest's setup before it takes the app's CalendarFile and DayView. The display
 * is shared across tests, so every test reopens the menu instead of relying on the screen a
 * previous test left. checkTexts opens a list's rows in turn, comparing each note and tapping back
 * to the same list.
 */
package com.sm3.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BaseCanvas;
import unnamed.Emulator;

/** The main menu's entries, opened from the day view's bar behind the licence check. */
public class MenuTest {

    /**
     * The app's calendar data controller, read through CE5thEdition; the tests use it as the
     * source of every expected text.
     */
    private static CalendarFile cal;
    private static DayView day;

    @BeforeClass
    public static void behindTheCheck() throws Exception {
        // DayViewTest's setup has to run first so the emulator and day view are in the state that
        // DayViewTest's tests use, and only then are the controller and view fetched.
        DayViewTest.behindTheCheck();
        cal = CE5thEdition.getCalendarFileController();
        day = CE5thEdition.getDayView();
    }

    /**
     * Sets the day view to day 5, month 0, 2027 through DayViewTest.showOn and taps the bar at
     * (315, 615). It waits for MainMenu and paints it once, as the display would before the user
     * presses anything.
     */
    static MainMenu openMenu() throws Exception {
        DayViewTest.showOn(day, 5, 0, 2027);
        Emulator.tap(day, 315, 615);
        MainMenu menu = (MainMenu) Emulator.await(MainMenu.class);
        Emulator.paint(menu);
        return menu;
    }

    /** Moves a list to its row with the arrow keys and activates it with FIRE. */
    static void select(BaseCanvas list, int row) {
        // Twelve presses of -1 come first, so the count of -2 presses that follows is measured
        // from the same start whatever row had focus before.
        for (int i = 0; i < 12; i++) Emulator.key(list, -1);
        for (int i = 0; i < row; i++) Emulator.key(list, -2);
        Emulator.key(list, -5);
    }

    /** Opens each row of a list screen and checks its note, then goes back to the list. */
    static void checkTexts(BaseCanvas list, String[] texts) throws Exception {
        // The order of texts must match the list's row order, because row i is compared with
        // texts[i].
        for (int row = 0; row < texts.length; row++) {
            select(list, row);
            NoteView note = (NoteView) Emulator.await(NoteView.class);
            assertEquals(texts[row], note.getText());
            Emulator.paint(note);
            Emulator.tap(note, 300, 615);
            // The same list object must come back after the tap at (300, 615), so the next select
            // in the loop acts on the screen that is really current.
            assertSame(list, Emulator.await(list.getClass()));
        }
    }

    @Test
    public void todayReturnsToTodaysDate() throws Exception {
        // Row 0 goes back to the day view, and the controller's day must equal the system
        // calendar's day of the month, although openMenu had moved it to day 5.
        select(openMenu(), 0);
        assertSame(day, Emulator.await(DayView.class));
        assertEquals(Calendar.getInstance().get(Calendar.DATE), cal.getCurrentDay());
    }

    @Test
    public void yearDosAndDontsShowTheirFiveTexts() throws Exception {
        // Row 1 opens YearNoteForm, whose five rows are expected in the order of the five getters
        // below.
        select(openMenu(), 1);
        BaseCanvas form = (BaseCanvas) Emulator.await(YearNoteForm.class);
        Emulator.paint(form);
        checkTexts(form, new String[] {cal.getWyDo(), cal.getWyDoNot(), cal.getCdaTd(), cal.getDoIt(), cal.getDoNotIt()});
        // The same tap at (300, 615) that leaves a note also leaves the form, which returns to the
        // main menu.
        Emulator.tap(form, 300, 615);
        Emulator.await(MainMenu.class);
    }

    @Test
    public void auspiciousDaysShowTheirEightTexts() throws Exception {
        // Row 2 opens InfoCategoryView with eight rows, matched one to one with the getters in
        // checkTexts.
        select(openMenu(), 2);
        BaseCanvas view = (BaseCanvas) Emulator.await(InfoCategoryView.class);
        Emulator.paint(view);
        checkTexts(view, new String[] {cal.getWgd(), cal.getHwd(), cal.getOaamd(), cal.getLd(), cal.getBhdwd(),
            cal.getFgd(), cal.getHctd(), cal.getGsrt()});
    }

    @Test
    public void aseanHolidaysByCountryAndByMonth() throws Exception {
        // Row 5 opens HomeMenuScreen, and its row 0 opens a DayViewScreen listing holidays by
        // country.
        select(openMenu(), 5);
        BaseCanvas home = (BaseCanvas) Emulator.await(HomeMenuScreen.class);
        Emulator.paint(home);
        select(home, 0);
        BaseCanvas countries = (BaseCanvas) Emulator.await(DayViewScreen.class);
        Emulator.paint(countries);
        // The expected text is taken for 2027 before the 2028 call, so the check below shows the
        // screen still matches after that call failed.
        String first = cal.getAseanHolidayText(0, 2027);
        // Asking for a year without a table leaves the loaded year's text as it was
        try {
            cal.getAseanHolidayText(0, 2028);
        } catch (ArrayIndexOutOfBoundsException noTable) {
        }
        checkTexts(countries, new String[] {first});
        Emulator.tap(countries, 300, 615);
        assertSame(home, Emulator.await(HomeMenuScreen.class));
        // Down also moves the focus off this screen's list, so the second row is tapped twice
        Emulator.tap(home, 180, 160);
        Emulator.tap(home, 180, 160);
        BaseCanvas months = (BaseCanvas) Emulator.await(DayViewScreen.class);
        // The months list must be a new DayViewScreen object, not the countries screen reused.
        assertEquals(false, months == countries);
        Emulator.paint(months);
        // The expected January text is built for 2027 with a fresh TextMetrics(0) and compared
        // with the list's only checked row.
        String january = cal.getMonthHolidayText(0, 2027, new unnamed.TextMetrics(0));
        checkTexts(months, new String[] {january});
    }

    @Test
    public void helpRegisterAndAbout() throws Exception {
        // Rows 6, 7 and 8 are checked in one pass, each returning to MainMenu before the next
        // select.
        MainMenu menu = openMenu();
        select(menu, 6);
        NoteView help = (NoteView) Emulator.await(NoteView.class);
        assertEquals(true, help.getText().length() > 100);
        Emulator.paint(help);
        Emulator.tap(help, 300, 615);
        select((BaseCanvas) Emulator.await(MainMenu.class), 7);
        SerialEntryForm form = (SerialEntryForm) Emulator.await(SerialEntryForm.class);
        // backCommand is read through reflection, and the form's own Command object is fired
        // through commandAction, since the form is not a BaseCanvas the tap helper could drive.
        java.lang.reflect.Field back = SerialEntryForm.class.getDeclaredField("backCommand");
        back.setAccessible(true);
        form.commandAction((javax.microedition.lcdui.Command) back.get(form), form);
        select((BaseCanvas) Emulator.await(MainMenu.class), 8);
        NoteView about = (NoteView) Emulator.await(NoteView.class);
        // The about note must be exactly this two-line text.
        assertEquals("Acme\n01000000", about.getText());
    }
}
