/*
 * Checks that RecordStorage keeps a record's id and full text, including non-Latin characters and
 * commas, after deleting another record and reopening the store by name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class StorageTest {

    @BeforeClass
    public static void host() {
        Emulator.start();
    }

    @Test
    public void noteComesBackWholeWithItsId() throws Exception {
        // As CalendarNotes: store "month+year", records "day,text", reopened to read.
        String note = "5,\u1019\u1004\u103a\u1039\u1002\u101c\u102c, \u1014\u1031\u1037, a,b";
        RecordStorage store = new RecordStorage("72026");
        int gone = store.addRecord("4,x");
        int id = store.addRecord(note);
        store.deleteRecord(gone);
        store.closeStore();
        // One record remains, so rows[0] holds ids and rows[1] texts.
        String[][] rows = new RecordStorage("72026").listRecords(null, null);
        assertEquals(1, rows[0].length);
        assertEquals(String.valueOf(id), rows[0][0]);
        assertEquals(note, rows[1][0]);
    }
}
