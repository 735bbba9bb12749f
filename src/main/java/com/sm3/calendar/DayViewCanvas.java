/*
 * Draws the full-screen day page for one MyanmarCalendar date. It shows the current clock time,
 * the Myanmar year and month, the moon state and the weekday as text. It also shows large digit
 * images for the day number and the day phase, a moon icon, the English month and year, and a
 * dragon image. Below all of that sits a SegmentedBar. Layout comes from fixed pixel offsets and
 * from slices cut out of four image strips when the canvas is built. The constructor starts a
 * java.util.Timer whose delay and period both come from secondsLeft. Static helpers let package
 * code read and reset that value and restart the timer, and onReturn cancels it.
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

import unnamed.Callback;

/**
 * onOptionSelected is the OptionSelectListener callback, and only index 2 does anything there.
 */
public final class DayViewCanvas extends unnamed.BaseCanvas implements OptionSelectListener {
    private Image[] dayDigitImages;
    private Image[] monthDigitImages;
    private Image[] moonImages;
    private Image[] dragonImages;
    private Calendar calendar;
    /**
     * Seconds until the next full minute, always 1 to 60. The constructor and resetSecondsLeft are
     * the only places that write it.
     */
    private int secondsLeft;
    private Timer timer;
    private TimerTask resetTask;
    private int canvasWidth;
    private int canvasHeight;
    private int spinnerY;
    private unnamed.SegmentedBar spinner;
    private Image[] spinButtonImages;
    private String[] englishMonthNames;
    private String[] weekdayNames;
    private String[] burmeseMonthNames;
    private String[] moonStateNames;
    private int marginX;
    private int panelMargin;
    private int panelWidth;
    private int dayBoxWidth;
    private int moonBoxWidth;
    private int dayBoxHeight;
    private MyanmarCalendar dateModel;

    {
        // Instance initializers run before the rest of the constructor body, so marginX is already
        // 10 when panelWidth is computed from it.
        marginX = 10;
        panelMargin = 38;
        dayBoxWidth = 133;
        moonBoxWidth = 118;
        dayBoxHeight = 118;
    }

    public DayViewCanvas(Display display, Callback backCallback,
                            unnamed.GlyphRenderer glyphRenderer, int themeId, MyanmarCalendar date) {
super(display, backCallback, glyphRenderer, null, themeId);
        dateModel = date;
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        spinButtonImages = new Image[1];
        // Removes one marginX from each side. For example, a 240-pixel-wide canvas gives 240 - 20
        // = 220.
        panelWidth = canvasWidth - (marginX << 1);

        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        secondsLeft = calendar.get(Calendar.SECOND);
        System.out.println("SUnday 1");
        System.out.println("Sat 7");
        // seconds until the next full minute
        if (secondsLeft != 0) {
            secondsLeft = 60 - secondsLeft;
        } else {
            // A second value of 0 becomes a full 60 rather than 0, because Timer.schedule rejects
            // a period that is not positive. At 12:30:45, for example, SECOND is 45 and 15 seconds
            // remain.
            secondsLeft = 60;
        }

        // This starts the minute timer. It must run after secondsLeft is set.
        startTimer();
        // The bar is 50 pixels high, so placing it 50 pixels above the bottom edge fills the last
        // band of the canvas.
        spinnerY = canvasHeight - 50;
        super.bodyGradient = new int[]
                {
                        0x82d6, 0x436e
                };
        // If any image fails to load, the exception is only printed and the image arrays that were
        // not yet assigned stay null.
        loadDateImages();
        // Indexes 0 to 6. paintBody folds a weekday value of 7 onto index 0.
        weekdayNames = new String[]
                {
                		"\u1005\u1031\u1014" /* 0 */,
                		"\u1010\u1014\u1002\u1064\u1031\u106b\u103c" /* 1 */,
                		"\u1010\u1014\u101c\u1064\u102c" /* 2 */,
                		"\u1021\u1002\u1064\u102b" /* 3 */,
                		"\u1017\u102f\u1012\u1076\u101f\u1030\u1038" /* 4 */,
                		"\u107e\u1000\u102c\u101e\u1015\u1031\u1010\u1038" /* 5 */,
                		"\u1031\u101e\u102c\u107e\u1000\u102c" /* 6 */
                };    
        // These assignments share the arrays built in the CE5thEdition constructor. The MIDlet
        // must therefore be constructed before this canvas, or these fields are null.
        burmeseMonthNames = CE5thEdition.MM_Month;
        englishMonthNames = CE5thEdition.Eng_MonthName;
        moonStateNames = CE5thEdition.MM_MoonState;
        // Must run before the SegmentedBar is built, because slot 0 is passed to it. If the load
        // fails, null is passed instead.
        loadSpinButton();
        spinner = new unnamed.SegmentedBar(canvasWidth, 50, null, null, spinButtonImages[0], this);
        spinner.markSegment(0);
        spinner.markSegment(1);
        spinner.setBgColor(0x86dd);
        spinner.setFgColor(0x4dabe8);
        spinner.setCalendar(this);
        setThemeIndex(1);
    }

    private void startTimer() 
    {
        // Each call creates a new Timer. For example, secondsLeft 15 runs the task after 15000 ms
        // and then every 15000 ms. Only the Timer currently held in the field can be cancelled by
        // onReturn.
        timer = new Timer();
        resetTask = new RepaintTask2(this, this);
        timer.schedule(resetTask, secondsLeft * 1000, secondsLeft * 1000);
    }

    private void loadSpinButton() {
        try {
            Image sheet;
            sheet = Image.createImage("/res/image/noteView/spinbtn.png");

            // Uses only the 46x42 region at the top-left of the sheet.
            spinButtonImages[0] = Image.createImage(sheet, 0, 0, 46, 42, 0);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    private void loadDateImages() 
    {
        try 
        {
            Image base1;

            base1 = Image.createImage("/res/image/dayview/EN-Date.png");
            Image[] digit;
            digit = new Image[10];

            // Digit widths vary, so each x is the running sum of the widths before it: 0, then
            // 0+66 = 66, then 66+53 = 119, and so on. The slices are 118 high, and the index
            // equals the digit value.
            digit[0] = Image.createImage(base1, 0, 0, 66, 118, 0);
            digit[1] = Image.createImage(base1, 66, 0, 53, 118, 0);
            digit[2] = Image.createImage(base1, 119, 0, 65, 118, 0);
            digit[3] = Image.createImage(base1, 184, 0, 63, 118, 0);
            digit[4] = Image.createImage(base1, 247, 0, 71, 118, 0);
            digit[5] = Image.createImage(base1, 318, 0, 63, 118, 0);
            digit[6] = Image.createImage(base1, 381, 0, 68, 118, 0);
            digit[7] = Image.createImage(base1, 449, 0, 66, 118, 0);
            digit[8] = Image.createImage(base1, 515, 0, 67, 118, 0);
            digit[9] = Image.createImage(base1, 582, 0, 67, 118, 0);

            dayDigitImages = digit;

            base1 = Image.createImage("/res/image/dayview/MM-Date.png");

            digit = new Image[10];

            // Uses the same running-sum offsets as the day digits (0, 38, 74, 106, ...) on a strip
            // 68 pixels high.
            digit[0] = Image.createImage(base1, 0, 0, 38, 68, 0);
            digit[1] = Image.createImage(base1, 38, 0, 36, 68, 0);
            digit[2] = Image.createImage(base1, 74, 0, 32, 68, 0);
            digit[3] = Image.createImage(base1, 106, 0, 36, 68, 0);
            digit[4] = Image.createImage(base1, 142, 0, 36, 68, 0);
            digit[5] = Image.createImage(base1, 178, 0, 37, 68, 0);
            digit[6] = Image.createImage(base1, 215, 0, 39, 68, 0);
            digit[7] = Image.createImage(base1, 254, 0, 36, 68, 0);
            digit[8] = Image.createImage(base1, 290, 0, 39, 68, 0);
            digit[9] = Image.createImage(base1, 329, 0, 38, 68, 0);

            monthDigitImages = digit;

            Image src;
            src = Image.createImage("/res/image/dayview/DayView-Moon.png");

            Image[] moons;
            moons = new Image[2];

            // Two 120x120 icons. Index 0 and index 1 match the getDayType() values that paintBody
            // draws.
            moons[0] = Image.createImage(src, 0, 0, 120, 120, 0);
            moons[1] = Image.createImage(src, 120, 0, 120, 120, 0);

            moonImages = moons;
            src = Image.createImage("/res/image/dayview/MM-Dragon.png");

            Image[] dragons;
            dragons = new Image[4];
            // Four slices 31 pixels high at offsets 0, 189, 407 (189+218) and 605 (407+198). The
            // index is the value returned by getDragon().
            dragons[0] = Image.createImage(src, 0, 0, 189, 31, 0);
            dragons[1] = Image.createImage(src, 189, 0, 218, 31, 0);
            dragons[2] = Image.createImage(src, 407, 0, 198, 31, 0);
            dragons[3] = Image.createImage(src, 605, 0, 202, 31, 0);

            dragonImages = dragons;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Calendar.HOUR runs from 0 to 11, so 0 is shown as 12 to give a 12-hour reading. Minutes are
     * not zero-padded, so 9:05 shows the minute as 5. A fresh Calendar instance replaces the field
     * on every paint.
     */
    private String getTimerText() {
        StringBuffer buffer = new StringBuffer();
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int hour = calendar.get(Calendar.HOUR);
        if (hour == 0) {
            hour = 12;
        }
        int minute = calendar.get(Calendar.MINUTE);
        buffer.append(this.font.convert(Integer.toString(hour)));
        buffer.append(" \u1014\u102c\u101b\u102e ");
        buffer.append(this.font.convert(Integer.toString(minute)));
        buffer.append(" \u1019\u102d\u1014\u1005\u1039");
        return buffer.toString();
    }

    /**
     * Paints from top to bottom with a running y and fixed offsets tuned to the image sizes:
     * header text at y 7, a divider at 51, text rows at 57 and 101, and the digit row at 145.
     */
    protected final void paintBody(Graphics g) {
        unnamed.SegmentedBar.paintGradientBar(g, 0x82d6, 0x436e, 0, 0, canvasWidth, canvasHeight, true);

        int y = 7;

        String timerText = getTimerText();
        // Right-aligns the time with a 10-pixel margin by subtracting the text width from the
        // right edge.
        this.theme.drawString(g, timerText, canvasWidth - 10 - this.font.stringWidth(timerText), y);

        // Saves and restores the current colour around the white 2-pixel divider, so later theme
        // drawing sees the colour it had before.
        int thCol = g.getColor();
        g.setColor(0xffffff);
        g.fillRect(0, 39 + 12, this.canvasWidth, 2);
        g.setColor(thCol);

        y = 39 + 18;
        this.theme.drawString(g, new StringBuffer().append(this.font.convert(Integer.toString(this.dateModel.getMyanmarYear()))).append(" \u1001\u102f\u106b\u103d\u1005\u1039").toString(), marginX, y);
        String header = this.burmeseMonthNames[this.dateModel.getMyanmarMonth() - 1];

        this.theme.drawString(g, header, this.canvasWidth - this.marginX - this.font.stringWidth(header), y);
        y += 44;
        // getDayType() must lie from 0 to 3 to index the four moon-state names.
        String moonState = this.moonStateNames[this.dateModel.getDayType()];
        this.theme.drawString(g, moonState, this.canvasWidth - this.marginX - this.font.stringWidth(moonState), y);
        int dayOfWeek = this.dateModel.getWeekday();
        // weekday 7 shares the name at index 0
        if (dayOfWeek == 7) {
            dayOfWeek = 0;
        }

        this.theme.drawString(g, this.weekdayNames[dayOfWeek], marginX, y);

        y += 44;

        int x = this.panelMargin;
        int number;

        int cellW = this.dayBoxWidth;
        int cellH = this.dayBoxHeight;
        int bx = x;
        int by = y;

        number = dateModel.getDay();

        // Centres a two-digit day in the 133x118 box. For day 25, i = 2 and j = 5, so the width is
        // 65 + 63 = 128, bx = 38 + (133 - 128) / 2 = 40, and by stays at 145. Any day above 99
        // would index past the ten digits.
        if (number > 9) {
            int i = number / 10;
            int j = number % 10;
            int width = this.dayDigitImages[i].getWidth() + this.dayDigitImages[j].getWidth();
            int height = this.dayDigitImages[i].getHeight();
            bx += (cellW - width) / 2;
            by += (cellH - height) / 2;
            g.drawImage(this.dayDigitImages[i], bx, by, 0);
            g.drawImage(this.dayDigitImages[j], bx + this.dayDigitImages[i].getWidth(), by, 0);
        } else {
            int width = this.dayDigitImages[number].getWidth();
            int height = this.dayDigitImages[number].getHeight();
            bx += (cellW - width) / 2;
            by += (cellH - height) / 2;
            // An anchor of 0 is treated as TOP|LEFT, so this call places the image the same way as
            // the anchor-0 calls.
            g.drawImage(this.dayDigitImages[number], bx, by, Graphics.TOP | Graphics.LEFT);
        }
        //moon
        bx = this.canvasWidth - this.moonBoxWidth - this.panelMargin;
        cellW = this.moonBoxWidth;
        cellH = this.dayBoxHeight;
        by = y;

        number = this.dateModel.getDayType();

        // Only day types 0 and 1 get an icon. Types 2 and 3 show just the text and the phase
        // digits, and both branches below draw the same way.
        if (number == 0 || number == 1) {

            int width = this.moonImages[number].getWidth();
            int height = this.moonImages[number].getHeight();
            bx += (cellW - width) / 2;
            by += (cellH - height) / 2;
            if (number == 0) {
                g.drawImage(this.moonImages[number], bx, by, 0);
            } else if (number == 1) {
                g.drawImage(this.moonImages[number], bx, by, 0);
            }
        }
        //month day
        bx = this.canvasWidth - this.moonBoxWidth - this.panelMargin;
        cellW = this.moonBoxWidth;
        cellH = this.dayBoxHeight;
        by = y;
        // The phase digits go into the same box as the moon, after it, so they are painted on top
        // of the icon.
        number = this.dateModel.getDayPhase();
        if (number > 9)
        {
            int i = number / 10;
            int j = number % 10;
            int width = this.monthDigitImages[i].getWidth() + this.monthDigitImages[j].getWidth();
            int height = this.monthDigitImages[j].getHeight();
            bx += (cellW - width) / 2;
            by += (cellH - height) / 2;
            g.drawImage(this.monthDigitImages[i], bx, by, 0);
            g.drawImage(this.monthDigitImages[j], bx + this.monthDigitImages[i].getWidth(), by, 0);
        }
        else {
            int width = this.monthDigitImages[number].getWidth();
            int height = this.monthDigitImages[number].getHeight();
            bx += (cellW - width) / 2;
            by += (cellH - height) / 2;
            g.drawImage(this.monthDigitImages[number], bx, by, 0);
        }
        // English month and year
        x = this.panelMargin;
        cellW = this.dayBoxWidth;
        cellH = 38;
        // Uses getMonth() directly as the index, so the model's month must be zero-based.
        String fixEN = this.englishMonthNames[this.dateModel.getMonth()] + " " + this.dateModel.getYear();

        x += (cellW - this.font.stringWidth(fixEN)) / 2;
        // Centres the text vertically in a 38-pixel band starting at 264. A 26-pixel font, for
        // example, gives y = 264 + 6 = 270.
        y = 264 + (cellH - this.font.getHeight()) / 2;

        this.theme.drawString(g, fixEN, x, y);
        int dragon = dateModel.getDragon();

        x = this.marginX;
        y = 307;
        cellW = this.panelWidth;
        cellH = 28;

        bx = x;
         by = y;
        // The dragon direction must be 0 to 3, matching the four dragon slices.
        int width = this.dragonImages[dragon].getWidth();
        int height = this.dragonImages[dragon].getHeight();
        // The 31-pixel slice is taller than the 28-pixel box, so the offset is (28 - 31) / 2.
        // Integer division truncates that to -1, giving y = 306.
        bx += (cellW - width) / 2;
        by += (cellH - height) / 2;
        g.drawImage(this.dragonImages[dragon], bx, by, 0);

        // Drawn last so that the bar sits above everything else in the bottom band.
        spinner.paint(g, 0, spinnerY, 0, 0);

    }

    protected final void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        // The base class handles the press first, then the raw coordinates are passed to the bar's
        // hit test.
        spinner.hitTest(x, y);
    }

    protected final void onPointerPressed(int x, int y) {
    }

    protected final void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
    }

    protected final void onPointerDragged(int x, int y) {
    }

    protected final void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        // Clears the bar's pressed state once the pointer lifts.
        spinner.clearSelection();
    }

    protected final void onPointerReleased(int x, int y) {
    }

    protected final void paintContent(Graphics g, int x, int y, int contentHeight) {
    }

    /**
     * -1 means no selection. Of the other values only 2, the same value as CE5thEdition.BACK, acts
     * by handing control back to the navigator. Any other index is ignored.
     */
    public final void onOptionSelected(int index) {
        if (index == -1) {
            return;
        }
        switch (index) {
            case 2:
                this.notifyNavigator();
                return;
        }

    }

    static int getSecondsLeft(DayViewCanvas canvas) {
        return canvas.secondsLeft;
    }

    /** The minute task repeats, so it is stopped when the screen is left. */
    public void onReturn() {
        super.onReturn();
        // A cancelled Timer cannot schedule again, so any restart has to go through startTimer,
        // which creates a new Timer.
        timer.cancel();
    }

    // always resets to a full minute; the value argument is not used
    static int resetSecondsLeft(DayViewCanvas canvas, int seconds) {
        canvas.secondsLeft = 60;
        return 60;
    }

    /**
     * Replaces the field with a new Timer but does not cancel the old one here. After
     * resetSecondsLeft, the new Timer uses 60000 ms for both delay and period.
     */
    static void scheduleReset(DayViewCanvas canvas) {
        canvas.startTimer();
    }
}
