/*
 * Shows a month grid chosen by a year spinner and a month spin list; the spinner is bounded by the
 * controller's Gregorian year range. A change to either control reaches onAction, which redraws
 * the grid for the selected month and year. A three-icon option bar drawn in the bottom 50 pixels
 * can open a day view for the selected date, return to the navigator, or show the shared day view.
 * Presses inside the bar's area are kept from the list, and clickedOutside makes sure the list
 * only gets releases for presses it received.
 */
package com.sm3.calendar;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.ActionListener;
import unnamed.Callback;
import unnamed.CalendarGrid;
import unnamed.ItemListScreen;
import unnamed.NumberSpinner;
import unnamed.SeparatorItem;
import unnamed.SegmentedBar;
import unnamed.SpinChoice;
import unnamed.TextLabel;
import unnamed.Widget;
import unnamed.GlyphRenderer;

public final class MonthView2 extends ItemListScreen implements OptionSelectListener, ActionListener {

    private SeparatorItem separator;
    private int width;
    private int height;
    private Image[] optionIcons;
    private SegmentedBar optionBar;
    private TextLabel header;
    private SpinChoice monthList;
    /**
     * Holds the ownerId argument and is passed on to each DayViewCanvas this screen creates.
     */
    private int mode;
    private CalendarGrid dateGrid;
    private int[] bounds;
    /**
     * Set to 1 by a press outside the bar area and cleared on the matching release, so the list
     * never gets a release without its press.
     */
    private int clickedOutside;
    private CalendarFile calendarController;
    /**
     * Cached once to bound the spinner; onOptionSelected reads the range from the controller again
     * instead of using these fields.
     */
    private int minYear;
    private int maxYear;
    private NumberSpinner yearSpinner;
    private TextLabel yearLabel;

    public MonthView2(Display display, Callback callback, GlyphRenderer theme, String[] parentData, int ownerId, int orientation) {
        super(display, callback, theme, null, ownerId, 0);

        mode = ownerId;

        calendarController = CE5thEdition.getCalendarFileController();
        width = getFullWidth();
        height = getFullHeight();

        minYear = calendarController.getMinGregorianYear();
        maxYear = calendarController.getMaxGregorianYear();
        TextLabel title = new TextLabel(width, 7, 0, 0, ownerId, this.orientation);
        yearSpinner = new NumberSpinner(minYear, maxYear, width, 0, 0, ownerId, this.orientation, false);
        yearLabel = new TextLabel(width, 4, 0, 0, ownerId, this.orientation);
        monthList = new SpinChoice(null, width, ownerId, CE5thEdition.Eng_MonthName, this.orientation);
        header = new TextLabel(width, 53, 0, 0, ownerId, this.orientation);
        separator = new SeparatorItem(width, 16, 0, 0, 2, 0xB91317, this.orientation);
        // The grid gets the full height minus 106 pixels, leaving room for the controls above it.
        dateGrid = new CalendarGrid(0, width, (height - 106), 0, 0, ownerId, this.orientation);

        // The array order sets the top-to-bottom order of the widgets.
        setItems(new Widget[]{
                    title,
                    yearSpinner,
                    yearLabel,
                    monthList,
                    header,
                    separator,
                    dateGrid
                });

        bodyGradient = new int[]{0xF8F8F8, 0x817F80};

        optionIcons = new Image[3];
        // area covered by the option bar; presses there are not passed to the list
        bounds = new int[4];
        // Matches the 50-pixel bar height and the paint offset. With a height of 320, for example,
        // the bar area runs from y=270 to 320.
        int y = height - 50;
        bounds[0] = 0;
        bounds[1] = y;
        bounds[2] = width;
        bounds[3] = height;
        // Month list and year spinner changes both reach onAction, which refreshes the grid.
        monthList.setListener(this);
        yearSpinner.setListener(this);

        this.loadOptionIcons();
        optionBar = new SegmentedBar(width, 50, optionIcons[0], optionIcons[1], optionIcons[2], this);
        optionBar.setBgColor(0xB91317);
        optionBar.setFgColor(0xCE5961);
        optionBar.setCalendar(this);

    }

    private void loadOptionIcons() {
        try {
            Image parts = Image.createImage("/res/image/monthview/Option-Bar.png");
            // The left icon is a 33×50 region cut from x=35 of the option-bar strip image, and the
            // right icon is a 46×42 region from the top-left of the spin-button image.
            optionIcons[0] = Image.createImage(parts, 35, 0, 33, 50, Sprite.TRANS_NONE);
            optionIcons[1] = Image.createImage("/res/image/search.png");
            Image parts2 = Image.createImage("/res/image/noteView/spinbtn.png");
            optionIcons[2] = Image.createImage(parts2, 0, 0, 46, 42, Sprite.TRANS_NONE);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    protected final void paint(Graphics g) {
        super.paint(g);
        optionBar.paint(g, 0, height - 50, 0, 0);
    }

    protected final void onPointerPressed(int x, int y) {
        // x is inclusive at both ends, while y includes the top edge and excludes the bottom one.
        boolean insideComp = x >= bounds[0] && x <= bounds[2]
                && y >= bounds[1] && y < bounds[3];
        if (!insideComp) {
            super.onPointerPressed(x, y);
            clickedOutside = 1;
        }
        // The bar hit-tests every press, including presses outside its own area.
        optionBar.hitTest(x, y);
    }

    protected final void onPointerDragged(int x, int y) {
        super.onPointerDragged(x, y);
    }

    protected final void onPointerReleased(int x, int y) {
        if (clickedOutside == 1) {
            super.onPointerReleased(x, y);
            clickedOutside = 0;
        }
        optionBar.clearSelection();
    }

    public final void onAction(Widget source, boolean pressed, boolean moved) {
        if ((source == monthList || source == yearSpinner) && !pressed && !moved) {
            // The grid takes the list's month and the spinner's year, whichever of them changed.
            dateGrid.setMonthYear(monthList.getSelectedIndex(), yearSpinner.getValue());
        }
    }

    public final void onReturn() {
    }

    public final void onOptionSelected(int id) {
        switch (id) {
            case 2:
                notifyNavigator();
                break;
            case 1:
                int year = yearSpinner.getValue();
                // If the spinner's year falls outside the controller's range, nothing opens.
                if (year >= calendarController.getMinGregorianYear() && year <= calendarController.getMaxGregorianYear()) {
                    int month = monthList.getSelectedIndex();
                    int day = dateGrid.getSelectedDay();
                    // Built from the grid's selected day, the list's month index, the spinner's
                    // year and a constant 1.
                    MyanmarCalendar theCalendar = new MyanmarCalendar(day, month, year, 1);
                    // A new day view is created on each selection and shares this screen's
                    // navigator and theme.
                    DayViewCanvas dayView = new DayViewCanvas(this.display, this.navigator, this.theme, mode, theCalendar);
                    dayView.show();
                }
                break;
            case 0:
                // Shows the single day view held by CE5thEdition instead of creating one.
                CE5thEdition.getDayView().show();
                break;
        }
    }
}
