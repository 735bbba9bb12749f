/*
 * Lets the user pick a month from a spin list and a day from a calendar grid, then opens a note
 * editor or a day detail view for that date. The constructor stacks five widgets into the
 * inherited item list and sizes the grid from the full screen height. A segmented bar is kept
 * outside the list and painted over the bottom 50 pixels. Presses inside the bar's rectangle
 * bypass the list, and a flag makes the matching release follow the press. Month changes are
 * pushed into the grid, and the bar's option ids 0 to 2 are handled in onOptionSelected.
 */
package com.sm3.calendar;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ActionListener;
import unnamed.Callback;
import unnamed.CalendarGrid;
import unnamed.GlyphRenderer;
import unnamed.ItemListScreen;
import unnamed.SegmentedBar;
import unnamed.SeparatorItem;
import unnamed.SpinChoice;
import unnamed.TextLabel;
import unnamed.Widget;

public final class DateSelectView extends ItemListScreen implements OptionSelectListener, ActionListener {

    private TextLabel titleLabel;
    private SpinChoice monthList;
    private TextLabel statusLabel;
    private SeparatorItem divider;
    private CalendarGrid dayPicker;
    private SegmentedBar spinButton;
    private Image[] buttonImages;
    /**
     * Bar rectangle as left, top, right, bottom, filled in the constructor and read only by
     * onPointerPressed.
     */
    private int[] bounds;
    /**
     * 1 while a press that reached the item list is waiting for its release, 0 otherwise, so a
     * release is forwarded only when its press was.
     */
    private int pressedOutside;
    private int width;
    private int height;

    public DateSelectView(Display display, Callback navigator,
                          GlyphRenderer style, String categories[], int titleIndex,
                          int orientation, CalendarFile dataSource, int mode) {
        // The title index is handed to the child widgets as well.
        super(display, navigator, style, null, titleIndex, 0);
        this.titleIndex = titleIndex;
        // A value of 0 makes option 1 open the note editor; any other value opens the day detail
        // view.
        this.mode = mode;
        width = getFullWidth();
        height = getFullHeight();
        titleLabel = new TextLabel(width, 53, 0, 0, titleIndex, this.orientation);
        // The entries are the month names array, so the selected index is used directly as the
        // month by the grid and by onOptionSelected.
        monthList = new SpinChoice(null, width, titleIndex, CE5thEdition.Eng_MonthName, this.orientation);
        statusLabel = new TextLabel(width, 53, 0, 0, titleIndex, this.orientation);
        divider = new SeparatorItem(width, 16, 0, 0, 2, 0xb91317, this.orientation);
        // The day grid gets the height left after the items above it (53 + 42 + 53 + 16 pixels)
        // and the 50-pixel bar below it.
        dayPicker = new CalendarGrid(0, width, height - 164 - 50, 0, 0, titleIndex, this.orientation);
        int dp = height - 164 - 50;
        System.out.println((new StringBuffer()).append("END ").append(dp).toString());
        Widget widgets[] = new Widget[5];
        widgets[0] = titleLabel;
        widgets[1] = monthList;
        widgets[2] = statusLabel;
        widgets[3] = divider;
        widgets[4] = dayPicker;
        setItems(widgets);
        bodyGradient = (new int[]{0xf8f8f8, 0x817f80});
        titleLabel.setLabelText("\u1031\u1019\u103c\u1038\u1031\u1014\u103f\u1000\u102d\u102f\u1031\u101b\u103c\u1038\u1001\u103a\u101a\u1039\u1015\u102b");
        buttonImages = new Image[3];
        bounds = new int[4];
        // region of the bottom button bar
        int b_left = 0;
        // With a full height of 320 the bar covers y 270 to 320 across the whole width, the same
        // strip that paint draws the bar into.
        int b_top = height - 50;
        int b_right = width;
        int b_bottom = height;
        bounds[0] = b_left;
        bounds[1] = b_top;
        bounds[2] = b_right;
        bounds[3] = b_bottom;
        monthList.setListener(this);
        // The images must exist before the bar is built from them; on an IOException the trace is
        // printed and any slot not yet filled stays null.
        loadImages();
        spinButton = new SegmentedBar(width, 50, buttonImages[0], buttonImages[1], buttonImages[2], this);
        spinButton.setBgColor(0xb91317);
        spinButton.setFgColor(0xce5961);
        spinButton.setCalendar(this);
    }

    /**
     * Cuts three pieces from resource images: 33x50 at x 35 of the option bar, 137x34 at x 120 of
     * the middle button, and the top-left 46x42 of the spin button strip.
     */
    private void loadImages() {
        try {
            Image buttonStrip = Image.createImage("/res/image/dayview/Option-Bar.png");
            Image image = Image.createImage(buttonStrip, 35, 0, 33, 50, 0);
            buttonImages[0] = image;
            image = Image.createImage(Image.createImage("/res/image/middle-button.png"), 120, 0, 137, 34, 0);
            buttonImages[1] = image;
            Image spinStrip = Image.createImage("/res/image/noteView/spinbtn.png");
            Image spinImage = Image.createImage(spinStrip, 0, 0, 46, 42, 0);
            buttonImages[2] = spinImage;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected final void paint(Graphics g) {
        super.paint(g);
        spinButton.paint(g, 0, height - 50, 0, 0);
    }

    public final void onAction(Widget source, boolean pressed, boolean moved) {
        if (source != monthList) {
            return;
        }
        if (pressed || moved) {
            return;
        } else {
            int selectedIndex = monthList.getSelectedIndex();
            dayPicker.setMonth(selectedIndex);
            return;
        }
    }

    /**
     * The test includes the right edge but not the bottom one, so with width 240 a press at x 240
     * still counts as inside. The bar is hit-tested on every press.
     */
    protected final void onPointerPressed(int x, int y) {
        boolean insideRegion = false;
        if (x >= bounds[0] && x <= bounds[2] && y >= bounds[1] && y < bounds[3]) {
            insideRegion = true;
        }
        // presses on the button bar are not passed to the item list
        if (!insideRegion) {
            super.onPointerPressed(x, y);
            pressedOutside = 1;
        }
        spinButton.hitTest(x, y);
    }

    protected final void onPointerDragged(int x, int y) {
        super.onPointerDragged(x, y);
    }

    /**
     * The bar's highlight is cleared on every release, whether or not the list saw the press.
     */
    protected final void onPointerReleased(int x, int y) {
        if (pressedOutside == 1) {
            super.onPointerReleased(x, y);
            pressedOutside = 0;
        }
        spinButton.clearSelection();
    }

    /**
     * -1 means nothing was chosen; ids other than 0 to 2 match no case and do nothing.
     */
    public final void onOptionSelected(int optionId) {
        if (optionId == -1) {
            return;
        }
        switch (optionId) {
            case 0:
                DayView dayView = CE5thEdition.getDayView();
                dayView.show();
                break;

            case 1:
                // Month and day are read from the widgets at the moment the option is chosen.
                int pickedMonth = monthList.getSelectedIndex();
                int pickedDay = dayPicker.getSelectedDay();
                if (mode == 0) {
                    NoteEditForm editForm = new NoteEditForm(display, navigator, theme, null, titleIndex, pickedMonth, pickedDay);
                    editForm.show();
                } else {
                    DayDetailView detailView = new DayDetailView(display, navigator, theme, null, titleIndex, pickedMonth, pickedDay);
                    detailView.show();
                }
                break;

            case 2:
                notifyNavigator();
                break;
        }
    }

    private int mode;
    private int titleIndex;
}
