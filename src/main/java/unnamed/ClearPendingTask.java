package unnamed;

import java.util.TimerTask;

/**
 * Hides the section list's counter box when its timer expires.
 */
final class ClearPendingTask extends TimerTask {

    private final ScrollCountBox box;

    ClearPendingTask(ScrollCountBox box) {
        this.box = box;
    }

    public final void run() {
        ScrollCountBox.clearPending(this.box, false);
        ScrollCountBox.getOwner(this.box).repaint();
    }
}
