package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Application-wide state and helpers: the one shared key/value table read and written by the
 * screens and threads, record-store access with UTF-8 text records, string splitting, date stamps
 * and plain HTTP GET requests.
 */
public final class AppContext {

    /**
     * The shared table ("filmTitle", "filmId", "filmInfo", "cineId", "cineInfo", "contatto",
     * "efindex", "locFilm", ...). It is also the resource table handed to TextBlock.
     */
    public static final Hashtable store = new Hashtable();

    private AppContext() {
    }

    /**
     * True when a record store with this name exists.
     */
    public static boolean storeExists(String name) {
        String[] names = RecordStore.listRecordStores();
        if (names == null) {
            return false;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes the record store; a store that does not exist is ignored.
     */
    public static void deleteStore(String name) throws RecordStoreException {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreNotFoundException e) {
            // nothing to delete
        }
    }

    /**
     * Record id decoded as UTF-8 text; an empty record gives "".
     */
    public static String getRecord(RecordStore rs, int id) throws RecordStoreException {
        byte[] b = rs.getRecord(id);
        if (b == null) {
            return "";
        }
        return fromUtf8(b, 0, b.length);
    }

    /**
     * Appends the text as a UTF-8 record and returns its id.
     */
    public static int addRecord(RecordStore rs, String s) throws RecordStoreException {
        byte[] b = toUtf8(s);
        return rs.addRecord(b, 0, b.length);
    }

    /**
     * Overwrites record id with the text as UTF-8.
     */
    public static void setRecord(RecordStore rs, int id, String s) throws RecordStoreException {
        byte[] b = toUtf8(s);
        rs.setRecord(id, b, 0, b.length);
    }

    /**
     * Splits s at every occurrence of sep. Empty tokens are kept, a trailing one included, so
     * "a||b|" gives {"a", "", "b", ""}; without sep the result is {s}.
     */
    public static String[] split(String s, String sep) {
        Vector parts = new Vector();
        int start = 0;
        int pos;
        while ((pos = s.indexOf(sep, start)) >= 0) {
            parts.addElement(s.substring(start, pos));
            start = pos + sep.length();
        }
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * "yyyyMMdd", followed by "HHmm" when withTime is true.
     */
    public static String formatDate(Calendar c, boolean withTime) {
        return formatDate(c, true, withTime);
    }

    /**
     * The date part "yyyyMMdd" when withDate is true, followed by the time part "HHmm" when
     * withTime is true. Month 1-based, every field zero-padded.
     */
    public static String formatDate(Calendar c, boolean withDate, boolean withTime) {
        StringBuffer sb = new StringBuffer();
        if (withDate) {
            sb.append(c.get(Calendar.YEAR));
            appendTwoDigits(sb, c.get(Calendar.MONTH) + 1);
            appendTwoDigits(sb, c.get(Calendar.DAY_OF_MONTH));
        }
        if (withTime) {
            appendTwoDigits(sb, c.get(Calendar.HOUR_OF_DAY));
            appendTwoDigits(sb, c.get(Calendar.MINUTE));
        }
        return sb.toString();
    }

    private static void appendTwoDigits(StringBuffer sb, int value) {
        if (value < 10) {
            sb.append('0');
        }
        sb.append(value);
    }

    /**
     * HTTP GET of url (which may end in a connection suffix such as ";interface=wifi"); returns
     * the whole body. A status other than 200 throws IOException.
     */
    public static byte[] httpGetBytes(String url) throws IOException {
        HttpConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpConnection) Connector.open(url);
            conn.setRequestMethod(HttpConnection.GET);
            int status = conn.getResponseCode();
            if (status != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " " + url);
            }
            in = conn.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf, 0, buf.length)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // already read
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (IOException e) {
                    // already read
                }
            }
        }
    }

    /**
     * HTTP GET of url with the body decoded as UTF-8; a byte-order mark stays as a leading
     * '\uFEFF'. Failures are thrown as RuntimeException, because some callers declare no checked
     * exception.
     */
    public static String httpGetString(String url) {
        byte[] b;
        try {
            b = httpGetBytes(url);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        return fromUtf8(b, 0, b.length);
    }

    /**
     * Percent-encodes the UTF-8 bytes of s for use as a query value: letters, digits and "-_.~"
     * stay, everything else (space included) becomes %XX.
     */
    public static String encodeUrl(String s) {
        final String hex = "0123456789ABCDEF";
        byte[] b = toUtf8(s);
        StringBuffer sb = new StringBuffer(b.length * 3);
        for (int i = 0; i < b.length; i++) {
            int c = b[i] & 0xFF;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~') {
                sb.append((char) c);
            } else {
                sb.append('%');
                sb.append(hex.charAt(c >> 4));
                sb.append(hex.charAt(c & 0x0F));
            }
        }
        return sb.toString();
    }

    private static byte[] toUtf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    private static String fromUtf8(byte[] b, int off, int len) {
        try {
            return new String(b, off, len, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(b, off, len);
        }
    }
}
