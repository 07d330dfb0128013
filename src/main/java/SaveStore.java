/*
 * Keeps one string in the first record of a MIDP record store and caches it in a static field. On
 * its first call, open() creates the store if needed. It then either seeds the store with a
 * default string when it is empty, or loads record 1 and replaces an empty stored string with
 * another default. save() encodes the string with writeUTF and overwrites record 1, opening and
 * closing the store around the write when it is closed. getText() triggers the one-time load and
 * then serves the cache.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class SaveStore {
    static RecordStore store;
    /**
     * Set after open() finishes its first load; later open() calls only reopen the store.
     */
    static boolean opened = false;

    /**
     * Cached copy of the stored string; null until it is loaded or saved.
     */
    static String text;

    private SaveStore() {
    }

    /**
     * Called only when the store holds no records; it appends the encoded default as a new record
     * and caches it.
     */
    private static final void writeDefaultRecord() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(baos);
            byte[] record = null;
            String defaults = "yy@0/yyy*0~yyyyy^0(yyyyy)0!yyyyy#0%yyyy&0";
            try {
                o.writeUTF(defaults);
                record = baos.toByteArray();
                o.close();
            } catch (IOException e) {
                System.out.println(e);
                // Routes the encoding failure to the outer handler, which closes the store.
                throw new RecordStoreException();
            }
            store.addRecord(record, 0, record.length);
            text = defaults;
        } catch (RecordStoreException e) {
            close();
            System.out.println(e);
        }
    }

    static final void open() {
        try {
            // The second argument true creates the store if it does not exist yet.
            store = RecordStore.openRecordStore("GameName_Device", true);
            if (!opened) {
                if (store.getNumRecords() == 0) {
                    writeDefaultRecord();
                } else {
                    byte[] record;
                    if ((record = store.getRecord(1)) != null) {
                        try {
                            DataInputStream u = new DataInputStream(new ByteArrayInputStream(record));
                            text = u.readUTF();
                            u.close();
                            // An empty stored string is replaced by a default and written back
                            // through save(), which reuses the store that is already open here.
                            if (text.equals("")) {
                                text = "sss@0/sssss*0~sssss^0(sssss)0!ssss#0%sssss&0";
                                save(text);
                            }
                        } catch (IOException e0) {
                        }
                    }
                }

                opened = true;
            }
        } catch (RecordStoreException e1) {
            System.out.println(e1);
        }
    }

    static final void close() {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException e) {
            }
            // Cleared so that save() can tell the store is closed and must reopen it.
            store = null;
        }
    }

    static final void save(String text) {
        try {
            byte[] record;

            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream o = new DataOutputStream(baos);
                o.writeUTF(text);
                record = baos.toByteArray();
                o.close();
            } catch (IOException e) {
                throw new RecordStoreException();
            }

            // A closed store is opened just for this write and closed again, leaving it as it was
            // found.
            if (store == null) {
                open();
                if (store == null) {
                    throw new RecordStoreException();
                }
                store.setRecord(1, record, 0, record.length);
                close();
            } else {
                store.setRecord(1, record, 0, record.length);
            }
            // Updated only after a successful write; any failure is swallowed and keeps the old
            // cached text.
            SaveStore.text = text;
        } catch (RecordStoreException e) {
        }


    }

    static final String getText() {
        // The first call opens, loads and closes the store; later calls return the cache without
        // touching the store.
        if (!opened) {
            open();
            close();
        }
        return text;
    }
}
