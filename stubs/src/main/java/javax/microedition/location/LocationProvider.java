// Stands in for the phone's Location API (JSR 179); MicroEmulator 2.0.4 serves none.
package javax.microedition.location;

/**
 * Source of fixes. getInstance returns the stand-in provider when the system properties
 * "csmobile.gps.lat" and "csmobile.gps.lng" are both set (decimal degrees), otherwise null (no
 * provider on this phone). The fix is read from the properties at each getLocation call; a value
 * that is not a number gives an invalid fix.
 */
public abstract class LocationProvider {

    protected LocationProvider() {
    }

    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        if (System.getProperty("csmobile.gps.lat") == null
                || System.getProperty("csmobile.gps.lng") == null) {
            return null;
        }
        return new PropertyLocationProvider();
    }

    /**
     * Waits for a fix up to timeout seconds (-1 = provider default).
     */
    public abstract Location getLocation(int timeout)
            throws LocationException, InterruptedException;
}
