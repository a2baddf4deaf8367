// Stands in for the phone's PIM API (JSR 75); MicroEmulator 2.0.4 serves none.
package javax.microedition.pim;

/**
 * The address book: a PIMList whose items are Contact objects.
 */
public interface ContactList extends PIMList {
}
