/*
 * Gets a single location fix through the Location API and formats it as longitude and latitude
 * joined by "|". It first requests a provider with relaxed criteria and falls back to the default
 * provider when that returns null or throws.
 */
package brabenia.utils;

import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

public class LocationHelper implements ILocation {
	
	public final String getCoordinates(int timeoutSec) throws LocationException, InterruptedException
	{
		QualifiedCoordinates coords;
		String loc=null;
		Location location;
		LocationProvider provider = null;
		try {
			Criteria criteria = new Criteria();
			criteria.setHorizontalAccuracy(Criteria.NO_REQUIREMENT);
			criteria.setVerticalAccuracy(Criteria.NO_REQUIREMENT);
			criteria.setPreferredResponseTime(Criteria.NO_REQUIREMENT);
			criteria.setPreferredPowerConsumption(Criteria.POWER_USAGE_HIGH);
			criteria.setCostAllowed(false);
			criteria.setSpeedAndCourseRequired(false);
			criteria.setAltitudeRequired(false);
			criteria.setAddressInfoRequired(false);
			// No accuracy, response-time, speed, altitude or address requirement, and no cost
			// allowed.
			provider = LocationProvider.getInstance(criteria);
			if (provider == null) {
				provider = LocationProvider.getInstance(null);
			}
		} catch (Throwable e) {
			// The fallback call can itself throw LocationException, which propagates to the
			// caller.
			provider = LocationProvider.getInstance(null);
		}
		// No provider at all yields null, not an exception.
		if (provider == null) return null;
		// the requested timeout is not used; a fixed 180 seconds applies
		location=provider.getLocation(180);
		if (location.isValid()) {
			coords = location.getQualifiedCoordinates();
			if (coords != null) {
				// For example longitude 9.19 and latitude 45.46 give "9.19|45.46"; a valid fix
				// without coordinates returns null.
				loc=coords.getLongitude()+"|"+coords.getLatitude();					
			}
			return loc;
		} else {
			// An invalid fix returns a fixed message text in place of coordinates.
			return "Impossibile reperire le coordinate GPS";
		}
	}	
}
