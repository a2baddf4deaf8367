/*
 * Abstract drawable holding up to two child components. setChildren stores both and validates at
 * once any child that is a PanelContainer; reset clears both references. Subclasses supply copy,
 * focusability and painting, and may override the empty onUpdate hook.
 */
package unnamed;

//-----------------------------------------------------------------------------

public abstract class Container implements Drawable {

    private ComponentBounds first;
    private ComponentBounds second;

    public final void setChildren(ComponentBounds first, ComponentBounds second) {
        this.first = first;
        this.second = second;
        // A null child, or one that is not a PanelContainer, is stored without validation.
        if (first != null) {
            if (first instanceof PanelContainer) {
                ((PanelContainer)first).validate();
            }
        }
        if (second != null) {
            if (second instanceof PanelContainer) {
                ((PanelContainer)second).validate();
            }
        }
    }

    public void onUpdate() {
    }

    public final ComponentBounds getSecond() {
        return second;
    }

    public final ComponentBounds getFirst() {
        return first;
    }
    
    /**
     * Reset the container contents.
     */
    public void reset() {
        first = null;
        second = null;
    }
    
    public abstract Container copy();
    public abstract boolean isFocusable();
    public abstract void paint(Graphics2 g);

}
//-----------------------------------------------------------------------------
