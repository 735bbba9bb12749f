/*
 * Home menu with a two-entry scrollable list, a text area below it showing a fixed message, and a
 * 50-pixel SegmentedBar at the bottom. Activating a list entry builds a DayViewScreen the first
 * time, titled with the calendar file's last year, and reuses it on later visits. Bar option 0
 * opens the shared MonthView and option 2 returns through notifyNavigator. Option 1 is the marked
 * segment and does nothing.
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
import unnamed.ScrollableList;
import unnamed.SegmentedBar;
import unnamed.TextInput;
import unnamed.Widget;

public final class HomeMenuScreen extends ItemListScreen implements
        OptionSelectListener, ActionListener {

    private ScrollableList menuList;

    private String[] menuItems;
    private String[] countryTitles;
    private String[] monthTitles;

    /**
     * Each is created on the first activation of its entry and kept for reuse. The two differ only
     * in their titles and the fifth constructor argument.
     */
    private DayViewScreen countryHolidays;
    private DayViewScreen monthHolidays;

    private Image[] barImages;
    private int optionBarY;
    private SegmentedBar optionBar;

    private int width;
    private int height;

    private CalendarFile calendarFile;

    private String title; 

    public HomeMenuScreen(Display display, Callback returnTo,
            GlyphRenderer theme, String[] labels, int mode, int unused) {
        
        super(display, returnTo, theme, labels, 0, 0);
        
        title = "\u1019\u103d\u1010\u1039\u1001\u103a\u1000\u1039 - \u1021\u102c\u1006\u102e\u101a\u1036\u1015\u102d\u1010\u1039\u101b\u1000\u1039\u1019\u103a\u102c\u1038\u1019\u103d\u102c \u106b\u102d\u102f\u1004\u1039\u1004\u1036 \u104a \u1031\u1012\u101e \u104a \u1021\u1031\u103b\u1001\u1021\u1031\u1014\u1021\u101c\u102d\u102f\u1000\u1039 \u1031\u103b\u1015\u102c\u1004\u1039\u1038\u101c\u1032\u1019\u103d\u102f\u101b\u103d\u102d\u106b\u102d\u102f\u1004\u1039\u1015\u102b\u1031\u107e\u1000\u102c\u1004\u1039\u1038 \u107e\u1000\u102d\u1033\u1010\u1004\u1039\u1021\u101e\u102d\u1031\u1015\u1038\u1021\u1015\u1039\u1015\u102b\u101e\u100a\u1039\u104b";
        calendarFile = CE5thEdition.getCalendarFileController();
        
        barImages = new Image[2];
        
        loadImages();
        
        // The middle segment gets no image and is marked.
        optionBar = new SegmentedBar(getWidth(), 50, barImages[0],
                null, barImages[1], this);
        
        optionBar.markSegment(1);
        optionBar.setBgColor(0xb91317);
        optionBar.setFgColor(0xce5961);
        optionBar.setCalendar(this);
        
        width = getWidth();
        height = getHeight();
        menuItems = new String[] {
                "\u106b\u102d\u102f\u1004\u1039\u1004\u1036\u1021\u101c\u102d\u102f\u1000\u1039 \u1015\u102d\u1010\u1039\u101b\u1000\u1039\u1019\u103a\u102c\u1038",
                "\u101c\u1021\u101c\u102d\u102f\u1000\u1039 \u1015\u102d\u1010\u1039\u101b\u1000\u1039\u1019\u103a\u102c\u1038"
        };
        
        // The list is fixed at 120 pixels tall; the text area below takes the rest of the height
        // down to the bar.
        menuList = new ScrollableList(null, null,
                width, 120, 0, 0, 0, 1,
                orientation);
        
        menuList.setItems(menuItems);
        
        // fills the space between the menu list and the option bar
        TextInput textInput = new TextInput(null,
                null, width, height - 120 - 50,
                0, 0, orientation, 0, 0, 0, true);
        
        // Example: with a 320-pixel height, the text area is 320 - 120 - 50 = 150 pixels tall.
        textInput.setText(title);
        textInput.hideCursor(false);
            
        setItems(new Widget[] {
                menuList,
                textInput
        });
        
        bodyGradient = new int[] { 0xf8f8f8, 0x817f80 };
        titleGradient = new int[] { 0xffffff, 0xf9f9f9 };
        
        // Uses the full height rather than getHeight, so the bar sits at the bottom of the whole
        // screen, e.g. y 270 on a 320-pixel screen.
        optionBarY = getFullHeight() - 50;
        
        menuList.setListener(this);
    }
    
    private void loadImages() {
        try {
            Image temp;
            
            temp = Image.createImage("/res/image/dayview/Option-Bar.png");
            barImages[0] = Image.createImage(temp, 2, 0, 35, 50,
                    Sprite.TRANS_NONE);

            temp = Image.createImage("/res/image/noteView/spinbtn.png");
            barImages[1] = Image.createImage(temp, 0, 0, 46, 42,
                    Sprite.TRANS_NONE);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    protected void paintBody(Graphics g) {
        super.paintBody(g);
        // Drawn after the body, so the bar covers the lower part of the list area.
        optionBar.paint(g, 0, optionBarY, 0, 0);
    }

    protected void onPointerPressed(int x, int y) {
        // Every press goes to both the list and the bar, with no zone check.
        super.onPointerPressed(x, y);        
        optionBar.hitTest(x, y);
    }
    
    protected void onPointerDragged(int x, int y) {
        super.onPointerDragged(x, y);
    }
    
    protected void onPointerReleased(int x, int y) {
        super.onPointerReleased(x, y);
        // Clears the bar highlight after each release.
        optionBar.clearSelection();
    }
    
    public void onAction(Widget widget, boolean pressed, boolean moved) {
        // The action runs only on an activation, not on a press or a moved selection.
        if (pressed || moved)
            return;
        
        // The selected list index picks the holiday view; any index other than 0 or 1 does
        // nothing.
        switch (menuList.getSelectedIndex()) {
        case 0:
            // Titles are built once: the calendar file's last year, passed through the font's
            // convert, followed by a fixed label.
            if (countryTitles == null)
                countryTitles = new String[] {
                        font.convert(("" + calendarFile.getMaxYear()))
                            + " \u106b\u102d\u102f\u1004\u1039\u1004\u1036\u1021\u101c\u102d\u102f\u1000\u1039\u1015\u102d\u1010\u1039\u101b\u1000\u1039\u1019\u103a\u102c\u1038", ""
                };
            
            if (countryHolidays == null)
                countryHolidays = new DayViewScreen(display, this,
                        theme, countryTitles, 0, 0);
            
            countryHolidays.show();
            
            break;
        case 1:
            if (monthTitles == null)
                monthTitles = new String[] {
                        font.convert(("" + calendarFile.getMaxYear()))
                            + " \u101c\u1021\u101c\u102d\u102f\u1000\u1039 \u1015\u102d\u1010\u1039\u101b\u1000\u1039\u1019\u103a\u102c\u1038", ""
                };
            
            if (monthHolidays == null)
                monthHolidays = new DayViewScreen(display, this,
                        theme, monthTitles, 1, 0);
            
            monthHolidays.show();
            
            break;
        }
    }
    
    public void onReturn() {
    }
    
    public void onOptionSelected(int index) {
        // -1 means no segment was chosen and is ignored.
        if (index == -1) return;
        
        MonthView monthView;
        
        switch (index) {
        case 0:
            monthView = CE5thEdition.getMonthView();
            monthView.show();
            break;
        case 2:
            notifyNavigator();
            break;
        case 1:
            break;
        }
    }
}
