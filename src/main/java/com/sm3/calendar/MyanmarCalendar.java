package com.sm3.calendar;

import java.util.Calendar;

import javax.microedition.lcdui.Display;

import unnamed.AddKeyForm;
import unnamed.DateRecordStore;

/**
 * A date model on one Gregorian date (month 0-based) that reads the Myanmar data of that day from
 * the same "CE365" + year rows as CalendarFile, loaded again only when the year changes.
 *
 * A move into a year without a table is ignored, except that a mode-0 model with a Display that
 * would enter a year past CalendarFile's max year with no stored update code shows AddKeyForm
 * (and still does not move). The update code is only ever stored by AddKeyForm.
 */
public final class MyanmarCalendar {
    /** Dragon head direction by column 5: west, north, east, south. */
    private static final String[] DRAGON_NAMES = {"\u1021\u1031\u1014\u102c\u1000\u1039",
        "\u1031\u103b\u1019\u102c\u1000\u1039", "\u1021\u1031\u101b\u103d\u1037", "\u1031\u1010\u102c\u1004\u1039"};
    /** Day kinds by column 4: good day, bad day; kind 2 is both. */
    private static final String[] DAY_KINDS = {"\u101b\u1000\u1039\u1031\u1000\u102c\u1004\u1039\u1038",
        "\u101b\u1000\u1039\u1006\u102d\u102f\u1038"};
    /** Weekday names from Sunday, as DayView's. */
    private static final String[] WEEKDAY_NAMES = {"\u1010\u1014\u1002\u1064\u1031\u106b\u103c",
        "\u1010\u1014\u101c\u1064\u102c", "\u1021\u1002\u1064\u102b", "\u1017\u102f\u1012\u1076\u101f\u1030\u1038",
        "\u107e\u1000\u102c\u101e\u1015\u1031\u1010\u1038", "\u1031\u101e\u102c\u107e\u1000\u102c", "\u1005\u1031\u1014"};

    /**
     * Only mode 0 can show AddKeyForm from moveTo.
     */
    private final int mode;
    /** AddKeyForm's mode: 1 returns to CalendarCanvas, 2 to MonthViewCanvas. */
    private final int from;
    private Display display;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Null while the placed year has no rows. The day getters then fall back to 0, 3 or "".
     */
    private String[][] table;
    private int day, month, year;
    /**
     * returnYear 0 means saveDate was never called.
     */
    private int returnDay, returnMonth, returnYear;

    /** Mode 1 (the search screens) never shows the key prompt. */
    public MyanmarCalendar(int day, int month, int year, int mode) {
        this(mode);
        setDate(day, month, year);
    }

    /** Keeps the display for the key prompt, which then returns to CalendarCanvas. */
    public MyanmarCalendar(Display display, int day, int month, int year, int mode) {
        this.mode = mode;
        this.from = 1;
        this.display = display;
        setDate(day, month, year);
    }

    /** An empty model; the first setDate places it. */
    public MyanmarCalendar(int mode) {
        this.mode = mode;
        this.from = 2;
    }

    /**
     * The first call places the model on any date, a year without data included; later calls
     * are moves.
     */
    public final void setDate(int day, int month, int year) {
        // year 0 marks a model that has not been placed. The first date is applied even when load
        // returns null.
        if (this.year == 0) {
            table = load(year);
            apply(day, month, year);
        } else {
            moveTo(day, month, year);
        }
    }

    public final void setDisplay(Display display) {
        this.display = display;
    }

    /** The date the key prompt's Cancel returns to; without one it returns to this model's date. */
    public final void saveDate(int day, int month, int year) {
        returnDay = day;
        returnMonth = month;
        returnYear = year;
    }

    public final int getDay() { return day; }

    public final int getMonth() { return month; }

    public final int getYear() { return year; }

    /** 1 = Sunday ... 7 = Saturday. */
    public final int getWeekday() { return calendar.get(Calendar.DAY_OF_WEEK); }

    /** Myanmar year, column 0. */
    public final int getMyanmarYear() { return code(0); }

    /** Myanmar month 1-16, column 1: an index + 1 into CE5thEdition.MM_Month. */
    public final int getMyanmarMonth() { return code(1); }

    /** Column 2 - 1: 0 new moon, 1 full moon, 2 waxing, 3 waning. */
    public final int getDayType() { return code(2) - 1; }

    /** Day of the fortnight 1-15, column 3. */
    public final int getDayPhase() { return code(3); }

    /** Dragon head direction 0-3, column 5. */
    public final int getDragon() { return code(5); }

    /** Day kind, column 4: 0 or 1 one kind, 2 both, 3 none (also for a day without data). */
    public final int getHolidayIndex() { return row(day) == null ? 3 : code(4); }

    public final String[] getHolidays() {
        int kind = getHolidayIndex();
        // Kind 2 returns both names in DAY_KINDS. Kind 3 maps through name to a single empty
        // string.
        return kind == 2 ? DAY_KINDS : new String[] {name(DAY_KINDS, kind)};
    }

    /** Holiday codes of column 6 (CE5thEdition.Holiday indexes), or null when there are none. */
    public final int[] getEventArray() { return holidays(row(day)); }

    /** The holiday names joined by " ". */
    public final String getEventText() {
        int[] codes = getEventArray();
        StringBuffer text = new StringBuffer();
        for (int i = 0; codes != null && i < codes.length; i++)
            text.append(i > 0 ? " " : "").append(CE5thEdition.Holiday[codes[i]]);
        return text.toString();
    }

    public final String getDragonName() { return row(day) == null ? "" : name(DRAGON_NAMES, getDragon()); }

    public final String getDateString() { return day + " " + CE5thEdition.Month[month] + " " + year; }

    public final String getMonthName() { return name(CE5thEdition.MM_Month, getMyanmarMonth() - 1); }

    public final String getDayTypeName() { return name(CE5thEdition.MM_MoonState, getDayType()); }

    /**
     * DAY_OF_WEEK runs from 1 to 7, so Sunday reads index 0.
     */
    public final String getWeekdayName() { return WEEKDAY_NAMES[getWeekday() - 1]; }

    public final String[] getEventTexts() { return CE5thEdition.Holiday; }

    /** Each day's holiday codes, or null, at [day - 1] for the days of the month. */
    public final int[][] buildGrid() {
        int[][] grid = new int[CalendarFile.daysInMonth(month, year)][];
        for (int d = 1; d <= grid.length; d++)
            grid[d - 1] = holidays(row(d));
        return grid;
    }

    /** Moves n days, back when negative, across months and years. */
    public final void advanceDays(int n) {
        // The sum starts from the 1st of the month, so day - 1 + n days are added: 30 January + 5
        // gives 1 January + 34 days, which is 4 February. The long constant keeps the product in
        // long.
        calendar.set(Calendar.DATE, 1);
        calendar.setTime(new java.util.Date(calendar.getTime().getTime() + (day - 1 + n) * 86400000L));
        moveTo(calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
    }

    /** Moves n months, the day clamped to the new month. */
    public final void addMonths(int n) {
        // Counts months from year 0 so that / and % split them again. For example, 2020, month 0
        // and n = -1 give 24239, which is month 11 of 2019.
        int m = year * 12 + month + n;
        moveTo(day, m % 12, m / 12);
    }

    private void moveTo(int day, int month, int year) {
        // Within the same year the table is kept and nothing is loaded.
        if (year != this.year) {
            String[][] t = load(year);
            if (t == null) {
                if (mode == 0 && display != null && year > CE5thEdition.getCalendarFileController().getMaxYear()
                        && new DateRecordStore().loadMatching(year) == 0) {
                    // Without a saved date, Cancel returns to the date the model is on now.
                    boolean saved = returnYear > 0;
                    display.setCurrent(new AddKeyForm(display, saved ? returnDay : this.day, saved ? returnMonth : this.month,
                            saved ? returnYear : this.year, day, month, year, from));
                }
                // advanceDays may have moved the Calendar already
                apply(this.day, this.month, this.year);
                return;
            }
            table = t;
        }
        apply(day, month, year);
    }

    private void apply(int day, int month, int year) {
        int max = CalendarFile.daysInMonth(month, year);
        // Clamps as CalendarFile.setDate does, so 31 January moved by one month gives 28 or 29
        // February.
        this.day = day > max ? max : day;
        this.month = month;
        this.year = year;
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, this.day);
    }

    /** The rows of the year's table, or null when the year has none (a missing file has no rows). */
    private static String[][] load(int year) {
        String[][] t = CalendarFile.loadTable("CE365" + year);
        // An empty table is treated like a missing file, so such a year counts as a year without
        // data.
        return t == null || t.length == 0 ? null : t;
    }

    private String[] row(int d) {
        // The row index uses the model's month and year, so d must be a day of the current month.
        return table == null ? null : table[CalendarFile.dayOfYear(d, month, year) - 1];
    }

    /** Column col of the day's row as an int; 0 when it is empty or the day has no data. */
    private int code(int col) {
        String[] r = row(day);
        return r == null || r[col].length() == 0 ? 0 : Integer.parseInt(r[col]);
    }

    private static int[] holidays(String[] r) {
        // An empty column 6 splits to null, so a day with no holidays gives null, not an empty
        // array.
        String[] list = r == null ? null : CalendarFile.split(r[6], ",");
        if (list == null)
            return null;
        int[] codes = new int[list.length];
        for (int i = 0; i < list.length; i++)
            codes[i] = Integer.parseInt(list[i]);
        return codes;
    }

    /** names[index], or "" for a day without data. */
    private static String name(String[] names, int index) {
        return index < 0 || index >= names.length ? "" : names[index];
    }
}
