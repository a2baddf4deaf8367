package unnamed;

import java.util.TimerTask;

/**
 * Hides the film list's counter box when its timer expires (after focus moved to a film panel).
 */
final class DetailHideTask extends TimerTask {

    private final ScrollCounter counter;

    DetailHideTask(ScrollCounter counter) {
        this.counter = counter;
    }

    public final void run() {
        ScrollCounter.clearScheduled(this.counter, false);
        ScrollCounter.getSource(this.counter).repaint();
    }
}
