// Stands in for the phone's PIM API (JSR 75); MicroEmulator 2.0.4 serves none.
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Address book read from a UTF-8 text file: one contact a line, the name then one or more
 * numbers, all separated by "|" (e.g. "Mario Rossi|3331234567|3471112222"). Blank lines and lines
 * starting with "#" are skipped. No file name or no file gives an empty list.
 */
final class FileContactList implements ContactList {

    private Vector contacts = new Vector();

    FileContactList(String path) throws PIMException {
        if (path == null || path.length() == 0) {
            return;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.length() > 0 && line.charAt(0) == '\uFEFF') {
                    line = line.substring(1);
                }
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                Vector fields = new Vector();
                int start = 0;
                int sep;
                while ((sep = line.indexOf('|', start)) >= 0) {
                    fields.addElement(line.substring(start, sep).trim());
                    start = sep + 1;
                }
                fields.addElement(line.substring(start).trim());
                String name = (String) fields.elementAt(0);
                Vector numbers = new Vector();
                for (int i = 1; i < fields.size(); i++) {
                    String number = (String) fields.elementAt(i);
                    if (number.length() > 0) {
                        numbers.addElement(number);
                    }
                }
                contacts.addElement(new FileContact(name, numbers));
            }
        } catch (IOException e) {
            throw new PIMException("Cannot read " + path + ": " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to read
                }
            }
        }
    }

    public Enumeration items() throws PIMException {
        Vector copy = new Vector();
        for (int i = 0; i < contacts.size(); i++) {
            copy.addElement(contacts.elementAt(i));
        }
        return copy.elements();
    }

    /** Nothing stays open: the file was read whole when the list was opened. */
    public void close() {
    }

    public boolean isSupportedField(int field) {
        return field == Contact.FORMATTED_NAME || field == Contact.NAME || field == Contact.TEL;
    }
}
