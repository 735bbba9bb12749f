package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Reads and decodes records of the {@code "DateRecord"} record store.
 *
 * Each record is a string laid out as:
 * {@code conditionDigit + twoDigitTens + singleUnit + twoDigitYear}
 * e.g. {@code "312026"} encodes condition code 3, tens=12, units=0 and the
 * year 2026. The last two characters (index 4 and 5) are the last two digits
 * of the year (e.g. "26" → 2026).
 *
 * After a successful {@link #loadMatching(int)} call the instance holds the
 * decoded fields (tens, units, year offset, and a three-bit condition code),
 * which callers read via the getter methods.
 *
 * The three-bit condition code {@code (bit2, bit1, bit0)} is the binary form
 * of the first character's digit:
 * <pre>
 *   0 → 000   1 → 001   2 → 010   3 → 011
 *   4 → 100   5 → 101   6 → 110   7 → 111
 * </pre>
 */
public final class DateRecordStore {
  // Decoded fields from the matching record:
  /** Parsed from substring [1,3) of the record. */
  private int tens;
  /** Parsed from substring [3,4) of the record. */
  private int units;
  /** Year minus 639: {@code parseYear(record) - 639}. */
  private int offset;
  /**
   * Bits of the condition code from {@code Integer.parseInt(record.substring(0,1))};
   * {@code bit0} is the lowest bit.
   */
  private int bit0;
  private int bit1;
  private int bit2;

  /**
   * RMS store name. Must not exceed 32 characters (MIDP constraint).
   */
  private String storeName = "DateRecord";

  /**
   * Searches the record store for all records whose year matches
   * {@code offset} and populates the decoded instance fields; when several
   * records match, the last one enumerated wins.
   *
   * <p>On any exception the store is closed and the status reached so far is
   * returned; the instance fields may remain at their previous values.
   *
   * @param offset the target four-digit year (e.g. 2026)
   * @return {@code 0} if no record matches {@code offset}, {@code 1} if at
   *         least one record matches
   */
  public final int loadMatching(int offset) {
    // Status stays 0 unless a matching record is found, and it is also what gets returned if an
    // exception stops the scan.
    int status = 0;
    RecordStore store = null;
    try {
        // Open the store, creating it if missing
        store = RecordStore.openRecordStore(storeName, true);
        // The null filter and comparator enumerate every record, and passing true keeps the
        // enumeration in step with changes to the store.
        RecordEnumeration reEnum = store.enumerateRecords(null,null,true);
        
        if (reEnum.numRecords() > 0) {
          // Enumerate and process the records 
          while (reEnum.hasNextElement()) {
            byte[] raw = store.getRecord(reEnum.nextRecordId());
            // Records shorter than six characters make parseYear throw, which ends the whole scan
            // through the catch below.
            if (offset == parseYear(raw)) {
              status = 1;

              String s = new String(raw);
              int cond = Integer.parseInt(s.substring(0, 1));
              int parsedTens = Integer.parseInt(s.substring(1, 3)); tens = parsedTens;
              int parsedUnits = Integer.parseInt(s.substring(3, 4)); units = parsedUnits;
              // For year 2026 the stored offset is 2026 - 639 = 1387.
              int year = parseYear(raw);                this.offset = year - 639;

              // cond is the binary number (bit2, bit1, bit0)
              switch(cond){case 0 : bit2=0;bit1=0;bit0=0;break;case 1 : bit2=0;bit1=0;bit0=1;break;case 2 : bit2=0;bit1=1;bit0=0;break;
              // A first digit of 8 or 9 matches no case, so the bits keep their earlier values.
              case 3 : bit2=0;bit1=1;bit0=1;break;case 4 : bit2=1;bit1=0;bit0=0;break;case 5 : bit2=1;bit1=0;bit0=1;break;case 6 : bit2=1;bit1=1;bit0=0;break;case 7 : bit2=1;bit1=1;bit0=1;break;}
           }
          }
        }
      } catch (Exception e) {
        // Failures end the search; the store is closed below
      } finally {
        // Close the store exactly once
      try { store.closeRecordStore(); } catch (Exception ignored) {} // NOPMD
    }
    // A record stored by saveRecord loses the first and last character of its argument, so a
    // record of "312026" comes from a string such as "x312026x".
    return status;
  }

  /**
   * Stores the substring of {@code date} from index 1 to length-1,
   * i.e. the string without its first and last character, as a new record.
   *
   * <p>On any exception the store is closed and the method returns normally;
   * the exception is swallowed.
   *
   * @param date the date string whose inner characters are to be stored
   */
  protected final void saveRecord(String date) {
    RecordStore store = null;
    // The date must be at least two characters long, or substring throws before the store is
    // opened.
    String informacao  = date.substring(1, date.length() - 1);
    byte[] populaByteArray = informacao.getBytes();
    try {
      // Pass the ByteArray data
      store = RecordStore.openRecordStore(storeName, true);
      // Each call appends a new record; earlier records with the same year are kept, and
      // loadMatching uses the last one it enumerates.
      store.addRecord(populaByteArray, 0, populaByteArray.length);
    } catch (Exception e) {
      // Failures are swallowed; the store is closed below
    } finally {
      // Close the store exactly once
      try { store.closeRecordStore(); } catch (Exception ignored) {} // NOPMD
    }
  }

  /**
   * Parses the two-digit year from positions 4–5 of {@code data} and
   * converts it to a four-digit year by prefixing {@code "20"}.
   * E.g. bytes of {@code "312026"} → {@code "26"} → {@code "2026"} → 2026.
   *
   * @param data raw bytes of one record
   * @return four-digit year as an {@code int}
   */
  private static int parseYear(byte[] data) {
    String stringData = new String(data);
    String s2 = stringData.substring(4, 6);
    // Only years 2000 to 2099 can be represented, since "20" is always prefixed.
    String ss = new StringBuffer().append("20").append(s2).toString();
    return Integer.parseInt(ss);
  }

  /** Returns the tens value decoded by the last matching {@link #loadMatching(int)} call. */
  public final int getTens()   { return tens; }
  /** Returns the units value decoded by the last matching {@link #loadMatching(int)} call. */
  public final int getUnits()  { return units; }
  /** Returns the year offset ({@code year - 639}) decoded by the last matching {@link #loadMatching(int)} call. */
  public final int getOffset() { return offset; }
  /** Returns bit 0 of the three-bit condition code decoded from the record's first character. */
  public final int getBit0()   { return bit0; }
  /** Returns bit 1 of the three-bit condition code decoded from the record's first character. */
  public final int getBit1()   { return bit1; }
  /** Returns bit 2 of the three-bit condition code decoded from the record's first character. */
  public final int getBit2()   { return bit2; }
}
