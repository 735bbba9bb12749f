/*
 * Renders a month calendar page into an offscreen image and handles touch input on it.
 * createHeaderImage builds the whole page: title band, weekday strip, cell backgrounds, day cells
 * through drawMonthGrid and the holiday ticker through drawHolidayBar. paintBody draws that image
 * with the option bar below it. drawMonthGrid stores each day's hit box row by row in dayRegions,
 * which pointerPressed reads to find the tapped day. pointerReleased then moves the shared
 * calendar to that day, or by one month after a drag, and starts a slide that step(), run by the
 * marquee timer, advances together with the ticker scroll.
 */
package com.sm3.calendar;

import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.BaseCanvas;
import unnamed.Callback;
import unnamed.DragTracker;
import unnamed.GlyphRenderer;
import unnamed.ScrollTimer;
import unnamed.SegmentedBar;

/**
 * Passes itself to its own option bar as the listener, so onOptionSelected receives segment
 * indices 0 to 3.
 */
public final class MonthView extends BaseCanvas
        implements OptionSelectListener {

    /**
     * Screen size is read once here, so barWidth and bodyHeight keep the values measured at
     * construction.
     */
    public MonthView(Display display, Callback returnCallback, GlyphRenderer theme, int fontSize) {
        super(display, returnCallback, theme, null, 0);

        calendarFile = CE5thEdition.getCalendarFileController();
        selectedSlot = 0;
        noteStore = CE5thEdition.note;

        dayRegions = new int[GRID_ROWS][][];
        dayRegionList = new Vector();
        touchRegion = new int[]{0, 0, 0, 0};
        marquee = new ScrollTimer(this, MARQUEE_DELAY);

        screenW = getWidth();
        screenH = getHeight();

        // Leaves BAR_MARGIN (7 px) on each side of the ticker bar; a 360 px screen gives a 346 px
        // bar.
        barWidth = screenW - BAR_WIDTH_OFFSET;

        // Height of the page above the 50 px option bar; it is used as the bottom of the touch
        // region.
        bodyHeight = screenH - BOTTOM_OFFSET;
        loadImages();
        // Four segments; paintBody supplies their icons on every paint.
        optionBar = new SegmentedBar(screenW, BUTTON_HEIGHT, 4, null, this);
        optionBar.setBgColor(0xB91317);
        optionBar.setFgColor(0xCE5A5D);
        optionBar.setCalendar(this);

		dragTracker = new DragTracker();
		dragTracker.enableDragMode(1);
    }

    /**
     * Cuts glyphs and icons out of sprite strips by fixed pixel rectangles, which must match the
     * PNG layouts exactly.
     */
    private void loadImages() {
        try {
            //------------------- WeekDay
            weekdaysrc = Image.createImage("/res/image/monthview/Sun-Sat.png");
            //-------------------

            //------------------ Moon State Symbol
            Image imgMoon =
                    Image.createImage("/res/image/monthview/MV-Moon.png");
            // Two 30x30 moon symbols cut side by side from one strip; drawMonthGrid picks index 0
            // when the day's monthData field 2 minus one is 1, and index 1 when it is 0.
            moonImage = new Image[]{
                        Image.createImage(imgMoon, 0, 0, 30, 30, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 30, 0, 30, 30, Sprite.TRANS_NONE)
                    };
            //------------------

            //------------------ Digits for solar date
            Image dateImage = Image.createImage("/res/image/monthview/MV-EN-Date.png");
            // Ten glyphs for digits 0 to 9 in order, so digits[n] draws n; most are 18 px wide,
            // index 1 is 10 px and index 7 is 17 px.
            solarDigits = new Image[]{
                        Image.createImage(dateImage, 0, 0, 18, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 18, 0, 10, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 28, 0, 18, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 46, 0, 18, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 64, 0, 18, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 82, 0, 18, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 100, 0, 18, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 118, 0, 17, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 135, 0, 18, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 153, 0, 18, 21, Sprite.TRANS_NONE)
                    };
            // The same ten glyphs from the strip's second row, 21 px down, used for weekend and
            // marked days.
            specialSolarDigits = new Image[]{
                        Image.createImage(dateImage, 0, 21, 18, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 18, 21, 10, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 28, 21, 18, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 46, 21, 18, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 64, 21, 18, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 82, 21, 18, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 100, 21, 18, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 118, 21, 17, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 135, 21, 18, 21, Sprite.TRANS_NONE),
                        Image.createImage(dateImage, 153, 21, 18, 21, Sprite.TRANS_NONE)
                    };
            //------------------

            //------------------ Digits for lunar date
            imgMoon = Image.createImage("/res/image/monthview/MV-MM-Date.png");
            // Lunar digits 0 to 9, 16 px tall and 10 or 11 px wide.
            lunarDigits = new Image[]{
                        Image.createImage(imgMoon, 0, 0, 10, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 10, 0, 10, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 20, 0, 11, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 31, 0, 11, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 42, 0, 10, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 52, 0, 10, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 62, 0, 11, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 73, 0, 11, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 84, 0, 10, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 94, 0, 10, 16, Sprite.TRANS_NONE)
                    };
            // Second 16 px row of the lunar strip, used for days that show a moon symbol and for
            // lunar day 8.
            specialLunarDigits = new Image[]{
                        Image.createImage(imgMoon, 0, 16, 10, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 10, 16, 10, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 20, 16, 11, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 31, 16, 11, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 42, 16, 10, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 52, 16, 10, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 62, 16, 11, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 73, 16, 11, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 84, 16, 10, 16, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 94, 16, 10, 16, Sprite.TRANS_NONE)
                    };
            //------------------

            //------------------ Softkey
            imgMoon = Image.createImage("/res/image/monthview/Option-Bar.png");
            // Five icons for a four-segment bar: paintBody uses index 0 for segment 0, 1 or 2 for
            // segment 1 depending on the note, 3 for segment 2 and 4 for segment 3.
            barButton = new Image[]{
                        Image.createImage(imgMoon, 35, 0, 33, 50, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 193, 0, 33, 50, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 226, 0, 33, 50, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 152, 0, 41, 50, Sprite.TRANS_NONE),
                        Image.createImage(imgMoon, 100, 0, 26, 50, Sprite.TRANS_NONE)
                    };
        //------------------

        } catch (IOException ex) {
        }
    }

    /**
     * Draws one cell per entry of monthData and records each cell's hit box per week row for
     * pointerPressed. The caller must set monthData to the current month's data first, and the current
     * day must be a valid 1-based index into monthData.
     */
    private void drawMonthGrid(Graphics g, int x, int y) {
        // Top of the first week row; it must equal the startY given to drawGridBackground so cells
        // sit on their backgrounds.
        dayY = 92;
        // Rows a longer month filled before must not stay behind.
        dayRegions = new int[GRID_ROWS][][];
        int lunarMonth = 0;
        int weekOfMonth = 0;
        int dayCount = monthData.length;
        int oldColor = g.getColor();
        // Only day 1 of the chosen month and year matters: DAY_OF_WEEK then gives the first day's
        // column, 1 for Sunday to 7 for Saturday. getCurrentMonth goes straight into
        // Calendar.MONTH, so it must use Calendar's 0-based months.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, calendarFile.getCurrentMonth());
        calendar.set(Calendar.YEAR, calendarFile.getCurrentYear());
        int specialnight;
        int i;
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // index is the 0-based day, so index + 1 is the date drawn and compared with
        // getCurrentDay.
        for (int index = 0; index < dayCount; index++) {
            // Past Saturday the column wraps to Sunday and the next row starts 64 px lower. The
            // finished row's hit boxes are stored before weekOfMonth moves on.
            if (dayOfWeek > 7) {
                dayOfWeek = 1;
                dayY += GRID_CELL_HEIGHT + GRID_SPACING;
                flushDayRegions(weekOfMonth);
                weekOfMonth++;
            }
            // Column x: with x = 7, a Saturday (dayOfWeek 7) lands at 7 + 50 * 6 = 307.
            i = x + (GRID_CELL_SIZE + GRID_SPACING) * (dayOfWeek - 1);
            if (index + 1 == calendarFile.getCurrentDay()) {
                g.setColor(0xFC6500);
                // The highlight reaches 4 px past the cell on every side, 54 by 68 px, and is
                // filled first so the digits draw over it.
                g.fillRect(i - 4, dayY - 4, GRID_CELL_SIZE + GRID_SPACING * 2, GRID_CELL_HEIGHT + GRID_SPACING * 2);
                g.setColor(oldColor);
            }
            String note = noteStore.getNote(index + 1, calendarFile.getCurrentMonth(), calendarFile.getCurrentYear());
            // A day with any saved note gets an 8 px square in the cell's top-left corner.
            if (!(note.equals(""))) {
                g.setColor(0xA651);
                g.fillRect(i, dayY, NOTE_INDICATOR_SIZE, NOTE_INDICATOR_SIZE);
                g.setColor(oldColor);
            }
            // A non-empty field 13 draws a 4 px bar along the cell's bottom edge.
            String schedule = monthData[index][13];
            if (!(schedule.equals("")) || schedule.length() > 0) {
                g.setColor(0x86db);
                g.fillRect(i, dayY + GRID_CELL_HEIGHT - 4, GRID_CELL_SIZE, 4);
                g.setColor(oldColor);
            }
            // Each monthData row holds one day's string fields; parseInt throws if field 1, 2 or 3
            // is not a number.
            int lunarDay = Integer.parseInt(monthData[index][3]);
            // Always read from the current day's entry, not this cell's, so after the loop it
            // indexes CE5thEdition.MM_Month for the title; every pass gives the same value.
            lunarMonth = Integer.parseInt(monthData[calendarFile.getCurrentDay() - 1][1]) - 1;
            // Values 0 and 1 pick a moon symbol and the special lunar digits; any other value
            // draws no symbol.
            specialnight = Integer.parseInt(monthData[index][2]) - 1;
            String holidayMark = monthData[index][6].trim();

            int fillX = i;
            int fillY = dayY + DATE_NUMBER_OFFSET;
            int fillW = GRID_CELL_SIZE;
            int fillH = GRID_CELL_HEIGHT;
            // Hit box {left, top, right, bottom} starts 6 px below the cell top and spans 46 by 60
            // px; it waits in dayRegionList until the row is flushed.
            dayRegionList.addElement(new int[]{fillX, fillY, fillX + fillW, fillY + fillH});

            // Weekends and marked days use the second digit set
            boolean isSpecialDay = dayOfWeek == 1 || dayOfWeek == 7 || holidayMark.length() > 0;
            Image[] digits = isSpecialDay ? specialSolarDigits : solarDigits;
            // Centering uses glyph 0's width for every digit, so narrower glyphs such as 1 sit
            // left of true center.
            int dw = digits[0].getWidth();
            // Day 23 with 18 px glyphs: offset (46 - 36) / 2 = 5, so 2 is drawn at i + 5 and 3 at
            // i + 23; a single digit such as 4 gets offset (46 - 18) / 2 = 14.
            if (index + 1 > 9) {
                int offset = (GRID_CELL_SIZE - dw * 2) / 2;
                g.drawImage(digits[(index + 1) / 10], i + offset, fillY, 0);
                g.drawImage(digits[(index + 1) % 10], i + dw + offset, fillY, 0);
            } else {
                int offset = (GRID_CELL_SIZE - dw) / 2;
                g.drawImage(digits[index + 1], i + offset, fillY, 0);
            }

            int moonRegionH = MOON_ROW_HEIGHT;
            int moonY = dayY + MOON_ROW_OFFSET;
            digits = (specialnight == 1 || specialnight == 0 || lunarDay == 8) ? specialLunarDigits : lunarDigits;
            dw = digits[0].getWidth();
            int moonW = moonImage[0].getWidth();
            int moonH = moonImage[1].getHeight();
            // A 30 px moon image is placed at i + 8 and at moonY + (16 - 30) / 2 = moonY - 7,
            // centered over the 16 px lunar digit row.
            int mx = i + (GRID_CELL_SIZE - moonW) / 2;
            int my = moonY + (moonRegionH - moonH) / 2;
            if (specialnight == 1) {
                g.drawImage(moonImage[0], mx, my, 0);
            } else if (specialnight == 0) {
                g.drawImage(moonImage[1], mx, my, 0);
            }
            // Lunar day 15 with 10 px glyphs: offset (46 - 20) / 2 = 13, so 1 is drawn at i + 13
            // and 5 at i + 23.
            if (lunarDay > 9) {
                int offset = (GRID_CELL_SIZE - dw * 2) / 2;
                g.drawImage(digits[lunarDay / 10], i + offset, moonY, 0);
                g.drawImage(digits[lunarDay % 10], i + dw + offset, moonY, 0);
            } else {
                int offset = (GRID_CELL_SIZE - dw) / 2;
                g.drawImage(digits[lunarDay], i + offset, moonY, 0);
            }
            dayOfWeek++;
        }
        // The title band sits below the grid: rows run from y 92 to 472, and the 50 px band starts
        // at 478, centered across the grid's 346 px width from x = 7.
        String dayTitle = calendarFile.getDayTitle();
        int titleX = 7;
        int titleY = 478;
        int w = 346;
        int h = 50;

        // Field 2 minus one indexes CE5thEdition.MM_MoonState, so for the current day that field
        // must be at least 1.
        int moonState = Integer.parseInt(monthData[calendarFile.getCurrentDay() - 1][2]) - 1;
        String message = font.convert(dayTitle) + " " + CE5thEdition.MM_Month[lunarMonth] + " " + CE5thEdition.MM_MoonState[moonState];
        int offsetX = (w - font.stringWidth(message)) / 2;

        titleY += (h - font.getHeight()) / 2;
        theme.drawString(g, message, titleX + offsetX, titleY);
        // The last row never reaches the wrap branch, so it is flushed here.
        flushDayRegions(weekOfMonth);
    }

    /**
     * Joins the names for calendarFile.getDayList6's indices into CE5thEdition.Holiday and draws
     * them in a clipped bar, centered when they fit and shifted by scrollOffset when they don't. A
     * null or empty list draws nothing. Scroll state is reset only while needsLayout is set, so
     * repaints between ticks keep the offset step() has reached.
     */
    private void drawHolidayBar(Graphics g, int x, int y, int width, int height) {
        int[] holidays = calendarFile.getDayList6();
        if (holidays != null && holidays.length > 0) {
            int holidayCount = holidays.length;
            StringBuffer tickerBuilder = new StringBuffer();
            for (int j = 0; j < holidayCount; j++) {
                tickerBuilder.append(CE5thEdition.Holiday[holidays[j]]);
                if (j < holidayCount - 1) {
                    tickerBuilder.append(" ");
                }
            }
            String tickerText = tickerBuilder.toString();
            int textWidth = font.stringWidth(tickerText);
            if (needsLayout) {
                needsLayout = false;
                scrollOffset = 0;
                scrollDirection = 0;
                // Negative when the text fits: 200 px of text in a 300 px bar gives -100, so the
                // text is drawn centered and never scrolls.
                scrollMax = textWidth - width;
                if (scrollMax >= 0 && marqueeEnabled) {
                    // With a 300 px bar and 320 px of text, scrollMax is 20 + 7 = 27, so the
                    // scroll moves 7 px past the tail.
                    scrollMax += SCROLL_PAD;
                    if (!marquee.isRunning()) {
                        marquee.start();
                    }
                }
            }
            // The old clip is restored afterwards so the bar's clip doesn't cut off later drawing
            // on the same Graphics.
            int prevX = g.getClipX();
            int prevY = g.getClipY();
            int prevWidth = g.getClipWidth();
            int prevHeight = g.getClipHeight();
            g.setClip(x + 0, y + 0, width, height);
            y += (height - font.getHeight()) / 2;
            if (scrollMax > 0) {
                // Scrolling text starts 5 px inside the bar's left edge and moves left as
                // scrollOffset grows.
                theme.drawString(g, tickerText, x + 5 - scrollOffset, y);
            } else {
                x += (width - textWidth) / 2;
                theme.drawString(g, tickerText, x, y);
            }
            g.setClip(prevX, prevY, prevWidth, prevHeight);
        }
    }

    /**
     * Fills all 6 by 7 cell backgrounds, including cells the month doesn't use, tinting the Sunday
     * and Saturday columns. On a 360 px width gridX is (360 - 346) / 2 = 7, the same x that
     * drawMonthGrid gets.
     */
    private void drawGridBackground(Graphics g, int startY) {
        int gridW = (GRID_COLS * GRID_CELL_SIZE) + (GRID_SPACING * (GRID_COLS - 1));
        int gridX = (getWidth() - gridW) / 2;
        int gridY = startY;
        int oldColor = g.getColor();
        for (int row = 0; row < GRID_ROWS; row++) {
            for (int col = 0; col < GRID_COLS; col++) {
                if ((col == 0) || (col == GRID_COLS - 1)) {
                    g.setColor(0xEEC4C6);
                } else {
                    g.setColor(0xffffff);
                }
                g.fillRect(gridX, gridY, GRID_CELL_SIZE, GRID_CELL_HEIGHT);
                g.setColor(oldColor);
                gridX += GRID_CELL_SIZE + GRID_SPACING;
            }
            gridX = (getWidth() - gridW) / 2;
            gridY += GRID_CELL_HEIGHT + GRID_SPACING;
        }
    }

    /**
     * Renders a whole month page, not just the header, into a new image on every call. Because it
     * runs drawMonthGrid, each call also rebuilds dayRegions from monthData and may reset or start
     * the ticker, so the last image built decides where taps land.
     */
    private Image createHeaderImage(int width, int height) {
        Image img = Image.createImage(width, height);
        Graphics g = img.getGraphics();
        SegmentedBar.paintGradientBar(g, 0xB91317, 0x5D090C, 0, 0, width, height, true);

        int headerSpacing = 0;
        int targetY = 0;

        String headerText = calendarFile.getCurrentYear() + " " + CE5thEdition.Eng_MonthName[calendarFile.getCurrentMonth()];
        headerSpacing = (screenW - font.stringWidth(headerText)) / 2;
        // The title is centered in the top 50 px band, and a 2 px white line follows at y 50.
        targetY = (BUTTON_HEIGHT - font.getHeight()) / 2;
        theme.drawString(g, headerText, headerSpacing, targetY);

        targetY = 0;
        int oldColor = g.getColor();
        g.setColor(0xffffff);
        g.fillRect(0, targetY + BUTTON_HEIGHT, screenW, 2);
        g.setColor(oldColor);

        int leftBoundary = 0;
        int headerTop = GRID_TOP_OFFSET;
        headerSpacing = screenW;
        // The touch area runs across the full width from y 52, below that line, down to
        // bodyHeight.
        setTouchRegion(leftBoundary, headerTop, headerSpacing, bodyHeight);
        // Anchor 3 is Graphics.HCENTER | VCENTER, so the weekday strip is centered on (screenW /
        // 2, 72).
        g.drawImage(weekdaysrc, leftBoundary + headerSpacing / 2, 72, 3);
        drawGridBackground(g, 92);
        drawMonthGrid(g, (screenW - GRID_WIDTH) / 2, 92);
        // The ticker bar runs from y 534 to 584, below the title band.
        drawHolidayBar(g, BAR_MARGIN, 534, barWidth, 50);
        return img;
    }

    /**
     * Stores bounds as {left, top, right, bottom}; pointerPressed treats right as inclusive and
     * bottom as exclusive.
     */
    private void setTouchRegion(int left, int top, int right, int bottom) {
        touchRegion[0] = left;
        touchRegion[1] = top;
        touchRegion[2] = right;
        touchRegion[3] = bottom;
    }

    /**
     * Only flags the ticker to be laid out again on the next paint; screenW, barWidth and
     * bodyHeight keep their constructor values.
     */
    protected final void onLandscape() {
        super.onLandscape();
        needsLayout = true;
    }

    protected final void onPortrait() {
        super.onPortrait();
        needsLayout = true;
    }

    /**
     * Moves the buffered hit boxes into dayRegions[row] and empties the buffer; with an empty
     * buffer the row stays null, and pointerPressed skips null rows.
     */
    private void flushDayRegions(int row) {
        int size = dayRegionList.size();
        if (size <= 0) {
            return;
        }
        dayRegions[row] = new int[size][];
        dayRegionList.copyInto(dayRegions[row]);
        dayRegionList.removeAllElements();
    }

    /**
     * Matches first the row whose first box spans y, then the box spanning x, and adds the box
     * counts of earlier rows to get the 1-based date. If a month starts on Thursday, row 0 holds 3
     * boxes, so the third box of row 1 gives 3 + 3 = 6. Taps in gaps or on blank leading cells
     * leave selectedIndex at 0.
     */
    protected final void pointerPressed(int x, int y) {
        // Input is ignored while a month slide is running.
        if (slideState != 0) {
            return;
        }
		dragTracker.setStart(x, y);
        optionBar.hitTest(x, y);
        if (x >= touchRegion[0] && x <= touchRegion[2] && y >= touchRegion[1] && y < touchRegion[3]) {
            // Mode 1 marks a press inside the page; pointerReleased acts on taps and drags only in
            // this mode.
            pointerMode = 1;
            int rows = dayRegions.length;
            int newDay = 0;
            int offset = 0;
            int i, j, k;
            for (i = 0; i < rows; i++) {
                // Bounds are strict, so the 4 px gaps between rows and columns match nothing.
                if (dayRegions[i] != null && y > dayRegions[i][0][1] && y < dayRegions[i][0][3]) {
                    k = 0;
                    for (j = dayRegions[i].length; k < j; k++) {
                        if (x > dayRegions[i][k][0] && x < dayRegions[i][k][2]) {
                            newDay = offset + (k + 1);
                            break;
                        }
                    }

                    break;
                }
                offset += dayRegions[i] != null ? dayRegions[i].length : 0;
            }
            selectedIndex = newDay;
        }
    }

    protected final void pointerDragged(int x, int y) {
        if (slideState != 0) {
            return;
        }
		dragAction = dragTracker.update(x, y);
    }

    /**
     * Applies a tap first: from day 10, tapping day 3 gives addDays(-7), which stays within the
     * month. Then a dragAction of 3 or 4 moves one month forward or back and starts the slide if
     * the month changed.
     */
    protected final void pointerReleased(int x, int y) {
        if (slideState != 0) {
            return;
        }
		dragTracker.reset();
        optionBar.clearSelection();

        if (pointerMode == 1) {
            if (selectedIndex > 0) {
                int delta = selectedIndex - calendarFile.getCurrentDay();
                calendarFile.addDays(delta);
                invalidateLayout();
            }
            if (dragAction == 3) {
                // The outgoing page is rendered while the old month is still current.
                slideFromImage = createHeaderImage(screenW, screenH - 50);
                int oldMonth = calendarFile.getCurrentMonth();
                calendarFile.addMonths(1);
                // The month data is reloaded before the new page is drawn, and even when no slide
                // happens, because a day tap above may have changed the date.
                monthData = calendarFile.getMonthData();
                // The slide starts only if the month really changed. The new page starts one width
                // to the right, and step() moves both pages left.
                if (oldMonth != calendarFile.getCurrentMonth()) {
                    slideToImage = createHeaderImage(screenW, screenH - 50);
                    slideState = 1;
                    // The marquee timer calls step(), which moves the slide.
                    marquee.start();
                    fromOffsetX = 0;
                    toOffsetX = slideToImage.getWidth();
                    toOffsetY = fromOffsetY = 0;
                }
            } else if (dragAction == 4) {
                slideFromImage = createHeaderImage(screenW, screenH - 50);
                int oldMonth = calendarFile.getCurrentMonth();
                calendarFile.addMonths(-1);
                monthData = calendarFile.getMonthData();
                // For the previous month the new page starts one width to the left and moves
                // right.
                if (oldMonth != calendarFile.getCurrentMonth()) {
                    slideToImage = createHeaderImage(screenW, screenH - 50);
                    slideState = 2;
                    marquee.start();
                    fromOffsetX = 0;
                    toOffsetX = fromOffsetX - slideToImage.getWidth();
                    toOffsetY = fromOffsetY = 0;
                }
            }
        }
        // Per-gesture state is cleared, so the next release does nothing unless a new press inside
        // the page sets pointerMode again.
        dragAction = 0;
        pointerMode = -1;
        repaint();
    }

    /**
     * Makes drawHolidayBar rebuild the ticker on the next paint and stops the timer;
     * drawHolidayBar restarts it only when the new text overflows and marqueeEnabled is set.
     */
    private void invalidateLayout() {
        needsLayout = true;
        if (marquee.isRunning()) marquee.stop();
    }

    public final void show() {
        super.show();
        // Month data must be loaded before the first paint; drawMonthGrid reads monthData directly.
        monthData = calendarFile.getMonthData();
        setThemeIndex(1);
    }

    /**
     * Case 2 opens a NoteView with getTodayAseanHolidays' text and returns; a null result opens
     * nothing. Case 3 sets this view as the menu's listener before showing it.
     */
    public final void onOptionSelected(int index) {
        switch (index) {
            case 0:
                showDayView();
                break;
            case 1:
                showNoteEditor();
                break;
            case 2:
                String data = calendarFile.getTodayAseanHolidays();
                if (data != null) {
                    noteView = new NoteView(null, display, this, theme, data, false);
                    noteView.show();
                    return;
                }

                break;
            case 3:
                MainMenu menu = CE5thEdition.getMenu();
                menu.setListener(this);
                menu.show();
                break;
        }
    }

    private void showDayView() {
        DayView dayView = CE5thEdition.getDayView();
        dayView.show();
    }

    private void showNoteEditor() {
        // selectedSlot is set to 0 in the constructor and not changed anywhere in this class.
        NoteView2 noteEditor = new NoteView2(display, this, theme, selectedSlot, calendarFile);
        noteEditor.show();
    }

    // View code
    protected final void paintBody(Graphics g) {
        // Option bar
        SegmentedBar optionBarSw = optionBar;
        Image[] images = barButton;
        iconImages = new Image[4];
        int k = iconImages.length;
        for (int i1 = 0; i1 < k; i1++) {
            switch (i1) {
                case 0:
                    iconImages[i1] = images[i1];
                    break;
                case 1:
                    // Segment 1 shows barButton[1] when the current day has no note and
                    // barButton[2] when it has one.
                    String s = noteStore.getNote(calendarFile.getCurrentDay(), calendarFile.getCurrentMonth(), calendarFile.getCurrentYear());
                    if (s.equals("")) {
                        iconImages[i1] = images[i1];
                    } else {
                        iconImages[i1] = images[i1 + 1];
                    }
                    break;

                case 2:
                    // With no holiday codes segment 2 is marked and gets no icon, so iconImages[2]
                    // stays null.
                    String aseanHoliday = calendarFile.getHolidayCodes();
                    if (!aseanHoliday.equals("")) {
                        optionBar.resetSegment(2);
                    } else {
                        optionBar.markSegment(2);
                        break;
                    }
                    // falls through: an active segment gets the next icon
                case 3:
                    iconImages[i1] = images[i1 + 1];
                    break;
            }
        }

        optionBarSw.setImages(iconImages);
        // End option bar

        if (slideState == 0) {
            // The page image is screenH - 50 tall, equal to bodyHeight, so this touch region
            // matches the one createHeaderImage set.
            Image header = createHeaderImage(screenW, screenH - BUTTON_HEIGHT);
            g.drawImage(header, 0, 0, 0);
            setTouchRegion(0, GRID_TOP_OFFSET, header.getWidth(), header.getHeight());
        } else {
            g.drawImage(slideFromImage, fromOffsetX, 0, 0);
            g.drawImage(slideToImage, toOffsetX, 0, 0);
        }
        optionBar.paint(g, 0, screenH - BUTTON_HEIGHT, 0, 0);
    }

    /**
     * Empty: this class handles input in its own pointerPressed, pointerDragged and
     * pointerReleased overrides.
     */
    protected final void onPointerPressed(int x, int y) {
    }

    protected final void onPointerDragged(int x, int y) {
    }

    protected final void onPointerReleased(int x, int y) {
    }

    /**
     * Empty: paintBody draws the whole screen.
     */
    protected final void paintContent(Graphics g, int w, int offset, int h) {
    }

    /**
     * Timer tick: moves the slide by 30 px per step until the incoming page reaches x = 0, then
     * bounces the ticker between 0 and scrollMax by 5 px per step.
     */
    public final void step(int timestamp) {
        switch (slideState) {
            case 1:
                fromOffsetX -= slideStep;
                toOffsetX -= slideStep;
                // A 360 px page arrives after 12 ticks (360 / 30); other widths overshoot and are
                // clamped to 0. invalidateLayout stops the timer, and the repaint below draws a
                // live page that restarts the ticker if it overflows.
                if (toOffsetX <= 0) {
                    slideState = 0;
                    toOffsetX = 0;
                    invalidateLayout();
                }
                break;
            case 2:
                fromOffsetX += slideStep;
                toOffsetX += slideStep;
                if (toOffsetX >= 0) {
                    slideState = 0;
                    toOffsetX = 0;
                    invalidateLayout();
                }
                break;
        }
        // With scrollMax 27 the offset goes 0, 5 … 25, then 30 is clamped to 27 and the direction
        // flips to steps of -5 until it reaches 0.
        if (scrollMax > 0) {
            if (scrollDirection == 0) {
                scrollOffset += scrollSpeed;
                if (scrollOffset > scrollMax) {
                    scrollOffset = scrollMax;
                    scrollDirection = 1;
                }
            } else {
                scrollOffset -= scrollSpeed;
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    scrollDirection = 0;
                }
            }
        }
        repaint();
    }

    public final void onReturn() {
    }

    // Data
    private CalendarFile calendarFile;
    /**
     * getNote returns an empty string when a day has no note, which both drawMonthGrid and
     * paintBody test for.
     */
    private CalendarNotes noteStore;
    /**
     * Holds the holiday text view most recently opened from option 2.
     */
    private NoteView noteView;
    private DragTracker dragTracker;
    // Base variable
    private final static int BUTTON_HEIGHT = 50;
    private int screenW, screenH;
    private int bodyHeight;
    private int barWidth;
    /**
     * Top of the week row being drawn; it only means something during drawMonthGrid.
     */
    private int dayY;
    private SegmentedBar optionBar;
    private int selectedSlot;
    /**
     * Hit boxes of the row being drawn; flushed into dayRegions at each week wrap and after the
     * last day.
     */
    private Vector dayRegionList;
    /**
     * dayRegions[row][cell] = {left, top, right, bottom}; rows the month doesn't reach stay null.
     */
    private int[][][] dayRegions;
    /**
     * Last result of dragTracker.update; pointerReleased acts on 3 and 4 and then sets it back to
     * 0.
     */
    private int dragAction;
    /**
     * 1-based day found by the last press inside the page, or 0 if no day was hit.
     */
    private int selectedIndex;
    // UI variable
    private Image[] solarDigits, specialSolarDigits, lunarDigits, specialLunarDigits, moonImage, barButton;
    private Image weekdaysrc;
    /**
     * Page images for the slide; paintBody draws them only while slideState is non-zero.
     */
    private Image slideFromImage;
    private Image slideToImage;
    private Image[] iconImages;
    private final static int BAR_WIDTH_OFFSET = 14;
    private final static int MARQUEE_DELAY = 100;
    private final static int GRID_CELL_SIZE = 46;
    private final static int GRID_CELL_HEIGHT = 60;
    private final static int GRID_SPACING = 4;
    private final static int GRID_COLS = 7;
    private final static int GRID_ROWS = 6;
    private final static int BOTTOM_OFFSET = 50;
    private final static int BAR_MARGIN = 7;
    private final static int GRID_TOP_OFFSET = 52;
    private final static int DATE_NUMBER_OFFSET = 6;
    private final static int MOON_ROW_OFFSET = 36;
    private final static int MOON_ROW_HEIGHT = 16;
    /**
     * 46 * 7 + 4 * 6 = 346 px.
     */
    private final static int GRID_WIDTH = (GRID_CELL_SIZE * GRID_COLS) + (GRID_SPACING * (GRID_COLS - 1));
    private final static int NOTE_INDICATOR_SIZE = 8;

    /**
     * One row of string fields per day of the current month. show() and month changes load it, and
     * drawMonthGrid reads fields 1, 2, 3, 6 and 13.
     */
    private String[][] monthData;
    private int[] touchRegion;
    private int fromOffsetX;
    private int fromOffsetY;
    private int toOffsetX;
    private int toOffsetY;
    /**
     * 0 idle, 1 sliding to the next month, 2 sliding to the previous one; pointer input is ignored
     * while non-zero.
     */
    private int slideState = 0;
    private int slideStep = 30;
    /**
     * Ticker offset in px; it stays between 0 and scrollMax, and scrollMax of 0 or less means the
     * text doesn't scroll.
     */
    private int scrollOffset;
    private int scrollMax;
    /**
     * 0 moves the offset up by scrollSpeed, 1 moves it down.
     */
    private int scrollDirection;
    private int scrollSpeed = 5;
    private static final int SCROLL_PAD = 7;
    /**
     * Starts true so the first paint lays out the ticker.
     */
    private boolean needsLayout = true;
}
