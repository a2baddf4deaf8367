package unnamed;

/**
 * Dialog: a form shown on top of the current one, which stays visible behind it. Choosing one of
 * its commands closes it and goes back to the previous form; the modal calls return that command.
 * A modal dialog shown on the display thread keeps the display loop running until it closes;
 * shown from another thread it waits on Display.lock.
 */
public class Form extends Task {

    private static String defaultPosition = "Center";

    private Task previous;
    private volatile boolean closed = true;
    private volatile boolean shown;
    private Command2 result;

    public Form() {
        super();
        getContentPane().setScrollableY(true);
    }

    protected String getTypeName() {
        return "Dialog";
    }

    /**
     * Where dialogs without explicit margins go: "Center" (default), "North" or "South".
     */
    public static void setDefaultLayout(String position) {
        defaultPosition = position;
    }

    /**
     * Builds a dialog with the given title (null for none), body and commands, shows it modally
     * and returns the chosen command. type and icon are not used.
     */
    public static Command2 showDialog(String title, ComponentBounds body, Command2[] cmds, int type, Image icon) {
        Form dialog = new Form();
        dialog.setTitle(title);
        dialog.add(body);
        for (int i = 0; i < cmds.length; i++) {
            dialog.addCommand(cmds[i]);
        }
        return dialog.showAndWait();
    }

    /**
     * Shows the dialog with the given margins from the screen edges; returns the chosen command
     * when modal, else null at once.
     */
    public Command2 showDialog(int top, int bottom, int left, int right, boolean includeTitle, boolean modal) {
        int w = Display.getInstance().getWidth();
        int h = Display.getInstance().getHeight();
        setX(left);
        setY(top);
        setWidth(Math.max(0, w - left - right));
        setHeight(Math.max(0, h - top - bottom));
        setTitleShown(includeTitle);
        return open(modal);
    }

    public Command2 showDialog(int top, int bottom, int left, int right, boolean includeTitle) {
        return showDialog(top, bottom, left, right, includeTitle, true);
    }

    /**
     * Shows the dialog modally at the default position, sized to its content.
     */
    public Command2 showAndWait() {
        place();
        return open(true);
    }

    /**
     * Shows the dialog at the default position and returns at once.
     */
    public void show() {
        place();
        open(false);
    }

    /**
     * Closes the dialog and goes back to the previous form.
     */
    public void hide() {
        close(null);
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * The style of the dialog itself.
     */
    public Item getRootItem() {
        return getStyle();
    }

    public void setRootStyle(Item style) {
        setStyle(style);
    }

    /**
     * Size from the preferred size (at most the screen less a 4 pixel border, at least three
     * quarters of its width), position from the default position.
     */
    private void place() {
        int w = Display.getInstance().getWidth();
        int h = Display.getInstance().getHeight();
        int maxW = Math.max(0, w - 8);
        int maxH = Math.max(0, h - 8);
        // a first layout at full width lets width dependent content measure itself
        setX(4);
        setY(4);
        setWidth(maxW);
        setHeight(maxH);
        setActive(true);
        validate();
        // a laid out container reports its current height as preferred; clear it to measure
        getContentPane().setHeight(0);
        Size pref = getPreferredSize();
        int dw = Math.min(maxW, Math.max(pref.getWidth(), w * 3 / 4));
        int dh = Math.min(maxH, pref.getHeight());
        setWidth(dw);
        setHeight(dh);
        setX((w - dw) / 2);
        if ("North".equals(defaultPosition)) {
            setY(4);
        } else if ("South".equals(defaultPosition)) {
            setY(h - dh - 4);
        } else {
            setY((h - dh) / 2);
        }
    }

    private Command2 open(boolean modal) {
        Display display = Display.getInstance();
        Task current = display.getCurrent();
        if (current != this) {
            previous = current;
        }
        result = null;
        closed = false;
        showForm();
        shown = true;
        synchronized (Display.lock) {
            Display.lock.notifyAll();
        }
        if (!modal) {
            return null;
        }
        if (display.isEdt()) {
            while (!closed) {
                display.processEvents();
            }
        } else {
            synchronized (Display.lock) {
                while (!closed) {
                    try {
                        Display.lock.wait(40);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Ends the dialog with the given result and shows the previous form again.
     */
    void close(Command2 cmd) {
        if (closed) {
            return;
        }
        result = cmd;
        closed = true;
        shown = false;
        Display display = Display.getInstance();
        if (display.getCurrent() == this && previous != null) {
            display.show(previous);
        }
        synchronized (Display.lock) {
            Display.lock.notifyAll();
        }
    }

    /**
     * Choosing a command closes the dialog with it, then runs it.
     */
    void runCommand(Command2 cmd) {
        close(cmd);
        super.runCommand(cmd);
    }

    /**
     * The previous form shows through wherever the dialog is not opaque.
     */
    void paintBehind(Graphics2 g) {
        if (previous == null) {
            return;
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.clipRect(getX(), getY(), getWidth(), getHeight());
        previous.paint(g, true);
        g.setClip(clipX, clipY, clipW, clipH);
    }
}
