/*
 * Checks the bundled day tables for 2026 and 2027 as ResourceTextLoader reads them. Each year must
 * have one line per day, 366 in a leap year. Each line must split on '~' into exactly 14 fields,
 * and the checked numeric fields and index lists must lie in fixed ranges.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;

import org.junit.Test;

public class DataFilesTest {

    private static String[] lines(String name) {
        ResourceTextLoader loader = new ResourceTextLoader();
        loader.setBaseName(name);
        return loader.getLines();
    }

    /**
     * Parses the field, so a non-numeric field fails the test with a NumberFormatException. It
     * then asserts the inclusive range [lo, hi] with a message naming the year, row and field.
     */
    private static void in(String field, int lo, int hi, String row) {
        int v = Integer.parseInt(field);
        assertTrue(row + ": " + field, v >= lo && v <= hi);
    }

    @Test
    public void dayTablesHaveEveryDayWithCodesInRange() {
        // The number of ASEAN holiday lines sets the bound for field 13, whose entries must be
        // indexes 0 to asean - 1 into that table.
        int asean = lines("CE365AseanHoliday").length;
        for (int year = 2026; year <= 2027; year++) {
            String[] rows = lines("CE365" + year);
            assertEquals(new GregorianCalendar().isLeapYear(year) ? 366 : 365, rows.length);
            for (int i = 0; i < rows.length; i++) {
                // The limit of -1 keeps trailing empty fields, so a line ending in '~' still
                // counts 14 fields.
                String[] f = rows[i].split("~", -1);
                String row = year + " row " + i;
                assertEquals(row, 14, f.length);
                in(f[1], 1, 16, row);
                in(f[2], 1, 4, row);
                in(f[3], 1, 15, row);
                in(f[5], 0, 3, row);
                // Empty list entries are skipped, so a day with no holidays, where the field is
                // "", passes.
                for (String h : f[6].split(",")) if (h.length() > 0) in(h, 0, 19, row);
                for (String h : f[13].split(",")) if (h.length() > 0) in(h, 0, asean - 1, row);
            }
        }
    }
}
