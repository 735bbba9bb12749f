/*
 * Collects an eight-digit update code from two four-digit numeric fields and checks it against the
 * year the form was opened for. On success it stores the code through DateRecordStore and opens a
 * CalendarCanvas. The mode chosen at construction decides what Cancel does: mode 0 calls
 * CE5thEdition.exit, while modes 1 and 2 go back to a CalendarCanvas or a MonthViewCanvas on the
 * return date. Both constructors end in buildForm, which wires the fields and commands.
 */
package unnamed;

import com.sm3.calendar.CE5thEdition;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class AddKeyForm extends Form implements CommandListener {
   private TextField codeFieldA;
   private TextField codeFieldB;
   private Command okCommand;
   private Command cancelCommand;
   private Display display;
   /**
    * 0 when opened on today's date, 1 or 2 when opened from another screen; it only picks the
    * Cancel target in commandAction.
    */
   private int mode;
   private int day;
   private int month;
   private int year;
   /**
    * Return date, read only on Cancel in modes 1 and 2 and left unset in mode 0.
    */
   private int mode1Day;
   private int mode1Month;
   private int mode1Year;

   public AddKeyForm(Display display) {
      super("Add Key");
      this.display = display;
      this.mode = 0;
      Calendar calendar;
      (calendar = Calendar.getInstance()).setTime(new Date());
      // Calendar field 5 is DAY_OF_MONTH, 2 is MONTH (0-based, so January is 0) and 1 is YEAR.
      this.day = calendar.get(5);
      this.month = calendar.get(2);
      this.year = calendar.get(1);
      this.buildForm();
   }

   public AddKeyForm(Display display, int returnDay, int returnMonth, int returnYear, int day, int month, int year, int mode) {
      super("Add Key");
      this.display = display;
      this.mode = mode;
      this.day = day;
      this.month = month;
      this.year = year;
      this.mode1Day = returnDay;
      this.mode1Month = returnMonth;
      this.mode1Year = returnYear;
      this.buildForm();
   }

   private void buildForm() {
      this.codeFieldA = new TextField("Update Code A", "", 4, TextField.NUMERIC);
      this.codeFieldB = new TextField("Update Code B", "", 4, TextField.NUMERIC);
      // Command type 4 is OK and 3 is CANCEL; commandAction treats any command other than
      // okCommand as cancel.
      this.okCommand = new Command("OK", 4, 0);
      this.cancelCommand = new Command("Cancel", 3, 0);
      this.append("Please contact the vendor at 00-000000 for Year " + this.year + " update codes.");
      this.append(this.codeFieldA);
      this.append(this.codeFieldB);
      this.addCommand(this.okCommand);
      this.addCommand(this.cancelCommand);
      this.setCommandListener(this);
   }

   public final void show() {
      this.display.setCurrent(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.okCommand) {
         // A field holding fewer than four digits makes the joined string shorter than 8
         // characters, which validateCode rejects.
         String code = this.codeFieldA.getString() + this.codeFieldB.getString();
         if(this.validateCode(code) == 1) {
            DateRecordStore store;
            (store = new DateRecordStore()).saveRecord(code);
            System.gc();
            GlyphRenderer renderer = new GlyphRenderer();
            CalendarCanvas canvas = new CalendarCanvas(this.display, renderer, this.day, this.month, this.year);
            this.releaseFields();
            this.display.setCurrent(canvas);
         } else {
            Alert alert = new Alert("Invalid Code");
            // The alert's next displayable is this form, so the user lands back on the fields with
            // the entered digits still in them.
            this.display.setCurrent(alert, this);
         }
      } else if(this.mode == 0) {
         CE5thEdition.exit();
      } else {
         if(this.mode == 1) {
            GlyphRenderer renderer = new GlyphRenderer();
            CalendarCanvas canvas = new CalendarCanvas(this.display, renderer, this.mode1Day, this.mode1Month, this.mode1Year);
            this.releaseFields();
            canvas.show();
         } else if(this.mode == 2) {
            GlyphRenderer renderer = new GlyphRenderer();
            MonthViewCanvas view = new MonthViewCanvas(this.display, renderer, this.mode1Day, this.mode1Month, this.mode1Year);
            this.display.setCurrent(view);
         }
      }

   }

   // Returns 1 for a well-formed code: digits 5-6 give the year, and the sum of digits 1-6
   // must equal the number formed by digits 0 and 7
   private int validateCode(String code) {
      if(code.length() != 8) {
         return 0;
      } else {
         String yearDigits = code.substring(5, 7);
         // The year check runs first, so for year 2025 positions 5 and 6 must read "25" and any
         // other pair fails at once.
         if(Integer.parseInt("20" + yearDigits) != this.year) {
            return 0;
         } else {
            int[] digits = new int[8];

            for(int index = 0; index < 8; ++index) {
               digits[index] = Integer.parseInt(code.substring(index, index + 1));
            }

            int pair = digits[2] * 10 + digits[3];
            int marker = digits[4];
            // Position 1 must be at most 7, positions 2-3 read as a number must be from 1 to 30,
            // and position 4 must be 8 or 9; a 7 at position 4 fails here whatever the checksum.
            if(digits[1] <= 7 && pair > 0 && pair <= 30 && marker <= 9 && marker >= 8) {
               int sum = 0;
               int checksum = digits[0] * 10 + digits[7];

               for(int index = 1; index < 7; ++index) {
                  sum += digits[index];
               }

               // A digit sum below 9 is refused even when it matches; a sum of 23 would need 2 at
               // position 0 and 3 at position 7.
               if(sum < 9) {
                  return 0;
               } else {
                  if(sum == checksum) {
                     return 1;
                  }

                  return 0;
               }
            } else {
               return 0;
            }
         }
      }
   }

   /**
    * Drops the form's widget references just before switching away, so they can be collected along
    * with the form.
    */
   private void releaseFields() {
      this.codeFieldB = null;
      this.codeFieldA = null;
      this.cancelCommand = null;
      this.okCommand = null;
      System.gc();
   }
}
