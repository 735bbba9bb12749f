/*
 * Wraps one named RMS record store whose records hold strings encoded by RecordCodec. The
 * constructor opens the store, creating it first when it does not exist. addRecord encodes and
 * appends a string, listRecords decodes every record into an id row and a text row, and
 * deleteRecord removes by id. closeStore closes the store and sets it to null, so later calls find
 * no store.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordStorage {
	private RecordStore store;
    private String storeName;
    
    /** Throws when the store can be neither opened nor created. */
    public RecordStorage(String name) throws RecordStoreException
    {
        this.storeName = name;
        try
        {
            openStore();
        }
        catch (RecordStoreNotFoundException rse)
        {
            // Create Store 
            store = RecordStore.openRecordStore(storeName, true);
            store.closeRecordStore();
            openStore();
        }
    }
    
    private void openStore() throws RecordStoreNotFoundException, RecordStoreException
    {
    	store = RecordStore.openRecordStore(storeName, false);
    }
    
    /**
     * Two enumerations over the same records, with the same null filter and comparator, are read
     * in step. Row 0 gets each record id as a string and row 1 its decoded text at the same index.
     * On any exception, the partly filled array is returned, or null if it failed before
     * allocation. Both enumerations are destroyed in either case.
     */
    public final String[][] listRecords(RecordComparator comparator, RecordFilter filter)
    {
        String[][] records = null;
        RecordEnumeration enumerID = null, enumerData = null;
        try
        {
            enumerID = store.enumerateRecords(null, null, false);
            enumerData = store.enumerateRecords(null, null, false);
            records = new String[2][enumerID.numRecords()];
            int index = 0;
            while(enumerID.hasNextElement())
            {
            	int recID = enumerID.nextRecordId();
                byte[] raw = enumerData.nextRecord();
                RecordCodec dec = new RecordCodec();
                records[0][index] = String.valueOf(recID);
                records[1][index] = dec.decode(raw);
                index++;
            }
        }
        catch (Exception e)
        {
            return records;
        }
        finally
        {
        	if (enumerID != null) enumerID.destroy();
        	if (enumerData != null) enumerData.destroy();
            System.gc();
        }
        
        return records;
    }
    
    public final int addRecord(String data) throws RecordStoreException
    {  
        RecordCodec enc = new RecordCodec();
        byte[] record = enc.encode(data);
        // Returns the record id that RMS assigns to the new record.
        return store.addRecord(record, 0, record.length);
    }
    
    public final void deleteRecord(int recordId) throws RecordStoreException
    {
        try
        {
            store.deleteRecord(recordId);
        }
        catch (InvalidRecordIDException e)
        {
            // unknown record ids are ignored
        }
    }
    
    /**
     * Close errors are swallowed, and the store reference is cleared in every case.
     */
    public final void closeStore()
    {
        try
        {
            store.closeRecordStore();
        }
        catch (RecordStoreException e)
        {
        }
        finally
        {
           store = null;
           System.gc();
            
        }
    }
}
