package unnamed;

import java.util.TimerTask;

/**
 * Deferred task owned by a container; the container destroys it when it is disposed.
 */
public abstract class AbstractTask extends TimerTask {

    /**
     * Cancels the task, so a pending run never happens.
     */
    public void destroy() {
        cancel();
    }
}
