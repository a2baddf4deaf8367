/*
 * Produces an int value over time from the wall clock. Each factory sets the mode: 0 is linear, 1
 * is eased, and 2 is a fling with constant deceleration. start records the start time, and
 * getValue and isFinished measure from it, so start must be called first; otherwise the start time
 * is 0, the elapsed time is the whole clock value, and linear and eased animations report their
 * end value at once.
 */
package unnamed;

/**
 * Animates an int value over time: linearly, with ease-in/ease-out, or as a decelerating fling.
 */
public final class ValueAnimator {
    /**
     * 0 is linear, 1 is eased and 2 is fling; getValue treats any other value as linear.
     */
    private int mode;
    private int startValue;
    private int endValue;
    private int duration;
    private long startTime;
    private float initialVelocity;
    private float deceleration;

    private ValueAnimator(int start, int end, int duration) {
        this.startValue = start;
        this.endValue = end;
        this.duration = duration;
    }

    private ValueAnimator(int start, float initialVelocity, float deceleration) {
        this.startValue = start;
        this.initialVelocity = initialVelocity;
        this.deceleration = deceleration;
        // the fling lasts until the velocity has dropped to zero
        this.duration = (int) (Math.abs(initialVelocity) / deceleration);
    }

    public static ValueAnimator createLinear(int start, int end, int duration) {
        ValueAnimator a = new ValueAnimator(start, end, duration);
        a.mode = 0;
        return a;
    }

    public static ValueAnimator createEased(int start, int end, int duration) {
        ValueAnimator a = new ValueAnimator(start, end, duration);
        a.mode = 1;
        return a;
    }

    public static ValueAnimator createFling(int start, float initialVelocity, float deceleration) {
        ValueAnimator a = new ValueAnimator(start, initialVelocity, deceleration);
        a.mode = 2;
        return a;
    }

    public final void start() {
        this.startTime = System.currentTimeMillis();
    }

    public final boolean isFinished() {
        // The animation counts as finished only once the time is strictly past the start time plus
        // the duration.
        if (System.currentTimeMillis() > this.duration + this.startTime) {
            return true;
        }
        return false;
    }

    public final int getValue() {
        int value;
        float t;
        float ft;
        int distance;
        float halfTime;
        float a;
        if (this.mode == 1) {
            if (this.isFinished()) {
                return this.endValue;
            }
            t = this.duration;
            // Elapsed time is capped at the duration.
            ft = Math.min((int) (System.currentTimeMillis() - this.startTime), t);
            distance = Math.abs(this.endValue - this.startValue);
            halfTime = t / 2.0f;
            // accelerate during the first half, decelerate during the second
            a = distance / (halfTime * halfTime);
            if (this.startValue < this.endValue) {
                if (ft > halfTime) {
                    // With start 0, end 100 and duration 200, halfTime is 100 and a is 0.01, so
                    // ft=100 gives 50 and ft=200 gives 0.01*(-10000+40000-20000)=100.
                    value = this.startValue + (int) (a * (-(halfTime * halfTime) + ((halfTime * 2.0f) * ft) - (ft * ft / 2.0f)));
                } else {
                    value = this.startValue + (int) (a * ft * ft / 2.0f);
                }
            } else {
                // A falling animation runs the same curve from endValue with the time mirrored, so
                // ft=0 gives endValue plus the full distance, which is startValue.
                ft = t - ft;
                if (ft > halfTime) {
                    value = this.endValue + (int) (a * (-(halfTime * halfTime) + ((halfTime * 2.0f) * ft) - (ft * ft / 2.0f)));
                } else {
                    value = this.endValue + (int) (a * ft * ft / 2.0f);
                }
            }
        } else {
            if (this.mode == 2) {
                int dt = (int) (System.currentTimeMillis() - this.startTime);
                // Distance is velocity times time minus half the deceleration times time squared:
                // v=2, d=0.01 and dt=100 give 200-50=150.
                value = (int) (Math.abs(this.initialVelocity) * dt - this.deceleration * ((float) dt * dt / 2.0f));
                // The magnitude is computed from the absolute velocity, then the sign is restored
                // for negative velocities.
                if (this.initialVelocity < 0.0f) {
                    value = -value;
                }
                return value + this.startValue;
            }
            if (this.isFinished()) {
                return this.endValue;
            }
            int elapsed = (int) (System.currentTimeMillis() - this.startTime);
            int delta = this.endValue - this.startValue;
            t = this.duration;
            // elapsed is divided by a float, so start 0, end 100, duration 200 and elapsed 50 give
            // 25 with no integer truncation to 0.
            value = (int) (this.startValue + elapsed / t * delta);
            // The result is clamped so that it never passes endValue in either direction.
            if (this.endValue < this.startValue) {
                value = Math.max(this.endValue, value);
            } else {
                value = Math.min(this.endValue, value);
            }
        }
        return value;
    }
}
