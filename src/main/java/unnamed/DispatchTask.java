/*
 * Delivers the pending event of a ListenerList to that list's listeners on the event thread. run
 * picks the matching fire overload from the runtime type of the listener array and casts the
 * stored event to what that overload expects. A listener array of any other type is ignored.
 */
package unnamed;

final class DispatchTask implements Runnable {
    private final ListenerList owner;

    DispatchTask(ListenerList listenerList) {
        owner = listenerList;
    }

    public final void run() {
        // Running off the event dispatch thread throws IllegalStateException before any listener
        // is called.
        if (!Display.getInstance().isEdt()) {
            throw new IllegalStateException("This method should not be invoked by external code!");
        }
        if (ListenerList.getListeners(owner) instanceof ActionListener[]) {
            ListenerList.fire(owner, (ActionListener[]) ListenerList.getListeners(owner), (ActionEvent) ListenerList.getEvent(owner));
            return;
        } else if (ListenerList.getListeners(owner) instanceof Focusable[]) {
            ListenerList.fire(owner, (Focusable[]) ListenerList.getListeners(owner), (ComponentBounds) ListenerList.getEvent(owner));
            return;
        } else if (ListenerList.getListeners(owner) instanceof SelectionListener[]) {
            // Selection and item events are stored as an int array, and its elements 0 and 1 are
            // passed to the listeners as two separate ints.
            ListenerList.fire(owner, (SelectionListener[]) ListenerList.getListeners(owner), ((int[]) ListenerList.getEvent(owner))[0], ((int[]) ListenerList.getEvent(owner))[1]);
            return;
        } else if (ListenerList.getListeners(owner) instanceof ItemListener[]) {
            ListenerList.fire(owner, (ItemListener[]) ListenerList.getListeners(owner), ((int[]) ListenerList.getEvent(owner))[0], ((int[]) ListenerList.getEvent(owner))[1]);
            return;
        }
    }
}
