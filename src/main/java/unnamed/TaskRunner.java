/*
 * Runnable whose role depends on the constructor used. Built with a Task, it shows that screen; if
 * an overlay is also given, it waits until the target Form is shown and then installs the overlay
 * on its style. Built with a Runnable and a mode, it runs the task and notifies Display.lock in
 * mode 0. In mode 1 it runs the task and records any RuntimeException for getError. In mode 2 it
 * waits on Display.lock until done is true.
 */
package unnamed;

final class TaskRunner implements Runnable {
    
    private boolean done = false;
    private Runnable task;
    private int mode;
    private RuntimeException error;
    private Task target;
    private Updatable overlay;
    
    public TaskRunner( Task target, Updatable overlay ) {
        this.target = target;
        this.overlay = overlay;
    }
    
    public TaskRunner( Runnable task, int run_mode ) {
        this.task = task;
        this.mode = run_mode;
    }

    public final RuntimeException getError() {
        return error;
    }

    public final boolean isDone() {
        return done;
    }
    
    public final void run() {
        // With an overlay, it polls every 40 ms on Display.lock until the screen is shown, then
        // installs the overlay.
        if (this.target != null) {
            if (overlay == null) {
                Display.getInstance().show( this.target );
            } else {
                // The overlay path needs the target to be a Form, because isShown is read from it.
                Form form = (Form)this.target;

                // Attende che sia completamente visibile.
                while (! form.isShown()) {
                    try {
                        synchronized (Display.lock) {
                            // The 40 ms timeout rechecks isShown even if no notify arrives;
                            // interrupts are ignored and the loop goes on.
                            Display.lock.wait( 40 );
                        }
                    } catch (InterruptedException ie) {
                    }
                }
                this.target.getStyle().setUpdatable( overlay );
            }
            return;
        }
        switch (mode) {
        case 0:
            task.run();
            // done is set before notify, so a waiter sees it when it wakes. If task.run throws,
            // done stays false and no notify is sent.
            done = true;
            synchronized (Display.lock) {
                Display.lock.notify();
            }
            break;
            
        case 1:
            try {
                task.run();
            } catch (RuntimeException rx) {
                error = rx;
            }
            break;
            
        case 2:
            // Attende che sia terminato.
            while (! done) {
                synchronized (Display.lock) {
                    try {
                        Display.lock.wait( 40 );
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            break;
        }
    }
    
}
