package unnamed;

import java.util.Vector;

/**
 * Listener collection. Every event is handed to the display thread through a DispatchTask that
 * carries its own snapshot of the listeners and the event, so each event reaches each listener
 * once, even when the list changes or another event follows before delivery.
 */
public class ListenerList {

    private static final int ACTION = 0;
    private static final int FOCUS = 1;
    private static final int SELECTION = 2;
    private static final int ITEM = 3;

    private Vector listeners = new Vector();
    /**
     * Only set on the snapshots posted to the display thread: a typed listener array and the
     * event (an ActionEvent, a ComponentBounds or an int[2]).
     */
    private Object snapshot;
    private Object event;

    public ListenerList() {
    }

    private ListenerList(Object snapshot, Object event) {
        this.snapshot = snapshot;
        this.event = event;
    }

    /**
     * Listeners are compared by identity; adding one twice keeps a single entry.
     */
    public void add(Object listener) {
        if (listener != null && indexOf(listener) < 0) {
            listeners.addElement(listener);
        }
    }

    public void remove(Object listener) {
        int i = indexOf(listener);
        if (i >= 0) {
            listeners.removeElementAt(i);
        }
    }

    private int indexOf(Object listener) {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.elementAt(i) == listener) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Delivers the event to the ActionListeners.
     */
    public void fire(ActionEvent e) {
        Vector v = select(ACTION);
        if (v.size() > 0) {
            ActionListener[] arr = new ActionListener[v.size()];
            v.copyInto(arr);
            post(arr, e);
        }
    }

    /**
     * Posts a focus event for c; on delivery each Focusable gets onSelected or onDeselected
     * depending on c.isSelected().
     */
    public void fireFocus(ComponentBounds c) {
        Vector v = select(FOCUS);
        if (v.size() > 0) {
            Focusable[] arr = new Focusable[v.size()];
            v.copyInto(arr);
            post(arr, c);
        }
    }

    /**
     * Delivers an index change (old, new) to the SelectionListener and ItemListener listeners.
     */
    public void notifyChanged(int oldIndex, int newIndex) {
        Vector v = select(SELECTION);
        if (v.size() > 0) {
            SelectionListener[] arr = new SelectionListener[v.size()];
            v.copyInto(arr);
            post(arr, new int[] { oldIndex, newIndex });
        }
        v = select(ITEM);
        if (v.size() > 0) {
            ItemListener[] arr = new ItemListener[v.size()];
            v.copyInto(arr);
            post(arr, new int[] { oldIndex, newIndex });
        }
    }

    /**
     * The listeners of one kind, in the order they were added.
     */
    private Vector select(int kind) {
        Vector v = new Vector();
        for (int i = 0; i < listeners.size(); i++) {
            Object o = listeners.elementAt(i);
            if ((kind == ACTION && o instanceof ActionListener) || (kind == FOCUS && o instanceof Focusable)
                    || (kind == SELECTION && o instanceof SelectionListener) || (kind == ITEM && o instanceof ItemListener)) {
                v.addElement(o);
            }
        }
        return v;
    }

    private static void post(Object listenerArray, Object event) {
        Display.getInstance().callSerially(new DispatchTask(new ListenerList(listenerArray, event)));
    }

    static Object getListeners(ListenerList list) {
        return list.snapshot;
    }

    static Object getEvent(ListenerList list) {
        return list.event;
    }

    static void fire(ListenerList list, ActionListener[] listeners, ActionEvent e) {
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].onSelect(e);
        }
    }

    static void fire(ListenerList list, Focusable[] listeners, ComponentBounds c) {
        boolean selected = c.isSelected();
        for (int i = 0; i < listeners.length; i++) {
            if (selected) {
                listeners[i].onSelected(c);
            } else {
                listeners[i].onDeselected(c);
            }
        }
    }

    static void fire(ListenerList list, SelectionListener[] listeners, int oldIndex, int newIndex) {
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].onDataChanged(oldIndex, newIndex);
        }
    }

    static void fire(ListenerList list, ItemListener[] listeners, int oldIndex, int newIndex) {
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].onCountChanged(oldIndex, newIndex);
        }
    }
}
