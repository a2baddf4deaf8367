// Stands in for the phone's PIM API (JSR 75); MicroEmulator 2.0.4 serves none.
package javax.microedition.pim;

import java.util.Enumeration;

/**
 * A list of PIM items, as returned by PIM.openPIMList.
 */
public interface PIMList {

    /**
     * Returns every item of the list.
     */
    Enumeration items() throws PIMException;

    /**
     * True when items of this list can hold the given field.
     */
    boolean isSupportedField(int field);

    /**
     * Closes the list.
     */
    void close() throws PIMException;
}
