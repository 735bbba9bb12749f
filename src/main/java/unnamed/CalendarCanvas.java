/*
 * Full-screen day view for one date held in a MyanmarCalendar model. paint draws that date's text
 * rows into an offscreen image above a three-slot SegmentedBar, and keys, drag gestures and bar
 * selections move the model by days or months and then repaint. In portrait the background and bar
 * turn blue or red depending on the model's weekday and event data; in landscape only a centered
 * message is drawn. Each portrait paint records the date image's area in dateBounds, which
 * pointerPressed reads to decide whether a later drag counts as a date change. openMonthView
 * passes the current date to a MonthViewCanvas and then drops this canvas's renderer and model
 * references.
 */
package unnamed;

import com.sm3.calendar.CE5thEdition;
import com.sm3.calendar.MyanmarCalendar;
import com.sm3.calendar.OptionSelectListener;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CalendarCanvas extends Canvas implements Callback, Steppable, OptionSelectListener, Tickable {
   private Display display;
   private GlyphRenderer renderer;
   private final int screenWidth;
   private final int screenHeight;
   private TextMetrics font;
   private int lineHeight;
   /**
    * Moved by scrollStep from the two scroll keys; the -1 key only adds while it is negative, so
    * it never rises above 0.
    */
   private int scrollY;
   private int rowY;
   private int scrollStep = 11;
   private MyanmarCalendar calendarModel;
   private SegmentedBar buttonBar;
   private Image[] buttonImages;
   private Image optionBar;
   private DragTracker gestures;
   /**
    * Left, top, right and bottom of the tappable date image, written by paint. While all four are
    * zero before the first portrait paint, pointerPressed needs py >= 0 and py < 0 at once, so no
    * press counts.
    */
   private int[] dateBounds;
   /**
    * Last code returned by DragTracker.update; reset to 0 on release.
    */
   private int gesture;
   /**
    * 1 while the current touch began inside dateBounds, otherwise 0.
    */
   private int pressed;
   private int contentHeight;
   private ScrollTimer scroller;
   private int rowHeight = 30;
   private int offset = 0;

   public CalendarCanvas(Display display, GlyphRenderer renderer, int day, int month, int year) {
      this.display = display;
      this.renderer = renderer;
      this.setFullScreenMode(true);
      this.screenHeight = this.getHeight();
      this.screenWidth = this.getWidth();
      this.font = renderer.getActiveSet();
      this.lineHeight = this.font.getHeight();
      this.buttonImages = new Image[2];
      this.scroller = new ScrollTimer(this, 100);
      this.dateBounds = new int[4];
      // The offscreen image is this tall, so the bar drawn at screenHeight - barHeight sits
      // directly below it.
      this.contentHeight = this.screenHeight - CE5thEdition.barHeight;
      this.calendarModel = new MyanmarCalendar(display, day, month, year, 0);
      this.gestures = new DragTracker();
      this.gestures.enableDragMode(1);
      this.loadImages();
      // The bar gets three slots with the middle one null; onOptionSelected maps slot 0 to exit
      // and slot 2 to the month view.
      this.buttonBar = new SegmentedBar(this.screenWidth, CE5thEdition.barHeight, this.buttonImages[0], null, this.buttonImages[1], this);
      this.buttonBar.markSegment(1);
      // 12129047 is 0xB91317, the same bar colour that paint's red branch sets; paint overwrites
      // both colours on every portrait frame.
      this.buttonBar.setBgColor(12129047);
      this.buttonBar.setFgColor(13523549);
      this.buttonBar.setCalendar(this);
   }

   /**
    * Adding 1 before halving rounds an odd gap up: with a 240-pixel screen and 101-pixel text,
    * (240 - 101 + 1) / 2 = 70 rather than 69.
    */
   private int centerX(String text) {
      return (this.screenWidth - this.font.stringWidth(text) + 1) / 2;
   }

   protected final void keyPressed(int keyCode) {
      Calendar now;
      (now = Calendar.getInstance()).setTime(new Date());
      switch(keyCode) {
      case -6:
         CE5thEdition.exit();
         return;
      case -5:
         this.openMonthView();
         return;
      case -4:
         // Refuses to step a day forward from day 31 of month 11 in year value 2, the end this
         // view allows.
         if(this.calendarModel.getDay() == 31 && this.calendarModel.getMonth() == 11 && this.calendarModel.getYear() == 2) {
            return;
         }

         this.advanceDays(1);
         return;
      case -3:
         // Mirror bound: no step back from day 1 of month 0 in year value 1.
         if(this.calendarModel.getDay() == 1 && this.calendarModel.getMonth() == 0 && this.calendarModel.getYear() == 1) {
            return;
         }

         this.advanceDays(-1);
         return;
      case -2:
         // The guard reads rowY, which every portrait paint leaves at the bottom of the drawn rows
         // (at least 24), so it holds after any such paint.
         if(this.rowY > 0) {
            this.scrollY -= this.scrollStep;
            this.repaint();
            return;
         }

         return;
      case -1:
         if(this.scrollY < 0) {
            this.scrollY += this.scrollStep;
            this.repaint();
            return;
         }

         return;
      // 49, 51, 52 and 54 are the MIDP codes for keys 1, 3, 4 and 6: keys 1 and 3 move a week,
      // keys 4 and 6 move a month.
      case 49:
         // A week back is refused when it would go before day 1 of month 0 in year 1, i.e. when
         // the day is below 8.
         if(this.calendarModel.getDay() < 8 && this.calendarModel.getMonth() == 0 && this.calendarModel.getYear() == 1) {
            return;
         }

         this.advanceDays(-7);
         return;
      case 51:
         // A week forward is refused from day 25 onward in month 11 of year 2.
         if(this.calendarModel.getDay() > 24 && this.calendarModel.getMonth() == 11 && this.calendarModel.getYear() == 2) {
            return;
         }

         this.advanceDays(7);
         return;
      case 52:
         // Any day in month 0 of year 1 refuses a month back; month 11 of year 2 refuses a month
         // forward.
         if(this.calendarModel.getMonth() == 0 && this.calendarModel.getYear() == 1) {
            return;
         }

         this.addMonths(-1);
         return;
      case 54:
         if(this.calendarModel.getMonth() == 11 && this.calendarModel.getYear() == 2) {
            return;
         }

         this.addMonths(1);
         return;
      default:
      }
   }

   /**
    * Repeats only the two scroll keys, with the same bounds as keyPressed.
    */
   protected final void keyRepeated(int keyCode) {
      switch(keyCode) {
      case -2:
         if(this.rowY > 0) {
            this.scrollY -= this.scrollStep;
            this.repaint();
         }
         break;
      case -1:
         if(this.scrollY < 0) {
            this.scrollY += this.scrollStep;
            this.repaint();
         }
         break;
      default:
      }

      // This repaint runs on every repeat, including unhandled keys.
      this.repaint();
   }

   /**
    * Releases the renderer and model. openMonthView calls it only after the month view has been
    * built from them.
    */
   public final void onReturn() {
      this.renderer = null;
      this.calendarModel = null;
   }

   /**
    * The caller is not read; a collection runs before this canvas is made current again.
    */
   public final void goBack(Callback caller) {
      System.gc();
      this.show();
   }

   public final void update() {
   }

   private void loadImages() {
      try {
         this.buttonImages[0] = Image.createImage("/res/image/exit.png");
         this.optionBar = Image.createImage("/res/image/dayview/Option-Bar.png");
         // Cuts a 35x50 region starting at (2,0) out of the option strip. If any load throws, the
         // trace is printed and the unloaded images stay null when handed to the bar.
         this.buttonImages[1] = Image.createImage(this.optionBar, 2, 0, 35, 50, 0);
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   protected final void pointerPressed(int px, int py) {
      this.gestures.setStart(px, py);
      this.buttonBar.hitTest(px, py);
      // The right edge is inclusive and the bottom edge exclusive.
      if(px >= this.dateBounds[0] && px <= this.dateBounds[2] && py >= this.dateBounds[1] && py < this.dateBounds[3]) {
         this.pressed = 1;
      }

   }

   protected final void pointerDragged(int px, int py) {
      this.gesture = this.gestures.update(px, py);
   }

   protected final void pointerReleased(int px, int py) {
      this.gestures.reset();
      this.buttonBar.clearSelection();
      // Only a drag that began on the date image changes the date: gestures 3 and 4 move one day
      // forward or back, 5 and 6 one month; any other code does nothing.
      if(this.pressed == 1) {
         if(this.gesture == 3) {
            this.advanceDays(1);
         } else if(this.gesture == 4) {
            this.advanceDays(-1);
         } else if(this.gesture == 5) {
            this.addMonths(1);
         } else if(this.gesture == 6) {
            this.addMonths(-1);
         }
      }

      // Cleared so the next touch starts with no press and no gesture.
      this.pressed = 0;
      this.gesture = 0;
      this.repaint();
   }

   /**
    * Timer callback; it only repaints.
    */
   public final void step(int tick) {
      this.repaint();
   }

   public final void onOptionSelected(int option) {
      // -1 and 1 fall through to no action, as does any value other than 0 and 2.
      if(option != -1) {
         switch(option) {
         case 0:
            CE5thEdition.exit();
            return;
         case 1:
         default:
            return;
         case 2:
            this.openMonthView();
            return;
         }
      }
   }

   protected final void paint(Graphics g) {
      // Landscape shows only the centered message over a filled canvas; the previous colour is
      // restored afterwards.
      if(super.getWidth() > super.getHeight()) {
         int color = g.getColor();
         g.setColor(16777215);
         String message = "\u1021\u101c\u103a\u102c\u1038\u101c\u102d\u102f\u1000\u1039\u1021\u1031\u1014\u1021\u1011\u102c\u1038\u1010\u103c\u1004\u1039 \u1021\u101e\u102f\u1036\u1038\u103b\u1015\u1033\u104d\u1019\u101b\u1015\u102b";
         int messageX = (super.getWidth() - this.font.stringWidth(message)) / 2;
         int messageY = (super.getHeight() - this.font.getHeight()) / 2;
         g.fillRect(0, 0, super.getWidth(), super.getHeight());
         this.renderer.drawString(g, message, messageX, messageY);
         g.setColor(color);
      } else if(super.getWidth() < super.getHeight()) {
         Image image;
         // A new offscreen image is created on each portrait paint. The rows are built there and
         // copied to g with a single drawImage.
         Graphics buffer = (image = Image.createImage(this.screenWidth, this.contentHeight)).getGraphics();
         int color = buffer.getColor();
         int weekday = this.calendarModel.getWeekday();
         int[] events = this.calendarModel.getEventArray();
         // Blue (0,134,221) is used only when the weekday value is neither 1 nor 7 and the model
         // has no events. 34525 is 0x0086DD, the same blue, so the bar matches the background.
         if(weekday != 1 && weekday != 7 && events == null) {
            buffer.setColor(0, 134, 221);
            this.buttonBar.setBgColor(34525);
            this.buttonBar.setFgColor(5090280);
         } else {
            buffer.setColor(186, 19, 25);
            this.buttonBar.setBgColor(12129047);
            this.buttonBar.setFgColor(13523549);
         }

         // Filling with screenHeight is clipped to the image's shorter contentHeight.
         buffer.fillRect(0, 0, this.screenWidth, this.screenHeight);
         buffer.setColor(color);
         String dateText = this.calendarModel.getDateString();
         // The title is drawn at y=-4, above the white rule at y=22; the rows below start at 24.
         this.renderer.drawString(buffer, dateText, this.centerX(dateText), -4);
         int lineColor = buffer.getColor();
         buffer.setColor(255, 255, 255);
         buffer.drawLine(0, 22, this.screenWidth, 22);
         buffer.setColor(lineColor);
         int holidayIndex = this.calendarModel.getHolidayIndex();
         int[] eventArray = this.calendarModel.getEventArray();
         // rowY holds the top of the last row drawn. With lineHeight 20 and two holidays: year at
         // 24, month 44, day 64, weekday 84, holidays 104 and 124, event 144, type 164, and the
         // final step leaves rowY at 184.
         this.rowY = 24;
         int myanmarYear = this.calendarModel.getMyanmarYear();
         StringBuffer yearBuffer;
         (yearBuffer = new StringBuffer()).append(this.font.convert(Integer.toString(myanmarYear))).append(" \u1001\u102f\u106b\u103d\u1005\u1039");
         String yearText = yearBuffer.toString();
         this.renderer.drawString(buffer, yearText, this.centerX(yearText), this.rowY);
         this.rowY += this.lineHeight;
         StringBuffer monthBuffer;
         (monthBuffer = new StringBuffer()).append(this.calendarModel.getMonthName()).append("\u101c");
         String monthText = monthBuffer.toString();
         this.renderer.drawString(buffer, monthText, this.centerX(monthText), this.rowY);
         this.rowY += this.lineHeight;
         StringBuffer dayBuffer = new StringBuffer().append(this.calendarModel.getDayTypeName());
         int phase = this.calendarModel.getDayPhase();
         StringBuffer phaseBuffer;
         (phaseBuffer = new StringBuffer()).append(" (").append(this.font.convert(Integer.toString(phase))).append(") ").append("\u101b\u1000\u1039");
         String dayText = dayBuffer.append(phaseBuffer.toString()).toString();
         this.renderer.drawString(buffer, dayText, this.centerX(dayText), this.rowY);
         this.rowY += this.lineHeight;
         String weekdayName = this.calendarModel.getWeekdayName();
         this.renderer.drawString(buffer, weekdayName, this.centerX(weekdayName), this.rowY);
         // Holiday value 3 means no holiday row. Value 2 draws two rows, values 0 and 1 draw one.
         if(holidayIndex != 3) {
            this.rowY += this.lineHeight;
            int holidayTop = this.rowY;
            String[] holidays = this.calendarModel.getHolidays();
            int holidayCount = this.calendarModel.getHolidayIndex();
            StringBuffer firstHoliday = new StringBuffer();
            StringBuffer secondHoliday = new StringBuffer();
            if(holidayCount == 2) {
               firstHoliday.append("(").append(holidays[0]).append(")");
               String firstText = firstHoliday.toString();
               this.renderer.drawString(buffer, firstText, this.centerX(firstText), holidayTop);
               secondHoliday.append("(").append(holidays[1]).append(")");
               String secondText = secondHoliday.toString();
               this.renderer.drawString(buffer, secondText, this.centerX(secondText), holidayTop + this.lineHeight);
            } else if(holidayCount == 0 || holidayCount == 1) {
               firstHoliday.append("(").append(holidays[0]).append(")");
               String firstText = firstHoliday.toString();
               this.renderer.drawString(buffer, firstText, this.centerX(firstText), holidayTop);
            }

            // The extra step moves rowY onto the second holiday row, so the next row lands below
            // it.
            if(holidayIndex == 2) {
               this.rowY += this.lineHeight;
            }
         }

         // The event row appears only when the model returns a non-null event array.
         if(eventArray != null) {
            this.rowY += this.lineHeight;
            String eventText = this.calendarModel.getEventText();
            this.renderer.drawString(buffer, eventText, this.centerX(eventText), this.rowY);
         }

         String typeText = new StringBuffer().append("\u1014\u1002\u102b\u1038\u1031\u1001\u102b\u1004\u1039\u1038").append(this.calendarModel.getDragonName()).toString();
         // When the label plus name is wider than the screen, it is split onto two centered rows.
         if(this.screenWidth < this.font.stringWidth(typeText)) {
            this.rowY += this.lineHeight;
            String typeLabel = "\u1014\u1002\u102b\u1038\u1031\u1001\u102b\u1004\u1039\u1038";
            this.renderer.drawString(buffer, typeLabel, this.centerX(typeLabel), this.rowY);
            this.rowY += this.lineHeight;
            String typeName = this.calendarModel.getDragonName();
            this.renderer.drawString(buffer, typeName, this.centerX(typeName), this.rowY);
         } else {
            this.rowY += this.lineHeight;
            this.renderer.drawString(buffer, typeText, this.centerX(typeText), this.rowY);
         }

         this.rowY += this.lineHeight;
         // The white bottom rule sits 2 pixels above the image's lower edge.
         int bottomLine = this.contentHeight - 2;
         int bottomColor = buffer.getColor();
         buffer.setColor(255, 255, 255);
         buffer.drawLine(0, bottomLine, this.screenWidth, bottomLine);
         buffer.setColor(bottomColor);
         g.drawImage(image, 0, 0, 0);
         int imageWidth = image.getWidth();
         // The tap area stops 2 rows short of the image bottom, leaving out the rule.
         int imageHeight = image.getHeight() - 2;
         this.dateBounds[0] = 0;
         this.dateBounds[1] = 0;
         this.dateBounds[2] = imageWidth;
         this.dateBounds[3] = imageHeight;
         // The bar is painted at the image's lower edge, after the bar colours chosen above.
         this.buttonBar.paint(g, 0, this.screenHeight - CE5thEdition.barHeight, 0, 0);
      }

   }

   private void advanceDays(int days) {
      this.calendarModel.advanceDays(days);
      this.repaint();
   }

   private void addMonths(int months) {
      this.calendarModel.addMonths(months);
      this.repaint();
   }

   private void openMonthView() {
      // The month view must be built before onReturn nulls the renderer and model it reads.
      MonthViewCanvas monthView = new MonthViewCanvas(this.display, this.renderer, this.calendarModel.getDay(), this.calendarModel.getMonth(), this.calendarModel.getYear());
      this.onReturn();
      monthView.goBack(this);
   }

   public final void show() {
      this.display.setCurrent(this);
   }
}
