/*
 * Shows a scrollable list of either month names or countries, with a 50-pixel option bar drawn
 * beneath it. Pointer presses go to both the list and the bar. Releasing clears the bar's
 * highlight. A bar segment either switches to the month view or the main menu, or calls
 * notifyNavigator. Choosing a list entry opens a NoteView titled with that entry, holding its
 * holiday text for the file controller's current year.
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

public final class DayViewScreen
  extends ItemListScreen implements OptionSelectListener, ActionListener {
 
  private NoteView dialog;
  private SegmentedBar optionBar;
  private CalendarFile calendarFiles;
  private Image[] images;
  private int width;
  private int height;
  private int barY;
  private  ScrollableList itemList;
  private boolean byMonth;

  public DayViewScreen(Display display, Callback callback, GlyphRenderer renderer,
                       String[] titles, int listMode, int heights) {
    // A listMode of 1 lists the holidays by month instead of by country. The heights argument is
    // not used; the size is read from the screen.
    super(display, callback, renderer, titles, 0, 0);
    byMonth = listMode == 1;

    // The shared file controller supplies the country names and the holiday text that onAction
    // later shows.
    calendarFiles = CE5thEdition.getCalendarFileController();
    images = new Image[3];
    width = getWidth();
    height = getHeight();

    // This must run before the bar is built, because the bar takes the three loaded images.
    loadImages();
    optionBar = new SegmentedBar(width, 50, images[0], images[1], images[2], this);
    optionBar.setBgColor(0xb91317);
    optionBar.setFgColor(0xce5961);
    optionBar.setCalendar(this);

    // Initialize Option
    itemList = new ScrollableList(null, null, width, height-50, 0, 0,
                                           0, 1,
                                           0);
    // Row 2 of the country table fills the list, while onAction reads the same position from row 1
    // for the dialog title.
    this.itemList.setItems(byMonth ? CE5thEdition.Month : calendarFiles.getCountries()[2]);
    setItems(new Widget[]{itemList});
   

    bodyGradient = new int[] {0xf8f8f8, 0x817f80};
    titleGradient = new int[] {0xffffff, 0xf9f9f9};
    // The bar is placed at the bottom 50 pixels of the full height, so it does not overlap the
    // list.
    barY = getFullHeight() - 50;
    itemList.setListener(this);
   
  }

  /**
   * If an image fails to load, the error is ignored, and the slots not yet filled stay null when
   * given to the bar.
   */
  private void loadImages() {
    try {
      Image source;
      source = Image.createImage("/res/image/dayview/Option-Bar.png");
      images[0] = Image.createImage(source,2, 0, 35,50, 0);

      source = Image.createImage("/res/image/middle-button.png");
      images[1] = Image.createImage(source, 0, 0, 120,34, 0);

      source = Image.createImage("/res/image/noteView/spinbtn.png");
      images[2] = Image.createImage(source, 0, 0, 46,42, 0);
    } catch (IOException ex) {
     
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
    // The bar gets its own hit test after the list has handled the press.
    optionBar.hitTest(x, y);
  }

  @Override
  protected final void onPointerDragged(int x, int y) {
    super.onPointerDragged(x, y);
  }

  @Override
  protected final void onPointerReleased(int x, int y) {
    super.onPointerReleased(x, y);
    // The bar's highlight is cleared on every release, so a segment looks selected only while it
    // is held.
    optionBar.clearSelection();
  }

  public void onReturn(){
   
  }

  public void onOptionSelected(int id) {
    switch (id) {
      case 0:
        {
          MonthView monthView = CE5thEdition.getMonthView();
          monthView.show();
        }
        break;

      case 1:
        {
          MainMenu menu = CE5thEdition.getMenu();
          menu.show();
         }
        break;
      case 2:
        notifyNavigator();
        break;
    }
  }

  public void onAction(Widget source, boolean pressed, boolean moved) {
              if (pressed == false && moved == false) {

                  // The selected index picks the dialog's title entry from the same source the
                  // list was filled from.
                  String country = byMonth ? CE5thEdition.Month[itemList.getSelectedIndex()] : calendarFiles.getCountries()[1][itemList.getSelectedIndex()];
                   String[] noteTitle ={CE5thEdition.mmFontYearTitle+" "+country+" "+"\u101b\u1036\u102f\u1038\u1015\u102d\u1010\u1039\u101b\u1000\u1039\u1019\u103a\u102c\u1038"};
                   // In month mode the holiday text also takes the font; in country mode it uses
                   // only the index and year.
                   dialog = new NoteView(noteTitle,
                                  display, this, theme,
                                  byMonth ? calendarFiles.getMonthHolidayText(itemList.getSelectedIndex(), calendarFiles.getCurrentYear(), font)
                                  : calendarFiles.getAseanHolidayText(itemList.getSelectedIndex(), calendarFiles.getCurrentYear()), false);
                   dialog.show();
                }
    }

}
