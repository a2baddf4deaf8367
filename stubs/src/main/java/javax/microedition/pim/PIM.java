// Stands in for the phone's PIM API (JSR 75); MicroEmulator 2.0.4 serves none.
package javax.microedition.pim;

/**
 * Entry point of the PIM API. The only list served is the address book, read from the plain text
 * file named by the system property "csmobile.contacts" (see FileContactList).
 */
public class PIM {

    /** List type of the address book. */
    public static final int CONTACT_LIST = 1;

    /** Mode: read only. */
    public static final int READ_ONLY = 1;

    private static PIM instance;

    protected PIM() {
    }

    public static synchronized PIM getInstance() {
        if (instance == null) {
            instance = new PIM();
        }
        return instance;
    }

    /**
     * Opens the address book (the only type served); the file is read on every call. The list is
     * read only whatever the mode.
     */
    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        if (pimListType != CONTACT_LIST) {
            throw new PIMException("List type not supported: " + pimListType);
        }
        return new FileContactList(System.getProperty("csmobile.contacts"));
    }
}
