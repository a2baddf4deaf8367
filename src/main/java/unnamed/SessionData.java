package unnamed;

/**
 * Screen transition: the new form slides in over the display width while the old one slides
 * out, taking the given time. forward slides towards the left (new form from the right), otherwise
 * towards the right. A duration of 0 (queryDefault) means no animation.
 */
public final class SessionData extends Container {

    private int type;
    private boolean forward;
    private int duration;
    private ValueAnimator motion;
    private int position;

    private SessionData(int type, boolean forward, int duration) {
        this.type = type;
        this.forward = forward;
        this.duration = duration;
    }

    /**
     * Slide transition; type 0 is the only kind.
     */
    public static SessionData create(int type, boolean forward, int durationMs) {
        return new SessionData(type, forward, durationMs);
    }

    /**
     * Transition without animation.
     */
    public static SessionData queryDefault() {
        return new SessionData(0, false, 0);
    }

    public Container copy() {
        return new SessionData(type, forward, duration);
    }

    /**
     * Starts the slide.
     */
    public void onUpdate() {
        position = 0;
        if (duration > 0) {
            motion = ValueAnimator.createLinear(0, Display.getInstance().getWidth(), duration);
            motion.start();
        } else {
            motion = null;
        }
    }

    /**
     * Advances the slide; true while it runs.
     */
    public boolean isFocusable() {
        if (motion == null || motion.isFinished()) {
            return false;
        }
        position = motion.getValue();
        return true;
    }

    public void reset() {
        super.reset();
        motion = null;
        position = 0;
    }

    /**
     * Draws both forms shifted by the current position.
     */
    public void paint(Graphics2 g) {
        int w = Display.getInstance().getWidth();
        int fromX = forward ? -position : position;
        int toX = forward ? w - position : position - w;
        paintAt(g, getFirst(), fromX);
        paintAt(g, getSecond(), toX);
    }

    private static void paintAt(Graphics2 g, ComponentBounds c, int dx) {
        if (c == null) {
            return;
        }
        g.translate(dx, 0);
        c.paint(g, true);
        g.translate(-dx, 0);
    }
}
