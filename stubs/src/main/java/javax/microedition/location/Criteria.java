// Stands in for the phone's Location API (JSR 179); MicroEmulator 2.0.4 serves none.
package javax.microedition.location;

/**
 * Requirements a location provider is chosen by. The stand-in's single provider meets any
 * criteria, so the values are only kept.
 */
public class Criteria {

    public static final int NO_REQUIREMENT = 0;

    public static final int POWER_USAGE_LOW = 1;

    public static final int POWER_USAGE_MEDIUM = 2;

    public static final int POWER_USAGE_HIGH = 3;

    /**
     * Unlike the JSR 179 Criteria, this stub offers no getters, so values stored by the setters
     * below can never be read back.
     */
    private int horizontalAccuracy = NO_REQUIREMENT;
    private int verticalAccuracy = NO_REQUIREMENT;
    private int responseTime = NO_REQUIREMENT;
    private int powerConsumption = NO_REQUIREMENT;
    private boolean costAllowed = true;
    private boolean speedAndCourseRequired;
    private boolean altitudeRequired;
    private boolean addressInfoRequired;

    public Criteria() {
    }

    public void setHorizontalAccuracy(int accuracy) {
        horizontalAccuracy = accuracy;
    }

    public void setVerticalAccuracy(int accuracy) {
        verticalAccuracy = accuracy;
    }

    public void setPreferredResponseTime(int time) {
        responseTime = time;
    }

    public void setPreferredPowerConsumption(int level) {
        powerConsumption = level;
    }

    public void setCostAllowed(boolean costAllowed) {
        this.costAllowed = costAllowed;
    }

    public void setSpeedAndCourseRequired(boolean speedAndCourseRequired) {
        this.speedAndCourseRequired = speedAndCourseRequired;
    }

    public void setAltitudeRequired(boolean altitudeRequired) {
        this.altitudeRequired = altitudeRequired;
    }

    public void setAddressInfoRequired(boolean addressInfoRequired) {
        this.addressInfoRequired = addressInfoRequired;
    }
}
