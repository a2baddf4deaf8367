/*
 * Lays out up to five children, one per region named by its constraint string. addComponent and
 * removeComponent keep the five region references; rescale places them inside the parent's
 * padding, north and south first, then west and east in the height left, then center in the rest;
 * measure adds up the same regions' preferred sizes plus margins.
 */
package unnamed;

/**
 * Five regions: "North" and "South" get their preferred height and the full width, "West" and
 * "East" their preferred width and the height left between them, "Center" the rest.
 */
public class BorderLayout extends Layout {

    private ComponentBounds north;
    private ComponentBounds south;
    private ComponentBounds west;
    private ComponentBounds east;
    private ComponentBounds center;

    public BorderLayout() {
    }

    /**
     * Each region holds one component, so adding again with the same constraint replaces the
     * reference; a null or unknown constraint throws.
     */
    public void addComponent(Object constraint, ComponentBounds c, PanelContainer parent) {
        if ("Center".equals(constraint))
            center = c;
        else if ("North".equals(constraint))
            north = c;
        else if ("South".equals(constraint))
            south = c;
        else if ("West".equals(constraint))
            west = c;
        else if ("East".equals(constraint))
            east = c;
        else
            throw new IllegalArgumentException("Cannot add component to BorderLayout Container with constraint " + constraint);
    }

    /**
     * Matches by identity; a component in no region gives null.
     */
    public Object getConstraint(ComponentBounds c) {
        if (c == center)
            return "Center";
        if (c == north)
            return "North";
        if (c == south)
            return "South";
        if (c == west)
            return "West";
        if (c == east)
            return "East";
        return null;
    }

    public void removeComponent(ComponentBounds c) {
        if (c == center)
            center = null;
        else if (c == north)
            north = null;
        else if (c == south)
            south = null;
        else if (c == west)
            west = null;
        else if (c == east)
            east = null;
    }

    /**
     * Padding index 0 and 2 bound the top and bottom, 1 and 3 the left and right; top, bottom,
     * left and right shrink as each region is placed, so the order below decides who gets the
     * space.
     */
    public void rescale(PanelContainer parent) {
        Item s = parent.getStyle();
        int top = s.getPadding(0);
        int bottom = parent.getHeight() - s.getPadding(2);
        int left = s.getPadding(1);
        int right = parent.getWidth() - s.getPadding(3);
        if (north != null) {
            Item m = north.getStyle();
            int h = north.getPreferredHeight();
            place(north, left + m.getMargin(1), top + m.getMargin(0), right - left - m.getMargin(1) - m.getMargin(3), h);
            // Moves the top edge below north and its vertical margins, so west, east and center
            // start under it.
            top += h + m.getMargin(0) + m.getMargin(2);
        }
        if (south != null) {
            Item m = south.getStyle();
            int h = south.getPreferredHeight();
            // Sits against the bottom edge; with parent height 100, no padding or margins, north
            // 20 and south 10, south is at y 90 and center gets y 20, height 70.
            place(south, left + m.getMargin(1), bottom - h - m.getMargin(2), right - left - m.getMargin(1) - m.getMargin(3), h);
            bottom -= h + m.getMargin(0) + m.getMargin(2);
        }
        if (west != null) {
            Item m = west.getStyle();
            int w = west.getPreferredWidth();
            // West and east take the height left between north and south.
            place(west, left + m.getMargin(1), top + m.getMargin(0), w, bottom - top - m.getMargin(0) - m.getMargin(2));
            left += w + m.getMargin(1) + m.getMargin(3);
        }
        if (east != null) {
            Item m = east.getStyle();
            int w = east.getPreferredWidth();
            place(east, right - w - m.getMargin(3), top + m.getMargin(0), w, bottom - top - m.getMargin(0) - m.getMargin(2));
            right -= w + m.getMargin(1) + m.getMargin(3);
        }
        if (center != null) {
            Item m = center.getStyle();
            // Center gets whatever width and height the other regions left.
            place(center, left + m.getMargin(1), top + m.getMargin(0), right - left - m.getMargin(1) - m.getMargin(3),
                    bottom - top - m.getMargin(0) - m.getMargin(2));
        }
    }

    /**
     * Negative sizes, when the parent is smaller than the regions need, are clamped to zero.
     */
    private static void place(ComponentBounds c, int x, int y, int w, int h) {
        c.setX(x);
        c.setY(y);
        c.setWidth(Math.max(0, w));
        c.setHeight(Math.max(0, h));
    }

    public Size measure(PanelContainer parent) {
        // West, center and east share one row, so their widths add up and the tallest sets the row
        // height.
        int middleWidth = width(west) + width(center) + width(east);
        int middleHeight = Math.max(height(west), Math.max(height(center), height(east)));
        Item s = parent.getStyle();
        // The widest of north, south and the middle row sets the width; the heights stack.
        int w = Math.max(middleWidth, Math.max(width(north), width(south)));
        int h = height(north) + middleHeight + height(south);
        return new Size(w + s.getPadding(1) + s.getPadding(3), h + s.getPadding(0) + s.getPadding(2));
    }

    /**
     * Preferred size plus both margins; an empty region counts as zero.
     */
    private static int width(ComponentBounds c) {
        if (c == null)
            return 0;
        return c.getPreferredWidth() + c.getStyle().getMargin(1) + c.getStyle().getMargin(3);
    }

    private static int height(ComponentBounds c) {
        if (c == null)
            return 0;
        return c.getPreferredHeight() + c.getStyle().getMargin(0) + c.getStyle().getMargin(2);
    }
}
