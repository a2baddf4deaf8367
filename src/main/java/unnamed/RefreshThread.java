/*
 * Thread whose run calls MainForm.openSection on the form it was given, away from the calling
 * thread.
 */
package unnamed;

final class RefreshThread extends Thread {

    private final MainForm owner;

    RefreshThread( MainForm form ) {
        super();
        owner = form;
    }

    public final void run() {
        MainForm.openSection( owner );
    }

}
