/*
 * Shows one calendar day as a full-screen page drawn off screen from the values of a shared
 * calendar-file controller, with a four-segment toolbar below it. paintBody rebuilds the toolbar
 * images on every paint and, when no slide is running, renders and draws a fresh page. The pointer
 * callbacks feed a drag tracker; a release on the page with a recognised gesture moves the
 * controller one day or one month and starts a slide between a snapshot of the old page and a
 * render of the new one. step advances that slide and the two scrolling rows (holiday names and
 * bottom icons), and a Timer schedules a RepaintTask relative to the next minute.
 */
package com.sm3.calendar;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BaseCanvas;
import unnamed.DragTracker;
import unnamed.GlyphRenderer;
import unnamed.ScrollTimer;
import unnamed.SegmentedBar;

/**
 * Also receives toolbar and menu choices through OptionSelectListener; the constructor passes this
 * view to the SegmentedBar, and option 3 registers it with the main menu.
 */
public final class DayView extends BaseCanvas
  implements OptionSelectListener
{
  /**
   * 0 while idle; 1 and 2 slide horizontally to the next and previous day, and 3 and 4 slide
   * vertically to the next and previous month. While it is non-zero, pointer input is ignored and
   * paintBody draws the two cached pages instead of rendering.
   */
  private int slideState = 0;
  private Calendar calendar;
  private CalendarFile calendarController;
  private SegmentedBar toolBar;
  private DragTracker gestureDetector;
  private CalendarNotes noteRepository;
  private Timer timer;
  private TimerTask timerTask;
  /**
   * Rebuilt on every paintBody from optionBarImages, one entry per toolbar segment.
   */
  private Image[] barImages;
  private Image[] bigDayDigits;
  private Image[] monthDigits;
  private Image[] moonImages;
  private Image[] dragonImages;
  private Image[] goodBadImages;
  private Image[] specialDayImages;
  private Image[] weekdayImages;
  private Image[] firstLabelImages;
  private Image[] secondLabelImages;
  private Image[] moonDistanceImages;
  private Image[] badDayImages;
  private Image[] bottomIconImages;
  private Image[] optionBarImages;
  /**
   * Page for the day or month being moved to; it enters from slideEndX/slideEndY while
   * snapshotImage leaves by slideX/slideY.
   */
  private Image transitionImage;
  private Image snapshotImage;
  private String[] engMonthNames;
  private String[] myanmarWeekdayNames;
  private String[] holidayNames;
  private String[] myanmarMonthNames;
  private String[] moonStateNames;
  /**
   * Left, top, right and bottom of the last idle page, used by pointerPressed to decide whether a
   * touch began on the page.
   */
  private int[] pageBounds;
  private int screenWidth;
  private int screenHeight;
  /**
   * Timer delay and period in seconds: the constructor sets it to the rest of the current minute,
   * and resetSecondsToNextMinute sets it to 60.
   */
  private int secondsToNextMinute;
  /**
   * Latest value from the drag tracker; pointerReleased acts on 3, 4, 5 and 6 and then resets it
   * to 0.
   */
  private int gestureResult;
  private int menuIndex;
  /**
   * 1 when the last press fell inside pageBounds, otherwise 0; cleared on every release.
   */
  private int touchDownInPage;
  private int slideX;
  private int slideY;
  private int slideEndX;
  private int slideEndY;
  /**
   * 0 or 1, written by renderDayImage and read by paintBody for the toolbar colours; once a slide
   * starts it holds the value of the page rendered last, which is the new one.
   */
  private int pageTheme;
  /**
   * Layout sizes in pixels: margin sits on both sides of the content rows, panelMargin and
   * panelWidth place the left number panel, sidePanelWidth sizes the right panel, and panelHeight
   * is the band both panels centre in.
   */
  private int margin = 10;
  private int panelMargin = 38;
  private int contentWidth;
  private int panelWidth = 133;
  private int sidePanelWidth = 118;
  private int panelHeight = 118;
  /**
   * Pixels moved per step by both scrolling rows.
   */
  private int scrollStep = 5;
  /**
   * Pixels moved per step by a page slide.
   */
  private int slideSpeed = 30;
  /**
   * Holiday row scroll state: scrollOffset runs from 0 to scrollLimit, scrollDirection is 0 going
   * forward and 1 going back, and textLayoutDirty makes the next draw recompute the limit and
   * restart at 0.
   */
  private int scrollOffset;
  private int scrollLimit;
  private boolean textLayoutDirty = true;
  private int scrollDirection;
  /**
   * The same scroll state for the bottom icon row, with bottomTextWidth holding the summed icon
   * widths.
   */
  private int bottomTextWidth;
  private int bottomScrollOffset;
  private int bottomScrollLimit;
  private boolean bottomLayoutDirty = true;
  private int bottomScrollDirection;
  /**
   * Top of the toolbar; idle pages and month slides are rendered this tall so they end where the
   * toolbar begins.
   */
  private int toolBarY;

  /**
   * Reads its note store and calendar-file controller from static members of CE5thEdition, and
   * starts the timer before the images are loaded.
   */
  public DayView(Display display, GlyphRenderer theme, int themeIndex)
  {
    super(display, null, theme, null, 0);
    this.menuIndex = 0;
    this.noteRepository = CE5thEdition.note;
    this.screenWidth = getWidth();
    this.screenHeight = getHeight();
    // Width between the two margins; a 360-pixel screen gives 360 - 20 = 340.
    this.contentWidth = (this.screenWidth - (this.margin << 1));
    this.marquee = new ScrollTimer(this, 100);
    this.pageBounds = new int[4];
    this.calendar = Calendar.getInstance();
    this.calendar.setTime(new Date());
    this.calendarController = CE5thEdition.getCalendarFileController();
    // First tick fires at the start of the next minute
    this.secondsToNextMinute = this.calendar.get(Calendar.SECOND);
    // Example: at second 45 the wait is 60 - 45 = 15 seconds. At second 0 a full 60 is used,
    // because a period of 0 would be rejected by Timer.schedule.
    if (this.secondsToNextMinute != 0)
      this.secondsToNextMinute = (60 - this.secondsToNextMinute);
    else
      this.secondsToNextMinute = 60;
    startTimer();
    this.toolBarY = (this.screenHeight - CE5thEdition.barHeight);
    this.gestureDetector = new DragTracker();
    this.gestureDetector.enableDragMode(1);
    loadImages();
    // Indexed by weekday code minus 1 in renderDayImage, so these seven entries cover codes 1 to
    // 7.
    this.myanmarWeekdayNames = new String[] { "\u1010\u1014\u1002\u1064\u1031\u106b\u103c", "\u1010\u1014\u101c\u1064\u102c", "\u1021\u1002\u1064\u102b", "\u1017\u102f\u1012\u1076\u101f\u1030\u1038", "\u107e\u1000\u102c\u101e\u1015\u1031\u1010\u1038", "\u1031\u101e\u102c\u107e\u1000\u102c", "\u1005\u1031\u1014" };
    this.myanmarMonthNames = CE5thEdition.MM_Month;
    this.engMonthNames = CE5thEdition.Eng_MonthName;
    this.moonStateNames = CE5thEdition.MM_MoonState;
    this.holidayNames = CE5thEdition.Holiday;
    // Four segments across the full screen width; this view is passed as the last argument and
    // again through setCalendar.
    this.toolBar = new SegmentedBar(this.screenWidth, CE5thEdition.barHeight, 4, null, this);
    this.toolBar.setCalendar(this);
    setThemeIndex(1);
  }

  private void startTimer()
  {
    // Each call creates a new Timer with a RepaintTask repeating every secondsToNextMinute
    // seconds; restartTimer reuses this to arm the minute ticks.
    this.timer = new Timer();
    this.timerTask = new RepaintTask(this, this);
    // Delay and period are the same seconds converted to milliseconds: with 15 both are 15000, so
    // the task first runs 15 s from now and then every 15 s.
    this.timer.schedule(this.timerTask, this.secondsToNextMinute * 1000, this.secondsToNextMinute * 1000);
  }

  // Cuts the sprite sheets into the individual images
  private void loadImages()
  {
    // Each sheet is one row of tiles at y 0, and the x offsets and widths below are the tile
    // edges; some sheets feed two arrays. An IOException ends loading at the failing sheet and
    // leaves that array and every later one unassigned.
    try
    {
      Image sheet = Image.createImage("/res/image/dayview/EN-Date.png");
      Image[] images = new Image[10];
      // Ten digit tiles in order 0 to 9, so a digit value indexes its own image; renderDayImage
      // relies on this when it splits a day number into tens and ones.
      images[0] = Image.createImage(sheet, 0, 0, 66, 118, 0);
      images[1] = Image.createImage(sheet, 66, 0, 53, 118, 0);
      images[2] = Image.createImage(sheet, 119, 0, 65, 118, 0);
      images[3] = Image.createImage(sheet, 184, 0, 63, 118, 0);
      images[4] = Image.createImage(sheet, 247, 0, 71, 118, 0);
      images[5] = Image.createImage(sheet, 318, 0, 63, 118, 0);
      images[6] = Image.createImage(sheet, 381, 0, 68, 118, 0);
      images[7] = Image.createImage(sheet, 449, 0, 66, 118, 0);
      images[8] = Image.createImage(sheet, 515, 0, 67, 118, 0);
      images[9] = Image.createImage(sheet, 582, 0, 67, 118, 0);
      this.bigDayDigits = images;
      sheet = Image.createImage("/res/image/dayview/MM-Date.png");
      images = new Image[10];
      images[0] = Image.createImage(sheet, 0, 0, 38, 68, 0);
      images[1] = Image.createImage(sheet, 38, 0, 36, 68, 0);
      images[2] = Image.createImage(sheet, 74, 0, 32, 68, 0);
      images[3] = Image.createImage(sheet, 106, 0, 36, 68, 0);
      images[4] = Image.createImage(sheet, 142, 0, 36, 68, 0);
      images[5] = Image.createImage(sheet, 178, 0, 37, 68, 0);
      images[6] = Image.createImage(sheet, 215, 0, 39, 68, 0);
      images[7] = Image.createImage(sheet, 254, 0, 36, 68, 0);
      images[8] = Image.createImage(sheet, 290, 0, 39, 68, 0);
      images[9] = Image.createImage(sheet, 329, 0, 38, 68, 0);
      this.monthDigits = images;
      sheet = Image.createImage("/res/image/dayview/DayView-Moon.png");
      images = new Image[2];
      images[0] = Image.createImage(sheet, 0, 0, 120, 120, 0);
      images[1] = Image.createImage(sheet, 120, 0, 120, 120, 0);
      this.moonImages = images;
      sheet = Image.createImage("/res/image/dayview/Good-Bad-Day.png");
      images = new Image[3];
      // Tiles are taken out of sheet order: goodBadImages uses the middle of the strip and
      // specialDayImages the pieces at 315, 491, 375 and 0, so an array index does not match the
      // position in the sheet.
      images[0] = Image.createImage(sheet, 90, 0, 78, 38, 0);
      images[1] = Image.createImage(sheet, 168, 0, 68, 38, 0);
      images[2] = Image.createImage(sheet, 236, 0, 79, 38, 0);
      this.goodBadImages = images;
      images = new Image[4];
      images[0] = Image.createImage(sheet, 315, 0, 60, 38, 0);
      images[1] = Image.createImage(sheet, 491, 0, 61, 38, 0);
      images[2] = Image.createImage(sheet, 375, 0, 116, 38, 0);
      images[3] = Image.createImage(sheet, 0, 0, 90, 38, 0);
      this.specialDayImages = images;
      sheet = Image.createImage("/res/image/dayview/MM-Dragon.png");
      images = new Image[4];
      images[0] = Image.createImage(sheet, 0, 0, 189, 31, 0);
      images[1] = Image.createImage(sheet, 189, 0, 218, 31, 0);
      images[2] = Image.createImage(sheet, 407, 0, 198, 31, 0);
      images[3] = Image.createImage(sheet, 605, 0, 202, 31, 0);
      this.dragonImages = images;
      sheet = Image.createImage("/res/image/dayview/MM-Weekday-Details.png");
      images = new Image[7];
      images[0] = Image.createImage(sheet, 0, 0, 340, 94, 0);
      images[1] = Image.createImage(sheet, 340, 0, 340, 94, 0);
      images[2] = Image.createImage(sheet, 680, 0, 340, 94, 0);
      images[3] = Image.createImage(sheet, 1020, 0, 340, 94, 0);
      images[4] = Image.createImage(sheet, 1360, 0, 340, 94, 0);
      images[5] = Image.createImage(sheet, 1700, 0, 340, 94, 0);
      images[6] = Image.createImage(sheet, 2040, 0, 340, 94, 0);
      this.weekdayImages = images;
      sheet = Image.createImage("/res/image/dayview/GoodBadDetail.png");
      images = new Image[14];
      images[0] = Image.createImage(sheet, 0, 0, 32, 28, 0);
      images[1] = Image.createImage(sheet, 32, 0, 46, 28, 0);
      images[2] = Image.createImage(sheet, 78, 0, 61, 28, 0);
      images[3] = Image.createImage(sheet, 139, 0, 27, 28, 0);
      images[4] = Image.createImage(sheet, 166, 0, 39, 28, 0);
      images[5] = Image.createImage(sheet, 205, 0, 52, 28, 0);
      images[6] = Image.createImage(sheet, 902, 0, 33, 28, 0);
      images[7] = Image.createImage(sheet, 935, 0, 29, 28, 0);
      images[8] = Image.createImage(sheet, 964, 0, 81, 28, 0);
      images[9] = Image.createImage(sheet, 1045, 0, 48, 28, 0);
      images[10] = Image.createImage(sheet, 1093, 0, 39, 28, 0);
      images[11] = Image.createImage(sheet, 1132, 0, 33, 28, 0);
      images[12] = Image.createImage(sheet, 1165, 0, 33, 28, 0);
      images[13] = Image.createImage(sheet, 1198, 0, 33, 28, 0);
      this.firstLabelImages = images;
      images = new Image[9];
      images[0] = Image.createImage(sheet, 257, 0, 112, 28, 0);
      images[1] = Image.createImage(sheet, 369, 0, 101, 28, 0);
      images[2] = Image.createImage(sheet, 470, 0, 96, 28, 0);
      images[3] = Image.createImage(sheet, 566, 0, 95, 28, 0);
      images[4] = Image.createImage(sheet, 661, 0, 149, 28, 0);
      images[5] = Image.createImage(sheet, 810, 0, 92, 28, 0);
      images[6] = Image.createImage(sheet, 1231, 0, 106, 28, 0);
      images[7] = Image.createImage(sheet, 1337, 0, 126, 28, 0);
      images[8] = Image.createImage(sheet, 1463, 0, 86, 28, 0);
      this.secondLabelImages = images;
      sheet = Image.createImage("/res/image/dayview/Moon-Distance.png");
      images = new Image[5];
      images[0] = Image.createImage(sheet, 0, 0, 46, 28, 0);
      images[1] = Image.createImage(sheet, 46, 0, 34, 28, 0);
      images[2] = Image.createImage(sheet, 80, 0, 46, 28, 0);
      images[3] = Image.createImage(sheet, 126, 0, 43, 28, 0);
      images[4] = Image.createImage(sheet, 169, 0, 43, 28, 0);
      this.moonDistanceImages = images;
      images = new Image[10];
      images[0] = Image.createImage(sheet, 212, 0, 47, 28, 0);
      images[1] = Image.createImage(sheet, 259, 0, 55, 28, 0);
      images[2] = Image.createImage(sheet, 314, 0, 38, 28, 0);
      images[3] = Image.createImage(sheet, 352, 0, 50, 28, 0);
      images[4] = Image.createImage(sheet, 402, 0, 62, 28, 0);
      images[5] = Image.createImage(sheet, 464, 0, 58, 28, 0);
      images[6] = Image.createImage(sheet, 522, 0, 47, 28, 0);
      images[7] = Image.createImage(sheet, 569, 0, 54, 28, 0);
      images[8] = Image.createImage(sheet, 623, 0, 54, 28, 0);
      images[9] = Image.createImage(sheet, 677, 0, 49, 28, 0);
      this.badDayImages = images;
      sheet = Image.createImage("/res/image/dayview/Bad-Bad-Days.png");
      images = new Image[9];
      images[0] = Image.createImage(sheet, 129, 0, 69, 28, 0);
      images[1] = Image.createImage(sheet, 198, 0, 109, 28, 0);
      images[2] = Image.createImage(sheet, 307, 0, 75, 28, 0);
      images[3] = Image.createImage(sheet, 382, 0, 130, 28, 0);
      images[4] = Image.createImage(sheet, 512, 0, 108, 28, 0);
      images[5] = Image.createImage(sheet, 620, 0, 82, 28, 0);
      images[6] = Image.createImage(sheet, 702, 0, 85, 28, 0);
      images[7] = Image.createImage(sheet, 787, 0, 106, 28, 0);
      images[8] = Image.createImage(sheet, 893, 0, 111, 28, 0);
      this.bottomIconImages = images;
      sheet = Image.createImage("/res/image/dayview/Option-Bar.png");
      images = new Image[5];
      // Five option-bar tiles. paintBody gives tile 0 to segment 0, tile 1 or 2 to segment 1
      // depending on a saved note, tile 3 to segment 2 and tile 4 to segment 3.
      images[0] = Image.createImage(sheet, 2, 0, 35, 50, 0);
      images[1] = Image.createImage(sheet, 193, 0, 33, 50, 0);
      images[2] = Image.createImage(sheet, 226, 0, 33, 50, 0);
      images[3] = Image.createImage(sheet, 152, 0, 41, 50, 0);
      images[4] = Image.createImage(sheet, 100, 0, 26, 50, 0);
      this.optionBarImages = images;
      return;
    }
    catch (IOException e)
    {
      return;
    }
  }

  /**
   * Renders one complete day page off screen, which paintBody blits when idle and pointerReleased
   * caches as before and after images for slides. As a side effect, it sets pageTheme, which
   * paintBody reads right after to colour the toolbar.
   */
  private Image renderDayImage(int width, int height)
  {
    Image image = Image.createImage(width, height);
    Graphics graphics = image.getGraphics();
    int weekday = this.calendarController.getWeekday();
    int[] holidays = this.calendarController.getDayList6();
    // Weekday codes 7 and 1, or any holiday for the day, select the second gradient and
    // pageTheme = 1; every other day gets the first gradient and 0.
    if ((weekday != 7) && (weekday != 1) && ((holidays == null) || (holidays.length <= 0)))
    {
      this.pageTheme = 0;
      SegmentedBar.paintGradientBar(graphics, 33494, 17262, 0, 0, width, height, true);
    }
    else
    {
      this.pageTheme = 1;
      SegmentedBar.paintGradientBar(graphics, 11866645, 6162700, 0, 0, width, height, true);
    }

    StringBuffer timeBuffer = new StringBuffer();
    // The clock is read again on each render, so the time text shows the moment of drawing rather
    // than the time of construction.
    this.calendar = Calendar.getInstance();
    this.calendar.setTime(new Date());
    int hour = this.calendar.get(Calendar.HOUR);
    // Calendar.HOUR runs from 0 to 11; mapping 0 to 12 gives a 12-hour reading from 1 to 12, so
    // both 0:05 and 12:05 show hour 12.
    if (hour == 0)
      hour = 12;
    int minute = this.calendar.get(Calendar.MINUTE);
    timeBuffer.append(this.font.convert(Integer.toString(hour)));
    timeBuffer.append(" \u1014\u102c\u101b\u102e ");
    timeBuffer.append(this.font.convert(Integer.toString(minute)));
    timeBuffer.append(" \u1019\u102d\u1014\u1005\u1039");
    String timeText = timeBuffer.toString();
    // Right-aligned 10 pixels from the screen edge by subtracting the measured text width;
    // screenWidth is used rather than the width argument.
    this.theme.drawString(graphics, timeText, this.screenWidth - 10 - this.font.stringWidth(timeText), 7);

    int color = graphics.getColor();
    graphics.setColor(16777215);
    // Two-pixel divider across the page at y 51; the colour is saved and restored around it so
    // later drawing keeps the previous colour.
    graphics.fillRect(0, 51, this.screenWidth, 2);
    graphics.setColor(color);

    this.theme.drawString(graphics, new StringBuffer().append(this.font.convert(this.calendarController.getDayTitle())).append(" \u1001\u102f\u106b\u103d\u1005\u1039").toString(), this.margin, 57);
    // The controller's codes are 1-based, so each one is reduced by 1 before it indexes a name
    // array; a code of 0 would index -1 and throw ArrayIndexOutOfBoundsException.
    String monthName = this.myanmarMonthNames[(this.calendarController.getDayCode1() - 1)];
    this.theme.drawString(graphics, monthName, this.screenWidth - this.margin - this.font.stringWidth(monthName), 57);
    this.theme.drawString(graphics, this.myanmarWeekdayNames[(this.calendarController.getWeekday() - 1)], this.margin, 101);
    String moonState = this.moonStateNames[(this.calendarController.getDayCode2() - 1)];
    this.theme.drawString(graphics, moonState, this.screenWidth - this.margin - this.font.stringWidth(moonState), 101);

    // Days above 9 are split into two digit images that are drawn side by side and centred as a
    // pair in the left panel. Example: day 25 uses widths 65 and 63, total 128, so x = 38 + (133 -
    // 128) / 2 = 40 and y = 145 + (118 - 118) / 2 = 145.
    int day = this.calendarController.getCurrentDay();
    if (day > 9)
    {
      int tens = day / 10;
      int ones = day % 10;
      int digitsWidth = this.bigDayDigits[tens].getWidth() + this.bigDayDigits[ones].getWidth();
      int digitHeight = this.bigDayDigits[tens].getHeight();
      int x = this.panelMargin + (this.panelWidth - digitsWidth) / 2;
      int y = 145 + (this.panelHeight - digitHeight) / 2;
      graphics.drawImage(this.bigDayDigits[tens], x, y, 0);
      graphics.drawImage(this.bigDayDigits[ones], x + this.bigDayDigits[tens].getWidth(), y, 0);
    }
    else
    {
      int digitWidth = this.bigDayDigits[day].getWidth();
      int digitHeight = this.bigDayDigits[day].getHeight();
      int x = this.panelMargin + (this.panelWidth - digitWidth) / 2;
      int y = 145 + (this.panelHeight - digitHeight) / 2;
      graphics.drawImage(this.bigDayDigits[day], x, y, 20);
    }

    // Left edge of the right panel, panelMargin in from the right side; for a 360-pixel screen
    // this is 360 - 118 - 38 = 204.
    int sideX = this.screenWidth - this.sidePanelWidth - this.panelMargin;
    int moonIndex = this.calendarController.getDayCode2() - 1;
    // Only the first two moon codes have a picture; other codes leave the panel to the number
    // drawn next.
    if ((moonIndex == 0) || (moonIndex == 1))
    {
      int moonWidth = this.moonImages[moonIndex].getWidth();
      int moonHeight = this.moonImages[moonIndex].getHeight();
      int x = sideX + (this.sidePanelWidth - moonWidth) / 2;
      int y = 145 + (this.panelHeight - moonHeight) / 2;
      if (moonIndex == 0)
        graphics.drawImage(this.moonImages[moonIndex], x, y, 0);
      else if (moonIndex == 1)
        graphics.drawImage(this.moonImages[moonIndex], x, y, 0);
    }

    sideX = this.screenWidth - this.sidePanelWidth - this.panelMargin;
    int myanmarDay = this.calendarController.getDayCode3();
    // Same tens-and-ones split for the right panel. Example for 14 on a 360-pixel screen: widths
    // 36 + 36 = 72, so x = 204 + (118 - 72) / 2 = 227 and y = 145 + (118 - 68) / 2 = 170.
    if (myanmarDay > 9)
    {
      int tens = myanmarDay / 10;
      int ones = myanmarDay % 10;
      int digitsWidth = this.monthDigits[tens].getWidth() + this.monthDigits[ones].getWidth();
      int digitHeight = this.monthDigits[ones].getHeight();
      int x = sideX + (this.sidePanelWidth - digitsWidth) / 2;
      int y = 145 + (this.panelHeight - digitHeight) / 2;
      graphics.drawImage(this.monthDigits[tens], x, y, 0);
      graphics.drawImage(this.monthDigits[ones], x + this.monthDigits[tens].getWidth(), y, 0);
    }
    else
    {
      int digitWidth = this.monthDigits[myanmarDay].getWidth();
      int digitHeight = this.monthDigits[myanmarDay].getHeight();
      int x = sideX + (this.sidePanelWidth - digitWidth) / 2;
      int y = 145 + (this.panelHeight - digitHeight) / 2;
      graphics.drawImage(this.monthDigits[myanmarDay], x, y, 0);
    }

    // The month value indexes engMonthNames as given, without the minus 1 applied to the day
    // codes.
    String monthYear = new StringBuffer().append(this.engMonthNames[this.calendarController.getCurrentMonth()]).append(" ").append(this.calendarController.getCurrentYear()).toString();
    int textX = this.panelMargin + (this.panelWidth - this.font.stringWidth(monthYear)) / 2;
    // Centres the text vertically in a 38-pixel row starting at 264; the right side of the same
    // row holds the day-kind image.
    int textY = 264 + (38 - this.font.getHeight()) / 2;
    this.theme.drawString(graphics, monthYear, textX, textY);

    sideX = this.screenWidth - this.sidePanelWidth - this.panelMargin;
    int dayKind = this.calendarController.getDayCode4();
    // When code 12 equals 1, the day-kind value selects one of four special images. Otherwise 0 to
    // 2 select a good/bad image and 3 draws nothing, since goodBadImages has only three entries.
    if (this.calendarController.getDayCode12() == 1)
    {
      int kindWidth = this.specialDayImages[dayKind].getWidth();
      int kindHeight = this.specialDayImages[dayKind].getHeight();
      Image kindImage = this.specialDayImages[dayKind];
      graphics.drawImage(kindImage, sideX + (this.sidePanelWidth - kindWidth) / 2, 264 + (38 - kindHeight) / 2, 0);
    }
    else if (dayKind != 3)
    {
      int kindWidth = this.goodBadImages[dayKind].getWidth();
      int kindHeight = this.goodBadImages[dayKind].getHeight();
      Image kindImage = this.goodBadImages[dayKind];
      graphics.drawImage(kindImage, sideX + (this.sidePanelWidth - kindWidth) / 2, 264 + (38 - kindHeight) / 2, 0);
    }

    int dragon = this.calendarController.getDayCode5();
    int dragonWidth = this.dragonImages[dragon].getWidth();
    int dragonHeight = this.dragonImages[dragon].getHeight();
    // Centred across the content row in a 28-pixel band at 307; the tiles are 31 tall, so (28 -
    // 31) / 2 = -1 and the image starts one pixel above 307.
    int dragonX = this.margin + (this.contentWidth - dragonWidth) / 2;
    int dragonY = 307 + (28 - dragonHeight) / 2;
    graphics.drawImage(this.dragonImages[dragon], dragonX, dragonY, 0);

    // Holiday names go in a 36-pixel row at 357, which scrolls when it overflows.
    drawHolidayText(graphics, this.margin, 357, this.contentWidth, 36);

    // The weekday detail tile is drawn at the left margin, chosen by weekday code minus 1.
    graphics.drawImage(this.weekdayImages[(this.calendarController.getWeekday() - 1)], this.margin, 414, 0);

    // Row at 516: the first and second label images sit side by side from the left margin, the
    // bad-day image is right-aligned 10 pixels from the edge, and the moon-distance image is
    // placed directly to its left.
    int firstLabel = this.calendarController.getDayCode7() - 1;
    graphics.drawImage(this.firstLabelImages[firstLabel], this.margin, 516, 0);
    int firstWidth = this.firstLabelImages[firstLabel].getWidth();
    int secondLabel = this.calendarController.getDayCode8() - 1;
    graphics.drawImage(this.secondLabelImages[secondLabel], this.margin + firstWidth, 516, 0);
    int badDay = this.calendarController.getDayCode10() - 1;
    int badDayWidth = this.badDayImages[badDay].getWidth();
    int badDayX = this.screenWidth - 10 - badDayWidth;
    graphics.drawImage(this.badDayImages[badDay], badDayX, 516, 0);
    int moonDistance = this.calendarController.getDayCode9() - 1;
    int distanceWidth = this.moonDistanceImages[moonDistance].getWidth();
    graphics.drawImage(this.moonDistanceImages[moonDistance], badDayX - distanceWidth, 516, 0);

    // Bottom icon row at 552, 28 pixels tall, which scrolls when it overflows.
    drawBottomIcons(graphics, this.margin, 552, this.contentWidth, 28);
    return image;
  }

  private void drawHolidayText(Graphics graphics, int x, int y, int width, int height)
  {
    // Nothing is drawn when the controller returns null or an empty list.
    int[] holidays = this.calendarController.getDayList6();
    if ((holidays != null) && (holidays.length > 0))
    {
      int count = holidays.length;
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < count; i++)
      {
        // Each entry is an index into holidayNames; the names are joined with single spaces.
        buffer.append(this.holidayNames[holidays[i]]);
        if (i < count - 1)
          buffer.append(" ");
      }
      String text = buffer.toString();
      int textWidth = this.font.stringWidth(text);
      // The layout is computed once for each time the flag is set; later calls reuse scrollLimit
      // and keep the current offset so that step can animate it.
      if (this.textLayoutDirty)
      {
        this.textLayoutDirty = false;
        this.scrollOffset = 0;
        this.scrollDirection = 0;
        // Example: text 400 wide in a 340 row gives 60, and the extra 10 makes the limit 70. A
        // negative limit means the text fits and is centred. Text that fits exactly gives 0, which
        // becomes 10 when the marquee is enabled.
        this.scrollLimit = textWidth - width;
        // Text wider than the row scrolls back and forth
        if ((this.scrollLimit >= 0) && (this.marqueeEnabled))
        {
          this.scrollLimit += 10;
          if (!this.marquee.isRunning())
            this.marquee.start();
        }
      }
      // The caller's clip is saved and restored around the clipped row, so text scrolled past the
      // row edges is hidden without affecting later drawing.
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipWidth = graphics.getClipWidth();
      int clipHeight = graphics.getClipHeight();
      graphics.setClip(x, 357, width, 36);
      int textY = 357 + (36 - this.font.getHeight()) / 2;
      // Scrolling text starts 5 pixels in and moves left by the current offset.
      if (this.scrollLimit > 0)
      {
        this.theme.drawString(graphics, text, x + 5 - this.scrollOffset, textY);
      }
      else
      {
        int textX = x + (width - textWidth) / 2;
        this.theme.drawString(graphics, text, textX, textY);
      }
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      return;
    }
  }

  private void drawBottomIcons(Graphics graphics, int x, int y, int width, int height)
  {
    // Icon codes are 1-based indexes into bottomIconImages; a null or empty list draws nothing.
    int[] icons = this.calendarController.getDayList11();
    if ((icons != null) && (icons.length > 0))
    {
      int count = icons.length;
      if (this.bottomLayoutDirty)
      {
        // The total width is recomputed only while bottomLayoutDirty is set, and the limit follows
        // the same rule as the holiday row, including the extra 10.
        this.bottomTextWidth = 0;
        for (int i = 0; i < count; i++)
          this.bottomTextWidth += this.bottomIconImages[(icons[i] - 1)].getWidth();
        this.bottomLayoutDirty = false;
        this.bottomScrollOffset = 0;
        this.bottomScrollDirection = 0;
        this.bottomScrollLimit = this.bottomTextWidth - width;
        if ((this.bottomScrollLimit >= 0) && (this.marqueeEnabled))
        {
          this.bottomScrollLimit += 10;
          if (!this.marquee.isRunning())
            this.marquee.start();
        }
      }
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipWidth = graphics.getClipWidth();
      int clipHeight = graphics.getClipHeight();
      graphics.setClip(x, 552, width, 28);
      // Icons are laid out left to right from one starting x, each placed after the previous
      // icon's width.
      int iconX = this.bottomScrollLimit > 0 ? x + 5 - this.bottomScrollOffset : x + (width - this.bottomTextWidth) / 2;
      for (int i = 0; i < count; i++)
      {
        graphics.drawImage(this.bottomIconImages[(icons[i] - 1)], iconX, 552, 0);
        iconX += this.bottomIconImages[(icons[i] - 1)].getWidth();
      }
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      return;
    }
  }

  /**
   * An orientation change marks both scrolling rows dirty, so their limits are recomputed for the
   * new width on the next paint.
   */
  protected final void onLandscape()
  {
    super.onLandscape();
    this.bottomLayoutDirty = true;
    this.textLayoutDirty = true;
  }

  protected final void onPortrait()
  {
    super.onPortrait();
    this.bottomLayoutDirty = true;
    this.textLayoutDirty = true;
  }

  /**
   * Theme index 1 is applied again each time the view is shown, as in the constructor.
   */
  public final void show()
  {
    super.show();
    setThemeIndex(1);
  }

  protected final void paintBody(Graphics graphics)
  {
    Image[] optionImages = this.optionBarImages;
    this.barImages = new Image[4];
    // For each segment, continue skips the assignment at the end of the loop, while break falls
    // through to it and stores optionImages[i + 1]. Segment 2 gets tile 3 after resetSegment(2)
    // when holiday codes exist; otherwise it is marked and its slot stays null.
    for (int i = 0; i < 4; i++)
    {
      switch (i)
      {
      case 0:
        this.barImages[i] = optionImages[i];
        continue;
      case 1:
        // The note lookup uses the controller's current day, month and year, so moving to another
        // day updates this icon on the next paint.
        if (this.noteRepository.getNote(this.calendarController.getCurrentDay(), this.calendarController.getCurrentMonth(), this.calendarController.getCurrentYear()).equals(""))
        {
          this.barImages[i] = optionImages[i];
          continue;
        }
        this.barImages[i] = optionImages[(i + 1)];
        continue;
      case 2:
        if (!this.calendarController.getHolidayCodes().equals(""))
        {
          this.toolBar.resetSegment(2);
          break;
        }
        this.toolBar.markSegment(2);
        continue;
      case 3:
        break;
      default:
        continue;
      }
      this.barImages[i] = optionImages[(i + 1)];
    }
    this.toolBar.setImages(this.barImages);
    // Idle: a fresh page of toolBarY height is rendered on every paint, so the time and scroll
    // offsets are current, and its bounds are recorded for hit tests.
    if (this.slideState == 0)
    {
      Image page = renderDayImage(this.screenWidth, this.toolBarY);
      graphics.drawImage(page, 0, 0, 0);
      int pageWidth = page.getWidth();
      int pageHeight = page.getHeight();
      this.pageBounds[0] = 0;
      this.pageBounds[1] = 0;
      this.pageBounds[2] = pageWidth;
      this.pageBounds[3] = pageHeight;
    }
    else
    {
      // Sliding: only the two cached pages are drawn at their moving offsets; nothing is rendered
      // again until the slide ends.
      graphics.drawImage(this.snapshotImage, this.slideX, this.slideY, 0);
      graphics.drawImage(this.transitionImage, this.slideEndX, this.slideEndY, 0);
    }
    int color = graphics.getColor();
    // Toolbar colours follow pageTheme from the last renderDayImage call; the graphics colour is
    // restored afterwards.
    if (this.pageTheme == 1)
    {
      graphics.setColor(12063511);
      this.toolBar.setBgColor(12129047);
      this.toolBar.setFgColor(13523549);
    }
    else if (this.pageTheme == 0)
    {
      graphics.setColor(34523);
      this.toolBar.setBgColor(34525);
      this.toolBar.setFgColor(5090280);
    }
    graphics.setColor(color);
    // The toolbar is painted last at toolBarY, on top of any page area that reaches below it.
    this.toolBar.paint(graphics, 0, this.toolBarY, 0, 0);
  }

  protected final void pointerPressed(int x, int y)
  {
    // Touches are ignored during a slide. The right edge of the page test is inclusive and the
    // bottom edge exclusive: on a 360 x 600 page, (360, 10) counts and (10, 600) does not.
    if (this.slideState != 0)
      return;
    this.gestureDetector.setStart(x, y);
    this.toolBar.hitTest(x, y);
    if ((x >= this.pageBounds[0]) && (x <= this.pageBounds[2]) && (y >= this.pageBounds[1]) && (y < this.pageBounds[3]))
      this.touchDownInPage = 1;
  }

  protected final void pointerDragged(int x, int y)
  {
    if (this.slideState != 0)
      return;
    // Only the tracker's latest result is kept, for pointerReleased to read.
    this.gestureResult = this.gestureDetector.update(x, y);
  }

  protected final void pointerReleased(int x, int y)
  {
    if (this.slideState != 0)
      return;
    // The tracker and the toolbar selection are cleared on every release, before any gesture is
    // acted on.
    this.gestureDetector.reset();
    this.toolBar.clearSelection();
    if (this.touchDownInPage == 1)
    {
      // Gesture 3 moves one day forward. The old page is rendered, the controller is advanced, and
      // only if the day number changed is the new page rendered and state 1 started, with the new
      // page just off the right edge.
      if (this.gestureResult == 3)
      {
        // Day slides render pages at full screen height; month slides use toolBarY height.
        this.snapshotImage = renderDayImage(this.screenWidth, this.screenHeight);
        int day = this.calendarController.getCurrentDay();
        this.calendarController.addDays(1);
        if (day != this.calendarController.getCurrentDay())
        {
          this.transitionImage = renderDayImage(this.screenWidth, this.screenHeight);
          this.slideState = 1;
          this.marquee.start();
          this.slideX = 0;
          this.slideEndX = this.transitionImage.getWidth();
          this.slideEndY = 0;
          this.slideY = 0;
        }
      }
      else if (this.gestureResult == 4)
      {
        this.snapshotImage = renderDayImage(this.screenWidth, this.screenHeight);
        int day = this.calendarController.getCurrentDay();
        this.calendarController.addDays(-1);
        if (day != this.calendarController.getCurrentDay())
        {
          this.transitionImage = renderDayImage(this.screenWidth, this.screenHeight);
          this.slideState = 2;
          this.marquee.start();
          this.slideX = 0;
          // The new page starts one width to the left, for example at -360, and moves right.
          this.slideEndX = (this.slideX - this.transitionImage.getWidth());
          this.slideEndY = 0;
          this.slideY = 0;
        }
      }
      else if (this.gestureResult == 5)
      {
        this.snapshotImage = renderDayImage(this.screenWidth, this.toolBarY);
        int month = this.calendarController.getCurrentMonth();
        this.calendarController.addMonths(1);
        // Month slides compare the month number; for state 3 the new page starts one page height
        // below and moves up.
        if (month != this.calendarController.getCurrentMonth())
        {
          this.transitionImage = renderDayImage(this.screenWidth, this.toolBarY);
          this.slideState = 3;
          this.marquee.start();
          this.slideEndX = 0;
          this.slideX = 0;
          this.slideEndY = 0;
          this.slideY = 0;
          this.slideEndY = this.transitionImage.getHeight();
        }
      }
      else if (this.gestureResult == 6)
      {
        this.snapshotImage = renderDayImage(this.screenWidth, this.toolBarY);
        int month = this.calendarController.getCurrentMonth();
        this.calendarController.addMonths(-1);
        if (month != this.calendarController.getCurrentMonth())
        {
          this.transitionImage = renderDayImage(this.screenWidth, this.toolBarY);
          this.slideState = 4;
          this.marquee.start();
          this.slideEndX = 0;
          this.slideX = 0;
          this.slideEndY = 0;
          this.slideY = 0;
          this.slideEndY = (this.slideY - this.transitionImage.getHeight());
        }
      }
    }
    // Cleared after every release, whether or not a slide started, so a later tap cannot reuse an
    // old gesture.
    this.touchDownInPage = 0;
    this.gestureResult = 0;
    repaint();
  }

  /**
   * Called when a slide ends: both rows are marked dirty for the new day and the marquee is
   * stopped, so the next paint restarts it only if a row overflows.
   */
  private void resetScrollState()
  {
    this.bottomLayoutDirty = true;
    this.textLayoutDirty = true;
    if (this.marquee.isRunning()) this.marquee.stop();
  }

  public final void onOptionSelected(int option)
  {
    // -1 means no selection and does nothing. Option 2 opens the holiday text only when the
    // controller returns a non-null string.
    if (option != -1)
    {
      switch (option)
      {
      case 0:
        {
          MonthView monthView = CE5thEdition.getMonthView();
          monthView.show();
          return;
        }
      case 1:
        {
          // A new note editor is built on each selection and given this view and the controller.
          NoteView2 noteEditor = new NoteView2(this.display, this, this.theme, this.menuIndex, this.calendarController);
          noteEditor.show();
          return;
        }
      case 2:
        {
          String holidays = this.calendarController.getTodayAseanHolidays();
          if (holidays != null)
          {
            NoteView noteView = new NoteView(null, this.display, this, this.theme, holidays, false);
            noteView.show();
            return;
          }
          break;
        }
      case 3:
        {
          // The menu gets this view as its listener before it is shown, so its selections can come
          // back here.
          MainMenu menuView = CE5thEdition.getMenu();
          menuView.setListener(this);
          menuView.show();
          break;
        }
      default:
        break;
      }
    }
  }

  /**
   * These overrides are empty; touch handling happens in pointerPressed, pointerDragged and
   * pointerReleased.
   */
  protected final void onPointerPressed(int x, int y)
  {
  }

  protected final void onPointerDragged(int x, int y)
  {
  }

  protected final void onPointerReleased(int x, int y)
  {
  }

  protected final void paintContent(Graphics graphics, int x, int y, int anchor)
  {
  }

  public final void step(int tick)
  {
    // Each call moves the active slide by slideSpeed and both scrolling rows by scrollStep, then
    // repaints. The old and new pages move together, and the slide ends when the new page reaches
    // 0, where it is clamped; a 360-pixel width takes 12 steps of 30.
    switch (this.slideState)
    {
    case 1:
      this.slideX -= this.slideSpeed;
      this.slideEndX -= this.slideSpeed;
      if (this.slideEndX <= 0)
      {
        this.slideEndX = 0;
        this.slideState = 0;
        resetScrollState();
      }
      break;
    case 2:
      this.slideX += this.slideSpeed;
      this.slideEndX += this.slideSpeed;
      if (this.slideEndX >= 0)
      {
        this.slideEndX = 0;
        this.slideState = 0;
        resetScrollState();
      }
      break;
    case 3:
      // The vertical states mirror the horizontal ones, using the y offsets.
      this.slideY -= this.slideSpeed;
      this.slideEndY -= this.slideSpeed;
      if (this.slideEndY <= 0)
      {
        this.slideEndY = 0;
        this.slideState = 0;
        resetScrollState();
      }
      break;
    case 4:
      this.slideY += this.slideSpeed;
      this.slideEndY += this.slideSpeed;
      if (this.slideEndY >= 0)
      {
        this.slideEndY = 0;
        this.slideState = 0;
        resetScrollState();
      }
      break;
    default:
      break;
    }
    // Back-and-forth scroll: the offset moves forward until it passes the limit, then is clamped
    // and reversed, and moves back until it drops below 0. With limit 70 and step 5, the offset
    // reaches 70 after 14 steps; the 15th would give 75, so it is clamped to 70 and the direction
    // flips.
    if (this.scrollLimit > 0)
    {
      if (this.scrollDirection == 0)
      {
        this.scrollOffset += this.scrollStep;
        if (this.scrollOffset > this.scrollLimit)
        {
          this.scrollOffset = this.scrollLimit;
          this.scrollDirection = 1;
        }
      }
      else
      {
        this.scrollOffset -= this.scrollStep;
        if (this.scrollOffset < 0)
        {
          this.scrollOffset = 0;
          this.scrollDirection = 0;
        }
      }
    }
    // The bottom row follows the same rule with its own limit and direction.
    if (this.bottomScrollLimit > 0)
    {
      if (this.bottomScrollDirection == 0)
      {
        this.bottomScrollOffset += this.scrollStep;
        if (this.bottomScrollOffset > this.bottomScrollLimit)
        {
          this.bottomScrollOffset = this.bottomScrollLimit;
          this.bottomScrollDirection = 1;
        }
      }
      else
      {
        this.bottomScrollOffset -= this.scrollStep;
        if (this.bottomScrollOffset < 0)
        {
          this.bottomScrollOffset = 0;
          this.bottomScrollDirection = 0;
        }
      }
    }
    repaint();
  }

  public final void onReturn()
  {
  }

  /**
   * Static helpers that take the view as an argument, so other classes in the package can read the
   * period, reset it and rearm the timer.
   */
  static int getSecondsToNextMinute(DayView view)
  {
    return view.secondsToNextMinute;
  }

  /**
   * Sets the period to 60 and returns 60; a later restartTimer then schedules with a 60-second
   * delay and period.
   */
  static int resetSecondsToNextMinute(DayView view, int seconds)
  {
    view.secondsToNextMinute = 60;
    return 60;
  }

  /**
   * Schedules a new Timer through startTimer, using the current secondsToNextMinute as both delay
   * and period.
   */
  static void restartTimer(DayView view)
  {
    view.startTimer();
  }
}
