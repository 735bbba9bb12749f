/*
 * Runs the top-level menu screen: a scrollable list of menu entries above a coloured option bar
 * drawn along the bottom edge. Pointer presses go to both the list and the bar. A list action that
 * reports neither press nor movement opens the screen matching the selected index. Most of those
 * screens are created once and reused, getting a fresh year-based title each time. Option-bar
 * selections arrive in onOptionSelected, where id 0 exits the application and id 2 hands control
 * back to the navigator.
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
import unnamed.Widget;

public final class MainMenu extends ItemListScreen implements OptionSelectListener, ActionListener {

    /**
     * Cached from getWidth/getHeight in the constructor and used to size the option bar, the list
     * and the month-view screen.
     */
    private int width;
    private int height;
    private SegmentedBar optionBar;
    /**
     * Top edge of the option bar: full height minus bar height, so the bar sits flush with the
     * bottom. For example, a full height of 320 and a bar height of 50 give 270.
     */
    private int bottomY;
    // index 0 = left segment icon, index 1 = right segment icon
    private Image[] icons;
    /**
     * Shared controller from CE5thEdition. Its current year feeds the sub-screen titles, and menu
     * entry 0 refreshes it.
     */
    private CalendarFile calendarController;
    /**
     * Stays 0; it is passed as the index argument when several sub-screens are constructed.
     */
    private int titleIndex;
    /**
     * The only widget in the item list; its selected index picks the branch in onAction.
     */
    private ScrollableList menu;
    /**
     * Each entry's position must match its case number in onAction, so reordering entries means
     * reordering the switch cases too.
     */
    private String[] menuItems = new String[]{
        "\u1041\u104b \u101a\u1031\u1014\u103f",
        "\u1042\u104b \u1031\u1006\u102c\u1004\u1039\u101b\u1014\u1039 \u1031\u101b\u103d\u102c\u1004\u1039\u101b\u1014\u1039\u1019\u103a\u102c\u1038",
        "\u1043\u104b \u1019\u1002\u1064\u101c\u102c\u1021\u1001\u102b\u101b\u1000\u1039\u1019\u103a\u102c\u1038",
        "\u1044\u104b \u1031\u101f\u102c\u1005\u102c\u1010\u1019\u1039\u1038\u1019\u103a\u102c\u1038",
        "\u1045\u104b \u106b\u103d\u1005\u1039\u1010\u1005\u1039\u101b\u102c\u103b\u1015\u1000\u1061\u1012\u102d\u1014\u1039",
        "\u1046\u104b \u1021\u102c\u1006\u102e\u101a\u1036\u101b\u1036\u102f\u1038\u1015\u102d\u1010\u1039\u101b\u1000\u1039\u1019\u103a\u102c\u1038",
        "\u1047\u104b \u1021\u101e\u1036\u102f\u1038\u103b\u1015\u1033\u101e\u1030\u1019\u103a\u102c\u1038\u101e\u102d\u101e\u102c\u101b\u1014\u1039",
        "\u1048\u104b \u1019\u103d\u1010\u1039\u1015\u102f\u1036\u1010\u1004\u1039\u101b\u1014\u1039",
        "\u1049\u104b Acme \u1021\u1031\u107e\u1000\u102c\u1004\u1039\u1038"
    };
    /**
     * Most screens are created on first use and then reused, so they keep any state between
     * visits; a title that names the year is set again on each visit.
     */
    private NoteView helpDialog;
    private YearNoteForm eventDialog;
    /**
     * Each title array holds a title followed by an empty string. Arrays that include the year are
     * rebuilt on every action; the others are built once on first use.
     */
    private String[] eventItems;
    private InfoCategoryView noteDialog;
    private String[] noteItems;
    private OptionsForm horoscopeDialog;
    private MonthViewScreen centuryDialog;
    private HomeMenuScreen aseanDialog;
    private String[] aseanItems;
    private NoteView aboutDialog;
    private String[] aboutItems;
    private String[] horoscopeItems;
    private String[] helpItems;
    private String[] centuryItems;

    /**
     * Order matters here: width and height are read before loadIcons, and the icons must be loaded
     * before the SegmentedBar is built, because its constructor receives icons[0] and icons[1].
     */
    public MainMenu(Display display, Callback callback, GlyphRenderer theme, String[] parentData, int ownerId, int orientation) {
        super(display, callback, theme, parentData, 0, 0);
        calendarController = CE5thEdition.getCalendarFileController();
        titleIndex = 0;

        // Must be allocated before loadIcons fills its two slots.
        icons = new Image[2];
        width = getWidth();
        height = getHeight();
        this.loadIcons();

        // The bar gets a left and a right icon and no middle one, and reports its selections back
        // through this object.
        optionBar = new SegmentedBar(width, CE5thEdition.barHeight, icons[0], null, icons[1], this);

        optionBar.markSegment(1);
        optionBar.setBgColor(0xB91317);
        optionBar.setFgColor(0xCE5961);
        optionBar.setCalendar(this);

        // menu options scrollable list
        menu = new ScrollableList(null, null, width,
                height - CE5thEdition.barHeight, 0, 0, 0,
                1, this.orientation);
        // The list was sized to the screen height minus the bar height, so its last rows are not
        // hidden under the bar.
        menu.setItems(menuItems);
        // Making the list the screen's single widget lets the base class route painting and
        // pointer events to it.
        setItems(new Widget[]{menu});
        bodyGradient = new int[]{0xF8F8F8, 0x817F80};
        titleGradient = new int[]{0xFFFFFF, 0xF9F9F9};
        bottomY = this.getFullHeight() - CE5thEdition.barHeight;
        // Registered last, so onAction can only fire once the list and bar are fully set up.
        menu.setListener(this);
    }

    /**
     * The right icon is a 26×50 region cut from x=126 of the option-bar strip image. If any load
     * throws, the slots not yet filled stay null.
     */
    private void loadIcons() {
        try {
            icons[0] = Image.createImage("/res/image/exit.png");
            Image parts = Image.createImage("/res/image/monthview/Option-Bar.png");
            icons[1] = Image.createImage(parts, 126, 0, 26, 50, Sprite.TRANS_NONE);
        } catch (IOException ex) {
        }

    }

    /**
     * The bar is drawn after the base paint, so it covers the bottom of the list area.
     */
    protected final void paint(Graphics g) {
        super.paint(g);
        optionBar.paint(g, 0, bottomY, 0, 0);
    }

    /**
     * Every press reaches both the list and the bar; the bar's hitTest decides whether the press
     * falls on one of its segments.
     */
    protected final void onPointerPressed(int x, int y) {
        super.onPointerPressed(x, y);
        optionBar.hitTest(x, y);
    }

    protected final void onPointerDragged(int x, int y) {
        super.onPointerDragged(x, y);
    }

    /**
     * The bar highlight is cleared on every release, wherever the pointer ends up.
     */
    protected final void onPointerReleased(int x, int y) {
        super.onPointerReleased(x, y);
        optionBar.clearSelection();
    }

    /**
     * Acts only when both flags are false, so events that report a press or movement never open a
     * screen.
     */
    public final void onAction(Widget source, boolean pressed, boolean moved) {
        if (!pressed && !moved) {

            int id = menu.getSelectedIndex();
            // The title prefix is the controller's current year formatted through the font. It is
            // read on every action, and each item array that uses it is built again.
            String yearTitle = font.convert("" + calendarController.getCurrentYear());
            // An index outside 0–8 matches no case and does nothing.
            switch (id) {
                case 0:
                    // The controller is refreshed before control is handed back to the navigator.
                    calendarController.refresh();
                    notifyNavigator();
                    break;
                case 1:
                    // The screen is created only on first use, and takes the current year's title
                    // on every opening.
                    eventItems = new String[]{yearTitle + " \u1001\u102f\u106b\u103d\u1005\u1039\u1021\u1010\u103c\u1000\u1039", ""};
                    if (eventDialog == null) {
                        eventDialog = new YearNoteForm(display, this, theme, eventItems,
                                titleIndex);

                    }
                    eventDialog.setTitles(eventItems);
                    eventDialog.show();
                    break;
                case 2:
                    // Same pattern as case 1: the title is rebuilt with the year, the screen is
                    // created once, and setTitles runs on every opening so a year change shows up.
                    noteItems = new String[]{yearTitle + " \u1001\u102f\u106b\u103d\u1005\u1039\u1021\u1010\u103c\u1000\u1039 \u1019\u1002\u1064\u101c\u102c\u1021\u1001\u102b\u101b\u1000\u1039\u1019\u103a\u102c\u1038", ""};
                    if (noteDialog == null) {
                        noteDialog = new InfoCategoryView(display, this, theme, noteItems, titleIndex);
                    }
                    noteDialog.setTitles(noteItems);
                    noteDialog.show();
                    break;
                case 3:
                    horoscopeItems = new String[]{yearTitle + " \u1001\u102f\u106b\u103d\u1005\u1039\u1021\u1010\u103c\u1000\u1039 \u1031\u101f\u102c\u1005\u102c\u1010\u1019\u1039\u1038\u1019\u103a\u102c\u1038", ""};
                    if (horoscopeDialog == null) {
                        // Unlike the other sub-screens, this one also receives the calendar
                        // controller.
                        horoscopeDialog = new OptionsForm(display, this, theme, horoscopeItems, 0, 0, calendarController);
                    }
                    horoscopeDialog.setTitles(horoscopeItems);
                    horoscopeDialog.show();
                    break;
                case 4:
                    // This title carries no year, so it is built once and the reused screen is
                    // never retitled.
                    if (centuryItems == null) {
                        centuryItems = new String[]{"\u106b\u103d\u1005\u1039\u1010\u1005\u1039\u101b\u102c\u103b\u1015\u1000\u1061\u1012\u102d\u1014\u1039", ""};
                    }
                    if (centuryDialog == null) {
                        centuryDialog = new MonthViewScreen(display, this, theme, centuryItems, titleIndex, width);
                    }
                    centuryDialog.show();
                    break;
                case 5:
                    // Follows the case 1 pattern: a fresh year title, lazy creation, then
                    // retitling.
                    aseanItems = new String[]{yearTitle + " \u1021\u102c\u1006\u102e\u101a\u1036\u101b\u1036\u102f\u1038\u1015\u102d\u1010\u1039\u101b\u1000\u1039\u1019\u103a\u102c\u1038", ""};
                    if (aseanDialog == null) {
                        aseanDialog = new HomeMenuScreen(display, this, theme, aseanItems, 0, 0);
                    }
                    aseanDialog.setTitles(aseanItems);
                    aseanDialog.show();
                    break;
                case 6:
                    // The titles are built once, but the help screen itself is constructed anew on
                    // every selection, so it carries no state between visits.
                    if (helpItems == null) {
                        helpItems = new String[]{"\u1021\u101e\u1036\u102f\u1038\u103b\u1015\u1033\u101e\u1030\u1019\u103a\u102c\u1038\u101e\u102d\u101e\u102c\u101b\u1014\u1039", "\u1021\u101e\u1036\u102f\u1038\u103b\u1015\u1033\u101e\u1030\u1019\u103a\u102c\u1038\u101e\u102d\u101e\u102c\u101b\u1014\u1039", ""};
                    }
                    helpDialog = new NoteView(helpItems, display, this, theme, "  \u1024\u1019\u1002\u1064\u101c\u102c\u1021\u1001\u102b\u1031\u1015\u1038\u103b\u1015\u1000\u1061\u1012\u102d\u1014\u1039\u1010\u103c\u1004\u1039 \u1031\u1016\u106f\u103b\u1015\u1011\u102c\u1038\u1031\u101e\u102c \u1019\u1002\u1064\u101c\u102c\u1021\u1001\u102b\u101b\u1000\u1039\u1019\u103a\u102c\u1038\u101e\u100a\u1039 \u1031\u1014\u103f\u104a \u1010\u102d\u1011\u102e\u104a \u1000\u101b\u102d\u102f\u100f\u1039\u1038\u104a \u101c\u1002\u1039\u106b\u103d\u1004\u1039\u1037 \u1014\u1000\u1061\u1010\u1039\u1031\u103b\u1015\u102c\u1004\u1039\u1038\u1001\u103a\u102d\u1014\u1039\u1010\u102d\u102f\u103f\u1000\u102d\u102f \u1010\u103c\u1000\u1039\u1001\u103a\u1000\u1039\u103b\u1015\u102e\u1038\u1019\u103d \u1021\u101e\u1014\u1039\u103f\u101b\u103d\u1004\u1039\u1038\u1006\u1036\u102f\u1038\u1031\u1014\u103f\u1019\u103a\u102c\u1038\u1000\u102d\u102f \u1010\u103c\u1000\u1039\u1011\u102f\u1010\u1039\u1011\u102c\u1038\u103b\u1001\u1004\u1039\u1038\u103b\u1016\u1005\u1039\u1015\u102b\u101e\u100a\u1039\u104b \u1031\u101b\u103d\u1038\u1021\u1001\u102b\u1031\u1015\u1038\u1000\u103a\u1019\u1039\u1038\u1010\u102d\u102f\u103f\u104f \u1005\u100a\u1039\u1038\u1000\u1019\u1039\u1038\u1025\u1015\u1031\u1012\u106b\u103d\u1004\u1039\u1037\u1021\u100a\u102e \u1005\u102e\u1005\u1005\u1039\u1011\u102c\u1038\u1031\u101e\u102c\u1039\u101c\u100a\u1039\u1038 \u1019\u102d\u1019\u102d\u103b\u1015\u1033\u101c\u102f\u1015\u1039\u101c\u102d\u102f\u1031\u101e\u102c \u1019\u1002\u1064\u101c\u102c\u1000\u102d\u1005\u1065\u1010\u102d\u102f\u103f\u1000\u102d\u102f\u101c\u102d\u102f\u1000\u1039\u104d \u1011\u1015\u1039\u1019\u1036\u1005\u102e\u1005\u1005\u1039\u101b\u1014\u1039\u101c\u102d\u102f\u1021\u1015\u1039\u1015\u102b\u101e\u100a\u1039\u104b \u101e\u102d\u102f\u103f\u1021\u1010\u103c\u1000\u1039 \u1010\u102d\u1000\u103a\u1031\u101e\u102c \u1031\u1000\u102c\u1004\u1039\u1038\u1019\u103c\u1014\u1039\u1031\u101e\u102c \u1021\u1001\u103a\u102d\u1014\u1039\u1000\u102d\u102f \u1031\u1040\u1012\u1015\u100a\u102c\u101b\u103d\u1004\u1039\u1019\u103a\u102c\u1038\u106b\u103d\u1004\u1039\u1037 \u1010\u102d\u102f\u1004\u1039\u1015\u1004\u1039\u103b\u1015\u102e\u1038 \u1031\u1014\u103f\u106b\u103d\u1004\u1039\u1037 \u1021\u1001\u103a\u102d\u1014\u1039\u1021\u102c\u1038\u100a\u103d\u102d\u106b\u102d\u1069\u1004\u1039\u1038\u101a\u1030\u101e\u1004\u1039\u1037\u1015\u102b\u101e\u100a\u1039\u104b  \n(\u103b\u1019\u1014\u1039\u1019\u102c\u106b\u102d\u102f\u1004\u1039\u1004\u1036 \u1031\u1040\u1012\u101e\u102f\u1031\u1010\u101e\u1014\u1021\u1016\u103c\u1032\u103f)", false);
                    helpDialog.show();
                    break;
                case 7:
                    // A new entry form is created on every selection.
                    new SerialEntryForm(display, this).show();
                    break;
                case 8:
                    // Built once on first use and reused on later selections.
                    if (aboutItems == null) {
                        aboutItems = new String[]{"Acme \u1021\u1031\u107e\u1000\u102c\u1004\u1039\u1038", ""};
                    }
                    // about screen: the vendor's name and the number its call segment dials, rebuilt
                    // on every selection like the help screen
                    aboutDialog = new NoteView(aboutItems, display, this, theme, "Acme\n01000000", true);
                    aboutDialog.show();
                    break;
            }
        }

    }

    /**
     * Replaces the callback that notifyNavigator reports to.
     */
    public final void setListener(Callback callback) {
        this.navigator = callback;
    }

    public final void onReturn() {
    }

    /**
     * Only ids 0 and 2 are handled; any other id, including 1, is ignored.
     */
    public final void onOptionSelected(int id) {
        switch (id) {
            case 0:
                CE5thEdition.exit();
                break;
            case 2:
                notifyNavigator();
                break;
        }
    }

    /**
     * The theme index is reset to 0 after every base show, whatever a sub-screen left it at.
     */
    public final void show() {
        super.show();
        setThemeIndex(0);
    }
}
