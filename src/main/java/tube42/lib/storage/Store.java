package tube42.lib.storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Keeps what writeData writes as the single record of a named RecordStore.
 */
public abstract class Store
{
    // the first record added to a record store has id 1
    private static final int RECORD = 1;

    private String name;

    protected Store(String name)
    {
        this.name = name;
    }

    abstract protected void readData(DataInputStream ds);

    abstract protected void writeData(DataOutputStream ds);

    // hands the stored record to readData; does nothing when none is stored yet
    public final void restore()
    {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, false);
            if(rs.getNumRecords() > 0)
                readData(new DataInputStream(new ByteArrayInputStream(rs.getRecord(RECORD))));
        } catch(RecordStoreNotFoundException e) {
            // nothing stored yet
        } catch(Exception e) {
            System.out.println("ERROR when reading " + name + ": " + e);
        } finally {
            close(rs);
        }
    }

    public final void persist()
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        writeData(new DataOutputStream(bytes));
        byte[] data = bytes.toByteArray();

        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, true);
            if(rs.getNumRecords() == 0)
                rs.addRecord(data, 0, data.length);
            else
                rs.setRecord(RECORD, data, 0, data.length);
        } catch(Exception e) {
            System.out.println("ERROR when writing " + name + ": " + e);
        } finally {
            close(rs);
        }
    }

    private static void close(RecordStore rs)
    {
        try {
            if(rs != null) rs.closeRecordStore();
        } catch(Exception e) {
        }
    }
}
