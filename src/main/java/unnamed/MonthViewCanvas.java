/*
 * Draws one month as a grid of day cells in portrait, or a centred text message in landscape, and
 * lets keys, taps and drags move the selected day or month. The constructor loads the digit images
 * and the option bar, then setMonth fills dayGrid and has the MyanmarCalendar build the per-day
 * event indexes; selectDay and changeMonth both go through setMonth when the month changes. Each
 * portrait paint records the rectangle of every drawn day cell, row by row, in dayRegions.
 * pointerPressed maps a tap to a day number through those rectangles, and pointerReleased acts on
 * it. The day, month (0-based) and year fields are shared by all of these and are read by paint
 * and openDayView.
 */
package unnamed;

import com.sm3.calendar.CE5thEdition;
import com.sm3.calendar.MyanmarCalendar;
import com.sm3.calendar.OptionSelectListener;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Month grid screen: draws a 6 by 7 day grid for one month with event-marked digits, moves the
 * selected day by keys, taps or horizontal drags, and opens the day view.
 */
public final class MonthViewCanvas extends Canvas implements Callback, Steppable, Tickable, OptionSelectListener 
{
    private GlyphRenderer host;
    private Display display;
    
    private final int width;
    private final int height;

    /**
     * Selected day (1-based), month (0 to 11, as java.util.Calendar.MONTH) and year; these drive
     * selection, painting and the day view.
     */
    private int day;
    private int month;
    private int year;
    
    /**
     * Calendar.DAY_OF_WEEK of the 1st minus one, so 0 for Sunday; this is the column where day 1
     * sits in the first row of dayGrid.
     */
    private int firstWeekday;
    /**
     * Date held before the latest move; setMonth hands it to calendar.saveDate when the year
     * changes.
     */
    private int prevDay;
    private int prevMonth;
    private int prevYear;
    /**
     * Length of the displayed month; selectDay overwrites it with the target month's length before
     * setMonth recomputes it.
     */
    private int daysInMonth;
    private String[] eventTexts;
    /**
     * Result of calendar.buildGrid(), indexed by day-1; each entry is either null or a list of
     * indexes into eventTexts.
     */
    private int[][] eventIndexes;
    /**
     * Thousands, hundreds, tens and units of the year, filled by splitYear.
     */
    private int[] yearDigits = new int[4];
    private int[][] dayGrid = new int[6][7];    // 6 rows and 7 columns
    private int pad = 0;
    
    private MyanmarCalendar calendar;
    private Image weekHeaderImage;
    private Image[] digitImages;
    private Image[] eventDigitImages;
    private TextMetrics metrics;
    private int[] optionBounds;
    /**
     * For each week row, the {left, top, right, bottom} rectangles of the cells drawn in that row,
     * in day order; it is rebuilt on every portrait paint.
     */
    private int[][][] dayRegions;
    /**
     * Collects rectangles for the row being drawn until storeRegions moves them into dayRegions.
     */
    private Vector regionBuffer;
    
    private SegmentedBar optionBar;
    
    /**
     * Pixel layout: 7 cells of 46 plus 6 gaps of 4 gives 322 + 24 = 346, which equals gridWidth.
     */
    private int gridWidth = 346;
    private int headerHeight = 30;
    private int rows = 6;
    private int cols = 7;
    private int cellWidth = 46;
    private int cellHeight = 60;
    private int cellGap = 4;
    private Image[] optionImages;
    /**
     * 1 when the last press began inside the date area, -1 after a release; a release acts only on
     * 1.
     */
    private int pressed;
    /**
     * Day number found under the last press inside the date area, or 0 when the press hit no cell.
     */
    private int selectedIndex;
    private DragTracker dragTracker;
    
    /**
     * Last result of dragTracker.update; on release, 3 moves to the next month and 4 to the
     * previous one.
     */
    private int dragAction;
    

    /**
     * Order matters: the screen size and metrics are read before the images are loaded, and the
     * images before the option bar, which takes optionImages[0]. Calendar setup runs last. Any
     * exception there is swallowed, so fields not yet assigned keep their defaults.
     */
    public MonthViewCanvas(Display display, GlyphRenderer host, int day, int month, int year)
    {
        this.display = display;
        this.host = host;
        metrics = host.getActiveSet();

        setFullScreenMode(true);
        // one slot per week row
        dayRegions = new int[6][][];
        optionBounds = new int[4];
        optionImages = new Image[1];
        regionBuffer = new Vector();
        // define height & width of screen
        height = getHeight();
        width = getWidth();
        loadDayImages();
        loadOptionImages();
                
        optionBar = new SegmentedBar (width,CE5thEdition.barHeight,null,null,optionImages[0],this);
        optionBar.markSegment(0);
        optionBar.markSegment(1);
        
        optionBar.setBgColor(12129047);
        optionBar.setFgColor(13523549);
        optionBar.setCalendar(this);
        dragTracker = new DragTracker();
        dragTracker.enableDragMode(1);

        splitYear(year);
        
                try
		{
                    calendar = new MyanmarCalendar(0);
                    // The calendar is set to day 1 of the month before its event grid is built.
                    calendar.setDate(1,month,year);
                    reloadEvents();
                    eventTexts = calendar.getEventTexts();
                    // The year field is still 0 at this point, so setMonth takes its year-change
                    // branch unless year is 0.
                    setMonth(day,month,year);
                            
		}
		catch (Exception e)
		{
			// the view stays without calendar data
		}
    }
    
    /**
     * Moves the selection to day newday of the current month. Values below 1 or above the month
     * length spill into the previous or next month. Example: on 3 March, up gives newday = -4; m
     * becomes 1, and in a year not divisible by 4 daysInMonth is 28, so d = 28 - 4 = 24, which is
     * 24 February. Forward: newday 35 in a 31-day month gives d = 4 of the next month. Only one
     * month of spill is handled, which covers the steps of 1 and 7 used here.
     */
    private void selectDay(int newday)
    {
        // The date is saved before the move so that setMonth can pass it to calendar.saveDate.
        prevDay = day;
        prevMonth = month;
        prevYear = year;

        Calendar c = Calendar.getInstance();
        c.setTime(new java.util.Date());
    	int d = newday;
    	int m = month;
    	int y = year;
    	
    	
        if (newday <= 0)
        {
            // Nothing moves back from month 0 of year 1; the selection stays where it is.
            if (month == 0&&year==1)
            {
            	return;
            }

            m = m - 1;
            // Going back from January wraps to December of the year before.
            if (m < 0)
            {
                m = m + 12;
                y = y - 1;
            }
            daysInMonth = daysInMonth(m, y);
            d = daysInMonth + newday;
        }
        else if (newday > daysInMonth)
        {
            // Nothing moves forward from month 11 of year 2.
            if (month == 11 && year == 2)
            {
            	return;
            }

            m = m + 1;
            if (m > 11)
            {
                m = m - 12;
                y = y + 1;
            }
            // d must use the old month's length before daysInMonth is replaced with the next
            // month's length.
            d = newday - daysInMonth;
            daysInMonth = daysInMonth(m, y);
        }
       
        try {
			// setMonth runs only when the month changes, and it assigns day, month and year
			// itself. If it throws, the assignments and the repaint are skipped.
			if(m != month) setMonth(d,m,y);
			day = d;
			month = m;
			year = y;
	    	
	        repaint();
		} catch (Exception e) {
		}
        
    }

    /**
     * Shows month nextmonth, which may be -1 or 12 and is then wrapped into 0 to 11 with the year
     * adjusted. The selected day is kept but cut to the month length. Example: on 31 January,
     * changeMonth(1) finds 28 or 29 days for February, so the selection becomes 28 or 29 February.
     */
    private void changeMonth(int nextmonth)
    {
    	try {
    		 
    		   prevDay = day;
    		   prevMonth = month;
    		   prevYear = year;
    		
			int y = year;
			Calendar c = Calendar.getInstance();
		    c.setTime(new java.util.Date());
		    
			// As in selectDay, no wrap back from year 1 nor forward from year 2.
			if(nextmonth<0&&year==1)return;
			if(nextmonth>11&&year==2)return;

			if (nextmonth < 0)
			{
			    nextmonth += 12;
			    y--;
			}
			if (nextmonth > 11)
			{
			    nextmonth -= 12;
			    y = y + 1;
			}
	
			int d = day;
			System.out.println("Month "+nextmonth);
		    daysInMonth = daysInMonth(nextmonth, year);
	        // The clamp keeps the day inside the new month, so drawEvents and drawDays never see a
	        // day past its end.
	        if (d > daysInMonth)
	        {
	        	d = daysInMonth;
	        }

	        setMonth(d, nextmonth, y);  
		    
			repaint();
		} catch (Exception e) {
		}
    	
    }
    
    /**
     * Replaces eventIndexes with the grid for whatever month the calendar is set to; callers call
     * calendar.setDate first.
     */
    private void reloadEvents()
    {
        eventIndexes = calendar.buildGrid();
    }
    
    /**
     * Months are 0-based: 1 is February, and 3, 5, 8 and 10 have 30 days. February has 29 days
     * whenever year % 4 == 0, so year 8 gives 29 and year 2 gives 28.
     */
    private static int daysInMonth(int month, int year)
    {
    	int days = 0;
    	if (month == 1)
        {
    		days = (year % 4 == 0) ? 29 : 28;
    	}

        else if (month == 8 || month == 3 || month == 5 || month == 10)
        {
            days = 30;
        }
        else
        {
        	days = 31;
        }
        return days;
    }

    /**
     * Gets the month length and the weekday of the 1st from java.util.Calendar, rebuilds dayGrid,
     * and updates the fields. Example: if the 1st is a Wednesday, DAY_OF_WEEK is 4 and
     * firstWeekday is 3, so row 0 holds days 1 to 4 in columns 3 to 6 and row 1 starts with day 5.
     */
    private void setMonth(int date, int month, int year)
    {
    	
    	daysInMonth = daysInMonth(month, year);  
    	Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        
        firstWeekday = firstDayOfWeek - 1;
    	// x starts at firstWeekday only for row 0 and is 0 for later rows; cells after the last
    	// day are set to 0.
    	for (int row = 0, x = firstWeekday, dayOfMonth = 1; row < 6; row++, x = 0)
        {
            for (int col = x; col < 7; col++ )
            {
                if (dayOfMonth <= daysInMonth)
                {
                    dayGrid[row][col] = dayOfMonth++;
                }
                else dayGrid[row][col] = 0;
            }
        }
    	// This check must come before this.year is overwritten below, or a year change would never
    	// be seen.
    	if(this.year != year)
    	{
    		splitYear(year);
        	this.calendar.setDisplay(display);
        	this.calendar.saveDate(prevDay, prevMonth,prevYear);	
    	}
        day = date;
        this.month = month;
        this.year = year;

        // The calendar is moved to day 1 of the new month so that reloadEvents builds that month's
        // grid.
        this.calendar.setDate(1,this.month, this.year);
        this.reloadEvents();
    }

    /**
     * Cuts two rows of ten digit glyphs from one strip. Row y 0 holds the plain digits and row y
     * 21 the digits used for weekends and event days. Each glyph's x is the sum of the widths
     * before it: 1 is 10 wide at x 18, so 2 starts at x 28, and 7 is 17 wide. An IOException is
     * printed and leaves later fields null.
     */
    private void loadDayImages()
    {
        try
        {
            weekHeaderImage = Image.createImage("/res/image/monthview/Sun-Sat.png");
            Image nums = Image.createImage("/res/image/monthview/MV-EN-Date.png");
            Image[] digits = new Image[10];
            digits[0] = Image.createImage(nums, 0, 0, 18, 21, 0);
            digits[1] = Image.createImage(nums, 18, 0, 10, 21, 0);
            digits[2] = Image.createImage(nums, 28, 0, 18, 21, 0);
            digits[3] = Image.createImage(nums, 46, 0, 18, 21, 0);         
            digits[4] = Image.createImage(nums, 64, 0, 18, 21, 0);
            digits[5] = Image.createImage(nums, 82, 0, 18, 21, 0);         
            digits[6] = Image.createImage(nums, 100, 0, 18, 21, 0);
            digits[7] = Image.createImage(nums, 118, 0, 17, 21, 0);
            digits[8] = Image.createImage(nums, 135, 0, 18, 21, 0);
            digits[9] = Image.createImage(nums, 153, 0, 18, 21, 0);
            digitImages = digits;
            Image[] eventDigits = new Image[10];
            eventDigits[0] = Image.createImage(nums, 0, 21, 18, 21, 0);
            eventDigits[1] = Image.createImage(nums, 18, 21, 10, 21, 0);
            eventDigits[2] = Image.createImage(nums, 28, 21, 18, 21, 0);
            eventDigits[3] = Image.createImage(nums, 46, 21, 18, 21, 0);   	
            eventDigits[4] = Image.createImage(nums, 64, 21, 18, 21, 0);
            eventDigits[5] = Image.createImage(nums, 82, 21, 18, 21, 0);   	
            eventDigits[6] = Image.createImage(nums, 100, 21, 18, 21, 0);
            eventDigits[7] = Image.createImage(nums, 118, 21, 17, 21, 0);
            eventDigits[8] = Image.createImage(nums, 135, 21, 18, 21, 0);
            eventDigits[9] = Image.createImage(nums, 153, 21, 18, 21, 0);
            eventDigitImages = eventDigits;
        }
        catch (IOException e)
        {
                e.printStackTrace();
        }
    }
    
    private void loadOptionImages()
    {
        try
        {
            Image bar = Image.createImage("/res/image/monthview/Option-Bar.png");
            // A 33 by 50 slice at x 35 of the bar image becomes the option bar's image.
            optionImages[0] = Image.createImage(bar, 35, 0, 33, 50, 0);
        }
        catch (IOException e)
        {
                e.printStackTrace();
        }
    
    }
    
    /**
     * Walks the days with wkday running from the 1st's DAY_OF_WEEK (1 Sunday to 7 Saturday). Past
     * Saturday it wraps to Sunday, moves down one cell plus one gap, and stores the finished row's
     * rectangles. The cell left edge is x + (46 + 4) * (wkday - 1); for example, Tuesday (3) is at
     * x + 100. The loop variable day is 0-based, while this.day is 1-based.
     */
    private void drawDays(final Graphics g, final int x, final int y)
    {
                int point = y;
                int color = g.getColor();
                int row = 0;

                // weekday of the first day of the displayed month
                Calendar c = Calendar.getInstance();
                c.set(Calendar.DATE, 1);
                c.set(Calendar.MONTH, calendar.getMonth());
                c.set(Calendar.YEAR, calendar.getYear());
                int firstday = c.get(Calendar.DAY_OF_WEEK);
                for (int day = 0,wkday = firstday; day < daysInMonth; day++)
                {
                    if (wkday > Calendar.SATURDAY)
                    {
                        wkday = Calendar.SUNDAY;
                        point += cellHeight + cellGap;
                        storeRegions(row++);
                    }
                    int xx = x + (cellWidth * (wkday-1))+(cellGap * (wkday-1));
                    
                    // The highlight reaches one gap (4 px) beyond the cell on every side. It is
                    // drawn before the digits so that they sit on top of it.
                    if (day+1 == this.day)
                    {
                        g.setColor(16540928);
                        g.fillRect(xx-4, point-4, cellWidth + 2 * cellGap, cellHeight + 2 * cellGap);
                        g.setColor(color);
                    }
                    
                    drawDate(g, day+1, wkday, xx, point,cellWidth,cellHeight);
                    wkday++;
                }
            
                // The last, possibly partial, week is stored after the loop because no wrap
                // happens after it.
                storeRegions(row);
                // rows below this month's last week keep no cells of a longer month
                while (++row < dayRegions.length) dayRegions[row] = null;
    }

    
    /**
     * Joins the texts of the selected day's events with single spaces; for example, indexes {2, 5}
     * give eventTexts[2] + " " + eventTexts[5]. Nothing is drawn when the day has no events. day
     * must lie within eventIndexes.
     */
    private void drawEvents(final Graphics g, final int x, final int y)
    {

                String events = "";
                int[] indexes = eventIndexes[day-1];
                if (indexes == null)return;
                int ilen = indexes.length;
                for (int i = 0; i < ilen; i++ )
                {
                    events += eventTexts[indexes[i]];
                    if (i<ilen-1)events += " "; 
                }

                int xx = (width - host.getActiveSet().stringWidth(events)+1)/2;
                // Centred across the width, with y fixed at 534.
                host.drawString(g, events, xx, 534);
    }

    
    
    
    /**
     * Every drawn cell adds its rectangle to regionBuffer, so the rectangles stay in day order for
     * pointerPressed. Digit size is taken from eventDigitImages[0] for both sets. Example with w
     * 46, h 60 and 18 by 21 glyphs: date 25 starts at x + (46 - 36) / 2 = x + 5, the second digit
     * at x + 23, and both at y + 19. Narrow glyphs such as 1 still advance by 18.
     */
    private void drawDate(final Graphics g, final int date, final int weekday, final int x, final int y,final int w,final int h)
    {
                // weekends and days with events use the second digit set
                Image[] digits;
                int digitWidth = eventDigitImages[0].getWidth();
                int digitHeight = eventDigitImages[0].getHeight();
                regionBuffer.addElement (new int[] {x,y,x+w,y+h});
                
                if (weekday == Calendar.SUNDAY || weekday == Calendar.SATURDAY || eventIndexes[date-1] != null)
                {
                    digits = eventDigitImages;
                }
                else digits = digitImages;
                // Dates from 10 up draw two glyphs, tens then units; single digits are centred
                // alone.
                if (date > 9)
            	{
                    int xpos = x + ((w- (digitWidth << 1)) / 2);
                    int ypos = y + ((h-digitHeight) / 2);
                    g.drawImage(digits[date/10], xpos, ypos, 0);
                    g.drawImage(digits[date%10], xpos+digitWidth, ypos, 0);
            	}
            	else 
            	{
            		int xpos = x + ((w - digitWidth) / 2);
                    int ypos = y + ((h-digitHeight) / 2);
            		g.drawImage(digits[date], xpos, ypos, 0);
            	}
            	
    }

    /**
     * Centres the 7 columns on the screen; for example, a 360 px wide screen gives x = (360 - 346)
     * / 2 = 7. The first and last columns, Sunday and Saturday, get their own fill colour. Each
     * cell is filled and the gaps are left unpainted.
     */
    private void drawGridLines(Graphics g, int yPos)
    {
                int x = (getWidth() - ((cellWidth*cols)+(cellGap*(cols-1))))/2;
                int xOffset = x;
                int point = yPos;
                int color = g.getColor();
                for (int row = 0; row < rows; row++)
                {
                        for(int col = 0; col < cols; col++)
                        {
                            if(col == 0 || col == cols-1)g.setColor(15647942);
                            else g.setColor(15459813);
                            g.fillRect(x, point, cellWidth, cellHeight);
                            g.setColor(color);
                            x += cellWidth + cellGap;
                        }
                        point += cellHeight + cellGap;
                        x = xOffset;
                }
    }

    /**
     * Landscape shows only a centred message on white. Portrait draws the whole month into an
     * offscreen image of height minus the bar height, copies it to the screen, and paints the
     * option bar below. When width equals height, nothing is drawn. The grid top at 92 is the 50
     * px title area plus 2 plus the 40 px heading bar.
     */
    protected final void paint(Graphics g)
    {
        boolean landscapeMode = getWidth() > getHeight();
        int offset = 0;
        
        if(landscapeMode)
        {

            
            int orgColor = g.getColor();
            String message = "\u1021\u101c\u103a\u102c\u1038\u101c\u102d\u102f\u1000\u1039\u1021\u1031\u1014\u1021\u1011\u102c\u1038\u1010\u103c\u1004\u1039 \u1021\u101e\u102f\u1036\u1038\u103b\u1015\u1033\u104d\u1019\u101b\u1015\u102b";
                        
            // fill with white
            g.setColor(0xFFFFFF);
            
            int spareWidth = super.getWidth() - metrics.stringWidth(message);           
            int messageY = (super.getHeight() - metrics.getHeight())/2;
            int messageX = spareWidth/2;
            
            // clear the screen
            g.fillRect(0,0, super.getWidth(), super.getHeight());
            
            host.drawString(g , message , messageX ,messageY);
            
            g.setColor(orgColor);
        }
        else if(getWidth() < getHeight()) 
        {
            offset = height - CE5thEdition.barHeight;
            // A new offscreen image is created on each portrait paint.
            Image bffImage = Image.createImage(width, offset);
            Graphics buffer = bffImage.getGraphics();
            

            String cal = calendar.getYear() + " " + CE5thEdition.Eng_MonthName[calendar.getMonth()];
            
            // The year and month name are centred in the 50 px title area.
            host.drawString(buffer, cal, pad + (width - metrics.stringWidth(cal))/2, pad + (50 - metrics.getHeight())/2);
            
            // draw heading bar
            int orgColor = buffer.getColor();
            buffer.setColor(12129047);
            buffer.fillRect(0,50+2,this.width,40);
            buffer.setColor(orgColor);

            setOptionBounds(0, 50+2,this.width, this.height - CE5thEdition.barHeight);
            // draw day names image, centred in the heading bar
            buffer.drawImage(weekHeaderImage, width/2, 50 + 2 + 40/2, Graphics.HCENTER | Graphics.VCENTER);

            // draw grid lines
            drawGridLines(buffer, 92);
            // draw date cells in grid
            drawDays(buffer, (this.width-gridWidth)/2, 92);
            
            drawEvents(buffer, 534, width);

            g.drawImage(bffImage, 0, 0, 0);
            
            // set touch bounds of the date area
            setOptionBounds(0, 0, bffImage.getWidth(), bffImage.getHeight());
            // The option bar fills the strip left below the offscreen image.
            optionBar.paint(g, 0, height - CE5thEdition.barHeight, 0, 0);
    	}
    }
    
    
    private void setOptionBounds(int x, int y, int w, int h)
    {
    	optionBounds[0] = x;
    	optionBounds[1] = y;
    	optionBounds[2] = w;
    	optionBounds[3] = h;
    }
    
    /**
     * Moves the buffered rectangles into dayRegions[row] and empties the buffer. An empty buffer
     * leaves that row unchanged.
     */
    private void storeRegions(int row)
    {
                int size = regionBuffer.size();
                if (size <= 0)return;
                dayRegions[row] = new int[size][];
                regionBuffer.copyInto(dayRegions[row]);
                regionBuffer.removeAllElements();
    }
    
    /**
     * Inside the date area, finds the row whose first rectangle strictly spans y, then the cell
     * whose horizontal span holds x. The day is the count of cells in earlier rows plus col + 1.
     * Example: if row 0 holds days 1 to 4, a tap on the third cell of row 1 gives 4 + 2 + 1 = 7.
     * Taps on gaps or edges give 0. The drag start and the bar hit test run for every press.
     */
    protected final void pointerPressed(int x, int y)
    {
        // inside the date area
        if(x >=optionBounds[0]&&x <=optionBounds[2]&&y>=optionBounds[1]&&y<optionBounds[3])
        {
            pressed = 1;
            // for date cells
            int index = 0;
            int pos = 0;
            int rows = dayRegions.length;
            search:
            for (int row = 0; row < rows; row++)
            {
                if (dayRegions[row] == null) continue;
                    if (y > dayRegions[row][0][1] && y < dayRegions[row][0][3])
                    {
                        int cols = dayRegions[row].length;
	                    for (int col = 0; col < cols; col++)
	                    {                
	                        if (x > dayRegions[row][col][0] &&x < dayRegions[row][col][2] )
	                        {
	                            index = pos + col + 1 ;
	                            break search;
	                        }
	                    }
	                    // Once the row matches, the search ends whether or not a cell was hit, so
	                    // pos is not increased past it.
	                    break;
                    }
                    pos += dayRegions[row].length;
            }
            selectedIndex = index;
        }
    	dragTracker.setStart(x, y);
    	optionBar.hitTest(x, y);
    }
    
    /**
     * Only the value left when the finger is released is used.
     */
    protected final void pointerDragged(int x, int y)
    {
    	dragAction = dragTracker.update(x, y);
    }
    
    /**
     * Acts only when the press began in the date area. A tapped day is selected first, then a drag
     * changes the month, so a drag that starts on a cell lands on that day, cut to the new month's
     * length.
     */
    protected final void pointerReleased(int x, int y)
    {
    	dragTracker.reset();
    	optionBar.clearSelection();
    	
    	if(pressed == 1)
    	{
	    	if (selectedIndex > 0 ) selectDay(selectedIndex);
	    	if(dragAction == 3) changeMonth(month+1);
	    	else if (dragAction == 4)changeMonth(month-1);
    	}
    	dragAction = 0;
        pressed = -1;
    	repaint();
    	
    }


    /**
     * Every step, whatever the task type, just repaints.
     */
    public final void step(int taskType)
    {
        repaint();
    }

    public final void onOptionSelected(int index)
    {
        // Only option 2 does anything: it opens the day view; options 0 and 1 are ignored.
        if (index != -1)
        {
            switch (index)
            {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    openDayView();
                    break;
            }    
        }
    }

    /**
     * Keys 1 and 3 repeat up and down, keys 4 and 6 change the month, and any other key is
     * ignored.
     */
    protected final void keyPressed(int keyCode)
    {
        switch(keyCode)
        {
            case -3:
                // left
                selectDay(day-1);
                break;
            case -4:
                // right
                selectDay(day+1);
                break;
            case -1:
                // up
                selectDay(day-7);
                break;
            case KEY_NUM1:
                selectDay(day-7);
                break;
            case -2:
                // down
                selectDay(day+7);
                break;
            case KEY_NUM3:
                selectDay(day+7);
                break;
            case -5:
                // select
                openDayView();
                break;
            case -6:
                // left soft key
                CE5thEdition.exit();
                break;
           
			case KEY_NUM4:
				changeMonth(month-1);
				break;
			case KEY_NUM6:
				changeMonth(month+1);
				break;
        }
    }
    
    
    public final void onReturn()
    {
    }
    
    /**
     * Makes this canvas the current screen again.
     */
    public final void goBack(Callback previousScreen)
    {
        System.gc();
        display.setCurrent(this);
    }
    public final void update()
    {
    }

    
    /**
     * Builds the day view for the selected date and calls its goBack with this screen as the
     * argument.
     */
    private void openDayView()
    {
        CalendarCanvas screen =  new CalendarCanvas(display, host, day, month,
        year);
        // host is released before the day view takes over; this screen relies on being rebuilt
        // afterwards.
        host = null;
        System.gc();
        screen.goBack(this);
    }
    
    /**
     * Splits the year into four decimal digits; for example, 1385 gives 1, 3, 8, 5.
     */
    private void splitYear(int year)
    {
    	yearDigits[0] = year/1000;
        year = year % 1000;
        yearDigits[1] = year/100;
        year = year % 100;
        yearDigits[2] = year/10;
        year = year % 10;
        yearDigits[3] = year;
    }

    
        
}
