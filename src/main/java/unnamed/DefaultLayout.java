package unnamed;

/**
 * Default layout of a PanelContainer: children left to right at their preferred size, wrapping
 * to a new row when the next one does not fit.
 */
public class DefaultLayout extends BoxLayout {

    /**
     * Measured as one row: the X axis of BoxLayout.
     */
    public DefaultLayout() {
        super(1);
    }

    public void rescale(PanelContainer parent) {
        Item s = parent.getStyle();
        int left = s.getPadding(1);
        int right = parent.getWidth() - s.getPadding(3);
        int x = left;
        int y = s.getPadding(0);
        int rowHeight = 0;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            ComponentBounds c = parent.getChild(i);
            Item m = c.getStyle();
            int w = c.getPreferredWidth();
            int h = c.getPreferredHeight();
            int cw = w + m.getMargin(1) + m.getMargin(3);
            // A child that does not fit starts a new row, unless it is the first of its row.
            if (x + cw > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            c.setX(x + m.getMargin(1));
            c.setY(y + m.getMargin(0));
            c.setWidth(w);
            c.setHeight(h);
            x += cw;
            rowHeight = Math.max(rowHeight, h + m.getMargin(0) + m.getMargin(2));
        }
    }
}
