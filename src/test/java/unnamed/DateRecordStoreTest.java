package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class DateRecordStoreTest {

    @BeforeClass
    public static void host() {
        Emulator.start();
    }

    @Test
    public void savedCodeIsFoundForItsYearOnly() {
        DateRecordStore store = new DateRecordStore();
        store.saveRecord("x512030x");
        assertEquals(0, store.loadMatching(2031));
        assertEquals(1, store.loadMatching(2030));
        assertEquals(12, store.getTens());
        assertEquals(0, store.getUnits());
        assertEquals(2030 - 639, store.getOffset());
        assertEquals(1, store.getBit2());
        assertEquals(0, store.getBit1());
        assertEquals(1, store.getBit0());
    }
}
