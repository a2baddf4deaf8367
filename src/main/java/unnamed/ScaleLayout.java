/*
 * Keeps the children of a container at positions proportional to its size. rescale multiplies each
 * child's x and y by the ratio of the new size to the last one, gives each child its preferred
 * size, and then stores the new size as the base for the next call. measure returns the bounding
 * box of all children at their preferred sizes.
 */
package unnamed;

public final class ScaleLayout extends Layout {
    private int lastWidth;
    private int lastHeight;

    /**
     * The starting base must be non-zero in both directions, or the divisions in rescale throw
     * ArithmeticException; later bases come from sizes that have already passed the zero check.
     */
    public ScaleLayout(int originalWidth, int originalHeight) {
        this.lastWidth = originalWidth;
        this.lastHeight = originalHeight;
    }

    public final void rescale(PanelContainer container) {
        int count = container.getChildCount();
        int newWidth = container.getWidth();
        int newHeight = container.getHeight();
        // A container not sized yet moves nothing and keeps the last size as the base.
        if (newWidth == 0 || newHeight == 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            ComponentBounds component = container.getChild(i);
            // Integer scaling: x=50 with a width going from 200 to 400 gives 100.
            int newX = component.getX() * newWidth / this.lastWidth;
            int newY = component.getY() * newHeight / this.lastHeight;

            component.setX(newX);
            component.setY(newY);

            // Sizes are not scaled; each child is simply given its preferred size.
            component.setWidth(component.getPreferredSize().getWidth());
            component.setHeight(component.getPreferredSize().getHeight());
        }

        // Storing the new size makes the next call scale from here and not from the original size.
        this.lastWidth = newWidth;
        this.lastHeight = newHeight;
    }

    public final Size measure(PanelContainer container) {
        Size result = new Size();
        int count = container.getChildCount();

        for (int i = 0; i < count; i++) {
            ComponentBounds component = container.getChild(i);
            // A child at x=10 with a preferred width of 30 extends the width to at least 40.
            result.setWidth(Math.max(result.getWidth(), component.getX() + component.getPreferredSize().getWidth()));
            result.setHeight(Math.max(result.getHeight(), component.getY() + component.getPreferredSize().getHeight()));
        }

        return result;
    }

    public final boolean usesPreferredSize() {
        return true;
    }
}
