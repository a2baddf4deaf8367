// Stands in for the phone's Location API (JSR 179); MicroEmulator 2.0.4 serves none.
package javax.microedition.location;

/**
 * Thrown when no location can be obtained.
 */
public class LocationException extends Exception {

    public LocationException() {
        super();
    }

    public LocationException(String message) {
        super(message);
    }
}
