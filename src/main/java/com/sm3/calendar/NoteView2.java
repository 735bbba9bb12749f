/*
 * Edits the note for the calendar's current date on a keyboard screen and saves it through the
 * shared note store. The constructor reads the date from the calendar file once and loads that
 * date's note into the text. It sets the key area to end where the bottom button bar starts, then
 * builds the bar from a save image and a spin image. Option 0 saves and leaves only if the save
 * succeeds, option 1 leaves without saving, and show puts the screen on the display.
 */
package com.sm3.calendar;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BurmeseKeyboardScreen;
import unnamed.Callback;
import unnamed.GlyphRenderer;
import unnamed.SegmentedBar;

public final class NoteView2 extends BurmeseKeyboardScreen implements OptionSelectListener {

    /**
     * Titles shared by every instance, set once by the static block.
     */
    private static String[] noteTitles;
    private int screenWidth;
    private int buttonY;
    private SegmentedBar saveButton;

    private CalendarNotes noteStore;
    /**
     * Day, month and year are copied at construction, so the save in onOptionSelected targets the
     * date the screen opened with, even if the calendar's current date changes later.
     */
    private int day;
    private int month;
    private int year;
    private Image[] buttonImages;

    public NoteView2(Display display, Callback navigator, GlyphRenderer theme,
                     int titleIndex, CalendarFile cal) {
        // noteTitles is filled by the static initializer, which runs before any constructor, so it is
        // already set here.
        super(noteTitles, display, navigator, theme, titleIndex, 1, 600, false);
        noteStore = CE5thEdition.note;
        day = cal.getCurrentDay();
        month = cal.getCurrentMonth();
        year = cal.getCurrentYear();
        bodyGradient = new int[]{0xf8f8f8, 0x817f80};
        titleGradient = new int[]{0xffffff, 0xf9f9f9};

        buttonImages = new Image[2];
        screenWidth = getWidth();
        String currentNote = noteStore.getNote(day, month, year);
        appendText(currentNote);
        // The shared barHeight value sets the bar's y here, the extra bottom space and the height
        // of the bar itself.
        buttonY = getFullHeight() - CE5thEdition.barHeight;
        setKeyBounds(0, 50, screenWidth, buttonY, 0, 0);
        resetScroll(50);
        extraBottom = CE5thEdition.barHeight;
        loadButtonImages();
        saveButton = new SegmentedBar(screenWidth, CE5thEdition.barHeight, buttonImages[0], null, buttonImages[1], this);
        saveButton.markSegment(1);
        saveButton.setBgColor(0xb91317);
        saveButton.setFgColor(0xce5961);
        saveButton.setCalendar(this);
    }

    private void loadButtonImages() {
        try {
            buttonImages[0] = Image.createImage("/res/image/noteView/save.png");
            Image buttonStrip = Image.createImage("/res/image/noteView/spinbtn.png");
            buttonImages[1] = Image.createImage(buttonStrip, 0, 0, 46, 42, 0);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected final void paint(Graphics g) {
        super.paint(g);
        saveButton.paint(g, 0, buttonY, 0, 0);
    }

    protected final void onPointerPressed(int x, int y) {
        super.onPointerPressed(x, y);
        saveButton.hitTest(x, y);
    }

    protected final void onPointerDragged(int x, int y) {
        super.onPointerDragged(x, y);
    }

    /**
     * The bar's highlight is cleared after every release.
     */
    protected final void onPointerReleased(int x, int y) {
        super.onPointerReleased(x, y);
        saveButton.clearSelection();
    }

    public final void onOptionSelected(int optionId) {
        if (optionId == -1) {
            return;
        }
        switch (optionId) {
            case 0:
                // Only option 0 writes the text back; option 1 leaves the screen without saving.
                // A failed save keeps the screen open with the text.
                if (!noteStore.saveNote(getText(), day, month, year)) {
                    return;
                }
                break;
            case 1:
                break;
        }
        notifyNavigator();
    }

    public final void show() {
        display.setCurrent(this);
        setThemeIndex(0);
    }

    static {
        noteTitles = new String[]{"Note", "Note"};
    }
}
