package unnamed;

/**
 * Layout manager of a PanelContainer: places the children (rescale) and computes the preferred
 * size of the container (measure). Child positions are relative to the container.
 */
public abstract class Layout {

    /**
     * Records the constraint of a child added with one; the default ignores it.
     */
    public void addComponent(Object constraint, ComponentBounds c, PanelContainer parent) {
    }

    /**
     * The constraint recorded for the child, null by default.
     */
    public Object getConstraint(ComponentBounds c) {
        return null;
    }

    public void removeComponent(ComponentBounds c) {
    }

    /**
     * Sets the bounds of every child of the container.
     */
    public abstract void rescale(PanelContainer parent);

    /**
     * The preferred size of the container, its padding included.
     */
    public abstract Size measure(PanelContainer parent);

    /**
     * True when children may overlap, so that repainting one must repaint its siblings too.
     */
    public boolean usesPreferredSize() {
        return false;
    }
}
