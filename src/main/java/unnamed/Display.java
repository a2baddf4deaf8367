package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * The display singleton: owns the platform implementation (a BaseCanvas), the event dispatch
 * thread (EDT), the shared lock and the current form. Input events, serial calls, animations,
 * the screen transition and the paint queue are all handled by the EDT, one processEvents()
 * iteration at a time.
 */
public final class Display implements Runnable {

    /**
     * The EDT monitor, shared with BaseCanvas's paint queue.
     */
    public static final Object lock = new Object();

    // Input event kinds queued for the EDT.
    static final int KEY_PRESSED = 1;
    static final int KEY_RELEASED = 2;
    static final int KEY_REPEATED = 3;
    static final int POINTER_PRESSED = 4;
    static final int POINTER_RELEASED = 5;
    static final int POINTER_DRAGGED = 6;
    static final int SIZE_CHANGED = 7;

    private static Display instance;

    private BaseCanvas impl;
    private Thread edt;
    private boolean busy;

    /**
     * Runnables queued by callSerially.
     */
    private final Vector serialCalls = new Vector();

    /**
     * Input events as int[3]: kind, then key code or x, y.
     */
    private final Vector events = new Vector();

    /**
     * Set by show until the EDT has taken over the new form; showFrom is the form to run the
     * transition from, or null.
     */
    private boolean showPending;
    private Task showFrom;

    /**
     * A form shown and replaced by a dialog before the EDT took it over (a dialog closed and the
     * next one opened at once): it is painted whole under the new dialog.
     */
    private Task underneath;

    /**
     * The running transition, or null.
     */
    private Container transition;

    private Display() {
    }

    /**
     * Creates the implementation, puts its canvas on the MIDlet's display and starts the EDT.
     * Runs once and completes before it returns, so the size can be read right after.
     */
    public static void attach(MIDlet m) {
        if (instance != null) {
            return;
        }
        BaseCanvas.setLock(lock);
        Display d = new Display();
        d.impl = ScreenFactory.createScreen();
        instance = d;
        d.impl.attach(m);
        d.impl.setGraphics(new Graphics2(d.impl.createSurface()));
        d.edt = new Thread(d);
        d.edt.start();
    }

    public static Display getInstance() {
        return instance;
    }

    /**
     * Hands the text of the native editor to the edited field on the EDT, then repaints it.
     */
    public static void setText(ComponentBounds target, String text) {
        getInstance().callSerially(new TextUpdate(target, text));
    }

    /**
     * Sets the text of the field edited in the native editor.
     */
    private static final class TextUpdate implements Runnable {
        private final ComponentBounds target;
        private final String text;

        TextUpdate(ComponentBounds target, String text) {
            this.target = target;
            this.text = text;
        }

        public void run() {
            ((TextField) target).setText(text);
            target.repaint();
        }
    }

    public int getWidth() {
        return impl.getWidth();
    }

    public int getHeight() {
        return impl.getHeight();
    }

    /**
     * The MIDP game action of the key (UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8), 0 if none.
     */
    public int getGameAction(int keyCode) {
        return impl.getGameAction(keyCode);
    }

    /** The key code of a game action, e.g. FIRE (8) for the select soft button. */
    public int getKeyCode(int gameAction) {
        return impl.getKeyCode(gameAction);
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * The current form.
     */
    public Task getCurrent() {
        return impl.getHost();
    }

    /**
     * Makes the form current. The EDT then runs the default transition from the previous form,
     * unless either one is a dialog, or repaints the form fully. Never blocks.
     */
    public void show(Task form) {
        synchronized (lock) {
            Task previous = impl.getHost();
            if (showPending && previous != null && !(previous instanceof Form) && form instanceof Form) {
                underneath = previous;
            }
            impl.setHost(form);
            if (previous != null && previous != form && !(previous instanceof Form) && !(form instanceof Form)) {
                showFrom = previous;
            } else {
                showFrom = null;
            }
            showPending = true;
            lock.notify();
        }
    }

    /**
     * Queues r to run on the EDT.
     */
    public void callSerially(Runnable r) {
        synchronized (lock) {
            serialCalls.addElement(r);
            lock.notify();
        }
    }

    public boolean isEdt() {
        return Thread.currentThread() == edt;
    }

    /**
     * The platform implementation.
     */
    public BaseCanvas getFontProvider() {
        return impl;
    }

    /**
     * Queues d for painting; the EDT paints it at its next flush.
     */
    public void repaint(Drawable d) {
        impl.enqueue(d);
    }

    /**
     * Pointer dragged, from the implementation's one-element buffers.
     */
    void pointerDragged(int[] x, int[] y) {
        addEvent(POINTER_DRAGGED, x[0], y[0]);
    }

    /**
     * Pointer pressed.
     */
    void pointerPressed(int[] x, int[] y) {
        addEvent(POINTER_PRESSED, x[0], y[0]);
    }

    /**
     * Pointer released.
     */
    void pointerReleased(int[] x, int[] y) {
        addEvent(POINTER_RELEASED, x[0], y[0]);
    }

    /**
     * Queues an input event for the current form; it is handled on the EDT.
     */
    void addEvent(int kind, int a, int b) {
        synchronized (lock) {
            events.addElement(new int[] {kind, a, b});
            lock.notify();
        }
    }

    /**
     * The EDT body.
     */
    public void run() {
        while (true) {
            try {
                processEvents();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * One iteration of the EDT loop: takes over a newly shown form, delivers the queued input
     * events and serial calls, ticks the current form's animations, advances the transition and
     * flushes the paint queue. When nothing is waiting it waits on the lock for up to 20 ms.
     * A modal dialog shown on the EDT calls it in a loop, so everything is taken off the queues
     * before it runs.
     */
    public void processEvents() {
        Task from = null;
        Task to = null;
        boolean switched;
        Object[] calls;
        Object[] input;
        synchronized (lock) {
            switched = showPending;
            if (switched) {
                showPending = false;
                from = showFrom;
                showFrom = null;
                to = impl.getHost();
            }
            input = new Object[events.size()];
            events.copyInto(input);
            events.removeAllElements();
        }

        if (switched) {
            if (underneath != null) {
                impl.enqueue(underneath);
                underneath = null;
            }
            startTransition(from, to);
        }

        for (int i = 0; i < input.length; i++) {
            dispatch((int[]) input[i]);
        }

        // Taken after the input, so listener calls an event posts run before the flush paints it.
        synchronized (lock) {
            calls = new Object[serialCalls.size()];
            serialCalls.copyInto(calls);
            serialCalls.removeAllElements();
        }

        for (int i = 0; i < calls.length; i++) {
            ((Runnable) calls[i]).run();
        }

        Task current = getCurrent();
        if (current != null) {
            current.tickAnimations();
        }

        Container t = transition;
        if (t != null) {
            if (t.isFocusable()) {
                impl.enqueue(t);
            } else {
                // The transition is over: the form takes the screen back.
                t.reset();
                transition = null;
                if (current != null) {
                    impl.enqueue(current);
                }
            }
        }

        if (impl.hasPending()) {
            impl.flush();
        }

        synchronized (lock) {
            if (!showPending && events.isEmpty() && serialCalls.isEmpty() && !impl.hasPending()) {
                try {
                    lock.wait(20);
                } catch (InterruptedException ie) {
                }
            }
        }
    }

    /**
     * Starts the default transition from one form to the other, or, without one, queues the new
     * form for a full repaint.
     */
    private void startTransition(Task from, Task to) {
        if (transition != null) {
            transition.reset();
            transition = null;
        }
        if (to == null) {
            return;
        }
        Container c = null;
        if (from != null) {
            c = AppResources.getInstance().getRenderer().getContainer();
        }
        if (c != null) {
            Container t = c.copy();
            t.setChildren(from, to);
            t.onUpdate();
            transition = t;
        } else {
            impl.enqueue(to);
        }
    }

    /**
     * Hands one input event to the current form.
     */
    private void dispatch(int[] e) {
        Task current = getCurrent();
        if (current == null) {
            return;
        }
        switch (e[0]) {
        case KEY_PRESSED:
            current.keyPressed(e[1]);
            break;
        case KEY_RELEASED:
            current.keyReleased(e[1]);
            break;
        case KEY_REPEATED:
            current.keyRepeated(e[1]);
            break;
        case POINTER_PRESSED:
            current.pointerPressed(e[1], e[2]);
            break;
        case POINTER_RELEASED:
            current.pointerReleased(e[1], e[2]);
            break;
        case POINTER_DRAGGED:
            current.pointerDragged(e[1], e[2]);
            break;
        case SIZE_CHANGED:
            // A dialog keeps its own bounds; a form takes the new screen size.
            if (!(current instanceof Form)) {
                current.setWidth(e[1]);
                current.setHeight(e[2]);
            }
            current.repaintNow();
            break;
        }
    }
}
