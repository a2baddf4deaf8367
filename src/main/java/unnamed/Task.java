package unnamed;

import java.util.Vector;

/**
 * A form: a screen with an optional title, a content pane and a bar of two soft buttons. Its
 * children are, in order, the title (0), the content pane (1) and the left and right soft buttons.
 * Commands map to the soft buttons: up to two commands get one button each (the back command, if
 * any, on the left); with more, the left button runs the back (or first) command and the right one
 * opens a menu of the others. UP and DOWN move the focus through the focusable components of the
 * content pane; other keys go to the focused component.
 */
public class Task extends PanelContainer {

    private static final int UP = 1;
    private static final int DOWN = 6;
    private static final int FIRE = 8;

    private Label title;
    private boolean titleShown = true;
    private PanelContainer contentPane;
    private ButtonWidget[] softButtons = new ButtonWidget[2];
    private Vector commands = new Vector();
    private Command2 backCommand;
    private Command2[] softCommands = new Command2[2];
    private Vector menuCommands = new Vector();
    private int menuButton = -1;
    private ComponentBounds focused;
    private Vector focusOrder;
    private boolean cyclicFocus = true;
    private Vector animated = new Vector();
    private Vector updatables = new Vector();
    private int pressedSoft = -1;
    private ComponentBounds keyTarget;
    private boolean dragging;
    private int lastDragX;
    private int lastDragY;

    public Task() {
        super(new TaskLayout());
        title = new Label("");
        title.setStyle(AppResources.getInstance().getStyle("Title"));
        title.setAlignment(4);
        title.setFocusable(false);
        super.add(title);
        contentPane = new PanelContainer(new BoxLayout(2));
        super.add(contentPane);
        SoftListener listener = new SoftListener(this);
        for (int i = 0; i < 2; i++) {
            softButtons[i] = new ButtonWidget("");
            softButtons[i].setStyle(AppResources.getInstance().getStyle("SoftButton"));
            softButtons[i].setAlignment(i == 0 ? 1 : 3);
            softButtons[i].addListener(listener);
            super.add(softButtons[i]);
        }
    }

    protected String getTypeName() {
        return "Form";
    }

    public PanelContainer getContentPane() {
        return contentPane;
    }

    /**
     * The style of the title area.
     */
    public Item getTitleBar() {
        return title.getStyle();
    }

    void setTitle(String text) {
        title.setText(text == null ? "" : text);
        setActive(true);
    }

    void setTitleShown(boolean shown) {
        titleShown = shown;
        setActive(true);
    }

    /**
     * Soft button: 0 is the left one, 1 the right one.
     */
    public ButtonWidget getSoftButton(int index) {
        return softButtons[index];
    }

    public void add(ComponentBounds c) {
        contentPane.add(c);
    }

    public void addWithConstraint(Object constraint, ComponentBounds c) {
        contentPane.addWithConstraint(constraint, c);
    }

    public void setLayout(Layout layout) {
        contentPane.setLayout(layout);
    }

    public void setScrollableX(boolean scrollable) {
        contentPane.setScrollableX(scrollable);
    }

    public void setScrollableY(boolean scrollable) {
        contentPane.setScrollableY(scrollable);
    }

    public void setCyclicFocus(boolean cyclic) {
        cyclicFocus = cyclic;
    }

    /**
     * Commands keep the order they were added in; adding the same command again does nothing.
     */
    public void addCommand(Command2 cmd) {
        if (cmd == null || indexOf(commands, cmd) >= 0) {
            return;
        }
        commands.addElement(cmd);
        updateSoftButtons();
    }

    /**
     * Adds cmd as the back command, which takes the left soft button.
     */
    public void setBackCommand(Command2 cmd) {
        backCommand = cmd;
        if (cmd != null && indexOf(commands, cmd) < 0) {
            commands.addElement(cmd);
        }
        updateSoftButtons();
    }

    private static int indexOf(Vector v, Object o) {
        for (int i = 0; i < v.size(); i++) {
            if (v.elementAt(i) == o) {
                return i;
            }
        }
        return -1;
    }

    private void updateSoftButtons() {
        Vector all = new Vector();
        if (backCommand != null) {
            all.addElement(backCommand);
        }
        for (int i = 0; i < commands.size(); i++) {
            if (commands.elementAt(i) != backCommand) {
                all.addElement(commands.elementAt(i));
            }
        }
        softCommands[0] = null;
        softCommands[1] = null;
        menuCommands.removeAllElements();
        menuButton = -1;
        if (all.size() <= 2) {
            for (int i = 0; i < all.size(); i++) {
                softCommands[i] = (Command2) all.elementAt(i);
            }
        } else {
            // More than two: the left button selects the focused component, the right one opens
            // the menu of every command.
            for (int i = 0; i < all.size(); i++) {
                menuCommands.addElement(all.elementAt(i));
            }
            menuButton = 1;
        }
        for (int i = 0; i < 2; i++) {
            String text = "";
            if (softCommands[i] != null) {
                text = softCommands[i].getLabel();
            } else if (menuButton == i) {
                text = "MENU";
            } else if (menuButton == 1) {
                text = "SELEZIONA";
            }
            softButtons[i].setText(text);
        }
        setActive(true);
        repaint();
    }

    /**
     * Action of soft button i: its command, the menu, or the select of the focused component.
     */
    final void runSoft(int index) {
        if (softCommands[index] != null) {
            runCommand(softCommands[index]);
        } else if (menuButton == index) {
            openMenu();
        } else if (menuButton == 1 && focused != null) {
            int fire = Display.getInstance().getKeyCode(FIRE);
            focused.onKeyDown(fire);
            focused.onKeyUp(fire);
        }
    }

    /**
     * Runs a chosen command: cmd.onSelect(new ActionEvent(cmd)).
     */
    void runCommand(Command2 cmd) {
        cmd.onSelect(new ActionEvent(cmd));
    }

    /**
     * Shows the menu of the commands that have no soft button and runs the one chosen.
     */
    private void openMenu() {
        Vector items = new Vector();
        for (int i = 0; i < menuCommands.size(); i++) {
            items.addElement(menuCommands.elementAt(i));
        }
        Form menu = new Form();
        menu.setStyle(AppResources.getInstance().getStyle("Menu"));
        Input list = new Input(items);
        ItemFactory factory = AppResources.getInstance().getRenderer().getItemFactory();
        if (factory != null) {
            list.setItemFactory(factory);
        }
        list.setActionListener(new MenuPick(menu, list));
        menu.add(list);
        Command2 select = new Command2("SELEZIONA");
        Command2 cancel = new Command2("ANNULLA");
        menu.addCommand(select);
        menu.addCommand(cancel);
        Command2 chosen = showMenuDialog(menu);
        if (chosen == select) {
            chosen = (Command2) list.getSelectedItem();
        } else if (chosen == cancel) {
            chosen = null;
        }
        if (chosen != null) {
            runCommand(chosen);
        }
    }

    /**
     * Places the menu dialog at the bottom right, above nothing but the screen edge, and returns
     * the chosen command.
     */
    protected Command2 showMenuDialog(Form menu) {
        Size menuSize = menu.getChild(1).getPreferredSize();
        int left = Math.max(2, getWidth() - menuSize.getWidth() - 40);
        int top = Math.max(16, getHeight() - menuSize.getHeight() - getSoftButton(0).getHeight() - 6);
        return menu.showDialog(top, 0, left, 0, true);
    }

    int titleHeight() {
        String text = title.getText();
        if (!titleShown || text == null || text.length() == 0) {
            return 0;
        }
        return title.getPreferredHeight();
    }

    int softBarHeight() {
        if (commands.size() == 0) {
            return 0;
        }
        return Math.max(softButtons[0].getPreferredHeight(), softButtons[1].getPreferredHeight());
    }

    Label getTitleLabel() {
        return title;
    }

    /**
     * Makes this the form on screen, sized to the display, without blocking; then onShow().
     */
    public void show() {
        setX(0);
        setY(0);
        setWidth(Display.getInstance().getWidth());
        setHeight(Display.getInstance().getHeight());
        Task previous = Display.getInstance().getCurrent();
        if (previous != null && previous != this && !(previous instanceof Form)) {
            previous.onHide();
        }
        showForm();
    }

    /**
     * Lays out at the current bounds, initializes, sets the first focus, displays, then onShow().
     */
    void showForm() {
        setActive(true);
        validate();
        initComponent();
        initFocus();
        Display.getInstance().show(this);
        onShow();
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    /**
     * Gives the focus to the first focusable component when nothing has it.
     */
    protected void initFocus() {
        if (focused == null) {
            Vector order = getFocusOrder();
            if (order.size() > 0) {
                ((ComponentBounds) order.elementAt(0)).requestFocus();
            }
        }
    }

    public ComponentBounds getFocused() {
        return focused;
    }

    /**
     * Moves the focus; null clears it. The old and the new component and this form's focus
     * listener are told.
     */
    public void setFocused(ComponentBounds c) {
        if (focused == c) {
            return;
        }
        ComponentBounds old = focused;
        focused = c;
        if (old != null) {
            old.setSelected(false);
            old.notifyFocus(old);
            notifyFocus(old);
            old.repaint();
        }
        if (c != null) {
            c.setSelected(true);
            c.notifyFocus(c);
            notifyFocus(c);
            c.repaint();
        }
    }

    /**
     * Position of c in the focus order, or -1.
     */
    public int getFocusIndex(ComponentBounds c) {
        return indexOf(getFocusOrder(), c);
    }

    public void resetFocusOrder() {
        focusOrder = null;
    }

    /**
     * Focusable components of the content pane, depth first; a focusable container counts as one
     * and its children are not searched.
     */
    private Vector getFocusOrder() {
        if (focusOrder == null) {
            Vector v = new Vector();
            collectFocusable(contentPane, v);
            focusOrder = v;
        }
        return focusOrder;
    }

    private static void collectFocusable(PanelContainer p, Vector v) {
        for (int i = 0; i < p.getChildCount(); i++) {
            ComponentBounds c = p.getChild(i);
            if (c.isFocusable()) {
                v.addElement(c);
            } else if (c instanceof PanelContainer) {
                collectFocusable((PanelContainer) c, v);
            }
        }
    }

    /**
     * Scrolls the nearest scrollable container around c so that c shows.
     */
    void scrollToVisible(ComponentBounds c) {
        for (PanelContainer p = c.getParent(); p != null; p = p.getParent()) {
            if (p.isScrollable()) {
                p.scrollTo(c);
                return;
            }
        }
    }

    /**
     * The vertically scrollable container that holds c, or else the first one in the content
     * pane.
     */
    private ComponentBounds findScroller(ComponentBounds c) {
        if (c != null) {
            for (PanelContainer p = c.getParent(); p != null; p = p.getParent()) {
                if (p.isVerticallyScrollable()) {
                    return p;
                }
            }
        }
        return findScroller(contentPane);
    }

    private static ComponentBounds findScroller(PanelContainer p) {
        if (p.isVerticallyScrollable()) {
            return p;
        }
        for (int i = 0; i < p.getChildCount(); i++) {
            ComponentBounds c = p.getChild(i);
            if (c instanceof PanelContainer) {
                ComponentBounds s = findScroller((PanelContainer) c);
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * Scrolls one step (half a view) up or down; false when there is nothing left to scroll.
     */
    private boolean scrollStep(boolean down) {
        ComponentBounds s = findScroller(focused);
        if (s == null) {
            return false;
        }
        int current = s.getScrollTargetY();
        int step = Math.max(1, s.getHeight() / 2);
        int max = Math.max(0, s.getScrollDimension().getHeight() - s.getHeight());
        int dest = down ? Math.min(max, current + step) : Math.max(0, current - step);
        if (dest == current) {
            return false;
        }
        s.scrollContentTo(s.getScrollX(), dest);
        return true;
    }

    /**
     * When the focused component reaches past the visible area in the direction of the move, the
     * view scrolls towards its edge instead of moving the focus.
     */
    private boolean scrollWithin(boolean down) {
        ComponentBounds s = findScroller(focused);
        if (s == null || focused == null) {
            return false;
        }
        int view = s.getScrollTargetY();
        int top = focused.getAbsoluteY() - s.getAbsoluteY() + s.getScrollY();
        int bottom = top + focused.getHeight();
        int h = s.getHeight();
        int step = Math.max(1, h / 2);
        if (down && bottom > view + h) {
            s.scrollContentTo(s.getScrollX(), Math.min(view + step, bottom - h));
            return true;
        }
        if (!down && top < view) {
            s.scrollContentTo(s.getScrollX(), Math.max(view - step, top));
            return true;
        }
        return false;
    }

    private void moveFocus(boolean down) {
        Vector order = getFocusOrder();
        if (order.size() == 0) {
            scrollStep(down);
            return;
        }
        if (scrollWithin(down)) {
            return;
        }
        int i = focused == null ? -1 : indexOf(order, focused);
        int next;
        if (i < 0) {
            next = down ? 0 : order.size() - 1;
        } else {
            next = down ? i + 1 : i - 1;
        }
        if (next < 0 || next >= order.size()) {
            if (scrollStep(down) || !cyclicFocus) {
                return;
            }
            next = next < 0 ? order.size() - 1 : 0;
        }
        ((ComponentBounds) order.elementAt(next)).requestFocus();
    }

    private static int softIndex(int keyCode) {
        if (keyCode == -6 || keyCode == -21) {
            return 0;
        }
        if (keyCode == -7 || keyCode == -22) {
            return 1;
        }
        return -1;
    }

    /**
     * Soft keys press their button (the action runs on release); UP and DOWN move the focus
     * unless the focused component handles them; every other key goes to the focused component.
     */
    public void keyPressed(int keyCode) {
        int soft = softIndex(keyCode);
        if (soft >= 0) {
            pressedSoft = soft;
            softButtons[soft].press();
            return;
        }
        int action = Display.getInstance().getGameAction(keyCode);
        if ((action == UP || action == DOWN) && (focused == null || !focused.handlesKey(action))) {
            keyTarget = null;
            moveFocus(action == DOWN);
            return;
        }
        keyTarget = focused;
        if (focused != null) {
            focused.onKeyDown(keyCode);
        }
    }

    /**
     * A release reaches only the soft button or component that received the press.
     */
    public void keyReleased(int keyCode) {
        int soft = softIndex(keyCode);
        if (soft >= 0) {
            if (pressedSoft == soft) {
                pressedSoft = -1;
                softButtons[soft].release();
            }
            return;
        }
        if (keyTarget != null && keyTarget == focused) {
            keyTarget = null;
            focused.onKeyUp(keyCode);
        }
    }

    public void keyRepeated(int keyCode) {
        if (softIndex(keyCode) >= 0) {
            return;
        }
        int action = Display.getInstance().getGameAction(keyCode);
        if ((action == UP || action == DOWN) && (focused == null || !focused.handlesKey(action))) {
            moveFocus(action == DOWN);
            return;
        }
        if (focused != null) {
            focused.onKeyRepeat(keyCode);
        }
    }

    public void pointerPressed(int px, int py) {
        dragging = false;
        lastDragX = px;
        lastDragY = py;
        ComponentBounds c = findComponentAt(px, py);
        Vector order = getFocusOrder();
        while (c != null && indexOf(order, c) < 0 && !c.isInteractive()) {
            c = c.getParent();
        }
        if (c != null && c.isFocusable()) {
            setFocused(c);
        }
        handlePointerDown(px, py);
    }

    /**
     * A drag scrolls the scrollable container under the pointer; where nothing scrolls, the
     * component under the pointer takes the focus.
     */
    public void pointerDragged(int px, int py) {
        dragging = true;
        ComponentBounds s = null;
        for (ComponentBounds c = findComponentAt(px, py); c != null; c = c.getParent()) {
            if (c.isScrollable()) {
                s = c;
                break;
            }
        }
        if (s != null) {
            s.scrollContentTo(s.getScrollX() - (px - lastDragX), s.getScrollY() - (py - lastDragY));
        } else {
            handlePointer(new int[] { px }, new int[] { py });
        }
        lastDragX = px;
        lastDragY = py;
    }

    public void pointerReleased(int px, int py) {
        boolean wasDragging = dragging;
        dragging = false;
        if (wasDragging) {
            return;
        }
        ComponentBounds c = findComponentAt(px, py);
        if (c != null) {
            c.onPointerReleased(px, py);
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Adds a component to the animation tick (its advanceFrame() runs on every display loop).
     */
    public void registerAnimated(ComponentBounds c) {
        if (indexOf(animated, c) < 0) {
            animated.addElement(c);
        }
    }

    public void removeAnimated(ComponentBounds c) {
        int i = indexOf(animated, c);
        if (i >= 0) {
            animated.removeElementAt(i);
        }
    }

    /**
     * Called by the display loop: ticks the animated components and repaints those that changed.
     */
    public void tickAnimations() {
        if (animated.size() == 0) {
            return;
        }
        ComponentBounds[] list = new ComponentBounds[animated.size()];
        animated.copyInto(list);
        for (int i = 0; i < list.length; i++) {
            if (list[i].advanceFrame()) {
                list[i].repaint();
            }
        }
    }

    /**
     * Adds an overlay painted over the form, in screen coordinates.
     */
    public void addUpdatable(Updatable u) {
        if (indexOf(updatables, u) < 0) {
            updatables.addElement(u);
        }
        repaint();
    }

    public void paint(Graphics2 g) {
        super.paint(g);
        paintOverlays(g);
    }

    /**
     * Paints the overlays; g must be at the screen origin.
     */
    void paintOverlays(Graphics2 g) {
        if (updatables.size() == 0) {
            return;
        }
        PaintContext area = new PaintContext(getX(), getY(), getWidth(), getHeight());
        for (int i = 0; i < updatables.size(); i++) {
            ((Updatable) updatables.elementAt(i)).paint(g, area);
        }
    }

    /**
     * Places title, content pane and soft buttons: title on top, soft buttons side by side at
     * the bottom, the content pane in between.
     */
    private static final class TaskLayout extends Layout {

        public void rescale(PanelContainer parent) {
            Task t = (Task) parent;
            int w = t.getWidth();
            int h = t.getHeight();
            int th = t.titleHeight();
            int sh = t.softBarHeight();
            Label title = t.getTitleLabel();
            title.setX(0);
            title.setY(0);
            title.setWidth(w);
            title.setHeight(th);
            PanelContainer content = t.getContentPane();
            content.setX(0);
            content.setY(th);
            content.setWidth(w);
            content.setHeight(Math.max(0, h - th - sh));
            int half = w / 2;
            for (int i = 0; i < 2; i++) {
                ButtonWidget b = t.getSoftButton(i);
                b.setX(i == 0 ? 0 : half);
                b.setY(h - sh);
                b.setWidth(i == 0 ? half : w - half);
                b.setHeight(sh);
            }
        }

        public Size measure(PanelContainer parent) {
            Task t = (Task) parent;
            PanelContainer content = t.getContentPane();
            int w = content.getPreferredWidth();
            if (t.titleHeight() > 0) {
                w = Math.max(w, t.getTitleLabel().getPreferredWidth());
            }
            if (t.softBarHeight() > 0) {
                w = Math.max(w, t.getSoftButton(0).getPreferredWidth() + t.getSoftButton(1).getPreferredWidth());
            }
            return new Size(w, t.titleHeight() + content.getPreferredHeight() + t.softBarHeight());
        }
    }

    /**
     * Runs the action of the soft button that fired.
     */
    private static final class SoftListener implements ActionListener {
        private final Task form;

        SoftListener(Task form) {
            this.form = form;
        }

        public void onSelect(ActionEvent event) {
            for (int i = 0; i < 2; i++) {
                if (event.getSource() == form.getSoftButton(i)) {
                    form.runSoft(i);
                }
            }
        }
    }

    /**
     * FIRE on the menu list closes the menu with the selected command.
     */
    private static final class MenuPick implements ActionListener {
        private final Form menu;
        private final Input list;

        MenuPick(Form menu, Input list) {
            this.menu = menu;
            this.list = list;
        }

        public void onSelect(ActionEvent event) {
            menu.close((Command2) list.getSelectedItem());
        }
    }
}
