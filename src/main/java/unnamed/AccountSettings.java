/*
 * Keeps small values on the phone in MIDP record stores, one record per key, and reads them back
 * as bytes, text or numbers. The write method encodes a record as the key in UTF form, a four-byte
 * length and the value's bytes. The find method scans a store for the record with that key and
 * decodes it the same way. The read and write methods open the store named by store and version,
 * creating it when it is missing, and close it again. Any failure is logged and swallowed, so a
 * read returns null and a write stores nothing. Numbers are kept as decimal text, and the
 * account's own strings go to STORE under VERSION.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStoreException;

/**
 * Values kept on the phone in record stores: each store (a name and a version) holds one record
 * a key, the key followed by the value's bytes. The account's own values live in STORE.
 */
public final class AccountSettings
{
    public static final String STORE = "account";
    private static final String VERSION = "1.0.0";

    private AccountSettings() {
    }

    private static javax.microedition.rms.RecordStore open(String store, String version) throws RecordStoreException {
        // The store name joins the two parts, so "account" and "1.0.0" open "account-1.0.0";
        // another version names a different store, and true creates it when it is missing.
        return javax.microedition.rms.RecordStore.openRecordStore(store + "-" + version, true);
    }

    /** The id of the key's record and, in value[0], its bytes; -1 when there is none. */
    private static int find(javax.microedition.rms.RecordStore records, String key, byte[][] value)
            throws RecordStoreException, IOException {
        // No filter and no comparator, so the records come in no set order; the first record whose
        // key matches wins.
        RecordEnumeration all = records.enumerateRecords(null, null, false);
        try {
            while (all.hasNextElement()) {
                int id = all.nextRecordId();
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(records.getRecord(id)));
                // A record whose key does not match is left without reading its length or bytes.
                if (in.readUTF().equals(key)) {
                    value[0] = new byte[in.readInt()];
                    in.readFully(value[0]);
                    return id;
                }
            }
            return -1;
        }
        finally {
            // Releases the enumeration also when reading a record throws.
            all.destroy();
        }
    }

    /** The bytes stored under the key, or null. */
    public static synchronized byte[] read(String store, String version, String key) {
        // The one-element array lets find hand back the bytes beside the id; it stays null when
        // the key is absent or the store fails.
        byte[][] value = new byte[1][];
        try {
            javax.microedition.rms.RecordStore records = open(store, version);
            try {
                find(records, key, value);
            }
            finally {
                records.closeRecordStore();
            }
        }
        catch (Exception ex) {
            // Store and stream errors end up here, and the caller then gets null, as for a key
            // that was never written.
            Logger.error("can't read " + key + " from " + store + ": " + ex);
        }
        return value[0];
    }

    public static synchronized void write(String store, String version, String key, byte[] data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // For key "login" and three value bytes the record is 2 + 5 bytes of UTF, a 4-byte
            // length of 3, then the 3 bytes: 14 bytes in all.
            out.writeUTF(key);
            out.writeInt(data.length);
            out.write(data);
            // The record is encoded before the store is opened, so an encoding failure never opens
            // it.
            byte[] record = bytes.toByteArray();
            javax.microedition.rms.RecordStore records = open(store, version);
            try {
                // Only the id matters here: a new key is added, and an existing key's record is
                // overwritten in place.
                int id = find(records, key, new byte[1][]);
                if (id < 0) {
                    records.addRecord(record, 0, record.length);
                }
                else {
                    records.setRecord(id, record, 0, record.length);
                }
            }
            finally {
                records.closeRecordStore();
            }
        }
        catch (Exception ex) {
            // Null data also ends here, because data.length throws before the store is opened.
            Logger.error("can't write " + key + " to " + store + ": " + ex);
        }
    }

    private static String getString(String key) {
        byte[] data = read(STORE, VERSION, key);
        // A key that was never set reads as the empty string.
        return data == null ? "" : new String(data);
    }

    private static void putString(String key, String value) {
        write(STORE, VERSION, key, value.getBytes());
    }

    public static long getLong(String store, String version, String key, long defaultValue) {
        byte[] data = read(store, version, key);
        try {
            // The bytes are parsed as decimal text, so "42" gives 42, and text such as "abc" gives
            // defaultValue.
            return data == null ? defaultValue : Long.parseLong(new String(data));
        }
        catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    public static void putLong(String store, String version, String key, long value) {
        write(store, version, key, String.valueOf(value).getBytes());
    }

    public static int getInt(String store, String version, String key, int defaultValue) {
        // The cast keeps only the low 32 bits, so a stored "4294967297" reads as 1.
        return (int) getLong(store, version, key, defaultValue);
    }

    /** A yes-or-no setting; defaultValue when it was never set. */
    public static boolean isEnabled(String store, String version, String key, boolean defaultValue, boolean unused) {
        // The default is passed on as 1 or 0, and any stored nonzero number reads as true.
        return getInt(store, version, key, defaultValue ? 1 : 0) != 0;
    }

    public static void putInt(String store, String version, String key, int value) {
        putLong(store, version, key, value);
    }

    public static String getLogin() {
        return getString("login");
    }

    public static void setLogin(String login) {
        putString("login", login);
    }

    public static String getPassword() {
        return getString("password");
    }

    public static String getRegMethods() {
        return getString("regmethods");
    }

    public static String getRegParam() {
        return getString("regparam");
    }

    public static String getInviteCode() {
        return getString("invitecode");
    }

    public static String getPaymentUrl() {
        return getString("paymenturl");
    }

    /** The nick kept on the phone for the games played on it. */
    public static String getSavedNick() {
        return getString("savednick");
    }

    public static void setSavedNick(String nick) {
        putString("savednick", nick);
    }

    public static void setToken(String token) {
        putString("token", token);
    }

    public static void setPassword(String password) {
        putString("password", password);
    }

    public static void setLoggedIn(boolean loggedIn) {
        putString("loggedin", String.valueOf(loggedIn));
    }

    /** The version of the program that runs. */
    public static String getAppVersion() {
        // Read from Logger, not from a record store.
        return Logger.getVersion();
    }

    /** The newer version the user was told about, or "". */
    public static String getStoredVersion() {
        return getString("storedversion");
    }

    public static void storeVersion(String version) {
        putString("storedversion", version);
    }

    /** Where the newer version the user was told about is got. */
    public static String getStoredUrl() {
        return getString("storedurl");
    }

    public static void storeUrl(String url) {
        putString("storedurl", url);
    }
}
