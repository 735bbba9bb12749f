/*
 * Lists five year-note topics above a bottom bar. On a finished action it opens a NoteView with
 * the title and text for the selected row. Each row maps to its own getter on the shared
 * CalendarFile controller. Missing or empty text is replaced by one fixed fallback string before
 * the view is built, so the view receives non-empty text. The list is sized height - 50, and the
 * bar is drawn at getFullHeight() - 50 after the list paints. Presses reach the list before the
 * bar, and releases clear the bar's selection.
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

public final class YearNoteForm
extends ItemListScreen
implements OptionSelectListener, ActionListener
{
    private ScrollableList yearOptionList;
    private int width;
    private int height;
    /**
     * Five labels, matching cases 0..4 in onAction.
     */
    private String[] optionLabels = {
        "\u1041\u104b \u1010\u1005\u1039\u106b\u103d\u1005\u1039\u1010\u102c\u1021\u1010\u103c\u1000\u1039 \u1031\u1006\u102c\u1004\u1039\u101b\u1014\u1039",
        "\u1042\u104b \u1010\u1005\u1039\u106b\u103d\u1005\u1039\u1010\u102c\u1021\u1010\u103c\u1000\u1039 \u1031\u101b\u103d\u102c\u1004\u1039\u101b\u1014\u1039",
        "\u1043\u104b \u1031\u1014\u103f\u1021\u101c\u102d\u102f\u1000\u1039\u103b\u1015\u1033\u101c\u102f\u1015\u1039\u106b\u102d\u102f\u1004\u1039\u1031\u101e\u102c \u1000\u102d\u1005\u1065\u1019\u103a\u102c\u1038",
        "\u1044\u104b \u1001\u101b\u102e\u1038\u101e\u103c\u102c\u1038\u101b\u102c\u1010\u103c\u1004\u1039 \u1031\u1006\u102c\u1004\u1039\u101b\u1014\u1039",
        "\u1045\u104b \u1001\u101b\u102e\u1038\u101e\u103c\u102c\u1038\u101b\u102c\u1010\u103c\u1004\u1039 \u1031\u101b\u103d\u102c\u1004\u1039\u101b\u1014\u1039"
    };
    private SegmentedBar spinButton;
    /**
     * One slot for the spin button crop. It stays null if the image fails to load, and the bar is
     * built with it regardless.
     */
    private Image[] spinImages;
    private int spinY;
    private CalendarFile fileController;

    public YearNoteForm(Display display, Callback callback,
        GlyphRenderer glz, String[] labels, int titleIndex)
    {
        super(display, callback, glz, labels, titleIndex, 0);
        fileController = CE5thEdition.getCalendarFileController();
        width = getWidth();
        height = getHeight();
        
        spinImages = new Image[1];
        // The list height is the screen height less the 50-pixel bar, so a 320-pixel screen leaves
        // 270 for the list.
        yearOptionList = new ScrollableList(null, null,
            width, height - 50,
            0, 0, titleIndex,
            1,
            this.orientation);
        yearOptionList.setItems(optionLabels);
        setItems(new Widget[] {
            yearOptionList
        });
        
        spinY = getFullHeight() - 50;
        bodyGradient = new int[]{ 0xF8F8F8, 0x817F80 };
        titleGradient = new int[]{ 0xFFFFFF, 0xF9F9F9 };
        yearOptionList.setListener(this);
        // Must run before the SegmentedBar is built, since the bar takes spinImages[0].
        loadImages();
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
     * Crops the top-left 46x42 of the spin button image with no transform. An IOException is
     * dropped and the slot stays null.
     */
    private void loadImages()
    {
        try {
            Image origBar = Image.createImage("/res/image/noteView/spinbtn.png");
            spinImages[0] = Image.createImage(origBar, 0, 0, 46, 42, 0);
        } catch (IOException e) {
        }
    }

    protected final void paint(Graphics g)
    {
        super.paint(g);
        spinButton.paint(g, 0, spinY, 0, 0);
    }

    protected final void onPointerPressed(int x, int y)
    {
        super.onPointerPressed(x, y);
        // The list sees the press first, then the bar tests the point against its segments.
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

    /**
     * Works out the title and text for the selected row, then opens it, but only on an action that
     * is neither pressed nor moved.
     */
    public final void onAction(Widget caller, boolean pressed, boolean moved)
    {
        if ((!pressed) && (!moved)) {
            // Both start null. A selected index outside 0..4 leaves noteTitle null, while noteText
            // still gets the fallback below.
            String[] noteTitle = null;
            String noteText = null;
            switch (yearOptionList.getSelectedIndex()) {
            // Rows 0 and 1 prefix the title with CE5thEdition.mmFontYearTitle, and rows 2 to 4 use
            // fixed titles.
            case 0:
                noteTitle = new String[] {
                    CE5thEdition.mmFontYearTitle
                        + " \u1001\u102f\u106b\u103d\u1005\u1039\u1021\u1010\u103c\u1000\u1039 \u1031\u1006\u102c\u1004\u1039\u101b\u1014\u1039", // NOTE: Title
                    "", // NOTE: SubTitle
                };
                // Each row reads its text from a different controller getter, and the result may
                // be null or empty.
                noteText = fileController.getWyDo();
                break;
            case 1:
                noteTitle = new String[] {
                    CE5thEdition.mmFontYearTitle
                        + " \u1001\u102f\u106b\u103d\u1005\u1039\u1021\u1010\u103c\u1000\u1039 \u1031\u101b\u103d\u102c\u1004\u1039\u101b\u1014\u1039", // NOTE: Title
                    "", // NOTE: SubTitle
                };
                noteText = fileController.getWyDoNot();
                break;
            case 2:
                noteTitle = new String[] {
                    "\u1031\u1014\u103f\u1021\u101c\u102f\u102d\u1000\u1039\u103b\u1015\u1033\u101c\u102f\u1015\u1039\u106b\u102d\u102f\u1004\u1039\u1031\u101e\u102c\u1000\u102d\u1005\u1065\u1019\u103a\u102c\u1038", // NOTE: Title
                    "", // NOTE: SubTitle
                };
                noteText = fileController.getCdaTd();
                break;
            case 3:
                noteTitle = new String[] {
                    "\u1001\u101b\u102e\u1038\u101e\u103c\u102c\u1038\u101b\u102c\u1010\u103c\u1004\u1039 \u1031\u1006\u102c\u1004\u1039\u101b\u1014\u1039", // NOTE: Title
                    "", // NOTE: SubTitle
                };
                noteText = fileController.getDoIt();
                break;
            case 4:
                noteTitle = new String[] {
                    "\u1001\u101b\u102e\u1038\u101e\u103c\u102c\u1038\u101b\u102c\u1010\u103c\u1004\u1039 \u1031\u101b\u103d\u102c\u1004\u1039\u101b\u1014\u1039", // NOTE: Title
                    "", // NOTE: SubTitle
                };
                noteText = fileController.getDoNotIt();
                break;
            }
            // An empty string counts the same as null, so a getter that returns "" also shows the
            // fallback.
            if ((noteText == null) || (noteText.length() <= 0))
            {
                noteText = "\u1021\u1001\u103a\u1000\u1039\u1021\u101c\u1000\u1039 \u1019\u101b\u103d\u102d\u1015\u102b\u104b";
            }
            // A new NoteView is created on each action, and its fifth argument is the resolved
            // text itself, unlike OptionsForm, which passes getGlz() there.
            new NoteView(noteTitle,
                display, this, theme,
                noteText, false).show();
        }
    }

    public final void onReturn()
    {
    }
    
    /**
     * Only index 2 is handled, by notifying the navigator; other indexes do nothing.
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
