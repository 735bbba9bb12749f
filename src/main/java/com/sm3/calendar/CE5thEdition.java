/*
 * Runs the MIDlet that starts the calendar application. The constructor fills the static string
 * tables that the screens read, and it stores the MIDlet in a static field so that call and exit
 * can reach platform services from anywhere. Static slots hold the shared menu, day view, month
 * view and a lazily created CalendarFile, so screens can find each other without passing
 * references around. startApp hands the Display to a SplashCanvas. From that point each screen
 * drives the navigation.
 */
package com.sm3.calendar;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.DeviceKey;

public class CE5thEdition extends MIDlet {

    public static final int DAY_VIEW = 0;
    /**
     * Some constants share values: DAY_VIEW and MONTH_VIEW are both 0, and LIST_MENU equals NOTE.
     * A value alone cannot tell these constants apart.
     */
    public static final int MONTH_VIEW = 0;
    public static final int NOTE = 1;
    public static final int ASEAN = 2;
    public static final int MENU = 3;
    public static final int LIST_MENU = 1;
    public static final int BACK = 2;
    public static final int BIRTHDAY_GoodLUCK = 1;
    public static final int BIRTHDAY_ZODIAC = 2;
    public static final int cmdSearch = 1;
    /**
     * Has the same 50 pixels that DayViewCanvas uses for the height of its bottom bar and for its
     * offset from the bottom edge.
     */
    public static final int barHeight = 50;
    public static String[] Eng_MonthName;
    public static String[] MM_MoonState;
    public static String[] MM_Month;
    public static String[] Holiday;
    public static String[] CountryName;
    public static String[] Month;
    public static CalendarNotes note;
    public static String menuTitle;
    public static String mmFontYearTitle;
    /**
     * Set in the constructor and cleared in destroyApp. call and exit dereference it, so they work
     * only between those two points.
     */
    private static MIDlet midlet;
    private int counter = 0;

    public static DeviceKey security;
    private static MainMenu menu;
    private static DayView dayView;
    private static MonthView monthView;
    private static CalendarFile calendarFiles;

    public CE5thEdition() {
        note = new CalendarNotes(1, 2013);
        // Twelve entries, with January at index 0. DayViewCanvas indexes this table with the
        // model's getMonth() and no offset, so that value must be 0 to 11.
        Eng_MonthName = new String[]
                {
                        "January",
                        "February",
                        "March",
                        "April",
                        "May",
                        "June",
                        "July",
                        "August",
                        "September",
                        "October",
                        "November",
                        "December",};
        // Four entries. DayViewCanvas indexes this table directly with getDayType(), so that value
        // must be 0 to 3.
        MM_MoonState = new String[]
                {
                        "\u101c\u1000\u103c\u101a\u1039", "\u101c\u103b\u1015\u100a\u1039\u1037",
                        "\u101c\u1006\u1014\u1039\u1038", "\u101c\u1006\u102f\u1010\u1039",};
        // DayViewCanvas reads this table at the Myanmar month - 1, so month 1 maps to the first entry
        // and the table must cover every month the model can return.
        MM_Month = new String[]
                {
                        "\u1010\u1014\u1039\u1001\u1030\u1038", "\u1000\u1006\u102f\u1014\u1039",
                        "\u1014\u101a\u102f\u1014\u1039", "\u1040\u102b\u1006\u102d\u102f",
                        "\u1040\u102b\u1031\u1001\u102b\u1004\u1039", "\u1031\u1010\u102c\u1039\u101e\u101c\u1004\u1039\u1038",
                        "\u101e\u102e\u1010\u1004\u1039\u1038\u1000\u103c\u103a\u1010\u1039",
                        "\u1010\u1014\u1039\u1031\u1006\u102c\u1004\u1039\u1019\u102f\u1014\u1039\u1038",
                        "\u1014\u1010\u1039\u1031\u1010\u102c\u1039", "\u103b\u1015\u102c\u101e\u102d\u102f",
                        "\u1010\u1015\u102d\u102f\u103f\u1010\u103c\u1032", "\u1010\u1031\u1015\u102b\u1004\u1039\u1038",
                        "\u1015-\u1040\u102b\u1006\u102d\u102f", "\u1012\u102f-\u1040\u102b\u1006\u102d\u102f",
                        "\u1031\u106b\u103d\u102c\u1004\u1039\u1038\u1010\u1014\u1039\u1001\u1030\u1038",
                        "\u1031\u106b\u103d\u102c\u1004\u1039\u1038\u1000\u1006\u102f\u1014\u1039"
                };
        Holiday = new String[]// Total-20
                {
                        "\u101c\u103c\u1010\u1039\u101c\u1015\u1039\u1031\u101b\u1038\u1031\u1014 \u1037",
                        "\u103b\u1015\u100a\u1039\u1031\u1011\u102c\u1004\u1039\u1005\u102f\u1031\u1014 \u1037",
                        "\u1031\u1010\u102c\u1004\u1039\u101e\u1030\u101c\u101a\u1039\u101e\u1019\u102c\u1038\u1031\u1014 \u1037",
                        "\u1010\u1031\u1015\u102b\u1004\u1039\u1038\u1015\u103c\u1032\u1031\u1010\u102c\u1039",
                        "\u1010\u1015\u1039\u1019\u1031\u1010\u102c\u1039\u1031\u1014 \u1037",
                        "\u101e\u107e\u1000\u1064\u1014\u1039\u1021\u107e\u1000\u102d\u1033\u1031\u1014 \u1037",
                        "\u101e\u107e\u1000\u1064\u1014\u1039\u1021\u1000\u103a\u1031\u1014 \u1037",
                        "\u101e\u107e\u1000\u1064\u1014\u1039\u1021\u107e\u1000\u1010\u1039\u1031\u1014 \u1037",
                        "\u101e\u107e\u1000\u1064\u1014\u1039\u1021\u1010\u1000\u1039\u1031\u1014 \u1037",
                        "\u106b\u103d\u1005\u1039\u1006\u1014\u1039\u1038\u1010\u1005\u1039\u101b\u1000\u1039\u1031\u1014 \u1037",
                        "\u106b\u103d\u1005\u1039\u101e\u1005\u1039\u1000\u1030\u1038\u101b\u1036\u102f\u1038\u1015\u102d\u1010\u1039\u101b\u1000\u1039",
                        "\u1021\u101c\u102f\u1015\u1039\u101e\u1019\u102c\u1038\u1031\u1014 \u1037",
                        "\u1031\u100a\u102c\u1004\u1039\u1031\u101b\u101e\u103c\u1014\u1039\u1038\u1015\u103c\u1032\u1031\u1010\u102c\u1039",
                        "\u1013\u1019\u107c\u1005\u107e\u1000\u102c\u1031\u1014 \u1037",
                        "\u1021\u102c\u1007\u102c\u1014\u100a\u1039\u1031\u1014 \u1037",
                        "\u1021\u1018\u102d\u1013\u1019\u107c\u102c\u1031\u1014 \u1037",
                        "\u1010\u1014\u1039\u1031\u1006\u102c\u1004\u1039\u1010\u102d\u102f\u1004\u1039\u1015\u103c\u1032\u1031\u1010\u102c\u1039",
                        "\u1021\u1019\u103a\u102d\u1033\u1038\u101e\u102c\u1038\u1031\u1014 \u1037",
                        "\u1001\u101b\u1005\u1065\u1019\u1010\u1039\u1031\u1014 \u1037",
                        "\u1000\u101b\u1004\u1039\u106b\u103d\u1005\u1039\u101e\u1005\u1039\u1000\u1030\u1038\u1031\u1014 \u1037"};
        // Twelve entries in the same order as Eng_MonthName, so both tables use the same
        // zero-based month index.
        Month = new String[]
                {
                        "\u1007\u1014\u1039\u1014\u1040\u102b\u101b\u102e",
                        "\u1031\u1016\u1031\u1016\u102c\u1039\u1040\u102b\u101b\u102e",
                        "\u1019\u1010\u1039",
                        "\u1027\u103b\u1015\u102e",
                        "\u1031\u1019",
                        "\u1007\u103c\u1014\u1039",
                        "\u1007\u1030\u101c\u102f\u102d\u1004\u1039",
                        "\u107e\u101e\u1002\u102f\u1010\u1039",
                        "\u1005\u1000\u1039\u1010\u1004\u1039\u1018\u102c",
                        "\u1031\u1021\u102c\u1000\u1039\u1010\u102d\u102f\u1018\u102c",
                        "\u106b\u102d\u102f\u1040\u1004\u1039\u1018\u102c",
                        "\u1012\u102e\u1007\u1004\u1039\u1018\u102c"
        };
        // Must happen in the constructor, before any screen can reach call or exit, because those
        // static methods have no other route to platformRequest and notifyDestroyed.
        midlet = this;
        security = new DeviceKey(6, false, 0);
    }

    /**
     * Each of these slots holds one shared instance per screen type. A getter returns null until
     * its setter has run, and a later set replaces the earlier instance.
     */
    public static MainMenu getMenu() {
        return menu;
    }

    public static void setMenu(MainMenu m) {
        menu = m;
    }

    public static DayView getDayView() {
        return dayView;
    }

    public static void setDayView(DayView v) {
        dayView = v;
    }

    public static MonthView getMonthView() {
        return monthView;
    }

    public static void setMonthView(MonthView v) {
        monthView = v;
    }

    /**
     * Builds a tel: URI by plain concatenation, so a null number becomes "tel:null". A
     * ConnectionNotFoundException is swallowed, so the caller gets no signal that the call failed.
     */
    public static void call(String number) {
        try {
            midlet.platformRequest("tel:" + number);
        } catch (ConnectionNotFoundException e) {
            // calling is not supported on this device; ignore
        }
    }

    /**
     * Creates the controller on the first call. Every later call returns that same instance.
     */
    public static CalendarFile getCalendarFileController() {
        if (calendarFiles == null) {
            calendarFiles = new CalendarFile();
        }
        return calendarFiles;
    }

    /**
     * After notifyDestroyed the platform does not call destroyApp, so midlet is not cleared on
     * this path.
     */
    public static void exit() {
        midlet.notifyDestroyed();
    }

    /**
     * The platform calls startApp again when it resumes a paused MIDlet. Each call builds a new
     * SplashCanvas, so the splash shows on every resume.
     */
    public void startApp() {
    	Display display = Display.getDisplay(this);
        new SplashCanvas(display).showSplash();
    }
    

    public void pauseApp() {
    }

    /**
     * After this, call and exit would dereference a null midlet, so neither may run once the
     * MIDlet is destroyed.
     */
    public void destroyApp(boolean unconditional) {
        midlet = null;
    }
}
