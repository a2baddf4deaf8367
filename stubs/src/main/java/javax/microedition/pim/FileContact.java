// Stands in for the phone's PIM API (JSR 75); MicroEmulator 2.0.4 serves none.
package javax.microedition.pim;

import java.util.Vector;

/**
 * A contact of FileContactList: a display name (empty = none) and its telephone numbers. The NAME
 * array is derived from the display name: the last word is the family name, the words before it
 * the given name.
 */
final class FileContact implements Contact {

    private String name;
    private Vector numbers;

    FileContact(String name, Vector numbers) {
        this.name = name;
        this.numbers = numbers;
    }

    public int countValues(int field) {
        if (field == FORMATTED_NAME || field == NAME) {
            return name.length() > 0 ? 1 : 0;
        }
        if (field == TEL) {
            return numbers.size();
        }
        throw new IllegalArgumentException("Field not supported: " + field);
    }

    public String getString(int field, int index) {
        if (field == FORMATTED_NAME) {
            checkIndex(index, countValues(field));
            return name;
        }
        if (field == TEL) {
            checkIndex(index, numbers.size());
            return (String) numbers.elementAt(index);
        }
        throw new IllegalArgumentException("Not a string field: " + field);
    }

    public String[] getStringArray(int field, int index) {
        if (field != NAME) {
            throw new IllegalArgumentException("Not a string array field: " + field);
        }
        checkIndex(index, countValues(field));
        String[] parts = new String[5];
        int last = name.lastIndexOf(' ');
        if (last < 0) {
            parts[NAME_FAMILY] = name;
        } else {
            parts[NAME_FAMILY] = name.substring(last + 1);
            parts[NAME_GIVEN] = name.substring(0, last).trim();
        }
        return parts;
    }

    private static void checkIndex(int index, int count) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("Value index " + index + " of " + count);
        }
    }
}
