/*
 * Serves calendar data for one selected date from text tables read as resources, one row per line
 * with cells split on '~'. The constructor reads the range table, then setDate picks today's date
 * and loadYear reads that year's day table and holiday table. setDate, addDays and addMonths keep
 * day, month, year, the Calendar and rowIndex in step, and the day getters read cells of row
 * rowIndex. Country, holiday and year-name tables are loaded on first use and cached, while the
 * zodiac, auspicious and plain text resources are read again on every call. Month numbers passed
 * in and stored are 0-based, as in Calendar.MONTH.
 */
package com.sm3.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import unnamed.TextMetrics;

public final class CalendarFile{
    /**
     * Kept in step with day, month and year by setDate and syncCalendar; getWeekday reads it.
     */
    private Calendar calendar;
    /**
     * Table for the loaded year, with one row per day of the year indexed by rowIndex. The getters
     * read column 0 as a title, columns 1 to 12 as codes and column 13 as comma-separated holiday
     * indexes.
     */
    private String monthTable[][];
    private String yearNameTable[][];
    private String countryTable[][];
    private String aseanHolidayTable[][];
    /**
     * Loaded together with monthTable for the same year; getAseanHolidayText reads row month as
     * that month's holiday entries.
     */
    private String aseanHolidayMonthTable[][];
    /**
     * Each call to getAuspiciousText overwrites the matching auspicious table with a fresh load of
     * its resource.
     */
    private String auspiciousTable01[][];    
    private String auspiciousTable04[][];
    private String auspiciousTable07[][];
    private String auspiciousTable10[][];
    /**
     * Twelve rows read by the zodiac lookups: column 2 is the start day, 3 the start month, 4 the
     * end day and 5 the end month.
     */
    private String zodiacTable[][];

    private int day;
    private int month;
    private int year;
    /**
     * 0-based day of the year for day, month and year; for 1 March in a leap year it is 31 + 29 +
     * 1 - 1 = 60.
     */
    private int rowIndex;
    /**
     * Together with maxYear, bounds the years that setDate, addDays and addMonths accept: maxYear
     * - 1 up to maxYear.
     */
    private int yearSpan = 2;
    private int minYear;
    private int maxYear;
    private int minGregorianYear;
    private int maxGregorianYear;
    /**
     * The date at construction; refresh returns to it.
     */
    private int currentDay;
    private int currentMonth;
    private int currentYear;
    
    /**
     * The CE365 table gives maxYear in the first cell of its first row, and the Gregorian year
     * range in the two cells of its second row. setDate runs last because isYearInRange needs
     * maxYear. Since year still holds 0, setDate loads the tables for the current year; if that
     * year is outside the range, monthTable stays null.
     */
    public CalendarFile(){
        Date date = new Date();
        calendar = Calendar.getInstance();
        calendar.setTime(date);        
        currentDay = calendar.get(Calendar.DATE);
        // Calendar.MONTH is 0-based, which matches daysInMonth and the tables.
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);
        
        String t[][] = loadTable("CE365");
        maxYear = Integer.parseInt(t[0][0]);
        minGregorianYear = Integer.parseInt(t[1][0]);
        maxGregorianYear = Integer.parseInt(t[1][1]);
        setDate(currentDay, currentMonth, currentYear);
    }
    
    public final int getMaxYear()
    {
        return maxYear;
    }

    public final int getMinGregorianYear(){
        return minGregorianYear;
    }
    
    public final int getMaxGregorianYear(){
        return maxGregorianYear;
    }
    
    public final int getMaxMyanmarYear(){
        return (maxGregorianYear - 638);
    }
    
    public final int getMinMyanmarYear(){
        return (minGregorianYear - 639);
    }    
    
    /**
     * Used by addDays and addMonths after they have set day and month and loadYear has set year.
     * Unlike setDate it does not clamp day, so callers must pass a day that fits the month.
     */
    private void syncCalendar(){
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        rowIndex = (dayOfYear(day, month, year))-1;
    }

    /**
     * Reads the named resource line by line and splits each line on '~', trimming every cell. If
     * reading throws, the exception is dropped and null is returned; the holiday methods check for
     * that null. An empty line yields a null row, because split returns null for empty input.
     */
    static String[][] loadTable(String tableName){
        String table[][] = null;
        unnamed.ResourceTextLoader r = new unnamed.ResourceTextLoader();
        r.setBaseName(tableName);
        try{
            String lines[] = r.getLines();
            table = new String[lines.length][];
            for (int i=0; i<table.length; i++)
                table[i] = split(lines[i], "~");
        }catch(Exception ignore){}
        return table;
    }

    /**
     * Reads the whole resource as one string on every call; no result is cached.
     */
    private static String loadText(String fileName){
        unnamed.ResourceTextLoader r = new unnamed.ResourceTextLoader();
        r.setBaseName(fileName);
        return r.loadText();
    }

    /**
     * Returns null for null or empty input rather than an empty array. Pieces are trimmed and
     * empty pieces are kept: "1, 2,,3" gives "1", "2", "" and "3", and a trailing delimiter adds a
     * final empty string.
     */
    static String[] split(String theString, String delimeter){
        int delimeterLength = delimeter.length();
        int startAt         = 0;
        Vector vector     = new Vector();
        if (theString != null && theString.length() > 0){
            int index = 0;
            while ( (index = theString.indexOf(delimeter, startAt)) >= 0 ){
                vector.addElement(theString.substring(startAt, index).trim());
                startAt = (index + delimeterLength);
            }
            vector.addElement(theString.substring(startAt, theString.length()).trim());
            String strings[] = new String[vector.size()];
            vector.copyInto(strings);
            return strings;
        }
        return null;
    }
    
    /**
     * Month is 0-based. February follows the Gregorian leap rule, so 2000 gives 29 and 1900 gives
     * 28; any month outside 0 to 11 gives 0.
     */
    static int daysInMonth(int month, int year) {
        switch (month) {
            case 0: return 31;
            case 1: return ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29 : 28 ;
            case 2: return 31;
            case 3: return 30;
            case 4: return 31;
            case 5: return 30;
            case 6: return 31;
            case 7: return 31;
            case 8: return 30;
            case 9: return 31;
            case 10: return 30;
            case 11: return 31;
            default: return 0;
        }
    }
    
    /**
     * 1-based day of the year, found by summing the full months before month: day 15 of month 2
     * (March) in a non-leap year gives 31 + 28 + 15 = 74.
     */
    static int dayOfYear(int day, int month, int year) {
        int dayOfYear = day;
        for (int i = 0; i < month; i++)
            dayOfYear += daysInMonth(i, year);
        return dayOfYear;
    }
    
    /**
     * Every day getter reads row rowIndex of monthTable, so it needs a year loaded through
     * setDate, addDays or addMonths.
     */
    public final String getDayTitle(){
        return monthTable[rowIndex][0];
    }

    public final int getDayCode1(){
        return Integer.parseInt(monthTable[rowIndex][1]);
    }

    public final int getDayCode3(){
        return Integer.parseInt(monthTable[rowIndex][3]);
    }

    public final int getDayCode2(){
        return Integer.parseInt(monthTable[rowIndex][2]);
    }

    /**
     * An empty cell reads as 0 here and in getDayCode12; the other code getters parse their cell
     * directly.
     */
    public final int getDayCode4(){
        String str = monthTable[rowIndex][4];
        return (str.length() <= 0)?0:Integer.parseInt(str);
    }
    
    public final int getDayCode12(){
        String str = monthTable[rowIndex][12];
        return (str.length() <= 0)?0:Integer.parseInt(str);
    }

    public final int getDayCode5(){
        return Integer.parseInt(monthTable[rowIndex][5]);
    }
    
    /**
     * The cell holds comma-separated numbers. An empty cell makes split return null, so this
     * method then returns null rather than an empty array; getDayList11 works the same way.
     */
    public final int[] getDayList6(){
        String str[] = split(monthTable[rowIndex][6], ",");
        if (str != null && str.length > 0){
            int x[] = new int[str.length];
            for (int i=0; i<x.length; i++)
                x[i] = Integer.parseInt(str[i]);
            return x;
        }
        return null;
    }
    
    public final int getDayCode7(){
        return Integer.parseInt(monthTable[rowIndex][7]);
    }

    public final int getDayCode8(){
        return Integer.parseInt(monthTable[rowIndex][8]);
    }

    public final int getDayCode9(){
        return Integer.parseInt(monthTable[rowIndex][9]);
    }

    public final int getDayCode10(){
        return Integer.parseInt(monthTable[rowIndex][10]);
    }

    public final int[] getDayList11(){
        String str[] = split(monthTable[rowIndex][11], ",");
        if (str != null && str.length > 0){
            int x[] = new int[str.length];
            for (int i=0; i<x.length; i++)
                x[i] = Integer.parseInt(str[i]);
            return x;
        }
        return null;
    }

    /**
     * Returns the selected year, which setDate, addDays and addMonths change; getCurrentMonth and
     * getCurrentDay likewise return the selected month (0-based) and day.
     */
    public final int getCurrentYear(){
        return year;
    }
    
    public final int getCurrentMonth(){
        return month;
    }

    public final int getCurrentDay(){
        return day;
    }

    /**
     * Uses Calendar numbering, from Sunday 1 through Saturday 7, for the selected date.
     */
    public final int getWeekday(){
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Slices the selected month's rows out of monthTable: for February of a non-leap year,
     * firstRow is 31 and 28 rows are copied. System.arraycopy copies row references, so the
     * returned rows are the same arrays as those in monthTable.
     */
    public final String[][] getMonthData(){
        int firstRow = dayOfYear(1, month, year)-1;
        int daysOfMonth = daysInMonth(month, year);
        String monthData[][] = new String[daysOfMonth][];
        System.arraycopy(monthTable, firstRow, monthData, 0, daysOfMonth);
        return monthData;
    }
    
    /**
     * The row index is the year's offset from minGregorianYear, and years outside the Gregorian
     * range give null. The table is read once and then cached.
     */
    public final String getYearName(int year){
        if (year >= minGregorianYear && year <= maxGregorianYear){
            if (yearNameTable == null)
                yearNameTable = loadTable("CE365YH");
            return yearNameTable[year - minGregorianYear][0];
        }
        return null;
    }

    /**
     * Raw column 13: comma-separated indexes into the ASEAN holiday table, possibly empty.
     */
    public final String getHolidayCodes(){
        return monthTable[rowIndex][13];
    }    
    
    public final String[][] getCountries(){
        if (countryTable == null)
            loadCountries();
        return countryTable;
    }
    
    /**
     * This guard lets both getCountries and the holiday methods call the method without loading
     * the table twice.
     */
    private void loadCountries(){
        if (countryTable != null)
            return;
        
        // Each source row holds a short name and then a name; the table is transposed so that
        // column i of every row describes country i.
        String countries[][] = loadTable("CE365Country");
        int length = countries.length;
        // rows: 0 = short name, 1 = name, 2 = "short name / name"
        countryTable = new String[3][length];

        for (int i=0; i<length; i++){
            countryTable[0][i]   = countries[i][0];
            countryTable[1][i] = countries[i][1];
            countryTable[2][i] = countries[i][0] + " / " + countries[i][1];
        }   
    }
    
    /**
     * Each code indexes aseanHolidayTable, whose row gives the holiday name in column 0 and a
     * country index in column 1; that index picks the country's name from countryTable row 1.
     * Lines read "country : holiday" and are joined by newlines, with none after the last; a day
     * without codes gives null.
     */
    public final String getTodayAseanHolidays(){
        String s = getHolidayCodes().trim();
        if (s != null && s.length() > 0){
            s = getHolidayCodes();
            String codes[] = split(s, ",");
            
            if (codes != null && codes.length > 0){

                if (aseanHolidayTable == null)
                    aseanHolidayTable = loadTable("CE365AseanHoliday");

                if (countryTable == null)
                    loadCountries();
        
                if (aseanHolidayTable == null || countryTable == null)
                    return null;
                
                // s is reused to build the result once the codes are parsed.
                s = "";
                final int length = codes.length;
                for (int i=0; i<length; i++){
                    String holiday[] = aseanHolidayTable[Integer.parseInt(codes[i])];
                    s = s + countryTable[1][Integer.parseInt(holiday[1])] + " : " + holiday[0];
                    if (i != length -1)
                        s = s + "\n";
                }
                return s;
            }
        }
        return null;
    }
    
    
    /**
     * Builds the same "country : holiday" lines for every day of the given month that has codes.
     * Each day's group is headed by the month name from CE5thEdition.Month and the day number
     * passed through mmFont.convert, and groups are separated by a newline. For the loaded year it
     * slices monthTable; for any other year it reads that year's table without changing the
     * selected date. A month with no holidays gives an empty string.
     */
    public final String getMonthHolidayText(int month, int year, TextMetrics mmFont){

        if (aseanHolidayTable == null)
            aseanHolidayTable = loadTable("CE365AseanHoliday");
        if (countryTable == null)
            loadCountries();
        if (aseanHolidayTable == null || countryTable == null)
            return null;

        String yearTable[][] = null;
        String s = "";
        if (this.year != year)
            yearTable = loadTable("CE365" + year);
        else yearTable = monthTable;
        int daysOfMonth = daysInMonth(month, year);
        String monthData[][] = new String[daysOfMonth][];
        System.arraycopy(yearTable, dayOfYear(1, month, year)-1, monthData, 0, daysOfMonth);
        for (int i=0; i<daysOfMonth; i++){
            // A day with an empty column 13 makes split return null, so that day is skipped.
            String sNo = monthData[i][13].trim();
            String codes[] = split(sNo, ",");
            if (codes != null && codes.length > 0){
                if (s.length() > 0)
                    s = s + "\n";
                s = s + CE5thEdition.Month[month] + "(" + mmFont.convert(""+(i+1)) + ")\n";
                final int length = codes.length;
                for (int j=0; j<length; j++){
                    String holiday[] = aseanHolidayTable[Integer.parseInt(codes[j])];
                    s = s + countryTable[1][Integer.parseInt(holiday[1])] + " : " + holiday[0];
                    if (j != length -1)
                        s = s + "\n";
                }
            }
        }               
        return s;
    }
    
    /**
     * For a year other than the loaded one, that year's table is read locally, as in
     * getMonthHolidayText, and the loaded year's table stays in the field.
     */
    public final String getAseanHolidayText(int month, int year){

        if (aseanHolidayTable == null)
            aseanHolidayTable = loadTable("CE365AseanHoliday");
        if (countryTable == null)
            loadCountries();
        
        String entries[][] = aseanHolidayMonthTable;
        if (this.year != year)
            entries = loadTable("CE365AseanHolidayC" + year);
        
        if (aseanHolidayTable == null || countryTable == null || entries == null)
            return null;
        
        String s = "";
        // Starts empty so that the first entry always gets a heading.
        String dateComparer[] = new String[2];
        dateComparer[0] = "";dateComparer[1] = "";
        final int ends = entries[month].length;
        for (int i=0; i<ends; i++){
            String fields[]  = split(entries[month][i], ",");
            
            if (!(dateComparer[0].equals(fields[0]) && dateComparer[1].equals(fields[1])))
                s = s + CE5thEdition.Month[Integer.parseInt(fields[1])-1] + "(" + fields[0] + ") \u101b\u1000\u1039\n";
            s = s + aseanHolidayTable[Integer.parseInt(fields[3])][0]+"\n";
            
            dateComparer[0] = fields[0];dateComparer[1] = fields[1];
        }

        return s;
    }

    private void loadZodiac(){
        zodiacTable = loadTable("CE365Zodiac");
    }

    /**
     * A table value from 1 to 4 picks one of four resources; any other value gives null. The
     * twelve zodiac rows are scanned in order. The first row whose end month equals month with day
     * at or before its end day, or whose start month equals month with day at or after its start
     * day, supplies row i of the chosen table at cell column. For a row running from day 21 of
     * month 3 to day 19 of month 4, day 10 of month 4 matches through the end check. If no row
     * matches, the result is null.
     */
    public final String getAuspiciousText(int day, int month, int column, int table){
       // Reloaded on every call, as is the chosen auspicious table.
       loadZodiac();
        month++;// zodiac table uses 1-based months
        switch (table){

            case 1:
                auspiciousTable01= loadTable("CE365AWY01");
                
                for (int i=0; i<12; i++){

                    int sMonth = Integer.parseInt(zodiacTable[i][3]);
                    int sDay = Integer.parseInt(zodiacTable[i][2]);
                    int eMonth = Integer.parseInt(zodiacTable[i][5]);     
                    int eDay = Integer.parseInt(zodiacTable[i][4]);
                    
                    if (month == eMonth && day <= eDay){
                        return auspiciousTable01[i][column];
                    }
                    if (month == sMonth && day >= sDay){
                        return auspiciousTable01[i][column];
                    }
                }
             break;       
             case 2:
                auspiciousTable04= loadTable("CE365AWY04");
                
                for (int i=0; i<12; i++){

                    int sMonth = Integer.parseInt(zodiacTable[i][3]);
                    int sDay = Integer.parseInt(zodiacTable[i][2]);
                    int eMonth = Integer.parseInt(zodiacTable[i][5]);     
                    int eDay = Integer.parseInt(zodiacTable[i][4]);
                    
                    if (month == eMonth && day <= eDay){
                        return auspiciousTable04[i][column];
                    }
                    if (month == sMonth && day >= sDay){
                        return auspiciousTable04[i][column];
                    }
                }
             break;         
             case 3:
                auspiciousTable07= loadTable("CE365AWY07");
                
                for (int i=0; i<12; i++){

                    int sMonth = Integer.parseInt(zodiacTable[i][3]);
                    int sDay = Integer.parseInt(zodiacTable[i][2]);
                    int eMonth = Integer.parseInt(zodiacTable[i][5]);     
                    int eDay = Integer.parseInt(zodiacTable[i][4]);
                    
                    if (month == eMonth && day <= eDay){
                        return auspiciousTable07[i][column];
                    }
                    if (month == sMonth && day >= sDay){
                        return auspiciousTable07[i][column];
                    }
                }
             break;
             case 4:
                auspiciousTable10= loadTable("CE365AWY10");
                
                for (int i=0; i<12; i++){

                    int sMonth = Integer.parseInt(zodiacTable[i][3]);
                    int sDay = Integer.parseInt(zodiacTable[i][2]);
                    int eMonth = Integer.parseInt(zodiacTable[i][5]);     
                    int eDay = Integer.parseInt(zodiacTable[i][4]);
                    
                    if (month == eMonth && day <= eDay){
                        return auspiciousTable10[i][column];
                    }
                    if (month == sMonth && day >= sDay){
                        return auspiciousTable10[i][column];
                    }
                }
             break;             
             default:
             break;
        }
        
        return null;
           
    }
    
     /**
      * getWyDo and each text getter below read their whole resource again on every call.
      */
     public final String getWyDo(){
         return loadText("CE365WYDO");
     }
    
     public final String getWyDoNot(){
         return loadText("CE365WYDONot");
     }
     
     public final String getCdaTd(){
         return loadText("CE365CDATD");
     }
     
     public final String getDoIt(){
         return loadText("CE365DoIT");
     }
    
     public final String getDoNotIt(){
         return loadText("CE365DoNotIT");
     }
     
     public final String getWgd(){
         return loadText("CE365WGD");
     }
     
     public final String getHwd(){
         return loadText("CE365HWD");
     }
     
     public final String getOaamd(){
         return loadText("CE365OAAMD");
     }
     
     public final String getLd(){
         return loadText("CE365LD");
     }
     
     public final String getBhdwd(){
         return loadText("CE365BHDWD");
     }
     
     public final String getFgd(){
         return loadText("CE365FGD");
     }
     
     public final String getHctd(){
         return loadText("CE365HCTD");
     }
     
     public final String getGsrt(){
         return loadText("CE365GSRT");
     }     
     
     /**
      * Uses the same zodiac-row lookup as getAuspiciousText, over the CE365AZ table, which is read
      * on each call; month arrives 0-based and is made 1-based before the scan.
      */
     public final String getAzText(int day, int month, int column){
        String azTable[][] = loadTable("CE365AZ");
        loadZodiac();
        month++;
                
        for (int i=0; i<12; i++){

            int sMonth = Integer.parseInt(zodiacTable[i][3]);
            int sDay = Integer.parseInt(zodiacTable[i][2]);
            int eMonth = Integer.parseInt(zodiacTable[i][5]);     
            int eDay = Integer.parseInt(zodiacTable[i][4]);
            
            if (month == eMonth && day <= eDay){
                return azTable[i][column];
            }
            if (month == sMonth && day >= sDay){
                return azTable[i][column];
            }
        }
        
        return null;
           
     }
    
     public final String getGlz(){
        return loadText("CE365GLZ");
     }
     
    
    /**
     * Recomputes minYear on each call; with maxYear 10 and yearSpan 2, only 9 and 10 pass.
     */
    private boolean isYearInRange(int year){
        minYear = maxYear - (yearSpan-1);
        if (year >= minYear && year <= maxYear)
            return true;
        return false;
    }

    /**
     * Goes back to the date captured at construction, not to the device's date at the time of the
     * call.
     */
    public final void refresh(){
      setDate(currentDay, currentMonth, currentYear);  
    }    

    /**
     * An out-of-range year leaves the whole state unchanged, and the tables are reloaded only when
     * the year changes. For example, day 31 with month 1 (February) in a non-leap year becomes 28.
     */
    private void setDate(int day, int month, int year){
        if (!isYearInRange(year))//if year not in range, not changing date
            return;
        
        if (this.year != year)
            loadYear(year);
        
        int maxDays = daysInMonth(month, year);//if new month max day less than current day, change current day to maxday
        this.month = month;
        this.day = day > maxDays?maxDays:day;
        // These are the same updates syncCalendar makes, written out here because day is clamped
        // first.
        calendar.set(Calendar.DATE, this.day);
        calendar.set(Calendar.MONTH, this.month);
        calendar.set(Calendar.YEAR, this.year);
        rowIndex = (dayOfYear(this.day, this.month, this.year))-1;
    }

    /**
     * Moves the selected date by d days, positive or negative, carrying across month and year ends
     * before checking the year range; if the result lies outside that range, nothing changes. Day
     * 30 of month 3 (April) plus 5 gives 35, which exceeds 30, so it becomes day 5 of month 4. Day
     * 2 of month 2 (March) minus 5 gives -3; stepping back to February adds 28 in a non-leap year,
     * giving day 25.
     */
    public final void addDays(int d){
        int newDay = day + d;
        int newMonth = month;
        int newYear = year;
        int daysOfCurrentMonth = daysInMonth(newMonth, newYear);
        if (newDay <= 0){
            while(newDay <= 0){
                newMonth--;
                if (newMonth < 0){
                    newMonth = 11;
                    newYear--;
                }
                newDay = newDay + daysInMonth(newMonth, newYear);
            }
        }
        else if (newDay > daysOfCurrentMonth){
            while(newDay > daysOfCurrentMonth){
                newDay = newDay - daysOfCurrentMonth;
                newMonth++;
                if (newMonth > 11){
                    newMonth = 0;
                    newYear++;
                }
                daysOfCurrentMonth = daysInMonth(newMonth, newYear);
            }
        }
        if (!isYearInRange(newYear))
            return;        
        day = newDay;
        month = newMonth;
        // loadYear runs even when the year is unchanged, reading both tables again. It must come
        // before syncCalendar, which uses year.
        loadYear(newYear);
        syncCalendar();
    }

    /**
     * Whole 12-month steps carry into the year: month 10 plus 3 gives 13, which becomes month 1 of
     * the next year, and month 0 minus 1 gives month 11 of the previous year. The day is then
     * clamped to the new month's length, and an out-of-range year changes nothing.
     */
    public final void addMonths(int number){
        int newMonth = month + number;
        int newYear = year;
        int daysOfCurrentMonth;
        if (newMonth < 0){
            while(newMonth < 0){
                newMonth += 12;
                newYear--;
            }
        }
        else if (newMonth > 11){
            while(newMonth > 11){
                newMonth -= 12;
                newYear++;
            }
        }
        if (!isYearInRange(newYear))
            return;
        
        daysOfCurrentMonth = daysInMonth(newMonth, newYear);
        day = day > daysOfCurrentMonth?daysOfCurrentMonth:day;
        month = newMonth;
        loadYear(newYear);
        syncCalendar();
    }

    /**
     * Sets year before loading, so both tables describe the selected year; a failed load leaves
     * the matching field null.
     */
    private void loadYear(int year){
        this.year = year;
        this.monthTable = loadTable("CE365" + year);
        this.aseanHolidayMonthTable = loadTable("CE365AseanHolidayC" + year);
    }
    
}
