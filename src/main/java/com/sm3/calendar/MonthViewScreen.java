/*
 * Offers two labelled entries, each opening its own screen, with an option bar at the bottom. The
 * first entry opens a DatePickerScreen and the second a MonthView2. Both are created fresh on each
 * choice, with this screen as their callback and the stored index. Bar segment 0 shows the day
 * view, segment 2 calls notifyNavigator, and any other id does nothing.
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

public final class MonthViewScreen extends ItemListScreen implements OptionSelectListener,ActionListener {

    private ScrollableList itemList;
    private String[] labels = {"\u1021\u1002\u1064\u101c\u102d\u1015\u1039\u1031\u1014\u103f\u1000\u102d\u102f\u101b\u103d\u102c\u101b\u1014\u1039",
        "\u103b\u1019\u1014\u1039\u1019\u102c\u1031\u1014\u103f\u1000\u102d\u102f\u101b\u103d\u102c\u101b\u1014\u1039"};
    private int width;
    private int height;
    private int barY;
    private SegmentedBar optionBar;
    private Image[] images;
    private int index;

    public MonthViewScreen(Display display, Callback callback, GlyphRenderer renderer,
            String[] titles, int titleIndex, int dx) {
        super(display, callback, renderer, titles, titleIndex, dx);

        // The title index is reused as the index handed to both screens opened from the list.
        index = titleIndex;
        width = getWidth();
        height = getHeight();
        // Unlike the day view's list, this one spans the full content height. The title index is
        // passed on as its seventh argument.
        itemList = new ScrollableList(null, null, width, height, 0, 0, titleIndex, 1, 0);
        // The order of the labels fixes which screen each row opens in onAction.
        itemList.setItems(labels);
        setItems(new Widget[]{itemList});

        bodyGradient = new int[] {0xf8f8f8, 0x817f80};
        titleGradient = new int[] {0xffffff, 0xf9f9f9};
        images = new Image[2];
        barY = getFullHeight() - 50;
        itemList.setListener(this);
        loadImages();
        // The middle segment gets no image, and the next line marks that same segment 1.
        optionBar = new SegmentedBar(width, 50, images[0], null, images[1], this);
        optionBar.markSegment(1);
        optionBar.setBgColor(0xb91317);
        optionBar.setFgColor(0xce5961);
        optionBar.setCalendar(this);
    }

    /**
     * If loading fails, the trace is printed and any slot not yet filled stays null.
     */
    private void loadImages() {
        try {
            Image source;
            source = Image.createImage("/res/image/monthview/Option-Bar.png");  
            images[0] = Image.createImage(source, 35, 0, 33, 50, 0);

            source = Image.createImage("/res/image/noteView/spinbtn.png");
            images[1] = Image.createImage(source, 0, 0, 46, 42, 0);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void paint(Graphics g) {
        super.paint(g);
        optionBar.paint(g, 0, barY, 0, 0);
    }

    @Override
    protected final void onPointerPressed(int x, int y) {
        super.onPointerPressed(x, y);
        // Pressing hit-tests the bar after the list handles the press, and releasing clears its
        // selection.
        optionBar.hitTest(x, y);
    }

    @Override
    protected final void onPointerDragged(int x, int y) {
        super.onPointerDragged(x, y);
    }

    @Override
    protected final void onPointerReleased(int x, int y) {
        super.onPointerReleased(x, y);
        optionBar.clearSelection();
    }

    public void onReturn() {
      
    }

    public void onOptionSelected(int id) {
        switch (id) {
            case 0:
            {
                DayView dayView = CE5thEdition.getDayView();
              dayView.show();
            }
            break;

            case 2:
            {
              notifyNavigator();
             }
            break;
        }
    }

    public void onAction(Widget source, boolean pressed, boolean moved) {
        // Only an activation opens a screen, not a moved selection.
        if (pressed == false && moved == false) {
            // Only rows 0 and 1 exist, and any other index falls through with nothing opened.
            switch (itemList.getSelectedIndex()) {
              case 0:
                {
                    DatePickerScreen datePickerScreen = new DatePickerScreen(display, this, theme, null, index, 0);
                    datePickerScreen.show();
                }
                break;
              case 1: {
                 MonthView2 monthView2 = new MonthView2(display, this, theme, null, index, 0);
                 monthView2.show();
                }
                break;
            }
        }
    }
}
