/*
 * Lists eight information categories in a scrollable list and opens the chosen category's text in
 * a NoteView. The constructor puts the list in the item list as its only widget and adds a
 * segmented bar painted along the bottom 50 pixels, outside the list. When a list item is
 * activated, onAction uses the selected index to pick a heading and one text getter on the
 * calendar file controller. It replaces a null or empty text with a fixed message, then shows the
 * note view, passing it this screen. Of the bar's options only 2 has an effect, calling the
 * navigator.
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

public final class InfoCategoryView extends ItemListScreen implements OptionSelectListener, ActionListener {

    /**
     * Numbered captions shown in the list. The labels argument is passed only to super, after
     * which this field is replaced by the eight fixed strings.
     */
    private String labels[];
    private int width;
    private int height;
    private ScrollableList infoChoiceList;
    private int buttonY;
    private SegmentedBar spinButton;
    private Image[] buttonImages;

    public InfoCategoryView(Display display, Callback navigator, GlyphRenderer style,
                            String labels[], int titleIndex) {
        super(display, navigator, style, labels, titleIndex, 0);
        // Eight entries, indexed 0 to 7, matching the eight cases in onAction; adding a caption
        // needs a matching case there too.
        this.labels = new String[]{
                "\u1041\u104b \u101c\u1000\u1039\u1011\u1015\u1039\u1019\u1002\u1064\u101c\u102c\u1021\u1001\u102b\u101b\u1000\u1039\u1019\u103a\u102c\u1038",
                "\u1042\u104b \u1021\u102d\u1019\u1039\u1010\u1000\u1039\u1019\u1002\u1064\u101c\u102c\u1021\u1001\u102b\u101b\u1000\u1039\u1019\u103a\u102c\u1038",
                "\u1043\u104b \u101b\u103d\u1004\u1039\u103b\u1015\u1033\u104a \u101b\u101f\u1014\u1039\u1038\u1001\u1036\u1019\u1002\u1064\u101c\u102c\u1021\u1001\u102b\u101b\u1000\u1039\u1019\u103a\u102c\u1038",
                "\u1044\u104b \u1011\u102e\u1011\u102d\u102f\u1038\u101b\u1014\u1039\u1031\u1000\u102c\u1004\u1039\u1038\u1031\u101e\u102c\u1021\u1001\u102b\u101b\u1000\u1039\u1019\u103a\u102c\u1038",
                "\u1045\u104b \u1021\u102d\u1019\u1039\u1031\u1006\u102c\u1000\u1039\u1031\u101b\u1010\u103c\u1004\u1039\u1038\u1010\u1030\u1038\u1021\u1001\u102b\u101b\u1000\u1039\u1019\u103a\u102c\u1038",
                "\u1046\u104b \u1031\u1010\u102c\u1004\u1039\u101e\u1030\u101c\u101a\u1039\u101e\u1019\u102c\u1038\u1019\u103a\u102c\u1038\u1021\u1010\u103c\u1000\u1039 \u1021\u1001\u102b\u1031\u1000\u102c\u1004\u1039\u1038\u101b\u1000\u1039\u1019\u103a\u102c\u1038",
                "\u1047\u104b \u1021\u102d\u1019\u1039\u1031\u1005\u102c\u1004\u1039\u1037\u101e\u1005\u1039\u1015\u1004\u1039\u1005\u102d\u102f\u1000\u1039\u103b\u1001\u1004\u1039\u1038",
                "\u1048\u104b \u1031\u101b\u107d\u1019\u102d\u102f\u1038\u1031\u1004\u103c\u1019\u102d\u102f\u1038\u101b\u103c\u102c\u1031\u1005\u1010\u1010\u1039\u1031\u101e\u102c\u1013\u1014\u101e\u102d\u1012\u1076\u1014\u1000\u1061\u1010\u1039\u106b\u103d\u1004\u1039\u1037\u1005\u1014\u1039\u1038\u101a\u103d\u1025\u1039\u1001\u103a\u102d\u1014\u1039\u1019\u103a\u102c\u1038"
        };
        fileController = CE5thEdition.getCalendarFileController();
        width = getWidth();
        height = getHeight();
        // The list spans the full width and takes its height from getHeight minus the 50-pixel
        // bar, for example 320 - 50 = 270 on a 320-pixel screen.
        infoChoiceList = new ScrollableList(null, null, width, height - 50, 0, 0, titleIndex, 1, this.orientation);
        infoChoiceList.setItems(this.labels);
        Widget widgets[] = new Widget[1];
        widgets[0] = infoChoiceList;
        setItems(widgets);
        // The bar's top is measured from getFullHeight, not getHeight, so with a 50-pixel bar it
        // sits against the bottom of the whole screen.
        buttonY = getFullHeight() - 50;
        buttonImages = new Image[1];
        bodyGradient = (new int[]{0xf8f8f8, 0x817f80});
        titleGradient = (new int[]{0xffffff, 0xf9f9f9});
        // Routes the list's events to onAction.
        infoChoiceList.setListener(this);
        loadImages();
        // Only the third image slot is set; segments 0 and 1 are then marked.
        spinButton = new SegmentedBar(width, 50, null, null, buttonImages[0], this);
        spinButton.markSegment(0);
        spinButton.markSegment(1);
        spinButton.setBgColor(0xb91317);
        spinButton.setFgColor(0xce5961);
        spinButton.setCalendar(this);
    }

    /**
     * Cuts the top-left 46x42 of the spin button strip; on an IOException the trace is printed and
     * the slot stays null.
     */
    private void loadImages() {
        try {
            Image buttonStrip = Image.createImage("/res/image/noteView/spinbtn.png");
            buttonImages[0] = Image.createImage(buttonStrip, 0, 0, 46, 42, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is painted first, so the bar lies over it at buttonY.
     */
    protected final void paint(Graphics g) {
        super.paint(g);
        spinButton.paint(g, 0, buttonY, 0, 0);
    }

    private CalendarFile fileController;

    /**
     * Each press goes to both the list and the bar, and each release clears the bar's highlight
     * after the list handles it.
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

    public final void onReturn() {

    }

    /**
     * Builds one detail screen per activation from the list's current selection.
     */
    public final void onAction(Widget source, boolean pressed, boolean moved) {
        // Acts only when an item is activated, not when the selection just moves.
        if (pressed || moved) {
            return;
        }
        int detailIndex = infoChoiceList.getSelectedIndex();
        String detailText = null;
        String detailItems[] = null;
        // Each case sets a one-line heading array whose second entry is empty and fetches the text
        // from a different controller getter; for example, index 2 uses getOaamd.
        switch (detailIndex) {
            case 0:
                detailItems = (new String[]{
                        "\u101c\u1000\u1039\u1011\u1015\u1039\u1019\u1002\u1064\u101c\u102c\u1021\u1001\u102b\u101b\u1000\u1039\u1019\u103a\u102c\u1038",
                        ""
                });
                detailText = fileController.getWgd();
                break;

            case 1:
                detailItems = (new String[]{
                        "\u1021\u102d\u1019\u1039\u1010\u1000\u1039\u1019\u1002\u1064\u101c\u102c\u1021\u1001\u102b\u101b\u1000\u1039\u1019\u103a\u102c\u1038",
                        ""
                });
                detailText = fileController.getHwd();
                break;

            case 2:
                detailItems = (new String[]{
                        "\u101b\u103d\u1004\u1039\u103b\u1015\u1033\u104a \u101b\u101f\u1014\u1039\u1038\u1001\u1036\u1019\u1002\u1064\u101c\u102c\u1021\u1001\u102b\u101b\u1000\u1039\u1019\u103a\u102c\u1038",
                        ""
                });
                detailText = fileController.getOaamd();
                break;

            case 3:
                detailItems = (new String[]{
                        "\u1011\u102e\u1011\u102d\u102f\u1038\u101b\u1014\u1039\u1031\u1000\u102c\u1004\u1039\u1038\u1031\u101e\u102c\u1021\u1001\u102b\u101b\u1000\u1039\u1019\u103a\u102c\u1038",
                        ""
                });
                detailText = fileController.getLd();
                break;

            case 4:
                detailItems = (new String[]{
                        "\u1021\u102d\u1019\u1039\u1031\u1006\u102c\u1000\u1039\u1031\u101b\u1010\u103c\u1004\u1039\u1038\u1010\u1030\u1038\u1021\u1001\u102b\u101b\u1000\u1039\u1019\u103a\u102c\u1038",
                        ""
                });
                detailText = fileController.getBhdwd();
                break;

            case 5:
                detailItems = (new String[]{
                        "\u1031\u1010\u102c\u1004\u1039\u101e\u1030\u101c\u101a\u1039\u101e\u1019\u102c\u1038\u1019\u103a\u102c\u1038\u1021\u1010\u103c\u1000\u1039 \u1021\u1001\u102b\u1031\u1000\u102c\u1004\u1039\u1038\u101b\u1000\u1039\u1019\u103a\u102c\u1038",
                        ""
                });
                detailText = fileController.getFgd();
                break;

            case 6:
                detailItems = (new String[]{
                        "\u1021\u102d\u1019\u1039\u1031\u1005\u102c\u1004\u1039\u1037\u101e\u1005\u1039\u1015\u1004\u1039\u1005\u102d\u102f\u1000\u1039\u103b\u1001\u1004\u1039\u1038",
                        ""
                });
                detailText = fileController.getHctd();
                break;

            case 7:
                detailItems = (new String[]{
                        "\u1031\u101b\u107d\u1019\u102d\u102f\u1038\u1031\u1004\u103c\u1019\u102d\u102f\u1038\u101b\u103c\u102c\u1038\u1031\u1005\u1010\u1010\u1039\u1031\u101e\u102c\u1013\u1014\u101e\u102d\u1012\u1076\u1014\u1000\u1061\u1010\u1039\u106b\u103d\u1004\u1039\u1037\u1005\u1014\u1039\u1038\u101a\u103d\u1025\u1039\u1001\u103a\u102d\u1014\u1039\u1019\u103a\u102c\u1038",
                        ""
                });
                detailText = fileController.getGsrt();
                break;
        }
        // Null and empty texts are treated the same way, so the note view always gets a non-empty
        // body; for example, an empty getLd result for index 3 shows the fixed message instead.
        if (detailText == null || detailText.length() <= 0) {
            detailText = "\u1021\u1001\u103a\u1000\u1039\u1021\u101c\u1000\u1039 \u1019\u101b\u103d\u102d\u1015\u102b\u104b";
        }
        // A fresh note view is created on every activation and shown at once.
        NoteView detailView = new NoteView(detailItems, display, this, theme, detailText, false);
        detailView.show();
    }

    /**
     * -1 and ids other than 0 to 2 fall through; 0 and 1 are accepted but do nothing.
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
}
