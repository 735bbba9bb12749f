/*
 * Presents a three-row option list with a bottom bar and opens a different view for each row. A
 * finished action on the list, one that is neither pressed nor moved, opens a NoteView for row 0
 * or a DateSelectView for rows 1 and 2. The CalendarFile passed to the constructor supplies
 * getGlz() for the note view and is handed on to the date views. Separately, onOptionSelected
 * shows the shared DayView for index 0 and notifies the navigator for index 2. The bar is painted
 * after the list and receives pointer presses after it.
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
import unnamed.ScrollableList;
import unnamed.SegmentedBar;
import unnamed.Widget;

public final class OptionsForm
extends ItemListScreen
implements OptionSelectListener, ActionListener
{
    private ScrollableList optionList;
    private CalendarFile fileController;
    private Image[] barImages;
    /**
     * Fixed at 0 in the constructor and passed on as the title index of both date views.
     */
    private int titleIndex;
    private int spinY;
    private int width;
    private int height;
    /**
     * Three labels, one for each of cases 0..2 in onAction.
     */
    private String[] optionLabels = {
        "\u1041\u104b \u1000\u1036\u1031\u1000\u102c\u1004\u1039\u1038\u1031\u101e\u102c\u101c\u1002\u1039\u101b\u102c\u101e\u102e\u106b\u103d\u1004\u1037\u1039\u1005\u1014\u1039\u1038\u101b\u102c\u101e\u102e\u1019\u103a\u102c\u1038",
        "\u1042\u104b \u1010\u1005\u1039\u106b\u103d\u1005\u1039\u1021\u1010\u103c\u1000\u1039\u101c\u1002\u1039\u104a\u1005\u1014\u1039\u1038\u1021\u1031\u101f\u102c",
        "\u1043\u104b \u101b\u102c\u101e\u102e\u1016\u103c\u102c\u1038\u1021\u1031\u101f\u102c"
    };
    private SegmentedBar spinButton;
    
    public OptionsForm(Display display, Callback callback,
        GlyphRenderer glz, String[] labels, int orientation,
        int hostOrientation, CalendarFile fileController)
    {
        super(display, callback, glz, labels, 0, 0);

        this.fileController = fileController;
        this.titleIndex = 0;
        // Two slots filled by loadImages before the bar is built; either stays null if its
        // image fails to load.
        barImages = new Image[2];
        width = getWidth();
        height = getHeight();
        
        // Loads the bar images, and must run before the bar is built.
        loadImages();

        // The bar gets the cropped option-bar image in its first image slot and the spin button in
        // its third, with the middle slot empty.
        spinButton = new SegmentedBar(width,
            50,
            barImages[0],
            null,
            barImages[1], this);
        // Only segment 1 is marked here, while NoteEditForm and YearNoteForm mark segments 0 and
        // 1.
        spinButton.markSegment(1);
        spinButton.setBgColor(0xB91317);
        spinButton.setFgColor(0xCE5961);
        spinButton.setCalendar(this);
        
        // The list takes the whole getHeight() area, while the bar is drawn at getFullHeight() -
        // 50.
        optionList = new ScrollableList(null, null,
            width, height,
            0, 0, 0,
            1,
            0);
        optionList.setItems(optionLabels);
        setItems(new Widget[] {optionList});

        bodyGradient = new int[]{ 0xF8F8F8, 0x817F80 };
        titleGradient = new int[]{ 0xFFFFFF, 0xF9F9F9 };
        spinY = getFullHeight() - 50;
        optionList.setListener(this);
    }

    /**
     * Crops a 33x50 region starting 35 pixels from the left of the option-bar image, matching the
     * bar's 50-pixel height, and the top-left 46x42 of the spin button image. Both loads share one
     * try, so a failure on the first leaves both slots null. The exception is dropped.
     */
    private void loadImages()
    {
        try {
            Image origBar = Image.createImage("/res/image/monthview/Option-Bar.png");
            barImages[0] = Image.createImage(origBar, 35, 0, 33, 50, 0);
            
            Image btn = Image.createImage("/res/image/noteView/spinbtn.png");
            barImages[1] = Image.createImage(btn, 0, 0, 46, 42, 0);
        } catch (IOException e) {
        }
    }
    
    protected final void paint(Graphics g)
    {
        super.paint(g);
        // Drawn after the list so the bar sits on top of it.
        spinButton.paint(g, 0, spinY, 0, 0);
    }
    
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
        // Clears the selection that the press's hitTest set on the bar.
        spinButton.clearSelection();
    }

    public final void onReturn()
    {
    }

    /**
     * Index 0 reuses the single DayView obtained from CE5thEdition rather than building a new one.
     * Index 2 notifies the navigator, and other indexes do nothing.
     */
    public final void onOptionSelected(int itemIndex)
    {
        switch (itemIndex)
        {
        case 0:
            DayView dv = CE5thEdition.getDayView();
            dv.show();
            break;
        case 2:
            notifyNavigator();
            break;
        }
    }

    public final void onAction(Widget caller, boolean pressed, boolean moved)
    {
        // Only the action that is neither pressed nor moved opens a view.
        if ((!pressed) && (!moved)) {
            // Any caller counts, so the row comes only from the list's selected index. Each view
            // is created new and shown with this form passed in.
            switch (optionList.getSelectedIndex()) {
            case 0:
                String[] noteTitle = {
                    "\u1000\u1036\u1031\u1000\u102c\u1004\u1039\u1038\u1031\u101e\u102c\u101c\u1002\u1039\u101b\u102c\u101e\u102e\u106b\u103d\u1004\u1039\u1037 \u1005\u1014\u1039\u101b\u102c\u101e\u102e\u1019\u103a\u102c\u1038", // NOTE: Title
                    "", // NOTE: SubTitle
                };
                // The note view receives the controller's getGlz() result as its fifth argument.
                new NoteView(noteTitle,
                    display, this, theme, fileController.getGlz(), false).show();
                break;
            case 1:
                // Rows 1 and 2 build the same DateSelectView with the same arguments except the
                // last, which is 0 for row 1 and 1 for row 2.
                new DateSelectView(display, this,
                    theme, null,
                    this.titleIndex,
                    0, fileController, 0).show();
                break;
            case 2:
                new DateSelectView(display, this,
                    theme, null,
                    this.titleIndex,
                    0, fileController, 1).show();
                break;
            default:
                break;
            }
        }
    }
}
