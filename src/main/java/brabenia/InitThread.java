/*
 * Runs CSMobile.initApp on a separate thread, started from startApp.
 */
package brabenia;

final class InitThread extends Thread {
    private final CSMobile app;

    InitThread(final CSMobile app) {
        this.app = app;
    }

    public final void run() {
        this.app.initApp();
    }
}
