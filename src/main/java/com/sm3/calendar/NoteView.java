/*
 * Shows a block of text on a keyboard screen, with a SegmentedBar drawn along the bottom that
 * reacts to taps. The constructor places the bar, appends the text, then builds the bar, whose
 * layout depends on hasPhoto. Pointer events go to the base screen first and then to the bar.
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

public final class NoteView extends BurmeseKeyboardScreen
        implements OptionSelectListener {

    public NoteView(String titles[], Display display, Callback callback,
            GlyphRenderer theme, String targetText, boolean hasPhoto) {
        super(titles, display, callback, theme, 0, 1, 600, true);
        // Must be set before loadActionBar, which reads it.
        this.hasPhoto = hasPhoto;
        screenW = getWidth();
        // The bar fills the bottom 50 px of the full height; extraBottom gets the same 50.
        barY = getFullHeight() - BAR_HEIGHT;
        extraBottom = BAR_HEIGHT;
        bodyGradient = new int[]{0xF8F8F8, 0x817F80};

        appendText(targetText);

        loadActionBar();
    }

    /**
     * Without a photo segments 0 and 1 are marked; with one, ph.png is passed as the bar's first
     * image and only segment 1 is marked. The top-left 46 by 42 px of spinbtn.png is the third
     * image.
     */
    private void loadActionBar() {
        try {
            Image spinButton = Image.createImage("/res/image/noteView/spinbtn.png");
            spinButton = Image.createImage(spinButton, 0, 0, 46, 42, 0);
            if (!hasPhoto) {
                actionButton = new SegmentedBar(screenW, BAR_HEIGHT, null, null, spinButton, this);
                actionButton.markSegment(0);
                actionButton.markSegment(1);
            } else {
                Image imgPhoto = Image.createImage("/res/image/ph.png");
                actionButton = new SegmentedBar(screenW, BAR_HEIGHT, imgPhoto, null, spinButton, this);
                actionButton.markSegment(1);
            }
        } catch (IOException ex) {
        }
        actionButton.setBgColor(0xB91317);
        actionButton.setFgColor(0xCE5961);
        actionButton.setCalendar(this);
    }

    public final void show() {
        super.show();
        setThemeIndex(0);
    }

    protected final void paintBody(Graphics g) {
        super.paintBody(g);
        actionButton.paint(g, 0, barY, 0, 0);
    }

    protected final void onPointerPressed(int x, int y) {
		super.onPointerPressed(x, y);
        actionButton.hitTest(x, y);
    }

    protected final void onPointerDragged(int x, int y) {
		super.onPointerDragged(x, y);
    }

    protected final void onPointerReleased(int x, int y) {
		super.onPointerReleased(x, y);
        actionButton.clearSelection();
    }

    /**
     * Segment 0 passes a fixed digit string to CE5thEdition.call, segment 2 calls notifyNavigator,
     * and other indices do nothing.
     */
    public final void onOptionSelected(int index) {
        switch (index) {
            case 0:
                CE5thEdition.call("01000000");
                break;
            case 2:
                notifyNavigator();
                break;
        }
    }

    // Data
    private int screenW;
    private boolean hasPhoto;
    private final static int BAR_HEIGHT = 50;
    private int barY;
    private SegmentedBar actionButton;
}
