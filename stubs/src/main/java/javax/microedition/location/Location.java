// Stands in for the phone's Location API (JSR 179); MicroEmulator 2.0.4 serves none.
package javax.microedition.location;

/**
 * A fix returned by LocationProvider.getLocation; an invalid fix carries no coordinates.
 */
public class Location {

    private QualifiedCoordinates coordinates;

    Location(QualifiedCoordinates coordinates) {
        this.coordinates = coordinates;
    }

    public boolean isValid() {
        return coordinates != null;
    }

    public QualifiedCoordinates getQualifiedCoordinates() {
        return coordinates;
    }
}
