/*
 * Lets the user choose a Myanmar year, month, moon phase and day slot, then finds the matching
 * Gregorian date and opens a DayViewCanvas on it. The constructor stacks the pickers, a header and
 * a day grid in the ItemListScreen, and adds a 50-pixel SegmentedBar across the bottom that is
 * painted after the list and hit-tested on every press. Changing the month picker rebuilds the day
 * grid for that month and the spinner's current year. Option 1 runs the search: it picks one of
 * two Gregorian windows around the chosen year and walks it one day at a time until all four
 * fields match. When nothing matches, it shows a NoteView giving the supported range.
 */
package com.sm3.calendar;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.ActionListener;
import unnamed.Callback;
import unnamed.GlyphRenderer;
import unnamed.ItemListScreen;
import unnamed.NumberGrid;
import unnamed.NumberSpinner;
import unnamed.SegmentedBar;
import unnamed.SeparatorItem;
import unnamed.SpinChoice;
import unnamed.TextLabel;
import unnamed.TextMetrics;
import unnamed.Widget;

public final class DatePickerScreen extends ItemListScreen implements
        OptionSelectListener, ActionListener {

    /**
     * Decimal text of the calendar file's Myanmar year limits, parsed back to ints for the year
     * spinner.
     */
    private String minYearText;
    private String maxYearText;
    
    /**
     * Four labels for the moon picker; their order fixes the index-to-day-type mapping in
     * onOptionSelected.
     */
    private String[] moonStateNames;
    
    private Image[] barImages; 

    /**
     * Fetched at field initialisation, so it is ready before the constructor body reads the year
     * limits.
     */
    private CalendarFile calendarFile = CE5thEdition.getCalendarFileController();
    
    /**
     * Bottom option-bar zone stored as left, top, right, bottom, set in the constructor from the
     * full screen size.
     */
    private int[] hitBounds;
    
    /**
     * Set to 1 while a press outside the bar has been passed to the list, so the matching release
     * is passed too; reset to 0 on that release.
     */
    private int pressedOutside;
    
    private SegmentedBar optionBar;
    
    private int mode;
    private int width, height;
    
    private NumberSpinner yearPicker;

    private TextLabel pickerGap;

    private SeparatorItem headerLabel;
    
    private SpinChoice monthPicker;
    private SpinChoice moonPicker;
    private NumberGrid dayGrid;
    
    public DatePickerScreen(Display display, Callback returnTo,
            GlyphRenderer theme, String[] labels, int mode, int unused) {
        
        super(display, returnTo, theme, null, mode, 0);
        
        this.mode = mode;
        
        // The full screen size drives every widget width, the grid height and the option-bar
        // position.
        width = getFullWidth();
        height = getFullHeight();
        
        moonStateNames = new String[] {
                "\u101c\u1006\u1014\u1039\u1038",
                "\u101c\u103b\u1015\u100a\u1039\u1037",
                "\u101c\u1006\u102f\u1010\u1039",
                "\u101c\u1000\u103c\u101a\u1039"
        };
        
        // The minimum and maximum Myanmar years become the spinner's range.
        minYearText = Integer.toString(calendarFile.getMinMyanmarYear());
        maxYearText = Integer.toString(calendarFile.getMaxMyanmarYear());
        
        TextLabel topGap = new TextLabel(width, 
                7, 0, 0,
                mode, orientation);
        
        yearPicker = new NumberSpinner(Integer.parseInt(minYearText),
                Integer.parseInt(maxYearText), width,
                0, 0, mode, orientation, true);
                
        pickerGap = new TextLabel(width,
                4, 0, 0, mode, orientation);
        
        monthPicker = new SpinChoice(null, width, mode,
                CE5thEdition.MM_Month, orientation);
        
        moonPicker = new SpinChoice(null, width,
                mode, moonStateNames, orientation);
        
        headerLabel = new SeparatorItem(width, 16, 0, 0,
                2, 0xb91317,
                orientation);
        
        // The grid's height leaves room for the pickers and header above it, 95 + 11 pixels.
        dayGrid = new NumberGrid(0, 0, width, height - 95 - 11,
                0, 0, mode, orientation);
        
        // Widgets are laid out top to bottom in this order; the same pickerGap instance fills both
        // spacer slots.
        setItems(new Widget[] {
                topGap,
                yearPicker,
                pickerGap,
                monthPicker,
                pickerGap,
                moonPicker,
                headerLabel,
                dayGrid
        });
        
        bodyGradient = new int[] { 0xf8f8f8, 0x817f80 };
        
        barImages = new Image[3];
        hitBounds = new int[4];
        
        // area covered by the option bar at the bottom
        hitBounds[0] = 0;
        // Example: on a 320-pixel-tall screen the bar zone spans y 270 up to 319.
        hitBounds[1] = height - 50;
        hitBounds[2] = width;
        hitBounds[3] = height;
        
        // Only month-picker events change anything in onAction; moon-picker events reach it and
        // are ignored.
        monthPicker.setListener(this);
        moonPicker.setListener(this);
        
        // Images must be loaded before the bar is built, because the bar takes them as constructor
        // arguments.
        loadImages();
        
        optionBar = new SegmentedBar(width, 50,
                barImages[0], barImages[1], barImages[2], this);

        optionBar.setBgColor(0xb91317);
        optionBar.setFgColor(0xce5961);
        optionBar.setCalendar(this);
    }
    
    private void loadImages() {
        try {
            Image temp;
            
            temp = Image.createImage("/res/image/monthview/Option-Bar.png");
            // Takes a 33 by 50 pixel region that starts 35 pixels in from the left edge of the
            // sheet.
            barImages[0] = Image.createImage(temp, 35, 0, 33, 50,
                    Sprite.TRANS_NONE);
            
            barImages[1] = Image.createImage("/res/image/search.png");
            
            temp = Image.createImage("/res/image/noteView/spinbtn.png");
            barImages[2] = Image.createImage(temp, 0, 0, 46, 42,
                    Sprite.TRANS_NONE);
        }
        catch (IOException ex) {
            // An IOException stops loading, so the failing image and any after it stay null when
            // handed to the SegmentedBar.
            ex.printStackTrace();
        }
    }

    protected void paint(Graphics g) {
        // The list paints first, so the bar drawn at height - 50 covers the bottom of the list.
        super.paint(g);
        optionBar.paint(g, 0, height - 50, 0, 0);
    }
    
    protected void onPointerPressed(int x, int y) {
        // x is tested inclusively at both edges; y includes the top edge and excludes the bottom
        // one.
        boolean isInBounds = x >= hitBounds[0] && x <= hitBounds[2]
                && y >= hitBounds[1] && y < hitBounds[3];
        
        // presses on the option bar are handled by the bar only
        if (!isInBounds) {
            super.onPointerPressed(x, y);
            pressedOutside = 1;
        }
        
        // The bar hit-tests every press, inside or outside its zone, and decides for itself
        // whether it was hit.
        optionBar.hitTest(x, y);
    }
    
    protected void onPointerDragged(int x, int y) {
        super.onPointerDragged(x, y);
    }
    
    protected void onPointerReleased(int x, int y) {
        // A release reaches the list only when its press did, which keeps the list's press and
        // release paired.
        if (pressedOutside == 1)
        {
            super.onPointerReleased(x, y);
            pressedOutside = 0;
        }
        
        // Clears the bar highlight set by hitTest on every release, wherever it happens.
        optionBar.clearSelection();
    }
    
    public void onAction(Widget widget, boolean pressed, boolean moved) {
        // Only a finished month choice, neither pressed nor moved, rebuilds the grid.
        if (widget == monthPicker) {    
            if (!pressed && !moved)
                dayGrid.initCells(
                        monthPicker.getSelectedIndex(),
                        yearPicker.getValue());
        }
    }
    
    public void onOptionSelected(int action) {
        // -1 means no segment was chosen. Option 0 opens the shared DayView and option 2 returns
        // through notifyNavigator.
        if (action == -1)
            return;
        
        switch (action) {
        case 0:
            DayView dayView = CE5thEdition.getDayView();
            dayView.show();
            break;
        case 1:
            DayViewCanvas canvas;
            MyanmarCalendar temp = null;
            
            int timeType = 0;
            
            int year = yearPicker.getValue();
            int slot = dayGrid.getSelectedCell();
            // The picker index is zero-based, while the month compared with getMyanmarMonth is
            // one-based.
            int month = monthPicker.getSelectedIndex() + 1;
            
            // Converts the picker index to the day-type code the calendar reports: indices 0, 1, 2
            // and 3 map to 2, 1, 3 and 0. Any other index keeps 0.
            switch (moonPicker.getSelectedIndex()) {
            case 3:
                timeType = 0;
                break;
            case 1:
                timeType = 1;
                break;
            case 0:
                timeType = 2;
                break;
            case 2:
                timeType = 3;
                break;
            }
        
            // decides whether the search starts in the previous Gregorian year
            boolean isForward = false;
            
            // At or above the file's last Myanmar year, the window starting in year + 639 is not
            // tried.
            if (year >= calendarFile.getMaxMyanmarYear())
                isForward = true;
            
            if (!isForward) {
                // The walk's date is built from day 1, month 0 of Gregorian year year + 639 (2014
                // for year 1375), and its Myanmar date is read first.
                temp = new MyanmarCalendar(
                        1, 0, year + 639, 1);
                
                // months 13 and 14 are compared as month 4
                int compareMonth = month;
                if (compareMonth == 13 || compareMonth == 14)
                    compareMonth = 4;
                
                // A wanted month earlier than this date's month lies before it in the Gregorian
                // year, so the earlier window is searched instead.
                if (compareMonth < temp.getMyanmarMonth())
                    isForward = true;
                else if (compareMonth == temp.getMyanmarMonth()) {
                    if (timeType == temp.getDayType()) {
                        // With the same month and day type, a slot below the date's day number
                        // lies earlier; for example, slot 3 against phase 5 sets isForward.
                        if (slot < temp.getDayPhase())
                            isForward = true;
                    }
                    else {
                        // A month runs waxing (2), full moon (1), waning (3), new moon (0). A
                        // wanted type earlier than the new-year date's type sets isForward.
                        switch (temp.getDayType()) {
                        // Example: the date falls on new moon (0) and the wanted type is waxing
                        // (2), so the wanted day comes earlier in the month.
                        case 0:
                            if (timeType == 2
                                    || timeType == 1
                                    || timeType == 3)
                                isForward = true;
                            break;
                            
                        case 1:
                            // With a full-moon date, only a waxing wanted day lies earlier.
                            if (timeType == 2)
                                isForward = true;
                            break;
                            
                        // With a waning date, waxing and full-moon wanted days lie earlier.
                        case 3:
                            if (timeType == 2
                                    || timeType == 1
                                    || timeType == 3)
                                isForward = true;
                            break;
                        }
                    }
                }
            }
            
            if (isForward) {
                // At or below the first Myanmar year, no earlier window is searched: temp stays
                // null and the miss message is shown. Otherwise the walk starts from day 17, month
                // 3 of Gregorian year year + 638.
                temp = (year <= calendarFile.getMinMyanmarYear()) ? null
                        : new MyanmarCalendar(17, 3, year + 638, 1);
            }
            
            MyanmarCalendar match = null;
            
            if (temp != null) {
                // Each pass compares Myanmar year, month, day type and day number. The earlier
                // window ends at day 31, month 11, and the later one at day 16, month 3.
                while (true) {
                    if (temp.getMyanmarYear() == year
                            && temp.getMyanmarMonth() == month
                            && temp.getDayType() == timeType
                            && temp.getDayPhase() == slot) {
                        // The walk stops here, so match keeps the date it matched and advanceDays
                        // is not called on it again.
                        match = temp;
                        break;
                    }
                    
                    if (isForward) {
                        if (temp.getMonth() == 11
                                && temp.getDay() == 31)
                            break;
                    }
                    else {
                        if (temp.getMonth() == 3
                                && temp.getDay() == 16)
                            break;
                    }
                    
                    // Moves temp forward in place; no new calendar object is made per day.
                    temp.advanceDays(1);
                }
            }
            
            if (match == null) {
                String tmp = "";
                
                // Fixed Myanmar text, followed by the first and last supported dates.
                tmp = "\u1031\u1000\u103a\u1038\u1007\u1030\u1038\u103b\u1015\u1033\u104d \u103b\u1019\u1014\u1039\u1019\u102c \u101b\u1000\u1039 \u104a \u101c \u104a \u106b\u103d\u1005\u1039\u1010\u102d\u102f\u103f\u1000\u102d\u102f \u1019\u103d\u1014\u1039\u1000\u1014\u1039\u1005\u103c\u102c \u103b\u1016\u100a\u1039\u1037\u1031\u1015\u1038\u1015\u102b\u101b\u1014\u1039\u104b\n"
                    + "- \u1040\u102b\u1011\u1015\u1039\u1031\u101e\u102c\u106b\u103d\u1005\u1039\u1010\u103c\u1004\u1039 (\u1015) \u1040\u102b\u1006\u102d\u102f \u104a (\u1012\u102f) \u1040\u102b\u1006\u102d\u102f \u1019\u103d\u1014\u1039\u1000\u1014\u1039\u101b\u1014\u1039\u101c\u102d\u102f\u1021\u1015\u1039\u101e\u100a\u1039\u104b\n"
                    + "- \u1010\u1014\u1039\u1001\u1030\u1038\u106b\u103d\u1004\u1039\u1037 \u1000\u1006\u102f\u1014\u1039\u101c\u1010\u102d\u102f\u103f\u1010\u103c\u1004\u1039 \u1031\u106b\u103d\u102c\u1004\u1039\u1038\u1010\u1014\u1039\u1001\u1030\u1038 / \u1000\u1006\u102f\u1014\u1039 \u1019\u103d\u1014\u1039\u1000\u1014\u1039\u101b\u1014\u1039\u101c\u102d\u102f\u1021\u1015\u1039\u1015\u102b\u101e\u100a\u1039\u104b\n"
                    + "- \u101c\u103b\u1015\u100a\u1039\u1037 / \u101c\u1000\u103c\u101a\u1039 \u101b\u1000\u1039\u1019\u103a\u102c\u1038\u1010\u103c\u1004\u1039 (\u1041\u1044) \u101b\u1000\u1039 \u101e\u102d\u102f\u103f\u1019\u101f\u102f\u1010\u1039 (\u1041\u1045) \u101b\u1000\u1039 \u106b\u103d\u1004\u1039\u1037 \u1019\u103d\u102c\u1038\u101a\u103c\u1004\u1039\u1038\u106b\u102d\u102f\u1004\u1039\u101e\u100a\u1039\u104b\n";
                
                int minGregorianYear = calendarFile.getMinGregorianYear();
                int maxGregorianYear = calendarFile.getMaxGregorianYear();
                
                // The first supported date is read from day 1, month 0 of the file's first
                // Gregorian year.
                temp = new MyanmarCalendar(
                        1, 0, minGregorianYear, 1);
                
                TextMetrics metrics = theme.getActiveSet();
                
                // Month names are indexed by the one-based month minus one and moon-state names by
                // day type. Numbers go through the active TextMetrics convert.
                tmp += metrics.convert("" + temp.getMyanmarYear())
                    + " \u1001\u102f\u106b\u103d\u1005\u1039 " + CE5thEdition.MM_Month[temp.getMyanmarMonth() - 1]
                    + CE5thEdition.MM_MoonState[temp.getDayType()]
                    + metrics.convert("" + temp.getDayPhase()) + " \u101b\u1000\u1039 \u1019\u103d ";
                
                // The last supported date comes from day 31, month 11 of the file's last Gregorian
                // year.
                temp = new MyanmarCalendar(
                        31, 11, maxGregorianYear, 1);
                
                tmp += metrics.convert("" + temp.getMyanmarYear()) + " \u1001\u102f\u106b\u103d\u1005\u1039 "
                    + CE5thEdition.MM_Month[temp.getMyanmarMonth() - 1]
                    + CE5thEdition.MM_MoonState[temp.getDayType()]
                    + metrics.convert("" + temp.getDayPhase())
                    + " \u101b\u1000\u1039\u1031\u1014\u103f\u1021\u1011\u102d\u101e\u102c \u101b\u103d\u102c\u1031\u1016\u103c\u106b\u102d\u102f\u1004\u1039\u1015\u102b\u101e\u100a\u1039\u104b";
                
                NoteView noteView = new NoteView(null, display,
                        navigator, theme, tmp, false);
                
                noteView.show();
            }
            else {
                // On a match, the day canvas opens on the matched calendar object with this
                // screen's mode.
                canvas = new DayViewCanvas(display, navigator, theme, mode, match);
                canvas.show();
            }
            
            break;
        case 2:
            notifyNavigator();
            break;
        }
    }
}
