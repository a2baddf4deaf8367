/*
 * Container that keeps its children in an ordered Vector and hands their placement and measuring
 * to a Layout. Painting, pointer hits, focus and enabled state are passed down the tree. Adding,
 * removing or replacing a child marks the container pending through setActive(true); validate then
 * runs layout.rescale on this container and on every nested container. A child may have only one
 * parent: insertChild sets the parent link and initializes the child at once if this container is
 * already initialized. After each membership change the owning form is asked to rebuild its focus
 * order.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class PanelContainer extends ComponentBounds {

    private Layout layout;
    private Vector children;
    /**
     * True means the layout must run again before use; it starts true so the first validate lays
     * the children out.
     */
    private boolean layoutPending;
    /**
     * Read and set through the static accessors; dispose destroys each entry and then drops the
     * Vector.
     */
    private Vector deferredTasks;
    /**
     * These flags only permit scrolling; the content must also exceed the component's size, as
     * isHorizontallyScrollable and isVerticallyScrollable check.
     */
    private boolean scrollableX;
    private boolean scrollableY;

    public PanelContainer(Layout layout) {
        super();
        this.children = new Vector();
        this.layoutPending = true;
        this.scrollableX = false;
        this.scrollableY = false;
        this.layout = layout;
        setFocusable(false);
        setScrollSpeed(AppResources.getInstance().getRenderer().getScrollSpeed());
    }

    public PanelContainer() {
        this(new DefaultLayout());
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    /**
     * Marks this container pending; when pending is true, every nested PanelContainer child is
     * marked too, recursively, while false clears only this container's flag. In both cases the
     * form's focus order is rebuilt.
     */
    protected final void setActive(boolean pending) {
        super.setActive(pending);
        layoutPending = pending;
        Enumeration elements = children.elements();
        if (layoutPending) {
            while (elements.hasMoreElements()) {
                ComponentBounds c = (ComponentBounds) elements.nextElement();
                if (c instanceof PanelContainer) {
                    ((PanelContainer) c).setActive(pending);
                }
            }
        }
        Task task = getForm();
        if (task != null) {
            task.resetFocusOrder();
        }
    }

    /**
     * With its own horizontal scrolling, the container adds the bar width to both its current and
     * preferred widths and takes the larger: width 100, preferred 150 and bar 5 give 155. Inside a
     * horizontally scrolling ancestor it takes the larger of the two widths. Otherwise it returns
     * its current width, or its preferred width when the current width is 0 or less.
     */
    public final int getPreferredWidth() {
        int w;
        if (isHorizontallyScrollable()) {
            int bar = ScrollBarPainter.getBarWidth();
            w = getWidth() + bar;
            return Math.max(w, getPreferredSize().getWidth() + bar);
        }
        PanelContainer c = findScrollableAncestor();
        if (c != null && c.isHorizontallyScrollable()) {
            w = getWidth();
            return Math.max(w, getPreferredSize().getWidth());
        }
        w = getWidth();
        if (w <= 0)
            return getPreferredSize().getWidth();
        else return w;
    }

    public final int getPreferredHeight() {
        int h;
        if (isVerticallyScrollable()) {
            int bar = ScrollBarPainter.getBarHeight();
            h = getHeight() + bar;
            return Math.max(h, getPreferredSize().getHeight() + bar);
        }
        PanelContainer c = findScrollableAncestor();
        if (c != null && c.isVerticallyScrollable()) {
            h = getHeight();
            return Math.max(h, getPreferredSize().getHeight());
        }
        h = getHeight();
        // The threshold here is 1, not 0 as for the width, so a height of exactly 1 also falls
        // back to the preferred height.
        if (h <= 1)
            return getPreferredSize().getHeight();
        else return h;
    }

    /**
     * Starts at the parent and returns the first ancestor whose isScrollable is true, or null when
     * there is none.
     */
    private PanelContainer findScrollableAncestor() {
        for (PanelContainer c = getParent(); c != null; c = c.getParent())
            if (c.isScrollable())
                return c;

        return null;
    }

    /**
     * BorderLayout needs a position, so a plain add is refused there; other layouts append the
     * child at the end.
     */
    public void add(ComponentBounds c) {
        if (layout instanceof BorderLayout)
            throw new IllegalArgumentException("Cannot add component to BorderLayout Container without constraint parameter");
        else
            insertChild(children.size(), c);
    }

    /**
     * The layout records the constraint first; the child is then appended as with add.
     */
    public void addWithConstraint(Object constraint, ComponentBounds comp) {
        layout.addComponent(constraint, comp, this);
        insertChild(children.size(), comp);
    }

    /**
     * Rejects a child that already has a parent, and any form (Task).
     */
    private void insertChild(int index, ComponentBounds created) {
        if (created.getParent() != null)
            throw new IllegalArgumentException("Component is already contained in Container: " + created.getParent());
        if (created instanceof Task)
            throw new IllegalArgumentException("A form cannot be added to a container");
        created.setParent(this);
        children.insertElementAt(created, index);
        setActive(true);
        // A child added to an already initialized container is initialized at once; otherwise a
        // later initComponent on this container reaches it.
        if (isInitialized())
            created.initComponent();
        Task task = getForm();
        if (task != null)
            task.resetFocusOrder();
    }

    /**
     * Walks up from comp's parent and returns false at a form or at a missing parent, so the
     * search never goes above the form.
     */
    private boolean isInside(ComponentBounds comp) {
        PanelContainer panel = comp.getParent();
        if (panel == null || panel instanceof Task)
            return false;
        if (panel == this)
            return true;
        else
            return isInside(panel);
    }

    /**
     * Searches depth-first in child order: the first focusable child, or the first focusable
     * descendant of a nested container, gets focus. Returns false when there is none.
     */
    private boolean requestFirstFocus() {
        for (int i = 0; i < children.size(); i++) {
            ComponentBounds c = getChild(i);
            if (c.isFocusable()) {
                c.requestFocus();
                return true;
            }
            if ((c instanceof PanelContainer) && ((PanelContainer) c).requestFirstFocus())
                return true;
        }

        return false;
    }

    /**
     * The new child takes the old one's index and, for BorderLayout, its constraint; replacing the
     * child at index 2 inserts the new one at 2. If focus was on the old child or inside it, focus
     * moves to the new child or to its first focusable descendant.
     */
    final void replaceChild(ComponentBounds old, ComponentBounds created) {
        int i = children.indexOf(old);
        boolean hadFocus = false;
        if (old.getForm() != null) {
            ComponentBounds c = old.getForm().getFocused();
            if (c == old)
                hadFocus = true;
            else
                if ((old instanceof PanelContainer) && c != null && ((PanelContainer) old).isInside(c))
                    hadFocus = true;
        }
        if (layout instanceof BorderLayout) {
            Object constraint = layout.getConstraint(old);
            removeChild(old);
            layout.addComponent(constraint, created, this);
        } else {
            removeChild(old);
        }
        // The parent is cleared so that insertChild's already-contained check does not reject the
        // new child.
        created.setParent((PanelContainer) null);
        // If old was not found, indexOf returns -1 and the new child becomes the first child.
        if (i < 0)
            i = 0;
        insertChild(i, created);
        if (hadFocus)
            if (created.isFocusable()) {
                created.requestFocus();
            } else
                if (created instanceof PanelContainer)
                    ((PanelContainer) created).requestFirstFocus();
    }

    /**
     * This container's own initialization runs only once, but every child's initComponent is
     * called on every call.
     */
    final void initComponent() {
        if (!isInitialized())
            super.initComponent();
        for (Enumeration elements = children.elements(); elements.hasMoreElements(); ((ComponentBounds) elements.nextElement()).initComponent());
    }

    /**
     * The form is looked up before comp is detached, while comp still has its parent. The layout
     * forgets comp and comp is disposed before it leaves the Vector. Then focus is cleared if it
     * was on comp or inside it, the focus order is rebuilt, and an animated comp is taken out of
     * the form's animation list.
     */
    public void removeChild(ComponentBounds comp) {
        Task task = comp.getForm();
        layout.removeComponent(comp);
        comp.dispose();
        children.removeElement(comp);
        comp.setParent((PanelContainer) null);
        comp.setActive(true);
        if (task != null) {
            if (task.getFocused() == comp || (comp instanceof PanelContainer) && ((PanelContainer) comp).containsChild(task.getFocused()))
                task.setFocused(null);
            task.resetFocusOrder();
            if (comp.isAnimated())
                task.removeAnimated(comp);
        }
        setActive(true);
    }

    /**
     * Disposes every child, then destroys each deferred task and sets the Vector to null, so a
     * second dispose skips that step.
     */
    final void dispose() {
        super.dispose();
        int i = 0;
        for (int j = children.size(); i < j; i++)
            ((ComponentBounds) children.elementAt(i)).dispose();

        if (deferredTasks != null) {
            int k = 0;
            for (int l = deferredTasks.size(); k < l; k++)
                ((AbstractTask) deferredTasks.elementAt(k)).destroy();

            deferredTasks.removeAllElements();
            deferredTasks = null;
        }
    }

    /**
     * Clears focus once if it lies anywhere inside, then removes children from a copied array,
     * because removeChild changes the Vector during the loop.
     */
    public void removeAll() {
        Task task = getForm();
        if (task != null) {
            ComponentBounds c = task.getFocused();
            if (c != null && containsChild(c))
                task.setFocused(null);
        }
        Object arr[] = new Object[children.size()];
        children.copyInto(arr);
        for (int i = 0; i < arr.length; i++)
            removeChild((ComponentBounds) arr[i]);

    }

    /**
     * When attached, the whole form is validated and repainted; a detached container lays out and
     * repaints only itself.
     */
    public final void repaintNow() {
        setActive(true);
        Task task = getForm();
        if (task != null) {
            task.validate();
            task.repaint();
        } else {
            validate();
            repaint();
        }
    }

    /**
     * Lays out first if pending, then paints the children in Vector order with the origin moved to
     * this container's position, so later children paint over earlier ones. The translation is
     * undone at the end.
     */
    public void paint(Graphics2 g) {
        validate();
        g.translate(getX(), getY());
        int i = 0;
        for (int j = children.size(); i < j; i++) {
            ComponentBounds c = (ComponentBounds) children.elementAt(i);
            c.paintInternal(g, false);
        }

        g.translate(-getX(), -getY());
    }

    // repaints the siblings after (or before) the given child that intersect the area
    final void paintChildrenFrom(Graphics2 g, ComponentBounds child, PaintContext pc, boolean after) {
        // Does nothing for layouts that do not use preferred sizes, or when child is not a direct
        // child of this container.
        if (!layout.usesPreferredSize())
            return;
        if (!children.contains(child))
            return;
        int i = children.indexOf(child);
        int j;
        int k;
        // For a child at index 2 among 5, after paints indices 3 to 4 and otherwise 0 to 1.
        if (after) {
            j = i + 1;
            k = children.size();
        } else {
            j = 0;
            k = i;
        }
        for (int l = j; l < k; l++) {
            ComponentBounds c = (ComponentBounds) children.elementAt(l);
            // Each sibling's bounds are moved to absolute coordinates before they are tested
            // against the area in pc.
            PaintContext p = new PaintContext(c.getBounds());
            p.setX(c.getAbsoluteX());
            p.setY(c.getAbsoluteY());
            if (p.intersects(pc.getX(), pc.getY(), pc.getSize().getWidth(), pc.getSize().getHeight()))
                c.paintInternal(g, false);
        }

    }

    /**
     * The flag is cleared before the layout runs, so validate does nothing again until the next
     * setActive(true).
     */
    public final void validate() {
        if (layoutPending) {
            layoutPending = false;
            validateChildren();
        }
    }

    /**
     * Nested containers are laid out whatever their own pending flag says.
     */
    final void validateChildren() {
        layout.rescale(this);
        for (int i = 0; i < children.size(); i++) {
            ComponentBounds c = getChild(i);
            if (c instanceof PanelContainer)
                ((PanelContainer) c).validateChildren();
        }

    }

    public final int getChildCount() {
        return children.size();
    }

    public final ComponentBounds getChild(int index) {
        return (ComponentBounds) children.elementAt(index);
    }

    /**
     * Compares with equals and searches nested containers, so it is true for any descendant, not
     * only for direct children.
     */
    public final boolean containsChild(ComponentBounds child) {
        for (int i = 0; i < children.size(); i++) {
            ComponentBounds c = getChild(i);
            if (c.equals(child))
                return true;
            if ((c instanceof PanelContainer) && ((PanelContainer) c).containsChild(child))
                return true;
        }

        return false;
    }

    /**
     * For the first component in the form's focus order, the rectangle from this container's
     * origin to the target's far corner is scrolled into view. Any other target has only its own
     * bounds scrolled into view.
     */
    protected void scrollTo(ComponentBounds target) {
        if (!isScrollable())
            return;
        if (target == null)
            return;
        Task task;
        if (target.getParent() != null && (task = getForm()) != null && task.getFocusIndex(target) == 0) {
            scrollRectToVisible(new PaintContext(0, 0, target.getX() + target.getWidth(), target.getY() + target.getHeight()), target);
            return;
        } else {
            scrollRectToVisible(target.getBounds(), target);
            return;
        }
    }

    /**
     * Searches children from last to first, the reverse of paint order, so the child painted on
     * top wins. A hit on a nested container recurses into it; a point outside all children returns
     * this container if it contains the point, else null.
     */
    public ComponentBounds findComponentAt(int x, int y) {
        int i;
        for (i = children.size(); --i >= 0;) {
            ComponentBounds c = getChild(i);
            if (c.contains(x, y)) {
                if (c instanceof PanelContainer)
                    return ((PanelContainer) c).findComponentAt(x, y);
                else
                    return c;
            }
        }

        if (contains(x, y))
            return this;
        else
            return null;
    }

    public void handlePointer(int[] x, int[] y) {
        // Only the first point of each array is used.
        ComponentBounds comp = findComponentAt(x[0], y[0]);
        if (comp != null && comp.isFocusable())
            comp.requestFocus();
    }

    /**
     * Ignored while dragging. A hit on this container itself goes to the inherited handler, and a
     * hit on a child is passed to that child.
     */
    public void handlePointerDown(int x, int y) {
        if (isDragging())
            return;
        ComponentBounds comp = findComponentAt(x, y);
        if (comp == this)
            super.handlePointerDown(x, y);
        else
            if (comp != null)
                comp.handlePointerDown(x, y);
    }

    protected Size measure() {
        return layout.measure(this);
    }

    /**
     * For example, a BorderLayout with two Label children gives ", layout = BorderLayout,
     * scrollableX = false, scrollableY = false, components = [Label, Label]" after the inherited
     * text.
     */
    protected String describe() {
        String s = layout.getClass().getName();
        s = s.substring(s.lastIndexOf('.') + 1);
        return super.describe() + ", layout = " + s + ", scrollableX = " + scrollableX + ", scrollableY = " + scrollableY + ", components = " + describeChildren();
    }

    private String describeChildren() {
        String s = "[";
        String name;
        for (Enumeration elements = children.elements(); elements.hasMoreElements();) {
            name = elements.nextElement().getClass().getName();
            s = s + name.substring(name.lastIndexOf('.') + 1) + ", ";
        }

        // Drops the trailing ", "; with no children, s stays "[" and the result is "[]".
        if (s.length() > 1)
            s = s.substring(0, s.length() - 2);
        return s + "]";
    }

    /**
     * True only when the flag is set and the scroll dimension is wider than the component.
     */
    public final boolean isHorizontallyScrollable() {
        return scrollableX && getScrollDimension().getWidth() > getWidth();
    }

    public final boolean isVerticallyScrollable() {
        return scrollableY && getScrollDimension().getHeight() > getHeight();
    }

    public void setScrollableX(boolean scrollable) {
        scrollableX = scrollable;
    }

    public void setScrollableY(boolean scrollable) {
        scrollableY = scrollable;
    }

    public void setScrollable(boolean scrollable) {
        setScrollableX(scrollable);
        setScrollableY(scrollable);
    }

    /**
     * Passes the value to the children only when it changes, so setting the same value again
     * leaves them untouched.
     */
    public final void setEnabled(boolean value) {
        if (isEnabled() != value) {
            super.setEnabled(value);
            int i = 0;
            for (int j = children.size(); i < j; i++)
                getChild(i).setEnabled(value);

        }
    }

    protected String getTypeName() {
        return "Container";
    }

    static Vector getDeferredTasks(PanelContainer panelcontainer) {
        return panelcontainer.deferredTasks;
    }

    static Vector setDeferredTasks(PanelContainer panelcontainer, Vector vector) {
        return panelcontainer.deferredTasks = vector;
    }
}
