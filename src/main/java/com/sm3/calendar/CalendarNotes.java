package com.sm3.calendar;

import unnamed.RecordStorage;

/**
 * Keeps one month's notes cached in memory; a request for any other month or year reloads the
 * cache from that month's record store first.
 */
public final class CalendarNotes {

  /**
   * register current month
   */
  private int month;
  /**
   * register the current year
   */
  private int year;
  /**
   * Note stored or to be stored. Index at 0 denote record-id from the
   * record-store index at 1 denote text note.
   */
  private String[][] notes;

  public  CalendarNotes(int month,int year)  {
    // Holds one row per possible day, 1 to 31, so day d is stored at row d - 1.
    notes = new String[31][2];
    setMonthYear(1,2013);
  }

  /**
   * Update the view to corresponds new month and year.
   *
   * @param month
   * @param year
   */
  private void setMonthYear(int month, int year) {
    this.month = month;
    this.year = year;
    this.notes = loadNotes(this.month, this.year);
  }

  /**
   * Get the stored note by day, month, and year.
   *
   * @param day ranges between 1-31
   * @param month
   * @param year
   * @return
   */
  public final String getNote(int day, int month, int year) {
    this.ensureMonthLoaded(month, year);
    // A day with no stored note gives an empty string, never null; a day outside 1 to 31 throws.
    if (this.notes[day - 1][1] != null) {
      return this.notes[day - 1][1];
    }
    return "";
  }

  /**
   * Load notes if required by month or year in to this class field "notes".
   * @param month
   * @param year
   */
          private void ensureMonthLoaded(int month, int year) {
    if (this.month != month || this.year != year) {
      setMonthYear(month, year);
    }
  }

  /**
   * 1. Delete record based on day month and year input args, and in the note
   * field filed with null. 2. Add the newly entered record, and update the
   * note field.
   *
   * @param note
   * @param day
   * @param month
   * @param year
   * @return false if the store could not be opened or changed; the cache is then read again
   */
  public final boolean saveNote(String note, int day, int month, int year) {
    RecordStorage datastore = null;
    boolean saved = false;
    
    StringBuffer recordTitle = new StringBuffer(); //month+year
    StringBuffer recordText = new StringBuffer();

    recordTitle.append(month);
    recordTitle.append(year);
    recordText.append(day);
    recordText.append(",");
    recordText.append(note);
    // Load notes if not already loaded
    this.ensureMonthLoaded(month, year);
    try {
      datastore = new RecordStorage(recordTitle.toString());
      // Deletes the day's old record before adding the new one, so each day keeps at most one
      // record; with no record id, -1 is passed.
      datastore.deleteRecord(Integer.parseInt(this.notes[day - 1][0] == null ? "-1" : this.notes[day-1][0]));
      // An empty note only deletes, which clears both the record and the cached row.
      if (!note.equals("")) {
        // The cached record id must match the store, or the next save for this day deletes the
        // wrong record.
        this.notes[day - 1][0] = String.valueOf(datastore.addRecord(recordText.toString()));
        this.notes[day - 1][1] = note;
          System.out.println("Note [0][1]"+this.notes[day-1][0]);
          System.out.println("Note [0][1] "+this.notes[day-1][1]);
      } else {
        this.notes[day - 1][0] = null;
        this.notes[day - 1][1] = null;
      }
      saved = true;
    } catch (Exception e) {
      e.printStackTrace();
      // The old record may be gone while the new one was not added.
      this.notes = loadNotes(month, year);
    }

    // If opening the store threw, datastore is still null and there is nothing to close.
    if (datastore != null) {
      datastore.closeStore();
    }
    return saved;
  }

  /**
   * 1. Read the record store database for note, using month and year (month +
   * year = record-name-id) 2. Construct the notes [] array.
   *
   * @param month
   * @param year
   * @return
   */
  private static String[][] loadNotes(int month, int year) {
    // The store name is month followed by year with no separator, so month 1 of 2013 gives
    // "12013".
    String[][] notesRec = null;
    String[][] notes = new String[31][2];
    RecordStorage datastore = null;
    // Record store name: month + year
    StringBuffer recordTitle = new StringBuffer();
    recordTitle.append(month);
    recordTitle.append(year);

    try {

      datastore = new RecordStorage(recordTitle.toString());
      // Row 0 holds record ids and row 1 holds "day,text" strings, both indexed by record.
      notesRec = datastore.listRecords(null, null); // result [0] is 'recordId' and [1]=day,text_of_note

      if (notesRec != null) {

        int rLength = notesRec[0].length;
        for (int i = 0; i < rLength; i++) {       
          System.out.println("Length "+rLength);
          String recContent = notesRec[1][i];
          // Splits at the first comma only, so commas inside the note text stay in the text.
          int commaPos = recContent.indexOf(","); // Find Comma

          // Extract day
          if (commaPos >= 0) { // if not found, -1 is return
            // A day outside 1 to 31 throws, which the empty catch below swallows, ending the load
            // early.
            int day = Integer.parseInt(recContent.substring(0, commaPos));
            notes[day - 1][0] = notesRec[0][i];
            notes[day - 1][1] = recContent.substring(commaPos + 1, recContent.length());
          }
        }       
      }
    } catch (Exception ex) {
    }
     // If opening the store failed, datastore is null and there is nothing to close.
     if (datastore != null) {
       datastore.closeStore();
     }
     
    return notes;
  }
}
