package unnamed;

//-----------------------------------------------------------------------------

public abstract class Container implements Drawable {

    /**
     * Holds up to two child widgets. Either may be null.
     */
    private Widget first;
    private Widget second;

    public final void setChildren(Widget first, Widget second) {
        this.first = first;
        this.second = second;
        // A PanelContainer child is validated as soon as it is assigned.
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

    public final Widget getSecond() {
        return second;
    }

    public final Widget getFirst() {
        return first;
    }
    
    /**
     * Reset the container contents.
     */
    public void reset() {
        // Drops both children without validating or notifying them.
        first = null;
        second = null;
    }
    
    public abstract Container copy();
    public abstract boolean isFocusable();
    public abstract void paint(GraphicsContext g);

}
//-----------------------------------------------------------------------------
