/*
 * Shows the note text for one calendar day. The screen holds a title built from the month name and
 * day number, a status label for the current note mode, a two-choice spinner, a separator and a
 * text area, with a bottom bar painted over the list at spinY. The constructor loads the text for
 * mode 1 through the shared CalendarFile controller. After that, each finished spinner action in
 * onAction steps noteMode within 1..4, refreshes the status label and reloads the text for the
 * spinner's column and that mode. Pointer presses go to the list first and then to the bar, and
 * releases clear the bar's selection.
 */
package com.sm3.calendar;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ActionListener;
import unnamed.Callback;
import unnamed.GlyphRenderer;
import unnamed.ItemListScreen;
import unnamed.SegmentedBar;
import unnamed.SeparatorItem;
import unnamed.SpinChoice;
import unnamed.TextInput;
import unnamed.TextLabel;
import unnamed.Widget;

public final class NoteEditForm
extends ItemListScreen
implements OptionSelectListener, ActionListener
{
    private int month;
    private int day;
    private int width;
    private int height;
    private SpinChoice modeSpinner;
    /**
     * The spinner offers these two labels, and its selected index is what onAction passes to
     * getAuspiciousText as the column.
     */
    private String[] modeLabels = {"\u101c\u1002\u1039", "\u1005\u1014\u1039\u1038"};
    private TextInput noteText;
    private Image[] spinImages;
    private SegmentedBar spinButton;
    /**
     * Top edge of the 50-pixel bottom bar, set to height - 50 so the bar fills the last rows of
     * getHeight().
     */
    private int spinY;
    private CalendarFile fileController;
    private TextLabel titleField;
    private SeparatorItem headerBar;
    private TextLabel statusField;
    /**
     * Starts at 1 so the first text loaded and the first status label shown are for mode 1; must
     * stay in 1..4 for showModeLabel to set a label.
     */
    private int noteMode = 1;
    
    public NoteEditForm(Display display, Callback callback,
        GlyphRenderer glz, String[] labels, int titleIndex,
        int month, int day)
    {
        super(display, callback, glz, null, titleIndex, 0);
        
        this.month = month;
        this.day = day;
        
        fileController = CE5thEdition.getCalendarFileController();
        width = getWidth();
        height = getHeight();

        titleField = new TextLabel(width, 53,
            0, 0, titleIndex, this.orientation);

        modeSpinner = new SpinChoice(null, width, titleIndex,
            modeLabels, this.orientation);

        statusField = new TextLabel(width, 53,
            0, 0, titleIndex, this.orientation);
        headerBar = new SeparatorItem(width, 16, 0, 0,
            2, 0xB91317, this.orientation);
        // The height is the screen height minus 164 and minus the 50 of the bottom bar, so a
        // 320-pixel height leaves 106 for the text.
        noteText = new TextInput(null, null, width,
            height - 164 - 50,
            0, 0,
            this.orientation, titleIndex,
            0, 0, true);

        
        // The day number goes through font.convert before it is joined to the month name, so day 5
        // becomes convert("5"). month is used directly as an index into CE5thEdition.Month, so it
        // must be a valid index there.
        String dayText = font.convert(Integer.toString(day));
        String title = new StringBuffer().append(CE5thEdition.Month[month])
            .append(" ").append(dayText)
            .append(" \u101b\u1000\u1039\u1016\u103c\u102c\u1038").toString();
        titleField.setLabelText(title);
        
        showModeLabel();
        
        String text;
        // The column argument is 0 here, while later loads pass the spinner's selected index.
        text = fileController.getAuspiciousText(day,
            month, 0, noteMode);
        // A missing text leaves the area empty when the form opens.
        if (text != null) {
            noteText.setText(text);
        }
        noteText.hideCursor(false);
        setItems(new Widget[] {
            titleField,
            statusField,
            modeSpinner,
            headerBar,
            noteText
        });
        // Registered after setItems, so spinner actions reach onAction only once every widget
        // exists.
        modeSpinner.setListener(this);

        bodyGradient = new int[]{ 0xF8F8F8, 0x817F80 };

        // One slot, filled by loadSpinImages with a 46x42 crop. It stays null if loading fails,
        // and the bar is built with it either way.
        spinImages = new Image[1];
        spinY = height - 50;
        loadSpinImages();
        spinButton = new SegmentedBar(width, 50,
            null,
            null,
            spinImages[0], this);
        spinButton.markSegment(0);
        spinButton.markSegment(1);
        spinButton.setBgColor(0xB91317);
        spinButton.setFgColor(0xCE5961);
        spinButton.setCalendar(this);
    }
    
    /**
     * Maps each of the four modes to its own fixed status text.
     */
    private void showModeLabel()
    {
        String str = null;
        switch(noteMode) {
        case 1:
            str = "\u1007\u1014\u1039\u1014\u1040\u102b\u101b\u102e\u1019\u103d \u1019\u1010\u1039\u101c\u1021\u1010\u103c\u1004\u1039\u1038";
            break;
        case 2:
            str = "\u1027\u103b\u1015\u102e\u1019\u103d \u1007\u103c\u1014\u1039\u101c\u1021\u1010\u103c\u1004\u1039\u1038";
            break;
        case 3:
            str = "\u1007\u1030\u101c\u102d\u102f\u1004\u1039\u1019\u103d \u1005\u1000\u1039\u1010\u1004\u1039\u1018\u102c\u101c\u1021\u1010\u103c\u1004\u1039\u1038";
            break;
        case 4:
            str = "\u1031\u1021\u102c\u1004\u1039\u1010\u102f\u102d\u1018\u102c\u1019\u103d \u1012\u102e\u1007\u1004\u1039\u1018\u102c\u101c\u1021\u1010\u103c\u1004\u1039\u1038";
            break;
        }
        if (str != null) {
            statusField.setLabelText(str);
        }
    }
    
    /**
     * Crops the top-left 46x42 region of the button image with no transform. On IOException the
     * stack trace is printed and spinImages[0] stays null.
     */
    private void loadSpinImages()
    {
        try {
            Image btn = Image.createImage("/res/image/noteView/spinbtn.png");
            spinImages[0] = Image.createImage(btn, 0, 0, 46, 42, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The bar is painted after the list, so it is drawn on top of the list at spinY.
     */
    protected final void paint(Graphics g)
    {
        super.paint(g);
        spinButton.paint(g, 0, spinY, 0, 0);
    }
    
    /**
     * The list handles the press first, then the bar tests whether the point falls on one of its
     * segments.
     */
    protected final void onPointerPressed(int x, int y)
    {
        super.onPointerPressed(x, y);
        spinButton.hitTest(x, y);
    }
    
    protected final void onPointerDragged(int x, int y)
    {
        super.onPointerDragged(x, y);
    }
    
    protected final void onPointerReleased(int x, int y)
    {
        super.onPointerReleased(x, y);
        // Clears whatever selection the press's hitTest set on the bar.
        spinButton.clearSelection();
    }
    
    /**
     * Reacts only to spinner actions that are neither pressed nor moved.
     */
    public final void onAction(Widget caller, boolean pressed, boolean moved)
    {
        if ((caller == modeSpinner) && (!pressed) && (!moved))
        {
            int column = modeSpinner.getSelectedIndex();
            String note = null;
            // pendingAction 1 steps back only while column 1 is selected, and 2 steps forward only
            // while column 0 is. For example, mode 1 with action 1 in column 1 gives 0, which
            // wraps to 4, and mode 4 with action 2 in column 0 gives 5, which wraps to 1. Any
            // other combination keeps the mode but still refreshes the label and reloads the text
            // for the current column.
            switch (modeSpinner.pendingAction)
            {
            case 1: 
                if (column == 1) {
                    noteMode -= 1;
                }
                break;
            case 2: 
                if (column == 0) {
                    noteMode += 1;
                }
                break;
            }
            // Cycle through the four note modes
            if (noteMode > 4)
            {
                noteMode = 1;
            }
            else if (noteMode <= 0)
            {
                noteMode = 4;
            }
            // The wrap must come first so showModeLabel and the text lookup both see a mode in
            // 1..4.
            showModeLabel();
            
            note = fileController.getAuspiciousText(day,
                month, column, noteMode);
            
            // A mode with no text for this month blanks the area rather than keep the last mode's.
            noteText.setText(note);
        }
    }
    
    /**
     * Only item 2 is handled, by notifying the navigator; other indexes do nothing.
     */
    public final void onOptionSelected(int itemIndex)
    {
        switch (itemIndex)
        {
        case 2: 
            notifyNavigator();
            break;
        }
    }
}
