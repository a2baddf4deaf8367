// Stands in for the phone's PIM API (JSR 75); MicroEmulator 2.0.4 serves none.
package javax.microedition.pim;

/**
 * Thrown when a PIM list cannot be opened or read.
 */
public class PIMException extends Exception {

    public PIMException() {
        super();
    }

    public PIMException(String message) {
        super(message);
    }
}
