// Stands in for the phone's PIM API (JSR 75); MicroEmulator 2.0.4 serves none.
package javax.microedition.pim;

/**
 * One address book entry. Field ids and NAME array indexes carry the JSR 75 values.
 */
public interface Contact {

    /** Display name, a String. */
    int FORMATTED_NAME = 105;

    /** Structured name, a String array indexed by NAME_FAMILY, NAME_GIVEN... */
    int NAME = 106;

    /** Telephone number, a String; a contact may hold several. */
    int TEL = 115;

    /** Index of the family name in the NAME array. */
    int NAME_FAMILY = 0;

    /** Index of the given name in the NAME array. */
    int NAME_GIVEN = 1;

    /**
     * Number of values the contact holds for the field.
     */
    int countValues(int field);

    /**
     * The index-th value of a String field.
     */
    String getString(int field, int index);

    /**
     * The index-th value of a String array field.
     */
    String[] getStringArray(int field, int index);
}
