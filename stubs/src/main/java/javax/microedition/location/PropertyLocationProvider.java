// Stands in for the phone's Location API (JSR 179); MicroEmulator 2.0.4 serves none.
package javax.microedition.location;

/**
 * The provider LocationProvider.getInstance hands out: its fix is the pair of system properties
 * "csmobile.gps.lat" / "csmobile.gps.lng".
 */
final class PropertyLocationProvider extends LocationProvider {

    public Location getLocation(int timeout) throws LocationException, InterruptedException {
        if (timeout == 0 || timeout < -1) {
            throw new IllegalArgumentException("Bad timeout: " + timeout);
        }
        String lat = System.getProperty("csmobile.gps.lat");
        String lng = System.getProperty("csmobile.gps.lng");
        if (lat == null || lng == null) {
            throw new LocationException("No fix available");
        }
        try {
            return new Location(new QualifiedCoordinates(Double.parseDouble(lat.trim()),
                    Double.parseDouble(lng.trim())));
        } catch (NumberFormatException e) {
            return new Location(null);
        }
    }
}
