package unnamed;

import java.util.TimerTask;

/**
 * Hides the film list's counter box when its timer expires (after a list scroll or a move to a film
 * panel).
 */
final class ScrollHideTask extends TimerTask {

    private final ScrollCounter counter;

    ScrollHideTask(ScrollCounter counter) {
        this.counter = counter;
    }

    public final void run() {
        ScrollCounter.clearScheduled(this.counter, false);
        ScrollCounter.getSource(this.counter).repaint();
    }
}
