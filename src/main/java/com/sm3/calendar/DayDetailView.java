/*
 * Shows the stored text of one day in one of six categories. The constructor titles the screen
 * with the month name and the font-converted day number, loads category 0 into a text area, and
 * stacks five widgets into the item list. Choosing a category in the spin list swaps both the
 * caption and the text, which is fetched by the same index through the calendar file controller. A
 * segmented bar built with only its third image is painted below the list; of its options only 2
 * has an effect.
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

public final class DayDetailView extends ItemListScreen implements OptionSelectListener, ActionListener {

    private int day;
    private int month;
    private TextLabel titleLabel;
    private TextLabel infoLabel;
    private SpinChoice optionList;
    private SeparatorItem divider;
    private TextInput detailText;
    private int barHeight;
    private Image[] buttonImages;
    private SegmentedBar spinButton;
    private int spinY;
    private CalendarFile fileController;
    private String[] labels;
    /**
     * Six empty entries for the spin list. Their count must match labels, because the list's
     * selected index is used on labels in onAction.
     */
    private String values[];

    public DayDetailView(Display display, Callback navCallback,
                         GlyphRenderer styleSource, String localizedTitles[],
                         int titleIndex, int month, int day) {
        super(display, navCallback, styleSource, null, titleIndex, 0);
        labels = new String[]{
                "\u1005\u102e\u1038\u1015\u103c\u102c\u1038\u1031\u101b\u1038",
                "\u1000\u103a\u1014\u1039\u1038\u1019\u102c\u1031\u101b\u1038",
                "\u1015\u100a\u102c\u1031\u101b\u1038",
                "\u1021\u1001\u103a\u1005\u1039\u1031\u101b\u1038 \u104a \u1021\u102d\u1019\u1039\u1031\u1011\u102c\u1004\u1039\u1031\u101b\u1038",
                "\u1031\u1006\u102c\u1004\u1039\u101b\u1014\u1039",
                "\u1031\u101b\u103d\u102c\u1004\u1039\u101b\u1014\u1039"
        };
        values = new String[]{"", "", "", "", "", ""};
        // Used both to shorten the text area and to place the bar at spinY.
        barHeight = 50;
        fileController = CE5thEdition.getCalendarFileController();
        width = getWidth();
        height = getHeight();
        this.day = day;
        this.month = month;
        titleLabel = new TextLabel(width, 53, 0, 0, titleIndex, this.orientation);
        infoLabel = new TextLabel(width, 53, 0, 0, titleIndex, this.orientation);
        optionList = new SpinChoice(null, width, titleIndex, values, this.orientation);
        divider = new SeparatorItem(width, 16, 0, 0, 2, 0xb91317, this.orientation);
        // The text area gets what remains after 164 pixels of items and the bar; with a height of
        // 320 that is 320 - 164 - 50 = 106.
        detailText = new TextInput(null, null, width, height - 164 - barHeight, 0, 0,
                this.orientation, titleIndex, 0, 0, true);
        String dayStr = font.convert(Integer.toString(day));
        String title = CE5thEdition.Month[month] + " " + dayStr + " \u101b\u1000\u1039\u1016\u103c\u102c\u1038";
        titleLabel.setLabelText(title);
        String infoText = labels[0];
        infoLabel.setLabelText(infoText);
        // Category 0 matches the caption labels[0] set just above; a null result leaves the text
        // area as it was created.
        String info = fileController.getAzText(day, month, 0);
        if (info != null) {
            detailText.setText(info);
        }
        detailText.hideCursor(false);

        Widget itemPool[] = new Widget[5];
        itemPool[0] = titleLabel;
        itemPool[1] = infoLabel;
        itemPool[2] = optionList;
        itemPool[3] = divider;
        itemPool[4] = detailText;
        setItems(itemPool);
        // The bar's y comes from the full height, while the widget sizes above use getHeight.
        spinY = getFullHeight() - barHeight;
        bodyGradient = new int[]{0xf8f8f8, 0x817f80};
        optionList.setListener(this);
        buttonImages = new Image[1];
        loadImages();
        // The first two image slots are null, and segments 0 and 1 are marked right after.
        spinButton = new SegmentedBar(width, barHeight, null, null, buttonImages[0], this);
        spinButton.markSegment(0);
        spinButton.markSegment(1);
        spinButton.setBgColor(0xb91317);
        spinButton.setFgColor(0xce5961);
        spinButton.setCalendar(this);
    }

    private void loadImages() {
        try {
            Image buttonStrip = Image.createImage("/res/image/noteView/spinbtn.png");
            Image image = Image.createImage(buttonStrip, 0, 0, 46, 42, 0);
            buttonImages[0] = image;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected final void paint(Graphics g) {
        super.paint(g);
        spinButton.paint(g, 0, spinY, 0, 0);
    }

    /**
     * Every press reaches both the item list and the bar; there is no bar-region check here as
     * there is in the date selection screen.
     */
    protected final void onPointerPressed(int x, int y) {
        super.onPointerPressed(x, y);
        spinButton.hitTest(x, y);
    }

    protected final void onPointerDragged(int x, int y) {
        super.onPointerDragged(x, y);
    }

    protected final void onPointerReleased(int x, int y) {
        super.onPointerReleased(x, y);
        spinButton.clearSelection();
    }

    /**
     * Listens only to the category spin list.
     */
    public final void onAction(Widget source, boolean pressed, boolean moved) {
        if (source != optionList) {
            return;
        }
        // Pressed and moved events are skipped, so the update runs only on a selection change.
        if (pressed || moved) {
            return;
        } else {
            int index = optionList.getSelectedIndex();
            String infoText = labels[index];
            infoLabel.setLabelText(infoText);
            // The index picks both the label and the text; unlike the constructor, a null result
            // is passed straight to setText.
            String info = fileController.getAzText(day, month, index);
            detailText.setText(info);
            return;
        }
    }

    /**
     * Options 0 and 1 are accepted but do nothing; 2 returns control through the navigator
     * callback, and -1 or other ids are ignored.
     */
    public final void onOptionSelected(int optionId) {
        if (optionId == -1) {
            return;
        }
        switch (optionId) {
            case 0:
                break;

            case 1:
                break;

            case 2:
                notifyNavigator();
                break;
        }
    }

    private int width;
    private int height;
}
