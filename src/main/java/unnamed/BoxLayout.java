/*
 * Places children one after another along one axis, each taking its preferred size along it and
 * filling the padded container across it minus its margins. rescale and measure walk the children
 * in the same order and add margins the same way, so the measured size matches the space rescale
 * uses.
 */
package unnamed;

/**
 * One row (axis 1, X) or one column (axis 2, Y) of children at their preferred size along the
 * axis and the full size of the container across it.
 */
public class BoxLayout extends Layout {

    private int axis;

    public BoxLayout(int axis) {
        // Axis 1 gives a row; any other value is handled as a column.
        this.axis = axis;
    }

    public void rescale(PanelContainer parent) {
        Item s = parent.getStyle();
        int x = s.getPadding(1);
        int y = s.getPadding(0);
        int innerWidth = parent.getWidth() - s.getPadding(1) - s.getPadding(3);
        int innerHeight = parent.getHeight() - s.getPadding(0) - s.getPadding(2);
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            ComponentBounds c = parent.getChild(i);
            Item m = c.getStyle();
            if (axis == 1) {
                int w = c.getPreferredWidth();
                x += m.getMargin(1);
                c.setX(x);
                c.setY(y + m.getMargin(0));
                c.setWidth(w);
                c.setHeight(Math.max(0, innerHeight - m.getMargin(0) - m.getMargin(2)));
                // The next child starts after this one's width and right margin; nothing is
                // clipped when the row is wider than the container.
                x += w + m.getMargin(3);
            } else {
                int h = c.getPreferredHeight();
                y += m.getMargin(0);
                c.setX(x + m.getMargin(1));
                c.setY(y);
                c.setWidth(Math.max(0, innerWidth - m.getMargin(1) - m.getMargin(3)));
                c.setHeight(h);
                // With no padding, two children of heights 10 and 20, each with margins 2 above
                // and below, sit at y 2 and 16, and y ends at 38.
                y += h + m.getMargin(2);
            }
        }
    }

    public Size measure(PanelContainer parent) {
        int w = 0;
        int h = 0;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            ComponentBounds c = parent.getChild(i);
            Item m = c.getStyle();
            int cw = c.getPreferredWidth() + m.getMargin(1) + m.getMargin(3);
            int ch = c.getPreferredHeight() + m.getMargin(0) + m.getMargin(2);
            // Along the axis sizes add up; across it the largest wins, so the column above
            // measures 38 high.
            if (axis == 1) {
                w += cw;
                h = Math.max(h, ch);
            } else {
                w = Math.max(w, cw);
                h += ch;
            }
        }
        Item s = parent.getStyle();
        return new Size(w + s.getPadding(1) + s.getPadding(3), h + s.getPadding(0) + s.getPadding(2));
    }
}
